/*
 * Shows the settings screen for the app and, when a suitable camera is connected, for the camera
 * as well. App rows open other screens or run an update check. Camera rows show values cached in
 * CameraManager and send changes through SpSdk. Every camera command shares responseListener,
 * which on success asks the camera to save its setting state, stores the field settingIndex under
 * the command id and refreshes the matching row, so each handler sets settingIndex before it
 * sends. A broadcast receiver registered in initViews and removed in onDestroy relabels the screen
 * on a language change and reports a lost camera when the Wi-Fi SSID changes.
 */
package com.lanlevan.f4cam2017.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.sp.hardware.camera.F4Camera;
import com.lanlevan.f4cam2017.application.App;
import com.lanlevan.f4cam2017.application.AppUrls;
import com.lanlevan.f4cam2017.application.FormatEventManager;
import com.lanlevan.f4cam2017.application.LanguageManager;
import com.lanlevan.f4cam2017.application.update.AppNetInfo;
import com.lanlevan.f4cam2017.application.update.UpdateChecker;
import com.lanlevan.f4cam2017.libs.NetControl;
import com.lanlevan.f4cam2017.ui.ActivityBase;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraManager;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraStateListener;
import com.lanlevan.f4cam2017.ui.cameras.recording.FragmentRecording;
import com.lanlevan.f4cam2017.ui.widget.SetMenuView;
import com.lanlevan.f4cam2017.ui.widget.dialog.BaseDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.DTTipDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.ListDialog;
import com.lanlevan.f4cam2017.ui.widget.dialog.ProgressDialog;
import com.lanlevan.f4cam2017.ui.widget.swichbutton.SwitchButton;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.sp.SpResponseListener;
import com.lanlevan.sp.SpSdk;
import com.lanlevan.sp.hardware.camera.cmd.CmdsCamera;
import com.lanlevan.sp.m.Protocol;
import com.lanlevan.sp.m.entity.BaseEntity;
import com.lanlevan.sp.m.entity.IntValueEntiy;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting)
public class ActivityAppSetting extends ActivityBase {
    private static final String TAG = ActivityAppSetting.class.getSimpleName();

    @ViewById(R.id.setting_app_title)
    TextView settingAppTitle;
    @ViewById(R.id.setting_version)
    SetMenuView versionMenu;
    @ViewById(R.id.setting_language)
    SetMenuView languageMenu;
    @ViewById(R.id.setting_problem)
    SetMenuView problemMenu;
    @ViewById(R.id.setting_feedback)
    SetMenuView feedbackMenu;
    @ViewById(R.id.setting_document)
    SetMenuView documentMenu;

    @ViewById(R.id.setting_camera_title)
    TextView cameraTitle;
    @ViewById(R.id.setting_videoquality)
    SetMenuView videoQualityMenu;
    @ViewById(R.id.photoQuality)
    SetMenuView photoQualityMenu;
    @ViewById(R.id.systemFreq)
    SetMenuView systemFreqMenu;
    @ViewById(R.id.swb_WDR)
    SwitchButton wdrSwitch;
    @ViewById(R.id.swb_mic)
    SwitchButton micSwitch;
    @ViewById(R.id.FWVersion)
    SetMenuView fwVersionMenu;
    @ViewById(R.id.formatSdCard)
    SetMenuView formatSdCardMenu;
    @ViewById(R.id.recoverySys)
    SetMenuView recoverySysMenu;
    @ViewById(R.id.power_off)
    SetMenuView powerOffMenu;

    /**
     * Set by the background update check so that refreshLabels can show the update tip again when
     * the labels are rebuilt after a language change.
     */
    private boolean updateAvailable = false;
    private NetControl netControl;
    /**
     * SSID seen when the camera rows were loaded; it stays null otherwise, and that turns off the
     * disconnect checks in onResume and in the receiver.
     */
    private String connectedSsid;

    /**
     * Builds the screen once; after a system reset only the camera rows are loaded again.
     */
    @Override
    protected void initViews() {
        Log.i(TAG, "initViews()");

        netControl = new NetControl(getContext());

        // Camera rows appear only when the SSID ends in "A", CameraManager reports new firmware
        // and the cached mode is not the RECORDING ordinal. The cached mode string must parse as
        // an int, or parseInt throws NumberFormatException.
        if (netControl.getSsid().endsWith("A") && CameraManager.getInstance().isNewFirmware()) {
            int captureMode = Integer.parseInt(CameraManager.getInstance().getSettingById(CmdsCamera.CMD_GET_CAMERA_MODE));
            if (captureMode == FragmentRecording.CaptureMode.RECORDING.ordinal()) {
                showToast(R.string.wifi_mediaIsRecording);
                findViewById(R.id.lay_menu_set_camera).setVisibility(View.GONE);
            } else {
                connectedSsid = netControl.getSsid();
                findViewById(R.id.lay_menu_set_camera).setVisibility(View.VISIBLE);
                // cameraManager must be assigned before loadCameraSettings, which reads every
                // value through it; responseListener also uses it after each successful command.
                cameraManager = CameraManager.getInstance();
                loadCameraSettings();
            }
        } else {
            findViewById(R.id.lay_menu_set_camera).setVisibility(View.GONE);
        }

        // Labels are set after the visibility choice, and the receiver sets them again when the
        // language changes.
        refreshLabels();

        // This startup check never intercepts the update: it only marks the version row when a
        // newer version is reported, and it ignores errors.
        UpdateChecker.getInstance().check(new UpdateChecker.UpdateListener() {
            @Override
            public boolean interceptUpdate(AppNetInfo updateInfo) {
                return false;
            }

            @Override
            public void onCheckResult(boolean available, AppNetInfo updateInfo) {
                ActivityAppSetting.this.updateAvailable = available;
                if (ActivityAppSetting.this.updateAvailable) {
                    ActivityAppSetting.this.versionMenu.setTipText(R.string.update);
                }
            }

            @Override
            public void onCheckError(int errorCode, String errorMessage) {
            }
        });

        // Both actions go to one receiver, which is paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH));
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen on a different network from the one the camera rows were
        // loaded on is treated as a fatal disconnect; an empty connectedSsid skips the check.
        if (!TextUtils.isEmpty(connectedSsid) && !connectedSsid.equals(netControl.getSsid())) {
            showFatalErrorRes(R.string.disconnect);
        }
    }

    /**
     * Assigned only when the camera rows are loaded.
     */
    private CameraManager cameraManager;

    /**
     * Fills the camera rows from CameraManager's cached strings. Each string is parsed as an int
     * and used either as an index into a string array or compared with 1 to set a switch. Called
     * from initViews and again when the camera reconnects after a system reset.
     */
    public void loadCameraSettings() {
        // Showing the cached state is not a change to send back to the camera.
        wdrSwitch.setOnCheckedChangeListener(null);
        micSwitch.setOnCheckedChangeListener(null);
        fwVersionMenu.setValueText(cameraManager.getSettingById(CmdsCamera.getCmd_fw_version()));

        int settingIndex = Integer.parseInt(cameraManager.getSettingById(CmdsCamera.getCmd_movie_rec_size()));
        String[] stringSetting = App.getInstance().getResources().getStringArray(R.array.camerasetting_videoRecordsize_array);
        // Only indexes 0, 1, 2 and 4 are kept; 3 and anything above 4 fall back to 0. For example,
        // a cached 5 shows entry 0, while a cached 4 shows entry 4.
        boolean rightSettingIndex = (settingIndex > 2) && settingIndex != 4;
        if (rightSettingIndex) {
            settingIndex = 0;
        }
        videoQualityMenu.setValueText(stringSetting[settingIndex]);

        // The HDR switch is checked only for a cached value of exactly 1; any other number leaves
        // it unchecked.
        if (1 == Integer.parseInt(cameraManager.getSettingById(CmdsCamera.getCmd_movie_hdr()))) {
            wdrSwitch.setChecked(true);
        } else {
            wdrSwitch.setChecked(false);
        }

        // Photo size and system frequency indexes go straight into their arrays, so each cached
        // value must lie within its array's range.
        settingIndex = Integer.parseInt(cameraManager.getSettingById(CmdsCamera.CMD_CAPTURESIZE));
        stringSetting = App.getInstance().getResources().getStringArray(R.array.camerasetting_photosize_array);
        photoQualityMenu.setValueText(stringSetting[settingIndex]);

        settingIndex = Integer.parseInt(cameraManager.getSettingById(CmdsCamera.CMD_SET_SYETEM_FREQ));
        stringSetting = App.getInstance().getResources().getStringArray(R.array.camerasetting_system_freq);
        systemFreqMenu.setValueText(stringSetting[settingIndex]);

        if (1 == Integer.parseInt(cameraManager.getSettingById(CmdsCamera.getCmd_movie_audio()))) {
            micSwitch.setChecked(true);
        } else {
            micSwitch.setChecked(false);
        }

        wdrSwitch.setOnCheckedChangeListener(checkedChangeListener);
        micSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    protected boolean onMenuItemClick(DTMenuItem item) {
        return true;
    }

    /**
     * Sets every title and value text from string resources, so it can run again when the language
     * broadcast arrives; it also restores the update tip from updateAvailable.
     */
    private void refreshLabels() {
        setTitle(R.string.setting);
        settingAppTitle.setText(R.string.menu_set_app);

        versionMenu.setTitleText(R.string.setting_version);
        problemMenu.setTitleText(R.string.setting_problem);
        feedbackMenu.setTitleText(R.string.setting_feedback);

        languageMenu.setTitleText(R.string.setting_language);
        languageMenu.setValueText(LanguageManager.getLanguageName());

        documentMenu.setTitleText(R.string.setting_document_Sphere800);
        versionMenu.setValueText(App.getVersionName());

        if (updateAvailable) {
            versionMenu.setTipText(R.string.update);
        }

        cameraTitle.setText(R.string.menu_set_f4);
        videoQualityMenu.setTitleText(R.string.camerasetting_videoquality);
        photoQualityMenu.setTitleText(R.string.camerasetting_photoquality);
        fwVersionMenu.setTitleText(R.string.camerasetting_FWVersion);
        formatSdCardMenu.setTitleText(R.string.camerasetting_formatSDcard);
        recoverySysMenu.setTitleText(R.string.camerasetting_recovery);
        systemFreqMenu.setTitleText(R.string.camerasetting_system_freq);
        powerOffMenu.setTitleText(R.string.power_off);
    }

    @Click(R.id.setting_version)
    void checkForUpdate() {
        // A check started by the user runs only when a network is available and the phone is not
        // connected to the camera from F4Camera.get(); otherwise a no-network toast appears. Each
        // of the three callbacks dismisses the progress dialog.
        if (DTUtils.isNetworkAvailable(this) && !netControl.isConnectedTo(F4Camera.get())) {
            final ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(R.string.is_checking_latestVersion).setCancelable(true).show();
            // interceptUpdate passes the update to handleUpdate and returns true. onCheckResult
            // shows the update dialog when an update is available, or an up-to-date toast.
            UpdateChecker.getInstance().setAutoCheck(false).refresh().check(new UpdateChecker.UpdateListener() {
                @Override
                public boolean interceptUpdate(AppNetInfo updateInfo) {
                    progressDialog.dismiss();
                    UpdateChecker.getInstance().handleUpdate(ActivityAppSetting.this, updateInfo);
                    return true;
                }

                @Override
                public void onCheckResult(boolean available, final AppNetInfo updateInfo) {
                    progressDialog.dismiss();
                    if (available) {
                        UpdateChecker.getInstance().showUpdateDialog(ActivityAppSetting.this, updateInfo);
                    } else {
                        showToast(R.string.Is_new);
                    }
                }

                @Override
                public void onCheckError(int errorCode, String errorMessage) {
                    progressDialog.dismiss();
                    new DTTipDialog(getContext()).setMessage(errorMessage).setCenterOkListener(null).show();
                }
            });
        } else {
            showToast(R.string.net_error_nonet);
        }
    }

    @Click(R.id.setting_language)
    void openLanguageSettings() {
        ActivitySettingLanguage_.intent(getContext()).start();
    }

    @Click(R.id.setting_problem)
    void openProblemPage() {
        ActivityWebView_.intent(getContext()).start();
    }

    @Click(R.id.setting_feedback)
    void openFeedback() {
        // Request code 1002 is matched in onActivityResult, which shows the feedback success
        // dialog on RESULT_OK.
        ActivityAppSetting_FeedBack_.intent(getContext()).startForResult(1002);
    }

    @Click(R.id.setting_document)
    void openDocument() {
        ActivityWebView_.intent(getContext()).extra(ActivityWebView.EXTRA_URL, AppUrls.getDocumentUrl()).start();
    }

    @Click(R.id.setting_videoquality)
    void chooseVideoSize() {
        // The dialog offers three entries, taken from indexes 0, 1 and 4 of the size array, the
        // same set that loadCameraSettings accepts.
        String[] stringSetting = getResources().getStringArray(R.array.camerasetting_videoRecordsize_array);
        String[] videoSizes =
                new String[]{stringSetting[0], stringSetting[1], stringSetting[4]};
        new ListDialog(getContext()).setItems(videoSizes, new ListDialog.ItemClickListener() {
            @Override
            public void onItemClick(ListDialog dialog, View v, int position) {
                if (position == 2) {
                    settingIndex = 4; // the third option is entry 4 of the size array
                } else {
                    settingIndex = position;
                }
                // settingIndex selects the Protocol enum constant and is also the value
                // responseListener caches. For example, tapping the third entry sends values()[4]
                // and later shows array entry 4.
                SpSdk.getInstance().setMovieRecordSize(Protocol.WIFI_APP_MOVIE_RECORD_SIZE.values()[settingIndex], responseListener);
                dialog.dismiss();
            }
        }).show();
    }

    @Click(R.id.photoQuality)
    void choosePhotoSize() {
        new ListDialog(getContext()).setItems(getResources().getStringArray(R.array.camerasetting_photosize_array),
                new ListDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(ListDialog dialog, View v, int position) {
                        // The dialog position is both the array index and the
                        // Protocol.WIFI_APP_PHOTO_SIZE ordinal, so the two lists must stay in the
                        // same order.
                        settingIndex = position;
                        SpSdk.getInstance().setCaptureSize(Protocol.WIFI_APP_PHOTO_SIZE.values()[position], responseListener);
                        dialog.dismiss();
                    }
                }
        ).show();
    }

    @Click(R.id.systemFreq)
    void chooseSystemFreq() {
        new ListDialog(getContext()).setItems(getResources().getStringArray(R.array.camerasetting_system_freq),
                new ListDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(ListDialog dialog, View v, int position) {
                        // Same position-to-ordinal rule as the photo size dialog, here with
                        // Protocol.WIFI_APP_SYSTEM_FREQ.
                        settingIndex = position;
                        SpSdk.getInstance().setSystemFreq(Protocol.WIFI_APP_SYSTEM_FREQ.values()[position], responseListener);
                        dialog.dismiss();
                    }
                }
        ).show();
    }

    @Click(R.id.FWVersion)
    void onFirmwareVersionClick() {
        // Do nothing.
    }

    @Click(R.id.recoverySys)
    void confirmReset() {
        new DTTipDialog(getContext()).setMessage(R.string.willYouResetSysTitle).setOkButton(R.string.yes, new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View v, BaseDialog dialog) {
                // Loading stays shown until responseListener reconnects after the reset, or until
                // onError hides it.
                SpSdk.getInstance().resetCameraSystem(responseListener);
                showLoading();
            }
        }).show();
    }

    @Click(R.id.power_off)
    void confirmPowerOff() {
        new DTTipDialog(getContext()).setMessage(R.string.confirm_power_off).setOkButton(R.string.yes, new DTTipDialog.OnClickListener() {
            @Override
            public void onClick(View v, BaseDialog dialog) {
                // On success, responseListener shows a toast, hides loading and finishes this
                // screen.
                SpSdk.getInstance().poweroffImmediately(responseListener);
                showLoading();
            }
        }).show();
    }

    @Click(R.id.formatSdCard)
    void confirmFormatSdCard() {
        // Asks the camera for its card state first. A Value of 0 leads to the format confirmation,
        // and any other value shows the removed-card tip; Value must parse as an int.
        SpSdk.getInstance().getCardInsert(new SpResponseListener<IntValueEntiy>() {
            @Override
            public void onSuccess(int cmd, int status, IntValueEntiy response) {
                int isCardInserted = Integer.parseInt(response.Value);

                if (isCardInserted != 0) {
                    new DTTipDialog(getContext()).setMessage(R.string.camerasetting_tip_sdcard_removed).setCenterOkListener(null).show();
                } else {
                    new DTTipDialog(getContext()).setMessage(R.string.camerasetting_SDcard_title).setOkButton(R.string.yes, new DTTipDialog.OnClickListener() {
                        @Override
                        public void onClick(View v, BaseDialog dialog) {
                            SpSdk.getInstance().formatSDCard(true, responseListener);
                            showLoading();
                            // Records the format with the current epoch time in whole seconds
                            // (milliseconds divided by 1000), together with the camera SSID.
                            FormatEventManager.getInstance().putEvent(String.valueOf(System.currentTimeMillis() / 1000L),
                                    CameraManager.getInstance().getSsid());
                        }
                    }).show();
                }
            }

            @Override
            public void onError(int cmd, int status) {
                showToast(R.string.failed);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the feedback screen started with code 1002 leads here.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            new DialogAppSetting_FeedBack_Success(this).show();
        }
    }

    @Override
    protected void onNavigateUp(DTMenuItem item) {
        super.onNavigateUp(item);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before super.onBackPressed so that the caller receives it; finish is
        // then called explicitly as well.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        // Pairs with the registerReceiver call in initViews.
        unregisterReceiver(networkReceiver);
    }

    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(getString(R.string.BROAD_ACTION_LANGUAGE_REFRESH))) {
                refreshLabels();
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Same SSID comparison as in onResume, run on every connectivity change.
                if (!TextUtils.isEmpty(connectedSsid) && !connectedSsid.equals(netControl.getSsid())) {
                    showFatalErrorRes(R.string.disconnect);
                }
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // settingIndex becomes 1 or 0, so responseListener caches the same encoding that
            // loadCameraSettings reads back with its comparison against 1.
            if (isChecked) {
                settingIndex = 1;
            } else {
                settingIndex = 0;
            }
            switch (buttonView.getId()) {
                case R.id.swb_WDR:
                    SpSdk.getInstance().toggleMovieHDR(isChecked, responseListener);
                    break;
                case R.id.swb_mic:
                    SpSdk.getInstance().toggleMovieAudio(isChecked, responseListener);
                    break;
                default:
            }
        }
    };

    /**
     * Shared by the choice handlers and responseListener. It holds the value chosen for the last
     * command sent and is read when a reply arrives, so a second command sent before the first
     * reply changes what the first reply caches.
     */
    private int settingIndex;
    private SpResponseListener<BaseEntity> responseListener = new SpResponseListener<BaseEntity>() {
        @Override
        public void onSuccess(int cmd, int status, BaseEntity response) {
            // After each successful command, the camera is asked to save its setting state, and
            // the result of that save is ignored.
            SpSdk.getInstance().saveSettingStates(new SpResponseListener<BaseEntity>() {
                @Override
                public void onSuccess(int cmd, int status, BaseEntity response) {
                }

                @Override
                public void onError(int cmd, int status) {

                }
            });

            // Runs for every command id before the branch for that command.
            cameraManager.saveIntSetting(cmd, settingIndex);
            if (cmd == CmdsCamera.getCmd_movie_rec_size()) {
                // Applies the same 0, 1, 2, 4 rule as loadCameraSettings before indexing the size
                // array.
                if (settingIndex > 2 && settingIndex != 4) {
                    settingIndex = 0;
                }
                videoQualityMenu.setValueText(App.getInstance().getResources().getStringArray(R.array.camerasetting_videoRecordsize_array)[settingIndex]);
            } else if (cmd == CmdsCamera.getCmd_movie_hdr()) {
            } else if (cmd == CmdsCamera.CMD_CAPTURESIZE) {
                photoQualityMenu.setValueText(App.getInstance().getResources().getStringArray(R.array.camerasetting_photosize_array)[settingIndex]);
            } else if (cmd == CmdsCamera.CMD_SET_SYETEM_FREQ) {
                systemFreqMenu.setValueText(App.getInstance().getResources().getStringArray(R.array.camerasetting_system_freq)[settingIndex]);
            } else if (cmd == CmdsCamera.getCmd_movie_audio()) {
            } else if (cmd == CmdsCamera.getCmd_format()) {
                hideLoading();

                // After a format, the cached free space is set to the total storage value and the
                // cached picture count to 0.
                String sdcardSpace = CameraManager.getInstance().getSettingById(CmdsCamera.GET_STORAGE_TOTAL);

                CameraManager.getInstance().saveStringSetting(CmdsCamera.CMD_DISK_FREE_SPACE, sdcardSpace);
                CameraManager.getInstance().saveIntSetting(CmdsCamera.GET_PICURE_COUNT, 0);

                showToast(R.string.camerasetting_format_success);
            } else if (cmd == CmdsCamera.getCmd_sysreset()) {
                // Waits 2500 ms before reconnecting. On start the rows reload unless the activity
                // is finishing; on stop loading is hidden and a failure toast shows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CameraManager.getInstance().connect(new CameraStateListener() {
                            @Override
                            public void onStart() {
                                if (!isFinishing()) {
                                    showToast(R.string.camerasetting_recovery_success);
                                    loadCameraSettings();
                                    hideLoading();
                                }
                            }

                            @Override
                            public void onStop() {
                                hideLoading();
                                showToast(R.string.failed);
                            }
                        });
                    }
                }, 2500);
            } else if (cmd == CmdsCamera.POWER_OFF_IMMEDIATELY) {
                // The screen closes once the camera accepts the power-off command.
                showToast(R.string.power_off);
                hideLoading();
                finish();
            }
        }

        @Override
        public void onError(int cmd, int status) {
            // Any failed command shows its status code and ends the loading state.
            showErrorCode(status);
            hideLoading();
        }
    };

}
