/*
 * Shows a 3D model in a GLSurfaceView next to a picture loaded from assets, and lets the user
 * handle both by touch. The "NAME" intent extra picks both asset names in onCreate. Touches on the
 * GL view write straight into the MModelRenderer fields (angles, scale s, offsets dx/dy), and the
 * buttons reset those same fields to fixed viewpoints or toggle transparency. Touches on the
 * picture rebuild a Matrix that is then clamped and centred. A popup menu opens other screens, and
 * Back must be pressed twice within four seconds to finish.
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

public class ReadModelPicHor extends Activity {
	/**
	 * Raw value of the NAME extra; it is also passed on unchanged when the popup menu opens
	 * another screen.
	 */
	private String transfilename="";
	private String mfilename="";
	private String pfilename="";
		
	// 右侧模型*******************************
	private MModelRenderer mRenderer; // 渲染类
	private GLSurfaceView mGLSurfaceView;

	// 触摸模式
	static private final int TAG = 0;
	static private final int DRAG = 1;
	static private final int ZOOM = 2;
	/**
	 * ROTATE has the same value as DRAG (1), so the initial modeM of DRAG acts as ROTATE in the
	 * model listener.
	 */
	static private final int ROTATE = 1;
	static private final int MOVE = 3;
	/**
	 * Degrees of model rotation per pixel of finger travel: 180/320 = 0.5625, so a 320 px swipe
	 * turns the model 180.
	 */
	final private double TOUCH_SCALE_FACTOR = 180.0f / 320;

	private int modeM = DRAG;
	private float startDisM = 0f;
	private float scaleOri;
	private float minScaleRM = 1f;
	private float maxScaleRM = 2f;
	float minScaleR;
	private float mPreviousX;
	private float mPreviousY;
	/**
	 * Mode that a new one-finger press starts in; zooming and the view buttons switch it between
	 * ROTATE and MOVE.
	 */
	private int tempMode = ROTATE;// 默认
	/**
	 * 对模型进行的操作*************************
	 */
	View.OnTouchListener mGLSurfaceViewListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// The first finger starts whatever tempMode holds, so the first MOVE event
				// measures from this touch point.
				modeM = tempMode;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:// 多点触摸
				// ZOOM starts only when the fingers are more than 10 px apart, which keeps later
				// divisions by this spread away from near zero.
				startDisM = distance(event);
				if (startDisM > 10f) {
					modeM = ZOOM;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting either finger ends the gesture, and the finger still down does nothing
				// until a new ACTION_DOWN.
				modeM = TAG;
				break;
			case MotionEvent.ACTION_UP:
				modeM = TAG;
				break;
			case MotionEvent.ACTION_MOVE:
				if (modeM == ROTATE) {
					float dx = x - mPreviousX;
					float dy = y - mPreviousY;
					// A vertical drag turns about X and a horizontal drag about Y; 100 px down
					// adds 56.25 to mAngleX.
					mRenderer.mAngleX += dy * TOUCH_SCALE_FACTOR;// 处理上下滑动
					mRenderer.mAngleY += dx * TOUCH_SCALE_FACTOR;// 处理左右滑动
			
				} else if (modeM == ZOOM) {
					float endDis = distance(event);// 结束距离
					if (endDis > 10f) {
						// Each move scales s by the change in spread since the last event, so s
						// follows the fingers: from 100 px to 150 px apart it grows 1.5 times in
						// all, however many events come.
						float scale = endDis / startDisM;// 得到缩放倍数
		
						mRenderer.s *= scale;
						startDisM = endDis;
					
						// Past 1.4 times the minimum scale, one finger pans instead of rotating.
						// With minScaleRM 2 the threshold is 2.8. Once the user zooms back under
						// it, rotation returns only when no fixed top or side view is active.
						if (mRenderer.s <= minScaleRM * 1.4f && !isView) {
							tempMode = ROTATE;
						} else if (mRenderer.s > minScaleRM * 1.4f) {
							tempMode = MOVE;
						}
					}
				} else if (modeM == MOVE) {
					// Pan moves twice the finger travel: 10 px of finger movement adds 20 to the
					// renderer offset.
					float dx = (x - mPreviousX) * 2;
					float dy = (y - mPreviousY) * 2;
					mRenderer.dx += dx;
					mRenderer.dy += dy;
				}
				break;
			}

			// The last position is tracked only while rotating or panning, so deltas stay relative
			// to the previous event.
			if (modeM == ROTATE || modeM == MOVE) {
				mPreviousX = x;
				mPreviousY = y;
			}
			// Scale is clamped after zoom and pan events.
			if (modeM == ZOOM || modeM == MOVE) {
				CheckViewM();
			}
			return true;
		}
	};

	// 左侧图片**************************************
	private ImageView picImage;// 图片

	/** picImage触屏控制 **/
	private Boolean isTrans = false;
	/**
	 * Set by top() and left(); it keeps one-finger panning in force after zooming out in those
	 * views.
	 */
	private boolean isView = false;
	private PointF startPoint = new PointF();
	private Matrix matrix = new Matrix();
	/**
	 * Snapshot of the image matrix at gesture start; each move rebuilds matrix from it, so offsets
	 * and scales are measured from the start of the gesture rather than summed per event.
	 */
	private Matrix currentMatrix = new Matrix();

	private int mode = TAG;// 用于记录开始时候的模式
	// 两个手指的开始距离
	private float startDis = 0;
	// 中点
	private PointF midPoint;
	private Bitmap imgBitmap;// 图片资源

	/**
	 * Size of the decoded bitmap in pixels; minZoom and center divide by or map these values.
	 */
	private float width, height;// 图片的原始宽高

	private float mIVWidth;
	/**
	 * Display area worked out from screen metrics in getPicViewScreenInfo, not measured from the
	 * view.
	 */
	private float mIVHeight;// 图片显示区域宽高
	
	// 退出相关
	Runnable task = new Runnable() {
		@Override
		public void run() {
			isExit = false;
			hasTask = false;
		}
	};
	private Boolean isExit = false;
	private Boolean hasTask = false;
	Handler tExit=new Handler();
	private PopupWindow popupWindow1;// 泡泡窗口1

	/**
	 * Item ids 11–13 are the cases handleResult switches on.
	 */
	private List<FirstClassItem> firstList1;// 菜单项1

	private TextView mainTab1TV;
	private TextView mainTab2TV;
	private TextView mainTab3TV;
	private TextView mainTab4TV;
	private TextView mainTab5TV;
	private ImageView mainTab6IV;
	private ListView leftLV1;// 一级目录1

	// 菜单栏选项
	private String menu1 = "题目";
	private String menu2 = "模型";
	private String menu3 = "竖屏";
	 
	
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.modelpichor);
		//初始化控件
		findView();
		//设置按钮监听
		OnClickListenerImpl l = new OnClickListenerImpl();
		this.mainTab1TV.setOnClickListener(l);
		this.mainTab2TV.setOnClickListener(l);
		this.mainTab3TV.setOnClickListener(l);
		this.mainTab4TV.setOnClickListener(l);
		this.mainTab5TV.setOnClickListener(l);
		this.mainTab6IV.setOnClickListener(l);
		//模型
		mGLSurfaceView = (GLSurfaceView)findViewById(R.id.glsvh);// 模型窗口
		mGLSurfaceView.setOnTouchListener(mGLSurfaceViewListener);
		Bundle extras = getIntent().getExtras();
		// Both asset names come from this extra, so it must be present.
		transfilename = extras.getString("NAME");
		
		// "a:b" gives a.ztm and b.edb; "7" gives lt7.ztm and pic7.edb. With more colons, only the
		// first two parts are used.
		if(transfilename.contains(":"))
		{
			String[] temp=transfilename.split(":");
			this.mfilename=temp[0]+".ztm";
			this.pfilename=temp[1]+".edb";
		}
		else
		{
			this.mfilename="lt"+transfilename+".ztm";
			this.pfilename="pic"+transfilename+".edb";
		}
		
		initData();// 初始化目录
		initPopup();// 初始化PopupWindow
		AssetManager assets = this.getAssets();
		Context context = this.getApplicationContext();
		// The zoom range is read from the renderer's starting scale. For s = 2, the model may zoom
		// from 2 up to 10, and Ori/front/top/left restore 2.
		mRenderer = new MModelRenderer(assets, mfilename, 0, true, false,
				context);
		scaleOri = mRenderer.s;
		minScaleRM = mRenderer.s;
		maxScaleRM = mRenderer.s * 5;
		mGLSurfaceView.setRenderer(mRenderer);
		mGLSurfaceView.requestFocus();
		mGLSurfaceView.setFocusableInTouchMode(true);// 可以对焦
		// 图片
		picImage = (ImageView) findViewById(R.id.ivmph1);
		// Order matters: the display area and the bitmap size must be known before minZoom and
		// center use them.
		getPicViewScreenInfo();
		transfilename = extras.getString("NAME");// pic
		setimgBitmap(pfilename);
		picImage.setImageBitmap(imgBitmap);
		picImage.setOnTouchListener(TouchListener);
		// 最小缩放程度
		matrix.set(picImage.getImageMatrix());
		minZoom();
		center();
		picImage.setImageMatrix(matrix);


	}

	private void findView() {
		this.mainTab1TV = (TextView)findViewById(R.id.main_tab1);
		this.mainTab2TV = (TextView)findViewById(R.id.main_tab2);
		this.mainTab3TV = (TextView)findViewById(R.id.main_tab3);
		this.mainTab4TV = (TextView)findViewById(R.id.main_tab4);
		this.mainTab5TV = (TextView)findViewById(R.id.main_tab5);
		this.mainTab6IV = (ImageView)findViewById(R.id.main_tab6);
		
	}
	
	private void initData() {
		firstList1 = new ArrayList<FirstClassItem>();
		
		firstList1.add(new FirstClassItem(11, menu1, null));
		firstList1.add(new FirstClassItem(12, menu2, null));
		firstList1.add(new FirstClassItem(13, menu3, null));

		
	}
	
	private void initPopup() {
		popupWindow1 = new PopupWindow(this);

		View view1 = LayoutInflater.from(this).inflate(R.layout.popup_menu,
				null);
		leftLV1 = (ListView) view1.findViewById(R.id.pop_listview_left);

		popupWindow1.setContentView(view1);
		popupWindow1.setBackgroundDrawable(new PaintDrawable());

		popupWindow1.setFocusable(true);

		// 设置弹窗显示大小
		popupWindow1.setHeight((ScreenUtils.sp2px(this, 18) + ScreenUtils
				.dp2px(this, 26)) * 3);
		popupWindow1.setWidth((ScreenUtils.getScreenW(this) * 1) / 3);
		FirstClassAdapter first1Adapter = new FirstClassAdapter(this, firstList1);
		leftLV1.setAdapter(first1Adapter);
		leftLV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow1.dismiss();
				// The action depends on the item id, not on the list position.
				int firstId = firstList1.get(position).getId();
				String selectedName = firstList1.get(position).getName();
				handleResult(firstId, -1, selectedName);
			}
		});
	}
	
	private void tab1OnClick() {
		if (popupWindow1.isShowing()) {
			popupWindow1.dismiss();
		} else {
			popupWindow1.showAsDropDown(findViewById(R.id.main_tab6));
			popupWindow1.setAnimationStyle(-1);
		}
	}
	
	/**
	 * Ids 11, 12 and 13 open screens 321, 322 and 323 with the raw NAME value; any other id does
	 * nothing.
	 */
	private void handleResult(int firstId, int secondId, String selectedName) {
		// 根据活动的标识id跳转到各功能
		switch (firstId) {
		case 11: // 相应第一个条目
			JcShareLibs.startAC(this, 321,transfilename);
			break;
		case 12: // 相应第二个条目
			JcShareLibs.startAC(this, 322,transfilename);
			break;
		case 13: // 相应第三个条目
			JcShareLibs.startAC(this, 323,transfilename);
			break;

		}
	}
	
	
	
	View.OnTouchListener TouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:// 单点触摸
				mode = DRAG;
				currentMatrix.set(view.getImageMatrix());// 记录ImageView当前的移动位置
				startPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:// 多点触摸
				startDis = distance(event);
				if (startDis > 10f) {
					// The midpoint is fixed when the second finger lands, so the zoom pivots there
					// for the rest of the gesture.
					midPoint = mid(event);// 获取两点中间坐标，用于放大定位
					currentMatrix.set(view.getImageMatrix());// 记录ImageView当前的移动位置
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					float dx = event.getX() - startPoint.x; // 获得横向移动距离
					float dy = event.getY() - startPoint.y; // 获得纵向移动距离
					matrix.set(currentMatrix); // 在当前的位置基础上移动
					matrix.postTranslate(dx, dy);
				} else if (mode == ZOOM) {
					float endDis = distance(event);
					if (endDis > 10f) {
						// Unlike the model listener, the ratio is taken against the starting
						// spread and applied to the snapshot: fingers moving from 100 to 150 px
						// apart give 1.5 times the starting matrix.
						float scale = endDis / startDis;
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);// 缩放
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				mode = TAG;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mode = TAG;
				break;
			}

			// The matrix is pushed on every event, and then CheckView corrects it against the
			// scale limits.
			view.setImageMatrix(matrix);
			CheckView();
			return true;
		}

	};

	// 计算两个触摸点之间的距离
	private static float distance(MotionEvent event) {
		// Needs at least two pointers. Points (0,0) and (30,40) give 50.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	// 计算两个触摸点的中点
	private static PointF mid(MotionEvent event) {
		float midx = event.getX(1) + event.getX(0);
		float midy = event.getY(1) + event.getY(0);
		return new PointF(midx / 2, midy / 2);
	}

	// 模型缩放范围限制
	private void CheckViewM() {
		// A starting scale of 0 means the renderer's scale was not yet set in onCreate, so the
		// range is taken again from the current value.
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

	/**
	 * p[0] is the matrix's X scale, which equals the zoom because no rotation is ever applied.
	 * Below fit scale (e.g. 0.4 against 0.5), the scale resets to 0.5, the offset is dropped and
	 * the image is re-centred. Above MAX_SCALE, the gesture-start snapshot is restored.
	 */
	private void CheckView() {
		float[] p = new float[9];
		matrix.getValues(p);

		if (mode == ZOOM) {
			if (p[0] < minScaleR) {
				matrix.setScale(minScaleR, minScaleR);
				center();
			}

			if (p[0] > MAX_SCALE) {
				matrix.set(currentMatrix);
			}
		}

		if (mode == DRAG) {

			// At exactly fit scale the image snaps back to centre, so a fitted picture cannot be
			// dragged away.
			if (p[0] == minScaleR) {
				center();
			}
		}

	}

	// 最大放大倍数
	static final float MAX_SCALE = 4f;

	// 最小放大倍数
	private void minZoom() {
		// Takes the smaller ratio so the whole image fits: an area of 540x1000 and an image of
		// 1080x1000 give min(0.5, 1.0) = 0.5.
		minScaleR = Math.min(mIVWidth / width, mIVHeight
				/ height);
		matrix.postScale(minScaleR, minScaleR);
	}

	private void center() {
		center(true, true);
	}

	protected void center(boolean horizontal, boolean vertical) {

		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF(0, 0, width, height);
		// Maps the bitmap bounds through a copy of the matrix to get where the image sits on
		// screen.
		m.mapRect(rect);

		// These locals shadow the fields; from here on, width and height are the on-screen size.
		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			// 图片小于屏幕大小，则居中显示。大于屏幕，上方留空则往上移，下放留空则往下移
			float screenHeight = mIVHeight;
			if (height < screenHeight) {
				// A shorter image is centred: area 1000, image 600 with top at 100 gives deltaY =
				// 200 - 100 = 100.
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = mIVHeight - rect.bottom;
			} else if (rect.bottom > mIVHeight) {
				// When the image covers the area but overhangs the bottom, it moves down by half
				// the overhang; a bottom of 1200 in an area of 1000 gives 100.
				deltaY = (rect.bottom - mIVHeight) / 2;

			}
		}
		if (horizontal) {
			float screenWidth = mIVWidth;
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = mIVWidth - rect.right;
			}
		}
		matrix.postTranslate(deltaX, deltaY);

	}

	private void getPicViewScreenInfo() {
		float mDen = this.getResources().getDisplayMetrics().density;
		// Half the screen width, truncated to an int before the assignment.
		mIVWidth = this.getResources().getDisplayMetrics().widthPixels / 2;

		float screenHeight = this.getResources().getDisplayMetrics().heightPixels;

		// 51 dp held back for the status and title bars; at density 2 that is 102 px.
		float statusHeight = 51 * mDen;// 状态+标题栏

		mIVHeight = screenHeight - statusHeight;

	}

	public void setimgBitmap(String name) {

		// A missing or undecodable asset gives null here, so the size reads below would throw.
		imgBitmap = getImageFromAssetsFile(name);// 图片资源
		width = imgBitmap.getWidth();// 图片原始宽
		height = imgBitmap.getHeight();// 图片原始高
	}

	private Bitmap getImageFromAssetsFile(String fileName) {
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

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle so the GLSurfaceView's render thread pauses and resumes with the
		// activity.
		mGLSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}

	/**
	 * Resets pan, scale, camera and lights but keeps the current rotation angles, unlike front().
	 */
	private void Ori() {
		isView = false;
		tempMode = ROTATE;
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

	private void trans() {
		if (isTrans == false) {
			// Switches every loaded model between half and full opacity.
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

		tempMode = ROTATE;
	}

	private void top() {
		// Camera above the model at (0, 100, 0.01). The light positions are turned the same way: y
		// takes the original z, and z takes minus the original y.
		isView = true;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;

		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		mRenderer.mLookAtEye[0] = 0;
		mRenderer.mLookAtEye[1] = 100f;
		mRenderer.mLookAtEye[2] = 0.01f;

		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Pz;
		mRenderer.light0Pz = -mRenderer.oril0Py;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Pz;
		mRenderer.light1Pz = -mRenderer.oril1Py;

		// In this view one finger pans, and isView keeps it that way after zooming out.
		tempMode = MOVE;

	}

	private void left() {
		isView = true;
		mRenderer.mAngleX = 0;
		mRenderer.mAngleY = 0;

		mRenderer.dx = 0;
		mRenderer.dy = 0;
		mRenderer.s = scaleOri;
		// Camera at (-100, 0, 0.01); the lights are turned with x taken from minus z and z taken
		// from x.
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

	// 按钮监听内部类
		class OnClickListenerImpl implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.main_tab1:// 正视图
					front();
					break;
				case R.id.main_tab2:// 俯视图
					top();
					break;
				case R.id.main_tab3:// 侧视图
					left();
					break;
				case R.id.main_tab4:// 初始视图
					Ori();
					break;
				case R.id.main_tab5:// 透明显示
					trans();
					break;
				case R.id.main_tab6:
					tab1OnClick();
					break;
				}
			}
		}

	// 按下返回键提示退出
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {// 按下返回键提示退出
			// The first Back press warns and opens a four-second window; a second press inside
			// that window finishes the activity.
			if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果是返回键
				if (!isExit) {
					isExit = true;
					Toast.makeText(this, R.string.exitlx, Toast.LENGTH_SHORT).show();
					// hasTask is true while the task is posted.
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
