/*
 * Shared helpers kept on a single instance and in static fields: one Gson instance, date formats
 * in the Vietnamese locale, and a cached list of installed packages. getInstalledApps reads
 * package and version names from the package manager. checkVersion compares a server version
 * against whatever list was last stored through setInstalledApps, so it answers 3 until that list
 * is filled. Other helpers choose a device id, resolve and create a hidden download folder, and
 * test the screen shape and whether one fixed package is installed.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import app.device.DeviceIdProvider;
import app.dto.InstalledApp;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.NoSuchPaddingException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AppUtils {

    public static final AppUtils INSTANCE = new AppUtils();

    /**
     * This Gson instance does no Expose filtering, so it reads and writes every non-transient
     * field.
     */
    public static final Gson gson = new Gson();

    /**
     * Starts empty until setInstalledApps replaces it; checkVersion reads whichever list is
     * current.
     */
    public static List<InstalledApp> installedApps = new ArrayList<>();

    public static final Locale locale = new Locale("vi", "VN");

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", locale);

    // These formats are created at class load but never kept.
    static {
        new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", locale);
        new SimpleDateFormat("HH:mm:ss dd/MM/yyyy", locale);
        new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", locale);
    }

    /**
     * Year-first date and time with seconds, in contrast with dateFormat's day/month/year date
     * only.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);


    /**
     * The first entry with an equal packageName decides: 2 if the version names differ,
     * else 1. No match, including an empty list, gives 3.
     */
    public int checkVersion(String packageName, String versionName) {
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        Intrinsics.checkParameterIsNotNull(versionName, "versionName");
        int index = 0;
        for (InstalledApp item : AppUtils.installedApps) {
            if (Intrinsics.areEqual(item.packageName, packageName)) {
                Log.e("123123123", item.packageName + " - " + item.versionName + " - " + versionName);
                // Versions are compared as plain strings: installed 1.2 against server 1.3 gives
                // 2, and 1.0 against 1.0.0 also gives 2.
                return !Intrinsics.areEqual(item.versionName, versionName) ?2: 1;
            }
            // This early return on the last element gives the same 3 as leaving the loop without a
            // match.
            if (index == installedApps.size() - 1) {
                return 3;
            }
            index++;
        }
        return 3;
    }

    /**
     * If any installed package name starts with com.android.launcher, the id comes from
     * readDecryptedId, and getDeviceId2 is used only when that id is empty. Otherwise getDeviceId2
     * is called directly.
     */
    public String getLauncherDeviceId(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        Intrinsics.checkExpressionValueIsNotNull(packages, "context.packageManager.getInstalledApplications(0)");

        boolean isLauncherInstalled = false;
        if (!packages.isEmpty()) {
            for (ApplicationInfo applicationInfo : packages) {
                String str = applicationInfo.packageName;
                Intrinsics.checkExpressionValueIsNotNull(str, "it.packageName");
                // The prefix match is case-sensitive, so a package such as com.android.launcher3
                // also counts.
                if (StringsKt.startsWith(str, "com.android.launcher", false)) {
                    isLauncherInstalled = true;
                    break;
                }
            }
        }

        String deviceId;
        if (isLauncherInstalled) {
            try {
                deviceId = DeviceIdProvider.INSTANCE.readDecryptedId();
            } catch (IOException e) {
                Log.e("123123123 IOException", e.toString());
                e.printStackTrace();
                deviceId = null;
            } catch (NoSuchAlgorithmException e) {
                Log.e("123123123", "NoSuchAlgorithmException " + e);
                e.printStackTrace();
                deviceId = null;
            } catch (NoSuchPaddingException e) {
                Log.e("123123123", "NoSuchPaddingException " + e);
                e.printStackTrace();
                deviceId = null;
            } catch (InvalidKeyException e) {
                Log.e("123123123", "InvalidKeyException " + e);
                e.printStackTrace();
                deviceId = null;
            }

            // A null here, whether from a caught read error or from the read itself, ends as an
            // empty id. A null fallback also becomes an empty string.
            if (deviceId != null) {
                if (deviceId.length() == 0) {
                    deviceId = DeviceIdProvider.INSTANCE.getDeviceId2(context);
                }
                if (deviceId == null) {
                    deviceId = "";
                }
            } else {
                deviceId = "";
            }
        } else {
            deviceId = DeviceIdProvider.INSTANCE.getDeviceId2(context);
        }

        return deviceId;
    }

    /**
     * Builds a new list with one entry per package from getInstalledPackages(0), in the order the
     * package manager returns them.
     */
    public List<InstalledApp> getInstalledApps(Context context, boolean ignoreEmptyVersion) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        List<InstalledApp> pInfo = new ArrayList<>();
        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
        Intrinsics.checkExpressionValueIsNotNull(packs, "context.packageManager.getInstalledPackages(0)");
        int i = 0;
        for (int size = packs.size(); i < size; i += 1) {
            PackageInfo p = packs.get(i);
            // With ignoreEmptyVersion true, packages whose versionName is null are kept too, with an
            // empty versionName; with false they are dropped.
            if (ignoreEmptyVersion || p.versionName != null) {
                InstalledApp newInfo = new InstalledApp();
                ApplicationInfo ai = p.applicationInfo;
                // The label is loaded but not stored.
                ai.loadLabel(context.getPackageManager()).toString();

                String packageName = p.packageName;
                Intrinsics.checkExpressionValueIsNotNull(packageName, "p.packageName");
                newInfo.packageName = packageName;

                String versionName = p.versionName != null ? p.versionName : "";
                Intrinsics.checkExpressionValueIsNotNull(versionName, "p.versionName");
                newInfo.versionName = versionName;
                pInfo.add(newInfo);
            }
        }
        return pInfo;
    }

    public File getDownloadDir(Context context){
        Intrinsics.checkParameterIsNotNull(context, "context");
        File dir;
        // From Android 9 (P) on, the folder sits under the app-specific external files directory;
        // on earlier versions it sits under the shared external storage root. The leading dot in
        // the folder name marks it as hidden.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            dir = new File(context.getExternalFilesDir(null) + "/.JalreTraDownload");
        } else {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.JalreTraDownload");
        }

        Log.e("Dir", dir.toString());

        return dir;
    }

    public void createDownloadDir(Context context){
        Intrinsics.checkParameterIsNotNull(context, "context");
        File dir = getDownloadDir(context);

        // mkdir creates only the last path segment, so it fails when the parent is missing. The
        // outcome is only logged, never returned.
        Log.e("123123123",dir.exists() || dir.mkdir()?"Tạo folder thành công":"Tạo folder thất bại");
    }

    public boolean isLauncherInstalled(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // Only screens at least twice as wide as tall are checked for the fixed launcher package;
        // all others answer false without querying the installed packages.
        if (!isTallScreen(activity)) {
            return false;
        }
        List<ApplicationInfo> packages = activity.getPackageManager().getInstalledApplications(0);
        Intrinsics.checkExpressionValueIsNotNull(packages, "pm.getInstalledApplications(0)");
        for (ApplicationInfo packageInfo : packages) {
            if (Intrinsics.areEqual((Object) packageInfo.packageName, (Object) "vn.jalretra.launcher.evo")) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId(Context context){
        Intrinsics.checkParameterIsNotNull(context, "context");
        return DeviceIdProvider.INSTANCE.getDeviceId2(context);
    }

    public SimpleDateFormat getDateFormat() {
        return this.dateFormat;
    }

    public Gson getGson() { return gson; }

    public SimpleDateFormat getDateTimeFormat() { return dateTimeFormat; }

    public void setInstalledApps(List<InstalledApp> apps) { Intrinsics.checkParameterIsNotNull(apps, "<set-?>"); installedApps = apps; }

    public boolean isTallScreen(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // This is integer division: 2400x1080 gives 2 (true), 1920x1080 gives 1 (false), and
            // portrait gives 0. A height of zero throws ArithmeticException.
            return metrics.widthPixels / metrics.heightPixels >= 2;
    }
}
