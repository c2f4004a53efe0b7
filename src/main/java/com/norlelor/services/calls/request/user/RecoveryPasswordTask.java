/*
 * Runs a password recovery as two chained HTTP calls started from a background task.
 * doInBackground first requests a client-credentials token. When that succeeds, it builds a GET
 * request that carries the token as a bearer header and puts the user data into the recovery path,
 * then runs that request on the thread pool. Results reach the subclass only through the four
 * abstract callbacks: onOk on success, userNotFound for one specific server message,
 * onErrorResponse for other error bodies and onException for failures. doInBackground itself
 * returns null after handing off the first request.
 */
package com.norlelor.services.calls.request.user;

import android.net.Uri;
import android.os.AsyncTask;

import com.norlelor.services.asynchttp.net.ApiRequester;
import com.norlelor.services.asynchttp.net.handler.ErrorApiHandler;
import com.norlelor.services.asynchttp.net.util.ApiRequest;
import com.norlelor.services.calls.base.BaseGetApiRequest;
import com.norlelor.services.calls.request.WalletRequestFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RecoveryPasswordTask extends AsyncTask<Void, Void, Void> {

    /**
     * The identifier sent for recovery; isEmail counts it as an email whenever it contains '@', so
     * "a@b" qualifies.
     */
    private String userData;

    public RecoveryPasswordTask(String userData) {
        super();
        this.userData = userData;
    }

    public boolean isEmail() {
      return userData.contains("@");
    }

    @Override
    protected Void doInBackground(Void... params) {
        new ApiRequester(WalletRequestFactory.getClientCredentialsApiRequest(),
                new ErrorApiHandler() {
                    @Override
                    public void onError(Exception ex) {
                        RecoveryPasswordTask.this.onException(ex);
                    }

                    @Override
                    public void onOkResponse(JSONObject data) throws JSONException {
                        // The token comes from the first response; if access_token is missing,
                        // getString throws JSONException out of this handler.
                        final String accessToken = data.getString("access_token");

                        ApiRequest getUserRequest = new BaseGetApiRequest() {
                            @Override
                            public String getURL() {
                                String url = super.getURL();
                                // Every "api/" in the base URL is removed, so a base ending in
                                // "x/api/" yields a recovery URL under "x/".
                                url = url.replace("api/", "");
                                // userData is appended to the path as one encoded segment.
                                return url + "password_recovery/v1/" + Uri.encode(userData);
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> map = super.getHeaders();
                                map.put("Authorization", "Bearer " + accessToken);
                                return map;
                            }
                        };

                        new ApiRequester(getUserRequest, new ErrorApiHandler() {
                            @Override
                            public void onError(Exception ex) {
                                RecoveryPasswordTask.this.onException(ex);
                            }

                            @Override
                            public void onOkResponse(JSONObject jsonObject) throws JSONException {
                                RecoveryPasswordTask.this.onOk();
                            }

                            @Override
                            public void onErrorResponse(JSONObject jsonObject) {
                                try {
                                    String message = jsonObject.getString("message");
                                    // Only this exact message is mapped to userNotFound; any other
                                    // message goes to the general error-response callback.
                                    if (message.equals("User not found")) {
                                        RecoveryPasswordTask.this.userNotFound();
                                    } else {
                                        RecoveryPasswordTask.this.onErrorResponse(jsonObject);
                                    }
                                } catch (Exception ex) {
                                    // A body without a string message, or an exception thrown by
                                    // either callback, is reported to the subclass as an exception
                                    // through onError.
                                    onError(ex);
                                }
                            }
                        }).executeOnExecutor(THREAD_POOL_EXECUTOR);
                    }

                    // An error body from the token request stops the chain: the recovery request
                    // is never built and the body is passed straight to the subclass.
                    @Override
                    public void onErrorResponse(JSONObject jsonObject) {
                        RecoveryPasswordTask.this.onErrorResponse(jsonObject);
                    }
                }).executeOnExecutor(THREAD_POOL_EXECUTOR);
        return null;
    }

    /**
     * Receives failures from either request, including JSON parsing errors that are routed here.
     */
    protected abstract void onException(Exception ex);
    protected abstract void onErrorResponse(JSONObject jsonObject);
    protected abstract void onOk();
    protected abstract void userNotFound();
}
