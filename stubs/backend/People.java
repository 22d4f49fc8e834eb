// The backend stand-in's endpoints for accounts and people: login, profile and settings, username,
// social links, verification uploads, follows, blocks, suggestions, search and notifications; also
// the catalogue lists (categories, country codes, stickers) and music with its favourites.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import backend.BackendServer.Req;
import backend.Store.Follow;
import backend.Store.Notification;
import backend.Store.User;

final class People {
    private final Store s;

    private People(Store s) {
        this.s = s;
    }

    static void routes(BackendServer server, Store store) {
        People p = new People(store);
        server.on("POST", "login", p::login);
        server.on("GET", "profile/*", p::profile);
        server.on("PUT", "profile/*", p::updateProfile);
        server.on("PUT", "checkusername", p::checkUsername);
        server.on("PUT", "changUserName/*", p::changeUsername);
        server.on("PUT", "setting_profile_privacy/*", p::privacy);
        server.on("POST", "settingCurrentTime", r -> p.set(r.s("user_id"), u -> u.current_time = r.s("currentTime")));
        server.on("POST", "setting_lang/", r -> p.set(r.s("user_id"), u -> u.lang = r.s("lang")));
        server.on("GET", "getSociallink/*", p::socialLinks);
        server.on("POST", "addSociallink", p::addSocialLinks);
        for (int step = 1; step <= 3; step++) {
            int n = step;
            server.on("POST", "verification_step" + n, r -> p.verification(r, n));
        }
        server.on("POST", "follow", p::follow);
        server.on("POST", "removeFollow", p::removeFollow);
        server.on("GET", "follow/*/*", p::followList);
        server.on("POST", "other-profile", p::otherProfile);
        server.on("GET", "userSuggetion", p::suggestions);
        server.on("GET", "search/*/*", p::search);
        server.on("PUT", "changeStatus/*", p::block);
        server.on("PUT", "block_user_list/*", p::blockedList);
        server.on("POST", "addNotification/*", p::addNotification);
        server.on("GET", "notification/*", p::notifications);
        server.on("GET", "category", r -> Store.answer(true, "", "message", store.catalogue("categories")));
        server.on("GET", "countrycode", r -> Store.answer(true, "", "data", store.catalogue("countries")));
        server.on("GET", "profileImage", r -> p.stickers("profileStickers"));
        server.on("GET", "coverImage", r -> p.stickers("coverStickers"));
        server.on("GET", "get_albums", r -> p.list(store.catalogue("albums"), "No albums found"));
        server.on("GET", "get_music", p::music);
        server.on("GET", "get_favaurite", r -> p.music(r, "favourite"));
        server.on("GET", "searchmusic", r -> p.music(r, "search"));
        server.on("POST", "add_favaurite", p::favouriteMusic);
    }

    private User required(String idOrToken) {
        User u = s.user(idOrToken);
        if (u == null) {
            throw Store.unknownUser();
        }
        return u;
    }

    private JsonElement set(String id, java.util.function.Consumer<User> change) {
        User u = required(id);
        change.accept(u);
        u.updated_at = Store.now();
        return Store.answer(true, "Saved");
    }

    // ---------------------------------------------------------------- account

    /** Finds or makes the user of this social id and type; a login always stores the push token and location. */
    private JsonElement login(Req r) {
        String socialId = r.s("social_id");
        if (socialId.isEmpty()) {
            throw new BackendServer.HttpError(400, "social_id is required");
        }
        int type = r.i("social_type");
        User u = s.users.values().stream().filter(x -> x.social_type == type && x.social_id.equals(socialId)).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.id = s.newId();
            u.social_id = socialId;
            u.social_type = type;
            u.name = r.s("name");
            u.email = r.s("email");
            u.created_at = Store.now();
            s.users.put(u.id, u);
        }
        for (User other : s.users.values()) {
            if (r.s("push_token").equals(other.push_token)) {
                other.push_token = "";
            }
        }
        u.push_token = r.s("push_token");
        u.location = r.s("location");
        u.updated_at = Store.now();
        return Store.answer(true, "Login successful", "payload", session(u));
    }

    /** The LoginModel: the profile, plus the page counts of the photo and video feeds. */
    private JsonObject session(User u) {
        JsonObject payload = s.json(u);
        payload.addProperty("photo_total", s.pages(u.id, 0));
        payload.addProperty("video_total", s.pages(u.id, 1));
        return payload;
    }

    private JsonElement profile(Req r) {
        return Store.answer(true, "Profile found", "payload", s.profile(required(r.arg(0))));
    }

    /** Changes the fields sent (Retrofit leaves out null ones) and marks the profile filled in. */
    private JsonElement updateProfile(Req r) {
        User u = required(r.arg(0));
        u.name = r.has("name") ? r.s("name") : u.name;
        u.email = r.has("email") ? r.s("email") : u.email;
        if (r.has("phone")) {
            try {
                u.phone = Long.parseLong(r.s("phone").replaceAll("[\\s-]", ""));
            } catch (NumberFormatException e) {
                u.phone = null;
            }
        }
        u.address = r.has("address") ? r.s("address") : u.address;
        u.company = r.has("company") ? r.i("company") : u.company;
        u.dob = r.has("dob") ? r.s("dob") : u.dob;
        u.category_id = r.has("category_id") ? r.i("category_id") : u.category_id;
        u.bio = r.has("bio") ? r.s("bio") : u.bio;
        u.gender = r.has("gender") ? r.i("gender") : u.gender;
        u.profile_image = r.has("profile_image") ? r.s("profile_image") : u.profile_image;
        u.wallpaper = r.has("wallpaper") ? r.s("wallpaper") : u.wallpaper;
        u.is_profile_updated = 1;
        u.updated_at = Store.now();
        return Store.answer(true, "Profile updated", "payload", session(u));
    }

    private User holderOf(String username) {
        return s.users.values().stream().filter(u -> u.username.equalsIgnoreCase(username)).findFirst().orElse(null);
    }

    private JsonElement checkUsername(Req r) {
        String name = r.s("username").trim();
        if (name.isEmpty()) {
            return Store.answer(false, "Enter a username");
        }
        return holderOf(name) == null ? Store.answer(true, "Username is available") : Store.answer(false, "Username already taken");
    }

    /** Sets the username; username_expire keeps the change date sent ("yyyy-MM-dd HH:mm:ss"). */
    private JsonElement changeUsername(Req r) {
        User u = required(r.arg(0));
        String name = r.s("username").trim();
        User holder = holderOf(name);
        if (name.isEmpty()) {
            return Store.answer(false, "Enter a username");
        }
        if (holder != null && holder != u) {
            return Store.answer(false, "Username already taken");
        }
        u.username = name;
        u.username_expire = r.has("chnage_date") ? r.s("chnage_date")
                : LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        u.updated_at = Store.now();
        return Store.answer(true, "Username changed");
    }

    private JsonElement privacy(Req r) {
        User u = required(r.arg(0));
        u.isPrivate = r.i("isPrivate");
        u.isHideFollowers = r.i("isHideFollowers");
        u.isHideFollowing = r.i("isHideFollowing");
        u.isHideBirthdate = r.i("isHideBirthdate");
        u.isAddress = r.has("isHideLocation") ? r.s("isHideLocation") : u.isAddress;
        u.updated_at = Store.now();
        return Store.answer(true, "Privacy settings saved");
    }

    private static final List<String> LINKS = List.of("facebookUrl", "instagramUrl", "twitterUrl", "youtubeUrl");

    private JsonElement socialLinks(Req r) {
        User u = required(r.arg(0));
        JsonObject links = new JsonObject();
        LINKS.forEach(k -> links.addProperty(k, u.links.getOrDefault(k, "")));
        return Store.answer(true, "", "payload", links);
    }

    private JsonElement addSocialLinks(Req r) {
        User u = required(r.s("user_id"));
        LINKS.forEach(k -> u.links.put(k, r.s(k)));
        return Store.answer(true, "Social links saved");
    }

    /** Keeps the URL of the uploaded proof (multipart part "target_file") as step n of the user's verification. */
    private JsonElement verification(Req r, int n) {
        User u = required(r.s("user_id"));
        if (!r.s("target_file").startsWith(s.url)) {
            return Store.answer(false, "Choose a file to upload");
        }
        u.proofs[n - 1] = r.s("target_file");
        return Store.answer(true, "Document submitted");
    }

    // ---------------------------------------------------------------- people

    /** type 0 follows following_id, 1 unfollows it. */
    private JsonElement follow(Req r) {
        User me = required(r.s("user_id"));
        User other = required(r.s("following_id"));
        if (me == other) {
            return Store.answer(false, "You can't follow yourself");
        }
        if (r.i("type") == 1) {
            s.follows.removeIf(f -> f.user_id == me.id && f.following_id == other.id);
            return Store.answer(true, "Unfollowed");
        }
        if (s.eitherBlocked(me.id, other.id)) {
            return Store.answer(false, "You can't follow this user");
        }
        if (!s.follows(me.id, other.id)) {
            Follow f = new Follow();
            f.id = s.newId();
            f.user_id = me.id;
            f.following_id = other.id;
            f.created_at = Store.now();
            s.follows.add(f);
        }
        return Store.answer(true, "Followed");
    }

    /** Removes user_id from the followers of following_id. */
    private JsonElement removeFollow(Req r) {
        int follower = r.i("user_id"), me = r.i("following_id");
        return s.follows.removeIf(f -> f.user_id == follower && f.following_id == me)
                ? Store.answer(true, "Follower removed") : Store.answer(false, "Not a follower");
    }

    /**
     * follow/{user}/1 lists the user's followers, follow/{user}/0 whom the user follows. The row
     * names the other person in following_* (followers) or follower_* (followings), as the lists read.
     */
    private JsonElement followList(Req r) {
        User u = required(r.arg(0));
        boolean followers = r.argInt(1) == 1;
        JsonArray rows = new JsonArray();
        for (Follow f : s.follows) {
            if ((followers ? f.following_id : f.user_id) != u.id) {
                continue;
            }
            User other = s.user(followers ? f.user_id : f.following_id);
            JsonObject row = s.json(f);
            row.addProperty("type", followers ? 1 : 0);
            row.addProperty(followers ? "following_name" : "follower_name", other.name);
            row.addProperty(followers ? "following_profile_image" : "follower_profile_image", other.profile_image);
            row.addProperty("username", other.username);
            rows.add(row);
        }
        return Store.answer(!rows.isEmpty(), rows.isEmpty() ? "No users found" : "Users found", "payload", rows);
    }

    /**
     * Another user's profile for the viewer: status "0" with the header only when it is private and
     * not followed. isBlockedByYou = the other blocked the viewer, isUserBlockedYou = the viewer
     * blocked the other (the names read the other way round, as the screens use them).
     */
    private JsonElement otherProfile(Req r) {
        User me = required(r.s("user_id"));
        User other = required(r.s("other_user_id"));
        JsonObject p = s.profile(other);
        p.addProperty("is_following", s.follows(me.id, other.id) ? 1 : 0);
        p.addProperty("isBlockedByYou", s.blocked(other.id, me.id) ? "1" : "0");
        p.addProperty("isUserBlockedYou", s.blocked(me.id, other.id) ? "1" : "0");
        boolean open = other.isPrivate == 0 || me == other || s.follows(me.id, other.id);
        return Store.answer(open, open ? "Profile found" : "This account is private", "payload", p);
    }

    /** Users the viewer doesn't follow yet, shuffled by the caller's random number. */
    private JsonElement suggestions(Req r) {
        int me = required(r.s("user_id")).id;
        List<User> list = new ArrayList<>(s.users.values().stream()
                .filter(u -> u.id != me && !s.follows(me, u.id) && !s.eitherBlocked(me, u.id)).toList());
        Collections.shuffle(list, new Random(r.i("rNumber")));
        JsonArray rows = new JsonArray();
        list.stream().limit(20).forEach(u -> rows.add(s.person(u, me)));
        return Store.answer(!rows.isEmpty(), rows.isEmpty() ? "No suggestions" : "Suggestions found", "rowsUser", rows);
    }

    /** Users whose name or username contains the key (all, for an empty key); no payload when none. */
    private JsonElement search(Req r) {
        int me = Req.toInt(r.arg(0));
        String key = r.arg(1).trim().toLowerCase();
        JsonArray rows = new JsonArray();
        s.users.values().stream()
                .filter(u -> u.id != me && !s.eitherBlocked(me, u.id)
                        && (u.name.toLowerCase().contains(key) || u.username.toLowerCase().contains(key)))
                .forEach(u -> rows.add(s.person(u, me)));
        return rows.isEmpty() ? Store.answer(false, "No users found") : Store.answer(true, "Users found", "payload", rows);
    }

    /** changeStatus/{other}: by_user_id blocks (status 1) or unblocks (0) the other; a block ends follows both ways. */
    private JsonElement block(Req r) {
        User other = required(r.arg(0));
        User me = required(r.s("by_user_id"));
        if (r.i("status") == 1) {
            s.blocks.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(other.id);
            s.follows.removeIf(f -> (f.user_id == me.id && f.following_id == other.id) || (f.user_id == other.id && f.following_id == me.id));
            return Store.answer(true, "User blocked");
        }
        s.blocks.getOrDefault(me.id, new HashSet<>()).remove(other.id);
        return Store.answer(true, "User unblocked");
    }

    private JsonElement blockedList(Req r) {
        User me = required(r.arg(0));
        JsonArray rows = new JsonArray();
        for (int id : s.blocks.getOrDefault(me.id, Set.of())) {
            JsonObject row = s.json(s.user(id));
            row.addProperty("user_id", id);
            row.addProperty("by_user_id", me.id);
            rows.add(row);
        }
        return Store.answer(true, rows.isEmpty() ? "No blocked users" : "Blocked users", "data", rows);
    }

    // ---------------------------------------------------------------- notifications

    /** addNotification/{recipient}: other_user_id did something (notification_for) to post_feed_id (media feed_id). */
    private JsonElement addNotification(Req r) {
        User to = required(r.arg(0));
        User from = required(r.s("other_user_id"));
        Notification n = new Notification();
        n.id = s.newId();
        n.user_id = to.id;
        n.other_user_id = from.id;
        n.post_feed_id = String.valueOf(r.i("post_feed_id"));
        n.feed_id = r.i("feed_id");
        n.notification = r.s("notification");
        n.notification_for = r.s("notification_for");
        n.type = r.i("type");
        n.date = Store.now();
        s.notifications.add(n);
        return Store.answer(true, "Notification added");
    }

    /** The user's notifications, newest first, with the actor's name and image and the post's thumbnail. */
    private JsonElement notifications(Req r) {
        User me = required(r.arg(0));
        JsonArray rows = new JsonArray();
        for (int i = s.notifications.size() - 1; i >= 0; i--) {
            Notification n = s.notifications.get(i);
            User actor = s.user(n.other_user_id);
            if (n.user_id != me.id || actor == null || s.eitherBlocked(me.id, actor.id)) {
                continue;
            }
            Store.Media media = s.media(n.feed_id);
            JsonObject row = s.json(n);
            row.addProperty("name", actor.name);
            row.addProperty("profile_image", actor.profile_image);
            row.addProperty("media_url", media == null ? "" : media.media_url);
            row.addProperty("isfollowing", s.follows(me.id, actor.id) ? 1 : 0);
            rows.add(row);
        }
        return Store.answer(!rows.isEmpty(), rows.isEmpty() ? "No notifications" : "Notifications found", "payload", rows);
    }

    // ---------------------------------------------------------------- catalogue and music

    private JsonElement stickers(String name) {
        JsonArray images = s.catalogue(name);
        return Store.answer(!images.isEmpty(), images.isEmpty() ? "No stickers found" : "Stickers found", "images", images);
    }

    private JsonElement list(JsonArray items, String none) {
        return Store.answer(!items.isEmpty(), items.isEmpty() ? none : "Found", "payload", items);
    }

    private JsonElement music(Req r) {
        return music(r, r.has("album_id") ? "album" : "all");
    }

    /** Tracks (all, an album's, the user's favourites, or matching a keyword), each with isFavourite for the user. */
    private JsonElement music(Req r, String which) {
        User u = s.user(r.s("user_id"));
        Set<Integer> favourites = u == null ? Set.of() : s.favouriteMusic.getOrDefault(u.id, Set.of());
        String keyword = r.s("keyword").toLowerCase();
        JsonArray tracks = new JsonArray();
        for (JsonElement e : s.catalogue("music")) {
            JsonObject track = e.getAsJsonObject();
            int id = track.get("id").getAsInt();
            boolean wanted = switch (which) {
                case "album" -> track.get("album_id").getAsInt() == r.i("album_id");
                case "favourite" -> favourites.contains(id);
                case "search" -> track.get("name").getAsString().toLowerCase().contains(keyword);
                default -> true;
            };
            if (wanted) {
                track.addProperty("isFavourite", favourites.contains(id) ? "1" : "0");
                tracks.add(track);
            }
        }
        return list(tracks, "No music found");
    }

    /** Adds the track to the user's favourites, or takes it out when it is there. */
    private JsonElement favouriteMusic(Req r) {
        User u = required(r.s("user_id"));
        int id = r.i("music_id");
        boolean known = false;
        for (JsonElement e : s.catalogue("music")) {
            known |= e.getAsJsonObject().get("id").getAsInt() == id;
        }
        if (!known) {
            return Store.answer(false, "Music not found");
        }
        Set<Integer> favourites = s.favouriteMusic.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        return favourites.remove(id) ? Store.answer(true, "Removed from favourites")
                : Store.answer(favourites.add(id), "Added to favourites");
    }
}
