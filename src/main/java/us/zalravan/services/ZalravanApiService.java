/*
 * Retrofit interface for the app's HTTP API. Each method maps to one request relative to the
 * Retrofit base URL and returns a Call that the caller runs, as the activities do with enqueue.
 * Signed-in calls send the user's API key in a "token" header. Login, registration, the
 * security-question recovery calls, checkUserName and htmlUrl have no such header. Path segments
 * come from @Path arguments, and request bodies from @Body objects converted to JSON.
 */
package us.zalravan.services;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ZalravanApiService {

    /**
     * Login and registration share the AuthCred body and return AuthResponse carrying apiKey. They
     * send no header because the caller has no key yet.
     */
    @POST("auth/login")
    Call<AuthTypes.AuthResponse> authenticate(@Body AuthTypes.AuthCred authCred);

    @POST("auth/new")
    Call<AuthTypes.AuthResponse> register(@Body AuthTypes.AuthCred authCred);

    @GET("auth/me")
    Call<Personalize.UserInfoResponse> getUserInfo(@Header("token") String apiToken);

    /**
     * The same path serves both directions: GET reads the profile and POST below writes it.
     * PersonalizeActivity calls the two in that order.
     */
    @GET("auth/me/personalize")
    Call<Personalize.PersonalData> getPersonalData(@Header("token") String apiToken);

    @POST("auth/me/personalize")
    Call<Personalize.PersonalData> personalize(@Body Personalize.PersonalData data,@Header("token") String apiToken);

    @GET("invite/pending")
    Call<ZalravanTypes.InviteStatusResponse> getStatus(@Header("token") String apiToken);

    /**
     * This is the same request as getStatus. A Retrofit Call can be run with execute or with
     * enqueue, so any difference lies in how the caller runs it.
     */
    @GET("invite/pending")
    Call<ZalravanTypes.InviteStatusResponse> getStatusSync(@Header("token") String apiToken);

    @POST("invite") Call<ZalravanTypes.InviteSentResponse> inviteUser(@Body ZalravanTypes.InviteRequest req,@Header("token") String apiToken);
    @POST("invite/response") Call<ZalravanTypes.InviteResponse> respondToInvite(@Body ZalravanTypes.InviteResponseRequest req,@Header("token") String apiToken);
    /**
     * The invite id is sent as a string path segment.
     */
    @DELETE("invite/{id}") Call<ZalravanTypes.ZalravanResponse> cancelInvite(@Path("id") String id,@Header("token") String apiToken);

    @GET("tile/blocks/{id}") Call<TileTypes.BlocksResponse> blocks(@Path("id") Integer tileId,@Header("token") String apiToken);
    @GET("tile/all") Call<TileTypes.TilesResponse>tiles(@Header("token") String apiToken);
    @GET("tile/daily/refresh") Call<TileTypes.TilesResponse>tilesDaily(@Header("token") String apiToken);
    /**
     * encoded = true keeps slashes unescaped, so a relative path such as "tile/blocks/7" is sent
     * as typed.
     */
    @GET("{p}") Call<TileTypes.BlocksResponse>blocks(@Path(value = "p",encoded = true)String path,@Header("token") String apiToken);

    @POST("answer") Call<ZalravanTypes.ZalravanResponse> answerQuestion(@Body ZalravanTypes.Answer answer, @Header("token") String apiToken);
    @POST("question/block/share/{key}") Call<ZalravanTypes.ZalravanResponse> shareBlock(@Path("key") String key,@Header("token") String apiToken);
    @POST("question/block/notification/complete") Call<ZalravanTypes.ZalravanResponse> notifyPartnerBlockComplete(@Body ZalravanTypes.BlockCompleteNotify req,@Header("token") String apiToken);
    /**
     * Each POST mark takes an UpdateRequest body, and the matching DELETE removes the mark by id.
     * Only wink and unwink return Match.UpdateResponse.
     */
    @POST("question/wink") Call<Match.UpdateResponse> wink(@Body Match.UpdateRequest req,@Header("token") String apiToken);
    @DELETE("question/wink/{id}") Call<Match.UpdateResponse> unwink(@Path("id") String id,@Header("token") String apiToken);
    @POST("question/complete") Call<ZalravanTypes.ZalravanResponse> markComplete(@Body Match.UpdateRequest req,@Header("token") String apiToken);
    @DELETE("question/complete/{id}") Call<ZalravanTypes.ZalravanResponse> unComplete(@Path("id") String id,@Header("token") String apiToken);
    @POST("question/archive") Call<ZalravanTypes.ZalravanResponse> archiveQuestion(@Body Match.UpdateRequest req, @Header("token") String apiToken);
    @DELETE("question/archive/{id}") Call<ZalravanTypes.ZalravanResponse> unArchive(@Path("id") String id,@Header("token") String apiToken);
    @POST("question/favorite") Call<ZalravanTypes.ZalravanResponse> favorite(@Body Match.UpdateRequest req,@Header("token") String apiToken);
    @DELETE("question/favorite/{id}") Call<ZalravanTypes.ZalravanResponse> unFavorite(@Path("id") String id,@Header("token") String apiToken);

    //Wildcards
    @DELETE("question/wildcard/wink/{id}") Call<Match.UpdateResponse> unwinkWildcard(@Path("id") String id,@Header("token") String apiToken);
    @DELETE("question/wildcard/complete/{id}") Call<ZalravanTypes.ZalravanResponse> unCompleteWildcard(@Path("id") String id,@Header("token") String apiToken);
    @DELETE("question/wildcard/favorite/{id}") Call<ZalravanTypes.ZalravanResponse> unFavoriteWildcard(@Path("id") String id,@Header("token") String apiToken);
    @DELETE("question/wildcard/archive/{id}") Call<ZalravanTypes.ZalravanResponse> unArchiveWildcard(@Path("id") String id,@Header("token") String apiToken);

    @GET("couple") Call<ZalravanTypes.CoupleResponse> coupleInfo(@Header("token") String apiToken);
    @PUT("auth/me/partner_name") Call<ZalravanTypes.PartnerNameResponse> setPartnerName(@Body ZalravanTypes.PartnerNameRequest req,@Header("token") String apiToken);
    /**
     * The flag becomes a query string, for example couple?delete_content=true.
     */
    @DELETE("couple") Call<ZalravanTypes.ZalravanResponse> removeCouple(@Query("delete_content") boolean deleteContent,@Header("token") String apiToken);

    @GET("match/all") Call<Match.ListResponse> getAllMatches(@Header("token") String apiToken);
    @GET("match/question/{id}") Call<Match> getMatch(@Path("id") String id,@Header("token") String apiToken);
    /**
     * This differs from getQuestionBlock only by the "ads" path segment. markAdsViewedForBlockID
     * then records the viewing by block id.
     */
    @GET("question/ads/block/key/{key}") Call<ZalravanTypes.QuestionBlockResponse> getQuestionBlockWithAds(@Path("key") String key, @Header("token") String apiToken);
    @GET("question/block/key/{key}") Call<ZalravanTypes.QuestionBlockResponse> getQuestionBlock(@Path("key") String key, @Header("token") String apiToken);
    @PUT("question/ads/viewed/{id}") Call<ZalravanTypes.ZalravanResponse>markAdsViewedForBlockID(@Path("id") String id, @Header("token") String apiToken);

    @POST("notification/device") Call<ZalravanTypes.ZalravanResponse> registerDevice(@Body ZalravanTypes.RegisterRequest req,@Header("token") String apiToken);
    /**
     * The device token goes in the path, while the API key still goes in the header of the same
     * name.
     */
    @DELETE("notification/device/{token}") Call<ZalravanTypes.ZalravanResponse> unregisterToken(@Path("token") String deviceToken,@Header("token") String apiToken);
    @GET("notifications/main") Call<ZalravanTypes.NotificationResponse>getMenuNotifications(@Header("token") String apiToken);

    /**
     * The recovery calls need no API key: securityQuestions lists the questions, this call checks
     * an answer and returns a token, and securityQuestionPassword uses that token.
     */
    @POST("auth/security_questions") Call<AuthTypes.SecurityQuestionAnswerResponse> answerSecurityQuestion(@Body AuthTypes.SecurityQuestionAnswer req);
    @POST("auth/security_questions/{username}") Call<ZalravanTypes.ZalravanResponse> securityQuestionPassword(@Path("username") String username, @Body AuthTypes.SecurityQuestionPassword req);
    @GET("auth/security_questions/{username}") Call<AuthTypes.SecurityQuestionResponse> securityQuestions(@Path("username") String username);
    /**
     * An update is a POST to update_question, and a create is a PUT to security_questions.
     * PwdQuestionActivity picks between them by whether it loaded a question.
     */
    @POST("auth/me/update_question") Call<ZalravanTypes.ZalravanResponse>updateSecurityQuestion(@Body AuthTypes.SecurityQuestionUpdate req,@Header("token") String apiToken);
    @PUT("auth/me/security_questions") Call<ZalravanTypes.ZalravanResponse>createSecurityQuestion(@Body AuthTypes.SecurityQuestionNew req,@Header("token") String apiToken);
    @POST("auth/me/privacy") Call<ZalravanTypes.ZalravanResponse> privacyConfirm(@Header("token") String apiToken);
    @PUT("auth/me/password") Call<ZalravanTypes.ZalravanResponse> submitNewPassword(@Body AuthTypes.NewPassword req,@Header("token") String apiToken);
    @POST("auth/me/feedback") Call<ZalravanTypes.ZalravanResponse> submitFeedback(@Body ZalravanTypes.Feedback req,@Header("token") String apiToken);
    @POST("auth/me/delete-content") Call<ZalravanTypes.ZalravanResponse> doReset(@Body ZalravanTypes.ResetRequest req,@Header("token") String apiToken);
    @DELETE("auth/me/delete-wildcards") Call<ZalravanTypes.ZalravanResponse>deleteWildCards(@Header("token") String apiToken);
    @FormUrlEncoded @HTTP(method = "DELETE", path = "auth/me", hasBody = true) Call<ZalravanTypes.ZalravanResponse>deleteAccount(@Field("password") String password,@Header("token")String apiToken);


    @POST("receipts/android") Call<ZalravanTypes.ZalravanResponse> pushReceipts(@Body Receipt.PushRequest req,@Header("token") String apiToken);

    @GET("auth/username/{username}") Call<AuthTypes.UserNameCheck> checkUserName(@Path("username") String username);

    @POST("question/wildcard") Call<ZalravanTypes.WildCardResponse> submitWildcard(@Body ZalravanTypes.WildCardRequest req,@Header("token") String apiToken);

    @GET Call<String>htmlUrl(@Url String url);
}
