/*
 * Holds the settings screen's views as final fields that the constructor sets once. The choice
 * controls come as yes/no pairs for audio, flash, lock and preview, a front/rear pair, and three
 * quality buttons.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Bound views of the settings screen (activity_setting). */
public final class ActivitySettingBinding {
    public final FrameLayout adViewContainer;
    public final Button btnSave;
    public final ImageView ivBack;
    public final TextView rbAudioNo, rbAudioYes, rbFlashNo, rbFlashYes, rbFront, rbLockNo, rbLockYes;
    public final TextView rbPreviewNo, rbPreviewYes, rbRear;
    public final Button rbHigh, rbLow, rbNormal;

    /**
     * Arguments are matched by position, and many share a type. Swapping two TextViews still
     * compiles but binds the wrong view. rbHigh, rbLow and rbNormal are Buttons placed among the
     * TextViews in alphabetical order.
     */
    public ActivitySettingBinding(ConstraintLayout rootView, FrameLayout adViewContainer, Button btnSave, ImageView ivBack,
            TextView rbAudioNo, TextView rbAudioYes, TextView rbFlashNo, TextView rbFlashYes, TextView rbFront, Button rbHigh,
            TextView rbLockNo, TextView rbLockYes, Button rbLow, Button rbNormal, TextView rbPreviewNo, TextView rbPreviewYes,
            TextView rbRear, ConstraintLayout settingLayout, View view, View view1, View view2, View view3, View view4,
            View view5, View view6) {
        this.adViewContainer = adViewContainer;
        this.btnSave = btnSave;
        this.ivBack = ivBack;
        this.rbAudioNo = rbAudioNo;
        this.rbAudioYes = rbAudioYes;
        this.rbFlashNo = rbFlashNo;
        this.rbFlashYes = rbFlashYes;
        this.rbFront = rbFront;
        this.rbHigh = rbHigh;
        this.rbLockNo = rbLockNo;
        this.rbLockYes = rbLockYes;
        this.rbLow = rbLow;
        this.rbNormal = rbNormal;
        this.rbPreviewNo = rbPreviewNo;
        this.rbPreviewYes = rbPreviewYes;
        this.rbRear = rbRear;
    }
}
