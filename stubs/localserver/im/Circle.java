/*
 * The friend-circle part of the IM chat gate stand-in (ImServer): the DomWeiboReadService and
 * DomWeiboWriteService calls. Posts, forwards, comments and replies, likes, follows, albums, the
 * message wall, read marks, notifications and reports are kept in memory, and every timeline,
 * list and count is built from them. It starts with a few posts of the API data file's roles, some
 * with a topic, as a server holds before a new user comes. Lists page by a cursor: the client's
 * page value is the number of items it already has, and "pos" answers where the next page starts.
 */
package localserver.im;

import static localserver.im.ImServer.map;
import static localserver.im.ImServer.now;
import static localserver.im.ImServer.num;
import static localserver.im.ImServer.str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

class Circle {
    private static final int PAGE = 10;

    private final ImServer im;
    private final Map<String, Map> posts = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    private final Map<String, List<Map>> comments = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> commentLikes = new ConcurrentHashMap<>();
    /** follower guid to (followed guid to time). */
    private final Map<String, Map<String, Long>> follows = new ConcurrentHashMap<>();
    private final Map<String, List<Map>> albums = new ConcurrentHashMap<>();
    private final Map<String, int[]> permissions = new ConcurrentHashMap<>();
    private final Map<String, List<Map>> walls = new ConcurrentHashMap<>();
    private final Map<String, List<Map>> notices = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Integer>> readMarks = new ConcurrentHashMap<>();
    final List<Map> reports = new CopyOnWriteArrayList<>();

    Circle(ImServer im) {
        this.im = im;
        Map ember = map("account_id", "", "name", "Ember", "gender", 2, "frame", 1, "rank_level", 9, "server", "app",
                "guid", "5e8f0a1b2c3d4e5f60718202", "role_level", 24, "icon", "2");
        Map drift = map("account_id", "", "name", "Drift", "gender", 1, "frame", 0, "rank_level", 4, "server", "app",
                "guid", "5e8f0a1b2c3d4e5f60718203", "role_level", 12, "icon", "3");
        store(ember, map("content", "Red buff first, then the river at two minutes.", "topic", "Jungle routes"), 1700100000);
        store(drift, map("content", "Anyone tried the top side camp first?", "topic", "Jungle routes"), 1700200000);
        store(drift, map("content", "Who is your main this season?", "topic", "Season 3 heroes"), 1700300000);
    }

    Map<String, Long> follows(String guid) {
        return Collections.unmodifiableMap(follows.getOrDefault(guid, Collections.emptyMap()));
    }

    Map<String, Long> fans(String guid) {
        Map<String, Long> fans = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Long>> entry : follows.entrySet()) {
            Long time = entry.getValue().get(guid);
            if (time != null) {
                fans.put(entry.getKey(), time);
            }
        }
        return fans;
    }

    int[] permissions(String guid) {
        return permissions.getOrDefault(guid, new int[2]).clone();
    }

    private static String owner(Map post) {
        return str((Map) post.get("Sender"), "guid");
    }

    private static int score(Map post) {
        return num(post, "dianzan_num", 0) * 2 + num(post, "comment_num", 0) + num(post, "zhuanfa_num", 0);
    }

    private List<Map> postsWhere(Predicate<Map> filter, Comparator<Map> order) {
        List<Map> result = new ArrayList<>();
        for (Map post : posts.values()) {
            if (filter.test(post)) {
                result.add(post);
            }
        }
        result.sort(order);
        return result;
    }

    private static final Comparator<Map> NEWEST = (a, b) -> Integer.compare(num(b, "weibo_time", 0), num(a, "weibo_time", 0));

    private static <T> List<T> page(List<T> list, int from, int size) {
        from = Math.max(from, 0);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** A new post of sender from the fields the client sent. */
    private Map newPost(ImServer.Peer peer, Map info) throws Exception {
        Map sender = new LinkedHashMap(im.subMap(info, "Sender"));
        sender.put("guid", peer.guid);
        return store(sender, info, now());
    }

    /** Keeps a post of sender, posted at time (seconds), with the content, type, topic and attachments of info. */
    private Map store(Map sender, Map info, int time) {
        Map post = map("guid", im.newGuid(), "Sender", sender, "content", str(info, "content"),
                "weibo_type", num(info, "weibo_type", 1), "weibo_time", time, "topic", str(info, "topic"),
                "zhuanfa_from", info.get("zhuanfa_from") instanceof List ? info.get("zhuanfa_from") : new ArrayList(),
                "zhuanfa_num", 0, "comment_num", 0, "dianzan_num", 0, "random_num", 0, "heat_num", 0,
                "is_check_time", 0, "is_guanfang", false, "is_fresh", false);
        for (String key : new String[]{"pic", "equip", "talent", "video", "win_info"}) {
            if (info.get(key) != null) {
                post.put(key, info.get(key));
            }
        }
        posts.put(str(post, "guid"), post);
        return post;
    }

    private Map findComment(String commentGuid) {
        for (List<Map> list : comments.values()) {
            for (Map comment : list) {
                if (commentGuid.equals(str(comment, "guid"))) {
                    return comment;
                }
            }
        }
        return null;
    }

    /** Adds a notice for the role (tag dianzan, pinlun or reply) and pushes the new counts if it is online. */
    private void notice(String to, String tag, ImServer.Peer from, Map post, Map player, String content, String commentGuid) {
        if (to.isEmpty() || to.equals(from.guid)) {
            return;
        }
        Map weibo = map("weibo_guid", str(post, "guid"), "time", num(post, "weibo_time", 0), "list", post.get("pic"),
                "video", post.get("video"), "weibo_type", num(post, "weibo_type", 1));
        notices.computeIfAbsent(to, t -> new CopyOnWriteArrayList<>()).add(map("tag", tag, "guid", im.newGuid(),
                "weibo_info", weibo, "player_info", player, "time", now(), "content", content, "comment_guid", commentGuid));
        ImServer.Peer peer = im.online.get(to);
        if (peer != null) {
            peer.send("GetReadPointInfoReply", noticeCounts(to));
        }
    }

    private Map noticeCounts(String guid) {
        Map data = new LinkedHashMap();
        for (String attr : new String[]{"dianzan", "pinlun"}) {
            List list = new ArrayList();
            for (Map notice : notices.getOrDefault(guid, Collections.emptyList())) {
                if (attr.equals(str(notice, "tag")) || attr.equals("pinlun") && "reply".equals(str(notice, "tag"))) {
                    list.add(notice);
                }
            }
            data.put(attr, map("read_num", readMarks.getOrDefault(guid, Collections.emptyMap()).getOrDefault(attr, 0),
                    "total_num", list.size(), "data", list));
        }
        return map("data", data);
    }

    private Map newComment(ImServer.Peer peer, Map post, String text, Map player, int type) {
        String name = str(player, "name");
        Map comment = map("guid", im.newGuid(), "comment_type", type, "comment_text", text, "comment_player_guid", peer.guid,
                "comment_time", now() * 1000L /* ms, as the app reads it */, "comment_player_name", name, "comment_name", name, "dianzan_num", 0,
                "comment_player_gender", num(player, "gender", 1), "comment_weibo_guid", str(post, "guid"));
        comments.computeIfAbsent(str(post, "guid"), g -> new CopyOnWriteArrayList<>()).add(comment);
        post.put("comment_num", comments.get(str(post, "guid")).size());
        return comment;
    }

    void register() {
        // {weibo_info: {Sender, content, weibo_type, pic|equip|talent, topic}, extra_data}
        im.on("SendWeiboInfo", (peer, data) -> {
            Map info = im.subMap(data, "weibo_info");
            boolean valid = !str(info, "content").isEmpty() || info.get("pic") instanceof List && !((List) info.get("pic")).isEmpty()
                    || info.get("equip") != null || info.get("talent") != null;
            peer.send("SendWeiboInfoReply", valid ? map("ret", 0, "weibo_info", newPost(peer, info)) : map("ret", 1));
        });
        // {weibo_info: the forward, zhuanfa_from[0] naming the forwarded post, fans_num}
        im.on("NewZhuanfaWeiboInfo", (peer, data) -> {
            Map info = im.subMap(data, "weibo_info");
            List from = info.get("zhuanfa_from") instanceof List ? (List) info.get("zhuanfa_from") : Collections.emptyList();
            Map original = from.isEmpty() ? null : posts.get(str(im.unpackMap(from.get(0)), "weibo_guid"));
            Map post = null;
            if (original != null) {
                post = newPost(peer, info);
                post.put("weibo_type", original.get("weibo_type"));
                for (String key : new String[]{"pic", "equip", "talent", "video"}) {
                    if (original.get(key) != null) {
                        post.put(key, original.get(key));
                    }
                }
                original.put("zhuanfa_num", num(original, "zhuanfa_num", 0) + 1);
            }
            peer.send("ZhuanfaWeiboInfoReply", map("weibo_info", post == null ? new LinkedHashMap() : post));
        });
        im.on("DelWeiboInfo", (peer, data) -> {
            String guid = str(im.subMap(data, "del_weibo_info"), "guid");
            Map post = posts.get(guid);
            boolean valid = post != null && peer.guid.equals(owner(post));
            if (valid) {
                posts.remove(guid);
                likes.remove(guid);
                comments.remove(guid);
            }
            peer.send("DelWeiboInfoReply", map("weibo_guid", valid ? guid : ""));
        });
        // {data: {player_guid, page_size}}: the role's own posts
        im.on("GetOwnerWeiboScroll", (peer, data) -> {
            Map query = im.subMap(data, "data");
            String who = str(query, "player_guid").isEmpty() ? peer.guid : str(query, "player_guid");
            timeline(peer, "GetOwnerWeiboScrollReply", postsWhere(p -> who.equals(owner(p)), NEWEST), num(query, "page_size", 0));
        });
        // the posts of the role, its friends and the roles it follows
        im.on("GetTimelieWeiboScroll", (peer, data) -> {
            Set<String> circle = new LinkedHashSet<>(im.friendsOf(peer.guid));
            circle.addAll(follows(peer.guid).keySet());
            circle.add(peer.guid);
            timeline(peer, "GetTimelineWeiboScrollReply", postsWhere(p -> circle.contains(owner(p)), NEWEST),
                    num(im.subMap(data, "data"), "page_size", 0));
        });
        // hot: every post, by likes, comments and forwards (the request names no page: a refresh
        // and a load-more ask alike, and the client keeps the posts new to it)
        im.on("GetHotWeiboRecommandScroll", (peer, data) -> {
            Map result = new LinkedHashMap();
            for (Map post : postsWhere(p -> true, Comparator.comparing(Circle::score).reversed().thenComparing(NEWEST))) {
                result.put(str(post, "guid"), post);
            }
            peer.send("GetHotWeiboRecommandReply", map("hot", result, "guanfang", new LinkedHashMap(), "random", new LinkedHashMap()));
        });
        im.on("GetHotHuatiInfo", (peer, data) -> {
            Map<String, Double> rates = new LinkedHashMap<>();
            for (Map post : posts.values()) {
                if (!str(post, "topic").isEmpty()) {
                    rates.merge(str(post, "topic"), 1.0 + score(post), Double::sum);
                }
            }
            List list = new ArrayList();
            rates.entrySet().stream().sorted(Map.Entry.<String, Double>comparingByValue().reversed()).limit(PAGE)
                    .forEach(e -> list.add(java.util.Arrays.asList(e.getKey(), e.getValue())));
            peer.send("GetHotHuatiInfoReply", map("data", list));
        });
        im.on("GetAllTopicInitInfo", (peer, data) ->
                peer.send("GetAllTopicInitInfoReply", map("data", page(postsWhere(p -> !str(p, "topic").isEmpty(), NEWEST), 0, 5 * PAGE))));
        im.on("GetWeiboListInTopicScroll", (peer, data) -> {
            Map query = im.subMap(data, "data");
            String topic = str(query, "topic");
            peer.send("GetWeiboListInTopicScrollReply", map("topic", topic,
                    "weibo_info", page(postsWhere(p -> topic.equals(str(p, "topic")), NEWEST), num(query, "page_size", 0), PAGE)));
        });
        im.on("FindTopic", (peer, data) -> {
            String key = str(data, "topic");
            Set<String> found = new LinkedHashSet<>();
            for (Map post : postsWhere(p -> !str(p, "topic").isEmpty() && str(p, "topic").contains(key), NEWEST)) {
                found.add(str(post, "topic"));
            }
            peer.send("FindTopicResult", map("topic", new ArrayList<>(found)));
        });
        im.on("GetRemoteWeiboInfo", (peer, data) ->
                peer.send("ReplyRemoteWeiboInfo", map("info", posts.getOrDefault(str(data, "weibo_guid"), new LinkedHashMap()))));
        // {dianzan_info: {guid, owner, weibo_info, is_friend}, player_info}
        im.on("DianZanWeiboInfo", (peer, data) -> {
            String guid = str(im.subMap(data, "dianzan_info"), "guid");
            Map post = posts.get(guid);
            boolean added = post != null && likes.computeIfAbsent(guid, g -> ConcurrentHashMap.newKeySet()).add(peer.guid);
            if (added) {
                post.put("dianzan_num", likes.get(guid).size());
                notice(owner(post), "dianzan", peer, post, im.subMap(data, "player_info"), "", "");
            }
            peer.send("DianZanWeiboInfoReply", map("ret", added ? 0 : 1, "weibo_guid", guid));
        });
        im.on("DiscardWeiboInfo", (peer, data) -> {
            String guid = str(im.subMap(data, "discard_info"), "guid");
            Map post = posts.get(guid);
            boolean removed = post != null && likes.getOrDefault(guid, Collections.emptySet()).remove(peer.guid);
            if (removed) {
                post.put("dianzan_num", likes.get(guid).size());
            }
            peer.send("DiscardDianZanWeiboReply", map("ret", removed ? 0 : 1, "weibo_guid", guid));
        });
        // {comment, original_weibo_info, comment_player}
        im.on("CommentWeiboInfo", (peer, data) -> {
            Map post = posts.get(str(im.subMap(data, "original_weibo_info"), "guid"));
            String text = str(data, "comment");
            if (post == null || text.isEmpty()) {
                peer.send("PinlunWeiboInfoReply", map("ret", 1));
                return;
            }
            Map player = im.subMap(data, "comment_player");
            Map comment = newComment(peer, post, text, player, 0);
            notice(owner(post), "pinlun", peer, post, player, text, str(comment, "guid"));
            peer.send("PinlunWeiboInfoReply", map("ret", 0, "weibo_guid", str(post, "guid"), "comment", comment));
        });
        // {comment, original_weibo: {comment_guid, name, weibo_owner, weibo_guid, comment_player_guid}, comment_player}
        im.on("CommentWeibfoPinlun", (peer, data) -> {
            Map original = im.subMap(data, "original_weibo");
            Map post = posts.get(str(original, "weibo_guid"));
            Map replied = findComment(str(original, "comment_guid"));
            String text = str(data, "comment");
            if (post == null || replied == null || text.isEmpty()) {
                peer.send("PinlunWeiboInfoReply", map("ret", 1));
                return;
            }
            Map player = im.subMap(data, "comment_player");
            Map comment = newComment(peer, post, text, player, 1);
            // a reply names its writer as reply_player and the answered player as comment_name, as the app shows it
            comment.put("comment_name", str(replied, "comment_player_name"));
            comment.put("reply_comment_guid", str(replied, "guid"));
            comment.put("reply_player_guid", peer.guid);
            comment.put("reply_player_name", str(player, "name"));
            comment.put("reply_player_gender", num(player, "gender", 1));
            notice(str(replied, "comment_player_guid"), "reply", peer, post, player, text, str(comment, "guid"));
            peer.send("PinlunWeiboInfoReply", map("ret", 0, "weibo_guid", str(post, "guid"), "comment", comment));
        });
        // {data: {weibo_guid, page_size}}: comments, newest first
        im.on("GetPinlunFollowScroll", (peer, data) -> {
            Map query = im.subMap(data, "data");
            String guid = str(query, "weibo_guid");
            List<Map> list = new ArrayList<>(comments.getOrDefault(guid, Collections.emptyList()));
            Collections.reverse(list);
            peer.send("GetPinlunWeiboScrollReply", map("weibo_guid", guid, "comment_num", list.size(),
                    "comment_infos", page(list, num(query, "page_size", 0), 2 * PAGE)));
        });
        im.on("DianZanComment", (peer, data) -> {
            String guid = str(im.subMap(data, "dianzan_info"), "guid");
            Map comment = findComment(guid);
            boolean added = comment != null && commentLikes.computeIfAbsent(guid, g -> ConcurrentHashMap.newKeySet()).add(peer.guid);
            if (added) {
                comment.put("dianzan_num", commentLikes.get(guid).size());
            }
            peer.send("DianZanCommentReply", map("ret", added ? 0 : 1, "comment_guid", guid,
                    "weibo_guid", comment == null ? "" : str(comment, "comment_weibo_guid")));
        });
        // what the role liked
        im.on("GetReadPointHistory", (peer, data) -> {
            List liked = new ArrayList();
            List likedComments = new ArrayList();
            likes.forEach((guid, who) -> {
                if (who.contains(peer.guid)) {
                    liked.add(map("weibo_guid", guid));
                }
            });
            commentLikes.forEach((guid, who) -> {
                if (who.contains(peer.guid)) {
                    likedComments.add(map("comment_guid", guid));
                }
            });
            peer.send("GetReadHistoryReply", map("data", map("owner_dianzan", liked, "owner_comment_dianzan", likedComments)));
        });
        im.on("GetWeiboReadPointInfo", (peer, data) -> peer.send("GetReadPointInfoReply", noticeCounts(peer.guid)));
        // {data: {attr, history: {total_num, read_num}, player_guid}}
        im.on("UpdateReadHistory", (peer, data) -> {
            Map query = im.subMap(data, "data");
            readMarks.computeIfAbsent(peer.guid, g -> new ConcurrentHashMap<>())
                    .put(str(query, "attr"), num(im.subMap(query, "history"), "read_num", 0));
        });
        // {follow_guid: {guid, name, icon, frame}, from_way, player_info}
        im.on("NewFollow", (peer, data) -> {
            Map target = im.subMap(data, "follow_guid");
            String guid = str(target, "guid");
            boolean valid = !guid.isEmpty() && !guid.equals(peer.guid);
            if (valid) {
                follows.computeIfAbsent(peer.guid, g -> new ConcurrentHashMap<>()).putIfAbsent(guid, (long) now());
            }
            peer.send("FollowCb", map("reply_data", map("code", valid ? 0 : 1, "follow_guid", target)));
        });
        im.on("Unfollow", (peer, data) -> {
            String guid = str(data, "follow_guid");
            boolean removed = follows.getOrDefault(peer.guid, Collections.emptyMap()).remove(guid) != null;
            peer.send("UnfollowCb", map("reply_data", map("code", removed ? 0 : 1, "follow_guid", guid)));
        });
        // {user_guid, url, sa}
        im.on("PostWallAlbum", (peer, data) -> {
            Map photo = map("user_guid", peer.guid, "url", str(data, "url"), "timestamp", now(), "post_guid", im.newGuid(),
                    "sa", im.subMap(data, "sa"));
            albums.computeIfAbsent(peer.guid, g -> new CopyOnWriteArrayList<>()).add(photo);
            peer.send("PostWallAlbumResult", map("result", photo));
        });
        im.on("GetWallAlbum", (peer, data) -> {
            String guid = str(data, "user_guid").isEmpty() ? peer.guid : str(data, "user_guid");
            List<Map> list = new ArrayList<>(albums.getOrDefault(guid, Collections.emptyList()));
            Collections.reverse(list);
            int size = num(data, "num", 0) > 0 ? num(data, "num", 0) : 2 * PAGE;
            peer.send("GetWallAlbumResult", map("result", map("_id", guid, "wall_album", page(list, num(data, "read_point", 0), size))));
        });
        im.on("DeleteWallAlbum", (peer, data) -> {
            List gone = data.get("album_list") instanceof List ? (List) data.get("album_list") : Collections.emptyList();
            albums.getOrDefault(peer.guid, Collections.emptyList()).removeIf(photo -> gone.contains(str(photo, "post_guid")));
        });
        im.on("SetAlbumPermission", (peer, data) ->
                permissions.computeIfAbsent(peer.guid, g -> new int[2])[0] = num(data, "permission_code", 0));
        im.on("SwitchMessageWallStatus", (peer, data) ->
                permissions.computeIfAbsent(peer.guid, g -> new int[2])[1] = num(data, "status", 0));
        // {msg: {my_guid, my_name, frame, icon, gender, peer_guid, content, type: main|sub, owner_guid, sa}}:
        // a main message goes on the wall of peer_guid; a sub message answers the wall message peer_guid
        // names, or else is a main message on that role's wall
        im.on("PostWallMessage", (peer, data) -> {
            Map msg = im.subMap(data, "msg");
            String target = str(msg, "peer_guid");
            String type = str(msg, "type").equals("sub") ? "sub" : "main";
            Map answered = type.equals("sub") ? wallMessage(target) : null;
            String wall = answered != null ? str(answered, "owner_guid") : target;
            if (wall.isEmpty() || str(msg, "content").isEmpty()) {
                peer.send("PostWallMessageResult", map("result", map("guid", wall, "type", type, "comment", new ArrayList())));
                return;
            }
            type = answered == null ? "main" : "sub";
            Map entry = map("guid", peer.guid, "user_name", str(msg, "my_name"), "frame", num(msg, "frame", 0),
                    "icon", msg.get("icon"), "gender", num(msg, "gender", 1), "content", str(msg, "content"), "type", type,
                    "owner_guid", wall, "post_guid", im.newGuid(), "timestamp", now(), "reply_to", answered == null ? "" : target);
            walls.computeIfAbsent(wall, w -> new CopyOnWriteArrayList<>()).add(entry);
            peer.send("PostWallMessageResult", map("result", map("guid", wall, "type", type, "comment", Collections.singletonList(entry))));
        });
        im.on("GetMessageFromWall", (peer, data) -> {
            String guid = str(data, "guid").isEmpty() ? peer.guid : str(data, "guid");
            List<Map> list = new ArrayList<>();
            for (Map entry : walls.getOrDefault(guid, Collections.emptyList())) {
                if ("main".equals(str(entry, "type"))) {
                    list.add(0, entry);
                }
            }
            peer.send("GetMessageWallResult", map("result", map("guid", guid, "type", "main",
                    "comment", page(list, num(data, "read_point", 0), 2 * PAGE))));
        });
        // {owner_guid, guid_list}: how many answers each wall message has
        im.on("GetCommentCount", (peer, data) -> {
            List guids = data.get("guid_list") instanceof List ? (List) data.get("guid_list") : Collections.emptyList();
            List counts = new ArrayList();
            for (Object guid : guids) {
                int count = 0;
                for (List<Map> wall : walls.values()) {
                    for (Map entry : wall) {
                        count += String.valueOf(guid).equals(str(entry, "reply_to")) ? 1 : 0;
                    }
                }
                counts.add(count);
            }
            peer.send("GetCommentCountResult", map("owner_guid", str(data, "owner_guid"), "guid_list", guids, "counter_list", counts));
        });
        im.on("ReportWallMessage", (peer, data) -> {
            Map report = new LinkedHashMap(data);
            report.put("reporter_guid", peer.guid);
            reports.add(report);
        });
    }

    private Map wallMessage(String postGuid) {
        for (List<Map> wall : walls.values()) {
            for (Map entry : wall) {
                if (postGuid.equals(str(entry, "post_guid"))) {
                    return entry;
                }
            }
        }
        return null;
    }

    private void timeline(ImServer.Peer peer, String reply, List<Map> list, int cursor) {
        List<Map> page = page(list, cursor, PAGE);
        peer.send(reply, map("pos", Math.max(cursor, 0) + page.size(), "weibo_infos", page));
    }
}
