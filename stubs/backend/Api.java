// Stand-in for the app's backend: its REST endpoints, answered from in-memory state built only by what the app sends.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static backend.BackendServer.data;
import static backend.BackendServer.log;
import static backend.BackendServer.m;

final class Api {
    static final String COOKIE = "hello_com";
    static final SecureRandom RND = new SecureRandom();
    static State st;

    static void reset() { st = new State(); }

    // ---------------------------------------------------------------- plumbing

    static class Err extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http, code;
        Object body;
        Err(int http, int code, String description) { super(description); this.http = http; this.code = code; }
    }

    /** An application error: HTTP 200 carrying {helloErrorResult, code, description}, the only form whose code the app reads. */
    static Err fail(int code, String description) { return new Err(200, code, description); }

    static class Req {
        final Map<String, String> p;
        final String sid;
        User me;
        String setCookie;
        Req(Map<String, String> p, String sid) { this.p = p; this.sid = sid; }
        String s(String k) { String v = p.get(k); return v == null || v.isEmpty() || v.equals("null") ? null : v; }
        String need(String k) { String v = s(k); if (v == null) throw fail(1001, "Missing parameter " + k); return v; }
        boolean b(String k) { return Boolean.parseBoolean(p.get(k)); }
        int i(String k, int d) { try { return Integer.parseInt(p.get(k).trim()); } catch (RuntimeException e) { return d; } }
        long l(String k) { try { return Long.parseLong(p.get(k).trim()); } catch (RuntimeException e) { return 0; } }
    }

    interface H { Object run(Req r); }

    private static final Map<String, H> OPEN = new HashMap<>(), AUTH = new HashMap<>();

    private static void open(String path, H h) { OPEN.put(path, h); }
    private static void auth(String path, H h) { AUTH.put(path, h); }

    /** The one dispatcher: OPEN paths run without a session, AUTH paths answer 401 without one (RetryAuthenticator then logs in again). */
    static Object call(String path, Req r) {
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String uid = r.sid == null ? null : st.sessions.get(r.sid);
        r.me = uid == null ? null : st.users.get(uid);
        H h = OPEN.get(path);
        if (h == null) {
            h = AUTH.get(path);
            if (h == null) throw new Err(404, 404, "Unknown endpoint " + path);
            if (r.me == null || r.me.deleted) throw new Err(401, 401, "No session");
        }
        Object o = h.run(r);
        return o == null ? m() : o;
    }

    // ---------------------------------------------------------------- state

    static class Ent { String id; long created = System.currentTimeMillis(); boolean deleted; }

    static class User extends Ent {
        String email, phone, pwHash, salt, first = "", last = "", gender = "NOT_SET", birthday, locale = "en-US",
                language = "en", profileImageId, relationship, birthdayPrivacy, birthdayVisibility, unverifiedEmail,
                unverifiedPhone, location, deviceToken;
        Integer heroClass, genome;
        boolean allowMature = true;
        long kp, coins, loginDay = -1;
        List<String> languages = new ArrayList<>();
        Set<Integer> personas = new TreeSet<>(), mutedPersonas = new TreeSet<>(), unlocked = new TreeSet<>();
        Map<String, Long> counts = new HashMap<>();
        Map<Integer, String> covers = new TreeMap<>(), headlines = new TreeMap<>();
        Map<String, String> facts = new TreeMap<>();
        Map<String, Object> clientPref = new LinkedHashMap<>(), prefs = new LinkedHashMap<>();
        Set<String> friends = new LinkedHashSet<>(), requested = new LinkedHashSet<>(), following = new LinkedHashSet<>(),
                hearted = new LinkedHashSet<>(), blocked = new HashSet<>(), muted = new HashSet<>(), flagged = new HashSet<>(),
                subscribed = new HashSet<>(), ignored = new HashSet<>(), visitors = new LinkedHashSet<>(), expressions = new LinkedHashSet<>();
        List<Notif> notifs = new ArrayList<>();
        Jot welcome;
        Map<String, Map<String, Object>> modals = new LinkedHashMap<>();
        Map<String, List<Map<String, Object>>> icebreakers = new LinkedHashMap<>(); // sender id -> messages to me
    }

    static class Jot extends Ent {
        String creator, text, imageId, align, communityId, language, linkUrl, linkTitle, linkDesc;
        int bg = 0xFFFFFF, fg, boost;
        double x, y;
        boolean original, incognito;
        long modified = created;
        List<Integer> personas = new ArrayList<>();
        List<String> tagged = new ArrayList<>();
        Set<String> hearts = new LinkedHashSet<>(), followers = new HashSet<>(), flagged = new HashSet<>(), unsubscribed = new HashSet<>(), bannedCommenters = new HashSet<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Comment extends Ent {
        String parent, poster, text, imageId, expression, type = "TEXT_ONLY", language;
        boolean incognito, community;
        Set<String> hearts = new LinkedHashSet<>(), flagged = new HashSet<>();
    }

    static class Community extends Ent {
        String name, description, imageId, location, language, creator;
        List<Integer> personas = new ArrayList<>();
        Set<String> members = new LinkedHashSet<>(), leaders = new LinkedHashSet<>(), banned = new HashSet<>(), mutedBy = new HashSet<>(), flagged = new HashSet<>();
        List<Comment> chat = new ArrayList<>();
    }

    static class Conv extends Ent {
        String a, b;
        long modified = created;
        List<Msg> msgs = new ArrayList<>();
        Map<String, Integer> read = new HashMap<>();
        Set<String> hidden = new HashSet<>();
        String other(String me) { return me.equals(a) ? b : a; }
    }

    static class Msg extends Ent { String conv, sender, type, text, expression, imageId; Integer giftId; boolean giftPrivate, opened; }

    static class Notif extends Ent { String to, type, actor, jot, msg, conv, community; boolean viewed; Map<String, Object> extra = new LinkedHashMap<>(); }

    static class State {
        long seq;
        final Map<String, User> users = new LinkedHashMap<>();
        final Map<String, Jot> jots = new LinkedHashMap<>();
        final Map<String, Comment> comments = new HashMap<>();
        final Map<String, Community> communities = new LinkedHashMap<>();
        final Map<String, Conv> convs = new LinkedHashMap<>();
        final Map<String, Msg> msgs = new HashMap<>();
        final Map<String, String> sessions = new HashMap<>(), tokens = new HashMap<>(), images = new HashMap<>(), codes = new HashMap<>(), thumbnails = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Set<String> reqIds = new HashSet<>();
        final Map<String, List<Integer>> guests = new HashMap<>();
        final Map<String, Map<String, Object>> locations = new LinkedHashMap<>();
        final List<Map<String, Object>> reports = new ArrayList<>(), invites = new ArrayList<>(), feedback = new ArrayList<>();
        String id(String prefix) { return prefix + (++seq); }
    }

    // ---------------------------------------------------------------- helpers

    static String iso(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    static long parseIso(Object s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(String.valueOf(s)).getTime();
        } catch (Exception e) { return -1; }
    }

    static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String token() { return UUID.randomUUID().toString().replace("-", ""); }

    static String code() { return String.format("%04d", RND.nextInt(10000)); }

    /** Every scalar inside a JSON param ({"value":[1,2]}, {"userId":[..]}, [..]) or a comma list. */
    static List<String> ids(String v) {
        List<String> out = new ArrayList<>();
        if (v == null) return out;
        v = v.trim();
        if (v.startsWith("{") || v.startsWith("[")) flat(BackendServer.parse(v), out);
        else for (String s : v.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static void flat(Object o, List<String> out) {
        if (o instanceof Map) ((Map<?, ?>) o).values().forEach(x -> flat(x, out));
        else if (o instanceof List) ((List<?>) o).forEach(x -> flat(x, out));
        else if (o != null) out.add(o instanceof Double && (Double) o % 1 == 0 ? String.valueOf(((Double) o).longValue()) : String.valueOf(o));
    }

    static List<Integer> ints(String v) {
        List<Integer> out = new ArrayList<>();
        for (String s : ids(v)) try { out.add(Integer.parseInt(s)); } catch (NumberFormatException ignored) { }
        return out;
    }

    static User user(String id) {
        User u = id == null ? null : st.users.get(id);
        if (u == null || u.deleted) throw fail(404, "No such user " + id);
        return u;
    }

    static User target(Req r) { String t = r.s("targetUserId"); return t == null ? r.me : user(t); }

    static Jot jot(String id) {
        Jot j = id == null ? null : st.jots.get(id);
        if (j == null) throw fail(404, "No such jot " + id);
        return j;
    }

    static Comment comment(String id) {
        Comment c = id == null ? null : st.comments.get(id);
        if (c == null) throw fail(404, "No such comment " + id);
        return c;
    }

    static Community community(String id) {
        Community c = id == null ? null : st.communities.get(id);
        if (c == null || c.deleted) throw fail(1003, "No such community " + id);
        return c;
    }

    static User byContact(String email, String phone) {
        for (User u : st.users.values())
            if (!u.deleted && (email != null && email.equalsIgnoreCase(u.email) || phone != null && phone.equals(u.phone))) return u;
        return null;
    }

    static boolean hidden(User v, String other) {
        User o = st.users.get(other);
        return o == null || o.deleted || v != null && (v.blocked.contains(other) || o.blocked.contains(v.id));
    }

    static <T> T toggle(Set<String> set, String id, boolean on, T ret) { if (on) set.add(id); else set.remove(id); return ret; }

    /** Pages a list shown in order; pageControl = {pageNum (from 0), pageSize, startsFromBack, maxDate, minDate}. */
    static <T extends Ent> Map<String, Object> page(Req r, String key, List<T> items, Function<T, Object> view) {
        Object o = BackendServer.parse(String.valueOf(r.p.get("pageControl")));
        Map<?, ?> pc = o instanceof Map ? (Map<?, ?>) o : Map.of();
        long max = pc.containsKey("maxDate") ? parseIso(pc.get("maxDate")) : -1, min = pc.containsKey("minDate") ? parseIso(pc.get("minDate")) : -1;
        List<T> l = items.stream().filter(t -> (max < 0 || t.created < max) && (min < 0 || t.created > min)).collect(Collectors.toList());
        int num = pc.get("pageNum") instanceof Long ? ((Long) pc.get("pageNum")).intValue() : 0;
        int size = pc.get("pageSize") instanceof Long && (Long) pc.get("pageSize") > 0 ? ((Long) pc.get("pageSize")).intValue() : 20;
        boolean back = Boolean.TRUE.equals(pc.get("startsFromBack"));
        int from = back ? Math.max(0, l.size() - (num + 1) * size) : Math.min(l.size(), num * size);
        int to = back ? Math.max(0, l.size() - num * size) : Math.min(l.size(), from + size);
        boolean more = back ? from > 0 : to < l.size();
        return m(key, l.subList(from, to).stream().map(view).collect(Collectors.toList()), "hasMore", more);
    }

    static <T> List<T> newest(Collection<T> c, Predicate<T> keep) {
        List<T> l = c.stream().filter(keep).collect(Collectors.toList());
        Collections.reverse(l);
        return l;
    }

    // ---------------------------------------------------------------- karma, milestones, notifications

    static final String[] ACTS = {"JOT_CREATE", "JOT_COMMENT", "JOT_HEART", "JOT_COMMENT_HEART", "PROFILE_HEART", "USER_LOGIN", "CONNECTION_GIFT", "FRIEND_ACCEPT"};
    static final long[] TIERS = {0, 1, 5, 10, 25, 50, 100, 250, 500, 1000, 1000000};
    static final int LEVEL_COINS = 50;
    /** The tips a new account gets (the app's OnboardingTopic values). */
    static final String[] TIPS = {"PERSONA", "COMMUNITY", "PROFILE", "ACHIEVEMENT", "KARMA", "POTENTIAL", "SETTINGS", "PERSONALITY_QUIZ"};

    static long level(long kp) { return kp / 100 + 1; }

    static Map<String, Object> kp(long kp) { long l = level(kp); return m("level", l, "kp", kp, "minKp", (l - 1) * 100, "maxKp", l * 100); }

    /** A level's rewards: its coins, and from the catalogs the expressions and gifts (ids as strings) unlocked at that level. */
    static Map<String, Object> rewards(long level) {
        return m("numCoins", LEVEL_COINS,
                "unlockedExpression", catalogMap("expression").values().stream().filter(e -> num(e.get("unlockLevel")) == level).map(e -> e.get("title")).collect(Collectors.toList()),
                "unlockedGift", catalogMap("gift").entrySet().stream().filter(g -> num(g.getValue().get("unlockLevel")) == level).map(Map.Entry::getKey).collect(Collectors.toList()));
    }

    /** Counts an activity and its karma; each new level adds coins and an in-app popup. */
    static void act(User u, String activity, int points) {
        u.counts.merge(activity, 1L, Long::sum);
        long before = level(u.kp);
        u.kp += points;
        for (long l = before + 1; l <= level(u.kp); l++) {
            u.coins += LEVEL_COINS;
            modal(u, "LEVELED_UP", "level", m("level", l, "rewards", rewards(l)));
        }
    }

    static void modal(User u, String type, Object... kv) {
        String id = st.id("md");
        String sort = String.format("%012d", st.seq);
        Map<String, Object> n = m("id", id, "type", type, "viewed", false, "firebaseSortId", sort, "sortId", sort, "date", iso(System.currentTimeMillis()));
        n.putAll(m(kv));
        u.modals.put(id, n);
    }

    static List<Object> milestones(User u) {
        List<Object> out = new ArrayList<>();
        for (String a : ACTS) {
            long c = u.counts.getOrDefault(a, 0L);
            int t = 0;
            while (TIERS[t + 1] <= c) t++;
            out.add(m("activityType", a, "currentTier", t, "currentCount", c, "minCount", TIERS[t], "maxCount", TIERS[t + 1]));
        }
        return out;
    }

    static String group(String type) {
        return type.equals("ONBOARDING") || type.endsWith("_PERSONA_UPDATE") ? "SYSTEM"
                : type.startsWith("COMMUNITY") ? "COMMUNITY" : type.startsWith("JOT") || type.startsWith("FOLIO") ? "JOT" : "USER";
    }

    /** A notification for another account's action; none for one's own, nor from a blocked or muted account. */
    static Notif notify(User to, User actor, String type, Object... kv) {
        if (to == null || to.deleted || actor != null && (to.id.equals(actor.id) || to.blocked.contains(actor.id) || to.muted.contains(actor.id))) return null;
        Notif n = new Notif();
        n.id = st.id("n");
        n.to = to.id;
        n.type = type;
        n.actor = actor == null ? null : actor.id;
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            switch (k) {
                case "jot": n.jot = (String) v; break;
                case "msg": n.msg = (String) v; break;
                case "conv": n.conv = (String) v; break;
                case "community": n.community = (String) v; break;
                default: if (v != null) n.extra.put(k, v);
            }
        }
        to.notifs.add(n);
        return n;
    }

    /** Achievement progress from the catalog's own criteria (activityType reaching target). */
    static Map<String, Object> progress(User u, Map<?, ?> a) {
        long target = a.get("target") instanceof Long ? (Long) a.get("target") : 1;
        long cur = Math.min(target, u.counts.getOrDefault(String.valueOf(a.get("activityType")), 0L));
        return m("id", a.get("id"), "unlocked", cur >= target, "criteriaProgress", List.of(m("satisfied", cur >= target, "currentValue", cur, "targetValue", target)));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> catalog(String name) { return (List<Map<String, Object>>) data(name); }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> catalogMap(String name) { return (Map<String, Map<String, Object>>) data(name); }

    static Map<String, Object> gift(Object id) { return id == null ? null : catalogMap("gift").get(String.valueOf(id)); }

    static int num(Object o) { return o instanceof Number ? ((Number) o).intValue() : 0; }

    static void pay(User u, int price) {
        if (u.coins < price) throw fail(1001, "Not enough coins");
        u.coins -= price;
    }

    // ---------------------------------------------------------------- views (field names as the app's parsers read them)

    static String friendStatus(User u, User v) {
        if (v == null) return "NOT_FRIEND";
        if (u.id.equals(v.id)) return "CURRENT_USER";
        if (v.friends.contains(u.id)) return "FRIEND";
        if (u.requested.contains(v.id)) return "INCOMING";
        return v.requested.contains(u.id) ? "OUTGOING" : "NOT_FRIEND";
    }

    static String csv(Collection<?> c) { return c.stream().map(String::valueOf).collect(Collectors.joining(",")); }

    static Object location(String id) { return id == null ? null : st.locations.get(id); }

    static Map<String, Object> info(User u, User v) {
        return m("userId", u.id, "firstName", u.first, "lastName", u.last, "gender", u.gender, "profileImageId", u.profileImageId,
                "profileImageThumbnail", st.thumbnails.get(u.profileImageId), "personaIds", csv(u.personas), "heartedByMe", v != null && v.hearted.contains(u.id),
                "blockedByMe", v != null && v.blocked.contains(u.id), "mutedByMe", v != null && v.muted.contains(u.id),
                "friendStatus", friendStatus(u, v), "allowMatureContent", u.allowMature, "subscribed_by_me", v != null && v.subscribed.contains(u.id),
                "followedByMe", v != null && v.following.contains(u.id), "flaggedByMe", v != null && v.flagged.contains(u.id),
                "incognito", false, "homeLocation", location(u.location), "kp", kp(u.kp));
    }

    static long followers(User u) { return st.users.values().stream().filter(x -> !x.deleted && x.following.contains(u.id)).count(); }

    static long heartsOf(User u) { return st.users.values().stream().filter(x -> !x.deleted && x.hearted.contains(u.id)).count(); }

    static List<Jot> jotsBy(User u) { return newest(st.jots.values(), j -> !j.deleted && j.creator.equals(u.id)); }

    static Map<String, Object> details(User u, User v) {
        Map<String, Object> d = m("userId", u.id, "heroClass", u.heroClass, "genome", u.genome, "relationshipStatus", u.relationship,
                "birthday", u.birthday, "birthdayVisibility", u.birthdayVisibility, "birthdayPrivacy", u.birthdayPrivacy,
                "numFollowers", followers(u), "numFriends", u.friends.size(), "numJotsCreated", jotsBy(u).size(),
                "numUniqueVisitors", u.visitors.size(), "numHearts", heartsOf(u), "location", location(u.location), "kp", kp(u.kp),
                "personaIds", csv(u.personas),
                "perPersonaCoverImage", u.covers.entrySet().stream().map(e -> m("personaId", e.getKey(), "coverImageId", e.getValue(), "coverImageThumbnail", st.thumbnails.get(e.getValue()))).collect(Collectors.toList()),
                "perPersonaHeadline", u.headlines.entrySet().stream().map(e -> m("personaId", e.getKey(), "headline", e.getValue())).collect(Collectors.toList()),
                "perPersonaUserDetails", u.personas.stream().map(p -> m("personaId", p, "numJotsCreated", jotsBy(u).stream().filter(j -> j.personas.contains(p)).count())).collect(Collectors.toList()));
        if (v != null && v.id.equals(u.id)) d.putAll(m("canInvite", true, "email", u.email, "locale", u.locale, "numCoins", u.coins,
                "numInvitesLeft", 10, "phoneNumber", u.phone, "primaryLanguage", u.language, "additionalLanguage", u.languages,
                "timezoneId", "UTC", "unverifiedEmail", u.unverifiedEmail, "unverifiedPhoneNumber", u.unverifiedPhone,
                "emailPreference", m("newsletter", Boolean.TRUE.equals(u.prefs.get("newsletter")))));
        return d;
    }

    static Map<String, Object> infoAndDetails(User u, User v) { Map<String, Object> x = info(u, v); x.putAll(details(u, v)); return x; }

    static Map<String, Object> poster(Comment c) {
        User u = st.users.get(c.poster);
        if (c.incognito) return m("userId", "incognito-" + c.id, "incognito", true, "incognitoColor", Math.abs(c.poster.hashCode()) % 0xFFFFFF, "incognitoIcon", Math.abs(c.poster.hashCode()) % 8);
        return m("userId", u.id, "profileImageId", u.profileImageId, "firstName", u.first, "lastName", u.last, "gender", u.gender, "incognito", false);
    }

    static Map<String, Object> jotView(Jot j, User v) {
        User c = st.users.get(j.creator);
        String me = v == null ? "" : v.id;
        Map<String, Object> creator = j.incognito
                ? m("userId", "incognito-" + j.id, "gender", c.gender, "incognito", true, "incognitoColor", Math.abs(c.id.hashCode()) % 0xFFFFFF, "incognitoIcon", Math.abs(c.id.hashCode()) % 8)
                : m("userId", c.id, "profileImageId", c.profileImageId, "profileImageThumbnail", st.thumbnails.get(c.profileImageId), "firstName", c.first, "lastName", c.last, "gender", c.gender, "incognito", false);
        String origin = me.equals(j.creator) ? "SELF" : v != null && v.friends.contains(j.creator) ? "FRIEND" : v != null && v.following.contains(j.creator) ? "FOLLOWING" : "NETWORK";
        Community cm = j.communityId == null ? null : st.communities.get(j.communityId);
        return m("jotId", j.id, "deleted", j.deleted, "text", j.text, "imageId", j.imageId, "imageThumbnail", st.thumbnails.get(j.imageId), "isOriginal", j.original,
                "bgColor", j.bg, "textColor", j.fg, "verticalTextAlignment", j.align, "xPosition", j.x, "yPosition", j.y, "creator", creator,
                "origin", origin, "createdDate", iso(j.created), "modifiedDate", iso(j.modified), "subscribedDate", iso(j.created), "subscriptionModifiedDate", iso(j.modified),
                "numComments", j.comments.stream().filter(x -> !x.deleted).count(), "numHearts", j.hearts.size(), "personaId", j.personas,
                "popularityLevel", Math.min(3, j.hearts.size() / 10), "followedByMe", j.followers.contains(me), "heartedByMe", j.hearts.contains(me),
                "flaggedByMe", j.flagged.contains(me), "createdByMe", me.equals(j.creator), "incognitoFree", false, "popularisBoost", j.boost,
                "taggedFriendIds", j.tagged, "taggedFriends", j.tagged.stream().filter(st.users::containsKey).map(t -> info(st.users.get(t), v)).collect(Collectors.toList()),
                "language", j.language, "communityId", j.communityId, "communityName", cm == null ? null : cm.name,
                "jotType", j.linkUrl != null ? "USER_LINK" : j.imageId != null ? "USER_PHOTO" : "USER_TEXT",
                "link", j.linkUrl == null ? null : m("url", j.linkUrl, "title", j.linkTitle, "description", j.linkDesc));
    }

    static Map<String, Object> jotComment(Comment c, User v) {
        String me = v == null ? "" : v.id;
        return m("commentId", c.id, "deleted", c.deleted, "commentText", c.text, "parentId", c.parent, "poster", poster(c),
                "createdByMe", me.equals(c.poster), "heartedByMe", c.hearts.contains(me), "numHearts", c.hearts.size(),
                "flaggedByMe", c.flagged.contains(me), "createdDate", iso(c.created), "imageId", c.imageId, "expressionTitle", c.expression);
    }

    static int expressionId(String title) {
        Map<String, Object> e = title == null ? null : catalogMap("expression").get(title);
        return e == null ? 0 : num(((Map<?, ?>) e.get("ffInfo")).get("id"));
    }

    static Map<String, Object> chatComment(Comment c, User v) {
        String me = v == null ? "" : v.id;
        return m("commentId", c.id, "deleted", c.deleted, "commentType", c.type, "imageId", c.imageId, "imageThumbnail", st.thumbnails.get(c.imageId),
                "expressionId", expressionId(c.expression), "commentText", c.text, "parentId", c.parent, "poster", info(st.users.get(c.poster), v),
                "createdDate", iso(c.created), "heartedByMe", c.hearts.contains(me), "numHearts", c.hearts.size(),
                "flaggedByMe", c.flagged.contains(me), "createdByMe", me.equals(c.poster), "language", c.language);
    }

    static List<Community> ranked() {
        List<Community> l = newest(st.communities.values(), c -> !c.deleted);
        l.sort(Comparator.comparingInt((Community c) -> -c.members.size()));
        return l;
    }

    static Map<String, Object> communityView(Community c, User v) {
        String me = v == null ? "" : v.id;
        User cr = st.users.get(c.creator);
        return m("info", m("id", c.id, "name", c.name, "languageCode", c.language, "imageId", c.imageId == null ? "" : c.imageId, "imageThumbnail", st.thumbnails.get(c.imageId),
                        "personaId", c.personas, "numMembers", c.members.size(), "rank", ranked().indexOf(c) + 1, "requesterIsMember", c.members.contains(me),
                        "requesterRank", c.leaders.contains(me) ? 1 : 0, "announcementOnly", false, "invitationOnly", false, "leaderOnlyInvite", false),
                "details", m("id", c.id, "createdDate", iso(c.created), "description", c.description, "location", location(c.location),
                        "leader", c.leaders.stream().map(l -> m("userId", l)).collect(Collectors.toList()), "userId", c.creator, "creatorFirstName", cr.first, "creatorLastName", cr.last,
                        "creatorGender", cr.gender, "numJots", st.jots.values().stream().filter(j -> !j.deleted && c.id.equals(j.communityId)).count(),
                        "requesterIsLeader", c.leaders.contains(me), "mutedByRequester", c.mutedBy.contains(me),
                        "numRequesterFriendsAmongstMembers", v == null ? 0 : c.members.stream().filter(v.friends::contains).count(),
                        "numJotsSinceLastVisit", 0, "numCommentsSinceLastVisit", 0));
    }

    static Map<String, Object> msgView(Msg g) {
        Map<String, Object> gift = gift(g.giftId);
        Map<String, Object> ex = g.expression == null ? null : catalogMap("expression").get(g.expression);
        return m("messageId", g.id, "deleted", g.deleted, "senderUserId", g.sender, "type", g.type, "message", g.text,
                "itemId", g.giftId != null ? g.giftId : ex == null ? null : expressionId(g.expression),
                "giftPrivate", g.giftPrivate, "itemFilename", gift != null ? gift.get("filename") : ex == null ? null : ((Map<?, ?>) ex.get("ffInfo")).get("filename"),
                "imageId", g.imageId, "opened", g.opened, "createdDate", iso(g.created));
    }

    static boolean unread(Conv c, String me) {
        return c.msgs.stream().skip(c.read.getOrDefault(me, 0)).anyMatch(g -> !g.sender.equals(me));
    }

    static Map<String, Object> convView(Conv c, User v) {
        User o = st.users.get(c.other(v.id));
        Msg last = c.msgs.isEmpty() ? null : c.msgs.get(c.msgs.size() - 1);
        return m("conversationId", c.id, "deleted", c.hidden.contains(v.id), "participant", info(o, v), "friendStatus", friendStatus(o, v),
                "lastParticipantUserId", last == null ? null : last.sender, "participantRelation", friendStatus(o, v),
                "snippet", last == null ? "" : last.text, "modifiedDate", iso(c.modified), "createdDate", iso(c.created), "hasUnreadMessages", unread(c, v.id));
    }

    static Map<String, Object> notifView(Notif n) {
        User a = n.actor == null ? null : st.users.get(n.actor);
        Jot j = n.jot == null ? null : st.jots.get(n.jot);
        Community c = n.community == null ? null : st.communities.get(n.community);
        Map<String, Object> x = m("id", n.id, "type", n.type, "typeGroup", group(n.type), "date", iso(n.created), "sortId", String.format("%012d", Long.parseLong(n.id.substring(1))),
                "viewed", n.viewed, "deleted", n.deleted,
                "actor", a == null ? null : m("userId", a.id, "profileImageId", a.profileImageId, "firstName", a.first, "lastName", a.last, "personaIds", csv(a.personas)),
                "jot", j == null ? null : m("jotId", j.id, "jotType", j.imageId != null ? "USER_PHOTO" : "USER_TEXT", "bgColor", j.bg, "imageId", j.imageId),
                "message", n.msg == null ? null : msgView(st.msgs.get(n.msg)), "conversationId", n.conv,
                "communityNotificationInfo", c == null ? null : m("id", c.id, "name", c.name, "imageId", c.imageId == null ? "" : c.imageId, "numMembers", c.members.size()));
        x.putAll(n.extra);
        return x;
    }

    /** Connection suggestion: a shared-persona account, or one that sent me an icebreaker. */
    static Map<String, Object> suggestion(User u, User v, boolean icebreaker) {
        List<Integer> shared = u.personas.stream().filter(v.personas::contains).collect(Collectors.toList());
        return m("user", info(u, v), "userDetails", details(u, v), "bestJots", jotsBy(u).stream().filter(j -> !j.incognito).limit(3).map(j -> jotView(j, v)).collect(Collectors.toList()),
                "score", shared.size(), "isIcebreaker", icebreaker, "incognito", false, "personaScore", (double) shared.size(), "distanceScore", 0.0,
                "ageScore", 0.0, "compatibilityScore", (double) shared.size(), "personaId", shared,
                "icebreakerMessage", icebreaker ? v.icebreakers.getOrDefault(u.id, List.of()) : null);
    }

    static List<User> systemSuggestions(User v) {
        return st.users.values().stream().filter(u -> !u.deleted && !u.id.equals(v.id) && !v.friends.contains(u.id) && !v.ignored.contains(u.id)
                && !v.icebreakers.containsKey(u.id) && !hidden(v, u.id) && u.personas.stream().anyMatch(v.personas::contains)).limit(10).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- actions shared by several endpoints

    static void login(Req r, User u) {
        String sid = token();
        st.sessions.put(sid, u.id);
        r.me = u;
        r.setCookie = COOKIE + "=" + sid + "; Path=/; HttpOnly";
    }

    static void setPassword(User u, String sha1) {
        u.salt = token();
        u.pwHash = hash(u.salt + ":" + sha1);
    }

    static boolean checkPassword(User u, String sha1) { return sha1 != null && u.pwHash != null && u.pwHash.equals(hash(u.salt + ":" + sha1)); }

    /** Code that would go out by mail or SMS: printed to the log instead. */
    static String sendCode(String purpose, String to) {
        String c = code();
        st.codes.put(purpose + ":" + to, c);
        log("code for " + purpose + " to " + to + ": " + c);
        return c;
    }

    static void verifyCode(String purpose, String to, String code, int err) {
        if (code == null || !code.equals(st.codes.get(purpose + ":" + to))) throw fail(err, "Invalid verification code");
        st.codes.remove(purpose + ":" + to);
    }

    /** Mail/SMS verification for a logged-in account: the log prints the link the message would carry. */
    static void sendVerification(User u, String field, String value) {
        String c = token();
        st.codes.put("verify:" + c, u.id + "\n" + field + "\n" + value);
        log("verification for " + value + ": http://127.0.0.1:" + BackendServer.port + "/user/verify?code=" + c);
    }

    static String location(String query, Integer lat, Integer lon) {
        String id = "loc" + Math.abs((query + lat + lon).hashCode());
        st.locations.putIfAbsent(id, m("id", id, "name", query, "city", query, "state", "", "stateShort", "", "country", "", "countryCode", "",
                "latE6", lat == null ? 0 : lat, "lonE6", lon == null ? 0 : lon));
        return id;
    }

    /** Autocomplete as a geocoder: data/cities.json's cities whose name starts with the query (any case), else the query as its own place. */
    static List<Object> autocomplete(String q) {
        List<Object> l = catalog("cities").stream().filter(c -> ((String) c.get("city")).toLowerCase(Locale.ROOT).startsWith(q.toLowerCase(Locale.ROOT)))
                .map(c -> st.locations.computeIfAbsent("loc" + Math.abs((c.get("city") + "," + c.get("countryCode")).hashCode()), id -> m("id", id,
                        "name", c.get("city") + ", " + c.get("country"), "city", c.get("city"), "state", c.get("state"), "stateShort", c.get("stateShort"),
                        "country", c.get("country"), "countryCode", c.get("countryCode"), "latE6", c.get("latE6"), "lonE6", c.get("lonE6"))))
                .collect(Collectors.toList());
        return l.isEmpty() ? List.of(st.locations.get(location(q, null, null))) : l;
    }

    static Comment addComment(Req r, boolean community, String type) {
        Comment c = new Comment();
        c.id = st.id("c");
        c.parent = r.need("targetId");
        c.poster = r.me.id;
        c.text = r.s("comment");
        c.imageId = r.s("imageId");
        c.expression = r.s("expressionTitle");
        c.incognito = r.b("incognito");
        c.community = community;
        c.type = type;
        c.language = r.me.language;
        st.comments.put(c.id, c);
        return c;
    }

    static Object heart(Req r, boolean on) {
        Comment c = comment(r.need("targetId"));
        toggle(c.hearts, r.me.id, on, null);
        if (on) {
            act(r.me, "JOT_COMMENT_HEART", 1);
            if (!c.community) notify(st.users.get(c.poster), r.me, "FOLIO_JOT_UPDATE", "jot", c.parent, "numHearts", c.hearts.size());
        }
        return null;
    }

    static Object flag(Req r, Set<String> flaggedBy, String kind) {
        flaggedBy.add(r.me.id);
        st.reports.add(m("by", r.me.id, "kind", kind, "contentId", r.s("contentId"), "description", r.s("description"), "abuseTypes", r.s("abuseTypes"), "date", iso(System.currentTimeMillis())));
        log("report: " + kind + " " + r.s("contentId") + " by " + r.me.id);
        return null;
    }

    static Conv conversation(User a, User b) {
        for (Conv c : st.convs.values()) if (c.a.equals(a.id) && c.b.equals(b.id) || c.a.equals(b.id) && c.b.equals(a.id)) return c;
        Conv c = new Conv();
        c.id = st.id("cv");
        c.a = a.id;
        c.b = b.id;
        st.convs.put(c.id, c);
        return c;
    }

    static void befriend(User a, User b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
        a.requested.remove(b.id);
        b.requested.remove(a.id);
    }

    static void unfriend(User a, User b) {
        a.friends.remove(b.id);
        b.friends.remove(a.id);
        a.requested.remove(b.id);
        b.requested.remove(a.id);
    }

    static List<Jot> visibleJots(User v, Predicate<Jot> keep) {
        return newest(st.jots.values(), j -> !j.deleted && !hidden(v, j.creator) && (v == null || !v.muted.contains(j.creator)) && keep.test(j));
    }

    static Predicate<Jot> persona(int p) { return j -> p <= 0 || j.personas.contains(p); }

    static Map<String, Object> jotAndComments(Req r, Jot j, User v) {
        if (j.deleted) throw fail(404, "Jot deleted");
        return m("jot", jotView(j, v), "comments", page(r, "comment", j.comments.stream().filter(c -> !c.deleted).collect(Collectors.toList()), c -> jotComment(c, v)));
    }

    static byte[] placeholder(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.85f)));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }

    static byte[] image(String id) {
        String file = id == null ? null : st.images.get(id);
        byte[] b = file == null ? null : st.files.get(file);
        if (b == null) throw new Err(404, 404, "No image " + id);
        return b;
    }

    /** The base64 thumbnail the app shows while a stored image loads: the image scaled to 32 px wide, or null when it is none. */
    static String thumbnail(String id) {
        String file = id == null ? null : st.images.get(id);
        byte[] b = file == null ? null : st.files.get(file);
        try {
            BufferedImage img = b == null ? null : ImageIO.read(new ByteArrayInputStream(b));
            if (img == null) return null;
            BufferedImage small = new BufferedImage(32, Math.max(1, img.getHeight() * 32 / img.getWidth()), BufferedImage.TYPE_INT_RGB);
            small.getGraphics().drawImage(img, 0, 0, small.getWidth(), small.getHeight(), null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(small, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }

    static String putImage(String fileName) {
        if (!st.files.containsKey(fileName)) throw fail(1001, "No uploaded file " + fileName);
        String id = st.id("img");
        st.images.put(id, fileName);
        st.thumbnails.put(id, thumbnail(id));
        return id;
    }

    static Object counterKey(String type) {
        StringBuilder b = new StringBuilder("numUnread");
        for (String w : type.split("_")) b.append(w.charAt(0)).append(w.substring(1).toLowerCase());
        return b.append("Notifications").toString();
    }

    // ---------------------------------------------------------------- the dispatcher table

    static {
        // ---- registration and guests
        open("/reg/sendcode", r -> {
            String to = r.s("email") != null ? r.s("email") : r.need("phoneNumber");
            if (byContact(r.s("email"), r.s("phoneNumber")) != null) return m("alreadyAMember", true);
            sendCode("reg", to);
            return m("alreadyAMember", false);
        });
        open("/reg/sendcodebyphonecall", r -> {
            String to = r.need("phoneNumber"), c = st.codes.get("reg:" + to);
            if (c == null) c = sendCode("reg", to);
            log("phone call to " + to + " reads code " + c);
            return null;
        });
        open("/reg/createaccount", r -> {
            String email = r.s("email"), phone = r.s("phoneNumber"), to = email != null ? email : r.need("phoneNumber");
            if (byContact(email, phone) != null) throw fail(email != null ? -200 : -501, "Already a member");
            if (st.users.values().stream().anyMatch(u -> u.deleted && (email != null && email.equalsIgnoreCase(u.email) || phone != null && phone.equals(u.phone))))
                throw fail(-204, "Belongs to a deleted account");
            verifyCode("reg", to, r.s("verificationCode") != null ? r.s("verificationCode") : r.s("invitationCode"), -500);
            String bd = r.s("birthday");
            if (bd != null && bd.compareTo(String.format("%04d", Calendar.getInstance().get(Calendar.YEAR) - 13) + bd.substring(4)) > 0)
                throw fail(1904, "Too young");
            User u = new User();
            u.id = st.id("u");
            u.email = email;
            u.phone = phone;
            setPassword(u, r.need("password"));
            u.first = r.need("firstName");
            u.last = r.s("lastName") == null ? "" : r.s("lastName");
            u.gender = r.s("gender") == null ? "NOT_SET" : r.s("gender");
            u.birthday = bd;
            u.locale = r.s("locale") == null ? u.locale : r.s("locale");
            u.location = r.s("locationId");
            u.language = r.s("primaryLanguage") == null ? "en" : r.s("primaryLanguage");
            u.languages = ids(r.s("additionalLanguages"));
            u.personas.addAll(ints(r.s("personas")));
            if (u.personas.isEmpty() && r.s("guestUserId") != null) u.personas.addAll(st.guests.getOrDefault(r.s("guestUserId"), List.of()));
            u.profileImageId = r.s("profileImageId");
            st.users.put(u.id, u);
            login(r, u);
            log("account " + u.id + " created for " + to);
            for (String tip : TIPS) notify(u, null, "ONBOARDING", "onboarding", m("type", tip));
            for (Map<String, Object> i : st.invites) if (to.equalsIgnoreCase((String) i.get("to"))) notify(st.users.get((String) i.get("by")), u, "INVITE_ACCEPTED");
            u.welcome = new Jot();
            u.welcome.id = st.id("j");
            u.welcome.creator = u.id;
            st.files.put("welcome", placeholder("welcome"));
            u.welcome.imageId = putImage("welcome");
            return m("id", u.id);
        });
        open("/reg/uploadphoto", r -> m("id", putImage(r.need("profileImageFileName"))));
        open("/reg/locationautocomplete", r -> m("location", autocomplete(r.need("query"))));
        open("/location/autocomplete", r -> m("location", autocomplete(r.need("query"))));
        open("/location/reversegeocode", r -> {
            Map<String, Object> l = new LinkedHashMap<>(st.locations.get(location(r.p.get("latE6") + "," + r.p.get("lonE6"), r.i("latE6", 0), r.i("lonE6", 0))));
            l.put("location", List.of(new LinkedHashMap<>(l)));
            return l;
        });
        open("/guest/setpersonas", r -> {
            String id = st.id("g");
            st.guests.put(id, ints(r.s("personas")));
            return m("id", id);
        });
        open("/guest/listfolio", r -> {
            List<Integer> ps = st.guests.getOrDefault(r.s("guestId"), List.of());
            return page(r, "jot", visibleJots(null, j -> (j.communityId == null || !st.communities.get(j.communityId).deleted) && !j.incognito && (ps.isEmpty() || j.personas.stream().anyMatch(ps::contains))), j -> jotView(j, null));
        });
        open("/guest/getjotandlistcomments", r -> jotAndComments(r, jot(r.need("jotId")), null));
        open("/guest/transferregistrationtostaging", r -> null);
        open("/guest/getimage", r -> image(r.s("id")));

        // ---- account
        open("/user/login", r -> {
            User u = byContact(r.s("email"), r.s("phoneNumber"));
            if (u == null || !checkPassword(u, r.s("password"))) throw fail(1002, "Invalid email, phone number or password");
            login(r, u);
            return m("id", u.id, "metadata", m("milestoneProgress", milestones(u)));
        });
        auth("/user/startsession", r -> {
            User u = r.me;
            String now = iso(System.currentTimeMillis());
            if (r.b("backgroundSession")) return m("currentTime", now);
            if (r.s("deviceGcmToken") != null) u.deviceToken = r.s("deviceGcmToken");
            long day = System.currentTimeMillis() / 86_400_000L, before = u.kp;
            boolean daily = u.loginDay != day;
            if (daily) { u.loginDay = day; act(u, "USER_LOGIN", 10); }
            String t = token();
            st.tokens.put(t, u.id);
            return m("currentTime", now, "userInfo", info(u, u), "userDetails", details(u, u), "kpBefore", kp(before), "kpAfter", kp(u.kp),
                    "awardedKp", u.kp - before, "awardedKpComponent", daily ? List.of(m("activityType", "USER_LOGIN", "count", 1)) : List.of(),
                    "accountCreationDate", iso(u.created), "firebaseClientAuthToken", t);
        });
        auth("/user/endsession", r -> null);
        auth("/user/logout", r -> {
            st.sessions.remove(r.sid);
            r.setCookie = COOKIE + "=; Path=/; Max-Age=0";
            return null;
        });
        auth("/user/changepassword", r -> {
            if (!checkPassword(r.me, r.s("currentPassword"))) throw fail(-202, "Current password is wrong");
            setPassword(r.me, r.need("newPassword"));
            return null;
        });
        open("/user/sendpasswordresetverificationcodeforloggedoutuser", r -> {
            User u = byContact(r.s("email"), r.s("phoneNumber"));
            if (u == null) throw fail(-100, "No account for this email or phone number");
            sendCode("reset", u.id);
            return null;
        });
        auth("/user/sendpasswordresetverificationcodeforloggedinuser", r -> { sendCode("reset", r.me.id); return null; });
        open("/user/resetpassword", r -> {
            User u = r.s("email") != null || r.s("phoneNumber") != null ? byContact(r.s("email"), r.s("phoneNumber")) : r.me;
            if (u == null) throw fail(-100, "No account for this email or phone number");
            verifyCode("reset", u.id, r.s("verificationCode"), -502);
            setPassword(u, r.need("newPassword"));
            return null;
        });
        auth("/user/setemail", r -> {
            String e = r.need("email");
            User o = byContact(e, null);
            if (o != null && o != r.me) throw fail(-200, "Email in use");
            sendVerification(r.me, "email", r.me.unverifiedEmail = e);
            return null;
        });
        auth("/user/sendemailverificationcode", r -> {
            if (r.me.unverifiedEmail == null) throw fail(1001, "No unverified email");
            sendVerification(r.me, "email", r.me.unverifiedEmail);
            return null;
        });
        auth("/user/setphonenumber", r -> { sendVerification(r.me, "phone", r.me.unverifiedPhone = r.need("phoneNumber")); return null; });
        auth("/user/sendphonenumberverificationcode", r -> {
            if (r.me.unverifiedPhone == null) throw fail(1001, "No unverified phone number");
            sendVerification(r.me, "phone", r.me.unverifiedPhone);
            return null;
        });
        auth("/user/clearunverifiedemail", r -> { r.me.unverifiedEmail = null; return null; });
        auth("/user/clearunverifiedphonenumber", r -> { r.me.unverifiedPhone = null; return null; });
        // Not an app call: the link that the verification mail or SMS would carry (printed to the log).
        open("/user/verify", r -> {
            String[] v = Optional.ofNullable(st.codes.remove("verify:" + r.need("code"))).orElseThrow(() -> fail(-202, "Unknown code")).split("\n");
            User u = user(v[0]);
            if (v[1].equals("email")) { u.email = v[2]; u.unverifiedEmail = null; } else { u.phone = v[2]; u.unverifiedPhone = null; }
            return m("verified", v[2]);
        });
        open("/user/validateemail", r -> {
            String e = r.need("email");
            return m("emailInvalid", !e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "emailInUse", byContact(e, null) != null);
        });
        auth("/user/delete", r -> {
            r.me.deleted = true;
            st.sessions.values().removeIf(r.me.id::equals);
            return null;
        });

        // ---- users
        auth("/user/get", r -> info(target(r), r.me));
        auth("/user/getdetails", r -> details(target(r), r.me));
        auth("/user/getheartbeat", r -> {
            long conn = st.convs.values().stream().filter(c -> r.me.id.equals(c.a) || r.me.id.equals(c.b)).mapToLong(c -> c.modified).max().orElse(0);
            return m("milestoneProgress", milestones(r.me), "kp", kp(r.me.kp), "numCoins", r.me.coins, "latestConnectionTimestamp", conn,
                    "latestIncomingFriendLinkTimestamp", r.me.notifs.stream().filter(n -> n.type.startsWith("FRIEND")).mapToLong(n -> n.created).max().orElse(0));
        });
        auth("/user/getkarmadetails", r -> m("kpProgress", kp(r.me.kp), "milestoneProgress", milestones(r.me),
                "levelUpRewards", rewards(level(r.me.kp) + 1), "todaysKp", r.me.loginDay == System.currentTimeMillis() / 86_400_000L ? 10 : 0));
        auth("/user/search", r -> {
            String q = r.need("query").toLowerCase();
            Map<String, Object> p = page(r, "user", newest(st.users.values(), u -> !u.deleted && !hidden(r.me, u.id) && (u.first + " " + u.last).toLowerCase().contains(q)), u -> info(u, r.me));
            p.put("query", r.s("query"));
            return p;
        });
        auth("/user/searchbycriteria", r -> {
            List<Integer> ps = ints(r.s("personaIds"));
            String lang = r.s("language");
            return page(r, "user", newest(st.users.values(), u -> !u.deleted && u != r.me && !hidden(r.me, u.id) && (lang == null || lang.equals(u.language) || u.languages.contains(lang))
                    && (ps.isEmpty() || u.personas.stream().anyMatch(ps::contains))), u -> info(u, r.me));
        });
        auth("/user/follow", r -> {
            User t = user(r.need("targetUserId"));
            if (r.me.following.add(t.id)) notify(t, r.me, "PROFILE_FOLLOWED_ME");
            return null;
        });
        auth("/user/unfollow", r -> toggle(r.me.following, r.need("targetUserId"), false, null));
        auth("/user/block", r -> {
            User t = user(r.need("targetUserId"));
            unfriend(r.me, t);
            r.me.following.remove(t.id);
            t.following.remove(r.me.id);
            return toggle(r.me.blocked, t.id, true, null);
        });
        auth("/user/unblock", r -> toggle(r.me.blocked, r.need("targetUserId"), false, null));
        auth("/user/mute", r -> toggle(r.me.muted, user(r.need("targetUserId")).id, true, null));
        auth("/user/unmute", r -> toggle(r.me.muted, r.need("targetUserId"), false, null));
        auth("/user/flag", r -> flag(r, r.me.flagged, "user"));
        auth("/user/addheart", r -> {
            User t = user(r.need("targetId"));
            if (r.me.hearted.add(t.id)) { act(r.me, "PROFILE_HEART", 1); notify(t, r.me, "PROFILE_HEARTED_ME"); }
            return null;
        });
        auth("/user/removeheart", r -> toggle(r.me.hearted, r.need("targetId"), false, null));
        auth("/user/listhearts", r -> {
            User t = user(r.need("targetId"));
            return page(r, "user", newest(st.users.values(), u -> !u.deleted && u.hearted.contains(t.id)), u -> m("user", info(u, r.me)));
        });
        auth("/user/listfollowers", r -> {
            User t = target(r);
            return page(r, "follower", newest(st.users.values(), u -> !u.deleted && u.following.contains(t.id)), u -> m("user", info(u, r.me)));
        });
        auth("/user/subscribetouser", r -> toggle(r.me.subscribed, user(r.need("targetUserId")).id, true, null));
        auth("/user/unsubscribefromuser", r -> toggle(r.me.subscribed, r.need("targetUserId"), false, null));
        auth("/user/activatepersona", r -> { r.me.personas.add(Integer.parseInt(r.need("personaId"))); return null; });
        auth("/user/deactivatepersona", r -> { r.me.personas.remove(Integer.parseInt(r.need("personaId"))); return null; });
        auth("/user/mutepersonas", r -> { r.me.mutedPersonas.addAll(ints(r.s("personaIds"))); return null; });
        auth("/user/unmutepersonas", r -> { r.me.mutedPersonas.removeAll(ints(r.s("personaIds"))); return null; });
        auth("/user/setname", r -> { r.me.first = r.need("firstName"); r.me.last = r.s("lastName") == null ? "" : r.s("lastName"); return null; });
        auth("/user/setgender", r -> { r.me.gender = r.need("gender"); return null; });
        auth("/user/setbirthday", r -> { r.me.birthday = r.need("birthday"); return null; });
        auth("/user/setbirthdayprivacy", r -> { r.me.birthdayPrivacy = r.s("birthdayPrivacy"); r.me.birthdayVisibility = r.s("birthdayVisibility"); return null; });
        auth("/user/setlanguage", r -> { r.me.language = r.need("primaryLanguage"); r.me.languages = ids(r.s("additionalLanguages")); return null; });
        auth("/user/setlocale", r -> { r.me.locale = r.need("locale"); return null; });
        auth("/user/sethomelocation", r -> { r.me.location = r.need("locationId"); return null; });
        auth("/user/setprofileimage", r -> { r.me.profileImageId = r.need("profileImageId"); return null; });
        auth("/user/setcover", r -> { r.me.covers.put(Integer.parseInt(r.need("personaId")), r.need("coverImageId")); return null; });
        auth("/user/setallowmaturecontent", r -> { r.me.allowMature = r.b("allowMatureContent"); return null; });
        auth("/user/updateemailpref", r -> { r.me.prefs.put("newsletter", r.b("newsletter")); return null; });
        auth("/user/updatefoliopref", r -> {
            for (String k : List.of("limitNetworkToMyCountry", "limitFofToMyPersonas")) if (r.s(k) != null) r.me.prefs.put(k, r.b(k));
            return null;
        });
        auth("/user/getfoliopref", r -> m("limitFofToMyPersonas", Boolean.TRUE.equals(r.me.prefs.get("limitFofToMyPersonas")),
                "limitNetworkToMyCountry", Boolean.TRUE.equals(r.me.prefs.get("limitNetworkToMyCountry"))));
        auth("/user/updateclientpref", r -> {
            Object p = BackendServer.parse(r.need("preference"));
            if (p instanceof Map) ((Map<?, ?>) p).forEach((k, v) -> r.me.clientPref.put(String.valueOf(k), v));
            return null;
        });
        auth("/user/updatenotificationpreferences", r -> { r.p.forEach((k, v) -> { if (k.startsWith("enable")) r.me.prefs.put(k, Boolean.parseBoolean(v)); }); return null; });
        auth("/user/visit", r -> {
            User t = user(r.need("targetUserId"));
            if (t != r.me && t.visitors.add(r.me.id)) notify(t, r.me, "PROFILE_VISITED", "userVisitNotificationInfo", m("triggers", r.l("triggers")));
            return null;
        });
        auth("/user/listachievementprogress", r -> {
            User t = target(r);
            return m("achievement", catalog("achievement").stream().map(a -> progress(t, a)).collect(Collectors.toList()), "hasMore", false);
        });
        auth("/user/checkcontactsformatches", r -> {
            Function<User, Object> match = c -> m("isMember", c != null, "isFriend", c != null && r.me.friends.contains(c.id));
            return m("emailContact", ids(r.s("emailAddresses")).stream().map(e -> match.apply(byContact(e, null))).collect(Collectors.toList()),
                    "phoneNumberContact", ids(r.s("phoneNumbers")).stream().map(p -> match.apply(byContact(null, p))).collect(Collectors.toList()));
        });
        auth("/user/getmanysystemconnectionsuggestions", r -> m("suggestion", ids(r.s("userIds")).stream().filter(st.users::containsKey)
                .map(id -> suggestion(st.users.get(id), r.me, false)).collect(Collectors.toList())));
        auth("/user/getmanyicebreakerconnectionsuggestions", r -> m("suggestion", ids(r.s("userIds")).stream().filter(st.users::containsKey)
                .map(id -> suggestion(st.users.get(id), r.me, true)).collect(Collectors.toList())));
        auth("/user/ignoreconnectionsuggestion", r -> {
            r.me.ignored.add(r.need("targetUserId"));
            r.me.icebreakers.remove(r.s("targetUserId"));
            return null;
        });
        auth("/user/sendicebreakermessage", r -> {
            User t = user(r.need("targetUserId"));
            t.icebreakers.computeIfAbsent(r.me.id, k -> new ArrayList<>()).add(m("message", r.s("message"), "createdDate", iso(System.currentTimeMillis()),
                    "personaId", ints(r.s("personas")), "sender", m("userId", r.me.id)));
            notify(t, r.me, t.icebreakers.containsKey(r.me.id) && r.me.icebreakers.containsKey(t.id) ? "CONNECTION_ICEBREAKER_REPLY" : "CONNECTION_ICEBREAKER_MESSAGE");
            return null;
        });
        // Purchases cannot be verified here (the store stand-in answers unpaid), so a receipt is refused.
        auth("/user/redeemplaystorecoinpurchase", r -> { throw fail(1001, "Purchase could not be verified"); });

        // ---- folio
        auth("/folio/createjot", r -> {
            Jot j = new Jot();
            j.id = st.id("j");
            j.creator = r.me.id;
            j.text = r.s("text");
            j.imageId = r.s("imageId");
            j.original = r.b("isOriginal");
            j.bg = r.i("bgColor", 0xFFFFFF);
            j.fg = r.i("textColor", 0);
            j.x = r.i("textXPosition", 0);
            j.y = r.i("textYPosition", 0);
            j.align = r.s("verticalTextAlignment");
            j.personas = ints(r.s("personaIds"));
            j.tagged = ids(r.s("taggedFriendIds"));
            j.communityId = r.s("communityId");
            if (j.communityId != null && !community(j.communityId).members.contains(r.me.id)) throw fail(1001, "Not a member of the community");
            if (r.s("reqId") != null && !st.reqIds.add(r.s("reqId"))) throw fail(1033, "Jot already posted");
            j.language = r.s("language") == null ? r.me.language : r.s("language");
            j.incognito = r.b("incognito");
            j.boost = r.i("popularisBoost", 0);
            j.linkUrl = r.s("linkUrl");
            j.linkTitle = r.s("linkTitle");
            j.linkDesc = r.s("linkDescription");
            st.jots.put(j.id, j);
            act(r.me, "JOT_CREATE", 10);
            for (String t : j.tagged) notify(st.users.get(t), r.me, "JOT_FRIEND_TAG", "jot", j.id);
            return m("id", j.id);
        });
        auth("/folio/deletejot", r -> {
            Jot j = jot(r.need("jotId"));
            if (!j.creator.equals(r.me.id)) throw fail(1001, "Not your jot");
            j.deleted = true;
            j.modified = System.currentTimeMillis();
            return null;
        });
        auth("/folio/getjotandlistcomments", r -> jotAndComments(r, jot(r.need("jotId")), r.me));
        auth("/folio/listjotcomments", r -> page(r, "comment", jot(r.need("targetId")).comments.stream().filter(c -> !c.deleted).collect(Collectors.toList()), c -> jotComment(c, r.me)));
        auth("/folio/listwithfreshenonthefly", r -> {
            User v = r.me;
            long after = parseIso(r.s("modifiedAfter"));
            List<Jot> l = visibleJots(v, persona(r.i("personaId", 0)).and(j -> j.communityId == null && j.modified > after
                    && !j.personas.stream().allMatch(v.mutedPersonas::contains)));
            // The welcome card, the account's own, is on its whole folio among the jots by date.
            if (v.welcome != null && v.welcome.modified > after && r.i("personaId", 0) <= 0) {
                l.add(v.welcome);
                l.sort(Comparator.comparingLong((Jot j) -> -j.created));
            }
            return page(r, "jot", l, j -> j == v.welcome ? m("jotId", j.id, "origin", "SYSTEM", "systemJotType", "WELCOME", "jotType", "SYSTEM_WELCOME",
                    "assetName", j.imageId, "createdDate", iso(j.created), "modifiedDate", iso(j.modified), "subscribedDate", iso(j.created)) : jotView(j, v));
        });
        auth("/folio/listwall", r -> {
            User t = target(r);
            return page(r, "jot", visibleJots(r.me, persona(r.i("personaId", 0)).and(j -> j.communityId == null
                    && (j.creator.equals(t.id) && (!j.incognito || t == r.me) || j.tagged.contains(t.id)))), j -> jotView(j, r.me));
        });
        auth("/folio/listcommunityfolio", r -> {
            Community c = community(r.need("communityId"));
            return page(r, "jot", visibleJots(r.me, j -> c.id.equals(j.communityId)), j -> jotView(j, r.me));
        });
        auth("/folio/addjotcomment", r -> {
            Jot j = jot(r.need("targetId"));
            if (j.bannedCommenters.contains(r.me.id)) throw fail(1001, "You cannot comment on this jot");
            Comment c = addComment(r, false, r.s("imageId") != null ? "IMAGE_ONLY" : r.s("expressionTitle") != null ? "EXPRESSION_ONLY" : "TEXT_ONLY");
            j.comments.add(c);
            j.modified = c.created;
            act(r.me, "JOT_COMMENT", 5);
            long n = j.comments.stream().filter(x -> !x.deleted).count();
            notify(st.users.get(j.creator), c.incognito ? null : r.me, "FOLIO_JOT_UPDATE", "jot", j.id, "numComments", n);
            for (String f : j.followers) if (!j.unsubscribed.contains(f)) notify(st.users.get(f), r.me, "FOLIO_JOT_UPDATE", "jot", j.id, "numComments", n);
            return m("comment", jotComment(c, r.me));
        });
        auth("/folio/deletejotcomment", r -> {
            Comment c = comment(r.need("commentId"));
            Jot j = jot(c.parent);
            if (!c.poster.equals(r.me.id) && !j.creator.equals(r.me.id)) throw fail(1001, "Not your comment");
            c.deleted = true;
            return null;
        });
        auth("/folio/addjotheart", r -> {
            Jot j = jot(r.need("targetId"));
            if (j.hearts.add(r.me.id)) {
                act(r.me, "JOT_HEART", 1);
                notify(st.users.get(j.creator), r.me, "FOLIO_JOT_UPDATE", "jot", j.id, "numHearts", j.hearts.size());
            }
            return null;
        });
        auth("/folio/removejotheart", r -> toggle(jot(r.need("targetId")).hearts, r.me.id, false, null));
        auth("/folio/addjotcommentheart", r -> heart(r, true));
        auth("/folio/removejotcommentheart", r -> heart(r, false));
        auth("/folio/followjot", r -> toggle(jot(r.need("jotId")).followers, r.me.id, true, null));
        auth("/folio/unfollowjot", r -> toggle(jot(r.need("jotId")).followers, r.me.id, false, null));
        auth("/folio/unsubscribejot", r -> toggle(jot(r.need("jotId")).unsubscribed, r.me.id, true, null));
        auth("/folio/flagjot", r -> flag(r, jot(r.need("contentId")).flagged, "jot"));
        auth("/folio/flagjotcomment", r -> flag(r, comment(r.need("contentId")).flagged, "jotComment"));
        auth("/folio/muteincognito", r -> toggle(r.me.muted, jot(r.need("jotId")).creator, true, null));
        auth("/folio/banincognitocommenter", r -> {
            Comment c = comment(r.need("commentId"));
            Jot j = jot(c.parent);
            if (!j.creator.equals(r.me.id)) throw fail(1001, "Not your jot");
            return toggle(j.bannedCommenters, c.poster, true, null);
        });
        auth("/folio/untagusers", r -> {
            Jot j = jot(r.need("jotId"));
            List<String> ids = ids(r.s("userIds"));
            j.tagged.removeAll(ids.isEmpty() ? List.of(r.me.id) : ids);
            return null;
        });
        auth("/image/putlinkpreview", r -> {
            String link = r.need("link");
            // No page is fetched (loopback only): the preview gets the generic image, stored as an upload is.
            st.files.put("link-" + link, placeholder(link));
            return m("url", link, "title", link.replaceFirst("^https?://", "").replaceFirst("/.*", ""), "description", "",
                    "imageId", putImage("link-" + link), "defaultImage", true);
        });

        // ---- communities
        auth("/community/create", r -> {
            Community c = new Community();
            c.id = st.id("cm");
            c.name = r.need("name");
            c.description = r.s("description");
            c.imageId = r.s("imageId");
            c.location = r.s("locationId");
            c.language = r.s("language") == null ? r.me.language : r.s("language");
            c.personas = ints(r.s("personaIds"));
            c.creator = r.me.id;
            c.members.add(r.me.id);
            c.leaders.add(r.me.id);
            st.communities.put(c.id, c);
            return communityView(c, r.me);
        });
        auth("/community/edit", r -> {
            Community c = community(r.need("communityId"));
            if (!c.leaders.contains(r.me.id)) throw fail(1001, "Only leaders can edit");
            if (r.s("description") != null) c.description = r.s("description");
            if (r.s("imageId") != null) c.imageId = r.s("imageId");
            if (r.s("locationId") != null) c.location = r.s("locationId");
            return null;
        });
        auth("/community/delete", r -> {
            Community c = community(r.need("communityId"));
            if (!c.creator.equals(r.me.id)) throw fail(1001, "Only the creator can delete");
            c.deleted = true;
            return null;
        });
        auth("/community/getdetails", r -> communityView(community(r.need("communityId")), r.me));
        auth("/community/join", r -> {
            Community c = community(r.need("communityId"));
            if (c.banned.contains(r.me.id)) throw fail(1001, "Banned from this community");
            if (!c.language.equals(r.me.language) && !r.me.languages.contains(c.language)) throw fail(-1004, "Community language is not one of yours");
            if (st.communities.values().stream().filter(x -> !x.deleted && x.members.contains(r.me.id)).count() >= 250) throw fail(-1006, "Community limit of 250 reached");
            if (c.members.add(r.me.id)) for (String l : c.leaders) notify(st.users.get(l), r.me, "COMMUNITY_INVITE_ACCEPTED", "community", c.id);
            return null;
        });
        auth("/community/leave", r -> {
            Community c = community(r.need("communityId"));
            c.members.remove(r.me.id);
            c.leaders.remove(r.me.id);
            return null;
        });
        auth("/community/mute", r -> toggle(community(r.need("communityId")).mutedBy, r.me.id, true, null));
        auth("/community/unmute", r -> toggle(community(r.need("communityId")).mutedBy, r.me.id, false, null));
        H remove = r -> {
            Community c = community(r.need("communityId"));
            if (!c.leaders.contains(r.me.id)) throw fail(1001, "Only leaders can remove members");
            c.members.remove(r.need("targetUserId"));
            c.leaders.remove(r.s("targetUserId"));
            return c;
        };
        auth("/community/removemember", r -> { remove.run(r); return null; });
        auth("/community/banmember", r -> { ((Community) remove.run(r)).banned.add(r.s("targetUserId")); return null; });
        auth("/community/listmembers", r -> {
            Community c = community(r.need("communityId"));
            return page(r, "user", c.members.stream().map(st.users::get).filter(u -> !u.deleted).collect(Collectors.toList()), u -> info(u, r.me));
        });
        auth("/community/listfriends", r -> m("id", community(r.need("communityId")).members.stream().filter(r.me.friends::contains).collect(Collectors.toList())));
        auth("/community/listusercommunities", r -> {
            User t = target(r);
            return m("community", ranked().stream().filter(c -> c.members.contains(t.id)).map(c -> communityView(c, r.me)).collect(Collectors.toList()), "hasMore", false);
        });
        auth("/community/listmycommunities", r -> {
            int p = r.i("personaId", 0);
            return page(r, "community", newest(st.communities.values(), c -> !c.deleted && c.members.contains(r.me.id) && (p <= 0 || c.personas.contains(p))), c -> communityView(c, r.me));
        });
        auth("/community/listsimilarcommunities", r -> {
            String name = r.s("name") == null ? "" : r.s("name").toLowerCase();
            List<Integer> ps = ints(r.s("personaIds"));
            return page(r, "community", ranked().stream().filter(c -> !name.isEmpty() && c.name.toLowerCase().contains(name) || c.personas.stream().anyMatch(ps::contains))
                    .collect(Collectors.toList()), c -> communityView(c, r.me));
        });
        auth("/community/listcommunityidsbyquery", r -> {
            String q = r.need("query").toLowerCase();
            Map<String, Object> p = page(r, "communityId", ranked().stream().filter(c -> c.name.toLowerCase().contains(q) || c.description != null && c.description.toLowerCase().contains(q))
                    .collect(Collectors.toList()), c -> c.id);
            return p;
        });
        auth("/community/listalleligiblepersonas", r -> {
            Set<Integer> ps = new TreeSet<>(r.me.personas);
            ps.addAll(r.me.unlocked);
            return m("value", new ArrayList<>(ps));
        });
        auth("/community/purchaseunlock", r -> {
            int p = Integer.parseInt(r.need("personaId"));
            Map<String, Object> persona = catalog("persona").stream().filter(x -> num(x.get("id")) == p).findFirst().orElseThrow(() -> fail(404, "No persona " + p));
            if (r.me.unlocked.contains(p)) return null;
            pay(r.me, num(persona.get("communityUnlockPrice")));
            r.me.unlocked.add(p);
            notify(r.me, null, "COMMUNITY_PERSONA_UNLOCK", "personaId", p);
            return null;
        });
        auth("/community/listcomments", r -> page(r, "comment", community(r.need("targetId")).chat.stream().filter(c -> !c.deleted).collect(Collectors.toList()), c -> chatComment(c, r.me)));
        for (String[] k : new String[][]{{"addcomment", "TEXT_ONLY"}, {"addimagecomment", "IMAGE_ONLY"}, {"addexpressioncomment", "EXPRESSION_ONLY"}})
            auth("/community/" + k[0], r -> {
                Community cm = community(r.need("targetId"));
                if (!cm.members.contains(r.me.id)) throw fail(1001, "Not a member of the community");
                if (k[1].equals("EXPRESSION_ONLY") && !r.me.expressions.contains(r.s("expressionTitle")) && num(catalogMap("expression").getOrDefault(r.s("expressionTitle"), Map.of()).get("price")) > 0)
                    throw fail(1001, "Expression not purchased");
                Comment c = addComment(r, true, k[1]);
                cm.chat.add(c);
                return m("comment", chatComment(c, r.me));
            });
        auth("/community/addcommentheart", r -> heart(r, true));
        auth("/community/removecommentheart", r -> heart(r, false));
        auth("/community/deletecomment", r -> {
            Comment c = comment(r.need("commentId"));
            if (!c.poster.equals(r.me.id) && !community(c.parent).leaders.contains(r.me.id)) throw fail(1001, "Not your comment");
            c.deleted = true;
            return null;
        });
        auth("/community/flag", r -> flag(r, community(r.need("contentId")).flagged, "community"));
        auth("/community/flagcomment", r -> flag(r, comment(r.need("contentId")).flagged, "communityComment"));
        auth("/community/invitefriends", r -> {
            Community c = community(r.need("communityId"));
            for (String f : ids(r.s("friendIds"))) if (r.me.friends.contains(f) && !c.members.contains(f)) notify(st.users.get(f), r.me, "COMMUNITY_INVITE", "community", c.id);
            return null;
        });
        auth("/community/untag", r -> {
            Jot j = jot(r.need("jotId"));
            Community c = j.communityId == null ? null : st.communities.get(j.communityId);
            if (!j.creator.equals(r.me.id) && (c == null || !c.leaders.contains(r.me.id))) throw fail(1001, "Not allowed");
            j.communityId = null;
            return null;
        });

        // ---- conversations
        H addMessage = r -> {
            Conv c;
            if (r.s("conversationId") != null) {
                c = Optional.ofNullable(st.convs.get(r.s("conversationId"))).orElseThrow(() -> fail(404, "No such conversation"));
                if (!r.me.id.equals(c.a) && !r.me.id.equals(c.b)) throw fail(1001, "Not your conversation");
            } else c = conversation(r.me, user(r.need("participantUserId")));
            User to = st.users.get(c.other(r.me.id));
            if (to.blocked.contains(r.me.id) || r.me.blocked.contains(to.id)) throw fail(1001, "Blocked");
            Msg g = new Msg();
            g.id = st.id("m");
            g.conv = c.id;
            g.sender = r.me.id;
            g.text = r.s("message");
            g.imageId = r.s("imageId");
            g.expression = r.s("expressionTitle");
            g.giftPrivate = r.b("giftPrivate");
            g.type = r.s("type");
            if (r.s("giftId") != null) {
                Map<String, Object> gift = Optional.ofNullable(gift(r.s("giftId"))).orElseThrow(() -> fail(404, "No such gift"));
                pay(r.me, num(gift.get("price")));
                g.giftId = Integer.parseInt(r.s("giftId"));
                act(r.me, "CONNECTION_GIFT", 5);
            }
            st.msgs.put(g.id, g);
            c.msgs.add(g);
            c.modified = g.created;
            c.hidden.clear();
            c.read.put(r.me.id, c.msgs.size());
            notify(to, r.me, g.giftId != null ? "CONNECTION_GIFT" : g.expression != null ? "CONNECTION_EXPRESSION" : "CONNECTION_MESSAGES", "conv", c.id, "msg", g.id,
                    "numMessages", c.msgs.size() - c.read.getOrDefault(to.id, 0));
            return m("conversationId", c.id, "messageId", g.id);
        };
        auth("/conversation/addmessagebyparticipantid", addMessage);
        auth("/conversation/addmessagebyconversationid", addMessage);
        auth("/conversation/list", r -> page(r, "conversation", st.convs.values().stream()
                .filter(c -> (r.me.id.equals(c.a) || r.me.id.equals(c.b)) && !c.msgs.isEmpty() && !c.hidden.contains(r.me.id))
                .sorted(Comparator.comparingLong((Conv c) -> -c.modified)).collect(Collectors.toList()), c -> convView(c, r.me)));
        Function<Req, Conv> conv = r -> {
            Conv c = r.s("conversationId") != null ? st.convs.get(r.s("conversationId")) : conversation(r.me, user(r.need("targetUserId")));
            if (c == null || !r.me.id.equals(c.a) && !r.me.id.equals(c.b)) throw fail(404, "No such conversation");
            return c;
        };
        auth("/conversation/listmessages", r -> page(r, "message", conv.apply(r).msgs, Api::msgView));
        auth("/conversation/listunreadmessages", r -> {
            Conv c = conv.apply(r);
            User o = st.users.get(c.other(r.me.id));
            int read = Math.min(c.read.getOrDefault(r.me.id, 0), c.msgs.size()), rs = r.i("readPageSize", 20), us = r.i("unreadPageSize", 100);
            List<Msg> old = c.msgs.subList(0, read), fresh = c.msgs.subList(read, c.msgs.size());
            return m("conversationId", c.id, "conversationHeader", m("initialConnectionTimestamp", iso(c.created), "participantAccountDeleted", o.deleted,
                            "personaIds", csv(o.personas), "heroClass", o.heroClass, "genome", o.genome),
                    "unread", m("message", fresh.stream().limit(us).map(Api::msgView).collect(Collectors.toList()), "hasMore", fresh.size() > us),
                    "read", m("message", old.subList(Math.max(0, old.size() - rs), old.size()).stream().map(Api::msgView).collect(Collectors.toList()), "hasMore", old.size() > rs));
        });
        auth("/conversation/markread", r -> { Conv c = conv.apply(r); c.read.put(r.me.id, c.msgs.size()); return null; });
        auth("/conversation/openitem", r -> {
            Msg g = Optional.ofNullable(st.msgs.get(r.need("messageId"))).orElseThrow(() -> fail(404, "No such message"));
            if (g.sender.equals(r.me.id)) throw fail(1001, "Only the recipient opens an item");
            g.opened = true;
            return null;
        });
        auth("/conversation/deleteconversation", r -> toggle(conv.apply(r).hidden, r.me.id, true, null));

        // ---- friends
        auth("/friend/add", r -> {
            User t = user(r.need("targetUserId"));
            if (t == r.me || r.me.friends.contains(t.id)) return null;
            if (t.requested.contains(r.me.id)) {
                befriend(r.me, t);
                act(r.me, "FRIEND_ACCEPT", 5);
                notify(t, r.me, "FRIEND_ACCEPT");
            } else if (r.me.requested.add(t.id)) notify(t, r.me, "FRIEND_REQUEST");
            return null;
        });
        auth("/friend/delete", r -> { unfriend(r.me, user(r.need("targetUserId"))); return null; });
        auth("/friend/listall", r -> m("friend", target(r).friends.stream().map(st.users::get).filter(u -> !u.deleted).map(u -> info(u, r.me)).collect(Collectors.toList())));
        auth("/friend/listdetails", r -> page(r, "friend", target(r).friends.stream().map(st.users::get).filter(u -> !u.deleted).collect(Collectors.toList()), u -> infoAndDetails(u, r.me)));
        auth("/friend/listincoming", r -> page(r, "friend", newest(st.users.values(), u -> !u.deleted && u.requested.contains(r.me.id) && !hidden(r.me, u.id)), u -> info(u, r.me)));

        // ---- notifications
        auth("/notification/listwithsystemgroup", r -> {
            String g = r.s("notificationTypeGroup");
            boolean active = r.b("activeOnly");
            return page(r, "notification", newest(r.me.notifs, n -> (g == null || g.equals(group(n.type))) && (!active || !n.deleted)), Api::notifView);
        });
        auth("/notification/view", r -> { r.me.notifs.stream().filter(n -> n.id.equals(r.s("notificationId"))).forEach(n -> n.viewed = true); return null; });
        auth("/notification/viewallwithsystemgroup", r -> {
            String g = r.s("notificationTypeGroup");
            r.me.notifs.stream().filter(n -> g == null || g.equals(group(n.type))).forEach(n -> n.viewed = true);
            return null;
        });
        auth("/notification/deletemodal", r -> { ids(r.s("notificationIds")).forEach(r.me.modals::remove); return null; });

        // ---- profile
        auth("/profile/setfact", r -> { r.me.facts.put(r.need("personaId") + ":" + r.need("factId"), r.need("answer")); return null; });
        auth("/profile/clearfact", r -> { r.me.facts.remove(r.need("personaId") + ":" + r.need("factId")); return null; });
        auth("/profile/listallfacts", r -> {
            User t = target(r);
            String p = r.need("personaId");
            return m("profileFact", t.facts.entrySet().stream().filter(e -> e.getKey().startsWith(p + ":"))
                    .map(e -> m("factId", Integer.parseInt(e.getKey().substring(p.length() + 1)), "personaId", Integer.parseInt(p), "answer", e.getValue())).collect(Collectors.toList()));
        });
        auth("/profile/setheadline", r -> { r.me.headlines.put(Integer.parseInt(r.need("personaId")), r.need("headline")); return null; });
        auth("/profile/clearheadline", r -> { r.me.headlines.remove(Integer.parseInt(r.need("personaId"))); return null; });
        Function<Req, List<Msg>> opened = r -> {
            User t = target(r);
            return newest(st.msgs.values(), g -> g.giftId != null && g.opened && t.id.equals(st.convs.get(g.conv).other(g.sender))
                    && (!g.giftPrivate || t == r.me)).stream().sorted(Comparator.comparingLong(g -> -g.created)).collect(Collectors.toList());
        };
        auth("/profile/listopenedgifts", r -> page(r, "gift", opened.apply(r), g -> m("giftId", g.giftId, "isMature", Boolean.TRUE.equals(gift(g.giftId).get("isMature")),
                "isPrivate", g.giftPrivate, "filename", gift(g.giftId).get("filename"), "recipientId", st.convs.get(g.conv).other(g.sender), "senderId", g.sender, "message", g.text)));
        auth("/profile/listopenedgiftids", r -> page(r, "giftId", opened.apply(r), g -> g.giftId));
        auth("/profile/listpurchasedexpressions", r -> m("expressionTitle", new ArrayList<>(r.me.expressions), "hasMore", false));
        auth("/profile/purchaseexpression", r -> {
            String t = r.need("title");
            Map<String, Object> e = Optional.ofNullable(catalogMap("expression").get(t)).orElseThrow(() -> fail(404, "No expression " + t));
            if (level(r.me.kp) < num(e.get("unlockLevel"))) throw fail(1001, "Expression not unlocked yet");
            if (!r.me.expressions.contains(t)) { pay(r.me, num(e.get("price"))); r.me.expressions.add(t); }
            return null;
        });
        auth("/profile/setrelationshipstatus", r -> { r.me.relationship = r.need("relationshipStatus"); return null; });
        auth("/profile/takesurvey", r -> {
            List<Map<String, Object>> classes = catalog("heroClass");
            int sum = ints(r.s("answers")).stream().mapToInt(Integer::intValue).sum();
            r.me.heroClass = num(classes.get(Math.floorMod(sum, classes.size())).get("id"));
            r.me.genome = Math.floorMod(sum, 243);
            return m("result", r.me.heroClass);
        });

        // ---- images, invites, feedback
        auth("/image/cloudput", r -> m("id", putImage(r.need("fileName"))));
        auth("/image/cloudupdate", r -> {
            if (!st.files.containsKey(r.need("fileName"))) throw fail(1001, "No uploaded file");
            st.images.put(r.need("id"), r.s("fileName"));
            st.thumbnails.put(r.s("id"), thumbnail(r.s("id")));
            return m("id", r.s("id"));
        });
        open("/image/get", r -> image(r.s("id")));
        open("/static/get", r -> {
            String n = r.need("name");
            if (st.files.containsKey(n)) return st.files.get(n);
            if (!n.matches("(?i).*\\.(png|jpg|jpeg|webp|gif)$") && n.contains(".")) throw new Err(404, 404, "No static file " + n);
            return placeholder(n);
        });
        auth("/invite/add", r -> {
            String to = r.s("email") != null ? r.s("email") : r.need("phoneNumber");
            String c = code() + code();
            st.invites.add(m("by", r.me.id, "to", to, "firstName", r.s("firstName"), "lastName", r.s("lastName"), "code", c));
            log("invitation to " + to + " from " + r.me.id + " with code " + c);
            return m("alreadyAMember", byContact(r.s("email"), r.s("phoneNumber")) != null, "invitationCode", c, "phoneNumber", r.s("phoneNumber"),
                    "invitationUrl", "http://127.0.0.1:" + BackendServer.port + "/invite/" + c, "downloadUrl", "http://127.0.0.1:" + BackendServer.port + "/download",
                    "inviteText", r.me.first + " invites you: code " + c);
        });
        open("/feedback/create", r -> {
            st.feedback.add(m("by", r.me == null ? null : r.me.id, "text", r.s("text"), "diagnostics", r.s("diagnostics")));
            log("feedback: " + r.s("text"));
            return null;
        });
    }
}
