/*
 * Retrofit GET call whose URL is supplied per call; the data payload is left untyped as Object.
 */
package app.network2;

import app.dto.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Call<ApiResponse<Object>> getAppList(@Url String category);
}
