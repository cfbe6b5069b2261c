/*
 * Tests the update flow that follows consent, when the XMW server offers a game version newer than
 * 1. With storage granted, accepting the offer downloads download/game-2.apk to external storage
 * and opens the installer through the app's file provider. Refused storage, install or init
 * permissions send the player through request dialogs and settings, and an onActivityResult call
 * resumes the flow. Without storage, the offer sends the player to the browser instead.
 * Download-complete broadcasts install only the ids that uiState.downloadList tracks.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;

import com.calribex.control.XmwMatrix;
import com.elteza.sdk.inner.ui.uiState;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import xmwserver.XmwServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String INSTALL = Manifest.permission.REQUEST_INSTALL_PACKAGES;
    private static final int PERMISSIONS = XmwMatrix.PERMISSIONS_REQUEST_CODE;
    private Application app;
    private ShadowApplication shadowApp;
    private MainActivity activity;
    private XmwServer server;

    /**
     * A mounted external storage lets the download write its file. Install permission is set false
     * again because the setting would otherwise carry over from the previous test.
     */
    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric keeps this setting from one test to the next.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    /** Starts the game against a server offering this version and gives consent. */
    private AlertDialog offer(int gameVersion, int force) throws Exception {
        // server(2, 0) offers version 2 without forcing, and a server is started once per
        // version/force pair. The latest alert dialog is returned, or null when no offer was
        // shown.
        server = GameHarness.server(gameVersion, force);
        activity = GameHarness.launch().get();
        GameHarness.consent();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Accepts an update offered with storage granted, but storage is refused by the time it downloads. */
    private void acceptOfferThenLoseStorage() throws Exception {
        shadowApp.grantPermissions(WRITE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        AlertDialog update = offer(2, 0);
        // Storage is revoked after the offer is shown but before it is accepted, so the check made
        // on acceptance sees the refusal.
        shadowApp.denyPermissions(WRITE);
        click(update, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Settles after the click so that the download and dialogs the button starts have run before
     * the caller asserts.
     */
    private static void click(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        GameHarness.settle();
    }

    /** The next activity started, past the system's permission requests. */
    private Intent nextStarted() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Permission requests appear among started intents with ACTION_REQUEST_PERMISSIONS and are
        // skipped, leaving only the intents the code itself started.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private void assertInstallerOpened() {
        Intent installer = nextStarted();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, installer.getAction());
        // The installer gets a content URI from the app's file provider, not a file path.
        assertEquals("com.evdario.jy.xmw_file_provider", installer.getData().getAuthority());
        assertTrue(installer.getData().getPath().endsWith("/game-2.apk"));
    }

    @Test
    public void newerVersionDownloadsAndOpensTheInstaller() throws Exception {
        shadowApp.grantPermissions(WRITE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        AlertDialog update = offer(2, 0);
        assertEquals("version 2", shadowOf(update).getMessage().toString());
        click(update, DialogInterface.BUTTON_POSITIVE);
        File apk = new File(Environment.getExternalStorageDirectory(), "download/game-2.apk");
        // The full download is 64 KiB, that is 65536 bytes, and progress ends at 1000.
        assertEquals(64 * 1024, apk.length());
        assertEquals(1000, XmwMatrix.getInstance().progress);
        assertInstallerOpened();
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        shadowApp.grantPermissions(WRITE);
        assertNull(offer(1, 0));
    }

    /**
     * Without install permission, accepting downloads but then shows a toast and requests
     * REQUEST_INSTALL_PACKAGES instead of opening the installer.
     */
    @Test
    public void installWaitsForInstallPermission() throws Exception {
        shadowApp.grantPermissions(WRITE);
        click(offer(2, 0), DialogInterface.BUTTON_POSITIVE);
        assertEquals("升级新版本安装应用需要打开未知来源权限", ShadowToast.getTextOfLatestToast());
        assertEquals(INSTALL, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(nextStarted());

        // A denied install request opens the unknown-sources settings. On return, resultCode 0 is
        // ignored, and the installer opens once install is allowed.
        activity.onRequestPermissionsResult(PERMISSIONS, new String[]{INSTALL}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, nextStarted().getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        activity.onActivityResult(XmwMatrix.getInstance().INSTALL_REQUEST_CODE, 0, null);
        assertInstallerOpened();
    }

    /**
     * A first storage denial asks again with the same request code, and a second denial shows a
     * dialog that leads to app settings. After the return with WRITE_REQUEST_CODE, the download
     * resumes.
     */
    @Test
    public void refusedStorageAsksAgainThenSendsToSettings() throws Exception {
        acceptOfferThenLoseStorage();
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        int[] denied = {PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(PERMISSIONS, new String[]{WRITE}, denied);
        assertEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(PERMISSIONS, new String[]{WRITE}, denied);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("存储权限申请", shadowOf(settings).getTitle().toString());
        click(settings, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());

        shadowApp.grantPermissions(WRITE);
        activity.onActivityResult(XmwMatrix.getInstance().WRITE_REQUEST_CODE, 0, null);
        GameHarness.settle();
        assertInstallerOpened();
    }

    @Test
    public void grantedStorageResultDownloads() throws Exception {
        acceptOfferThenLoseStorage();
        activity.onRequestPermissionsResult(PERMISSIONS, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        GameHarness.settle();
        assertInstallerOpened();
    }

    /**
     * The negative button of the dialog showing at that point cancels the download. A later grant
     * installs nothing, and the file stays shorter than the full 64 KiB.
     */
    @Test
    public void cancelledDownloadStopsAndInstallsNothing() throws Exception {
        acceptOfferThenLoseStorage();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        activity.onRequestPermissionsResult(PERMISSIONS, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        GameHarness.settle();
        assertNull(nextStarted());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "download/game-2.apk").length() < 64 * 1024);
    }

    /**
     * Without force, "later" only dismisses the dialog. A forced offer from server(2, 1) sends the
     * player to the home screen instead.
     */
    @Test
    public void laterClosesTheDialogOrLeavesWhenForced() throws Exception {
        shadowApp.grantPermissions(WRITE);
        AlertDialog update = offer(2, 0);
        click(update, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(update.isShowing());
        assertNull(nextStarted());

        AlertDialog forced = offer(2, 1);
        click(forced, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * With storage never granted, the offer is a notice whose positive button opens the APK's
     * download URL on the server host.
     */
    @Test
    public void withoutStorageThePlayerIsSentToTheBrowser() throws Exception {
        AlertDialog browser = offer(2, 0);
        assertEquals("温馨提示", shadowOf(browser).getTitle().toString());
        click(browser, DialogInterface.BUTTON_POSITIVE);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(XmwServer.HOST + "/download/game-2.apk", view.getDataString());
    }

    /**
     * Denied init permissions show a dialog. After returning with INIT_IMEI_CODE and both
     * permissions granted, init runs again: two requests to /versions/latest, counted from this
     * test only because server() clears the recorded requests.
     */
    @Test
    public void refusedInitPermissionsSendToSettingsThenInitAgain() throws Exception {
        offer(1, 0);
        activity.onRequestPermissionsResult(XmwMatrix.getInstance().INIT_PER_REQUEST_CODE,
                new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限申请", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowApp.grantPermissions(WRITE, Manifest.permission.READ_PHONE_STATE);
        activity.onActivityResult(XmwMatrix.getInstance().INIT_IMEI_CODE, 0, null);
        GameHarness.settle();
        assertEquals(2, server.requestsTo("/versions/latest").size());
    }

    /**
     * An empty APK is created so the tracked file exists. Id 7 is tracked, id 8 is not.
     */
    @Test
    public void finishedDownloadsThatTheSdkTracksAreInstalled() throws Exception {
        activity = GameHarness.launch().get();
        File apk = new File(Environment.getExternalStorageDirectory(), "download/game-2.apk");
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();
        uiState.downloadList.put(7L, "game-2.apk");
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        // Without install permission, a completed tracked download only shows a toast and stays
        // tracked, so it can be installed later.
        app.sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        GameHarness.settle();
        assertEquals("请在设置中打开允许安装应用权限", ShadowToast.getTextOfLatestToast());
        assertTrue(uiState.downloadList.containsKey(7L));

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // An id the SDK does not track is ignored even when installing is allowed.
        app.sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 8L));
        GameHarness.settle();
        assertNull(shadowApp.getNextStartedActivity());

        // The tracked id opens the installer and is then removed, so it will not install twice.
        app.sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        GameHarness.settle();
        Intent installer = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, installer.getAction());
        assertTrue(installer.getData().getPath().endsWith("/game-2.apk"));
        assertFalse(uiState.downloadList.containsKey(7L));
    }
}
