/*
 * Tip dialog that shows either an ok and cancel pair or a single centre button. The constructor
 * inflates the layout and registers the dialog itself as the click handler for all three buttons.
 * onClick dispatches on the view id to the matching listener and then always dismisses. Setting
 * the ok or cancel listener hides the centre button, and setCenterOkListener hides buttonLayout;
 * each listener is handed the dialog back.
 */
package com.lanlevan.f4cam2017.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;

public class DTTipDialog extends BaseDialog implements View.OnClickListener {
    /**
     * When null, the centre button falls back to a plain dismiss.
     */
    DTTipDialog.OnClickListener centerOkListener;
    private TextView messageView;
    private Button okButton;
    private Button cancelButton;
    DTTipDialog.OnClickListener mOkListneter;
    DTTipDialog.OnClickListener mCancelListneter;
    private Button centerOkButton;
    private LinearLayout buttonLayout;

    public DTTipDialog(Context context) {
        super(context);


        super.setContentLayout(R.layout.dialog_tip);


        this.messageView = (TextView) super.findView(R.id.message);
        this.okButton = (Button) super.findView(R.id.bt_ok);
        this.cancelButton = (Button) super.findView(R.id.bt_cancel);
        this.centerOkButton = (Button) super.findView(R.id.tv_centerOk);
        this.buttonLayout = (LinearLayout) super.findView(R.id.ll_chooseBtn);

        // One shared handler means routing happens by view id in onClick.
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.centerOkButton.setOnClickListener(this);
    }

    /**
     * With no listener nothing extra happens, but onClick still dismisses.
     */
    void onOkClicked() {
        if (this.mOkListneter != null) {
            this.mOkListneter.onClick(this.okButton, this);
        }
    }

    void onCancelClicked() {
        if (this.mCancelListneter != null) {
            this.mCancelListneter.onClick(this.cancelButton, this);
        }
    }

    void onCenterOkClicked() {
        if (this.centerOkListener != null) {
            this.centerOkListener.onClick(this.centerOkButton, this);
        } else {
            dismiss();
        }
    }

    public DTTipDialog setMessage(String message) {
        this.messageView.setText(message);
        return this;
    }

    /**
     * The int is treated as a string resource id by TextView.setText(int).
     */
    public DTTipDialog setMessage(int message) {
        this.messageView.setText(message);
        return this;
    }

    public DTTipDialog setMessageStyle(int styleRid) {
        return this;
    }

    public DTTipDialog setMessageStyle(String styleName) {
        return this;
    }

    public DTTipDialog setOkListener(DTTipDialog.OnClickListener okListenr) {
        this.centerOkButton.setVisibility(View.GONE);
        this.mOkListneter = okListenr;
        return this;
    }

    /**
     * Unlike the stored text in other dialogs, the label is written to the button right away.
     */
    public DTTipDialog setOkButton(String text, DTTipDialog.OnClickListener listener) {
        this.okButton.setText(text);
        return setOkListener(listener);
    }

    public DTTipDialog setOkButton(int okButtonId, DTTipDialog.OnClickListener listener) {
        String okButtonText = getContext().getResources().getString(okButtonId);
        return setOkButton(okButtonText, listener);
    }

    public DTTipDialog setCancelListener(DTTipDialog.OnClickListener cancelListneter) {
        this.centerOkButton.setVisibility(View.GONE);
        this.mCancelListneter = cancelListneter;
        return this;
    }

    public DTTipDialog setCancelButton(String text, DTTipDialog.OnClickListener cancelListneter) {
        this.cancelButton.setText(text);
        return setCancelListener(cancelListneter);
    }

    /**
     * Resolves the label from resources and delegates, so the button text and the listener are
     * both set at once.
     */
    public DTTipDialog setCancelButton(int cancelButtnId, DTTipDialog.OnClickListener cancelListneter) {
        String cancelButtonText = getContext().getResources().getString(cancelButtnId);
        return setCancelButton(cancelButtonText, cancelListneter);
    }
    //设置只有一个按钮的监听器
    public DTTipDialog setCenterOkListener(DTTipDialog.OnClickListener centerOkListener){
        // Hides buttonLayout and keeps the centre button as the only action.
        this.buttonLayout.setVisibility(View.GONE);
        this.centerOkListener = centerOkListener;
        return this;
    }

    /**
     * An id matching none of the cases runs no listener but still reaches dismiss().
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                onOkClicked();
                break;
            case R.id.bt_cancel:
                onCancelClicked();
                break;
            case R.id.tv_centerOk:
                onCenterOkClicked();
                break;
        }
        // Dismissal follows every click, after the listener has run.
        dismiss();
    }

    /**
     * Callers get the clicked view together with the dialog, typed as BaseDialog.
     */
    public static abstract interface OnClickListener {
        public abstract void onClick(View view, BaseDialog dtTipDialog);
    }
}
