/*
 * Declares Retrofit endpoints returning RxJava Observables of ApiResponse wrappers: a category
 * list, a token upload sent as a JSON-style map body, and an app list.
 */
package app.network;

import app.dto.ApiResponse;
import app.dto.AppItem;
import app.dto.Category;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {
    @GET("/api/category-list")
    Observable<ApiResponse<List<Category>>> getCategories();

    @POST("/api/storeToken")
    Observable<ApiResponse<Boolean>> storeToken(@Body Map<String, Object> request);

    /**
     * Each entry of options becomes a query parameter of the request.
     */
    @GET("/api/app-list")
    Observable<ApiResponse<List<AppItem>>> getAppList(@QueryMap Map<String, Object> options);

    interface NoAuth {
    }
}
