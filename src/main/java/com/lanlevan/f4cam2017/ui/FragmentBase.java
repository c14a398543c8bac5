/*
 * Provides a base fragment that shows one shared toast, tip, error and loading dialogs, and
 * reports network and camera-hotspot changes through overridable hooks. When needsNetReceiver()
 * returns true, onCreate registers NetChangeReceiver on the host activity. Each connectivity
 * broadcast records the first SSID seen and restarts a 3-second check. It then calls
 * onCameraNameChanged, onNetReady or onNetDisconnected. If the SSID no longer matches the recorded
 * one when the check fires, onCameraDisconnected runs. onDestroy unregisters the receiver and
 * drops pending checks, and resumed tracks whether the fragment is between onResume and onPause.
 */
package com.lanlevan.f4cam2017.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanlevan.f4cam2017.libs.Logger;
import com.lanlevan.sp.hardware.camera.F4Camera;
import com.lanlevan.f4cam2017.libs.NetControl;
import com.lanlevan.f4cam2017.ui.widget.dialog.BaseDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.DTTipDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.ProgressDialog;
import com.lanlevan.module.app.ActivityWithTitleBar;
import com.lanlevan.module.app.FragmentWithTitleBar;
import com.lanlevan.sp.SpSdk;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * 基础的Fragment，负责展示toast，标题栏以及与网络和相机连接相关的业务
 * 网络连接上，但不在相机热点中->onNetReady();
 * 网络断开->onNetDisconnected();
 * 相机断开->onCameraDisconnected(); 注意，网络变化后3秒内没有回到原来的热点，也执行此方法
 * 处于相机热点中->onCameraNameChanged(String newName)
 */
@EFragment
public abstract class FragmentBase extends FragmentWithTitleBar {

    /**
     * Broadcasting this action makes the receiver call onCameraDisconnected at once, without
     * waiting for the 3-second SSID check.
     */
    public static final String ACTION_DISCONNECTED = "com.lanlevan.f4.camera.disconnected";
    /**
     * 上下文
     */
    protected Context appContext;

    /**
     * Message code for the delayed SSID check; the receiver removes and re-sends it on every
     * connectivity change.
     */
    private static final int MSG_CHECK_CONNECTION = 0;
    /**
     * 首次收到网络变化时所连接的ssid
     */
    private String connectedName;
    /**
     * Created in onCreate; both the receiver and the delayed check read the current SSID through
     * it.
     */
    public NetControl netControl;

    /**
     * 生命周期状态
     */
    protected boolean resumed = false;
    /**
     * 网络广播
     */
    private NetChangeReceiver netReceiver;

    /**
     * 定义唯一的Toast，同时定义专有的Handler
     */
    private static Toast toast;
    /**
     * Static like the toast, so every fragment instance shares the same pending dismiss task.
     */
    private static Handler toastHandler = new Handler();
    /**
     * Cancels the shared toast 1000 ms after the last showToast call, so it stays up for less than
     * LENGTH_SHORT.
     */
    private static Runnable toastDismissTask = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    private DTTipDialog tipDialog;

    private ProgressDialog loadingDialog;

    protected abstract void setupViews();

    /**
     * 超时后检测是否还连着原来的热点，否则认为相机断开
     */
    private Handler connectionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_CONNECTION:
                    String currentName = netControl.getSsid();
                    // An empty SSID counts as disconnected, and so does any SSID other than the
                    // one first recorded; for example, recorded "CamA" and now "Home" calls
                    // onCameraDisconnected.
                    if (TextUtils.isEmpty(currentName) || !currentName.equals(connectedName)) {
                        onCameraDisconnected();
                    }
                    break;
            }
        }
    };

    @Override
    protected ActivityWithTitleBar getTitleBarActivity() {
        return getBaseActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Toasts and resource strings use the application context rather than the activity.
        appContext = getContext().getApplicationContext();
        netControl = new NetControl(getContext());

        if (needsNetReceiver()) {
            netReceiver = new NetChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(ACTION_DISCONNECTED);
            // The receiver is registered on the host activity and is unregistered in onDestroy
            // only when needsNetReceiver() is true.
            registerNetReceiver(netReceiver, intentFilter);
        }

        if (needsTitleBar()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    protected ActivityBase getBaseActivity() {
        return ((ActivityBase) getActivity());
    }

    public View findViewById(@IdRes int id) {
        return getActivity().findViewById(id);
    }

    public View findViewInView(@NonNull View parent, @IdRes int viewId) {
        return parent.findViewById(viewId);
    }

    @AfterViews
    public void initViews() {
        // AndroidAnnotations calls this after view injection, so setupViews sees bound views.
        setupViews();
    }

    public void registerNetReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    public String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * onCreate and onDestroy both read this, so an override must return the same value for the
     * fragment's whole life.
     */
    public boolean needsNetReceiver() {
        return false;
    }

    protected boolean needsTitleBar() {
        return false;
    }

    @Override
    public void showToast(String msg) {
        if (toast != null) {
            // Dropping the pending dismiss restarts the 1-second window for the new text instead
            // of cutting it short.
            toastHandler.removeCallbacks(toastDismissTask);
            toast.setText(msg);
        } else {
            toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
        }
        toastHandler.postDelayed(toastDismissTask, 1000);
        toast.show();
    }

    @Override
    public void showToast(int stringResId) {
        showToast(appContext.getString(stringResId));
    }

    public void setResultWithData(int resultCode, Intent data) {
        getActivity().setResult(resultCode, data);
    }


    public void setResultCode(int resultCode) {
        getActivity().setResult(resultCode);
    }

    public void finishHost() {
        // Guards against finishing when the fragment is detached and getActivity() would be null.
        if (isAdded() && getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void showTipDialogRes(int messageRes, DTTipDialog.OnClickListener listener) {
        showTipDialog(appContext.getString(messageRes), listener);
    }

    protected void showTipDialog(String message, DTTipDialog.OnClickListener listener) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // At most one tip dialog is tracked; a new one replaces and dismisses the previous one.
        dismissTipDialog();
        tipDialog = new DTTipDialog(getActivity());
        tipDialog.setCancelable(true);
        tipDialog.setMessage(message);
        tipDialog.setCenterOkListener(listener);
        tipDialog.show();
    }

    protected void setTipDialogCancelable(boolean cancelable) {
        if (tipDialog != null) {
            tipDialog.setCancelable(cancelable);
        }
    }

    protected void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = null;
    }


    /**
     * Not cancellable, so only the OK button closes it, and that also finishes the host activity.
     */
    protected void showCloseTipDialog(String tip) {
        final DTTipDialog closeDialog = new DTTipDialog(getActivity());
        closeDialog.setCancelable(false);
        closeDialog.setMessage(tip);
        closeDialog.setCenterOkListener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View v, BaseDialog dialog) {
                closeDialog.dismiss();
                finishHost();
            }
        });

        closeDialog.show();
    }


    protected void showTipByResId(int resId) {
        showCloseTipDialog(getString(resId));
    }

    protected void onPrepared() {
    }

    protected void onNetDisconnected() {
        //设备断开连接
    }

    protected void onNetReady() {
        //设备的网络连接上，但不在相机热点中
    }

    protected void onCameraNameChanged(String newName) {
        //设备连接到相机的热点（参数为相机热点名称）
    }

    protected void onCameraDisconnected() {
        //相机与设备断开连接
    }

    /**
     * Text of the error dialog last shown; it starts empty, so the first non-empty error always
     * shows.
     */
    private String lastErrorMessage = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needsNetReceiver()) {
            getContext().unregisterReceiver(netReceiver);
        }

        // Drops any pending SSID check so onCameraDisconnected cannot fire after the fragment is
        // destroyed.
        connectionHandler.removeCallbacksAndMessages(null);
        connectionHandler = null;
    }

    protected void showLoading() {
        if (isAdded()) {
            // Dismisses any existing loading dialog first, so repeated calls leave only one on
            // screen.
            hideLoading();
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && isAdded()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void showSdkErrorDialog(int errorCode, DTTipDialog.OnClickListener listener) {
        String errorMessage = SpSdk.getInstance().getErrorCodeMsg(errorCode);
        showErrorMessage(errorMessage, listener);
    }

    protected void showErrorMessage(String errorMessage, final DTTipDialog.OnClickListener listener) {
        // Repeats of the still-unacknowledged message are ignored; two calls with "Timeout" show
        // one dialog until OK is tapped.
        if (!lastErrorMessage.equals(errorMessage)) {
            lastErrorMessage = errorMessage;
            showTipDialog(errorMessage, new DTTipDialog.OnClickListener() {
                @Override
                public void onClick(View v, BaseDialog dialog) {
                    // Changing the stored text after OK lets the same error message be shown again
                    // later.
                    lastErrorMessage = "-1";
                    if (listener != null) {
                        listener.onClick(v, dialog);
                    }
                }
            });
        }
    }

    protected void showSdkError(int errorCode) {
        showSdkErrorDialog(errorCode, null);
    }

    protected void showErrorMessageQuick(String message) {
        showErrorMessage(message, null);
    }

    public class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("NetChangeReceiver", "BroadcastReceiver:-->" + intent.getAction());
            switch (intent.getAction()) {
                case ACTION_DISCONNECTED:
                    onCameraDisconnected();
                    break;
                default:
                    // Only the first connectivity change records the SSID; later changes compare
                    // against it.
                    if (TextUtils.isEmpty(connectedName)) {
                        connectedName = netControl.getSsid();
                    }

                    //检测是否超时
                    connectionHandler.removeMessages(MSG_CHECK_CONNECTION);
                    // Each connectivity change restarts the 3-second timer, so the check runs 3 s
                    // after the last change.
                    connectionHandler.sendEmptyMessageDelayed(MSG_CHECK_CONNECTION, 3000);


                    if (netControl.isConnectedTo(F4Camera.get())) {
                        //处于相机的ssid中
                        onCameraNameChanged(netControl.getSsid());
                        // Back on the originally recorded camera SSID, so the pending check is
                        // cancelled and no disconnect is reported.
                        if (netControl.getSsid().equals(connectedName)) {
                            connectionHandler.removeMessages(MSG_CHECK_CONNECTION);
                        }
                    } else if (netControl.isNetConnected()) {
                        //网络已经连接上
                        onNetReady();
                    } else {
                        onNetDisconnected();
                    }
                    break;
            }
        }
    }
}
