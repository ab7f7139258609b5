/*
 * Shows a paged list of downloadable apps filtered by a chosen category and a debounced search
 * key, and mirrors download progress from broadcasts onto the visible rows. onCreate wires the
 * list, the category grid, the search stream, the view model observers and four receivers. Loads
 * go through reloadFirstPage, which replaces the items, or loadPage, which appends; both do
 * nothing until Prefs holds a category id other than -1. The isFreshLoad flag set by those two
 * tells the apps observer how to apply results. Storage permission is requested with code 2 before
 * a first-page load and is finished in onRequestPermissionsResult.
 */
package com.jalretra.gtstore.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalretra.gtstore.R;
import com.jalretra.gtstore.widget.AppToolbar;
import com.jalretra.gtstore.widget.GridRecyclerView;

import app.auth.NoAuth;
import app.auth.BaseActivity;
import app.device.Prefs;
import app.dto.AppItem;
import app.model.DownloadInfo;
import app.scroll.EndlessScrollListener;
import app.ui.handlers.CategoryAdapter;
import app.ui.handlers.CategorySelectListener;
import app.ui.handlers.DownloadAdapter;
import app.ui.handlers.FcmTokenListener;
import app.ui.handlers.MainActionListener;
import app.ui.handlers.MainScrollListener;
import app.ui.handlers.MainViewModel;
import app.util.AppUtils;
import app.util.SearchTextWatcher;
import common.helpers.BackPressHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public final class MainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, NoAuth {

    /**
     * Created lazily by findCachedViewById; maps a view id to the view found for it, so repeated
     * lookups skip findViewById.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Set in onCreate to a MainScrollListener; reloadFirstPage resets its page counter, previous
     * total and loading flag.
     */
    public EndlessScrollListener scrollListener;
    /**
     * Set true by reloadFirstPage and false by loadPage; the apps observer reads it to choose
     * between replacing and appending items.
     */
    public boolean isFreshLoad;
    public MainViewModel viewModel;
    public DownloadAdapter adapter = new DownloadAdapter(this);
    public CategoryAdapter categoryAdapter = new CategoryAdapter();
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Current search text, sent as the name filter of every load; it starts empty.
     */
    public String searchKey = "";
    /**
     * Registered and unregistered together with the other receivers; it receives the install
     * action and does nothing with it.
     */
    public BroadcastReceiver installReceiver = new EmptyInstallReceiver();
    /**
     * Handles a finished download: parses the AppItem from the "json" extra, shows a toast,
     * switches the matching visible row back to its install button and opens the installer for
     * that app's apk.
     */
    public BroadcastReceiver downloadSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            AppItem appItem = AppUtils.INSTANCE.getGson().fromJson(extras != null ? extras.getString("json") : null, AppItem.class);
            showToast("Tải xuống ứng dụng " + appItem.name + " thành công");
            if (!adapter.items.isEmpty()) {
                List<AppItem> items = adapter.items;
                int size = items.size();
                // Rows are matched by id. A row scrolled off screen has no view holder, so only
                // its view update is skipped and installApk still runs.
                for (int i = 0; i < size; i++) {
                    if (appItem.id == items.get(i).id) {
                        RecyclerView.ViewHolder holder = ((GridRecyclerView) findCachedViewById(R.id.view_recyclerview)).findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            View itemView = holder.itemView;
                            if (itemView != null) {
                                itemView.findViewById(R.id.constraintProgress).setVisibility(View.GONE);
                                itemView.findViewById(R.id.btnInstall).setVisibility(View.VISIBLE);
                            }
                        }
                        MainActivity.this.installApk(MainActivity.this, appItem.name);
                    }
                }
            }
        }
    };

    /**
     * Shows determinate progress on the matching visible row, reading the percentage from the
     * "content" extra (0 when there are no extras); for example 42 sets the bar to 42 of 100 and
     * the label to "42%".
     */
    public BroadcastReceiver downloadProgressReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            AppItem appItem = AppUtils.INSTANCE.getGson().fromJson(extras != null ? extras.getString("json") : null, AppItem.class);
            Bundle progressExtras = intent.getExtras();
            int progress = progressExtras != null ? progressExtras.getInt("content") : 0;
            if (!adapter.items.isEmpty()) {
                List<AppItem> items = adapter.items;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    if (appItem.id == items.get(i).id) {
                        RecyclerView.ViewHolder holder = ((GridRecyclerView) findCachedViewById(R.id.view_recyclerview)).findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            View itemView = holder.itemView;
                            if (itemView != null) {
                                itemView.findViewById(R.id.btnInstall).setVisibility(View.GONE);
                                ProgressBar progressBar = itemView.findViewById(R.id.progress);
                                progressBar.setIndeterminate(false);
                                progressBar.setMax(100);
                                itemView.findViewById(R.id.constraintProgress).setVisibility(View.VISIBLE);
                                TextView tvProgress = itemView.findViewById(R.id.tvProgress);
                                tvProgress.setText(progress + "%");
                                progressBar.setProgress(progress);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * On failure, shows a toast, deletes any partial .apk or .zip with that app name from the
     * download dir, and puts the download button back on the visible row.
     */
    public BroadcastReceiver downloadFailedReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            AppItem appItem = AppUtils.INSTANCE.getGson().fromJson(extras != null ? extras.getString("json") : null, AppItem.class);
            showToast("Tải xuống ứng dụng " + appItem.name + " thất bại");
            if (!adapter.items.isEmpty()) {
                List<AppItem> items = adapter.items;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    if (appItem.id == items.get(i).id) {
                        File apkFile = new File(AppUtils.INSTANCE.getDownloadDir(context) + "/" + appItem.name + ".apk");
                        File zipFile = new File(AppUtils.INSTANCE.getDownloadDir(context) + "/" + appItem.name + ".zip");
                        // A file is deleted only when its canonical path stays inside the download
                        // dir; a name that resolves elsewhere is left alone.
                        if (apkFile.exists() && isInsideDownloadDir(context, apkFile)) {
                            apkFile.delete();
                        }
                        if (zipFile.exists() && isInsideDownloadDir(context, zipFile)) {
                            zipFile.delete();
                        }
                        RecyclerView.ViewHolder holder = ((GridRecyclerView) findCachedViewById(R.id.view_recyclerview)).findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            View itemView = holder.itemView;
                            if (itemView != null) {
                                itemView.findViewById(R.id.constraintProgress).setVisibility(View.GONE);
                                itemView.findViewById(R.id.btnDownload).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator appended to
     * the base keeps a sibling such as "/x/dl2" from passing the prefix test for "/x/dl". For
     * example, base "/x/dl" with name "../a" gives "/x/a.apk", which fails. An IOException counts
     * as outside.
     */
    private static boolean isInsideDownloadDir(Context context, File file) {
        try {
            String base = new File(String.valueOf(AppUtils.INSTANCE.getDownloadDir(context))).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Static helper the observers and the permission result use to hide the swipe spinner.
     */
    public static void stopRefreshing(MainActivity activity) {
        ((SwipeRefreshLayout) activity.findCachedViewById(R.id.swipe)).setRefreshing(false);
    }

    /**
     * getLaunchIntentForPackage returns null for a package with no launcher entry, and then
     * nothing is started.
     */
    public static void launchApp(MainActivity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tall screens get their own layout; the same check later picks 6 category columns instead
        // of 4.
        setContentView(AppUtils.INSTANCE.isTallScreen(this) ? R.layout.activity_main_mazda : R.layout.activity_main);
        Bundle extras = getIntent().getExtras();
        // Optional initial search text from the launching intent. It is null when there are no
        // extras, so it is normalized to "".
        String searchApp = extras != null ? extras.getString("searchApp", "") : null;
        if (searchApp == null) {
            searchApp = "";
        }
        // All four receivers are unregistered in onDestroy. They read adapter items and the cached
        // recycler view, which are set up below.
        registerReceiver(installReceiver, new IntentFilter("com.jalretra.gtstore.ACTION_INSTALL_APP"));
        registerReceiver(downloadSuccessReceiver, new IntentFilter("com.jalretra.gtstore.ACTION_DOWNLOAD_SUCCESS"));
        registerReceiver(downloadProgressReceiver, new IntentFilter("com.jalretra.gtstore.ACTION_DOWNLOAD_UPDATE_PROGRESS"));
        registerReceiver(downloadFailedReceiver, new IntentFilter("com.jalretra.gtstore.ACTION_DOWNLOAD_FAILED"));

        viewModel = getViewModel(MainViewModel.class);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new FcmTokenListener(this));
        AppToolbar toolbar = (AppToolbar) findCachedViewById(R.id.toolbar);
        toolbar.setLogoVisible(true);
        // Flavor-specific setup without search and category filter
        if ("MainStore".equals("GotubeManager")) {
            findCachedViewById(R.id.constraintSearch).setVisibility(View.GONE);
            findCachedViewById(R.id.frameCategory).setVisibility(View.GONE);
            BackPressHelper.enable(toolbar.getRightButton());
        } else {
            toolbar.updateRightOption(R.drawable.ic_baseline_filter_list_24, 0);
            // The filter button toggles the category panel only once a category id is stored. With
            // none stored the panel is shown at start and stays open. The listener is a Kotlin
            // function type, so it returns Unit.
            toolbar.setRightButtonClickListener(it -> {
                if (Prefs.pref.getLong("category_id", -1L) != -1L) {
                    View frameCategory = findCachedViewById(R.id.frameCategory);
                    if (frameCategory.getVisibility() == View.VISIBLE) {
                        access$hideCategoryPanel(this, frameCategory);
                    } else {
                        // Slides the panel up from one panel height below into place over 500 ms,
                        // and turns the toggle button to 180 degrees to mark it open.
                        TranslateAnimation animate = new TranslateAnimation(
                                0f,
                                0f,
                                frameCategory.getHeight(),
                                0f
                        );
                        animate.setDuration(500);
                        animate.setFillAfter(true);
                        frameCategory.startAnimation(animate);
                        frameCategory.setVisibility(View.VISIBLE);
                        rotateToggle(180f);
                        findCachedViewById(R.id.rvCategory).setVisibility(View.VISIBLE);
                        frameCategory.setVisibility(View.VISIBLE);
                    }
                }
                return Unit.INSTANCE;
            });
        }
        GridRecyclerView rvHome = (GridRecyclerView) findCachedViewById(R.id.view_recyclerview);
        rvHome.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvHome.setLayoutManager(manager);
        scrollListener = new MainScrollListener(this, manager, manager);
        rvHome.addOnScrollListener(scrollListener);
        manager.setAutoMeasureEnabled(true);
        rvHome.setHasFixedSize(true);
        rvHome.setNestedScrollingEnabled(true);
        adapter.callback = new MainActionListener(this);
        RecyclerView rvCategory = (RecyclerView) findCachedViewById(R.id.rvCategory);
        rvCategory.setAdapter(categoryAdapter);
        RecyclerView.LayoutManager gridLayoutManager =
                new GridLayoutManager(this, AppUtils.INSTANCE.isTallScreen(this) ? 6 : 4, RecyclerView.VERTICAL, false);
        rvCategory.setLayoutManager(gridLayoutManager);

        gridLayoutManager.setAutoMeasureEnabled(true);
        rvCategory.setHasFixedSize(true);
        rvCategory.setNestedScrollingEnabled(true);
        categoryAdapter.callback = new CategorySelectListener(this);
        ((SwipeRefreshLayout) findCachedViewById(R.id.swipe)).setOnRefreshListener(this);
        // The download dir is created now only if storage permission is already granted; otherwise
        // the permission result creates it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            AppUtils.INSTANCE.createDownloadDir(this);
        }
        // Search text changes are pushed into the subject and debounced before searching
        EditText edtSearch = (EditText) findCachedViewById(R.id.edtSearch);
        // The stream waits for 600 ms with no typing and drops a key equal to the last one
        // emitted, so typing "abc" quickly gives one reload. It delivers on the main thread
        // because onSearchKeyChanged touches views.
        PublishSubject<String> searchSubject = PublishSubject.create();
        edtSearch.addTextChangedListener(new SearchTextWatcher(searchSubject));
        // The filter accepts every key, so clearing the box also reloads, with an empty name.
        compositeDisposable.add(searchSubject
                .debounce(600, TimeUnit.MILLISECONDS)
                .filter(AcceptAllStringPredicate.INSTANCE)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(key -> onSearchKeyChanged(key)));
        // Any error stops the refresh spinner and the progress indicator; items already shown
        // stay.
        viewModel.getErrors().observe(this, error -> {
            stopRefreshing(this);
            hideProgress();
        });
        viewModel.getCategories().observe(this, categories -> {
            if (categories != null) {
                categoryAdapter.setItems(categories);
            }
        });
        // On a fresh load the list is replaced, and the empty notice is shown for zero results; a
        // later page is appended. A null value changes no items but still stops the spinners.
        viewModel.getApps().observe(this, appItems -> {
            if (appItems != null) {
                if (isFreshLoad) {
                    if (appItems.isEmpty()) {
                        findCachedViewById(R.id.view_empty_layout).setVisibility(View.VISIBLE);
                        ((TextView) findCachedViewById(R.id.view_empty_result_notice)).setText("Nội dung trống");
                    } else {
                        findCachedViewById(R.id.view_empty_layout).setVisibility(View.GONE);
                    }
                    adapter.setItems(appItems);
                } else {
                    adapter.addItems(appItems);
                }

            }
            stopRefreshing(this);
            hideProgress();
        });
        // Same literal comparison as the toolbar setup: one branch stores category 34 directly,
        // the other fetches categories for the panel.
        if ("MainStore".equals("GotubeManager")) {
            Prefs.pref.edit().putLong("category_id", 34L).apply();
        } else {
            viewModel.loadCategories();
        }
        // With a category stored, a search text from the intent is put in the search box, and its
        // watcher and debounce trigger the first load; without one, the first page loads directly.
        // With no category stored, the panel is shown and nothing loads.
        if (Prefs.pref.getLong("category_id", -1L) != -1L) {
            if (searchApp.length() > 0) {
                edtSearch.setText(searchApp);
            } else {
                reloadFirstPage();
            }
        } else {
            findCachedViewById(R.id.frameCategory).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back first closes the open category panel, but only once a category has been chosen;
     * otherwise it behaves as normal back.
     */
    @Override
    public void onBackPressed() {
        View frameCategory = findCachedViewById(R.id.frameCategory);
        if (frameCategory.getVisibility() == View.VISIBLE && Prefs.pref.getLong("category_id", -1L) != -1L) {
            hideCategoryPanel(frameCategory);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 2 is the storage permission request issued by reloadFirstPage()
        if (requestCode == 2) {
            // An empty grantResults, which happens when the request is interrupted, counts as a
            // denial.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.INSTANCE.createDownloadDir(this);
                reloadFirstPage();
            } else {
                // no page is loaded without the permission: the refresh that asked for it ends here
                stopRefreshing(this);
                // When the system no longer shows a rationale, as after the user chose not to be
                // asked again, a dialog offers the app's settings page instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                ) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    builder.content("Hãy cấp quyền cho ứng dụng sử dụng bộ nhớ trong");
                    builder.positiveText("Đi tới cài đặt");
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public final void onClick(MaterialDialog dialog, DialogAction which) {
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", MainActivity.this.getPackageName(), null)
                            );
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MainActivity.this.startActivity(intent);
                        }
                    });
                    builder.negativeText("Huỷ");
                    builder.show();

                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the static installed-app list on every resume, for example after returning
        // from the installer or uninstaller, then rebinds all rows.
        AppUtils.installedApps = AppUtils.INSTANCE.getInstalledApps(this, false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the list and resets the scroll listener to its starting page, so endless scrolling
     * counts again from the top. It then loads 20 items at offset 0 with the current key and
     * category. On M and later without storage permission, it requests it with code 2 and loads
     * only after a grant; before M it loads directly.
     */
    public final void reloadFirstPage() {
        if (Prefs.pref.getLong("category_id", -1L) == -1L) {
            return;
        }
        // Set before the request so that the apps observer replaces the list rather than appending
        // to it.
        isFreshLoad = true;
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        scrollListener.currentPage = scrollListener.startingPageIndex;
        scrollListener.previousTotal = 0;
        scrollListener.loading = true;
        DownloadInfo info = new DownloadInfo();
        info.limit = 20;
        info.offset = 0;
        info.name = searchKey;
        info.categoryId = Prefs.pref.getLong("category_id", -1L);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2
                );
            } else {
                viewModel.loadApps(info);
            }
        } else {
            viewModel.loadApps(info);
        }
    }

    /**
     * Opens the package installer for "<appName>.apk" in the download dir, returning early if that
     * path resolves outside it. From N the file is shared through the FileProvider authority with
     * read permission, because file URIs can't be handed to other apps there; older versions use a
     * file URI. If starting fails, it retries with a bare path URI; if that fails too, it deletes
     * the apk and shows a failure dialog.
     */
    public final void installApk(Activity mContext, String appName) {
        File file = new File(AppUtils.INSTANCE.getDownloadDir(mContext) + "/" + appName + ".apk");
        if (!isInsideDownloadDir(mContext, file)) {
            return;
        }
        Log.e("123123123", String.valueOf(file.exists()));
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(mContext,
                        mContext.getResources().getString(R.string.file_provider_authority), file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                intent.setData(apkUri);
                Log.e("123123123", apkUri.toString());
                mContext.startActivity(intent);
            } else {
                Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                promptInstall.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                promptInstall.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                mContext.startActivity(promptInstall);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Uri apkUri = Uri.parse(file.getAbsolutePath());
                Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                promptInstall.setDataAndType(apkUri, "application/vnd.android.package-archive");
                mContext.startActivity(promptInstall);

            } catch (Exception e2) {
                e2.printStackTrace();
                File apkFile = new File(AppUtils.INSTANCE.getDownloadDir(mContext) + "/" + appName + ".apk");
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                new AlertDialog.Builder(mContext)
                        .setTitle("Cập nhật thất bại")
                        .setMessage("Bạn vui lòng thử lại sau")
                        .setPositiveButton("Ok", NoOpClickListener.INSTANCE)
                        .show();
            }
        }
    }

    /**
     * Builds a custom dialog with auto-dismiss off, so each button dismisses it itself: close
     * through DismissClickListener, uninstall after starting ACTION_DELETE with a "package:" URI,
     * which opens the system uninstall prompt. A touch outside also cancels it.
     */
    public final void showUninstallDialog(String packageName) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.dialog_uninstall, false);
        builder.autoDismiss(false);
        builder.canceledOnTouchOutside(true);
        MaterialDialog dialog = builder.build();
        View btnClose = dialog.findViewById(R.id.btnClose);
        View btnUninstall = dialog.findViewById(R.id.btnUninstall);
        btnClose.setOnClickListener(new DismissClickListener(dialog));
        btnUninstall.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
            dialog.dismiss();
        });
        // The transparent window background lets the custom layout draw its own shape; the width
        // is set to full screen and the height fits the content.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window layoutWindow = dialog.getWindow();
        if (layoutWindow != null) {
            layoutWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * Turns the toggle back to 0 and slides the given view down by its own height over 500 ms,
     * with fillAfter keeping the end position. The view, the category list and the cached
     * frameCategory are set to GONE right away. From the filter button and back press, the view
     * passed in is that same panel.
     */
    public final void hideCategoryPanel(View view) {
        rotateToggle(0f);
        TranslateAnimation animate = new TranslateAnimation(
                0f,
                0f,
                0f,
                view.getHeight()
        );

        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
        findCachedViewById(R.id.rvCategory).setVisibility(View.GONE);
        findCachedViewById(R.id.frameCategory).setVisibility(View.GONE);
    }

    /**
     * Appends the page the scroll listener asks for: the page number goes into offset as is, with
     * limit 20, the current key and the current category. Nothing loads without a chosen category,
     * and isFreshLoad false makes the observer append.
     */
    public final void loadPage(int page) {
        if (Prefs.pref.getLong("category_id", -1L) == -1L) {
            return;
        }
        isFreshLoad = false;
        DownloadInfo info = new DownloadInfo();
        info.limit = 20;
        info.offset = page;
        info.name = searchKey;
        info.categoryId = Prefs.pref.getLong("category_id", -1L);
        viewModel.loadApps(info);
    }

    /**
     * Static forwarders that run these instance methods for code holding the activity as a
     * parameter.
     */
    public static void access$loadPage(MainActivity activity, int page) {
        activity.loadPage(page);
    }

    public static void access$hideCategoryPanel(MainActivity activity, View view) {
        activity.hideCategoryPanel(view);
    }

    public static void access$showUninstallDialog(MainActivity activity, String packageName) {
        activity.showUninstallDialog(packageName);
    }

    public static void access$reloadFirstPage(MainActivity activity) {
        activity.reloadFirstPage();
    }

    /**
     * Finds each id once and keeps the view for the activity's lifetime, so it gives useful
     * results only after setContentView. A null result is stored too, but it reads back as absent,
     * so a missing id is searched again on every call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Animates the toolbar's right button to the given angle over 200 ms and returns whether that
     * angle marks the panel open: 180 gives true, 0 gives false.
     */
    public final boolean rotateToggle(float angle) {
        ((AppToolbar) findCachedViewById(R.id.toolbar)).getRightButton().animate().setDuration(200).rotation(angle);
        return angle != 0f;
    }

    /**
     * Stores the debounced key and restarts from the first page with it.
     */
    public void onSearchKeyChanged(String key) {
        searchKey = key;
        reloadFirstPage();
    }

    @Override
    public void onRefresh() {
        reloadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the search subscription so it no longer calls into this activity; each
        // receiver registered in onCreate is then unregistered.
        compositeDisposable.clear();
        unregisterReceiver(installReceiver);
        unregisterReceiver(downloadSuccessReceiver);
        unregisterReceiver(downloadProgressReceiver);
        unregisterReceiver(downloadFailedReceiver);
    }
}
