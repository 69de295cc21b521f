/*
 * Displays a 3D model from a ".ztm" asset in a GLSurfaceView and lets the user rotate, pinch-zoom
 * and pan it by touch. The intent's "NAME" extra picks the file and whether it is an "xt" model,
 * which cuts the popup menu to a single entry. The touch listener, the tab buttons and the popup
 * menu all steer the view by writing straight into public fields of the MModelRenderer: angles,
 * scale s, offsets dx/dy, eye position, light positions and blend. A back press must be repeated
 * within 4 seconds to close the screen.
 */
package calromex.start;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.PaintDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class DrawModel extends Activity {

	private TextView mainTab1TV;
	private TextView mainTab2TV;
	private TextView mainTab3TV;
	private TextView mainTab4TV;
	private TextView mainTab5TV;
	private ImageView mainTab6IV;

	private ListView leftLV1;
	private ListView leftLV2;
	private ListView rightLV1;
	private ListView rightLV2;
	private PopupWindow popupWindow1;
	private PopupWindow popupWindow2;
	private List<FirstClassItem> firstList1;
	private List<FirstClassItem> firstList2;

	/**
	 * Gesture modes held in modeM; TAG means no gesture is active, set when any finger lifts.
	 */
	private static final int TAG = 0;
	private static final int ROTATE = 1;
	private static final int ZOOM = 2;
	private static final int MOVE = 3;
	private String menu1 = "视图";
	private String menu2 = "图物对照";
	private String menu3 = "横竖屏切换";
	private String transfilename = "";
	private String filename = "";
	private float scaleOri = 0.0f;
	private boolean xt = false;
	private boolean dt = false;
	private GLSurfaceView mGLSurfaceView;
	private MModelRenderer mRenderer;
	/**
	 * Degrees of rotation per pixel dragged: 180/320 = 0.5625, so a 100 px drag turns the model
	 * 56.25.
	 */
	private final double TOUCH_SCALE_FACTOR = 180.0f / 320;
	private float mPreviousX;
	private float mPreviousY;
	/**
	 * Gesture currently running; tempMode is the one-finger mode that ACTION_DOWN copies into it.
	 */
	private int modeM = ROTATE;
	/**
	 * Finger spread at the previous zoom step, not at the start of the pinch, since each zoom move
	 * overwrites it.
	 */
	private float startDisM = 0f;
	/**
	 * Defaults until CheckViewM first runs and replaces them with the renderer's initial scale and
	 * five times that.
	 */
	private float minScaleRM = 1;
	private float maxScaleRM = 2;
	private int tempMode = ROTATE;
	OnTouchListener mGLSurfaceViewListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// A pinch enters ZOOM only when the fingers are more than 10 px apart; closer fingers
			// keep the old mode.
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 单点按下
			case MotionEvent.ACTION_DOWN:
				modeM = tempMode;
				break;
			// 双指按下
			case MotionEvent.ACTION_POINTER_DOWN:
				startDisM = distance(event);
				if (startDisM > 10f) {
					modeM = ZOOM;
				}
				break;
			// 双指抬起
			case MotionEvent.ACTION_POINTER_UP:
				modeM = TAG;
				break;
			// 单指抬起
			case MotionEvent.ACTION_UP:
				modeM = TAG;
				break;
			// 滑动
			case MotionEvent.ACTION_MOVE:
				if (modeM == ROTATE) {
					float dx = x - mPreviousX;
					float dy = y - mPreviousY;
					mRenderer.mAngleX += dy * TOUCH_SCALE_FACTOR;
					mRenderer.mAngleY += dx * TOUCH_SCALE_FACTOR;
				} else if (modeM == ZOOM) {
					float endDis = distance(event);// 结束距离
					if (endDis > 10f) {
						// Each move scales s by the change in spread since the last event, so s
						// follows the fingers: from 100 px to 150 px apart it grows 1.5 times in
						// all, however many events come.
						float scale = endDis / startDisM;// 得到缩放倍数
						mRenderer.s *= scale;
						startDisM = endDis;
						// Once s passes 1.5 times the minimum scale, one finger pans instead of
						// rotating. In the top and left views (isView) it keeps panning even when
						// zoomed back out.
						if ((mRenderer.s <= 1.5f * minScaleRM) && !isView) {
							tempMode = ROTATE;
						} else if (mRenderer.s > 1.5f * minScaleRM) {
							tempMode = MOVE;
						}
					} else {
						break;
					}
				} else if (modeM == MOVE) {
					// Panning moves the model twice the finger distance: a 10 px drag adds 20 to
					// dx.
					float dx = (x - mPreviousX) * 2;
					float dy = (y - mPreviousY) * 2;
					mRenderer.dx += dx;
					mRenderer.dy += dy;
				}
				break;
			default:
				break;
			}
			// The last point is stored only while rotating or panning, and ACTION_DOWN has already
			// set one of these, so the first drag delta is measured from the touch-down point.
			if ((modeM == ROTATE) || modeM == MOVE) {
				mPreviousX = x;
				mPreviousY = y;
			}
			// Runs on the pinch start too, so the first call records the unscaled s before any
			// zoom step changes it.
			if ((modeM == ZOOM) || (modeM == MOVE)) {
				CheckViewM();
			}
			return true;
		}
	};
	private Boolean isTrans = false;
	private boolean isView = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model);
		findView();
		// Later markers win: "xt" or "bm" keep the whole name, then text before the first "," or
		// ":" replaces it, so "abc,1" gives "abc". If no marker occurs, filename stays empty.
		transfilename = getIntent().getExtras().getString("NAME");
		if (transfilename.contains("xt")) {
			filename = transfilename;
			xt = true;
		}
		if (transfilename.contains("bm")) {
			filename = transfilename;
		}
		if (transfilename.contains(",")) {
			String[] temp = transfilename.split(",");
			filename = temp[0];
		}
		if (transfilename.contains(":")) {
			menu1 = "参考方案";
			xt = false;
			String[] temp = transfilename.split(":");
			filename = temp[0];
		}
		// Parsing must come first because initData and initPopup read xt, and initPopup needs the
		// list built by initData.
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
		String name = filename + ".ztm";
		// The second argument is 1 for "xt" models and 0 otherwise.
		mRenderer = new MModelRenderer(getAssets(), name, xt ? 1 : 0, true,
				false, getApplicationContext());
		mGLSurfaceView.setRenderer(mRenderer);
		mGLSurfaceView.requestFocus();
		mGLSurfaceView.setFocusableInTouchMode(true);
	}

	/**
	 * Sends each tab tap to a preset view, the reset, the transparency toggle or the popup menu.
	 */
	class OnClickListenerImpl implements OnClickListener {

		@Override
		public void onClick(View view) {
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
	 * 初始化控件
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
	 * 初始化数据
	 */
	private void initData() {

		// 一级列表数据
		firstList1 = new ArrayList<FirstClassItem>();
		// Ids 11 to 13 are the keys handleResult switches on; "xt" models get only the orientation
		// entry.
		if (xt) {
			firstList1.add(new FirstClassItem(13, menu3, null));
		} else {
			firstList1.add(new FirstClassItem(11, menu1, null));
			firstList1.add(new FirstClassItem(12, menu2, null));
			firstList1.add(new FirstClassItem(13, menu3, null));
		}

	}

	/**
	 * 初始化弹出窗口
	 */
	private void initPopup() {

		popupWindow1 = new PopupWindow(this);

		View v1 = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);

		leftLV1 = (ListView) v1.findViewById(R.id.pop_listview_left);
		popupWindow1.setContentView(v1);
		popupWindow1.setBackgroundDrawable(new PaintDrawable());
		popupWindow1.setFocusable(true);
		if (xt) {
			// One row per menu entry, each 18 sp of text plus 26 dp, so the non-"xt" menu is three
			// rows tall.
			popupWindow1
					.setHeight(ScreenUtils.sp2px(this, 18)
							+ ScreenUtils.dp2px(this, 26));
		} else {
			popupWindow1
					.setHeight(3
							* (ScreenUtils.sp2px(this, 18)
									+ ScreenUtils.dp2px(this, 26)));
		}
		// 36% of screen width with integer division: 1080 px gives 388 px.
		popupWindow1.setWidth((ScreenUtils.getScreenW(this) * 36) / 100);
		popupWindow1.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		// 一级列表adapter
		FirstClassAdapter first1Adapter = new FirstClassAdapter(this,
				firstList1);
		leftLV1.setAdapter(first1Adapter);
		leftLV1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// secondId is passed as -1 because this menu has only one level.
				popupWindow1.dismiss();
				int firstId = firstList1.get(position).getId(); // 获取第一级ID
				String selectedName = firstList1.get(position).getName();
				handleResult(firstId, -1, selectedName);
			}
		});
	}

	private void tab1OnClick() {

		if (popupWindow1.isShowing()) { // 如果已经显示
			popupWindow1.dismiss();
		} else { // 没有显示
			// Opens below the sixth tab, shifted 50 px to the left.
			popupWindow1.showAsDropDown(findViewById(R.id.main_tab6), -50, 0);
			popupWindow1.setAnimationStyle(-1);
		}
	}

	/**
	 * 处理返回
	 * 
	 * @param firstId
	 * @param secondId
	 * @param selectedName
	 *            所选的选项
	 */
	private void handleResult(int firstId, int secondId, String selectedName) {
		switch (firstId) {
		case 11: // 选择了视图
			// The full transfilename is passed on, including any text after "," or ":".
			JcShareLibs.startAC(DrawModel.this, 21, transfilename);
			break;
		case 12: // 选择了图物对照
			JcShareLibs.startAC(DrawModel.this, 22, transfilename);
			break;
		case 13: // 选择了横竖屏
			// Flips between portrait and landscape and resets the view; other orientation values
			// do nothing.
			int screenNum = getResources().getConfiguration().orientation;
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
		// GLSurfaceView has to be told of the activity's pause and resume so its render thread
		// stops and restarts with it.
		mGLSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}

	// 双指间距离
	private static float distance(MotionEvent event) {
		// Uses pointers 0 and 1, so it needs at least two fingers down: fingers at (0,0) and
		// (30,40) give 50.
		float dx = event.getX(1) - event.getX(0);
		float dy = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	// 检测缩放极限
	private void CheckViewM() {
		// scaleOri doubles as the "not yet captured" flag, so this works only if the renderer's
		// starting s is non-zero. Limits are the initial scale and five times it.
		if (scaleOri == 0.0f) {
			scaleOri = mRenderer.s;
			minScaleRM = mRenderer.s;
			maxScaleRM = 5 * mRenderer.s;
		}
		// Clamping is applied only while pinching; panning leaves s as it is.
		if (modeM == ZOOM) {
			if (mRenderer.s < minScaleRM) {
				mRenderer.s = minScaleRM;
			}
			if (mRenderer.s > maxScaleRM) {
				mRenderer.s = maxScaleRM;
			}
		}

	}

	// 半透明切换
	private void trans() {
		if (!isTrans) {
			// Sets every loaded model to half opacity, or back to full on the next tap.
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

	// 初始视图
	private void Ori() {
		// Unlike front(), this keeps the current rotation angles and resets only position, scale,
		// eye and lights.
		isView = false;
		tempMode = ROTATE;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = 0.0f;
		mRenderer.mLookAtEye[1] = 0.0f;
		mRenderer.mLookAtEye[2] = mRenderer.eyeZ;
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Pz;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Pz;
	}

	// 正视
	private void front() {
		isView = false;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = 0.0f;
		mRenderer.mLookAtEye[1] = 0.0f;
		mRenderer.mLookAtEye[2] =  mRenderer.eyeZ;
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Pz;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Pz;
		tempMode = ROTATE;
	}

	// 俯视
	private void top() {
		// Looks down from the +Y axis at distance eyeZ. Lights are turned to match, with y taking
		// the old z and z taking minus the old y, and one finger pans.
		isView = true;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = 0.0f;
		mRenderer.mLookAtEye[1] = mRenderer.eyeZ;
		mRenderer.mLookAtEye[2] = 0.01f;
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Pz;
		mRenderer.light0Pz = -mRenderer.oril0Py *1f;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Pz;
		mRenderer.light1Pz = -mRenderer.oril1Py*1f;
		tempMode = MOVE;
	}

	// 左视
	private void left() {
		// Looks along the X axis from -eyeZ. Lights swap as x gets minus the old z and z gets the
		// old x, and one finger pans.
		isView = true;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = -mRenderer.eyeZ;
		mRenderer.mLookAtEye[1] = 0.0f;
		mRenderer.mLookAtEye[2] = 0.01f;
		mRenderer.light0Px = -mRenderer.oril0Pz;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Px;
		mRenderer.light1Px = -mRenderer.oril1Pz;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Px;
		tempMode = MOVE;
	}

	private Boolean isExit = false;
	/**
	 * Keeps a second press inside the window from posting the reset again while one is pending.
	 */
	private Boolean hasTask = false;
	Handler tExit = new Handler();;
	Runnable task = new Runnable() {
		@Override
		public void run() {
			// This resets the back-key arming 4 s after the first press, and lets the next first
			// press post it again.
			isExit = false;
			hasTask = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First press arms the exit and shows a hint; a second press before the task runs
			// finishes the activity.
			if (isExit == false) {
				isExit = true;
				Toast.makeText(this, getString(R.string.exitlx),
						Toast.LENGTH_SHORT).show();
				if (!hasTask) {
					hasTask = true;
					tExit.postDelayed(task, 4000);
				}
			} else {
				finish();
			}
		}
		// Returns false for every key, including the back key it just handled.
		return false;
	}
}
