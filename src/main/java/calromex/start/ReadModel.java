/*
 * Shows a 3D model from the assets in a GLSurfaceView through MModelRenderer, with the file chosen
 * by the "NAME" intent extra. Touch gestures rotate, pinch-zoom or pan the model by writing the
 * renderer's public fields: mAngleX/mAngleY, s, and dx/dy. Tab buttons reset the view to front,
 * top, left or the starting pose, or toggle transparency, and a popup menu launches other screens
 * or flips the screen orientation. modeM and tempMode are shared between the touch listener and
 * the view methods: the view methods set tempMode, which the next touch uses as its starting
 * gesture. Pressing back twice within 4 seconds finishes the activity.
 */
package calromex.start;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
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

import java.util.ArrayList;
import java.util.List;

public class ReadModel extends Activity {
	private TextView mainTab1TV, mainTab2TV, mainTab3TV, mainTab4TV,
			mainTab5TV;
	private ImageView mainTab6IV;
	private PopupWindow popupWindow1;
	private ListView leftLV1, rightLV1;
	private List<FirstClassItem> firstList1;
	private PopupWindow popupWindow2;
	private ListView leftLV2, rightLV2;
	private List<FirstClassItem> firstList2;
	private String menu1 = "题目", menu2 = "图物对照", menu3 = "横屏";
	/**
	 * Raw "NAME" extra, kept so it can be passed on unchanged to the screens started from the
	 * popup menu.
	 */
	private String transfilename = "";
	private String name = "";
	private MModelRenderer mRenderer;// 场景渲染器
	private GLSurfaceView mGLSurfaceView;// 存放3D模型的容器

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model);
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

		mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		mGLSurfaceView.setOnTouchListener(mGLSurfaceViewListener);
		Bundle bundle = this.getIntent().getExtras();
		transfilename = bundle.getString("NAME");
		// For example, "a1:b1" loads "a1.ztm", while "5" loads "lt5.ztm".
		if (transfilename.contains(":")) {
			String temp[] = transfilename.split(":");
			name = temp[0] + ".ztm";
		} else {
			name = "lt" + transfilename + ".ztm";
		}
		AssetManager am = this.getAssets();
		Context context = getApplicationContext();
		mRenderer = new MModelRenderer(am, name, 0, true, false, context);

		// 初始话缩放基准值
		scaleOri = mRenderer.s;
		minScaleRM = mRenderer.s;
		maxScaleRM = mRenderer.s * 5;

		mGLSurfaceView.setRenderer(mRenderer);
		mGLSurfaceView.requestFocus();// 获取焦点
		mGLSurfaceView.setFocusableInTouchMode(true);// 设置为可触摸
	}

	private void findView() {
		mainTab1TV = (TextView) findViewById(R.id.main_tab1);
		mainTab2TV = (TextView) findViewById(R.id.main_tab2);
		mainTab3TV = (TextView) findViewById(R.id.main_tab3);
		mainTab4TV = (TextView) findViewById(R.id.main_tab4);
		mainTab5TV = (TextView) findViewById(R.id.main_tab5);
		mainTab6IV = (ImageView) findViewById(R.id.main_tab6);
	}

	private void initData() {
		firstList1 = new ArrayList<FirstClassItem>();
		// The ids 11, 12 and 13 are the cases handleResult switches on.
		firstList1.add(new FirstClassItem(11, menu1, null));
		firstList1.add(new FirstClassItem(12, menu2, null));
		firstList1.add(new FirstClassItem(13, menu3, null));
	}

	private void initPopup() {

		/***************** 第一个PopupWindow ***********/
		popupWindow1 = new PopupWindow(this);
		View view1 = LayoutInflater.from(this).inflate(R.layout.popup_menu,
				null);
		leftLV1 = (ListView) view1.findViewById(R.id.pop_listview_left);
		popupWindow1.setContentView(view1);
		popupWindow1.setBackgroundDrawable(new PaintDrawable());
		popupWindow1.setFocusable(true);
		// Sized for three rows, each taken as 18sp of text plus 26dp of padding.
		popupWindow1.setHeight((ScreenUtils.sp2px(this, 18) + ScreenUtils
				.dp2px(this, 26)) * 3);
		popupWindow1.setWidth(ScreenUtils.getScreenW(this) * 1 / 3);

		FirstClassAdapter first1Adapter = new FirstClassAdapter(this,
				firstList1);
		leftLV1.setAdapter(first1Adapter);
		// 一级列表点击监听
		leftLV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow1.dismiss();
				int firstId = firstList1.get(position).getId();
				String selectedName = firstList1.get(position).getName();

				// -1 because only a first-level list exists, so there is no second-level choice.
				handleResult(firstId, -1, selectedName);
			}
		});

	}

	private void tab1OnClick() {
		// 第一个菜单
		if (popupWindow1.isShowing()) {
			popupWindow1.dismiss();
		} else {
			// Drops down below the tab6 icon, shifted 50 px to the left.
			popupWindow1.showAsDropDown(findViewById(R.id.main_tab6), -50, 0);
			popupWindow1.setAnimationStyle(-1);
		}

	}

	/**
	 * Ids 11 and 12 start other screens with codes 311 and 312 and the raw name. Id 13 flips
	 * between portrait and landscape and resets the view with Ori. Any other orientation value
	 * leaves the screen unchanged.
	 */
	private void handleResult(int firstId, int secondId, String selectedName) {
		switch (firstId) {
		case 11:
			JcShareLibs.startAC(ReadModel.this, 311,transfilename);
			break;
		case 12:
			JcShareLibs.startAC(ReadModel.this, 312,transfilename);
			break;
		case 13:
			int screenNum = this.getResources().getConfiguration().orientation;
			if (screenNum == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				Ori();
			} else if (screenNum == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Ori();
			}
			break;
		default:
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The GLSurfaceView has to receive onResume and onPause along with the activity, so that
		// its render thread pauses and resumes too.
		mGLSurfaceView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();

	}

	/**
	 * TAG means no gesture is active. modeM holds the current gesture, and tempMode holds the one
	 * a new single-finger touch starts with.
	 */
	private static final int TAG = 0;
	private static final int ROTATE = 1;
	private static final int ZOOM = 2;
	private static final int MOVE = 3;
	/**
	 * 0.5625 degrees per pixel, so a 320 px drag turns the model 180 degrees.
	 */
	private final double TOUCH_SCALE_FACTOR = (180.0f / 320);
	private int modeM = ROTATE;// 一个触摸点为旋转，两个触摸点为缩放
	private float mPreviousX;
	private float mPreviousY;// 上次的触控位置
	/**
	 * Finger spread at the previous zoom step. It is updated on every zoom move, so each scale
	 * factor is relative to the last event.
	 */
	private float startDisM = 0;
	private float scaleOri;
	private float minScaleRM = 1f;// 最小缩放限制
	private float maxScaleRM = 2f;// 最大缩放限制
	private int tempMode = ROTATE;

	// 大小计算
	private static float distance(MotionEvent event) {
		float dx = event.getX(1) - event.getX(0);
		float dy = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * If scaleOri is still 0, the limits are taken from the current s. Clamping applies only while
	 * zooming, so with a range of 2 to 10 a pinch to s = 12 is cut back to 10.
	 */
	private void CheckViewM() {
		if (scaleOri == 0) {
			scaleOri = mRenderer.s;
			minScaleRM = mRenderer.s;
			maxScaleRM = mRenderer.s * 5;
		}
		if (modeM == ZOOM) {
			if (mRenderer.s < minScaleRM) {
				mRenderer.s = minScaleRM;
			}
			if (mRenderer.s > maxScaleRM) {
				mRenderer.s = maxScaleRM;
			}
		}
	}

	// 触控事件监听器
	View.OnTouchListener mGLSurfaceViewListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX(); // 触摸事件的x坐标
			float y = event.getY(); // 触摸事件的y坐标

			// ACTION_MASK strips the pointer-index bits, so multi-touch down and up events match
			// their cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_UP:
				modeM = TAG;
				break;
			case MotionEvent.ACTION_UP:
				modeM = TAG;
				break;
			case MotionEvent.ACTION_DOWN:
				modeM = tempMode;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDisM = distance(event);
				// A spread over 10 px is required before zooming starts, which keeps startDisM
				// from being near zero when it later divides endDis.
				if (startDisM > 10f) {
					modeM = ZOOM;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (modeM == ROTATE) { // 旋转模式
					float dx = x - mPreviousX; // 计算触控笔X位移
					float dy = y - mPreviousY; // 计算触控笔Y位移
					// A vertical drag turns the model about the X axis, and a horizontal drag
					// turns it about the Y axis.
					mRenderer.mAngleX += (float) ((dy) * TOUCH_SCALE_FACTOR);// 计算出绕X轴旋转的角度
					mRenderer.mAngleY += (float) ((dx) * TOUCH_SCALE_FACTOR);// 计算出绕Y轴旋转的角度

				} else if (modeM == ZOOM) {
					float endDis = distance(event); // 结束距离
					if (endDis > 10f) { // 两个手指并拢在一起的时候像素大于10
						float scale_r = endDis / startDisM; // 得到缩放倍数
						// Each move scales s by the change in spread since the last event, so s
						// follows the fingers: from 100 px to 150 px apart it grows 1.5 times in
						// all, however many events come.
						mRenderer.s *= scale_r;
						startDisM = endDis;
						// With a minimum of 2, zooming past 2.8 makes later one-finger drags pan.
						// Zooming back to 2.8 or less returns them to rotating, except in the top
						// or left view (isView), where tempMode stays MOVE.
						if (mRenderer.s <= minScaleRM * 1.4f && !isView) {
							tempMode = ROTATE;
						} else if (mRenderer.s > minScaleRM * 1.4f) {
							tempMode = MOVE;
						}
					}
				} else if (modeM == MOVE) {
					float dx = x - mPreviousX; // 计算触控笔X位移
					float dy = y - mPreviousY; // 计算触控笔Y位移
					// A pan moves the model twice the finger distance.
					mRenderer.dx += dx * 2;
					mRenderer.dy += dy * 2;

				}

				break;

			}
			// Because modeM is already set on ACTION_DOWN, the touch point is recorded there too,
			// so the first move measures from where the finger landed.
			if (modeM == ROTATE || modeM == MOVE) {
				mPreviousX = x; // 记录触控笔位置
				mPreviousY = y; // 记录触控笔位置
			}

			if (modeM == ZOOM || modeM == MOVE) {
				// 检查模式缩放比例是否符合规范
				CheckViewM();
			}

			// Consuming every event keeps the later move and up events of the gesture coming to
			// this listener.
			return true;
		}

	};
	private Boolean isTrans = false;
	private boolean isView = false;

	class OnClickListenerImpl implements View.OnClickListener {// 实现按钮监听
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_tab1:// 正视
				front();
				break;
			case R.id.main_tab2:// 顶视
				top();
				break;
			case R.id.main_tab3:// 左视
				left();
				break;
			case R.id.main_tab4:// 正位
				Ori();
				break;
			case R.id.main_tab5:// 透明显示
				trans();
				break;
			case R.id.main_tab6:// 弹出菜单
				tab1OnClick();
				break;
			}
		}
	};

	private void trans() {
		if (!isTrans) {
			// Sets the blend of each of countModel models to 0.5, and back to 1 on the next press.
			for (int i = 0; i < mRenderer.mLoadScene.countModel; i++) {
				mRenderer.blend[i] = 0.5f;
			}
			isTrans = true;
		} else {
			for (int i = 0; i < mRenderer.mLoadScene.countModel; i++) {
				mRenderer.blend[i] = 1f;
			}
			isTrans = false;
		}

	}

	/**
	 * Resets pan, scale, eye position and lights, but unlike front it keeps the rotation angles.
	 */
	private void Ori() {
		isView = false;
		tempMode = ROTATE;
		mRenderer.dx = 0f;
		mRenderer.dy = 0f;
		mRenderer.s = scaleOri;

		mRenderer.mLookAtEye[0] = 0;
		mRenderer.mLookAtEye[1] = 0;
		mRenderer.mLookAtEye[2] = mRenderer.eyeZ;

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
		mRenderer.dx = 0f;
		mRenderer.dy = 0f;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = 0;
		mRenderer.mLookAtEye[1] = 0;
		mRenderer.mLookAtEye[2] = mRenderer.eyeZ;

		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Pz;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Pz;
		tempMode = ROTATE;
	}

	/**
	 * Puts the eye on the Y axis and rotates the light positions to match, so that (x, y, z)
	 * becomes (x, z, -y). Later drags pan by default.
	 */
	private void top() {
		isView = true;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		mRenderer.dx = 0f;
		mRenderer.dy = 0f;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = 0;
		mRenderer.mLookAtEye[1] = mRenderer.eyeZ;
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
	 * Puts the eye on the negative X axis, with the lights mapped from (x, y, z) to (-z, y, x).
	 */
	private void left() {
		isView = true;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		mRenderer.dx = 0f;
		mRenderer.dy = 0f;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = -mRenderer.eyeZ;
		mRenderer.mLookAtEye[1] = 0;
		mRenderer.mLookAtEye[2] = 0.01f;

		mRenderer.light0Px = -mRenderer.oril0Pz;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Px;
		mRenderer.light1Px = -mRenderer.oril1Pz;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Px;
		tempMode = MOVE;

	}

	private boolean isExit = false;
	private Boolean hasTask = false;
	Handler tExit = new Handler();
	Runnable task = new Runnable() {
		@Override
		public void run() {
			isExit = false; // 取消退出
			hasTask = false; // 标记已经完成任务
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press shows a hint and sets isExit back to false after 4000 ms. A second
			// press within that window finishes the activity.
			if (isExit == false) {
				isExit = true; // 准备退出
				Toast.makeText(this, R.string.exitlx, Toast.LENGTH_SHORT)
						.show();
				// hasTask keeps a second post out while the task is pending.
				if (!hasTask) {
					hasTask = true;
					tExit.postDelayed(task, 4000);
				}
			} else {
				finish();// 永久退出
			}
		}
		return false;

	}
}
