/*
 * Base for the per-type plugins PanoPlayer keeps; every hook here is a no-op for subclasses to
 * override. On each scene switch, PanoPlayer calls DisablePlugin on the old plugin, then
 * EnablePlugin, setScale3K, setMediaCodeC and SetPanoData on the new one.
 */
package com.player.panoplayer;

import android.content.Context;
import android.graphics.Bitmap;

import com.player.render.ImageBuffer;
import com.player.data.model.PanoramaScene;

public class Plugin 
{
	protected PanoPlayer panoplayer;
	protected Context context;
	protected boolean Scale3K = false; 
	
	public Plugin(PanoPlayer player) 
	{
		panoplayer = player;
		context = player.getContext();
	}
	
	protected PanoramaScene  panoramaData;	// 这个scene，所需要的PanoramaData 数据
	protected boolean isMediacodeC=true;
	public void setMediaCodeC(boolean codec)
	{
		isMediacodeC=codec;
	}
	
	public void SetPanoData(PanoramaScene currentPanoramaData)
	{
		panoramaData = currentPanoramaData;
	}
	
	public PanoramaScene getPanoData()
	{
		return panoramaData;
	}
	
	public void EnablePlugin() 
	{
		
	}
	
	public void DisablePlugin()
	{
		
	}



	public void setScale3K(boolean Scl)
	{
		Scale3K = Scl;		
	}
	
	public void setShowImage(Bitmap bmp) 
	{
		
	}
	
	public void setShowImage(ImageBuffer buffer)
	{
		
	}
}
