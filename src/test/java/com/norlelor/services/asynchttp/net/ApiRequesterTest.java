/*
 * Tests ApiRequester against a local HttpServer that echoes back what it receives. Call exposes
 * mutable maps that each test fills in, and Recorder logs the order of the handler callbacks. run
 * sends one Call and idles the main looper until onFinish, which comes last in every sequence the
 * tests check. The tests cover multipart POST, the other methods, network and URL failures, log
 * masking, unsupported methods, multi-byte bodies and concurrent requests.
 */
package com.norlelor.services.asynchttp.net;

import static com.norlelor.services.StandInSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlelor.services.asynchttp.net.util.ApiHandler;
import com.norlelor.services.calls.Settings;
import com.norlelor.services.calls.base.BaseApiRequest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import standin.PaymentsApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class ApiRequesterTest {

    private HttpServer echo;

    /**
     * Answers with what it was sent: method, query, the X-Test header and the form; under /big/X
     * with 100000 letters X.
     */
    @Before
    public void startEcho() throws Exception {
        // Port 0 lets the system pick a free port, and Settings below is pointed at that port.
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool serves the twelve concurrent requests in parallel instead of one at a
        // time.
        echo.setExecutor(Executors.newCachedThreadPool());
        echo.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body;
            try {
                // getPath has already decoded percent escapes, so /big/a%C3%A9 repeats "aé" 100000
                // times. With no query string, String.valueOf gives "null".
                body = path.startsWith("/big/") ? String.join("", Collections.nCopies(100000, path.substring(5)))
                        : new JSONObject(PaymentsApiStandIn.form(exchange)).put("method", exchange.getRequestMethod())
                        .put("query", String.valueOf(exchange.getRequestURI().getQuery()))
                        .put("header", String.valueOf(exchange.getRequestHeaders().getFirst("X-Test"))).toString();
            } catch (Exception e) {
                // A failure while reading the form is sent back as the body, so the request still
                // completes and the assertions fail instead of the test hanging.
                body = e.toString();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        echo.start();
        // Every Call builds its URL on super.getURL(), which uses this debug address.
        Settings.setDebugAddress("127.0.0.1:" + echo.getAddress().getPort());
    }

    @After
    public void stopEcho() {
        echo.stop(0);
    }

    /**
     * The maps are returned as they are, so a test can fill them after construction and the
     * requester reads the filled values.
     */
    static class Call extends BaseApiRequest {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> urlParams = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final Map<String, File> files = new HashMap<>();

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        @Override public String getURL() { return super.getURL() + path; }
        @Override public String getMethod() { return method; }
        @Override public Map<String, String> getParams() { return params; }
        @Override public Map<String, String> getURLParams() { return urlParams; }
        @Override public Map<String, String> getHeaders() { return headers; }
        @Override public Map<String, File> getFiles() { return files; }
    }

    static class Recorder implements ApiHandler {
        final List<String> events = new ArrayList<>();
        /**
         * Stays -1 unless onResponse runs.
         */
        int code = -1;
        String body;

        @Override public void onStart() { events.add("start"); }
        @Override public void onResponse(int statusCode, String response) { events.add("response"); code = statusCode; body = response; }
        @Override public void onError(Exception e) { events.add("error"); }
        @Override public void onFinish() { events.add("finish"); }
    }

    private static Recorder run(Call call) {
        Recorder recorder = new Recorder();
        new ApiRequester(call, recorder).execute();
        await(() -> recorder.events.contains("finish"));
        return recorder;
    }

    @Test
    public void postSendsParamsUrlParamsHeaderAndFileAsMultipart() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "file-content".getBytes(StandardCharsets.UTF_8));
        Call call = new Call("POST", "orders");
        call.params.put("name", "wallet");
        // Non-ASCII letters and the euro sign check that form values are sent and read back as
        // UTF-8.
        call.params.put("city", "Łódź €");
        call.urlParams.put("page", "2");
        call.headers.put("X-Test", "yes");
        call.files.put("upload", file);

        Recorder recorder = run(call);

        assertEquals(Arrays.asList("start", "response", "finish"), recorder.events);
        assertEquals(200, recorder.code);
        JSONObject sent = new JSONObject(recorder.body);
        assertEquals("POST", sent.getString("method"));
        assertEquals("wallet", sent.getString("name"));
        assertEquals("Łódź €", sent.getString("city"));
        assertEquals("file-content", sent.getString("upload"));
        // URL params go into the query string even on a POST whose params travel in the body.
        assertEquals("page=2", sent.getString("query"));
        assertEquals("yes", sent.getString("header"));
    }

    @Test
    public void getPutAndDeleteReachTheServer() throws Exception {
        for (String method : new String[]{"GET", "PUT", "DELETE"}) {
            Call call = new Call(method, "orders");
            call.params.put("name", "wallet");
            JSONObject sent = new JSONObject(run(call).body);
            assertEquals(method, sent.getString("method"));
            // Only PUT (and POST) carry the params in a body.
            assertEquals(method.equals("PUT"), sent.has("name"));
        }
    }

    @Test
    public void unreachableHostEndsInError() throws Exception {
        int closed;
        // The socket is bound and then closed, leaving a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Settings.setDebugAddress("127.0.0.1:" + closed);

        assertEquals(Arrays.asList("start", "error", "finish"), run(new Call("GET", "x")).events);
    }

    @Test
    public void malformedUrlEndsInError() {
        Call noProtocol = new Call("GET", "") {
            // A URL with no protocol cannot be parsed and ends in onError.
            @Override public String getURL() { return "127.0.0.1/orders"; }
        };
        assertEquals(Arrays.asList("start", "error", "finish"), run(noProtocol).events);
        // The space in the path makes the URL invalid.
        assertEquals(Arrays.asList("start", "error", "finish"), run(new Call("GET", "two words")).events);
    }

    @Test
    public void requestLogHidesSecretValues() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Printing is captured here and restored in finally, so later tests print normally even if
        // the request fails.
        System.setOut(new PrintStream(printed, true));
        try {
            Call call = new Call("POST", "big/x");
            call.headers.put("Authorization", "Bearer header-token");
            call.params.put("client_secret", "param-secret");
            call.params.put("name", "wallet");
            run(call);
        } finally {
            System.setOut(out);
        }
        String log = printed.toString();
        assertTrue(log.contains("name = wallet"));
        // The Authorization header and the client_secret param are both kept out of the log, while
        // the ordinary name param is printed.
        assertFalse(log.contains("header-token") || log.contains("param-secret"));
    }

    @Test
    public void unsupportedMethodGivesTheErrorJsonWithCodeZero() throws Exception {
        // An unsupported method still goes through onResponse, with code 0 and a JSON body whose
        // status is error, instead of through onError.
        Recorder recorder = run(new Call("PATCH", "x"));

        assertEquals(Arrays.asList("start", "response", "finish"), recorder.events);
        assertEquals(0, recorder.code);
        assertEquals("error", new JSONObject(recorder.body).getString("status"));
    }

    @Test
    public void charactersSplitAcrossReadsArriveWhole() {
        // The body is 300000 UTF-8 bytes in which every second character takes two bytes, so a
        // read boundary that falls after a lead byte splits a character.
        String expected = String.join("", Collections.nCopies(100000, "a\u00e9"));
        assertTrue(expected.equals(run(new Call("GET", "big/a%C3%A9")).body));
    }

    @Test
    public void requestsRunningAtOnceKeepTheirOwnBodies() {
        List<Recorder> recorders = new ArrayList<>();
        for (char letter = 'a'; letter < 'a' + 12; letter++) {
            Recorder recorder = new Recorder();
            recorders.add(recorder);
            // executeOnExecutor runs all twelve at once on the pool, so each body has to stay
            // separate while the reads overlap.
            new ApiRequester(new Call("GET", "big/" + letter), recorder).executeOnExecutor(ApiRequester.THREAD_POOL_EXECUTOR);
        }
        for (Recorder recorder : recorders) {
            await(() -> recorder.events.contains("finish"));
        }
        for (int i = 0; i < recorders.size(); i++) {
            // Recorder i was sent letter 'a' + i, so its body must be that letter 100000 times.
            String expected = String.join("", Collections.nCopies(100000, String.valueOf((char) ('a' + i))));
            assertTrue("body " + i + " mixed", expected.equals(recorders.get(i).body));
        }
    }
}
