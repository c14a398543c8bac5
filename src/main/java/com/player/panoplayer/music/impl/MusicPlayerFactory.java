/*
 * Builds looping IjkMusicPlayerImpl players and registers each one in MusicManager under an id
 * derived from its source, so it can later be looked up with the matching get*Id method. The
 * shared background uses one fixed id, a scene uses a prefix plus the scene id, and a hot spot
 * uses its own id.
 */
package com.player.panoplayer.music.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.player.data.model.BackgroundMusic;
import com.player.data.model.HotMusicData;
import com.player.data.model.PanoramaScene;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.MusicManager;

public class MusicPlayerFactory {
	
	private static final String ID_MAIN_BACKGROUNDMUSIC = "backgroundmusic_main";
	private static final String ID_Scene_BACKGROUNDMUSIC = "backgroundmusic_";
	
	private static MusicPlayerFactory instance;
	
	private MusicPlayerFactory()
	{
		
	}
	
	public static MusicPlayerFactory get()
	{
		if (instance == null)
		{
			synchronized (MusicPlayerFactory.class) {
				if (instance == null)
					instance = new MusicPlayerFactory();
			}
		}
		return instance;
	}
	
	public AbsMusicPlayer createScenesBgPlayer(Context context, BackgroundMusic music)
	{
		return createMusicPlayer(context, music, ID_MAIN_BACKGROUNDMUSIC, true);		
	}
	
	public AbsMusicPlayer createSceneMusicPlayer(Context context, @NonNull PanoramaScene scene)
	{
		// A scene with id "3" gives the key "backgroundmusic_3", the same string
		// getSceneBgPlayerId returns for it.
		return createMusicPlayer(context, scene.backgroundMusic, ID_Scene_BACKGROUNDMUSIC + scene.id , true);	
	}
	
	public AbsMusicPlayer createHotMusicPlayer(Context context, BackgroundMusic music, @NonNull HotMusicData hotData)
	{		
		return createMusicPlayer(context, music, hotData.id , true);	
	}
	
	public AbsMusicPlayer createMusicPlayer(Context context, BackgroundMusic music, String id, boolean isLoop)
	{
		// Every player is created with Type.HotMusic whichever create method called this;
		// registering under an existing id replaces that entry in the manager.
		AbsMusicPlayer player = new IjkMusicPlayerImpl(context, music, id, isLoop, IjkMusicPlayerImpl.Type.HotMusic);
		MusicManager.get().add(player);
		return player;		
	}
	
	public String getScenesBgPlayerId()
	{
		return ID_MAIN_BACKGROUNDMUSIC;
	}
	
	public String getSceneBgPlayerId(@NonNull PanoramaScene scene)
	{
		return scene != null ? ID_Scene_BACKGROUNDMUSIC + scene.id : null;
	}
	
	public String getHotMusicPlayerId(@NonNull HotMusicData hot)
	{
		return hot != null ? hot.id : null;
	}


}
