/*
 * Main home screen of the recorder app. onCreate checks that the layout's required views exist,
 * wires six tiles and icons to numbered MenuClickListener actions, and fills the side drawer menu.
 * It then requests app update info, loads a banner ad, and may query Firestore for "WhatsNew"
 * entries, depending on the stored notification_date. onActivityResult reacts to request codes 242
 * and 2121, onResume refreshes the notification icon, and onDestroy stops a running recording
 * service and resets session flags. tryShowAd uses a static counter to decide when to show an
 * interstitial.
 */
package com.welvovio.cctvcamera._activity;

import util.Helpers;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welvovio.cctvcamera.R;
import com.welvovio.cctvcamera._models.MenuModel;
import com.welvovio.cctvcamera._receiver.ScreenOffAdminReceiver;
import com.welvovio.cctvcamera._service.VideoRecorderService;
import com.welvovio.cctvcamera._utils.AppUtils;
import com.welvovio.cctvcamera._utils.WhatsNewChecker;
import com.google.android.play.core.appupdate.*;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Task;

import callbacks.ErrorReporter;

import prefs.AppPreferences;

import tasks.SplashTask;

import listeners.DrawerBackCallback;
import listeners.MenuClickListener;
import listeners.SuccessListener;
import listeners.WhatsNewQueryListener;

import activityresult.ResultLauncher;
import activityresult.StartActivityForResult;

import adapters.MenuAdapter;

import databinding.ActivityMainBinding;

public class MainActivity extends ParentActivity {

    /**
     * Calls counted by tryShowAd since the last interstitial. It is static, so every MainActivity
     * instance shares it, and only a main-thread show in tryShowAd sets it back to 0.
     */
    public static int clickCount;
    /**
     * Set to true by tryShowAd when it shows the interstitial on the main thread. Nothing in this
     * class sets it back to false.
     */
    public boolean adShown;
    /**
     * Messaging topic name, assigned in onCreate before the subscription check that uses it.
     */
    public String globalTopic;
    public AppPreferences prefsHelper;

    public ActivityMainBinding binding;
    /**
     * Static handle to the window service, filled in onCreate, so it is null until some instance
     * has been created.
     */
    public static WindowManager windowManager;

    public long lastActionTime = 0;

    /**
     * Registered in the constructor rather than in onCreate, so it exists before any lifecycle
     * callback runs.
     */
    public final ResultLauncher resultLauncher;

    public MainActivity() {
        StartActivityForResult contract = new StartActivityForResult();
        ErrorReporter callback = new ErrorReporter(10);
        // Each construction takes the next value from nextLocalRequestCode, so keys from different
        // instances do not collide in resultRegistry.
        resultLauncher = resultRegistry.register("activity_rq#" + nextLocalRequestCode.getAndIncrement(), this, contract, callback);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes not listed here fall through with no action beyond the super call.
        switch (requestCode) {
            case 242:
                // When the overlay permission is still missing after returning from that screen,
                // the request is made again.
                if (!Settings.canDrawOverlays(this)) {
                    AppUtils.requestOverlayPermission(this);
                }
                break;
            case 2121:
                // Any result other than RESULT_OK for code 2121, including cancel, only shows a
                // short toast.
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, "Please update to latest version", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and without attaching. Because the root is later cast to
        // DrawerLayout, the layout's root element must be a DrawerLayout, or a ClassCastException
        // is thrown.
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        ActivityMainBinding binding = null;
        int missingId;
        // Look up the layout's required views and stop at the first one that is missing
        bindViews:
        {
            // missingId is set before every lookup so that, after a break, it names exactly the
            // view that failed. Views checked only for presence, such as logo or tvVersion, still
            // block binding if absent.
            missingId = R.id.ad_view_container;
            FrameLayout adViewContainer = (FrameLayout) Helpers.findChildViewById(root, missingId);
            if (adViewContainer == null) break bindViews;
            missingId = R.id.drawer;
            ListView drawerList = (ListView) Helpers.findChildViewById(root, missingId);
            if (drawerList == null) break bindViews;
            DrawerLayout drawerLayout = (DrawerLayout) root;
            missingId = R.id.icCircleCSIcon;
            if (Helpers.findChildViewById(root, missingId) == null) break bindViews;
            missingId = R.id.icCircleProIcon;
            if (Helpers.findChildViewById(root, missingId) == null) break bindViews;
            missingId = R.id.icCircleRVIcon;
            if (Helpers.findChildViewById(root, missingId) == null) break bindViews;
            missingId = R.id.icCircleVRIcon;
            if (Helpers.findChildViewById(root, missingId) == null) break bindViews;
            missingId = R.id.llForPro;
            ConstraintLayout llForPro = (ConstraintLayout) Helpers.findChildViewById(root, missingId);
            if (llForPro == null) break bindViews;
            missingId = R.id.llForSavedVideos;
            ConstraintLayout llForSavedVideos = (ConstraintLayout) Helpers.findChildViewById(root, missingId);
            if (llForSavedVideos == null) break bindViews;
            missingId = R.id.llForSetting;
            ConstraintLayout llForSetting = (ConstraintLayout) Helpers.findChildViewById(root, missingId);
            if (llForSetting == null) break bindViews;
            missingId = R.id.llForVideoRecord;
            ConstraintLayout llForVideoRecord = (ConstraintLayout) Helpers.findChildViewById(root, missingId);
            if (llForVideoRecord == null) break bindViews;
            missingId = R.id.logo;
            if (Helpers.findChildViewById(root, missingId) == null) break bindViews;
            missingId = R.id.menu;
            ImageView ivMenu = (ImageView) Helpers.findChildViewById(root, missingId);
            if (ivMenu == null) break bindViews;
            missingId = R.id.notification;
            ImageView ivNotification = (ImageView) Helpers.findChildViewById(root, missingId);
            if (ivNotification == null) break bindViews;
            missingId = R.id.relativeLayout;
            if (Helpers.findChildViewById(root, missingId) == null) break bindViews;
            missingId = R.id.rlListView;
            RelativeLayout rlListView = (RelativeLayout) Helpers.findChildViewById(root, missingId);
            if (rlListView == null) break bindViews;
            missingId = R.id.rlRootView;
            if (Helpers.findChildViewById(root, missingId) == null) break bindViews;
            missingId = R.id.tvAppName;
            if (Helpers.findChildViewById(root, missingId) == null) break bindViews;
            missingId = R.id.tvVersion;
            if (Helpers.findChildViewById(root, missingId) == null) break bindViews;
            missingId = R.id.welcome;
            if (Helpers.findChildViewById(root, missingId) == null) break bindViews;
            binding = new ActivityMainBinding();
            binding.adViewContainer = adViewContainer;
            binding.drawer = drawerList;
            binding.drawerLayout = drawerLayout;
            binding.llForPro = llForPro;
            binding.llForSavedVideos = llForSavedVideos;
            binding.llForSetting = llForSetting;
            binding.llForVideoRecord = llForVideoRecord;
            binding.menu = ivMenu;
            binding.notification = ivNotification;
            binding.rlListView = rlListView;
        }
        // A null binding means the labelled block stopped early. missingId then still holds the id
        // of the view that was not found. Returning here keeps the code below from using a null
        // binding.
        if (binding == null) {
            ErrorReporter.throwError("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            return;
        }
        this.binding = binding;
        // The root view itself becomes the content, so the drawer wraps the whole screen.
        setContentView(binding.drawerLayout);
        globalTopic = "global_106";
        prefsHelper = new AppPreferences(this);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);


        // The subscription is attempted only while the "topic" flag is false; what sets that flag
        // is left to SuccessListener.
        if (!prefsHelper.prefs.getBoolean("topic", false)) {
            FirebaseMessaging.getInstance().subscribeToTopic(globalTopic)
                    .addOnSuccessListener(new SuccessListener(this));
        }

        getBackDispatcher().addCallback(new DrawerBackCallback(this), this);

        // The integer selects the action inside MenuClickListener: record tile 0, menu icon 1,
        // saved videos 2, settings 3, notification icon 4, pro tile 5. Changing a number changes
        // what that view does.
        binding.llForVideoRecord.setOnClickListener(new MenuClickListener(this, 0));

        binding.menu.setOnClickListener(new MenuClickListener(this, 1));

        binding.llForSavedVideos.setOnClickListener(new MenuClickListener(this, 2));

        binding.llForSetting.setOnClickListener(new MenuClickListener(this, 3));

        binding.notification.setOnClickListener(new MenuClickListener(this, 4));

        binding.llForPro.setOnClickListener(new MenuClickListener(this, 5));

        // Each item carries a fixed id from 1 to 10, while list positions vary. The storage item
        // is added only when more than one external media dir exists, so the pro item sits at
        // position 5 with one dir and at position 6 with two.
        ArrayList<MenuModel> menuModels = new ArrayList<MenuModel>();
        menuModels.add(new MenuModel(getString(R.string.home), R.drawable.home, 1));//0
        menuModels.add(new MenuModel(getString(R.string.feedback), R.drawable.feedback, 2));//1
        menuModels.add(new MenuModel(getString(R.string.share_app), R.drawable.share, 3));//2
        menuModels.add(new MenuModel(getString(R.string.review_app), R.drawable.review, 4));//3
        menuModels.add(new MenuModel(getString(R.string.more_apps), R.drawable.more_apps, 5));//4

        if (getExternalMediaDirs().length > 1) {
            menuModels.add(new MenuModel(getString(R.string.storage), R.drawable.storage, 6));
        }

        menuModels.add(new MenuModel(getString(R.string.cctv_camera_recorder_pro), R.drawable.touch_app_white, 7));
        menuModels.add(new MenuModel(getString(R.string.action_settings), R.drawable.setting, 8));

        // The same "newNotification" flag drives the drawer icon here and the toolbar icon in
        // updateNotificationIcon.
        if (prefsHelper.prefs.getBoolean("newNotification", false))
            menuModels.add(new MenuModel(getString(R.string.whats_new), R.drawable.notification_on, 9));
        else
            menuModels.add(new MenuModel(getString(R.string.whats_new), R.drawable.notification_off, 9));


        menuModels.add(new MenuModel(getString(R.string.uninstall), R.drawable.delete_white, 10));

        MenuAdapter menuAdapter = new MenuAdapter(this, 0, menuModels);
        menuAdapter.activity = this;
        menuAdapter.items = menuModels;
        menuAdapter.drawerLayout = binding.drawerLayout;
        menuAdapter.devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        menuAdapter.adminComponent = new ComponentName(this, ScreenOffAdminReceiver.class);
        // The drawer panel is set to 90% of display width with integer math. For example, 1080 px
        // gives 1080*9/10 = 972, and 1081 px gives 9729/10 = 972 after truncation.
        ViewGroup.LayoutParams drawerParams = binding.rlListView.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        drawerParams.width = width * 9 / 10;
        binding.rlListView.setLayoutParams(drawerParams);
        binding.drawer.setAdapter(menuAdapter);
        TextView tvVersion = findViewById(R.id.tvVersion);
        // The version label is a literal; it is not read from package info.
        tvVersion.setText("Version 4.1.6");

        // Shared app update manager, created on first use
        AppUpdateManager appUpdateManager;
        // Lazily creates one shared AppUpdateManager under a class lock, so concurrent creations
        // cannot build two. It falls back to the activity when no application context is returned.
        synchronized (UpdateManagerHolder.class) {
            if (UpdateManagerHolder.instance == null) {
                Context applicationContext = getApplicationContext();
                Context context = applicationContext == null ? this : applicationContext;
                UpdateManagerHolder.instance = new AppUpdateManager(new UpdateManagerProvider(context));
            }
            appUpdateManager = UpdateManagerHolder.instance;
        }
        AppUpdateManagerImpl updateManagerImpl = appUpdateManager.provider.get();
        AppUpdateService updateService = updateManagerImpl.service;
        String packageName = updateManagerImpl.context.getPackageName();
        UpdateLogger logger = AppUpdateService.logger;
        UpdateServiceConnection serviceConnection = updateService.connection;
        Task updateInfoTask;
        // Both branches leave updateInfoTask non-null, so the listeners registered below attach in
        // either case.
        if (serviceConnection == null) {
            // No update service available: fail the request with error -9
            Object[] errorArgs = {-9};
            // The error is logged only when the "PlayCore" tag is loggable at ERROR level; the
            // failed task is produced either way.
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", UpdateLogger.format(logger.tag, "onError(%d)", errorArgs));
            }
            updateInfoTask = Helpers.forException(new InstallException(-9));
        } else {
            logger.info("requestUpdateInfo(%s)", packageName);
            TaskCompletionSource taskSource = new TaskCompletionSource();
            // The request is wrapped in a second UpdateInfoRequest and posted to the connection's
            // handler. The result reaches callers only through taskSource.task.
            UpdateInfoRequest request = new UpdateInfoRequest(updateService, taskSource, packageName, taskSource);
            serviceConnection.getHandler().post(new UpdateInfoRequest(serviceConnection, taskSource, taskSource, request));
            updateInfoTask = taskSource.task;
        }
        // The success listener receives updateManagerImpl; failures go to ErrorReporter(11).
        updateInfoTask.addOnSuccessListener(new SuccessListener(this, updateManagerImpl));
        updateInfoTask.addOnFailureListener(new ErrorReporter(11));

        loadBannerAd(binding.adViewContainer);

        // notification_date holds epoch millis, and 0 means nothing has been stored yet, which
        // leads to the unconditional query in the else branch.
        if (prefsHelper.prefs.getLong("notification_date", 0) != 0) {
            // Both calendars are moved to 00:01:00.000 of their own day, so after() compares
            // calendar days only. A date stored at 15:30 yesterday becomes yesterday 00:01, which
            // is before today 00:01, so the query runs. A date stored earlier today becomes equal,
            // and a future date is later, so in both cases the query does not run.
            Calendar lastDay = Calendar.getInstance();
            lastDay.setTime(new Date(prefsHelper.prefs.getLong("notification_date", 0)));
            lastDay.set(Calendar.HOUR_OF_DAY, 0);
            lastDay.set(Calendar.MINUTE, 1);
            lastDay.set(Calendar.SECOND, 0);
            lastDay.set(Calendar.MILLISECOND, 0);
            Log.d("TAG", "isNextDate: " + AppUtils.formatDate(lastDay.getTimeInMillis()));
            Calendar toDay = Calendar.getInstance();
            toDay.set(Calendar.HOUR_OF_DAY, 0);
            toDay.set(Calendar.MINUTE, 1);
            toDay.set(Calendar.SECOND, 0);
            toDay.set(Calendar.MILLISECOND, 0);
            Log.d("TAG", "isNextDate: " + AppUtils.formatDate(toDay.getTimeInMillis()));
            if (toDay.after(lastDay)) {
                WhatsNewChecker whatsNewChecker = new WhatsNewChecker();
                FirebaseFirestore db = FirebaseFirestore.getInstance();
                whatsNewChecker.activity = this;
                int lastId = prefsHelper.prefs.getInt("notification_did", 0);
                // Fetches WhatsNew documents whose id is greater than the last stored
                // notification_did, newest first. With nothing stored, lastId is 0.
                db.collection("WhatsNew").orderBy("id", Query.Direction.DESCENDING).whereGreaterThan("id", lastId).get()
                        .addOnCompleteListener(new WhatsNewQueryListener(whatsNewChecker));
            } else {
                // On a day with no query, pending notifications make the icon visible, and
                // clearing delete_Notification stops updateNotificationIcon from hiding it again.
                if (!AppUtils.getPendingNotifications(this).isEmpty()) {
                    binding.notification.setVisibility(View.VISIBLE);
                    prefsHelper.prefs.edit().putBoolean("delete_Notification", false).apply();
                }
            }
        } else {
            // With no stored date, the same WhatsNew query as above runs on every create.
            WhatsNewChecker whatsNewChecker = new WhatsNewChecker();
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            whatsNewChecker.activity = this;
            int lastId = prefsHelper.prefs.getInt("notification_did", 0);
            db.collection("WhatsNew")
                    .orderBy("id", Query.Direction.DESCENDING).whereGreaterThan("id", lastId).get()
                    .addOnCompleteListener(new WhatsNewQueryListener(whatsNewChecker));

        }
    }

    @Override
    public final void onDestroy() {
        // The whole teardown sits in one try. An exception in an early step is only logged and
        // skips the steps after it, including the SDSession reset.
        try {
            super.onDestroy();
            if (AppUtils.isRecordingServiceRunning(this)) {
                // The recorder activity's static state is set before the stop request is sent.
                VideoRecordActivity.state = 4;
                Intent intent = new Intent(this, VideoRecorderService.class);
                intent.setAction("ACTION_STOP_SERVICE");
                stopService(intent);
                // A media scan is requested for the stored "path" after stopping, so the last
                // recording can be indexed.
                MediaScannerConnection.scanFile(this, new String[]{prefsHelper.prefs.getString("path", "")}, null, null);
            }
            prefsHelper.prefs.edit().putBoolean("SDSession", false).apply();
            // Recording is reset only while prefsHelper reports an open session.
            if (prefsHelper.isSessionOpen()) {
                AppUtils.resetRecording(this, false);
            }
        } catch (Exception e) {
            Log.d("TAG", "onDestroy: " + e.getMessage());
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // With a single external media dir, the "location" setting in "myPreff" is forced back to
        // 0 on every resume.
        if (this.getExternalMediaDirs().length == 1)
            this.getSharedPreferences("myPreff", Context.MODE_PRIVATE).edit().putInt("location", 0).apply();
        updateNotificationIcon();
    }

    public final void updateNotificationIcon() {
        // The icon is chosen from "newNotification" on each call. The view is only ever hidden
        // here, never made visible; onCreate handles showing it.
        if (prefsHelper.prefs.getBoolean("newNotification", false)) {
            binding.notification.setImageResource(R.drawable.notification_on);
        } else {
            binding.notification.setImageResource(R.drawable.notification_off);
        }
        if (prefsHelper.prefs.getBoolean("delete_Notification", false)) {
            binding.notification.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false for the first three calls and only counts them. From the fourth call on, the
     * main thread shows the interstitial, resets the count and sets adShown. Any other thread
     * posts a SplashTask and returns the current adShown, which stays false unless an earlier
     * main-thread call set it. clickCount is static, so the count is shared by every instance.
     */
    public final boolean tryShowAd() {
        if (clickCount < 3) {
            clickCount++;
            return false;
        }

        // Off the main thread, the count is not reset, so later calls keep passing the first check
        // until a main-thread call resets it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new SplashTask(2, this));
        } else {
            showInterstitialAd();
            clickCount = 0;
            adShown = true;
        }
        return adShown;
    }

}
