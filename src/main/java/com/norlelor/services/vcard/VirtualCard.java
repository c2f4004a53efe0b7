/*
 * Persists a virtual card as a row of the "vcard" table through ActiveAndroid, holding its number,
 * CVV, dates, amount and currency code. Static queries built with Select load all cards, one by id
 * or one by card number. fromJSON builds a card from a JSON object and saves it at once. The
 * currency is stored as its code string and turned back into a Currency on each read.
 */
package com.norlelor.services.vcard;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.norlelor.services.cash.Currency;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "vcard")
public class VirtualCard extends Model {

	@Column(name = "name")
	private String name;

	@Column(name = "card_number")
	private long cardNumber;

	@Column(name = "cvv")
	private int cvv;

	@Column(name = "issue_date")
	private long issueDate;

	@Column(name = "expiration_date")
	private long expirationDate;

	@Column(name = "amount")
	private long amount;

	@Column(name = "currency")
	private String currency;

	public String getName() {

		// A null or empty name falls back to the formatted card number, so a display label is
		// still produced.
		if (name == null || name.isEmpty())
			return this.getCardNumberAsString();

		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCardNumber() {
		return cardNumber;
	}

	// Formats the 16-digit card number as four space-separated groups of four digits
	public String getCardNumberAsString() {
		// Needs at least 16 digits or substring throws; for example 1234567812345678 becomes "1234
		// 5678 1234 5678".
		String[] cardNumberString = new String[4];
		int index = 0;
		for (int x = 0; x < cardNumberString.length; x++) {
			cardNumberString[x] =
					String.valueOf(this.getCardNumber()).substring(index, index + 4);
			index += 4;
		}
		return TextUtils.join(" ", cardNumberString);
	}

	public void setCardNumber(long cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		// Whitespace is trimmed before parsing; non-numeric text makes Long.parseLong throw
		// NumberFormatException.
		this.setCardNumber(Long.parseLong(cardNumber.trim()));
	}

	public int getCvv() {
		return cvv;
	}

	public void setCvv(int cvv) {
		this.cvv = cvv;
	}

	public long getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(long issueDate) {
		this.issueDate = issueDate;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(long expirationDate) {
		this.expirationDate = expirationDate;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public Currency getCurrency() {
		// The stored code is resolved through Currency.getCurrency on every call rather than kept
		// as an object.
		return Currency.getCurrency(this.currency);
	}

	public void setCurrency(Currency currency) {
		this.setCurrency(currency.getCode());
	}

	public void setCurrency(String currencyCode) {
		this.currency = currencyCode;
	}

	public static List<VirtualCard> findAll() {
		return new Select().from(VirtualCard.class).execute();
	}

	public static VirtualCard findById(long id) {
		// The id is passed as a string bind argument, and executeSingle returns one matching row.
		return new Select().from(VirtualCard.class).where("id = ?", String.valueOf(id))
				.executeSingle();
	}

	public static VirtualCard findByCardNumber(long cardNumber) {
		return new Select().from(VirtualCard.class)
				.where("card_number = ?", String.valueOf(cardNumber)).executeSingle();
	}

	public static VirtualCard fromJSON(JSONObject jsonObject) throws JSONException {
		VirtualCard vc = new VirtualCard();

		vc.setCardNumber(jsonObject.getString("card_number"));
		vc.setCvv(jsonObject.getInt("cvv"));

		// Only the number and CVV are set, so dates and amount stay 0 and the currency stays null.
		// Each call inserts a new row without checking for an existing card number.
		vc.save();

		return vc;
	}

}
