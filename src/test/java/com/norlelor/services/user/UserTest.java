/*
 * Checks the User model: how its array fields are stored, lookups of the current user and by UUID,
 * token expiry and validity, the password check against the encrypted refresh token, cascade
 * deletion, and when validate starts an activity. Before each test saveUser empties the users and
 * stores one fresh user, so every test starts from that single row.
 */
package com.norlelor.services.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norlelor.services.cash.Currency;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * "refresh-token-1" as `openssl enc -aes-256-cbc -pbkdf2 -a -pass pass:s3cret` wrote it.
     */
    private static final String REFRESH_TOKEN = "U2FsdGVkX19GbUyeFFhEzHH7vsC2HAdZWySwpfSe5qY=";

    private User user;

    @Before
    public void saveUser() {
        // Clearing first makes the saved user the only one, which the getCurrentUser and findUser
        // checks rely on.
        User.deleteAll();
        user = new User();
        user.setUUID("u1");
        user.setRefreshToken(REFRESH_TOKEN);
        user.setRoles(new String[]{"ROLE_USER", "ROLE_ADMIN"});
        user.setDevices(new String[]{"phone"});
        user.setLimitCounts(new String[]{"3", "10"});
        user.save();
    }

    @Test
    public void savedUserIsFoundWithItsLists() {
        User found = User.getCurrentUser();
        assertEquals(user.getId(), found.getId());
        assertEquals(user.getId(), User.findUser("u1").getId());
        // An unknown UUID gives null rather than an exception.
        assertNull(User.findUser("u2"));
        assertArrayEquals(new String[]{"ROLE_USER", "ROLE_ADMIN"}, found.getRoles());
        assertArrayEquals(new String[]{"phone"}, found.getDevices());
        assertArrayEquals(new String[]{"3", "10"}, found.getLimitCounts());
        // An array field never set reads back as null after a load, while a new User's getRoles
        // gives an empty array.
        assertNull(found.getBtcAddresses());
        assertEquals(0, new User().getRoles().length);

        // Saving again updates the same row, since getCurrentUser then returns the new addresses.
        found.setBtcAddresses(new String[]{"1A", "1B"});
        found.save();
        assertArrayEquals(new String[]{"1A", "1B"}, User.getCurrentUser().getBtcAddresses());
    }

    @Test
    public void tokenExpiryValidityAndBackup() {
        // A positive offset such as 3600 gives a token that has not expired yet; -1 gives one that
        // has.
        user.setAtExpiredDate(3600);
        assertFalse(user.isAccessTokenExpired());
        user.setAtExpiredDate(-1);
        assertTrue(user.isAccessTokenExpired());

        assertTrue(user.isValid());
        // A user with no fields set is invalid; a refresh token alone is enough to make it valid.
        User onlyToken = new User();
        assertFalse(onlyToken.isValid());
        onlyToken.setRefreshToken("r");
        assertTrue(onlyToken.isValid());

        assertFalse(user.hasBackup());
        user.setCypherWallet("wallet");
        assertTrue(user.hasBackup());
    }

    @Test
    public void passwordIsCheckedAgainstTheEncryptedRefreshToken() {
        // The password that opens REFRESH_TOKEN passes and any other fails; a user with no refresh
        // token fails instead of throwing.
        assertTrue(user.checkPassword("s3cret"));
        assertFalse(user.checkPassword("wrong"));
        assertFalse(new User().checkPassword("s3cret"));
    }

    @Test
    public void deleteAllEmptiesUsersWalletsAndBalances() {
        UserWallet wallet = new UserWallet(user.getId());
        wallet.save();
        // There is no save call here; the emptiness check below expects the balance to have been
        // stored, so deleteAll has to remove it along with the wallet.
        new WalletBalance(wallet.getId(), Currency.EUR, 1, 1, 2);

        User.deleteAll();

        assertNull(User.getCurrentUser());
        assertNull(UserWallet.getUserWallet(user.getId()));
        assertTrue(WalletBalance.getWalletBalances(wallet.getId()).isEmpty());
    }

    @Test
    public void validateStartsTheActivityOnlyFromAnActivity() {
        Application application = RuntimeEnvironment.getApplication();
        // With an Application as context, validate starts nothing.
        user.validate(application, null, 7, Activity.class);
        assertNull(shadowOf(application).getNextStartedActivity());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("reason", "send");
        // From an Activity, validate must start the given class for a result with request code 7
        // and copy the extras into the intent.
        user.validate(activity, extras, 7, Activity.class);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(Activity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("send", started.intent.getStringExtra("reason"));
    }
}
