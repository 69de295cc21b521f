/*
 * Shows a 3D model on an OpenGL surface together with a picture from assets, and each can be
 * panned and zoomed by its own touch listener. The intent's "NAME" extra picks the asset names for
 * both. A drop-down menu relaunches through JcShareLibs.startAC with that same name. The GL
 * listener writes rotation angles, scale and offsets straight into renderer fields, and the tab
 * buttons reset those fields to front, top or side presets. The picture listener edits a Matrix,
 * then CheckView clamps its scale and recentres it through center. The back key must be pressed
 * twice within 4 seconds to finish.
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

public class DrawModelPicPor extends Activity {
	private TextView mainTab1TV;
	private TextView mainTab2TV;
	private TextView mainTab3TV;
	private TextView mainTab4TV;
	private TextView mainTab5TV;
	private ImageView mainTab6IV;
	private PopupWindow popupWindow1;
	private ListView leftLV1;
	private List<FirstClassItem> firstList1;
	
	private String transfilename="";
	private String mfilename="";
	private String pfilename="";
	private String menu1 = "模型";
	private String menu2 = "视图";
	private String menu3 = "横屏";
	private float mPreviousX;
	private float mPreviousY;
	/**
	 * Converts finger travel in pixels into angle steps: a 100 px drag adds 100 * 0.5625 = 56.25
	 * to the renderer angle.
	 */
	private final double TOUCH_SCALE_FACTOR = (180.0f / 320);
	private GLSurfaceView mGLSurfaceView;
	private MModelRenderer mRenderer;
	/**
	 * Gesture state of the GL surface, using the TAG/DRAG/ZOOM/MOVE constants below; TAG means
	 * moves are ignored.
	 */
	private int modeM = DRAG;// 0代表无，1代表旋转，2代表缩放, 3代表移动

	/**
	 * Stays 1.0 until CheckViewM copies the renderer's scale on the first ZOOM or MOVE event.
	 */
	private float minScaleRM = 1.0f;
	private float startDisM = 0;
	/**
	 * Mode a new first finger starts in: DRAG rotates the model, MOVE pans it. Zooming past 1.4
	 * times the minimum switches it to MOVE, so one finger pans an enlarged model instead of
	 * turning it.
	 */
	private int tempMode = DRAG;
	View.OnTouchListener mGLSurfaceViewListener = new View.OnTouchListener() {
		// 多点紧按触控处理函数
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final double TOUCH_SCALE = TOUCH_SCALE_FACTOR;
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				// 当目前触控点为最后一个触控点时
				modeM = TAG;
				break;

			case MotionEvent.ACTION_DOWN:
				// 第一个触控点
				modeM = tempMode;
				break;

			case MotionEvent.ACTION_POINTER_UP:
				// 不是第一个触控点抬起
				modeM = TAG;
				break;

			// 不是第一个触控点按下
			case MotionEvent.ACTION_POINTER_DOWN:
				// Spread between pointers 0 and 1, kept as the reference for the ratio taken on
				// each later move.
				startDisM = distance(event);
				// 只有两点按下才进行缩放
				if (startDisM > 10f) {
					modeM = ZOOM;
				}
				break;

			// 是否有移动行为
			case MotionEvent.ACTION_MOVE:

				if (modeM == DRAG) {
					float dx = x - mPreviousX;// 计算触控笔X位移
					float dy = y - mPreviousY;// 计算触控笔Y位移
					// Vertical travel turns the model about X and horizontal travel about Y; a 40
					// px rightward drag adds 22.5 to mAngleY.
					mRenderer.mAngleX += dy * TOUCH_SCALE; // 设置沿x轴旋转角度
					mRenderer.mAngleY += dx * TOUCH_SCALE; // 设置沿y轴旋转角度
				}else if(modeM == ZOOM) {
					float endDis = distance(event);// 结束距离
					if (endDis > 10f) { // 两个手指并拢在一起的时候像素大于10
						float scale = endDis / startDisM;// 得到缩放倍数
						// Each move scales s by the change in spread since the last event, so s
						// follows the fingers: from 100 px to 150 px apart it grows 1.5 times in
						// all, however many events come.
						mRenderer.s *= scale;
						startDisM = endDis;
						// With a minimum of 2.0 the threshold is 2.8. Below it, DRAG is restored
						// only outside the top and side views, because those views keep
						// single-finger panning.
						if (mRenderer.s <= minScaleRM*1.4f) {
							if(isView!=true) {
								tempMode = DRAG;
							}
						}else if (mRenderer.s > minScaleRM*1.4f) {
							tempMode = MOVE;
						}
					}
				}
				else if (modeM == MOVE) {
					// Pan is doubled, so a 10 px finger move shifts the model offset by 20.
					float dx = (x - mPreviousX)*2;// 计算触控笔X位移
					float dy = (y - mPreviousY)*2;// 计算触控笔Y位移
					mRenderer.dx = mRenderer.dx + dx;
					mRenderer.dy = mRenderer.dy + dy;
					
				}
				break;
			}

			// 旋转或移动时记录触控位置

			if (modeM == DRAG || modeM ==MOVE) {
				mPreviousX = x;// 记录触控笔位置
				mPreviousY = y;// 记录触控笔位置
			}
			if (modeM == ZOOM||modeM ==MOVE) {
				// Runs for MOVE as well, so the original scale can be captured on a pan before any
				// zoom happens; only ZOOM is clamped.
				CheckViewM();
			}
			return true;
		}
	};
	
	private Boolean isTrans = false;// 初始化未半透明
	/**
	 * True after the top or side view is chosen; it keeps tempMode at MOVE when zooming back out.
	 */
	private boolean isView = false;
	private Boolean isExit = false;
	/**
	 * Set while the reset task is queued, so repeated back presses do not post it again.
	 */
	private Boolean hasTask = false;
	
	Handler tExit = new Handler();
	/**
	 * Posted on each first back press; hasTask records that it has not run yet.
	 */
	Runnable task = new Runnable() {
		public void run() {
			// 任务
			isExit=false;
			hasTask=false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modelpicpor);
		findView();
		// 绑定监听器
		OnClickListenerImpl l = new OnClickListenerImpl();
		mainTab1TV.setOnClickListener(l);
		mainTab2TV.setOnClickListener(l);
		mainTab3TV.setOnClickListener(l);
		mainTab4TV.setOnClickListener(l);
		mainTab5TV.setOnClickListener(l);
		mainTab6IV.setOnClickListener(l);
		
		// Names with "," or ":" split into model and picture names, and ":" also renames the
		// second menu item. Later checks win, so "car,photo" loads car.ztm and photo.edb even
		// though it also contains "bm"-free text. Names matching no rule leave both names empty.
		transfilename = getIntent().getExtras().getString("NAME");
		if(transfilename.contains("bm")) {
			mfilename=transfilename;
			pfilename=transfilename;
		}
		if(transfilename.contains("xt")) {
			mfilename=transfilename;
			pfilename=transfilename;
		}
		if(transfilename.contains(",")) {
			String[] temp=transfilename.split(",");
			mfilename=temp[0];
			pfilename=temp[1];
		}
		if(transfilename.contains(":")) {
			menu2=getString(R.string.button_name_fa);
			String[] temp=transfilename.split(":");
			mfilename=temp[0];
			pfilename=temp[1];
		}
		// Order matters here: menu2 must be set before initData builds the items, and initData
		// must run before initPopup hands firstList1 to the adapter.
		initData();
		initPopup();
		mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsvp);
		mGLSurfaceView.setOnTouchListener(mGLSurfaceViewListener);
		
		String ztmname= mfilename+".ztm";
		
		AssetManager assets = this.getAssets();
		Context context = this.getApplicationContext();
		mRenderer = new MModelRenderer(assets,ztmname,0,true,false,context);
		mGLSurfaceView.setRenderer(mRenderer);// 设置renderer
		mGLSurfaceView.requestFocus();// 获取焦点

		mGLSurfaceView.setFocusableInTouchMode(true);// 设置为可触控
		
		picImage = (ImageView) findViewById(R.id.ivmpp);
		// The view size must be known and setimgBitmap must cache the bitmap size before minZoom
		// divides one by the other.
		getPicViewScreenInfo();
		String picname= pfilename+".edb";
		setimgBitmap(picname);
		picImage.setImageBitmap(imgBitmap);
		picImage.setOnTouchListener(TouchListener);
		// Starts from the view's own matrix; minZoom then scales it to fit and center shifts it
		// into the middle.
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
	private void initData(){
		firstList1 = new ArrayList<>();
		firstList1.add(new FirstClassItem(11, menu1, null));
		firstList1.add(new FirstClassItem(12, menu2, null));
		firstList1.add(new FirstClassItem(13, menu3, null));
	}
	
	private void initPopup(){
		popupWindow1 = new PopupWindow(this);
		View view1 = LayoutInflater.from(this)
				.inflate(R.layout.popup_menu, null);
		leftLV1 = (ListView) view1.findViewById(R.id.pop_listview_left);
		popupWindow1.setContentView(view1);
		popupWindow1.setBackgroundDrawable(new PaintDrawable());
		popupWindow1.setFocusable(true);
		// Three rows, each sized as 18 sp of text plus 26 dp; the width is a third of the screen.
		popupWindow1.setHeight((ScreenUtils.sp2px(this, 18f)+ScreenUtils.dp2px(this, 26f))*3);
		popupWindow1.setWidth(ScreenUtils.getScreenW(this)*1 / 3);
		
		FirstClassAdapter first1Adapter = new FirstClassAdapter(this, firstList1);
		leftLV1.setAdapter(first1Adapter);
		// 一级列表框点击监听
		leftLV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 关闭菜单并处理所选项
				popupWindow1.dismiss();
				// Item ids 11 to 13 are mapped to launch codes in handleResult.
				int firstId = firstList1.get(position).getId();
				String selectedName = firstList1.get(position).getName();
				handleResult(firstId, -1, selectedName);
			}
		});
		
	}
	//点击标题弹出菜单
	private void tab1OnClick() {
		if (popupWindow1.isShowing()) {
			popupWindow1.dismiss();// 关闭
		} else {
			popupWindow1.showAsDropDown(findViewById(R.id.main_tab6));
			popupWindow1.setAnimationStyle(-1);
			
		}
	}
	
	private void handleResult(int firstId, int secondId, String selectedName) {
		//firstId选择那个分类选项，secondId选择的是那个子选项
		switch (firstId) {
		case 11:// 模型
			JcShareLibs.startAC(this, 231,transfilename);
			break;
		case 12:// 视图
			JcShareLibs.startAC(this, 232,transfilename);
			break;
		case 13:// 横屏
			JcShareLibs.startAC(this, 233,transfilename);
			break;
		default:
			break;
		}
	}
	
	class OnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.main_tab1:// 前视
				front();
				break;
			case R.id.main_tab2:// 俯视
				top();
				break;
			case R.id.main_tab3:// 侧视
				left();
				break;
			case R.id.main_tab4:// 原始视图
				Ori();
				break;
			case R.id.main_tab5:// 半透
				trans();
				break;
			case R.id.main_tab6://菜单
				tab1OnClick();
				break;
			default:
				break;
			}
		}
	}
	float minScaleR; 
	private ImageView picImage;	
	private PointF midPoint;
	private Matrix matrix = new Matrix();
	private Matrix currentMatrix = new Matrix();
	private int mode = TAG;
	private PointF startPoint = new PointF();
	private float mIVWidth;
	private float width;
	private float height;
	private float mIVHeight;
	private Bitmap imgBitmap;
	static final float MAX_SCALE = 4.0f;
	private static final int TAG = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final int MOVE = 3;
	private float startDis = 0;
	private float scaleOri;
	
	
	public void setimgBitmap(String name) {
		// Caches the bitmap size, which minZoom and center read as the picture's unscaled extent.
		imgBitmap = getImageFromAssetsFile(name);
		width = imgBitmap.getWidth();
		height = imgBitmap.getHeight();
	}
	
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			// On a failed open or read the error is printed and null is returned.
			e.printStackTrace();
		}
		return image;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// GLSurfaceView needs these lifecycle calls to pause and resume its render thread along
		// with the activity.
		mGLSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}
	
	private void CheckViewM() {
		// A zero scaleOri means nothing has been captured yet. The first capture fixes the reset
		// scale, the minimum, and a maximum of five times it: s = 0.8 gives a range from 0.8 to
		// 4.0.
		if (scaleOri == 0) {
			scaleOri = mRenderer.s;
			minScaleRM = mRenderer.s;
			maxScaleRM = mRenderer.s*5;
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
	private float maxScaleRM = 2.0f;
	private void trans() {
		if (!isTrans) {
			// Sets every model's blend to 0.5 or 1.0, alternating on each press.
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
	private void Ori(){
		// Unlike front, this keeps the current rotation angles; it resets only pan, scale, eye and
		// lights.
		isView = false;
		tempMode = DRAG;
		mRenderer.dx = 0.0f;
		mRenderer.dy= 0.0f;
		// Restores the scale captured by CheckViewM.
		mRenderer.s=scaleOri;
		mRenderer.mLookAtEye[0] = 0.0f;
		mRenderer.mLookAtEye[1] = 0.0f;
		mRenderer.mLookAtEye[2] = 100.0f;
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Pz;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Pz;
	}
	
	private void front(){
		isView = false;
		mRenderer.mAngleX=0;
		mRenderer.mAngleY=0;
		mRenderer.dx = 0.0f;
		mRenderer.dy= 0.0f;
		mRenderer.s=scaleOri;
		mRenderer.mLookAtEye[0] = 0.0f;
		mRenderer.mLookAtEye[1] = 0.0f;
		mRenderer.mLookAtEye[2] = 100.0f;
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Pz;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Pz;
		tempMode = DRAG;
	}
	
	private void top(){
		isView = true;
		mRenderer.mAngleX=0;
		mRenderer.mAngleY=0;
		mRenderer.dx = 0.0f;
		mRenderer.dy= 0.0f;
		mRenderer.s=scaleOri;
		mRenderer.mLookAtEye[0] = 0.0f;
		// The eye moves from (0,0,100) to (0,100,0). The lights get the same quarter turn about X,
		// mapping (x,y,z) to (x,z,-y).
		mRenderer.mLookAtEye[1] = 100.0f;
		mRenderer.mLookAtEye[2] = 0.01f;
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Pz;
		mRenderer.light0Pz = -mRenderer.oril0Py;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Pz;
		mRenderer.light1Pz = -mRenderer.oril1Py;
		// One finger pans in this view; isView keeps it that way after zooming out.
		tempMode = MOVE;
	}
	
	private void left(){
		isView = true;
		mRenderer.mAngleX=0;
		mRenderer.mAngleY=0;
		mRenderer.dx = 0.0f;
		mRenderer.dy= 0.0f;
		mRenderer.s=scaleOri;
		// The eye moves to (-100,0,0). The lights follow the same turn, (x,y,z) to (-z,y,x), which
		// sends (0,0,100) to (-100,0,0).
		mRenderer.mLookAtEye[0] = -100.0f;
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
	
	// 连按两次返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				// The first press arms exit and queues the reset task; a second press within 4000
				// ms finishes the activity.
				isExit = true;
				Toast.makeText(this, R.string.exitlx, Toast.LENGTH_SHORT).show();
				if (!hasTask) {
					hasTask=true;
					tExit.postDelayed(task, 4000);
				}
			} else {
				finish();
			}
		}
		// Returns false for every key, the back key included.
		return false;
	}
	
	View.OnTouchListener TouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 主点按下
			case MotionEvent.ACTION_DOWN:
				
				// Drag offsets are measured from the matrix saved at touch-down, so each move
				// replaces the last one instead of adding to it.
				mode = DRAG;
				currentMatrix.set(view.getImageMatrix());
				startPoint.set(event.getX(), event.getY());
				break;
			// 副点按下
			case MotionEvent.ACTION_POINTER_DOWN:
				startDis = distance(event);
				// 如果连续两点距离大于10，则判定为多点模式
				if (startDis > 10f) {
					// Zoom pivots on the midpoint fixed at the second finger's down event.
					midPoint = mid(event);
					currentMatrix.set(view.getImageMatrix());
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP:
				mode = TAG;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mode = TAG;
				break;
			case MotionEvent.ACTION_MOVE:
				// 单点触控
				if (mode == DRAG) {
					float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
					float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
					// 在没有移动之前的位置上进行移动
					matrix.set(currentMatrix);
					// Uses the total travel since touch-down applied to currentMatrix, so rounding
					// does not drift across events.
					matrix.postTranslate(dx, dy);
				}
				// 多点触控
				else if (mode == ZOOM) {
					float endDis = distance(event);// 结束距离
					if (endDis > 10f) { // 两个手指并拢在一起的时候像素大于10
						// The ratio is taken against the starting spread: fingers going from 100
						// px to 200 px apart scale currentMatrix by 2.
						float scale = endDis / startDis;// 得到缩放倍数
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
			}
			view.setImageMatrix(matrix);
			// Clamps the matrix after it is applied, so any correction appears on the next event.
			CheckView(); // 最后进行边界处理
			return true;
		}
	};
	// 计算两个触控点的距离
		private static float distance(MotionEvent event) {
			float dx = event.getX(1) - event.getX(0);
			float dy = event.getY(1) - event.getY(0);
			return (float) Math.sqrt(dx * dx + dy * dy);

		}
		// 计算两个触控点的中点
		private static PointF mid(MotionEvent event) {
			// Averages the first two pointers.
			float midx = event.getX(1) + event.getX(0);
			float midy = event.getY(1) + event.getY(0);
			return new PointF(midx / 2, midy / 2);
		}
		
		// 边界检测
		private void CheckView() {
			float[] p = new float[9];
			// p[0] is the X scale, which equals the zoom here because only uniform scale and
			// translation are ever applied.
			matrix.getValues(p);
			if (mode == ZOOM) {
				if (p[0] < minScaleR) {
					// setScale also clears translation, so center must place the picture again.
					matrix.setScale(minScaleR, minScaleR);
					center();
				}
				if (p[0] > MAX_SCALE) {
					// Past MAX_SCALE the matrix returns to its gesture-start state, so the
					// oversized step is dropped.
					matrix.set(currentMatrix);
				}
			}
			// At exactly the fit scale a drag is recentred, so a fitted picture cannot be moved; a
			// zoomed picture can.
			if (mode == DRAG && p[0] == minScaleR) {
				center();
			}
		}
		private void getPicViewScreenInfo() {
			float density = getResources().getDisplayMetrics().density; 
			float imageTopbarH = density * 63.0f;
			

			mIVWidth = getResources().getDisplayMetrics().widthPixels;
			int screenHeight = getResources().getDisplayMetrics().heightPixels;
			// The picture gets half the screen height left after a 63 dp bar. At density 2 on a
			// 1920 px screen: (1920 - 126) / 2 = 897.
			mIVHeight = (screenHeight - imageTopbarH) / 2;
		}
		// 最小缩放比例
		private void minZoom() {
			// Uses the smaller ratio so the whole picture fits. A 2000x1000 image in a 1080x897
			// area gives min(0.54, 0.897) = 0.54.
			minScaleR = Math.min(mIVWidth / width,
					mIVHeight / height);
			matrix.postScale(minScaleR, minScaleR);
		}
		// 居中显示
		private void center() {
			center(true, true);
		}
		protected void center(boolean horizontal, boolean vertical) {
			Matrix m = new Matrix();
			// 此时的m是单位矩阵
			m.set(matrix);
			// 此处的matrix是当前图片的矩阵
			RectF rect = new RectF(0, 0, width, height);
			// 建立一个矩形,跟图片一样大小
			m.mapRect(rect);
			// 经过变换后图片所占的区域,其高和宽为rect.height rect.width
			float deltaX = 0, deltaY = 0; // 初始偏移量
			// A picture shorter than the area is centred: height 500 with top 0 gives deltaY =
			// (897 - 500) / 2 = 198.5.
			if (vertical) {
				// 图片大小
				float cheight = rect.height();
				// 如果图片的高度小于手机屏幕的高度
				if (cheight < mIVHeight) {
					deltaY = (mIVHeight - cheight) / 2 - rect.top;
				} else if (rect.top > 0) {
					// 如果图片顶部离开了屏幕顶端
					deltaY = -rect.top;
				} else if (rect.bottom < mIVHeight) {
					// 如果图片底部离开了屏幕底端
					deltaY = mIVHeight - rect.bottom;
				} else if (rect.bottom > mIVHeight) {
					// 图片底部超出屏幕时下移超出部分的一半
					deltaY = (rect.bottom - mIVHeight) / 2;
				}
			}
			if (horizontal) {
				float cwidth = rect.width();
				// A narrower picture is centred; a wider one has its gap at the left or right edge
				// closed.
				if (cwidth < mIVWidth) {
					// 图片横向处在屏幕中央
					deltaX = (mIVWidth - cwidth) / 2 - rect.left;
				} else if (rect.left > 0) {
					// 图片左边离开了屏幕左端
					deltaX = -rect.left;
				} else if (rect.right < mIVWidth) {
					// 图片右边离开了屏幕右端
					deltaX = mIVWidth - rect.right;
				}
			}
			matrix.postTranslate(deltaX, deltaY);// 矩阵改变
		}
}
