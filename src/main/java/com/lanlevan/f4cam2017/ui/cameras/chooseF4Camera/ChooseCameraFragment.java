/*
 * Lets the user pick one of four camera lenses, A to D, and shows the current network. The lens is
 * read from the last character of the Wi-Fi SSID when the phone is on an F4Camera network, and the
 * matching button is highlighted. Tapping a lens button joins the network whose SSID is the stored
 * one with its last character swapped. The action button checks the connection and the firmware
 * stored by CameraManager, then opens the preview; for lens A it waits for a result and shows a
 * loading spinner on return.
 */
package com.lanlevan.f4cam2017.ui.cameras.chooseF4Camera;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.libs.NetControl;
import com.lanlevan.f4cam2017.ui.FragmentBase;
import com.lanlevan.f4cam2017.ui.cameras.CameraLens;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.WifiAutoConnectManager;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraManager;
import com.lanlevan.f4cam2017.ui.cameras.preview.ActivityPreview_;
import com.lanlevan.f4cam2017.ui.widget.SquareTextView;
import com.lanlevan.f4cam2017.ui.widget.dialog.BaseDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.DTTipDialog;
import com.lanlevan.sp.hardware.camera.F4Camera;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_choose_camera)
public class ChooseCameraFragment extends FragmentBase {
    /**
     * Injected views, present by the time setupViews runs.
     */
    @ViewById(R.id.cameraA) SquareTextView cameraButtonA;
    @ViewById(R.id.cameraB)  SquareTextView cameraButtonB;
    @ViewById(R.id.cameraC)  SquareTextView cameraButtonC;
    @ViewById(R.id.cameraD)  SquareTextView cameraButtonD;

    @ViewById(R.id.tv_netState)  TextView netStateText;

    /**
     * Null when the SSID is not a camera network or ends in a letter other than A to D.
     */
    CameraLens selectedLens;

    @Override
    protected void setupViews() {
        cameraButtonA.setOnClickListener(buttonClickListener);
        cameraButtonB.setOnClickListener(buttonClickListener);
        cameraButtonC.setOnClickListener(buttonClickListener);
        cameraButtonD.setOnClickListener(buttonClickListener);
        updateNetState();
        resetButtonBackgrounds();
        // detectLens highlights the matching button itself, so it runs after the reset above.
        selectedLens = detectLens();
    }


    void resetButtonBackgrounds() {
        cameraButtonA.setBackgroundResource(R.drawable.border_button_circle_solid_white);
        cameraButtonB.setBackgroundResource(R.drawable.border_button_circle_solid_white);
        cameraButtonC.setBackgroundResource(R.drawable.border_button_circle_solid_white);
        cameraButtonD.setBackgroundResource(R.drawable.border_button_circle_solid_white);
    }

    /**
     * Resets all four buttons, then marks one yellow; if the id is missing or not a TextView,
     * nothing changes, not even the reset.
     */
    void highlightButton(@IdRes int id) {
        View highButton = findViewById(id);
        if (highButton != null && highButton instanceof TextView) {
            resetButtonBackgrounds();
            highButton.setBackgroundResource(R.drawable.border_button_circle_solid_yellow);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5000 matches the preview started for lens A in onStartPreviewClick; the loading view
        // shows for 2500 ms whatever the result code.
        if (requestCode == 5000) {
            showLoading();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 2500);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    void selectLensA() {
        highlightButton(R.id.cameraA);
        selectedLens = CameraLens.A;
    }

    void selectLensB() {
        highlightButton(R.id.cameraB);
        selectedLens = CameraLens.B;
    }

    void selectLensC() {
        highlightButton(R.id.cameraC);
        selectedLens = CameraLens.C;
    }

    void selectLensD() {
        highlightButton(R.id.cameraD);
        selectedLens = CameraLens.D;
    }

    /**
     * checkCameraReady detects the lens again, so a network change since setup is picked up.
     * isNewFirmware reads the config cached by CameraManager; with none cached it yields false and
     * the old-camera tip appears.
     */
    @Click(R.id.bt_Action)
    void onStartPreviewClick() {
        if (checkCameraReady()) {
            if (CameraManager.getInstance().isNewFirmware()) {
                if (CameraLens.A.equals(selectedLens)) {
                    ActivityPreview_.intent(this).startForResult(5000);
                } else {
                    ActivityPreview_.intent(this).start();
                }
            } else {
                showTipDialogRes(R.string.tip_old_camera, new DTTipDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        dismissTipDialog();
                    }
                });
            }

        }
    }

    @Override
    public boolean needsNetReceiver() {
        return true;
    }

    @Override
    protected void onPrepared() {
        super.onPrepared();
        // Only the highlight changes here; the returned lens is not stored in selectedLens.
        detectLens();
    }

    @Override
    protected void onNetReady() {
        super.onNetReady();
        netStateText.setText(String.format(getString(R.string.net_current), getString(R.string.net_mobile)));
    }

    @Override
    protected void onCameraNameChanged(String ssid) {
        super.onCameraNameChanged(ssid);

        if (netControl.isConnectedTo(F4Camera.get())) {
            // Shows only the last SSID character: an SSID "CAM-B" shows as "F4-B".
            netStateText.setText(String.format(getString(R.string.net_current), "F4-" + ssid.substring(ssid.length() - 1)));
        } else {
            netStateText.setText(String.format(getString(R.string.net_current), ssid));
        }
    }

    @Override
    protected void onNetDisconnected() {
        super.onNetDisconnected();
        netStateText.setText(getString(R.string.net_none));
    }

    @Click(R.id.tv_netState)
    void onWifiSettingsClick() {
        // Request code 1001 matches no branch in onActivityResult and goes straight to super.
        startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 1001);
    }

    /**
     * True only on a camera network whose SSID ends in A to D; both failure paths show the same
     * toast.
     */
    boolean checkCameraReady() {
        if (netControl.isConnectedTo(F4Camera.get())) {
            selectedLens = detectLens();
            if (selectedLens != null) {
                return true;
            } else {
                showToast(R.string.pleaseChooseCameraWifi);
            }
        } else {
            showToast(R.string.pleaseChooseCameraWifi);
        }

        return false;
    }


    private void updateNetState() {
        // Mobile data is checked first, so it is reported even when Wi-Fi is also up.
        if (netControl.isMobileConnected()) {
            netStateText.setText(String.format(getString(R.string.net_current), getString(R.string.net_mobile)));
        } else if (netControl.isWifiConnected()) {
            String ssid = netControl.getSsid();

            if (netControl.isConnectedTo(F4Camera.get())) {
                netStateText.setText(String.format(getString(R.string.net_current), "F4-" + ssid.substring(ssid.length() - 1)));
            } else {
                netStateText.setText(String.format(getString(R.string.net_current), ssid));
            }
        } else {
            netStateText.setText(getString(R.string.net_none));
        }


    }

    /**
     * Suffixes are checked in the order A, B, C, D. With no match, or off the camera network, all
     * highlights are cleared and null is returned.
     */
    private CameraLens detectLens() {
        String ssid = netControl.getSsid();

        if (netControl.isConnectedTo(F4Camera.get())) {
            if (ssid.endsWith("A")) {
                selectLensA();
                return CameraLens.A;
            }
            if (ssid.endsWith("B")) {
                selectLensB();
                return CameraLens.B;
            }
            if (ssid.endsWith("C")) {
                selectLensC();
                return CameraLens.C;
            }
            if (ssid.endsWith("D")) {
                selectLensD();
                return CameraLens.D;
            }

            resetButtonBackgrounds();
        } else {
            resetButtonBackgrounds();
        }

        return null;
    }

    /**
     * Builds the target from the SSID CameraManager saved at its last connect, not from the
     * current network.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CameraManager cameraManager = CameraManager.getInstance();
            String ssid = cameraManager.getSsid();
            NetControl netControl = new NetControl(getContext());
            String currentSsid = netControl.getSsid();

            //自动匹配WIFI并连接
            if ("0".equals(ssid)) {
                showToast("请至少先连接一个f4镜头");
                return;
            }

            String destLens = null;
            switch (v.getId()) {

                case R.id.cameraA:
                    destLens = "A";
                    break;

                case R.id.cameraB:
                    destLens = "B";
                    break;

                case R.id.cameraC:
                    destLens = "C";
                    break;

                case R.id.cameraD:
                    destLens = "D";
                    break;

                default:
                    // A click from any view other than the four lens buttons is ignored.
                    return;
            }

            // Already on the chosen lens: only a toast appears, and no reconnect is made.
            if (currentSsid.endsWith(destLens)) {
                showToast("已连接" + destLens + "镜头");

                return;
            }

            // Example: a stored "CAM-A" with lens C chosen gives "CAM-C".
            String connectSsid = ssid.substring(0, ssid.length() - 1) + destLens;
            WifiAutoConnectManager wifiACM = new WifiAutoConnectManager(
                    (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE));
            showToast("等待" + connectSsid + "连接完成");
            // Asks for a WPA connection to the derived SSID; the toast above is shown before this
            // call is made.
            wifiACM.connect(connectSsid, "12345678", WifiAutoConnectManager.WifiCipherType.WIFICIPHER_WPA);
        }
    };

}
