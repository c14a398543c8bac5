/*
 * Wraps a support DialogFragment behind DialogInterface. A BaseDialog holds the settings: content
 * view, style, gravity, animation, size ratios and listeners. The nested fragment reads these back
 * during its lifecycle: applyStyle in onCreate, sizing and animation in onActivityCreated, the
 * show listener in onStart and the dismiss listener in onDismiss. show() and dismiss() add and
 * remove that fragment through the host FragmentActivity's manager, so every setter must be called
 * before show() for the fragment to see it.
 */
package com.lanlevan.f4cam2017.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.libs.Logger;
import com.lanlevan.f4cam2017.libs.effects.AnimationEffect;
import com.lanlevan.f4cam2017.libs.effects.Effectstype;

public class BaseDialog implements DialogInterface {

    public BaseDialogFragment fragment;
    private Context context;
    private View contentView;
    /**
     * -1 means no custom style, and applyStyle then falls back to R.style.dtdialog.
     */
    private int style = -1;
    /**
     * Captured once at construction and used for the pixel sizes; when it is null the fragment
     * skips its own sizing and animation.
     */
    private DisplayMetrics displayMetrics;
    private boolean cancelable = true;
    private int gravity = Gravity.CENTER;
    private Effectstype animationType;
    /**
     * Every dialog adds its fragment under this same tag.
     */
    final String tag = "dialog_event";
    /**
     * Zero means "use the default": 70% of the reference side for the width, and WRAP_CONTENT for
     * the height.
     */
    private float widthRatio;
    private float heightRatio;
    private OnDismissListener dismissListener;
    private OnShowListener showListener;

    /**
     * The fragment gets a back-reference to this object so its callbacks can read the fields set
     * here; with a null context neither the fragment nor the metrics are made.
     */
    public BaseDialog(Context context) {
        this.context = context;
        if (this.context != null) {
            this.fragment = new BaseDialogFragment();
            this.fragment.dialog = this;
            this.displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    /**
     * Unlike the other constructor, this one creates the fragment even when the context is null;
     * only the metrics depend on the context.
     */
    public BaseDialog(Context context, int style) {
        this.context = context;
        this.style = style;
        this.fragment = new BaseDialogFragment();
        this.fragment.dialog = this;
        if (context != null) {
            this.displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    /**
     * Called from the fragment's onCreate. STYLE_NO_FRAME leaves all framing to the content layout
     * and the chosen theme; the bundle is not read.
     */
    public void applyStyle(Bundle savedInstanceState) {
        if (this.fragment != null) {
            if (-1 != this.style) {
                this.fragment.setStyle(DialogFragment.STYLE_NO_FRAME, this.style);
            } else {
                this.fragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dtdialog);
            }
        }
    }

    /**
     * DialogFragment creates its Dialog only during its lifecycle, so this returns null until the
     * fragment has been added and has built it.
     */
    public Dialog getDialog() {
        return this.fragment.getDialog();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Only stored here; the fragment installs it as the Dialog's content in onActivityCreated.
     */
    public BaseDialog setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public BaseDialog setContentLayout(int layout) {
        this.contentView = View.inflate(this.context, layout, null);
        return this;
    }

    public View getContentView() {
        return this.contentView;
    }

    /**
     * Kept both locally and on the fragment, which is what actually blocks back-press and
     * outside-touch dismissal.
     */
    public BaseDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        this.fragment.setCancelable(cancelable);
        return this;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    public BaseDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog setAnimation(Effectstype type) {
        this.animationType = type;
        return this;
    }

    /**
     * This is a fraction of the screen width, or of the height in landscape; for example, 0.5 on
     * 1080 px gives 540 px.
     */
    public BaseDialog setWidthRatio(float radio) {
        this.widthRatio = radio;
        return this;
    }

    public BaseDialog setHeightRatio(float radio) {
        this.heightRatio = radio;
        return this;
    }

    /**
     * Does nothing unless the context is a FragmentActivity that is not finishing. The commit is
     * asynchronous, so the window does not exist yet when this returns. commitAllowingStateLoss
     * lets the add go through even after the activity has saved its state.
     */
    public void show() {
        FragmentActivity fragmentActivity = null;
        if ((this.context instanceof FragmentActivity)) {
            fragmentActivity = (FragmentActivity) this.context;
            if (fragmentActivity != null) {
                FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                if (!fragmentActivity.isFinishing()) {
                    fragmentTransaction.add(this.fragment, this.tag);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * The unchecked cast lets callers assign to any View subtype, and a wrong type fails at the
     * assignment. The method returns null while no content view is set.
     */
    public <T> T findView(int id) {
        if (this.contentView == null) {
            return null;
        }
        return (T) this.contentView.findViewById(id);
    }

    /**
     * True only while the fragment is added and its view is shown, so it stays false during the
     * gap after show() before the transaction runs.
     */
    public boolean isShowing() {
        return this.fragment.isVisible();
    }

    @Override
    public void dismiss() {
        // Removes the fragment through the same manager that show() used; the cast requires the
        // context to be a FragmentActivity.
        FragmentActivity fragmentActivity = (FragmentActivity) this.context;
        if (fragmentActivity != null) {
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (!fragmentActivity.isFinishing()) {
                fragmentTransaction.remove(this.fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void cancel() {
        // Cancel takes the dismiss path, so the dismiss listener fires for both.
        dismiss();
    }

    public BaseDialog setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public BaseDialog setOnShowListener(OnShowListener listener) {
        this.showListener = listener;
        return this;
    }

    /**
     * Static and public, as the fragment manager requires. A copy the system recreates has no
     * dialog behind it and closes itself.
     */
    public static class BaseDialogFragment extends DialogFragment {
        /**
         * Set only by the BaseDialog constructors; it is null in a fragment that the system
         * recreates.
         */
        BaseDialog dialog;

        public BaseDialogFragment() {
        }

        public void onCreate(Bundle savedInstanceState) {
            Logger.log(getTag(), "onCreate()");
            super.onCreate(savedInstanceState);
            if (dialog == null) {
                // Turning off showsDialog stops DialogFragment from building and showing an empty
                // Dialog before the dismissal takes effect.
                setShowsDialog(false);
                dismissAllowingStateLoss();
                return;
            }
            dialog.applyStyle(savedInstanceState);
        }

        public void onActivityCreated(Bundle savedInstanceState) {
            // Without the back-link or metrics there is nothing to size, so the default
            // DialogFragment behaviour runs alone.
            if (dialog == null || dialog.displayMetrics == null) {
                super.onActivityCreated(savedInstanceState);
                return;
            }
            Logger.log(getTag(), "onActivityCreated()");
            Dialog frameworkDialog = getDialog();
            // Content and window attributes are set here, before onStart shows the Dialog, so the
            // window appears already sized.
            frameworkDialog.setContentView(dialog.contentView);
            Window window = frameworkDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // With no animation chosen the content slides in from the bottom.
            applyAnimation(dialog.animationType != null ? dialog.animationType : Effectstype.SlideBottom);
            layoutParams.gravity = dialog.gravity;
            // Portrait example with widthPixels 1080: ratio 0 gives 756 px, and ratio 0.8 gives
            // 864 px.
            int width = dialog.widthRatio == 0.0F ? (int) (dialog.displayMetrics.widthPixels * 0.7D) : (int) (dialog.displayMetrics.widthPixels * dialog.widthRatio);
            //横屏的时候设置dialog的宽度
            int orientation = getActivity().getResources().getConfiguration().orientation;
            // Landscape measures against heightPixels, the smaller side there, so 1080 px still
            // gives 756 px and the dialog does not stretch.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = dialog.widthRatio == 0.0F ? (int) (dialog.displayMetrics.heightPixels * 0.7D) : (int) (dialog.displayMetrics.heightPixels * dialog.widthRatio);
            }

            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Example: heightRatio 0.5 with heightPixels 1920 gives 960 px; with 0 the window
            // wraps its content.
            if (dialog.heightRatio != 0.0F) {
                height = (int) (dialog.displayMetrics.heightPixels * dialog.heightRatio);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            window.setAttributes(layoutParams);
            super.onActivityCreated(savedInstanceState);
        }

        private void applyAnimation(Effectstype effect) {
            AnimationEffect animationEffect = effect.getAnimator();
            // A fixed 400 ms duration replaces whatever duration the effect carries.
            animationEffect.setDuration(400);
            animationEffect.playAnimation(dialog.contentView);
        }

        public void onDismiss(DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
            if (dialog != null && dialog.dismissListener != null) {
                // The listener receives the BaseDialog wrapper, not the framework Dialog.
                dialog.dismissListener.onDismiss(dialog);
            }
            onDestroyView();
        }

        public void onStart() {
            // onStart runs again whenever the host activity restarts, so the show listener can
            // fire more than once for one show().
            super.onStart();
            if (dialog != null && dialog.showListener != null) {
                dialog.showListener.onShow(dialog);
            }
        }
    }
}
