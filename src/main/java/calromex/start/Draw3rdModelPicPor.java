/*
 * Shows a 3D model in a GLSurfaceView and a 2D picture in an ImageView, both loaded from assets
 * named by the "NAME" intent extra. One-finger and pinch touches on the GL view rotate, pan or
 * scale the renderer by writing its public fields, while touches on the picture pan and zoom it
 * through a Matrix kept within a fit-to-area scale and 4x. Tab buttons reset the renderer to
 * front, top, left or original views or toggle half transparency. A popup menu forwards the name
 * to other screens, and Back must be pressed twice within 4 seconds to close.
 */
package calromex.start;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.PaintDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Draw3rdModelPicPor extends Activity {

	private TextView mainTab1TV;
	private TextView mainTab2TV;
	private TextView mainTab3TV;
	private TextView mainTab4TV;
	private TextView mainTab5TV;
	private ImageView mainTab6IV;
	private String transfilename = "";
	private String mfilename = "";
	private String pfilename = "";
	private String menu1 = "题目";
	private String menu2 = "解答";
	private String menu3 = "横屏";
	/**
	 * Tracks which blend value trans() last wrote, so the next call writes the other one.
	 */
	private Boolean isTrans = false;
	/**
	 * True after top() or left(); it stops a zoom back to small scale from switching one-finger
	 * gestures to rotation.
	 */
	private boolean isView = false;
	/**
	 * Equals 0.5625, so a 320 px drag adds 180 to an angle and a 100 px drag adds 56.25.
	 */
	private final double TOUCH_SCALE_FACTOR = 180.0f / 320;

	private List<FirstClassItem> firstList1;
	private ListView leftLV1;
	private PopupWindow popupWindow1;

	private GLSurfaceView mGLSurfaceView;
	private ImageView picImage;

	private MModelRenderer mRenderer;
	/**
	 * Gesture state of the GL view; tempMode is the state each new ACTION_DOWN starts in, so a
	 * one-finger gesture either rotates (DRAG) or pans (MOVE).
	 */
	private int modeM = DRAG;
	private float startDisM = 0;
	private float mPreviousX;
	private float mPreviousY;
	/**
	 * Replaced in onCreate by the renderer's starting scale s and five times s, which bound pinch
	 * zoom.
	 */
	private float minScaleRM = 1;
	private float maxScaleRM = 2;
	private int tempMode = DRAG;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modelpicpor);

		findView();
		initData();
		initPopup();

		OnClickListenerImpl l = new OnClickListenerImpl();
		mainTab1TV.setOnClickListener(l);
		mainTab2TV.setOnClickListener(l);
		mainTab3TV.setOnClickListener(l);
		mainTab4TV.setOnClickListener(l);
		mainTab5TV.setOnClickListener(l);
		mainTab6IV.setOnClickListener(l);

		mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsvp);
		mGLSurfaceView.setOnTouchListener(mGLSurfaceViewListener);// 事件监听

		final Bundle bundleGLES2 = getIntent().getExtras();
		transfilename = bundleGLES2.getString("NAME");

		// A colon splits the extra into picture and model names: "a:b" gives model "b.ztm" and
		// picture "a.edb", while "5" gives "lt5.ztm" and "pic5.edb".
		if (transfilename.contains(":")) {
			String[] temp = transfilename.split(":");
			mfilename = temp[1] + ".ztm";
			pfilename = temp[0] + ".edb";
		} else {
			mfilename = "lt" + transfilename + ".ztm";
			pfilename = "pic" + transfilename + ".edb";
		}

		final AssetManager assets = getAssets();
		Context context = this.getApplicationContext();
		mRenderer = new MModelRenderer(assets, mfilename, 1, true, false,
				context);

		// Keeps the starting scale so the view presets can restore it.
		scaleOri = mRenderer.s;
		minScaleRM = mRenderer.s;
		maxScaleRM = mRenderer.s * 5;

		mGLSurfaceView.setRenderer(mRenderer);
		mGLSurfaceView.requestFocus();
		mGLSurfaceView.setFocusableInTouchMode(true);

		picImage = (ImageView) findViewById(R.id.ivmpp);
		// The order matters: the bitmap sets width and height, and getPicViewScreenInfo sets the
		// display area, before minZoom divides by both and center places the scaled picture.
		setimgBitmap(pfilename);
		picImage.setImageBitmap(imgBitmap);
		picImage.setOnTouchListener(TouchListener);
		matrix.set(picImage.getImageMatrix());
		getPicViewScreenInfo();
		minZoom();
		center();
		picImage.setImageMatrix(matrix);
	}

	/**
	 * 初始化 TextView
	 */
	private void findView() {
		mainTab1TV = (TextView) findViewById(R.id.main_tab1);
		mainTab2TV = (TextView) findViewById(R.id.main_tab2);
		mainTab3TV = (TextView) findViewById(R.id.main_tab3);
		mainTab4TV = (TextView) findViewById(R.id.main_tab4);
		mainTab5TV = (TextView) findViewById(R.id.main_tab5);
		mainTab6IV = (ImageView) findViewById(R.id.main_tab6);
	}

	/**
	 * Must run before initPopup, whose height is computed from this list's size.
	 */
	private void initData() {
		firstList1 = new ArrayList<FirstClassItem>();
		firstList1.add(new FirstClassItem(TAG + 11, menu1, null));
		firstList1.add(new FirstClassItem(TAG + 12, menu2, null));
		firstList1.add(new FirstClassItem(TAG + 13, menu3, null));
	}

	/**
	 * 初始化PopupWindow
	 */
	private void initPopup() {
		popupWindow1 = new PopupWindow(this);
		View view1 = LayoutInflater.from(this).inflate(R.layout.popup_menu,
				null);
		leftLV1 = (ListView) view1.findViewById(R.id.pop_listview_left);
		popupWindow1.setContentView(view1);
		popupWindow1.setBackgroundDrawable(new PaintDrawable());
		popupWindow1.setFocusable(true);
		// One row is 18sp of text plus 26dp, times three entries.
		popupWindow1
				.setHeight((ScreenUtils.sp2px(this, 18) + ScreenUtils.dp2px(
						this, 26)) * firstList1.size());
		popupWindow1.setWidth(ScreenUtils.getScreenW(this) * 1 / 3);
		FirstClassAdapter first1Adapter = new FirstClassAdapter(
				Draw3rdModelPicPor.this, firstList1);
		leftLV1.setAdapter(first1Adapter);
		leftLV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow1.dismiss();
				int firstId = firstList1.get(position).getId();
				// There is no second level here, so secondId is always -1.
				int secondId = -1;
				String selectedName = firstList1.get(position).getName();
				handleResult(firstId, secondId, selectedName);
			}
		});
	}

	/**
	 * 列表各项点击事件响应
	 * 
	 * @param firstId
	 * @param secondId
	 * @param selectedName
	 */
	private void handleResult(int firstId, int secondId, String selectedName) {
		// TAG is 0, so the cases are 11, 12 and 13, each passing transfilename to
		// JcShareLibs.startAC with code 441, 442 or 443.
		switch (firstId) {
		case TAG + 11:
			JcShareLibs.startAC(this, 441, transfilename);
			break;
		case TAG + 12:
			JcShareLibs.startAC(this, 442, transfilename);
			break;
		case TAG + 13:
			JcShareLibs.startAC(this, 443, transfilename);
			break;
		default:
			break;
		}
	}

	class OnClickListenerImpl implements View.OnClickListener {
		public void onClick(View view) {
			// Tabs 1 to 5 pick a renderer preset or the transparency toggle, and tab 6 opens or
			// closes the menu.
			switch (view.getId()) {
			case R.id.main_tab1:
				front();
				break;
			case R.id.main_tab2:
				top();
				break;
			case R.id.main_tab3:
				left();
				break;
			case R.id.main_tab4:
				Ori();
				break;
			case R.id.main_tab5:
				trans();
				break;
			case R.id.main_tab6:
				tab1OnClick();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 弹出或收起菜单
	 */
	private void tab1OnClick() {
		if (popupWindow1.isShowing()) {
			popupWindow1.dismiss();
		} else {
			popupWindow1.showAsDropDown(findViewById(R.id.main_tab6));
			popupWindow1.setAnimationStyle(-1);
		}
	}

	/**
	 * Writes a blend value for each of the renderer's countModel models: 0.5 on one call, 1.0 on
	 * the next.
	 */
	private void trans() {
		if (isTrans == false) {
			for (int i = 0; i < mRenderer.mLoadScene.countModel; i++) {
				mRenderer.blend[i] = 0.5f;
			}
			isTrans = true;
		} else {
			for (int i = 0; i < mRenderer.mLoadScene.countModel; i++) {
				mRenderer.blend[i] = 1.0f;
			}
			isTrans = false;
		}

	}

	/**
	 * Unlike front(), this leaves mAngleX and mAngleY as they are and only resets pan, scale, eye
	 * position and both lights.
	 */
	private void Ori() {
		isView = false;
		tempMode = DRAG;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = 0f;
		mRenderer.mLookAtEye[1] = 0f;
		mRenderer.mLookAtEye[2] = 100f;

		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Pz;

		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Pz;
	}

	private void front() {
		isView = false;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = 0f;
		mRenderer.mLookAtEye[1] = 0f;
		mRenderer.mLookAtEye[2] = 100f;

		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Pz;

		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Pz;
		tempMode = DRAG;
	}

	/**
	 * Looks from eye (0, 100, 0.01) and swaps the light axes to match: an original light at (1, 2,
	 * 3) moves to (1, 3, -2). MOVE makes one-finger drags pan instead of rotate.
	 */
	private void top() {
		isView = true;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = 0f;
		mRenderer.mLookAtEye[1] = 100f;
		mRenderer.mLookAtEye[2] = 0.01f;

		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Pz;
		mRenderer.light0Pz = -mRenderer.oril0Py;

		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Pz;
		mRenderer.light1Pz = -mRenderer.oril1Py;
		tempMode = MOVE;
	}

	/**
	 * Looks from eye (-100, 0, 0.01) and maps lights (x, y, z) to (-z, y, x), so (1, 2, 3) becomes
	 * (-3, 2, 1); one-finger drags pan.
	 */
	private void left() {
		isView = true;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = -100f;
		mRenderer.mLookAtEye[1] = 0f;
		mRenderer.mLookAtEye[2] = 0.01f;

		mRenderer.light0Px = -mRenderer.oril0Pz;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Px;

		mRenderer.light1Px = -mRenderer.oril1Pz;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Px;
		tempMode = MOVE;
	}

	View.OnTouchListener mGLSurfaceViewListener = // 创建事件监听器对象mGLSurfaceViewListener
	new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX(); // 获取x坐标
			float y = event.getY(); // 获取y坐标

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 只有触摸位与运算之后才能使用多点触控
			// 必须使用getAction()&MotionEvent.
			// ACTION_MASK，否则多点触控无法起作用，会走入default中去
			case MotionEvent.ACTION_DOWN:
				modeM = tempMode;
				break;
			case MotionEvent.ACTION_MOVE:
				if (modeM == DRAG) {
					float dx = x - mPreviousX; // 计算触控笔X位移
					float dy = y - mPreviousY; // 计算触控笔Y位移
					// Vertical motion turns the model about x: 20 px down adds 11.25.
					mRenderer.mAngleX += dy * TOUCH_SCALE_FACTOR; // 设置绕x轴旋转角度
					mRenderer.mAngleY += dx * TOUCH_SCALE_FACTOR; // 设置绕y轴旋转角度
				} else if (modeM == ZOOM) {
					float endDis = distance(event);
					if (endDis > 10f) { // 两个手指并拢在一起的时候像素大于10
						float scale = endDis / startDisM;
						// Each move scales s by the change in spread since the last event, so s
						// follows the fingers: from 100 px to 150 px apart it grows 1.5 times in
						// all, however many events come.
						mRenderer.s *= scale;
						startDisM = endDis;
						// Past 1.4 times the minimum the next gesture pans; at or below it, the
						// next gesture rotates unless a top or left view is active. With minimum
						// 1, s = 1.5 gives MOVE.
						if (mRenderer.s <= minScaleRM * 1.4f && isView == false)
							tempMode = DRAG;
						else if (mRenderer.s > minScaleRM * 1.4f)
							tempMode = MOVE;
					}
				} else if (modeM == MOVE) {
					// Panning doubles finger motion: a 10 px move shifts dx by 20.
					float dx = (x - mPreviousX) * 2; // 计算触控笔X位移
					float dy = (y - mPreviousY) * 2; // 计算触控笔Y位移
					mRenderer.dx += dx;
					mRenderer.dy += dy;
				}
				break;
			case MotionEvent.ACTION_UP:
				// NONE ends the gesture, so a finger left after a pinch neither rotates nor pans
				// until a new ACTION_DOWN.
				modeM = NONE;
				break;
			case MotionEvent.ACTION_POINTER_DOWN: // 多点触控
				startDisM = distance(event);
				// Fingers 10 px apart or closer keep the current mode, which also avoids a
				// near-zero divisor in later scale ratios.
				if (startDisM > 10f) { // 如果两个手指之间的距离大于10像素
					modeM = ZOOM; // 二点触摸
				}
				break;
			case MotionEvent.ACTION_POINTER_UP: // 多点松开
				modeM = NONE;
				break;
			}
			// The last position is kept only while dragging or panning; ACTION_DOWN sets it before
			// the first move, so the first delta is measured from the touch point.
			if (modeM == DRAG || modeM == MOVE) {
				mPreviousX = x; // 记录触控笔位置
				mPreviousY = y; // 记录触控笔位置
			}

			// CheckViewM clamps only during ZOOM, so passing MOVE here changes nothing.
			if (modeM == ZOOM || modeM == MOVE) {
				CheckViewM();
			}
			return true;
		}
	};

	private static final int NONE = 0;
	private static final int DRAG = 1; // 拖动
	private static final int ZOOM = 2; // 多点触碰
	private static final int MOVE = 3;

	/**
	 * Gesture state of the picture, separate from the GL view's modeM and startDisM.
	 */
	private float startDis;
	private PointF midPoint; // 存储中心点
	private int mode = NONE;

	/**
	 * matrix is what the ImageView shows; currentMatrix is a snapshot from the gesture start, so
	 * each move applies the total offset or scale since that snapshot instead of adding per-event
	 * steps.
	 */
	private Matrix matrix = new Matrix();
	private Matrix currentMatrix = new Matrix(); // 记录拖拉图片移动位置的Matrix，很关键

	private float scaleOri;
	/**
	 * Scale that fits the whole bitmap inside the display area, set by minZoom.
	 */
	float minScaleR;

	public void setimgBitmap(String picname) {
		imgBitmap = this.getImageFromAssetsFile(picname);
		width = imgBitmap.getWidth();
		height = imgBitmap.getHeight();
	}

	private Bitmap imgBitmap;

	/**
	 * Returns null if the asset cannot be opened, since the IOException is caught and printed.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = this.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// GLSurfaceView needs these lifecycle calls to pause and resume its render thread.
		mGLSurfaceView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
	}

	View.OnTouchListener TouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v; // 获取触碰的图像
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 只有触摸位与运算之后才能使用多点触控
			// 必须使用getAction()&MotionEvent.
			// ACTION_MASK，否则多点触控无法起作用，会走入default中去
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;
				currentMatrix.set(view.getImageMatrix()); // 记录ImageView当前的移动位置
				startPoint.set(event.getX(), event.getY()); // 开始点
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					// Offsets are measured from the touch-down point: starting at (100, 100), a
					// finger at (130, 90) translates the snapshot by (30, -10).
					float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
					float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
					// 在没有移动之前的位置上进行移动
					matrix.set(currentMatrix);
					matrix.postTranslate(dx, dy);
				} else if (mode == ZOOM) {
					float endDis = distance(event);// 结束距离
					if (endDis > 10f) { // 两个手指并拢在一起的时候像素大于10
						// Ratio to the distance at pointer down: fingers going from 200 to 300 px
						// apart give 1.5, scaled around the midpoint fixed at that moment.
						float scale = endDis / startDis;// 得到缩放倍数
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				mode = NONE;
				break;
			case MotionEvent.ACTION_POINTER_DOWN: // 多点触控
				startDis = distance(event);
				if (startDis > 10f) { // 如果两个手指之间的距离大于10像素
					midPoint = mid(event);
					// Re-snapshots so the pinch starts from the matrix as left by any drag.
					currentMatrix.set(view.getImageMatrix());
					mode = ZOOM; // 二点触摸
				}
				break;
			case MotionEvent.ACTION_POINTER_UP: // 多点松开
				mode = NONE;
				break;
			}
			view.setImageMatrix(matrix);
			CheckView();
			return true;
		}
	};

	private PointF startPoint = new PointF();

	/**
	 * Reads pointers 0 and 1, so the event needs at least two pointers; fingers at (0, 0) and (30,
	 * 40) give 50.
	 */
	private static float distance(MotionEvent event) {
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Averages pointers 0 and 1: (0, 0) and (100, 40) give (50, 20).
	 */
	private static PointF mid(MotionEvent event) {
		float x = event.getX(1) + event.getX(0);
		float y = event.getY(1) + event.getY(0);
		return new PointF(x / 2, y / 2);
	}

	/**
	 * isExit marks a first Back press waiting for a second; hasTask keeps more than one reset task
	 * from being queued.
	 */
	private Boolean isExit = false;
	private Boolean hasTask = false;
	Handler tExit = new Handler();
	Runnable task = new Runnable() {
		@Override
		public void run() {
			isExit = false;
			hasTask = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, R.string.exitlx, Toast.LENGTH_SHORT).show();
				if (!hasTask) {
					// Posted once per first press. After 4 seconds it clears the pending-exit flag.
					hasTask = true;
					tExit.postDelayed(task, 4000);
				}
			} else {
				// A second Back press before the reset task runs closes the activity.
				finish();
			}
		}
		return false;

	}

	// 图像的原始大小
	private float width = 0;
	private float height = 0;
	// 图片显示区域大小
	private float mIVWidth;
	private float mIVHeight;

	private void CheckViewM() {

		// If the starting scale was 0, the limits are taken from the current scale on the first
		// zoom or pan.
		if (scaleOri == 0) {
			scaleOri = mRenderer.s;
			minScaleRM = mRenderer.s;
			maxScaleRM = mRenderer.s * 5;
		}
		if (modeM == ZOOM) {
			// With minimum 1 and maximum 5, a pinch reaching 6 is set back to 5.
			if (mRenderer.s < minScaleRM) {
				mRenderer.s = minScaleRM;
			}
			if (mRenderer.s > maxScaleRM) {
				mRenderer.s = maxScaleRM;
			}
		}

	}

	private void CheckView() {
		float[] p = new float[9];
		matrix.getValues(p); // 获取当前ImageView上图片的坐标信息
		// p[0] is the matrix's x scale.
		if (mode == ZOOM) { // 是否缩放
			if (p[0] < minScaleR) {// 最小缩放为手机屏幕宽高范围
				// setScale drops the old translation, so center() puts the fit-scale picture back
				// in the middle; with a fit scale of 0.5, pinching to 0.3 returns to 0.5, centred.
				matrix.setScale(minScaleR, minScaleR);
				center();
			}
			if (p[0] > MAX_SCALE) {// 最大放大为固定倍数
				// Above 4x the pinch is undone back to the snapshot taken at pointer down.
				matrix.set(currentMatrix);

			}
		}
		if (mode == DRAG) { // 是否移动
			// At exactly fit scale a drag is recentred, so the picture cannot be moved off its
			// place.
			if (p[0] == minScaleR) {
				center();
			}
		}
	}

	/**
	 * 设置最小缩小倍数及初次进入时的状态
	 */
	private void minZoom() {
		// Display area 1080 by 800 and bitmap 2000 by 1000 give min(0.54, 0.8) = 0.54, so the
		// whole picture fits.
		minScaleR = Math.min(mIVWidth / width,
				mIVHeight / height); // 原本和当前的比例
		matrix.postScale(minScaleR, minScaleR);
	}

	/**
	 * 位移到中心
	 */
	private void center() {
		center(true, true);

	}

	/**
	 * 位移到给定边界
	 */
	protected void center(boolean horizontal, boolean vertical) {
		Matrix m = new Matrix();
		m.set(matrix);
		// Mapping the bitmap's own bounds through the matrix gives where the picture currently
		// sits on screen.
		RectF rect = new RectF(0, 0, width, height);
		m.mapRect(rect);

		float cheight = rect.height();
		float cwidth = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			// 图片小于屏幕大小，则居中显示。大于屏幕，上方留空则往上移，下放留空则往下移。
			float screenHeight = mIVHeight;
			if (cheight < screenHeight) {
				// A picture shorter than the area is centred: area 800, picture 400 tall at top
				// 100 gives deltaY 100, moving its top to 200.
				deltaY = (screenHeight - cheight) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = screenHeight - rect.bottom;
			} else if (rect.bottom > screenHeight) {
				deltaY = (rect.bottom - screenHeight) / 2;
			}
		}

		if (horizontal) {
			float screenWidth = mIVWidth;
			if (cwidth < screenWidth) {
				// Same horizontally: narrower pictures are centred, and wider ones are moved to
				// close a gap at the left or right edge.
				deltaX = (screenWidth - cwidth) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}
		matrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 获取屏幕的宽和高
	 */
	private void getPicViewScreenInfo() {

		// 去掉标题所占的高度
		float mDen = this.getResources().getDisplayMetrics().density;// 一个单位所占有的像素
		// Subtracts 63 dp for the bars above, then takes half the rest as the picture area:
		// density 2 and height 1920 give (1920 - 126) / 2 = 897 px.
		float mHeight = 63 * mDen;
		mIVWidth = this.getResources().getDisplayMetrics().widthPixels;
		float sh = this.getResources().getDisplayMetrics().heightPixels;
		mIVHeight = sh - mHeight;

		mIVHeight = mIVHeight / 2;
	}

	/**
	 * Upper limit on the picture's x scale, checked in CheckView.
	 */
	static final float MAX_SCALE = 4.0f;
	/**
	 * Base of the menu item ids, making them 11, 12 and 13.
	 */
	private static final int TAG = 0;
	private static final int ROTATE = 1;

}
