/*
 * Shows a 3D model in a GLSurfaceView beside a picture decoded from an asset, both named from the
 * "NAME" intent extra parsed in onCreate. The model's touch listener and the preset buttons drive
 * the view by writing the MModelRenderer's public fields (angles, scale s, pan dx/dy, eye, lights,
 * blend); the picture's touch listener edits a Matrix that CheckView, minZoom and center then keep
 * in bounds. A popup menu passes the incoming name on through JcShareLibs.startAC, and two back
 * presses within 4 seconds finish the activity.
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

/**
 * 模型图片横屏切换
 */
public class DrawModelPicHor extends Activity {
    /**
     * Flipped by trans(); true while every blend entry is 0.5.
     */
    private Boolean isTrans = false;// 透明
    /**
     * Set true by top() and left(), false by front() and Ori(); while true, zooming back out does
     * not return single-finger touches to rotation.
     */
    private boolean isView = false;// 是否是视图，false:正视图
    private TextView mainTab1TV, mainTab2TV, mainTab3TV, mainTab4TV, mainTab5TV;
    private ImageView mainTab6IV;
    /**
     * Raw "NAME" extra; passed unchanged to the menu targets, while mfilename and pfilename are
     * split out of it in onCreate.
     */
    private String transfilename = ""; // 传递进来的文件名
    private String mfilename = ""; // 模型
    private String pfilename = ""; // 图片
    private String menu1 = "模型"; // 菜单项
    /**
     * Replaced with R.string.button_name_fa when the name contains ":".
     */
    private String menu2 = "视图"; // 菜单项
    private String menu3 = "竖屏"; // 菜单项
    private PopupWindow  popupWindow1;
    private ListView leftLV1;
    private List<FirstClassItem> firstList1;
    //显示图片
    private ImageView picImage;
    /**
     * Shared by the model touch listener, CheckViewM, trans and the view presets, which all write
     * its fields directly.
     */
    private MModelRenderer mRenderer;
    private GLSurfaceView mGLSurfaceView;

    /**
     * DRAG and ROTATE share the value 1, so a test for one also matches the other; the model uses
     * modeM and the picture uses mode, with these constants shared.
     */
    private static final int TAG = 0;// 初始标志
    private static final int ROTATE = 1;// 旋转
    private static final int ZOOM = 2;// 缩放
    private static final int DRAG = 1;// 移动
    private static final int MOVE = 3;// 平移

    /**
     * 0.5625 per pixel: a 100 px vertical drag adds 56.25 to mAngleX.
     */
    private final double TOUCH_SCALE_FACTOR = 180.0f / 320;
    private float mPreviousX;
    private float mPreviousY;
    /**
     * Current model gesture; tempMode is what the next single-finger touch starts as.
     */
    private int modeM = ROTATE;// 触屏模式
    private float startDisM = 0f;// 两点的距离
    /**
     * Both bounds are replaced on the first CheckViewM call by the renderer's scale and five times
     * it.
     */
    private float minScaleRM = 1f;// 最小缩放比例 双指
    private float maxScaleRM = 2.0F;// 最大缩放比例 双指
    private int tempMode = ROTATE;// 模式

    /** 触屏事件处理 */
    View.OnTouchListener mGLSurfaceViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // 单点触控离开
                case MotionEvent.ACTION_UP:
                    // Ends the gesture; the next ACTION_DOWN restores tempMode.
                    modeM = TAG;
                    break;
                //多点触控按下,记录距离
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Needs two pointers; with fingers 10 px apart or less modeM stays as it was.
                    startDisM = distance(event);
                    if (startDisM > 10f) {
                        modeM = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of two fingers stops all model motion until every finger is
                    // lifted and a new touch begins.
                    modeM = TAG;
                    break;
                case MotionEvent.ACTION_DOWN:
                    // tempMode is set by the zoom level and by the view presets.
                    modeM = tempMode;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (modeM == ROTATE) {
                        float dx = x - mPreviousX;
                        float dy = y - mPreviousY;
                        // Vertical drag turns about X and horizontal drag about Y.
                        mRenderer.mAngleX += dy * TOUCH_SCALE_FACTOR;
                        mRenderer.mAngleY += dx * TOUCH_SCALE_FACTOR;
                    }
                    else if (modeM == ZOOM) {
                        float endDis = distance(event);
                        if (endDis > 10f) {
                            // Each move scales s by the change in spread since the last event, so s
                            // follows the fingers: from 100 px to 150 px apart it grows 1.5 times
                            // in all, however many events come.
                            float scale = endDis / startDisM;
                            mRenderer.s*=scale;
                            startDisM=endDis;

                            // Picks the next touch's mode from the zoom level: with minScaleRM 2,
                            // s at or below 2.8 gives rotation (only outside top/left views),
                            // above 2.8 gives panning.
                            if(mRenderer.s<=minScaleRM*1.4f&&!isView){
                                tempMode=ROTATE;
                            }
                            else  if(mRenderer.s>minScaleRM*1.4f){
                                tempMode=MOVE;
                            }

                        }
                    }
                    else if (modeM == MOVE) {
                        // Pan is doubled: a 10 px finger move shifts the model 20 units.
                        float dx = (x - mPreviousX)*2f;
                        float dy = (y - mPreviousY)*2f;
                        mRenderer.dx+=dx;
                        mRenderer.dy+=dy;
                    }
                    break;
            }
            //旋转或平移模式下记录上一次触点
            if (modeM == DRAG || modeM == MOVE) {
                mPreviousX = x;
                mPreviousY = y;
            }
            //缩放或平移模式下限制缩放比例
            if (modeM == ZOOM || modeM == MOVE) {
                // Also runs in pan mode, so the first pan as well as the first zoom captures the
                // baseline scale.
                CheckViewM();
            }
            return true;
        }
    };

    //ori
    private float scaleOri;

    @Override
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
        Bundle bundle = getIntent().getExtras();
        transfilename = bundle.getString("NAME");
        // Later checks override earlier ones: "a,b" gives model a and picture b, "a:b" the same
        // plus a new menu2 label; a name containing "bm" only is used for both; with none of these
        // both stay "".
        if (transfilename.contains("bm")) {
            mfilename = transfilename;
            pfilename = transfilename;
        }
        if (transfilename.contains(",")) {
            String[] temp = transfilename.split(",");
            mfilename = temp[0];
            pfilename = temp[1];
        }
        if (transfilename.contains(":")) {
            menu2 = getString(R.string.button_name_fa);
            String[] temp = transfilename.split(":");
            mfilename = temp[0];
            pfilename = temp[1];
        }
        // Must come before initPopup, whose adapter is built from firstList1.
        initData();
        initPopup();
        //模型
        mGLSurfaceView = (GLSurfaceView)findViewById(R.id.glsvh);
        mGLSurfaceView.setOnTouchListener(mGLSurfaceViewListener);
        // The model asset is the name plus ".ztm"; the picture uses ".edb" below.
        String ztmname = mfilename+".ztm";
        AssetManager amz = this.getAssets();
        Context context= this.getApplicationContext();
        mRenderer = new MModelRenderer(amz, ztmname, 0, true, false, context);
        mGLSurfaceView.setRenderer(mRenderer);
        mGLSurfaceView.requestFocus();
        mGLSurfaceView.setFocusableInTouchMode(true);
        //图片
        picImage=(ImageView)findViewById(R.id.ivmph1);
        // Sets mIVWidth/mIVHeight, which minZoom and center read; setimgBitmap sets width/height
        // for them.
        getPicViewScreenInfo();
        String name=pfilename+".edb";
        setimgBitmap(name);
        picImage.setImageBitmap(imgBitmap); // 显示bitmap
        picImage.setOnTouchListener(TouchListener);
        // Starts from the view's current matrix, scales it to fit, then centers it before
        // applying.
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
        mainTab6IV = (ImageView)findViewById(R.id.main_tab6);
    }

    /**
     * Ids 11 to 13 are the cases handleResult switches on.
     */
    private void initData() {
        firstList1 = new ArrayList<FirstClassItem>();
        firstList1.add(new FirstClassItem(11, menu1, null));
        firstList1.add(new FirstClassItem(12, menu2, null));
        firstList1.add(new FirstClassItem(13, menu3, null));
    }

    private void initPopup() {
        popupWindow1 = new PopupWindow(this);
        View view1 = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
        leftLV1 = (ListView)view1.findViewById(R.id.pop_listview_left);
        // 导入布局
        popupWindow1.setContentView(view1);
        // 点击其他地方消失
        popupWindow1.setBackgroundDrawable(new PaintDrawable());
        popupWindow1.setFocusable(true);
        // Room for three rows, each 18 sp of text plus 26 dp; width is a third of the screen.
        popupWindow1.setHeight((ScreenUtils.sp2px(this, 18) +  ScreenUtils.dp2px(this, 26)) * 3);
        popupWindow1.setWidth((ScreenUtils.getScreenW(this) * 1) / 3);

        FirstClassAdapter first1Adapter = new FirstClassAdapter(this, firstList1);
        leftLV1.setAdapter(first1Adapter);
        leftLV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow1.dismiss();
                // Maps the tapped row to its id and label and forwards them to handleResult.
                int firstId = firstList1.get(position).getId();
                String selectedName = firstList1.get(position).getName();
                handleResult(firstId, -1, selectedName);
            }
        });
    }

    private void tab1OnClick() {
        // Same button toggles: a second tap closes an open popup.
        if (popupWindow1.isShowing()) {
            popupWindow1.dismiss();
        }
        else {
            popupWindow1.showAsDropDown(findViewById(R.id.main_tab6));
            popupWindow1.setAnimationStyle(-1);
        }
    }

    // 处理菜单，传递当前的名字
    private void handleResult(int firstId, int secondId, String selectedName) {
        // Each menu id starts a different target code with the unchanged incoming name.
        switch (firstId) {
            case 11:
                JcShareLibs.startAC(this, 221, transfilename);
                break;
            case 12:
                JcShareLibs.startAC(this, 222, transfilename);
                break;
            case 13:
                JcShareLibs.startAC(this, 223, transfilename);
                break;
            default:
                break;
        }
    }


    private void CheckViewM() {
        // First call only: with s = 1.2 the baseline becomes 1.2 and zoom is held in 1.2..6.
        if (scaleOri == 0f) {
            scaleOri = mRenderer.s;
            minScaleRM = mRenderer.s;
            maxScaleRM = mRenderer.s*5f;

        }
        // Limits apply only while pinching; panning never changes s.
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
        if (!isTrans) {
            // Sets one blend entry per loaded model; a second call puts them back to 1.
            for (int i = 0; i < mRenderer.mLoadScene.countModel; i++) {
                mRenderer.blend[i]=0.5f;
            }
            isTrans = true;
        }
        else {
            for (int i = 0; i < mRenderer.mLoadScene.countModel; i++) {
                mRenderer.blend[i]=1f;
            }
            isTrans = false;
        }
    }

    /** 还原视图 */
    private void Ori() {
        isView = false;
        tempMode = ROTATE;

        mRenderer.dx=0f;
        mRenderer.dy=0f;
        mRenderer.s = scaleOri;
        mRenderer.mLookAtEye[0] = 0;
        mRenderer.mLookAtEye[1] = 0;
        mRenderer.mLookAtEye[2] = 100;
        mRenderer.light0Px =mRenderer.oril0Px;
        mRenderer.light0Py =mRenderer.oril0Py;
        mRenderer.light0Pz =mRenderer.oril0Pz;
        mRenderer.light1Px =mRenderer.oril1Px;
        mRenderer.light1Py =mRenderer.oril1Py;
        mRenderer.light1Pz =mRenderer.oril1Pz;

    }

    /** 正视图 */
    private void front() {
        isView = false;
        mRenderer.mAngleX = 0;
        mRenderer.mAngleY = 0;
        mRenderer.dx=0f;
        mRenderer.dy=0f;
        mRenderer.s = scaleOri;
        mRenderer.mLookAtEye[0] = 0;
        mRenderer.mLookAtEye[1] = 0;
        mRenderer.mLookAtEye[2] = 100;
        mRenderer.light0Px =mRenderer.oril0Px;
        mRenderer.light0Py =mRenderer.oril0Py;
        mRenderer.light0Pz =mRenderer.oril0Pz;
        mRenderer.light1Px =mRenderer.oril1Px;
        mRenderer.light1Py =mRenderer.oril1Py;
        mRenderer.light1Pz =mRenderer.oril1Pz;
        tempMode = ROTATE;
    }

    /** 上视图 */
    private void top() {
        isView = true;
        mRenderer.mAngleX = 0;
        mRenderer.mAngleY = 0;
        mRenderer.dx=0f;
        mRenderer.dy=0f;
        mRenderer.s = scaleOri;
        mRenderer.mLookAtEye[0] = 0;
        mRenderer.mLookAtEye[1] = 100;
        mRenderer.mLookAtEye[2] = 0.01f;
        mRenderer.light0Px =mRenderer.oril0Px;
        mRenderer.light0Py =mRenderer.oril0Pz;
        mRenderer.light0Pz =-mRenderer.oril0Py;
        mRenderer.light1Px =mRenderer.oril1Px;
        mRenderer.light1Py =mRenderer.oril1Pz;
        mRenderer.light1Pz =-mRenderer.oril1Py;
        tempMode = MOVE;
    }

    /** 左视图 */
    private void left() {
        isView = true;
        mRenderer.mAngleX = 0;
        mRenderer.mAngleY = 0;
        mRenderer.dx=0f;
        mRenderer.dy=0f;
        mRenderer.s = scaleOri;
        mRenderer.mLookAtEye[0] = -100;
        mRenderer.mLookAtEye[1] = 0;
        mRenderer.mLookAtEye[2] = 0.01f;
        mRenderer.light0Px =-mRenderer.oril0Pz;
        mRenderer.light0Py =mRenderer.oril0Py;
        mRenderer.light0Pz =mRenderer.oril0Px;
        mRenderer.light1Px =-mRenderer.oril1Pz;
        mRenderer.light1Py =mRenderer.oril1Py;
        mRenderer.light1Pz =mRenderer.oril1Px;

        tempMode = MOVE;
    }

    /**  处理图片 **/
    private Bitmap imgBitmap; // 原始的bitmap数据
    /**
     * The picture's transform, written by the touch listener, CheckView, minZoom and center.
     */
    private Matrix matrix = new Matrix(); // 用于存储矩阵
    private float width, height;
    /**
     * Upper bound checked against the matrix's X scale entry in CheckView.
     */
    static final float MAX_SCALE = 4.0f; // 最大的缩放值
    float minScaleR;// 最小的缩放值
    private float mIVWidth, mIVHeight; // ImageView的宽高
    private PointF midPoint; // 中间点

    /*** 获得屏幕的宽高 **/
    private void getPicViewScreenInfo() {
        // 获取屏幕宽高
        float mDen = this.getResources().getDisplayMetrics().density;
        // Integer division: 1921 px wide gives 960; height drops 51 dp, so 1080 px at density 2
        // gives 978.
        mIVWidth = this.getResources().getDisplayMetrics().widthPixels / 2;
        float screenHeight = this.getResources().getDisplayMetrics().heightPixels ;
        mIVHeight=screenHeight- 51.0F * mDen;
    }

    /** 设置图片 */
    public void setimgBitmap(String name) {
        // width and height are the unscaled bitmap size that minZoom and center build on.
        imgBitmap = getImageFromAssetsFile(name);
        width = imgBitmap.getWidth();
        height = imgBitmap.getHeight();
    }

    /** 读取assets目录下的edb文件 */
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * isExit arms exit on the first back press; hasTask stops a second timer being posted while
     * one is pending.
     */
    private Boolean isExit = false;// 是否退出
    private Boolean hasTask = false;// 是否有任务
    Handler tExit = new Handler();
    /**
     * Posted on each first back press; hasTask is true until it runs, and it disarms the exit.
     */
    Runnable task = new Runnable() {
        @Override
        public void run() {
            isExit = false; // 取消退出
            hasTask = false; // 任务执行
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The GL view is resumed and paused along with the activity.
        mGLSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLSurfaceView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First press shows a toast and posts task for 4000 ms; a second press before task runs
        // calls finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true; // 准备退出
                Toast.makeText(this, R.string.exitlx, Toast.LENGTH_SHORT).show();
                if (!hasTask) {
                    hasTask = true;
                    tExit.postDelayed(task, 4000); // 如果4秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
                }
            }
            else {
                finish();
            }
        }
        return false;

    }

    /**
     * Pinch start distance, touch-down point and matrix snapshot for the picture gesture.
     */
    private float startDis;
    private PointF startPoint = new PointF();
    private Matrix currentMatrix = new Matrix();
    private int mode = TAG; // 用于标记模式
    /**
     * Every move rebuilds matrix from currentMatrix plus the total change since touch-down or
     * pinch start, so changes never pile up; a 30 px drag is always a 30 px shift.
     */
    View.OnTouchListener TouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = DRAG;
                    currentMatrix.set(view.getImageMatrix());
                    startPoint.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
                        float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
                        matrix.set(currentMatrix);
                        matrix.postTranslate(dx, dy);
                    }
                    else if (mode == ZOOM) {
                        float endDis = distance(event);// 结束距离
                        if (endDis > 10f) {
                            // Relative to pinch start: fingers from 100 px to 150 px apart scale
                            // by 1.5 about the start midpoint.
                            float scale = endDis / startDis;// 得到缩放倍数
                            matrix.set(currentMatrix);
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mode = TAG;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    mode = TAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startDis = distance(event);
                    // Snapshot is retaken here so the zoom builds on any drag already done.
                    if (startDis > 10f) { // 如果连续两点距离大于10，则判定为多点模式
                        midPoint = mid(event);
                        currentMatrix.set(view.getImageMatrix());
                        mode = ZOOM;
                    }
                    break;
            }
            view.setImageMatrix(matrix);
            // Runs on every event, but only acts in ZOOM or DRAG mode.
            CheckView();
            return true;
        }
    };

    /**
     * Needs at least two pointers: (0,0) and (30,40) give 50.
     */
    private static float distance(MotionEvent event) {
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * For (0,0) and (30,40) the midpoint is (15,20).
     */
    private static PointF mid(MotionEvent event) {
        float midX = (event.getX(1) + event.getX(0));
        float midY = (event.getY(1) + event.getY(0));
        return new PointF(midX / 2, midY / 2);
    }

    /**
     * p[0] is the matrix's X scale. Zooming below minScaleR resets to a pure fit scale and
     * recenters, dropping any pan; zooming past MAX_SCALE reverts to the pinch-start snapshot; a
     * drag at exactly minScaleR is recentered, so the fitted picture stays put.
     */
    private void CheckView() {
        float[] p = new float[9];
        matrix.getValues(p);
        if (mode == ZOOM)// 若当前为缩放状态
        {
            if (p[0] < minScaleR) {
                matrix.setScale(minScaleR, minScaleR);
                center();
            }
            if (p[0] > MAX_SCALE) {
                matrix.set(currentMatrix);
            }
        }
        if (mode == DRAG) {
            if (p[0] == minScaleR) {
                center();
            }
        }
    }

    private void minZoom() {
        // Fit scale: a 1200x800 bitmap in a 960x978 area gives min(0.8, 1.2225) = 0.8.
        minScaleR = Math.min(mIVWidth / width, mIVHeight / height);
        // 相当于整个图片宽高比缩小了  minScaleR 倍 ，因此这里的 x，y轴位置为0
        matrix.postScale(minScaleR, minScaleR);
    }

    private void center() {
        // 设置图片缩放进行居中处理
        center(true, true);
    }

    /**
     * Maps the bitmap's bounds through matrix and appends one translation per enabled axis: a side
     * shorter than the area is centered, otherwise a gap at the start or end edge is closed.
     */
    protected void center(boolean horizontal, boolean vertical) {
        Matrix m = new Matrix();
        m.set(matrix);
        RectF rect = new RectF(0, 0, width, height);
        m.mapRect(rect);
        // These locals shadow the fields and hold the scaled size.
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0, deltaY = 0;
        if (vertical) {
            if (height < mIVHeight) {
                // A 640 px tall picture at top 0 in a 978 px area moves down (978-640)/2 = 169.
                deltaY = (mIVHeight - height) / 2 - rect.top;
            }
            else if (rect.top > 0) {
                deltaY = -rect.top;
            }
            else if (rect.bottom < mIVHeight) {
                deltaY = mIVHeight - rect.bottom;
            }
            else if (rect.bottom > mIVHeight) {
                // Shifts down by half of how far the bottom extends past the area.
                deltaY = (rect.bottom - mIVHeight) / 2;
            }
        }
        if (horizontal) {
            if (width < mIVWidth) {
                deltaX = (mIVWidth - width) / 2 - rect.left;
            }
            else if (rect.left > 0) {
                deltaX = -rect.left;
            }
            else if (rect.right < mIVWidth) {
                deltaX = mIVWidth - rect.right;
            }
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    // 按钮监听
    class OnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.main_tab1:
                    front();// 正视图
                    break;
                case R.id.main_tab2:
                    top();// 上视图
                    break;
                case R.id.main_tab3:
                    left();//左视图
                    break;
                case R.id.main_tab4:
                    Ori();// 还原视图
                    break;
                case R.id.main_tab5:
                    trans();// 透明
                    break;
                case R.id.main_tab6:
                    tab1OnClick();// 菜单
                    break;
            }
        }
    }
}
