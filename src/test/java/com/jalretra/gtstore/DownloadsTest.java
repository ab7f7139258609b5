/*
 * Robolectric tests of the app list, its row buttons and downloads. Each test acts as a device,
 * stores a category id in Prefs before MainActivity starts, and reads a row's state from which
 * action views are visible. Installed apps come from the shadow package manager, and the download
 * service is run by hand from the intent the app queued. Outcomes are read from toasts, started
 * activities and files in the download folder.
 */
package com.jalretra.gtstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalretra.gtstore.services.DownloadServices;
import com.jalretra.gtstore.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import app.device.Prefs;
import app.dto.AppItem;
import app.dto.InstalledApp;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Both fields are made fresh for each test; downloads is the folder whose <name>.apk files
     * decide between Install and Download.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final File downloads = AppUtils.INSTANCE.getDownloadDir(app);

    @Before
    public void device() {
        HostSupport.actAsDevice(app, "a1b2c3d4e5f60708");
        // Created up front so tests can drop files into it before launching.
        downloads.mkdirs();
        // FileProvider keeps its roots in a static cache; each test has new folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * The category is stored before the activity is built so that its creation reads it. Category
     * 1 gives 20 radio rows, 2 gives the Calculator and Notes rows, and 3 gives one PIN-protected
     * row.
     */
    private MainActivity launch(long categoryId, int rows) {
        Prefs.pref.edit().putLong("category_id", categoryId).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HostSupport.waitFor(() -> main.adapter.getItemCount() == rows);
        // Laying out the list binds the rows that fit on screen, which row() needs; positions past
        // the screen stay unbound.
        HostSupport.layout(main.findViewById(R.id.view_recyclerview));
        return main;
    }

    /**
     * Returns the bound row's view; a position that was never laid out has no holder, and this
     * call then throws.
     */
    private static View row(MainActivity main, int position) {
        return ((RecyclerView) main.findViewById(R.id.view_recyclerview)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String shown(View row) {
        StringBuilder shown = new StringBuilder();
        // Ids are checked in a fixed order (open, update, uninstall, install, download, progress)
        // that differs from the adapter's button order, so expected strings read like "btnUpdate
        // btnUninstall".
        for (int id : new int[]{R.id.btnOpen, R.id.btnUpdate, R.id.btnUninstall, R.id.btnInstall, R.id.btnDownload, R.id.constraintProgress}) {
            if (row.findViewById(id).getVisibility() == View.VISIBLE) shown.append(row.getResources().getResourceEntryName(id)).append(' ');
        }
        return shown.toString().trim();
    }

    private void install(String packageName, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        // Adds the package with the given versionName to the shadow package manager; a null
        // version is allowed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    // The system's part: runs the service the app started, then lets its download finish.
    private void runDownloadService() {
        // Fails unless the next queued service start targets DownloadServices; startCommand then
        // passes flags 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadServices.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DownloadServices.class, started).create().startCommand(0, 1);
    }

    @Test
    public void checkVersionComparesTheFirstEntryOfThePackage() {
        // checkVersion must pass over the unrelated first entry and use notes: the same version
        // gives 1, another version gives 2, and a package not in the list gives 3.
        InstalledApp other = new InstalledApp();
        other.packageName = "com.other";
        InstalledApp notes = new InstalledApp();
        notes.packageName = "com.example.notes";
        notes.versionName = "2.0.1";
        AppUtils.installedApps = List.of(other, notes);
        assertEquals(1, AppUtils.INSTANCE.checkVersion("com.example.notes", "2.0.1"));
        assertEquals(2, AppUtils.INSTANCE.checkVersion("com.example.notes", "2.0.2"));
        assertEquals(3, AppUtils.INSTANCE.checkVersion("com.example.calculator", "1.2.0"));
        // An empty list makes every package absent, and it also leaves the static list empty for
        // the other tests.
        AppUtils.installedApps = List.of();
        assertEquals(3, AppUtils.INSTANCE.checkVersion("com.example.notes", "2.0.1"));
    }

    @Test
    public void installedAppsWithoutAVersionAreListedOnlyWhenAskedFor() {
        // A package installed without a versionName is listed, with an empty version, only when
        // the flag is true.
        install("com.example.service", null);
        assertTrue(AppUtils.INSTANCE.getInstalledApps(app, true).stream()
                .anyMatch(installed -> installed.packageName.equals("com.example.service") && installed.versionName.isEmpty()));
        assertTrue(AppUtils.INSTANCE.getInstalledApps(app, false).stream()
                .noneMatch(installed -> installed.packageName.equals("com.example.service")));
    }

    @Test
    public void rowsShowOpenUpdateInstallOrDownload() throws Exception {
        // Calculator matches the listed version, so row 0 offers Open and Uninstall. The installed
        // Notes 1.0 differs from the listed version, so row 1 offers Update and Uninstall.
        install("com.example.calculator", "1.2.0");
        install("com.example.notes", "1.0");
        MainActivity tools = launch(2, 2);
        assertEquals("btnOpen btnUninstall", shown(row(tools, 0)));
        assertEquals("btnUpdate btnUninstall", shown(row(tools, 1)));

        // With Radio 01.apk already in the folder, row 0 offers Install. Radio 02 has no file, so
        // row 1 offers Download, and since neither radio is installed Uninstall stays hidden.
        Files.writeString(new File(downloads, "Radio 01.apk").toPath(), "downloaded");
        MainActivity radios = launch(1, 20);
        assertEquals("btnInstall", shown(row(radios, 0)));
        assertEquals("btnDownload", shown(row(radios, 1)));
    }

    @Test
    public void downloadShowsProgressThenInstallOrOnFailureDownloadAgain() throws Exception {
        MainActivity main = launch(1, 20);
        View radio = row(main, 1);
        // Clicking Download hides every button and shows only the progress view.
        radio.findViewById(R.id.btnDownload).performClick();
        assertEquals("constraintProgress", shown(radio));
        runDownloadService();
        // After the service finishes, the row shows Install at 100% and a success toast names the
        // app. The file is saved as Radio 02.apk, and the install prompt gets a FileProvider
        // content URI with the space encoded as %20.
        HostSupport.waitFor(() -> radio.findViewById(R.id.btnInstall).getVisibility() == View.VISIBLE);
        assertEquals("btnInstall", shown(radio));
        assertEquals("100%", ((TextView) radio.findViewById(R.id.tvProgress)).getText().toString());
        assertEquals("Tải xuống ứng dụng Radio 02 thành công", ShadowToast.getTextOfLatestToast());
        assertTrue(Files.readString(new File(downloads, "Radio 02.apk").toPath()).startsWith("Stand-in APK file of Radio"));
        assertEquals("content://com.jalretra.gtstore.fileprovider/downloads/Radio%2002.apk", shadowOf(main).getNextStartedActivity().getDataString());

        // a file the server does not have: the row offers Download again and the partial file goes
        View other = row(main, 2);
        AppItem missing = main.adapter.getItem(2);
        // The item's file is redirected to files/missing.apk under BASE_URL, and a partial Radio
        // 03.apk is put in place beforehand.
        missing.file = app.getString(R.string.BASE_URL) + "files/missing.apk";
        File partial = new File(downloads, "Radio 03.apk");
        Files.writeString(partial.toPath(), "partial");
        // Starts the service directly with the download action and the item as json, which is the
        // intent runDownloadService then checks and runs.
        app.startService(new Intent(app, DownloadServices.class).setAction("com.jalretra.gtstore.ACTION_DOWNLOAD")
                .putExtra("json", AppUtils.gson.toJson(missing)));
        runDownloadService();
        // On failure the failure toast appears, row 2 goes back to Download and the partial file
        // is deleted.
        HostSupport.waitFor(() -> "Tải xuống ứng dụng Radio 03 thất bại".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("btnDownload", shown(other));
        assertFalse(partial.exists());
    }

    @Test
    public void aDownloadOfARowOffScreenStillPromptsTheInstall() {
        MainActivity main = launch(1, 20);
        // Row 19 has no holder after layout, so the download below belongs to a row that is off
        // screen.
        assertNull(((RecyclerView) main.findViewById(R.id.view_recyclerview)).findViewHolderForAdapterPosition(19));
        app.startService(new Intent(app, DownloadServices.class).setAction("com.jalretra.gtstore.ACTION_DOWNLOAD")
                .putExtra("json", AppUtils.gson.toJson(main.adapter.getItem(19))));
        runDownloadService();
        // The install prompt still starts from MainActivity even though no row view shows the
        // result.
        HostSupport.waitFor(() -> "Tải xuống ứng dụng Radio 20 thành công".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("content://com.jalretra.gtstore.fileprovider/downloads/Radio%2020.apk", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void pinProtectedDownloadNeedsTheRightPin() {
        // Category 3 holds one app behind a PIN, and Download opens a dialog instead of starting
        // the service.
        MainActivity main = launch(3, 1);
        View maps = row(main, 0);
        maps.findViewById(R.id.btnDownload).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText pin = (EditText) dialog.findViewById(R.id.edtCheck);
        TextView error = (TextView) dialog.findViewById(R.id.tvError);
        // The check view starts disabled and turns on once the field has text.
        assertFalse(dialog.findViewById(R.id.tvCheck).isEnabled());

        pin.setText("1111");
        assertTrue(dialog.findViewById(R.id.tvCheck).isEnabled());
        // A wrong PIN shows the error text and starts no service; peek leaves the service queue as
        // it is for the later read.
        dialog.findViewById(R.id.btnCheck).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Mật khẩu không đúng!", error.getText().toString());
        assertNull(shadowOf(app).peekNextStartedService());

        // The right PIN is accepted even with spaces around and inside it. The dialog then closes,
        // the row shows progress, and the queued service intent carries the app as json.
        pin.setText(" 12 34 ");
        dialog.findViewById(R.id.btnCheck).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("constraintProgress", shown(maps));
        assertTrue(shadowOf(app).getNextStartedService().getStringExtra("json").contains("\"name\":\"Maps Offline\""));
    }

    @Test
    public void rowButtonsInstallOpenAndUninstall() throws Exception {
        install("com.example.calculator", "1.2.0");
        // Registers a launcher activity for Calculator so that Open has something to start. Notes
        // is not installed here, so Notes.apk makes row 1 offer Install.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.calculator");
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = "com.example.calculator";
        resolve.activityInfo.name = "com.example.calculator.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
        Files.writeString(new File(downloads, "Notes.apk").toPath(), "downloaded");
        MainActivity main = launch(2, 2);

        // Install views the downloaded apk through its FileProvider URI, and Open starts the
        // registered launcher activity.
        row(main, 1).findViewById(R.id.btnInstall).performClick();
        Intent installIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installIntent.getAction());
        assertEquals("content://com.jalretra.gtstore.fileprovider/downloads/Notes.apk", installIntent.getData().toString());

        row(main, 0).findViewById(R.id.btnOpen).performClick();
        assertEquals("com.example.calculator.Main", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Uninstall asks first: confirming starts ACTION_DELETE for package:com.example.calculator
        // and closes the dialog, and in a second dialog btnClose just closes it.
        row(main, 0).findViewById(R.id.btnUninstall).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnUninstall).performClick();
        Intent delete = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.calculator", delete.getData().toString());
        assertFalse(dialog.isShowing());

        row(main, 0).findViewById(R.id.btnUninstall).performClick();
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btnClose).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void storagePermissionResultCreatesTheFolderOrLeadsToSettings() {
        // With no storage permission and no download folder, starting MainActivity requests
        // WRITE_EXTERNAL_STORAGE.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        downloads.delete();
        Prefs.pref.edit().putLong("category_id", 1).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // a pull to refresh asks again; the refusal ends the refresh
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        swipe.setRefreshing(true);
        main.onRefresh();
        // Results come with request code 2. A refusal shows a dialog whose positive button opens
        // this app's details in Settings, and the refresh spinner stops.
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(swipe.isRefreshing());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the same result creates the download folder and the 20
        // rows load.
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(downloads.isDirectory());
        HostSupport.waitFor(() -> main.adapter.getItemCount() == 20);
    }
}
