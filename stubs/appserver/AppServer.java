// A stand-in for the app's HTTPS server (appserver.example, app-service.example, melvibex.com and the
// image hosts quizapp.example and app.example), used by the tests and by the start command. It
// answers from stubs/server/data.json and stubs/server/uploads, keeps accounts in memory, sends its
// "SMS" codes to stdout, and its billing never takes a payment: only the test hooks subscribe an
// account or make it own a store item.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppServer {

    private static final String PASSWORD = "melvibex";
    private static final int PORT = 443;
    /** The expire_date account_info shows for an account without subscription. */
    private static final String NOT_SUBSCRIBED = "غير مشترك";
    /** Tables served whole at /api/TABLE. */
    private static final List<String> LISTS = List.of("subjects", "states", "exams_types", "store_items");
    /** Tables served at /api/TABLE/SUBJECT_ID, filtered by subject_id. */
    private static final List<String> SUBJECT_TABLES = List.of("answers", "exams", "questions_types",
            "questions_exams", "lessons", "chapters", "questions", "sub_questions", "sub_answers");
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, String> codes = new ConcurrentHashMap<>();      // phone -> last SMS code
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();  // phone -> account
    private static final Map<String, Account> tokens = new ConcurrentHashMap<>();    // auth token -> account
    private static final Set<String> garbled = ConcurrentHashMap.newKeySet();        // API names whose next reply is not JSON

    private static HttpsServer server;
    private static ExecutorService executor;
    private static JSONObject data;
    private static Path uploads;

    private static final class Account {
        /** The subscription's last day, or null without subscription. */
        volatile LocalDate expires;
        /** item_id -> purchase id of the store items the account owns. */
        final Map<String, String> purchases = new ConcurrentHashMap<>();
    }

    private AppServer() {
    }

    /** Runs the stand-in until the process is killed (the start command). */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("AppServer: listening on https://127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }

    /** Loads the data file and starts listening on 127.0.0.1:443. Does nothing when already started. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        Path dataFile = Paths.get(System.getProperty("melvibex.stub.data", "stubs/server/data.json")).toAbsolutePath();
        String keystore = System.getProperty("melvibex.stub.keystore", "target/server/keystore.jks");
        try {
            data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
            uploads = dataFile.getParent().resolve("uploads").normalize();

            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(KeyStore.getInstance(new File(keystore), PASSWORD.toCharArray()), PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);

            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", AppServer::handle);
            executor = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "AppServer");
                thread.setDaemon(true);
                return thread;
            });
            https.setExecutor(executor);
            https.start();
            server = https;
        } catch (Exception e) {
            throw new IllegalStateException("AppServer: cannot start (data " + dataFile + ", keystore " + keystore
                    + ", made by scripts/server-cert.sh; port " + PORT + " must be free and allowed)", e);
        }
    }

    /** Stops listening. Accounts and codes are kept, so a later start() serves them again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    // ---- test hooks ----

    /** The last SMS code issued for phone by /api/register, or null. */
    public static String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Registers and verifies phone directly, as /api/register + /api/verify would; returns the new auth token. */
    public static String signIn(String phone) {
        return newToken(phone);
    }

    /** Subscribes the token's account for a year from today, as a paid billing would. */
    public static void subscribe(String token) {
        account(token).expires = LocalDate.now().plusYears(1);
    }

    /** Makes the token's account own the store item, as a paid purchase would. */
    public static void own(String token, String itemId) {
        if (data == null) {
            throw new IllegalStateException("AppServer: start() first");
        }
        if (rows("store_items", "item_id", itemId).length() == 0) {
            throw new IllegalArgumentException("AppServer: no store item " + itemId);
        }
        account(token).purchases.putIfAbsent(itemId, "P" + itemId + "-" + randomDigits(6));
    }

    /** Makes the next reply to /api/NAME or /api/NAME/ID a body that is not JSON, as a failing server may send. */
    public static void garbleNext(String name) {
        garbled.add(name);
    }

    private static Account account(String token) {
        Account account = token == null ? null : tokens.get(token);
        if (account == null) {
            throw new IllegalArgumentException("AppServer: unknown auth token " + token);
        }
        return account;
    }

    // ---- requests ----

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Object reply = null;
            if (path.startsWith("/uploads/") && (method.equals("GET") || method.equals("POST"))) {
                sendImage(exchange, path.substring("/uploads/".length()));
                return;
            }
            if (path.startsWith("/api/") && method.equals("POST")) {
                String[] parts = path.substring("/api/".length()).split("/", -1);
                JSONObject body = readBody(exchange);
                if (garbled.remove(parts[0])) {
                    send(exchange, "<html>Service Unavailable</html>".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                reply = parts.length > 2 ? null : api(parts[0], parts.length == 2 ? parts[1] : null, body);
            }
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(exchange, bytes);
            }
        } catch (Exception e) {
            System.err.println("AppServer: " + exchange.getRequestURI() + " failed");
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the headers were already sent
            }
        } finally {
            exchange.close();
        }
    }

    /** The reply (JSONObject or JSONArray) to POST /api/NAME or /api/NAME/ID, or null for 404. */
    private static Object api(String name, String id, JSONObject body) throws Exception {
        Account account = tokens.get(body.optString("auth_token", ""));
        if (id == null) {
            switch (name) {
                case "register":
                    return register(body.optString("phone", "").trim());
                case "verify":
                    return verify(body.optString("phone", "").trim(), body.optString("code", "").trim());
                case "validate_user":
                    return status(account == null ? "login" : account.expires != null ? "true" : "false");
                case "subscribe":
                    return status("false");
                case "account_info":
                    return account == null ? status("false") : status("true")
                            .put("expire_date", account.expires == null ? NOT_SUBSCRIBED : account.expires.toString())
                            .put("sub", account.expires == null ? "0" : "1");
                case "unsubscribe":
                    if (account == null) {
                        return status("false");
                    }
                    account.expires = null;
                    return status("true").put("sub", "0");
                default:
                    return LISTS.contains(name) ? data.getJSONArray(name) : null;
            }
        }
        switch (name) {
            case "store_item_info":
                return itemInfo(id, account == null ? null : account.purchases.get(id));
            case "buy_store_item":
                return itemInfo(id, null);
            case "store_questions":
                return owns(account, id) ? rows("store_questions", "item_id", id) : new JSONArray();
            case "store_answers":
                return owns(account, id) ? storeAnswers(id) : new JSONArray();
            default:
                return SUBJECT_TABLES.contains(name) ? rows(name, "subject_id", id) : null;
        }
    }

    private static JSONObject register(String phone) throws Exception {
        if (phone.isEmpty()) {
            return status("false");
        }
        String code = randomDigits(4 + RANDOM.nextInt(3));
        codes.put(phone, code);
        System.out.println("AppServer SMS to " + phone + ": " + code);
        return status("true");
    }

    private static JSONObject verify(String phone, String code) throws Exception {
        if (phone.isEmpty() || !code.equals(codes.get(phone))) {
            return status("false");
        }
        return status("true").put("auth_token", newToken(phone));
    }

    /** Creates the phone's account (unsubscribed) unless it exists, and gives it a new token. */
    private static String newToken(String phone) {
        Account account = accounts.computeIfAbsent(phone, p -> new Account());
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), account);
        return token.toString();
    }

    /** store_item_info and buy_store_item: the item's details, pid null unless given; status false if unknown. */
    private static JSONObject itemInfo(String itemId, String pid) throws Exception {
        JSONArray items = rows("store_items", "item_id", itemId);
        if (items.length() == 0) {
            return status("false");
        }
        JSONObject item = items.getJSONObject(0);
        return status("true")
                .put("price", item.get("price"))
                .put("teacher", item.get("teacher"))
                .put("questions", rows("store_questions", "item_id", itemId).length())
                .put("tittle", item.get("tittle"))
                .put("pid", pid == null ? JSONObject.NULL : pid);
    }

    private static boolean owns(Account account, String itemId) {
        return account != null && account.purchases.containsKey(itemId);
    }

    /** The store answers of the item's store questions (store_answers rows carry no item_id). */
    private static JSONArray storeAnswers(String itemId) throws Exception {
        JSONArray questions = rows("store_questions", "item_id", itemId);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < questions.length(); i++) {
            ids.add(questions.getJSONObject(i).optString("question_id"));
        }
        JSONArray answers = data.getJSONArray("store_answers");
        JSONArray result = new JSONArray();
        for (int i = 0; i < answers.length(); i++) {
            if (ids.contains(answers.getJSONObject(i).optString("question_id"))) {
                result.put(answers.getJSONObject(i));
            }
        }
        return result;
    }

    /** The rows of table whose column equals value (compared as text). */
    private static JSONArray rows(String table, String column, String value) {
        JSONArray all = data.optJSONArray(table);
        JSONArray result = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject row = all.optJSONObject(i);
            if (row != null && row.optString(column, "").equals(value)) {
                result.put(row);
            }
        }
        return result;
    }

    private static void sendImage(HttpExchange exchange, String name) throws IOException {
        Path file = name.isEmpty() || name.contains("/") || name.startsWith(".") ? null : uploads.resolve(name);
        if (file == null || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The request's JSON body; an empty object when it is missing, empty or not JSON. */
    private static JSONObject readBody(HttpExchange exchange) {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static JSONObject status(String status) throws Exception {
        return new JSONObject().put("status", status);
    }

    private static String randomDigits(int length) {
        StringBuilder digits = new StringBuilder().append(1 + RANDOM.nextInt(9));
        while (digits.length() < length) {
            digits.append(RANDOM.nextInt(10));
        }
        return digits.toString();
    }
}
