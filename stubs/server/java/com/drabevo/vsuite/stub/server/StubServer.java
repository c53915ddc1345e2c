// Stand-in for the app's back-end (NG API family): the stand-in server, its HTTP routes and the methods tests use.
package com.drabevo.vsuite.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small working replacement of the app's back-end, on localhost. State lives in memory and is
 * seeded from the data file (default stubs/server/data.json) at construction and on reset().
 * Each OTP it "sends" by SMS is printed as one line; tests read it with lastOtpFor(msisdn).
 *
 * <pre>java -cp ... com.drabevo.vsuite.stub.server.StubServer [port [dataFile]]</pre>
 */
public class StubServer {

    public static final int DEFAULT_PORT = 18089;
    public static final String DEFAULT_DATA_FILE = "stubs/server/data.json";

    private static final Pattern VERIFICATION = Pattern.compile("public/applications/([^/]+)/instances/([^/]+)/verification");
    private static final String SESSION_ENDED = "Your session has expired, please log in again";

    private final Path dataFile;
    private Store store;
    private AuthEndpoints auth;
    private TransactionEndpoints transactions;
    private HttpServer server;
    private final long started = System.currentTimeMillis();

    public StubServer() {
        this(Paths.get(System.getProperty("stub.server.data", DEFAULT_DATA_FILE)));
    }

    public StubServer(Path dataFile) {
        this.dataFile = dataFile;
        reset();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = args.length > 1 ? new StubServer(Paths.get(args[1])) : new StubServer();
        server.start(port);
        System.out.println("Stand-in back-end on http://localhost:" + port + "/ with data " + server.dataFile.toAbsolutePath());
    }

    public StubServer start() {
        return start(DEFAULT_PORT);
    }

    public synchronized StubServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on port " + port, e);
        }
        server.createContext("/", this::exchange);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Forgets everything and seeds the state again from the data file. */
    public synchronized void reset() {
        try {
            store = Json.MAPPER.readValue(dataFile.toFile(), Store.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + dataFile.toAbsolutePath(), e);
        }
        store.seeded();
        auth = new AuthEndpoints(store);
        transactions = new TransactionEndpoints(store);
    }

    /** The last OTP sent by SMS to that number (verification or PIN OTP), or null. */
    public synchronized String lastOtpFor(String msisdn) {
        return store.lastOtp.get(store.normalize(msisdn));
    }

    /** Every SMS line sent so far. */
    public synchronized List<String> smsLines() {
        return new ArrayList<>(store.sms);
    }

    /** Serves this MenuItem JSON as MAIN_MENU_FLOW; null serves none. */
    public synchronized void setMenu(String menuJson) {
        try {
            store.menu = menuJson == null ? null : Json.MAPPER.readTree(menuJson);
            store.menuUpdated = System.currentTimeMillis();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Adds or replaces one served application setting (also SESSION_LENGTH_SECONDS, MAX_PIN_ATTEMPTS). */
    public synchronized void setSetting(String key, Object value) {
        store.settings.put(key, value);
    }

    public synchronized Store.Agent agent(String msisdn) {
        return store.agent(msisdn);
    }

    public synchronized BigDecimal agentFloat(String msisdn, String currency) {
        return store.agent(msisdn).floats.get(currency);
    }

    public synchronized Store.Customer customer(String mobileNumber) {
        return store.customer(mobileNumber);
    }

    public synchronized List<Store.Customer> customers() {
        return new ArrayList<>(store.customers);
    }

    public synchronized BigDecimal customerBalance(String mobileNumber, String currency) {
        return store.customer(mobileNumber).balances.get(currency);
    }

    public synchronized Store.CashOutToken cashOutToken(String mobileNumber, String tokenCode) {
        return store.cashOutToken(mobileNumber, tokenCode);
    }

    /** The uploaded documents: id, created, ownerId, ownerName, type, displayName, size (bytes of the image). */
    public synchronized List<Map<String, Object>> documents() {
        return new ArrayList<>(store.documents);
    }

    /** The agent's transactions, newest first. */
    public synchronized List<Map<String, Object>> transactions(String agentMsisdn) {
        return transactions.list(store.agent(agentMsisdn), null);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                body = route(method, path, query(exchange.getRequestURI().getRawQuery()), text,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
            if (body instanceof HttpError) {
                status = ((HttpError) body).status;
                body = ((HttpError) body).body;
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            body = Json.of("description", e.getMessage(), "errorDisplay", "The request could not be read");
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = Json.of("description", String.valueOf(e), "errorDisplay", "The server could not process the request");
        }
        byte[] bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An HTTP error status with its {description, errorDisplay} body. */
    private static class HttpError {
        final int status;
        final Map<String, Object> body;

        HttpError(int status, String description, String errorDisplay) {
            this.status = status;
            this.body = Json.of("errorCode", String.valueOf(status), "description", description, "errorDisplay", errorDisplay);
        }
    }

    private Object route(String method, String path, Map<String, String> query, String text, String authorization) {
        Matcher verification = VERIFICATION.matcher(path);
        if (verification.matches() && method.equals("POST")) {
            return auth.initiate(verification.group(2), Json.map(text));
        }
        if (verification.matches() && method.equals("PUT")) {
            return auth.complete(verification.group(2), Json.map(text));
        }
        if (path.equals("public/authentication/resetPassword") && method.equals("POST")) {
            return auth.resetPassword(Json.map(text));
        }
        if (path.equals("public/authentication/login") && method.equals("POST")) {
            return auth.login(Json.map(text));
        }
        boolean known = path.equals("authentication/refreshToken") || path.equals("applicationData")
                || path.equals("documents") || path.equals("transaction");
        if (!known) {
            return new HttpError(404, "No such endpoint: " + method + " /" + path, "The service is not available");
        }
        AuthEndpoints.Session session = auth.session(authorization);
        if (session == null) {
            return new HttpError(401, "Missing, invalid or expired token", SESSION_ENDED);
        }
        switch (method + " " + path) {
            case "GET authentication/refreshToken":
                return auth.refreshToken(session);
            case "POST applicationData":
                return applicationData(session, Json.map(text));
            case "POST documents":
                return document(session, Json.map(text));
            case "POST transaction":
                return transactions.post(session.agent, Json.map(text));
            case "GET transaction":
                String msisdn = query.get("msisdn");
                if (msisdn != null && store.agent(msisdn) != session.agent) {
                    return new HttpError(403, "Transactions of " + msisdn + " belong to another agent", "Access denied");
                }
                return Json.of("content", transactions.list(session.agent, query.get("orderBy")));
            default:
                return new HttpError(405, "Method " + method + " not allowed on /" + path, "The service is not available");
        }
    }

    /** Answers each requested entity; MAIN_MENU_FLOW only when a menu is set and its md5 differs from the one sent. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> applicationData(AuthEndpoints.Session session, Map<String, Object> request) {
        Store.Agent agent = session.agent;
        String applicationId = Json.string(request, "applicationId");
        List<Map<String, Object>> entities = new ArrayList<>();
        Object requested = request.get("entities");
        for (Object item : requested instanceof List ? (List<Object>) requested : new ArrayList<>()) {
            Map<String, Object> entity = (Map<String, Object>) item;
            String name = String.valueOf(entity.get("name")).toUpperCase();
            switch (name) {
                case "USER_PROFILE":
                    entities.add(datum(name, Json.of("firstName", agent.firstName, "lastName", agent.lastName,
                            "locked", agent.locked, "contactDetail", Json.of("mobileNumber", agent.msisdn))));
                    break;
                case "USER_ACCOUNTS":
                    List<Map<String, Object>> accounts = new ArrayList<>();
                    for (String currency : agent.floats.keySet()) {
                        accounts.add(Json.of("alias", currency + " Float", "currencyCode", currency,
                                "token", agent.participantId + "-" + currency, "type", "FLOAT"));
                    }
                    entities.add(datum(name, accounts));
                    break;
                case "USER_CARDS":
                    entities.add(datum(name, new ArrayList<>()));
                    break;
                case "APP_SETTINGS":
                    List<Map<String, Object>> settings = new ArrayList<>();
                    for (Map.Entry<String, Object> setting : store.settings.entrySet()) {
                        settings.add(Json.of("applicationId", applicationId, "key", setting.getKey(), "value", setting.getValue()));
                    }
                    entities.add(datum(name, settings));
                    break;
                case "MAIN_MENU_FLOW":
                    JsonNode menu = store.menu;
                    if (menu != null && !menu.isNull()) {
                        String data = Crypto.gzipBase64(Json.write(menu));
                        // The md5 the app sends is compared as a hex number, so leading zeros and case do not matter.
                        String sent = String.valueOf(entity.get("data")).replaceFirst("^0+", "");
                        if (!Crypto.md5(data).replaceFirst("^0+", "").equalsIgnoreCase(sent)) {
                            entities.add(datum(name, Json.of("id", name, "created", store.menuUpdated,
                                    "updated", store.menuUpdated, "data", data)));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return Json.of("applicationId", applicationId, "instanceId", Json.string(request, "instanceId"), "entities", entities);
    }

    private Map<String, Object> datum(String name, Object data) {
        long updated = name.equals("MAIN_MENU_FLOW") ? store.menuUpdated : started;
        return Json.of("name", name, "created", started, "updated", updated, "data", data);
    }

    /** Keeps the document with the size of its decoded image and prints one line for it. */
    private Map<String, Object> document(AuthEndpoints.Session session, Map<String, Object> request) {
        String data = Json.string(request, "data");
        if (data == null) {
            throw new IllegalArgumentException("Document has no data");
        }
        int size = Base64.getMimeDecoder().decode(data).length;
        String ownerId = Json.string(request, "ownerId");
        String ownerName = Json.string(request, "ownerName");
        Store.Customer owner = store.customers.stream().filter(c -> c.id.equals(ownerId)).findFirst().orElse(null);
        if (ownerName == null && owner != null) {
            ownerName = owner.lastName;
        }
        Map<String, Object> document = Json.of("id", store.nextId("DOC"), "created", System.currentTimeMillis(),
                "ownerId", ownerId, "ownerName", ownerName, "type", Json.string(request, "type"),
                "displayName", Json.string(request, "displayName"), "size", size, "uploadedBy", session.agent.msisdn);
        store.documents.add(document);
        System.out.printf("DOCUMENT %s %s '%s' for %s (%s): %d bytes%n", document.get("id"), document.get("type"),
                document.get("displayName"), ownerId, ownerName, size);
        return Json.of("applicationId", Json.string(request, "applicationId"),
                "applicationInstanceId", Json.string(request, "applicationInstanceId"),
                "displayName", document.get("displayName"), "ownerId", ownerId, "type", document.get("type"));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> result = new LinkedHashMap<>();
        if (rawQuery == null) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                result.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }
}
