/*
 * Fills one settings row per camera value from what the CameraManager singleton holds for each
 * command id. Index-type values are parsed as integers and pick a label from a string array or a
 * Protocol enum. The storage row shows free and total space through SizeFormatter. The HDR and
 * beep switches are on only for the value "1". The row views are injected from the layout ids in
 * their annotations.
 */
package com.lanlevan.f4cam2017.ui.cameras.setting;

import android.content.Intent;
import android.provider.Settings;

import com.lanlevan.f4cam2017.R;
import com.lanlevan.f4cam2017.libs.SizeFormatter;
import com.lanlevan.f4cam2017.ui.FragmentBase;
import com.lanlevan.f4cam2017.ui.cameras.camera_manager.CameraManager;
import com.lanlevan.f4cam2017.ui.widget.SetMenuView;
import com.lanlevan.f4cam2017.ui.widget.swichbutton.SwitchButton;
import com.lanlevan.sp.m.Protocol;
import com.lanlevan.sp.hardware.camera.cmd.CmdsCamera;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The camera's settings as last read from it, one row each; the Wi-Fi row opens the phone's
 * Wi-Fi settings.
 */
@EFragment(R.layout.fragment_camerasetting_f4)
public class FragmentSettingF4 extends FragmentBase {
    @ViewById(R.id.camerasetting_photoquality)
    SetMenuView photoQuality;
    @ViewById(R.id.camerasetting_exposure)
    SetMenuView exposure;
    @ViewById(R.id.camerasetting_SnNumber)
    SetMenuView snNumber;
    @ViewById(R.id.camerasetting_SDcard)
    SetMenuView sdCard;
    @ViewById(R.id.camerasetting_WIFIsetting)
    SetMenuView wifiSetting;
    @ViewById(R.id.camerasetting_autooff)
    SetMenuView autoOff;
    @ViewById(R.id.camerasetting_videoquality)
    SetMenuView videoQuality;
    @ViewById(R.id.camerasetting_ISO)
    SetMenuView iso;
    @ViewById(R.id.camerasetting_recovery)
    SetMenuView recovery;
    @ViewById(R.id.camerasetting_balance)
    SetMenuView balance;
    @ViewById(R.id.camerasetting_defshootingmode)
    SetMenuView defShootingMode;
    @ViewById(R.id.camerasetting_cyclicRecord)
    SetMenuView cyclicRecord;
    @ViewById(R.id.camerasetting_videolivesize)
    SetMenuView videoLiveSize;
    @ViewById(R.id.camerasetting_photosize)
    SetMenuView photoSize;
    @ViewById(R.id.camerasetting_videotype)
    SetMenuView videoType;
    @ViewById(R.id.camerasetting_FwVersion)
    SetMenuView fwVersion;
    @ViewById(R.id.camerasetting_cameraVersion)
    SetMenuView cameraVersion;
    @ViewById(R.id.camerasetting_HDR)
    SwitchButton hdr;
    @ViewById(R.id.camerasetting_beep)
    SwitchButton beep;

    @Override
    protected void setupViews() {
        CameraManager settings = CameraManager.getInstance();
        // Labels for capture size and recording size; the cached setting value is an index into
        // these arrays.
        String[] photoSizes = getResources().getStringArray(R.array.camerasetting_photosize_array);
        String[] videoSizes = getResources().getStringArray(R.array.camerasetting_videoRecordsize_array);
        photoQuality.setTitleText(R.string.camerasetting_photoquality);
        // settingIndex keeps the index inside the array: a cached "7" with a five-entry array
        // shows the first entry.
        photoQuality.setValueText(photoSizes[settingIndex(CmdsCamera.CMD_CAPTURESIZE, photoSizes.length)]);
        videoQuality.setTitleText(R.string.camerasetting_videoquality);
        videoQuality.setValueText(videoSizes[settingIndex(CmdsCamera.getCmd_movie_rec_size(), videoSizes.length)]);
        exposure.setTitleText(R.string.ev);
        // Enum labels come from name(), so the row shows the constant's own name.
        exposure.setValueText(Protocol.WIFI_APP_EXPOSURE.values()[settingIndex(CmdsCamera.getCmd_movie_ev(), Protocol.WIFI_APP_EXPOSURE.values().length)].name());
        iso.setTitleText(R.string.iso);
        iso.setValueText(Protocol.WIFI_APP_ISO.values()[settingIndex(CmdsCamera.CMD_CAPTURE_ISO, Protocol.WIFI_APP_ISO.values().length)].name());
        balance.setTitleText(R.string.white_balance);
        balance.setValueText(Protocol.WIFI_APP_WB.values()[settingIndex(CmdsCamera.CMD_CAPTURE_WB, Protocol.WIFI_APP_WB.values().length)].name());
        sdCard.setTitleText(R.string.camerasetting_formatSDcard);
        // Free space, then total space, each cached as a decimal byte count; for example "1536"
        // and "2147483648" show as "1.5KB / 2.0GB".
        sdCard.setValueText(SizeFormatter.format(Long.parseLong(settings.getSettingById(CmdsCamera.CMD_DISK_FREE_SPACE))) + " / "
                + SizeFormatter.format(Long.parseLong(settings.getSettingById(CmdsCamera.GET_STORAGE_TOTAL))));
        wifiSetting.setTitleText(R.string.wifi_settings);
        wifiSetting.setValueText(settings.getSsid());
        fwVersion.setTitleText(R.string.camerasetting_FWVersion);
        fwVersion.setValueText(settings.getSettingById(CmdsCamera.getCmd_fw_version()));
        cameraVersion.setTitleText(R.string.setting_version);
        cameraVersion.setValueText(settings.getSettingById(CmdsCamera.CMD_GET_CONFIG));
        // Only the title is set; this row shows no value.
        recovery.setTitleText(R.string.camerasetting_recovery);
        // Any cached value other than "1", null included, leaves the switch off.
        hdr.setChecked("1".equals(settings.getSettingById(CmdsCamera.getCmd_movie_hdr())));
        beep.setChecked("1".equals(settings.getSettingById(CmdsCamera.CMD_SET_WARNING)));
    }

    /** The cached value of a setting, or 0 when it is out of the list's range. */
    private static int settingIndex(int id, int count) {
        // The range check maps negatives, and values at or past count, to 0: with count 3, "2"
        // gives 2 while "3" and "-1" both give 0.
        int value = Integer.parseInt(CameraManager.getInstance().getSettingById(id));
        return value >= 0 && value < count ? value : 0;
    }

    void onWifiSettingClick() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
