package app.network;

import app.dto.ApiResponse;
import app.dto.AppItem;
import app.dto.Category;

import i.a.i_2;

import java.util.List;
import java.util.Map;

import o.m0.d_2;
import o.m0.h_2;
import o.m0.l_2;
import o.m0.r;

public interface ApiService {
    @d_2("/api/category-list")
    i_2<ApiResponse<List<Category>>> getCategories();

    @l_2("/api/storeToken")
    i_2<ApiResponse<Boolean>> storeToken(@h_2 Map<String, Object> request);

    @d_2("/api/app-list")
    i_2<ApiResponse<List<AppItem>>> getAppList(@r Map<String, Object> options);
}
