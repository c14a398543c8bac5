/*
 * Half-width progress dialog. The constructor loads the layout and looks up the message view, and
 * setMessage writes text to it at once; the resource overload resolves the string first.
 */
package com.lanlevan.f4cam2017.ui.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;

public class ProgressDialog extends BaseDialog {
    TextView messageView;

    public ProgressDialog(Context context) {
        super(context);
        // For example, 0.5 of a 1080 px portrait width gives 540 px.
        setWidthRatio(0.5f);
        super.setContentLayout(R.layout.dialog_progress);
        this.messageView = super.<TextView>findView(R.id.message);
    }

    public ProgressDialog setMessage(CharSequence message) {
        this.messageView.setText(message);
        return this;
    }

    public ProgressDialog setMessage(int messageId) {
        String messageText = getContext().getResources().getString(messageId);
        return setMessage(messageText);
    }
}
