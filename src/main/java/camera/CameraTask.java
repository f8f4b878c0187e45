/*
 * Runs a single video recording, from choosing the camera to releasing it. start picks the camera
 * whose facing matches the saved setting and opens it. It then either records at once, or first
 * adds a small overlay preview and records from surfaceCreated once that surface exists. record
 * configures MediaRecorder from a saved quality profile, writes to a timestamped file and marks
 * the session in preferences. stop releases the recorder, the camera and the overlay, in that
 * order.
 */
package camera;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.welvovio.cctvcamera._activity.MainActivity;
import com.welvovio.cctvcamera._receiver.ScreenOffAdminReceiver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import prefs.AppPreferences;

/** One recording with the saved settings into a timestamped file in the chosen media dir. */
public final class CameraTask implements SurfaceHolder.Callback {
    private final Context context;
    private final AppPreferences preferences;
    /**
     * Stays 0 when no camera matches the wanted facing, so camera 0 is opened. With two matching
     * cameras, the lower index wins.
     */
    private int cameraId;
    private Camera camera;
    private MediaRecorder recorder;
    private SurfaceView preview;

    public CameraTask(Context context) {
        this.context = context;
        this.preferences = new AppPreferences(context);
    }

    /** Opens the camera and records; with preview on, recording starts once the preview window is up. */
    public void start() throws IOException {
        SharedPreferences prefs = preferences.prefs;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == preferences.getCameraFacing()) {
                cameraId = i;
                break;
            }
        }
        camera = Camera.open(cameraId);
        // Torch mode keeps the flash lit for the whole recording instead of firing once.
        if (prefs.getBoolean("flash", false)) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
        if (prefs.getBoolean("preview", false)) {
            preview = new SurfaceView(context);
            preview.getHolder().addCallback(this);
            // Adds a 240 by 320 overlay that does not take focus. Adding it needs the
            // draw-over-apps permission, which VideoRecordActivity checks before starting with
            // preview on.
            MainActivity.windowManager.addView(preview, new WindowManager.LayoutParams(240, 320,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
        } else {
            record(null);
        }
    }

    private void record(Surface surface) throws IOException {
        SharedPreferences prefs = preferences.prefs;
        boolean audio = preferences.isAudioEnabled();
        // MediaRecorder.setCamera can use the camera only after it has been unlocked.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        if (audio) {
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        }
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // The saved videoQuality is passed as a CamcorderProfile quality for the chosen camera,
        // and it is 4 when unset.
        CamcorderProfile profile = CamcorderProfile.get(cameraId, prefs.getInt("videoQuality", 4));
        // setProfile also sets the audio encoding, so the video-only path copies just the
        // profile's format, frame rate, size, bit rate and codec.
        if (audio) {
            recorder.setProfile(profile);
        } else {
            recorder.setOutputFormat(profile.fileFormat);
            recorder.setVideoFrameRate(profile.videoFrameRate);
            recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
            recorder.setVideoEncodingBitRate(profile.videoBitRate);
            recorder.setVideoEncoder(profile.videoCodec);
        }
        File[] dirs = context.getExternalMediaDirs();
        // The location index picks a media dir and is clamped to the last one: with location 1 and
        // only one dir, index 0 is used.
        File dir = dirs[Math.min(prefs.getInt("location", 0), dirs.length - 1)];
        dir.mkdirs();
        // The name follows CCTV_yyyyMMdd_HHmmss.mp4, filled with the start time, so two starts
        // within the same second get the same name.
        File file = new File(dir, "CCTV_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        recorder.setOutputFile(file.getPath());
        if (surface != null) {
            recorder.setPreviewDisplay(surface);
        }
        recorder.prepare();
        recorder.start();
        // Written only after start succeeds. AppUtils.resetRecording later reads path to scan the
        // file and clears session.
        prefs.edit().putString("path", file.getPath()).putBoolean("session", true).apply();
        DevicePolicyManager policyManager = context.getSystemService(DevicePolicyManager.class);
        // Locks the screen only when lock is 1 and the ScreenOffAdminReceiver admin is active,
        // because lockNow needs that admin.
        if (prefs.getInt("lock", 0) == 1 && policyManager.isAdminActive(new ComponentName(context, ScreenOffAdminReceiver.class))) {
            policyManager.lockNow();
        }
    }

    /**
     * Each resource is checked and then nulled, so a repeat call, or a call after a failed start,
     * skips what is already released.
     */
    public void stop() {
        if (recorder != null) {
            try {
                // stop throws when no valid data was recorded, for example right after start. The
                // recorder is still released afterwards.
                recorder.stop();
            } catch (RuntimeException e) {
                Log.w("TAG", "Nothing was recorded", e);
            }
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (preview != null) {
            MainActivity.windowManager.removeView(preview);
            preview = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A failure here is only logged, which leaves the task started but not recording until
        // stop.
        try {
            record(holder.getSurface());
        } catch (IOException | RuntimeException e) {
            Log.e("TAG", "Recording failed to start", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
