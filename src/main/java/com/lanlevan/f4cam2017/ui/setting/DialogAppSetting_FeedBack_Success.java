/*
 * A tip dialog preset with the feedback_success message, with null passed to setCenterOkListener.
 */
package com.lanlevan.f4cam2017.ui.setting;

import android.content.Context;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.widget.dialog.DTTipDialog;

/**
 * Thanks the user once the feedback is sent.
 */
public class DialogAppSetting_FeedBack_Success extends DTTipDialog {

    public DialogAppSetting_FeedBack_Success(Context context) {
        super(context);
        setMessage(R.string.feedback_success);
        setCenterOkListener(null);
    }
}
