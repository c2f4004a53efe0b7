/*
 * Tests UserWallet's totals and the storage and lookup of WalletBalance rows. Before each test a
 * user and an EUR wallet are saved. balance() builds a WalletBalance for that wallet with scale 2
 * and the given exchange rate. The test expects each amount to be multiplied by its exchange
 * before summing, and the worked sums below follow from that.
 */
package com.norlelor.services.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norlelor.services.cash.Currency;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserWalletTest {

    private User user;
    private UserWallet wallet;

    @Before
    public void saveWallet() {
        User.deleteAll();
        user = new User();
        user.setUUID("u1");
        user.save();
        wallet = new UserWallet(user.getId());
        wallet.setCurrency(Currency.EUR);
        wallet.save();
    }

    /**
     * The exchange is set after construction, so the rows these tests look up hold the rate set
     * here only where the test saves the balance again.
     */
    private WalletBalance balance(Currency currency, double available, double balance, double exchange) {
        WalletBalance walletBalance = new WalletBalance(wallet.getId(), currency, available, balance, 2);
        walletBalance.setExchange(exchange);
        return walletBalance;
    }

    @Test
    public void balancesAddUpAtTheirExchange() {
        // Worked totals: available is 10·1.0 + 10·0.5 + 1·0 = 15 and balance is 12 + 5 + 0 = 17;
        // at rate 0 the BTC balance adds nothing but still counts among the three.
        wallet.addBalance(balance(Currency.EUR, 10, 12, 1.0));
        wallet.addBalance(balance(Currency.USD, 10, 10, 0.5));
        wallet.addBalance(balance(Currency.BTC, 1, 1, 0));

        WalletBalance total = wallet.getUserBalance();
        assertEquals(15, total.getAvailable(), 1e-9);
        assertEquals(17, total.getBalance(), 1e-9);
        assertEquals(Currency.EUR, total.getCurrency());
        assertEquals(2, total.getScale());
        assertEquals(3, wallet.getWalletBalances().size());
        // The first detail line shows the EUR balance, 12.0, followed by the currency name.
        assertEquals("12.0 in " + Currency.EUR.getName(), wallet.inDetail()[0]);
    }

    @Test
    public void secondBalanceOfACurrencyReplacesTheFirst() {
        wallet.addBalance(balance(Currency.EUR, 10, 10, 1.0));
        // The second EUR balance replaces the first, so the totals are 20 and not 30.
        wallet.addBalance(balance(Currency.EUR, 20, 20, 1.0));

        assertEquals(1, wallet.getWalletBalances().size());
        assertEquals(20, wallet.getTotalAmount(), 1e-9);
        assertEquals(20, wallet.getAvailableAmount(), 1e-9);
    }

    @Test
    public void walletsAndBalancesAreFoundByTheirOwner() {
        balance(Currency.EUR, 1, 1, 1.0);
        // This balance belongs to the next wallet id, so it must not appear in this wallet's list
        // and must still be there after deleteAll runs for this wallet.
        new WalletBalance(wallet.getId() + 1, Currency.USD, 1, 1, 2);
        assertEquals(1, WalletBalance.getWalletBalances(wallet.getId()).size());
        WalletBalance.deleteAll(wallet.getId());
        assertEquals(0, WalletBalance.getWalletBalances(wallet.getId()).size());
        assertEquals(1, WalletBalance.getWalletBalances(wallet.getId() + 1).size());

        assertNull(UserWallet.getUserWallet(user.getId() + 1));
        assertEquals(wallet.getId(), user.getUserWallet().getId());
    }

    @Test
    public void reloadedWalletRecomputesItsStoredBalances() {
        WalletBalance[] balances = {balance(Currency.EUR, 100, 120, 1.0),
                balance(Currency.USD, 50, 60, 0.75), balance(Currency.BTC, 0.5, 0.75, 40000)};
        for (WalletBalance walletBalance : balances) {
            // Each balance is saved so that a wallet loaded from storage can find it.
            walletBalance.save();
            wallet.addBalance(walletBalance);
        }

        // The loaded wallet recomputes: available 100·1 + 50·0.75 + 0.5·40000 = 20137.5, and total
        // 120 + 60·0.75 + 0.75·40000 = 30165.
        UserWallet loaded = UserWallet.getUserWallet(user.getId());
        assertEquals(wallet.getId(), loaded.getId());
        assertEquals(20137.5, loaded.getAvailableAmount(), 1e-9);
        assertEquals(30165.0, loaded.getTotalAmount(), 1e-9);
        assertEquals(3, loaded.inDetail().length);
        assertEquals(3, WalletBalance.getWalletBalances(wallet.getId()).size());
    }
}
