/*
 * Shows the first screen before the phone joins the camera's WiFi. It hosts the connect-tip
 * fragment, sets an HTML title with a bold coloured suffix, and adds a settings menu icon whose
 * tap opens app settings. When WiFi settings return with request code 1000, it checks the current
 * network and either opens the main screen and finishes itself, or asks the user to pick the
 * camera WiFi. A language broadcast receiver is registered in initViews, redraws the title on each
 * refresh, and is removed in onDestroy.
 */
package com.lanlevan.f4cam2017.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.sp.hardware.camera.F4Camera;
import com.lanlevan.f4cam2017.libs.NetControl;
import com.lanlevan.f4cam2017.ui.ActivityBase;
import com.lanlevan.f4cam2017.ui.setting.ActivityAppSetting_;
import com.lanlevan.module.widget.DTMenuItem;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_dtmodule_with_one_fragment)
public class ActivityGuide extends ActivityBase {

    /**
     * Same value as TipConnectFragment.REQUEST_CODE, which starts WiFi settings through its host
     * activity, so that result arrives in onActivityResult here.
     */
    public static final int REQUEST_CODE = 1000;

    private NetControl netControl;

    @Override
    protected void initViews() {
        this.netControl = new NetControl(getContext());
        updateTitle();
        setContentFragment(new TipConnectFragmentImpl());
        // 注册语言变化广播接收者
        registerReceiver(languageReceiver, new IntentFilter(getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH)));
    }

    private void updateTitle() {
        setTitle(Html.fromHtml("DETU" + "<font color='#d5a603'><b> F4</b></font>"));
    }

    @Override
    protected boolean onMenuItemClick(DTMenuItem dtMenuItem) {
        ActivityAppSetting_.intent(this).start();
        return true;
    }

    @Override
    protected boolean prepareMenu(DTMenuItem dtMenuItem) {
        // 设置菜单图标
        dtMenuItem.setIconResource(R.drawable.icon_setting);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 从系统 WiFi 设置界面返回
            case REQUEST_CODE:
                if (this.netControl.isConnectedTo(F4Camera.get())) {// 连接到镜头
                    // 跳转到主界面
                    ActivityMain_.intent(this).start();
                    // Finishing takes the guide off the back stack, so pressing back on the main
                    // screen does not return here.
                    finish();
                } else {
                    showToast(R.string.pleaseChooseCameraWifi);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(languageReceiver);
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
