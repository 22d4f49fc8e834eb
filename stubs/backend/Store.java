// The backend stand-in's state, in memory: users, follows, blocks, feeds, comments, stories,
// notifications and favourites, plus the catalogue (categories, country codes, stickers, music) read
// from data.json beside this file. Entity fields that Gson writes are the JSON keys the app's models
// read; transient fields are kept but never sent.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]");

    static final class User {
        int id;
        String social_id;
        int social_type;
        String name = "", email = "", address = "", dob = "", bio = "", profile_image = "", wallpaper = "";
        Long phone;
        int gender, category_id, company;
        String username = "", username_expire = "", location = "", lang = "", isAddress = "n";
        int isPrivate, isHideFollowers, isHideFollowing, isHideBirthdate, is_profile_updated, status = 1;
        String created_at, updated_at;
        String current_time = "";
        transient String push_token = "";
        transient Map<String, String> links = new HashMap<>();
        transient String[] proofs = new String[3];
    }

    static final class Media {
        int id, feed_id, media_type;
        String media_url;
    }

    static final class Feed {
        int id, user_id;
        String caption, userIdName, created_at, updated_at;
        int share_count_photo, share_count_video, views;
        List<Media> media = new ArrayList<>();
        transient boolean isPrivate, allowComments;
        transient long publishAt;
        transient Set<Integer> likes = new HashSet<>(), viewers = new HashSet<>();
    }

    static final class Comment {
        int id, feed_id, user_id;
        String comment, comment_date;
        transient Set<Integer> likes = new HashSet<>();
        transient Map<Integer, String> reports = new HashMap<>();
    }

    static final class Follow {
        int id, user_id, following_id;
        String created_at;
    }

    static final class Story {
        int id, user_id, type;
        String url, date;
        transient long time;
        transient Map<Integer, String> views = new LinkedHashMap<>();
        transient Map<Integer, String> reports = new HashMap<>();
    }

    static final class Notification {
        int id, user_id, other_user_id, feed_id, type;
        String post_feed_id, notification, notification_for, date;
    }

    final Gson gson = new Gson();
    final String url;
    final JsonObject data;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final Map<Integer, Set<Integer>> blocks = new HashMap<>();
    final Map<Integer, Feed> feeds = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Map<Integer, Integer>> favouriteFeeds = new HashMap<>();
    final Map<Integer, Story> stories = new LinkedHashMap<>();
    final List<Notification> notifications = new ArrayList<>();
    final Map<Integer, Set<Integer>> favouriteMusic = new HashMap<>();
    private int nextId;

    Store(String url) throws IOException {
        this.url = url;
        InputStream shipped = Store.class.getResourceAsStream("data.json");
        try (Reader in = shipped != null ? new InputStreamReader(shipped, StandardCharsets.UTF_8)
                : Files.newBufferedReader(Path.of("stubs/backend/data.json"))) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    int newId() {
        return ++nextId;
    }

    // ---------------------------------------------------------------- answers

    /** The "status"/"message" answer every endpoint starts from: "1" done, "0" not. */
    static JsonObject answer(boolean ok, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", ok ? "1" : "0");
        answer.addProperty("message", message);
        return answer;
    }

    static JsonObject answer(boolean ok, String message, String key, JsonElement value) {
        JsonObject answer = answer(ok, message);
        answer.add(key, value);
        return answer;
    }

    JsonObject json(Object entity) {
        return gson.toJsonTree(entity).getAsJsonObject();
    }

    /** A catalogue list from data.json, with paths relative to this server made absolute. */
    JsonArray catalogue(String name) {
        JsonArray list = data.getAsJsonArray(name).deepCopy();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isJsonPrimitive()) {
                list.set(i, new com.google.gson.JsonPrimitive(absolute(list.get(i).getAsString())));
            } else {
                for (String key : List.of("image_url", "media_url")) {
                    JsonObject item = list.get(i).getAsJsonObject();
                    if (item.has(key)) {
                        item.addProperty(key, absolute(item.get(key).getAsString()));
                    }
                }
            }
        }
        return list;
    }

    private String absolute(String path) {
        return path.startsWith("http") ? path : url + path;
    }

    // ---------------------------------------------------------------- times

    static String now() {
        return ISO.format(Instant.now());
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    /** A "yyyy-MM-dd HH:mm[:ss]" time as the phone sends it (its own zone), in epoch millis. */
    static long localTime(String text, long otherwise) {
        try {
            return LocalDateTime.parse(text.trim(), LOCAL).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    // ---------------------------------------------------------------- users

    /** A user id slot: the id itself, or a push token that a login stored (some callers pass that). */
    User user(String idOrToken) {
        User byId = users.get(BackendServer.Req.toInt(idOrToken));
        if (byId != null || idOrToken.isEmpty()) {
            return byId;
        }
        return users.values().stream().filter(u -> idOrToken.equals(u.push_token)).findFirst().orElse(null);
    }

    User user(int id) {
        return users.get(id);
    }

    static BackendServer.HttpError unknownUser() {
        return new BackendServer.HttpError(200, "User not found");
    }

    boolean follows(int follower, int followed) {
        return follows.stream().anyMatch(f -> f.user_id == follower && f.following_id == followed);
    }

    boolean blocked(int by, int user) {
        return blocks.getOrDefault(by, Set.of()).contains(user);
    }

    boolean eitherBlocked(int a, int b) {
        return blocked(a, b) || blocked(b, a);
    }

    /** Whether the viewer may see the owner's posts and stories at all. */
    boolean visible(int owner, int viewer) {
        User u = users.get(owner);
        return u != null && (owner == viewer || (!eitherBlocked(owner, viewer) && (u.isPrivate == 0 || follows(viewer, owner))));
    }

    /** A user's profile with the counts the profile screens show. */
    JsonObject profile(User u) {
        JsonObject p = json(u);
        p.addProperty("feeds", feeds.values().stream().filter(f -> f.user_id == u.id).count());
        p.addProperty("follower", follows.stream().filter(f -> f.following_id == u.id).count());
        p.addProperty("following", follows.stream().filter(f -> f.user_id == u.id).count());
        p.addProperty("total_like", feeds.values().stream().filter(f -> f.user_id == u.id).mapToInt(f -> f.likes.size()).sum());
        return p;
    }

    /** A user as the people lists show them: id, name, username, profile_image, isfollowing. */
    JsonObject person(User u, int viewer) {
        JsonObject p = new JsonObject();
        p.addProperty("id", u.id);
        p.addProperty("name", u.name);
        p.addProperty("username", u.username);
        p.addProperty("profile_image", u.profile_image);
        p.addProperty("isfollowing", follows(viewer, u.id) ? 1 : 0);
        return p;
    }

    // ---------------------------------------------------------------- feeds

    static int mediaType(Feed f) {
        return f.media.isEmpty() ? 0 : f.media.get(0).media_type;
    }

    /** A feed as the lists show it, for this viewer; total = the list's page count. */
    JsonObject row(Feed f, int viewer, int total) {
        User owner = users.get(f.user_id);
        JsonObject row = json(f);
        row.addProperty("like", f.likes.size());
        row.addProperty("name", owner.name);
        row.addProperty("profile_image", owner.profile_image);
        row.addProperty("total", total);
        row.addProperty("is_user_follow", follows(viewer, f.user_id) ? "Y" : "N");
        row.addProperty("is_user_like", f.likes.contains(viewer) ? 1 : 0);
        row.addProperty("views", f.viewers.size());
        row.addProperty("comment_count", comments.values().stream().filter(c -> c.feed_id == f.id).count());
        row.addProperty("isAllowComments", f.allowComments ? "1" : "0");
        return row;
    }

    /**
     * One page of feeds, newest first: the payload {nextPage, rowsFeeds} and status "1", or status
     * "0" without payload when there are none. Page 0 or below is the first, past the end the last.
     */
    JsonObject page(List<Feed> list, int viewer, int page, int size) {
        if (list.isEmpty()) {
            return answer(false, "No feeds found");
        }
        List<Feed> newest = new ArrayList<>(list);
        newest.sort((a, b) -> b.id - a.id);
        int total = (newest.size() + size - 1) / size;
        page = Math.max(1, Math.min(page, total));
        JsonArray rows = new JsonArray();
        for (Feed f : newest.subList((page - 1) * size, Math.min(newest.size(), page * size))) {
            rows.add(row(f, viewer, total));
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("nextPage", page < total ? page + 1 : 0);
        payload.add("rowsFeeds", rows);
        return answer(true, "Feeds found", "payload", payload);
    }

    /** Whether the viewer may see this post: always their own; others' once published, a private one only by followers. */
    boolean canSee(Feed f, int viewer) {
        return f.user_id == viewer || (visible(f.user_id, viewer) && f.publishAt <= System.currentTimeMillis()
                && (!f.isPrivate || follows(viewer, f.user_id)));
    }

    /** The published posts of this media type that the viewer may see. */
    List<Feed> published(int viewer, int mediaType) {
        long now = System.currentTimeMillis();
        return feeds.values().stream().filter(f -> mediaType(f) == mediaType && f.publishAt <= now && canSee(f, viewer)).toList();
    }

    int pages(int viewer, int mediaType) {
        return (published(viewer, mediaType).size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** The media item of this id, any feed. */
    Media media(int id) {
        return feeds.values().stream().flatMap(f -> f.media.stream()).filter(m -> m.id == id).findFirst().orElse(null);
    }
}
