/*
 * BackendServer: a small in-memory stand-in for the Super Mango app's PHP web service
 * (WebService/serviceCase.php), which cannot be had. It serves the tests and the local start
 * command. It knows no payment and no E-PIN until a test registers one (registerPayment,
 * registerEpin). It sends no SMS and no push, as there is no phone network here; it only records
 * them (sentSms, sentPushes).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {

    private static final String PATH = "/WebService/serviceCase.php";
    private static final String[] COUNTRIES = {
            "United States", "Indonesia", "India", "Philippines", "Malaysia", "Singapore", "Thailand",
            "Vietnam", "United Kingdom", "Canada", "Australia", "Germany", "Brazil", "Nigeria", "Pakistan"};
    private static final String[] CALL_KEYS = {
            "ud_id", "opponent_name", "opponent_name1", "opponent_name2", "opponent_name3", "opponent_name4",
            "opponent_name5", "incoming_call_type", "outgoing_call_type", "call_duration"};
    private static final BigDecimal COMMISSION = new BigDecimal("1.00");
    private static final String COMMISSION_TYPE = "Referral Commission";

    /** One ledger line of a member: a credit, or a release request (status "pending"/"accepted"). */
    private record Entry(int id, boolean credit, BigDecimal amount, String date, String status) {}

    private static final class Member {
        final String id, refCode, referrerId, refBy;
        final Map<String, String> fields;
        boolean subscribed;
        Map<String, String> bank;
        final List<Entry> ledger = new ArrayList<>();
        final List<Map<String, Object>> invites = new ArrayList<>();
        final List<Map<String, String>> calls = new ArrayList<>();

        Member(String id, Member referrer, Map<String, String> fields) {
            this.id = id;
            this.refCode = "SM" + (1000 + Integer.parseInt(id));
            this.referrerId = referrer == null ? null : referrer.id;
            this.refBy = referrer == null ? "" : referrer.refCode;
            this.fields = fields;
        }

        String username() { return fields.getOrDefault("username", ""); }
    }

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Set<String> payments = new HashSet<>();
    private final Set<String> epins = new HashSet<>();
    private final List<Map<String, String>> pushes = new ArrayList<>();
    private final List<Map<String, String>> sms = new ArrayList<>();
    private int nextMemberId = 1, nextEntryId = 1, nextInviteId = 1;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PATH, this::handle);
    }

    /** Binds 127.0.0.1 (port 0 = any free port), starts serving and returns the server. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts on the port given as first argument (default 8080) and prints the base URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH + "?";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void reset() {
        members.clear();
        payments.clear();
        epins.clear();
        pushes.clear();
        sms.clear();
        nextMemberId = nextEntryId = nextInviteId = 1;
    }

    // ---- test hooks ----

    public synchronized void registerPayment(String transactionId) { payments.add(transactionId); }

    public synchronized void registerEpin(String epin) { epins.add(epin); }

    public synchronized List<Map<String, String>> sentPushes() { return copy(pushes); }

    public synchronized List<Map<String, String>> sentSms() { return copy(sms); }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = new LinkedHashMap<>();
        String json;
        try {
            parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), f);
            parseForm(ex.getRequestURI().getRawQuery(), f); // the query string wins over the body
            String action = f.remove("action");
            synchronized (this) { // replies may hold live state, so serialize under the lock
                json = gson.toJson(dispatch(action == null ? "" : action, f));
            }
        } catch (IllegalArgumentException e) {
            json = gson.toJson(fail("Malformed request."));
        }
        byte[] body = json.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    private synchronized Map<String, Object> dispatch(String action, Map<String, String> f) {
        return switch (action) {
            case "getCountry" -> getCountry();
            case "signUp" -> signUp(f);
            case "signIn" -> signIn(f);
            case "forgetPass" -> byName(get(f, "username")) == null ? fail("Username does not exist.")
                    : ok("msg", "Password reset instructions have been sent to your registered email.");
            case "subscriptionEpin" -> subscribe(f, true);
            case "subscription" -> subscribe(f, false);
            case "renewProduct" -> renew(f);
            case "listCommision" -> listCommission(f);
            case "getWallet" -> getWallet(f);
            case "releaseRequest" -> releaseRequest(f);
            case "walletLog" -> walletLog(f);
            case "walletLogHistory" -> walletLogHistory(f);
            case "getRefCode" -> member(f) == null ? fail("Unknown user.") : ok("ref_code", member(f).refCode);
            case "addBank" -> addBank(f);
            case "bankDetails" -> bankDetails(f);
            case "smsRequest" -> smsRequest(f);
            case "listInviteUser" -> ok("user_list", member(f) == null ? List.of() : member(f).invites);
            case "treeNode" -> treeNode(f);
            case "pushNotification" -> {
                pushes.add(new LinkedHashMap<>(f));
                yield ok("msg", "Push for " + get(f, "opponentID") + " recorded; no push service here.");
            }
            case "savecall" -> saveCall(f);
            case "call_log" -> ok("call_log", member(f) == null ? List.of() : member(f).calls);
            default -> fail("Unknown action.");
        };
    }

    // ---- actions ----

    private Map<String, Object> getCountry() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < COUNTRIES.length; i++) list.add(obj("id", String.valueOf(i + 1), "name", COUNTRIES[i]));
        return ok("country_list", list);
    }

    private Map<String, Object> signUp(Map<String, String> f) {
        if (byName(get(f, "username")) != null) return fail("Username already exist.");
        Member referrer = members.values().stream()
                .filter(m -> m.refCode.equals(get(f, "ref_code"))).findFirst().orElse(null);
        Member m = new Member(String.valueOf(nextMemberId++), referrer, new LinkedHashMap<>(f));
        members.put(m.id, m);
        return ok("msg", "You have successfully registered on Super Mango. Please log in to continue.",
                "ud_id", m.id, "ud_username", m.username(), "ref_by", m.refBy);
    }

    private Map<String, Object> signIn(Map<String, String> f) {
        Member m = byName(get(f, "username"));
        if (m == null || !m.fields.getOrDefault("password", "").equals(get(f, "password")))
            return fail("Invalid username or password.");
        for (String k : new String[]{"firebase_id", "device_id", "device_type"})
            if (f.containsKey(k)) m.fields.put(k, f.get(k));
        return ok("msg", "Sign In Successfully.", "ud_id", m.id, "ud_username", m.username(), "ud_ref_by", m.refBy);
    }

    private Map<String, Object> subscribe(Map<String, String> f, boolean epin) {
        Member m = member(f);
        if (m == null) return fail("Unknown user.");
        if (epin ? !epins.remove(get(f, "epin")) : !payments.remove(get(f, "transaction_id")))
            return fail(epin ? "Invalid EPIN." : "Transaction Failed.");
        m.subscribed = true;
        Member referrer = m.referrerId == null ? null : members.get(m.referrerId);
        if (referrer != null) referrer.ledger.add(new Entry(nextEntryId++, true, COMMISSION, today(), ""));
        return ok("msg", epin ? "Subscription activated." : "Transaction Complete.");
    }

    private Map<String, Object> renew(Map<String, String> f) {
        if (member(f) == null) return fail("Unknown user.");
        if (!payments.remove(get(f, "transaction_id"))) return fail("Transaction Failed.");
        return ok("msg", "Package renewed.");
    }

    private Map<String, Object> listCommission(Map<String, String> f) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Entry e : ledger(f))
            if (e.credit()) list.add(obj("id", String.valueOf(e.id()), "commission_type", COMMISSION_TYPE,
                    "commission_amount", money(e.amount())));
        return ok("commission_list", list);
    }

    private Map<String, Object> getWallet(Map<String, String> f) {
        Member m = member(f);
        if (m == null) return fail("Unknown user.");
        return ok("wallet_balance", money(balance(m)), "total_amount", money(sum(m, true)),
                "collected_amount", money(sum(m, false)), "ud_id", m.id, "ud_ref_by", m.refBy);
    }

    private Map<String, Object> releaseRequest(Map<String, String> f) {
        Member m = member(f);
        if (m == null) return fail("Unknown user.");
        BigDecimal amount;
        try {
            amount = new BigDecimal(get(f, "amount").trim());
        } catch (NumberFormatException e) {
            return fail("Invalid amount.");
        }
        if (amount.signum() <= 0) return fail("Invalid amount.");
        if (amount.compareTo(balance(m)) > 0) return fail("Requested amount exceeds your wallet balance.");
        m.ledger.add(new Entry(nextEntryId++, false, amount, today(), "pending"));
        return ok("msg", "Release request recorded.");
    }

    private Map<String, Object> walletLog(Map<String, String> f) {
        int pending = 0, accepted = 0;
        for (Entry e : ledger(f)) {
            if ("pending".equals(e.status())) pending++;
            if ("accepted".equals(e.status())) accepted++;
        }
        return ok("req_pending_count", pending, "req_accepted_count", accepted);
    }

    private Map<String, Object> walletLogHistory(Map<String, String> f) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Entry e : ledger(f))
            list.add(e.credit()
                    ? obj("amount", money(e.amount()), "type", COMMISSION_TYPE, "release_date", e.date(), "request_date", "")
                    : obj("amount", money(e.amount()), "type", "Release request (" + e.status() + ")",
                          "release_date", "", "request_date", e.date()));
        return ok("wallet_log", list);
    }

    private Map<String, Object> addBank(Map<String, String> f) {
        Member m = member(f);
        if (m == null) return fail("Unknown user.");
        m.bank = new LinkedHashMap<>();
        for (String k : new String[]{"account_no", "routing_no", "bank_account_type", "name"}) m.bank.put(k, get(f, k));
        return ok("msg", "Bank details saved.");
    }

    private Map<String, Object> bankDetails(Map<String, String> f) {
        Member m = member(f);
        if (m == null) return fail("Unknown user.");
        return m.bank == null ? fail("No bank details saved.") : ok("bank_details", m.bank);
    }

    private Map<String, Object> smsRequest(Map<String, String> f) {
        Member m = member(f);
        if (m == null) return fail("Unknown user.");
        sms.add(new LinkedHashMap<>(f));
        m.invites.add(obj("id", nextInviteId++, "name", get(f, "name"), "contact", get(f, "mobile"), "email", "", "photo", ""));
        return ok("msg", "Invitation to " + get(f, "mobile") + " recorded; no SMS is sent from this stand-in.");
    }

    private Map<String, Object> treeNode(Map<String, String> f) {
        String id = get(f, "ud_id");
        List<Map<String, Object>> children = new ArrayList<>();
        for (Member m : members.values())
            if (id.equals(m.referrerId)) children.add(obj("ud_id", m.id, "username", m.username()));
        int parent;
        try {
            parent = Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            parent = 0;
        }
        return ok("parent_id", parent, "child", children);
    }

    private Map<String, Object> saveCall(Map<String, String> f) {
        Member m = member(f);
        if (m == null) return fail("Unknown user.");
        Map<String, String> call = new LinkedHashMap<>();
        for (String k : CALL_KEYS) call.put(k, get(f, k));
        call.put("call_date", today());
        m.calls.add(call);
        return ok("msg", "Call log saved.");
    }

    // ---- helpers ----

    private Member member(Map<String, String> f) { return members.get(get(f, "ud_id")); }

    private Member byName(String username) {
        return members.values().stream().filter(m -> m.username().equals(username)).findFirst().orElse(null);
    }

    private List<Entry> ledger(Map<String, String> f) {
        Member m = member(f);
        return m == null ? List.of() : m.ledger;
    }

    /** Credits less every requested amount, whatever the request's status. */
    private static BigDecimal balance(Member m) {
        return sum(m, true).subtract(sum(m, false));
    }

    /** All that the member was credited (true), or all that the member asked to release (false). */
    private static BigDecimal sum(Member m, boolean credits) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Entry e : m.ledger) if (e.credit() == credits) sum = sum.add(e.amount());
        return sum;
    }

    private static String get(Map<String, String> f, String key) { return f.getOrDefault(key, ""); }

    private static String money(BigDecimal amount) { return String.format(Locale.US, "%.2f", amount); }

    private static String today() { return LocalDate.now().toString(); }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("success", 1);
        m.putAll(obj(kv));
        return m;
    }

    private static Map<String, Object> fail(String msg) { return obj("success", 0, "msg", msg); }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }
}
