/*
 * Runs the launch screen. onCreate checks the splash layout's views, installs a splash screen
 * helper chosen by API level, shows the layout, starts a SplashTask on a new thread and wires up
 * the get-started button. onResume calls loadAd on the container each time the screen is shown,
 * and onDestroy stores 116 under "version". After a permission request with code 100, the results
 * decide whether AppUtils.proceed runs or a dialog asks the user to grant the permissions by hand.
 */
package com.welvovio.cctvcamera._activity;

import views.ViewFinder;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvovio.cctvcamera.R;
import com.welvovio.cctvcamera._utils.AppUtils;

import databinding.ActivitySplashBinding;

import dialog.DialogBuilder;
import dialog.DialogParams;
import dialog.PermissionDialogListener;

import errors.ErrorReporter;

import helpers.SplashScreenHelper;

import prefs.AppPreferences;

import splash.SplashScreen31Helper;

import tasks.SplashTask;

import listeners.GetStartedClickListener;

public class StartActivity extends ParentActivity {
    public ActivitySplashBinding splashBinding;
    public AppPreferences preferences;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflated = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        // The views are checked in a fixed order through nested ifs. Each level sets missingId
        // before its lookup, so falling out of the nesting reaches the report with the first
        // missing ID.
        int missingId = R.id.ad_view_container;
        FrameLayout adViewContainer = (FrameLayout) ViewFinder.findChild(inflated, R.id.ad_view_container);
        if (adViewContainer != null) {
            missingId = R.id.btnGetStarted;
            RelativeLayout getStartedButton = (RelativeLayout) ViewFinder.findChild(inflated, R.id.btnGetStarted);
            if (getStartedButton != null) {
                missingId = R.id.logo;
                if (ViewFinder.findChild(inflated, R.id.logo) != null) {
                    ConstraintLayout root = (ConstraintLayout) inflated;
                    missingId = R.id.txtinfo;
                    if (ViewFinder.findChild(inflated, R.id.txtinfo) != null) {
                        missingId = R.id.txtinfo1;
                        if (ViewFinder.findChild(inflated, R.id.txtinfo1) != null) {
                            splashBinding = new ActivitySplashBinding(root, adViewContainer, getStartedButton, root);

                            // Android 12 (API 31, VERSION_CODES.S) and later use
                            // SplashScreen31Helper, and older versions use SplashScreenHelper;
                            // either is installed before setContentView.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                new SplashScreen31Helper(this).install();
                            } else {
                                new SplashScreenHelper(this).install();
                            }

                            setContentView(splashBinding.rootView);
                            // SplashTask receives 4 and this activity and runs off the main
                            // thread.
                            new Thread(new SplashTask(4, this)).start();

                            preferences = new AppPreferences(this);

                            splashBinding.btnGetStarted.setOnClickListener(new GetStartedClickListener(this));
                            return;
                        }
                    }
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(inflated.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume() {

        super.onResume();
        loadAd(splashBinding.adViewContainer);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // apply() writes asynchronously, so the value need not be on disk by the time onDestroy
        // returns.
        preferences.sharedPreferences.edit().putInt("version", 116).apply();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are read by position: index 0 is treated as the camera, 1 as write storage and,
        // on API 33 and later, 2 as notifications.
        if (requestCode == 100 && grantResults.length > 0) {
            boolean cameraGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean writeStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean notificationGranted = true;

            // Notification permission is only requested on Android 13 (API 33) and later. Below
            // that it counts as granted.
            // From Android 13 the system always refuses write storage, so there it counts as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notificationGranted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                writeStorage = true;
            }
            // Example: on API 33 with results granted, denied, granted, the storage denial is
            // overridden and proceed runs; on API 30 the first two of the same results open the
            // dialog.
            if (cameraGranted && writeStorage && notificationGranted) {
                AppUtils.proceed(this);
            } else {
                // The two listeners differ only in the int they receive: 0 for OK and 1 for
                // cancel.
                PermissionDialogListener okClicked = new PermissionDialogListener(this, 0);

                PermissionDialogListener cancelClicked = new PermissionDialogListener(this, 1);

                // The builder's params are filled in directly before create() and show(); the
                // message text is fixed.
                DialogBuilder builder = new DialogBuilder(StartActivity.this);
                DialogParams params = builder.params;
                params.message = "You need to allow manually access to all the permissions";
                params.positiveText = getResources().getString(R.string.ok);
                params.positiveListener = okClicked;
                params.negativeText = getResources().getString(R.string.cancel);
                params.negativeListener = cancelClicked;
                builder.create().show();
            }
        }
    }
}
