/*
 * Shared base for the app's activities, built on a one-active-fragment activity and processed by
 * AndroidAnnotations. Each activity holds at most one tip dialog and one loading dialog, and
 * closes the earlier one before showing a new one. A single static toast is shared by all
 * activities; it is reused and cancelled one second after its latest text. An error message equal
 * to the last one shown is skipped until that dialog is dismissed. Subclasses override
 * isKeepScreenOn to keep the screen awake from onCreate onward.
 */
package com.lanlevan.f4cam2017.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanlevan.f4cam2017.ui.widget.dialog.BaseDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.DTTipDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.ProgressDialog;
import com.lanlevan.module.app.ActivityWithOneActiveFragment;
import com.lanlevan.sp.SpSdk;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class ActivityBase extends ActivityWithOneActiveFragment {


    public static final String finishAction = "com.lanlevan.main.ACTION.FINISH";
    /**
     * Static, so one Toast is shared by every activity. It is created on the first showToast, and
     * after that only its text is replaced.
     */
    private static Toast toast = null;
    /**
     * new Handler() binds to the looper of the thread that initialises this class, and
     * hideToastTask is posted to that looper.
     */
    private static Handler handler = new Handler();
    /**
     * Cancels the shared toast. It is posted one second after each showToast, and a newer message
     * removes it and posts it again.
     */
    private static Runnable hideToastTask = new Runnable() {

        @Override
        public void run() {
            toast.cancel();
        }
    };
    private DTTipDialog   tipDialog;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_KEEP_SCREEN_ON holds only while this window is visible. It is set right after the
        // base onCreate, before any content is set.
        if (isKeepScreenOn()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    //----------dialog--------------
    protected void showTipRes(int stringRes, DTTipDialog.OnClickListener f) {
        showTip(getString(stringRes), f);
    }

    protected void showTip(String hint, DTTipDialog.OnClickListener f) {
        // Closes any tip still showing, so only one tip dialog is held. The new tip is cancelable,
        // and setTipCancelable can change that until dismissTip runs.
        dismissTip();
        tipDialog = new DTTipDialog(this);
        tipDialog.setCancelable(true);
        tipDialog.setMessage(hint);
        tipDialog.setCenterOkListener(f);
        tipDialog.show();
    }

    protected void setTipCancelable(boolean cancelable) {
        if (tipDialog != null) {
            tipDialog.setCancelable(cancelable);
        }
    }

    protected void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        // Set to null even when it already was null, so setTipCancelable after this does nothing.
        tipDialog = null;
    }

    protected void showFatalErrorRes(int msgId) {
        showFatalError(getString(msgId));
    }

    protected void showFatalError(String msg) {
        // Kept out of tipDialog, so dismissTip and showTip cannot close it. It is not cancelable,
        // and its only exit is the OK button, which dismisses the dialog and then finishes the
        // activity.
        final DTTipDialog dialog = new DTTipDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        dialog.setCenterOkListener(new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View v, BaseDialog clickedDialog) {
                dialog.dismiss();
                ActivityBase.this.finish();
            }
        });
        dialog.show();
    }
    //----------dialog end--------------

    @AfterViews
    public void padViews() {
        // Five raw pixels, not scaled for density, on every side of the three title views. The
        // generated subclass calls this after view injection and afterViews.
        int padding = 5;
        getTitleLeftView().setPadding(padding, padding, padding, padding);
        getTitleRightView().setPadding(padding, padding, padding, padding);
        getTitleCenterView().setPadding(padding, padding, padding, padding);
    }


    /** The generated subclasses' HasViews method; the platform's is generic from API 26. */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Returns false. A subclass returns true to make onCreate add FLAG_KEEP_SCREEN_ON.
     */
    public boolean isKeepScreenOn() {
        return false;
    }

    //--------------toast--------------------

    @Override
    public void showToast(final String info) {
        // The work runs on the UI thread, so any thread may call this, and the static toast and
        // handler are touched only there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When a toast exists, the pending hide is cancelled and the text swapped; the
                // hide posted below then restarts the one-second window. Example: calls at 0 ms
                // and 600 ms hide the toast at 1600 ms.
                if (toast != null) {
                    handler.removeCallbacks(hideToastTask);
                    toast.setText(info);
                } else {
                    // Uses the application context because the static toast outlives any one
                    // activity.
                    toast = Toast.makeText(getApplicationContext(), info,
                            Toast.LENGTH_SHORT);
                }
                handler.postDelayed(hideToastTask, 1000);
                toast.show();
            }
        });
    }

    @Override
    public void showToast(int stringId) {
        showToast(getString(stringId));
    }
    //--------------toast--------------------

    @Override
    public int getScreenWidth() {
        // Size in pixels as the default Display reports it, not the size of this activity's
        // window.
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public int getScreenHeight() {
        return getWindowManager().getDefaultDisplay().getHeight();
    }

    public String getClassName() {
        return getClass().getSimpleName();
    }

    //--------loading - dialog----------------
    protected void showLoading() {
        // Closes any loading dialog already shown, so repeated calls leave exactly one. It is not
        // cancelable, so it stays until hideLoading runs.
        hideLoading();
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Set to null only after dismissing, so calling hideLoading again does nothing.
            loadingDialog = null;
        }
    }
    //--------loading  - dialog----------------


    //--------error  - dialog----------------
    private String    lastError = "";

    protected void showErrorCode(int code) {
        // Looks up the text for the code through the SDK singleton, then goes through the same
        // repeat check as showError.
        showError(SpSdk.getInstance().getErrorCodeMsg(code));
    }

    protected void showError(String errorMsg) {
        // Skips a message equal to the last one shown. Dismissing resets lastError to "-1", so the
        // same text can show again later. Example: two identical failures in a row give one dialog
        // until the user closes it.
        if (!lastError.equals(errorMsg)) {
            lastError = errorMsg;
            new DTTipDialog(getContext()).setMessage(errorMsg)
                    .setCenterOkListener(null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            lastError = "-1";
                        }
                    })
                    .setCancelable(true)
                    .show();
        }
    }
    //--------error  - dialog----------------

}
