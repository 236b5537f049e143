// Stand-in for the app's REST server, used only for local runs and tests. Not production code.
// This file holds the in-memory state and the logic behind every endpoint; StubServer does HTTP.
package us.zalravan.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.LongSupplier;

final class StubStore {

    /** An application error: sent as HTTP 200 {"error":{"code","message","reason"}}. */
    static final class AppError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String reason;
        AppError(int code, String reason, String message) { super(message); this.code = code; this.reason = reason; }
    }
    static final int NO_COUPLE = 120;
    static AppError bad(String msg) { return new AppError(400, "bad_request", msg); }
    static AppError unauthorized(String msg) { return new AppError(401, "unauthorized", msg); }
    static AppError forbidden(String msg) { return new AppError(403, "forbidden", msg); }
    static AppError notFound(String msg) { return new AppError(404, "not_found", msg); }
    static AppError conflict(String msg) { return new AppError(409, "conflict", msg); }
    static AppError noCouple() { return new AppError(NO_COUPLE, "no_couple", "You are not paired with a partner"); }

    static final long DAY = 24L * 3600 * 1000, WEEK = 7 * DAY;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    static String iso(long millis) { return ISO.format(Instant.ofEpochMilli(millis)); }

    // ---------------------------------------------------------------- content (read from content.json)
    static final class TileDef {
        int id; String key, name, url, type, bgColor, introTitle, introMessage;
        final List<BlockDef> blocks = new ArrayList<>();
        final List<TileDef> stores = new ArrayList<>();
    }
    static final class BlockDef {
        String key, name, productKey, purchaseDescription, bgColor, availabilityDate;
        int type, order, adCount; boolean available, shareable;
        final List<QDef> questions = new ArrayList<>();
        boolean paid() { return type == 1 && productKey != null; }
    }
    static final class QDef { int id; String shortDescription, body; BlockDef block; }

    final List<TileDef> topTiles = new ArrayList<>();
    final Map<Integer, TileDef> tilesById = new HashMap<>();
    final Map<String, TileDef> tilesByUrl = new HashMap<>();
    final Map<String, BlockDef> blocks = new LinkedHashMap<>();
    final Map<Integer, QDef> questions = new TreeMap<>();

    // ---------------------------------------------------------------- state
    static final class User {
        int id; String username, password, apiKey, identifier, partnerName = "";
        boolean personalized, privacy, wasUnpaired;
        JsonObject personal;
        Integer secId; String secQuestion, secAnswer, resetToken;
        Couple couple;
        final Map<Integer, String> answers = new HashMap<>();
        final Map<Integer, Long> answeredAt = new HashMap<>();
        final Set<String> adsViewed = new HashSet<>(), flaggedBlocks = new LinkedHashSet<>(), sharedWithMe = new HashSet<>();
        final Set<String> products = new HashSet<>(), favQ = new LinkedHashSet<>(), favW = new LinkedHashSet<>();
        final Map<String, String> devices = new LinkedHashMap<>();
        final List<JsonObject> receipts = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
    }
    static final class Invite { int id; User from, to; long created; String result = "pending"; }
    static final class Couple {
        int id; User u1, u2; long since;
        User other(User u) { return u == u1 ? u2 : u1; }
        String pairKey() { return Math.min(u1.id, u2.id) + "-" + Math.max(u1.id, u2.id); }
    }
    static final class Wildcard { int id; User from, to; String shortDescription, body; boolean community, notify; }
    /**
     * Per pair of users (kept across unpair/re-pair unless content is deleted): completion, archive, winks, seen.
     * A match listed during a visit stays new until the user's next sign-in, when it counts as seen.
     */
    static final class PairState {
        final Map<String, Long> completedAt = new HashMap<>();
        final Set<String> archived = new HashSet<>();
        final Map<String, Map<Integer, Long>> winks = new HashMap<>();
        final Map<Integer, Set<String>> seen = new HashMap<>(), listed = new HashMap<>();
        Set<String> seenBy(User u) { return seen.computeIfAbsent(u.id, k -> new HashSet<>()); }
    }

    final Map<String, User> usersByName = new HashMap<>(), usersByKey = new HashMap<>();
    final List<Invite> invites = new ArrayList<>();
    final Map<Integer, Wildcard> wildcards = new LinkedHashMap<>();
    final Map<String, PairState> pairs = new HashMap<>();
    int nextUserId = 1, nextInviteId = 1, nextCoupleId = 1, nextSecId = 1, nextWildcardId = 1001;
    LongSupplier clock = System::currentTimeMillis;

    StubStore(JsonObject content) {
        for (JsonElement t : arr(content, "tiles")) topTiles.add(readTile(t.getAsJsonObject()));
        if (topTiles.isEmpty()) throw new IllegalArgumentException("content.json has no tiles");
    }

    private TileDef readTile(JsonObject o) {
        TileDef t = new TileDef();
        t.id = o.has("id") ? o.get("id").getAsInt() : 0;
        t.key = s(o, "key"); t.name = s(o, "name"); t.url = s(o, "url"); t.type = s(o, "type");
        t.bgColor = s(o, "bg_color"); t.introTitle = s(o, "intro_title"); t.introMessage = s(o, "intro_message");
        if (t.id > 0 && tilesById.put(t.id, t) != null) throw new IllegalArgumentException("duplicate tile id " + t.id);
        if (t.url != null) tilesByUrl.put(t.url, t);
        for (JsonElement b : arr(o, "blocks")) t.blocks.add(readBlock(b.getAsJsonObject()));
        for (JsonElement st : arr(o, "stores")) t.stores.add(readTile(st.getAsJsonObject()));
        return t;
    }

    private BlockDef readBlock(JsonObject o) {
        BlockDef b = new BlockDef();
        b.key = s(o, "key"); b.name = s(o, "display_name"); b.productKey = s(o, "android_product_key");
        b.purchaseDescription = s(o, "purchase_description"); b.bgColor = s(o, "bg_color");
        b.availabilityDate = s(o, "availability_date");
        b.type = i(o, "block_type", 0); b.order = i(o, "order", 0); b.adCount = i(o, "ad_count", 0);
        b.available = !o.has("available") || o.get("available").getAsBoolean();
        b.shareable = o.has("shareable") && o.get("shareable").getAsBoolean();
        if (blocks.put(b.key, b) != null) throw new IllegalArgumentException("duplicate block key " + b.key);
        for (JsonElement e : arr(o, "questions")) {
            JsonObject qo = e.getAsJsonObject();
            QDef q = new QDef();
            q.id = qo.get("id").getAsInt(); q.shortDescription = s(qo, "short_description"); q.body = s(qo, "body"); q.block = b;
            if (questions.put(q.id, q) != null) throw new IllegalArgumentException("duplicate question id " + q.id);
            b.questions.add(q);
        }
        return b;
    }

    // ---------------------------------------------------------------- JSON helpers
    static JsonArray arr(JsonObject o, String k) { return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray(); }
    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    static String str(JsonObject o, String k) { String v = s(o, k); return v == null ? "" : v.trim(); }
    static int i(JsonObject o, String k, int def) {
        try { String v = s(o, k); return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim()); }
        catch (NumberFormatException e) { throw bad("'" + k + "' must be a number"); }
    }
    static boolean b(JsonObject o, String k) { String v = s(o, k); return v != null && (v.equals("true") || v.equals("1")); }

    /** Builds a JsonObject from key/value pairs; values may be String, Number, Boolean, JsonElement, Collection or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], json(kv[n + 1]));
        return o;
    }
    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object x : (Collection<?>) v) a.add(json(x)); return a; }
        throw new IllegalArgumentException("not JSON: " + v);
    }
    static JsonObject ok() { return new JsonObject(); }

    long now() { return clock.getAsLong(); }
    static String norm(String username) { return username == null ? "" : username.trim().toLowerCase(Locale.ROOT); }

    // ---------------------------------------------------------------- accounts
    User me(String token) {
        User u = token == null ? null : usersByKey.get(token);
        if (u == null) throw unauthorized("You are not logged in (missing or unknown API token)");
        return u;
    }
    User userNamed(String username) {
        User u = usersByName.get(norm(username));
        if (u == null) throw notFound("No user named '" + norm(username) + "'");
        return u;
    }

    JsonObject register(JsonObject req) {
        String name = norm(s(req, "username")), pw = s(req, "password");
        if (name.isEmpty() || pw == null || pw.isEmpty()) throw bad("Username and password are required");
        if (!validName(name)) throw bad("Username may not contain spaces or / ? # % \\");
        if (usersByName.containsKey(name)) throw conflict("The username '" + name + "' is already taken");
        User u = new User();
        u.id = nextUserId++; u.username = name; u.password = pw;
        u.apiKey = UUID.randomUUID().toString().replace("-", ""); u.identifier = UUID.randomUUID().toString();
        usersByName.put(name, u); usersByKey.put(u.apiKey, u);
        return obj("api_key", u.apiKey);
    }

    JsonObject login(JsonObject req) {
        User u = usersByName.get(norm(s(req, "username")));
        if (u == null || !u.password.equals(s(req, "password"))) throw unauthorized("Invalid username or password");
        for (PairState ps : pairs.values()) if (ps.listed.containsKey(u.id)) ps.seenBy(u).addAll(ps.listed.remove(u.id));
        return obj("api_key", u.apiKey);
    }

    static boolean validName(String n) { return n.matches("[^\\s/?#%\\\\]+"); }
    JsonObject usernameAvailable(String name) {
        String n = norm(name);
        return obj("available", validName(n) && !usersByName.containsKey(n));
    }

    JsonObject userInfo(User u) {
        return obj("user", obj("id", "" + u.id, "is_personalized", u.personalized, "is_legacy", false,
                "partner_name", u.partnerName, "privacy_policy", u.privacy, "identifier", u.identifier));
    }

    private static final String[] PERSONAL_KEYS = {"age", "country", "state", "relationship_duration", "gender", "spiciness", "budget"};
    JsonObject personalData(User u) {
        if (u.personal != null) return u.personal.deepCopy();
        return obj("age", null, "country", null, "state", null, "relationship_duration", null, "gender", null, "spiciness", null, "budget", 0);
    }
    JsonObject personalize(User u, JsonObject req) {
        JsonObject p = personalData(u);
        for (String k : PERSONAL_KEYS) if (req.has(k)) p.add(k, req.get(k));
        u.personal = p; u.personalized = true;
        return personalData(u);
    }

    JsonObject privacy(User u) { u.privacy = true; return ok(); }

    JsonObject createSecurityQuestion(User u, JsonObject req) {
        String q = str(req, "question"), a = norm(s(req, "answer")), name = norm(s(req, "username"));
        if (q.isEmpty() || a.isEmpty()) throw bad("Both a question and an answer are required");
        if (!name.isEmpty() && !name.equals(u.username)) throw forbidden("You can only set your own security question");
        if (u.secId == null) u.secId = nextSecId++;
        u.secQuestion = q; u.secAnswer = a;
        return obj("questions", securityList(u));
    }

    JsonObject updateSecurityQuestion(User u, JsonObject req) {
        String q = str(req, "question"), a = norm(s(req, "question_answer"));
        if (u.secId == null) throw notFound("You have no security question yet");
        if (i(req, "question_id", -1) != u.secId) throw notFound("Unknown security question id");
        if (q.isEmpty() || a.isEmpty()) throw bad("Both a question and an answer are required");
        u.secQuestion = q; u.secAnswer = a;
        return obj("questions", securityList(u));
    }

    private List<JsonObject> securityList(User u) {
        return u.secId == null ? List.of() : List.of(obj("id", u.secId, "question", u.secQuestion));
    }
    JsonObject securityQuestions(String username) { return obj("questions", securityList(userNamed(username))); }

    JsonObject answerSecurityQuestion(JsonObject req) {
        User u = userNamed(s(req, "username"));
        if (u.secId == null) throw notFound("This account doesn't have a security question");
        if (i(req, "question_id", -1) != u.secId) throw notFound("Unknown security question id");
        if (!u.secAnswer.equals(norm(s(req, "question_answer")))) throw forbidden("Incorrect answer to the security question");
        u.resetToken = UUID.randomUUID().toString();
        return obj("token", u.resetToken);
    }

    JsonObject resetPassword(String username, JsonObject req) {
        User u = userNamed(username);
        String token = s(req, "token"), pw = s(req, "password");
        if (u.resetToken == null || !u.resetToken.equals(token)) throw forbidden("Invalid or expired password reset token");
        if (pw == null || pw.isEmpty()) throw bad("The new password must not be empty");
        u.password = pw; u.resetToken = null;
        return ok();
    }

    JsonObject changePassword(User u, JsonObject req) {
        if (!u.password.equals(s(req, "current_pw"))) throw forbidden("Your current password is incorrect");
        String pw = s(req, "new_pw");
        if (pw == null || pw.isEmpty()) throw bad("The new password must not be empty");
        u.password = pw;
        return ok();
    }

    JsonObject feedback(User u, JsonObject req) {
        String f = str(req, "feedback");
        if (f.isEmpty()) throw bad("Feedback must not be empty");
        u.feedback.add(f);
        return ok();
    }

    JsonObject deleteContent(User u, JsonObject req) {
        if (!u.password.equals(s(req, "password"))) throw forbidden("Incorrect password");
        boolean answers = b(req, "answers"), wilds = b(req, "wildcards");
        if (!answers && !wilds) throw bad("Say what to delete: answers and/or wildcards");
        if (answers) { u.answers.clear(); u.answeredAt.clear(); }
        if (wilds) deleteWildcardsOf(u);
        return ok();
    }

    JsonObject deleteWildcards(User u) { deleteWildcardsOf(u); return ok(); }

    private void deleteWildcardsOf(User u) {
        for (Iterator<Wildcard> it = wildcards.values().iterator(); it.hasNext(); ) {
            Wildcard w = it.next();
            if (w.from != u) continue;
            it.remove();
            String key = "w" + w.id;
            for (PairState ps : pairs.values()) {
                ps.completedAt.remove(key); ps.archived.remove(key); ps.winks.remove(key);
                for (Set<String> seen : ps.seen.values()) seen.remove(key);
            }
            for (User x : usersByName.values()) x.favW.remove("" + w.id);
        }
    }

    JsonObject deleteAccount(User u, String password) {
        if (password == null || !u.password.equals(password)) throw forbidden("Incorrect password");
        if (u.couple != null) breakCouple(u, true);
        invites.removeIf(inv -> inv.from == u || inv.to == u);
        deleteWildcardsOf(u);
        wildcards.values().removeIf(w -> w.to == u);
        pairs.keySet().removeIf(k -> Arrays.asList(k.split("-")).contains("" + u.id));
        usersByName.remove(u.username); usersByKey.remove(u.apiKey);
        return ok();
    }

    // ---------------------------------------------------------------- pairing
    static JsonObject userJson(User u) { return obj("id", "" + u.id, "username", u.username); }
    static JsonObject inviteJson(Invite i) {
        return obj("id", "" + i.id, "from_user", userJson(i.from), "to_user", userJson(i.to), "created_at", iso(i.created), "result", i.result);
    }

    JsonObject invite(User u, JsonObject req) {
        String name = norm(s(req, "username"));
        if (name.isEmpty()) throw bad("Enter your partner's username");
        User to = usersByName.get(name);
        if (to == null) throw notFound("No user named '" + name + "'");
        if (to == u) throw bad("You can't invite yourself");
        if (u.couple != null) throw conflict("You are already paired with a partner");
        if (to.couple != null) throw conflict("'" + name + "' is already paired with someone else");
        for (Invite i : invites) {
            if (!i.result.equals("pending")) continue;
            if (i.from == u && i.to == to) throw conflict("You have already invited '" + name + "'");
            if (i.from == to && i.to == u) throw conflict("'" + name + "' has already invited you; accept that invite instead");
        }
        Invite i = new Invite();
        i.id = nextInviteId++; i.from = u; i.to = to; i.created = now();
        invites.add(i);
        return obj("invite", inviteJson(i));
    }

    JsonObject pendingInvites(User u) {
        List<JsonObject> received = new ArrayList<>(), sent = new ArrayList<>();
        for (Invite i : invites) {
            if (!i.result.equals("pending")) continue;
            if (i.to == u) received.add(inviteJson(i));
            if (i.from == u) sent.add(inviteJson(i));
        }
        return obj("invites", obj("received", received, "sent", sent), "total_pending_invites", received.size() + sent.size());
    }

    private Invite findInvite(String id) {
        for (Invite i : invites) if (("" + i.id).equals(id == null ? null : id.trim())) return i;
        throw notFound("No such invite");
    }

    JsonObject cancelInvite(User u, String id) {
        Invite i = findInvite(id);
        if (i.from != u) throw forbidden("You can only cancel invites you sent");
        if (!i.result.equals("pending")) throw conflict("This invite is no longer pending");
        i.result = "cancelled";
        return obj("invite", inviteJson(i));
    }

    JsonObject respondToInvite(User u, JsonObject req) {
        Invite i = findInvite(s(req, "invite_id"));
        String resp = str(req, "response");
        if (i.to != u) throw forbidden("Only the invited user can respond to this invite");
        if (!i.result.equals("pending")) throw conflict("This invite is no longer pending");
        if (resp.equals("decline")) { i.result = "declined"; return obj("invite", inviteJson(i)); }
        if (!resp.equals("accept")) throw bad("Response must be 'accept' or 'decline'");
        if (u.couple != null || i.from.couple != null) throw conflict("One of you is already paired");
        Couple c = new Couple();
        c.id = nextCoupleId++; c.u1 = i.from; c.u2 = u; c.since = now();
        i.from.couple = c; u.couple = c;
        i.from.partnerName = ""; u.partnerName = "";
        i.result = "accepted";
        for (Invite o : invites)
            if (o != i && o.result.equals("pending") && (o.from == u || o.to == u || o.from == i.from || o.to == i.from)) o.result = "cancelled";
        pairs.computeIfAbsent(c.pairKey(), k -> new PairState());
        return obj("invite", inviteJson(i));
    }

    Couple couple(User u) { if (u.couple == null) throw noCouple(); return u.couple; }

    JsonObject coupleInfo(User u) {
        Couple c = couple(u);
        return obj("couple", obj("id", "" + c.id, "user_1", userJson(c.u1), "user_2", userJson(c.u2), "coupled_since", iso(c.since)));
    }

    JsonObject setPartnerName(User u, JsonObject req) {
        u.partnerName = str(req, "partner_name");
        return obj("user", obj("partner_name", u.partnerName));
    }

    JsonObject removeCouple(User u, boolean deleteContent) {
        couple(u);
        breakCouple(u, deleteContent);
        return ok();
    }

    private void breakCouple(User u, boolean deleteContent) {
        Couple c = u.couple;
        User p = c.other(u);
        if (deleteContent) {
            pairs.remove(c.pairKey());
            wildcards.values().removeIf(w -> (w.from == u && w.to == p) || (w.from == p && w.to == u));
            u.answers.clear(); u.answeredAt.clear();
        }
        u.couple = null; p.couple = null;
        u.partnerName = ""; p.partnerName = "";
        p.wasUnpaired = true;
    }

    // ---------------------------------------------------------------- tiles and blocks
    boolean owns(User u, BlockDef b) { return u.products.contains(b.productKey) || u.sharedWithMe.contains(b.key); }

    JsonObject blockJson(User u, BlockDef b) {
        int answered = 0; long last = 0;
        for (QDef q : b.questions) if (u.answers.containsKey(q.id)) { answered++; last = Math.max(last, u.answeredAt.get(q.id)); }
        boolean completed = !b.questions.isEmpty() && answered == b.questions.size();
        JsonObject o = obj("key", b.key, "display_name", b.name, "block_type", b.type, "order", b.order,
                "available", b.available, "question_count", b.questions.size(), "answer_count", answered,
                "completed", completed, "purchased", b.paid() && owns(u, b), "shareable", b.shareable);
        if (completed) o.addProperty("completed_at", iso(last));
        if (b.productKey != null) o.addProperty("android_product_key", b.productKey);
        if (b.purchaseDescription != null) o.addProperty("purchase_description", b.purchaseDescription);
        if (b.bgColor != null) o.addProperty("bg_color", b.bgColor);
        if (b.availabilityDate != null) o.addProperty("availability_date", b.availabilityDate);
        return o;
    }

    private List<JsonObject> blockList(User u, TileDef t) {
        List<JsonObject> l = new ArrayList<>();
        for (BlockDef b : t.blocks) l.add(blockJson(u, b));
        return l;
    }

    JsonObject tileJson(User u, TileDef t) {
        JsonObject o = obj("key", t.key, "name", t.name);
        if (t.id > 0) o.addProperty("id", t.id);
        if (t.url != null) o.addProperty("url", t.url);
        if (t.type != null) o.addProperty("type", t.type);
        if (t.bgColor != null) o.addProperty("bg_color", t.bgColor);
        if (t.introTitle != null) o.addProperty("intro_title", t.introTitle);
        if (t.introMessage != null) o.addProperty("intro_message", t.introMessage);
        List<JsonObject> stores = new ArrayList<>();
        for (TileDef st : t.stores) stores.add(tileJson(u, st));
        o.add("blocks", json(blockList(u, t)));
        o.add("stores", json(stores));
        return o;
    }

    JsonObject tiles(User u) {
        List<JsonObject> l = new ArrayList<>();
        for (TileDef t : topTiles) l.add(tileJson(u, t));
        return obj("tiles_count", l.size(), "tiles", l);
    }

    JsonObject blocksOf(User u, TileDef t) {
        List<JsonObject> stores = new ArrayList<>();
        for (TileDef st : t.stores) stores.add(tileJson(u, st));
        return obj("blocks", blockList(u, t), "stores", stores);
    }
    JsonObject blocksById(User u, String id) {
        TileDef t = null;
        try { t = tilesById.get(Integer.parseInt(id.trim())); } catch (NumberFormatException ignored) { }
        if (t == null) throw notFound("No such tile");
        return blocksOf(u, t);
    }
    TileDef tileByUrl(String url) { return tilesByUrl.get(url); }

    // ---------------------------------------------------------------- questions and answers
    BlockDef block(String key) {
        BlockDef b = blocks.get(key);
        if (b == null) throw notFound("No pack with key '" + key + "'");
        return b;
    }
    void checkAccess(User u, BlockDef b) {
        if (!b.available) throw forbidden("The pack '" + b.name + "' is not available yet");
        if (b.paid() && !owns(u, b)) throw forbidden("The pack '" + b.name + "' has to be purchased first");
    }

    JsonObject questionJson(QDef q, String answer) {
        return obj("id", "" + q.id, "short_description", q.shortDescription, "body", q.body, "question_type", "Question",
                "answer", answer, "skipped", "3".equals(answer));
    }

    JsonObject questionBlock(User u, String key, boolean withAds) {
        BlockDef b = block(key);
        checkAccess(u, b);
        List<JsonObject> qs = new ArrayList<>();
        int answered = 0;
        for (QDef q : b.questions) {
            String a = u.answers.get(q.id);
            if (a != null) answered++;
            qs.add(questionJson(q, a));
        }
        u.flaggedBlocks.remove(key);
        int ads = withAds && !u.adsViewed.contains(key) ? b.adCount : 0;
        return obj("ad_count", ads, "questions", qs, "answer_count", answered, "question_count", qs.size());
    }

    JsonObject answer(User u, JsonObject req) {
        String type = str(req, "question_type"), a = str(req, "answer");
        if (!type.isEmpty() && !type.equals("Question")) throw bad("Only pack questions can be answered");
        QDef q = questions.get(i(req, "user_answerable_id", -1));
        if (q == null) throw notFound("No such question");
        if (!a.matches("[0-3]")) throw bad("Answer must be 0 (no), 1 (yes), 2 (maybe) or 3 (skip)");
        checkAccess(u, q.block);
        u.answers.put(q.id, a); u.answeredAt.put(q.id, now());
        return ok();
    }

    JsonObject adsViewed(User u, String key) { u.adsViewed.add(block(key).key); return ok(); }

    JsonObject notifyBlockComplete(User u, JsonObject req) {
        BlockDef b = block(str(req, "question_block_key"));
        User p = couple(u).other(u);
        boolean partnerDone = true;   // nothing new for a partner who already answered the whole pack
        for (QDef q : b.questions) partnerDone &= p.answers.containsKey(q.id);
        if (!partnerDone || b.questions.isEmpty()) p.flaggedBlocks.add(b.key);
        return ok();
    }

    JsonObject shareBlock(User u, String key) {
        BlockDef b = block(key);
        if (!b.shareable) throw bad("The pack '" + b.name + "' can't be shared");
        checkAccess(u, b);
        User p = couple(u).other(u);
        p.sharedWithMe.add(b.key); p.flaggedBlocks.add(b.key);
        return ok();
    }

    // ---------------------------------------------------------------- matches
    static boolean positive(String a) { return "1".equals(a) || "2".equals(a); }
    PairState pair(Couple c) { return pairs.computeIfAbsent(c.pairKey(), k -> new PairState()); }

    List<String> matchKeys(Couple c) {
        List<String> keys = new ArrayList<>();
        for (QDef q : questions.values())
            if (positive(c.u1.answers.get(q.id)) && positive(c.u2.answers.get(q.id))) keys.add("q" + q.id);
        for (Wildcard w : wildcards.values())
            if ((w.from == c.u1 && w.to == c.u2) || (w.from == c.u2 && w.to == c.u1)) keys.add("w" + w.id);
        return keys;
    }

    /** The match key for {"question_id"} / {"wildcard_id"}, checked to be a current match of the caller's couple. */
    String matchKey(User u, JsonObject req) {
        String q = str(req, "question_id"), w = str(req, "wildcard_id");
        if (q.isEmpty() && w.isEmpty()) throw bad("question_id or wildcard_id is required");
        return requireMatch(u, q.isEmpty() ? "w" + w : "q" + q);
    }
    String requireMatch(User u, String key) {
        if (!matchKeys(couple(u)).contains(key)) throw notFound("That question is not one of your matches");
        return key;
    }
    /** GET match/question/{id}: the id is a question id or a wildcard id (wildcard ids start at 1001). */
    String matchKeyForId(User u, String id) {
        List<String> keys = matchKeys(couple(u));
        for (String k : new String[]{"q" + id.trim(), "w" + id.trim()}) if (keys.contains(k)) return k;
        throw notFound("That question is not one of your matches");
    }

    JsonObject matchJson(User u, String key) {
        Couple c = couple(u);
        User p = c.other(u);
        PairState ps = pair(c);
        long now = now();
        int id = Integer.parseInt(key.substring(1));
        JsonObject question = null, userQuestion = null;
        int strength = 0;
        float mightTry = 0;
        boolean fav;
        if (key.startsWith("q")) {
            QDef q = questions.get(id);
            question = questionJson(q, u.answers.get(q.id));
            strength = "1".equals(u.answers.get(id)) && "1".equals(p.answers.get(id)) ? 1 : 0;
            int answered = 0, yes = 0;
            for (User x : usersByName.values()) {
                String a = x.answers.get(id);
                if (a != null) { answered++; if (positive(a)) yes++; }
            }
            mightTry = answered == 0 ? 0 : Math.round(yes * 1000f / answered) / 10f;
            fav = u.favQ.contains("" + id);
        } else {
            Wildcard w = wildcards.get(id);
            userQuestion = obj("id", "" + w.id, "short_description", w.shortDescription, "body", w.body,
                    "question_type", "UserQuestion", "answer", null, "skipped", false);
            fav = u.favW.contains("" + id);
        }
        int winkState = 0, timeLeft = 0;
        float percentLeft = 0;
        Map<Integer, Long> winks = ps.winks.get(key);
        if (winks != null && !winks.isEmpty()) {
            long left = Collections.max(winks.values()) + DAY - now;
            if (left <= 0) ps.winks.remove(key);
            else {
                winkState = (winks.containsKey(u.id) ? 1 : 0) | (winks.containsKey(p.id) ? 2 : 0);
                timeLeft = (int) (left / 1000);
                percentLeft = Math.round(left * 1000f / DAY) / 10f;
            }
        }
        Long completedAt = ps.completedAt.get(key);
        int didThis = 0;
        for (PairState x : pairs.values()) if (x.completedAt.containsKey(key)) didThis++;
        return obj("question", question, "user_question", userQuestion, "is_favorite", fav, "strength", strength,
                "wink_state", winkState, "wink_state_time_left", timeLeft, "wink_state_percent_left", percentLeft,
                "is_archived", ps.archived.contains(key), "is_legacy", false, "completed", completedAt != null,
                "recently_completed", completedAt != null && now - completedAt < WEEK,
                "is_new", !ps.seenBy(u).contains(key), "ad", null,
                "stats", obj("might_try", mightTry, "did_this", didThis));
    }

    JsonObject allMatches(User u) {
        Couple c = couple(u);
        List<String> keys = matchKeys(c);
        List<JsonObject> l = new ArrayList<>();
        for (String k : keys) l.add(matchJson(u, k));
        pair(c).listed.computeIfAbsent(u.id, k -> new HashSet<>()).addAll(keys);
        return obj("matches", l, "favorite_questions", new ArrayList<>(u.favQ), "favorite_wildcards", new ArrayList<>(u.favW));
    }

    JsonObject match(User u, String id) { return matchJson(u, matchKeyForId(u, id)); }

    /** Sets or clears wink / complete / archive (per couple) or favorite (per user) on a match; answers {"match": Match}. */
    JsonObject setFlag(User u, String key, String flag, boolean on) {
        PairState ps = pair(couple(u));
        switch (flag) {
            case "wink":
                if (on) ps.winks.computeIfAbsent(key, k -> new HashMap<>()).put(u.id, now());
                else if (ps.winks.containsKey(key)) ps.winks.get(key).remove(u.id);
                break;
            case "complete":
                if (on) ps.completedAt.put(key, now()); else ps.completedAt.remove(key);
                break;
            case "archive":
                if (on) ps.archived.add(key); else ps.archived.remove(key);
                break;
            case "favorite":
                Set<String> favs = key.startsWith("q") ? u.favQ : u.favW;
                if (on) favs.add(key.substring(1)); else favs.remove(key.substring(1));
                break;
            default: throw new IllegalArgumentException(flag);
        }
        return obj("match", matchJson(u, key));
    }

    // ---------------------------------------------------------------- wildcards
    JsonObject submitWildcard(User u, JsonObject req) {
        String sd = str(req, "short_description"), body = str(req, "body");
        if (sd.isEmpty() && body.isEmpty()) throw bad("A wildcard needs a title or a description");
        Wildcard w = new Wildcard();
        w.id = nextWildcardId++; w.from = u; w.to = u.couple == null ? null : u.couple.other(u);
        w.shortDescription = sd; w.body = body; w.community = b(req, "is_community"); w.notify = b(req, "notify_partner");
        wildcards.put(w.id, w);
        if (u.couple != null) pair(u.couple).seenBy(u).add("w" + w.id);   // the author has seen their own idea
        return obj("wildcard", obj("to_user_id", w.to == null ? null : "" + w.to.id, "from_user_id", "" + u.id,
                "user_question_id", "" + w.id, "short_description", sd, "body", body, "is_community", w.community));
    }

    // ---------------------------------------------------------------- notifications, devices, receipts
    JsonObject notifications(User u) {
        boolean newMatches = false, active = false;
        if (u.couple != null) {
            Set<String> seen = pair(u.couple).seenBy(u);
            for (String k : matchKeys(u.couple)) {
                boolean silent = k.startsWith("w") && !wildcards.get(Integer.parseInt(k.substring(1))).notify;
                if (!seen.contains(k) && !silent) newMatches = true;
                if (matchJson(u, k).get("wink_state").getAsInt() != 0) active = true;
            }
        }
        JsonObject o = obj("new_matches", newMatches, "active_matches", active, "was_unpaired", u.wasUnpaired,
                "new_question_blocks", !u.flaggedBlocks.isEmpty());
        u.wasUnpaired = false;
        return o;
    }

    JsonObject registerDevice(User u, JsonObject req) {
        String token = str(req, "token");
        if (token.isEmpty()) throw bad("A device token is required");
        for (User x : usersByName.values()) x.devices.remove(token);
        u.devices.put(token, str(req, "service_type") + " " + str(req, "device_description"));
        return ok();
    }

    JsonObject unregisterDevice(User u, String token) {
        if (u.devices.remove(token) == null) throw notFound("This device is not registered");
        return ok();
    }

    JsonObject receipts(User u, JsonObject req) {
        for (JsonElement e : arr(req, "receipts")) {
            if (!e.isJsonObject()) throw bad("Each receipt must be an object");
            JsonObject r = e.getAsJsonObject();
            if (str(r, "productId").isEmpty() || str(r, "token").isEmpty()) throw bad("Each receipt needs a productId and a token");
        }
        for (JsonElement e : arr(req, "receipts")) {
            u.receipts.add(e.getAsJsonObject());
            u.products.add(str(e.getAsJsonObject(), "productId"));
        }
        return ok();
    }
}
