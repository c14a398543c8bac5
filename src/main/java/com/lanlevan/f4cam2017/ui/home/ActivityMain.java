/*
 * Main screen once the phone is on the camera's network. It sets the SDK's active camera, hosts
 * the camera-mode fragment, and on first run overlays a mask that leads to system WiFi settings.
 * It also starts an automatic app update check, opens settings only for new camera firmware, and
 * exits only on two back presses within two seconds. As in the guide screen, a language receiver
 * registered in initViews refreshes the title and is unregistered in onDestroy.
 */
package com.lanlevan.f4cam2017.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.application.AppConfig;
import com.lanlevan.f4cam2017.application.update.AppNetInfo;
import com.lanlevan.f4cam2017.application.update.UpdateChecker;
import com.lanlevan.f4cam2017.ui.ActivityBase;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraManager;
import com.lanlevan.f4cam2017.ui.setting.ActivityAppSetting_;
import com.lanlevan.f4cam2017.ui.widget.dialog.BaseDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.DTTipDialog;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.sp.SpSdk;
import com.lanlevan.sp.hardware.camera.F4Camera;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_dtmodule_with_one_fragment)
public class ActivityMain extends ActivityBase {
    private static final String TAG = ActivityMain.class.getSimpleName();

    @ViewById(R.id.fl_dtmodule_base_container)
    FrameLayout containerView;

    private long lastBackPressTime = 0;

    @Override
    protected void initViews() {
        Log.i(TAG, "initViews()");
        // The camera is set on the SDK first, so it is in place before the camera-mode fragment is
        // created.
        SpSdk.getInstance().setCamera(F4Camera.get());
        updateTitle();
        // 添加主界面
        setContentFragment(new CameraModeFragmentImpl());
        registerReceiver(languageReceiver, new IntentFilter(getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH)));

        // 遮罩提示尚未显示过时显示，点击后打开系统 WiFi 设置
        if(!AppConfig.isMaskShown()) {
            View mask = LayoutInflater.from(this).inflate(R.layout.dialog_camera_mode_mask, null);
            ((ImageView)mask.findViewById(R.id.iv_switch_mask)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 1001);
                    dismissMaskView();
                    // The flag is saved only when the mask is tapped, so a user who leaves without
                    // tapping sees it again on the next start.
                    AppConfig.setMaskShown(true);
                }
            });
            showMaskView(mask);
        }
        checkForUpdate();

    }
    private void updateTitle() {

        setTitle(Html.fromHtml("DETU" + "<font color='#d5a603'><b> F4</b></font>"));
    }

    private void checkForUpdate() {
        UpdateChecker.getInstance()
                .setAutoCheck(true)
                .check(new UpdateChecker.UpdateListener() {
                    @Override
                    public boolean interceptUpdate(AppNetInfo version) {
                        UpdateChecker.getInstance().handleUpdate(ActivityMain.this, version);
                        return false;
                    }

                    @Override
                    public void onCheckResult(boolean hasNewApp, AppNetInfo version) {
                        // An update dialog appears only when the check reports a newer app; check
                        // errors below produce no UI.
                        if (hasNewApp) {
                            UpdateChecker.getInstance().showUpdateDialog(ActivityMain.this, version);
                        }
                    }

                    @Override
                    public void onCheckError(int id, String response) {
                    }
                });

    }

    @Override
    protected boolean onMenuItemClick(DTMenuItem dtMenuItem) {
        // Old firmware gets a tip dialog instead of the settings screen; the click is consumed
        // either way.
        if (CameraManager.getInstance().isNewFirmware())
            ActivityAppSetting_.intent(getContext()).start();
         else
            showTipRes(R.string.tip_old_camera, new DTTipDialog.OnClickListener() {
                @Override
                public void onClick(View v, BaseDialog dialog) {
                    dismissTip();
                }
            });
        return true;
    }

    @Override
    protected boolean prepareMenu(DTMenuItem dtMenuItem) {
        // 设置菜单图标
        dtMenuItem.setIconResource(R.drawable.icon_setting);
        return true;
    }

    @Override
    protected boolean onMenuItemLongClick(DTMenuItem dtMenuItem) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never reaches the default handling; exitApp decides whether to finish.
        exitApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(languageReceiver);
    }


    public void exitApp(){
        // 判断2次点击事件时间
        if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
            showToast(R.string.again_exit);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH))) {
                updateTitle();
            }
        }
    };


}
