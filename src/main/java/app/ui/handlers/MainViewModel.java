package app.ui.handlers;

import f.o.p;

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

    public p<List<AppItem>> appListLiveData;
    public p<List<Category>> categoryListLiveData;

    public MainViewModel() {
        this.categoryListLiveData = new p<>();
        this.appListLiveData = new p<>();
    }

    @Override
    public void inject(Injectable appComponent) {
        Intrinsics.checkParameterIsNotNull(appComponent, "appComponent");
        ((MainViewModelMembersInjector) ((AppComponent) appComponent).mainViewModelMembersInjector).a(this);
    }

    public final void loadCategories() {
        i.a.i_2 observable = getAuthService().getCategories()
                .a(i.a.q.b.a());
        ResultObserver<List<Category>> observer = new ResultObserver<List<Category>>() {
            @Override
            public void onSuccess(List data) {
                MainViewModel.this.getCategories().a(data);
            }

            @Override
            public void showError(int i, String str) {
                Intrinsics.checkParameterIsNotNull(str, "message");
                MainViewModel.this.handleError(i, str);
            }
        };
        observable.a(observer);
        Intrinsics.checkExpressionValueIsNotNull(observer, "noAuthService.getCategor\u2026 }\n                    })");
        addDisposable(observer);
    }

    public final void loadApps(BaseInfo info) {
        Intrinsics.checkParameterIsNotNull(info, "params");
        if (info instanceof DownloadInfo) {
            Map<String, Object> params = new LinkedHashMap<>();
            DownloadInfo downloadInfo = (DownloadInfo) info;
            params.put("category_id", downloadInfo.updatedAt);
            params.put("limit", downloadInfo.progress);
            params.put("offset", downloadInfo.fileSize);
            params.put("name", downloadInfo.path);
            i.a.i_2 observable = getAuthService().getListApp(params)
                    .a(i.a.q.b.a());
            ResultObserver<List<AppItem>> observer = new ResultObserver<List<AppItem>>() {
                @Override
                public void onSuccess(List data) {
                    MainViewModel.this.getApps().a(data);
                }

                @Override
                public void showError(int i, String str) {
                    Intrinsics.checkParameterIsNotNull(str, "message");
                    MainViewModel.this.handleError(i, str);
                }
            };
            observable.a(observer);
            Intrinsics.checkExpressionValueIsNotNull(observer, "noAuthService.getListApp\u2026 }\n                    })");
            addDisposable(observer);
        }
    }

    public final void saveDevice(String deviceId, String token) {
        Intrinsics.checkParameterIsNotNull(deviceId, "deviceId");
        Intrinsics.checkParameterIsNotNull(token, "token");
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("device-id", deviceId);
        param.put("device-token", token);
        i.a.i_2 observable = getAuthService().saveDevice(param)
                .a(i.a.q.b.a());
        SaveDeviceCallback callback = new SaveDeviceCallback();
        observable.a(callback);
        Intrinsics.checkExpressionValueIsNotNull(callback, "noAuthService.saveDevice\u2026     }\n                })");
        addDisposable(callback);
    }

    public final p<List<Category>> getCategories() {
        return this.categoryListLiveData;
    }

    public final p<List<AppItem>> getApps() {
        return this.appListLiveData;
    }

    public static final class SaveDeviceCallback extends ResultObserver<Boolean> {

        public SaveDeviceCallback() {
            super();
        }

        @Override
        public void showError(int i, String str) {
            Intrinsics.checkParameterIsNotNull(str, "message");
        }

        @Override
        public void onSuccess(Boolean data) {
        }
    }
}
