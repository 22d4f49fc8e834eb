/*
 * Wraps the app's default SharedPreferences behind one shared, lazily created instance, with a
 * typed getter and setter per key for the signed-in user's profile, privacy flags, UI settings and
 * stored counters. setAppContext must store a context before the first getInstance call, because
 * that call builds the instance once and reads the preferences from that context. Later context
 * changes are not seen. Each getter supplies its own default when the key is absent. Each setter
 * writes through apply(), so getters see the new value at once while the disk write happens in the
 * background.
 */
package com.fenvefen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    int counter=0;
    /**
     * Null when the instance was built without a context. Every accessor dereferences it, so in
     * that state each call throws NullPointerException.
     */
    private SharedPreferences prefs;
    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static AppPreferences instance;
    /**
     * Read only by getInstance, and only on the call that creates the instance.
     */
    private static Context appContext;

    private AppPreferences(Context context) {
        if (context != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Has no effect on an instance that already exists, so it only matters before the first
     * getInstance.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(appContext);
        }

        return instance;
    }

    public String getUsername() {
        // An unset username reads as "0", not null or empty. Most string getters here share that
        // default.
        return prefs.getString("Username", "0");
    }

    public String getUserPhone() {
        return prefs.getString("userphone", "0");
    }

    public String getUserProfileUrl() {
        return prefs.getString("userprofileurl", "0");
    }

    public String getUserWallpaper() {
        // Unlike most profile strings, an unset wallpaper reads as the empty string.
        return prefs.getString("userwallpaper", "");
    }

    public int getVideoTotal() {
        // Reads the key written by setVideoTotal and gives 0 when it is unset.
        return prefs.getInt("video_total", 0);
    }

    public boolean isImageInstructionSeen() {
        return prefs.getBoolean("IsImageInstructionSeen", false);
    }

    public boolean isUserLoggedIn() {
        // False until setUserLoggedIn(true) is called, and false again after clearPreferences.
        return prefs.getBoolean("IsUserLoggedIn", false);
    }

    public boolean isVideoInstructionSeen() {
        return prefs.getBoolean("IsVideoInstructionSeen", false);
    }

    public void setStickerBanner(String stickerBanner) {
        // Like every setter here, it opens a new editor and applies one key. Consecutive setters
        // are separate apply() calls, each visible to getters immediately.
        prefs.edit()
                .putString("sticker_banner", stickerBanner)
                .apply();
    }

    public void setChatPushNotification(Boolean chatPushNotification) {
        // putBoolean unboxes the Boolean, so passing null throws NullPointerException. The same
        // holds for the other Boolean setters.
        prefs.edit()
                .putBoolean("chatPushNotification", chatPushNotification)
                .apply();
    }

    public void setDataSaver(Boolean dataSaver) {
        prefs.edit()
                .putBoolean("dataSaver", dataSaver)
                .apply();
    }

    public void setFeedTotal(int feed_total) {
        prefs.edit()
                .putInt("feed_total", feed_total)
                .apply();
    }

    public void setHistory(String history) {
        prefs.edit()
                .putString("history", history)
                .apply();
    }

    public void setImageInstructionSeen(Boolean imageInstructionSeen) {
        prefs.edit()
                .putBoolean("IsImageInstructionSeen", imageInstructionSeen)
                .apply();
    }

    /**
     * Stored as an int code. getDarkMode returns 0 when it was never set.
     */
    public void setDarkMode(int DarkMode) {
        prefs.edit()
                .putInt("DarkMode", DarkMode)
                .apply();
    }

    /**
     * The hide-birth-date, followers, following and private-account flags are ints that read as 0
     * when unset. Hide-location is a string that reads as "n".
     */
    public void setHideBirthDate(int IsHideBirthDate) {
        prefs.edit()
                .putInt("IsHideBirthDate", IsHideBirthDate)
                .apply();
    }

    public void setHideFollowers(int IsHideFollowers) {
        prefs.edit()
                .putInt("IsHideFollowers", IsHideFollowers)
                .apply();
    }

    public void setHideFollowing(int IsHideFollowingd) {
        // Writes under the exact key "IsHideFollowingd", which getHideFollowing also reads. Both
        // sides must keep this spelling in step.
        prefs.edit()
                .putInt("IsHideFollowingd", IsHideFollowingd)
                .apply();
    }

    public void setHideLocation(String IsHideLocation) {
        prefs.edit()
                .putString("IsHideLocation", IsHideLocation)
                .apply();
    }

    public void setPrivateAccount(int IsPrivateAC) {
        prefs.edit()
                .putInt("IsPrivateAC", IsPrivateAC)
                .apply();
    }

    public void setOtherId(int OtherID) {
        prefs.edit()
                .putInt("OtherID", OtherID)
                .apply();
    }

    public void setStickerProfile(String sticker_profile) {
        prefs.edit()
                .putString("sticker_profile", sticker_profile)
                .apply();
    }

    public void setProfileUpdated(int profileUPdated) {
        prefs.edit()
                .putInt("profileUPdated", profileUPdated)
                .apply();
    }

    public void setRating(int ratting) {
        // Uses the key "ratting", the same key getRating reads.
        prefs.edit()
                .putInt("ratting", ratting)
                .apply();
    }

    public void setToken(String token) {
        prefs.edit()
                .putString("token", token)
                .apply();
    }

    public void clearPreferences() {
        // Removes every key in the default preferences, including the login flag and token, so
        // afterwards each getter returns its default. For example, isUserLoggedIn gives false,
        // getToken gives "0" and getFeedTotal gives 1.
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public void setUserAddress(String useradress) {
        // The key "useradress" must match the one getUserAddress reads.
        prefs.edit()
                .putString("useradress", useradress)
                .apply();
    }

    public String getStickerBanner() {
        return prefs.getString("sticker_banner", "0");
    }

    public void setUserBio(String userbio) {
        prefs.edit()
                .putString("userbio", userbio)
                .apply();
    }

    public boolean isChatPushNotification() {
        // The only boolean here that defaults to true, so chat push notifications count as on
        // until set to false.
        return prefs.getBoolean("chatPushNotification", true);
    }

    public void setUserCatId(String usercatid) {
        prefs.edit()
                .putString("usercatid", usercatid)
                .apply();
    }

    public boolean isDataSaver() {
        return prefs.getBoolean("dataSaver", false);
    }

    public void setUserBirthDate(String userbod) {
        prefs.edit()
                .putString("userbod", userbod)
                .apply();
    }

    public String getSetImage() {
        // Returns the empty string when "setImage" is unset.
        return prefs.getString("setImage", "");
    }

    public void setUserEmail(String useremail) {
        prefs.edit()
                .putString("useremail", useremail)
                .apply();
    }

    public int getFeedTotal() {
        // Defaults to 1 when unset, not 0 like getVideoTotal.
        return prefs.getInt("feed_total", 1);
    }

    public void setUserGender(int usergender) {
        prefs.edit()
                .putInt("usergender", usergender)
                .apply();
    }

    public String getHistory() {
        return prefs.getString("history", "0");
    }

    public void setUserId(int userid) {
        prefs.edit()
                .putInt("userid", userid)
                .apply();
    }

    public void setUserLoggedIn(Boolean isUserLoggedIn) {
        prefs.edit()
                .putBoolean("IsUserLoggedIn", isUserLoggedIn)
                .apply();
    }

    public int getDarkMode() {
        return prefs.getInt("DarkMode", 0);
    }

    public void setUsername(String username) {
        prefs.edit()
                .putString("Username", username)
                .apply();
    }

    public int getHideBirthDate() {
        return prefs.getInt("IsHideBirthDate", 0);
    }

    public void setUserPhone(String userphone) {
        prefs.edit()
                .putString("userphone", userphone)
                .apply();
    }

    public int getHideFollowers() {
        return prefs.getInt("IsHideFollowers", 0);
    }

    public void setUserProfileUrl(String userprofileurl) {
        prefs.edit()
                .putString("userprofileurl", userprofileurl)
                .apply();
    }

    public int getHideFollowing() {
        return prefs.getInt("IsHideFollowingd", 0);
    }

    public void setUserWallpaper(String userwallpaper) {
        prefs.edit()
                .putString("userwallpaper", userwallpaper)
                .apply();
    }

    public String getHideLocation() {
        // Returns "n" when unset. setHideLocation accepts any string, so other values come back
        // unchanged.
        return prefs.getString("IsHideLocation", "n");
    }

    public void setVideoInstructionSeen(Boolean videoInstructionSeen) {
        prefs.edit()
                .putBoolean("IsVideoInstructionSeen", videoInstructionSeen)
                .apply();
    }

    public int getPrivateAccount() {
        return prefs.getInt("IsPrivateAC", 0);
    }

    public void setVideoTotal(int video_total) {
        prefs.edit()
                .putInt("video_total", video_total)
                .apply();
    }

    public int getOtherId() {
        return prefs.getInt("OtherID", 0);
    }

    public String getStickerProfile() {
        return prefs.getString("sticker_profile", "0");
    }

    public int getProfileUpdated() {
        return prefs.getInt("profileUPdated", 0);
    }

    public int getRating() {
        return prefs.getInt("ratting", 0);
    }

    public String getToken() {
        // Returns "0" when no token has been stored, including after clearPreferences.
        return prefs.getString("token", "0");
    }

    public String getUserAddress() {
        return prefs.getString("useradress", "0");
    }

    public String getUserBio() {
        return prefs.getString("userbio", "0");
    }

    public String getUserCatId() {
        return prefs.getString("usercatid", "0");
    }

    public String getUserBirthDate() {
        return prefs.getString("userbod", "0");
    }

    public String getUserEmail() {
        return prefs.getString("useremail", "0");
    }

    public int getUserGender() {
        return prefs.getInt("usergender", 0);
    }

    public int getUserId() {
        // Returns 0 when no user id has been stored.
        return prefs.getInt("userid", 0);
    }
}
