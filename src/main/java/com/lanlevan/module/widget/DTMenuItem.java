/*
 * A compound view that inflates a layout holding an icon and a text child into itself and styles
 * them from the XML attributes read in the constructor. After that, the chained setters return the
 * item and change the child views directly. The checked state is a plain flag that no other member
 * reads.
 */
package com.lanlevan.module.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.module.R;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.f4cam2017.libs.ViewUtils;

public class DTMenuItem extends RelativeLayout implements Checkable {
	private Context context;

	private int iconResId;
	private int textResId;
	private float textSize;
	private int textColor;
	private ImageView iconView;
	private TextView textView;
	private boolean checked = false;	// 当前选中状态
	
	/** Takes the same default size and colour as an item from a layout that sets neither. */
	public DTMenuItem(Context context) {
		this(context, null);
	}

	public DTMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Missing attributes fall back to defaults: resource id 0 for icon and text, 18 for size
		// and white for colour. getDimension returns pixels, so the 18 is used as pixels too.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DTMenuItem);
		iconResId = array.getResourceId(R.styleable.DTMenuItem_android_src, 0);
		textResId = array.getResourceId(R.styleable.DTMenuItem_android_text, 0);
		textSize = array.getDimension(R.styleable.DTMenuItem_android_textSize, 18);
		textColor = array.getColor(R.styleable.DTMenuItem_android_textColor, context.getResources().getColor(android.R.color.white));
		// The values are copied into fields first, so the array can be recycled before initView
		// uses them.
		array.recycle();
		
		initView();
	}

	private void initView() {
		// Attaching to this layout means the returned view is the item itself, and both lookups
		// search the inflated children.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dtmodule_dtmenuitem, this, true);
		textView = (TextView) ViewUtils.findView(view, R.id.tv_base_menuitem);
		iconView = (ImageView) ViewUtils.findView(view, R.id.iv_base_menuitem);

		// An id of 0 means the attribute was absent, so the layout's own icon and text stay.
		if (iconView != null && iconResId != 0) {
			iconView.setImageResource(iconResId);
		}
		if (textView != null && textResId != 0) {
			textView.setText(textResId);
		}

		if (textView != null) {
			// textSize already holds pixels from getDimension, hence the pixel unit rather than
			// sp.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textView.setTextColor(textColor);
		}
	}

	public DTMenuItem setText(String s) {
		textView.setText(s);
		return this;
	}
	
	public DTMenuItem setTextResource(int resid) {
		String s = context.getString(resid);
		setText(s);
		return this;
	}
	
	public DTMenuItem setText(CharSequence s) {
		textView.setText(s);
		return this;
	}

	public String getText() {
		// Returns null when the layout had no text child.
		return textView != null ? textView.getText().toString() : null;
	}
	
	public DTMenuItem setIconResource(int resid) {
		iconView.setImageResource(resid);
		return this;
	}

	public DTMenuItem setIcon(Drawable drawable) {
		iconView.setImageDrawable(drawable);
		return this;
	}
	
	public DTMenuItem setTextColor(int colorValue) {
		textView.setTextColor(colorValue);
		return this;
	}
	
	public DTMenuItem setTextSize(int dpSize) {
		// The argument is treated as dp and converted to pixels by DTUtils before being set in
		// pixel units.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DTUtils.toPixels(context, dpSize));
		return this;
	}

	public void setMaxWidth(int width) {
		textView.setMaxWidth(width);
	}

	@Override
	public void setChecked(boolean checked) {
		// Only stores the flag; nothing is redrawn or refreshed.
		this.checked = checked;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		checked = !checked;
	}
}
