// The backend stand-in's endpoints for posts: adding feeds with their media, the all / following /
// user feed lists with paging, details, delete, likes, shares, favourite feeds, comments (add, edit,
// delete, like, report), and stories (add, live and archive lists, views, viewers, delete, report).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Req;
import backend.Store.Comment;
import backend.Store.Feed;
import backend.Store.Follow;
import backend.Store.Media;
import backend.Store.Story;
import backend.Store.User;

final class Posts {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Store s;

    private Posts(Store s) {
        this.s = s;
    }

    static void routes(BackendServer server, Store store) {
        Posts p = new Posts(store);
        server.on("POST", "feeds", p::addFeed);
        server.on("GET", "feeds/*/*", p::details);
        server.on("DELETE", "feeds/*", p::delete);
        server.on("GET", "getAllFeeds/*/*/*", r -> p.feeds(r, false));
        server.on("GET", "getAllFeedsOfFollowing/*/*/*", r -> p.feeds(r, true));
        server.on("GET", "userfeeds/*/*/*/0", p::userFeeds);
        server.on("PUT", "likeUnlike/*", p::like);
        server.on("PUT", "FeedShare/*", p::share);
        server.on("POST", "addfeedfev", p::favourite);
        server.on("POST", "getfeedfev", p::favourites);
        server.on("PUT", "comment/*", p::comment);
        server.on("PUT", "CommentEdit/*", p::editComment);
        server.on("PUT", "CommentRemove/*", p::removeComment);
        server.on("PUT", "CommentLike/*", p::likeComment);
        server.on("PUT", "CommentSpame/*", p::reportComment);
        server.on("POST", "addstory", p::addStory);
        server.on("POST", "getstory", p::stories);
        server.on("POST", "viewstory", p::viewStory);
        server.on("POST", "getviewstory", p::storyViewers);
        server.on("POST", "removestory", p::removeStory);
        server.on("POST", "addspam", p::reportStory);
    }

    private User required(String idOrToken) {
        User u = s.user(idOrToken);
        if (u == null) {
            throw Store.unknownUser();
        }
        return u;
    }

    private int viewer(String idOrToken) {
        User u = s.user(idOrToken);
        return u == null ? 0 : u.id;
    }

    // ---------------------------------------------------------------- feeds

    /**
     * Multipart fields as the app sends them: status "1" = scheduled for sechduel; private "1";
     * comment "1" = comments off; media = a JSON array of {media_type, media_url} (or one uploaded file).
     */
    private JsonElement addFeed(Req r) {
        User u = required(r.s("user_id"));
        long now = System.currentTimeMillis();
        Feed f = new Feed();
        f.id = s.newId();
        f.user_id = u.id;
        f.caption = r.s("caption");
        f.userIdName = r.s("userIdName");
        f.created_at = f.updated_at = Store.now();
        f.isPrivate = r.s("private").equals("1");
        f.allowComments = !r.s("comment").equals("1");
        f.publishAt = r.s("status").equals("1") ? Store.localTime(r.s("sechduel"), now) : now;
        String media = r.s("media").trim();
        List<String[]> items = new ArrayList<>();
        if (media.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(media).getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                items.add(new String[]{m.get("media_type").getAsString(), m.get("media_url").getAsString()});
            }
        } else if (!media.isEmpty()) {
            items.add(new String[]{media.matches("(?i).*\\.(mp4|mov|3gp|webm|mkv)$") ? "1" : "0", media});
        }
        if (items.isEmpty()) {
            return Store.answer(false, "Add a photo or video");
        }
        for (String[] item : items) {
            Media m = new Media();
            m.id = s.newId();
            m.feed_id = f.id;
            m.media_type = Req.toInt(item[0]);
            m.media_url = item[1];
            f.media.add(m);
        }
        s.feeds.put(f.id, f);
        return Store.answer(true, "Feed added", "payload", s.row(f, u.id, 1));
    }

    private Feed feed(int id, int viewer) {
        Feed f = s.feeds.get(id);
        return f != null && s.canSee(f, viewer) ? f : null;
    }

    /** One feed with all its comments (those the viewer reported left out); a look by another user counts as a view. */
    private JsonElement details(Req r) {
        int viewer = viewer(r.arg(1));
        Feed f = feed(r.argInt(0), viewer);
        if (f == null) {
            return Store.answer(false, "Feed not found");
        }
        if (viewer != 0 && viewer != f.user_id) {
            f.viewers.add(viewer);
        }
        JsonObject payload = s.row(f, viewer, 1);
        JsonArray list = new JsonArray();
        for (Comment c : s.comments.values()) {
            User author = s.user(c.user_id);
            if (c.feed_id == f.id && !c.reports.containsKey(viewer) && !s.eitherBlocked(viewer, c.user_id)) {
                JsonObject row = s.json(c);
                row.addProperty("name", author.name);
                row.addProperty("profile_image", author.profile_image);
                row.addProperty("islike", c.likes.contains(viewer) ? 1 : 0);
                row.addProperty("likeCount", c.likes.size());
                list.add(row);
            }
        }
        payload.add("last_comment", list);
        return Store.answer(true, "Feed found", "payload", payload);
    }

    private JsonElement delete(Req r) {
        Feed f = s.feeds.remove(r.argInt(0));
        if (f == null) {
            return Store.answer(false, "Feed not found");
        }
        s.comments.values().removeIf(c -> c.feed_id == f.id);
        s.favouriteFeeds.values().forEach(m -> m.remove(f.id));
        return Store.answer(true, "Feed deleted");
    }

    /** getAllFeeds / getAllFeedsOfFollowing: {viewer}/{mediaType}/{page}. */
    private JsonElement feeds(Req r, boolean following) {
        int viewer = viewer(r.arg(0));
        List<Feed> list = s.published(viewer, r.argInt(1)).stream()
                .filter(f -> !following || s.follows(viewer, f.user_id)).toList();
        return s.page(list, viewer, r.argInt(2), Store.PAGE_SIZE);
    }

    /** userfeeds/{owner}/{viewer}/{mediaType}/0: all the owner's posts of the type the viewer may see (scheduled ones too for the owner), one page. */
    private JsonElement userFeeds(Req r) {
        User owner = required(r.arg(0));
        int viewer = viewer(r.arg(1));
        List<Feed> list = s.feeds.values().stream()
                .filter(f -> f.user_id == owner.id && Store.mediaType(f) == r.argInt(2) && s.canSee(f, viewer)).toList();
        return s.page(list, viewer, 1, Math.max(1, list.size()));
    }

    /** type 0 likes, 1 unlikes. */
    private JsonElement like(Req r) {
        User u = required(r.s("user_id"));
        Feed f = feed(r.argInt(0), u.id);
        if (f == null) {
            return Store.answer(false, "Feed not found");
        }
        if (r.i("type") == 0) {
            f.likes.add(u.id);
        } else {
            f.likes.remove(u.id);
        }
        return Store.answer(true, r.i("type") == 0 ? "Liked" : "Unliked");
    }

    /** Counts one share (media_type 0 photo, 1 video) and answers both counts. */
    private JsonElement share(Req r) {
        Feed f = s.feeds.get(r.argInt(0));
        if (f == null) {
            return Store.answer(false, "Feed not found");
        }
        if (r.i("media_type") == 1) {
            f.share_count_video++;
        } else {
            f.share_count_photo++;
        }
        JsonObject answer = Store.answer(true, "Shared");
        answer.addProperty("share_count_photo", f.share_count_photo);
        answer.addProperty("share_count_video", f.share_count_video);
        return answer;
    }

    /** Adds the feed to the user's favourites of this type (0 photo, 1 video), or takes it out when it is there. */
    private JsonElement favourite(Req r) {
        User u = required(r.s("user_id"));
        Feed f = feed(r.i("feed_id"), u.id);
        if (f == null) {
            return Store.answer(false, "Feed not found");
        }
        Map<Integer, Integer> favourites = s.favouriteFeeds.computeIfAbsent(u.id, k -> new HashMap<>());
        if (favourites.remove(f.id) != null) {
            return Store.answer(true, "Removed from favourites");
        }
        favourites.put(f.id, r.i("type"));
        return Store.answer(true, "Added to favourites");
    }

    private JsonElement favourites(Req r) {
        User u = required(r.s("user_id"));
        Map<Integer, Integer> favourites = s.favouriteFeeds.getOrDefault(u.id, Map.of());
        List<Feed> list = favourites.keySet().stream().filter(id -> favourites.get(id) == r.i("type"))
                .map(id -> feed(id, u.id)).filter(f -> f != null).toList();
        return s.page(list, u.id, 1, Math.max(1, list.size()));
    }

    // ---------------------------------------------------------------- comments

    private JsonElement comment(Req r) {
        User u = required(r.s("user_id"));
        Feed f = feed(r.argInt(0), u.id);
        if (f == null) {
            return Store.answer(false, "Feed not found");
        }
        if (!f.allowComments && f.user_id != u.id) {
            return Store.answer(false, "Comments are turned off");
        }
        if (r.s("comment").trim().isEmpty()) {
            return Store.answer(false, "Write a comment");
        }
        Comment c = new Comment();
        c.id = s.newId();
        c.feed_id = f.id;
        c.user_id = u.id;
        c.comment = r.s("comment");
        c.comment_date = Store.iso(Store.localTime(r.s("comment_date"), System.currentTimeMillis()));
        s.comments.put(c.id, c);
        return Store.answer(true, "Comment added");
    }

    /** The comment of comment_id (or the path id) when user_id wrote it, or owns the post when ownerToo. */
    private Comment own(Req r, int id, boolean ownerToo) {
        Comment c = s.comments.get(id);
        int user = required(r.s("user_id")).id;
        Feed f = c == null ? null : s.feeds.get(c.feed_id);
        return c != null && (c.user_id == user || (ownerToo && f != null && f.user_id == user)) ? c : null;
    }

    private JsonElement editComment(Req r) {
        Comment c = own(r, r.i("comment_id"), false);
        if (c == null || r.s("comment").trim().isEmpty()) {
            return Store.answer(false, "Can't edit this comment");
        }
        c.comment = r.s("comment");
        return Store.answer(true, "Comment edited");
    }

    private JsonElement removeComment(Req r) {
        Comment c = own(r, r.i("comment_id"), true);
        if (c == null) {
            return Store.answer(false, "Can't delete this comment");
        }
        s.comments.remove(c.id);
        return Store.answer(true, "Comment deleted");
    }

    /** CommentLike/{comment}: type 0 likes, 1 unlikes. */
    private JsonElement likeComment(Req r) {
        User u = required(r.s("user_id"));
        Comment c = s.comments.get(r.argInt(0));
        if (c == null) {
            return Store.answer(false, "Comment not found");
        }
        if (r.i("type") == 0) {
            c.likes.add(u.id);
        } else {
            c.likes.remove(u.id);
        }
        return Store.answer(true, r.i("type") == 0 ? "Liked" : "Unliked");
    }

    private JsonElement reportComment(Req r) {
        User u = required(r.s("user_id"));
        Comment c = s.comments.get(r.has("comment_id") ? r.i("comment_id") : r.argInt(0));
        if (c == null) {
            return Store.answer(false, "Comment not found");
        }
        c.reports.put(u.id, r.s("reason"));
        return Store.answer(true, "Comment reported");
    }

    // ---------------------------------------------------------------- stories

    /** Multipart fields user_id, type (0 photo, 1 video), url (or an uploaded file). */
    private JsonElement addStory(Req r) {
        User u = required(r.s("user_id"));
        if (r.s("url").isEmpty()) {
            return Store.answer(false, "Add a photo or video");
        }
        Story story = new Story();
        story.id = s.newId();
        story.user_id = u.id;
        story.type = r.i("type");
        story.url = r.s("url");
        story.time = System.currentTimeMillis();
        story.date = Store.now();
        s.stories.put(story.id, story);
        return Store.answer(true, "Story added", "payload", item(story, u.id));
    }

    private JsonObject item(Story story, int viewer) {
        JsonObject item = s.json(story);
        item.addProperty("seen_count", story.views.size());
        item.addProperty("have_seen", story.views.containsKey(viewer) ? 1 : 0);
        return item;
    }

    private JsonArray items(int owner, int viewer, boolean liveOnly) {
        long since = System.currentTimeMillis() - DAY;
        JsonArray items = new JsonArray();
        s.stories.values().stream()
                .filter(st -> st.user_id == owner && (!liveOnly || st.time > since) && !st.reports.containsKey(viewer))
                .forEach(st -> items.add(item(st, viewer)));
        return items;
    }

    /**
     * status 1: the user's stories of the last 24 hours (ownstory) and one entry per followed user
     * with such stories (rowsFeeds); status 2: all the user's own stories, the archive.
     */
    private JsonElement stories(Req r) {
        User u = required(r.s("user_id"));
        boolean live = r.i("status") != 2;
        JsonObject payload = new JsonObject();
        payload.add("ownstory", items(u.id, u.id, live));
        JsonArray rows = new JsonArray();
        for (Follow f : live ? s.follows : List.<Follow>of()) {
            User owner = s.user(f.following_id);
            JsonArray items = f.user_id == u.id && s.visible(owner.id, u.id) ? items(owner.id, u.id, true) : new JsonArray();
            if (!items.isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("id", owner.id);
                row.addProperty("user_id", u.id);
                row.addProperty("following_id", owner.id);
                row.addProperty("follower_name", owner.name);
                row.addProperty("follower_profile_image", owner.profile_image);
                row.addProperty("username", owner.username);
                row.add("story", items);
                rows.add(row);
            }
        }
        payload.add("rowsFeeds", rows);
        boolean any = !rows.isEmpty() || !payload.getAsJsonArray("ownstory").isEmpty();
        return Store.answer(any, any ? "Stories found" : "No stories", "payload", payload);
    }

    private JsonElement viewStory(Req r) {
        User u = required(r.s("user_id"));
        Story story = s.stories.get(Req.toInt(r.s("story_id")));
        if (story == null) {
            return Store.answer(false, "Story not found");
        }
        if (story.user_id != u.id) {
            story.views.putIfAbsent(u.id, Store.now());
        }
        return Store.answer(true, "Story viewed");
    }

    private JsonElement storyViewers(Req r) {
        Story story = s.stories.get(Req.toInt(r.s("story_id")));
        JsonArray rows = new JsonArray();
        if (story != null) {
            story.views.forEach((id, date) -> {
                User viewer = s.user(id);
                JsonObject row = new JsonObject();
                row.addProperty("user_id", id);
                row.addProperty("name", viewer.name);
                row.addProperty("username", viewer.username);
                row.addProperty("profile_image", viewer.profile_image);
                row.addProperty("date", date);
                rows.add(row);
            });
        }
        return Store.answer(story != null, story == null ? "Story not found" : "Viewers", "data", rows);
    }

    private JsonElement removeStory(Req r) {
        User u = required(r.s("user_id"));
        Story story = s.stories.get(Req.toInt(r.s("story_id")));
        if (story == null || story.user_id != u.id) {
            return Store.answer(false, "Can't delete this story");
        }
        s.stories.remove(story.id);
        return Store.answer(true, "Story deleted");
    }

    private JsonElement reportStory(Req r) {
        User u = required(r.s("user_id"));
        Story story = s.stories.get(Req.toInt(r.s("story_id")));
        if (story == null) {
            return Store.answer(false, "Story not found");
        }
        story.reports.put(u.id, r.s("message"));
        return Store.answer(true, "Story reported");
    }
}
