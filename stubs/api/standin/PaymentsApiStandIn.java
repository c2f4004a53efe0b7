/*
 * Serves one HTTP handler on a loopback port chosen when start runs, and start must run before
 * getPort or stop. Each request is routed by its path and method: oauth/v2/token checks the posted
 * client credentials and records a random token, and POSTs under swift/v1/ as well as any request
 * under swift/v2/hello or password_recovery/ get 401 unless their Authorization header holds a
 * recorded token, with or without a Bearer prefix. Posted tickets and created orders are kept in
 * the same path-keyed map that put and get reach, so a test can GET or alter them later; for
 * bank_transfer only a status document is kept. Orders need a ticker document put at
 * exchange/v1/ticker/BTC beforehand, or they fail with 400, and JSON or runtime errors answer 500.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain stand-in for the payments API, which cannot be had here: for tests and the example only.
 * It keeps JSON documents in memory by path, issues client tokens and creates orders; it checks no
 * amounts, limits, fees, emails or banks. Start it on loopback and point the library at it with
 * Settings.setDebugAddress("127.0.0.1:" + getPort()).
 */
public class PaymentsApiStandIn {

    private final String clientId;
    private final String clientSecret;
    private final Map<String, JSONObject> documents = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private HttpServer server;
    private ExecutorService executor;

    public PaymentsApiStandIn(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public PaymentsApiStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Holds a document that GET on this path answers with.
     */
    public void put(String path, JSONObject document) {
        documents.put(path, document);
    }

    /**
     * The document held at this path, to read or change in place; null when there is none.
     */
    public JSONObject get(String path) {
        return documents.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String method = exchange.getRequestMethod();
        try {
            Map<String, String> form = "POST".equals(method) ? form(exchange) : new HashMap<>();
            if (path.equals("oauth/v2/token")) {
                if (clientId.equals(form.get("client_id")) && clientSecret.equals(form.get("client_secret"))
                        && "client_credentials".equals(form.get("grant_type"))) {
                    String token = UUID.randomUUID().toString();
                    tokens.add(token);
                    send(exchange, 200, new JSONObject().put("access_token", token).put("expires_in", 3600));
                } else {
                    send(exchange, 400, new JSONObject().put("error", "invalid_client"));
                }
                return;
            }
            boolean needsToken = path.startsWith("swift/v2/hello") || path.startsWith("password_recovery/")
                    || (path.startsWith("swift/v1/") && "POST".equals(method));
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (needsToken && (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", "")))) {
                send(exchange, 401, error("invalid token"));
            } else if ("POST".equals(method) && path.startsWith("ticket/")) {
                documents.put(path, new JSONObject().put("email", form.get("email")));
                send(exchange, 200, new JSONObject().put("status", "ok"));
            } else if ("POST".equals(method) && path.startsWith("swift/v1/")) {
                createOrder(exchange, path.substring("swift/v1/".length()), form);
            } else if ("GET".equals(method) && documents.containsKey(path)) {
                send(exchange, 200, documents.get(path));
            } else {
                send(exchange, 404, error(path.startsWith("password_recovery/v1/") ? "User not found" : "not found"));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, error(String.valueOf(e.getMessage())));
        }
    }

    /**
     * Creates the order that a sender posted: kind is the path below swift/v1/, such as
     * "eur/halcash_es" (bitcoin paid in, money paid out) or "paynet_reference/mxn" (money paid in,
     * bitcoin paid out). The bitcoin side is the posted amount in cents at the BTC ticker's rate.
     */
    private void createOrder(HttpExchange exchange, String kind, Map<String, String> form) throws IOException, JSONException {
        String[] parts = kind.split("/");
        boolean bitcoinIn = !GENERATED.containsKey(parts[0]);
        String service = bitcoinIn ? parts[1].replaceFirst("_..$", "") : parts[0];
        String currency = (bitcoinIn ? parts[0] : parts[1]).toUpperCase();
        JSONObject ticker = documents.get("exchange/v1/ticker/BTC");
        JSONObject rates = ticker == null ? null : ticker.optJSONObject("data");
        if (rates == null || !rates.has(currency + "xBTC")) {
            send(exchange, 400, error("no rate"));
            return;
        }
        double rate = rates.getDouble(currency + "xBTC");
        long cents = Long.parseLong(form.get("amount"));
        long satoshis = Math.round(cents / 100.0 / rate * 1E8);
        String id = newId();
        if (service.equals("bank_transfer")) {
            JSONObject order = new JSONObject(form).put("ticket_id", id).put("status", "created")
                    .put("orig_amount", cents).put("dst_amount", satoshis).put("price", Math.round(rate * 100))
                    .put("reference", newId()).put("iban", "ES" + Math.abs(id.hashCode()))
                    .put("beneficiary", "Bank " + currency).put("bic_swift", "BANK" + currency);
            documents.put("bank_transfer/btc/" + id, new JSONObject().put("status", "created").put("received", 0));
            send(exchange, 200, order);
            return;
        }
        JSONObject money = new JSONObject(form).put("amount", cents).put("currency", currency).put("expires_in", 3600);
        JSONObject bitcoin = new JSONObject().put("amount", satoshis).put("expires_in", 3600)
                .put("address", bitcoinIn ? "1" + newId() : form.get("address")).put("min_confirmations", 1)
                .put("concept", form.get("concept"));
        for (String generated : GENERATED.get(service)) {
            money.put(generated, newId());
        }
        JSONObject payIn = bitcoinIn ? bitcoin : money;
        JSONObject payOut = bitcoinIn ? money : bitcoin;
        payIn.put("status", "created").put("received", 0).put("confirmations", 0);
        payOut.put("status", "created").put("find_token", newId());
        JSONObject order = new JSONObject().put("id", id).put("status", "created").put("currency", currency)
                .put("pay_in_info", payIn).put("pay_out_info", payOut);
        documents.put("swift/v1/" + kind + "/" + id, order);
        send(exchange, 200, order);
    }

    private static final Map<String, String[]> GENERATED = new HashMap<>();

    static {
        GENERATED.put("bank_transfer", new String[]{"reference"});
        GENERATED.put("sepa", new String[0]);
        GENERATED.put("cryptocapital", new String[0]);
        GENERATED.put("halcash", new String[]{"pin"});
        GENERATED.put("paynet_reference", new String[]{"barcode", "paynet_id"});
        GENERATED.put("safetypay", new String[]{"url"});
        GENERATED.put("teleingreso", new String[]{"teleingreso_id", "charge_id", "track"});
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    static JSONObject error(String message) {
        try {
            return new JSONObject().put("status", "error").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The parts of a multipart/form-data body (a file part's content as text), or the fields of a
     * url-encoded one.
     */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        int boundaryAt = type.indexOf("boundary=");
        if (boundaryAt < 0) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            return form;
        }
        String boundary = "--" + type.substring(boundaryAt + 9).replace("\"", "").split(";")[0];
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (split < 0 || nameAt < 0 || nameAt > split) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(split + 4, part.length() - 2);
            form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
