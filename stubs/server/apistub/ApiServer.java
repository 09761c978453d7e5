// Stand-in for the content API: /api/v2/... on 127.0.0.1 with {code,msg,data}, state in memory seeded from data.json.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Runs an in-process HTTP server on a free loopback port that answers the app's API paths with a
 * JSON envelope of code, msg and data, and also serves files and item web pages. Each API request
 * is parsed into a Req from its query string and its form or multipart body. Its handler then runs
 * under synchronized(this) against in-memory maps and lists, and its return value becomes data.
 * Handlers report business errors by throwing Fail, which api turns into code 0, or 10001 when
 * login is needed. reset rebuilds all state from the data.json resource, and start, config, down,
 * lastCode and feedback let code outside HTTP steer and inspect the server.
 */
public final class ApiServer {
    private static final Gson GSON = new Gson();
    /**
     * Base time in epoch seconds (now() and time() use seconds). Seeded item i of a table is
     * published at BASE + i*86400, one day apart, and groups without items report it as their
     * change time.
     */
    private static final long BASE = 1700000000L;
    /**
     * table() indexes this list with list_type - 1, and child and groupRow count items across all
     * three tables, so the entries and their order carry meaning.
     */
    private static final List<String> TABLES = Arrays.asList("portal_post", "cases", "video_manage"); // list_type 1, 2, 3
    /**
     * Field names that blankArticle fills with 0. The A_STR names get "", so every article, case,
     * video or group row carries the full field set even when its source has no value.
     */
    private static final String A_INT = "is_top category_id check_status create_time group_id id user_id is_collect is_like post_favorites"
            + " post_hits post_like professional_id published_time show_type comment_count";
    private static final String A_STR = "name post_content cover avatar avatar_url category_name group_img group_name hospital post_excerpt post_title"
            + " professional_name table_name thumbnail user_email user_login user_nickname user_realname department_name excerpt format_post_hits"
            + " title video_id video_time url content";
    /**
     * The same 0 and "" defaults for a user record, applied by newUser before it sets the real
     * values.
     */
    private static final String U_INT = "check_status create_time department_id id professional_id qualification_type qualifications qualifications_two sex user_status";
    private static final String U_STR = "avatar avatar_url balance department_text hospital id_card mobile professional_text qualifications_url"
            + " qualificationstwo_url reasons user_email user_login user_nickname user_realname";
    /**
     * Shared server handed out by start. stop clears it, so the next start binds a fresh server on
     * a new port.
     */
    private static ApiServer instance;

    private final HttpServer http;
    private final String host;
    /**
     * Maps the path after /api/v2/ to its handler. It is filled once by routes() in the
     * constructor and only read after that.
     */
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Random random = new Random();
    /**
     * seed is the parsed data.json, which several routes read again on each call (quick, about,
     * privacy, slides, professions). cfg is a mutable copy of its config object that site_info and
     * start_page return.
     */
    private JsonObject seed, cfg;
    /**
     * Item records per table name from TABLES. Keys starting with _ are internal and are removed
     * by strip before any output.
     */
    private final Map<String, List<JsonObject>> items = new HashMap<>();
    /**
     * The three LinkedHashMaps keep insertion order, which the user, group and department listings
     * follow. files holds upload metadata by id, and the bytes are in blobs.
     */
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>(), groups = new LinkedHashMap<>(), depts = new LinkedHashMap<>(), files = new HashMap<>();
    /**
     * tokens maps a login token to a user id, and a user may hold several. hot counts searches per
     * keyword.
     */
    private final Map<String, Integer> tokens = new HashMap<>(), hot = new HashMap<>();
    /**
     * codes holds the pending verification code per phone and loses it once useCode accepts it.
     * outbox keeps the last code sent even after it is used, for lastCode.
     */
    private final Map<String, String> codes = new HashMap<>(), outbox = new HashMap<>();
    /**
     * Records keyed "uid/table/id". Insertion order is the time order that mine reverses to list
     * newest first, so toggling on or revisiting removes and re-puts a key to move it last.
     */
    private final Map<String, JsonObject> likes = new LinkedHashMap<>(), collects = new LinkedHashMap<>(), browses = new LinkedHashMap<>();
    /**
     * Group ids each user follows, in follow order. The follows(int) method creates the set on
     * first lookup.
     */
    private final Map<Integer, LinkedHashSet<Integer>> follows = new HashMap<>();
    private final List<JsonObject> parents = new ArrayList<>(), comments = new ArrayList<>(), messages = new ArrayList<>(), feedback = new ArrayList<>();
    private final Map<Integer, byte[]> blobs = new HashMap<>();
    /**
     * Id counter for new users, comments, uploads, messages, feedback and like/collect/browse
     * records. reset sets it to 10000, so new ids start at 10001.
     */
    private int seq;
    /**
     * Volatile because down(boolean) sets it without the lock and api reads it before taking the
     * lock.
     */
    private volatile boolean down;

    private ApiServer() throws IOException {
        // Port 0 lets the system pick a free port, and host is then built from the port actually
        // bound. A backlog of 0 means the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/api/v2/", this::api);
        http.createContext("/files/", this::file);
        http.createContext("/h5/", this::h5);
        // Routes and state are built before http.start, so no request can reach an empty server.
        routes();
        reset();
        http.start();
    }

    /**
     * Creates the server on the first call only. A bind failure is rethrown unchecked, leaving
     * instance null so a later call can try again.
     */
    public static synchronized ApiServer start() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public String baseUrl() {
        return host + "api/v2/";
    }

    /** The last verification code "sent" to this phone, or null. */
    public synchronized String lastCode(String phone) {
        // Synchronized on the monitor that api holds while a handler runs, so the read never
        // overlaps a handler's change.
        return outbox.get(phone);
    }

    /** Sets one site-config field (e.g. start_page, version) as site_info and start_page will answer it. */
    public synchronized void config(String key, Object value) {
        // A JsonElement is deep-copied and any other value is converted by Gson. Unlike seed
        // config at reset, a files/ value set here is not prefixed with host.
        cfg.add(key, tree(value));
    }

    /** While down, every API call fails as an unreachable server's would (an empty 503). */
    public void down(boolean down) {
        // Takes effect from the next request and needs no lock. reset turns it off again.
        this.down = down;
    }

    public synchronized List<JsonObject> feedback() {
        // Returns a new list, so later feedback does not appear in it, but the JsonObjects in it
        // are the server's own.
        return new ArrayList<>(feedback);
    }

    public synchronized void stop() {
        // Stops at once without waiting for open exchanges. instance is cleared only if it still
        // points here, so a stale server cannot clear a newer one.
        http.stop(0);
        if (instance == this) instance = null;
    }

    /** Drops all state and reseeds it from data.json. */
    public synchronized void reset() {
        // Clears every map and list of state except routes. Logins, uploads and follows made
        // before reset are lost and old tokens stop working.
        for (Map<?, ?> m : Arrays.asList(items, users, groups, depts, files, tokens, hot, codes, outbox, likes, collects, browses, follows, blobs)) m.clear();
        for (List<?> l : Arrays.asList(parents, comments, messages, feedback)) l.clear();
        seq = 10000;
        down = false;
        // Reads data.json from the classpath next to this class as UTF-8.
        try (InputStreamReader r = new InputStreamReader(ApiServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        cfg = seed.getAsJsonObject("config").deepCopy();
        // Any config value starting with files/ becomes an absolute URL on this server, so
        // "files/x.png" becomes host + "files/x.png".
        for (String k : new ArrayList<>(cfg.keySet())) if (cfg.get(k).getAsString().startsWith("files/")) cfg.addProperty(k, host + cfg.get(k).getAsString());
        // Each department entry is [id, name, children, groupIds], with children as [id, name]
        // pairs. Top departments get parent_id 0, and every child copies its parent's group_ids.
        for (JsonElement e : seed.getAsJsonArray("departments")) {
            JsonArray d = e.getAsJsonArray();
            JsonObject top = json("id", d.get(0).getAsInt(), "name", d.get(1).getAsString(), "parent_id", 0, "group_ids", d.get(3));
            depts.put(intOf(top, "id"), top);
            for (JsonElement c : d.get(2).getAsJsonArray()) {
                JsonArray s = c.getAsJsonArray();
                depts.put(s.get(0).getAsInt(), json("id", s.get(0).getAsInt(), "name", s.get(1).getAsString(), "parent_id", intOf(top, "id"), "group_ids", d.get(3)));
            }
        }
        // Each group entry is [id, name, collegeFlag, children]. The parent goes to parents with
        // _college, and each child [id, name, content, fans, dept] goes to groups with _fans and
        // _dept.
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonArray p = e.getAsJsonArray();
            int pid = p.get(0).getAsInt();
            parents.add(json("id", pid, "name", p.get(1).getAsString(), "cover", img("c" + pid), "_college", p.get(2).getAsInt()));
            for (JsonElement c : p.get(3).getAsJsonArray()) {
                JsonArray g = c.getAsJsonArray();
                int id = g.get(0).getAsInt();
                groups.put(id, json("id", id, "name", g.get(1).getAsString(), "parent_id", pid, "post_content", g.get(2).getAsString(),
                        "_fans", g.get(3).getAsInt(), "_dept", g.get(4).getAsInt(), "cover", img("g" + id)));
            }
        }
        // Each user entry is [id, phone, password, nickname, realname, hospital, dept,
        // professional, sex]. newUser's check_status 1 is then overwritten with 3, which
        // doctor_auth rejects.
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonArray a = e.getAsJsonArray();
            JsonObject u = newUser(a.get(0).getAsInt(), a.get(1).getAsString());
            u.addProperty("_pass", a.get(2).getAsString());
            u.addProperty("user_nickname", a.get(3).getAsString());
            u.addProperty("user_realname", a.get(4).getAsString());
            u.addProperty("hospital", a.get(5).getAsString());
            setDept(u, a.get(6).getAsInt(), a.get(7).getAsInt());
            u.addProperty("sex", a.get(8).getAsInt());
            u.addProperty("check_status", 3);
        }
        // Items are built only after the table lists exist and users and groups are loaded,
        // because item() reads the author, the group and the group's _dept.
        for (String t : TABLES) items.put(t, new ArrayList<>());
        JsonArray posts = seed.getAsJsonArray("posts"), cases = seed.getAsJsonArray("cases"), videos = seed.getAsJsonArray("videos");
        // Each post entry is [group, showType, kind, title, excerpt], and every post gets author
        // 1. Ids start at 1001, and _kind ("m" or "l") is what kind() filters on.
        for (int i = 0; i < posts.size(); i++) {
            JsonArray p = posts.get(i).getAsJsonArray();
            JsonObject a = item("portal_post", 1001 + i, p.get(0).getAsInt(), 1, p.get(1).getAsInt(), p.get(3).getAsString(),
                    p.get(4).getAsString(), "<p>" + p.get(4).getAsString() + "。</p>", BASE + i * 86400L);
            a.addProperty("_kind", p.get(2).getAsString());
        }
        // Each case entry is [group, author, title, excerpt, diagnosis, treatment]. show_type is
        // 0, ids start at 2001, and the other case sections stay empty.
        for (int i = 0; i < cases.size(); i++) {
            JsonArray c = cases.get(i).getAsJsonArray();
            JsonObject a = item("cases", 2001 + i, c.get(0).getAsInt(), c.get(1).getAsInt(), 0, c.get(2).getAsString(),
                    c.get(3).getAsString(), "<p>" + c.get(3).getAsString() + "</p>", BASE + i * 86400L);
            a.add("_case", json("sex", 0, "age", "", "collection", "", "physique", "", "auxiliary", "", "diagnosis", c.get(4).getAsString(),
                    "treatment", c.get(5).getAsString(), "follow_up", ""));
        }
        // Each video entry is [group, title, duration]. The title also serves as excerpt, with
        // author 1, show_type 3 and ids from 3001.
        for (int i = 0; i < videos.size(); i++) {
            JsonArray v = videos.get(i).getAsJsonArray();
            JsonObject a = item("video_manage", 3001 + i, v.get(0).getAsInt(), 1, 3, v.get(1).getAsString(), v.get(1).getAsString(),
                    "<p>" + v.get(1).getAsString() + "</p>", BASE + i * 86400L);
            a.addProperty("video_id", "vid" + (3001 + i));
            a.addProperty("video_time", v.get(2).getAsString());
        }
        JsonArray cm = seed.getAsJsonArray("comments");
        // Each comment entry is [table, objectId, userId, parent, content], where parent is a
        // 1-based index into the comments added so far, or 0. A reply is addressed to its parent's
        // author and a top comment to the item's author, so a parent must come earlier in the
        // seed.
        for (int i = 0; i < cm.size(); i++) {
            JsonArray c = cm.get(i).getAsJsonArray();
            int parent = c.get(3).getAsInt();
            int to = parent > 0 ? intOf(comments.get(parent - 1), "user_id") : intOf(find(c.get(0).getAsString(), c.get(1).getAsInt()), "user_id");
            comments.add(json("id", i + 1, "table", c.get(0).getAsString(), "object_id", c.get(1).getAsInt(), "user_id", c.get(2).getAsInt(),
                    "parent_id", parent, "to_user_id", to, "content", c.get(4).getAsString(), "create_time", BASE + 30 * 86400L + i * 3600));
        }
        JsonArray ms = seed.getAsJsonArray("messages");
        // Each message entry is [group, title, content]. User 0 makes it non-personal, ids run
        // from 1 and entries are half a day apart.
        for (int i = 0; i < ms.size(); i++) {
            JsonArray m = ms.get(i).getAsJsonArray();
            message(i + 1, m.get(0).getAsInt(), 0, m.get(1).getAsString(), m.get(2).getAsString(), BASE + i * 43200L);
        }
        // Each hot entry is [keyword, count], the starting search counts that hot_search ranks.
        for (JsonElement e : seed.getAsJsonArray("hot")) hot.put(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsInt());
    }

    // ---- routes ----

    private void routes() {
        // Both config routes return the same cfg object, and json() deep-copies it into the
        // envelope.
        route("system/site_info", q -> cfg);
        route("index/start_page", q -> cfg);
        // Requires login and marks with hand_status each department that is the user's or the
        // parent of the user's.
        route("department/collect_list", q -> deptList(q.need()));
        route("common/send_code", q -> {
            String phone = phone(q);
            // random.nextInt(9000) gives 0 to 8999, so the code is always four digits from 1000 to
            // 9999.
            String code = String.valueOf(1000 + random.nextInt(9000));
            codes.put(phone, code);
            outbox.put(phone, code);
            // An empty array as data is the success answer for routes with nothing to return.
            return new JsonArray();
        });
        route("system/login_register", q -> {
            String phone = phone(q);
            // The code is checked and used up first. An unknown phone then registers a new user
            // with id ++seq and no password, and either way the caller gets a token.
            useCode(phone, q.s("verification_code").trim());
            JsonObject u = byPhone(phone);
            return login(u != null ? u : newUser(++seq, phone));
        });
        route("login/do_login", q -> {
            JsonObject u = byPhone(phone(q));
            if (u == null) throw fail("该手机号未注册");
            // Users created by code login have an empty _pass, which never matches here.
            if (stringOf(u, "_pass").isEmpty() || !stringOf(u, "_pass").equals(q.s("user_pass"))) throw fail("账号或密码错误");
            return login(u);
        });
        route("system/set_password", q -> {
            // need() has already checked that the id is in users, so u is not null.
            JsonObject u = users.get(q.need());
            if (q.s("user_nickname").trim().isEmpty()) throw fail("请输入昵称");
            u.addProperty("user_nickname", q.s("user_nickname").trim());
            u.addProperty("_pass", password(q));
            return new JsonArray();
        });
        route("login/password_reset", q -> {
            String phone = phone(q);
            JsonObject u = byPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            // The password is checked before useCode, so a bad password leaves the code usable for
            // another try.
            String pass = password(q);
            useCode(phone, q.s("verification_code").trim());
            u.addProperty("_pass", pass);
            return new JsonArray();
        });
        // Home page data: the first three "m" posts, four videos, three cases, the four groups
        // with most fans and three "l" posts. Each item list is newest first because list() sorts
        // it.
        route("index/leme_index", q -> json("slide_list", slides(stringOf(cfg, "site_slide_index")), "meet_list", arts(first(kind("m"), 3), q.uid),
                "recommend_video", arts(first(list("video_manage", a -> true), 4), q.uid), "recommend_cases", arts(first(list("cases", a -> true), 3), q.uid),
                "recommend_group", groups.values().stream().sorted(Comparator.comparingInt(g -> -intOf(g, "_fans"))).limit(4).map(g -> child(g, q.uid))
                        .collect(Collectors.toList()), "learn_list", arts(first(kind("l"), 3), q.uid)));
        // Ranks keywords by count, highest first, breaking ties alphabetically, and returns the
        // top ten keywords without counts.
        route("system/hot_search", q -> hot.entrySet().stream().sorted((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue()).limit(10).map(Map.Entry::getKey)
                .collect(Collectors.toList()));
        route("portal/search", q -> {
            String kw = q.s("keyword").trim();
            if (kw.isEmpty()) throw fail("请输入搜索内容");
            // Only page 1 counts a search, so paging through results does not add to a keyword.
            // The search matches title or excerpt substrings in the table that list_type selects.
            if (q.page() == 1) hot.merge(kw, 1, Integer::sum);
            return arts(page(q, list(table(q), a -> stringOf(a, "title").contains(kw) || stringOf(a, "excerpt").contains(kw))), q.uid);
        });
        route("index/meet_list", q -> arts(page(q, kind("m")), q.uid));
        route("index/learn_list", q -> arts(page(q, kind("l")), q.uid));
        route("video/recommend_video", q -> arts(page(q, list("video_manage", a -> true)), q.uid));
        route("index/cases_recommend", q -> arts(page(q, list("cases", a -> true)), q.uid));
        // Groups under a parent whose _college is 1, paged and shaped as article rows by
        // groupArticle.
        route("group/college_list", q -> page(q, groups.values().stream().filter(g -> intOf(parent(g), "_college") == 1).collect(Collectors.toList()))
                .stream().map(this::groupArticle).collect(Collectors.toList()));
        // Only top-level departments, with hand_status for the caller. It is 0 for every row when
        // no one is logged in.
        route("index/index_cat_list", q -> json("cat_list", depts.values().stream().filter(d -> intOf(d, "parent_id") == 0).map(d -> focus(d, q.uid))
                .collect(Collectors.toList())));
        // category_id was copied from the group's _dept when the post was built. A missing cat_id
        // parses as 0 and matches nothing.
        route("index/cat_article", q -> arts(page(q, list("portal_post", a -> intOf(a, "category_id") == q.i("cat_id"))), q.uid));
        // Each parent category with all its child groups, unpaged.
        route("group/group_list", q -> parents.stream().map(p -> json("id", intOf(p, "id"), "name", stringOf(p, "name"), "parent_id", 0, "cover", stringOf(p, "cover"),
                "child", groups.values().stream().filter(g -> intOf(g, "parent_id") == intOf(p, "id")).map(g -> child(g, q.uid)).collect(Collectors.toList())))
                .collect(Collectors.toList()));
        route("group/share", q -> child(group(q.i("id")), q.uid));
        route("group/show", q -> {
            // Called only for its failure on an unknown group id before the listing.
            group(q.i("id"));
            return arts(page(q, list(table(q), a -> intOf(a, "group_id") == q.i("id"))), q.uid);
        });
        route("group/group_collect", q -> {
            int uid = q.need();
            JsonObject g = group(q.i("group_id"));
            Set<Integer> f = follows(uid);
            // add is true for a new follow. Otherwise remove succeeds and the result is false, so
            // following a group turns it on and a second call turns it off. The fan count moves by
            // one either way.
            boolean on = f.add(intOf(g, "id")) || !f.remove(intOf(g, "id"));
            g.addProperty("_fans", intOf(g, "_fans") + (on ? 1 : -1));
            return json("id", intOf(g, "id"), "name", stringOf(g, "name"), "hand_status", on ? 1 : 0, "group_ids", new ArrayList<>(f));
        });
        route("group/learn_group_plan", q -> {
            int uid = q.need();
            return groups.values().stream().map(g -> groupRow(g, uid)).collect(Collectors.toList());
        });
        // Open without login, giving no groups then. The message list holds platform and
        // followed-group messages only, not personal ones.
        route("group/learn_group_list", q -> json("group_list", q.uid == null ? new ArrayList<>()
                        : follows(q.uid).stream().map(id -> groupRow(groups.get(id), q.uid)).collect(Collectors.toList()),
                "message_list", page(q, inbox(q.uid, false)).stream().map(this::msgOut).collect(Collectors.toList())));
        route("article/show", q -> show(q, "portal_post"));
        route("cases/show", q -> show(q, "cases"));
        route("video/show", q -> show(q, "video_manage"));
        // Likes keep the item's own title, url and thumbnail. Collects pass the request so values
        // the app sent take their place.
        route("like/obj_like", q -> toggle(q, likes, "post_like", null));
        route("favorite/obj_collect", q -> toggle(q, collects, "post_favorites", q));
        route("comments/quick_comment_list", q -> seed.getAsJsonArray("quick"));
        route("comments/comment_list", q -> {
            String t = q.s("table_name");
            int id = q.i("object_id");
            // Top-level comments of the item, newest first. Each then gets all comments whose
            // parent_id is its id as replies, in the order they were added.
            List<JsonObject> top = comments.stream().filter(c -> stringOf(c, "table").equals(t) && intOf(c, "object_id") == id && intOf(c, "parent_id") == 0)
                    .sorted(Comparator.comparingLong(c -> -longOf(c, "create_time"))).collect(Collectors.toList());
            return page(q, top).stream().map(c -> {
                JsonObject o = commentOut(c);
                o.add("reply_list", tree(comments.stream().filter(x -> intOf(x, "parent_id") == intOf(c, "id")).map(this::commentOut).collect(Collectors.toList())));
                return o;
            }).collect(Collectors.toList());
        });
        route("comments/setComments", q -> {
            int uid = q.need();
            JsonObject a = find(q.s("table_name"), q.i("object_id"));
            if (a == null) throw fail("内容不存在");
            if (q.s("content").trim().isEmpty()) throw fail("请输入评论内容");
            JsonObject p = comments.stream().filter(c -> intOf(c, "id") == q.i("parent_id")).findFirst().orElse(null);
            if (q.i("parent_id") != 0 && p == null) throw fail("评论不存在");
            // Replies are kept one level deep. Answering comment 7, a top comment, gives parent 7,
            // and answering a reply whose parent_id is 5 gives parent 5.
            int parent = p == null ? 0 : intOf(p, "parent_id") != 0 ? intOf(p, "parent_id") : intOf(p, "id");
            // An existing to_user_id wins. Otherwise the reply goes to the author of the parent
            // comment, or of the item for a top comment.
            int to = users.containsKey(q.i("to_user_id")) ? q.i("to_user_id") : intOf(p != null ? p : a, "user_id");
            // Table and object id come from the stored item, and the content is trimmed.
            JsonObject c = json("id", ++seq, "table", stringOf(a, "table_name"), "object_id", intOf(a, "id"), "user_id", uid, "parent_id", parent,
                    "to_user_id", to, "content", q.s("content").trim(), "create_time", now());
            comments.add(c);
            return commentOut(c);
        });
        route("user/center", q -> userOut(users.get(q.need())));
        route("index/slides_info", q -> slides(q.s("slide_id")));
        route("user/profile", q -> {
            JsonObject u = users.get(q.need());
            if (q.s("user_nickname").trim().isEmpty()) throw fail("请输入昵称");
            // A missing or non-numeric sex parses as 0, so only 0, 1 and 2 are accepted.
            if (q.i("sex") < 0 || q.i("sex") > 2) throw fail("性别不正确");
            // An avatar of 0 leaves the avatar as it is. Any other value must be an uploaded file
            // id.
            if (q.i("avatar") != 0) {
                JsonObject f = files.get(q.i("avatar"));
                if (f == null) throw fail("头像不存在，请重新上传");
                u.addProperty("avatar", stringOf(f, "file_path"));
                u.addProperty("avatar_url", stringOf(f, "url"));
            }
            u.addProperty("user_nickname", q.s("user_nickname").trim());
            u.addProperty("sex", q.i("sex"));
            return userOut(u);
        });
        // These three routes page the user's records for one table_name, newest first. An absent
        // table_name matches none.
        route("favorite/index", q -> records(q, collects));
        route("user/like_list", q -> records(q, likes));
        route("user/browse_record", q -> records(q, browses));
        // Requires login and, unlike learn_group_list, includes messages addressed to this user.
        route("user/message_list", q -> page(q, inbox(q.need(), true)).stream().map(this::msgOut).collect(Collectors.toList()));
        route("user/message_info", q -> {
            // Looks the id up among all messages and fails when none has it.
            JsonObject m = messages.stream().filter(x -> intOf(x, "id") == q.i("msg_id")).findFirst().orElseThrow(() -> fail("消息不存在"));
            return json("title", stringOf(m, "title"), "content", stringOf(m, "content"));
        });
        // The about and privacy routes each read a [title, content] pair from the seed.
        route("system/get_daren_settings", q -> json("title", seed.getAsJsonArray("about").get(0), "content", seed.getAsJsonArray("about").get(1)));
        route("system/get_privacy_settings", q -> json("title", seed.getAsJsonArray("privacy").get(0), "content", seed.getAsJsonArray("privacy").get(1)));
        route("feedback/save", q -> {
            if (q.s("content").trim().isEmpty()) throw fail("请填写反馈内容");
            if (q.s("phone").trim().isEmpty()) throw fail("请填写联系方式");
            // Feedback needs no login and stores user_id 0 then. images is kept as the raw string
            // sent.
            feedback.add(json("id", ++seq, "user_id", q.uid == null ? 0 : q.uid, "phone", q.s("phone").trim(), "content", q.s("content").trim(),
                    "images", q.s("images"), "create_time", now()));
            return new JsonArray();
        });
        route("user/cancel_user", q -> {
            int uid = q.need();
            String pass = stringOf(users.get(uid), "_pass");
            // Users without a password, such as those who signed up by code, cannot pass this
            // check.
            if (pass.isEmpty() || !pass.equals(q.s("user_pass"))) throw fail("密码错误");
            // Removes the user, every token that maps to it and its follows. Its likes, collects,
            // browse records and comments stay, and commentUser shows such authors with a
            // placeholder name.
            users.remove(uid);
            tokens.values().removeIf(v -> v == uid);
            follows.remove(uid);
            return new JsonArray();
        });
        route("cases/save", q -> {
            JsonObject u = users.get(q.need());
            if (q.s("title").trim().isEmpty() || q.s("content").trim().isEmpty()) throw fail("请填写标题和主诉");
            JsonObject g = groups.get(q.i("group_id"));
            if (g == null) throw fail("请选择小组");
            // Next id after the highest case id, or 2001 when there are none, so cases 2001 to
            // 2005 give 2006.
            int id = items.get("cases").stream().mapToInt(a -> intOf(a, "id")).max().orElse(2000) + 1;
            // The excerpt is the content with tags removed, cut to its first 60 characters.
            String text = q.s("content").replaceAll("<[^>]*>", "").trim();
            JsonObject a = item("cases", id, intOf(g, "id"), intOf(u, "id"), 0, q.s("title").trim(), text.length() > 60 ? text.substring(0, 60) : text,
                    q.s("content"), now());
            // item() derives hits, likes and favourites from the id, so a new case has them reset
            // to 0.
            for (String k : new String[]{"post_hits", "post_like", "post_favorites"}) a.addProperty(k, 0);
            JsonObject c = new JsonObject();
            c.addProperty("sex", q.i("sex"));
            // The case sections come from same-named form fields, and absent ones become "".
            for (String k : "age collection physique auxiliary diagnosis treatment follow_up".split(" ")) c.addProperty(k, q.s(k));
            a.add("_case", c);
            return new JsonArray();
        });
        route("file/uploadimage", q -> {
            // Called only to require login.
            q.need();
            if (q.file == null) throw fail("请选择图片");
            int id = ++seq;
            // Without a file name, the upload is named "<id>.png". The extension runs from the
            // last dot, and file_path goes under upload/ and today's date in the server's time
            // zone.
            String name = q.fileName.isEmpty() ? id + ".png" : q.fileName;
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
            // preview_url and url point to file(), which returns these bytes with the stored
            // content type.
            JsonObject f = json("file_path", "upload/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + id + ext, "filename", name,
                    "preview_url", host + "files/" + id, "url", host + "files/" + id, "id", id, "_type", q.fileType);
            files.put(id, f);
            blobs.put(id, q.file);
            // strip drops _type from the answer.
            return strip(f);
        });
        // Top departments with their children, plus every profession from the seed as id and name.
        route("system/depart_pro", q -> json("depart_list", depts.values().stream().filter(d -> intOf(d, "parent_id") == 0).map(d -> json("id", intOf(d, "id"),
                "name", stringOf(d, "name"), "child", depts.values().stream().filter(c -> intOf(c, "parent_id") == intOf(d, "id"))
                        .map(c -> json("id", intOf(c, "id"), "name", stringOf(c, "name"), "parent_id", intOf(d, "id"))).collect(Collectors.toList()))).collect(Collectors.toList()),
                "pro_list", pros()));
        route("user/doctor_auth", q -> {
            JsonObject u = users.get(q.need());
            // Only status 1, which newUser sets, may submit. Seeded users have 3, and a submission
            // sets 2, so a second try fails.
            if (intOf(u, "check_status") != 1) throw fail("认证审核中，请勿重复提交");
            if (q.s("user_realname").trim().isEmpty() || q.s("hospital").trim().isEmpty()) throw fail("请填写姓名和医院");
            if (!depts.containsKey(q.i("department_id"))) throw fail("请选择科室");
            if (pro(q.i("professional_id")) == null) throw fail("请选择职称");
            if (!files.containsKey(q.i("qualifications"))) throw fail("请上传资格证书");
            // The second certificate is optional (0), but if given it must be an uploaded file.
            if (q.i("qualifications_two") != 0 && !files.containsKey(q.i("qualifications_two"))) throw fail("证书图片不存在，请重新上传");
            u.addProperty("user_realname", q.s("user_realname").trim());
            u.addProperty("hospital", q.s("hospital").trim());
            u.addProperty("sex", q.i("sex"));
            u.addProperty("mobile", q.s("mobile").trim());
            setDept(u, q.i("department_id"), q.i("professional_id"));
            u.addProperty("qualification_type", q.i("qualification_type"));
            u.addProperty("qualifications", q.i("qualifications"));
            u.addProperty("qualifications_url", stringOf(files.get(q.i("qualifications")), "url"));
            u.addProperty("qualifications_two", q.i("qualifications_two"));
            u.addProperty("qualificationstwo_url", q.i("qualifications_two") != 0 ? stringOf(files.get(q.i("qualifications_two")), "url") : "");
            u.addProperty("check_status", 2);
            // A personal message (group 0, this user) that shows in user/message_list and in
            // msg_count.
            message(++seq, 0, intOf(u, "id"), "认证资料已提交", "您的医师认证资料已提交，审核结果将通过消息通知您。", now());
            return new JsonArray();
        });
    }

    private void route(String path, Function<Req, Object> h) {
        // Registering a path again replaces its earlier handler.
        routes.put(path, h);
    }

    // ---- domain helpers ----

    private JsonObject newUser(int id, String phone) {
        // Also stores the user in users. The nickname uses the last four characters of the phone,
        // which phone() makes sure is 11 digits for route callers.
        JsonObject u = new JsonObject();
        for (String k : U_INT.split(" ")) u.addProperty(k, 0);
        for (String k : U_STR.split(" ")) u.addProperty(k, "");
        u.addProperty("id", id);
        u.addProperty("user_login", phone);
        u.addProperty("mobile", phone);
        u.addProperty("user_nickname", "用户" + phone.substring(phone.length() - 4));
        u.addProperty("balance", "0.00");
        u.addProperty("check_status", 1);
        u.addProperty("user_status", 1);
        u.addProperty("create_time", now());
        u.addProperty("avatar_url", img("u" + id));
        u.addProperty("_pass", "");
        users.put(id, u);
        return u;
    }

    private void setDept(JsonObject u, int dept, int pro) {
        u.addProperty("department_id", dept);
        // An unknown department or profession id leaves its text as "".
        u.addProperty("department_text", depts.containsKey(dept) ? stringOf(depts.get(dept), "name") : "");
        u.addProperty("professional_id", pro);
        u.addProperty("professional_text", pro(pro) == null ? "" : pro(pro));
    }

    /**
     * Rebuilt from the seed on each call.
     */
    private List<JsonObject> pros() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("professions")) l.add(json("id", e.getAsJsonArray().get(0), "name", e.getAsJsonArray().get(1)));
        return l;
    }

    private String pro(int id) {
        // Linear search of the seed professions, giving null when no entry has this id.
        for (JsonElement e : seed.getAsJsonArray("professions"))
            if (e.getAsJsonArray().get(0).getAsInt() == id) return e.getAsJsonArray().get(1).getAsString();
        return null;
    }

    private JsonObject byPhone(String phone) {
        // Matches user_login and returns the first user in insertion order.
        return users.values().stream().filter(u -> stringOf(u, "user_login").equals(phone)).findFirst().orElse(null);
    }

    private static String phone(Req q) {
        String p = q.s("user_login").trim();
        // Accepts exactly 11 digits starting with 1, after trimming.
        if (!p.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return p;
    }

    private static String password(Req q) {
        String p = q.s("user_pass");
        // Length 6 to 20, inclusive, with no trimming.
        if (p.length() < 6 || p.length() > 20) throw fail("密码长度为6-20位");
        return p;
    }

    private void useCode(String phone, String code) {
        // The code must be non-empty and equal the stored one. A phone with no pending code fails,
        // and success removes the code so it works only once.
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw fail("验证码错误");
        codes.remove(phone);
    }

    private JsonObject login(JsonObject u) {
        // A random UUID without dashes, so 32 hex characters. Earlier tokens of the same user stay
        // valid.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, intOf(u, "id"));
        return json("token", token, "user", userOut(u), "department_list", deptList(intOf(u, "id")));
    }

    /**
     * Counts are taken at call time from the stored records. msg_count counts the personal inbox,
     * including platform and followed-group messages, and need_pwd is 1 while _pass is empty.
     */
    private JsonObject userOut(JsonObject u) {
        int uid = intOf(u, "id");
        JsonObject o = strip(u);
        o.addProperty("favorites_count", mine(collects, uid).size());
        o.addProperty("like_count", mine(likes, uid).size());
        o.addProperty("record_count", mine(browses, uid).size());
        o.addProperty("msg_count", inbox(uid, true).size());
        o.addProperty("user_fans_count", 0);
        o.addProperty("user_follow_count", follows(uid).size());
        o.addProperty("need_pwd", stringOf(u, "_pass").isEmpty() ? 1 : 0);
        return o;
    }

    private List<JsonObject> deptList(int uid) {
        return depts.values().stream().map(d -> focus(d, uid)).collect(Collectors.toList());
    }

    private JsonObject focus(JsonObject d, Integer uid) {
        JsonObject u = uid == null ? null : users.get(uid);
        // A missing user gives -1, which matches no department, so every hand_status is 0.
        int mine = u == null ? -1 : intOf(u, "department_id");
        // On for the department itself and for its parent. A user in child department 12 whose
        // parent is 1 gets 1 on both 12 and 1.
        boolean on = mine == intOf(d, "id") || (depts.containsKey(mine) && intOf(depts.get(mine), "parent_id") == intOf(d, "id"));
        return json("id", intOf(d, "id"), "name", stringOf(d, "name"), "hand_status", on ? 1 : 0, "group_ids", d.get("group_ids"));
    }

    private LinkedHashSet<Integer> follows(int uid) {
        // Reading also inserts an empty set for a user seen the first time.
        return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private JsonObject group(int id) {
        JsonObject g = groups.get(id);
        if (g == null) throw fail("专栏不存在");
        return g;
    }

    private JsonObject parent(JsonObject g) {
        // A group whose parent is missing throws IllegalStateException, which api answers with
        // HTTP 500.
        return parents.stream().filter(p -> intOf(p, "id") == intOf(g, "parent_id")).findFirst().orElseThrow(IllegalStateException::new);
    }

    private long count(JsonObject g, String table) {
        // Counts the table's items whose group_id is this group.
        return items.get(table).stream().filter(a -> intOf(a, "group_id") == intOf(g, "id")).count();
    }

    private JsonObject child(JsonObject g, Integer uid) {
        int id = intOf(g, "id");
        // article_count counts posts only, while published_count adds posts, cases and videos.
        // is_collect is 0 when uid is null.
        return json("id", id, "name", stringOf(g, "name"), "parent_id", intOf(g, "parent_id"), "is_collect", uid != null && follows(uid).contains(id) ? 1 : 0,
                "cover", stringOf(g, "cover"), "post_content", stringOf(g, "post_content"), "share_url", host + "h5/group/" + id, "group_collect_count", intOf(g, "_fans"),
                "article_count", count(g, "portal_post"), "published_count", TABLES.stream().mapToLong(t -> count(g, t)).sum());
    }

    private JsonObject groupRow(JsonObject g, int uid) {
        int id = intOf(g, "id");
        // Latest published_time of any post, case or video in the group, or BASE when it has none.
        long change = TABLES.stream().flatMap(t -> items.get(t).stream()).filter(a -> intOf(a, "group_id") == id).mapToLong(a -> longOf(a, "published_time"))
                .max().orElse(BASE);
        // Read when the user has a browse record for any item in this group. intOf gives 0 for a
        // record whose item is not found.
        boolean read = browses.values().stream().anyMatch(r -> intOf(r, "user_id") == uid && intOf(find(stringOf(r, "table_name"), intOf(r, "post_id")), "group_id") == id);
        return json("article_count", count(g, "portal_post"), "case_count", count(g, "cases"), "video_count", count(g, "video_manage"),
                "change_time", change, "cover", stringOf(g, "cover"), "create_time", BASE, "id", id, "is_read", read ? 1 : 0,
                "is_collect", follows(uid).contains(id) ? 1 : 0, "name", stringOf(g, "name"), "post_content", stringOf(g, "post_content"));
    }

    private JsonObject groupArticle(JsonObject g) {
        // Presents a group as an article row: its name, cover and text fill the matching article
        // fields, and its id doubles as group_id.
        JsonObject a = blankArticle();
        int id = intOf(g, "id");
        for (String k : new String[]{"name", "title", "post_title", "group_name"}) a.addProperty(k, stringOf(g, "name"));
        for (String k : new String[]{"cover", "thumbnail", "group_img"}) a.addProperty(k, stringOf(g, "cover"));
        for (String k : new String[]{"post_content", "excerpt", "post_excerpt"}) a.addProperty(k, stringOf(g, "post_content"));
        a.addProperty("id", id);
        a.addProperty("group_id", id);
        a.addProperty("url", host + "h5/group/" + id);
        a.addProperty("create_time", BASE);
        a.addProperty("published_time", BASE);
        a.getAsJsonObject("more").addProperty("thumbnail", stringOf(g, "cover"));
        return finish(a, null);
    }

    private static JsonObject blankArticle() {
        JsonObject a = new JsonObject();
        // Every A_INT field starts at 0 and every A_STR field at "", plus an empty "more" with no
        // photos.
        for (String k : A_INT.split(" ")) a.addProperty(k, 0);
        for (String k : A_STR.split(" ")) a.addProperty(k, "");
        a.add("more", json("photos", new JsonArray(), "thumbnail", ""));
        return a;
    }

    /** Builds and stores one article/case/video with every Article field. */
    private JsonObject item(String table, int id, int group, int author, int showType, String title, String excerpt, String html, long time) {
        // A group, author or department that is not found gives 0 or "" through the null-tolerant
        // intOf and stringOf.
        JsonObject a = blankArticle(), g = groups.get(group), u = users.get(author), d = depts.get(intOf(g, "_dept"));
        a.addProperty("id", id);
        a.addProperty("table_name", table);
        a.addProperty("show_type", showType);
        a.addProperty("title", title);
        a.addProperty("post_title", title);
        a.addProperty("excerpt", excerpt);
        a.addProperty("post_excerpt", excerpt);
        a.addProperty("content", html);
        a.addProperty("post_content", html);
        a.addProperty("name", stringOf(g, "name"));
        a.addProperty("cover", stringOf(g, "cover"));
        a.addProperty("group_id", group);
        a.addProperty("group_name", stringOf(g, "name"));
        a.addProperty("group_img", stringOf(g, "cover"));
        a.addProperty("category_id", intOf(d, "id"));
        a.addProperty("category_name", stringOf(d, "name"));
        a.addProperty("department_name", stringOf(d, "name"));
        // Author fields are copied at build time, so later profile changes do not reach existing
        // items.
        for (String k : "avatar avatar_url hospital user_email user_login user_nickname user_realname".split(" ")) a.addProperty(k, stringOf(u, k));
        a.addProperty("user_id", author);
        a.addProperty("professional_id", intOf(u, "professional_id"));
        a.addProperty("professional_name", stringOf(u, "professional_text"));
        a.addProperty("check_status", 1);
        a.addProperty("create_time", time);
        a.addProperty("published_time", time);
        // The first letter of the table plus the id, so post 1001 gets host + "files/p1001.png",
        // which file() serves as a placeholder.
        a.addProperty("thumbnail", img(table.charAt(0) + "" + id));
        a.addProperty("url", host + "h5/" + table + "/" + id);
        // Fake but stable counters. Id 1001 gives 40 + 37037 % 900 = 177 hits, 7007 % 40 = 7 likes
        // and 3003 % 25 = 3 favourites.
        a.addProperty("post_hits", 40 + id * 37 % 900);
        a.addProperty("post_like", id * 7 % 40);
        a.addProperty("post_favorites", id * 3 % 25);
        JsonArray photos = new JsonArray();
        // Only show_type 2 gets photos, three of them, named after the item id.
        for (int i = 1; showType == 2 && i <= 3; i++) photos.add(json("url", img(table.charAt(0) + "" + id + "-" + i), "name", "图" + i));
        a.add("more", json("photos", photos, "thumbnail", stringOf(a, "thumbnail")));
        items.get(table).add(a);
        return a;
    }

    private JsonObject find(String table, int id) {
        List<JsonObject> l = items.get(table);
        // null for an unknown table or id.
        return l == null ? null : l.stream().filter(a -> intOf(a, "id") == id).findFirst().orElse(null);
    }

    private List<JsonObject> list(String table, Predicate<JsonObject> p) {
        // Newest published_time first, with ties going to the higher id. The result is a new list,
        // so callers may slice it.
        return items.get(table).stream().filter(p).sorted(Comparator.comparingLong((JsonObject a) -> -longOf(a, "published_time")).thenComparingInt(a -> -intOf(a, "id")))
                .collect(Collectors.toList());
    }

    private List<JsonObject> kind(String k) {
        return list("portal_post", a -> stringOf(a, "_kind").equals(k));
    }

    private static String table(Req q) {
        int t = q.i("list_type");
        // Only list_type 1 to 3 are accepted. A missing value parses as 0 and fails.
        if (t < 1 || t > 3) throw fail("类型不正确");
        return TABLES.get(t - 1);
    }

    private static <T> List<T> first(List<T> l, int n) {
        // At most n items from the front, as a view of l.
        return l.subList(0, Math.min(n, l.size()));
    }

    private List<JsonObject> arts(List<JsonObject> l, Integer uid) {
        return l.stream().map(a -> art(a, uid)).collect(Collectors.toList());
    }

    /** An item as the app sees it: per-user flags, comment count, hits text and the nested info. */
    private JsonObject art(JsonObject rec, Integer uid) {
        // Works on a copy, so the per-user flags and counts below never enter the stored record.
        JsonObject a = rec.deepCopy();
        String k = stringOf(a, "table_name") + "/" + intOf(a, "id");
        a.addProperty("is_like", uid != null && likes.containsKey(uid + "/" + k) ? 1 : 0);
        a.addProperty("is_collect", uid != null && collects.containsKey(uid + "/" + k) ? 1 : 0);
        // Counts every comment on the item, replies included.
        a.addProperty("comment_count", comments.stream().filter(c -> (stringOf(c, "table") + "/" + intOf(c, "object_id")).equals(k)).count());
        int hits = intOf(a, "post_hits");
        // From 10000 on, hits become the count in ten-thousands with one decimal plus a suffix, so
        // 12345 gives "1.2" and the suffix. Smaller counts are shown as digits.
        a.addProperty("format_post_hits", hits >= 10000 ? String.format("%.1f万", hits / 10000.0) : String.valueOf(hits));
        return finish(a, rec.has("_case") ? stringOf(rec.getAsJsonObject("_case"), "collection") : "");
    }

    private static JsonObject finish(JsonObject a, String collection) {
        // info is a copy of the already stripped record, taken before info is added, so it never
        // contains itself.
        JsonObject out = strip(a), info = out.deepCopy();
        info.addProperty("collection", collection == null ? "" : collection);
        info.addProperty("update_time", longOf(a, "published_time"));
        out.add("info", info);
        return out;
    }

    private Object show(Req q, String table) {
        JsonObject a = find(table, q.i("id"));
        if (a == null) throw fail("内容不存在");
        // Raises the stored hit count before art copies the record, so the response already shows
        // this visit.
        a.addProperty("post_hits", intOf(a, "post_hits") + 1);
        if (q.uid != null) {
            // A revisit removes and re-puts the record to move it last, the newest, while keeping
            // the first visit's create_time.
            JsonObject old = browses.remove(q.uid + "/" + table + "/" + intOf(a, "id"));
            JsonObject r = record(q.uid, a, stringOf(a, "title"), stringOf(a, "url"), stringOf(a, "thumbnail"));
            if (old != null) r.add("create_time", old.get("create_time"));
            browses.put(q.uid + "/" + table + "/" + intOf(a, "id"), r);
        }
        return art(a, q.uid);
    }

    private JsonObject record(int uid, JsonObject a, String title, String url, String thumb) {
        // Each record takes a new id from seq and stamps both times now.
        return json("id", ++seq, "user_id", uid, "table_name", stringOf(a, "table_name"), "post_id", intOf(a, "id"), "title", title, "url", url, "thumbnail", thumb,
                "create_time", now(), "update_time", now());
    }

    /** Like or collect toggle; collect (form != null) keeps the title/url/thumbnail the app sent. */
    private Object toggle(Req q, Map<String, JsonObject> set, String counter, Req form) {
        int uid = q.need();
        JsonObject a = find(q.s("table_name"), q.i("id"));
        if (a == null) throw fail("内容不存在");
        String k = uid + "/" + stringOf(a, "table_name") + "/" + intOf(a, "id");
        // remove returns the old record when the item was already on, so the toggle turns it off.
        // Otherwise a new record is added at the end.
        boolean on = set.remove(k) == null;
        if (on) set.put(k, record(uid, a, or(form, "title", stringOf(a, "title")), or(form, "url", stringOf(a, "url")), or(form, "thumbnail", stringOf(a, "thumbnail"))));
        // The counter never goes below 0.
        a.addProperty(counter, Math.max(0, intOf(a, counter) + (on ? 1 : -1)));
        return json("post_like", intOf(a, "post_like"), "post_favorites", intOf(a, "post_favorites"), "hand_status", on ? 1 : 0);
    }

    private static String or(Req form, String key, String dflt) {
        // An absent or empty form value falls back to dflt.
        return form == null || form.s(key).isEmpty() ? dflt : form.s(key);
    }

    private List<JsonObject> mine(Map<String, JsonObject> set, int uid) {
        // Insertion order reversed, so the newest record comes first.
        List<JsonObject> l = set.values().stream().filter(r -> intOf(r, "user_id") == uid).collect(Collectors.toList());
        Collections.reverse(l);
        return l;
    }

    private Object records(Req q, Map<String, JsonObject> set) {
        int uid = q.need();
        String t = q.s("table_name");
        // Each record carries the caller's current like and collect flags and the item as art
        // presents it.
        return page(q, mine(set, uid).stream().filter(r -> stringOf(r, "table_name").equals(t)).collect(Collectors.toList())).stream().map(r -> {
            JsonObject o = strip(r);
            String k = uid + "/" + t + "/" + intOf(r, "post_id");
            o.addProperty("is_collect", collects.containsKey(k) ? 1 : 0);
            o.addProperty("is_like", likes.containsKey(k) ? 1 : 0);
            o.add("articles", art(find(t, intOf(r, "post_id")), uid));
            return o;
        }).collect(Collectors.toList());
    }

    private JsonObject commentOut(JsonObject c) {
        // reply_list starts empty, and only comment_list fills it, for top-level comments.
        JsonObject u = commentUser(intOf(c, "user_id"));
        return json("content", stringOf(c, "content"), "create_time", longOf(c, "create_time"), "format_create_time", time(longOf(c, "create_time")),
                "full_name", stringOf(u, "user_nickname"), "id", intOf(c, "id"), "parent_id", intOf(c, "parent_id"), "to_user", commentUser(intOf(c, "to_user_id")),
                "to_user_id", intOf(c, "to_user_id"), "user", u, "user_id", intOf(c, "user_id"), "reply_list", new JsonArray());
    }

    private JsonObject commentUser(int id) {
        // An unknown or cancelled user gives "" fields and a placeholder nickname but keeps the
        // id.
        JsonObject u = users.getOrDefault(id, new JsonObject()), o = new JsonObject();
        for (String k : "avatar avatar_url hospital user_login user_nickname".split(" ")) o.addProperty(k, u.has(k) ? stringOf(u, k) : "");
        o.addProperty("id", id);
        if (!u.has("id")) o.addProperty("user_nickname", "已注销用户");
        return o;
    }

    private void message(int id, int group, int user, String title, String content, long time) {
        // Group 0 means a system sender, and user 0 means a message for everyone rather than one
        // user.
        messages.add(json("id", id, "title", title, "content", content, "sender", group == 0 ? "系统消息" : stringOf(groups.get(group), "name"),
                "publish_time", time, "create_time", time, "update_time", time, "is_lock", 0, "_group", group, "_user", user));
    }

    /** Messages a user sees: platform-wide, of followed groups, and (personal) addressed to them. */
    private List<JsonObject> inbox(Integer uid, boolean personal) {
        Set<Integer> f = uid == null ? Collections.emptySet() : follows(uid);
        // A message with no _user shows when it is platform-wide (group 0) or from a followed
        // group. One with a _user shows only in the personal inbox of that user. Newest first,
        // ties going to the higher id.
        return messages.stream().filter(m -> intOf(m, "_user") == 0 ? intOf(m, "_group") == 0 || f.contains(intOf(m, "_group")) : personal && uid != null && intOf(m, "_user") == uid)
                .sorted(Comparator.comparingLong((JsonObject m) -> -longOf(m, "publish_time")).thenComparingInt(m -> -intOf(m, "id"))).collect(Collectors.toList());
    }

    private JsonObject msgOut(JsonObject m) {
        return strip(m);
    }

    private List<JsonObject> slides(String id) {
        // An unknown slide id gives an empty list. Each seed slide is [id, title, relative path],
        // and the path is prefixed with host.
        JsonArray l = seed.getAsJsonObject("slides").getAsJsonArray(id);
        List<JsonObject> out = new ArrayList<>();
        if (l != null) for (JsonElement e : l) {
            JsonArray s = e.getAsJsonArray();
            out.add(json("id", s.get(0).getAsInt(), "image", img("s" + s.get(0).getAsInt()), "title", s.get(1).getAsString(), "url", host + s.get(2).getAsString()));
        }
        return out;
    }

    private String img(String name) {
        return host + "files/" + name + ".png";
    }

    private static <T> List<T> page(Req q, List<T> l) {
        // The limit defaults to 20 and page is at least 1, so page 3 with limit 20 starts at 40. A
        // 45-item list then yields items 40 to 44, and any page past the end is empty.
        int limit = q.i("limit") > 0 ? q.i("limit") : 20, from = (q.page() - 1) * limit;
        // Copies the slice so callers get an independent list.
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + limit)));
    }

    // ---- JSON helpers ----

    private static JsonObject json(Object... kv) {
        JsonObject j = new JsonObject();
        // Arguments alternate key and value, and each value goes through tree.
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], tree(kv[i + 1]));
        return j;
    }

    private static JsonElement tree(Object v) {
        // Deep copies keep output from sharing structure with stored state, so changes to either
        // side do not reach the other.
        return v instanceof JsonElement ? ((JsonElement) v).deepCopy() : GSON.toJsonTree(v);
    }

    private static JsonObject strip(JsonObject j) {
        JsonObject o = j.deepCopy();
        // Keys starting with _ are internal state that is never sent.
        o.keySet().removeIf(k -> k.startsWith("_"));
        return o;
    }

    private static int intOf(JsonObject j, String k) {
        // null or a missing key gives 0, so lookups that may fail can be read without checks.
        // stringOf gives "" the same way.
        return j != null && j.has(k) ? j.get(k).getAsInt() : 0;
    }

    private static long longOf(JsonObject j, String k) {
        return j.has(k) ? j.get(k).getAsLong() : 0;
    }

    private static String stringOf(JsonObject j, String k) {
        return j != null && j.has(k) ? j.get(k).getAsString() : "";
    }

    private static long now() {
        // Epoch seconds, the unit of every time field here.
        return System.currentTimeMillis() / 1000;
    }

    private static String time(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Formats in a fixed time zone, whatever the host's zone is.
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(t * 1000));
    }

    private static Fail fail(String msg) {
        // Code 0 is a business failure. Only need() throws another code.
        return new Fail(0, msg);
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            // No stack trace or suppression, since Fail only carries an answer and is thrown
            // often.
            super(msg, null, false, false);
            this.code = code;
        }
    }

    // ---- HTTP ----

    private final class Req {
        /**
         * Form fields from the query and body; the body wins on duplicate names. file holds the
         * last multipart part that had a filename.
         */
        final Map<String, String> f = new HashMap<>();
        Integer uid;
        byte[] file;
        String fileName = "", fileType = "application/octet-stream";

        String s(String k) {
            return f.getOrDefault(k, "");
        }

        int i(String k) {
            try {
                // Trims, and a missing or non-numeric value gives 0.
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int page() {
            return Math.max(1, i("page"));
        }

        int need() {
            // Fails with code 10001 when there is no token or its user no longer exists.
            if (uid == null || !users.containsKey(uid)) throw new Fail(10001, "请先登录");
            return uid;
        }
    }

    private void api(HttpExchange ex) throws IOException {
        if (down) {
            send(ex, 503, "text/plain", new byte[0]);
            return;
        }
        JsonObject env;
        int status = 200;
        try {
            // The handler key is the path after /api/v2/. An unknown key gets HTTP 404 with the
            // usual envelope.
            Function<Req, Object> h = routes.get(ex.getRequestURI().getPath().substring("/api/v2/".length()));
            if (h == null) {
                status = 404;
                throw fail("接口不存在");
            }
            Req q = new Req();
            form(ex.getRequestURI().getRawQuery(), q.f);
            byte[] body = ex.getRequestBody().readAllBytes();
            // String.valueOf turns a missing header into "null", which matches neither body type,
            // so such a body is ignored.
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), q.f);
            else if (type.startsWith("multipart/form-data")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), q);
            // Parsing happens outside the lock. The token lookup and handler run under it, so each
            // handler sees state that no other request or public method is changing.
            synchronized (this) {
                // A missing XX-Token header is looked up as "null", which is never a token, so uid
                // stays null.
                q.uid = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("XX-Token")));
                env = json("code", 1, "msg", "操作成功", "data", h.apply(q));
            }
        } catch (Fail e) {
            // A Fail keeps the status, which is 200, or 404 for an unknown path, and reports its
            // code and message.
            env = json("code", e.code, "msg", e.getMessage(), "data", new JsonArray());
        } catch (RuntimeException e) {
            // Any other runtime exception is printed and answered with HTTP 500 and code 0.
            e.printStackTrace();
            status = 500;
            env = json("code", 0, "msg", "服务器错误", "data", new JsonArray());
        }
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        // Pairs split on &, and a key without = gets "". A later duplicate overwrites an earlier
        // one.
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] b, String boundary, Req q) {
        // ISO-8859-1 maps each character to one byte, so the delimiter matches the raw body.
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // The first boundary has no leading CRLF, so it is searched without it, and start lands
        // just past it. When it is not found, indexOf gives -1 and start becomes delim.length - 3,
        // which stops the loop below.
        int start = indexOf(b, Arrays.copyOfRange(delim, 2, delim.length), 0) + delim.length - 2;
        // Runs until the two bytes after a boundary are "--", which mark the closing boundary.
        while (start > delim.length - 3 && start + 2 <= b.length && !(b[start] == '-' && b[start + 1] == '-')) {
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start + 2), next = indexOf(b, delim, headEnd);
            if (headEnd < 0 || next < 0) return;
            // Headers run from after the CRLF that follows the boundary to the blank line.
            String head = new String(b, start + 2, headEnd - start - 2, StandardCharsets.UTF_8);
            byte[] body = Arrays.copyOfRange(b, headEnd + 4, next);
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head), file = Pattern.compile(";\\s*filename=\"([^\"]*)\"").matcher(head),
                    type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            // A part with a filename becomes the upload, and a later one replaces an earlier one.
            // Other named parts become text fields.
            if (file.find()) {
                q.file = body;
                q.fileName = file.group(1);
                if (type.find()) q.fileType = type.group(1);
            } else if (name.find()) q.f.put(name.group(1), new String(body, StandardCharsets.UTF_8));
            start = next + delim.length;
        }
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        // Plain byte search from the given start, giving -1 when the pattern is not found.
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Uploaded files by id; any other name gets a plain one-colour placeholder image. */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes;
        String type;
        synchronized (this) {
            // Only all-digit names are looked up as uploads.
            JsonObject f = name.matches("\\d+") ? files.get(Integer.parseInt(name)) : null;
            bytes = f == null ? null : blobs.get(intOf(f, "id"));
            type = f == null ? "image/png" : stringOf(f, "_type");
        }
        if (bytes == null) {
            BufferedImage im = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            // An 8 by 8 PNG in one colour whose hue comes from the name's hash, so the same name
            // always gets the same colour.
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
            for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) im.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            bytes = out.toByteArray();
        }
        send(ex, 200, type, bytes);
    }

    /** The web page behind an item's or group's url: its title and content. */
    private void h5(HttpExchange ex) throws IOException {
        // For /h5/cases/2001 the split gives "", "h5", "cases" and "2001", so p[2] is the table,
        // or "group", and p[3] the id.
        String[] p = ex.getRequestURI().getPath().split("/");
        String title, body;
        synchronized (this) {
            int id = p.length > 3 && p[3].matches("\\d+") ? Integer.parseInt(p[3]) : 0;
            JsonObject a = p.length > 2 ? ("group".equals(p[2]) ? groups.get(id) : find(p[2], id)) : null;
            if (a == null) {
                send(ex, 404, "text/html; charset=utf-8", "<h3>页面不存在</h3>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Items have a title, while groups only have a name.
            title = a.has("title") ? stringOf(a, "title") : stringOf(a, "name");
            StringBuilder sb = new StringBuilder(stringOf(a, "post_content"));
            if (a.has("_case")) {
                JsonObject c = a.getAsJsonObject("_case");
                String[][] parts = {{"collection", "病史采集"}, {"physique", "体格检查"}, {"auxiliary", "辅助检查"}, {"diagnosis", "诊断"}, {"treatment", "治疗"}, {"follow_up", "随访"}};
                // Cases add a headed section for each case field that is not empty.
                for (String[] s : parts) if (!stringOf(c, s[0]).isEmpty()) sb.append("<h4>").append(s[1]).append("</h4><p>").append(stringOf(c, s[0])).append("</p>");
            }
            body = sb.toString();
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is known in advance, and close ends the exchange.
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
