// Stand-in for the app's own servers, which can't be reached here: AppConfig.baseUrl (ApiService),
// NewsApiClient.EVT_API_BASE_URL (NewsApiService), NewsSearchClient (NewsSearchApi),
// UploadServiceClient (UploadApi) and the circle ApiClient (SocialCircleApi). One small HTTP server
// on 127.0.0.1 on a free port. Every answer is computed from data.json (next to this class) and from
// what the app posted since the last reset (kept in memory), in the JSON the app's models parse.
// Started by tests and the start command only, never by app code.
package com.mivefen.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    /** Answer wrappers of the app's result beans, with the success values their callers test. */
    enum Shape {
        /** ChangShaCommonItemResultBean / FeiHongResultBean: code &gt; 0 is success. */
        CS,
        /** ChangShaCommonListResultBean: code &gt; 0, data a list. */
        CS_LIST,
        /** FSNewsResultBaseBean, OnlyInfo: result &gt; 0 is success. */
        FS,
        /** FSNewsResultBaseBean&lt;CirDictResult&lt;T&gt;&gt;: a page of content. */
        CIR,
        /** FSNewsUploadResultBaseBean: state true, paths. */
        UPLOAD
    }

    /** A refusal: unknown id, missing field, wrong password. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** One request: path, dispatch key, query/form/JSON values merged, the session's user. */
    final class Req {
        final String path;
        final String key;
        final Map<String, String> p = new HashMap<>();
        JsonObject json = new JsonObject();
        byte[] body;
        /** The file parts of a multipart form, in order. */
        final List<byte[]> files = new ArrayList<>();
        JsonObject user;
        String cookie;
        final String type;

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+", "/");
            form(ex.getRequestURI().getRawQuery());
            body = ex.getRequestBody().readAllBytes();
            type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, UTF_8).trim();
            if (type.contains("form-urlencoded")) {
                form(text);
            } else if (type.contains("multipart/form-data")) {
                multipart(type.substring(type.indexOf("boundary=") + 9), new String(body, ISO_8859_1));
            } else if (text.startsWith("{")) {
                json = JsonParser.parseString(text).getAsJsonObject();
                json.entrySet().forEach(e -> p.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            }
            key = path.endsWith("default.php") ? p.get("mod") + "." + p.getOrDefault("f", p.getOrDefault("a", "")) : path;
            String cookies = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
            for (String c : cookies.split(";")) {
                if (c.trim().startsWith("JSESSIONID=")) {
                    String uid = sessions.get(c.trim().substring(11));
                    user = uid == null ? null : users.get(uid);
                }
            }
        }

        /** The parts of a multipart form (its text one char a byte): text parts as values, file parts' bytes in files. */
        private void multipart(String boundary, String text) {
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (head > 0 && part.substring(0, head).contains("filename=")) {
                    files.add(part.substring(head + 4, part.lastIndexOf("\r\n")).getBytes(ISO_8859_1));
                } else if (head > 0 && name.find()) {
                    p.put(name.group(1), new String(part.substring(head + 4).getBytes(ISO_8859_1), UTF_8).replaceAll("\r\n$", ""));
                }
            }
        }

        private void form(String raw) {
            if (raw == null) return;
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) p.put(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
            }
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        /** The first of the given fields that is set, or a refusal naming them. */
        String need(String... ks) {
            for (String k : ks) if (!s(k).isEmpty()) return s(k);
            throw new Fail("missing field " + String.join("/", ks));
        }

        int i(int d, String... ks) {
            for (String k : ks) if (s(k).matches("-?\\d+")) return Integer.parseInt(s(k));
            return d;
        }

        String uid() {
            return user == null ? "guest" : str(user, "userId");
        }

        JsonObject me() {
            if (user == null) throw new Fail("not logged in");
            return user;
        }
    }

    /** The third-party accounts a user binds (UserBindInfo's wechatAccount, qqAccount, sinaAccount, appIDAccount). */
    private static final String[] BIND_TYPES = {"wechat", "qq", "sina", "appID"};

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, Shape> shapes = new HashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Set<String>> marks = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(9000);
    private JsonObject db;
    /** Dispatch keys (mod.f or path) answered with a server error, as a request that fails; reset clears them. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    public StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            try {
                answer(ex);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                ex.close();
            }
        });
        http.setExecutor(Executors.newFixedThreadPool(4));
        reset();
        routes();
        http.start();
    }

    /** The address to give the app's clients as base URL (ends with a slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The code last "sent" by text message to the mobile number (mobile/sendPhoneCode), or null. */
    public String sentCode(String mobile) {
        return codes.get(mobile);
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the data file: forgets everything posted, logs everybody out. */
    public synchronized void reset() throws IOException {
        try (Reader in = new InputStreamReader(StandInServer.class.getResourceAsStream("data.json"), UTF_8)) {
            db = JsonParser.parseString(readAll(in).replace("{base}", baseUrl())).getAsJsonObject();
        }
        marks.clear();
        failing.clear();
        counts.clear();
        sessions.clear();
        users.clear();
        files.clear();
        codes.clear();
        all("users").forEach(u -> users.put(str(u, "userId"), u));
        // each version's package, served at the address the version names
        all("versions").forEach(v -> files.put(str(v, "url").substring(baseUrl().length()), (str(v, "versionName") + " " + str(v, "content")).getBytes(UTF_8)));
        for (JsonElement m : db.has("marks") ? db.getAsJsonArray("marks") : new JsonArray()) {
            String[] k = m.getAsString().split(" ");
            marks.computeIfAbsent(k[0] + ":" + k[1], x -> ConcurrentHashMap.newKeySet()).add(k[2]);
        }
    }

    // ------------------------------------------------------------------------------------ routes

    private void on(Shape shape, Function<Req, Object> fn, String... keys) {
        for (String k : keys) {
            routes.put(k, fn);
            shapes.put(k, shape);
        }
    }

    private void routes() {
        // news (NewsApiService, NewsSearchApi): ChangSha beans, default.php?mod=..&f=..
        on(Shape.CS, r -> {
            JsonObject o = new JsonObject();
            o.add("Subscribe", tree(subscribedColumns(r)));
            o.add("UnSubscribe", tree(where("channels", c -> ofType(r, c) && !subscribed(r, c))));
            return o;
        }, "client_column.list_of_site", "client_user_column.list_of_site_ad");
        on(Shape.CS_LIST, this::subscribedColumns, "client_column.list_with_user_subscribe_and_area_address_v3");
        on(Shape.CS, r -> find("channels", "ClientColumnId", r.need("client_column_id")), "client_column.get_one");
        on(Shape.CS, r -> {
            // the sheet is the news tab's (its list asks type 1): the fixed channels lead, then the posted order
            String type = r.s("type").isEmpty() ? "1" : r.s("type");
            Set<String> order = new LinkedHashSet<>();
            where("channels", c -> num(c, "IsFixed") == 1 && str(c, "Type").equals(type)).forEach(c -> order.add(str(c, "ClientColumnId")));
            order.addAll(List.of(r.s("new_order").split("\\|")));
            order.remove("");
            marks.put("columns:" + r.uid() + ":" + type, order);
            return new JsonObject();
        }, "client_user_column.modify");
        on(Shape.CS_LIST, r -> {
            JsonObject column = find("channels", "ClientColumnId", r.need("client_column_id"));
            List<JsonObject> out = new ArrayList<>(listed(page(r, news(r, n -> str(n, "ChannelId").equals(str(column, "DocumentNewsChannelId"))))));
            if (r.i(1, "p") == 1) {
                // the column's publish points lead its first page as swipers (object_type 14000)
                where("publishPoints", pp -> str(pp, "ClientColumnId").equals(str(column, "ClientColumnId"))).forEach(pp -> {
                    JsonObject point = new JsonObject();
                    point.addProperty("DocumentNewsPublishPointId", id(pp));
                    point.addProperty("DocumentNewsPublishPointName", str(pp, "Name"));
                    JsonArray content = new JsonArray();
                    pp.getAsJsonArray("Items").forEach(i -> {
                        // a swiper entry (ChangShaSwiperItemNewsItemWrap): TableType 0 news, 2 live
                        JsonObject entry = visit(item(i.getAsString()), "");
                        entry.addProperty("TableType", item(i.getAsString()).has("LiveId") ? 2 : 0);
                        content.add(entry);
                    });
                    JsonObject data = new JsonObject();
                    data.add("DocumentNewsPublishPoint", point);
                    data.add("ContentList", content);
                    JsonObject swiper = new JsonObject();
                    swiper.addProperty("object_type", 14000);
                    swiper.add("data", data);
                    out.add(0, swiper);
                });
            }
            return out;
        }, "client_column_content.list");
        on(Shape.CS_LIST, r -> page(r, news(r, n -> (r.s("channel_id").isEmpty() || str(n, "ChannelId").equals(r.s("channel_id")))
                && (!r.s("only_video").equals("1") || !str(n, "VideoUrl").isEmpty())
                && !str(n, "DocumentNewsId").equals(r.s("remove_document_news_id"))
                && contains(n, "DocumentNewsTitle", r.s("search_key")))), "document_news.list_of_channel");
        on(Shape.CS, r -> {
            JsonObject n = find("news", "DocumentNewsId", r.need("document_news_id"));
            count("hit:" + str(n, "DocumentNewsId"));
            return newsOut(r, n);
        }, "document_news.get_one");
        on(Shape.CS_LIST, r -> page(r, news(r, n -> str(n, "SourceHostId").equals(r.need("source_host_id"))).stream()
                .map(n -> listItem(r, n)).collect(Collectors.toList())), "document_news.list_of_source_host_id");
        on(Shape.CS_LIST, r -> {
            List<JsonObject> hot = news(r, n -> true);
            hot.sort(Comparator.comparingInt((JsonObject n) -> n.get("Hit").getAsInt()).reversed());
            return page(r, hot);
        }, "hot_document_news_daily.list");
        on(Shape.CS_LIST, r -> news(r, n -> !str(n, "DocumentNewsFlyCardId").isEmpty()), "document_news_fly_card.list");
        on(Shape.CS, r -> mark("read", r.need("document_news_fly_card_id"), r.uid(), true), "document_news_fly_card_read_record.create");
        on(Shape.CS_LIST, r -> listed(page(r, news(r, n -> contains(n, "DocumentNewsTitle", r.need("search_key"))
                && (!r.s("only_video").equals("1") || !str(n, "VideoUrl").isEmpty())
                && (r.s("search_channel_id").isEmpty() || str(n, "ChannelId").equals(r.s("search_channel_id")))))), "search.");
        on(Shape.CS, r -> {
            JsonObject subject = find("subjects", "ColumnId", r.need("column_id")).deepCopy();
            for (JsonElement e : subject.getAsJsonArray("ColumnItem")) {
                JsonObject part = e.getAsJsonObject();
                part.add("DocumentNewsList", tree(news(r, n -> str(n, "ChannelId").equals(str(part, "LoadDataChannelId")))));
            }
            return subject;
        }, "column.get_one");

        // comments
        on(Shape.CS_LIST, r -> {
            item(r.need("table_id"));
            return page(r, newest(where("comments", c -> str(c, "TableId").equals(r.s("table_id")) && str(c, "CommentParentId").isEmpty()))
                    .stream().map(c -> commentOut(r, c)).collect(Collectors.toList()));
        }, "comment.list_by_table_type_and_table_id");
        on(Shape.CS, r -> {
            JsonObject parent = find("comments", "CommentId", r.need("comment_id"));
            List<JsonObject> replies = replies(r, str(parent, "CommentId"));
            JsonObject o = new JsonObject();
            o.addProperty("allCount", replies.size());
            o.add("comments", tree(page(r, replies)));
            return o;
        }, "comment.list_by_comment_id");
        on(Shape.CS_LIST, r -> page(r, where("comments", c -> str(c, "UserId").equals(str(r.me(), "userId"))).stream().map(c -> {
            JsonObject o = commentOut(r, c);
            o.add("data", item(str(c, "TableId")));
            return o;
        }).collect(Collectors.toList())), "comment.list_of_user");
        on(Shape.CS, r -> {
            JsonObject target = item(r.need("table_id"));
            String parent = r.s("comment_parent_id");
            if (!parent.isEmpty()) find("comments", "CommentId", parent);
            JsonObject c = new JsonObject();
            c.addProperty("CommentId", String.valueOf(ids.incrementAndGet()));
            c.addProperty("TableType", r.i(7, "table_type"));
            c.addProperty("TableId", r.s("table_id"));
            c.addProperty("Subject", str(target, "DocumentNewsTitle"));
            c.addProperty("Content", r.need("content"));
            c.addProperty("CommentParentId", parent);
            c.addProperty("CommentRank1ParentId", parent);
            c.addProperty("CreateDate", now());
            c.addProperty("UserId", r.uid());
            c.addProperty("GuestName", r.user == null ? "Guest" : str(r.user, "nickname"));
            add("comments", c);
            return commentOut(r, c);
        }, "comment.create");

        // likes, collects, shares, reads, follows of media
        on(Shape.CS, r -> operator(r, mark("agree", id(item(r.need("table_id"))), r.uid(), true)), "user_agree_log.create");
        on(Shape.CS, r -> operator(r, mark("agree", id(item(r.need("table_id"))), r.uid(), false)), "user_agree_log.cancel");
        on(Shape.CS, r -> operator(r, mark("fav", id(item(r.need("table_id"))), r.uid(), true)), "user_favorite.create");
        on(Shape.CS, r -> operator(r, mark("fav", id(item(r.need("table_id"))), r.uid(), false)), "user_favorite.delete_by_table_type_and_table_id");
        on(Shape.CS, r -> {
            count("share:" + id(item(r.need("table_id"))));
            return operator(r, r.s("table_id"));
        }, "user_shared.create");
        on(Shape.CS_LIST, r -> page(r, items(r, "fav").stream().map(n -> {
            JsonObject o = new JsonObject();
            o.addProperty("table_type", n.has("LiveId") ? 10 : 2);
            o.add("data", listItem(r, n));
            return o;
        }).collect(Collectors.toList())), "user_favorite.get_list");
        on(Shape.CS_LIST, r -> page(r, items(r, "agree").stream().map(n -> listItem(r, n)).collect(Collectors.toList())), "user_agree_log.list");
        on(Shape.CS, r -> {
            JsonObject n = item(r.need("table_id"));
            Set<String> seen = marks.computeIfAbsent("visits:" + r.uid(), x -> new LinkedHashSet<>());
            synchronized (seen) {
                seen.remove(id(n));
                seen.add(id(n));
            }
            count("hit:" + id(n));
            return new JsonObject();
        }, "user_visit_log.create");
        on(Shape.CS_LIST, r -> {
            List<String> seen = new ArrayList<>(marks.getOrDefault("visits:" + r.uid(), Set.of()));
            java.util.Collections.reverse(seen);
            return page(r, seen.stream().map(this::item).map(n -> visit(n, now())).collect(Collectors.toList()));
        }, "user_visit_log.list");

        // media accounts
        on(Shape.CS_LIST, r -> all("mediaTags"), "source_host_tag.get_list");
        // tag "0" is the recommended list (is_recommend), no tag
        on(Shape.CS_LIST, r -> page(r, where("media", m -> (r.s("source_host_tag_id").isEmpty() || r.s("source_host_tag_id").equals("0") || str(m, "SourceHostTagId").equals(r.s("source_host_tag_id")))
                && (!r.s("is_recommend").equals("1") || str(m, "IsRecommend").equals("1"))
                && contains(m, "SourceHostName", r.s("search_key"))).stream().map(m -> mediaOut(r, m)).collect(Collectors.toList())),
                "source_host.get_list");
        on(Shape.CS, r -> mediaOut(r, find("media", "SourceHostId", r.need("source_host_id"))), "source_host.get_one");
        on(Shape.CS_LIST, r -> page(r, where("media", m -> marked("follow", id(m), str(r.me(), "userId")))
                .stream().map(m -> mediaOut(r, m)).collect(Collectors.toList())), "user_source_host.get_list");
        on(Shape.CS, r -> mediaOut(r, find("media", "SourceHostId", mark("follow", id(find("media", "SourceHostId", r.need("source_host_id"))),
                str(r.me(), "userId"), true))), "user_source_host.create");
        on(Shape.CS, r -> mediaOut(r, find("media", "SourceHostId", mark("follow", id(find("media", "SourceHostId", r.need("source_host_id"))),
                str(r.me(), "userId"), false))), "user_source_host.delete_by_user_id_and_source_host_id");

        // lives
        on(Shape.CS_LIST, r -> page(r, where("lives", l -> contains(l, "LiveTitle", r.s("search_key"))
                && (r.s("channel_id").isEmpty() || str(l, "ChannelId").equals(r.s("channel_id"))))
                .stream().map(l -> liveOut(r, l)).collect(Collectors.toList())), "live.get_list");
        on(Shape.CS, r -> liveOut(r, find("lives", "LiveId", r.need("live_id"))), "live.get_one");
        on(Shape.CS, r -> {
            JsonObject o = liveOut(r, find("lives", "LiveId", r.need("live_id")));
            JsonObject hits = new JsonObject();
            hits.add("AllHitCount", o.get("AllHitCount"));
            hits.add("AllAgreeCount", o.get("AgreeCount"));
            return hits;
        }, "live.get_hit_count");
        on(Shape.CS, r -> count("livehit:" + id(find("lives", "LiveId", r.need("live_id")))), "live.add_hit_count");
        on(Shape.CS_LIST, r -> {
            find("lives", "LiveId", r.need("live_id"));
            List<JsonObject> list = where("liveMessages", m -> str(m, "LiveId").equals(r.s("live_id"))
                    && (!r.s("is_important").equals("1") || str(m, "IsImportant").equals("1"))
                    && (r.s("live_column").isEmpty() || str(m, "LiveColumnId").equals(r.s("live_column"))));
            list.sort(Comparator.comparing((JsonObject m) -> str(m, "ShowFullDate")));
            if (r.i(0, "sort") != 1) java.util.Collections.reverse(list);
            return page(r, list);
        }, "live_text.async_get_list");
        on(Shape.CS_LIST, r -> {
            JsonObject live = find("lives", "LiveId", r.need("live_id"));
            return page(r, news(r, n -> live.has("RelateDocumentNewsIds") && live.getAsJsonArray("RelateDocumentNewsIds")
                    .contains(n.get("DocumentNewsId"))));
        }, "live_relevance_document_news.async_get_list");
        on(Shape.CS, r -> {
            JsonObject o = new JsonObject();
            o.add("list", tree(page(r, where("chats", c -> str(c, "ChatRoomId").equals(r.need("chat_room_id"))))));
            return o;
        }, "chat_room_content.async_get_list");
        on(Shape.CS, r -> chat(r, r.need("ChatContent", "chat_content", "content"), 0), "chat_room_content.async_create");
        on(Shape.CS, r -> chat(r, "", r.i(0, "ChatRoomGiftSettingId")), "chat_room.async_create_gift");
        on(Shape.CS, r -> {
            JsonObject o = new JsonObject();
            o.add("list", tree(all("gifts")));
            return o;
        }, "chat_room_content.async_get_gift_setting_list");
        // the same gifts as ApiService's LiveGift; one given in a live room joins its chat
        on(Shape.FS, r -> {
            JsonObject o = new JsonObject();
            o.add("gifts", tree(all("gifts").stream().map(g -> {
                JsonObject gift = new JsonObject();
                gift.addProperty("id", str(g, "ChatRoomGiftSettingId"));
                gift.addProperty("name", str(g, "GiftName"));
                gift.addProperty("image", str(g, "GiftImg"));
                gift.addProperty("description", str(g, "Describe"));
                gift.addProperty("cost", num(g, "Integral"));
                return gift;
            }).collect(Collectors.toList())));
            return o;
        }, "fsnews/gift/list");
        on(Shape.FS, r -> {
            JsonObject gift = find("gifts", "ChatRoomGiftSettingId", r.need("giftId"));
            JsonObject live = find("lives", "LiveId", r.need("receiverId"));
            JsonObject c = new JsonObject();
            c.addProperty("CommentId", String.valueOf(ids.incrementAndGet()));
            c.addProperty("TableType", 7);
            c.addProperty("TableId", id(live));
            c.addProperty("Subject", str(live, "LiveTitle"));
            c.addProperty("GiftId", str(gift, "ChatRoomGiftSettingId"));
            c.addProperty("CreateDate", now());
            c.addProperty("UserId", r.uid());
            c.addProperty("GuestName", "Guest");
            add("comments", c);
            return new JsonObject();
        }, "fsnews/gift/giving");

        // user (ApiService: FSNewsResultBaseBean, result > 0)
        on(Shape.FS, r -> {
            String account = r.need("userName", "username", "mobile", "phone", "account");
            JsonObject u = all("users").stream().filter(x -> account.equals(str(x, "userName")) || account.equals(str(x, "mobile")))
                    .findFirst().orElseThrow(() -> new Fail("wrong account or password"));
            // a phone code logs in only when it is the code last sent to the user's phone, and only once
            String code = r.s("mobileCode");
            if (code.isEmpty() ? !str(u, "password").equals(r.need("password")) : !codes.remove(str(u, "mobile"), code)) {
                throw new Fail("wrong account or password");
            }
            r.cookie = "JSESSIONID=s" + ids.incrementAndGet();
            sessions.put(r.cookie.substring(11), str(u, "userId"));
            r.user = u;
            return userOut(r, u);
        }, "security/v2/login");
        on(Shape.FS, r -> userOut(r, r.me()), "security/getUserInfo");
        on(Shape.FS, r -> {
            sessions.values().remove(str(r.me(), "userId"));
            return new JsonObject();
        }, "security/logout");
        on(Shape.FS, r -> {
            // the account is deleted: its sessions end and it can't log in again
            String id = str(r.me(), "userId");
            sessions.values().removeIf(id::equals);
            users.remove(id);
            db.getAsJsonArray("users").remove(r.me());
            return new JsonObject();
        }, "security/unsubscribe");
        on(Shape.FS, r -> {
            String mobile = r.need("mobile", "phone", "userName");
            if (all("users").stream().anyMatch(u -> mobile.equals(str(u, "mobile")))) throw new Fail("account exists");
            JsonObject u = new JsonObject();
            u.addProperty("userId", String.valueOf(ids.incrementAndGet()));
            u.addProperty("userName", mobile);
            u.addProperty("mobile", mobile);
            u.addProperty("password", r.need("password"));
            u.addProperty("nickname", r.s("nickname").isEmpty() ? mobile : r.s("nickname"));
            add("users", u);
            users.put(str(u, "userId"), u);
            return userOut(r, u);
        }, "security/register");
        on(Shape.FS, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("phone", str(r.me(), "mobile").isEmpty() ? null : str(r.me(), "mobile"));
            for (String a : BIND_TYPES) if (r.me().has(a + "Account")) o.add(a + "Account", r.me().get(a + "Account"));
            return o;
        }, "security/getBindingAccount");
        on(Shape.FS, r -> {
            // UserBindAccount of a third-party account (source wechat, qq or sina)
            String source = r.need("source");
            if (!List.of(BIND_TYPES).contains(source)) throw new Fail("unknown source " + source);
            JsonObject a = new JsonObject();
            a.addProperty("user_id", str(r.me(), "userId"));
            a.addProperty("type", source);
            a.addProperty("account_num", r.need("username"));
            a.addProperty("nickname", r.s("nickname"));
            r.me().add(source + "Account", a);
            return new JsonObject();
        }, "security/bindingAccount");
        on(Shape.FS, r -> {
            // cancelBindType: 1 the phone, then 2 wechat, 3 qq, 4 sina, 5 appID
            int type = r.i(0, "cancelBindType");
            if (type < 1 || type > BIND_TYPES.length + 1) throw new Fail("unknown bind type " + type);
            r.me().remove(type == 1 ? "mobile" : BIND_TYPES[type - 2] + "Account");
            return new JsonObject();
        }, "security/unbundleAccount");
        on(Shape.FS, r -> {
            if (!str(r.me(), "password").equals(r.need("oldPassword"))) throw new Fail("wrong password");
            r.me().addProperty("password", r.need("password"));
            return new JsonObject();
        }, "security/updatePassword");
        on(Shape.FS, r -> {
            String mobile = r.need("mobile");
            if (users.values().stream().anyMatch(u -> mobile.equals(str(u, "mobile")))) throw new Fail("mobile already bound");
            return sendCode(mobile);
        }, "mobile/sendPhoneCode");
        on(Shape.FS, r -> sendCode(r.need("mobile")), "mobile/code");
        on(Shape.FS, r -> {
            String mobile = r.need("phone", "mobile");
            if (!r.need("mobileCode").equals(codes.get(mobile))) throw new Fail("wrong code");
            codes.remove(mobile);
            r.me().addProperty("mobile", mobile);
            return new JsonObject();
        }, "security/updatePhone");
        on(Shape.FS, r -> {
            String code = r.need("otherInviterCode");
            if (!str(r.me(), "inviteByCode").isEmpty()) throw new Fail("invite code already bound");
            JsonObject inviter = users.values().stream().filter(u -> code.equals(str(u, "inviteCode")) && u != r.me())
                    .findFirst().orElseThrow(() -> new Fail("no invite code " + code));
            r.me().addProperty("inviteByCode", code);
            inviter.addProperty("inviteNumber", num(inviter, "inviteNumber") + 1);
            return new JsonObject();
        }, "security/bindingInvite");
        on(Shape.FS, r -> {
            JsonObject o = new JsonObject();
            List<JsonObject> list = where("messages", m -> true);
            list.sort(Comparator.comparing((JsonObject m) -> str(m, "createTime")).reversed());
            o.add("list", tree(page(r, list)));
            return o;
        }, "zzb/message");
        on(Shape.FS, r -> {
            for (String f : new String[]{"nickname", "introduce", "sex", "headerImg"}) {
                if (r.p.containsKey(f)) r.me().addProperty(f, r.s(f));
            }
            return userOut(r, r.me());
        }, "security/editInfo", "cir/user/modifyInfo");
        on(Shape.FS, r -> {
            JsonObject f = new JsonObject();
            f.addProperty("id", String.valueOf(ids.incrementAndGet()));
            f.addProperty("title", r.s("title"));
            f.addProperty("content", r.need("text_content", "opinion", "content"));
            f.addProperty("img", r.s("img"));
            f.addProperty("userId", r.uid());
            f.addProperty("createDate", now());
            add("feedback", f);
            JsonObject o = new JsonObject();
            o.addProperty("message", "received " + all("feedback").size());
            return o;
        }, "zzb/addFeedback", "zzb/addFeedbacktwo");

        on(Shape.FS, r -> {
            JsonObject o = new JsonObject();
            o.add("actions", tree(all("actions")));
            return o;
        }, "security/getActionList");

        // point tasks
        on(Shape.FS, r -> points(r), "security/getIntegralOperateList", "security/integralStatus");
        on(Shape.FS, r -> {
            JsonArray infos = new JsonArray();
            for (JsonObject t : all("pointTasks")) {
                JsonObject i = new JsonObject();
                i.addProperty("title", str(t, "name"));
                i.addProperty("pointIllustrate", str(t, "rule") + ": +" + num(t, "integral") + " points"
                        + (num(t, "limit") > 0 ? ", up to " + num(t, "limit") + " times a day" : ", no limit"));
                infos.add(i);
            }
            JsonObject o = new JsonObject();
            o.add("infos", infos);
            return o;
        }, "security/getIntegralRuleInfo");
        on(Shape.FS, r -> {
            String type = r.need("type");
            JsonObject task = find("pointTasks", "identifier", type);
            int done = count("task:" + type + ":" + str(r.me(), "userId"));
            int gain = num(task, "limit") == 0 || done <= num(task, "limit") ? task.get("integral").getAsInt() : 0;
            r.me().addProperty("integral", r.me().get("integral").getAsInt() + gain);
            JsonObject o = new JsonObject();
            o.addProperty("integral", gain);
            return o;
        }, "security/addIntegralRecord");
        on(Shape.FS, r -> {
            mark("star", r.need("itemId"), r.uid(), true);
            return new JsonObject();
        }, "zzb/like");

        // circles, talks, topics (SocialCircleApi: FSNewsResultBaseBean<CirDictResult<T>>)
        on(Shape.CIR, r -> circles(r, c -> true), "cir/circle/getAll", "cir/circle/getCircleAll");
        on(Shape.CIR, r -> circles(r, c -> r.s("type").isEmpty() || str(c, "type").equals(r.s("type"))), "cir/circle/getCircleByType");
        on(Shape.CIR, r -> circles(r, c -> id(c).equals(id(find("circles", "id", r.need("circleId", "id"))))), "cir/circle/getCircleById");
        on(Shape.CIR, r -> circles(r, c -> marked("join", id(c), r.s("userId").isEmpty() ? str(r.me(), "userId") : r.s("userId"))),
                "cir/circle/getCircleByUserId", "cir/circle/getCircleOfSendTalk");
        on(Shape.CIR, r -> join(r, r.need("circleId")), "cir/circleMember/joinCircle");
        on(Shape.CIR, r -> {
            // CircleTopicPopupWindow joins the ids with ';'
            for (String c : r.need("circleIds").replaceAll("[\\[\\]\" ]", "").split("[,;]")) {
                join(r, c);
            }
            return null;
        }, "cir/circleMember/joinCircle/batch");
        on(Shape.CIR, r -> mark("join", id(find("circles", "id", r.need("circleId"))), r.s("userId").isEmpty()
                ? str(r.me(), "userId") : r.s("userId"), false), "cir/circleMember/del");
        on(Shape.CIR, r -> page(r, users.values().stream().filter(u -> r.i(9, "status") == 9 ? marked("join", r.need("circleId"), str(u, "userId"))
                        && !marked("member1", r.s("circleId"), str(u, "userId")) : marked("member" + r.s("status"), r.need("circleId"), str(u, "userId")))
                .map(u -> userOut(r, u)).collect(Collectors.toList())), "cir/circleMember/getByCircleId");
        // the public lists show passed talks only; the host's review asks by status
        on(Shape.CIR, r -> talks(r, t -> str(t, "circleId").equals(r.need("circleId"))
                && chk(t) == r.i(9, "status")), "cir/talk/getByCircleId");
        on(Shape.CIR, r -> talks(r, t -> tags(t).contains(r.need("tagId", "id")) && chk(t) == 9), "cir/talk/getByTagId");
        on(Shape.CIR, r -> {
            // the feeds of the circle tab (dict sys_talk_category_id): latest and hot list every talk, following
            // the talks of joined circles and followed users; other ids are talk categories
            List<JsonObject> feed = where("dicts", d -> str(d, "code").equals("sys_talk_category_id") && str(d, "value").equals(r.s("categoryId")));
            if (feed.isEmpty()) return talks(r, t -> chk(t) == 9 && (r.s("categoryId").isEmpty() || str(t, "categoryId").equals(r.s("categoryId"))));
            if (!str(feed.get(0), "label").contains("关注")) return talks(r, t -> chk(t) == 9);
            return talks(r, t -> chk(t) == 9 && (marked("join", str(t, "circleId"), str(r.me(), "userId")) || marked("fan", str(t, "userId"), r.uid())));
        }, "cir/talk/getByCategoryId", "cir/talk/getCircleByLable");
        on(Shape.CIR, r -> talks(r, t -> chk(t) == 9 && (contains(t, "title", r.need("keyWord", "name", "title"))
                || str(t.getAsJsonObject("talkDetail"), "content").contains(r.s("keyWord")))), "cir/search/getAll");
        on(Shape.CIR, r -> {
            JsonObject t = find("talks", "id", r.need("talkId", "id"));
            count("view:" + id(t));
            if (r.user != null) mark("tview", id(t), r.uid(), true);
            return List.of(talkOut(r, t));
        }, "cir/talk/getDetail");
        on(Shape.CIR, r -> talks(r, t -> str(t, "userId").equals(str(r.me(), "userId"))), "cir/talk/getMineSend");
        on(Shape.CIR, r -> talks(r, t -> str(t, "userId").equals(r.need("userId")) && chk(t) == 9), "cir/talk/visitGetUserSend");
        on(Shape.CIR, r -> talks(r, t -> marked("tview", id(t), str(r.me(), "userId"))), "cir/operateHistory/getByUserId");
        on(Shape.CIR, r -> talks(r, t -> marked("tlike", id(t), str(r.me(), "userId"))), "cir/talk/getMineLike");
        on(Shape.CIR, r -> talks(r, t -> marked("tfav", id(t), str(r.me(), "userId"))), "cir/talk/getMineCollect");
        on(Shape.CIR, r -> {
            JsonObject t = new JsonObject();
            t.addProperty("id", String.valueOf(ids.incrementAndGet()));
            // a talk posted with 不选择任何圈子 (circleId "") belongs to no circle
            JsonObject circle = r.s("circleId").isEmpty() ? null : find("circles", "id", r.s("circleId"));
            t.addProperty("circleId", str(circle, "id"));
            t.addProperty("circleName", str(circle, "name"));
            t.addProperty("title", r.s("title"));
            t.addProperty("categoryId", r.s("categoryId"));
            t.addProperty("type", r.i(1, "type"));
            t.addProperty("reviewEnable", r.i(1, "reviewEnable"));
            t.addProperty("status", 9);
            t.addProperty("userId", str(r.me(), "userId"));
            t.addProperty("createDate", System.currentTimeMillis());
            JsonObject detail = r.json.has("talkDetail") && r.json.get("talkDetail").isJsonObject()
                    ? r.json.getAsJsonObject("talkDetail") : new JsonObject();
            if (str(detail, "content").isEmpty() && r.s("title").isEmpty()) throw new Fail("missing field talkDetail.content");
            detail.addProperty("talkId", id(t));
            t.add("talkDetail", detail);
            t.add("talkAudiovisual", r.json.has("talkAudiovisual") ? r.json.get("talkAudiovisual") : new JsonArray());
            t.add("tags", r.json.has("tags") ? r.json.get("tags") : new JsonArray());
            add("talks", t);
            return List.of(talkOut(r, t));
        }, "cir/talk/add");
        on(Shape.CIR, r -> {
            JsonObject t = find("talks", "id", r.need("talkId", "id"));
            if (!str(t, "userId").equals(str(r.me(), "userId"))) throw new Fail("not your talk");
            db.getAsJsonArray("talks").remove(t);
            return null;
        }, "cir/talk/del");
        on(Shape.CIR, r -> mark("tlike", id(find("talks", "id", r.need("talkId", "id"))), str(r.me(), "userId"), true), "cir/talkLike/like");
        on(Shape.CIR, r -> mark("tlike", id(find("talks", "id", r.need("talkId", "id"))), str(r.me(), "userId"), false), "cir/talkLike/cancelLike");
        on(Shape.CIR, r -> mark("tfav", id(find("talks", "id", r.need("talkId", "id"))), str(r.me(), "userId"), true), "cir/talkCollect/collect");
        on(Shape.CIR, r -> mark("tfav", id(find("talks", "id", r.need("talkId", "id"))), str(r.me(), "userId"), false),
                "cir/talkCollect/cancelCollect");
        on(Shape.CIR, r -> reviews(r, v -> str(v, "talkId").equals(id(find("talks", "id", r.need("talkId")))) && str(v, "quote").isEmpty()
                && num(v, "status", 9) == 9), "cir/talkReview/getReviewByTalkIdV2");
        on(Shape.CIR, r -> reviews(r, v -> str(v, "quote").equals(id(find("reviews", "id", r.need("fatherId", "reviewId", "id"))))),
                "cir/talkReview/getReviewDetailV2");
        on(Shape.CIR, r -> reviews(r, v -> str(v, "userId").equals(str(r.me(), "userId"))), "cir/talkReview/getMine");
        // others' replies that quote one of the caller's comments
        on(Shape.CIR, r -> reviews(r, v -> !str(v, "userId").equals(str(r.me(), "userId"))
                && !str(v, "quote").isEmpty() && str(find("reviews", "id", str(v, "quote")), "userId").equals(str(r.me(), "userId"))),
                "cir/talkReview/getAboutMe");
        on(Shape.CIR, r -> {
            JsonObject talk = find("talks", "id", r.need("talkId"));
            if (!r.s("quote").isEmpty()) find("reviews", "id", r.s("quote"));
            JsonObject v = new JsonObject();
            v.addProperty("id", String.valueOf(ids.incrementAndGet()));
            v.addProperty("talkId", id(talk));
            v.addProperty("userId", str(r.me(), "userId"));
            v.addProperty("content", r.need("content"));
            v.addProperty("quote", r.s("quote"));
            v.addProperty("createDate", System.currentTimeMillis());
            add("reviews", v);
            // CommentDialog reads the content as [review id, ip, ip region]
            return List.of(id(v), "127.0.0.1", str(r.me(), "ipregion"));
        }, "cir/talkReview/add");
        on(Shape.CIR, r -> {
            JsonObject v = find("reviews", "id", r.need("reviewId", "id"));
            if (!str(v, "userId").equals(str(r.me(), "userId"))) throw new Fail("not your review");
            db.getAsJsonArray("reviews").remove(v);
            return null;
        }, "cir/talkReview/del");
        on(Shape.CIR, r -> mark("rlike", id(find("reviews", "id", r.need("reviewId", "id"))), str(r.me(), "userId"), true), "cir/reviewLike/like");
        on(Shape.CIR, r -> mark("rlike", id(find("reviews", "id", r.need("reviewId", "id"))), str(r.me(), "userId"), false),
                "cir/reviewLike/cancelLike");
        on(Shape.CIR, r -> mark("fan", user(r.need("follederId", "userId")), str(r.me(), "userId"), true), "cir/attention/addAttention");
        on(Shape.CIR, r -> mark("fan", user(r.need("follederId", "userId")), str(r.me(), "userId"), false), "cir/attention/cancelAttention");
        on(Shape.CIR, r -> people(r, u -> marked("fan", str(u, "userId"), str(r.me(), "userId"))), "cir/attention/getMyAttention");
        on(Shape.CIR, r -> people(r, u -> marked("fan", str(r.me(), "userId"), str(u, "userId"))), "cir/attention/getMyFans");
        on(Shape.CIR, r -> people(r, u -> marked("fan", str(u, "userId"), str(r.me(), "userId"))
                && marked("fan", str(r.me(), "userId"), str(u, "userId"))), "cir/attention/getMyFriend");
        on(Shape.CIR, r -> List.of(userOut(r, users.get(user(r.s("userId").isEmpty() ? str(r.me(), "userId") : r.s("userId"))))),
                "cir/user/getInfo");
        on(Shape.CIR, r -> topics(r, t -> true), "cir/tag/getAll", "cir/tag/getHomeTag", "cir/tag/getTag");
        on(Shape.CIR, r -> topics(r, t -> id(t).equals(id(find("topics", "id", r.need("tagId", "id"))))), "cir/tag/getDetail");
        on(Shape.CIR, r -> topics(r, t -> marked("tag", id(t), str(r.me(), "userId"))), "cir/tag/getTagMyAttention");
        on(Shape.CIR, r -> mark("tag", id(find("topics", "id", r.need("tagId", "id"))), str(r.me(), "userId"), true), "cir/tag/attentionTag");
        on(Shape.CIR, r -> mark("tag", id(find("topics", "id", r.need("tagId", "id"))), str(r.me(), "userId"), false),
                "cir/tag/cancelAttentionTag");
        on(Shape.CIR, r -> {
            JsonObject wrap = new JsonObject();
            wrap.add("dictDatas", tree(where("dicts", d -> str(d, "code").equals(r.need("code")))));
            return List.of(wrap);
        }, "cir/dict/getByCode", "cir/user/getHomeCategory");

        // older news family (ApiService zzb/ and fsnews/: FSNewsResultBaseBean, result > 0): the same news,
        // lives and comments under the NewsItemBean / CommentaryDTOListBean names
        on(Shape.FS, r -> {
            JsonObject o = frequencyPage(r, freqs(r, n -> true));
            o.add("newsSets", tree(where("channels", c -> num(c, "Type") == 1).stream().map(c -> {
                JsonObject s = new JsonObject();
                s.addProperty("categoryId", str(c, "DocumentNewsChannelId"));
                s.addProperty("title", str(c, "ClientColumnName"));
                s.addProperty("iconUrl", "");
                return s;
            }).collect(Collectors.toList())));
            return o;
        }, "zzb/home");
        on(Shape.FS, r -> frequencyPage(r, freqs(r, n -> (r.s("categoryId").isEmpty() || str(n, "ChannelId").equals(r.s("categoryId")))
                && contains(n, "DocumentNewsTitle", r.s("name")))), "zzb/getNewSet", "zzb/categoryV3", "zzb/newsflash",
                "zzb/currentAffairs/listDetail", "zzb/currentAffairs/all", "fsnews/v1/search", "fsnews/videotopic/channelNewsList");
        on(Shape.FS, r -> frequencyPage(r, freqs(r, n -> !str(n, "DocumentNewsFlyCardId").isEmpty())), "zzb/getCardread");
        on(Shape.FS, r -> {
            JsonObject o = new JsonObject();
            o.add("frequencyPage", frequencyPage(r, freqs(r, n -> !str(n, "VideoUrl").isEmpty() && contains(n, "DocumentNewsTitle", r.s("name"))
                    && !id(n).equals(r.s("excludedId"))
                    && (r.s("frequencyCategoryId").isEmpty() || str(n, "ChannelId").equals(r.s("frequencyCategoryId"))))).get("frequencyPage"));
            return o;
        }, "zzb/videos");
        on(Shape.FS, r -> {
            Page p = page(r, freqs(r, n -> !str(n, "VideoUrl").isEmpty()
                    && (r.s("categoryId").isEmpty() || str(n, "ChannelId").equals(r.s("categoryId")))));
            JsonObject o = new JsonObject();
            o.add("result", tree(p));
            o.addProperty("totalCount", p.total);
            return o;
        }, "zzb/audiovisual/list");
        for (String[] k : new String[][]{{"zzb/frequencyCategory", "1"}, {"zzb/frequencyCategory/v1", "2"},
                {"fsnews/english/frequencyCategory", "3"}, {"fsnews/nearby/frequencyCategory", "5"}}) {
            on(Shape.FS, r -> {
                JsonObject o = new JsonObject();
                o.add("frequencyCategoryList", tree(where("channels", c -> str(c, "Type").equals(k[1])).stream().map(c -> {
                    JsonObject b = new JsonObject();
                    b.addProperty("id", str(c, "DocumentNewsChannelId"));
                    b.addProperty("name", str(c, "ClientColumnName"));
                    b.addProperty("url", str(c, "LoadWebUrl"));
                    b.addProperty("type", num(c, "LoadDocumentNewsMode"));
                    return b;
                }).collect(Collectors.toList())));
                return o;
            }, k[0]);
        }
        on(Shape.FS, r -> {
            // the detail carries its recommendations: the other news of its channel
            JsonObject n = item(r.need("id", "frequencyId"));
            JsonObject f = freq(r, n);
            f.add("recommendList", tree(freqs(r, x -> str(x, "ChannelId").equals(str(n, "ChannelId")) && !id(x).equals(id(n)))));
            return f;
        }, "zzb/detail");
        on(Shape.FS, r -> {
            // SubjectInfo: a topic of the data file as theme (its switches in configure) and its parts as specialList
            JsonObject subject = find("subjects", "ColumnId", r.need("frequencyId", "id"));
            JsonObject theme = new JsonObject();
            theme.addProperty("id", id(subject));
            theme.addProperty("name", str(subject, "ColumnName"));
            theme.addProperty("abstracttxt", str(subject, "ColumnIntro"));
            theme.addProperty("coverImage", str(subject, "TitlePic1UploadFilePath"));
            theme.addProperty("shareLink", str(subject, "ShareUrl"));
            theme.addProperty("createTime", str(subject, "ShowFullDate"));
            JsonObject configure = new JsonObject();
            configure.addProperty("specialLead", num(subject, "IsShowColumnIntro"));
            configure.addProperty("specialButton", num(subject, "IsShowSubItemButton"));
            configure.addProperty("specialFloatNav", num(subject, "IsShowSubItemNav"));
            theme.addProperty("configure", configure.toString());
            JsonArray parts = new JsonArray();
            for (JsonElement e : subject.getAsJsonArray("ColumnItem")) {
                JsonObject part = new JsonObject();
                part.addProperty("name", str(e.getAsJsonObject(), "ColumnItemName"));
                part.add("specialNewsList", tree(freqs(r, n -> str(n, "ChannelId").equals(str(e.getAsJsonObject(), "LoadDataChannelId")))));
                parts.add(part);
            }
            JsonObject o = new JsonObject();
            o.add("theme", theme);
            o.add("specialList", parts);
            return o;
        }, "fsnews/v1/theme/list");
        on(Shape.FS, r -> {
            // SubjectDetailInfo: a topic of the data file as one detail page
            JsonObject subject = find("subjects", "ColumnId", r.need("id"));
            JsonObject o = new JsonObject();
            o.addProperty("id", id(subject));
            o.addProperty("name", str(subject, "ColumnName"));
            o.addProperty("content", "<p>" + str(subject, "ColumnIntro") + "</p>");
            o.addProperty("url", str(subject, "ShareUrl"));
            o.addProperty("shareLink", str(subject, "ShareUrl"));
            o.addProperty("createTime", str(subject, "ShowFullDate"));
            return o;
        }, "fsnews/theme/detail");
        on(Shape.FS, r -> {
            // VideoSubjectInfo: a video topic's channels, and its channels' videos as recommendations and swiper
            JsonObject topic = videoTopic(r.need("specialId"));
            List<JsonObject> videos = new ArrayList<>();
            cells(topic).forEach(x -> videos.addAll(where("news", n -> !str(n, "VideoUrl").isEmpty() && str(n, "ChannelId").equals(str(x, "ChannelId")))));
            JsonObject o = new JsonObject();
            o.add("channels", topic.get("channels"));
            o.add("recommendList", tree(videos.stream().map(n -> freq(r, n)).collect(Collectors.toList())));
            o.add("swiper", tree(videos.stream().map(n -> {
                JsonObject i = new JsonObject();
                i.addProperty("src", str(n, "TitlePic1UploadFilePath"));
                i.addProperty("target", str(n, "DocumentNewsUrl"));
                return i;
            }).collect(Collectors.toList())));
            return o;
        }, "fsnews/videotopic/home");
        on(Shape.FS, r -> {
            // SpecialChannelDetail: one channel of a video topic and its channel's videos
            String channelId = r.need("channelId");
            JsonObject channel = cells(videoTopic(r.need("specialId"))).stream().filter(x -> str(x, "id").equals(channelId)).findFirst()
                    .orElseThrow(() -> new Fail("no video topic channel " + channelId));
            String newsChannel = str(channel, "ChannelId");
            JsonObject o = new JsonObject();
            o.add("channel", channel);
            o.add("frequencyList", tree(freqs(r, n -> !str(n, "VideoUrl").isEmpty() && str(n, "ChannelId").equals(newsChannel))));
            return o;
        }, "fsnews/videotopic/channelDetail");
        on(Shape.FS, r -> {
            JsonObject n = item(r.need("id"));
            JsonObject banner = new JsonObject();
            banner.addProperty("id", id(n));
            banner.addProperty("name", str(n, "DocumentNewsTitle"));
            banner.addProperty("newUserId", str(n, "SourceHostId"));
            banner.addProperty("type", 13);
            banner.addProperty("content", str(n, "DocumentNewsContent"));
            JsonObject o = new JsonObject();
            o.add("banner", banner);
            return o;
        }, "zzb/banner/detail");
        on(Shape.FS, r -> {
            JsonObject n = item(r.need("frequencyId", "id"));
            JsonObject o = new JsonObject();
            o.addProperty("follow", marked("follow", str(n, "SourceHostId"), r.uid()));
            o.addProperty("collect", marked("fav", id(n), r.uid()));
            o.addProperty("star", marked("agree", id(n), r.uid()));
            o.add("frequencyDto", freq(r, n));
            return o;
        }, "zzb/v1/isAc");
        on(Shape.FS, r -> {
            String id = r.need("frequencyId", "itemId", "id");
            item(id);
            Page p = page(r, newest(where("comments", c -> str(c, "TableId").equals(id) && str(c, "CommentParentId").isEmpty()))
                    .stream().map(c -> commentary(r, c)).collect(Collectors.toList()));
            return commentaryPage(r, p);
        }, "zzb/audiovisual/listCommentary");
        on(Shape.FS, r -> {
            String father = id(find("comments", "CommentId", r.need("fatherCommentaryId")));
            return commentaryPage(r, page(r, where("comments", c -> str(c, "CommentRank1ParentId").equals(father))
                    .stream().map(c -> commentary(r, c)).collect(Collectors.toList())));
        }, "zzb/audiovisual/listCommentary/detail");
        on(Shape.FS, r -> {
            JsonObject o = new JsonObject();
            String id = r.need("frequencyId", "itemId", "id");
            item(id);
            Page p = page(r, newest(where("comments", c -> str(c, "TableId").equals(id) && str(c, "CommentParentId").isEmpty()))
                    .stream().map(c -> commentary(r, c)).collect(Collectors.toList()));
            o.add("commentaryDTOList", tree(p));
            o.addProperty("totalPages", pages(r, p.total));
            return o;
        }, "zzb/commentary/v1/list");
        on(Shape.FS, r -> {
            JsonObject target = item(r.need("itemId", "frequencyId"));
            String replied = r.s("repliedCommentaryId");
            String father = r.s("fatherCommentaryId").isEmpty() ? replied : r.s("fatherCommentaryId");
            if (!replied.isEmpty()) find("comments", "CommentId", replied);
            if (!father.isEmpty()) find("comments", "CommentId", father);
            JsonObject c = new JsonObject();
            c.addProperty("CommentId", String.valueOf(ids.incrementAndGet()));
            c.addProperty("TableType", 7);
            c.addProperty("TableId", id(target));
            c.addProperty("Subject", str(target, target.has("LiveId") ? "LiveTitle" : "DocumentNewsTitle"));
            c.addProperty("Content", r.need("textContent", "content"));
            c.addProperty("CommentParentId", replied);
            c.addProperty("CommentRank1ParentId", father);
            c.addProperty("CreateDate", now());
            c.addProperty("UserId", r.uid());
            c.addProperty("GuestName", r.user == null ? "Guest" : str(r.user, "nickname"));
            add("comments", c);
            // NormalResponseInfo's status and message for the comment callers: kept, so shown at once
            JsonObject o = said(commentary(r, c), "comment " + id(c) + " posted");
            o.addProperty("status", true);
            return o;
        }, "zzb/audiovisual/commentary", "zzb/commentary/comment");
        on(Shape.FS, r -> {
            String id = id(find("comments", "CommentId", r.need("commentaryId", "id")));
            mark("agree", id, r.uid(), r.i(1, "status") != 0);
            return commentary(r, find("comments", "CommentId", id));
        }, "zzb/audiovisual/commentary/star", "zzb/commentary/star", "zzb/commentary/appcommentstar", "zzb/commentary/like");
        on(Shape.FS, r -> freq(r, item(mark("agree", id(item(r.need("frequencyId", "id"))), r.uid(), r.i(1, "status") != 0))),
                "zzb/audiovisual/frequency/star");
        on(Shape.FS, r -> {
            String id = id(item(r.need("frequencyId", "id")));
            count("share:" + id);
            return freq(r, item(id));
        }, "zzb/audiovisual/frequency/share");
        on(Shape.FS, r -> {
            String id = id(item(r.need("newsId")));
            String action = r.need("action");
            count((action.equals("share") ? "share:" : action.equals("play") ? "play:" : "hit:") + id);
            return null;
        }, "application/statistics");
        on(Shape.FS, r -> said(freq(r, item(mark("fav", id(item(r.need("frequencyId", "id"))), str(r.me(), "userId"), true))), "collected"),
                "zzb/collection/create");
        on(Shape.FS, r -> said(freq(r, item(mark("fav", id(item(r.need("frequencyId", "id"))), str(r.me(), "userId"), false))), "removed"),
                "zzb/mycollection/remove");
        on(Shape.FS, r -> {
            JsonObject o = new JsonObject();
            Page p = page(r, items(r, "fav").stream().map(n -> freq(r, n)).collect(Collectors.toList()));
            o.add("list", tree(p));
            // CollectInfo: the page under result, with the size of the whole
            o.add("result", tree(p));
            o.addProperty("totalCount", p.total);
            return o;
        }, "zzb/mycollection/list");
        on(Shape.FS, r -> {
            JsonObject o = new JsonObject();
            Page p = page(r, items(r, "agree").stream().map(n -> freq(r, n)).collect(Collectors.toList()));
            o.add("list", tree(p));
            // CollectInfo, as for the collects
            o.add("result", tree(p));
            o.addProperty("totalCount", p.total);
            return o;
        }, "zzb/myfrequencystar/list");
        on(Shape.FS, r -> said(freq(r, item(mark("agree", id(item(r.need("frequencyId", "id"))), str(r.me(), "userId"), false))), "removed"),
                "zzb/myfrequencystar/remove");

        // media accounts under the zzb names (InformationInfo, AddChanelInfo, AttentionInfo)
        on(Shape.FS, r -> {
            JsonObject m = find("media", "SourceHostId", r.need("newUserId"));
            JsonObject user = new JsonObject();
            user.addProperty("id", id(m));
            user.addProperty("name", str(m, "SourceHostName"));
            user.addProperty("avatar", str(m, "LogoUploadFilePath"));
            user.addProperty("content", str(m, "SourceHostIntro"));
            user.addProperty("follow", marked("follow", id(m), r.uid()));
            JsonObject o = frequencyPage(r, freqs(r, n -> str(n, "SourceHostId").equals(id(m))));
            o.add("newUser", user);
            o.addProperty("shareLink", str(m, "ShareUrl"));
            return o;
        }, "zzb/attention/more/detail");
        on(Shape.FS, r -> {
            String id = id(find("media", "SourceHostId", r.need("id")));
            boolean follow = !marked("follow", id, str(r.me(), "userId"));
            mark("follow", id, str(r.me(), "userId"), follow);
            JsonObject o = said(new JsonObject(), follow ? "followed" : "unfollowed");
            o.addProperty("status", follow);
            return o;
        }, "zzb/attention/more/follow");
        on(Shape.FS, r -> {
            List<JsonObject> mine = where("media", m -> marked("follow", id(m), str(r.me(), "userId")));
            Page p = page(r, freqs(r, n -> mine.stream().anyMatch(m -> id(m).equals(str(n, "SourceHostId")))
                    && contains(n, "DocumentNewsTitle", r.s("name"))));
            JsonObject list = new JsonObject();
            list.addProperty("totalPages", pages(r, p.total));
            list.addProperty("pageNo", r.i(1, "pageNo"));
            list.addProperty("rows", r.i(20, "rows"));
            list.add("frequencyDTOList", tree(p));
            JsonObject o = new JsonObject();
            o.add("resultList", list);
            o.add("attentionBriefList", tree(mine.stream().map(m -> {
                JsonObject b = new JsonObject();
                b.addProperty("newUserId", id(m));
                b.addProperty("webUserId", str(r.me(), "userId"));
                b.addProperty("newUserName", str(m, "SourceHostName"));
                b.addProperty("newUserAvatar", str(m, "LogoUploadFilePath"));
                return b;
            }).collect(Collectors.toList())));
            return o;
        }, "fsnews/myattention");

        // lives under the zzb names
        on(Shape.FS, r -> {
            JsonObject o = new JsonObject();
            JsonObject live = find("lives", "LiveId", r.need("id"));
            o.add("frequencyDto", freq(r, live));
            // the room's tabs, and the counts shown on them
            o.add("list", live.has("CustomColumnList") ? live.get("CustomColumnList") : new JsonArray());
            JsonObject hints = new JsonObject();
            hints.addProperty("chat", String.valueOf(where("chats", c -> str(c, "ChatRoomId").equals(str(live, "ChatRoomId"))).size()));
            o.add("tapHimtMap", hints);
            return o;
        }, "zzb/zhibo/detail");
        on(Shape.FS, r -> frequencyPage(r, where("lives", l -> contains(l, "LiveTitle", r.s("name"))).stream()
                .map(l -> freq(r, l)).collect(Collectors.toList())), "zzb/zhibo");
        on(Shape.FS, r -> {
            JsonObject live = find("lives", "LiveId", r.need("id"));
            Page p = page(r, freqs(r, n -> live.has("RelateDocumentNewsIds") && live.getAsJsonArray("RelateDocumentNewsIds").contains(n.get("DocumentNewsId"))));
            JsonObject o = new JsonObject();
            o.addProperty("count", p.total);
            o.addProperty("allPages", pages(r, p.total));
            o.add("zhiboFrequencyList", tree(p));
            return o;
        }, "zzb/zhibo/news");
        on(Shape.FS, r -> {
            // LiveMessageDetailInfo: one page of a live's messages under the LiveMessageBean names, relayed
            // (transit 1: plain text rows) from the live's own text
            JsonObject live = find("lives", "LiveId", r.need("id"));
            JsonObject o = new JsonObject();
            o.addProperty("transit", 1);
            o.add("result", tree(page(r, where("liveMessages", m -> str(m, "LiveId").equals(id(live))).stream().map(m -> {
                JsonObject b = new JsonObject();
                b.addProperty("txid", id(m));
                b.addProperty("moderatorName", str(m, "AnchorPerson"));
                b.addProperty("moderatorAvatar", str(m, "AnchorPersonAvatarUploadFilePath"));
                b.addProperty("content", str(m, "LiveTextContent"));
                b.addProperty("date", str(m, "ShowFullDate"));
                b.addProperty("isimportant", num(m, "IsImportant"));
                b.addProperty("istop", num(m, "IsTopInLive"));
                // pictures, and videos with the cover of the same place
                for (String[] f : new String[][]{{"mediaImg", "PicUploadFileList", ""}, {"mediaVideo", "VideoUploadFileList", "VideoTitlePicUploadFileList"}}) {
                    JsonArray media = new JsonArray();
                    JsonArray covers = m.has(f[2]) ? m.getAsJsonArray(f[2]) : new JsonArray();
                    JsonArray files = m.has(f[1]) ? m.getAsJsonArray(f[1]) : new JsonArray();
                    for (int k = 0; k < files.size(); k++) {
                        JsonObject i = new JsonObject();
                        i.addProperty("url", str(files.get(k).getAsJsonObject(), "UploadFilePath"));
                        if (k < covers.size()) i.addProperty("coverImage", str(covers.get(k).getAsJsonObject(), "UploadFilePath"));
                        media.add(i);
                    }
                    b.add(f[0], media);
                }
                return b;
            }).collect(Collectors.toList()))));
            return o;
        }, "shareweb/index.php", "zzb/livenewslist");

        // app settings: festival skin, version, start-up ad, page configuration
        on(Shape.FS, r -> all("festivalSkins").stream().filter(s -> str(s, "startTime").compareTo(now()) <= 0
                && str(s, "endTime").compareTo(now()) >= 0).findFirst().orElseThrow(() -> new Fail("no festival skin now")), "zzb/festivalskin");
        on(Shape.FS, r -> find("versions", "type", r.s("type").isEmpty() ? "android" : r.s("type")), "version");
        on(Shape.FS, r -> {
            JsonObject o = new JsonObject();
            o.add("bootstrap", all("ads").stream().filter(a -> num(a, "ShowClientType") == 1).findFirst()
                    .orElseThrow(() -> new Fail("no start-up ad")));
            return o;
        }, "zzb/bootstrap", "zzb/bootstrap/v1");
        on(Shape.CS, r -> find("pages", "ChannelId", r.need("channel_id")), "channel.list");

        // messages and feedback of the zzb family
        on(Shape.FS, r -> find("messages", "id", r.need("id")), "zzb/message/detail");
        on(Shape.FS, r -> {
            List<JsonObject> mine = newest(where("comments", c -> str(c, "UserId").equals(str(r.me(), "userId")))).stream().map(c -> {
                JsonObject h = new JsonObject();
                h.addProperty("id", id(c));
                h.addProperty("title", str(c, "Subject"));
                h.addProperty("content", str(c, "Content"));
                h.addProperty("createTime", str(c, "CreateDate"));
                h.addProperty("relationId", str(c, "TableId"));
                return h;
            }).collect(Collectors.toList());
            JsonObject o = new JsonObject();
            o.addProperty("count", mine.size());
            o.add("historyMessageList", tree(page(r, mine)));
            return o;
        }, "zzb/history/message");
        on(Shape.FS, r -> {
            JsonObject c = find("comments", "CommentId", r.need("id"));
            JsonObject o = commentary(r, c);
            o.addProperty("content", str(c, "Content"));
            return o;
        }, "zzb/history/message/detail");
        on(Shape.FS, r -> {
            JsonObject c = find("comments", "CommentId", r.need("frequencyId", "id"));
            if (!str(c, "UserId").equals(str(r.me(), "userId"))) throw new Fail("not your comment");
            db.getAsJsonArray("comments").remove(c);
            return said(new JsonObject(), "removed");
        }, "zzb/history/message/remove");
        on(Shape.FS, r -> {
            // HistoryOperateListBean: what the user read (1, newest first), collects (4) and media followed (2)
            String me = str(r.me(), "userId");
            List<String> seen = new ArrayList<>(marks.getOrDefault("visits:" + me, Set.of()));
            java.util.Collections.reverse(seen);
            List<JsonObject> ops = seen.stream().map(i -> operation(item(i), 1)).collect(Collectors.toList());
            items(r, "fav").forEach(n -> ops.add(operation(n, 4)));
            where("media", m -> marked("follow", id(m), me)).forEach(m -> ops.add(operation(m, 2)));
            JsonObject o = new JsonObject();
            o.addProperty("count", ops.size());
            o.add("historyOperateList", tree(page(r, ops)));
            return o;
        }, "zzb/history/operate");
        on(Shape.FS, r -> {
            JsonObject o = new JsonObject();
            o.add("feedbackList", tree(page(r, where("feedback", f -> str(f, "userId").equals(str(r.me(), "userId"))))));
            return o;
        }, "zzb/feedback");
        on(Shape.FS, r -> {
            JsonObject f = find("feedback", "id", r.need("id"));
            if (!str(f, "userId").equals(str(r.me(), "userId"))) throw new Fail("no feedback " + r.s("id"));
            return f;
        }, "zzb/feedback/detail");

        // live images, goods, publish points, ads, chat upload policy (NewsApiService)
        on(Shape.CS, r -> {
            find("lives", "LiveId", r.need("live_id"));
            JsonObject o = new JsonObject();
            o.add("list", tree(page(r, where("liveFiles", f -> str(f, "LiveId").equals(r.s("live_id"))).stream().map(f -> {
                JsonObject x = f.deepCopy();
                JsonArray paths = new JsonArray();
                f.getAsJsonArray("UploadFileArr").forEach(i -> paths.add(str(i.getAsJsonObject(), "UploadFilePath")));
                x.add("UploadFilePaths", paths);
                return x;
            }).collect(Collectors.toList()))));
            return o;
        }, "live_relevance_file.async_get_list");
        on(Shape.CS, r -> {
            find("lives", "LiveId", r.need("live_id"));
            Page p = page(r, where("liveGoods", g -> str(g, "LiveId").equals(r.s("live_id"))
                    && (r.s("relate_type").isEmpty() || str(g, "RelateType").equals(r.s("relate_type")))));
            JsonObject o = new JsonObject();
            o.addProperty("total", p.total);
            o.add("list", tree(p));
            return o;
        }, "live_text_relate.async_get_list");
        on(Shape.CS_LIST, r -> page(r, java.util.Arrays.stream(find("publishPoints", "DocumentNewsPublishPointId", r.need("document_news_publish_point_id"))
                .getAsJsonArray("Items").toString().replaceAll("[\\[\\]\" ]", "").split(","))
                .map(i -> visit(item(i), "")).collect(Collectors.toList())),
                "document_news_publish_point_content.list");
        on(Shape.CS_LIST, r -> where("ads", a -> str(a, "SiteAdId").equals(r.need("site_ad_id"))).stream().map(a -> {
            JsonObject o = a.deepCopy();
            if (!str(a, "SiteAdContentTableId").isEmpty()) {
                JsonObject n = item(str(a, "SiteAdContentTableId"));
                o.add("RawData", n.has("LiveId") ? liveOut(r, n) : newsOut(r, n));
            }
            return o;
        }).collect(Collectors.toList()), "site_ad_content.list_of_site_ad");
        on(Shape.CS, r -> {
            long expire = System.currentTimeMillis() / 1000 + 3600;
            String dir = "files/chat/" + r.uid() + "/";
            String policy = java.util.Base64.getEncoder().encodeToString(("{\"expiration\":" + expire + ",\"dir\":\"" + dir + "\"}").getBytes(UTF_8));
            JsonObject o = new JsonObject();
            o.addProperty("accessid", r.uid());
            o.addProperty("host", baseUrl() + "oss");
            o.addProperty("policy", policy);
            o.addProperty("signature", Integer.toHexString((policy + r.uid()).hashCode()));
            o.addProperty("expire", String.valueOf(expire));
            o.addProperty("dir", dir);
            o.addProperty("callback", "");
            o.addProperty("filename", "");
            o.addProperty("imageUrl", "");
            return o;
        }, "chat_room_content.async_upload_policy");
        // the upload host of that policy: a multipart form whose "key" names the stored file
        on(Shape.CS, r -> {
            Map<String, byte[]> parts = multipart(r);
            String key = new String(parts.getOrDefault("key", new byte[0]), UTF_8);
            if (!key.startsWith("files/") || !parts.containsKey("file")) throw new Fail("missing field key/file");
            files.put(key, parts.get("file"));
            return baseUrl() + key;
        }, "oss");

        // circle management, tip-offs, shares, entry log (SocialCircleApi)
        on(Shape.CIR, r -> talks(r, t -> chk(t) == 1 && circleHost(r, str(t, "circleId"))), "cir/checkTalk/mineCheck");
        on(Shape.CIR, r -> {
            JsonObject t = find("talks", "id", r.need("talkId"));
            if (!str(t, "chkWho").isEmpty() && !str(t, "chkWho").equals(str(r.me(), "userId"))) throw new Fail("talk is being checked by another manager");
            t.addProperty("chkWho", r.i(1, "checkStatus") == 1 ? str(r.me(), "userId") : "");
            return null;
        }, "cir/checkTalk/chkStart");
        on(Shape.CIR, r -> {
            JsonObject t = find("talks", "id", r.need("talkId"));
            t.addProperty("chkStatus", r.i(1, "checkStatus") == 1 ? 9 : 7);
            t.addProperty("chkOpinion", r.s("opinion"));
            t.addProperty("chkWho", "");
            return null;
        }, "cir/checkTalk/chkDone");
        on(Shape.CIR, r -> {
            find("talks", "id", r.need("talkId")).addProperty("chkWho", "");
            return null;
        }, "cir/checkTalk/chkQuite");
        // with a circleId, its circle's reviews of a status; without one (我的评论), the reviews of the caller's own talks
        on(Shape.CIR, r -> reviews(r, v -> r.s("circleId").isEmpty() ? str(find("talks", "id", str(v, "talkId")), "userId").equals(str(r.me(), "userId"))
                : str(find("talks", "id", str(v, "talkId")), "circleId").equals(r.need("circleId"))
                && num(v, "status", 9) == r.i(1, "status")), "cir/talkReview/getCheckReview");
        on(Shape.CIR, r -> {
            find("reviews", "id", r.need("reviewId", "id")).addProperty("status", r.i(9, "status"));
            return null;
        }, "cir/talkReview/checkReview");
        on(Shape.CIR, r -> {
            find("circles", "id", r.need("circleId"));
            String user = user(r.need("id", "userId"));
            for (int s : new int[]{1, 7, 9}) mark("member" + s, r.s("circleId"), user, s == r.i(9, "status"));
            mark("join", r.s("circleId"), user, r.i(9, "status") == 9);
            return null;
        }, "cir/circleMember/setCircleMemberStatus");
        on(Shape.CIR, r -> {
            JsonObject t = new JsonObject();
            t.addProperty("id", String.valueOf(ids.incrementAndGet()));
            t.addProperty("type", r.i(1, "type"));
            t.addProperty("targetId", r.need("targetId"));
            t.addProperty("causeText", r.s("causeText"));
            t.addProperty("userId", r.uid());
            t.addProperty("createDate", System.currentTimeMillis());
            add("tipoffs", t);
            return null;
        }, "cir/tipoff/tipoff");
        on(Shape.FS, r -> count("tshare:" + id(find("talks", "id", r.need("targetId")))), "cir/user/share");
        on(Shape.FS, r -> {
            mark("entered", "circle", str(r.me(), "userId"), true);
            return null;
        }, "cir/user/inCircleLog");
        on(Shape.FS, r -> marked("entered", "circle", str(r.me(), "userId")) ? 0 : 1, "cir/user/isFirstCircle");
        on(Shape.CIR, r -> {
            JsonObject t = find("talks", "id", r.need("id", "talkId"));
            if (!str(t, "userId").equals(str(r.me(), "userId"))) throw new Fail("not your talk");
            for (String f : new String[]{"title", "categoryId", "reviewEnable"}) if (r.p.containsKey(f)) t.add(f, r.json.get(f));
            for (String f : new String[]{"talkDetail", "talkAudiovisual", "tags"}) if (r.json.has(f)) t.add(f, r.json.get(f));
            return List.of(talkOut(r, t));
        }, "cir/talk/modify");
        on(Shape.CIR, r -> where("dicts", d -> str(d, "code").equals(r.need("code")) && str(d, "value").equals(r.need("value", "val"))),
                "cir/dict/getLabelByVal");
        on(Shape.CIR, r -> {
            String nick = r.s("nickname");
            if (!nick.isEmpty() && users.values().stream().anyMatch(u -> nick.equals(str(u, "nickname")) && u != r.me())) {
                throw new Fail("nickname taken");
            }
            return null;
        }, "cir/user/modifyInfoCheck");

        // uploads: the bytes are kept and served back under files/
        on(Shape.UPLOAD, this::store, "cir/upload/image", "cir/upload/video");
        on(Shape.CS_LIST, this::store, "");
    }

    // --------------------------------------------------------------------------------- answering

    private void answer(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        if (failing.contains(r.key)) {
            ex.sendResponseHeaders(500, -1);
            return;
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (r.path.startsWith("files/") && files.containsKey(r.path)) {
            out = files.get(r.path);
            type = "application/octet-stream";
        } else if (r.path.startsWith("img/")) {
            out = placeholder(r.path);
            type = "image/png";
        } else {
            Function<Req, Object> fn = routes.get(r.key);
            Shape shape = shapes.getOrDefault(r.key, Shape.FS);
            JsonObject o = new JsonObject();
            try {
                if (fn == null) throw new Fail("unknown endpoint " + r.key);
                Object data;
                synchronized (this) {
                    data = fn.apply(r);
                }
                wrap(o, shape, true, "ok", shape == Shape.CIR ? cirPage(r, data) : tree(data));
            } catch (Fail f) {
                wrap(o, shape, false, f.getMessage(), shape == Shape.CS_LIST ? new JsonArray() : new JsonObject());
            }
            if (r.cookie != null) ex.getResponseHeaders().add("Set-Cookie", r.cookie + "; Path=/");
            out = o.toString().getBytes(UTF_8);
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
    }

    private static void wrap(JsonObject o, Shape shape, boolean ok, String msg, JsonElement data) {
        switch (shape) {
            case CS:
            case CS_LIST:
                o.addProperty("code", ok ? 1 : -1);
                o.addProperty("error_message", ok ? "" : msg);
                o.add("data", data);
                break;
            case UPLOAD:
                o.addProperty("state", ok);
                o.addProperty("message", msg);
                o.add("paths", ok ? data : new JsonArray());
                break;
            default:
                o.addProperty("result", ok ? 1 : -1);
                o.addProperty("msg", msg);
                o.add("data", data);
        }
    }

    /** CirDictResult: content (one page), totalCount, totalPages. */
    private JsonElement cirPage(Req r, Object data) {
        JsonObject o = new JsonObject();
        List<?> list = data instanceof List ? (List<?>) data : List.of();
        int total = data instanceof Page ? ((Page) data).total : list.size();
        int rows = Math.max(1, r.i(20, "rows", "pageSize", "ps"));
        o.add("content", tree(list));
        o.addProperty("totalCount", total);
        o.addProperty("totalPages", (total + rows - 1) / rows);
        return o;
    }

    /** One page of a list, remembering the size of the whole. */
    static final class Page extends ArrayList<JsonObject> {
        final int total;

        Page(List<JsonObject> page, int total) {
            super(page);
            this.total = total;
        }
    }

    private static Page page(Req r, List<JsonObject> all) {
        int p = r.i(1, "p", "page", "pageNo", "pageNum");
        int ps = r.i(20, "ps", "rows", "pageSize");
        if (p < 1 || ps < 1) return new Page(all, all.size());
        int from = Math.min(all.size(), (p - 1) * ps);
        return new Page(all.subList(from, Math.min(all.size(), from + ps)), all.size());
    }

    /** Entries of a mixed news list (ChangShaNewsItemResultAdapter): object_type 1000, the item under data. */
    private static List<JsonObject> listed(List<JsonObject> items) {
        return items.stream().map(n -> {
            JsonObject o = new JsonObject();
            o.addProperty("object_type", 1000);
            o.add("data", n);
            return o;
        }).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------------------- data helpers

    private List<JsonObject> all(String coll) {
        List<JsonObject> out = new ArrayList<>();
        if (db.has(coll)) db.getAsJsonArray(coll).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private List<JsonObject> where(String coll, Predicate<JsonObject> test) {
        return all(coll).stream().filter(test).collect(Collectors.toList());
    }

    private JsonObject find(String coll, String field, String value) {
        return all(coll).stream().filter(o -> str(o, field).equals(value)).findFirst()
                .orElseThrow(() -> new Fail("no " + coll + " with " + field + " " + value));
    }

    private void add(String coll, JsonObject o) {
        if (!db.has(coll)) db.add(coll, new JsonArray());
        db.getAsJsonArray(coll).add(o);
    }

    /** A news item, live, comment or live message by its id (the table_id of the app's posts). */
    private JsonObject item(String id) {
        for (String[] c : new String[][]{{"news", "DocumentNewsId"}, {"lives", "LiveId"}, {"comments", "CommentId"}, {"liveMessages", "LiveTextId"}}) {
            for (JsonObject o : all(c[0])) if (str(o, c[1]).equals(id)) return o;
        }
        throw new Fail("no item " + id);
    }

    private static List<JsonObject> newest(List<JsonObject> list) {
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateDate")).reversed());
        return list;
    }

    private static String id(JsonObject o) {
        for (String f : new String[]{"DocumentNewsId", "LiveId", "CommentId", "LiveTextId", "SourceHostId", "id", "userId"}) {
            if (o.has(f)) return str(o, f);
        }
        return "";
    }

    private String user(String userId) {
        if (!users.containsKey(userId)) throw new Fail("no user " + userId);
        return userId;
    }

    static String str(JsonObject o, String f) {
        return o == null || !o.has(f) || o.get(f).isJsonNull() ? "" : o.get(f).isJsonPrimitive() ? o.get(f).getAsString() : o.get(f).toString();
    }

    private static boolean contains(JsonObject o, String f, String part) {
        return part.isEmpty() || str(o, f).contains(part);
    }

    private JsonElement tree(Object o) {
        return o == null ? new JsonObject() : o instanceof JsonElement ? (JsonElement) o : gson.toJsonTree(o);
    }

    /** Turns a mark on or off; answers the item id. */
    private String mark(String kind, String id, String user, boolean on) {
        Set<String> who = marks.computeIfAbsent(kind + ":" + id, x -> ConcurrentHashMap.newKeySet());
        if (on) who.add(user);
        else who.remove(user);
        return id;
    }

    private boolean marked(String kind, String id, String user) {
        return marks.getOrDefault(kind + ":" + id, Set.of()).contains(user);
    }

    private int marks(String kind, String id) {
        return marks.getOrDefault(kind + ":" + id, Set.of()).size();
    }

    private int count(String key) {
        return counts.computeIfAbsent(key, x -> new AtomicInteger()).incrementAndGet();
    }

    private int counted(String key) {
        return counts.getOrDefault(key, new AtomicInteger()).get();
    }

    private static int num(JsonObject o, String f) {
        return num(o, f, 0);
    }

    private static int num(JsonObject o, String f, int d) {
        return o.has(f) ? o.get(f).getAsInt() : d;
    }

    // --------------------------------------------------------------- answers computed per item

    private List<JsonObject> news(Req r, Predicate<JsonObject> test) {
        return where("news", test).stream().map(n -> newsOut(r, n)).collect(Collectors.toList());
    }

    private JsonObject newsOut(Req r, JsonObject n) {
        JsonObject o = n.deepCopy();
        String id = id(n);
        o.addProperty("CommentCount", where("comments", c -> str(c, "TableId").equals(id)).size());
        o.addProperty("AgreeCount", num(n, "AgreeCount") + marks("agree", id));
        o.addProperty("HasAgree", marked("agree", id, r.uid()) ? 1 : 0);
        o.addProperty("FavoriteCount", num(n, "FavoriteCount") + marks("fav", id));
        o.addProperty("HasFavorite", marked("fav", id, r.uid()) ? 1 : 0);
        o.addProperty("SharedCount", num(n, "SharedCount") + counted("share:" + id));
        o.addProperty("Hit", num(n, "Hit") + counted("hit:" + id));
        o.addProperty("HasSubscribed", marked("follow", str(n, "SourceHostId"), r.uid()) ? 1 : 0);
        return o;
    }

    /** A news list row (ChangShaNewsItemResultAdapter: object_type 1000 holds one news item in data). */
    private JsonObject listItem(Req r, JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("object_type", 1000);
        o.add("data", n.has("LiveId") ? n : newsOut(r, n));
        return o;
    }

    private JsonObject liveOut(Req r, JsonObject l) {
        JsonObject o = l.deepCopy();
        String id = id(l);
        o.addProperty("AgreeCount", num(l, "AgreeCount") + marks("agree", id));
        o.addProperty("HasAgree", marked("agree", id, r.uid()) ? 1 : 0);
        o.addProperty("HasFavorite", marked("fav", id, r.uid()) ? 1 : 0);
        o.addProperty("AllHitCount", num(l, "AllHitCount") + counted("livehit:" + id));
        o.addProperty("ViewCount", num(l, "ViewCount") + counted("hit:" + id));
        return o;
    }

    private List<JsonObject> items(Req r, String kind) {
        String me = str(r.me(), "userId");
        List<JsonObject> out = new ArrayList<>(news(r, n -> marked(kind, id(n), me)));
        where("lives", l -> marked(kind, id(l), me)).forEach(l -> out.add(liveOut(r, l)));
        return out;
    }

    private List<JsonObject> replies(Req r, String commentId) {
        return where("comments", c -> str(c, "CommentParentId").equals(commentId)).stream().map(c -> commentOut(r, c)).collect(Collectors.toList());
    }

    private JsonObject commentOut(Req r, JsonObject c) {
        JsonObject o = c.deepCopy();
        String id = id(c);
        o.addProperty("AgreeCount", num(c, "AgreeCount") + marks("agree", id));
        o.addProperty("HasAgree", marked("agree", id, r.uid()) ? 1 : 0);
        JsonObject u = users.get(str(c, "UserId"));
        if (u != null) o.add("UserInfo", userOut(r, u));
        if (!str(c, "CommentParentId").isEmpty()) {
            JsonObject parent = users.get(str(find("comments", "CommentId", str(c, "CommentParentId")), "UserId"));
            if (parent != null) o.add("ParentUserInfo", userOut(r, parent));
        } else {
            List<JsonObject> replies = replies(r, id);
            o.addProperty("SubCommentsCount", replies.size());
            o.add("SubComments", tree(replies));
        }
        return o;
    }

    private JsonObject operator(Req r, String id) {
        JsonObject o = new JsonObject();
        JsonObject n = item(id);
        o.addProperty("agree_count", num(n, "AgreeCount") + marks("agree", id));
        o.addProperty("user_agree", marked("agree", id, r.uid()) ? "1" : "0");
        o.addProperty("shared_count", num(n, "SharedCount") + counted("share:" + id));
        return o;
    }

    private JsonObject mediaOut(Req r, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.addProperty("SubscribeNum", num(m, "SubscribeNum") + marks("follow", id(m)));
        o.addProperty("HasSubscribed", marked("follow", id(m), r.uid()) ? 1 : 0);
        o.add("DocumentNewsList", tree(news(r, n -> str(n, "SourceHostId").equals(id(m)))));
        return o;
    }

    /** Channels of one tab: type 1 news, 2 video, 3 English, 4 live (the callers' type values). */
    private static boolean ofType(Req r, JsonObject channel) {
        return r.s("type").isEmpty() || str(channel, "Type").equals(r.s("type"));
    }

    private boolean subscribed(Req r, JsonObject channel) {
        Set<String> mine = marks.get("columns:" + r.uid() + ":" + str(channel, "Type"));
        return mine == null ? num(channel, "HasSubscribe") == 1 : mine.contains(str(channel, "ClientColumnId"));
    }

    /** The user's channels of the asked type, marked subscribed: in the order the sheet saved, else in file order. */
    private List<JsonObject> subscribedColumns(Req r) {
        List<JsonObject> out = where("channels", c -> ofType(r, c) && subscribed(r, c));
        Set<String> saved = marks.get("columns:" + r.uid() + ":" + r.s("type"));
        if (saved != null) {
            List<String> order = new ArrayList<>(saved);
            out.sort(Comparator.comparingInt(c -> order.indexOf(str(c, "ClientColumnId"))));
        }
        return out.stream().map(c -> {
            JsonObject o = c.deepCopy();
            o.addProperty("HasSubscribe", 1);
            return o;
        }).collect(Collectors.toList());
    }

    private JsonObject chat(Req r, String text, int gift) {
        JsonObject live = find("lives", "ChatRoomId", r.need("ChatRoomId", "chat_room_id"));
        JsonObject c = new JsonObject();
        c.addProperty("ChatRoomId", str(live, "ChatRoomId"));
        c.addProperty("ChatContent", text);
        c.addProperty("ChatRoomGiftSettingId", gift);
        c.addProperty("CreateDate", now());
        String nick = r.user != null ? str(r.user, "nickname") : r.s("CreatorNickname").isEmpty() ? "Guest" : r.s("CreatorNickname");
        c.addProperty("CreatorNickname", nick);
        c.addProperty("CreateUserNickname", nick);
        c.addProperty("CreateUserHeaderImg", r.user == null ? "" : str(r.user, "headerImg"));
        add("chats", c);
        return c;
    }

    /** UserInfo / WebUserDto: the data file's user without its password, with counts. */
    private JsonObject userOut(Req r, JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        String id = str(u, "userId");
        o.addProperty("id", id);
        o.addProperty("fansCount", marks("fan", id));
        o.addProperty("attentionCount", (int) users.keySet().stream().filter(x -> marked("fan", x, id)).count());
        o.addProperty("talkCount", where("talks", t -> str(t, "userId").equals(id)).size());
        o.addProperty("talkLikeCount", where("talks", t -> str(t, "userId").equals(id)).stream().mapToInt(t -> marks("tlike", id(t))).sum());
        o.addProperty("mineAttention", marked("fan", id, r.uid()) ? 1 : 0);
        o.addProperty("mineFans", marked("fan", r.uid(), id) ? 1 : 0);
        return o;
    }

    /** NewsItemBean (the older zzb/fsnews family): a news item or live of the data file under those names. */
    private JsonObject freq(Req r, JsonObject n) {
        boolean live = n.has("LiveId");
        JsonObject c = live ? liveOut(r, n) : newsOut(r, n);
        String id = id(n);
        JsonObject media = where("media", m -> id(m).equals(str(n, "SourceHostId"))).stream().findFirst().orElse(new JsonObject());
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("frequencyId", id);
        f.addProperty("type", live ? 6 : !str(n, "VideoUrl").isEmpty() ? 3 : num(n, "ShowMutiPicInClientList") == 1 ? 2 : 1);
        f.addProperty("frequencyCategoryId", str(n, "ChannelId"));
        f.addProperty("frequencyCategoryName", where("channels", x -> str(x, "DocumentNewsChannelId").equals(str(n, "ChannelId")))
                .stream().map(x -> str(x, "ClientColumnName")).findFirst().orElse(""));
        f.addProperty("name", str(n, live ? "LiveTitle" : "DocumentNewsTitle"));
        f.addProperty("shortTitle", str(n, "DocumentNewsShortTitle"));
        f.addProperty("abstracttxt", str(n, live ? "LiveIntro" : "DocumentNewsIntro"));
        f.addProperty("content", str(n, live ? "LiveIntro" : "DocumentNewsContent"));
        f.addProperty("coverImage", str(n, "TitlePic1UploadFilePath"));
        f.addProperty("shareImg", str(n, "TitlePic1UploadFilePath"));
        f.addProperty("videoUrl", str(n, "VideoUrl"));
        f.addProperty("url", str(n, live ? "ShareUrl" : "DocumentNewsUrl"));
        f.addProperty("shareLink", str(n, live ? "ShareUrl" : "DocumentNewsUrl"));
        f.addProperty("createTime", str(n, "ShowFullDate"));
        f.addProperty("comeFrom", str(n, "SourceName"));
        f.addProperty("newUserId", str(n, "SourceHostId"));
        f.addProperty("newUserName", str(media, "SourceHostName"));
        f.addProperty("newUserAvatar", str(media, "LogoUploadFilePath"));
        f.addProperty("follow", num(c, "HasSubscribed") == 1);
        f.addProperty("pageView", num(c, live ? "ViewCount" : "Hit"));
        f.addProperty("commentCount", where("comments", x -> str(x, "TableId").equals(id)).size());
        f.add("commentaryList", tree(newest(where("comments", x -> str(x, "TableId").equals(id) && str(x, "CommentParentId").isEmpty()))
                .stream().map(x -> commentary(r, x)).collect(Collectors.toList())));
        f.addProperty("shareCount", num(c, "SharedCount") + (live ? counted("share:" + id) : 0));
        f.addProperty("starCount", num(c, "AgreeCount") + marks("star", id));
        f.addProperty("star", num(c, "HasAgree") == 1 || marked("star", id, r.uid()));
        f.addProperty("collectionCount", num(c, "FavoriteCount") + (live ? marks("fav", id) : 0));
        f.addProperty("collection", num(c, "HasFavorite") == 1);
        if (live) {
            f.addProperty("liveId", id);
            f.addProperty("zhiboId", id);
            f.addProperty("live", num(n, "LiveState") == 1 ? 1 : 0);
            f.addProperty("zhiboPullUrl", str(n, "LiveUrl"));
            f.addProperty("chat", str(n, "ChatRoomId").isEmpty() ? 0 : 1);
            f.addProperty("canComment", num(n, "CanCommentLiveContent"));
            JsonObject configure = new JsonObject();
            configure.addProperty("quickToSpeakStrings", str(n, "QuickToSpeak"));
            f.addProperty("configure", configure.toString());
        }
        JsonArray pics = new JsonArray();
        if (n.has("DocumentNewsPicList")) n.getAsJsonArray("DocumentNewsPicList").forEach(p -> {
            JsonObject i = new JsonObject();
            i.addProperty("src", str(p.getAsJsonObject(), "UploadFilePath"));
            pics.add(i);
        });
        f.add("frequencyImagesList", pics);
        return f;
    }

    /** A video topic of the data file, its channels' entries with the topic id and their media account's name and logo. */
    private JsonObject videoTopic(String specialId) {
        JsonObject topic = find("videoTopics", "specialId", specialId).deepCopy();
        for (JsonObject entry : cells(topic)) {
            JsonObject media = find("media", "SourceHostId", str(entry, "SourceHostId"));
            entry.addProperty("specialId", specialId);
            entry.addProperty("channelMediaName", str(media, "SourceHostName"));
            entry.addProperty("channelMediaImg", str(media, "LogoUploadFilePath"));
        }
        return topic;
    }

    /** The entries of a video topic: tabs (channels) hold blocks, blocks hold the entries that open a channel page. */
    private static List<JsonObject> cells(JsonObject topic) {
        List<JsonObject> out = new ArrayList<>();
        topic.getAsJsonArray("channels").forEach(c -> c.getAsJsonObject().getAsJsonArray("child").forEach(b ->
                b.getAsJsonObject().getAsJsonArray("child").forEach(x -> out.add(x.getAsJsonObject()))));
        return out;
    }

    private List<JsonObject> freqs(Req r, Predicate<JsonObject> test) {
        return where("news", test).stream().map(n -> freq(r, n)).collect(Collectors.toList());
    }

    /** HomeChannelInfo / HomeInfo: frequencyPage {totalPages, frequencyDTOList} of one page. */
    private JsonObject frequencyPage(Req r, List<JsonObject> all) {
        Page p = page(r, all);
        JsonObject fp = new JsonObject();
        fp.addProperty("totalPages", pages(r, p.total));
        fp.add("frequencyDTOList", tree(p));
        JsonObject o = new JsonObject();
        o.add("frequencyPage", fp);
        return o;
    }

    private static int pages(Req r, int total) {
        int rows = Math.max(1, r.i(20, "ps", "rows", "pageSize"));
        return (total + rows - 1) / rows;
    }

    /** CommentaryDTOListBean: a comment of the data file under the zzb names, with its thread. */
    private JsonObject commentary(Req r, JsonObject c) {
        JsonObject o = new JsonObject();
        String id = id(c);
        JsonObject u = users.get(str(c, "UserId"));
        o.addProperty("id", id);
        o.addProperty("itemId", str(c, "TableId"));
        o.addProperty("documentNewsTitle", str(c, "Subject"));
        o.addProperty("fatherCommentaryId", str(c, "CommentRank1ParentId"));
        o.addProperty("repliedCommentaryId", str(c, "CommentParentId"));
        if (!str(c, "CommentParentId").isEmpty()) {
            JsonObject replied = find("comments", "CommentId", str(c, "CommentParentId"));
            o.addProperty("repliedName", users.containsKey(str(replied, "UserId")) ? str(users.get(str(replied, "UserId")), "nickname") : str(replied, "GuestName"));
        }
        o.addProperty("authorName", u == null ? str(c, "GuestName") : str(u, "nickname"));
        o.addProperty("avatar", str(u, "headerImg"));
        o.addProperty("userHeaderImg", str(u, "headerImg"));
        o.addProperty("textContent", str(c, "Content"));
        o.addProperty("giftId", str(c, "GiftId"));
        o.addProperty("createTime", str(c, "CreateDate"));
        o.addProperty("city", str(c, "Province"));
        o.addProperty("likeCount", num(c, "AgreeCount") + marks("agree", id));
        o.addProperty("like", marked("agree", id, r.uid()));
        if (str(c, "CommentRank1ParentId").isEmpty()) {
            List<JsonObject> subs = where("comments", x -> str(x, "CommentRank1ParentId").equals(id)).stream()
                    .map(x -> commentary(r, x)).collect(Collectors.toList());
            o.addProperty("subCommentaryCount", subs.size());
            o.add("subCommentarys", tree(subs));
        }
        return o;
    }

    /** AudioVisualCommentaryBeanList: result, totalCount, totalPages. */
    private JsonObject commentaryPage(Req r, Page p) {
        JsonObject o = new JsonObject();
        o.add("result", gson.toJsonTree(p));
        o.addProperty("totalCount", p.total);
        o.addProperty("totalPages", Math.max(1, pages(r, p.total)));
        return o;
    }

    /** ChangShaSwiperItemNewsItemWrap: a news item or live wrapped with its table type. */
    private JsonObject visit(JsonObject n, String date) {
        JsonObject o = new JsonObject();
        o.addProperty("TableType", n.has("LiveId") ? 10 : 1);
        o.addProperty("Title", str(n, n.has("LiveId") ? "LiveTitle" : "DocumentNewsTitle"));
        o.addProperty("TitlePicUploadFilePath", str(n, "TitlePic1UploadFilePath"));
        o.addProperty("LastVisitDate", date);
        o.add("RawData", n);
        return o;
    }

    /** The answer with the message OnlyInfo's callers show (NormalResponseInfo). */
    private static JsonObject said(JsonObject o, String message) {
        o.addProperty("message", message);
        return o;
    }

    /** HistoryOperateListBean: one operation on a news item or live (title) or on a media account (its name and logo). */
    private static JsonObject operation(JsonObject n, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("relationId", id(n));
        o.addProperty("type", type);
        o.addProperty("newsDetailType", n.has("LiveId") ? "6" : "1");
        o.addProperty("title", str(n, n.has("LiveId") ? "LiveTitle" : "DocumentNewsTitle"));
        o.addProperty("newUserName", str(n, "SourceHostName"));
        o.addProperty("newUserAvatar", str(n, "LogoUploadFilePath"));
        o.addProperty("createTime", now());
        return o;
    }

    /** Review state of a talk: 1 waiting, 9 passed, 7 refused (talks of the data file have passed). */
    private static int chk(JsonObject t) {
        return num(t, "chkStatus", 9);
    }

    /** A join request: a circle that reviews its members (openFlag 1) keeps it for the host's review, others join at once. */
    private String join(Req r, String circleId) {
        JsonObject c = find("circles", "id", circleId);
        return mark(num(c, "openFlag") == 1 ? "member1" : "join", id(c), str(r.me(), "userId"), true);
    }

    private boolean circleHost(Req r, String circleId) {
        return str(find("circles", "id", circleId), "circleHostId").equals(str(r.me(), "userId"));
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = r.type.indexOf("boundary=");
        if (b < 0) throw new Fail("not a multipart form");
        String text = new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + r.type.substring(b + 9).replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !m.find() || m.start() > head) continue;
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            parts.put(m.group(1), value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private Page people(Req r, Predicate<JsonObject> test) {
        return page(r, users.values().stream().filter(test).map(u -> userOut(r, u)).collect(Collectors.toList()));
    }

    private Page circles(Req r, Predicate<JsonObject> test) {
        return page(r, where("circles", test).stream().map(c -> {
            JsonObject o = c.deepCopy();
            o.addProperty("mineJoined", marked("join", id(c), r.uid()));
            // CircleAuthHelper: "200" the host, "100" a member, "000" not joined
            o.addProperty("identity", str(c, "circleHostId").equals(r.uid()) ? "200" : marked("join", id(c), r.uid()) ? "100" : "000");
            o.addProperty("memberCount", marks("join", id(c)));
            o.addProperty("talkCount", where("talks", t -> str(t, "circleId").equals(id(c))).size());
            return o;
        }).collect(Collectors.toList()));
    }

    private static List<String> tags(JsonObject t) {
        List<String> out = new ArrayList<>();
        if (t.has("tags")) t.getAsJsonArray("tags").forEach(g -> out.add(str(g.getAsJsonObject(), "id")));
        return out;
    }

    private Page talks(Req r, Predicate<JsonObject> test) {
        List<JsonObject> list = where("talks", test).stream().map(t -> talkOut(r, t)).collect(Collectors.toList());
        list.sort(Comparator.comparingLong((JsonObject t) -> t.get("createDate").getAsLong()).reversed());
        return page(r, list);
    }

    private JsonObject talkOut(Req r, JsonObject t) {
        JsonObject o = t.deepCopy();
        String id = id(t);
        JsonObject u = users.get(str(t, "userId"));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("headerImg", str(u, "headerImg"));
        // the lists show the talk's text as its introduction
        o.addProperty("introduction", str(t.getAsJsonObject("talkDetail"), "content"));
        o.addProperty("likeCount", marks("tlike", id));
        o.addProperty("mineLike", marked("tlike", id, r.uid()));
        o.addProperty("collectCount", marks("tfav", id));
        o.addProperty("minecollect", marked("tfav", id, r.uid()));
        o.addProperty("mineAttention", marked("fan", str(t, "userId"), r.uid()));
        o.addProperty("reviewCount", where("reviews", v -> str(v, "talkId").equals(id)).size());
        o.addProperty("pageview", num(t, "pageview") + counted("view:" + id));
        o.addProperty("shareCount", counted("tshare:" + id));
        o.addProperty("chkStatus", chk(t));
        o.add("likePeoples", tree(users.values().stream().filter(x -> marked("tlike", id, str(x, "userId")))
                .map(x -> userOut(r, x)).collect(Collectors.toList())));
        if (t.has("tags")) {
            JsonArray tags = new JsonArray();
            tags(t).forEach(g -> where("topics", x -> id(x).equals(g)).forEach(tags::add));
            o.add("tags", tags);
        }
        return o;
    }

    private Page reviews(Req r, Predicate<JsonObject> test) {
        return page(r, where("reviews", test).stream().map(v -> reviewOut(r, v)).collect(Collectors.toList()));
    }

    private JsonObject reviewOut(Req r, JsonObject v) {
        JsonObject o = v.deepCopy();
        String id = id(v);
        JsonObject u = users.get(str(v, "userId"));
        o.addProperty("userNickname", str(u, "nickname"));
        o.addProperty("userHeaderImg", str(u, "headerImg"));
        o.addProperty("ipregion", str(u, "ipregion"));
        o.addProperty("likeCount", marks("rlike", id));
        o.addProperty("mineLike", marked("rlike", id, r.uid()));
        o.addProperty("subCommentaryCount", where("reviews", x -> str(x, "quote").equals(id)).size());
        if (!str(v, "quote").isEmpty()) {
            JsonObject q = find("reviews", "id", str(v, "quote"));
            o.addProperty("quoteContent", str(q, "content"));
            o.addProperty("quoteUserNickname", str(users.get(str(q, "userId")), "nickname"));
        }
        return o;
    }

    private Page topics(Req r, Predicate<JsonObject> test) {
        return page(r, where("topics", test).stream().map(t -> {
            JsonObject o = t.deepCopy();
            o.addProperty("attentionFlag", marked("tag", id(t), r.uid()) ? 1 : 0);
            o.addProperty("attentionCount", marks("tag", id(t)));
            List<JsonObject> talks = where("talks", x -> tags(x).contains(id(t)));
            o.addProperty("talkCount", talks.size());
            o.addProperty("useCount", talks.size());
            // the topic's talks that passed review, the first one shown as its preview
            o.add("talkList", tree(talks.stream().filter(x -> chk(x) == 9).map(x -> talkOut(r, x)).collect(Collectors.toList())));
            return o;
        }).collect(Collectors.toList()));
    }

    /** PointTaskResult: every task with how often the user did it today, and the user's points. */
    private JsonObject points(Req r) {
        JsonObject me = r.me();
        JsonArray tasks = new JsonArray();
        int today = 0;
        for (JsonObject t : all("pointTasks")) {
            JsonObject o = t.deepCopy();
            // PointTask: points earned today of a cap written "frequency:cap"; a task without a limit (0) has no rule
            int done = counted("task:" + str(t, "identifier") + ":" + str(me, "userId"));
            o.addProperty("current", (num(t, "limit") > 0 ? Math.min(num(t, "limit"), done) : done) * num(t, "integral"));
            o.remove("rule");
            if (num(t, "limit") > 0) o.addProperty("rule", "everyday:" + num(t, "limit") * num(t, "integral"));
            today += o.get("current").getAsInt();
            tasks.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("operates", tasks);
        o.addProperty("integral", num(me, "integral"));
        o.addProperty("todayIntegral", today);
        return o;
    }

    /** Texts a new code to the mobile, kept for the check that follows; answers the message sent (CodeInfo). */
    private JsonObject sendCode(String mobile) {
        String code = String.valueOf(100000 + ids.incrementAndGet());
        codes.put(mobile, code);
        JsonObject o = new JsonObject();
        o.addProperty("title", "Verification code");
        o.addProperty("content", "Your verification code is " + code + ".");
        return o;
    }

    /** Keeps each file part of a multipart upload (another body is one file); answers their addresses in order. */
    private List<String> store(Req r) {
        List<byte[]> parts = r.type.contains("multipart/form-data") ? r.files : List.of(r.body);
        if (parts.isEmpty() || r.body.length == 0) throw new Fail("missing file");
        List<String> paths = new ArrayList<>();
        for (byte[] part : parts) {
            String path = "files/" + ids.incrementAndGet();
            files.put(path, part);
            paths.add(baseUrl() + path);
        }
        return paths;
    }

    /** A small solid image for the data file's picture addresses ({base}img/name.png). */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 18; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    private static String readAll(Reader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[8192];
        for (int n; (n = in.read(buf)) > 0; ) sb.append(buf, 0, n);
        return sb.toString();
    }
}
