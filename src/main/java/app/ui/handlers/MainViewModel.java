/*
 * Holds the category and app lists for the main screen as LiveData and fills them from the API.
 * Each load builds a request, observes the response on the Android main thread, posts successful
 * data into the matching LiveData and routes errors to handleError. Each observer is then passed
 * to addDisposable. The service fields are set by MainViewModelMembersInjector, so inject must run
 * before any load or saveDevice call.
 */
package app.ui.handlers;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.auth.AuthHolder;
import app.di.network.AppComponent;
import app.di.network.Injectable;
import app.dto.AppItem;
import app.dto.Category;
import app.model.BaseInfo;
import app.model.DownloadInfo;
import app.network.ResultObserver;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MainViewModel extends AuthHolder implements Injectable.Injector {

    public MutableLiveData<List<AppItem>> appListLiveData;
    public MutableLiveData<List<Category>> categoryListLiveData;

    /**
     * Both LiveData objects start with no value, so their observers receive nothing until the
     * first successful load.
     */
    public MainViewModel() {
        this.categoryListLiveData = new MutableLiveData<>();
        this.appListLiveData = new MutableLiveData<>();
    }

    @Override
    public void inject(Injectable appComponent) {
        Intrinsics.checkParameterIsNotNull(appComponent, "appComponent");
        ((MainViewModelMembersInjector) ((AppComponent) appComponent).injector).injectMembers(this);
    }

    public final void loadCategories() {
        Observable observable = getAuthService().getCategories()
                .observeOn(AndroidSchedulers.mainThread());
        // setValue is only legal here because observeOn delivers onSuccess on the main thread.
        // Without it, this call would fail on a background thread.
        ResultObserver<List<Category>> observer = new ResultObserver<List<Category>>() {
            @Override
            public void onSuccess(List data) {
                MainViewModel.this.getCategories().setValue(data);
            }

            @Override
            public void showError(int code, String message) {
                Intrinsics.checkParameterIsNotNull(message, "message");
                MainViewModel.this.handleError(code, message);
            }
        };
        observable.subscribe(observer);
        Intrinsics.checkExpressionValueIsNotNull(observer, "noAuthService.getCategor\u2026 }\n                    })");
        addDisposable(observer);
    }

    public final void loadApps(BaseInfo info) {
        Intrinsics.checkParameterIsNotNull(info, "params");
        // Only DownloadInfo carries the paging and filter fields. Any other BaseInfo is silently
        // ignored, and no request is made.
        if (info instanceof DownloadInfo) {
            // LinkedHashMap keeps the keys in insertion order: category_id, limit, offset, name. A
            // null name is stored as null rather than left out.
            Map<String, Object> params = new LinkedHashMap<>();
            DownloadInfo downloadInfo = (DownloadInfo) info;
            params.put("category_id", downloadInfo.categoryId);
            params.put("limit", downloadInfo.limit);
            params.put("offset", downloadInfo.offset);
            params.put("name", downloadInfo.name);
            Observable observable = getAuthService().getAppList(params)
                    .observeOn(AndroidSchedulers.mainThread());
            ResultObserver<List<AppItem>> observer = new ResultObserver<List<AppItem>>() {
                @Override
                public void onSuccess(List data) {
                    MainViewModel.this.getApps().setValue(data);
                }

                @Override
                public void showError(int code, String message) {
                    Intrinsics.checkParameterIsNotNull(message, "message");
                    MainViewModel.this.handleError(code, message);
                }
            };
            observable.subscribe(observer);
            Intrinsics.checkExpressionValueIsNotNull(observer, "noAuthService.getListApp\u2026 }\n                    })");
            addDisposable(observer);
        }
    }

    /**
     * Sends the device id and the FCM token under the keys device-id and device-token. The result
     * is not surfaced anywhere.
     */
    public final void saveDevice(String deviceId, String token) {
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        Intrinsics.checkParameterIsNotNull(token, "token");
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("device-id", deviceId);
        param.put("device-token", token);
        Observable observable = getAuthService().storeToken(param)
                .observeOn(AndroidSchedulers.mainThread());
        SaveDeviceCallback callback = new SaveDeviceCallback();
        observable.subscribe(callback);
        Intrinsics.checkExpressionValueIsNotNull(callback, "noAuthService.saveDevice\u2026     }\n                })");
        addDisposable(callback);
    }

    public final MutableLiveData<List<Category>> getCategories() {
        return this.categoryListLiveData;
    }

    public final MutableLiveData<List<AppItem>> getApps() {
        return this.appListLiveData;
    }

    /**
     * Observer for the device registration call. Its success and error handlers both do nothing
     * beyond the null check on the message.
     */
    public static final class SaveDeviceCallback extends ResultObserver<Boolean> {

        public SaveDeviceCallback() {
            super();
        }

        @Override
        public void showError(int code, String message) {
            Intrinsics.checkParameterIsNotNull(message, "message");
        }

        @Override
        public void onSuccess(Boolean data) {
        }
    }
}
