/*
 * Robolectric tests that run the app's screens, service and listeners against shadowed Android
 * services and the stubbed Google libraries, checking what each screen starts, shows and stores in
 * myPreff. The app and stubs keep static state, so setUp clears it before every test. Most tests
 * open a screen and idle the main looper so posted task callbacks run, then read started intents,
 * dialogs, toasts and preferences through shadows. The recording tests share openRecordScreen,
 * press and recorder, which build fake cameras, drive the record button and the service, and reach
 * the camera task's recorder.
 */
package com.welvovio.cctvcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.*;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.play.core.appupdate.*;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welvovio.cctvcamera._activity.*;
import com.welvovio.cctvcamera._receiver.ScreenOffAdminReceiver;
import com.welvovio.cctvcamera._service.VideoRecorderService;
import com.welvovio.cctvcamera._utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same file name the app uses, so tests can seed settings before a screen opens
     * and read what it saved.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("myPreff", Context.MODE_PRIVATE);
    /**
     * The order matters: assertArrayEquals checks the app requests in this order, and the result
     * arrays passed to onRequestPermissionsResult are indexed against it.
     */
    private final String[] permissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.POST_NOTIFICATIONS"};

    /**
     * Static fields survive between tests in one JVM, so each test clears the cached update
     * manager, the offered version code, the navigation counter, the recording state and the
     * running camera task.
     */
    @Before
    public void setUp() {
        UpdateManagerHolder.instance = null;
        UpdateServiceConnection.availableVersionCode = 0;
        MainActivity.clickCount = 0;
        VideoRecordActivity.state = 4;
        AppUtils.cameraTask = null;
    }

    /**
     * This runs everything queued on the main looper, including listeners that the stub Task posts
     * when it finishes.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The idle after setup lets callbacks posted during startup run before the test inspects the
     * screen.
     */
    private static MainActivity openMain() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    /**
     * Pops the next started intent and reduces it to one string: the short class name, else the
     * data URI, else EXTRA_TEXT. It throws NullPointerException when nothing was started.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getShortClassName()
                : intent.getData() != null ? intent.getDataString() : intent.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Runs the drawer's slide to its end, as drawn frames would. */
    private static boolean settledOpen(DrawerLayout drawer) {
        // No frames are drawn here, so computeScroll is called by hand after advancing the clock
        // to let the slide settle; the last idle runs whatever it posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
        return drawer.isDrawerOpen(Gravity.START);
    }

    /**
     * Relies on Robolectric recording which resource a drawable was created from; a toggle counts
     * as on only with the on_icon background.
     */
    private static boolean on(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.on_icon;
    }

    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void startScreenShowsSplashLayoutWithBanner() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // The container's first child is the stub AdView, whose text is Ad, so this shows the
        // banner was added.
        assertEquals("Ad", ((TextView) ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildAt(0)).getText());
    }

    @Test
    public void getStartedRequestsMissingPermissionsElseOpensMainScreen() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // The first click finds permissions missing and requests all three with code 100. After
        // they are granted, the same click starts MainActivity and finishes this screen.
        click(activity, R.id.btnGetStarted);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(permissions);
        click(activity, R.id.btnGetStarted);
        assertEquals("._activity.MainActivity", nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionShowsDialogWhoseOkOpensAppSettings() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // Storage refused with the camera granted still opens MainActivity, while a refused camera
        // shows the dialog instead.
        activity.onRequestPermissionsResult(100, permissions, new int[]{0, -1, 0});
        assertEquals("._activity.MainActivity", nextStarted(activity));
        activity.onRequestPermissionsResult(100, permissions, new int[]{-1, 0, 0});
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow manually access to all the permissions", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's OK opens the app's own details page, reached through its package: URI.
        assertEquals("package:com.welvovio.cctvcamera", nextStarted(activity));
    }

    @Test
    public void mainScreenShowsVersionDrawerRowsAndBackClosesDrawerFirst() {
        ShadowEnvironment.addExternalDir("sd0");
        // With only one external directory added, a stored location of 1 is written back as 0 when
        // the screen opens.
        prefs.edit().putInt("location", 1).apply();
        MainActivity activity = openMain();
        assertEquals("Version 4.1.6", ((TextView) activity.findViewById(R.id.tvVersion)).getText());
        // The drawer panel takes nine tenths of the screen width, which is 288 on Robolectric's
        // default 320-pixel screen.
        assertEquals(320 * 9 / 10, activity.findViewById(R.id.rlListView).getLayoutParams().width);
        assertEquals(9, ((ListView) activity.findViewById(R.id.drawer)).getCount());
        assertEquals(0, prefs.getInt("location", -1));
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.rlListView).getParent();
        drawer.openDrawer(Gravity.START);
        assertTrue(settledOpen(drawer));
        // The first back press only closes the open drawer. The second, with the drawer closed,
        // finishes the activity.
        activity.onBackPressed();
        assertFalse(settledOpen(drawer) || activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonsOpenScreensDrawerAndStoreAndEveryFourthNavigationShowsInterstitial() {
        MainActivity activity = openMain();
        // Robolectric hands back started intents most recent first, so they are read in the
        // reverse order of the clicks.
        click(activity, R.id.llForVideoRecord, R.id.llForSavedVideos, R.id.llForSetting);
        assertEquals("._activity.SettingActivity", nextStarted(activity));
        assertEquals("._activity.SavedVideosActivity", nextStarted(activity));
        assertEquals("._activity.VideoRecordActivity", nextStarted(activity));
        // Each navigation counts one. The fourth resets the count to 0 and shows the interstitial.
        assertEquals(3, MainActivity.clickCount);
        click(activity, R.id.llForVideoRecord);
        assertTrue(MainActivity.clickCount == 0 && activity.adShown);
        click(activity, R.id.menu);
        assertTrue(settledOpen((DrawerLayout) activity.findViewById(R.id.rlListView).getParent()));
        click(activity, R.id.llForPro);
        assertEquals("market://details?id=com.welvovio.cctvcamerapro", nextStarted(activity));
    }

    @Test
    public void drawerRowsActByIdAndCloseTheDrawer() {
        ShadowEnvironment.addExternalDir("sd0");
        ShadowEnvironment.addExternalDir("sd1");
        // The admin is made active first so that the drawer row removing it has something to
        // remove; this is checked after the loop.
        ComponentName admin = new ComponentName(app, ScreenOffAdminReceiver.class);
        DevicePolicyManager policy = app.getSystemService(DevicePolicyManager.class);
        shadowOf(policy).setActiveAdmin(admin);
        MainActivity activity = openMain();
        ListView rows = activity.findViewById(R.id.drawer);
        DrawerLayout drawer = (DrawerLayout) rows.getParent().getParent();
        // Each entry is indexed by row position: the expected started intent as a string, or null
        // where the test does not check one.
        String[] expected = {null, "mailto:", "https://play.google.com/store/apps/details?id=com.welvovio.cctvcamera",
                "market://details?id=com.welvovio.cctvcamera", "market://search?q=pub:Welvovio", null,
                "market://details?id=com.welvovio.cctvcamerapro", "._activity.SettingActivity", null, "package:com.welvovio.cctvcamera"};
        for (int position = 0; position < expected.length; position++) {
            // The drawer opens without animation so every row starts from an open drawer;
            // settledOpen then shows that the row click closed it.
            drawer.openDrawer(Gravity.START, false);
            // Clicking a view the adapter builds runs that row's own click listener.
            rows.getAdapter().getView(position, null, rows).performClick();
            assertFalse(settledOpen(drawer));
            if (expected[position] != null) {
                assertEquals(expected[position], nextStarted(activity));
            }
        }
        assertFalse(policy.isAdminActive(admin));
        // Row 5 opens the storage choice, and item 1 is kept as location 1 now that two external
        // directories exist.
        rows.getAdapter().getView(5, null, rows).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, prefs.getInt("location", 0));
    }

    @Test
    public void topicIsSubscribedUntilItSucceeds() {
        // The stub messaging instance exposes its subscribed topics. The first launch subscribes
        // global_106 and stores topic=true; the second sees the flag and subscribes nothing.
        Set<String> topics = FirebaseMessaging.getInstance().topics;
        topics.clear();
        openMain();
        assertTrue(prefs.getBoolean("topic", false) && topics.remove("global_106"));
        openMain();
        assertTrue(topics.isEmpty());
    }

    @Test
    public void whatsNewStoresNewDocumentsOncePerDayAndShowsThem() {
        // There are three documents with ids 1 to 3, and the stored notification_did of 1 marks id
        // 1 as already seen.
        for (int id = 1; id <= 3; id++) {
            Map<String, Object> document = new HashMap<>();
            document.put("id", id);
            document.put("title", "T" + id);
            document.put("text", "x" + id);
            FirebaseFirestore.getInstance().collection("WhatsNew").add(document);
        }
        prefs.edit().putInt("notification_did", 1).apply();
        MainActivity activity = openMain();
        // Only ids above the stored one are pending, newest first, each as title, newline, text;
        // notification_did then advances to the highest id, 3.
        assertEquals(Arrays.asList("T3\nx3", "T2\nx2"), AppUtils.getPendingNotifications(activity));
        assertEquals(3, prefs.getInt("notification_did", 0));
        View icon = activity.findViewById(R.id.notification);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        // The icon's click shows every pending entry joined by a blank line, then hides the icon
        // and clears the list.
        assertEquals("T3\nx3\n\nT2\nx2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, icon.getVisibility());
        assertTrue(AppUtils.getPendingNotifications(activity).isEmpty());
        // With notification_did reset but the check already done today, the next launch does not
        // query, so the value stays 0.
        prefs.edit().putInt("notification_did", 0).apply();
        openMain();
        assertEquals(0, prefs.getInt("notification_did", 0));
        // Moving the stored check date back 86,400,000 ms, one day, makes the next launch query
        // again and store 3.
        prefs.edit().putLong("notification_date", System.currentTimeMillis() - 86400000L).apply();
        openMain();
        assertEquals(3, prefs.getInt("notification_did", 0));
    }

    @Test
    public void updateCheckFailsWithoutStoreStartsFlowOnlyForNewerVersionAndResultsAreReported() {
        MainActivity activity = openMain();
        // No store app is installed yet, so the check fails and the AppUpdate log carries -9.
        assertTrue(ShadowLog.getLogsForTag("AppUpdate").get(0).msg.contains("-9"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // The manager is cached in UpdateManagerHolder, so it is cleared to make the next launch
        // build one that sees the newly installed store.
        UpdateManagerHolder.instance = null;
        assertNull(shadowOf(openMain()).getNextStartedActivityForResult());
        UpdateManagerHolder.instance = null;
        // With version 117 offered, the update check finds an immediate update and launches its
        // flow intent for a result.
        UpdateServiceConnection.availableVersionCode = 117;
        activity = openMain();
        Intent flow = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=com.welvovio.cctvcamera", flow.getDataString());
        // Cancelling the flow shows the update toast, and so does a cancelled 2121 result sent
        // straight to onActivityResult.
        shadowOf(activity).receiveResult(flow, Activity.RESULT_CANCELED, null);
        assertEquals("Please update to latest version", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.onActivityResult(2121, Activity.RESULT_CANCELED, null);
        assertEquals("Please update to latest version", ShadowToast.getTextOfLatestToast());
        // A cancelled result for request code 242 starts a new request with that same code.
        activity.onActivityResult(242, Activity.RESULT_CANCELED, null);
        assertEquals(242, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void settingsMarkStoredValuesSaveTheChoicesAndBackDiscards() {
        // Only videoQuality 0 and audio on are stored; the camera and lock keys are absent and
        // show as rear and No.
        prefs.edit().putInt("videoQuality", 0).putBoolean("audio", true).apply();
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(on(activity, R.id.rbRear) && on(activity, R.id.rbLow) && on(activity, R.id.rbAudioYes) && on(activity, R.id.rbLockNo));
        // Back discards the unsaved front choice, so camera stays absent and reads as 0.
        click(activity, R.id.rbFront, R.id.ivBack);
        assertTrue(activity.isFinishing());
        assertEquals(0, prefs.getInt("camera", 0));
        activity = Robolectric.setupActivity(SettingActivity.class);
        // Front and High replace Rear and Low as the marked choices, while the other toggles are
        // just set.
        click(activity, R.id.rbFront, R.id.rbHigh, R.id.rbAudioNo, R.id.rbPreviewYes, R.id.rbFlashYes);
        assertTrue(on(activity, R.id.rbHigh) && !on(activity, R.id.rbLow) && on(activity, R.id.rbFront) && !on(activity, R.id.rbRear));
        click(activity, R.id.btnSave);
        // TreeMap sorts getAll by key so the string is stable. The whole file holds exactly the
        // six keys Save wrote, overwriting the seeded audio and quality.
        assertEquals("{audio=false, camera=1, flash=true, lock=0, preview=true, videoQuality=1}", new TreeMap<>(prefs.getAll()).toString());
    }

    @Test
    public void lockYesAsksForDeviceAdminAndFollowsItsAnswer() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // Choosing lock asks for device admin with request code 555. A cancelled answer moves the
        // mark back to No, while an accepted one keeps Yes so Save stores lock=1.
        click(activity, R.id.rbLockYes);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(555, request.requestCode);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(on(activity, R.id.rbLockNo) && !on(activity, R.id.rbLockYes));
        click(activity, R.id.rbLockYes);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        click(activity, R.id.btnSave);
        assertEquals(1, prefs.getInt("lock", 0));
    }

    /**
     * These fields are set by openRecordScreen and read by press and the recording tests.
     */
    private File mediaDir;
    private ActivityController<MainActivity> main;
    private VideoRecordActivity recordScreen;

    /** Rear (0) and front (1) cameras with profiles of quality 0..4, 100 * (quality + 1) wide. */
    private void openRecordScreen() {
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
            for (int quality = 0; quality < 5; quality++) {
                // Only the video width differs between qualities, so the recorder's width names
                // the profile used: quality 1 gives 200 and quality 4 gives 500.
                ShadowCamcorderProfile.addProfile(facing, quality, ShadowCamcorderProfile.createProfile(
                        0, quality, 2, 2, 30, 1000, 100 * (quality + 1), 640, 3, 96000, 44100, 1));
            }
        }
        ShadowEnvironment.addExternalDir("sd0");
        mediaDir = app.getExternalMediaDirs()[0];
        // MainActivity is kept in a controller so a test can destroy it later, and the record
        // screen is built from the exact intent it sent.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.llForVideoRecord);
        recordScreen = Robolectric.buildActivity(VideoRecordActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    /** Presses the recording screen's button and runs the service with the intent it sent. */
    private ServiceController<VideoRecorderService> press() {
        ((ViewGroup) recordScreen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // startCommand(0, 1) delivers the captured intent with no flags and start id 1.
        return Robolectric.buildService(VideoRecorderService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private static ShadowMediaRecorder recorder() throws Exception {
        // The recorder is a private field of the camera task, read by reflection, so renaming that
        // field breaks these tests.
        Field field = AppUtils.cameraTask.getClass().getDeclaredField("recorder");
        field.setAccessible(true);
        return shadowOf((MediaRecorder) field.get(AppUtils.cameraTask));
    }

    @Test
    public void recordsWithSavedSettingsIntoMediaDirStopScansTheFileAndAudioOffSetsNoAudio() throws Exception {
        // Front camera, quality 1 and audio on lead to camera 1, CAMCORDER audio and width 200.
        prefs.edit().putInt("camera", 1).putInt("videoQuality", 1).putBoolean("audio", true).apply();
        openRecordScreen();
        ServiceController<VideoRecorderService> service = press();
        ShadowMediaRecorder recorder = recorder();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
        assertEquals(200, recorder.getVideoWidth());
        String path = prefs.getString("path", "");
        assertEquals(path, recorder.getOutputPath());
        assertEquals(mediaDir, new File(path).getParentFile());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // After the second press and the service's destroy, the recorder is released, its file
        // scanned and cameraTask cleared.
        press();
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertNull(AppUtils.cameraTask);
        // Rear camera, quality 4 and audio off lead to camera 0 and width 500; with no audio
        // source or sampling rate set, both read 0.
        prefs.edit().putInt("camera", 0).putInt("videoQuality", 4).putBoolean("audio", false).apply();
        press();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(0, recorder().getAudioSource() + recorder().getAudioSamplingRate());
        assertEquals(500, recorder().getVideoWidth());
    }

    @Test
    public void leavingMainScreenWhileRecordingStopsServiceAndScans() throws Exception {
        openRecordScreen();
        press();
        ShadowMediaRecorder recorder = recorder();
        // Destroying MainActivity during a recording stops the service, returns state to 4,
        // releases the recorder and scans its output.
        main.destroy();
        assertEquals("._service.VideoRecorderService", shadowOf(app).getNextStoppedService().getComponent().getShortClassName());
        assertEquals(4, VideoRecordActivity.state);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(recorder.getOutputPath()));
    }

    @Test
    public void savedVideosListsNewestFirstAndOpensOne() throws Exception {
        ShadowEnvironment.addExternalDir("sd0");
        File dir = app.getExternalMediaDirs()[0];
        dir.mkdirs();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            File file = new File(dir, name);
            file.createNewFile();
            // Times come from the first letter, 'a' giving 97000 ms and 'b' 98000 ms, so b.mp4 is
            // newer and listed first.
            file.setLastModified(name.charAt(0) * 1000L);
        }
        SavedVideosActivity screen = Robolectric.setupActivity(SavedVideosActivity.class);
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("b.mp4", list.getItemAtPosition(0));
        assertEquals("a.mp4", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals("video/*", view.getType());
        assertEquals("content://com.welvovio.cctvcamera.provider/videos/a.mp4", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
