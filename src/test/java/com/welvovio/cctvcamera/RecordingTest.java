package com.welvovio.cctvcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.widget.ListView;

import com.welvovio.cctvcamera._activity.MainActivity;
import com.welvovio.cctvcamera._activity.SavedVideosActivity;
import com.welvovio.cctvcamera._activity.VideoRecordActivity;
import com.welvovio.cctvcamera._service.VideoRecorderService;
import com.welvovio.cctvcamera._utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File mediaDir;
    private ActivityController<MainActivity> main;
    private VideoRecordActivity recordScreen;

    @Before
    public void setUp() {
        VideoRecordActivity.state = 4;
        AppUtils.cameraTask = null;
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
            for (int quality = 0; quality < 5; quality++) {
                ShadowCamcorderProfile.addProfile(facing, quality, ShadowCamcorderProfile.createProfile(
                        0, quality, 2, 2, 30, 1000, 100 * (quality + 1), 640, 3, 96000, 44100, 1));
            }
        }
        ShadowEnvironment.addExternalDir("sd0");
        mediaDir = app.getExternalMediaDirs()[0];
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.llForVideoRecord).performClick();
        recordScreen = Robolectric.buildActivity(VideoRecordActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    /** Presses the recording screen's button and runs the service with the intent it sent. */
    private ServiceController<VideoRecorderService> press() {
        recordScreen.findViewById(android.R.id.content).getRootView().findViewById(android.R.id.content);
        ((android.view.ViewGroup) recordScreen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(VideoRecorderService.class, sent).create().startCommand(0, 1);
    }

    private static ShadowMediaRecorder recorder() throws Exception {
        Field field = AppUtils.cameraTask.getClass().getDeclaredField("recorder");
        field.setAccessible(true);
        return shadowOf((MediaRecorder) field.get(AppUtils.cameraTask));
    }

    @Test
    public void recordsWithSavedSettingsIntoMediaDirAndStopScansTheFile() throws Exception {
        app.getSharedPreferences("myPreff", Context.MODE_PRIVATE).edit().putInt("camera", 1).putInt("videoQuality", 1).putBoolean("audio", true).apply();
        ServiceController<VideoRecorderService> service = press();
        ShadowMediaRecorder recorder = recorder();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
        assertEquals(200, recorder.getVideoWidth());
        String path = app.getSharedPreferences("myPreff", Context.MODE_PRIVATE).getString("path", "");
        assertEquals(path, recorder.getOutputPath());
        assertEquals(mediaDir, new File(path).getParentFile());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        press();
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertNull(AppUtils.cameraTask);
    }

    @Test
    public void audioOffRecordsWithoutAudioSource() throws Exception {
        press();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(0, recorder().getAudioSource() + recorder().getAudioSamplingRate());
        assertEquals(500, recorder().getVideoWidth());
    }

    @Test
    public void leavingMainScreenWhileRecordingStopsServiceAndScans() throws Exception {
        press();
        ShadowMediaRecorder recorder = recorder();
        main.destroy();
        assertEquals(VideoRecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(4, VideoRecordActivity.state);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(recorder.getOutputPath()));
    }

    @Test
    public void savedVideosListsNewestFirstAndOpensOne() throws Exception {
        File older = new File(mediaDir, "a.mp4");
        File newer = new File(mediaDir, "b.mp4");
        mediaDir.mkdirs();
        older.createNewFile();
        newer.createNewFile();
        older.setLastModified(1000);
        newer.setLastModified(2000);
        SavedVideosActivity screen = Robolectric.setupActivity(SavedVideosActivity.class);
        ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("b.mp4", list.getAdapter().getItem(0));
        assertEquals("a.mp4", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals("video/*", view.getType());
        assertEquals("content://com.welvovio.cctvcamera.provider/videos/a.mp4", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
