/*
 * Concrete take-photo screen that talks to the camera through SpSdk and CameraManager. setupViews
 * switches the device to photo mode, loads the shutter beep, subscribes this fragment as
 * CameraManager's status listener and fills the battery, storage, resolution and photo-count
 * labels from the stored settings. After that, the SensorListener callbacks keep the labels and
 * lens indicators current, and takePhoto sends a capture only while the sensor status is ALL_OK.
 * onDestroyView reverses the setup: it asks the device for movie mode, releases the sound pool and
 * unsubscribes, so setupViews must run before it.
 */
package com.lanlevan.f4cam2017.ui.cameras.takePhoto;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.application.App;
import com.lanlevan.f4cam2017.libs.SizeFormatter;
import com.lanlevan.f4cam2017.ui.cameras.CameraLens;
import com.lanlevan.f4cam2017.ui.cameras.F4SensorStatus;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraManager;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.SensorListener;
import com.lanlevan.sp.SpResponseListener;
import com.lanlevan.sp.SpSdk;
import com.lanlevan.sp.m.Protocol;
import com.lanlevan.sp.m.entity.BaseEntity;
import com.lanlevan.sp.m.entity.CaptureEntiy;
import com.lanlevan.sp.hardware.camera.cmd.CmdsCamera;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_take_photo_f4)
public class TakePhotoFragment extends FragmentTakePhoto implements SensorListener {
    @ViewById(R.id.tv_resolution)
    TextView resolutionText;

    @ViewById(R.id.tv_sdCardInfo)
    TextView sdCardInfoText;

    @ViewById(R.id.tv_batteryLevel)
    TextView batteryLevelText;

    @ViewById(R.id.tv_count)
    TextView countText;


    /**
     * Cached storage size, re-read from the stored setting whenever the free-space label is
     * rebuilt.
     */
    private long totalSpace;
    /**
     * Running count shown in countText; seeded from the stored setting and persisted after each
     * successful capture.
     */
    private int photoCount;
    private SoundPool shutterSound;
    private int shutterSoundId;
    /**
     * SSID captured in setupViews; onResume compares the current SSID against it.
     */
    private String connectedDeviceId;

    @Override
    protected void setupViews() {
        //disable take photo button until mode_setting is complete
        takePhotoButton.setEnabled(false);

        super.setupViews();
        showLoading();

        // The stored mode must parse to an int from 0 to 2, since it indexes CaptureMode.values()
        // directly; for example 1 gives RECORD, and a non-numeric value makes parseInt throw.
        int iMode = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.CMD_GET_CAMERA_MODE));
        captureMode = CaptureMode.values()[iMode];
        // The request is asynchronous: the shutter stays disabled until onSuccess, and on failure
        // the loading view is hidden but the button is not enabled here.
        SpSdk.getInstance().setCameraMode(Protocol.WIFI_APP_MODE_CMD.WIFI_APP_MODE_PHOTO,
                new SpResponseListener<BaseEntity>() {
                    @Override
                    public void onSuccess(int cmd, int status, BaseEntity response) {
                        onPhotoModeSet(cmd, status, response);
                    }

                    public void onPhotoModeSet(int cmd, int status,
                                               BaseEntity response) {
                        takePhotoButton.setEnabled(true);
                        // Writes ordinal 0 (PIC) as soon as the device confirms, so the stored
                        // mode matches the hardware during the delay below.
                        CameraManager.getInstance().saveIntSetting(CmdsCamera.CMD_GET_CAMERA_MODE, CaptureMode.PIC.ordinal());
                        // Loading stays visible for 2000 ms after confirmation, and the PIC
                        // ordinal is saved again when it hides, unless the view is gone by then
                        // and leaving has asked for movie mode.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                CameraManager.getInstance().saveIntSetting(CmdsCamera.CMD_GET_CAMERA_MODE,
                                        CaptureMode.PIC.ordinal());
                                hideLoading();
                            }
                        }, 2000L);
                    }

                    @Override
                    public void onError(int cmd, int status) {
                        showSdkError(status);
                        hideLoading();
                    }
                });

        // Parsed here and again in updateInfoViews; a non-numeric value throws
        // NumberFormatException.
        totalSpace = Long.parseLong(CameraManager.getInstance().getSettingById(CmdsCamera.GET_STORAGE_TOTAL));
        shutterSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);   //max streams, stream type, quality
        // SoundPool.load works asynchronously, so a play call made before loading finishes may
        // produce no sound.
        shutterSoundId = shutterSound.load(getContext(), R.raw.beep, 1);  //sound id

        // From here on CameraManager delivers status, battery and free-space changes to this
        // fragment until onDestroyView clears the listener.
        CameraManager.getInstance().setStatusListener(this);
        updateInfoViews();
        //记录当前连接的设备id
        connectedDeviceId = netControl.getSsid();

        // A failing check has already painted the affected lenses red; the shutter is then enabled
        // at once, before the mode reply, and takePhoto repeats the check before capturing.
        if(!checkSensorStatus()) {
            this.showErrorMessageQuick(this.getResources().getString(R.string.tipErrorSensor));
            takePhotoButton.setEnabled(true);
        }
    }

    private void updateInfoViews() {
        int batteryLevel = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.CMD_GET_BATTERY));
        // Values 0 to 100 show as a percentage, for example 87 shows 87%; -1, anything lower and
        // anything above 100 show the charging text.
        if(batteryLevel > -1 && batteryLevel <= 100) {
            batteryLevelText.setText(batteryLevel + "%");
        } else {
            batteryLevelText.setText(R.string.charging);
        }

        //sdFreeSpace
        long freeSpace = Long.parseLong(CameraManager.getInstance().getSettingById(CmdsCamera.CMD_DISK_FREE_SPACE));
        String spaceLeft = SizeFormatter.format(freeSpace);
        totalSpace = Long.parseLong(CameraManager.getInstance().getSettingById(CmdsCamera.GET_STORAGE_TOTAL));
        String spaceRight = SizeFormatter.format(totalSpace);
        // Shows free over total, each formatted by SizeFormatter.
        sdCardInfoText.setText(spaceLeft + "/" + spaceRight);


        //photo resolution
        updateResolutionText();

        //photo count
        updateCountText();
    }

    public boolean needsNetReceiver() {
        return true;
    }

    @Override
    protected void onCameraDisconnected() {
        super.onCameraDisconnected();
        // The tip is shown only while the fragment has a context and the base's resumed flag is
        // set.
        if(getContext() != null && resumed) {
            showTipByResId(R.string.disconnect);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires connectedDeviceId from setupViews; if the SSID changed while the screen was
        // paused, for example after joining another network, the disconnect tip is shown.
        if(!connectedDeviceId.equals(netControl.getSsid())) {
            showTipByResId(R.string.disconnect);
        }
    }

    @Override
    public void onDestroyView() {
        // When reached from TakePhotoFragmentBinder, rootView is already null, so lookups through
        // findViewById find nothing from here on.
        super.onDestroyView();

        //set_cameramode of the device to be 'movie' mode
        SpSdk.getInstance().setCameraMode(Protocol.WIFI_APP_MODE_CMD.WIFI_APP_MODE_MOVIE,
                new SpResponseListener<BaseEntity>() {
                    @Override
                    public void onSuccess(int cmd, int status, BaseEntity response) {
                        onMovieModeSet(cmd, status, response);
                    }

                    public void onMovieModeSet(int cmd, int status, BaseEntity response) {
                        CameraManager.getInstance().saveIntSetting(CmdsCamera.CMD_GET_CAMERA_MODE, CaptureMode.RECORD.ordinal());

                    }

                    @Override
                    public void onError(int cmd, int status) {
                        showSdkError(status);
                    }
                });

        // After release the pool cannot play again, so takePhoto must not run after this point.
        shutterSound.release();
        CameraManager.getInstance().clearStatusListener();
    }

    @Override
    public void onStatusChanged(F4SensorStatus.Status status) {
        // Callbacks arriving while the fragment is detached are dropped. The status argument is
        // ignored because checkSensorStatus reads the current status from CameraManager itself.
        if(getActivity() == null || !isAdded()) return;

        checkSensorStatus();
    }

    @Override
    public void onBatteryChanged(int level) {
        if(getActivity() == null || !isAdded()) return;

        // For example, 42 shows "42%" and 0 shows "0%", while a negative value or anything above
        // 100 shows the charging text.
        if(level >= 0 && level <= 100) {
            batteryLevelText.setText(level + "%");
        } else {
            batteryLevelText.setText(R.string.charging);
        }
    }

    @Override
    public void onFreeSpaceChanged(long freeSpace) {
        if(getActivity() == null || !isAdded()) return;

        // The free space is shown as the free half of "free/total", formatted like setting 3017.
        String spaceLeft = SizeFormatter.format(freeSpace);
        totalSpace = Long.parseLong(CameraManager.getInstance().getSettingById(CmdsCamera.GET_STORAGE_TOTAL));
        String spaceRight = SizeFormatter.format(totalSpace);

        sdCardInfoText.setText(spaceLeft + "/" + spaceRight);
    }

    @Override
    public void onStatusNotified(int cmd, int status) {
        //do nothing
    }

    @Override
    void takePhoto() {
        //is sensor working properly?
        if (checkSensorStatus()) {
            // The beep plays when the request is sent, before the device confirms the capture.
            shutterSound.play(shutterSoundId, 1, 1, 0, 0, 1);
            // Both callbacks enable the shutter again, as does the sensor-failure branch below, so
            // every path undoes the disable done by onShutterClick.
            SpSdk.getInstance().capture(new SpResponseListener<CaptureEntiy>() {
                @Override
                public void onSuccess(int cmd, int status, CaptureEntiy response) {
                    onCaptured(cmd, status, response);
                }

                public void onCaptured(int cmd, int status, CaptureEntiy response) {
                    showToast(R.string.takePhotoFinish);
                    // Pre-increment: a stored count of 5 shows and saves 6.
                    countText.setText(String.valueOf(++photoCount));
                    CameraManager.getInstance().saveIntSetting(CmdsCamera.GET_PICURE_COUNT, photoCount);
                    takePhotoButton.setEnabled(true);

                }

                @Override
                public void onError(int cmd, int status) {
                    showSdkError(status);
                    takePhotoButton.setEnabled(true);
                }
            });
        } else {
            this.showErrorMessageQuick(this.getResources().getString(R.string.tipErrorSensor));
            takePhotoButton.setEnabled(true);
        }
    }


    /**
     * A null status returns false without repainting anything. Otherwise each named case paints
     * the lenses in its name red and the rest green; for example ERROR_BD gives A green, B red, C
     * green, D red and returns false. A status with no case leaves the lenses as they were, and
     * only ALL_OK returns true.
     */
    public boolean checkSensorStatus() {
        F4SensorStatus.Status status = CameraManager.getInstance().getSensorStatus();
        if(status == null) return false;
        switch(status) {
            case ALL_OK: {
                markLensOk(CameraLens.A);
                markLensOk(CameraLens.B);
                markLensOk(CameraLens.C);
                markLensOk(CameraLens.D);
                return true;
            }

            case ERROR_A: {
                markLensError(CameraLens.A);
                markLensOk(CameraLens.B);
                markLensOk(CameraLens.C);
                markLensOk(CameraLens.D);
                break;
            }

            case ERROR_B: {
                markLensOk(CameraLens.A);
                markLensError(CameraLens.B);
                markLensOk(CameraLens.C);
                markLensOk(CameraLens.D);
                break;
            }

            case ERROR_C: {
                markLensOk(CameraLens.A);
                markLensOk(CameraLens.B);
                markLensError(CameraLens.C);
                markLensOk(CameraLens.D);
                break;
            }

            case ERROR_D: {
                markLensOk(CameraLens.A);
                markLensOk(CameraLens.B);
                markLensOk(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            }

            case ERROR_AB: {
                markLensError(CameraLens.A);
                markLensError(CameraLens.B);
                markLensOk(CameraLens.C);
                markLensOk(CameraLens.D);
                break;
            }

            case ERROR_AC: {
                markLensError(CameraLens.A);
                markLensOk(CameraLens.B);
                markLensError(CameraLens.C);
                markLensOk(CameraLens.D);
                break;
            }

            case ERROR_AD: {
                markLensError(CameraLens.A);
                markLensOk(CameraLens.B);
                markLensOk(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            }

            case ERROR_BC: {
                markLensOk(CameraLens.A);
                markLensError(CameraLens.B);
                markLensError(CameraLens.C);
                markLensOk(CameraLens.D);
                break;
            }

            case ERROR_BD: {
                markLensOk(CameraLens.A);
                markLensError(CameraLens.B);
                markLensOk(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            }

            case ERROR_CD: {
                markLensOk(CameraLens.A);
                markLensOk(CameraLens.B);
                markLensError(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            }

            case ERROR_ABC: {
                markLensError(CameraLens.A);
                markLensError(CameraLens.B);
                markLensError(CameraLens.C);
                markLensOk(CameraLens.D);
                break;
            }

            case ERROR_ABD: {
                markLensError(CameraLens.A);
                markLensError(CameraLens.B);
                markLensOk(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            }

            case ERROR_ACD: {
                markLensError(CameraLens.A);
                markLensOk(CameraLens.B);
                markLensError(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            }

            case ERROR_BCD: {
                markLensOk(CameraLens.A);
                markLensError(CameraLens.B);
                markLensError(CameraLens.C);
                markLensError(CameraLens.D);
                break;
            }

            // Last case, so leaving it without a break reaches the same return false as the
            // others.
            case ERROR_ABCD: {
                markLensError(CameraLens.A);
                markLensError(CameraLens.B);
                markLensError(CameraLens.C);
                markLensError(CameraLens.D);
            }
        }

        return false;
    }

    public void updateResolutionText() {
        // Indexes above 2 fall back to entry 0, for example 5 shows entry 0; negative indexes are
        // not clamped and must not occur.
        int iIndex = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.CMD_CAPTURESIZE));

        if(iIndex > 2) {
            iIndex = 0;
        }

        String str = App.getInstance().getResources().getStringArray(R.array.camerasetting_photosize_array)[iIndex];

        if(!"".equals(str)) {
            // Keeps the text before the last space, for example "a b c" becomes "a b"; each
            // non-empty entry needs at least one space, or substring throws.
            String rightStr = str.substring(0, str.lastIndexOf(" "));
            resolutionText.setText(rightStr);
        }
    }

    public void updateCountText() {
        // Also resets photoCount, so the next capture continues from the stored value.
        String photoCntStr = CameraManager.getInstance().getSettingById(CmdsCamera.GET_PICURE_COUNT);
        photoCount = Integer.parseInt(photoCntStr);
        countText.setText(String.valueOf(photoCount));
    }
}
