/*
 * Takes feedback text, rejects it when it is blank after trimming, and otherwise posts it as the
 * content parameter of the feedback action to the base URL while a loading state shows. Success
 * ends the screen with RESULT_OK so the caller learns the text went out. Failure keeps the form
 * open with the typed text and shows the error message, so the user can send again.
 */
package com.lanlevan.f4cam2017.ui.setting;

import android.text.TextUtils;
import android.widget.EditText;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.application.network.NetBase;
import com.lanlevan.f4cam2017.ui.ActivityBase;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The feedback form: the text is sent to the app server, and the screen ends with RESULT_OK.
 */
@EActivity(R.layout.activity_feedback)
public class ActivityAppSetting_FeedBack extends ActivityBase {
    /**
     * The action name and parameter key go into the request as they stand, so changing either
     * changes what the server receives.
     */
    private static final String ACTION_FEEDBACK = "feedback";
    private static final String KEY_CONTENT = "content";

    @ViewById(R.id.et_feedback)
    EditText feedbackText;

    @Override
    protected void initViews() {
        setTitle(R.string.setting_feedback);
    }

    @Click(R.id.bt_send)
    void onSendClicked() {
        // Trimming makes input of only spaces count as empty: "   " shows feedback_empty and sends
        // nothing.
        String content = feedbackText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.feedback_empty);
            return;
        }
        showLoading();
        NetBase.requestWithBase(NetBase.Method.POST, new NetBase.NetParam().withAction(ACTION_FEEDBACK).putString(KEY_CONTENT, content),
                new NetBase.NetCallback<Void>() {
                    @Override
                    public void onSuccess(int resultCode, NetBase.NetResult<Void> result) {
                        // hideLoading runs in both callbacks, so the loading state ends whether
                        // the post succeeds or fails.
                        hideLoading();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int resultCode, Throwable throwable) {
                        hideLoading();
                        showError(throwable.getMessage());
                    }
                }, new NetBase.NetBaseUrl());
    }
}
