/*
 * Shows a cube panorama by loading a preview and six face images whose URLs come from one template
 * and handing each bitmap to a CubeModel. Image callbacks only queue Tasks on panoplayer.events,
 * and the loaded counter, reset per scene, counts them as they run; the listener's
 * PanoPlayOnLoaded fires after the seventh. EnablePlugin reuses the player's CubeModel if it has
 * one and otherwise creates one, so it must run before any load completes.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.data.model.PanoramaScene;
import com.player.model.CubeModel;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.render.Task;
import com.player.util.DebugLog;
import com.player.util.ImageLoader;
import com.player.util.PanoImageCallback;

public class CubePlugin extends Plugin implements
		PanoImageCallback {

	private static final String TAG = CubePlugin.class.getSimpleName();

	private CubeModel model;

	public CubePlugin(PanoPlayer panoplayer) {
		super(panoplayer);
	}

	@Override
	public void EnablePlugin() {
		super.EnablePlugin();
		if(panoplayer.model instanceof CubeModel)
		{
			model = (CubeModel)panoplayer.model;
		}
		if(!(panoplayer.model instanceof CubeModel))
		{
			model = new CubeModel();			
		}
		panoplayer.setMode(model);
	}


	@Override
	public void DisablePlugin() {
		super.DisablePlugin();
	}

	private String previewpath;
	private String fronturl;
	private String backurl;
	private String lefturl;
	private String righturl;
	private String upurl;
	private String downurl;

	private int loaded;

	@Override
	public void SetPanoData(PanoramaScene panoramaData) {
		super.SetPanoData(panoramaData);

		loaded = 0;
		
		String url = this.panoramaData.image.url;
		previewpath = this.panoramaData.preview.url;
		// replaceAll swaps every "%s" in the template, so "pano_%s.jpg" becomes "pano_f.jpg" here
		// and "pano_b.jpg" on the next line.
		fronturl = url.replaceAll("%s", "f");
		backurl = url.replaceAll("%s", "b");
		lefturl = url.replaceAll("%s", "l");
		righturl = url.replaceAll("%s", "r");
		upurl = url.replaceAll("%s", "u");
		downurl = url.replaceAll("%s", "d");

		ImageLoader loader = new ImageLoader(this);
		loader.add(previewpath);
		loader.add(fronturl);
		loader.add(backurl);
		loader.add(lefturl);
		loader.add(righturl);
		loader.add(upurl);
		loader.add(downurl);
		loader.start();

	}

	@Override
	public void onLoadingComplete(final String imageUri, View view,
			final Bitmap loadedImage) {

		DebugLog.d(TAG, "imageUri loaded" + imageUri + "\n loaded index:"
				+ loaded);

		Task t = new Task() {
			@Override
			public void run() {
				if (imageUri == null || imageUri.isEmpty()) {
					return;
				}

				if (imageUri.equals(previewpath)) {
					model.setPreview(loadedImage);

					// Preview and front each call prepare, so the cube can be shown before the
					// other faces arrive.
					model.prepare(context);
				} else if (imageUri.equals(fronturl)) {

					model.setFront(loadedImage);

					model.prepare(context);
				} else if (imageUri.equals(backurl)) {
					model.setBack(loadedImage);
				} else if (imageUri.equals(lefturl)) {
					model.setLeft(loadedImage);
				} else if (imageUri.equals(righturl)) {
					model.setRight(loadedImage);
				} else if (imageUri.equals(upurl)) {
					model.setUp(loadedImage);
				} else if (imageUri.equals(downurl)) {
					model.setDown(loadedImage);
				}

				// Every non-empty URI counts, matched or not; since onLoadingError does nothing, a
				// failed face keeps the count below seven and the listener is never told.
				loaded++;
				if (loaded == 7)

				{
					if (panoplayer.getListener() != null) {
						panoplayer.getListener().PanoPlayOnLoaded();
					}
				}

			}
		};

		panoplayer.events.add(t);

	}

	@Override
	public void onLoadingError(String imageUri, View view, FailReason failReason) {

	}

}
