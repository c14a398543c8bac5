/*
 * Drives the camera's video recording screen through the SpSdk client and the shared CameraManager
 * settings. setupViews reads total storage, loads a beep, registers this fragment for battery,
 * space and sensor callbacks, and calls refreshStatus. refreshStatus shows battery, space and
 * resolution, then either resumes the timer of a recording already running or syncs the
 * resolution. The start button toggles recording, with cameraState moving between IDLE and RECORD.
 * A stop is confirmed through messageHandler, either by a delayed settings query or by a status
 * notification. The saved camera-mode setting carries the recording state across visits.
 */
package com.lanlevan.f4cam2017.ui.cameras.recording;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.application.App;
import com.lanlevan.f4cam2017.libs.SizeFormatter;
import com.lanlevan.f4cam2017.ui.cameras.CameraLens;
import com.lanlevan.f4cam2017.ui.cameras.F4SensorStatus;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraManager;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.SensorListener;
import com.lanlevan.sp.SdkErrorConstans;
import com.lanlevan.sp.SpResponseListener;
import com.lanlevan.sp.SpSdk;
import com.lanlevan.sp.hardware.camera.cmd.CmdsCamera;
import com.lanlevan.sp.m.entity.BaseEntity;
import com.lanlevan.sp.m.entity.IntValueEntiy;
import com.lanlevan.sp.m.entity.SettingListEntiy;

import java.util.Map;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_recording_f4)
public class RecordingFragment extends FragmentRecording implements SensorListener {

    @ViewById(R.id.tv_fps)
    TextView fpsText;

    @ViewById(R.id.tv_bitrate)
    TextView bitrateText;

    @ViewById(R.id.tv_batteryLevel)
    TextView batteryText;

    @ViewById(R.id.tv_sdCardInfo)
    TextView sdCardInfoText;

    @ViewById(R.id.iv_start)
    ImageView startButton;

    @ViewById(R.id.iv_cut)
    ImageView cutButton;

    /**
     * Total storage, read once in setupViews and reused as the right-hand side of every space
     * text.
     */
    private long sdCardCapacity;

    private int recordingCount;

    private SoundPool beepPlayer;

    private int beepSoundId;

    /**
     * SSID at setup time; onResume compares the current SSID against it to detect a change of
     * network.
     */
    private String cameraConnectionId;

    /**
     * Message codes for messageHandler. Each path ends in finishRecording or recordFailed, except
     * a settings answer with no mode entry.
     */
    public static final int MSG_STOP_RECORD = 0;
    public static final int MSG_QUERY_SETTING = 1;
    /**
     * The no-arg Handler constructor binds it to the Looper of the thread creating the fragment,
     * and its messages update views on that thread.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the fragment is detached are dropped, and any pending
            // settings query is left queued.
            if (!isAdded()) {
                return;
            }
            // Clearing pending queries first means a stop message cancels the delayed query from
            // onRecordClick, so only one of them finishes the recording. A query message likewise
            // drops any duplicate query still queued.
            removeMessages(MSG_QUERY_SETTING);
            switch (msg.what) {
                case MSG_STOP_RECORD:
                    finishRecording();
                    break;
                case MSG_QUERY_SETTING: {
                    // The answer is asynchronous. If the mode entry is missing from the map,
                    // neither finishRecording nor recordFailed runs and cameraState stays RECORD.
                    SpSdk.getInstance().getAllAettingState(new SpResponseListener<SettingListEntiy>() {
                        @Override
                        public void onSuccess(int cmd, int status, SettingListEntiy response) {
                            handleSettings(cmd, status, response);
                        }

                        public void handleSettings(int cmd, int status, SettingListEntiy response) {
                            Map<Integer, Integer> states = response.getSettingState();
                            for (Map.Entry<Integer, Integer> entry : states.entrySet()) {
                                int settingId = entry.getKey();
                                int optionId = entry.getValue();
                                // capture mode setting
                                if (settingId == CmdsCamera.CMD_GET_CAMERA_MODE) {
                                    // Mode 1 (RECORD's ordinal) ends as a finished recording; any
                                    // other mode, for example 2, ends as a failure.
                                    if (optionId == CaptureMode.RECORD.ordinal()) {
                                        finishRecording();
                                    } else {
                                        recordFailed();
                                    }
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onError(int cmd, int status) {
                            recordFailed();
                        }
                    });
                }
                break;
            }
        }
    };

    @Override
    protected void setupViews() {
        super.setupViews();
        // Long.parseLong throws NumberFormatException if the stored value is not a decimal number,
        // as do the other parse calls on settings below.
        sdCardCapacity = Long.parseLong(CameraManager.getInstance().getSettingById(CmdsCamera.GET_STORAGE_TOTAL));
        // Allows up to 10 simultaneous streams on the system stream. Each play call below uses
        // full volume on both channels, priority 0, no loop and normal rate.
        beepPlayer = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        beepSoundId = beepPlayer.load(getContext(), R.raw.beep, 1);
        // From here on, CameraManager reports sensor, battery and space changes to this fragment
        // until onDestroyView clears the listener.
        CameraManager.getInstance().setStatusListener(this);
        refreshStatus();
        cameraConnectionId = netControl.getSsid();
        // checkSensors also paints the lenses. On failure only a message shows, and setup still
        // completes.
        if (!checkSensors()) {
            showErrorMessageQuick(getResources().getString(R.string.tipErrorSensor));
        }
    }

    private void refreshStatus() {
        //电池电量
        int batteryLevel = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.CMD_GET_BATTERY));
        // Only 0 to 100 show as a percentage; for example -1 or 101 shows the charging text
        // instead.
        if (batteryLevel > -1 && batteryLevel <= 100) {
            batteryText.setText(batteryLevel + "%");
        } else {
            batteryText.setText(R.string.charging);
        }
        //空间
        String sdCardUsedCapacity = SizeFormatter.format(Long.parseLong(CameraManager.getInstance().getSettingById(CmdsCamera.CMD_DISK_FREE_SPACE)));
        String sdCardFullCapacity = SizeFormatter.format(sdCardCapacity);
        // The free-space value is printed left of the slash and the total from setupViews to the
        // right, both formatted by SizeFormatter.
        sdCardInfoText.setText(sdCardUsedCapacity + "/" + sdCardFullCapacity);
        //录像参数
        updateVideoSize();
        //录制状态
        int captureModeValue = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.CMD_GET_CAMERA_MODE));
        // Indexes PIC, RECORD, RECORDING; a value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException. The value 2 is what onRecordClick saves after a
        // successful start.
        captureMode = CaptureMode.values()[captureModeValue];
        if (captureMode == CaptureMode.RECORDING) {
            // The button stays disabled until the recording-time answer arrives; both callbacks
            // re-enable it.
            startButton.setEnabled(false);
            cameraState = CameraState.RECORD;
            SpSdk.getInstance().getMovieRecordingTime(new SpResponseListener<IntValueEntiy>() {
                @Override
                public void onSuccess(int cmd, int status, IntValueEntiy response) {
                    handleSuccess(cmd, status, response);
                }

                public void handleSuccess(int cmd, int status, IntValueEntiy response) {
                    // The value is scaled by 1000. For example, "90" gives 90000, and the base is
                    // set 90000 ms before now, so the elapsed time starts at 90 s instead of zero.
                    long recordTimeMs = Long.parseLong(response.Value) * 1000;
                    viewTimer.setBase(SystemClock.elapsedRealtime() - recordTimeMs);
                    viewTimer.start();
                    startButton.setEnabled(true);
                }

                @Override
                public void onError(int cmd, int status) {
                    // Without the elapsed time, the timer restarts from zero and cameraState stays
                    // RECORD.
                    viewTimer.reset();
                    viewTimer.start();
                    startButton.setEnabled(true);
                }
            });
        } else {
            // The loading view stays up while the resolution syncs and for 2000 ms after success;
            // on error it is hidden at once and a failure toast shows.
            showLoading();
            SpSdk.getInstance().syncRecordResolution(new SpResponseListener<BaseEntity>() {
                @Override
                public void onSuccess(int cmd, int status, BaseEntity response) {
                    handleSuccess(cmd, status, response);
                }

                public void handleSuccess(int cmd, int status, BaseEntity response) {
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    }, 2000);
                }

                @Override
                public void onError(int cmd, int status) {
                    hideLoading();
                    showToast(R.string.failed);
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a tip is shown; the fragment stays open on the new network.
        if (!cameraConnectionId.equals(netControl.getSsid())) {
            showTipByResId(R.string.disconnect);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the loaded beep. No play call may follow on this pool, and a fresh one is made by
        // setupViews.
        beepPlayer.release();
        // The stored mode is reset to RECORD on leaving, unless a recording goes on with no stop
        // asked for, so the next refreshStatus treats the camera as recording only while it is.
        if (cameraState != CameraState.RECORD || messageHandler.hasMessages(MSG_QUERY_SETTING)) {
            CameraManager.getInstance().saveIntSetting(CmdsCamera.CMD_GET_CAMERA_MODE, CaptureMode.RECORD.ordinal());
        }
        // Stops CameraManager callbacks to this fragment once its views are gone.
        CameraManager.getInstance().clearStatusListener();
    }

    @Override
    public boolean needsNetReceiver() {
        return true;
    }

    @Override
    protected void onCameraDisconnected() {
        super.onCameraDisconnected();
        // The tip appears only while a context exists and the base class's resumed flag is set.
        if (getContext() != null && resumed) {
            showTipByResId(R.string.disconnect);
        }
    }

    @Override
    public void onStatusChanged(F4SensorStatus.Status status) {
        // Sensor, battery and space callbacks may arrive after detach; each of them returns early
        // in that case, before touching any view.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The result is ignored; the call only repaints the lens indicators, and on failure
        // re-enables the cut button.
        checkSensors();
    }

    @Override
    public void onBatteryChanged(int level) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Uses the same 0 to 100 range as refreshStatus.
        if (level >= 0 && level <= 100) {
            batteryText.setText(level + "%");
        } else {
            batteryText.setText(R.string.charging);
        }
    }

    @Override
    public void onFreeSpaceChanged(long freeSpace) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        String sdCardUsedCapacity = SizeFormatter.format(freeSpace);
        String sdCardFullCapacity = SizeFormatter.format(sdCardCapacity);
        sdCardInfoText.setText(sdCardUsedCapacity + "/" + sdCardFullCapacity);
    }

    @Override
    public void onStatusNotified(int cmd, int status) {
        // The error text for the status is shown for every notification, including the two
        // statuses below that also affect recording.
        showErrorMessageQuick(SdkErrorConstans.getErrorCodeMsg(status));
        switch (status) {
            // This status asks the camera for its settings at once, and the mode found there
            // decides between finishing and failing.
            case -26:
                messageHandler.sendEmptyMessage(MSG_QUERY_SETTING);
                break;
            // This status ends the recording directly. Handling it also removes any pending
            // delayed query.
            case 2:
                messageHandler.sendEmptyMessage(MSG_STOP_RECORD);
                break;
        }
    }

    @Click(R.id.iv_cut)
    void onScreenShotClick() {
        if (!checkSensors()) {
            showErrorMessageQuick(getResources().getString(R.string.tipErrorSensor));
            return;
        }
        // Disabled for the request, and re-enabled on success, on error, or when not recording.
        cutButton.setEnabled(false);
        // Screenshots are only requested while cameraState is RECORD.
        if (cameraState == CameraState.RECORD) {
            beepPlayer.play(beepSoundId, 1, 1, 0, 0, 1);
            SpSdk.getInstance().getScreenShot(new SpResponseListener<BaseEntity>() {
                @Override
                public void onSuccess(int cmd, int status, BaseEntity response) {
                    handleSuccess(cmd, status, response);
                }

                public void handleSuccess(int cmd, int status, BaseEntity response) {
                    showToast(R.string.tipScreenShotSuccess);
                    cutButton.setEnabled(true);
                }

                @Override
                public void onError(int cmd, int status) {
                    showSdkError(status);
                    cutButton.setEnabled(true);
                }
            });
        } else {
            showToast(R.string.tipPleaseOpenRecording);
            cutButton.setEnabled(true);
        }
    }

    @Click(R.id.iv_start)
    void onRecordClick() {
        if (!checkSensors()) {
            showErrorMessageQuick(getResources().getString(R.string.tipErrorSensor));
            startButton.setEnabled(true);
            return;
        }
        // IDLE starts recording. The state only becomes RECORD in the success callback, so a
        // failed start leaves it IDLE.
        if (cameraState == CameraState.IDLE) {
            startButton.setEnabled(false);
            beepPlayer.play(beepSoundId, 1, 1, 0, 0, 1);
            SpSdk.getInstance().toggleMovieRecord(true, new SpResponseListener<BaseEntity>() {
                @Override
                public void onSuccess(int cmd, int status, BaseEntity response) {
                    handleSuccess(cmd, status, response);
                }

                public void handleSuccess(int cmd, int status, BaseEntity response) {
                    cameraState = CameraState.RECORD;
                    viewTimer.reset();
                    viewTimer.start();
                    startButton.setEnabled(true);
                    // Saves mode 2 (RECORDING), so a later refreshStatus sees a running recording
                    // and resumes the timer instead of syncing the resolution.
                    CameraManager.getInstance().saveIntSetting(CmdsCamera.CMD_GET_CAMERA_MODE, CaptureMode.RECORDING.ordinal());
                }

                @Override
                public void onError(int cmd, int status) {
                    showSdkError(status);
                    startButton.setEnabled(true);
                }
            });
        } else if (cameraState == CameraState.RECORD) {
            // Stops are refused until getCurrentTime() exceeds 5000; below that only a toast shows
            // and nothing is sent.
            if (viewTimer.getCurrentTime() > 5000) {
                beepPlayer.play(beepSoundId, 1, 1, 0, 0, 1);
                startButton.setEnabled(false);
                SpSdk.getInstance().toggleMovieRecord(false, new SpResponseListener<BaseEntity>() {
                    @Override
                    public void onSuccess(int cmd, int status, BaseEntity response) {
                        handleSuccess(cmd, status, response);
                    }

                    public void handleSuccess(int cmd, int status, BaseEntity response) {
                        // Success alone does not end the recording: the mode is checked 5000 ms
                        // later, unless a stop notification handled first removes this query. The
                        // start button stays disabled until finishRecording or recordFailed runs.
                        messageHandler.sendEmptyMessageDelayed(MSG_QUERY_SETTING, 5 * 1000);
                    }

                    @Override
                    public void onError(int cmd, int status) {
                        showSdkError(status);
                        startButton.setEnabled(true);
                    }
                });
            } else {
                showToast(R.string.recordingTimetoShort);
            }
        }
    }

    /**
     * Both endings return to IDLE, stop the timer, re-enable start and save mode 1 (RECORD); they
     * differ only in the toast.
     */
    private void finishRecording() {
        cameraState = CameraState.IDLE;
        viewTimer.stop();
        showToast(R.string.recordVideoFinish);
        startButton.setEnabled(true);
        CameraManager.getInstance().saveIntSetting(CmdsCamera.CMD_GET_CAMERA_MODE, CaptureMode.RECORD.ordinal());
    }

    private void recordFailed() {
        cameraState = CameraState.IDLE;
        viewTimer.stop();
        showToast(R.string.record_failed);
        startButton.setEnabled(true);
        CameraManager.getInstance().saveIntSetting(CmdsCamera.CMD_GET_CAMERA_MODE, CaptureMode.RECORD.ordinal());
    }

    /**
     * Paints each lens green if working or red if reported in error, and returns true only for
     * ALL_OK. For example, ERROR_BD paints B and D red and A and C green. Any other status,
     * including one not listed, re-enables the cut button and returns false, after which callers
     * show the sensor error.
     */
    public boolean checkSensors() {
        //sensor status
        F4SensorStatus.Status status = CameraManager.getInstance().getSensorStatus();
        switch (status) {
            case ALL_OK:
                highlightLens(CameraLens.A);
                highlightLens(CameraLens.B);
                highlightLens(CameraLens.C);
                highlightLens(CameraLens.D);
                return true;
            case ERROR_A:
                markLensError(CameraLens.A);
                highlightLens(CameraLens.B);
                highlightLens(CameraLens.C);
                highlightLens(CameraLens.D);
                break;
            case ERROR_B:
                highlightLens(CameraLens.A);
                markLensError(CameraLens.B);
                highlightLens(CameraLens.C);
                highlightLens(CameraLens.D);
                break;
            case ERROR_C:
                highlightLens(CameraLens.A);
                highlightLens(CameraLens.B);
                markLensError(CameraLens.C);
                highlightLens(CameraLens.D);
                break;
            case ERROR_D:
                highlightLens(CameraLens.A);
                highlightLens(CameraLens.B);
                highlightLens(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            case ERROR_AB:
                markLensError(CameraLens.A);
                markLensError(CameraLens.B);
                highlightLens(CameraLens.C);
                highlightLens(CameraLens.D);
                break;
            case ERROR_AC:
                markLensError(CameraLens.A);
                highlightLens(CameraLens.B);
                markLensError(CameraLens.C);
                highlightLens(CameraLens.D);
                break;
            case ERROR_AD:
                markLensError(CameraLens.A);
                highlightLens(CameraLens.B);
                highlightLens(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            case ERROR_BC:
                highlightLens(CameraLens.A);
                markLensError(CameraLens.B);
                markLensError(CameraLens.C);
                highlightLens(CameraLens.D);
                break;
            case ERROR_BD:
                highlightLens(CameraLens.A);
                markLensError(CameraLens.B);
                highlightLens(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            case ERROR_CD:
                highlightLens(CameraLens.A);
                highlightLens(CameraLens.B);
                markLensError(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            case ERROR_ABC:
                markLensError(CameraLens.A);
                markLensError(CameraLens.B);
                markLensError(CameraLens.C);
                highlightLens(CameraLens.D);
                break;
            case ERROR_ABD:
                markLensError(CameraLens.A);
                markLensError(CameraLens.B);
                highlightLens(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            case ERROR_ACD:
                markLensError(CameraLens.A);
                highlightLens(CameraLens.B);
                markLensError(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            case ERROR_BCD:
                highlightLens(CameraLens.A);
                markLensError(CameraLens.B);
                markLensError(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            case ERROR_ABCD:
                markLensError(CameraLens.A);
                markLensError(CameraLens.B);
                markLensError(CameraLens.C);
                markLensError(CameraLens.D);
                break;
        }
        cutButton.setEnabled(true);
        return false;
    }

    public void updateVideoSize() {
        // The bitrate text is fixed and does not depend on the setting read next.
        bitrateText.setText("18 MB/S");
        int recordingResolution = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.getCmd_movie_rec_size()));
        // Indices 0, 1, 2 and 4 are kept; 3 and anything above 4 fall back to 0, so 5 becomes 0.
        if (recordingResolution > 2 && recordingResolution != 4) {
            recordingResolution = 0;
        }
        // The index selects an entry of camerasetting_videoRecordsize_array; an empty entry leaves
        // the fps text unchanged.
        String resText = App.getInstance().getResources().getStringArray(R.array.camerasetting_videoRecordsize_array)[recordingResolution];
        if (!"".equals(resText)) {
            String[] resTexta = resText.split(" ");
            if (resTexta.length == 2) {
                // Only an entry that splits into exactly two space-separated words updates the fps
                // text, using the second word with its first character removed.
                fpsText.setText(resTexta[1].substring(1));
            }
        }
    }

}
