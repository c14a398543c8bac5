/*
 * Hosts the live preview fragment and a menu item that switches the camera's lens sync mode.
 * prepareMenu takes the lens letter from the last character of the Wi-Fi SSID and reads the cached
 * sync mode to pick the menu icon; any cached value other than 1 or 2 is reset to auto. initViews
 * puts the stored lens letter into the title. showPopupMenu offers default, auto and non-sync.
 * Auto and non-sync are sent to the camera only when they differ from the current mode. Default is
 * sent only after a confirmation dialog, and on success it resets the cached white balance, ISO
 * and EV and makes the fragment reload them.
 */
package com.lanlevan.f4cam2017.ui.cameras.preview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.libs.NetControl;
import com.lanlevan.f4cam2017.ui.ActivityBase;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraManager;
import com.lanlevan.f4cam2017.ui.widget.dialog.BaseDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.DTTipDialog;
import com.lanlevan.f4cam2017.ui.widget.popopwindow.AnchoredPopupWindow;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.sp.SpResponseListener;
import com.lanlevan.sp.SpSdk;
import com.lanlevan.sp.hardware.camera.cmd.CmdsCamera;
import com.lanlevan.sp.m.Protocol;
import com.lanlevan.sp.m.entity.BaseEntity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_dtmodule_with_one_fragment)
public class ActivityPreview extends ActivityBase {

    /**
     * Kept so the default-reset flow can call restoreSettings on the same fragment instance that
     * is on screen.
     */
    private PreviewFragment previewFragment;
    private NetControl netControl;
    /**
     * Last character of the SSID; for example, an SSID ending in 'A' gives "A". It is written in
     * prepareMenu and read by initViews and showPopupMenu.
     */
    private String lensType;
    private AnchoredPopupWindow popupWindow;
    /**
     * Cached lens sync mode code. The switch treats 1 as auto and 2 as non-sync, and the popup
     * changes it only after the camera confirms.
     */
    private int syncMode;

    @Override
    protected void initViews() {
        setTitle(getString(R.string.lens) + lensType);
        previewFragment = new PreviewFragment_();
        setContentFragment(previewFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean prepareMenu(DTMenuItem menuItem) {
        // Returns true when the lens letter is A or the mode is 2; an SSID ending in 'B' with mode
        // 1 returns false.
        boolean isLensA = false;
        netControl = new NetControl(this);
        String name = netControl.getSsid();
        // substring(length - 1) throws on an empty SSID.
        lensType = name.substring(name.length() - 1);
        if ("A".equals(lensType)) {
            isLensA = true;
        }
        // parseInt throws NumberFormatException if the stored setting is not numeric.
        syncMode = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.LENS_SETTING_MODE));
        switch (syncMode) {
            case 1://自动
                menuItem.setIconResource(R.drawable.sync_auto);
                break;
            case 2://非同步
                menuItem.setIconResource(R.drawable.sync_non);
                isLensA = true;
                break;
            default:
                // Any other stored value, such as 0, is replaced by the SYNC_AUTO ordinal in both
                // the field and the cache, so later reads see the replacement.
                syncMode = Protocol.WIFI_APP_LENS_SETTING_MODE.SYNC_AUTO.ordinal();
                menuItem.setIconResource(R.drawable.sync_auto);
                CameraManager.getInstance().saveIntSetting(CmdsCamera.LENS_SETTING_MODE, syncMode);
                break;
        }
        return isLensA;
    }

    @Override
    protected void showPopupMenu(final DTMenuItem menuItem) {
        super.showPopupMenu(menuItem);
        View view = View.inflate(this, R.layout.layout_pop_player_top, null);
        // Lenses other than A see only the default option; the auto and non-sync items are
        // removed.
        if (!"A".equals(lensType)) {
            view.findViewById(R.id.tv_sync_auto).setVisibility(View.GONE);
            view.findViewById(R.id.tv_sync_non).setVisibility(View.GONE);
        }
        popupWindow = new AnchoredPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismissPopup();
                // Menu ids map to mode codes: default 0, non-sync 2, and anything else (the auto
                // item) 1. The code is also used as an index into
                // WIFI_APP_LENS_SETTING_MODE.values().
                final int current;
                switch (v.getId()) {
                    case R.id.tv_sync_default://默认同步
                        current = 0;
                        break;
                    case R.id.tv_sync_non://非同步
                        current = 2;
                        break;
                    default://自动
                        current = 1;
                        break;
                }
                // Codes equal to the SYNC_AUTO or SYNC_NON ordinal are applied directly. Any other
                // code needs confirmation in a dialog first.
                if (current == Protocol.WIFI_APP_LENS_SETTING_MODE.SYNC_AUTO.ordinal() || current == Protocol.WIFI_APP_LENS_SETTING_MODE.SYNC_NON.ordinal()) {
                    // Choosing the mode already in effect sends nothing and shows no toast.
                    if (syncMode != current) {
                        SpSdk.getInstance().setLensSettingMode(Protocol.WIFI_APP_LENS_SETTING_MODE.values()[current], new SpResponseListener<BaseEntity>() {
                            @Override
                            public void onSuccess(int cmd, int status, BaseEntity response) {
                                // Field, cache and icon change only on success, so a failed
                                // request leaves the stored mode untouched.
                                syncMode = current;
                                CameraManager.getInstance().saveIntSetting(CmdsCamera.LENS_SETTING_MODE, syncMode);
                                if (current == Protocol.WIFI_APP_LENS_SETTING_MODE.SYNC_AUTO.ordinal()) {
                                    menuItem.setIconResource(R.drawable.sync_auto);
                                    showToast(R.string.sync_setting_success);
                                } else {
                                    menuItem.setIconResource(R.drawable.sync_non);
                                    showToast(R.string.async_setting_success);
                                }
                            }

                            @Override
                            public void onError(int cmd, int status) {
                                showToast(R.string.failed);
                            }
                        });
                    }
                } else {
                    DTTipDialog dialog = new DTTipDialog(ActivityPreview.this).setOkListener(new DTTipDialog.OnClickListener() {
                        @Override
                        public void onClick(View view, BaseDialog tip) {
                            // The reset request is sent without comparing against syncMode, and
                            // syncMode itself is not updated by it.
                            SpSdk.getInstance().setLensSettingMode(Protocol.WIFI_APP_LENS_SETTING_MODE.values()[current], new SpResponseListener<BaseEntity>() {
                                @Override
                                public void onSuccess(int cmd, int status, BaseEntity response) {
                                    showToast(R.string.default_setting_success);
                                    // After a reset the cache holds the AWB, AUTO and EV_00
                                    // ordinals, and restoreSettings redraws the fragment's
                                    // controls from that cache.
                                    CameraManager.getInstance().saveIntSetting(CmdsCamera.CMD_CAPTURE_WB, Protocol.WIFI_APP_WB.AWB.ordinal());
                                    CameraManager.getInstance().saveIntSetting(CmdsCamera.CMD_CAPTURE_ISO, Protocol.WIFI_APP_ISO.AUTO.ordinal());
                                    CameraManager.getInstance().saveIntSetting(CmdsCamera.getCmd_movie_ev(), Protocol.WIFI_APP_EXPOSURE.EV_00.ordinal());
                                    previewFragment.restoreSettings();
                                }

                                @Override
                                public void onError(int cmd, int status) {
                                    showToast(R.string.failed);
                                }
                            });
                        }
                    });
                    dialog.setMessage(R.string.confirm_default_setting);
                    // Back presses and outside touches can't dismiss the dialog; it closes only
                    // through its buttons.
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        };

        view.findViewById(R.id.tv_sync_default).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_sync_auto).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_sync_non).setOnClickListener(onClickListener);

        popupWindow.setPopGravity(Gravity.BOTTOM);
        popupWindow.showPopup(getPopupParent(), getPopupAnchor());
    }
}
