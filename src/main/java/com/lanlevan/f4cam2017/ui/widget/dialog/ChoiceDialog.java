/*
 * Two-button choice dialog. The constructor loads the layout into the base content view and looks
 * up the title and the left and right button views. The setters store text and listeners; show()
 * then copies the text onto the views and makes each button run its listener and then dismiss the
 * dialog.
 */
package com.lanlevan.f4cam2017.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;

public class ChoiceDialog extends BaseDialog {
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private String leftText;
    private String rightText;
    private String title;
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;

    public ChoiceDialog(Context context) {
        super(context);

        // This must come before findView, which returns null while no content view is set.
        setContentLayout(R.layout.dialog_choise);
        this.titleView = super.findView(R.id.dialog_choise_title);
        this.leftButton = super.findView(R.id.dialog_choise_left);
        this.rightButton = super.findView(R.id.dialog_choise_right);
    }

    public ChoiceDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ChoiceDialog setTitle(int titleId) {
        String titleText = getContext().getString(titleId);
        return setTitle(titleText);
    }

    public ChoiceDialog setLeftButton(String text, View.OnClickListener listener) {
        this.leftText = text;
        this.leftListener = listener;
        return this;
    }

    /**
     * Resolves the text from resources, then delegates to the string overload, which stores the
     * same listener again.
     */
    public ChoiceDialog setLeftButton(int textId, View.OnClickListener listener) {
        String leftButtonClick = getContext().getString(textId);
        this.leftListener = listener;
        return setLeftButton(leftButtonClick, listener);
    }

    public ChoiceDialog setRightButton(String text, View.OnClickListener listener) {
        this.rightText = text;
        this.rightListener = listener;
        return  this;
    }

    public ChoiceDialog setRightButton(int textId, View.OnClickListener listener) {
        String rightButtonClick = getContext().getString(textId);
        this.rightListener = listener;
        return setRightButton(rightButtonClick, listener);
    }

    @Override
    public void show() {
        // The fragment transaction is committed asynchronously and the views below are the same
        // objects it will display, so filling them after this call still takes effect.
        super.show();
        this.titleView.setText(title);
        this.leftButton.setText(leftText);
        this.rightButton.setText(rightText);

        // The wrapper reads leftListener at click time, so a later setLeftButton changes the
        // action; its text, though, is applied only by show().
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user's listener runs first, then dismiss() closes the dialog, so a listener
                // cannot keep it open.
                leftListener.onClick(v);
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightListener.onClick(v);
                dismiss();
            }
        });
    }
}
