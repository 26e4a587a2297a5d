// Stand-in for the app's backend: the Firebase Realtime Database tree the app reads, built from the backend's state.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.stream.Collectors;

import static backend.Api.*;
import static backend.BackendServer.m;

/**
 * The tree is derived from the state on every read, so it is always in step with it; .version
 * counts the changes between reads (the database stub polls it).
 *
 * Paths: the app's database URL is https://…/&lt;firebaseBasePath&gt;, i.e. "backend/" plus
 * "prod", "staging", "dev/&lt;name&gt;" or nothing, by API URL. The backend cannot know which one a
 * client uses, so it accepts any prefix: a path is read from its first segment that is one of
 * the tree's top-level keys (userPrivate/&lt;id&gt;/persona still resolves under userPrivate). A path
 * with none of them is the root only when it is empty.
 */
final class Tree {
    static final List<String> TOP = List.of("asset", "achievement", "topCommunities", "community", "communityTopMembers",
            "userProfile", "userPrivate", "jots", "persona", "communityChat");
    /** Catalog name -> the key it has under asset/ and asset/hashes/. */
    static final Map<String, String> ASSETS = Map.of("persona", "persona", "gift", "gift", "expression", "expression",
            "achievement", "achievement", "heroClass", "heroClass", "profilefact", "profilefact", "compatibility", "compatibility");
    /** The catalogs ship in one language; asset/&lt;kind&gt;/&lt;any locale&gt; reads it. */
    static final String LOCALE = "default";

    private static String last;
    private static long version;

    static synchronized long version() {
        String now;
        synchronized (Api.class) { now = BackendServer.GSON.toJson(root()); }
        if (!now.equals(last)) { last = now; version++; }
        return version;
    }

    static Object get(String path) {
        // Paths are split on "/" with empty segments dropped, and no segment is checked for the
        // characters Firebase Realtime Database refuses in keys (".", "#", "$", "[", "]"), which
        // the real client rejects with an exception.
        List<String> segs = Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        int i = 0;
        while (i < segs.size() && !TOP.contains(segs.get(i))) i++;
        if (i == segs.size() && !segs.isEmpty()) return null;
        segs = segs.subList(i, segs.size());
        if (segs.size() > 2 && segs.get(0).equals("asset") && ASSETS.containsKey(segs.get(1))) segs.set(2, LOCALE);
        Object o = root();
        for (String s : segs) o = o instanceof Map ? ((Map<?, ?>) o).get(s)
                : o instanceof List && s.matches("\\d+") && Integer.parseInt(s) < ((List<?>) o).size() ? ((List<?>) o).get(Integer.parseInt(s)) : null;
        return o;
    }

    static String sha(Object o) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(BackendServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(String.format("%02x", d[i]));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static Map<String, Object> root() {
        Map<String, Object> asset = new LinkedHashMap<>(), hashes = new LinkedHashMap<>();
        ASSETS.forEach((file, key) -> {
            Object c = BackendServer.data(file);
            asset.put(key, m(LOCALE, c));
            hashes.put(key, sha(c));
        });
        asset.put("hashes", hashes);
        asset.put("personaCategory", BackendServer.data("personaCategory"));

        List<User> users = st.users.values().stream().filter(u -> !u.deleted).collect(Collectors.toList());
        List<Community> ranked = ranked();
        Map<String, Object> top = new LinkedHashMap<>(), community = new LinkedHashMap<>(), topMembers = new LinkedHashMap<>(), chat = new LinkedHashMap<>();
        for (Community c : ranked) {
            Map<String, Object> info = m("id", c.id, "imageId", c.imageId == null ? "" : c.imageId, "name", c.name, "numMembers", c.members.size(),
                    "personaIds", csv(c.personas), "rank", ranked.indexOf(c) + 1);
            community.put(c.id, info);
            for (int p : c.personas) add(add(top, c.language), String.valueOf(p), info);
            add(add(top, c.language), "0", info); // all personas
            topMembers.put(c.id, m("communityAffinityLinkInfo", c.members.stream().map(st.users::get).filter(u -> !u.deleted).limit(10)
                    .map(u -> m("user", m("userId", u.id, "profileImageId", u.profileImageId))).collect(Collectors.toList())));
            Map<String, Object> msgs = new LinkedHashMap<>();
            for (Comment x : c.chat) msgs.put(x.id, m("id", x.id, "deleted", x.deleted, "timestamp", x.created, "commentType", x.type, "imageId", x.imageId,
                    "imageThumbnail", st.thumbnails.get(x.imageId), "expressionId", expressionId(x.expression), "text", x.text, "creatorId", x.poster,
                    "createdDate", iso(x.created), "numHearts", x.hearts.size()));
            chat.put(c.id, msgs);
        }
        top.put("hash", sha(top));

        Map<String, Object> profiles = new LinkedHashMap<>(), privates = new LinkedHashMap<>();
        for (User u : users) {
            profiles.put(u.id, profile(u));
            privates.put(u.id, priv(u, users));
        }

        // Discovery: public jots per language and persona, most hearted / newest / with a picture.
        Map<String, Object> popular = new LinkedHashMap<>(), recent = new LinkedHashMap<>(), showcase = new LinkedHashMap<>();
        List<Jot> open = Api.visibleJots(null, j -> j.communityId == null && !j.incognito);
        for (Jot j : open) for (int p : j.personas) {
            String lang = j.language == null ? "en" : j.language;
            add(add(recent, lang), String.valueOf(p), j);
            add(add(popular, lang), String.valueOf(p), j);
            if (j.imageId != null) add(add(showcase, lang), String.valueOf(p), j);
        }
        Map<String, Object> stats = new LinkedHashMap<>();
        for (Jot j : open) for (int p : j.personas) add(stats, String.valueOf(p), j.creator);

        return m("asset", asset,
                "achievement", m("rarity", m("achievement", catalog("achievement").stream().map(a -> m("id", a.get("id"),
                        "rarity", users.isEmpty() ? 0.0 : (double) users.stream().filter(u -> Boolean.TRUE.equals(progress(u, a).get("unlocked"))).count() / users.size()))
                        .collect(Collectors.toList()))),
                "topCommunities", top, "community", community, "communityTopMembers", topMembers, "communityChat", chat,
                "userProfile", profiles, "userPrivate", privates,
                "jots", m("popular", jotLists(popular, Comparator.comparingInt((Jot j) -> -j.hearts.size())), "recent", jotLists(recent, null), "showcase", jotLists(showcase, null)),
                "persona", m("liststats", m("stats", stats.entrySet().stream().map(e -> m("personaId", Integer.parseInt(e.getKey()),
                        "topContributor", ((List<?>) e.getValue()).stream().collect(Collectors.groupingBy(x -> x, LinkedHashMap::new, Collectors.counting()))
                                .entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).limit(5)
                                .map(x -> m("userId", x.getKey())).collect(Collectors.toList()))).collect(Collectors.toList()))));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> add(Map<String, Object> map, String key) {
        return (Map<String, Object>) map.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static void add(Map<String, Object> map, String key, Object value) {
        ((List<Object>) map.computeIfAbsent(key, k -> new ArrayList<>())).add(value);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> jotLists(Map<String, Object> byLang, Comparator<Jot> order) {
        Map<String, Object> out = new LinkedHashMap<>();
        byLang.forEach((lang, byPersona) -> ((Map<String, Object>) byPersona).forEach((p, l) -> {
            List<Jot> jots = new ArrayList<>((List<Jot>) l);
            if (order != null) jots.sort(order);
            add(out, lang).put(p, m("jot", jots.stream().limit(20).map(j -> jotView(j, null)).collect(Collectors.toList())));
        }));
        return out;
    }

    /** userProfile/&lt;id&gt;: the public profile, read by RUser.mapUserInfoFirebase. */
    static Map<String, Object> profile(User u) {
        List<Msg> gifts = st.msgs.values().stream().filter(g -> g.giftId != null && g.opened && !g.giftPrivate && u.id.equals(st.convs.get(g.conv).other(g.sender)))
                .sorted(Comparator.comparingLong(g -> -g.created)).collect(Collectors.toList());
        List<Object> unlocked = catalog("achievement").stream().filter(a -> Boolean.TRUE.equals(progress(u, a).get("unlocked"))).map(a -> a.get("id")).collect(Collectors.toList());
        List<Integer> giftIds = gifts.stream().map(g -> g.giftId).limit(10).collect(Collectors.toList());
        List<Integer> nonMature = gifts.stream().map(g -> g.giftId).filter(g -> !Boolean.TRUE.equals(gift(g).get("isMature"))).limit(10).collect(Collectors.toList());
        boolean leader = st.communities.values().stream().anyMatch(c -> !c.deleted && c.leaders.contains(u.id));
        Map<String, Object> p = Api.infoAndDetails(u, null);
        p.keySet().removeAll(List.of("heartedByMe", "blockedByMe", "mutedByMe", "friendStatus", "subscribed_by_me", "followedByMe", "flaggedByMe",
                "perPersonaCoverImage", "perPersonaHeadline", "perPersonaUserDetails", "kp"));
        p.putAll(m("birthday", u.birthday == null ? null : u.birthday + "T00:00:00.000Z", "level", level(u.kp), "userBadge", m("communityLeader", leader, "moderator", false, "elite", false, "vip", false,
                        "level40", level(u.kp) >= 40, "helloTeam", false, "verified", u.email != null || u.phone != null, "spotlight", false),
                "topBadge", leader ? "COMMUNITY_LEADER" : null,
                "personaCoverImageId", u.covers.entrySet().stream().collect(Collectors.toMap(e -> String.valueOf(e.getKey()), Map.Entry::getValue)),
                "personaCoverImageThumbnail", u.covers.entrySet().stream().filter(e -> st.thumbnails.get(e.getValue()) != null)
                        .collect(Collectors.toMap(e -> String.valueOf(e.getKey()), e -> st.thumbnails.get(e.getValue()))),
                "personaHeadline", u.headlines.entrySet().stream().collect(Collectors.toMap(e -> String.valueOf(e.getKey()), Map.Entry::getValue)),
                "topAchievements", unlocked, "topNonmatureAchievements", unlocked, "numAchievements", unlocked.size(), "numNonmatureAchievements", unlocked.size(),
                "recentGifts", giftIds, "recentNonmatureGifts", nonMature, "numGiftsPublicMature", giftIds.size() - nonMature.size(), "numGiftsPublicNonMature", nonMature.size(),
                "topFriends", u.friends.stream().map(st.users::get).filter(f -> !f.deleted).limit(6).map(f -> m("id", f.id, "profileImageId", f.profileImageId == null ? "" : f.profileImageId))
                        .collect(Collectors.toList())));
        return p;
    }

    /** userPrivate/&lt;id&gt;: what only that account reads (counters, potentials, popups, per-viewer flags, prefs). */
    static Map<String, Object> priv(User u, List<User> users) {
        Map<String, Object> counter = m("numPendingFriendRequests", users.stream().filter(x -> x.requested.contains(u.id) && !hidden(u, x.id)).count(),
                "numUnreadConnections", st.convs.values().stream().filter(c -> (u.id.equals(c.a) || u.id.equals(c.b)) && !c.hidden.contains(u.id) && unread(c, u.id)).count(),
                "numUnreadCommunities", 0,
                "numGiftsPrivateMature", privateGifts(u, true), "numGiftsPrivateNonMature", privateGifts(u, false));
        for (Notif n : u.notifs) if (!n.viewed && !n.deleted) counter.merge((String) counterKey(n.type), 1L, (a, b) -> (Long) a + (Long) b);
        Map<String, Object> incoming = new LinkedHashMap<>(), system = new LinkedHashMap<>(), content = new LinkedHashMap<>(), friendsIn = new LinkedHashMap<>(), last = new LinkedHashMap<>();
        u.icebreakers.keySet().stream().filter(id -> !u.ignored.contains(id) && !hidden(u, id)).forEach(id -> incoming.put(id, true));
        systemSuggestions(u).forEach(x -> system.put(x.id, true));
        for (User o : users) if (o != u) content.put(o.id, m("hearted", u.hearted.contains(o.id), "followed", u.following.contains(o.id),
                "flagged", u.flagged.contains(o.id), "blocked", u.blocked.contains(o.id), "muted", u.muted.contains(o.id)));
        for (Community c : st.communities.values()) if (!c.deleted) friendsIn.put(c.id, c.members.stream().filter(u.friends::contains).count());
        for (Conv c : st.convs.values()) {
            Msg in = c.msgs.stream().filter(g -> !g.sender.equals(u.id) && (u.id.equals(c.a) || u.id.equals(c.b))).reduce((a, b) -> b).orElse(null);
            if (in != null) last.put(c.id, m("messageId", in.id, "timestamp", in.created));
        }
        return m("counter", counter, "potentials", m("incoming", incoming, "system", system), "numFriendsInCommunity", friendsIn,
                "modalNotification", u.modals, "email", u.email, "lastIncomingMessage", m("conversation", last), "clientPref", u.clientPref,
                "content", content, "persona", u.mutedPersonas.stream().collect(Collectors.toMap(String::valueOf, x -> true)));
    }

    static long privateGifts(User u, boolean mature) {
        return st.msgs.values().stream().filter(g -> g.giftId != null && g.giftPrivate && u.id.equals(st.convs.get(g.conv).other(g.sender))
                && mature == Boolean.TRUE.equals(gift(g.giftId).get("isMature"))).count();
    }
}
