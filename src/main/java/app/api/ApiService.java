/*
 * Declares the backend's HTTP endpoints for a social app (profiles, feeds, stories, comments,
 * follows, verification and music) as a Retrofit interface, so no request code lives here.
 * Retrofit generates the implementation at runtime. Each method builds an unexecuted Call that the
 * caller runs with execute or enqueue, and the configured converter parses the response body into
 * the declared model type. Every path is relative, so the Retrofit instance's base URL decides the
 * host. The annotations on each method choose the encoding: FormUrlEncoded with Field gives a form
 * body, Multipart with Part gives multipart parts, Body sends a prebuilt body, Path fills URL
 * segments and Query adds URL parameters.
 */
package app.api;

import com.fenvefen.activity.chatting.notification.MyResponse;
import com.fenvefen.activity.chatting.notification.Sender;
import com.fenvefen.model.AddFavouriteRes;
import com.fenvefen.model.ApiCommonResponse;
import com.fenvefen.model.BaseModel;
import com.fenvefen.model.CatModels;
import com.fenvefen.model.CountryPOJO;
import com.fenvefen.model.FollowUnfollowResponse;
import com.fenvefen.model.GetHashTagSuggestionsPOJO;
import com.fenvefen.model.GetSocialLinkResponse;
import com.fenvefen.model.MusicListResponse;
import com.fenvefen.model.SharefeedModel;
import com.fenvefen.model.StoryListingPOJO;
import com.fenvefen.model.StoryViewByUserList;
import com.fenvefen.model.SuggestionListResponse;
import com.fenvefen.model.addCommentResponse.AddCommentResponse;
import com.fenvefen.model.addFeedResponse.AddFeedResponse;
import com.fenvefen.model.block_user_list.BlockUsersResponse;
import com.fenvefen.model.feedDetailsResponse.FeedDetailResponse;
import com.fenvefen.model.feedListResponse.FeedListResponse;
import com.fenvefen.model.followersResponse.FollowersResponse;
import com.fenvefen.model.followingsResponse.FollowingsResponse;
import com.fenvefen.model.getProfileResponse.GetProfileResponse;
import com.fenvefen.model.notificationsResponse.NotificationsResponse;
import com.fenvefen.model.profileStickerRes;
import com.fenvefen.model.remove_followers.RemoveFollowersResponse;
import com.fenvefen.model.seachModel;
import com.fenvefen.model.visitor_profile.LanguageModel_new;
import com.fenvefen.model.visitor_profile.VisitorProfileResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.Headers;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Retrofit checks these annotations when a method's handler is first built, which by default
 * happens on first invocation unless the builder validates eagerly. A FormUrlEncoded method with
 * no Field, a Multipart method with no Part, or a Path name that does not match a placeholder
 * makes that call throw IllegalArgumentException, so renaming a placeholder without its Path
 * annotation breaks the method at runtime rather than at compile time. A Call can run only once,
 * so a retry has to clone it first. Retrofit drops null String values passed to Field or Query
 * from the request, while the int parameters are always sent.
 */
public interface ApiService {

    //get social link
    @GET("getSociallink/{userId}")
    Call<GetSocialLinkResponse> getSociallink(@Path("userId") int userid);

    //Add social links
    @FormUrlEncoded
    @POST("addSociallink")
    Call<FollowUnfollowResponse> addsociallink(@Field("user_id") int userId,
                                               @Field("facebookUrl") String facebookUrl,
                                               @Field("instagramUrl") String instagramUrl,
                                               @Field("twitterUrl") String twitterUrl,
                                               @Field("youtubeUrl") String youtubeUrl);

    //get feed url data
    @FormUrlEncoded
    @POST("getfeedfev")
    Call<FeedListResponse> getFeedUrlData(@Field("user_id") int userId,
                                          @Field("url") String url,
                                          @Field("type") int type);




    //addFevFeed
    @FormUrlEncoded
    @POST("addfeedfev")
    Call<AddFavouriteRes> addFevFeed(@Field("user_id") int userId,
                                     @Field("feed_id") int feedId,
                                     @Field("type") int type);

    //Add verification step 2
    @POST("verification_step2")
    Call<ApiCommonResponse> verification_step2(@Body MultipartBody body);

    //Add verification step 3
    @POST("verification_step3")
    Call<ApiCommonResponse> verification_step3(@Body MultipartBody body);

    //Add verification step 1
    @POST("verification_step1")
    Call<ApiCommonResponse> verification_step1(@Body MultipartBody body);

    //fetch country code data for verification step1
    @GET("countrycode")
    Call<CountryPOJO> country_code();


    //SetPrivacy
    @FormUrlEncoded
    @PUT("setting_profile_privacy/{query}")
    Call<ApiCommonResponse> setting_profile_privacy(@Path("query") int userId,
                                                    @Field("isPrivate") int isPrivate,
                                                    @Field("isHideFollowers") int isHideFollowers,
                                                    @Field("isHideFollowing") int isHideFollowing,
                                                    @Field("isHideBirthdate") int isHideBirthdate,
                                                    @Field("isHideLocation") String isHideLocation);


    /**
     * Sends the user id and a time string as a form POST. The string is not parsed or checked on
     * the client; it is only URL-encoded, so its format is whatever the caller builds. For
     * example, with user 15 and "10:30" the body becomes user_id=15&currentTime=10%3A30, because
     * the colon is percent-encoded. The server's reply is parsed into the generic
     * ApiCommonResponse rather than a dedicated type.
     */
    @FormUrlEncoded
    @POST("settingCurrentTime")
    Call<ApiCommonResponse> settingCurrentTime(@Field("user_id") int user_id,
                                               @Field("currentTime") String currentTime);



    //update language
    @FormUrlEncoded
    @POST("setting_lang/")
    Call<LanguageModel_new> setLanguage(@Field("user_id") int user_id,
                                        @Field("lang") String lang);


    //check username
    @FormUrlEncoded
    @PUT("checkusername")
    Call<ApiCommonResponse> checkUsername(@Field("username") String userName);


    //add story
    @Multipart
    @POST("addstory")
    Call<AddFeedResponse> addStory(@Part("user_id") RequestBody userId,
                                   @Part("type") RequestBody caption,
                                   @Part("url") RequestBody status);


    //Add feed
    @Multipart
    @POST("feeds")
    Call<AddFeedResponse> addFeed(@Part("user_id") RequestBody userId,
                                  @Part("caption") RequestBody caption,
                                  @Part("status") RequestBody status,
                                  @Part("private") RequestBody isprivate,
                                  @Part("comment") RequestBody allowComment,
                                  @Part("sechduel") RequestBody sechduel,
                                  @Part("userIdName") RequestBody userIdName,
                                  @Part("media") RequestBody media);

    //Get feed  all detail
    @GET("feeds/{query}/{userid}")
    Call<FeedDetailResponse> getfeedDetails(@Path("query") int query,
                                            @Path("userid") int userId);

    //Delete feed
    @DELETE("feeds/{id}")
    Call<Object> deleteFeed(@Path("id") int id);


    //Get Profile Detail
    @GET("profile/{query}")
    Call<GetProfileResponse> getProfileDetail(@Path("query") int query);

    /**
     * This path is relative like the others, so it goes to whatever base URL the creating Retrofit
     * instance has: the backend sends the push, and the messaging server key stays there, out of
     * the app. The Content-Type must stay JSON because the Sender body is serialized by the
     * converter, not form-encoded.
     */
    @POST("fcm/send")
    @Headers({
            "Content-Type:application/json"
    })
    Call<MyResponse> sendNotification(@Body Sender body);

    /**
     * A parameterless GET. Every invocation yields a fresh Call for the same URL, so a caller that
     * wants to refresh the list invokes the method again instead of re-executing an old Call. The
     * body is read into CatModels, and no query or path values can vary the result from the client
     * side.
     */
    @GET("category")
    Call<CatModels> category();

    /**
     * Reads its list from profileImage and parses it into profileStickerRes, the same type used
     * for cover images below. Both responses therefore have to share one JSON shape, so changing
     * that model affects both endpoints at once.
     */
    @GET("profileImage")
    Call<profileStickerRes> getProfileImageSticker();

    /**
     * Differs from getProfileImageSticker only in the path. Sending a cover request to the profile
     * path, or the reverse, would still parse without error, so a wrong path shows up only in the
     * content and never as a failure.
     */
    @GET("coverImage")
    Call<profileStickerRes> getCoverImageSticker();

    //login
    @FormUrlEncoded
    @POST("login")
    Call<BaseModel> login(@Field("social_id") String social_id,
                          @Field("social_type") String social_type,
                          @Field("name") String name,
                          @Field("email") String email,
                          @Field("push_token") String push_token,
                          @Field("location") String location);

    //Update profile Details
    @FormUrlEncoded
    @PUT("profile/{query}")
    Call<BaseModel> updateProfile(@Path("query") int query,
                                  @Field("name") String name,
                                  @Field("email") String email,
                                  @Field("phone") String phone,
                                  @Field("address") String address,
                                  @Field("company") int company,
                                  @Field("dob") String dob,
                                  @Field("category_id") int category_id,
                                  @Field("bio") String bio,
                                  @Field("gender") int gender,
                                  @Field("profile_image") String profile_image,
                                  @Field("wallpaper") String wallpaper);

    //Get user feeds
    @GET("userfeeds/{otherUserId}/{userId}/{mediaType}/0")
    Call<FeedListResponse> getUserFeeds(@Path("otherUserId") int otherUserId,
                                        @Path("userId") int userId,
                                        @Path("mediaType") int mediaType);

    //Get followers list
    @GET("follow/{query1}/{query2}")
    Call<FollowersResponse> getfollowersList(@Path("query1") int query1,
                                             @Path("query2") int query2);


    //Get followings list
    @GET("follow/{query1}/{query2}")
    Call<FollowingsResponse> getfollowingsList(@Path("query1") int query1,
                                               @Path("query2") int query2);

    /**
     * All three ints go into path segments through their decimal string form. For example, user
     * 15, media type 1 and page 2 request getAllFeeds/15/1/2. A negative value would simply
     * produce a segment such as -1. Nothing here fixes whether pages start at 0 or 1; that
     * convention belongs to the caller and the server. Unlike getUserFeeds, which always ends its
     * path in 0, this method lets the caller choose the last segment.
     */
    @GET("getAllFeeds/{userId}/{mediaType}/{currentPage}")
    Call<FeedListResponse> allFeeds(@Path("userId") int userId,
                                    @Path("mediaType") int mediaType,
                                    @Path("currentPage") int currentPage);

    //Get Notifications
    @GET("notification/{query}")
    Call<NotificationsResponse> getNotifications(@Path("query") int query);

    //get story
    @FormUrlEncoded

    @POST("getstory")
    Call<StoryListingPOJO> getstory(@Field("user_id") int user_id, @Field("status") int status);


    //Get search Data

    @GET("search/{query1}/{query2}")
    Call<seachModel> getSearchdata(@Path("query1") String query1,
                                   @Path("query2") String query2);

    /**
     * Has the same three-segment shape and the same FeedListResponse type as allFeeds, so one
     * paging routine can drive either feed by switching only the method it calls. For example,
     * user 15, media type 0 and page 3 request getAllFeedsOfFollowing/15/0/3. The segment order is
     * userId, then mediaType, then currentPage; swapping two int arguments would still compile and
     * would silently request the wrong feed.
     */
    @GET("getAllFeedsOfFollowing/{userId}/{mediaType}/{currentPage}")
    Call<FeedListResponse> getFollowingFeeds(@Path("userId") int userId,
                                             @Path("mediaType") int mediaType,
                                             @Path("currentPage") int currentPage);

    // Add like
    @FormUrlEncoded
    @PUT("likeUnlike/{query}")
    Call<AddCommentResponse> addlike(
            @Path("query") int query,
            @Field("user_id") int user_id,
            @Field("type") int type);

    //Add share feed
    @FormUrlEncoded
    @PUT("FeedShare/{query}")
    Call<SharefeedModel> shareFeed(
            @Path("query") int query,
            @Field("user_id") int userId,
            @Field("feed_id") int feedId,
            @Field("media_type") int media_type
    );

    //Add User follow
    @FormUrlEncoded
    @POST("follow")
    Call<FollowUnfollowResponse> addfollower(
            @Field("following_id") int query,
            @Field("user_id") int user_id,
            @Field("type") int type);

    //Remove follower
    @FormUrlEncoded
    @POST("removeFollow")
    Call<RemoveFollowersResponse> removeFollow(@Field("user_id") int user_id,
                                               @Field("following_id") int following_id);

    //Get User suggetions
    @GET("userSuggetion")
    Call<SuggestionListResponse> userSuggetion(@Query("rNumber") int rNumber,
                                               @Query("user_id") int user_id);

    //addcomment
    @FormUrlEncoded
    @PUT("comment/{query}")
    Call<AddCommentResponse> comment(
            @Path("query") int query,
            @Field("user_id") int user_id,
            @Field("comment") String re_comment,
            @Field("comment_date") String date);

    //getprofileVisitor
    @FormUrlEncoded
    @POST("other-profile")
    Call<VisitorProfileResponse> getOtherprofile(@Field("user_id") int user_id, @Field("other_user_id") int other_user_id);

    //Change user name api
    @FormUrlEncoded
    @PUT("changUserName/{query}")
    Call<ApiCommonResponse> changUserName(
            @Path("query") int query,
            @Field("username") String user_name,
            @Field("chnage_date") String date);

    //Change user online status
    @FormUrlEncoded
    @PUT("changeStatus/{query}")
    Call<ApiCommonResponse> changestatus(
            @Path("query") int query,
            @Field("by_user_id") int by_user_id,
            @Field("status") int status);

    //get hash tags
    @GET("getHashtag")
    Call<GetHashTagSuggestionsPOJO> getHashTag(@Query("name") String hash);


    //add comment spam
    @FormUrlEncoded
    @PUT("CommentSpame/{query}")
    Call<AddCommentResponse> spamcomment(
            @Path("query") int query,
            @Field("user_id") int user_id,
            @Field("comment_id") int comment_id,
            @Field("reason") String reason);

    //edit comment
    @FormUrlEncoded
    @PUT("CommentEdit/{query}")
    Call<AddCommentResponse> editcomment(
            @Path("query") int query,
            @Field("user_id") int user_id,
            @Field("comment") String comment,
            @Field("comment_id") int comment_id);

    //remove comment
    @FormUrlEncoded
    @PUT("CommentRemove/{query}")
    Call<AddCommentResponse> removecomment(
            @Path("query") int query,
            @Field("user_id") int user_id,
            @Field("comment_id") int comment_id);

    //comment like unlike
    @FormUrlEncoded
    @PUT("CommentLike/{query}")
    Call<AddCommentResponse> testComment(
            @Path("query") int query,
            @Field("user_id") int user_id,
            @Field("type") int type);

    //Delete story
    @FormUrlEncoded
    @POST("removestory")
    Call<ApiCommonResponse> delete_story(@Field("user_id") int userId,
                                         @Field("story_id") String story_id);

    //viewstory
    @FormUrlEncoded
    @POST("viewstory")
    Call<ApiCommonResponse> viewstory(@Field("user_id") int userId,
                                      @Field("story_id") String story_id);

    //Get view service
    @FormUrlEncoded
    @POST("getviewstory")
    Call<StoryViewByUserList> getViewByUser(@Field("story_id") String story_id);

    //Add user Favourite musics

    @FormUrlEncoded
    @POST("add_favaurite")
    Call<AddFavouriteRes> addFavourite(@Field("user_id") int user_id, @Field("music_id") int music_id);

    //Get user Favourite musics
    @GET("get_favaurite")
    Call<MusicListResponse> getfavourite(@Query("user_id") int user_id);



    //get musics
    @GET("get_music")
    Call<MusicListResponse> getMusics(@Query("user_id") int user_id);

    //Report story
    @FormUrlEncoded
    @POST("addspam")
    Call<ApiCommonResponse> reportStory(@Field("user_id") int userId,
                                        @Field("story_id") String story_id,
                                        @Field("message") String message);

    //get Block users list
    @PUT("block_user_list/{query}")
    Call<BlockUsersResponse> blockUsersList(@Path("query") int userId);

    /**
     * A parameterless GET whose albums are parsed into MusicListResponse, the same type that holds
     * song lists. Album and song responses therefore share one model, and a field used only by
     * albums has to live in that shared class. Unlike the song endpoints, no user_id is sent here.
     */
    @GET("get_albums")
    Call<MusicListResponse> getAlbums();

    /**
     * Uses the same get_music path as getMusics but adds album_id ahead of user_id. Query
     * parameters follow the declaration order, so album 4 for user 15 requests
     * get_music?album_id=4&user_id=15. Both are ints, so both parameters are always present. The
     * absence of album_id is the only thing that separates the unfiltered getMusics request from
     * this one.
     */
    @GET("get_music")
    Call<MusicListResponse> getMusicAlbum(@Query("album_id") int id,
                                          @Query("user_id") int user_id);

    //add notifications
    @FormUrlEncoded
    @POST("addNotification/{query}")
    Call<ApiCommonResponse> addNotification(@Path("query") int userId,
                                            @Field("other_user_id") int other_user_id,
                                            @Field("post_feed_id") int post_feed_id,
                                            @Field("feed_id") int feed_id,
                                            @Field("notification") String notification,
                                            @Field("notification_for") String notification_for,
                                            @Field("type") int type);

    /**
     * Retrofit URL-encodes the keyword, so "lo fi" is sent as keyword=lo%20fi; the caller must not
     * pre-encode it, or the percent signs would be encoded a second time. A null keyword is
     * dropped from the URL, leaving only user_id in the request. Results come back as
     * MusicListResponse, the same type as the favourite and album lists, so search results can be
     * shown with the same handling.
     */
    @GET("searchmusic")
    Call<MusicListResponse> getSearchMusic(@Query("keyword") String keyword,
                                           @Query("user_id") int user_id);

}
