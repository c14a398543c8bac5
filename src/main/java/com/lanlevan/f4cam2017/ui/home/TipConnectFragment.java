/*
 * Tip panel shown before connecting. Its button opens the main screen and finishes the host when
 * the phone is already on the camera's WiFi; otherwise it opens system WiFi settings. A language
 * broadcast applies its two texts again.
 */
package com.lanlevan.f4cam2017.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.sp.hardware.camera.F4Camera;
import com.lanlevan.f4cam2017.ui.FragmentBase;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_tip_connect)
public class TipConnectFragment extends FragmentBase {
	/**
	 * Same value as ActivityGuide.REQUEST_CODE, which is the code its onActivityResult checks.
	 */
	public final static int REQUEST_CODE = 1000;
	@ViewById(R.id.tv_tip_connect)
	TextView tipText;
	@ViewById(R.id.tv_connect)
	TextView connectText;
	@Override
	protected void setupViews() {
        registerNetReceiver(languageReceiver, new IntentFilter(getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH)));
	}
	private void updateTipText() {
		// 设置文本
		tipText.setText(R.string.tip_connect);
		connectText.setText(R.string.tip_connect_lens);
	}
	/** 连接镜头按钮 */
	@Click(R.id.tv_connect)
    void onConnectClicked() {
		if (this.netControl.isConnectedTo(F4Camera.get())) {// 连接到镜头
			// 跳转到主界面
			ActivityMain_.intent(this).start();
			finishHost();
		} else {
			// Started from the activity, not the fragment, so the result goes to the host
			// activity's onActivityResult with request code 1000.
			getActivity().startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), REQUEST_CODE);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(languageReceiver);
	}

	BroadcastReceiver languageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH))) {
				updateTipText();
			}
		}
	};

}
