/*
 * Lets the user fit a photo under a circular template image and publish the combined picture. The
 * photo arrives as bytes from the launching screen, or later from the gallery or camera, and is
 * decoded into bm and shown in imageView1. Drag, pinch and twist gestures on imageView1 build the
 * shared matrix. The contrast, brightness and saturation sliders each redraw bm through a color
 * matrix into adjustBitmap. Publishing draws adjustBitmap (or bm) through that matrix under the
 * template, uploads the result as Base64, and on success posts a Play event and returns to the
 * main screen.
 */
package com.braravex.footballbaby.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.bean.Play;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.ImageUtils;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayMakeActivity extends BaseActivity implements View.OnClickListener {
	private Button bt_test;

	private ImageView iv_play_make_photo;
	private SeekBar brightnessseekbar;
	private SeekBar contrastseekbar;
	private SeekBar saturationseekbar;

	private ImageView imageView;
	private ImageView imageView1;
	private FrameLayout fl_layout;
	private LinearLayout ll_play_make_bright;
	private LinearLayout ll_play_make_contrast;
	private LinearLayout ll_play_make_saturation;
	private TextView app_title;
	private TextView tv_right;

	private String currentUrl;
	/**
	 * Circle-cropped template loaded from currentUrl; publishing does nothing while it is still
	 * null.
	 */
	private Bitmap mBGHeadBitmap;
	private ImageView iv_play_make_take_photo;
	private ImageView iv_play_make_dbd;
	private ImageView iv_play_make_light;
	private ImageView iv_play_make_saturation;
	/**
	 * Size of bm, captured when a slider panel is opened; every slider change draws into a new
	 * bitmap of this size.
	 */
	private int imgHeight;
	private int imgWidth;
	private byte[] bytes;
	private String path;
	/**
	 * The decoded, rotation-corrected photo; every slider starts from it, so adjustments from
	 * different sliders never stack.
	 */
	private Bitmap bm;
	/**
	 * Path of the camera output file. It is static and also saved in instance state, so it
	 * survives the activity being recreated while the camera app is in front.
	 */
	private static String urlBitmap = "";

	@Override
	protected void onInitParams(Bundle parms) {
		super.onInitParams(parms);
		// The template URL comes from global config, not the bundle; bytes and path describe the
		// photo passed by the launching screen, and path is used only to read its rotation.
		currentUrl = AppConfig.currentHeadUrl;
		bytes = parms.getByteArray("bytes");
		path = parms.getString("path");
		Logger.info("----->" + currentUrl + "--->");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the camera file path written in onSaveInstanceState.
			urlBitmap = savedInstanceState.getString("fileUrl");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.play_make;
	}

	@Override
	public void initView() {
		super.initView();

		iv_play_make_take_photo = (ImageView) findViewById(R.id.iv_play_make_take_photo);
		iv_play_make_take_photo.setOnClickListener(this);

		iv_play_make_photo = (ImageView) findViewById(R.id.iv_play_make_photo);
		iv_play_make_photo.setOnClickListener(this);

		iv_play_make_dbd = (ImageView) findViewById(R.id.iv_play_make_dbd);
		iv_play_make_dbd.setOnClickListener(this);

		iv_play_make_light = (ImageView) findViewById(R.id.iv_play_make_light);
		iv_play_make_light.setOnClickListener(this);

		iv_play_make_saturation = (ImageView) findViewById(R.id.iv_play_make_saturation);
		iv_play_make_saturation.setOnClickListener(this);
		ll_play_make_contrast = (LinearLayout) findViewById(R.id.ll_play_make_contrast);

		// The slider panels get a TouchListener only so that their touches are consumed: onTouch
		// returns true and skips the gesture code for these three ids.
		ll_play_make_contrast.setOnTouchListener(new TouchListener());

		ll_play_make_bright = (LinearLayout) findViewById(R.id.ll_play_make_bright);
		ll_play_make_bright.setOnTouchListener(new TouchListener());

		ll_play_make_saturation = (LinearLayout) findViewById(R.id.ll_play_make_saturation);
		ll_play_make_saturation.setOnTouchListener(new TouchListener());

		brightnessseekbar = (SeekBar) findViewById(R.id.brightnessseekbar);

		contrastseekbar = (SeekBar) findViewById(R.id.contrastseekbar);

		saturationseekbar = (SeekBar) findViewById(R.id.saturationseekbar);

		imageView = (ImageView) findViewById(R.id.imageView);
		// The template view takes no gestures; only imageView1 is moved, scaled and rotated.
		imageView.setOnTouchListener(null);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnTouchListener(new TouchListener());

		// Decodes only when the launcher passed bytes; otherwise bm stays null until a photo is
		// picked or taken, and the sliders and publish ask for one.
		if (bytes != null && bytes.length > 0) {
			bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			// Rotation is read from the source file, because BitmapFactory does not apply EXIF
			// orientation; a result of 0 leaves bm as decoded.
			int rotation = ImageUtils.getRotation(path);
			if (rotation > 0) {
				bm = ImageUtils.rotateBitmap(bm, rotation);
			}
			imageView1.setImageBitmap(bm);

		}

		bt_test = (Button) findViewById(R.id.bt_test);
		bt_test.setOnClickListener(this);
		app_title = (TextView) findViewById(R.id.app_title);
		app_title.setText("制作");

		// 发布
		tv_right = (TextView) findViewById(R.id.tv_base_right);
		tv_right.setText("发布");
		getResources().getDrawable(R.mipmap.play_make_push);
		tv_right.setOnClickListener(this);

		// The template loads asynchronously, and mBGHeadBitmap stays null until onLoadingComplete
		// runs. Failure and cancellation are ignored, which leaves publishing disabled.
		if (StringUtils.isNotEmpty(currentUrl)) {
			ImageLoader.getInstance().loadImage(currentUrl,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap result) {
							Bitmap head = ImageUtils.cropToCircle(result);
							mBGHeadBitmap = head;
							imageView.setImageBitmap(head);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});

		}
	}

	// 将view转换成bitmap
	public Bitmap convertViewToBitmap(View view, int bitmapWidth,
			int bitmapHeight) {
		// Renders the view as it is currently laid out into a new ARGB_8888 bitmap of the given
		// size; content beyond that size is clipped and any uncovered area stays transparent.
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));

		return bitmap;
	}

	private Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
		// The output takes the first bitmap's size and config, and the second bitmap is drawn over
		// it from the top-left corner, so any part of the second that lies beyond those bounds is
		// lost.
		Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(),
				firstBitmap.getHeight(), firstBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(firstBitmap, new Matrix(), null);
		canvas.drawBitmap(secondBitmap, 0, 0, null);
		return bitmap;
	}

	/**
	 * Result of the last publish, kept so that onDestroy can recycle it.
	 */
	private Bitmap mergeBitmap;
	/**
	 * Latest slider output; when it is non-null, compositeImages uses it in place of bm.
	 */
	private Bitmap adjustBitmap = null;
	/**
	 * Gesture transform written by TouchListener and applied to imageView1, then reused by
	 * compositeImages so the photo is placed in the output with that same transform.
	 */
	private Matrix matrix = new Matrix();

	/** True when a photo is chosen; otherwise the user is asked for one. */
	private boolean hasPhoto() {
		if (bm == null) {
			UiHelper.showToast(this, "请选择图片");
		}
		return bm != null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_base_right:// 发布
			Logger.info("----mergeBitmap---->" + adjustBitmap);
			// Nothing is merged until the template has loaded and a photo is chosen.
			if (mBGHeadBitmap == null) {
				break;
			}
			if (!hasPhoto()) {
				break;
			}
			if (adjustBitmap == null) {
				mergeBitmap = compositeImages(mBGHeadBitmap);
			} else {
				mergeBitmap = compositeImages(mBGHeadBitmap);
			}
			// The publish button is detached before uploading so repeated taps cannot send twice;
			// the fail and parse-error paths in setPicToView reattach it, and success finishes the
			// activity.
			tv_right.setOnClickListener(null);
			setPicToView(mergeBitmap);
			break;

		case R.id.iv_play_make_photo:// 从相册选取
			// Request code 1 is handled in onActivityResult as a gallery pick.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 1);
			break;
		case R.id.iv_play_make_take_photo:// 拍照
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 存储照片文件
			File file = new File(Environment.getExternalStorageDirectory(),
					"headimg.jpg");
			// Deletes any earlier capture first, so that a stale photo is not read back under
			// request code 2.
			if (file.exists()) {
				boolean b = file.delete();
				Logger.info("----file-->" + b);
			}

			Uri uri1 = Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "headimg.jpg"));
			// The camera writes straight to this file, which is why onActivityResult reads a path
			// instead of the result intent.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri1);
			startActivityForResult(intentFromCapture, 2);
			break;
		case R.id.iv_play_make_dbd:
			Logger.info("------对比度------>");
			// bm must already hold a decoded photo, because its size fixes the bitmaps this slider
			// creates; without one the tap asks for a photo. Each tap installs a fresh listener
			// that replaces the previous one.
			if (!hasPhoto()) {
				break;
			}
			// The size is captured when the panel opens, and the listener reads these fields on
			// every change.
			imgHeight = bm.getHeight();
			imgWidth = bm.getWidth();
			contrastseekbar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

							final Bitmap bmp = Bitmap.createBitmap(imgWidth,
									imgHeight, Bitmap.Config.ARGB_8888);

							// Contrast scale f = (progress + 64) / 128: progress 64 gives 1.0 (no
							// change), 0 gives 0.5 and 192 gives 2.0.
							float f = (float) ((progress + 64) / 128.0);
							float mtop = 0;

							final ColorMatrix cMatrix = new ColorMatrix();
							// Row-major 4x5 color matrix: red, green and blue are each multiplied
							// by f with no offset, and the fourth row passes alpha through
							// unchanged.
							cMatrix.set(new float[] { f, mtop, mtop, mtop,
									mtop, mtop, f, mtop, mtop, mtop, mtop,
									mtop, f, mtop, mtop, mtop, mtop, mtop, 1,
									mtop });

							final Paint p = new Paint();
							p.setColorFilter(new ColorMatrixColorFilter(cMatrix));

							final Canvas canvas = new Canvas(bmp);
							// Always draws from bm rather than from the previous output, so this
							// slider replaces any earlier adjustment instead of adding to it.
							canvas.drawBitmap(bm, 0, 0, p);
							imageView1.setImageBitmap(bmp);

							adjustBitmap = bmp;
						}
					});
			// Tapping a tool toggles its own panel, and opening one panel hides the other two, so
			// only one slider shows at a time.
			if (ll_play_make_contrast.getVisibility() == View.VISIBLE) {
				ll_play_make_contrast.setVisibility(View.GONE);
			} else {
				ll_play_make_contrast.setVisibility(View.VISIBLE);
				ll_play_make_bright.setVisibility(View.GONE);
				ll_play_make_saturation.setVisibility(View.GONE);
			}

			break;
		case R.id.iv_play_make_light:
			if (!hasPhoto()) {
				break;
			}
			imgHeight = bm.getHeight();
			imgWidth = bm.getWidth();
			brightnessseekbar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							final Bitmap bmp = Bitmap.createBitmap(imgWidth,
									imgHeight, Bitmap.Config.ARGB_8888);
							// Offset added to each colour channel: progress 127 gives 0, progress
							// 0 gives -127 (darker) and progress 200 gives +73.
							int mInt = progress - 127;

							float mtop = 0;
							float mx = 1;
							float my = mInt;

							final ColorMatrix cMatrix = new ColorMatrix();
							// Red, green and blue keep a scale of 1 and get my in the fifth,
							// offset column; alpha passes through unchanged.
							cMatrix.set(new float[] { mx, mtop, mtop, mtop, my,
									mtop, mx, mtop, mtop, my, mtop, mtop, mx,
									mtop, my, mtop, mtop, mtop, 1, mtop });

							final Paint p = new Paint();
							p.setColorFilter(new ColorMatrixColorFilter(cMatrix));

							final Canvas canvas = new Canvas(bmp);
							canvas.drawBitmap(bm, 0, 0, p);
							imageView1.setImageBitmap(bmp);
							adjustBitmap = bmp;

						}
					});
			if (ll_play_make_bright.getVisibility() == View.VISIBLE) {
				ll_play_make_bright.setVisibility(View.GONE);
			} else {
				ll_play_make_bright.setVisibility(View.VISIBLE);
				ll_play_make_contrast.setVisibility(View.GONE);
				ll_play_make_saturation.setVisibility(View.GONE);
			}
			break;
		case R.id.iv_play_make_saturation:
			if (!hasPhoto()) {
				break;
			}
			imgHeight = bm.getHeight();
			imgWidth = bm.getWidth();
			saturationseekbar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

							final Bitmap bmp = Bitmap.createBitmap(imgWidth,
									imgHeight, Bitmap.Config.ARGB_8888);
							final ColorMatrix cMatrix = new ColorMatrix();
							// Saturation factor: progress 100 gives 1.0 (unchanged), 0 gives
							// greyscale and 150 gives 1.5.
							float i = (float) (progress / 100.0);
							cMatrix.setSaturation(i);

							final Paint p = new Paint();
							p.setColorFilter(new ColorMatrixColorFilter(cMatrix));

							final Canvas canvas = new Canvas(bmp);
							canvas.drawBitmap(bm, 0, 0, p);
							imageView1.setImageBitmap(bmp);
							adjustBitmap = bmp;
						}
					});
			if (ll_play_make_saturation.getVisibility() == View.VISIBLE) {
				ll_play_make_saturation.setVisibility(View.GONE);
			} else {
				ll_play_make_saturation.setVisibility(View.VISIBLE);
				ll_play_make_contrast.setVisibility(View.GONE);
				ll_play_make_bright.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 上传合成后的图片并发布
	 */
	private void setPicToView(final Bitmap picdata) {
		// The composite is Base64-encoded and then URL-encoded before it is sent as the photo
		// parameter; the blocking progress stays up until one of the callbacks hides it.
		final String img = ImageUtils.encodeBitmapToBase64(picdata);
		final HttpTask task = new HttpTask(this,
				AppConfig.MERGE_SEND_URL);
		RequestParams params = new RequestParams();
		params.put("photo", URLEncoder.encode(img));
		UiHelper.showBlockingProgress(this);
		task.execute(params, new HttpCallback() {
			@Override
			public void success(String response) {
				JSONObject object;
				try {
					// The response must carry an int "id" and a string "photo". A missing field
					// throws JSONException, and the catch tells of the failure.
					object = new JSONObject(response);
					// 返回的id
					int id = object.getInt("id");
					// 返回的图片url
					String newFileName = object.getString("photo");
					UiHelper.hideProgressFor(PlayMakeActivity.this);
					UiHelper.showToast(PlayMakeActivity.this, "发布成功");
					UiHelper.trackEvent(PlayMakeActivity.this,
							AppConfig.MERGE_PHOTO_SEND_EVENT, null);
					// Builds the new post from the server's id and photo URL plus the logged-in
					// user's cached details, then broadcasts it on EventBus before closing this
					// screen and opening the main activity with 1.
					Play play = new Play();
					play.id = id;
					play.photo = newFileName;
					play.uid = PersonCache.getLogInId();
					play.nickname = PersonCache.getLoginName();
					play.head = PersonCache.getUserImg();
					EventBus.getDefault().post(play);
					finish();
					ActivityLauncher.openMainActivity(
							PlayMakeActivity.this, 1);
				} catch (JSONException e) {
					e.printStackTrace();
					UiHelper.hideProgressFor(PlayMakeActivity.this);
					tv_right.setOnClickListener(PlayMakeActivity.this);
					UiHelper.showToast(PlayMakeActivity.this, getString(R.string.common_text_error));
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.hideProgressFor(PlayMakeActivity.this);
				// The publish button comes back so the user can try again.
				tv_right.setOnClickListener(PlayMakeActivity.this);
				UiHelper.showToast(PlayMakeActivity.this, error.getMessage());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 is a gallery pick. Its URI is resolved to a file path, which is compressed with
		// 50, decoded and rotated the same way as the launch bytes.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				String path = ImageUtils.getRealPath(PlayMakeActivity.this,
						uri);
				Logger.info("-------path--------------->" + path + "----->"
						+ ImageUtils.getRotation(path));
				byte[] photoBytes = ImageUtils.getCompressedBytes(path, 50);
				bm = BitmapFactory.decodeByteArray(photoBytes, 0,
						photoBytes.length);
				int rotation = ImageUtils.getRotation(path);
				if (rotation > 0) {
					bm = ImageUtils.rotateBitmap(bm, rotation);
				}
				imageView1.setImageBitmap(bm);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// Code 2 is a camera capture: the file is taken from urlBitmap when that is set,
			// otherwise from the fixed headimg.jpg the camera was told to write.
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/headimg.jpg");
			Logger.info("-----urlBitmap---->" + urlBitmap + "---->"
					+ file.getAbsolutePath());
			// Once set, urlBitmap keeps that first path for every later capture.
			if (StringUtils.isEmpty(urlBitmap)) {
				urlBitmap = file.getAbsolutePath();
			}
			byte[] photoBytes = ImageUtils
					.getCompressedBytes(urlBitmap, 50);
			bm = BitmapFactory.decodeByteArray(photoBytes, 0,
					photoBytes.length);
			int rotation = ImageUtils.getRotation(urlBitmap);
			if (rotation > 0) {
				bm = ImageUtils.rotateBitmap(bm, rotation);
			}
			imageView1.setImageBitmap(bm);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persists the camera path, so a result delivered to a recreated activity can still find
		// the file.
		outState.putString("fileUrl", urlBitmap);
	}

	/**
	 * Turns touches on imageView1 into the shared matrix: one finger drags, and a second finger
	 * switches to pinch-zoom plus rotation around the two fingers' midpoint. Each gesture starts
	 * from a snapshot of the view's image matrix, so movement is relative to where the photo
	 * already sits. mode 0 means no gesture is active.
	 */
	private final class TouchListener implements View.OnTouchListener {
		/** 两根手指按下时的角度 */
		private float mRotation = 0;
		/** 触摸模式 */
		private int mode = 0;
		/** 两根手指按下的距离 */
		private float startDis;
		/** 旋转的中点 */
		private PointF midPoint;
		/** 记录开始点坐标 */
		private PointF startPoint = new PointF();
		/** 当前的矩阵 */
		private Matrix currentMatrix = new Matrix();

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.imageView) {
				Log.i("aa", "11111111111111111111111111111111111111111111");
			} else if (v.getId() == R.id.imageView1) {
			}
			if (v.getId() == R.id.ll_play_make_bright
					|| v.getId() == R.id.ll_play_make_contrast
					|| v.getId() == R.id.ll_play_make_saturation) {

			} else {
				// Masking the action strips the pointer-index bits, so secondary-finger events
				// match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Snapshot taken at finger-down; each MOVE rebuilds matrix from it instead of
					// adding to the last move, so deltas do not accumulate.
					mode = MODE_DRAG;
					currentMatrix.set(imageView1.getImageMatrix());
					startPoint.set(event.getX(), event.getY());

					break;
				case MotionEvent.ACTION_MOVE:
					/** 拖动过程 */
					if (mode == MODE_DRAG) {

						float dx = event.getX() - startPoint.x;
						float dy = event.getY() - startPoint.y;
						// 在当前的位置基础上移动
						matrix.set(currentMatrix);
						matrix.postTranslate(dx, dy);

					}
					/** 缩放过程 */
					else if (mode == MODE_ZOOM) {
						// Scale is the current finger spread over the spread at pointer-down: 200
						// px growing to 300 px gives 1.5, applied around the midpoint. A spread of
						// 10 px or less skips scaling.
						float zoomDis = distance(event);
						if (zoomDis > 10f) {
							float scale = zoomDis / startDis;
							matrix.set(currentMatrix);
							matrix.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}

						// Rotation is the change in the fingers' angle since pointer-down; for
						// example, going from 30° to 45° turns the photo by 15° about the same
						// midpoint.
						float rDis = rotation(event) - mRotation;
						matrix.postRotate(rDis, midPoint.x, midPoint.y);

					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting any finger ends the gesture, and the remaining finger does nothing
					// until a fresh ACTION_DOWN.
					mode = 0;

					break;
				/** 设置多点触摸模式 */
				case MotionEvent.ACTION_POINTER_DOWN:
					mode = MODE_ZOOM;
					/** 两根手指的初始距离 */
					startDis = distance(event);
					/** 两根手指的初始角度 */
					mRotation = rotation(event);
					// The midpoint and snapshot are taken only when the fingers are more than 10
					// px apart.
					if (startDis > 10f) {
						midPoint = mid(event);
						currentMatrix.set(imageView1.getImageMatrix());

					}
					break;

				}
				// Applied on every event type, including DOWN and UP, where matrix still holds the
				// last result.
				imageView1.setImageMatrix(matrix);
			}

			// Always consumes the event so that the rest of the gesture keeps arriving here.
			return true;

		}

		/** 拖动 */
		private final static int MODE_DRAG = 1;
		/** 缩放 */
		private final static int MODE_ZOOM = 2;

		/**
		 * 计算两根手指间的距离
		 */
		private float distance(MotionEvent event) {
			// Euclidean distance between the first two pointers, so offsets of 30 and 40 give 50;
			// at least two pointers must be down.
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			return FloatMath.sqrt(x * x + y * y);

		}

		/**
		 * 计算中心点
		 */
		private PointF mid(MotionEvent event) {
			// Average of the two pointers: (100,200) and (300,400) give (200,300).
			float midx = event.getX(1) + event.getX(0);
			float midy = event.getY(1) + event.getY(0);
			return new PointF(midx / 2, midy / 2);

		}

		/**
		 * 计算旋转的角度
		 */
		private float rotation(MotionEvent event) {

			// Angle in degrees of the line from pointer 1 to pointer 0, from atan2, in the range
			// -180 to 180.
			double delta_x = (event.getX(0) - event.getX(1));
			double delta_y = (event.getY(0) - event.getY(1));
			double radians = Math.atan2(delta_y, delta_x);
			return (float) Math.toDegrees(radians);

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Logs the action and keeps the default handling.
		Logger.info("----event---->" + ev.getAction());
		return super.onTouchEvent(ev);
	}

	/**
	 * 将调整后的图片按当前矩阵绘制，再叠加头像背景
	 */
	private Bitmap compositeImages(Bitmap head) {
		// The output has the template's size and config, so anything the matrix places outside it
		// is cropped.
		Bitmap bgBitmap = Bitmap.createBitmap(mBGHeadBitmap.getWidth(),
				mBGHeadBitmap.getHeight(), mBGHeadBitmap.getConfig());
		Paint paint = new Paint();
		Canvas canvas = new Canvas(bgBitmap);

		if (adjustBitmap != null) {
			// The photo goes down first, through the gesture matrix, so the template drawn next
			// covers it and the photo shows only where the template is transparent.
			canvas.drawBitmap(adjustBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(bm, matrix, paint);
		}
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		canvas.drawBitmap(mBGHeadBitmap, 0, 0, paint);
		return bgBitmap;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycles each bitmap held in a field; a null field means that bitmap was never made.
		if (adjustBitmap != null) {
			adjustBitmap.recycle();
		}
		if (mBGHeadBitmap != null) {
			mBGHeadBitmap.recycle();
		}
		if (mergeBitmap != null) {
			mergeBitmap.recycle();
		}
		if (bm != null) {
			bm.recycle();
		}
	}
}
