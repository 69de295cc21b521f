/*
 * Shows a loaded 3D model in a GLSurfaceView. The user can turn, zoom and pan it by touch, jump to
 * front, top and side views, fade parts, and step parts out of or back into the assembly one at a
 * time. onCreate reads the NAME extra, builds the popup menu and hands the file to an
 * MModelRenderer. Every later action works by writing that renderer's public fields: angles, scale
 * s, offsets dx and dy, eye position, lights, draw order and blend. Touch gestures start in
 * tempMode, which rtom and asm set, and CheckViewM records the first scale and keeps zooming
 * within its bounds.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AsDrawModel extends Activity {
	private GLSurfaceView mGLSurfaceView;
	private MModelRenderer mRenderer;
	private TextView mainTab1TV, mainTab2TV, mainTab3TV, mainTab4TV,
			mainTab5TV, mainTab6TV;
	private ImageView disasmIV, asmIV;
	private ImageView mainTab7IV;
	/**
	 * Gesture modes held in modeM and tempMode; TAG means no gesture is in progress, and ASMTAG is
	 * set by asm so that the next drag picks a normal mode again.
	 */
	private static final int TAG = 0;
	private static final int ROTATE = 1;
	private static final int ZOOM = 2;
	private static final int MOVE = 3;
	private static final int ASMTAG = 4;
	/**
	 * Number of parts currently stepped out; asm keeps it between 0 and countModel - 1.
	 */
	private int asmID = 0;
	private PopupWindow popupWindow1, popupWindow2;
	private ListView leftLV1, rightLV1, leftLV2, rightLV2;
	private List<FirstClassItem> firstList1, firstList2;
	private String menu1 = "图样";
	private String menu2 = "图物对照";
	private String menu3 = "横竖屏切换";
	private String transfilename = "";
	private String filename = "";
	/**
	 * Zero until CheckViewM first runs, which is how CheckViewM knows it must capture the
	 * renderer's scale here.
	 */
	private float scaleOri = 0;
	private boolean xt = false;
	/**
	 * Tracks which label tab 6 shows; it is flipped together with rtom so that it stays paired
	 * with isRorM.
	 */
	private boolean idrm = true;
	/**
	 * Frame count for every animation in asm; x, y and z hold one position per frame.
	 */
	private int num = 40;
	private float[] x = new float[num];
	private float[] y = new float[num];
	private float[] z = new float[num];
	private float mPreviousX;
	private float mPreviousY;
	/**
	 * A drag of 320 px adds 180 to the renderer angle.
	 */
	private final double TOUCH_SCALE_FACTOR = 180.0f / 320;
	private int modeM = ROTATE;
	/**
	 * Finger spread at the previous zoom step, so that each step scales by the change since then.
	 */
	private float startDisM = 0;
	private float minScaleRM = 1.0f;
	private float maxScaleRM = 2.0f;
	private int tempMode = ROTATE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asmodel);
		findView(); // 初始化界面
		// 设置按钮点击监听事件
		OnClickListenerImpl l = new OnClickListenerImpl();
		mainTab1TV.setOnClickListener(l); // 工具栏1
		mainTab2TV.setOnClickListener(l); // 工具栏2
		mainTab3TV.setOnClickListener(l); // 工具栏3
		mainTab4TV.setOnClickListener(l); // 工具栏4
		mainTab5TV.setOnClickListener(l); // 工具栏5
		mainTab6TV.setOnClickListener(l); // 工具栏6
		mainTab7IV.setOnClickListener(l); // 工具栏7
		OnClickListenerIV l2 = new OnClickListenerIV();
		disasmIV.setOnClickListener(l2);
		asmIV.setOnClickListener(l2);
		// *****************加载模型**********************************
		transfilename = getIntent().getExtras().getString("NAME");
		if (transfilename.contains("xt")) {
			filename = transfilename;
			xt = true;
		}
		if (transfilename.contains("bm")) {
			filename = transfilename;
		}
		// *****************加载模型结束**********************************
		initData(); // 下拉列表1数据
		initPopup(); // 下拉列表1
		mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		mGLSurfaceView.setOnTouchListener(mGLSurfaceViewListener);
		int borx = 0;
		if (xt)
			borx = 1;
		mRenderer = new MModelRenderer(getAssets(), filename, borx, false, true,
				getApplicationContext());
		mGLSurfaceView.setRenderer(mRenderer);
		mGLSurfaceView.requestFocus();
		mGLSurfaceView.setFocusableInTouchMode(true);
		// First CheckViewM call: it captures the renderer's current s as scaleOri, with a minimum
		// of s and a maximum of 5 × s, so s = 2 allows zooming from 2 to 10.
		CheckViewM();
	}
	// ******************************触摸*************************
	View.OnTouchListener mGLSurfaceViewListener = new View.OnTouchListener() {
		// A first finger starts the gesture in tempMode, a second finger more than 10 px away
		// switches to zoom, and any finger lifting ends the gesture as TAG.
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX(), y = event.getY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				modeM = tempMode;
				break;
			case MotionEvent.ACTION_UP:
				modeM = TAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDisM = distance(event);
				if (startDisM > 10f) {
					modeM = ZOOM;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				modeM = TAG;
				break;
			case MotionEvent.ACTION_MOVE:
				// Vertical drag turns about X and horizontal drag about Y; 32 px sideways adds 32
				// × 0.5625 = 18 to mAngleY.
				if (modeM == ROTATE) {
					float dx = (x - mPreviousX);
					float dy = (y - mPreviousY);
					mRenderer.mAngleX += dy * TOUCH_SCALE_FACTOR;
					mRenderer.mAngleY += dx * TOUCH_SCALE_FACTOR;
				} else if (modeM == ZOOM) {
					float endDis = distance(event);
					if (endDis > 10f) {
						// Each move scales s by the change in spread since the last event, so s
						// follows the fingers: from 100 px to 150 px apart it grows 1.5 times in
						// all, however many events come.
						float scale = endDis / startDisM;
						mRenderer.s *= scale;
						startDisM = endDis;
					}
				} else if (modeM == MOVE) {
					// Panning moves the model twice the finger distance, so a 10 px drag adds 20
					// to dx.
					float dx = (x - mPreviousX) * 2.0f;
					float dy = (y - mPreviousY) * 2.0f;
					mRenderer.dx += dx;
					mRenderer.dy += dy;
				} else if (modeM == ASMTAG) {
					if (isRorM == false) tempMode = MOVE;
					else if (isRorM) tempMode = ROTATE;
				}
				break;
			}
			// ACTION_DOWN sets modeM before this runs, so the landing point is stored and the
			// first move measures from where the finger went down.
			if (modeM == ROTATE || modeM == MOVE) {
				mPreviousX = x;
				mPreviousY = y;
			}
			// Clamping applies only to zoom; in move mode this call only captures scaleOri if it
			// is still zero.
			if (modeM == ZOOM || modeM == MOVE) {
				CheckViewM();
			}
			return true;
		}
	};
	class OnClickListenerIV implements View.OnClickListener {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ivdisasm:
				asm(true);
				break;
			case R.id.ivasm:
				asm(false);
				break;
			}
		}
	}
	// 监听器实现类
	class OnClickListenerImpl implements View.OnClickListener {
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
				// Tab 6 switches between rotate and move only in the front view; top and left set
				// isView so that those views stay in move mode until front or reset.
				if (!isView) {
					if (idrm) {
						mainTab6TV.setText("移动");
						idrm = false;
					} else if (!idrm) {
						mainTab6TV.setText("旋转");
						idrm = true;
					}
					rtom();
				}
				break;
			case R.id.main_tab7:
				tab1OnClick();
				break;
			}
		}
	}
	private boolean isTrans = false;
	private boolean isRorM = true;
	private boolean isView = false;
	/**
	 * asm(true) moves the next part out and asm(false) brings the last one back, animating on the
	 * calling thread with sleeps between render requests.
	 */
	private void asm(boolean id) {	
		tempMode = ASMTAG;	
		int cm = mRenderer.mLoadScene.countModel;
		int sid;
		int i = 0;
		if (id) {
			if (asmID < cm - 1) {					
				// Before the first part leaves, the camera zooms out over num frames; CheckViewM
				// runs first so scaleOri is non-zero for the division.
				if (asmID == 0) {// 相机拉远
					CheckViewM();
					float tempS;
					// From s = 3 and scaleOri = 2: tempS = 2 × (0.5 + 0.3) / 40 = 0.04, and 40
					// steps leave s at 1.4, which is 0.7 × scaleOri; at or below scaleOri, s drops
					// by 0.3 × scaleOri in all.
					if (mRenderer.s > scaleOri) {
						tempS = scaleOri * ((mRenderer.s / scaleOri - 1) + 0.3f) / num;
					} else {
						tempS = scaleOri * 0.3f / num;
					}
					for (i = 0; i < num; i++) {
						mRenderer.s -= tempS;
						mGLSurfaceView.requestRender();
						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The minimum scale is lowered to the new s, so that zoom clamping and the
					// view resets do not undo the zoom-out.
					minScaleRM = mRenderer.s;
				}				
				// serialdis maps the step number to the index of the model that moves at that
				// step.
				sid = mRenderer.mLoadScene.serialdis[asmID];
				JcShareLibs.xyz(this, mRenderer.mLoadScene.iModel[sid].oritrans[0],
						mRenderer.mLoadScene.iModel[sid].oritrans[1],
						mRenderer.mLoadScene.iModel[sid].oritrans[2],
						mRenderer.mLoadScene.iModel[sid].objtrans[0],
						mRenderer.mLoadScene.iModel[sid].objtrans[1],
						mRenderer.mLoadScene.iModel[sid].objtrans[2]);				
				// Moves sid to the last draw slot and shifts the later ones down; with cm = 4 and
				// sid = 1, drawnum becomes 0, 2, 3, 1.
				for (i = 0; i < cm; i++) {
					if (i < sid)
						mRenderer.drawnum[i] = i;
					if (i >= sid)
						mRenderer.drawnum[i] = i + 1;
					if (i == cm - 1)
						mRenderer.drawnum[i] = sid;
				}
				// Plays the num positions forward, with 30 ms between frames.
				for (i = 0; i < num; i++) {//sid物体位置
					mRenderer.mLoadScene.iModel[sid].x = x[i];// 赋值
					mRenderer.mLoadScene.iModel[sid].y = y[i];
					mRenderer.mLoadScene.iModel[sid].z = z[i];
					mGLSurfaceView.requestRender();
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				asmID++;
			}
		}
		else {
			if (asmID != 0) {
				// The decrement comes first, so asmID now indexes the part that was stepped out
				// last.
				asmID--;
				
				sid = mRenderer.mLoadScene.serialdis[asmID];
				JcShareLibs.xyz(this, mRenderer.mLoadScene.iModel[sid].oritrans[0],
						mRenderer.mLoadScene.iModel[sid].oritrans[1],
						mRenderer.mLoadScene.iModel[sid].oritrans[2],
						mRenderer.mLoadScene.iModel[sid].objtrans[0],
						mRenderer.mLoadScene.iModel[sid].objtrans[1],
						mRenderer.mLoadScene.iModel[sid].objtrans[2]);
				for (i = 0; i < cm; i++) {
					if (i < sid)
						mRenderer.drawnum[i] = i;
					if (i >= sid)
						mRenderer.drawnum[i] = i + 1;
					if (i == cm - 1)
						mRenderer.drawnum[i] = sid;
				}
				// Plays the same positions in reverse, from x[num - 1] to x[0], with 50 ms between
				// frames.
				for (i = num; i > 0; i--) {
					mRenderer.mLoadScene.iModel[sid].x = x[i - 1];// 赋值
					mRenderer.mLoadScene.iModel[sid].y = y[i - 1];
					mRenderer.mLoadScene.iModel[sid].z = z[i - 1];
					mGLSurfaceView.requestRender();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (asmID == 0) {// 相机恢复初始位置
					// A linear return to scaleOri: from s = 1.4 to 2 gives a step of 0.015,
					// reaching 2 after 40 frames.
					float tempS = (scaleOri - mRenderer.s) / num;
					for (i = 0; i < num; i++) {
						mRenderer.s += tempS;
						mGLSurfaceView.requestRender();
						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					minScaleRM = scaleOri;
				}
			}
		}
	}

	// ***************************按钮点击
	// 下拉目录*********************************************************
	private void tab1OnClick() {
		if (popupWindow1.isShowing()) {
			popupWindow1.dismiss();
		} else {
			// The popup drops below tab 6, shifted 50 px left, and a second click closes it.
			popupWindow1.showAsDropDown(findViewById(R.id.main_tab6),
					-50, 0);
			popupWindow1.setAnimationStyle(-1);
		}
	}

	private void handleResult(int firstId, int secondId, String selectedName) {
		switch (firstId) {
		// Ids 11 and 12 start JcShareLibs screens 61 and 62 with the original NAME, and 13 flips
		// the orientation and resets the view.
		case 11:
			JcShareLibs.startAC(AsDrawModel.this, 61, transfilename);
			break;
		case 12:
			JcShareLibs.startAC(AsDrawModel.this, 62, transfilename);
			break;
		case 13:
			int screenNum = getResources().getConfiguration().orientation;
			if (screenNum == Configuration.ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				CheckViewM();
				Ori();
			} else if (screenNum == Configuration.ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				CheckViewM();
				Ori();
			}
			break;
		default:
			break;
		}

	}

	private void findView() {
		mainTab1TV = (TextView) findViewById(R.id.main_tab1);
		mainTab2TV = (TextView) findViewById(R.id.main_tab2);
		mainTab3TV = (TextView) findViewById(R.id.main_tab3);
		mainTab4TV = (TextView) findViewById(R.id.main_tab4);
		mainTab5TV = (TextView) findViewById(R.id.main_tab5);
		mainTab6TV = (TextView) findViewById(R.id.main_tab6);
		mainTab7IV = (ImageView) findViewById(R.id.main_tab7);
		disasmIV = (ImageView) findViewById(R.id.ivdisasm);
		asmIV = (ImageView) findViewById(R.id.ivasm);
	}

	// ---------------------下拉列表数据---------------------------------
	private void initData() {
		// The ids here must match the cases in handleResult, and the item count must match the
		// popup height set in initPopup.
		firstList1 = new ArrayList<FirstClassItem>();
		if (xt == true) {
			firstList1.add(new FirstClassItem(13, menu3, null));
		} else {
			firstList1.add(new FirstClassItem(11, menu1, null));
			firstList1.add(new FirstClassItem(12, menu2, null));
			firstList1.add(new FirstClassItem(13, menu3, null));
		}
	}

	// ---------------------初始化下拉列表PopupList------------------------
	private void initPopup() {
		popupWindow1 = new PopupWindow(this);
		View view1 = LayoutInflater.from(this).inflate(R.layout.popup_menu,
				null);
		leftLV1 = (ListView) view1.findViewById(R.id.pop_listview_left);
		popupWindow1.setContentView(view1);
		popupWindow1.setBackgroundDrawable(new PaintDrawable());
		popupWindow1.setFocusable(true);
		// The height is one row of 18 sp plus 26 dp for each menu item: one row when xt is set,
		// three otherwise.
		if (xt == true) {
			popupWindow1.setHeight((ScreenUtils.sp2px(this, 18) + ScreenUtils
					.dp2px(this, 26)) * 1);
		} else {
			popupWindow1.setHeight((ScreenUtils.sp2px(this, 18) + ScreenUtils
					.dp2px(this, 26)) * 3);
		}
		popupWindow1.setWidth(ScreenUtils.getScreenW(this) * 36 / 100);
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// ---------------一级菜单---------------------------------------------
		FirstClassAdapter first1Adapter = new FirstClassAdapter(this,
				firstList1);
		leftLV1.setAdapter(first1Adapter);
		leftLV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				popupWindow1.dismiss();
				int firstId = firstList1.get(position).getId();
				int secondId;
				String selectedName = firstList1.get(position).getName();
				secondId = -1;
				handleResult(firstId, secondId, selectedName); // 处理显示、选择
			}
		});
	}

	// 获得触摸屏幕上的两个点的距离
	private static float distance(MotionEvent event) {
		// Pointer index 1 exists here, because zoom is entered only on a second finger-down and
		// ends on any pointer-up.
		float dx = event.getX(1) - event.getX(0);
		float dy = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The GLSurfaceView render thread is paused and resumed together with the activity.
		mGLSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}

	private void CheckViewM() {
		// Runs once to capture the scale; after that, only zoom gestures are clamped to the
		// minimum and maximum scale.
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

	private void trans() {
		if (isTrans == false) {
			// Only models whose own blend is 0 become 0.4 translucent, while turning the mode off
			// resets every model to 1.
			for (int i = 0; i < mRenderer.mLoadScene.countModel; i++) {
				if (mRenderer.mLoadScene.iModel[i].blend == 0)
					mRenderer.blend[i] = 0.4f;
			}
			isTrans = true;
		} else {
			for (int i = 0; i < mRenderer.mLoadScene.countModel; i++) {
				mRenderer.blend[i] = 1f;
			}
			isTrans = false;
		}
	}

	private void rtom() {
		// Flips between rotate and move for the next finger-down.
		if (isRorM) {
			tempMode = MOVE;
			isRorM = false;
		} else {
			tempMode = ROTATE;
			isRorM = true;
		}
	}

	/**
	 * Unlike front, this keeps the current rotation angles and only resets the pan, scale, eye and
	 * lights.
	 */
	private void Ori() {
		if (idrm == false) {
			mainTab6TV.setText("旋转");
			idrm = true;
			rtom();
		}
		isView = false;

		mRenderer.dx = 0;
		mRenderer.dy = 0;
		// minScaleRM is lowered while parts are stepped out, so a reset keeps the zoomed-out
		// scale.
		mRenderer.s = minScaleRM;
		mRenderer.mLookAtEye[0] = 0.0f;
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
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = minScaleRM;
		mRenderer.mLookAtEye[0] = 0;
		mRenderer.mLookAtEye[1] = 0;
		mRenderer.mLookAtEye[2] = mRenderer.eyeZ;
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Pz;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Pz;
		if (idrm == false) {
			mainTab6TV.setText("旋转");
			idrm = true;
			rtom();
		}
		isView = false;
	}

	private void top() {
		isView = true;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = minScaleRM;
		mRenderer.mLookAtEye[0] = 0;
		// The eye moves from the Z axis to the Y axis, at the same eyeZ distance.
		mRenderer.mLookAtEye[1] = mRenderer.eyeZ;
		mRenderer.mLookAtEye[2] = 0.01f;
		// 光源
		mRenderer.light0Px = mRenderer.oril0Px;
		// The lights turn with the camera: y takes z and z takes -y, so a light at (1, 2, 3) moves
		// to (1, 3, -2).
		mRenderer.light0Py = mRenderer.oril0Pz;
		mRenderer.light0Pz = -mRenderer.oril0Py;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Pz;
		mRenderer.light1Pz = -mRenderer.oril1Py;
		if (idrm == true) {
			mainTab6TV.setText("移动");
			idrm = false;
			rtom();
		}
		isView = true;
	}

	private void left() {
		isView = true;

		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = minScaleRM;
		// The eye sits on the negative X axis, at the same eyeZ distance.
		mRenderer.mLookAtEye[0] = -mRenderer.eyeZ;
		mRenderer.mLookAtEye[1] = 0;
		mRenderer.mLookAtEye[2] = 0.01f;
		// 光源
		mRenderer.light0Px = -mRenderer.oril0Pz;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Px;
		mRenderer.light1Px = -mRenderer.oril1Pz;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Px;
		if (idrm == true) {
			mainTab6TV.setText("移动");
			idrm = false;
			rtom();
		}
		isView = true;
	}

	// --------------------------返回键退出-------------------------------------
	private Boolean isExit = false;
	private Boolean hasTask = false;
	Handler tExit = new Handler();
	Runnable task = new Runnable() {
		@Override
		public void run() {
			// Clears the first-press state four seconds after a back press, so a later press
			// starts over.
			isExit = false;
			hasTask = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press shows a hint and arms exit; a second press before the reset runs
		// finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, getString(R.string.exitlx),
						Toast.LENGTH_SHORT).show();
				// hasTask is true while the reset is posted, so each first press posts it once.
				if (!hasTask) {
					hasTask = true;
					tExit.postDelayed(task, 4000);
				}
			} else {
				finish();
			}
		}
		return false;
	}
}
