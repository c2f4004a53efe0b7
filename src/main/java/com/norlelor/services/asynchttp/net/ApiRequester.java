/*
 * Runs one HTTP request off the UI thread and reports the outcome to an ApiHandler in a fixed
 * order. onPreExecute calls onStart on the UI thread. doInBackground builds a client, turns the
 * ApiRequest into an Apache request through HttpBaseRequest.parse, and reads the whole body into
 * responseText and the status into responseCode. It returns any IOException, or null.
 * onPostExecute then calls onError or onResponse, and always calls onFinish last. The two response
 * fields carry the result from the background thread to the UI thread.
 */
package com.norlelor.services.asynchttp.net;

import android.os.AsyncTask;
import android.util.Log;

import com.norlelor.services.asynchttp.net.util.ApiHandler;
import com.norlelor.services.asynchttp.net.util.ApiRequest;
import com.norlelor.services.asynchttp.net.util.Requester;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;

public class ApiRequester extends AsyncTask<Void, Void, Exception> implements Requester {
    private static final String TAG = "ApiRequester";

    /**
     * 60000 ms, i.e. 60 seconds, the default for both the connect timeout and the socket read
     * timeout.
     */
    private static final int CONNECTION_TIMEOUT = 60000;
    /**
     * Used as the size of readBuffer and of the BufferedInputStream wrapped around the body.
     */
    private static final int BUFF_SIZE = 1024;

    private ApiHandler internalHandler;
    private ApiRequest request;

    /**
     * Reused for every chunk read while copying the response body into memory.
     */
    private final byte[] readBuffer = new byte[BUFF_SIZE];
    private String responseText;
    /**
     * Stays 0 unless a response was received, so onPostExecute logs and passes 0 when the request
     * never completed.
     */
    private int responseCode = 0;
    private int timeOut = CONNECTION_TIMEOUT;

    public ApiRequester() {
    }

    public ApiRequester(ApiRequest request, ApiHandler handler) {
        this.request = request;
        this.internalHandler = handler;
    }

    /**
     * @return Returns the time out in milliseconds
     */
    public int getTimeOut() {
        return this.timeOut;
    }

    /**
     * @param timeOut Sets the timeout in milliseconds
     */
    public void setTimeOut(final int timeOut) {
        // doInBackground reads the value when it applies the connection and socket timeouts.
        this.timeOut = timeOut;
    }

    @Override
    public ApiRequest getRequest() {
        return this.request;
    }

    @Override
    public ApiHandler getHandler() {
        return this.internalHandler;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        getHandler().onStart();
    }

    @Override
    protected Exception doInBackground(Void... params) {

        // The same browser-compatible verifier is set on the Apache socket factory and as the
        // process-wide default for HttpsURLConnection; the cast at the factory works because this
        // constant is an X509HostnameVerifier.
        HostnameVerifier hVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier((X509HostnameVerifier) hVerifier);
        registry.register(new Scheme("https", socketFactory, 443));
        // Plain http serves the debug address that Settings.setDebugAddress sets.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Each task builds its own single-connection manager and client, so no connection is
        // shared between requests.
        SingleClientConnManager mgr = new SingleClientConnManager(httpclient.getParams(), registry);
        // Rebuilds the client around a connection manager whose registry holds https on port 443
        // and http on port 80.
        httpclient = new DefaultHttpClient(mgr, httpclient.getParams());

        // Set verifier
        HttpsURLConnection.setDefaultHostnameVerifier(hVerifier);
        try {
            HttpRequestBase requestBase = HttpBaseRequest.parse(getRequest());

            // The timeouts are applied to the rebuilt client's params just before execute, so they
            // cover this request only.
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), this.timeOut);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), this.timeOut);

            HttpResponse response = httpclient.execute(requestBase);

            BufferedInputStream bis;
            // A response with no entity gets a fixed "ok" JSON body instead, so handlers still
            // receive parseable text. For example, a 204 reaches onResponse as code 204 with that
            // JSON.
            if (response.getEntity() == null) {
                String jsonString = "{\"status\":\"ok\",\"message\":\"Request successful. No server entity.\"}";
                InputStream is = new ByteArrayInputStream(jsonString.getBytes());
                bis = new BufferedInputStream(is, BUFF_SIZE);
            } else
                bis = new BufferedInputStream(response.getEntity().getContent(), BUFF_SIZE);

            int bytesRead;
            ByteArrayOutputStream body = new ByteArrayOutputStream();

            // Copies the body in chunks of up to 1024 bytes until read reports end of stream.
            while ((bytesRead = bis.read(readBuffer)) > 0) {
                body.write(readBuffer, 0, bytesRead);
            }
            bis.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            this.responseText = body.toString("UTF-8");
            this.responseCode = response.getStatusLine().getStatusCode();

            return null;

        } catch (MethodNotSupportedException e) {
            // An unsupported method is only printed and falls through to return null.
            // onPostExecute then sees no exception, code 0 and no text, and sends the error JSON.
            e.printStackTrace();

        } catch (IOException ioException) {
            // Covers network failures, timeouts and malformed URLs from parse; onPostExecute
            // passes it to onError.
            return ioException;
        }
        return null;
    }


    @Override
    protected void onPostExecute(Exception result) {

        // Logs at wtf level on every outcome, including failures where the code is 0 and the text
        // is null.
        Log.wtf(TAG, "ResponseCode: " + this.responseCode + ", Text: " + this.responseText);
        if (result != null) {
            getHandler().onError(result);

        } else {
            try {
                if (this.responseText == null) {
                    // Only reached on the unsupported-method path, because a successful read
                    // always sets responseText.
                    this.responseText = "{\"status\":\"error\", \"message\":\"No Message\"}";
                }
                getHandler().onResponse(this.responseCode, this.responseText);

            } catch (JSONException e) {
                // Thrown when the handler cannot parse the text as JSON; it is reported through
                // onError instead of the response path.
                getHandler().onError(e);
            }
        }
        // Runs after both the error branch and the response branch.
        getHandler().onFinish();
    }
}
