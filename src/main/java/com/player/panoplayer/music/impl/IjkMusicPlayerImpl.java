/*
 * Plays one background track through an IjkMediaPlayer and tracks its own play state rather than
 * querying the native player. initPlayer builds the native player lazily and prepares it
 * asynchronously; onPrepared then applies the track volume and either starts or stops playback. A
 * start request made before preparation finishes is remembered in isAutoPlayCopy, so onPrepared
 * starts it. Stop, pause and resume act only from the matching state, and release frees the native
 * player so a later start rebuilds it.
 */
package com.player.panoplayer.music.impl;

import android.content.Context;
import android.net.Uri;

import com.player.data.model.BackgroundMusic;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.util.DebugLog;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

class IjkMusicPlayerImpl extends AbsMusicPlayer implements IMediaPlayer.OnPreparedListener{
	
	private static final String TAG = IjkMusicPlayerImpl.class.getSimpleName();
	
	private BackgroundMusic music;
	private float mLeftVolume;
	private float mRightVolume;
	private IjkMediaPlayer mBgMusic;
	
	public Type musicType;
	public boolean isLoop;
	public String name;
	/**
	 * Set by every startBackgroundMusic call and cleared once onPrepared has started play, so a
	 * start made while preparing still plays when music.autoPlay is false.
	 */
	private boolean isAutoPlayCopy = false;
	
	public Context mContext;	

	public IjkMusicPlayerImpl(Context context, BackgroundMusic m, String name,boolean isLoop,Type type) {
		super();		
		mContext = context;	
		music = m;
		musicType = type;
		this.name = name;
		mLeftVolume = m.volume;
		mRightVolume = m.volume;
		state = PlayerState.Stop;
		this.isLoop = isLoop;
	}
	
	public BackgroundMusic getMusic()
	{
		return music;
	}
	
	@Override
	public String getId()
	{
		// The name passed in by the factory is the key MusicManager stores this player under.
		return name;
	}

	/**
	 * Builds the player once. Later calls do nothing while mBgMusic is set. Preparation is
	 * asynchronous, so volume and start/stop are applied in onPrepared. A setup exception is
	 * printed and drops the player, so the next call builds it again.
	 */
	@Override
	public void initPlayer() {
		try {
			if (mBgMusic == null)
			{
				mBgMusic = new IjkMediaPlayer();
				mBgMusic.setLooping(isLoop);
				Uri uri = Uri.parse(music.url);
				mBgMusic.setDataSource(mContext,uri);
				mBgMusic.setOnPreparedListener(this);
				mBgMusic.prepareAsync();
			}		
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			mBgMusic = null;
		} catch (SecurityException e) {
			e.printStackTrace();
			mBgMusic = null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mBgMusic = null;
		} catch (IOException e) {
			e.printStackTrace();
			mBgMusic = null;
		}
	}
	
	@Override
	public boolean startBackgroundMusic()
	{
		boolean bool = false;
		isAutoPlayCopy = true;
		initPlayer();	
		// The state field, not the native player, decides this: once state is Playing, further
		// calls return false without restarting.
		if (mBgMusic != null && !isPlaying())
		{				
			mBgMusic.start();
			state = PlayerState.Playing;
			bool = true;
			DebugLog.log(TAG, "startBackgroundMusic");
		}	
		return bool;
	}
	
	@Override
	public boolean stopBackgroundMusic()
	{
		boolean bool = false;
		if (mBgMusic != null && isPlaying())
		{
			mBgMusic.pause();
			// Rewinding makes the next start play the track from its beginning, unlike pause.
			mBgMusic.seekTo(0);
			state = PlayerState.Stop;
			bool = true;
			DebugLog.log(TAG, "stopBackgroundMusic");
		}	
		return bool;
	}
	
	@Override
	public boolean pauseBackgroundMusic()
	{
		boolean bool = false;
		if (mBgMusic != null && isPlaying())
		{
			mBgMusic.pause();
			state = PlayerState.Pause;
			bool = true;
		}	
		return bool;
	}
	
	@Override
	public boolean resumeBackgroundMusic()
	{
		boolean bool = false;
		// Only paused music resumes; it goes through start, which also rebuilds the player after
		// release().
		if (state == PlayerState.Pause)
		{
			bool = startBackgroundMusic();
		}
		return bool;
	}
	
	public synchronized boolean isPlaying() {
		return state == PlayerState.Playing;
	}
	
	
	@Override
	public void release() {
		if (mBgMusic != null)
		{
			// Listeners are cleared first so no onPrepared callback reaches this object after
			// release.
			mBgMusic.resetListeners();
			mBgMusic.release();
			state = PlayerState.None;
			mBgMusic = null;
		}
	}
	
	public enum Type
	{
		HotMusic,
		BGMusic
	}

	@Override
	public void setBackgroundVolume(float volume) {
		mRightVolume = volume;
		this.mLeftVolume = volume;		
		
		if (mBgMusic != null)
		{
			mBgMusic.setVolume(mLeftVolume, mRightVolume);
		}
	}
	

	@Override
	public synchronized void onPrepared(IMediaPlayer player) {
		if (mBgMusic != null)
		{
			// Resets both channels to the track's own volume, replacing any value set before
			// preparation finished.
			setBackgroundVolume(music.volume);
			
			if (music.autoPlay || isAutoPlayCopy)
			{
				startBackgroundMusic();
				isAutoPlayCopy = false;
			}
			else
			{
				stopBackgroundMusic();
			}
		}
	}



}
