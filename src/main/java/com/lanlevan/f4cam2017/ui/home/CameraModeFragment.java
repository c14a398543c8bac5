/*
 * Home panel that shows the current network and gates the camera features. Recording and photo
 * each require the camera connection, an SSID ending in "A" and new firmware before opening their
 * screens; the preview chooser checks only firmware. Failures show a toast or a tip dialog. When
 * onCameraNameChanged fires on the camera's network, it connects through CameraManager and, if the
 * camera is already recording, offers the recording screen in a dialog that cannot be cancelled.
 * onDestroyView disconnects the camera and unregisters the language receiver that setupViews
 * registered.
 */
package com.lanlevan.f4cam2017.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.FragmentBase;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraManager;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraStateListener;
import com.lanlevan.f4cam2017.ui.cameras.chooseF4Camera.ActivityF4ChooseCamera_;
import com.lanlevan.f4cam2017.ui.cameras.recording.ActivityRecording_;
import com.lanlevan.f4cam2017.ui.cameras.recording.FragmentRecording;
import com.lanlevan.f4cam2017.ui.cameras.takePhoto.ActivityTakePhoto_;
import com.lanlevan.f4cam2017.ui.widget.dialog.BaseDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.DTTipDialog;
import com.lanlevan.sp.hardware.camera.F4Camera;
import com.lanlevan.sp.hardware.camera.cmd.CmdsCamera;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_camera_mode)
public class CameraModeFragment extends FragmentBase {
    @ViewById(R.id.tv_preview)
    TextView previewText;
    @ViewById(R.id.tv_record)
    TextView recordText;
    @ViewById(R.id.tv_photograph)
    TextView photographText;
    @ViewById(R.id.tv_netState)
    TextView netStateText;
    @Override
    protected void setupViews() {

        // Registered on the activity, so onDestroyView must unregister it there; it stays active
        // for as long as the view exists.
        getActivity().registerReceiver(languageReceiver, new IntentFilter(getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH)));
        updateNetState();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the camera link here pairs with the connect call in onCameraNameChanged, so
        // each new view connects afresh.
        CameraManager.getInstance().disconnect();
        getActivity().unregisterReceiver(languageReceiver);
    }

    @Click(R.id.testPreview)
    void onChooseCameraClicked() {
        // Unlike recording and photo, this entry does not check the WiFi connection, only the
        // firmware.
        if (CameraManager.getInstance().isNewFirmware())
            ActivityF4ChooseCamera_.intent(this).start();
         else
            showTipDialogRes(R.string.tip_old_camera, new DTTipDialog.OnClickListener() {
                @Override
                public void onClick(View v, BaseDialog dialog) {
                    dismissTipDialog();
                }
            });

    }

    @Click(R.id.recorderVideo)
    void onRecordClicked() {
        if (netControl.isConnectedTo(F4Camera.get())) {
            // Both failure paths show the same toast: the phone is not on the camera network, or
            // it is on one whose SSID does not end in "A" (for example one ending in "B").
            if (netControl.getSsid().endsWith("A")) {
                if (CameraManager.getInstance().isNewFirmware()) {
                    ActivityRecording_.intent(this).start();
                }else{
                    showTipDialogRes(R.string.tip_old_camera, new DTTipDialog.OnClickListener() {
                        @Override
                        public void onClick(View v, BaseDialog dialog) {
                            dismissTipDialog();
                        }
                    });
                }
            } else {
                showToast(R.string.tipConnectAToRecording);
            }
        } else {
            showToast(R.string.tipConnectAToRecording);
        }
    }

    @Click(R.id.takePhoto)
    void onTakePhotoClicked() {
        if (netControl.isConnectedTo(F4Camera.get())) {
            if (netControl.getSsid().endsWith("A")) {
                if (CameraManager.getInstance().isNewFirmware()) {
                    ActivityTakePhoto_.intent(this).start();
                }else{
                    showTipDialogRes(R.string.tip_old_camera, new DTTipDialog.OnClickListener() {
                        @Override
                        public void onClick(View v, BaseDialog dialog) {
                            dismissTipDialog();
                        }
                    });

                }
            } else {
                showToast(R.string.tipConnectAToTakePhoto);
            }
        } else {
            showToast(R.string.tipConnectAToTakePhoto);
        }

    }

    @Override
    public boolean needsNetReceiver(){
        return true;
    }
    @Override
    protected void onNetReady(){
        super.onNetReady();
        // Always shows the mobile-network label, whichever network became ready.
        netStateText.setText(String.format(getString(R.string.net_current), getString(R.string.net_mobile)));
    }

    @Override
    protected void onCameraNameChanged(String s){
        super.onCameraNameChanged(s);
        // The raw name is shown first and is replaced below only when the phone is on the camera's
        // network.
        netStateText.setText(String.format(getString(R.string.net_current), s));
        if (netControl.isConnectedTo(F4Camera.get())) {
            // Only the last character of the name is kept: a name ending in "A" is shown as "F4-A"
            // inside the net_current format.
            netStateText.setText(String.format(getString(R.string.net_current), "F4-" + s.substring(s.length() - 1)));

            // The loading indicator is cleared in both onStart and onStop, so either outcome of
            // connect hides it.
            showLoading();
            CameraManager.getInstance().connect(new CameraStateListener() {
                @Override
                public void onStart() {
                    hideLoading();
                    if (netControl.getSsid().endsWith("A")){
                        if (CameraManager.getInstance().isNewFirmware()) {
                            //检查当前的mode,是录像的话提示进入录制界面。
                            if(Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.CMD_GET_CAMERA_MODE)) ==  FragmentRecording.CaptureMode.RECORDING.ordinal()){
                                showTipDialogRes(R.string.wifi_mediaIsRecording, new DTTipDialog.OnClickListener() {
                                    @Override
                                    public void onClick(View v, BaseDialog dialog) {
                                        dismissTipDialog();
                                        Intent intent = new Intent(getContext(), ActivityRecording_.class);
                                        startActivity(intent);
                                    }
                                });
                                // Not cancelable, so the dialog closes only through its button,
                                // which then opens the recording screen.
                                setTipDialogCancelable(false);
                            }
                        }else{
                            showTipDialogRes(R.string.tip_old_camera, new DTTipDialog.OnClickListener() {
                                @Override
                                public void onClick(View v, BaseDialog dialog) {
                                    dismissTipDialog();
                                }
                            });
                        }

                    }
                }

                @Override
                public void onStop() {
                    hideLoading();
                    showToast(R.string.failed);
                }
            });
        }

    }

    @Override
    protected void onNetDisconnected(){
        super.onNetDisconnected();
        netStateText.setText(getString(R.string.net_none));
    }
    @Click(R.id.tv_netState)
    void onWifiSettingsClicked(){
        // Request code 1001 is sent from the fragment, so any result comes back to this fragment
        // rather than to the host activity.
        startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 1001);
    }
    BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH))) {
                updateNetState();
            }
        }
    };
    private void updateNetState(){

        // 设置文字
        if (netControl.isMobileConnected())
            netStateText.setText(String.format(getString(R.string.net_current), getString(R.string.net_mobile)));
        else if(netControl.isWifiConnected()){
            String ssid = netControl.getSsid();
            if (netControl.isConnectedTo(F4Camera.get())) {
                netStateText.setText(String.format(getString(R.string.net_current), "F4-" + ssid.substring(ssid.length() - 1)));
            }else{
                netStateText.setText(String.format(getString(R.string.net_current), ssid));
            }
        }
        else
            netStateText.setText(getString(R.string.net_none));

        // Resetting the three labels from resources is what lets a language refresh translate
        // them.
        photographText.setText(R.string.takePhoto);
        recordText.setText(R.string.recorderVideo);
        previewText.setText(R.string.testPreview);
    }


}
