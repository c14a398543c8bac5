/*
 * Turns calls on a single SDK object into camera command requests. Each request method builds a
 * RequestParams around a numeric command id, sometimes adds one "str" or "par" column, and hands
 * it with the caller's listener to the task queue that init obtained. init must run first: it
 * stores the application context, creates the shared SpSdk, gets the queue, and can point the
 * command URL and socket host elsewhere through the camera.address system property. Command ids
 * come either from the command set CameraManager resolves for the camera chosen with setCamera, or
 * straight from static CmdsCamera constants and getters. A separate SocketManager, built by
 * initSocketManager, delivers notifications to the listeners registered on it.
 */
package com.lanlevan.sp;

import android.app.Application;
import android.content.Context;

import com.lanlevan.sp.SpTaskQueue.RequestParams;
import com.lanlevan.sp.hardware.ICamera;
import com.lanlevan.sp.hardware.camera.cmd.CmdsCamera;
import com.lanlevan.sp.m.Protocol;
import com.lanlevan.sp.m.entity.BaseEntity;
import com.lanlevan.sp.m.entity.CaptureEntiy;
import com.lanlevan.sp.m.entity.IntValueEntiy;
import com.lanlevan.sp.m.entity.SPFile;
import com.lanlevan.sp.m.entity.SettingListEntiy;
import com.lanlevan.sp.m.entity.StringValueEntity;
import com.lanlevan.sp.m.entity.WiFiInfo;
import com.lanlevan.sp.socket.NotifyListener;
import com.lanlevan.sp.socket.SocketManager;
import com.evbelio.sdk.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Used as a process-wide singleton: init creates the instance that getInstance returns, and the
 * request methods keep no state between calls except curCamera.
 */
public class SpSdk {
	private static final String TAG = SpSdk.class.getSimpleName();
	/**
	 * Assigned only in init; getInstance returns it as it is, so it stays null until init has run.
	 */
	private static SpSdk mSpSdk;
	/**
	 * Static, so requests from every caller go to the one queue set in init; calling a request
	 * method before init fails with a NullPointerException on this field.
	 */
	private static SpTaskQueue mspTaskQueue;
	/**
	 * Null until initSocketManager runs; the register and unregister methods check it and do
	 * nothing while it is null.
	 */
	private SocketManager socketManager;
	
	/**
	 * Held weakly, so the SDK alone does not keep the Application reachable; getErrorCodeMsg reads
	 * its string resource through this reference.
	 */
	static WeakReference<Context> contextWeakReference;

    /**
     * Null until setCamera is called; getCmds passes it to CameraManager to pick a command set,
     * and getConnectedCamera returns it unchanged.
     */
    private ICamera curCamera ;
    
	/**
	 * Column key for string payloads: date, time, SSID, passphrase, file path and calibration
	 * data.
	 */
	private static final String COLUMN_STR = "str";
	/**
	 * Column key for numeric or flag payloads: booleans go out as "1" or "0" and enum choices as
	 * their ordinal.
	 */
	private static final String COLUMN_PAR = "par";
	

	/**
	 * Call once before getInstance or any request. A second call builds a new SpSdk, so the camera
	 * chosen with setCamera and the socket manager held by the old instance are no longer
	 * reachable through getInstance.
	 */
	public static void init(Application application) {
		contextWeakReference = new WeakReference<>(application);
		mSpSdk = new SpSdk();		
		mspTaskQueue = SpTaskQueue.getInstance(application);
		// A camera elsewhere than its own address, such as a stand-in on this machine: "host:port".
		String address = System.getProperty("camera.address");
		if (address != null) {
			CmdsCamera.URL_WIFI = "http://" + address + "/?custom=1";
			SocketManager.setPathCamera(address.split(":")[0]);
		}
	}

	/**
	 * Skipping init does not make this throw: the exception is caught straight away and only its
	 * stack trace is printed, so the caller gets null back.
	 */
	public static synchronized SpSdk getInstance() {
		try {
			if (mSpSdk == null)
				throw new NullPointerException("before this method,"
						+ "you should call the init method to init "
						+ "SpTaskQueue in your application");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mSpSdk;
	}

    /**
     * Returns the static instance for chaining, which is this same object when it came from
     * getInstance.
     */
    public SpSdk setCamera(ICamera camera){
        this.curCamera =  camera;
        return mSpSdk;
    }

    /**
     * Looks up the command set for curCamera on every call, so a camera changed through setCamera
     * applies to each later request.
     */
    private CmdsCamera getCmds(){
        return CameraManager.getCameraCmds(curCamera);
    }

    public ICamera getConnectedCamera(){
        return curCamera;
    }

    public ICamera isCameraDeviceBySSID(String ssid){
        return CameraManager.isCameraDeviceBySSID(ssid);
    }

    public ICamera getCameraByIndex(int index){
        return CameraManager.getCameraByIndex(index);
    }

    /**
     * Fills the error_camera_response format string with the message SdkErrorConstans gives for
     * the code, followed by the code itself; the context reference must have been set by init.
     */
    public String getErrorCodeMsg(int code) {
        return String.format(contextWeakReference.get().getString(R.string.error_camera_response),
                SdkErrorConstans.getErrorCodeMsg(code),code);
    }
	
	/**
	 *  日期
	 *  以字符串格式发送日期，例如 "2015-02-06"
	 */
	public void initSpCameraData(SpResponseListener<BaseEntity> listener) {
		// Date and time go out as two separate requests; this one sends only the date part, taken
		// from the current clock.
		RequestParams params = new RequestParams(getCmds()
				.getCmd_set_date());
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
		// uses the device's default time zone, so the date sent is the local date.
		SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateString_str = DateFormat.format(new Date(System
				.currentTimeMillis()));
		params.column(COLUMN_STR, dateString_str);
		// The listener's type parameter names the entity the caller expects back, here BaseEntity.
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 时间
	 *  以字符串格式发送日期，例如 "21:28:22"
	 */
	public void initSpCameraTime(
			SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_set_time());
		// HH is the 24-hour field, so a quarter past nine in the evening is sent as "21:15:00",
		// not "09:15:00".
		SimpleDateFormat DateFormat = new SimpleDateFormat("HH:mm:ss");
		String dateString_hms = DateFormat.format(new Date(System
				.currentTimeMillis()));
		params.column(COLUMN_STR, dateString_hms);
		mspTaskQueue.execute(params, listener);

	}

	/**
	 * 拍照
	 * 说明：
     *	正常返回：在BASE参数之后，再返回一个RESPONSE_CAPTURE字符串，该字符串包含拍照结果 信息，例如"TakePicture[1]"。其中，"1"表示拍照成功，"0"表示拍照失败。
     *	异常返回：返回错误代码字符串，例如"TakePicture[ERRMIA]"， "ERRMIA"表示媒体文件损坏。
	 * 
	 * @param listener
	 */
	public void capture(SpResponseListener<CaptureEntiy> listener) {
		// The id is the static CMD_CAPTURE constant, not one taken from the per-camera command
		// set.
		RequestParams params = new RequestParams(CmdsCamera.CMD_CAPTURE);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 连拍
	 * 说明：
     * 正常返回：若启动连拍成功，则返回一个包含BASE参数的封包，表示连拍开始；系统将执行连拍，并每拍摄一张照片 就返回一次队列数据；若连拍结束，则返回一个只包含BASE参数的封包，该封包可以表示"连拍成功"，也 可以表示"连拍失败"
     * 异常返回：若初始时就出错（例如正在拍照过程中），则立即返回一个包含BASE参数和错误代码字符串的封包；若连拍过 程中出错，则立即返回一个只包含BASE参数的封包，该封包可以表示继续"连拍成功"，也可以表示"连拍失 败"
	 * 
	 */
	public void burstCapture(boolean para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_burst_capture());
		// The same command id serves both directions; true sends par "1" to start the burst and
		// false sends "0".
		params.column(COLUMN_PAR, para ? "1" : "0");
		mspTaskQueue.execute(params, listener);

	}

	/**
	 * 设置拍照尺寸(分辨率)
	 * 
	 * @param para 参照 WIFI_APP_PHOTO_SIZE
	 */

	public void setCaptureSize(Protocol.WIFI_APP_PHOTO_SIZE para,SpResponseListener<BaseEntity> listener) {
		getCmds();
		RequestParams params = new RequestParams(CmdsCamera.CMD_CAPTURESIZE);
		// The wire value is the enum ordinal, so the declaration order of WIFI_APP_PHOTO_SIZE must
		// match the camera's numbering: the third constant is sent as 2, and reordering constants
		// changes what is sent.
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取SD卡可用的拍照张数
	 * 
	 * @param listener
	 */
	public void getFreePicNum(SpResponseListener<IntValueEntiy> listener) {
		getCmds();
		RequestParams params = new RequestParams(
				1003);
		mspTaskQueue.execute(params, listener);
	}

	/*
	 * 录像
	 */
	/**
	 * 启动/停止实时预览
	 * 
	 * @param para
	 *            　true表示启动；false表示停止
	 */
	public void toggleMovieLiveView(boolean para,SpResponseListener<BaseEntity> listener) {
		// One command id both starts and stops the live view; only the par flag tells them apart.
		RequestParams params = new RequestParams(getCmds()
				.getCmd_movie_liveview_start());
		params.column(COLUMN_PAR, para ? "1" : "0");
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 录像record
	 *            true表示启动录像；false表示停止录像
	 */
	public void toggleMovieRecord(boolean para,SpResponseListener<BaseEntity> listener) {
		// As with live view, start and stop share one command id and are told apart by par.
		RequestParams params = new RequestParams(getCmds().getCmd_record());
		params.column(COLUMN_PAR, para ? "1" : "0");
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 截屏
	 */
	public void getScreenShot(SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds().getCmd_screenShot());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 重新连接
	 */
	public void reConnectCamera() {
		/**
		 * 正常返回：系统先返回一封包表示确认；然后中断WIFI，重新连接
		 */
		RequestParams params = new RequestParams(getCmds()
				.getCmd_reconnect_wifi());
		// No listener is passed, so the caller gets no callback for the acknowledgement or for the
		// reconnect that follows.
		mspTaskQueue.execute(params, null);
	}

	/**
	 * 获取录像时间长度
	 */
	public void getMovieRecordingTime(SpResponseListener<IntValueEntiy> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_movie_recording_time());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取视频缩略图
	 * @param videoName 视频名称
	 * @return 缩略图地址
	 */
	public String getThumbnailUrl(String videoName) {
		 //http://192.168.1.254/NOVETEK/E070601.MOV?custom=1&cmd=4002
		 return "http://192.168.1.254/NOVETEK" + videoName + "?custom=1"+ "&cmd=4002";
	}

	/**
	 * 修改录像文件的录制宽度
	 * @param para 0:1080P 30fps 高画质              1：1080P 30fps 低画质
     *             2：720P  60fps 高画质              3：720P  30fps 低画质 
     *             4：VGA   120fps高画质              5：VGA   120fps 低画质
	 */
	public void setMovieRecordSize(Protocol.WIFI_APP_MOVIE_RECORD_SIZE para,SpResponseListener<BaseEntity> listener) {
		getCmds();
		// The record-size id comes from a static CmdsCamera getter; the WIFI_APP_MOVIE_RECORD_SIZE
		// ordinal goes out as par, so the first constant is sent as 0.
		int cmd_movie_rec_size = CmdsCamera.getCmd_movie_rec_size();
		RequestParams params = new RequestParams(cmd_movie_rec_size);
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * TV模式
	 * @param para
	 */
	public void setTvformatSetting(Protocol.TVFORMAT_SETTING para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds().getCmd_tvformat());
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 循环录像
	 * @param para
	 *            "0"关闭 "1" 1min "2" 3min "3" 5min
	 */
	public void toggleMovieCyclicRecord(Protocol.WIFI_APP_MOVIE_CYCLICREC para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_cyclic_rec());
		// The ordinal picks the loop length, so the first constant of WIFI_APP_MOVIE_CYCLICREC is
		// sent as 0.
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 设置HDR模式的开启和关闭
	 * @param para true开 false：关
	 */
	public void toggleMovieHDR(boolean para,SpResponseListener<BaseEntity> listener) {
		getCmds();
		int cmd_movie_hdr = CmdsCamera.getCmd_movie_hdr();
		// The HDR id comes from a static getter; true is sent as "1".
		RequestParams params = new RequestParams(cmd_movie_hdr);
		params.column(COLUMN_PAR, para ? "1" : "0");
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 曝光EV
	 */
	public void setMovieEv(Protocol.WIFI_APP_EXPOSURE para,SpResponseListener<BaseEntity> listener) {
		getCmds();
		int cmd_movie_ev = CmdsCamera.getCmd_movie_ev();
		RequestParams params = new RequestParams(cmd_movie_ev);
		// Unlike the other enum setters, this one turns the ordinal into a String before adding
		// it, so the fifth exposure constant is sent as the text "4".
		params.column(COLUMN_PAR, String.valueOf(para.ordinal()));
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 开启或关闭移动侦测
	 * @param para "0"关闭,"1" 开启
	 */
	public void toggleMovieMotionDetection(boolean para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_motion_det());
		params.column(COLUMN_PAR, para ? "1" : "0");
		mspTaskQueue.execute(params, listener);
	}
	
	/**
	 * 录像是否有声音
	 */
	public void toggleMovieAudio(boolean para,SpResponseListener<BaseEntity> listener) {
		getCmds();
		// The id comes from a static getter. toggleRecordingSound sends a different id from the
		// per-camera set for a similar on/off switch, so changing one does not affect the other.
		int cmd_movie_audio = CmdsCamera.getCmd_movie_audio();
		RequestParams params = new RequestParams(cmd_movie_audio);
		params.column(COLUMN_PAR, para ? "1" : "0");
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 是否显示时间戳
	 * @param para "0"关闭 "1" 开功
	 */
	public void setMovieDateInPrint(boolean para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_dateimprint());
		params.column(COLUMN_PAR, para ? "1" : "0");
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取某种录像模式下最大录像时常
	 */
	public void getMovieMaxRecordTime(SpResponseListener<IntValueEntiy> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_max_record_time());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 修改录像取景框分辨率
	 * @param para 请参考WIFI_APP_MOVIE_RECORD_SIZE
	 */
	public void setMovieLiveViewSize(Protocol.WIFI_APP_MOVIE_RECORD_SIZE para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_movie_liveview_size());
		// Uses the same enum as setMovieRecordSize under a different command, so an ordinal that
		// picks a record size here sets the preview size.
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 录像Gsensor灵敏度
	 */
	public void setMovieGsensor(Protocol.WIFI_APP_GSENSOR para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_movie_gsensor_sens());
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 设置录像时的帧码率
	 * @param para 帧码率(M为单位)
	 */
	public void setMovieRecordBitrate(int para,SpResponseListener<BaseEntity> listener) {
		getCmds();
		int cmd_movie_rec_bitrate = CmdsCamera.getCmd_movie_rec_bitrate();
		RequestParams params = new RequestParams(cmd_movie_rec_bitrate);
		// The bitrate goes out as its decimal string, so 12 becomes "12"; the value is not changed
		// in this method.
		params.column(COLUMN_PAR, String.valueOf(para));
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 设置录像预览时码率
	 * @param para 码率 M为单位
	 */
	public void setMovieLiveViewBitrate(int para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_movie_liveview_bitrate());
		// Sent the same way as the record bitrate, as a decimal string in par.
		params.column(COLUMN_PAR, String.valueOf(para));
		mspTaskQueue.execute(params, listener);
	}

	/*
	 * 模式切换
	 */
	/**
	 * 切换模式
	 * @param para 0：相机模式  1：录像模式
	 */
	public void setCameraMode(Protocol.WIFI_APP_MODE_CMD para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_modechange());
		// The mode goes out as the WIFI_APP_MODE_CMD ordinal; getCameraMode reads the current mode
		// back through a separate command.
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 修改摄像头灯工作在哪些模式
	 */
	public void setCameraLightMode(Protocol.WIFI_APP_CAMERA_LIGHT_MODE_CMD para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds().getCmd_mode_light_change());
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取当前模式
	 * @param listener
	 */
	public void getCameraMode(SpResponseListener<IntValueEntiy> listener) {		
		RequestParams params = new RequestParams(getCmds().getCMD_comera_mode());
		mspTaskQueue.execute(params, listener);
	}

	/*
	 * WiFi配置
	 */
	/**
	 * 设置WiFi密码
	 * @param para 以字符串格式发送配置成功后的passphrase,例如 "12345678"
	 */
	public void setPassword(String para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_set_passphrase());
		// The passphrase goes in the str column exactly as given.
		params.column(COLUMN_STR, para);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 设置SSID
	 * @param para 以字符串格式发送配置成功后的SSID,例如 "Novatek_Demo"
	 */
	public void setSSID(String para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds().getCmd_set_ssid());
		// The SSID also goes in the str column, unchanged.
		params.column(COLUMN_STR, para);
		mspTaskQueue.execute(params, listener);
	}

	/*
	 * 拍照功能设置
	 */
	/**
	 * 设置白平衡 
	 * @param para WB白平衡 参考WIFI_APP_WB
	 */
	public void setCameraWB(Protocol.WIFI_APP_WB para,SpResponseListener<BaseEntity> listener) {
		getCmds();
		// White balance, ISO, default mode and warning tone all take their ids from static
		// CmdsCamera constants; only the par value differs in how it is built.
		RequestParams params = new RequestParams(CmdsCamera.CMD_CAPTURE_WB);
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 设置ISO
	 * @param para ISO 参考WIFI_APP_ISO
	 */
	public void setCameraISO(Protocol.WIFI_APP_ISO para,SpResponseListener<BaseEntity> listener) {
		getCmds();
		RequestParams params = new RequestParams(CmdsCamera.CMD_CAPTURE_ISO);
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 设置默认模式
	 * @param para def_mode 默认模式 参考WIFI_APP_DEF_MODE
	 */
	public void setCameraOnDefMode(Protocol.WIFI_APP_DEF_MODE para,SpResponseListener<BaseEntity> listener) {
		getCmds();
		RequestParams params = new RequestParams(CmdsCamera.CMD_SET_DEF_MODE);
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 设置警告声音
	 * @param para  0关 1开
	 */
	public void setCameraWarningTone(boolean para,SpResponseListener<BaseEntity> listener) {
		getCmds();
		RequestParams params = new RequestParams(CmdsCamera.CMD_SET_WARNING);
		params.column(COLUMN_PAR, para ? "1" : "0");
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取当前相机配置
	 * JSON解析代码示例
	 * JSONArray Array = new JSONArray(listener.data);
	 * JSONObject Temp = Array.getJSONObject(0);
	 * String xxx = Temp.getString("xxx");
	 * 
	 * @param listener
	 */
	public void getCameraConfig(SpResponseListener<StringValueEntity> listener) {		
		// The request carries only the command id; the reply comes back as a StringValueEntity.
		RequestParams params = new RequestParams(CmdsCamera.CMD_GET_CONFIG);
		mspTaskQueue.execute(params, listener);
	}

	/*
	 * 通用设置
	 */
	/**
	 * 应用之后,记住怎么样的的状态
	 * 
	 */
	public void saveSettingStates(SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds().getCmd_save_menuinfo());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 设置自动关机
	 * @param para 参照 POWEROFF_SETTING
	 */
	public void powerOf(Protocol.POWEROFF_SETTING para,SpResponseListener<BaseEntity> listener) {
		getCmds();
		// The auto power-off id comes from a static getter, and the POWEROFF_SETTING ordinal is
		// the value sent.
		int cmd_poweroff = CmdsCamera.getCmd_poweroff();
		RequestParams params = new RequestParams(cmd_poweroff);
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 马上关机
	 * 
	 */
	public void poweroffImmediately(SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(CmdsCamera.POWER_OFF_IMMEDIATELY);
		// par is fixed at 0 for this command; the listener still receives the reply.
		params.column(COLUMN_PAR, 0);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 格式化SD卡
	 * @param forced "1"强制格式化
	 */
	public void formatSDCard(boolean forced,SpResponseListener<BaseEntity> listener) {
		getCmds();
		int cmd_format = CmdsCamera.getCmd_format();
		RequestParams params = new RequestParams(cmd_format);
		// true sends "1" to force the format; false sends "0".
		params.column(COLUMN_PAR, forced ? "1" : "0");
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 系统重启
	 */
	public void resetCameraSystem(SpResponseListener<BaseEntity> listener) {
		getCmds();
		int cmd_sysreset = CmdsCamera.getCmd_sysreset();
		// No columns are added; the command id alone triggers the reset.
		RequestParams params = new RequestParams(cmd_sysreset);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取wifi信息 json
	 * ssid : cs authmode : OPEN encrypt : NONE passphrase : cs
	 * @param listener
	 */
	public void getSpCameraWifiInfi(SpResponseListener<WiFiInfo> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_get_wifiinfo());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取SD卡状态
	 * 
	 */
	public void getSDCardState(SpResponseListener<IntValueEntiy> listener) {
		// SD card state, free space, storage total, picture count and sensor status each use a
		// static CmdsCamera constant with no parameters.
		RequestParams params = new RequestParams(CmdsCamera.CMD_SDCARD_STATE);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取固件版本
	 */
	public void getCameraFwVersion(SpResponseListener<StringValueEntity> listener) {
		getCmds();
		int cmd_fw_version = CmdsCamera.getCmd_fw_version();
		// Firmware version uses a static getter id; the reply is a StringValueEntity.
		RequestParams params = new RequestParams(cmd_fw_version);
		mspTaskQueue.execute(params, listener);
	}
	
	/*
	 * 状态信息
	 */
	/**
	 * 获取当前的设置状态
	 * 
	 * @param listener
	 */
	public void getAllAettingState(SpResponseListener<SettingListEntiy> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_query_cur_status());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 文件列表 
	 *
	 * @param listener
	 */
	public void getSPCameraFileList(SpResponseListener<SPFile> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_filelist());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取相机的剩余空间
	 * 
	 * @param listener
	 */
	public void getCameraFreeSpace(SpResponseListener<IntValueEntiy> listener) {
		RequestParams params = new RequestParams(CmdsCamera.CMD_DISK_FREE_SPACE);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 删除文件
	 * @param para 例如 "/NOVATEK/A047301.MOV"
	 * 
	 * @param listener
	 */

	public void delFile(String para,SpResponseListener<BaseEntity> listener) {

		RequestParams params = new RequestParams(getCmds()
				.getCmd_delete_one());
		// The path goes in the str column as given, so it must be in the form the camera uses for
		// its files.
		params.column(COLUMN_STR, para);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 删除全部
	 * 
	 */
	public void delAllFile(SpResponseListener<BaseEntity> listener) {

		RequestParams params = new RequestParams(getCmds()
				.getCmd_delete_all());
		mspTaskQueue.execute(params, listener);
	}
	/*
	 * 升级
	 */
	/**
	 * 升级
	 * 
	 */
	public void upDateFirmware(SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_fwupdate());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 升级路径
	 * 
	 */
	public void getupLoadPath(SpResponseListener<StringValueEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_updatefwpath());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 心跳
	 * <p>
	 * 目的：连通性测试
	 * <p>
	 */
	public void checkSpCameraConnectState(SpResponseListener<BaseEntity> listener) {

		// Heartbeat from the per-camera set; a reply on the listener shows the camera is
		// reachable.
		RequestParams params = new RequestParams(getCmds().getCmd_heartbeat());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 写入校准参数
	 * @param para 字符串格式发送校准参数
	 */
	public void writeCalibration(String para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_write_calibration());
		// The calibration text goes in the str column; readCalibration fetches it back through a
		// separate command.
		params.column(COLUMN_STR, para);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 读出校准参数
	 */
	public void readCalibration(SpResponseListener<StringValueEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_read_calibration());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取卡录像的状态
	  * @param listener
	 */
	public void getF4SensorStatus(SpResponseListener<IntValueEntiy> listener) {
		getCmds();
		RequestParams params = new RequestParams(CmdsCamera.CMD_GETSENSORSTATUS);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取SD的容量
	 */
	public void getStorageTotal(SpResponseListener<IntValueEntiy> listener) {
		RequestParams params = new RequestParams(CmdsCamera.GET_STORAGE_TOTAL);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取相机剩余电量
	 * @param listener
	 */
	public void getF4BatteryState(SpResponseListener<IntValueEntiy> listener) {
		getCmds();
		// Battery level uses a static constant and is reported as an IntValueEntiy.
		RequestParams params = new RequestParams(CmdsCamera.CMD_GET_BATTERY);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 录像是否有声音
	 */
	public void toggleRecordingSound(boolean para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(getCmds()
				.getCmd_recording_sound());
		params.column(COLUMN_PAR, para ? "1" : "0");
		mspTaskQueue.execute(params, listener);

	}

	/**
	 * 获取相机拍照的张数
	 * 
	 * @param listener
	 */
	public void getPictureCount(SpResponseListener<IntValueEntiy> listener) {
		RequestParams params = new RequestParams(CmdsCamera.GET_PICURE_COUNT);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取电源频率
	 * @param listener
	 */
	public void getSystemFreq(SpResponseListener<IntValueEntiy> listener) {
		// Uses the same command id as setSystemFreq but adds no par column; the missing parameter
		// is the only difference between the two requests.
		RequestParams params = new RequestParams(CmdsCamera.CMD_SET_SYETEM_FREQ);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 设置电源频率
	 * @param para  参照WIFI_APP_SYSTEM_FREQ
	 * @param listener
	 */
	public void setSystemFreq(Protocol.WIFI_APP_SYSTEM_FREQ para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(CmdsCamera.CMD_SET_SYETEM_FREQ);
		// The WIFI_APP_SYSTEM_FREQ ordinal is the value sent, so the first constant goes out as 0.
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 设置镜头的聚焦模式
	 */
	public void setLensSettingMode(Protocol.WIFI_APP_LENS_SETTING_MODE para,SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(CmdsCamera.LENS_SETTING_MODE);
		// The focus mode goes out as the WIFI_APP_LENS_SETTING_MODE ordinal under a static command
		// id.
		params.column(COLUMN_PAR, para.ordinal());
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 录像分辨率同步
	 * 此命令用于帮助LiveViewSize和APP端的录像片段列表显示“能匹配上”；录像尺寸改变的时候使用；
	 *
	 */
	public void syncRecordResolution(SpResponseListener<BaseEntity> listener) {
		RequestParams params = new RequestParams(CmdsCamera.SYNC_RECORD_RESOLUTION);
		// par is fixed at 1; there is no caller-supplied value.
		params.column(COLUMN_PAR, 1);
		mspTaskQueue.execute(params, listener);
	}

	/**
	 * 获取卡录像的状态
	 */
	public void getCardInsert(SpResponseListener<IntValueEntiy> listener) {
		RequestParams params = new RequestParams(CmdsCamera.WIFIAPP_CMD_DETU_F4_GET_SD_INSERT);
		// Also sends a fixed par of 1, even though the reply is read as an IntValueEntiy.
		params.column(COLUMN_PAR, 1);
		mspTaskQueue.execute(params, listener);
	}

    public void initSocketManager(){
        // Any earlier manager is destroyed first, so repeated calls do not leave an older
        // connection open; the new manager connects at once.
        releaseSocketManager();
        socketManager = new SocketManager();
        socketManager.connect();
    }

    public void releaseSocketManager(){
        // Does nothing if initSocketManager never ran.
        if(socketManager != null)socketManager.destroy();
    }

    /**
     * 放在onResume中
     * 放在onPause（）中解除注册
     * @param listener
     */
    public void registerNotifyListener( NotifyListener listener){
        // Listeners passed in before initSocketManager are dropped by this null check, so register
        // only after the manager exists.
        if(socketManager != null)socketManager.registerNotifyListener(listener);
    }

    public void unRegisterNotifyListener( NotifyListener listener){
        // Like registration, this has no effect while no socket manager exists.
        if(socketManager != null)socketManager.unRegisterNotifyListener(listener);
    }
	
}
