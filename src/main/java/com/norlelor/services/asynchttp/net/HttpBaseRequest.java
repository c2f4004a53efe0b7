/*
 * Converts an ApiRequest into an Apache HttpRequestBase for ApiRequester. parse chooses the
 * request class by method and, for POST and PUT, builds a multipart body from files first and then
 * text params. It then appends URL-encoded query params, sets the URI and headers, and prints a
 * request summary to standard output. The public static helpers adapt string and file maps into
 * headers, multipart parts or name/value pairs.
 */
package com.norlelor.services.asynchttp.net;

import com.norlelor.services.asynchttp.net.util.ApiRequest;
import com.sun.istack.NotNull;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.Consts;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class HttpBaseRequest  {

    private static final String TAG = "HttpBaseRequest";

    /**
     * Header and param names whose values the request log hides.
     */
    private static final Pattern SECRET = Pattern.compile("(?i)authorization|.*(secret|password|token).*");

    /**
     * The method is matched case-insensitively against DELETE, POST, PUT and GET; anything else
     * throws. GET and DELETE send no body, so getParams and getFiles reach the server only for
     * POST and PUT. A malformed URL throws an IOException.
     */
    public static HttpRequestBase parse(@NotNull ApiRequest request) throws MethodNotSupportedException, IOException {

        HttpRequestBase httpRequest;

        if(request.getMethod().equalsIgnoreCase("DELETE"))
            httpRequest = new HttpDelete();

        else if(request.getMethod().equalsIgnoreCase("POST") ) {
            httpRequest = new HttpPost();
            // Passing null makes adaptFiles create the builder, and adaptParams appends to that
            // same builder. Files therefore precede text params in the body, and an empty
            // multipart entity is still built when both maps are empty.
            MultipartEntityBuilder entityBuilder = HttpBaseRequest.adaptFiles(request.getFiles(), null);
            entityBuilder = HttpBaseRequest.adaptParams(request.getParams(), entityBuilder);
            HttpEntity form = entityBuilder.build();
            ((HttpPost) httpRequest).setEntity(form);

        } else if(request.getMethod().equalsIgnoreCase("PUT")) {
            httpRequest = new HttpPut();
            MultipartEntityBuilder entityBuilder = HttpBaseRequest.adaptFiles(request.getFiles(), null);
            entityBuilder = HttpBaseRequest.adaptParams(request.getParams(), entityBuilder);
            HttpEntity form = entityBuilder.build();
            ((HttpPut)httpRequest).setEntity(form);

        } else if(request.getMethod().equalsIgnoreCase("GET")) {
            httpRequest = new HttpGet();

        } else
            throw new MethodNotSupportedException("Http method " + request.getMethod() + " is not supported.");


        // Adapt URL Params
        StringBuilder completeURLBuilder = new StringBuilder(request.getURL());
        Map<String, String> urlParams = request.getURLParams();

        if (urlParams.size() > 0) {
            completeURLBuilder.append(request.getURL().contains("?") ? "&" : "?");
            completeURLBuilder.append(URLEncodedUtils.format(HttpBaseRequest.adaptParams(request.getURLParams()), "utf-8"));
        }

        // A malformed URL is thrown on as an IOException, which the requester reports to onError.
        try {
            // new URL throws MalformedURLException, itself an IOException, which propagates
            // directly. toURI rejects characters that are illegal in a URI, such as a raw space in
            // the base URL.
            httpRequest.setURI(new URL(completeURLBuilder.toString()).toURI());

        } catch (URISyntaxException e) {
            throw new IOException(e);
        }

        // Replaces any headers already on the request with exactly one header per map entry.
        httpRequest.setHeaders(HttpBaseRequest.adaptHeaders(request.getHeaders()));

        // Prints method, URL, headers, params and file paths to standard output for every request;
        // the values of secret headers and params are hidden.
        try {
            System.out.println("URL: " + httpRequest.getMethod() + " " + httpRequest.getURI().toURL().toString());
            System.out.println();
            printParams("------ Headers ------", request.getHeaders());
            System.out.println();
            printParams("------ Params ------", request.getParams());
            System.out.println();
            printParams("------ URL Params ------", request.getURLParams());
            printFiles(request.getFiles());

        } catch (MalformedURLException e) {
            // A failure while printing is only printed itself; the built request is still
            // returned.
            e.printStackTrace();
        }

        return httpRequest;
    }


    public static Header[] adaptHeaders(@NotNull Map<String, String> src) {

        // The array is sized to the map, and the headers follow the map's key iteration order.
        Header[] headerArray = new Header[src.size()];
        int i = 0;
        for (String mapKey : src.keySet()) {
            headerArray[i++] = new BasicHeader(mapKey, src.get(mapKey));
        }

        return headerArray;
    }


    /**
     * Adds each entry as a text/plain UTF-8 part. A null builder is replaced by a new one, and the
     * builder is returned so calls can be chained.
     */
    public static MultipartEntityBuilder adaptParams(@NotNull Map<String, String> src, MultipartEntityBuilder entityBuilder) {

        if (entityBuilder == null)
            entityBuilder = MultipartEntityBuilder.create();

        for (String k : src.keySet()) {
            entityBuilder.addTextBody(k, src.get(k), ContentType.create("text/plain", Consts.UTF_8));
        }

        return entityBuilder;
    }

    /**
     * Produces the list that URLEncodedUtils.format turns into the query string in parse.
     */
    public static List<NameValuePair> adaptParams(@NotNull Map<String, String> src) {

        List<NameValuePair> nvpList = new ArrayList<>();
        for (String mapKey : src.keySet()) {
            nvpList.add(new BasicNameValuePair(mapKey, src.get(mapKey)));
        }

        return nvpList;
    }

    public static MultipartEntityBuilder adaptFiles(@NotNull Map<String, File> files, MultipartEntityBuilder entityBuilder) {

        if (entityBuilder == null)
            entityBuilder = MultipartEntityBuilder.create();

        for (String k : files.keySet()) {
            // Each file becomes a binary part named by its map key, sent as
            // application/octet-stream with the file's name as the filename.
            entityBuilder.addBinaryBody(k, files.get(k));
        }

        return entityBuilder;
    }

    /**
     * Prints nothing, not even the tag, for an empty map. Values whose names match SECRET show as
     * "***".
     */
    private static void printParams(String tag, Map<String, String> params) {

        if( !params.isEmpty()) {

            System.out.println(tag);

            for (String s : params.keySet()) {
                System.out.println(s + " = " + (SECRET.matcher(s).matches() ? "***" : params.get(s)));
            }
        }
    }

    private static void printFiles(Map<String, File> params) {

        if( !params.isEmpty()) {

            System.out.println("------ Files ------");

            for (String s : params.keySet()) {
                // Shows only the absolute path of each file; file names are not checked against
                // SECRET.
                System.out.println(s + " = " + params.get(s).getAbsolutePath());
            }
        }
    }
}
