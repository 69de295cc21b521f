/*
 * Shows a 3D model in a GLSurfaceView next to a zoomable picture in an ImageView, both loaded from
 * assets named by the "NAME" intent extra. Touches on the GL view change the renderer's rotation
 * angles, scale s and pan offsets dx/dy directly; touches on the picture edit a shared Matrix that
 * CheckView and center keep within bounds. Tab buttons set preset camera and light positions,
 * toggle model transparency or open a popup whose three items start other screens. Gesture state
 * flows through modeM/tempMode for the model and mode for the picture, and Back must be pressed
 * twice within four seconds to finish.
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

public class Draw3rdModelPicHorJd extends Activity {

	private MModelRenderer mRenderer;
	/**
	 * Kept unchanged after parsing so the popup menu can pass it on to the screens it starts.
	 */
	private String transfilename = "";// 传递过来的参数
	private String mfilename = "";
	private String pfilename = "";// 图片路径
	private GLSurfaceView mGLSurfaceView;

	private TextView mainTab1TV = null;
	private TextView mainTab2TV = null;
	private TextView mainTab3TV = null;
	private TextView mainTab4TV = null;
	private TextView mainTab5TV = null;
	private ImageView mainTab6IV = null;

	private PopupWindow popupWindow1;
	private List<FirstClassItem> firstList1;
	private ListView leftLV1;
	private String menu1 = "模型";// 实例化弹出窗口的三个字符串
	private String menu2 = "视图";
	private String menu3 = "竖屏";

	/** 上次的触控位置Ｘ坐标 */
	private float mPreviousX;
	/** 上次的触控位置Ｙ坐标 */
	private float mPreviousY;
	/** 旋转因子（此值越大每次旋转的角度越大） */
	private final double TOUCH_SCALE_FACTOR = 180.0f / 320;

	/** 移动模式 */
	private static final int MOVE = 3;
	/**
	 * Gesture mode for the GL view, one of TAG, DRAG, ZOOM or MOVE, set on each touch down and
	 * read on every move.
	 */
	private int modeM = DRAG;
	private float startDisM = 0f;
	float minScaleR;// 最小缩放比例
	private float minScaleRM = 1f;// 最小缩放比例
	private float maxScaleRM = 2f;// 最大缩放比例

	/**
	 * Mode a new single-finger touch starts in: DRAG rotates, MOVE pans; pinching past 1.4 times
	 * the minimum scale and the top/left views switch it to MOVE.
	 */
	private int tempMode = DRAG;// 临时变量

	/** GLSurfaceView的触控监听器 */
	View.OnTouchListener mGLSurfaceViewListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Restores rotate or pan for the new touch; the position recorded after the switch
				// becomes the baseline, so the first move has no jump.
				modeM = tempMode;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:// 多点触屏
				startDisM = distance(event);// 获取两点之间的距离
				if (startDisM > 10f) { // 避免与单点触摸冲突
					modeM = ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				modeM = TAG;
				break;
			case MotionEvent.ACTION_MOVE:
				if (modeM == DRAG) {// 单点拖拽
					float dx = x - mPreviousX;
					float dy = y - mPreviousY;
					mRenderer.mAngleX += dy * TOUCH_SCALE_FACTOR;// 根据触摸屏在Ｙ轴上的位移来计算沿Ｘ轴的旋转角度
					mRenderer.mAngleY += dx * TOUCH_SCALE_FACTOR;// 根据触摸屏在Ｘ轴上的位移来计算沿Ｙ轴的旋转角度
				} else if (modeM == ZOOM) { // 多点触摸
					float endDis = distance(event);// 结束距离
					if (endDis > 10f) { // 避免和单点触摸冲突
						// Each move scales s by the change in spread since the last event, so s
						// follows the fingers: from 100 px to 150 px apart it grows 1.5 times in
						// all, however many events come.
						float scale = endDis / startDisM;
						mRenderer.s *= scale;
						startDisM = endDis;
						// In top and left views isView is true, so shrinking back does not return
						// to rotation and a single finger keeps panning.
						if (mRenderer.s <= minScaleRM*1.4f&&!isView) {// 接近原始大小
							tempMode = DRAG;
						} else if (mRenderer.s > minScaleRM*1.4f) {// 已放大
							tempMode = MOVE;
						}
					}
				} else if (modeM == MOVE) { // 平移
					// Pan deltas are doubled, so a 10 px finger move shifts the model by 20 units
					// of dx.
					float dx = (x - mPreviousX) * 2;
					float dy = (y - mPreviousY) * 2;
					mRenderer.dx += dx;
					mRenderer.dy += dy;
				}

				break;
			}

			// Positions are not recorded during a pinch or after release; the next ACTION_DOWN
			// records a fresh baseline instead.
			if (modeM == DRAG || modeM == MOVE) {
			mPreviousX = x;// 记录触控笔位置
			mPreviousY = y;// 记录触控笔位置
			}
			if (modeM == ZOOM||modeM == MOVE) {// 检查缩放比例，自动纠正
				// In MOVE this only does the lazy setup in CheckViewM, because the clamp itself
				// runs for ZOOM alone.
				CheckViewM();
			} 
			return true;
		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modelpichor);
		findView();
		OnClickListenerImpl l = new OnClickListenerImpl();
		mainTab1TV.setOnClickListener(l);
		mainTab2TV.setOnClickListener(l);
		mainTab3TV.setOnClickListener(l);
		mainTab4TV.setOnClickListener(l);
		mainTab5TV.setOnClickListener(l);
		mainTab6IV.setOnClickListener(l);
		menu1 = this.getString(R.string.button_name_yt);// 获得弹出窗口的字符串，直接在strings.xml改动
		menu2 = this.getString(R.string.button_name_jd);
		mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsvh);// 找到GLSurfaceView
		mGLSurfaceView.setOnTouchListener(mGLSurfaceViewListener);// 给GLSurfaceView加入触控监听器
		// 获取传递过来的参数
		transfilename = getIntent().getExtras().getString("NAME");
		// A value such as "x:a:b" loads "a.ztm" and "b.edb"; a plain value such as "7" loads
		// "lt7.ztm" and "pic7.edb". Only indexes 1 and 2 of the split are read.
		if (transfilename.contains(":")) {
			String[] temp = transfilename.split(":");
			mfilename = temp[1] + ".ztm";
			pfilename = temp[2] + ".edb";
		} else {
			mfilename = "lt" + transfilename + ".ztm";
			pfilename = "pic" + transfilename + ".edb";
		}
		// menu1 and menu2 are read from resources above so the items built here carry those
		// labels; menu3 keeps its field value. The popup adapter reads firstList1, so this must
		// run before initPopup.
		initData();
		initPopup();// 初始化弹出窗口
		AssetManager assetManager = getAssets();
		Context contextM = this.getApplicationContext();// 获取应用的context

		mRenderer = new MModelRenderer(assetManager, mfilename, 0, true,
				false, contextM);
		
		// The renderer's starting scale is the reset value and the pinch minimum, with five times
		// it as the maximum.
		scaleOri = mRenderer.s;
		minScaleRM = mRenderer.s;
		maxScaleRM = mRenderer.s * 5;

		mGLSurfaceView.setRenderer(mRenderer);
		mGLSurfaceView.requestFocus();
		mGLSurfaceView.setFocusableInTouchMode(true);

		// 加载图片
		picImage = (ImageView) findViewById(R.id.ivmph1);
		// The view size must be known before minZoom divides it by the bitmap size set in the next
		// call.
		getPicViewScreenInfo();
		setimgBitmap(pfilename);
		picImage.setImageBitmap(imgBitmap);
		picImage.setOnTouchListener(TouchListener);
		// The matrix starts from the view's current one, then gets the fit scale and is centered
		// before being applied.
		matrix.set(picImage.getImageMatrix());
		minZoom();
		center();
		picImage.setImageMatrix(matrix);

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
		firstList1.add(new FirstClassItem(11, menu1, null));
		firstList1.add(new FirstClassItem(12, menu2, null));
		firstList1.add(new FirstClassItem(13, menu3, null));
	}

	private void initPopup() {
		// 初始化弹出窗口
		popupWindow1 = new PopupWindow(this);
		View view1 = LayoutInflater.from(this).inflate(R.layout.popup_menu,
				null);
		leftLV1 = (ListView) view1.findViewById(R.id.pop_listview_left);
		popupWindow1.setContentView(view1);
		popupWindow1.setBackgroundDrawable(new PaintDrawable());
		popupWindow1.setFocusable(true);
		// Tall enough for three rows, each 18 sp of text plus 26 dp; the width is a third of the
		// screen.
		popupWindow1.setHeight((ScreenUtils.sp2px(this, 18) + ScreenUtils
				.dp2px(this, 26)) * 3);
		popupWindow1.setWidth(ScreenUtils.getScreenW(this) * 1 / 3);

		// 实例化FirstClassAdapter，用于填充ListView
		FirstClassAdapter first1Adapter = new FirstClassAdapter(this,
				firstList1);
		leftLV1.setAdapter(first1Adapter);
		leftLV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				popupWindow1.dismiss();
				// Only the item's id decides the action; handleResult gets -1 as secondId.
				int firstId = firstList1.get(position).getId();
				String selectedName = firstList1.get(position).getName();
				handleResult(firstId, -1, selectedName);
			}

		});

	}

	/** 弹出菜单按钮的响应函数 */
	private void tab1OnClick() {

		if (popupWindow1.isShowing()) {// 如果弹出窗口已显示，则将其关闭
			popupWindow1.dismiss();
		} else {// 如果弹出窗口未显示，则将其显示出来
			popupWindow1.showAsDropDown(findViewById(R.id.main_tab6));
			popupWindow1.setAnimationStyle(-1);
		}

	}

	/** 处理弹出菜单的选择结果 */
	private void handleResult(int firstId, int secondId, String selectedName) {

		// Ids 11, 12 and 13 open screen codes 431, 432 and 433, each given the original NAME
		// value.
		switch (firstId) {
		case 11:
			JcShareLibs.startAC(Draw3rdModelPicHorJd.this,431, transfilename);
			break;
		case 12:
			JcShareLibs.startAC(Draw3rdModelPicHorJd.this,432, transfilename);
			break;
		case 13:
			JcShareLibs.startAC(Draw3rdModelPicHorJd.this,433,transfilename);
			break;
		}
	}

	private void CheckViewM() {// 检查

		// Re-reads the renderer's scale if scaleOri is still 0, setting the reset value and both
		// bounds from it.
		if (scaleOri == 0) {
			scaleOri = mRenderer.s;
			minScaleRM = mRenderer.s;
			maxScaleRM = mRenderer.s * 5;
		}
		// The scale is clamped to [initial, 5 × initial] only while pinching.
		if (modeM == ZOOM) {// 检查缩小
			if (mRenderer.s < minScaleRM) {
				mRenderer.s = minScaleRM;
			}
			if (mRenderer.s > maxScaleRM) {
				mRenderer.s = maxScaleRM;
			}
		}

	}

	private Boolean isTrans = false;// 启用透明

	/**
	 * Toggles every model's blend value between 0.5 and 1.0; isTrans remembers which one is in
	 * effect.
	 */
	private void trans() {// 透明
		if(!isTrans){
		for(int i=0;i<mRenderer.mLoadScene.countModel;i++){
		mRenderer.blend[i] = 0.5f;
		}
		isTrans = true;
		}else{
		for(int i=0;i<mRenderer.mLoadScene.countModel;i++){
		mRenderer.blend[i] = 1.0f;
		}
		isTrans = false;
		}
	}


	/**
	 * Resets pan, scale, camera and lights but leaves mAngleX/mAngleY, so the current rotation
	 * stays.
	 */
	private void Ori() {
		isView = false;
		tempMode = DRAG;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = 0; // x+, x-
		mRenderer.mLookAtEye[1] = 0; // y-, y+
		mRenderer.mLookAtEye[2] = 100; // z+,z-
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
		mRenderer.mLookAtEye[0] = 0; // x+, x-
		mRenderer.mLookAtEye[1] = 0; // y-, y+
		mRenderer.mLookAtEye[2] = 100; // z+,z-
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Pz;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Pz;
		tempMode = DRAG;
	}

	private boolean isView = false;// 是否是视图

	private void top() {
		isView = true;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = 0; // x+, x-
		mRenderer.mLookAtEye[1] = 100; // y-, y+
		// The camera sits above on the y axis; z is 0.01 rather than 0. Each light's y and z are
		// swapped with y negated, so it keeps its place relative to the camera.
		mRenderer.mLookAtEye[2] = 0.01f; // z+,z-
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Pz;
		mRenderer.light0Pz = -mRenderer.oril0Py;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Pz;
		mRenderer.light1Pz = -mRenderer.oril1Py;
		// Single-finger touches pan in this view instead of rotating.
		tempMode = MOVE;
	}

	private void left() {
		isView = true;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;
		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = -100;
		mRenderer.mLookAtEye[1] = 0;
		mRenderer.mLookAtEye[2] = 0.01f;
		// With the camera on the negative x axis, each light's position is mapped as (-z, y, x)
		// from its original values.
		mRenderer.light0Px = -mRenderer.oril0Pz;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Px;
		mRenderer.light1Px = -mRenderer.oril1Pz;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Px;
		tempMode = MOVE;
	}

	// 选项单击事件监听器
	class OnClickListenerImpl implements View.OnClickListener {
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

	private float mIVWidth; // 图片控件的宽度
	private float mIVHeight; // 图片控件的高度
	private float scaleOri;// 缩放原始大小
	private float width;// 图片宽度
	private float height;// 图片高度
	private Bitmap imgBitmap;// 原始bitmap
	private ImageView picImage;// image对象,用来显示图片

	private Matrix matrix = new Matrix();
	private Matrix currentMatrix = new Matrix();

	/**
	 * TAG (0) means no gesture. ROTATE has the same value as DRAG (1), so a comparison with either
	 * matches the same mode.
	 */
	private static final int TAG = 0;
	private static final int ROTATE = 1; // 旋转
	private static final int ZOOM = 2; // 缩放
	private static final int DRAG = 1; // 拖拽
	private int mode = TAG;
	static final float MAX_SCALE = 4f; // 最大缩放比例

	/** 获取图片显示区域的大小 */
	private void getPicViewScreenInfo() {
		float mDen = this.getResources().getDisplayMetrics().density * 51f;
		// The picture area is half the screen wide, halved in int arithmetic, and the screen
		// height minus 51 dp tall. Example: 1080×1920 at density 2 gives 540 × 1818.
		mIVWidth = this.getResources().getDisplayMetrics().widthPixels / 2;
		mIVHeight = this.getResources().getDisplayMetrics().heightPixels
				- mDen;
	}

	/** 获取 assets 文件夹下的文件转换为bitmap */
	public void setimgBitmap(String name) {
		// width and height hold the bitmap's own pixel size and are the base for minZoom and
		// center.
		imgBitmap = getImageFromAssetsFile(name);
		width = imgBitmap.getWidth();
		height = imgBitmap.getHeight();
	}

	/** 获取 assets 文件夹下的文件转换为bitmap */
	private Bitmap getImageFromAssetsFile(String fileName) {
		// Stays null when opening the asset throws an IOException or BitmapFactory cannot decode
		// the stream.
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;

	}

	private PointF startPoint = new PointF();
	private PointF midPoint;// 中心点
	private float startDis = 0f;

	View.OnTouchListener TouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;
				// A snapshot of the matrix at touch down; each move rebuilds the matrix from it,
				// so deltas are measured from startPoint and not from the last event.
				currentMatrix.set(view.getImageMatrix());
				startPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:// 多点触屏
				startDis = distance(event);
				if (startDis > 10f) { // 避免与单点触摸冲突
					// The pinch scales about the midpoint of the two fingers at the moment the
					// second finger goes down.
					midPoint = mid(event);
					currentMatrix.set(view.getImageMatrix());// 记录ImageView当前的移动位置
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				mode = TAG;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {// 单点拖拽
					float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
					float dy = event.getY() - startPoint.y; // 得到y轴的移动距离

					matrix.set(currentMatrix);// 在当前的位置基础上移动
					matrix.postTranslate(dx, dy);
				} else if (mode == ZOOM) { // 多点触摸
					float endDis = distance(event);// 结束距离
					if (endDis > 10f) { // 避免和单点触摸冲突
						// The ratio is against the spread at pinch start and applied to the
						// snapshot, so 100 px growing to 150 px gives 1.5 however many events came
						// between.
						float scale = endDis / startDis;
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);// 在当前的基础上缩放
					}
				}
				break;
			}
			view.setImageMatrix(matrix);
			CheckView();// 检查缩放比例，自动纠正
			return true;
		}
	};

	/** 两点之间的距离 */
	private static float distance(MotionEvent event) {
		// Reads pointers 0 and 1, so it is only called once a second finger is down. Example:
		// offsets 3 and 4 give 5.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		/** 使用勾股定理返回两点之间的距离 */
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 两点的中点 */
	private static PointF mid(MotionEvent event) {
		float midX = event.getX(1) + event.getX(0);
		float midY = event.getY(1) + event.getY(0);
		return new PointF(midX / 2, midY / 2);
	}

	/** 检查缩放比例，自动纠正 */
	private void CheckView() {
		float[] p = new float[9];
		matrix.getValues(p);
		if (mode == ZOOM) {// 检查缩小
			// p[0] is the matrix's x scale. Below the fit scale the matrix is reset to the pure
			// fit scale and centered again.
			if (p[0] < minScaleR) {
				matrix.setScale(minScaleR, minScaleR);
				center();
			}
			if (p[0] > MAX_SCALE) {
				// Past MAX_SCALE the pinch falls back to the matrix from when the pinch started.
				matrix.set(currentMatrix);
			}
		}

		if (mode == DRAG) { // 最小比例时拖拽后重新居中
			// At exactly the fit scale, a drag is undone by re-centering, so the picture can only
			// be moved once zoomed in.
			if (p[0] == minScaleR) {
				center();
			}
		}

	}

	/** 最小缩放比例 */
	private void minZoom() {
		// Fit scale keeping the whole picture visible: view 540×1818 and image 1080×1000 give
		// min(0.5, 1.818) = 0.5.
		minScaleR = Math.min(mIVWidth / width, mIVHeight / height);
		matrix.postScale(minScaleR, minScaleR);
	}

	/** 居中 */
	private void center() {
		center(true, true);
	}

	/** 居中 */
	protected void center(boolean horizontal, boolean vertical) {

		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF(0, 0, width, height);
		// rect becomes the picture's bounds on screen under the current matrix; the locals below
		// hold its displayed size, while the fields keep the bitmap size.
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			// 图片小于屏幕大小，则居中显示。大于屏幕，上方留空则往上移，下方留空则往下移
			if (height < mIVHeight) {
				// A picture shorter than the view is centered: height 1000 in a view of 1818 with
				// top 0 moves down by 409.
				deltaY = (mIVHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < mIVHeight) {
				deltaY = mIVHeight - rect.bottom;
			} else if (rect.bottom > mIVHeight) {
				// Both edges lie outside the view here, and the picture is moved down by half of
				// its overflow past the bottom edge.
				deltaY = (rect.bottom - mIVHeight) / 2;
			}
		}

		if (horizontal) {
			// Horizontally, a narrow picture is centered and a wide one only has a gap at its left
			// or right edge closed; there is no case for overflow on both sides.
			if (width < mIVWidth) {
				deltaX = (mIVWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < mIVWidth) {
				deltaX = mIVWidth - rect.right;
			}
		}

		matrix.postTranslate(deltaX, deltaY);
	}

	protected void onResume() {
		super.onResume();
		// GLSurfaceView has to be told about pause and resume so its render thread stops and
		// restarts with the activity.
		mGLSurfaceView.onResume();
	}

	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}

	private Boolean isExit = false;
	private Boolean hasTask = false;
	/**
	 * Posts task 4000 ms after the first Back press to clear isExit and hasTask, closing the
	 * window for a second press.
	 */
	Handler tExit = new Handler();
	Runnable task = new Runnable() {
		@Override
		public void run() {
			isExit = false;
			hasTask = false;
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, R.string.exitlx, Toast.LENGTH_SHORT)
						.show();
				// hasTask stops repeated presses from posting more than one reset task.
				if (!hasTask) {
					hasTask = true;
					tExit.postDelayed(task, 4000);
				}
			} else {
				finish();
				
			}
		}
		// Returns false for every key, Back included, after handling the double-press logic.
		return false;

	}
}
