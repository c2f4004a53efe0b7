/*
 * Persists the signed-in account as a single ActiveAndroid row in the user table. The row holds
 * tokens, contact data, an encrypted wallet backup and several array-valued fields, which are
 * stored as flattened strings through WalletUtils. Token expiry is kept as an absolute millisecond
 * timestamp, set from a lifetime in seconds and checked against the clock. Static helpers read the
 * first user row or one found by uuid. deleteAll clears this table together with the wallet and
 * balance tables. The user's wallet row is linked through the local row id, not the remote id.
 */
package com.norlelor.services.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.norlelor.services.util.WalletUtils;

@Table(name = "user")
public class User extends Model {
    private static final String TAG = "User";

    /**
     * Unique with REPLACE, so saving a row whose remote_id already exists makes SQLite drop the
     * old row and insert this one.
     */
    @Column(name = "remote_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long remoteId;

    @Column(name = "access_token")
    private String accessToken;

    @Column(name = "refresh_token")
    private String refreshToken;

    @Column(name = "email_user")
    private String emailUser;

    /**
     * Absolute expiry in epoch milliseconds, written by setAtExpiredDate rather than taken
     * directly from the server value.
     */
    @Column(name = "at_expire_date")
    private long atExpireDate;

    @Column(name = "salt")
    private String salt;

    @Column(name = "phone")
    private String phone;

    @Column(name = "phone_prefix")
    private int phonePrefix;

    @Column(name = "gcm_key")
    private String gcmKey;

    @Column(name = "roles")
    private String roles;

    @Column(name = "btc_addresses")
    private String btcAddresses;

    @Column(name = "devices")
    private String devices;

    @Column(name = "limit_counts")
    private String limitCounts;

    @Column(name = "avatar")
    private String avatar;

    @Column(name = "cypher_wallet")
    private String cypherWallet;

    @Column(name = "device_id")
    private String deviceId;

    @Column(name = "userName")
    private String userName;

    @Column(name = "password")
    private String password;

    @Column(name = "uuid")
    private String UUID;

    public long getAtExpireDate() {
        return atExpireDate;
    }

    /**
     * Returns an empty string for both null and empty, so callers never receive null from this
     * getter.
     */
    public String getUserName() {
        if (userName == null || userName.isEmpty()) {
            return "";
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public long getRemoteId() {
        return remoteId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setEmailUser(String emailUser) {
        this.emailUser = emailUser;
    }

    /**
     * With no stored email, builds a placeholder address from the uuid; for example, uuid abc
     * gives abc@wallet-mail.example.
     */
    public String getEmailUser() {
        if (emailUser == null || emailUser.isEmpty()) {
            return getUUID() + "@wallet-mail.example";
        }
        return emailUser;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    /**
     * Reads the first row of the user table with no filter; executeSingle yields null when the
     * table is empty.
     */
    public static User getCurrentUser() {
        return new Select().from(User.class).executeSingle();
    }

    /**
     * Counts as expired once the clock reaches the stored instant, so an expiry that was never set
     * (0) is always treated as expired.
     */
    public boolean isAccessTokenExpired() {
        long at_expire_date = getAtExpireDate();
        long millis = System.currentTimeMillis();
        if (millis >= at_expire_date) {
            return true;
        }
        return false;
    }

    /**
     * Stores now plus value*1000; for example, 3600 becomes now + 3,600,000 ms.
     */
    public void setAtExpiredDate(long value) {
        // value en segundos
        this.atExpireDate = System.currentTimeMillis() + (value*1000);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPhonePrefix() {
        return phonePrefix;
    }

    public void setPhonePrefix(int phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public String getGcmKey() {
        return gcmKey;
    }

    public void setGcmKey(String gcmKey) {
        this.gcmKey = gcmKey;
    }

    /**
     * Array fields round-trip through WalletUtils string conversion. Only getBtcAddresses guards a
     * null column; the other getters pass the stored value straight to the converter.
     */
    public String[] getRoles() {
        return WalletUtils.convertStringToArray(this.roles);
    }

    public void setRoles(String[] roles) {
        this.roles = WalletUtils.convertArrayToString(roles);
    }

    public String[] getBtcAddresses() {
        if (this.btcAddresses != null) {
            return WalletUtils.convertStringToArray(this.btcAddresses);
        }
        return null;
    }

    public void setBtcAddresses(String[] btcAddresses) {
        this.btcAddresses = WalletUtils.convertArrayToString(btcAddresses);
    }

    public String[] getDevices() {
        return WalletUtils.convertStringToArray(this.devices);
    }

    public void setDevices(String[] devices) {
        this.devices = WalletUtils.convertArrayToString(devices);
    }

    public String[] getLimitCounts() {
        return WalletUtils.convertStringToArray(this.limitCounts);
    }

    public void setLimitCounts(String[] limitCounts) {
        this.limitCounts = WalletUtils.convertArrayToString(limitCounts);
    }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCypherWallet() {
        return cypherWallet;
    }

    public void setCypherWallet(String cypherWallet) {
        this.cypherWallet = cypherWallet;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * A backup exists when the encrypted wallet string is non-empty.
     */
    public boolean hasBackup() {
        if (getCypherWallet() != null && !getCypherWallet().isEmpty()) return true;
        return false;
    }

    /**
     * Starts activityClass for a result, adding extras only when they are given. The context must
     * be an Activity: otherwise the cast inside the try fails and the error is only logged, as is
     * any other failure to start.
     */
    public void validate(final Context context, final Bundle extras, final int requestCode, final Class<? extends Activity> activityClass) {
        Log.i(TAG, "class: " + context.getClass().toString());
        Intent validate = new Intent(context, activityClass);
        if (extras != null) {
            validate.putExtras(extras);
        }
        try {
            ((Activity) context).startActivityForResult(validate, requestCode);
        } catch (Exception e) {
            Log.e(TAG, "Imposiible start activity: " + e.getMessage());
        }
    }

    /**
     * Matches user_wallet.user_id against this row's local id from getId(). It returns the stored
     * totals as they are, unlike UserWallet.getUserWallet, which rebuilds them from the balance
     * rows.
     */
    public UserWallet getUserWallet() {
        return new Select().from(UserWallet.class).where("user_id = ?", getId()).executeSingle();
    }

    public static User findUser(String uuid) {
        return new Select().from(User.class).where("uuid = ?", uuid).executeSingle();
    }

    /**
     * A user counts as valid when either the uuid or the refresh token is non-empty.
     */
    public boolean isValid() {
        if ((getUUID() != null && !getUUID().isEmpty()) || (getRefreshToken() != null && !getRefreshToken().isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * Treats the password as correct when WalletUtils.decrypt of the refresh token with that
     * password completes without throwing. Any exception yields false after its stack trace is
     * printed.
     */
    public boolean checkPassword(String password) {
        try {
            WalletUtils.decrypt(password, getRefreshToken());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Clears all three tables in turn: users, then wallets, then balances. Nothing is scoped to a
     * single user.
     */
    public static void deleteAll() {
        Log.i(TAG, "deleting user data");
        new Delete().from(User.class).execute();
        UserWallet.deleteAll();
        WalletBalance.deleteAll();

    }
}
