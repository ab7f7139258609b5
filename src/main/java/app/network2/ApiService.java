package app.network2;

import app.dto.ApiResponse;

import o.m0.u;

/**
 * The data type is Object, so callers must convert the payload themselves.
 */
public interface ApiService {
    @o.m0.d_2
    o.d_2<ApiResponse<Object>> getAppList(@u String category);
}
