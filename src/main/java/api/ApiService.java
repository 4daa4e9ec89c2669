/*
 * Retrofit interface for the two sign-in POSTs: the client description and app version go as query
 * parameters, the request object goes as the converted body, and the JSON answer is parsed into
 * AdConfig.
 */
package api;

import remoteconfig.AdConfig;
import request.LoginRequest;
import request.RegisterRequest;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The API's sign-in calls. Both answer with the user's configuration, or with successful false and
 * a reason.
 */
public interface ApiService {
    @POST("login")
    Call<AdConfig> login(@Query("client") String clientInfo, @Query("version") int version, @Body LoginRequest request);

    @POST("register")
    Call<AdConfig> register(@Query("client") String clientInfo, @Query("version") int version, @Body RegisterRequest request);
}
