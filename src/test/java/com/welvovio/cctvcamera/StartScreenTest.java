package com.welvovio.cctvcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.welvovio.cctvcamera._activity.MainActivity;
import com.welvovio.cctvcamera._activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.POST_NOTIFICATIONS};

    @Test
    public void startScreenShowsSplashLayoutWithBanner() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        assertNotNull(activity.findViewById(R.id.logo));
        assertNotNull(activity.findViewById(R.id.txtinfo1));
        FrameLayout ads = activity.findViewById(R.id.ad_view_container);
        assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
    }

    @Test
    public void getStartedWithPermissionsOpensMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.findViewById(R.id.btnGetStarted).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getStartedWithoutPermissionsRequestsThem() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.findViewById(R.id.btnGetStarted).performClick();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void refusedPermissionShowsDialogWhoseOkOpensAppSettings() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.onRequestPermissionsResult(100, permissions, new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow manually access to all the permissions", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.welvovio.cctvcamera", settings.getDataString());
    }
}
