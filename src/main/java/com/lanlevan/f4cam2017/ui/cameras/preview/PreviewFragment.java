/*
 * Shows the camera's live panorama preview and lets the user change white balance, ISO and movie
 * exposure. setupViews starts the loading animation. If the cached recording size is below the
 * 1920x1080P30 entry, it is raised to that entry. setupViews then asks the camera for live view
 * and loads the preview config into the pano view on success. The WB/ISO/EV menus are filled from
 * the CameraManager cache when the SSID ends in A or the cached sync mode is at least 2; otherwise
 * they are hidden. Each change goes to the camera through SpSdk and is written to the cache only
 * on success. Player callbacks switch the loading view and the refresh button.
 */
package com.lanlevan.f4cam2017.ui.cameras.preview;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.ui.FragmentBase;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraManager;
import com.lanlevan.f4cam2017.ui.widget.dialog.BaseDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.DTTipDialog;
import com.lanlevan.f4cam2017.ui.widget.rangebar.RangeBar;
import com.lanlevan.module.panoplayer.DTPanoPlayerSurfaceView;
import com.lanlevan.module.panoplayer.PanoPlayerViewListener;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.sp.SpResponseListener;
import com.lanlevan.sp.SpSdk;
import com.lanlevan.sp.hardware.camera.F4Camera;
import com.lanlevan.sp.hardware.camera.cmd.CmdsCamera;
import com.lanlevan.sp.m.Protocol;
import com.lanlevan.sp.m.entity.BaseEntity;
import com.player.data.model.PanoramaScene;
import com.player.panoplayer.PanoPlayer;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_preview_f4)
public class PreviewFragment extends FragmentBase implements RadioGroup.OnCheckedChangeListener, PanoPlayerViewListener {
    @ViewById(R.id.menu_main)
    LinearLayout mainMenu;
    @ViewById(R.id.menu_sub)
    RelativeLayout subMenu;
    @ViewById(R.id.iv_wb)
    ImageView wbIcon;
    @ViewById(R.id.iv_iso)
    ImageView isoIcon;
    @ViewById(R.id.iv_ev)
    ImageView evIcon;
    @ViewById(R.id.menu_wb)
    RadioGroup wbGroup;
    @ViewById(R.id.menu_iso)
    RadioGroup isoGroup;
    @ViewById(R.id.rangeBar)
    RangeBar rangeBar;
    @ViewById(R.id.glView)
    DTPanoPlayerSurfaceView panoView;
    @ViewById(R.id.bt_refreshPriview)
    Button refreshButton;
    @ViewById(R.id.iv_loading)
    ImageView loadingIcon;
    @ViewById(R.id.loadingView)
    LinearLayout loadingView;
    /**
     * SSID captured in setupViews; onResume compares the current SSID against it to spot a network
     * change.
     */
    private String connectionId;
    /**
     * Frame animation from loadingIcon's drawable; setLoading starts and stops it along with
     * loadingView.
     */
    private AnimationDrawable loadingAnimation;

    @Override
    protected void setupViews() {
        panoView.setPanoPlayerListener(this);
        // The cast assumes the layout gives loadingIcon an AnimationDrawable.
        loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        loadingAnimation.start();
        ensureMovieSize();
        int syncMode = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.LENS_SETTING_MODE));
        connectionId=netControl.getSsid();
        // Menus stay for lens A or sync mode 2 and above. For example, an SSID ending in 'C' with
        // mode 1 hides both menu bars.
        if (connectionId.endsWith("A") || syncMode >= 2) {
            restoreSettings();
            showWbMenu();
            wbIcon.setSelected(true);
        } else {
            mainMenu.setVisibility(View.GONE);
            subMenu.setVisibility(View.GONE);
        }

        // On the first draw, the sub menu's measured size is frozen into its layout params, and
        // the listener then removes itself. After that, switching between groups of different size
        // doesn't resize the sub menu. The cast assumes its parent is a LinearLayout.
        subMenu.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subMenu.getLayoutParams();
                layoutParams.width = subMenu.getWidth();
                layoutParams.height = subMenu.getHeight();
                subMenu.setLayoutParams(layoutParams);
                subMenu.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On leaving, a cached size below 1920x1080P30 is sent back to the camera. This undoes
        // ensureMovieSize's raise, which never touched the cache. Both callbacks ignore the
        // outcome.
        int movieSize = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.getCmd_movie_rec_size()));
        if (movieSize < Protocol.WIFI_APP_MOVIE_RECORD_SIZE.MOVIE_SIZE_FRONT_1920x1080P30.ordinal()) {
            SpSdk.getInstance().setMovieRecordSize(Protocol.WIFI_APP_MOVIE_RECORD_SIZE.values()[movieSize], new SpResponseListener<BaseEntity>() {
                @Override
                public void onSuccess(int cmd, int status, BaseEntity response) {
                }

                @Override
                public void onError(int cmd, int status) {
                }
            });
        }
    }

    private void ensureMovieSize() {
        showLoading();
        int movieSize = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.getCmd_movie_rec_size()));
        // The size is raised without updating the cache, and startLiveView is called right away
        // without waiting for this reply. On error a non-cancelable dialog finishes the host.
        if (movieSize < Protocol.WIFI_APP_MOVIE_RECORD_SIZE.MOVIE_SIZE_FRONT_1920x1080P30.ordinal()) {
            SpSdk.getInstance().setMovieRecordSize(Protocol.WIFI_APP_MOVIE_RECORD_SIZE.MOVIE_SIZE_FRONT_1920x1080P30, new SpResponseListener<BaseEntity>() {
                @Override
                public void onSuccess(int cmd, int status, BaseEntity response) {
                }

                @Override
                public void onError(int cmd, int status) {
                    hideLoading();
                    showSdkErrorDialog(status, new DTTipDialog.OnClickListener() {
                        @Override
                        public void onClick(View v, BaseDialog tip) {
                            finishHost();
                        }
                    });
                    setTipDialogCancelable(false);
                }
            });
        }
        startLiveView();
    }

    public void restoreSettings() {
        // Listeners are detached first so that checking radio buttons and moving the thumb here
        // does not send commands back to the camera. They are reattached at the end.
        isoGroup.setOnCheckedChangeListener(null);
        wbGroup.setOnCheckedChangeListener(null);
        rangeBar.setOnRangeBarChangeListener(null);
        //EV
        final String[] evStr = {"-2", "", "", "-1", "", "", "0", "", "", "1", "", "", "2"};
        rangeBar.setTickTexts(evStr);
        rangeBar.setTickCount(evStr.length);
        int ev = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.getCmd_movie_ev()));
        // The cached EV index counts from the opposite end of the bar: with 13 ticks, cached 0
        // puts the thumb at tick 12 and cached 12 at tick 0.
        rangeBar.setThumbIndices(evStr.length - ev - 1, 0, false);
        //WB
        int wb = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.CMD_CAPTURE_WB));
        ((RadioButton) wbGroup.getChildAt(wb)).setChecked(true);
        //ISO
        int iso = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.CMD_CAPTURE_ISO));
        ((RadioButton) isoGroup.getChildAt(iso)).setChecked(true);

        // Reattached only after all controls reflect the cache, so only later user changes trigger
        // commands.
        isoGroup.setOnCheckedChangeListener(this);
        wbGroup.setOnCheckedChangeListener(this);
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex) {
                // Inverse of the thumb mapping: tick 3 sends index 13 - 3 - 1 = 9.
                setEv(evStr.length - leftPinIndex - 1);
            }
        });
    }

    private void startLiveView() {
        SpSdk.getInstance().toggleMovieLiveView(true, new SpResponseListener<BaseEntity>() {
            @Override
            public void onSuccess(int cmd, int status, BaseEntity response) {
                // The config loads only after the camera confirms live view. On failure the
                // refresh button appears so retryPreview can try again.
                panoView.loadPanoXml(F4Camera.get().getPreviewXmlConfigContent());
                hideLoading();
            }

            @Override
            public void onError(int cmd, int status) {
                showSdkError(status);
                refreshButton.setVisibility(View.VISIBLE);
                hideLoading();
            }
        });
    }

    @Override
    public boolean needsNetReceiver() {
        return true;
    }

    @Override
    protected void onCameraDisconnected() {
        super.onCameraDisconnected();
        // The tip is shown only while the fragment has a context and is resumed.
        if (getContext() != null && resumed) {
            showTipByResId(R.string.disconnect);
        }
    }

    @Click(R.id.iv_ev)
    void showEvMenu() {
        // hideMenus clears every group and icon first, so after each show method exactly one group
        // and its icon are active.
        hideMenus();
        rangeBar.setVisibility(View.VISIBLE);
        evIcon.setSelected(true);
    }

    @Click(R.id.iv_wb)
    void showWbMenu() {
        hideMenus();
        wbGroup.setVisibility(View.VISIBLE);
        wbIcon.setSelected(true);
    }

    @Click(R.id.iv_iso)
    void showIsoMenu() {
        hideMenus();
        isoGroup.setVisibility(View.VISIBLE);
        isoIcon.setSelected(true);
    }


    void hideMenus() {
        isoGroup.setVisibility(View.GONE);
        rangeBar.setVisibility(View.GONE);
        wbGroup.setVisibility(View.GONE);
        wbIcon.setSelected(false);
        isoIcon.setSelected(false);
        evIcon.setSelected(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener and are told apart by id; other ids are ignored.
        switch (group.getId()) {
            case R.id.menu_wb:
                applyWbSelection(checkedId);
                break;
            case R.id.menu_iso:
                applyIsoSelection(checkedId);
                break;
        }
    }

    /**
     * The WB ordinal is cached, and restoreSettings checks the radio child at that index. The
     * order of wbGroup's children must therefore follow WIFI_APP_WB's ordinals.
     */
    protected void setWb(final Protocol.WIFI_APP_WB wb) {
        SpSdk.getInstance().setCameraWB(wb, new SpResponseListener<BaseEntity>() {
            @Override
            public void onSuccess(int cmd, int status, BaseEntity response) {
                // The cache key is the cmd that the reply carries, not a fixed id.
                CameraManager.getInstance().saveIntSetting(cmd, wb.ordinal());
            }

            @Override
            public void onError(int cmd, int status) {
                showSdkError(status);
            }
        });
    }

    /**
     * Ids not listed send nothing.
     */
    void applyWbSelection(int checkedId) {
        switch (checkedId) {
            case R.id.rb_wb_auto:
                setWb(Protocol.WIFI_APP_WB.AWB);
                break;
            case R.id.rb_wb_sunlight:
                setWb(Protocol.WIFI_APP_WB.WB_SUNNY);
                break;
            case R.id.rb_wb_cloudy:
                setWb(Protocol.WIFI_APP_WB.WB_CLOUDY);
                break;
            case R.id.rb_wb_tungsten:
                setWb(Protocol.WIFI_APP_WB.WB_TUNGSTEN_LAMP);
                break;
            case R.id.rb_wb_fluorescent:
                setWb(Protocol.WIFI_APP_WB.WB_FLUORESCENT_LAMP);
                break;
        }
    }

    /**
     * As with WB, the cached ISO ordinal is used as isoGroup's child index in restoreSettings.
     */
    protected void setIso(final Protocol.WIFI_APP_ISO iso) {
        SpSdk.getInstance().setCameraISO(iso, new SpResponseListener<BaseEntity>() {
            @Override
            public void onSuccess(int cmd, int status, BaseEntity response) {
                CameraManager.getInstance().saveIntSetting(cmd, iso.ordinal());
            }

            @Override
            public void onError(int cmd, int status) {
                showSdkError(status);
            }
        });
    }

    void applyIsoSelection(int checkedId) {
        switch (checkedId) {
            case R.id.rb_iso_auto:
                setIso(Protocol.WIFI_APP_ISO.AUTO);
                break;
            case R.id.rb_iso_100:
                setIso(Protocol.WIFI_APP_ISO.ISO_100);
                break;
            case R.id.rb_iso_200:
                setIso(Protocol.WIFI_APP_ISO.ISO_200);
                break;
            case R.id.rb_iso_400:
                setIso(Protocol.WIFI_APP_ISO.ISO_400);
                break;
            case R.id.rb_iso_800:
                setIso(Protocol.WIFI_APP_ISO.ISO_800);
                break;
        }
    }

    @Override
    public void onPlayStart() {
        setLoading(true);
    }

    @Override
    public void onPlayStop() {
        setLoading(false);
    }

    @Override
    public void onPluginReady(PanoramaScene panoramaScene) {

    }

    @Override
    public void onPlayerError(PanoPlayer.PanoPlayerErrorCode panoPlayerErrorCode) {
        // Both player error callbacks show the refresh button and hide the loading view.
        refreshButton.setVisibility(View.VISIBLE);
        setLoading(false);
    }

    @Override
    public void onPlayerStatusError(PanoPlayer.PanoPlayerErrorStatus panoPlayerErrorStatus) {
        refreshButton.setVisibility(View.VISIBLE);
        setLoading(false);
    }

    @Override
    public void onPluginStatusChanged(PanoPlayer.PanoVideoPluginStatus panoVideoPluginStatus) {

    }

    @Override
    public void onPanoStateChanged(int current, int buffered, int duration) {

    }

    @Click(R.id.bt_refreshPriview)
    void retryPreview() {
        // INVISIBLE keeps the button's layout space while the new live-view request runs; a
        // failure shows it again.
        refreshButton.setVisibility(View.INVISIBLE);
        startLiveView();
    }

    public void setLoading(boolean isVisible) {
        if (isVisible) {
            loadingAnimation.start();
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingAnimation.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    protected void setEv(int index) {
        final int current = index;
        // index is both the WIFI_APP_EXPOSURE ordinal sent to the camera and the value cached on
        // success. An index past the enum's length throws ArrayIndexOutOfBoundsException.
        SpSdk.getInstance().setMovieEv(Protocol.WIFI_APP_EXPOSURE.values()[index], new SpResponseListener<BaseEntity>() {
            @Override
            public void onSuccess(int cmd, int status, BaseEntity response) {
                CameraManager.getInstance().saveIntSetting(cmd, current);
            }

            @Override
            public void onError(int cmd, int status) {
                showSdkError(status);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        panoView.resumePlayer();
        // A different SSID after resuming is reported as a disconnect. connectionId comes from
        // setupViews, so this relies on setupViews having run.
        if (!connectionId.equals(netControl.getSsid())) {
            showTipByResId(R.string.disconnect);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        panoView.pausePlayer();
    }

    @Override
    protected boolean prepareMenu(DTMenuItem menuItem) {
        return super.prepareMenu(menuItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released here, after onDestroyView has already restored the recording
        // size.
        panoView.releasePlayer();
    }
}
