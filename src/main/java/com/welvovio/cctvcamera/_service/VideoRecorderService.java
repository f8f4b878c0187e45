/*
 * Keeps a recording alive inside a foreground service. Each start command either stops the
 * service, or posts the foreground notification and starts one CameraTask, which it stores in
 * AppUtils.cameraTask. onDestroy ends the recording through AppUtils.resetRecording and scans the
 * file.
 */
package com.welvovio.cctvcamera._service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.welvovio.cctvcamera.R;
import com.welvovio.cctvcamera._utils.AppUtils;

import camera.CameraTask;

/** Foreground service that records while it runs; ACTION_STOP_SERVICE or stopService ends it. */
public class VideoRecorderService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as a start request.
        if (intent != null && "ACTION_STOP_SERVICE".equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Creating a channel that already exists is allowed, so this runs on every start.
        manager.createNotificationChannel(new NotificationChannel("recording", "Recording", NotificationManager.IMPORTANCE_LOW));
        // A service started with startForegroundService must call startForeground soon, or the
        // system stops the app.
        startForeground(1, new Notification.Builder(this, "recording").setSmallIcon(R.drawable.logo)
                .setContentTitle(getString(R.string.app_name)).setContentText("Recording").build());
        // A start command that arrives while a task is stored leaves that task untouched.
        if (AppUtils.cameraTask == null) {
            CameraTask task = new CameraTask(this);
            try {
                task.start();
                AppUtils.cameraTask = task;
            } catch (Exception e) {
                Log.e("TAG", "Recording failed to start", e);
                // Releases whatever start had opened before it failed.
                task.stop();
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        AppUtils.resetRecording(this, true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
