/*
 * Stand-in for the app's HTTP API server, which cannot be had: a working replacement with an
 * in-memory store. It answers ?c=<controller>&a=<action> on every host the app names (a hosts
 * file points them at this machine) with the envelope {status, errorno, msg, data}; status 1 is
 * success. The public settings, gift catalogue, pay items, templates and seed accounts come from
 * data.json. Uploaded pictures are kept and served back under /files/. The "SMS" it sends is only
 * kept: GET /sms?phone=P answers the last code made for P. Billing is not here: an order is paid
 * only when the billing service reports its payment (POST /pay/notify with trade_no, the notice a
 * pay service sends to the merchant's server); nothing here sends one. The service agreement is the
 * page agreement.html beside data.json.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One instance holds the whole store in its maps and lists. serve is the entry point for every
 * exchange, handle dispatches API calls while holding the instance lock, and the view methods turn
 * store objects into the ordered maps that Jackson writes as JSON.
 */
public class ApiServer {
    /**
     * Items per page for page(); commentPage also uses it to decide whether a page is the last
     * one.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Every URL handed out starts with this prefix: pictures, default heads, template photos and
     * share links. The part after files/ is what serve looks up under /files/.
     */
    static final String HOST = "http://api.service.example/";
    /**
     * A single Jackson mapper reads data.json into plain maps and lists and writes every JSON
     * answer.
     */
    static final ObjectMapper JSON = new ObjectMapper();

    /** A failed request: status 0 and the message. */
    static class Fail extends RuntimeException {
        /**
         * Being unchecked, it passes up through the lambdas and helpers to the catch in serve. The
         * store is not rolled back, so any change made before the throw stays.
         */
        Fail(String msg) {
            super(msg);
        }
    }

    /**
     * One account. price is the coin balance: gifts, reward posts and templates spend it, and paid
     * orders top it up. riches adds up the coins spent on gifts, and charm adds up the charm of
     * gifts received. power 1 lets a user delete other users' posts, plays, comments, replies and
     * photos.
     */
    static class User {
        int uid, charm, riches, price, power, gender, giftNum;
        /**
         * secret is the session token. newUser maps it to the uid in tokens, and callers send it
         * back as the uid parameter. Guests have a null phone and pwd.
         */
        String phone, pwd, nickname, head, secret, birthday = "", threeSizes = "", tag = "", position = "";
        int height, weight;
        /**
         * Set when the object is built and again at each log-in; user.showindex reports it.
         */
        String loginTime = now();
        /**
         * The ISO date (yyyy-MM-dd) of the last daily sign-in gift from item.init; it is null
         * until the first one.
         */
        String lastSignDay;
        /**
         * Free gift stock by item id. item.init adds to it and give takes one per free gift; an
         * entry stays at 0 once it is used up.
         */
        Map<Integer, Integer> freeGifts = new HashMap<>();
        /**
         * Item ids of gifts received, from give and from winning a reward post, in arrival order.
         * giftNum counts the same events.
         */
        List<Integer> gifts = new ArrayList<>();
        /**
         * identityBind becomes "1" once user.cashdrawing stores the account, the name and the
         * three ID picture URLs joined by |.
         */
        String identityBind = "0", payId = "", payName = "", drawContent = "", drawPhoto = "";
        /**
         * Praise notices not yet seen. notify raises it; message.index (first page only) and
         * message.praiselist reset it.
         */
        int unseenPraise;
    }

    /**
     * A heart post. A type 2 post pays up front for the gift in itemId, which goes to the comment
     * the poster adopts. A type 3 post collects gifts toward the target in price. status starts at
     * 1; rewardcheck sets 2, donation sets 3 once donation reaches price, and drawing turns 3 into
     * 5.
     */
    static class Post {
        int id, uid, type, price, itemId, status = 1, donation;
        String title, content, video = "", videoPhoto, tag = "", endtime = "", createTime = now();
        List<String> photos = new ArrayList<>();
        /**
         * Uids in praise order. Being a set, add returns false for a second praise, and the praise
         * actions use that to refuse it.
         */
        Set<Integer> praisers = new LinkedHashSet<>();
        /**
         * Donor uids, each listed once, in order of first donation; the amounts live in
         * giftRecords.
         */
        List<Integer> crowdfunders = new ArrayList<>();
    }

    /**
     * A picture posted under merge; every merge.info call raises visit.
     */
    static class Play {
        int id, uid, visit;
        String photo, createTime = now();
        Set<Integer> praisers = new LinkedHashSet<>();
    }

    /** A comment on a user's board ("user"), a post ("information") or a play ("merge"). */
    static class Comment {
        /**
         * kind and target go together: "user" targets a uid, "information" a post id and "merge" a
         * play id. floor is the count of comments on the target at creation, plus one. rewardcheck
         * sets select to 1 on the adopted comment and status to 2 on all of the post's comments.
         */
        int id, uid, target, floor, select, status = 1;
        String kind, content, createTime = now();
        List<String> photos = new ArrayList<>();
        Set<Integer> praisers = new LinkedHashSet<>();
        List<Reply> replies = new ArrayList<>();
    }

    /**
     * A reply under the comment commId. When replyId is above 0, it is the id of another reply
     * being answered, looked up in the global replies map.
     */
    static class Reply {
        int id, commId, uid, replyId;
        String content, createTime = now();
    }

    /**
     * One gift given. post is the crowdfunding post it went to, or 0 for a direct gift from
     * item.send.
     */
    static class GiftRecord {
        int id, item, from, to, post;
        String createTime = now();
    }

    /**
     * A notice for owner, caused by srcUid. The types are 0 for a gift, 1/2/3 for a comment or
     * praise on a board/post/play (kindType), 4/5/6 for replies (kindType plus 3) and 7 for
     * crowdfunding support. praise separates the praise list from the main list.
     */
    static class Message {
        int id, owner, type, commentId, replyId, itemId, srcId, srcUid;
        String content = "", createTime = now();
        Map<String, Object> srcInfo;
        boolean praise;
    }

    /**
     * A coin top-up keyed by tradeNo; value is the number of coins that payNotice credits, once.
     */
    static class Order {
        String tradeNo;
        int uid, productId, value;
        boolean paid;
    }

    // the store
    final Map<String, Object> settings;
    /**
     * The gift catalogue from data.json. Each map has id, name, price, charm, buy and img, and
     * item() finds one by id.
     */
    final List<Map<String, Object>> items;
    /**
     * The daily sign-in gift: the item id under "item" and the count under "num".
     */
    final Map<String, Object> signGift;
    /**
     * Picture templates with id, name, price, tag and photo, read by merge.templatelist and
     * merge.buymodel.
     */
    final List<Map<String, Object>> templates;
    /**
     * Keyed by uid in creation order, so newestFirst lists the newest users first.
     */
    final Map<Integer, User> users = new LinkedHashMap<>();
    /**
     * Maps a session token (User.secret) to a uid. Only newUser adds entries, and none are ever
     * removed.
     */
    final Map<String, Integer> tokens = new HashMap<>();
    /**
     * Maps a phone to its latest code. A new code replaces the old one, and checkCode removes a
     * code once it is used. It is concurrent because serve reads it outside the lock.
     */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Play> plays = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    /**
     * Every reply by id, across all comments, so a reply can be found without its comment.
     * addReply, deleteComment and deleteReply keep it in step with Comment.replies.
     */
    final Map<Integer, Reply> replies = new HashMap<>();
    /**
     * All gifts in the order given; item.giftlist and information.crowdfundinglist read it.
     */
    final List<GiftRecord> giftRecords = new ArrayList<>();
    /**
     * Notices for all users in creation order; readers filter them by owner.
     */
    final List<Message> messages = new ArrayList<>();
    final Map<String, Order> orders = new HashMap<>();
    /**
     * Follow edges stored as "follower>followed" strings, such as "3>7".
     */
    final Set<String> follows = new LinkedHashSet<>();
    /**
     * The sum of charm given, keyed "giver>receiver". It feeds user.showindex, hot(), user.fans
     * and the friendly value of item.send.
     */
    final Map<String, Integer> intimacy = new HashMap<>();
    /**
     * Maps a uid to the ids of posts it collected, in collection order.
     */
    final Map<Integer, Set<Integer>> collections = new HashMap<>();
    /**
     * Maps a uid to the ids of templates bought. Membership both stops a second charge and sets
     * the buy flag in the template list.
     */
    final Map<Integer, Set<Integer>> boughtTemplates = new HashMap<>();
    /**
     * Maps a uid to album photos, oldest first; each photo is a map of id and photo URL.
     */
    final Map<Integer, List<Map<String, Object>>> albums = new HashMap<>();
    final List<Map<String, Object>> complaints = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    /**
     * Uploaded picture bytes by file name. It is concurrent because serve reads it for /files/
     * outside the lock.
     */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * The folder of shipped pictures, made canonical by main; serve reads only names that sit
     * directly in it.
     */
    final File staticDir;
    final File agreement;
    final Random random = new Random();
    /**
     * One counter for every id: users, posts, plays, comments, replies, messages, gift records,
     * album photos, uploaded file names and trade numbers. It starts at 1 and only grows, so the 0
     * that Request.i gives for a missing number never matches anything.
     */
    int nextId = 1;

    /**
     * Seed users go through newUser in file order, so the first seed gets uid 1 and each seed gets
     * a fresh random secret. power must be present because it is unboxed; tag may be left out.
     */
    @SuppressWarnings("unchecked")
    ApiServer(File data, File staticDir) throws IOException {
        Map<String, Object> d = JSON.readValue(data, Map.class);
        settings = (Map<String, Object>) d.get("settings");
        items = (List<Map<String, Object>>) d.get("items");
        signGift = (Map<String, Object>) d.get("signGift");
        templates = (List<Map<String, Object>>) d.get("templates");
        for (Map<String, Object> seed : (List<Map<String, Object>>) d.get("users")) {
            User u = newUser((String) seed.get("phone"), (String) seed.get("pwd"));
            u.nickname = (String) seed.get("nickname");
            u.power = (Integer) seed.get("power");
            u.tag = (String) seed.getOrDefault("tag", "");
        }
        this.staticDir = staticDir;
        // The agreement page is read from beside data.json, not from staticDir.
        agreement = new File(data.getParentFile(), "agreement.html");
    }

    /**
     * A new SimpleDateFormat is made per call, because that class keeps state while it formats and
     * the server threads can call this at the same time. The result is local time as
     * year-month-day hour:minute:second.
     */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Builds an ordered map from alternating keys and values: obj("id", 3, "name", "x") gives
     * {id=3, name=x}. Insertion order becomes the JSON field order. Keys must be Strings and the
     * argument count must be even, or the cast or kv[i + 1] throws.
     */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Pages are 1-based and hold PAGE_SIZE items; a page below 1 counts as 1. With 25 items, page
     * 3 gives items 20 to 24 and page 4 an empty list. The result is a new list.
     */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /**
     * Reverses the order of the argument, which for the store's maps and lists is creation order,
     * so the newest entry comes first. The argument itself is not changed.
     */
    static <T> List<T> newestFirst(java.util.Collection<T> values) {
        List<T> list = new ArrayList<>(values);
        Collections.reverse(list);
        return list;
    }

    // ---- request ----

    /** One request's parameters and caller. */
    class Request {
        /**
         * The query parameters merged with the form body (body values win on a shared name),
         * already URL-decoded once.
         */
        final Map<String, String> p;

        Request(Map<String, String> p) {
            this.p = p;
        }

        /**
         * A missing parameter reads as "", so callers never get null.
         */
        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        /**
         * Present and non-empty. An empty value counts as absent wherever has or need is used.
         */
        boolean has(String k) {
            return p.get(k) != null && !p.get(k).isEmpty();
        }

        /**
         * The value trimmed and parsed as an integer: "12 " gives 12, while "abc" or a missing
         * value gives 0.
         */
        int i(String k) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /**
         * Returns the value of a required parameter, or throws a Fail with the given message when
         * it is missing or empty.
         */
        String need(String k, String msg) {
            if (!has(k)) {
                throw new Fail(msg);
            }
            return s(k);
        }

        /**
         * The caller is found from the uid parameter, which carries the session secret, not the
         * numeric uid. An unknown secret gives null; actions where logging in is optional use
         * this.
         */
        User me() {
            Integer uid = tokens.get(s("uid"));
            return uid == null ? null : users.get(uid);
        }

        /**
         * The required form of me(). Actions that change the caller's data start here.
         */
        User login() {
            User u = me();
            if (u == null) {
                throw new Fail("请先登录");
            }
            return u;
        }
    }

    // ---- views ----

    Map<String, Object> userShow(User u) {
        // A short user card; a null user gives null.
        return u == null ? null : obj("uid", u.uid, "nickname", u.nickname, "head", u.head, "position", u.position);
    }

    /**
     * The full own-account view returned by log-in, sign-up and user.info. It carries secret,
     * which the app then sends as the uid parameter.
     */
    Map<String, Object> account(User u) {
        return obj("uid", u.uid, "nickname", u.nickname, "head", u.head, "charm", u.charm, "riches", u.riches,
                "price", u.price, "power", u.power, "phone", u.phone, "secret", u.secret);
    }

    /**
     * A linear search of the catalogue by id; null when nothing matches. The id is compared after
     * unboxing, since Jackson reads small JSON numbers as Integer.
     */
    Map<String, Object> item(int id) {
        for (Map<String, Object> it : items) {
            if (((Integer) it.get("id")) == id) {
                return it;
            }
        }
        return null;
    }

    /**
     * The catalogue entry as the app shows it. The stored img is a file name, made into one URL
     * that serves both sizes.
     */
    Map<String, Object> giftView(Map<String, Object> it) {
        String img = HOST + "files/" + it.get("img");
        return obj("id", it.get("id"), "name", it.get("name"), "price", it.get("price"), "charm", it.get("charm"),
                "buy", it.get("buy"), "img", obj("big", img, "normal", img));
    }

    /**
     * The post view for lists (detail false) and for information.info (detail true). Detail adds
     * an HTML body, praise and crowdfunding lists and a share block. The body is the escaped text
     * in one paragraph followed by one img tag per photo URL, and the share img is the first photo
     * or null.
     */
    Map<String, Object> heart(Post p, User me, boolean detail) {
        Map<String, Object> h = obj("id", p.id, "uid", p.uid, "type", p.type, "title", p.title, "create_time",
                p.createTime, "praise", p.praisers.size(), "reply_num", replyNum("information", p.id), "photo",
                p.photos, "video_photo", p.videoPhoto, "userInfo", userShow(users.get(p.uid)), "status", p.status,
                "price", p.price, "donation", p.donation, "endtime", p.endtime, "item_id", p.itemId);
        if (detail) {
            StringBuilder html = new StringBuilder("<p>" + escape(p.content) + "</p>");
            for (String photo : p.photos) {
                html.append("<img src=\"").append(photo).append("\"/>");
            }
            h.put("content", html.toString());
            h.put("h5_img", p.photos);
            h.put("video", p.video);
            h.put("tag", p.tag);
            // 1 only when the caller is logged in and has praised this post.
            h.put("praiseStatus", me != null && p.praisers.contains(me.uid) ? 1 : 0);
            h.put("praiseList", p.praisers.stream().map(u -> users.get(u).nickname).collect(Collectors.toList()));
            h.put("crowdfundingList", p.crowdfunders.stream().map(u -> userShow(users.get(u))).collect(Collectors.toList()));
            h.put("crowdfundingCount", p.crowdfunders.size());
            h.put("share", obj("title", p.title, "content", p.content, "url", HOST + "?c=information&a=info&id=" + p.id,
                    "img", p.photos.isEmpty() ? null : p.photos.get(0)));
        }
        return h;
    }

    /**
     * Replaces &, < and > with entities. & goes first, so the entities added afterwards are not
     * escaped again. null gives "".
     */
    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * praise_num and praise carry the same count. reply_num counts comments plus replies, while
     * comment counts comments only.
     */
    Map<String, Object> playView(Play p, User me) {
        return obj("id", p.id, "uid", p.uid, "photo", p.photo, "nickname", users.get(p.uid).nickname, "head",
                users.get(p.uid).head, "create_time", p.createTime, "visit", p.visit, "praise_num", p.praisers.size(),
                "praise", p.praisers.size(), "praiseStatus", me != null && p.praisers.contains(me.uid) ? 1 : 0,
                "reply_num", replyNum("merge", p.id), "comment", commentsOf("merge", p.id).size(),
                "userInfo", userShow(users.get(p.uid)));
    }

    /**
     * reply_id in the view is the uid of the user being answered, not a reply id. It is 0 when the
     * reply answers the comment itself or the answered reply is gone. reply_nickname and
     * r_nickname both carry that user's nickname.
     */
    Map<String, Object> replyView(Reply r) {
        User u = users.get(r.uid);
        User to = r.replyId > 0 && replies.containsKey(r.replyId) ? users.get(replies.get(r.replyId).uid) : null;
        return obj("id", r.id, "comm_id", r.commId, "uid", r.uid, "nickname", u.nickname, "head", u.head, "content",
                r.content, "create_time", r.createTime, "reply_id", to == null ? 0 : to.uid, "reply_nickname",
                to == null ? "" : to.nickname, "r_nickname", to == null ? "" : to.nickname);
    }

    /**
     * List views pass allReplies false and get only the first two replies. replyPage passes true
     * and then swaps in a page of replies. type is the post's type for comments on posts and 1
     * otherwise; hot is always 0.
     */
    Map<String, Object> commentView(Comment c, User me, boolean allReplies) {
        User u = users.get(c.uid);
        List<Reply> shown = allReplies ? c.replies : c.replies.subList(0, Math.min(2, c.replies.size()));
        return obj("id", c.id, "uid", c.uid, "nickname", u.nickname, "head", u.head, "content", c.content,
                "create_time", c.createTime, "type", c.kind.equals("information") ? posts.get(c.target).type : 1,
                "status", c.status, "select", c.select, "floor", c.floor, "hot", 0, "praise", c.praisers.size(),
                "praiseStatus", me != null && c.praisers.contains(me.uid) ? 1 : 0, "reply_num", c.replies.size(),
                "photo", c.photos, "big_photo", c.photos,
                "reply", shown.stream().map(this::replyView).collect(Collectors.toList()));
    }

    /**
     * Scans every comment in creation order, so the results come oldest first, which is also floor
     * order.
     */
    List<Comment> commentsOf(String kind, int target) {
        return comments.values().stream().filter(c -> c.kind.equals(kind) && c.target == target).collect(Collectors.toList());
    }

    /**
     * Counts comments plus their replies: two comments with 3 and 0 replies give (1 + 3) + (1 + 0)
     * = 5.
     */
    int replyNum(String kind, int target) {
        return commentsOf(kind, target).stream().mapToInt(c -> 1 + c.replies.size()).sum();
    }

    /** A page of comments in floor order; the last comment of the last page has end=1. */
    List<Map<String, Object>> commentPage(String kind, int target, int page, User me) {
        List<Comment> all = commentsOf(kind, target);
        List<Map<String, Object>> out = page(all, page).stream().map(c -> commentView(c, me, false)).collect(Collectors.toList());
        // The last page is the one whose end, page * PAGE_SIZE, reaches the count: with 7
        // comments, page 1 marks the 7th with end=1. The mark goes into the view map, not into a
        // stored comment.
        if (!out.isEmpty() && page * PAGE_SIZE >= all.size()) {
            out.get(out.size() - 1).put("end", 1);
        }
        return out;
    }

    // ---- store helpers ----

    User newUser(String phone, String pwd) {
        // Registers a user under the next id with a default nickname ending in the uid, the
        // default head picture and a random UUID secret. The secret goes into tokens, so the new
        // account is signed in at once.
        User u = new User();
        u.uid = nextId++;
        u.phone = phone;
        u.pwd = pwd;
        u.nickname = "宝贝" + u.uid;
        u.head = HOST + "files/head_default.png";
        u.secret = UUID.randomUUID().toString();
        users.put(u.uid, u);
        tokens.put(u.secret, u.uid);
        return u;
    }

    /**
     * Returns the first user whose phone equals the argument; guests, with a null phone, never
     * match. The argument must not be null.
     */
    User byPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    /**
     * Turns an unknown uid, including the 0 from a missing destID, into a Fail.
     */
    User user(int uid) {
        User u = users.get(uid);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    /**
     * Makes a six-digit code padded with zeros (4217 becomes 004217) and stores it for the phone,
     * replacing any earlier code. Nothing is sent.
     */
    String sms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /**
     * An empty code fails before the lookup. A matching code is removed, so each code works once,
     * and the next check needs a new sms().
     */
    void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Fail("验证码错误");
        }
        smsCodes.remove(phone);
    }

    /** Stores a picture sent as Base64 text that the app URL-encoded once more; answers its URL. */
    String saveImage(String value) {
        // The form parser has already URL-decoded once; this second decode undoes the app's extra
        // encoding. The MIME decoder skips line breaks and other characters outside the Base64
        // alphabet. Any error becomes a single Fail, and the bytes are stored as they are under a
        // new .jpg name.
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(URLDecoder.decode(value, "UTF-8"));
            String name = "u" + (nextId++) + ".jpg";
            files.put(name, bytes);
            return HOST + "files/" + name;
        } catch (Exception e) {
            throw new Fail("图片格式不正确");
        }
    }

    /**
     * Reads photo0, photo1 and so on until the first missing or empty index, so with photo0 and
     * photo2 only photo0 is stored.
     */
    List<String> savePhotos(Request r) {
        List<String> out = new ArrayList<>();
        for (int i = 0; r.has("photo" + i); i++) {
            out.add(saveImage(r.s("photo" + i)));
        }
        return out;
    }

    /**
     * Adds a notice for owner about what actor did, except when the owner acts on their own
     * things. srcInfo is the preview built by postSrc, playSrc or commentSrc. Praise notices also
     * raise the owner's unseen count.
     */
    void notify(int owner, User actor, int type, String content, int commentId, int replyId, int srcId,
            Map<String, Object> srcInfo, int itemId, boolean praise) {
        if (owner == actor.uid) {
            return;
        }
        Message m = new Message();
        m.id = nextId++;
        m.owner = owner;
        m.type = type;
        m.content = content;
        m.commentId = commentId;
        m.replyId = replyId;
        m.srcId = srcId;
        m.srcUid = actor.uid;
        m.srcInfo = srcInfo;
        m.itemId = itemId;
        m.praise = praise;
        messages.add(m);
        if (praise) {
            users.get(owner).unseenPraise++;
        }
    }

    /**
     * dest_id repeats the owner, update_time repeats create_time, and status is always 1.
     */
    Map<String, Object> msgView(Message m) {
        User actor = users.get(m.srcUid);
        return obj("id", m.id, "uid", m.owner, "type", m.type, "comment_id", m.commentId, "reply_id", m.replyId,
                "item_id", m.itemId, "src_id", m.srcId, "src_uid", m.srcUid, "dest_id", m.owner, "content", m.content,
                "status", 1, "create_time", m.createTime, "update_time", m.createTime, "userInfo",
                obj("uid", actor.uid, "nickname", actor.nickname, "head", actor.head), "srcInfo", m.srcInfo);
    }

    /**
     * The post preview for notices uses the first photo, or the video cover when there are no
     * photos.
     */
    Map<String, Object> postSrc(Post p) {
        return obj("id", p.id, "type", 2, "title", p.title, "content", p.content, "photo",
                p.photos.isEmpty() ? p.videoPhoto : p.photos.get(0));
    }

    /**
     * The play preview has a fixed title and empty content.
     */
    Map<String, Object> playSrc(Play p) {
        return obj("id", p.id, "type", 3, "title", "凹图", "content", "", "photo", p.photo);
    }

    /**
     * The preview of a board comment has the commenter's nickname as title and the first photo or
     * null.
     */
    Map<String, Object> commentSrc(Comment c) {
        return obj("id", c.id, "type", 1, "title", users.get(c.uid).nickname, "content", c.content, "photo",
                c.photos.isEmpty() ? null : c.photos.get(0));
    }

    /** The target's owner and what a message about it shows. */
    int ownerOf(Comment c) {
        // For a "user" comment the target is already the board owner's uid; for a post or play the
        // owner is its author.
        switch (c.kind) {
            case "information":
                return posts.get(c.target).uid;
            case "merge":
                return plays.get(c.target).uid;
            default:
                return c.target;
        }
    }

    /**
     * The preview matches ownerOf: the post or the play, or, for a board comment, the comment
     * itself.
     */
    Map<String, Object> srcOf(Comment c) {
        switch (c.kind) {
            case "information":
                return postSrc(posts.get(c.target));
            case "merge":
                return playSrc(plays.get(c.target));
            default:
                return commentSrc(c);
        }
    }

    /**
     * Gives information 2, merge 3 and any other kind 1; replies add 3 to it.
     */
    static int kindType(String kind) {
        return kind.equals("information") ? 2 : kind.equals("merge") ? 3 : 1;
    }

    /**
     * Login comes first, then the content check, then savePhotos. A bad photo fails the request
     * before the comment is stored. The notice's src id is the comment's own id for a board
     * comment and the target id otherwise.
     */
    Comment addComment(Request r, String kind, int target) {
        User me = r.login();
        Comment c = new Comment();
        c.id = nextId++;
        c.uid = me.uid;
        c.kind = kind;
        c.target = target;
        c.content = r.need("content", "评论内容不能为空");
        c.photos = savePhotos(r);
        // The floor is one more than the comments on the target now: the 4th comment on a post
        // gets floor 4.
        c.floor = commentsOf(kind, target).size() + 1;
        comments.put(c.id, c);
        notify(ownerOf(c), me, kindType(kind), c.content, c.id, 0, c.kind.equals("user") ? c.id : target, srcOf(c), 0,
                false);
        return c;
    }

    /** The new comment's id, and its photos' URLs joined by commas when it has any. */
    Map<String, Object> commentAnswer(Comment c) {
        Map<String, Object> answer = obj("id", c.id);
        if (!c.photos.isEmpty()) {
            answer.put("photo", String.join(",", c.photos));
        }
        return answer;
    }

    Reply addReply(Request r, String kind, int commId) {
        // The comment must exist and be of the given kind, so an id from another section fails.
        // The comment's author gets a notice. When reply_id names a known reply, that reply's
        // author gets a second notice of the same type. notify drops either one when it would go
        // to the caller.
        User me = r.login();
        Comment c = comments.get(commId);
        if (c == null || !c.kind.equals(kind)) {
            throw new Fail("评论不存在");
        }
        Reply reply = new Reply();
        reply.id = nextId++;
        reply.commId = commId;
        reply.uid = me.uid;
        reply.replyId = r.i("reply_id");
        reply.content = r.need("content", "回复内容不能为空");
        c.replies.add(reply);
        replies.put(reply.id, reply);
        // Reply notice types are 4 on a board, 5 on a post and 6 on a play.
        int type = kindType(kind) + 3;
        notify(c.uid, me, type, reply.content, c.id, reply.id, c.kind.equals("user") ? c.id : c.target, srcOf(c), 0, false);
        if (reply.replyId > 0 && replies.containsKey(reply.replyId)) {
            notify(replies.get(reply.replyId).uid, me, type, reply.content, c.id, reply.id,
                    c.kind.equals("user") ? c.id : c.target, srcOf(c), 0, false);
        }
        return reply;
    }

    /**
     * Returns one comment with a page of its replies, oldest first, in place of the first two that
     * commentView put in.
     */
    Map<String, Object> replyPage(Request r, String kind) {
        Comment c = comments.get(r.i("id"));
        if (c == null || !c.kind.equals(kind)) {
            throw new Fail("评论不存在");
        }
        Map<String, Object> view = commentView(c, r.me(), true);
        view.put("reply", page(c.replies, r.i("page")).stream().map(this::replyView).collect(Collectors.toList()));
        return view;
    }

    /**
     * The author or a power 1 user may delete. The comment's replies leave the global map as well;
     * notices about the comment stay in messages.
     */
    void deleteComment(Request r, String kind) {
        User me = r.login();
        Comment c = comments.get(r.i("id"));
        if (c == null || !c.kind.equals(kind)) {
            throw new Fail("评论不存在");
        }
        if (c.uid != me.uid && me.power != 1) {
            throw new Fail("没有权限");
        }
        comments.remove(c.id);
        c.replies.forEach(x -> replies.remove(x.id));
    }

    /**
     * The reply's comment is found through commId to check the section, so a reply whose comment
     * is gone counts as missing.
     */
    void deleteReply(Request r, String kind) {
        User me = r.login();
        Reply reply = replies.get(r.i("id"));
        Comment c = reply == null ? null : comments.get(reply.commId);
        if (c == null || !c.kind.equals(kind)) {
            throw new Fail("回复不存在");
        }
        if (reply.uid != me.uid && me.power != 1) {
            throw new Fail("没有权限");
        }
        c.replies.remove(reply);
        replies.remove(reply.id);
    }

    Post post(int id) {
        Post p = posts.get(id);
        if (p == null) {
            throw new Fail("帖子不存在");
        }
        return p;
    }

    Play play(int id) {
        Play p = plays.get(id);
        if (p == null) {
            throw new Fail("凹图不存在");
        }
        return p;
    }

    /**
     * The coin price of a catalogue item, or a Fail for an unknown id; used by information.send
     * and donation.
     */
    int giftPrice(int itemId) {
        Map<String, Object> it = item(itemId);
        if (it == null) {
            throw new Fail("礼物不存在");
        }
        return (Integer) it.get("price");
    }

    /** Gives one gift from me to the receiver: coins or my free stock pay for it. */
    GiftRecord give(User me, User to, int itemId, int postId) {
        Map<String, Object> it = item(itemId);
        if (it == null) {
            throw new Fail("礼物不存在");
        }
        int price = (Integer) it.get("price");
        // An item with buy above 0 costs coins: a price of 10 against a balance of 30 leaves 20
        // and adds 10 to the giver's riches. Any other item uses one unit of the giver's free
        // stock, and an empty stock fails. Either way the receiver gains the item's charm, and the
        // giver's intimacy with the receiver grows by the same amount.
        if ((Integer) it.get("buy") > 0) {
            if (me.price < price) {
                throw new Fail("余额不足");
            }
            me.price -= price;
            me.riches += price;
        } else {
            int stock = me.freeGifts.getOrDefault(itemId, 0);
            if (stock <= 0) {
                throw new Fail("礼物数量不足");
            }
            me.freeGifts.put(itemId, stock - 1);
        }
        to.charm += (Integer) it.get("charm");
        to.giftNum++;
        to.gifts.add(itemId);
        // The key is "giver>receiver", for example "3>7". merge adds to an existing sum or starts
        // a new one.
        intimacy.merge(me.uid + ">" + to.uid, (Integer) it.get("charm"), Integer::sum);
        GiftRecord g = new GiftRecord();
        g.id = nextId++;
        g.item = itemId;
        g.from = me.uid;
        g.to = to.uid;
        g.post = postId;
        giftRecords.add(g);
        return g;
    }

    /** The user who gave this one the most, or null. */
    Map<String, Object> hot(User u) {
        // Matches keys ending in ">" plus the uid; the ">" keeps uid 7 from matching "3>17". The
        // largest sum wins and is reported, with hotNum as a string.
        return intimacy.entrySet().stream().filter(e -> e.getKey().endsWith(">" + u.uid))
                .max(Comparator.comparingInt(Map.Entry::getValue)).map(e -> {
                    User from = users.get(Integer.parseInt(e.getKey().split(">")[0]));
                    return obj("uid", from.uid, "nickname", from.nickname, "head", from.head, "hotNum", String.valueOf(e.getValue()));
                }).orElse(null);
    }

    /**
     * Whole years from a year-month-day birthday to today. A birthday one day short of 20 years
     * ago gives 19. An empty, malformed or impossible date gives 0.
     */
    static int age(String birthday) {
        try {
            String[] p = birthday.trim().split("-");
            LocalDate born = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            return Period.between(born, LocalDate.now()).getYears();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * firstDays[m - 1] is the day in month m when the next sign begins; signs are listed starting
     * from the one that begins in month 3. Month 3 day 21 gives index 2 and (2 + 10) % 12 = 0, the
     * first name. Month 3 day 20 gives 1 and 11, the last name. Month 1 day 10 gives -1 and 9. A
     * bad date gives "".
     */
    static String constellation(String birthday) {
        String[] signs = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座" };
        int[] firstDays = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
        try {
            String[] p = birthday.trim().split("-");
            int month = Integer.parseInt(p[1]), day = Integer.parseInt(p[2]);
            int sign = day < firstDays[month - 1] ? month - 2 : month - 1;
            return signs[(sign + 10) % 12];
        } catch (Exception e) {
            return "";
        }
    }

    // ---- the API ----

    Object handle(String controller, String action, Request r) {
        // Dispatches on the lower-cased controller.action, so "User" and "userList" reach
        // user.userlist. serve calls this only inside synchronized(this), so the cases read and
        // change the store without further locking. The returned object becomes data in the
        // success envelope.
        switch (controller.toLowerCase() + "." + action.toLowerCase()) {
            // index: public settings, sign-up, log-in, passwords
            case "index.init": {
                // A copy of settings with the gift catalogue added as item, so the stored settings
                // stay unchanged.
                Map<String, Object> s = new LinkedHashMap<>(settings);
                s.put("item", items.stream().map(this::giftView).collect(Collectors.toList()));
                return s;
            }
            case "index.login": {
                User u = byPhone(r.need("phone", "手机号不能为空"));
                // byPhone never matches a guest's null phone, so a guest cannot log in here. A
                // wrong password and an unknown phone give the same message.
                if (u == null || !u.pwd.equals(r.s("pwd"))) {
                    throw new Fail("手机号或密码错误");
                }
                u.loginTime = now();
                return account(u);
            }
            case "index.sendregistermsg": {
                String phone = r.need("phone", "手机号不能为空");
                // A registered phone is refused only when the caller has no session; a logged-in
                // caller still gets a code for it.
                if (byPhone(phone) != null && r.me() == null) {
                    throw new Fail("该手机号已注册");
                }
                sms(phone);
                return "";
            }
            case "index.register": {
                // Without a phone the account is a guest: no phone or password, signed in through
                // its secret, with gender from the request.
                if (!r.has("phone")) {
                    User guest = newUser(null, null);
                    guest.gender = r.i("gender");
                    return account(guest);
                }
                String phone = r.s("phone");
                if (byPhone(phone) != null) {
                    throw new Fail("该手机号已注册");
                }
                // The code is checked and used up before the password length is checked, so a
                // password of the wrong length also spends the code.
                checkCode(phone, r.s("code"));
                // The length is measured after trimming and must be 6 to 16 characters; the
                // trimmed value is stored.
                String pwd = r.s("pwd").trim();
                if (pwd.length() < 6 || pwd.length() > 16) {
                    throw new Fail("密码长度为6-16位");
                }
                return account(newUser(phone, pwd));
            }
            case "index.sendfindpwdmsg": {
                String phone = r.need("phone", "手机号不能为空");
                if (byPhone(phone) == null) {
                    throw new Fail("该手机号未注册");
                }
                sms(phone);
                return "验证码已发送";
            }
            case "index.findpwd": {
                String phone = r.need("phone", "手机号不能为空");
                User u = byPhone(phone);
                if (u == null) {
                    throw new Fail("该手机号未注册");
                }
                // The code is accepted under either name; code wins when both are present.
                checkCode(phone, r.has("code") ? r.s("code") : r.s("msgCode"));
                // pwd must be non-empty and equal pwd2; there is no length rule here.
                if (!r.has("pwd") || !r.s("pwd").equals(r.s("pwd2"))) {
                    throw new Fail("两次密码不一致");
                }
                u.pwd = r.s("pwd");
                return "密码已修改";
            }
            // user: the caller's account and other users' pages
            case "user.info":
                return account(r.login());
            case "user.showindex": {
                // destID picks the page owner. friendly and intimacy are seen from the caller's
                // side and are 0 without a session.
                User me = r.me(), u = user(r.i("destID"));
                return obj("uid", u.uid, "head", u.head, "nickname", u.nickname, "age", age(u.birthday), "charm", u.charm,
                        "riches", u.riches, "position", u.position, "loginTime", u.loginTime, "friendly",
                        me != null && follows.contains(me.uid + ">" + u.uid) ? 1 : 0, "intimacy",
                        me == null ? 0 : intimacy.getOrDefault(me.uid + ">" + u.uid, 0));
            }
            case "user.baseinfo": {
                User u = user(r.i("destID"));
                // gift lists every received item id as a string, oldest first; hot is the top
                // giver or null.
                return obj("uid", u.uid, "nickname", u.nickname, "gender", u.gender, "height", u.height, "weight", u.weight,
                        "threeSizes", u.threeSizes, "birthday", u.birthday, "constellation", constellation(u.birthday),
                        "tag", u.tag, "gift", u.gifts.stream().map(String::valueOf).collect(Collectors.toList()),
                        "giftNum", u.giftNum, "hot", hot(u));
            }
            case "user.editpwd": {
                User me = r.login();
                if (!r.has("pwd") || !r.s("pwd").equals(r.s("pwd2"))) {
                    throw new Fail("两次密码不一致");
                }
                me.pwd = r.s("pwd");
                return obj("pwd", me.pwd);
            }
            // Makes a code for any phone, without checking the session or registration;
            // user.phonebind uses it up.
            case "user.sendmsg":
                sms(r.need("phone", "手机号不能为空"));
                return "";
            case "user.phonebind": {
                User me = r.login();
                String phone = r.need("phone", "手机号不能为空");
                User owner = byPhone(phone);
                // A phone already on the caller's own account can be bound again.
                if (owner != null && owner != me) {
                    throw new Fail("该手机号已被绑定");
                }
                checkCode(phone, r.s("code"));
                me.phone = phone;
                return obj("phone", phone);
            }
            case "user.updatehead": {
                User me = r.login();
                // The file parameter carries the picture as text, decoded by saveImage.
                me.head = saveImage(r.need("file", "图片不能为空"));
                return obj("file", me.head);
            }
            case "user.updatenickname": {
                User me = r.login();
                String name = r.s("nickname").trim();
                // The length is counted in UTF-16 units after trimming and must be 1 to 7.
                if (name.isEmpty() || name.length() > 7) {
                    throw new Fail("昵称为1-7个字");
                }
                me.nickname = name;
                return "";
            }
            case "user.updateuserinfo": {
                User me = r.login();
                // Only parameters that are present and non-empty change a field, so no field can
                // be cleared here, except that the birthday value 不详 stores "".
                if (r.has("gender")) me.gender = r.i("gender");
                if (r.has("birthday")) me.birthday = r.s("birthday").equals("不详") ? "" : r.s("birthday");
                if (r.has("height")) me.height = r.i("height");
                if (r.has("weight")) me.weight = r.i("weight");
                if (r.has("threeSizes")) me.threeSizes = r.s("threeSizes");
                if (r.has("tag")) me.tag = r.s("tag");
                // The answer is the age from the stored birthday, 0 when it is empty.
                return obj("age", age(me.birthday));
            }
            case "user.userlist": {
                // Tags are stored joined by |. Wrapping both sides in | makes the match whole-tag:
                // a stored "a|bc" matches "bc" but not "b".
                String tag = r.s("tag");
                List<Map<String, Object>> list = newestFirst(users.values()).stream()
                        .filter(u -> tag.isEmpty() || ("|" + u.tag + "|").contains("|" + tag + "|"))
                        .map(u -> obj("uid", u.uid, "nickname", u.nickname, "head", u.head)).collect(Collectors.toList());
                return page(list, r.i("page"));
            }
            case "user.useritem": {
                User me = r.login();
                // Free stock by item id, including items used down to 0.
                return me.freeGifts.entrySet().stream().map(e -> obj("id", e.getKey(), "num", e.getValue())).collect(Collectors.toList());
            }
            case "user.comment":
                // The board owner must exist; the stored target is that uid.
                return commentAnswer(addComment(r, "user", user(r.i("destID")).uid));
            case "user.reply":
                return obj("id", addReply(r, "user", r.i("commID")).id);
            case "user.commentlist": {
                // Board comments come newest first here, unlike the floor order of commentPage on
                // posts and plays.
                List<Comment> all = newestFirst(commentsOf("user", r.i("destID")));
                return page(all, r.i("page")).stream().map(x -> commentView(x, r.me(), false)).collect(Collectors.toList());
            }
            case "user.replylist":
                return replyPage(r, "user");
            case "user.delcomment":
                deleteComment(r, "user");
                return "";
            case "user.delreply":
                deleteReply(r, "user");
                return "";
            case "user.follow": {
                User me = r.login();
                // The followed user must exist; following twice leaves one edge, since follows is
                // a set.
                follows.add(me.uid + ">" + user(r.i("destID")).uid);
                return "";
            }
            case "user.followcancel": {
                User me = r.login();
                // There is no existence check; removing a missing edge changes nothing.
                follows.remove(me.uid + ">" + r.i("destID"));
                return "";
            }
            case "user.fans": {
                User dest = user(r.i("destID"));
                // Givers to dest, sorted by total charm given, largest first, using the same keys
                // as hot().
                List<Map<String, Object>> list = intimacy.entrySet().stream().filter(e -> e.getKey().endsWith(">" + dest.uid))
                        .sorted((x, y) -> y.getValue() - x.getValue()).map(e -> {
                            User from = users.get(Integer.parseInt(e.getKey().split(">")[0]));
                            return obj("uid", from.uid, "nickname", from.nickname, "head", from.head, "hotNum", e.getValue());
                        }).collect(Collectors.toList());
                return page(list, r.i("page"));
            }
            case "user.friendindex": {
                User me = r.login();
                // type 2 lists the caller's followers; any other value lists the users the caller
                // follows. alpha is the upper-cased first letter of a nickname that starts with a
                // Latin letter and "#" otherwise ("bob" gives "B"). The list is not paged and
                // keeps follow order.
                boolean following = r.i("type") != 2;
                return follows.stream().map(f -> f.split(">"))
                        .filter(f -> Integer.parseInt(following ? f[0] : f[1]) == me.uid)
                        .map(f -> users.get(Integer.parseInt(following ? f[1] : f[0])))
                        .map(u -> obj("uid", u.uid, "nickname", u.nickname, "head", u.head, "alpha",
                                u.nickname.matches("(?s)[A-Za-z].*") ? u.nickname.substring(0, 1).toUpperCase() : "#"))
                        .collect(Collectors.toList());
            }
            case "user.drawinginfo": {
                User me = r.login();
                return obj("identityBind", me.identityBind, "payId", me.payId, "payName", me.payName, "content",
                        me.drawContent, "photo", me.drawPhoto);
            }
            case "user.cashdrawing": {
                User me = r.login();
                // Both fields are required before anything changes. The phone is optional, but
                // when it is sent its code must match, and it replaces the account phone.
                String payId = r.need("payID", "账号不能为空"), name = r.need("name", "姓名不能为空");
                if (r.has("phone")) {
                    checkCode(r.s("phone"), r.s("code"));
                    me.phone = r.s("phone");
                }
                // The three ID pictures are stored in the order card, front, back and joined by |.
                // If a later one is missing or bad the request fails, but the earlier pictures and
                // any phone change stay.
                String photos = saveImage(r.need("card", "请上传手持身份证照片")) + "|" + saveImage(r.need("fontcard", "请上传身份证正面照片"))
                        + "|" + saveImage(r.need("backcard", "请上传身份证反面照片"));
                // The request is only recorded, with a fixed status text; no charm moves.
                me.identityBind = "1";
                me.payId = payId;
                me.payName = name;
                me.drawContent = "提现申请已提交，审核中";
                me.drawPhoto = photos;
                return "";
            }
            // photo: albums and uploads
            case "photo.list": {
                // The album of an existing user, newest first; an empty list when the user has
                // none.
                List<Map<String, Object>> album = albums.getOrDefault(user(r.i("destID")).uid, new ArrayList<>());
                return page(newestFirst(album), r.i("page"));
            }
            case "photo.upload": {
                User me = r.login();
                // The photo id and the file name made by saveImage each take their own value from
                // the shared counter.
                Map<String, Object> photo = obj("id", nextId++, "photo", saveImage(r.need("file", "图片不能为空")));
                albums.computeIfAbsent(me.uid, k -> new ArrayList<>()).add(photo);
                return obj("file", photo.get("photo"), "id", photo.get("id"));
            }
            case "photo.delete": {
                User me = r.login();
                int id = r.i("id");
                // Searches every album for the id, so the owner is the key of the album that holds
                // it. Returning right after the remove stops the loop from going on over the
                // changed list.
                for (Map.Entry<Integer, List<Map<String, Object>>> e : albums.entrySet()) {
                    for (Map<String, Object> photo : e.getValue()) {
                        if ((Integer) photo.get("id") == id) {
                            if (e.getKey() != me.uid && me.power != 1) {
                                throw new Fail("没有权限");
                            }
                            e.getValue().remove(photo);
                            return "";
                        }
                    }
                }
                throw new Fail("照片不存在");
            }
            case "photo.uploadfile":
                // Stores a picture without adding it to an album; the caller must be logged in.
                r.login();
                return obj("file", saveImage(r.need("file", "图片不能为空")));
            case "photo.videocover":
                // Gives the default cover to any request; no video is read.
                return obj("video_photo", HOST + "files/player_default.png");
            // information: "heart" posts
            case "information.show": {
                // Newest posts first, filtered by whole tag as in user.userlist.
                String tag = r.s("tag");
                List<Map<String, Object>> list = newestFirst(posts.values()).stream()
                        .filter(p -> tag.isEmpty() || ("|" + p.tag + "|").contains("|" + tag + "|"))
                        .map(p -> heart(p, r.me(), false)).collect(Collectors.toList());
                return page(list, r.i("page"));
            }
            case "information.index": {
                int dest = r.i("destID");
                // One author's posts, newest first; an unknown destID gives an empty list.
                return page(newestFirst(posts.values()).stream().filter(p -> p.uid == dest).map(p -> heart(p, r.me(), false))
                        .collect(Collectors.toList()), r.i("page"));
            }
            case "information.info": {
                Post p = post(r.i("id"));
                return heart(p, r.me(), true);
            }
            case "information.send": {
                User me = r.login();
                Post p = new Post();
                p.uid = me.uid;
                p.title = r.need("title", "标题不能为空");
                p.content = r.need("content", "内容不能为空");
                // A type below 1, or a missing type, becomes 1.
                p.type = Math.max(1, r.i("type"));
                p.tag = r.need("tag", "标签不能为空");
                p.video = r.s("video");
                p.videoPhoto = r.has("video_photo") ? r.s("video_photo") : null;
                // photo is a |-joined list of URLs, not picture data; empty pieces are skipped.
                for (String photo : r.s("photo").split("\\|")) {
                    if (!photo.isEmpty()) p.photos.add(photo);
                }
                p.endtime = r.s("endTime");
                // A type 2 post pays its gift's coin price up front, and the gift goes to the
                // adopted commenter in rewardcheck. A type 3 post only records its target num,
                // which must be above 0.
                if (p.type == 2) {
                    p.itemId = r.i("itemId");
                    int price = giftPrice(p.itemId);
                    if (me.price < price) {
                        throw new Fail("余额不足");
                    }
                    me.price -= price;
                    p.price = price;
                } else if (p.type == 3) {
                    p.price = r.i("num");
                    if (p.price <= 0) {
                        throw new Fail("众筹金币不能小于0");
                    }
                }
                // The id is taken only after all checks pass, so a failed send uses no id and
                // stores no post.
                p.id = nextId++;
                posts.put(p.id, p);
                // savePhoto 1 also copies each photo URL into the caller's album, under fresh ids.
                if (r.i("savePhoto") == 1) {
                    for (String photo : p.photos) {
                        albums.computeIfAbsent(me.uid, k -> new ArrayList<>()).add(obj("id", nextId++, "photo", photo));
                    }
                }
                return obj("id", p.id);
            }
            case "information.praise": {
                User me = r.login();
                Post p = post(r.i("id"));
                if (!p.praisers.add(me.uid)) {
                    throw new Fail("已经赞过了");
                }
                // A praise notice of type 2 with the post preview; there is none when users praise
                // their own post.
                notify(p.uid, me, 2, "", 0, 0, p.id, postSrc(p), 0, true);
                return "";
            }
            case "information.comment":
                return commentAnswer(addComment(r, "information", post(r.i("id")).id));
            case "information.reply":
                // Here id is the comment id, while information.comment takes the post id.
                return obj("id", addReply(r, "information", r.i("id")).id);
            case "information.commentlist":
                return commentPage("information", post(r.i("id")).id, r.i("page"), r.me());
            case "information.replylist":
                return replyPage(r, "information");
            case "information.addcommentpraise": {
                User me = r.login();
                // Any comment qualifies, whatever its section; the notice type follows the
                // comment's kind.
                Comment c = comments.get(r.i("id"));
                if (c == null) {
                    throw new Fail("评论不存在");
                }
                if (!c.praisers.add(me.uid)) {
                    throw new Fail("已经赞过了");
                }
                notify(c.uid, me, kindType(c.kind), "", c.id, 0, c.kind.equals("user") ? c.id : c.target, srcOf(c), 0, true);
                return "";
            }
            case "information.rewardcheck": {
                User me = r.login();
                Comment c = comments.get(r.i("id"));
                if (c == null || !c.kind.equals("information")) {
                    throw new Fail("评论不存在");
                }
                // Only the post's author may adopt, and not a comment of their own. Every comment
                // on the post gets status 2, and so does the post. When the post carries a gift,
                // paid for at send time, the winner gains its charm and the item with no further
                // charge.
                Post p = post(c.target);
                if (p.uid != me.uid) {
                    throw new Fail("只有发帖人可以采纳");
                }
                if (c.uid == me.uid) {
                    throw new Fail("自己不能采纳自己的悬赏");
                }
                c.select = 1;
                commentsOf("information", p.id).forEach(x -> x.status = 2);
                p.status = 2;
                if (p.itemId > 0) {
                    User winner = users.get(c.uid);
                    winner.charm += (Integer) item(p.itemId).get("charm");
                    winner.gifts.add(p.itemId);
                    winner.giftNum++;
                }
                return "";
            }
            case "information.donation": {
                User me = r.login();
                Post p = post(r.i("id"));
                // Open only for type 3 posts still at status 1; reaching the target (status 3) or
                // an adoption (status 2) closes it.
                if (p.type != 3 || p.status > 1) {
                    throw new Fail("众筹已结束");
                }
                // give charges the donor and adds charm to the poster. donation grows by the
                // gift's catalogue price whether coins or free stock paid for it. With a target of
                // 100 and a donation of 90, a 10-coin gift brings it to 100 and status 3.
                GiftRecord g = give(me, users.get(p.uid), r.i("itemId"), p.id);
                p.donation += giftPrice(g.item);
                if (!p.crowdfunders.contains(me.uid)) {
                    p.crowdfunders.add(me.uid);
                }
                if (p.donation >= p.price) {
                    p.status = 3;
                }
                notify(p.uid, me, 7, "支持了你的众筹", 0, 0, p.id, postSrc(p), g.item, false);
                // The answer carries the donor's riches and balance after the gift.
                return obj("donation", p.donation, "riches", me.riches, "price", me.price);
            }
            case "information.crowdfundinglist": {
                // Takes id, or destID when id is missing.
                Post p = post(r.has("id") ? r.i("id") : r.i("destID"));
                List<Map<String, Object>> list = giftRecords.stream().filter(g -> g.post == p.id).map(g -> {
                    User from = users.get(g.from);
                    return obj("item", g.item, "uid", from.uid, "srcId", from.uid, "nickname", from.nickname, "head", from.head,
                            "charm", item(g.item).get("charm"), "create_time", g.createTime);
                }).collect(Collectors.toList());
                // The post's gift records, newest first.
                return page(newestFirst(list), r.i("page"));
            }
            case "information.drawing": {
                User me = r.login();
                Post p = post(r.i("id"));
                // Only the author of a post that reached its target can draw. Status 5 marks it as
                // drawn, so a second call fails; no coins or charm move here.
                if (p.uid != me.uid || p.status != 3) {
                    throw new Fail("不能提款");
                }
                p.status = 5;
                return obj("charm", me.charm, "status", p.status);
            }
            case "information.delinformation": {
                User me = r.login();
                Post p = post(r.i("id"));
                // The author may delete only a type 1 post, while power 1 users may delete any
                // post. The post's comments go with it.
                if (!(p.uid == me.uid && p.type == 1) && me.power != 1) {
                    throw new Fail("没有权限");
                }
                posts.remove(p.id);
                comments.values().removeIf(x -> x.kind.equals("information") && x.target == p.id);
                return "";
            }
            case "information.delcomment":
                deleteComment(r, "information");
                return "";
            case "information.delreply":
                deleteReply(r, "information");
                return "";
            // merge: "play" pictures and templates
            case "merge.index":
                return page(newestFirst(plays.values()).stream().map(p -> playView(p, r.me())).collect(Collectors.toList()), r.i("page"));
            case "merge.info": {
                Play p = play(r.i("id"));
                // Every view counts as a visit, whether or not the viewer is logged in.
                p.visit++;
                return playView(p, r.me());
            }
            case "merge.send": {
                User me = r.login();
                Play p = new Play();
                p.uid = me.uid;
                // photo here is picture data stored through saveImage, unlike the URL list in
                // information.send.
                p.photo = saveImage(r.need("photo", "图片不能为空"));
                p.id = nextId++;
                plays.put(p.id, p);
                return obj("id", p.id, "photo", p.photo);
            }
            case "merge.addpraise": {
                User me = r.login();
                Play p = play(r.i("id"));
                if (!p.praisers.add(me.uid)) {
                    throw new Fail("已经赞过了");
                }
                // A praise notice of type 3 with the play preview.
                notify(p.uid, me, 3, "", 0, 0, p.id, playSrc(p), 0, true);
                return "";
            }
            case "merge.comment":
                return commentAnswer(addComment(r, "merge", play(r.i("id")).id));
            case "merge.reply":
                return obj("id", addReply(r, "merge", r.i("id")).id);
            case "merge.commentlist":
                return commentPage("merge", play(r.i("id")).id, r.i("page"), r.me());
            case "merge.replylist":
                return replyPage(r, "merge");
            case "merge.delmerge": {
                User me = r.login();
                Play p = play(r.i("id"));
                if (p.uid != me.uid && me.power != 1) {
                    throw new Fail("没有权限");
                }
                plays.remove(p.id);
                return "";
            }
            case "merge.delcomment":
                deleteComment(r, "merge");
                return "";
            case "merge.delreply":
                deleteReply(r, "merge");
                return "";
            case "merge.templatelist": {
                User me = r.me();
                String tag = r.s("tag");
                // Tags must match exactly, unlike the |-list match for posts and users. buy is 1
                // for templates the caller owns and 0 without a session.
                List<Map<String, Object>> list = templates.stream().filter(t -> tag.isEmpty() || String.valueOf(t.get("tag")).equals(tag))
                        .map(t -> obj("id", t.get("id"), "name", t.get("name"), "price", t.get("price"), "type", t.get("tag"),
                                "photo", HOST + "files/" + t.get("photo"), "buy",
                                me != null && boughtTemplates.getOrDefault(me.uid, Collections.emptySet()).contains(t.get("id")) ? 1 : 0))
                        .collect(Collectors.toList());
                return page(list, r.i("page"));
            }
            case "merge.buymodel": {
                User me = r.login();
                int id = r.i("id");
                Map<String, Object> t = templates.stream().filter(x -> (Integer) x.get("id") == id).findFirst()
                        .orElseThrow(() -> new Fail("模板不存在"));
                int price = (Integer) t.get("price");
                if (me.price < price) {
                    throw new Fail("余额不足");
                }
                // add returns false for a template already owned, so buying it again charges
                // nothing and just reports the balance.
                if (boughtTemplates.computeIfAbsent(me.uid, k -> new LinkedHashSet<>()).add(id)) {
                    me.price -= price;
                }
                return obj("price", me.price, "riches", me.riches);
            }
            // item: gifts
            case "item.init": {
                User me = r.login();
                // The ISO date from the server clock, so the gift resets at the server's local
                // midnight.
                String today = LocalDate.now().toString();
                if (today.equals(me.lastSignDay)) {
                    // A second call on the same day gets signGift null and no stock.
                    return obj("signGift", null);
                }
                me.lastSignDay = today;
                int itemId = (Integer) signGift.get("item"), num = (Integer) signGift.get("num");
                // Adds num of the sign-in item to the free stock, which give spends one unit at a
                // time.
                me.freeGifts.merge(itemId, num, Integer::sum);
                Map<String, Object> gift = giftView(item(itemId));
                gift.put("num", num);
                return obj("signGift", gift);
            }
            case "item.send": {
                User me = r.login();
                User to = user(r.i("destID"));
                // post 0 marks a direct gift. The notice is type 0, and its srcInfo holds the
                // record id.
                GiftRecord g = give(me, to, r.i("itemID"), 0);
                notify(to.uid, me, 0, "送了你" + item(g.item).get("name"), 0, 0, 0, obj("id", g.id, "type", 0), g.item, false);
                // friendly is the caller's total intimacy toward the receiver, including this
                // gift.
                return obj("charm", to.charm, "friendly", intimacy.getOrDefault(me.uid + ">" + to.uid, 0), "userInfo",
                        obj("price", me.price, "riches", me.riches));
            }
            case "item.giftlist": {
                int dest = r.i("destID");
                // Gifts received by destID, newest first, from every source, crowdfunding
                // included.
                List<Map<String, Object>> list = newestFirst(giftRecords).stream().filter(g -> g.to == dest).map(g -> {
                    User from = users.get(g.from);
                    return obj("item", g.item, "uid", from.uid, "srcId", from.uid, "nickname", from.nickname, "head", from.head,
                            "create_time", g.createTime);
                }).collect(Collectors.toList());
                return page(list, r.i("page"));
            }
            // collections, messages, complaints, payment
            case "collect.add": {
                User me = r.login();
                // The post must exist, and collecting it twice fails.
                if (!collections.computeIfAbsent(me.uid, k -> new LinkedHashSet<>()).add(post(r.i("id")).id)) {
                    throw new Fail("已经收藏过了");
                }
                return "";
            }
            case "collect.list": {
                User me = r.login();
                // Newest collected first; posts deleted since then are left out.
                List<Map<String, Object>> list = newestFirst(collections.getOrDefault(me.uid, Collections.emptySet())).stream()
                        .filter(posts::containsKey).map(id -> heart(posts.get(id), me, false)).collect(Collectors.toList());
                return page(list, r.i("page"));
            }
            case "message.index": {
                User me = r.login();
                int unseen = me.unseenPraise;
                // Only the first page (page missing, 0 or 1) reports and resets the unseen praise
                // count. With 3 unseen, page 1 answers praiseNum 3 and resets the count, while
                // page 2 answers 0 and leaves it.
                if (r.i("page") <= 1) {
                    me.unseenPraise = 0;
                }
                // This list holds notices that are not praise; praise notices go to
                // message.praiselist.
                List<Map<String, Object>> list = newestFirst(messages).stream().filter(m -> m.owner == me.uid && !m.praise)
                        .map(this::msgView).collect(Collectors.toList());
                return obj("praiseNum", r.i("page") <= 1 ? unseen : 0, "list", page(list, r.i("page")));
            }
            case "message.praiselist": {
                User me = r.login();
                // Opening the praise list at any page clears the count.
                me.unseenPraise = 0;
                return page(newestFirst(messages).stream().filter(m -> m.owner == me.uid && m.praise).map(this::msgView)
                        .collect(Collectors.toList()), r.i("page"));
            }
            case "system.complain": {
                User me = r.login();
                complaints.add(obj("uid", me.uid, "id", r.i("id"), "type", r.i("type"), "time", now()));
                return "";
            }
            case "system.report": {
                User me = r.login();
                String content = r.s("content").trim();
                // The trimmed content must be 1 to 255 UTF-16 units.
                if (content.isEmpty() || content.length() > 255) {
                    throw new Fail("反馈内容为1-255个字");
                }
                feedback.add(obj("uid", me.uid, "content", content, "time", now()));
                return "";
            }
            case "pay.order": {
                User me = r.login();
                int productId = r.i("product_id");
                // The pack comes from settings.payItemList by id. value is the number of coins it
                // buys, and price is what the answer shows.
                @SuppressWarnings("unchecked")
                Map<String, Object> pack = ((List<Map<String, Object>>) settings.get("payItemList")).stream()
                        .filter(x -> (Integer) x.get("id") == productId).findFirst().orElseThrow(() -> new Fail("商品不存在"));
                Order o = new Order();
                // The trade number joins the clock and the shared counter, so two orders in the
                // same millisecond still differ; prepay_id is that number with a prefix.
                o.tradeNo = "T" + System.currentTimeMillis() + (nextId++);
                o.uid = me.uid;
                o.productId = productId;
                o.value = (Integer) pack.get("value");
                orders.put(o.tradeNo, o);
                return obj("trade_no", o.tradeNo, "prepay_id", "wx" + o.tradeNo, "price", pack.get("price"));
            }
            case "pay.check": {
                User me = r.login();
                Order o = orders.get(r.s("trade_no"));
                if (o == null || o.uid != me.uid) {
                    throw new Fail("订单不存在");
                }
                // Only payNotice credits coins. Until it runs this check fails, and afterwards it
                // just reports the balance.
                if (!o.paid) {
                    throw new Fail("订单未支付");
                }
                return obj("price", me.price, "riches", me.riches);
            }
            default:
                // An unknown pair fails, naming the controller and action as they were sent.
                throw new Fail("未知接口 " + controller + "/" + action);
        }
    }

    // ---- HTTP ----

    static Map<String, String> parse(String query, Map<String, String> into) throws IOException {
        // Splits on & and on the first = of each pair, so a=b=c gives a → b=c and a bare a gives a
        // → "". URLDecoder also turns + into a space. A later pair overwrites an earlier one of
        // the same name, so serve's second call lets body values win over the query.
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return into;
    }

    void serve(HttpExchange ex) throws IOException {
        // /files/ and /sms are answered from the query alone, before the body is read. Then the
        // body is merged in, and /pay/notify, the agreement page and the withdrawal page are
        // answered without handle. Everything else goes to handle.
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery(), new HashMap<>());
            // A stored upload wins over a shipped file of the same name. The parent check admits
            // only names that sit directly in the canonical staticDir, so a name with a slash is
            // not served. The type is png by suffix and jpeg otherwise.
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] bytes = files.get(name);
                File f = new File(staticDir, name);
                if (bytes == null && f.isFile() && f.getParentFile().equals(staticDir)) {
                    bytes = Files.readAllBytes(f.toPath());
                }
                send(ex, bytes == null ? 404 : 200, name.endsWith(".png") ? "image/png" : "image/jpeg",
                        bytes == null ? new byte[0] : bytes);
                return;
            }
            if (path.equals("/sms")) {
                // Answers the stored code for the phone, or 404 when none is stored, including
                // after it was used.
                String code = smsCodes.get(params.get("phone"));
                send(ex, code == null ? 404 : 200, "text/plain", (code == null ? "" : code).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            parse(body, params);
            if (path.equals("/pay/notify")) {
                // SUCCESS for a known trade number, even one already paid; FAIL otherwise.
                send(ex, 200, "text/plain", (payNotice(params.get("trade_no")) ? "SUCCESS" : "FAIL").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String c = params.getOrDefault("c", ""), a = params.getOrDefault("a", "");
            // The case must match exactly here, while the withdrawal page and handle ignore case.
            if (c.equals("notice") && a.equals("userAgrement")) {
                send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(agreement.toPath()));
                return;
            }
            if (c.equalsIgnoreCase("user") && a.equalsIgnoreCase("withdrawingView")) {
                send(ex, 200, "text/html; charset=utf-8", withdrawPage(new Request(params)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> answer;
            // The cached thread pool runs exchanges in parallel, so all store access in handle
            // happens under this lock; the answer is written after the lock is released.
            synchronized (this) {
                try {
                    answer = obj("status", 1, "errorno", 0, "msg", "", "data", handle(c, a, new Request(params)));
                } catch (Fail f) {
                    // The failure envelope has no data field.
                    answer = obj("status", 0, "errorno", 1, "msg", f.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(answer));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The billing service's notice that an order is paid: credits its coins once. */
    synchronized boolean payNotice(String tradeNo) {
        // It locks the same object as handle, so crediting never interleaves with an API call.
        // Repeating the notice returns true but credits nothing more.
        Order o = tradeNo == null ? null : orders.get(tradeNo);
        if (o == null) {
            return false;
        }
        if (!o.paid) {
            o.paid = true;
            users.get(o.uid).price += o.value;
        }
        return true;
    }

    String withdrawPage(Request r) {
        User me;
        // Only the session lookup is locked; the fields are read afterwards. The nickname and pay
        // account are escaped into the page.
        synchronized (this) {
            me = r.me();
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>魅力提现</h3>"
                + (me == null ? "<p>请先登录</p>" : "<p>" + escape(me.nickname) + "，当前魅力值：" + me.charm + "</p><p>提现账号："
                        + escape(me.payId) + "</p>")
                + "</body></html>";
    }

    /**
     * An empty body is declared as -1, which tells HttpExchange that no body follows; declaring 0
     * would mean a chunked body. Closing the stream ends the exchange.
     */
    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Arguments: data.json, the folder of static pictures, the HTTP port, and optionally the HTTPS
     * port with its PKCS12 key store and password. Listens on 127.0.0.1.
     */
    public static void main(String[] args) throws Exception {
        // staticDir is made canonical because serve compares it with File.equals, which compares
        // paths as written.
        ApiServer api = new ApiServer(new File(args[0]), new File(args[1]).getCanonicalFile());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[2])), 0);
        http.createContext("/", api::serve);
        // A cached pool gives each concurrent request its own thread, which is why serve locks
        // around handle.
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        // HTTPS starts only when all six arguments are given, and the key store password also
        // unlocks the keys. Both servers share this one ApiServer and its lock.
        if (args.length > 5) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(args[4])) {
                store.load(in, args[5].toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, args[5].toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            // null trust managers and a null random source take the platform defaults.
            tls.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[3])), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", api::serve);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
        System.out.println("api server ready");
    }
}
