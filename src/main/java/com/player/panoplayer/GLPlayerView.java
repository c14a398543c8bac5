/*
 * Renders a panorama through a GLSurfaceView. Each frame it runs the queued tasks on the GL
 * thread, advances the tween animation, clamps the gesture's yaw, pitch and fov against the View2
 * limits, copies them into the current RenderModel, and then clears and draws. The touch listener
 * is switched between GLGesture and GestureController according to the view mode. Helper methods
 * turn yaw/pitch into window points with GLU.gluProject and back with gluUnProject. setMode must
 * be called before setImageViewData, and both before the view follows gestures, because
 * setImageViewData writes model fields without a null check and setMatrix does nothing while
 * ViewData is null.
 */
package com.player.panoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.player.render.AngleConverter;
import com.player.render.GestureController;
import com.player.render.Task;
import com.player.render.ViewModeListener;
import com.player.data.model.View2;
import com.player.model.CubeModel;
import com.player.model.RenderModel;
import com.player.model.SphereModel;
import com.player.model.WideAngleModel;
import com.player.renderer.PanoPlayerSurfaceView;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * One object serves as the GL renderer, the tween completion callback, the view-mode listener and
 * the surface event listener, so all of these share the same model and mode state.
 */
public class GLPlayerView implements GLSurfaceView.Renderer,
		TweenCallback, ViewModeListener,
		PanoPlayerSurfaceView.GLSurfaceViewEventListener {

	private static final String TAG = GLPlayerView.class.getSimpleName();

	private static final float M_PI = (float) Math.PI;
	/**
	 * Half pi is used as the ±90° limit on combined pitch and as the yaw offset added before
	 * projecting a point.
	 */
	private static float M_PI_2 = M_PI / 2.0f;
	protected PanoPlayerSurfaceView panoView; // view
	public GLGesture gesture; // 重力感应处理事件
	public GestureController flatTouch;
	public RenderModel model; // model
	/**
	 * Any thread may add to this list; onDrawFrame removes and runs the tasks in FIFO order on the
	 * GL thread, which is what makes GL calls inside a Task legal.
	 */
	public List<Task> events = Collections.synchronizedList(new ArrayList<Task>()); // 事件数组
	public GradAnimation animation = null; // 渐变动画
	/**
	 * Viewport as {x, y, width, height}, set in onSurfaceChanged; calWinPointByDeg passes it to
	 * gluProject, so it is null before the first surface change.
	 */
	public int[] viewMatrix;
	/**
	 * Radius used by the projection helpers: each direction vector is scaled to length 3 before
	 * gluProject.
	 */
	final float fov = 3.0f;
	/**
	 * Sent to the model every frame by setMatrix through setWideScale.
	 */
	float modelscale = 1.0f;
	protected int width;
	protected int height;
	int[] pboIds = new int[1];
	protected ViewMode player_viewmodel;
	protected Context context;

	/**
	 * Default is opaque black. It is applied only in onSurfaceCreated, so a new color set later
	 * shows when the next surface is created.
	 */
	private PlayerClearColor playerClearColor = new PlayerClearColor(0.0f,
			0.0f, 0.0f, 1.0f);

	public GLPlayerView(PanoPlayerSurfaceView panoView, Context context) {

		this.panoView = panoView;
		this.context = context;
		initPlayer();

	}

	/**
	 * A null argument is ignored and the previous color is kept.
	 */
	public void setPlayerGLClearColor(PlayerClearColor playerClearColor) {
		if (playerClearColor != null) {
			this.playerClearColor = playerClearColor;
		}
		return;
	}

	/**
	 * Clears model and mode, then installs GLGesture as the default touch handler; flatTouch is
	 * created here too, so lineflat mode usually does not need to create it lazily.
	 */
	protected void initPlayer() {
		model = null;
		player_viewmodel = null;
		panoView.setGLSurfaceViewEvent(this);
		gesture = new GLGesture(context, this);
		panoView.setOnTouchListener(gesture);
		flatTouch = new GestureController(context);
		animation = new GradAnimation(this);

	}

	public PanoPlayerSurfaceView getPanoView() {
		return panoView;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onGLSurfaceViewPause() {
	}

	@Override
	public void onGLSurfaceViewResume() {
	}

	/**
	 * Framebuffer and renderbuffer names; 0 means not allocated, which destroyDataFBO relies on.
	 */
	public IntBuffer movieFramebuffer = IntBuffer.allocate(1);
	public IntBuffer movieRenderbuffer = IntBuffer.allocate(1);

	/**
	 * Must run on the GL thread after onSurfaceChanged, because the RGB565 color storage is sized
	 * from width and height. The framebuffer is left bound, and an incomplete status is only
	 * logged.
	 */
	public void createDataFBO() {
		GLES20.glGenFramebuffers(1, movieFramebuffer);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
				movieFramebuffer.get(0));

		GLES20.glGenRenderbuffers(1, movieRenderbuffer);
		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER,
				movieRenderbuffer.get(0));

		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER,
				GLES20.GL_RGB565, width, height);

		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,
				GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER,
				movieRenderbuffer.get(0));

		int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			Log.e(TAG, "Incomplete filter FBO: " + status);
		}
	}

	/**
	 * Each name is checked against 0 and reset to 0 after deletion, so a second call, or a call
	 * before createDataFBO, deletes nothing.
	 */
	public void destroyDataFBO() {
		if (movieFramebuffer.get(0) != 0) {
			GLES20.glDeleteFramebuffers(1, movieFramebuffer);
			movieFramebuffer.put(0, 0);
		}
		if (movieRenderbuffer.get(0) != 0) {
			GLES20.glDeleteRenderbuffers(1, movieRenderbuffer);
			movieRenderbuffer.put(0, 0);
		}
	}

	public void setZoomEnable(boolean zoomEnable) {
		gesture.setZoomEnable(zoomEnable);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.e(TAG, "onSurfaceCreated");

		// 关闭深度测试与模板测试
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_STENCIL_TEST);
		// 设置颜色缓冲区时的颜色
		GLES20.glClearColor(playerClearColor.red, playerClearColor.green,
				playerClearColor.blue, playerClearColor.alpha);
	}

	/**
	 * The viewport array rebuilt here is what calWinPointByDeg projects into; the eye-specific
	 * helpers build their own half-width viewports.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		Log.e(TAG, "onSurfaceChanged-->width" + width + ",height" + height);
		// 记录视口参数
		int x = 0;
		int y = 0;
		viewMatrix = new int[] { x, y, width, height };
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// 实时监测GLSurfaceView是否存在于布局中
		checkSurfaceVisibility();

		// Tasks added while this loop runs are also run in the same frame, because size is checked
		// again after each removal.
		while (events.size() > 0) {
			Task task = events.remove(0);
			task.run();
		}

		// The tween manager moves by a fixed step of 20 per frame, so the animation speed follows
		// the frame rate rather than elapsed time.
		if (animation.manager != null) {
			animation.manager.update(20);
		}

		// Angles are copied into the model before drawing so the frame uses the current gesture
		// state.
		setMatrix();
		// 清除深度缓冲与颜色缓冲
		GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
		draw();
	}

	protected void draw() {
		if (model != null) {
			// The model's shader program is bound and texture unit 0 is selected before the model
			// draws.
			GLES20.glUseProgram(model.getProgram());
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			model.draw();
		}
	}

	public void setOnClickPanoViewListener(
			GLGesture.ClickPanoViewListener clickPanoViewListener) {
		gesture.setOnClickPanoViewListener(clickPanoViewListener);
		return;
	}

	public void setOnLongClickPanoViewListener(
			GLGesture.LongClickPanoViewListener longClickPanoViewListener) {
		gesture.setOnLongClickPanoViewListener(longClickPanoViewListener);
		return;
	}

	// 设置是否开启陀螺仪
	public void setGyroEnable(boolean enable) {
		// Also stores the flag on the current View2 so it matches the gesture; a later
		// setImageViewData replaces it with the new data's value.
		if (ViewData != null) {
			ViewData.gyroEnable = enable;
		}
		gesture.setGyroEnable(enable);
	}

	public boolean getGyroEnable() {
		return gesture.getGyroEnable();
	}

	// 截屏接口
	public void getScreenShot(final IScreenShot cb) {
		// The task runs on the GL thread, so cb.onGetScreenShot is called on the GL thread as
		// well. setMatrix is not run inside the task, so the capture uses the angles of the
		// previous frame.
		events.add(new Task() {
			@Override
			public void run() {
				// Tasks run before the frame is drawn, so the frame is drawn here to be read.
				GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
				draw();
				long starttime = System.currentTimeMillis();
				GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
				ByteBuffer pixelBuffer = ByteBuffer
						.allocate(width * height * 4);
				GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA,
						GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
				long endtime = System.currentTimeMillis();
				Log.e("shot", "end-start= " + (endtime - starttime) + " ms");
				Bitmap result = Bitmap
						.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				byte[] pixelArray = pixelBuffer.array();
				// 上下交换图片
				int row_pix = width * 4;
				byte[] temp = new byte[row_pix];
				// glReadPixels gives the bottom row first, so rows y and height-1-y are swapped.
				// For height 4, y runs 0 and 1 (swapping 0↔3 and 1↔2). For height 5, y runs 0 to 2
				// and the middle row swaps with itself.
				for (int y = 0; y <= (height - 1) / 2; ++y) {
					int upper = y * row_pix;
					int lower = (height - 1 - y) * row_pix;
					System.arraycopy(pixelArray, upper, temp, 0, row_pix);
					System.arraycopy(pixelArray, lower, pixelArray, upper,
							row_pix);
					System.arraycopy(temp, 0, pixelArray, lower, row_pix);
				}
				// The swaps were made on the buffer's backing array, so the bitmap receives the
				// flipped rows.
				result.copyPixelsFromBuffer(pixelBuffer);
				Log.e("shot", "switch pixels");
				cb.onGetScreenShot(result);
			}
		});
	}

	@Override
	public void renderModeType(ViewModeType mode) {
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Registers this view on the model, so the argument must not be null.
	 */
	public void setMode(RenderModel mode) {
		this.model = mode;
		this.model.setPlayerView(this);
	}

	public ViewMode getViewMode() {
		return (model != null ? model.viewMode : null);
	}

	public void setXOffset(float xOffset) {
		if (model != null) {
			model.setXOffset(xOffset);
		}
	}

	public void setYOffset(float yOffset) {
		if (model != null) {
			model.setYOffset(yOffset);
		}
	}

	public void setWideScale(float modelscale) {
		this.modelscale = modelscale;
	}

	// 整体x，y偏移
	public void setAnimaXYOffset(float xOffset, float yOffset, int changeTime) {
		if (model != null) {
			animation.SetxyAnimation(xOffset, yOffset, changeTime);
		}
	}

	// yaw，pitch渐变
	public void setAnimapitch(float pitch) {
		if (model != null) {
			animation.SetpitchAnimation(pitch);
		}
	}

	public void setAnimayaw(float yaw) {
		if (model != null) {
			animation.SetyawAnimation(yaw);
		}
	}

	/**
	 * Acts only on 360-type rotation values -90 and -180, and needs ViewData. The argument is used
	 * as a step: while fovy is at most 50 it moves by 0.1 per unit, so fovy 40 with step 5 becomes
	 * 40.5, and a negative step is floored at fovMin. Once fovy is above 50, a fisheye tween
	 * starts instead: toward ViewData.fov for positive steps and toward 50 for negative ones.
	 * isAnimating stops setMatrix from overwriting the tweened angles.
	 */
	public void setfisheyeAnimationViewMode(float duration) {
		if (model != null) {
			if (model.imageData.rotation == -90) {
				if (duration > 0) {
					if (gesture.getFovy() <= 50) {
						gesture.setFovy(gesture.getFovy() + 0.1f * duration);
					} else {
						animation.SetfisheyeAnimation(ViewData.fov, 0, -90,
								-1.0f);
						model.isAnimating = true;
					}
				} else if (duration < 0) {
					if (gesture.getFovy() <= 50) {
						gesture.setFovy(gesture.getFovy() + 0.1f * duration);
						if (gesture.getFovy() < ViewData.fovMin)
							gesture.setFovy(ViewData.fovMin);
					} else {
						animation
								.SetfisheyeAnimation(50, 0, -90, -0.2f);
						model.isAnimating = true;
					}
				}
			} else if (model.imageData.rotation == -180) {
				if (duration > 0) {
					if (gesture.getFovy() <= 50) {
						gesture.setFovy(gesture.getFovy() + 0.1f * duration);
					} else {
						animation.SetfisheyeAnimation(ViewData.fov, -90, 180,
								0.9f);
						model.isAnimating = true;
					}
				} else if (duration < 0) {
					if (gesture.getFovy() <= 50) {
						gesture.setFovy(gesture.getFovy() + 0.1f * duration);
						if (gesture.getFovy() < ViewData.fovMin)
							gesture.setFovy(ViewData.fovMin);
					} else {
						animation.SetfisheyeAnimation(50, -15, 180,
								0.9f);
						model.isAnimating = true;
					}
				}

			}
		}
	}

	public void setAnimationViewMode(ViewMode mode, float yaw, float pitch,
			float xOffset, float yOffset, float fov) {
		if (mode == null || model == null) {
			return;
		}
		// The model's viewMode gets the requested mode before the cube and wide-angle overrides
		// below; setMatrix copies the corrected player_viewmodel back to the model on the next
		// frame.
		animation.SetAnimation(mode, yaw, pitch, xOffset, yOffset, fov);
		player_viewmodel = mode;
		if (model != null) {
			model.isAnimating = true;
			model.viewMode = player_viewmodel;
		}

		// A cube model cannot show lineflat, so it falls back to the default mode.
		if (model instanceof CubeModel
				&& player_viewmodel == ViewMode.VIEWMODEL_LINEFLAT) {
			player_viewmodel = ViewMode.VIEWMODE_DEF;
		}

		// A wide-angle model accepts only the wide-angle mode, whatever was requested.
		if (model instanceof WideAngleModel
				&& player_viewmodel != ViewMode.VIEWMODEL_WIDE_ANGLE) {
			player_viewmodel = ViewMode.VIEWMODEL_WIDE_ANGLE;
		}

		// Lineflat drags go to GestureController, whose yaw/scale/pitch setMatrix copies into the
		// model's flat fields; every other mode uses GLGesture.
		if (player_viewmodel == ViewMode.VIEWMODEL_LINEFLAT) {
			if (flatTouch == null) {
				flatTouch = new GestureController(context);
			}
			panoView.setOnTouchListener(flatTouch.getTouchListener());
		} else {
			panoView.setOnTouchListener(gesture);
		}

	}

	public void setViewMode(ViewMode viewMode) {
		if (viewMode == null || model == null) {
			return;
		}
		player_viewmodel = viewMode;
		if (model != null) {
			// Clearing isAnimating hands the angles back to the gesture, so a tween that is
			// running stops driving the model from the next frame.
			model.isAnimating = false;
			model.viewMode = player_viewmodel;
		}

		if (model instanceof CubeModel
				&& player_viewmodel == ViewMode.VIEWMODEL_LINEFLAT) {
			player_viewmodel = ViewMode.VIEWMODE_DEF;
		}

		if (model instanceof WideAngleModel
				&& player_viewmodel != ViewMode.VIEWMODEL_WIDE_ANGLE) {
			player_viewmodel = ViewMode.VIEWMODEL_WIDE_ANGLE;
		}

		if (player_viewmodel == ViewMode.VIEWMODEL_LINEFLAT) {
			if (flatTouch == null) {
				flatTouch = new GestureController(context);
			}
			panoView.setOnTouchListener(flatTouch.getTouchListener());
		} else {
			panoView.setOnTouchListener(gesture);
		}

	}

	private void setMatrix() {
		// Until setImageViewData supplies limits, the model gets no angles from the gesture.
		if (null == ViewData) {
			return;
		}

		// Gyro pitch plus touch pitch is kept within ±π/2 by reducing the touch part. For example,
		// with gyro 1.2 and touch 0.6 the sum is 1.8, so touch pitch becomes 1.5708 − 1.2 =
		// 0.3708.
		if (gesture.gyroEuler[1] + gesture.pitch > M_PI_2) {
			gesture.pitch = M_PI_2 - gesture.gyroEuler[1];
		}

		if (gesture.gyroEuler[1] + gesture.pitch < -M_PI_2) {
			gesture.pitch = -M_PI_2 - gesture.gyroEuler[1];
		}

		// The View2 pitch limits are applied after the ±π/2 clamp, so the stricter of the two
		// limits decides.
		if (gesture.pitch >= AngleConverter.pitchToRadians(ViewData.pitchMax)) {
			gesture.pitch = AngleConverter.pitchToRadians(ViewData.pitchMax);
		}
		if (gesture.pitch <= AngleConverter.pitchToRadians(ViewData.pitchMin)) {
			gesture.pitch = AngleConverter.pitchToRadians(ViewData.pitchMin);
		}

		// A yawMax of 180 or a yawMin of -180 turns off that side's clamp; other values clamp
		// through AngleConverter's conversion.
		if (gesture.yaw <= AngleConverter.yawToRadians(ViewData.yawMax)
				&& ViewData.yawMax != 180) {
			gesture.yaw = AngleConverter.yawToRadians(ViewData.yawMax);
		}
		if (gesture.yaw >= AngleConverter.yawToRadians(ViewData.yawMin)
				&& ViewData.yawMin != -180) {
			gesture.yaw = AngleConverter.yawToRadians(ViewData.yawMin);
		}
		// Java's remainder keeps the sign, so 7.0 becomes about 0.717 and -7.0 becomes about
		// -0.717; yaw stays strictly inside ±2π.
		gesture.yaw = (float) (gesture.yaw % (2 * Math.PI));

		float[] euler = gesture.getEuler();
		// fovMax caps the field of view only in default mode; other modes such as fisheye can go
		// wider.
		if (player_viewmodel == ViewMode.VIEWMODE_DEF) {
			if (gesture.getFovy() > ViewData.fovMax) {
				gesture.setFovy(ViewData.fovMax);
			}
		}
		float fovy = gesture.getFovy();

		if (model != null) {

			// Cube models cannot show plane or lineflat, so either falls back to the default mode
			// here as well.
			if (model instanceof CubeModel) {
				if (player_viewmodel == ViewMode.VIEWMODE_PLANE
						|| player_viewmodel == ViewMode.VIEWMODEL_LINEFLAT) {
					player_viewmodel = ViewMode.VIEWMODE_DEF;
				}
			}

			// 鱼眼模式下使用固定视角
			if (player_viewmodel == ViewMode.VIEWMODE_FISHEYE
					&& model.imageData != null && model.imageData.panoDegree == 360) {
				// With a 360 fisheye at its resting fov (model fov equal to View2 fov), the camera
				// is pinned: pitch 0 for rotation -90 and -π/2 for ±180, with yaw reset to the
				// View2 yaw. Touch input has no effect until the fov changes.
				if ((model.imageData.rotation == -90 || Math
								.abs(model.imageData.rotation) == 180)
						&& model.fovy == ViewData.fov) {
					if (model.imageData.rotation == -90) {
						gesture.pitch = 0;
						model.pitch = 0;
					} else if (Math.abs(model.imageData.rotation) == 180) {
						gesture.pitch = -M_PI_2;
						model.pitch = -M_PI_2;
					}

					gesture.yaw = model.yaw = (float) (AngleConverter
							.yawToRadians(ViewData.yaw) % (2 * Math.PI));

				} else {

					// While a tween runs it writes the model angles itself, so the gesture angles
					// are not copied.
					if (!model.isAnimating) {
						// Index 2 of the gesture's Euler array is used as yaw and index 1 as
						// pitch, and both get the same View2 limits as the gesture angles.
						model.yaw = euler[2];
						if (model.yaw <= AngleConverter
								.yawToRadians(ViewData.yawMax)
								&& ViewData.yawMax != 180) {
							model.yaw = AngleConverter
									.yawToRadians(ViewData.yawMax);
						}
						if (model.yaw >= AngleConverter
								.yawToRadians(ViewData.yawMin)
								&& ViewData.yawMin != -180) {
							model.yaw = AngleConverter
									.yawToRadians(ViewData.yawMin);
						}

						model.pitch = euler[1];
						if (model.pitch >= AngleConverter.pitchToRadians(ViewData.pitchMax)) {
							model.pitch = AngleConverter
									.pitchToRadians(ViewData.pitchMax);
						}
						if (model.pitch <= AngleConverter.pitchToRadians(ViewData.pitchMin)) {
							model.pitch = AngleConverter
									.pitchToRadians(ViewData.pitchMin);
						}

						// The lineflat pan and zoom values are copied on every frame, whichever
						// mode is active.
						if (flatTouch != null) {
							model.flatYaw = flatTouch.yaw;
							model.flatScale = flatTouch.scale;
							model.flatPitch = flatTouch.pitch;
						}
					}
				}
			} else {
				if (!model.isAnimating) {
					model.yaw = euler[2];
					if (model.yaw <= AngleConverter.yawToRadians(ViewData.yawMax)
							&& ViewData.yawMax != 180) {
						model.yaw = AngleConverter.yawToRadians(ViewData.yawMax);
					}
					if (model.yaw >= AngleConverter.yawToRadians(ViewData.yawMin)
							&& ViewData.yawMin != -180) {
						model.yaw = AngleConverter.yawToRadians(ViewData.yawMin);
					}

					model.pitch = euler[1];
					if (model.pitch >= AngleConverter.pitchToRadians(ViewData.pitchMax)) {
						model.pitch = AngleConverter.pitchToRadians(ViewData.pitchMax);
					}
					if (model.pitch <= AngleConverter.pitchToRadians(ViewData.pitchMin)) {
						model.pitch = AngleConverter.pitchToRadians(ViewData.pitchMin);
					}

					if (flatTouch != null) {
						model.flatYaw = flatTouch.yaw;
						model.flatScale = flatTouch.scale;
						model.flatPitch = flatTouch.pitch;
					}
				}
			}
			// Roll is forced to zero, so the view never tilts sideways.
			model.roll = 0;

			// The size, scale, fov and corrected mode are pushed every frame, so changes made
			// between frames take effect on the next draw.
			model.viewWidth = width;
			model.viewHeight = height;
			model.setWideScale(modelscale);
			model.fovy = fovy;
			model.viewMode = player_viewmodel;

		}
	}

	public ViewMode getPlayer_viewmodel() {
		return player_viewmodel;
	}

	// MARK: - ================== TWEEN CALLBACK ==================

	/**
	 * TweenEngine Callback
	 */
	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if (model != null) {
			switch (type) {
			case COMPLETE:
				model.isAnimating = false;
				break;
			default:
				break;
			}
		}
		return;
	}

	/** ViewData */

	View2 ViewData;

	/**
	 * Pitch goes through Math.toRadians, while yaw goes through AngleConverter and is reduced
	 * modulo 2π. A null or empty viewMode keeps the current mode and falls back to default only
	 * when no mode is set yet; an unknown string also keeps the current mode.
	 */
	public void setImageViewData(View2 data) {
		ViewData = data;

		gesture.pitch= (float) Math.toRadians(ViewData.pitch);
		gesture.yaw = (float) (AngleConverter.yawToRadians(ViewData.yaw) % (2 * Math.PI));

		model.presetX = ViewData.presetX;
		model.presetY = ViewData.presetY;
		model.defaultFov = ViewData.fov;
		gesture.setGyroEnable(ViewData.gyroEnable);

		if (TextUtils.isEmpty(ViewData.viewMode)
				&& player_viewmodel == null) {
			player_viewmodel = ViewMode.VIEWMODE_DEF;
		} else if ("default".equalsIgnoreCase(ViewData.viewMode)) {
			player_viewmodel = ViewMode.VIEWMODE_DEF;
		} else if ("fisheye".equalsIgnoreCase(ViewData.viewMode)) {
			player_viewmodel = ViewMode.VIEWMODE_FISHEYE;
		} else if ("vr".equalsIgnoreCase(ViewData.viewMode)) {
			player_viewmodel = ViewMode.VIEWMODE_VR;
		} else if ("flat".equalsIgnoreCase(ViewData.viewMode)) {
			player_viewmodel = ViewMode.VIEWMODE_PLANE;
		} else if ("littleplanet".equalsIgnoreCase(ViewData.viewMode)) {
			player_viewmodel = ViewMode.VIEWMODE_LITTLEPLANET;
		} else if ("sphere".equalsIgnoreCase(ViewData.viewMode)) {
			player_viewmodel = ViewMode.VIEWMODEL_SPHERE;
		} else if ("lineflat".equalsIgnoreCase(ViewData.viewMode)) {
			player_viewmodel = ViewMode.VIEWMODEL_LINEFLAT;
		} else if ("wideangle".equalsIgnoreCase(ViewData.viewMode)) {
			player_viewmodel = ViewMode.VIEWMODEL_WIDE_ANGLE;
		}

		// A wide-angle model overrides whatever mode the data asked for.
		if (model != null && model instanceof WideAngleModel) {
			player_viewmodel = ViewMode.VIEWMODEL_WIDE_ANGLE;
		}
		model.viewMode = player_viewmodel;

		if (player_viewmodel == ViewMode.VIEWMODEL_LINEFLAT) {
			if (flatTouch == null) {
				flatTouch = new GestureController(context);
			}
			panoView.setOnTouchListener(flatTouch.getTouchListener());
		} else {
			panoView.setOnTouchListener(gesture);
		}
	}

	/**
	 * 清理资源的方法
	 */
	protected void release() {

	}

	// MARK: - ================== 引擎公用函数 ==================

	public PointF calWinPointByDeg(float yaw, float pitch, int width,
			int height) {
		if (model == null) {
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		float[] view_matrix = model.getViewMatrix();
		float[] projection = model.getProjectionMatrix();
		if (projection == null || view_matrix == null) {
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		return calWinPoint((float) Math.toRadians(yaw) + M_PI_2,
				(float) Math.toRadians(pitch), view_matrix, projection,
				viewMatrix, width, height);
	}

	/**
	 * Projects into the left half of the model's viewport using the left-eye view matrix.
	 */
	public PointF calWinPointByDegLeftEye(float yaw, float pitch,
			int width, int height) {
		if (model == null) {
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		float[] view_matrix = model.getLeftEyeViewMatrix();
		float[] projection = model.getProjectionMatrix();
		if (projection == null || view_matrix == null) {
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		int[] viewMatrix = new int[] { 0, 0, model.viewWidth / 2,
				model.viewHeight };
		return calWinPoint((float) Math.toRadians(yaw) + M_PI_2,
				(float) Math.toRadians(pitch), view_matrix, projection,
				viewMatrix, width, height);
	}

	/**
	 * Computes the right eye inline, with a viewport that starts at half the view width, and
	 * accepts a wider x range than calWinPoint. With viewWidth 2000 and width 200, the viewport is
	 * {1000, 0, 1000, h} and x must fall in [900, 2200).
	 */
	public PointF calWinPointByDegRightEye(float yaw, float pitch,
			int width, int height) {
		if (model == null) {
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		float[] view_matrix = model.getRightEyeViewMatrix();
		float[] projection = model.getProjectionMatrix();
		if (projection == null || view_matrix == null) {
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		}
		int[] viewMatrix = new int[] { (model.viewWidth / 2), 0,
				model.viewWidth / 2, model.viewHeight };

		float[] xyz = AngleConverter.sphericalToCartesian(new float[] {
				(float) Math.toRadians(yaw) + M_PI_2,
				(float) Math.toRadians(pitch) });
		float th = (float) Math.sqrt(xyz[0] * xyz[0] + xyz[1] * xyz[1] + xyz[2]
				* xyz[2]);
		float k = fov / th;
		xyz[0] *= k;
		xyz[1] *= k;
		xyz[2] *= k;
		float[] win = new float[3];
		GLU.gluProject(xyz[0], xyz[1], xyz[2], view_matrix, 0, projection, 0,
				viewMatrix, 0, win, 0);
		if (win[2] <= 0 || win[2] > 1 || win[0] < viewMatrix[2] - width
				/ 2 || win[0] >= viewMatrix[2] * 2 + width
				|| win[1] < -height || win[1] >= viewMatrix[3] + height) {
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		} else {
			return new PointF(win[0], viewMatrix[3] - 1 - win[1]);
		}
	}

	/**
	 * The direction is turned into a vector of length fov and projected. Depth outside (0, 1]
	 * means the point is behind the camera or past the far plane, so it is rejected, as are points
	 * more than width/height beyond the viewport. The y value is flipped to a top-left origin:
	 * with a height of 1000, a window y of 0 becomes 999.
	 */
	public PointF calWinPoint(float yaw, float pitch, float[] view_matrix,
			float[] projection, int[] viewMatrix, int width, int height) {
		float[] xyz = AngleConverter.sphericalToCartesian(new float[] { yaw, pitch });
		float th = (float) Math.sqrt(xyz[0] * xyz[0] + xyz[1] * xyz[1] + xyz[2]
				* xyz[2]);
		float k = fov / th;
		xyz[0] *= k;
		xyz[1] *= k;
		xyz[2] *= k;
		float[] win = new float[3];
		GLU.gluProject(xyz[0], xyz[1], xyz[2], view_matrix, 0, projection, 0,
				viewMatrix, 0, win, 0);
		if (win[2] <= 0 || win[2] > 1 || win[0] < -width
				|| win[0] >= viewMatrix[2] + width || win[1] < -height
				|| win[1] >= viewMatrix[3] + height) {
			return new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
		} else {
			return new PointF(win[0], viewMatrix[3] - 1 - win[1]);
		}
	}

	/**
	 * Unprojects over the full surface with the main view matrix; with no model it returns (0, 0).
	 */
	public PointF calDegByWinPointX(float x, float y) {
		if (model == null) {
			return new PointF(0, 0);
		}
		return calDegByWinPoint(x, y, new int[] { 0, 0, width, height },
				model.getViewMatrix());
	}

	public PointF calDegByWinPointXLeft(float x, float y) {
		if (model == null) {
			return new PointF(0, 0);
		}
		return calDegByWinPoint(x, y,
				new int[] { 0, 0, width / 2, height },
				model.getLeftEyeViewMatrix());
	}

	public PointF calDegByWinPointXRight(float x, float y) {
		if (model == null) {
			return new PointF(0, 0);
		}
		return calDegByWinPoint(x, y, new int[] { (width / 2),
				0, width / 2, height }, model.getRightEyeViewMatrix());
	}

	/**
	 * Needs a non-null model because the projection matrix is read without a check. The y value is
	 * flipped back to GL's bottom-left origin and unprojected at depth 0.7; only the direction of
	 * the resulting point matters, and cartesianToSpherical gives yaw and pitch in radians.
	 */
	public PointF calDegByWinPoint(float x, float y, int[] viewMatrix,
			float[] view_matrix) {

		float[] projection = model.getProjectionMatrix();
		if (projection == null || view_matrix == null) {
			return new PointF(0, 0);
		}
		float win[] = new float[4];
		GLU.gluUnProject(x, viewMatrix[3] - 1 - y, 0.7f, view_matrix, 0,
				projection, 0, viewMatrix, 0, win, 0);
		float[] yawAndPitch = AngleConverter.cartesianToSpherical(win);
		return new PointF(yawAndPitch[0], yawAndPitch[1]);
	}

	/**
	 * Samples the horizontal centre of the full view, the left half (width/4) or the right half
	 * (3·width/4), with mScreenHeight passed as the window y. Any other type, including null,
	 * returns (-1, -1).
	 */
	public PointF getCenterYawAndPitchPoint(ViewModeType type, int mScreenHeight) {
		PointF centerPoint = new PointF(-1, -1);
		if (type == ViewModeType.GLPLAYERRENDERMODELTYPE_DEFAULTEYE) {
			centerPoint = calDegByWinPointX(width / 2, mScreenHeight);
		} else if (type == ViewModeType.GLPLAYERRENDERMODELTYPE_LEFTEYE) {
			centerPoint = calDegByWinPointXLeft(width / 4, mScreenHeight);
		} else if (type == ViewModeType.GLPLAYERRENDERMODELTYPE_RIGHTEYE) {
			centerPoint = calDegByWinPointXRight(3 * width / 4, mScreenHeight);
		}
		return centerPoint;
	}

	/**
	 * Turns the radian result into degrees and subtracts 90, or 180 for a SphereModel, to match
	 * that model's yaw origin. For example, π becomes 90, or 0 on a sphere.
	 */
	public PointF getYawAndPitchPointF(float x, float y) {
		PointF point = calDegByWinPointX(x, y);
		PointF pointResult = new PointF(-1, -1);
		pointResult.x = (float) Math.toDegrees(point.x) - 90;
		if (model instanceof SphereModel) {
			pointResult.x = (float) Math.toDegrees(point.x) - 180;
		}
		pointResult.y = (float) Math.toDegrees(point.y);
		return pointResult;
	}

	public enum ViewModeType {

		GLPLAYERRENDERMODELTYPE_DEFAULTEYE, //默认主眼类型
		GLPLAYERRENDERMODELTYPE_LEFTEYE,    //左眼类型
		GLPLAYERRENDERMODELTYPE_RIGHTEYE    //右眼类型
	}

	/**
	 * Only logs when the surface is hidden or missing; drawing goes on either way.
	 */
	private void checkSurfaceVisibility() {
		if (panoView != null) {
			GLSurfaceView glSurfaceView = panoView.getGLSurfaceView();
			if (glSurfaceView != null) {
				if (glSurfaceView.getVisibility() != View.VISIBLE) {
					Log.e(TAG, "GLSurfaceView 不可见或被移除");
				}
			} else {
				Log.e(TAG, "GLSurfaceView is null !!!");
			}
		}
	}
}
