/*
 * Shows a settings screen for six camera options (flash, camera facing, screen lock, audio,
 * preview and video quality), each a group of tappable views whose background marks the chosen
 * one. onCreate binds the views, copies the stored values from AppPreferences into the public
 * fields and highlights the matching options. The click handlers then change only those fields and
 * highlights, through the set methods. Nothing is written back until the save button puts all six
 * fields into SharedPreferences and closes the screen. Choosing lock Yes first needs
 * ScreenOffAdminReceiver to be an active device admin, so it may go through an admin request and
 * onActivityResult.
 */
package com.welvovio.cctvcamera._activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvovio.cctvcamera.R;
import com.welvovio.cctvcamera._receiver.ScreenOffAdminReceiver;

import java.util.Objects;

import errors.ErrorReporter;

import prefs.AppPreferences;

import databinding.ActivitySettingBinding;

import resources.DrawableLoader;

import views.ViewFinder;

public class SettingActivity extends ParentActivity {
    /**
     * Working copies of the settings: they start from the stored values in onCreate, only the
     * setters change them, and only the btnSave handler writes them back. lockEnabled uses 1 for
     * on and 0 for off.
     */
    public int cameraFacing, lockEnabled;
    public boolean flashEnabled, previewEnabled, audioEnabled;
    public AppPreferences preferences;
    public ActivitySettingBinding binding;
    public DevicePolicyManager devicePolicyManager;
    public ComponentName adminComponent;
    /**
     * Encoded as 0 for low, 4 for normal and 1 for high; 4 is also the default when nothing is
     * stored.
     */
    public int videoQuality;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the root view itself can be cast to ConstraintLayout and
        // passed to setContentView later.
        View inflated = getLayoutInflater().inflate(R.layout.activity_setting, null, false);

        // Look up every view of the layout; the first missing one is reported.
        int missingId = R.id.ad_view_container;
        // Stays null unless the labelled block runs to its end, which is how the check after the
        // block knows that a view was missing.
        ActivitySettingBinding viewBinding = null;
        // A break leaves the block with missingId still holding the failed ID. For example, a
        // layout without rbHigh stops at that check with missingId equal to R.id.rbHigh.
        bindViews:
        {
            FrameLayout adViewContainer = (FrameLayout) ViewFinder.findChild(inflated, R.id.ad_view_container);
            if (adViewContainer == null) break bindViews;
            missingId = R.id.btnSave;
            Button btnSave = (Button) ViewFinder.findChild(inflated, R.id.btnSave);
            if (btnSave == null) break bindViews;
            missingId = R.id.cameraIcon;
            if (ViewFinder.findChild(inflated, R.id.cameraIcon) == null) break bindViews;
            missingId = R.id.flashIcon;
            if (ViewFinder.findChild(inflated, R.id.flashIcon) == null) break bindViews;
            missingId = R.id.ivBack;
            ImageView ivBack = (ImageView) ViewFinder.findChild(inflated, R.id.ivBack);
            if (ivBack == null) break bindViews;
            missingId = R.id.llAudio;
            if (ViewFinder.findChild(inflated, R.id.llAudio) == null) break bindViews;
            missingId = R.id.llCamera;
            if (ViewFinder.findChild(inflated, R.id.llCamera) == null) break bindViews;
            missingId = R.id.llFlash;
            if (ViewFinder.findChild(inflated, R.id.llFlash) == null) break bindViews;
            missingId = R.id.llLock;
            if (ViewFinder.findChild(inflated, R.id.llLock) == null) break bindViews;
            missingId = R.id.llPreview;
            if (ViewFinder.findChild(inflated, R.id.llPreview) == null) break bindViews;
            missingId = R.id.llQuality;
            if (ViewFinder.findChild(inflated, R.id.llQuality) == null) break bindViews;
            missingId = R.id.lockIcon;
            if (ViewFinder.findChild(inflated, R.id.lockIcon) == null) break bindViews;
            missingId = R.id.previewIcon;
            if (ViewFinder.findChild(inflated, R.id.previewIcon) == null) break bindViews;
            missingId = R.id.rbAudioNo;
            TextView rbAudioNo = (TextView) ViewFinder.findChild(inflated, R.id.rbAudioNo);
            if (rbAudioNo == null) break bindViews;
            missingId = R.id.rbAudioYes;
            TextView rbAudioYes = (TextView) ViewFinder.findChild(inflated, R.id.rbAudioYes);
            if (rbAudioYes == null) break bindViews;
            missingId = R.id.rbFlashNo;
            TextView rbFlashNo = (TextView) ViewFinder.findChild(inflated, R.id.rbFlashNo);
            if (rbFlashNo == null) break bindViews;
            missingId = R.id.rbFlashYes;
            TextView rbFlashYes = (TextView) ViewFinder.findChild(inflated, R.id.rbFlashYes);
            if (rbFlashYes == null) break bindViews;
            missingId = R.id.rbFront;
            TextView rbFront = (TextView) ViewFinder.findChild(inflated, R.id.rbFront);
            if (rbFront == null) break bindViews;
            missingId = R.id.rbHigh;
            Button rbHigh = (Button) ViewFinder.findChild(inflated, R.id.rbHigh);
            if (rbHigh == null) break bindViews;
            missingId = R.id.rbLockNo;
            TextView rbLockNo = (TextView) ViewFinder.findChild(inflated, R.id.rbLockNo);
            if (rbLockNo == null) break bindViews;
            missingId = R.id.rbLockYes;
            TextView rbLockYes = (TextView) ViewFinder.findChild(inflated, R.id.rbLockYes);
            if (rbLockYes == null) break bindViews;
            missingId = R.id.rbLow;
            Button rbLow = (Button) ViewFinder.findChild(inflated, R.id.rbLow);
            if (rbLow == null) break bindViews;
            missingId = R.id.rbNormal;
            Button rbNormal = (Button) ViewFinder.findChild(inflated, R.id.rbNormal);
            if (rbNormal == null) break bindViews;
            missingId = R.id.rbPreviewNo;
            TextView rbPreviewNo = (TextView) ViewFinder.findChild(inflated, R.id.rbPreviewNo);
            if (rbPreviewNo == null) break bindViews;
            missingId = R.id.rbPreviewYes;
            TextView rbPreviewYes = (TextView) ViewFinder.findChild(inflated, R.id.rbPreviewYes);
            if (rbPreviewYes == null) break bindViews;
            missingId = R.id.rbRear;
            TextView rbRear = (TextView) ViewFinder.findChild(inflated, R.id.rbRear);
            if (rbRear == null) break bindViews;
            // The cast happens only after every earlier lookup has succeeded; a root of another
            // type would throw ClassCastException here instead of being reported.
            ConstraintLayout root = (ConstraintLayout) inflated;
            missingId = R.id.silentIcon;
            if (ViewFinder.findChild(inflated, R.id.silentIcon) == null) break bindViews;
            missingId = R.id.textView2;
            if (ViewFinder.findChild(inflated, R.id.textView2) == null) break bindViews;
            missingId = R.id.view;
            View view = ViewFinder.findChild(inflated, R.id.view);
            if (view == null) break bindViews;
            missingId = R.id.view1;
            View view1 = ViewFinder.findChild(inflated, R.id.view1);
            if (view1 == null) break bindViews;
            missingId = R.id.view2;
            View view2 = ViewFinder.findChild(inflated, R.id.view2);
            if (view2 == null) break bindViews;
            missingId = R.id.view3;
            View view3 = ViewFinder.findChild(inflated, R.id.view3);
            if (view3 == null) break bindViews;
            missingId = R.id.view4;
            View view4 = ViewFinder.findChild(inflated, R.id.view4);
            if (view4 == null) break bindViews;
            missingId = R.id.view5;
            View view5 = ViewFinder.findChild(inflated, R.id.view5);
            if (view5 == null) break bindViews;
            missingId = R.id.view6;
            View view6 = ViewFinder.findChild(inflated, R.id.view6);
            if (view6 == null) break bindViews;
            missingId = R.id.vqIcon;
            if (ViewFinder.findChild(inflated, R.id.vqIcon) == null) break bindViews;
            // Only the views that are used later are kept in the binding; the icon and row views
            // are checked for presence but not stored.
            viewBinding = new ActivitySettingBinding(root, adViewContainer, btnSave, ivBack, rbAudioNo,
                    rbAudioYes, rbFlashNo, rbFlashYes, rbFront, rbHigh, rbLockNo, rbLockYes, rbLow,
                    rbNormal, rbPreviewNo, rbPreviewYes, rbRear, root, view, view1, view2, view3, view4,
                    view5, view6);
        }
        // On a missing view the resource name is reported, and the method returns before
        // setContentView, so no content, preferences or listeners are set up.
        if (viewBinding == null) {
            ErrorReporter.report("Missing required view with ID: ".concat(inflated.getResources().getResourceName(missingId)));
            return;
        }
        binding = viewBinding;
        setContentView(inflated);

        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, ScreenOffAdminReceiver.class);

        // Each setting is read twice below, once into its field and once to decide which option
        // gets on_icon. The other option keeps its background from the layout until one of the
        // setters resets it.
        preferences = new AppPreferences(this);

        // Flash counts as off when the key is absent.
        flashEnabled = preferences.sharedPreferences.getBoolean("flash", false);
        if (preferences.sharedPreferences.getBoolean("flash", false)) {
            binding.rbFlashYes.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        } else {
            binding.rbFlashNo.setBackground(getDrawable(R.drawable.on_icon));
        }

        // Any facing value other than CAMERA_FACING_FRONT highlights the rear option.
        cameraFacing = preferences.getCameraFacing();
        if (preferences.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            binding.rbFront.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        } else {
            binding.rbRear.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        }

        // Only the stored value 1 highlights Yes. Any other int highlights No, but that int is
        // kept in lockEnabled unchanged and written back as it is on save.
        lockEnabled = preferences.sharedPreferences.getInt("lock", 0);
        if (preferences.sharedPreferences.getInt("lock", 0) == 1) {
            binding.rbLockYes.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        } else {
            binding.rbLockNo.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        }

        audioEnabled = preferences.isAudioEnabled();
        if (preferences.isAudioEnabled()) {
            binding.rbAudioYes.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        } else {
            binding.rbAudioNo.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        }

        previewEnabled = preferences.sharedPreferences.getBoolean("preview", false);
        if (preferences.sharedPreferences.getBoolean("preview", false)) {
            binding.rbPreviewYes.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        } else {
            binding.rbPreviewNo.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        }

        // A stored value other than 0, 1 or 4 highlights none of the quality options, while
        // videoQuality keeps that value.
        videoQuality = preferences.sharedPreferences.getInt("videoQuality", 4);
        switch (preferences.sharedPreferences.getInt("videoQuality", 4)) {
            case 0:
                binding.rbLow.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
                break;
            case 1:
                binding.rbHigh.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
                break;
            case 4:
                binding.rbNormal.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
                break;
            default:
                break;
        }

        loadAd(binding.adViewContainer);

        // Back finishes without saving, so any choices made on this screen are discarded.
        binding.ivBack.setOnClickListener(view -> finish());


        // The codes passed here match the switch above: low 0, normal 4, high 1.
        binding.rbLow.setOnClickListener(v -> setVideoQuality(0, binding.rbLow));

        binding.rbNormal.setOnClickListener(v -> setVideoQuality(4, binding.rbNormal));

        binding.rbHigh.setOnClickListener(v -> setVideoQuality(1, binding.rbHigh));

        binding.rbFlashNo.setOnClickListener(v -> setFlash(false, binding.rbFlashNo));

        binding.rbFlashYes.setOnClickListener(v -> setFlash(true, binding.rbFlashYes));

        binding.rbLockNo.setOnClickListener(v -> setLock(0, binding.rbLockNo));

        // Locking depends on this app being an active device admin. If it is not, the system admin
        // request is started with request code 555 and the choice is settled in onActivityResult.
        // Until then the lock highlight and lockEnabled stay as they were.
        binding.rbLockYes.setOnClickListener(v -> {

            ComponentName adminComponent = new ComponentName(this, ScreenOffAdminReceiver.class);
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

            // requireNonNull makes a missing policy service fail here with NullPointerException.
            if (!Objects.requireNonNull(devicePolicyManager).isAdminActive(adminComponent)) {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                startActivityForResult(intent, 555);
            } else {
                setLock(1, binding.rbLockYes);
            }
        });

        binding.rbFront.setOnClickListener(v -> setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT, binding.rbFront));

        binding.rbRear.setOnClickListener(v -> setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK, binding.rbRear));

        binding.rbPreviewNo.setOnClickListener(v -> setPreview(false, binding.rbPreviewNo));
        binding.rbPreviewYes.setOnClickListener(v -> setPreview(true, binding.rbPreviewYes));

        binding.rbAudioNo.setOnClickListener(v -> setAudio(false, binding.rbAudioNo));
        binding.rbAudioYes.setOnClickListener(v -> setAudio(true, binding.rbAudioYes));

        // All six fields go into one editor and apply() commits them asynchronously before the
        // screen closes. Options the user never touched are written back with the values read in
        // onCreate.
        binding.btnSave.setOnClickListener(v -> {
            SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
            editor.putBoolean("preview", previewEnabled);
            editor.putInt("camera", cameraFacing);
            editor.putBoolean("flash", flashEnabled);
            editor.putInt("videoQuality", videoQuality);
            editor.putBoolean("audio", audioEnabled);
            editor.putInt("lock", lockEnabled);
            editor.apply();

            finish();
        });
    }

    /**
     * Shared pattern of every setter: turn all options of the group to off_icon, put on_icon on
     * the tapped view so exactly one option looks chosen, then record the value in the field.
     * Nothing is stored until save.
     */
    public final void setVideoQuality(int videoQuality, TextView selected) {

        binding.rbLow.setBackground(DrawableLoader.getDrawable(this, R.drawable.off_icon));
        binding.rbNormal.setBackground(DrawableLoader.getDrawable(this, R.drawable.off_icon));
        binding.rbHigh.setBackground(DrawableLoader.getDrawable(this, R.drawable.off_icon));
        selected.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        this.videoQuality = videoQuality;
    }

    /**
     * locked follows the same encoding that onCreate reads and save writes: 1 for on, 0 for off.
     */
    public final void setLock(int locked, TextView selected) {
        binding.rbLockNo.setBackground(DrawableLoader.getDrawable(this, R.drawable.off_icon));
        binding.rbLockYes.setBackground(DrawableLoader.getDrawable(this, R.drawable.off_icon));
        selected.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        this.lockEnabled = locked;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 555) {
            if (resultCode == Activity.RESULT_OK) {
                setLock(1, binding.rbLockYes);
            } else {
                setLock(0, binding.rbLockNo);
            }
        }
    }

    /**
     * Audio pair, handled with the same off-then-on pattern as setVideoQuality.
     */
    public final void setAudio(boolean isAudio, TextView selected) {
        binding.rbAudioNo.setBackground(DrawableLoader.getDrawable(this, R.drawable.off_icon));
        binding.rbAudioYes.setBackground(DrawableLoader.getDrawable(this, R.drawable.off_icon));
        selected.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        this.audioEnabled = isAudio;
    }

    /**
     * Preview pair, with the same pattern; the new value reaches storage only through the save
     * button.
     */
    public final void setPreview(boolean isPreview, TextView selected) {
        binding.rbPreviewNo.setBackground(DrawableLoader.getDrawable(this, R.drawable.off_icon));
        binding.rbPreviewYes.setBackground(DrawableLoader.getDrawable(this, R.drawable.off_icon));
        selected.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        this.previewEnabled = isPreview;
    }

    /**
     * facing takes Camera.CameraInfo facing constants, where FRONT is 1, matching the check
     * in onCreate.
     */
    public final void setCameraFacing(int facing, TextView selected) {
        // Rear passes CAMERA_FACING_BACK, which onCreate shows as rear because it is not FRONT.
        binding.rbFront.setBackground(DrawableLoader.getDrawable(this, R.drawable.off_icon));
        binding.rbRear.setBackground(DrawableLoader.getDrawable(this, R.drawable.off_icon));
        selected.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        this.cameraFacing = facing;
    }

    /**
     * Flash pair, with the same off-then-on pattern as the other setters.
     */
    public final void setFlash(boolean isFlashEnabled, TextView selected) {
        binding.rbFlashNo.setBackground(DrawableLoader.getDrawable(this, R.drawable.off_icon));
        binding.rbFlashYes.setBackground(DrawableLoader.getDrawable(this, R.drawable.off_icon));

        selected.setBackground(DrawableLoader.getDrawable(this, R.drawable.on_icon));
        this.flashEnabled = isFlashEnabled;
    }

}
