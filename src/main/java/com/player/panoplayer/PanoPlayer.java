/*
 * Drives panorama playback on a GL view. Play resets state and has PanoPlayerUrl parse a scene
 * configuration. On the main thread, setManagerData validates that configuration and picks the
 * first scene to enter. Entering a scene only notifies the listener; the actual switch in
 * playCurrentPanoInternal runs when the calibration listener registered by setListener fires, so
 * setListener must be called before playback. That switch disables the previous plugin, enables
 * the one keyed by the image type, starts configuration-wide and per-scene music through
 * MusicManager, and loads hotspots. draw and renderModeType then route each frame through the
 * current plugin, the hotspot manager and the trigger detector.
 */
package com.player.panoplayer;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.player.calibration.CalibrationManager;
import com.player.render.AngleConverter;
import com.player.render.ImageBuffer;
import com.player.panoplayer.event.TriggerDetector;
import com.player.panoplayer.hotpot.HotspotManager;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.MusicManager;
import com.player.panoplayer.music.impl.MusicPlayerFactory;
import com.player.panoplayer.plugin.CubePlugin;
import com.player.panoplayer.plugin.Sphere4Plugin;
import com.player.panoplayer.plugin.SpherePlugin;
import com.player.panoplayer.plugin.VideoPlugin;
import com.player.panoplayer.plugin.VideoRecordPlugin;
import com.player.panoplayer.plugin.WVideoPlugin;
import com.player.panoplayer.plugin.WideAngleImgPLugin;
import com.player.renderer.PanoPlayerSurfaceView;
import com.player.util.CallbackUtils;
import com.player.util.DebugLog;

import java.util.HashMap;

import org.opencv.android.OpenCVLoader;

public class PanoPlayer extends  GLPlayerView
{
	private static final String TAG = "PanoPlayer";
	
	/**
	 * Reported through listener.PanoPlayOnError: setManagerData raises the three empty-data codes
	 * and PANO_PLAY_URL_IS_EMPTY, while playCurrentPanoInternal raises the calibration and
	 * load-error codes.
	 */
	public enum PanoPlayerErrorCode
	{
		PANO_PLAY_SUCCESS,		// 播放成功
		PANO_PLAY_MANAGER_DATA_IS_EMPTY,	// 	managaerdata为空
		PANO_SETTING_DATA_IS_EMPTY,				// setting 
		PANO_PANORAMALIST_IS_EMPTY,						//panolist 为空
		PANO_PLAY_URL_IS_EMPTY,	// 播放时，url为空
		PANO_IMAGE_LOAD_ERROR,
		PANO_LACK_CALIBRATION,//标注问题退出播放
	};
	
	public enum PanoPlayerErrorStatus
	{
		ERRORSTATUS_NERWORK,
		ERRORSTATUS_FORMAT,
	};
	
	public enum PanoVideoPluginStatus
	{
		VIDEO_STATUS_PLAYING,
		VIDEO_STATUS_PAUSE,
		VIDEO_STATUS_STOP,
		VIDEO_STATUS_FINISH,
		VIDEO_STATUS_BUFFER_EMPTY,
		VIDEO_STATUS_PREPARED,
		VIDEO_STATUS_UNPREPARED,
	};
	
	/**
	 * Set through setListener, which wraps it with CallbackUtils; every call on it here is
	 * null-checked, so with none set, errors and scene entry reach nobody.
	 */
	private IPanoPlayerListener listener;  
	private IPanoPlayerVideoPluginListener videopluginlistener;  
	/**
	 * Stored as given, unlike the other two listeners, which go through
	 * CallbackUtils.wrapListener.
	 */
	private IPanoPlayerHotpotListener hotpotlistener;  
	/**
	 * Copied into the plugin on each scene switch, so a change takes effect only at the next
	 * switch; isMediacodeC below is handled the same way.
	 */
	private boolean scale3K=false;
	
	private com.player.data.PanoConfig managerData;
	private Plugin curPlugin;
	private String basePath;	// 	xml中  文件路径
	
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Keys are the image type strings a scene may use; a type with no key is rejected before any
	 * plugin is switched.
	 */
	private HashMap<String, Plugin> plugindic;

	private Context mcontext;
	/**
	 * Scene being shown or about to be entered; the per-scene music player is also looked up by
	 * it.
	 */
	private com.player.data.model.PanoramaScene currentPanoramaData;	//当前的PanoramaData
	private TriggerDetector triggerDetector;
	private HotspotManager hotspotManager;	//热点管理
	
	/**
	 * Set once the configuration-wide background music has been created. releasePlayer and a
	 * loadPano that releases the music reset it.
	 */
	private boolean isScenesInit  = false;
	protected boolean isMediacodeC = true;

	public void setMediaCodeC(boolean isChange)
	{
		this.isMediacodeC = isChange;
	}
	
	public PanoPlayer(PanoPlayerSurfaceView panoView,Context context) 
	{
		super(panoView,context);
	}
	
	@Override
	protected void initPlayer()
	{
		super.initPlayer();
		// Every plugin is built here once and reused across scenes; switching only disables one
		// and enables another.
		plugindic = new HashMap<String, Plugin>();
		plugindic.put("video", new VideoPlugin(this));
		plugindic.put("record", new VideoRecordPlugin(this));
		plugindic.put("cube", new CubePlugin(this));
		plugindic.put("sphere", new SpherePlugin(this));
		plugindic.put("sphere4", new Sphere4Plugin(this));
		plugindic.put("wangle", new WideAngleImgPLugin(this));
		plugindic.put("wvideo",new  WVideoPlugin(this));

		mcontext = context;
		triggerDetector = new TriggerDetector(this);
		hotspotManager = new HotspotManager(mcontext,this);	
	}
	
	public void pauseAllBackgroundMusic() 
	{
		// Both players are looked up anew on each call, and either may be null when no music was
		// created.
		if (getCurSceneMusicPlayer() != null) 
		{
			getCurSceneMusicPlayer().pauseBackgroundMusic();
		}
		
		if (getScenesMusicPlayer() != null) 
		{
			getScenesMusicPlayer().pauseBackgroundMusic();
		}
	}
	
	public void resumeAllBackgroundMusic() 
	{
		if (getCurSceneMusicPlayer() != null) 
		{
			getCurSceneMusicPlayer().resumeBackgroundMusic();
		}
		
		if (getScenesMusicPlayer() != null) 
		{
			getScenesMusicPlayer().resumeBackgroundMusic();
		}
	}
	
	public void pauseAllHotMusic() 
	{
		hotspotManager.pauseHotMusic();
	}
	
	public void resumeAllHotMusic() 
	{
		hotspotManager.resumeHotMusic();
	}
	
	public RelativeLayout getHotLayout() 
	{
		return panoView.getHotLayout();
	}
	
	public void SetScale3K(boolean scl)
	{
		scale3K=scl;
	}
	
	public void setListener(IPanoPlayerListener plistener)
	{
		//监听系统校准加载成功
		CallbackUtils.registerCalibrationListener(onCalibrationMethodInvokedListener);
		
		listener = CallbackUtils.wrapListener(getContext(),plistener);
	}
	
	public IPanoPlayerListener  getListener()
	{
		return listener;
	}
	
	public void setVideoPluginListener(IPanoPlayerVideoPluginListener plistener)
	{
		videopluginlistener = CallbackUtils.wrapListener(getContext(),plistener);
	}
	
	public IPanoPlayerVideoPluginListener  getVideoPluginListener()
	{
		return videopluginlistener;
	}
	
	public void setHotpotListener(IPanoPlayerHotpotListener plistener)
	{
		hotpotlistener = plistener;
	}
	
	public IPanoPlayerHotpotListener  getHotpotListener()
	{
		return hotpotlistener;
	}
	
	public AbsMusicPlayer getCurSceneMusicPlayer() 
	{
		// The id is derived from currentPanoramaData, so after the scene changes this returns the
		// player for the new scene.
		String playId = MusicPlayerFactory.get().getSceneBgPlayerId(currentPanoramaData);
		return MusicManager.get().getMusicPlayerById(playId);
	}
	
	public AbsMusicPlayer getScenesMusicPlayer() 
	{
		String playId = MusicPlayerFactory.get().getScenesBgPlayerId();
		return MusicManager.get().getMusicPlayerById(playId);
	}
	
	//程序启动时，调用
	public static void  init(Application app)
	{
		// Call once at application start, before any player is created, to prepare the calibration
		// cache and load OpenCV.
		CalibrationManager.getInstance().initCache(app);
		
		if (!OpenCVLoader.initDebug()) 
		{
			
		}
	}
	
	private void releasePlayer() {
		// Clears whatever a previous Play left: GL model, configuration music flag, hotspots and
		// both music players, looked up while currentPanoramaData still names the old scene.
		if(model != null) {
			release();
		}
		isScenesInit = false;
		hotspotManager.ClearHot();
		MusicManager.get().release(getCurSceneMusicPlayer());
		MusicManager.get().release(getScenesMusicPlayer());
	}
	
	public void Play(final PanoPlayerUrl playerUrl) 
	{
		if (playerUrl != null) 
		{
			// Runs before parsing, so the old scene's state and music are gone even if the new
			// configuration turns out empty.
			releasePlayer();
			basePath = playerUrl.basePath;
			playerUrl.ParserManagerData( new PanoPlayerUrl.PanoPlayerParserCallBack() 
			{
				@Override
				public void Success(final com.player.data.PanoConfig pdata) 
				{
					// The parser may call back from TextLoader's Success; posting keeps
					// setManagerData and everything after it on the main looper.
					handler.post(new Runnable() {
						@Override
						public void run() {
							setManagerData(pdata);
						}
					});
				}
			});
		}
	}
	
	@Override
	public void onGLSurfaceViewPause() {
		super.onGLSurfaceViewPause();
		pauseAllBackgroundMusic();
		pauseAllHotMusic();
	}
	
	@Override
	public void onGLSurfaceViewResume() {
		super.onGLSurfaceViewResume();
		resumeAllBackgroundMusic();
		resumeAllHotMusic();
	}
	
	public void rePlay()
	{
		if(curPlugin!=null&&curPlugin instanceof VideoPlugin) 
		{
			((VideoPlugin)curPlugin).replayer();
		}
			
	}
	
	/**
	 * Checks run in order: null config, null settings, empty scene list; the first that fails
	 * reports its code and nothing plays.
	 */
	private void setManagerData(com.player.data.PanoConfig pdata) 
	{
		managerData = pdata;
		if (managerData == null) 
		{
			if (listener != null) 
			{
				listener.PanoPlayOnError(PanoPlayerErrorCode.PANO_PLAY_MANAGER_DATA_IS_EMPTY);
			}
		} 
		else if (managerData.settings == null) 
		{
			if (listener != null) 
			{
				listener.PanoPlayOnError(PanoPlayerErrorCode.PANO_SETTING_DATA_IS_EMPTY);
			}
		} 
		else if (managerData.scenes.panoramaList.size() == 0) 
		{
			if (listener != null) 
			{
				listener.PanoPlayOnError(PanoPlayerErrorCode.PANO_PANORAMALIST_IS_EMPTY);
			}
		} 
		else 
		{
			managerData.basePath = basePath;
			hotspotManager.setBasepath(managerData.basePath);
			currentPanoramaData = null;
			
			// Picks the scene whose name equals settings.initScene, else the first: for scenes a
			// and pano1 with initScene pano1 the second is chosen, and with initScene unmatched, a
			// is.
			for (int i = 0; i < managerData.scenes.panoramaList.size(); i ++) 
			{
				com.player.data.model.PanoramaScene data = managerData.scenes.panoramaList.get(i);
				if (data.name != null && data.name.equals(managerData.settings.initScene)) 
				{
					currentPanoramaData = data;
					break;
				}
			}
			
			if (currentPanoramaData == null) 
			{
				currentPanoramaData = managerData.scenes.panoramaList.get(0);
			}
			// Only a null url is rejected here; an empty string goes on to playCur.
			if (currentPanoramaData.image.url == null)
			{
				if (listener != null)
				{
					listener.PanoPlayOnError(PanoPlayerErrorCode.PANO_PLAY_URL_IS_EMPTY);
				}
			}
			else
			{
				playCur();
			}
			
		}
	}
	
	private void playCur() 
	{
		// Only tells the listener; the scene is switched later in playCurrentPanoInternal, through
		// the calibration callback.
		if (listener != null) {
			listener.PanoPlayOnLoading();
			listener.PanoPlayOnEnter(currentPanoramaData);
		}
	}
	
	private void playCurrentPanoInternal() 
	{
		com.player.data.model.Image image = currentPanoramaData.image;
		// a calibrated video device without lens parameters cannot be played unless the view is flat
		if (image.device != 0 && image.lensParams.size() == 0 &&
				(currentPanoramaData.view.viewMode == null ||
				!"flat".equalsIgnoreCase(currentPanoramaData.view.viewMode))
				&& image.type.equals("video")) 
		{
			if (listener != null) {
				listener.PanoPlayOnError(PanoPlayerErrorCode.PANO_LACK_CALIBRATION);
			}
			DebugLog.warn(TAG, "标注问题退出播放，device:" + image.device
					+ ",lenparam size:" + image.lensParams.size()
					+ ",model:" + currentPanoramaData.view.viewMode);
			return;
		}
		// A type that no plugin shows cannot be played either.
		if (!plugindic.containsKey(image.type))
		{
			// Both error returns come before anything is torn down, so the previous plugin stays
			// enabled.
			if (listener != null) {
				listener.PanoPlayOnError(PanoPlayerErrorCode.PANO_IMAGE_LOAD_ERROR);
			}
			return;
		}
		// Old triggers and hotspots are cleared before the new scene adds its own at the end.
		triggerDetector.clear();
		hotspotManager.ClearHot();
		Log.d(TAG,"current paly "  + image.type);
		
		String type = image.type;
		// The previous plugin is disabled before the next is enabled; when the type repeats, the
		// same instance is disabled and then enabled again.
		if (curPlugin != null) 
		{
			curPlugin.DisablePlugin();
		}
		
		// The lookup uses currentPanoramaData, which already names the scene being entered.
		if (getCurSceneMusicPlayer() != null) 
		{
			getCurSceneMusicPlayer().release();
		}
		
		// The chain covers every key put in initPlayer, and the containsKey check above ensures
		// one branch matches, so curPlugin is non-null below.
		if (type.equals("cube")) {
			curPlugin = plugindic.get("cube");
		} else if (type.equals("sphere")) {
			curPlugin = plugindic.get("sphere");
		}
		else if (type.equals("sphere4")) {
			curPlugin = plugindic.get("sphere4");
		}
		else if (type.equals("video")) 
		{
			curPlugin = plugindic.get("video");
		}
		else if (type.equals("record"))
		{
			curPlugin = plugindic.get("record");
		}
		else if(type.equals("wangle")) 
		{
			curPlugin = plugindic.get("wangle");
		}
		else if(type.equals("wvideo"))
		{
			curPlugin = plugindic.get("wvideo");
		}
		
		// Scale, codec choice and scene reach the plugin after EnablePlugin and before the view
		// data is set below.
		curPlugin.EnablePlugin();
		curPlugin.setScale3K(scale3K);
		curPlugin.setMediaCodeC(isMediacodeC);
		curPlugin.SetPanoData(currentPanoramaData);	// set pano data 
		
		// Configuration-wide music is created once per Play, and again after loadPano has released
		// it.
		if (!isScenesInit) 
		{
			// Missing music or an empty url creates no player but still sets the flag, so nothing
			// is retried until the flag is reset.
			com.player.data.model.BackgroundMusic playData = managerData.backgroundMusic;
			if (playData != null && !TextUtils.isEmpty(playData.url)) 
			{
				AbsMusicPlayer player = MusicPlayerFactory.get().createScenesBgPlayer(mcontext,playData);
				player.setBackgroundVolume(playData.volume);
				if (playData.autoPlay) 
				{
					player.startBackgroundMusic();
				}
			}
			isScenesInit = true;
		}
		
		// Per-scene music is created on every scene switch; autoPlay decides whether it starts
		// right away.
		com.player.data.model.BackgroundMusic playData = currentPanoramaData.backgroundMusic;
		if (playData != null && !TextUtils.isEmpty(playData.url)) 
		{
			AbsMusicPlayer player = MusicPlayerFactory.get().createSceneMusicPlayer(mcontext,currentPanoramaData);
			player.setBackgroundVolume(currentPanoramaData.backgroundMusic.volume);
			if (playData.autoPlay) 
			{
				player.startBackgroundMusic();
			}
		}	

		// View data goes to the GL side after the plugin has the scene; hotspots of the new scene
		// are added last.
		setImageViewData(currentPanoramaData.view);

		hotspotManager.AddPanoData(currentPanoramaData);
		
	}
	
	public com.player.data.PanoConfig  getManagerData() 
	{
		return managerData;
	}

	/**
	 * Switches to the scene named panoName within the already parsed configuration, so managerData
	 * must be set, as after Play. An unknown name still releases the GL model and music but enters
	 * no scene.
	 */
	public void loadPano(String panoName) 
	{
		if(model != null) 
		{
			release();
			// release ends the configuration's music too; entering the scene starts it again.
			isScenesInit = false;
		}
		com.player.data.model.PanoramaScene data = null;
		for (int i = 0; i < managerData.scenes.panoramaList.size(); i ++) 
		{
			com.player.data.model.PanoramaScene candidate = managerData.scenes.panoramaList.get(i);
			if (candidate.name.equals(panoName)) 
			{
				data = candidate;
				break;
			}
		}
		if(data != null) 
		{
			currentPanoramaData = data;
			playCur();
		}
	}
	
	public  TriggerDetector getTriggerDetector() 
	{
		return triggerDetector;
	}
	
	public com.player.data.model.PanoramaScene  getCurrentPanoramaData() 
	{
		return currentPanoramaData;
	}	
	
	public void setShowImage(Bitmap bmp)
	{
		if(bmp !=null && curPlugin != null) 
		{
			curPlugin.setShowImage(bmp);
		}
	}
	
	public void setShowImage(ImageBuffer buff) 
	{
		if(buff != null && curPlugin != null) 
		{
			curPlugin.setShowImage(buff);
		}
	}
	
	public void setHLookAt(float yaw)
	{
		if (gesture != null && model != null) 
		{
			// Yaw goes through AngleConverter into both gesture and model; nothing changes until
			// both exist.
			gesture.yaw = AngleConverter.convert(yaw);
			model.yaw = AngleConverter.convert(yaw);
		}
	}
	
	public void setVLookAt(float pitch)
	{
		if (gesture != null && model != null) 
		{
			// Pitch is taken in degrees and stored in radians: 90 becomes about 1.5708.
			gesture.pitch = (float) Math.toRadians(pitch);
			model.pitch = (float) Math.toRadians(pitch);
			
		}
	}
	
	public void setGHLookAt(float yaw)
	{
		if (gesture != null)
		{
			// Adds a degree offset to the gesture only, leaving the model untouched; calling with
			// 10 twice turns it by about 0.349 radians.
			gesture.yaw += (float) Math.toRadians(yaw);
		}
	}
	
	public void setGVLookAt(float pitch)
	{
		if (gesture != null) 
		{
			gesture.pitch += (float) Math.toRadians(pitch);
		}
	}
	
	public void setFov(float fov)
	{
		if(gesture != null&& model !=null)
		{
			// Unlike the look-at setters, the value is stored in the units given, with no
			// conversion.
			gesture.setFovy(fov);
			model.fov = fov;
		}
	}
	
	public void setFovMin(float fov)
	{
		if (currentPanoramaData != null && currentPanoramaData.view != null) 
		{
			// Writes the limit into the current scene's view data, so it applies only to that
			// scene.
			currentPanoramaData.view.fovMin = fov;
		}
	}
	
	public void setFovMax(float fov)
	{
		if (currentPanoramaData != null && currentPanoramaData.view != null) 
		{
			currentPanoramaData.view.fovMax = fov;
		}
	}
	
	@Override
	public void release()
	{
		// Besides the base cleanup, this drops the model and the flat touch handler, releases
		// every music player MusicManager holds, and releases the video plugin even when another
		// plugin is current. Callers test model for null to decide whether release is due.
		super.release();
		model = null;
		flatTouch = null;
		MusicManager.get().releaseAll();
		((VideoPlugin)plugindic.get("video")).release();
	}
	
	public Plugin getCurPlugin()
	{
		return curPlugin;
	}
	
	public boolean GetVideoHardcodecs()
	{
		if (curPlugin!=null && curPlugin instanceof VideoPlugin) 
		{
			return ((VideoPlugin)curPlugin).GetVideoHardcodecs();
		}
		return false;
	}
	
	@Override
	protected void draw() 
	{
		// Video plugins bracket the base draw with startdraw and enddraw; any other plugin draws
		// without them.
		if (curPlugin!=null && curPlugin instanceof VideoPlugin) 
		{
			VideoPlugin vplgin = ((VideoPlugin)curPlugin);
			vplgin.startdraw();
			super.draw();
			vplgin.enddraw();
		} 
		else if (curPlugin!=null && curPlugin instanceof WVideoPlugin)
		{
			WVideoPlugin vplgin = ((WVideoPlugin)curPlugin);
			vplgin.startdraw();
			super.draw();
			vplgin.enddraw();
		}
		else
		{
			super.draw();
		}
	}
	
	@Override
	public void renderModeType(ViewModeType type) 
	{
		// The outer condition guards only the hotspot branch, so triggerDetector.render runs on
		// every call; hotspots are skipped in the plane, line-flat and wide-angle view modes.
		if(managerData!=null&&managerData.settings!=null&&hotspotManager!=null&&model!=null)
		if (!(model.viewMode == ViewMode.VIEWMODE_PLANE ||
			model.viewMode == ViewMode.VIEWMODEL_LINEFLAT||
				model.viewMode == ViewMode.VIEWMODEL_WIDE_ANGLE)) 
		{
			hotspotManager.Render(type);
		}
		triggerDetector.render(type);
	}
	
	/**
	 * Registered in setListener; each invocation enters currentPanoramaData, so that field must be
	 * set, as it is before playCur.
	 */
	private CallbackUtils.CalibrationListener onCalibrationMethodInvokedListener = new CallbackUtils.CalibrationListener() {
		@Override
		public void afterCalibrationMethodInvoked() 
		{
			playCurrentPanoInternal();
		}
	};
	
	
	
}
