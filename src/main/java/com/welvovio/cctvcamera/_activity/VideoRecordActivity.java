/*
 * Single-button screen that starts and stops recording through VideoRecorderService. The static
 * state is shared across instances and decides the button's label and action. It is changed here
 * when the button is tapped, not by the service.
 */
package com.welvovio.cctvcamera._activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;

import com.welvovio.cctvcamera._service.VideoRecorderService;
import com.welvovio.cctvcamera._utils.AppUtils;

import prefs.AppPreferences;

/** Recording screen: one button starts VideoRecorderService and stops it again. */
public class VideoRecordActivity extends ParentActivity {
    /** 1 while recording, 4 when stopped. */
    public static int state = 4;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button = new Button(this);
        button.setOnClickListener(v -> toggle());
        setContentView(button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, because state may have changed while the screen was away.
        showState();
    }

    private void showState() {
        button.setText(state == 4 ? "Start Recording" : "Stop Recording");
    }

    private void toggle() {
        Intent intent = new Intent(this, VideoRecorderService.class);
        if (state != 4) {
            state = 4;
            // Stopping also goes through startService, carrying the stop action that the service
            // handles by stopping itself.
            startService(intent.setAction("ACTION_STOP_SERVICE"));
        } else if (new AppPreferences(this).prefs.getBoolean("preview", false) && !Settings.canDrawOverlays(this)) {
            // With preview on, the overlay permission is needed first. state stays 4, so the next
            // tap checks again.
            AppUtils.requestOverlayPermission(this);
            return;
        } else {
            state = 1;
            startForegroundService(intent);
        }
        showState();
    }
}
