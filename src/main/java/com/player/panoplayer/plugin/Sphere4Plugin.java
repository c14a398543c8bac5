/*
 * Shows a sphere panorama split into four parts: a preview and four part images named from one
 * template are loaded, and each completed load queues a Task on panoplayer.events. Each part's
 * Task sums that part's pixel brightness and hands the bitmap to the SphereModel taken from the
 * scene image. When part 3 arrives, the four sums become per-part brightness factors, the model is
 * prepared and the listener's PanoPlayOnLoaded fires.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.data.model.PanoramaScene;
import com.player.model.SphereModel;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.render.Task;
import com.player.util.ImageLoader;
import com.player.util.PanoImageCallback;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class Sphere4Plugin extends Plugin implements PanoImageCallback {

	/**
	 * Per-part brightness sums built up by the load callbacks. SetPanoData starts them again.
	 */
	private double RGBvalue0 = 0;
	private double RGBvalue1 = 0;
	private double RGBvalue2 = 0;
	private double RGBvalue3 = 0;
	private double RGBvalue = 0;
	
	private SphereModel model;

	public Sphere4Plugin(PanoPlayer panoplayer) {
		super(panoplayer);
	}

	private String Sphereurl0;
	private String Sphereurl1;
	private String Sphereurl2;
	private String Sphereurl3;

	/**
	 * INIT VIEW
	 */
	@Override
	public void SetPanoData(PanoramaScene panoramaData) {
		super.SetPanoData(panoramaData);
		RGBvalue0 = RGBvalue1 = RGBvalue2 = RGBvalue3 = RGBvalue = 0;
		model = panoramaData.image.getSphereModel();
		panoplayer.setMode(model);
		ImageLoader loader = new ImageLoader(this);
		String url = this.panoramaData.image.url;
		// Each "%s" in the template becomes the part index, so "pano_%s.jpg" gives "pano_0.jpg"
		// through "pano_3.jpg".
		Sphereurl0 = url.replaceAll("%s", "0");
		Sphereurl1 = url.replaceAll("%s", "1");
		Sphereurl2 = url.replaceAll("%s", "2");
		Sphereurl3 = url.replaceAll("%s", "3");

		loader.add(panoramaData.preview.url);
		loader.add(Sphereurl0);
		loader.add(Sphereurl1);
		loader.add(Sphereurl2);
		loader.add(Sphereurl3);
		loader.start();
	}

	@Override
	public void onLoadingComplete(final String imageUri, View view,
			final Bitmap loadedImage) {
		Log.d("sphere", "imageUri loaded" + imageUri);

		Task t = new Task() {
			@Override
			public void run() {
				if (imageUri == null || imageUri.isEmpty()) {
					return;
				}
				// The preview only sets the image size, which part 0 overwrites with its own size
				// when it arrives.
				if (imageUri.equals(panoramaData.preview.url)) {
					panoramaData.image.width = loadedImage.getWidth();
					panoramaData.image.height = loadedImage.getHeight();
				} else if (imageUri.equals(Sphereurl0)) {
					panoramaData.image.width = loadedImage.getWidth();
					panoramaData.image.height = loadedImage.getHeight();

					Mat matImage0=new Mat();
					// bitmapToMat yields an RGBA Mat, so indices 0 to 2 are red, green and blue,
					// each 0 to 255, and alpha is left out of the sum.
					Utils.bitmapToMat(loadedImage, matImage0);				
					for (int h = 0; h < matImage0.height(); h++) {
						for (int w = 0; w < matImage0.width(); w++) {
							double[] rgb = matImage0.get(h, w);
							// Each pixel adds its channel total divided by 65536; a 1024 by 512
							// all-white part adds 524288 × 765 / 65536 = 6120.
							RGBvalue0=RGBvalue0+(rgb[0]+rgb[1]+rgb[2])/65536.0;
						}
					}
					matImage0.release();
					model.setPart(loadedImage,0);
				} else if (imageUri.equals(Sphereurl1)) {					

					Mat matImage1=new Mat();
					Utils.bitmapToMat(loadedImage, matImage1);				
					for (int h = 0; h < matImage1.height(); h++) {
						for (int w = 0; w < matImage1.width(); w++) {
							double[] rgb = matImage1.get(h, w);
							RGBvalue1=RGBvalue1+(rgb[0]+rgb[1]+rgb[2])/65536.0;
						}
					}
					matImage1.release();
					model.setPart(loadedImage,1);
				} else if (imageUri.equals(Sphereurl2)) { 

					Mat matImage2=new Mat();
					Utils.bitmapToMat(loadedImage, matImage2);					
					for (int h = 0; h < matImage2.height(); h++) {
						for (int w = 0; w < matImage2.width(); w++) {
							double[] rgb = matImage2.get(h, w);
							RGBvalue2=RGBvalue2+(rgb[0]+rgb[1]+rgb[2])/65536.0;
						}
					}
					matImage2.release();
					model.setPart(loadedImage,2);
				} else if (imageUri.equals(Sphereurl3)) {

					Mat matImage3=new Mat();
					Utils.bitmapToMat(loadedImage, matImage3);				
					for (int h = 0; h < matImage3.height(); h++) {
						for (int w = 0; w < matImage3.width(); w++) {
							double[] rgb = matImage3.get(h, w);
							RGBvalue3=RGBvalue3+(rgb[0]+rgb[1]+rgb[2])/65536.0;
						}
					}
					matImage3.release();
					model.setPart(loadedImage,3);
				}

				// Finishing depends only on part 3, so if it lands before parts 0 to 2, the
				// factors use whatever sums exist at that point.
				if (!imageUri.isEmpty() && imageUri.equals(Sphereurl3)) {
					panoramaData.image.setBitmap(loadedImage);
					// Each factor is the mean sum divided by that part's sum, which evens out
					// brightness across parts. Sums of 100, 100, 100 and 140 give a mean of 110,
					// so the first three factors are 1.1 and part 3's is about 0.786. A part that
					// sums to zero yields an infinite factor.
					RGBvalue =(RGBvalue0 + RGBvalue1 + RGBvalue2 + RGBvalue3)/4;
					// IBGCOFF的设置
					model.brightness0 = (float) (RGBvalue / RGBvalue0);
					model.brightness1 = (float) (RGBvalue / RGBvalue1);
					model.brightness2 = (float) (RGBvalue / RGBvalue2);
					model.brightness3 = (float) (RGBvalue / RGBvalue3);
					
					model.setImage(panoramaData.image);

					model.prepare(context);
				}

				if (!imageUri.isEmpty() && imageUri.equals(Sphereurl3)) {
					if (panoplayer.getListener() != null) {
						panoplayer.getListener().PanoPlayOnLoaded();
					}
				}

			}
		};

		panoplayer.events.add(t);

	}

	@Override
	public void onLoadingError(String s, View view, FailReason failReason) {

	}

}
