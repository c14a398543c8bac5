/*
 * Shows a single-image sphere panorama, fed either by a loaded URL or by frames pushed through
 * setShowImage. SetPanoData takes the SphereModel from the scene image, clears bufferMode and
 * isfirstinit, and loads the preview and main image; only the main image's completion or failure
 * is acted on. All model work runs in Tasks queued on panoplayer.events. The first setShowImage
 * after SetPanoData prepares the model, and later calls only swap its pixels.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.data.model.PanoramaScene;
import com.player.model.SphereModel;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.panoplayer.ViewMode;
import com.player.render.ImageBuffer;
import com.player.render.Task;
import com.player.util.ImageLoader;
import com.player.util.PanoImageCallback;

public class SpherePlugin extends Plugin implements PanoImageCallback {

	private SphereModel model;

	public SpherePlugin(PanoPlayer panoplayer) {
		super(panoplayer);
		
	}

	protected Handler handler = new Handler();

	private String getTAG()
	{
		return this.getClass().getSimpleName();
	}
	
	@Override
	public void SetPanoData(PanoramaScene panoramaData) {
		super.SetPanoData(panoramaData);
		// Cleared for each scene so that the next setShowImage frame prepares the model again.
		isfirstinit = false;
		model = panoramaData.image.getSphereModel();
		panoplayer.setMode(model);	
		model.bufferMode = false;
		ImageLoader loader = new ImageLoader(this);
		// The preview is requested, but onLoadingComplete drops it, so it never reaches the model.
		loader.add(panoramaData.preview.url);
		loader.add(panoramaData.image.url);
		loader.start();
	}
	
	public ViewMode getViewMode()
	{
		return model.viewMode;
	}
	
	boolean isfirstinit = false;

	@Override
	public void onLoadingComplete(final String imageUri, View view,
			final Bitmap loadedImage) {
		Log.d(getTAG(), "imageUri loaded" + imageUri);

		if (TextUtils.isEmpty(imageUri) || !imageUri.equals(panoramaData.image.url))
		{
			return;
		}
			Task t = new Task() {
				@Override
				public void run() {
					
					panoramaData.image.width = loadedImage.getWidth();
					panoramaData.image.height = loadedImage.getHeight();
					panoramaData.image.setBitmap(loadedImage);
					model.setScale3K(Scale3K);

					// A false result is reported as an error below, instead of PanoPlayOnLoaded.
					boolean bool = model.setBitmap(loadedImage);
					// setImage and prepare run even when setBitmap returned false.
					model.setImage(panoramaData.image);

					model.prepare(context);

					if (bool && !imageUri.isEmpty() && imageUri.equals(panoramaData.image.url))

					{
						if (panoplayer.getListener() != null) {
							panoplayer.getListener().PanoPlayOnLoaded();
						}
					}
					
					if (!bool && imageUri.equals(panoramaData.image.url)
							&& panoplayer.getListener() != null)
					{
						panoplayer.getListener().PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode.PANO_IMAGE_LOAD_ERROR);
					}

				}
			};

			panoplayer.events.add(t);

	}
	
	/**
	 * The bitmap is recycled after the Task uses it, so callers must not draw or reuse it once it
	 * is passed in.
	 */
	@Override
	public void setShowImage(final Bitmap bmp)
	{
		Log.d(getTAG(),"setShowImage()");
		if (bmp != null && model != null)
		{
			Task t = new Task() 
			{
				@Override
				public void run() 
				{
					// isfirstinit is shared with the buffer overload, so whichever frame arrives
					// first after SetPanoData does the one-time setup.
					if (!isfirstinit)
					{
						panoramaData.image.width = bmp.getWidth();
						panoramaData.image.height = bmp.getHeight();
						isfirstinit = true;
						panoramaData.image.setBitmap(bmp);
						model.setScale3K(Scale3K);
						model.setBitmap(bmp);
						model.setImage(panoramaData.image);
						model.prepare(context);
					}
					else
					{
						model.setBitmap(bmp);
					}
					bmp.recycle();
				}

			};

			panoplayer.events.add(t);
		}

	}
	
	@Override
	public void setShowImage(final ImageBuffer buffer)
	{
		Log.d(getTAG(),"setShowImage()");
		if (buffer != null && model != null)
		{
			Task t = new Task() 
			{
				@Override
				public void run() 
				{
					if (!isfirstinit)
					{
						panoramaData.image.width = buffer.width;
						panoramaData.image.height = buffer.height;
						isfirstinit = true;
						// bufferMode stays on until the next SetPanoData; unlike the bitmap
						// overload, this one does not recycle the buffer.
						model.bufferMode = true;

						model.setBuffer(buffer);
						model.setImage(panoramaData.image);
						model.prepare(context);
					}
					else
					{
						model.setBuffer(buffer);
					}
				}

			};

			panoplayer.events.add(t);
		}

	}

	@Override
	public void onLoadingError(String s, View view, FailReason failReason) {
		// A failed preview is ignored; only the main image reports PANO_IMAGE_LOAD_ERROR.
		if (!s.isEmpty() && s.equals(panoramaData.image.url))
		{
			if (panoplayer.getListener() != null) {
				panoplayer.getListener().PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode.PANO_IMAGE_LOAD_ERROR);
			}
		}
		
	}
}
