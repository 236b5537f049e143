// Stand-in for the app's REST server, used only for local runs and tests. Not production code.
// HTTP plumbing and routing for the endpoints of us.zalravan.services.ZalravanApiService;
// the state and logic live in StubStore. Binds to 127.0.0.1 only.
package us.zalravan.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zalravan.stubs.server.StubStore.AppError;
import us.zalravan.stubs.server.StubStore.User;

public class StubServer {
    static final String PREFIX = "/api/v4/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final StubStore store;
    /** "METHOD path body" of each request, oldest first, for tests to check what reached the server. */
    private final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private int port = -1;

    /** Reads the tiles / blocks / questions from the given content file (stubs/content.json). */
    public StubServer(Path contentFile) {
        try {
            store = new StubStore(GSON.fromJson(new String(Files.readAllBytes(contentFile), StandardCharsets.UTF_8), JsonObject.class));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + contentFile, e);
        }
    }

    /** Starts listening on 127.0.0.1:port (0 = any free port) and returns the port actually bound. */
    public synchronized int start(int port) {
        if (http != null) throw new IllegalStateException("already started");
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
        return this.port;
    }

    /** The app's base URL for this server, e.g. http://127.0.0.1:8080/api/v4/ */
    public String baseUrl() { return "http://127.0.0.1:" + port + PREFIX; }

    public List<String> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    public synchronized void stop() {
        if (http != null) { http.stop(0); http = null; }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path content = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "content.json");
        StubServer s = new StubServer(content);
        s.start(port);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- plumbing
    /** One request: method, path below /api/v4/, captured path arguments, query, body and token. */
    static final class Req {
        final String method, path, token, rawBody;
        final String[] seg;
        final Map<String, String> query;
        final List<String> args = new ArrayList<>();
        Req(String method, String path, Map<String, String> query, String body, String token) {
            this.method = method; this.path = path; this.query = query; this.rawBody = body; this.token = token;
            this.seg = path.split("/", -1);
        }
        /** True if method matches and the path matches the pattern, where "*" matches one segment (captured in args). */
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/", -1);
            if (!method.equals(m) || p.length != seg.length) return false;
            args.clear();
            for (int n = 0; n < p.length; n++) {
                if (p[n].equals("*")) { if (seg[n].isEmpty()) return false; args.add(seg[n]); }
                else if (!p[n].equals(seg[n])) return false;
            }
            return true;
        }
        String arg(int n) { return args.get(n); }
        JsonObject body() {
            if (rawBody.trim().isEmpty()) return new JsonObject();
            try {
                JsonElement e = GSON.fromJson(rawBody, JsonElement.class);
                if (e != null && e.isJsonObject()) return e.getAsJsonObject();
            } catch (JsonParseException ignored) { }
            throw StubStore.bad("The request body must be a JSON object");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null || !path.startsWith(PREFIX)) { send(ex, 404, "application/json", notFoundJson()); return; }
            String rel = path.substring(PREFIX.length());
            if (rel.endsWith("/")) rel = rel.substring(0, rel.length() - 1);
            String body;
            try (InputStream in = ex.getRequestBody()) { body = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            Req r = new Req(ex.getRequestMethod().toUpperCase(), rel, parseQuery(ex.getRequestURI().getRawQuery()), body,
                    ex.getRequestHeaders().getFirst("token"));
            requests.add(r.method + " " + rel + (body.isEmpty() ? "" : " " + body));
            if (r.is("GET", "privacy_policy")) { send(ex, 200, "text/html; charset=utf-8", PRIVACY_HTML); return; }
            JsonObject result;
            try {
                synchronized (store) { result = route(r); }
            } catch (AppError e) {
                result = StubStore.obj("error", StubStore.obj("code", e.code, "message", e.getMessage(), "reason", e.reason));
            }
            if (result == null) send(ex, 404, "application/json", notFoundJson());
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", "{\"error\":{\"code\":500,\"message\":\"Internal stub error\",\"reason\":\"internal\"}}");
        }
    }

    private static String notFoundJson() { return "{\"error\":{\"code\":404,\"message\":\"Not found\",\"reason\":\"not_found\"}}"; }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---------------------------------------------------------------- routing (all paths relative to /api/v4/)
    private JsonObject route(Req r) {
        StubStore s = store;
        // no token needed
        if (r.is("POST", "auth/login")) return s.login(r.body());
        if (r.is("POST", "auth/new")) return s.register(r.body());
        if (r.is("GET", "auth/username/*")) return s.usernameAvailable(r.arg(0));
        if (r.is("GET", "auth/security_questions/*")) return s.securityQuestions(r.arg(0));
        if (r.is("POST", "auth/security_questions")) return s.answerSecurityQuestion(r.body());
        if (r.is("POST", "auth/security_questions/*")) return s.resetPassword(r.arg(0), r.body());
        // account
        if (r.is("GET", "auth/me")) return s.userInfo(me(r));
        if (r.is("DELETE", "auth/me")) return s.deleteAccount(me(r), parseQuery(r.rawBody).get("password"));
        if (r.is("GET", "auth/me/personalize")) return s.personalData(me(r));
        if (r.is("POST", "auth/me/personalize")) return s.personalize(me(r), r.body());
        if (r.is("POST", "auth/me/privacy")) return s.privacy(me(r));
        if (r.is("PUT", "auth/me/security_questions")) return s.createSecurityQuestion(me(r), r.body());
        if (r.is("POST", "auth/me/update_question")) return s.updateSecurityQuestion(me(r), r.body());
        if (r.is("PUT", "auth/me/password")) return s.changePassword(me(r), r.body());
        if (r.is("POST", "auth/me/feedback")) return s.feedback(me(r), r.body());
        if (r.is("POST", "auth/me/delete-content")) return s.deleteContent(me(r), r.body());
        if (r.is("DELETE", "auth/me/delete-wildcards")) return s.deleteWildcards(me(r));
        if (r.is("PUT", "auth/me/partner_name")) return s.setPartnerName(me(r), r.body());
        // pairing
        if (r.is("POST", "invite")) return s.invite(me(r), r.body());
        if (r.is("GET", "invite/pending")) return s.pendingInvites(me(r));
        if (r.is("POST", "invite/response")) return s.respondToInvite(me(r), r.body());
        if (r.is("DELETE", "invite/*")) return s.cancelInvite(me(r), r.arg(0));
        if (r.is("GET", "couple")) return s.coupleInfo(me(r));
        if (r.is("DELETE", "couple")) return s.removeCouple(me(r), "true".equalsIgnoreCase(r.query.get("delete_content")));
        // tiles and blocks
        if (r.is("GET", "tile/all") || r.is("GET", "tile/daily/refresh")) return s.tiles(me(r));
        if (r.method.equals("GET") && s.tileByUrl(r.path) != null) return s.blocksOf(me(r), s.tileByUrl(r.path));
        if (r.is("GET", "tile/blocks/*")) return s.blocksById(me(r), r.arg(0));
        // questions and answers
        if (r.is("GET", "question/ads/block/key/*")) return s.questionBlock(me(r), r.arg(0), true);
        if (r.is("GET", "question/block/key/*")) return s.questionBlock(me(r), r.arg(0), false);
        if (r.is("PUT", "question/ads/viewed/*")) return s.adsViewed(me(r), r.arg(0));
        if (r.is("POST", "answer")) return s.answer(me(r), r.body());
        if (r.is("POST", "question/block/notification/complete")) return s.notifyBlockComplete(me(r), r.body());
        if (r.is("POST", "question/block/share/*")) return s.shareBlock(me(r), r.arg(0));
        if (r.is("POST", "question/wildcard")) return s.submitWildcard(me(r), r.body());
        // matches
        if (r.is("GET", "match/all")) return s.allMatches(me(r));
        if (r.is("GET", "match/question/*")) return s.match(me(r), r.arg(0));
        for (String flag : new String[]{"wink", "complete", "archive", "favorite"}) {
            if (r.is("POST", "question/" + flag)) { User u = me(r); return s.setFlag(u, s.matchKey(u, r.body()), flag, true); }
            if (r.is("DELETE", "question/" + flag + "/*")) { User u = me(r); return s.setFlag(u, s.requireMatch(u, "q" + r.arg(0).trim()), flag, false); }
            if (r.is("DELETE", "question/wildcard/" + flag + "/*")) { User u = me(r); return s.setFlag(u, s.requireMatch(u, "w" + r.arg(0).trim()), flag, false); }
        }
        // notifications and receipts
        if (r.is("GET", "notifications/main")) return s.notifications(me(r));
        if (r.is("POST", "notification/device")) return s.registerDevice(me(r), r.body());
        if (r.is("DELETE", "notification/device/*")) return s.unregisterDevice(me(r), r.arg(0));
        if (r.is("POST", "receipts/android")) return s.receipts(me(r), r.body());
        return null;
    }

    private User me(Req r) { return store.me(r.token); }

    private static final String PRIVACY_HTML = "<html><body>"
            + "<h1>Privacy Policy</h1>"
            + "<p>This is the privacy policy served by the local stand-in server. It is used only for local runs and tests.</p>"
            + "<p><b>What we store:</b> your username, your answers to question packs, your wildcards and your partner pairing.</p>"
            + "<p><b>What we share:</b> only the questions that both you and your partner answered yes or maybe are shown to both of you.</p>"
            + "<p>You can delete your answers, your wildcards or your whole account at any time from the settings.</p>"
            + "</body></html>";
}
