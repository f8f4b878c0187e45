package com.welvovio.cctvcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welvovio.cctvcamera._activity.MainActivity;
import com.welvovio.cctvcamera._activity.SavedVideosActivity;
import com.welvovio.cctvcamera._activity.SettingActivity;
import com.welvovio.cctvcamera._activity.VideoRecordActivity;
import com.welvovio.cctvcamera._receiver.ScreenOffAdminReceiver;
import com.welvovio.cctvcamera._utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        q8.b_2.b = null;
        r8.n_2.availableVersionCode = 0;
        MainActivity.retryCount = 0;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPreff", Context.MODE_PRIVATE);
    }

    private MainActivity open() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the drawer's slide to its end, as drawing frames would. */
    private static boolean settledOpen(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(Gravity.START);
    }

    private String nextStarted(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void mainScreenShowsVersionDrawerRowsAndBackClosesDrawerFirst() {
        ShadowEnvironment.addExternalDir("sd0");
        prefs.edit().putInt("location", 1).apply();
        MainActivity activity = open();
        assertEquals("Version 4.1.6", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals(320 * 9 / 10, activity.findViewById(R.id.rlListView).getLayoutParams().width);
        assertEquals(9, ((ListView) activity.findViewById(R.id.drawer)).getAdapter().getCount());
        assertEquals(0, prefs.getInt("location", -1));
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.rlListView).getParent();
        drawer.openDrawer(Gravity.START);
        assertTrue(settledOpen(drawer));
        activity.onBackPressed();
        assertFalse(settledOpen(drawer));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        ShadowEnvironment.addExternalDir("sd1");
        ListView rows = open().findViewById(R.id.drawer);
        assertEquals(10, rows.getAdapter().getCount());
        assertEquals("Storage", ((TextView) rows.getAdapter().getView(5, null, rows)).getText().toString());
    }

    @Test
    public void buttonsOpenScreensDrawerAndStoreAndCountNavigations() {
        MainActivity activity = open();
        activity.findViewById(R.id.llForVideoRecord).performClick();
        assertEquals(VideoRecordActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.llForSavedVideos).performClick();
        assertEquals(SavedVideosActivity.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.llForSetting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(activity));
        assertEquals(3, MainActivity.retryCount);
        activity.findViewById(R.id.llForVideoRecord).performClick();
        assertEquals(0, MainActivity.retryCount);
        assertTrue(activity.uiReady);
        activity.findViewById(R.id.menu).performClick();
        assertTrue(settledOpen((DrawerLayout) activity.findViewById(R.id.rlListView).getParent()));
        activity.findViewById(R.id.llForPro).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.welvovio.cctvcamerapro", nextStarted(activity));
    }

    @Test
    public void drawerRowsActByIdAndCloseTheDrawer() {
        ShadowEnvironment.addExternalDir("sd0");
        ShadowEnvironment.addExternalDir("sd1");
        ComponentName admin = new ComponentName(RuntimeEnvironment.getApplication(), ScreenOffAdminReceiver.class);
        DevicePolicyManager policy = RuntimeEnvironment.getApplication().getSystemService(DevicePolicyManager.class);
        shadowOf(policy).setActiveAdmin(admin);
        MainActivity activity = open();
        ListView rows = activity.findViewById(R.id.drawer);
        DrawerLayout drawer = (DrawerLayout) rows.getParent().getParent();
        String[] expected = {null, Intent.ACTION_SENDTO + " mailto:", Intent.ACTION_SEND + " null",
                Intent.ACTION_VIEW + " market://details?id=com.welvovio.cctvcamera",
                Intent.ACTION_VIEW + " market://search?q=pub:Welvovio", null,
                Intent.ACTION_VIEW + " market://details?id=com.welvovio.cctvcamerapro", SettingActivity.class.getName(),
                null, Intent.ACTION_DELETE + " package:com.welvovio.cctvcamera"};
        for (int position = 0; position < expected.length; position++) {
            drawer.openDrawer(Gravity.START, false);
            rows.getAdapter().getView(position, null, rows).performClick();
            assertFalse(settledOpen(drawer));
            if (expected[position] != null) {
                assertEquals(expected[position], nextStarted(activity));
            }
        }
        assertFalse(policy.isAdminActive(admin));
        rows.getAdapter().getView(5, null, rows).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, prefs.getInt("location", 0));
    }

    @Test
    public void topicIsSubscribedUntilItSucceeds() {
        FirebaseMessaging.getInstance().topics.clear();
        open();
        assertTrue(prefs.getBoolean("topic", false));
        assertTrue(FirebaseMessaging.getInstance().topics.remove("global_106"));
        open();
        assertTrue(FirebaseMessaging.getInstance().topics.isEmpty());
    }

    @Test
    public void whatsNewStoresNewDocumentsOncePerDayAndShowsThem() {
        for (int id = 1; id <= 3; id++) {
            Map<String, Object> document = new HashMap<>();
            document.put("id", id);
            document.put("title", "Title " + id);
            document.put("text", "Text " + id);
            FirebaseFirestore.getInstance().collection("WhatsNew").add(document);
        }
        prefs.edit().putInt("notification_did", 1).apply();
        MainActivity activity = open();
        assertEquals(Arrays.asList("Title 3\nText 3", "Title 2\nText 2"), AppUtils.getPendingNotifications(activity));
        assertEquals(3, prefs.getInt("notification_did", 0));
        View icon = activity.findViewById(R.id.notification);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        assertEquals("Title 3\nText 3\n\nTitle 2\nText 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, icon.getVisibility());
        assertTrue(AppUtils.getPendingNotifications(activity).isEmpty());

        prefs.edit().putInt("notification_did", 0).apply();
        open();
        assertEquals(0, prefs.getInt("notification_did", 0));
        prefs.edit().putLong("notification_date", System.currentTimeMillis() - 86400000L).apply();
        open();
        assertEquals(3, prefs.getInt("notification_did", 0));
    }

    @Test
    public void updateCheckFailsWithoutStoreAndStartsFlowWhenStoreHasNewerVersion() {
        MainActivity activity = open();
        assertTrue(ShadowLog.getLogsForTag("AppUpdate").get(0).msg.contains("-9"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        q8.b_2.b = null;
        assertNull(shadowOf(open()).getNextStartedActivityForResult());
        q8.b_2.b = null;
        r8.n_2.availableVersionCode = 117;
        activity = open();
        ShadowActivity.IntentForResult flow = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("market://details?id=com.welvovio.cctvcamera", flow.intent.getDataString());
        shadowOf(activity).receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Please update to latest version", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activityResultsShowToastFor2121AndAskOverlayAgainFor242() {
        MainActivity activity = open();
        activity.onActivityResult(2121, Activity.RESULT_CANCELED, null);
        assertEquals("Please update to latest version", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(242, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult overlay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(242, overlay.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
    }
}
