/*
 * Stand-in for the meeting SDK (com.suirui.zhumu on us.zoom.sdk), which no registry here serves:
 * a plain in-memory meeting of the local user and the attendees that a run adds.
 */
package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * The meeting screen a customised layout extends. The camera and the audio route are the
 * device's own.
 */
public abstract class MeetingActivity extends Activity {
    private int cameraIndex;

    protected abstract int getLayout();

    protected abstract boolean isAlwaysFullScreen();

    protected abstract boolean isSensorOrientationEnabled();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAlwaysFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayout());
    }

    public boolean canSwitchCamera() {
        return Camera.getNumberOfCameras() > 1;
    }

    public void switchToNextCamera() {
        cameraIndex = (cameraIndex + 1) % Camera.getNumberOfCameras();
    }

    public boolean canSwitchAudioSource() {
        return getSystemService(Context.AUDIO_SERVICE) != null;
    }

    /**
     * Switches between the speaker and the earpiece.
     */
    public void switchAudioSource() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
    }
}
