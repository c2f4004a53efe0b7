package com.norlelor.services.calls.request;

import com.norlelor.services.asynchttp.net.util.ApiRequest;
import com.norlelor.services.calls.base.BaseGetApiRequest;

/**
 * Builds the requests of the wallet's own calls: the client token and the block explorer's
 * (Insight API) transaction and block look-ups.
 */
public class WalletRequestFactory {

	public static ApiRequest getClientCredentialsApiRequest() {
		return new ClientTokenApiRequest();
	}

	/**
	 * Answers with the transaction's confirmations, blockhash and fees in whole BTC.
	 */
	public static ApiRequest checkBtcTransaction(final String txHash) {
		return new BaseGetApiRequest() {
			@Override
			public String getURL() {
				return super.getURL() + "insight-api/tx/" + txHash;
			}
		};
	}

	/**
	 * Answers with the block's height.
	 */
	public static ApiRequest checkBlockApiRequest(final String blockHash) {
		return new BaseGetApiRequest() {
			@Override
			public String getURL() {
				return super.getURL() + "insight-api/block/" + blockHash;
			}
		};
	}
}
