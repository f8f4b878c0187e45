package com.welvovio.cctvcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.welvovio.cctvcamera._activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myPreff", Context.MODE_PRIVATE);

    private static boolean on(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.on_icon;
    }

    private void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void savedValuesAreMarkedAndSaveStoresTheChoices() {
        prefs.edit().putInt("videoQuality", 0).putBoolean("audio", true).apply();
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(on(activity, R.id.rbRear) && on(activity, R.id.rbLow) && on(activity, R.id.rbAudioYes) && on(activity, R.id.rbFlashNo)
                && on(activity, R.id.rbLockNo) && on(activity, R.id.rbPreviewNo));
        assertFalse(on(activity, R.id.rbFront) || on(activity, R.id.rbNormal) || on(activity, R.id.rbAudioNo));
        click(activity, R.id.rbFront, R.id.rbHigh, R.id.rbAudioNo, R.id.rbPreviewYes, R.id.rbFlashYes);
        assertTrue(on(activity, R.id.rbHigh) && !on(activity, R.id.rbLow) && on(activity, R.id.rbFront) && !on(activity, R.id.rbRear));
        click(activity, R.id.btnSave);
        assertTrue(activity.isFinishing());
        assertEquals("{audio=false, camera=1, flash=true, lock=0, preview=true, videoQuality=1}", new TreeMap<>(prefs.getAll()).toString());
    }

    @Test
    public void backArrowDiscardsChoices() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        click(activity, R.id.rbFront, R.id.ivBack);
        assertTrue(activity.isFinishing());
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void lockYesAsksForDeviceAdminAndFollowsItsAnswer() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        click(activity, R.id.rbLockYes);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(555, request.requestCode);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(on(activity, R.id.rbLockNo) && !on(activity, R.id.rbLockYes));
        click(activity, R.id.rbLockYes);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(on(activity, R.id.rbLockYes));
        click(activity, R.id.btnSave);
        assertEquals(1, prefs.getInt("lock", 0));
    }
}
