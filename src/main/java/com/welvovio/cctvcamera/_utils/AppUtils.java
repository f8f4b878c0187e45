/*
 * Static helpers shared by the screens, plus the single static recording handle.
 * VideoRecorderService sets cameraTask after a successful start and resetRecording clears it.
 * isRecordingServiceRunning reports whether it is set. Pending What's New entries live as a JSON
 * string array under notifications; WhatsNewChecker fills it and showWhatsNew empties it.
 */
package com.welvovio.cctvcamera._utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.welvovio.cctvcamera.R;
import com.welvovio.cctvcamera._activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import camera.CameraTask;
import prefs.AppPreferences;

/** What the screens share: the running recording, navigation, store pages and What's New. */
public final class AppUtils {
    public static final String PRO_PAGE = "details?id=com.welvovio.cctvcamerapro";
    /** The recording in progress, held by VideoRecorderService while it runs. */
    public static CameraTask cameraTask;

    public static void proceed(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing the caller keeps it off the back stack, so back from the main screen does not
        // return to it.
        activity.finish();
    }

    public static void requestOverlayPermission(Activity activity) {
        // Opens the system overlay settings page for this package, and its result returns under
        // request code 242.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), 242);
    }

    public static boolean isRecordingServiceRunning(Context context) {
        return cameraTask != null;
    }

    /** Ends the open recording session; scan hands the recorded file to the media scanner. */
    public static void resetRecording(Context context, boolean scan) {
        SharedPreferences prefs = new AppPreferences(context).prefs;
        if (cameraTask != null) {
            cameraTask.stop();
            cameraTask = null;
            if (scan) {
                // Scans the file that CameraTask saved under path so that media apps see it. This
                // runs only when a task was stopped here.
                MediaScannerConnection.scanFile(context, new String[]{prefs.getString("path", "")}, null, null);
            }
        }
        // Cleared even when there is no task, so a session flag left from an earlier run is reset
        // too.
        prefs.edit().putBoolean("session", false).apply();
    }

    public static void openStore(Activity activity, String page) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)));
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static List<String> getPendingNotifications(Context context) {
        List<String> pending = new ArrayList<>();
        try {
            // A missing entry parses as an empty array. If reading fails midway, the entries read
            // so far are returned.
            JSONArray array = new JSONArray(new AppPreferences(context).prefs.getString("notifications", "[]"));
            for (int i = 0; i < array.length(); i++) {
                pending.add(array.getString(i));
            }
        } catch (JSONException e) {
            // nothing readable is pending
        }
        return pending;
    }

    /** Lists the pending notifications, then clears them and hides the main screen's icon. */
    public static void showWhatsNew(MainActivity activity) {
        List<String> pending = getPendingNotifications(activity);
        new AlertDialog.Builder(activity).setTitle(R.string.whats_new)
                .setMessage(pending.isEmpty() ? "Nothing new" : TextUtils.join("\n\n", pending))
                .setPositiveButton(R.string.ok, null).show();
        // Entries are removed after the dialog is shown, so each is seen once. The flags mark them
        // as read, and the icon is refreshed to match.
        activity.prefsHelper.prefs.edit().remove("notifications").putBoolean("newNotification", false)
                .putBoolean("delete_Notification", true).apply();
        activity.updateNotificationIcon();
    }
}
