package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's REST server (https://api.example:916, api.service.example, sales-api.example).
 * Not part of the app: it is compiled with the tests and runs in the test JVM, where the hosts file
 * stubs/hosts sends the three names to this machine and the trust store of the argLine trusts its key.
 *
 * It answers the RPC calls under /api/v2/salesappphp/ (registerDevice, refreshSession, fetchData,
 * userLogin, registerUser, forgotPwd, updatePwd, refreshUserData, registerPushDevice) and the tables under
 * /api/v2/salesapp/_table/ (POST adds rows and answers their new ids in request order, PATCH updates by
 * id; each answered record holds the columns named by the body's "fields", else the row's id). The app
 * matches the reminder-log PATCH answer by id, so a log the server does not hold is left out of it. Every
 * answer is computed from what it holds in memory: devices, users with passwords and sessions, every row
 * it was sent, sent password mails, push registrations, and the company groups of
 * stubs/server/companygroups.csv. Every value goes out as a JSON string; datetimes are GMT
 * "yyyy-MM-dd HH:mm:ss".
 *
 * In a test: {@code @Rule public final ExternalResource server = StubServer.rule();} (a fresh server per
 * test, like the app's fresh state; or a @ClassRule, one server for the class), then
 * {@code StubServer.rows("saleslog")} etc. to see what it holds. A start program calls {@link #start()}.
 */
public class StubServer {
    static final int PORT = 916;
    static final String GROUPS = "stubs/server/companygroups.csv";
    /** The tables the app syncs, by name and id column; and the server's own tables. */
    static final Map<String, String> KEYS = Map.ofEntries(Map.entry("users", "userid"),
            Map.entry("salesmetrics", "salesmetricsid"), Map.entry("moodmetrics", "moodmetricsid"),
            Map.entry("saleslog", "metricslogid"), Map.entry("moodlog", "moodlogid"),
            Map.entry("eventlog", "eventlogid"), Map.entry("remindersetting", "remindersettingid"),
            Map.entry("reminderlog", "reminderlogid"), Map.entry("devices", "did"),
            Map.entry("pushdevices", "pushdeviceid"), Map.entry("mails", "mailid"),
            Map.entry("companygroups", "companygroupid"));
    static final List<String> TABLES = List.of("users", "salesmetrics", "moodmetrics", "saleslog", "moodlog",
            "eventlog", "remindersetting", "reminderlog");
    /** fetchData's lists and the tables they come from. */
    static final String[][] FETCHED = {{"salesMetrics", "salesmetrics"}, {"moodMetrics", "moodmetrics"},
            {"salesHistory", "saleslog"}, {"moodHistory", "moodlog"}, {"eventLog", "eventlog"},
            {"reminderDetails", "remindersetting"}, {"reminderLogDetails", "reminderlog"}};

    private static final Map<String, List<Map<String, String>>> db = new HashMap<>();
    private static HttpsServer server;

    /** A JUnit rule: starts the server before, stops it after. */
    public static ExternalResource rule() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                start();
            }

            @Override
            protected void after() {
                stop();
            }
        };
    }

    /** Starts the server with empty state and the company groups of the data file. */
    public static void start() throws Exception {
        synchronized (db) {
            db.clear();
            List<String> lines = Files.readAllLines(Paths.get(GROUPS));
            String[] columns = lines.get(0).split(",");
            for (String line : lines.subList(1, lines.size())) {
                Map<String, String> row = new HashMap<>();
                String[] values = line.split(",");
                for (int i = 0; i < columns.length; i++) row.put(columns[i], values[i]);
                table("companygroups").add(row);
            }
        }
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/v2/", StubServer::handle);
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    /** A copy of a table's rows in the order they were added (see KEYS for the names). */
    public static List<Map<String, String>> rows(String table) {
        synchronized (db) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> row : table(table)) copy.add(new HashMap<>(row));
            return copy;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String method = exchange.getRequestMethod();
        JSONObject answer;
        int status = 200;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (db) {
                if (path.length == 5 && path[3].equals("salesappphp") && method.equals("POST"))
                    answer = call(path[4], request);
                else if (path.length == 6 && path[3].equals("salesapp") && path[4].equals("_table") && TABLES.contains(path[5]))
                    answer = table(method, path[5], request);
                else
                    answer = null;
            }
            if (answer == null) {
                status = 404;
                answer = new JSONObject().put("error", new JSONObject().put("message", method + " " + exchange.getRequestURI().getPath() + ": no such call or row"));
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            status = 400;
            answer = new JSONObject(Map.of("error", String.valueOf(e)));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The RPC calls; null for an unknown one. */
    private static JSONObject call(String action, JSONObject q) throws JSONException {
        Map<String, String> user = find("users", "userid", q.optString("userid"));
        Map<String, String> account = find("users", "email", q.optString("email"));
        String cid = q.optString("cid");
        switch (action) {
            case "registerDevice":
                user = signIn(newUser(cid), q.optString("deviceid"));
                return answer("0", "success", new JSONObject().put("user_id", user.get("userid"))
                        .put("did", user.get("did")).put("session_token", user.get("sessiontoken"))
                        .put("company_id", user.get("companyid")));
            case "refreshSession":
                if (user == null || user.get("sessiontoken").isEmpty() || !user.get("sessiontoken").equals(q.optString("sessiontoken")))
                    return answer("1", "invalid session", null);
                newSession(user);
                return answer("0", "success", new JSONObject().put("userid", user.get("userid"))
                        .put("did", user.get("did")).put("new_session_token", user.get("sessiontoken")));
            case "fetchData":
                return user == null ? answer("1", "accountError", null) : answer("0", "success", fetch(user, since(q.optString("timestamp"))));
            case "userLogin":
                if (account == null || !account.get("companyid").equals(cid)
                        || (q.optString("logintype").equals("facebook") ? account.get("facebookid").isEmpty()
                        : !account.get("password").equals(q.optString("password"))))
                    return answer("1", "wrong company credential", null);
                return answer("0", "success", signedIn(signIn(account, q.optString("deviceid"))));
            case "registerUser":
                boolean facebook = q.optString("registrationtype").equals("facebook");
                if (account != null && !facebook)
                    return answer("1", "emailExist", null);
                if (account == null) {
                    // the device's user without an account becomes the account, with the rows it synced
                    account = user != null && user.get("email").isEmpty() && user.get("facebookid").isEmpty() ? user : newUser(cid);
                    String email = q.optString("email");
                    account.put("email", email);
                    account.put("password", q.optString("password"));
                    account.put("companyid", cid);
                    account.put("companygroupid", q.optString("groupid"));
                    account.put("editgroup", "1");
                    account.put("username", email.substring(0, Math.max(0, email.indexOf('@'))));
                    account.put("membershipnumber", String.format("%s-%06d", cid, Long.parseLong(account.get("userid"))));
                }
                if (facebook)
                    account.put("facebookid", q.optString("facebookid"));
                return answer("0", "success", signedIn(signIn(account, q.optString("deviceid"))));
            case "forgotPwd":
                if (account == null || !account.get("companyid").equals(cid))
                    return answer("1", "wrong company account", null);
                add("mails", new HashMap<>(Map.of("email", account.get("email"), "userid", account.get("userid"))));
                return answer("0", "check your mailbox", null);
            case "updatePwd":
                if (user == null || user.get("email").isEmpty())
                    return answer("1", "accountError", null);
                if (!user.get("password").equals(q.optString("password")))
                    return answer("1", "updatePwd wrong old pwd", null);
                user.put("password", q.optString("newpassword"));
                user.put("updatedon", now());
                return answer("0", "Password successfully updated", null);
            case "refreshUserData":
                // logout: the session ends
                if (user != null)
                    user.put("sessiontoken", "");
                return answer("0", "success", null);
            case "registerPushDevice":
                add("pushdevices", strings(q));
                return answer("0", "success", null);
        }
        return null;
    }

    /** POST adds each record, PATCH updates the row with the record's id; null for an unknown id (a reminder log's is left out) or method. */
    private static JSONObject table(String method, String name, JSONObject q) throws JSONException {
        String key = KEYS.get(name);
        JSONArray records = q.getJSONArray("resource"), out = new JSONArray();
        String[] fields = q.has("fields") ? q.getString("fields").split(",") : new String[] {key};
        for (int i = 0; i < records.length(); i++) {
            Map<String, String> record = strings(records.getJSONObject(i)), row;
            if (method.equals("POST")) {
                row = new HashMap<>(name.equals("salesmetrics") ? Map.of("groupid", "0") : Map.of());
                row.putAll(record);
                add(name, row);
            } else if (method.equals("PATCH") && (row = find(name, key, record.get(key))) != null) {
                row.putAll(record);
                row.put("updatedon", now());
            } else if (method.equals("PATCH") && name.equals("reminderlog")) {
                continue;
            } else {
                return null;
            }
            JSONObject answered = new JSONObject();
            for (String field : fields) answered.put(field, row.get(field));
            out.put(answered);
        }
        return new JSONObject().put("resource", out);
    }

    /** fetchData's result: the user, and the user's rows (and company's groups) changed since then. */
    private static JSONObject fetch(Map<String, String> user, String since) throws JSONException {
        JSONObject result = new JSONObject().put("userInformation", new JSONObject(user));
        for (String[] list : FETCHED) result.put(list[0], changed(list[1], "userid", user.get("userid"), since));
        return result.put("companyGroups", changed("companygroups", "companyid", user.get("companyid"), since));
    }

    private static JSONArray changed(String table, String field, String value, String since) {
        JSONArray rows = new JSONArray();
        for (Map<String, String> row : table(table))
            if (value.equals(row.get(field)) && row.get("updatedon").compareTo(since) >= 0)
                rows.put(new JSONObject(row));
        return rows;
    }

    /** fetchData's timestamp as a GMT datetime that compares as text: "1-1-1990" on the first fetch. */
    private static String since(String timestamp) {
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "d-M-yyyy"}) {
            try {
                return gmt().format(gmt(pattern).parse(timestamp));
            } catch (ParseException e) {
                // the other format
            }
        }
        return "";
    }

    /** A user without an account, of company cid. */
    private static Map<String, String> newUser(String cid) {
        Map<String, String> user = new HashMap<>();
        for (String column : "did,deviceid,companygroupid,sessiontoken,sessionexpiry,email,password,facebookid,salesfrequency,moodfrequency,username,membershipnumber".split(","))
            user.put(column, "");
        user.put("companyid", cid);
        user.put("isactive", "1");
        user.put("editgroup", "0");
        return add("users", user);
    }

    /** The user on this device, with a new session. */
    private static Map<String, String> signIn(Map<String, String> user, String deviceid) {
        Map<String, String> device = find("devices", "deviceid", deviceid);
        if (device == null)
            device = add("devices", new HashMap<>(Map.of("deviceid", deviceid)));
        device.put("userid", user.get("userid"));
        user.put("did", device.get("did"));
        user.put("deviceid", deviceid);
        return newSession(user);
    }

    private static Map<String, String> newSession(Map<String, String> user) {
        user.put("sessiontoken", UUID.randomUUID().toString());
        user.put("sessionexpiry", gmt().format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        user.put("updatedon", now());
        return user;
    }

    /** userLogin's and registerUser's result: the user, with isactive as "true" or "false". */
    private static JSONObject signedIn(Map<String, String> user) throws JSONException {
        return new JSONObject(user).put("isactive", String.valueOf(user.get("isactive").equals("1")));
    }

    private static JSONObject answer(String isError, String message, JSONObject result) throws JSONException {
        return new JSONObject().put("is_error", isError).put("message", message).putOpt("result", result);
    }

    private static List<Map<String, String>> table(String name) {
        return db.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /** The first row whose field has this value (case-blind, for e-mail addresses), or null. */
    private static Map<String, String> find(String table, String field, String value) {
        for (Map<String, String> row : table(table))
            if (!value.isEmpty() && value.equalsIgnoreCase(row.get(field)))
                return row;
        return null;
    }

    /** Adds the row under the next id of its table. */
    private static Map<String, String> add(String table, Map<String, String> row) {
        List<Map<String, String>> rows = table(table);
        row.put(KEYS.get(table), String.valueOf(rows.size() + 1));
        row.putIfAbsent("addedon", now());
        row.put("updatedon", now());
        rows.add(row);
        return row;
    }

    /** A JSON object's values as text. */
    private static Map<String, String> strings(JSONObject json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        for (String name : (Iterable<String>) json::keys) map.put(name, json.getString(name));
        return map;
    }

    private static String now() {
        return gmt().format(new Date());
    }

    private static SimpleDateFormat gmt() {
        return gmt("yyyy-MM-dd HH:mm:ss");
    }

    private static SimpleDateFormat gmt(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
}
