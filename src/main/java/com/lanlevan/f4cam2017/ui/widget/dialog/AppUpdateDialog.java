/*
 * Builds an update prompt on top of BaseDialog. The constructor inflates the layout and finds the
 * title, the message and three buttons: an ok and cancel pair plus a lone centre button. Chained
 * setters then choose a mode: setOkListener or setCancelListener hide the centre button, while
 * setOnlyOkListener hides the pair. show() applies the stored text and hands the view to the base
 * fragment, so the setters must run before it.
 */
package com.lanlevan.f4cam2017.ui.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.libs.ViewUtils;

/**
 * The view is inflated into dialogView and becomes the content view only in show(). Title and
 * message are stored until then, while button and gravity setters act on the views at once.
 */
public class AppUpdateDialog extends BaseDialog {

    private View dialogView;
    private TextView titleView;
    private Button okButton;
    private Button cancelButton;
    private Button centerButton;
    private TextView messageView;
    private String title;
    private String content;

    public AppUpdateDialog(Context context) {
        super(context);
        dialogView = View.inflate(getContext(), R.layout.dialog_appupdate, null);
        okButton = ViewUtils.findView(dialogView, R.id.bt_ok);
        cancelButton = ViewUtils.findView(dialogView, R.id.bt_cancel);
        centerButton = ViewUtils.findView(dialogView, R.id.bt_centerOk);

        titleView = ViewUtils.findView(dialogView, R.id.tv_title);
        messageView = ViewUtils.findView(dialogView, R.id.message);

        // BaseDialog copies this gravity into the window layout params once the fragment's
        // activity is created.
        setGravity(Gravity.CENTER);
    }

    public AppUpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }
    /**内容框的提示信息*/
    public AppUpdateDialog setMessage(String content) {
        this.content = content;
        return this;
    }


    /**
     * Resolves the string resource through the context and delegates, so the text is only stored
     * here, like the string overload.
     */
    public AppUpdateDialog setTitle(int titleId) {
        String titleText = getContext().getString(titleId);
        return setTitle(titleText);
    }
    /**设置内容的对齐方式*/
    public AppUpdateDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }


    @Override
    public void show() {
        // Only null hides the title; an empty but non-null title still shows an empty title row.
        if (title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // A null or empty message leaves whatever text the layout already holds.
        if(!TextUtils.isEmpty(content)){
            messageView.setText(content);
        }
        // Both are set on every show(), so a setWidthRatio call made earlier is overridden: 0.8 of
        // a 1080 px portrait width gives 864 px.
        setContentView(dialogView);
        setWidthRatio(0.8F);

        super.show();
    }
    public AppUpdateDialog setOkListener(View.OnClickListener listener){
        // Even with a null listener the centre button is hidden; the ok button then keeps any
        // listener it had before.
        centerButton.setVisibility(View.GONE);
        if (listener != null) {
            okButton.setOnClickListener(listener);
        }
        return this;
    }

    public AppUpdateDialog setOnlyOkListener(View.OnClickListener listener){
        // Single-button mode hides both side buttons and leaves only the centre button visible.
        cancelButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        if (listener != null){
            centerButton.setOnClickListener(listener);
        }
        return this;
    }

    public AppUpdateDialog setCancelListener(View.OnClickListener listener){

        centerButton.setVisibility(View.GONE);
        if (listener != null) {
            cancelButton.setOnClickListener(listener);
        }
        return this;
    }


    public static interface OnChooseListener {
        public void onChoose(ListDialog dialog, View itemView, int index);
    }
}
