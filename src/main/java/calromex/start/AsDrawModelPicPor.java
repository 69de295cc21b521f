/*
 * Shows a 3D model through MModelRenderer in a GLSurfaceView beside a picture loaded from assets
 * into an ImageView, and lets the user handle both by touch. Touches on the GL view write
 * rotation, pan and scale straight into public renderer fields, in the mode set by the rotate/move
 * tab and the fixed view tabs. The disassembly buttons animate one part at a time out of or back
 * into the model. The picture is panned and pinch-zoomed through a Matrix kept between a fit scale
 * and MAX_SCALE and re-centered. onCreate builds views and menu data before the popup, and creates
 * the renderer before CheckViewM captures the starting scale.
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

public class AsDrawModelPicPor extends Activity {
    private GLSurfaceView mGLSurfaceView;
    private MModelRenderer mRenderer;
    private List<FirstClassItem> firstList1;
    private PopupWindow popupWindow1;
    private ListView leftLV1;
    private TextView mainTab1TV, mainTab2TV, mainTab3TV, mainTab4TV,
            mainTab5TV, mainTab6TV;
    private ImageView mainTab7IV;
    private ImageView disasmIV, asmIV;
    /**
     * Number of parts currently moved out by asm; it runs from 0 to countModel - 1 and indexes
     * serialdis to pick the next part.
     */
    private int asmID = 0;
    /**
     * transfilename is the raw NAME extra; mfilename is the model name given to the renderer and
     * pfilename the picture asset name, which gets the .edb suffix.
     */
    private String transfilename = "", mfilename = "", pfilename = "";
    /**
     * Renderer scale at the first CheckViewM call; 0 means not yet recorded, and asm and the zoom
     * limits are measured from it.
     */
    private float scaleOri = 0;

    private String menu1 = "模型", menu2 = "图样";
    private static final int TAG = 0x00;
    private static final int ASMTAG = 0x04;

    /**
     * True while the GL view is in rotate mode and false in move mode; every place that flips it
     * also sets the tab6 label and calls rtom, so it stays equal to isRorM.
     */
    private boolean idrm = true;
    /**
     * Frame count of each asm animation and the length of the x, y and z position arrays a part
     * steps through.
     */
    private int num = 40;
    private float x[] = new float[num];
    private float y[] = new float[num];
    private float z[] = new float[num];
    /**
     * 0.5625 per pixel: a 320 px drag adds 180 to the renderer angle.
     */
    private final double TOUCH_SCALE_FACTOR = 180.0f / 320;
    /**
     * Gesture state of the GL view, one of TAG, ROTATE, ZOOM, MOVE or ASMTAG; DRAG shares ROTATE's
     * value 1.
     */
    private int modeM = ROTATE;
    private float startDisM = 0;
    private final static int DRAG = 1;
    private final static int ZOOM = 2;
    private static final int MOVE = 3;
    private static final int ROTATE = 1;
    /**
     * Pinch limits for the GL view; CheckViewM replaces these defaults with scaleOri and five
     * times scaleOri, and asm lowers the minimum while parts are out.
     */
    private float maxScaleRM = 2, minScaleRM = 1;
    /**
     * Mode the next GL touch starts in; rtom sets ROTATE or MOVE and asm sets ASMTAG.
     */
    private int tempMode = ROTATE;

    /**
     * isExit is set by the first back press and cleared by task after 4 s; isTrans tracks the
     * transparency toggle.
     */
    private Boolean isTrans = false, isExit = false, hasTask = false;
    /**
     * isRorM is true for rotate and false for move; isView is true in the top and left views,
     * where the rotate/move tab is ignored.
     */
    private boolean isRorM = true, isView = false;
    Handler tExit = new Handler();
    Runnable task = new Runnable() {
        @Override
        public void run() {
            isExit = false;
            hasTask = false;
        }
    };
    private ImageView picImage;
    private Bitmap imgBitmap;
    private float width;
    private float height;
    private PointF startPoint = new PointF();
    private Matrix matrix = new Matrix();
    private Matrix currentMatrix = new Matrix();
    static final float MAX_SCALE = 4f;// 最大缩放比例
    /**
     * Scale that fits the whole picture into the view, set by minZoom; the lower bound CheckView
     * enforces.
     */
    float minScaleR;

    private float mIVWidth;// IV控件的宽度
    private float mIVHeight;// IV控件的高度
    private int mode = TAG;// 初始状态
    private float startDis = 0f;// 两个手指开始距离
    private PointF midPoint;// 中心点

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asmodelpicpor);
        findView();
        initData();
        initPopup();
        OnClickListenerImpl ocl = new OnClickListenerImpl();// 界面按钮的监听器
        mainTab1TV.setOnClickListener(ocl);
        mainTab2TV.setOnClickListener(ocl);
        mainTab3TV.setOnClickListener(ocl);
        mainTab4TV.setOnClickListener(ocl);
        mainTab5TV.setOnClickListener(ocl);
        mainTab6TV.setOnClickListener(ocl);
        mainTab7IV.setOnClickListener(ocl);
        OnClickListenerIV oiv = new OnClickListenerIV();
        disasmIV.setOnClickListener(oiv);
        asmIV.setOnClickListener(oiv);

        // Splits NAME into model and picture names: a name with "," or ":" is split there, so
        // "m1,p1" gives model m1 and picture asset p1.edb, while a name with "bm" or "xt" is used
        // whole for both. The ":" check runs last, so it wins when both separators appear; with no
        // marker both names stay empty.
        transfilename = getIntent().getExtras().getString("NAME");
        if (transfilename.contains("bm")) {
            mfilename = transfilename;
            pfilename = transfilename;
        }
        if (transfilename.contains("xt")) {
            mfilename = transfilename;
            pfilename = transfilename;
        }
        if (transfilename.contains(",")) {
            String temp[] = transfilename.split(",");
            mfilename = temp[0];
            pfilename = temp[1];
        }
        if (transfilename.contains(":")) {
            menu2 = this.getString(R.string.button_name_fa);
            String temp[] = transfilename.split(":");
            mfilename = temp[0];
            pfilename = temp[1];
        }
        // ---------------------------以上为初始化数据---------------------------

        mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsvp);
        mGLSurfaceView.setOnTouchListener(mGLSurfaceViewListener);
        AssetManager assets = getAssets();
        Context context = AsDrawModelPicPor.this.getApplicationContext();
        // The touch and tab handlers change this renderer's public fields directly rather than
        // through calls.
        mRenderer = new MModelRenderer(assets, mfilename, 0, false, true, context);
        mGLSurfaceView.setRenderer(mRenderer);
        mGLSurfaceView.requestFocus();// 获取到焦点
        mGLSurfaceView.setFocusableInTouchMode(true);// 触摸模式下也可获取焦点
        // The first call records the renderer's current s as scaleOri and sets the zoom limits
        // from it.
        CheckViewM();
        // ---------------------------以上创建OpenGL对象---------------------------

        picImage = (ImageView) findViewById(R.id.ivmpp);
        // Must run before minZoom and center, which read the view size it computes.
        getPicViewScreenInfo();
        String picname = pfilename + ".edb";
        // Loads the picture and its pixel size; minZoom and center need width and height.
        setimgBitmap(picname);
        picImage.setImageBitmap(imgBitmap);
        picImage.setOnTouchListener(TouchListener);
        // The matrix starts from the view's own matrix, then is scaled to fit and centered before
        // being applied.
        matrix.set(picImage.getImageMatrix());// 为了适应屏幕宽度
        minZoom();
        center();
        picImage.setImageMatrix(matrix);
    }

    /**
     * Tabs 1 to 3 switch to the front, top and left views, tab4 resets position, tab5 toggles
     * transparency, tab6 flips rotate/move and tab7 opens the menu.
     */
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
                // The rotate/move switch is locked in the top and left views, which force move
                // mode.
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

    /**
     * One button moves the next part out; the other puts the last moved part back.
     */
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

    private void findView() {// 查找界面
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

    private void initData() {// 初始化数据
        firstList1 = new ArrayList<FirstClassItem>();
        // Ids 11 and 12 are the codes handleResult switches on.
        firstList1.add(new FirstClassItem(11, menu1, null));
        firstList1.add(new FirstClassItem(12, menu2, null));
    }

    private void initPopup() {// 初始化点击菜单按钮弹出的popup
        popupWindow1 = new PopupWindow(this);
        View view1 = LayoutInflater.from(this).inflate(R.layout.popup_menu,
                null);
        leftLV1 = (ListView) view1.findViewById(R.id.pop_listview_left);
        popupWindow1.setContentView(view1);
        popupWindow1.setBackgroundDrawable(new PaintDrawable());
        popupWindow1.setFocusable(true);

        int popsize = 2;
        // Height fits two rows, each 18sp plus 26dp; width is a third of the screen.
        popupWindow1.setHeight((ScreenUtils.sp2px(this, 18) + ScreenUtils
                .dp2px(this, 26)) * popsize);// 按菜单项个数设置高度
        popupWindow1.setWidth(ScreenUtils.getScreenW(this) * 1 / 3);
        FirstClassAdapter first1Adapter = new FirstClassAdapter(this,
                firstList1);
        leftLV1.setAdapter(first1Adapter);
        // A tap closes the popup and passes the item's id and name to handleResult, with -1 as the
        // second id.
        leftLV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
                popupWindow1.dismiss();
                int firstId = firstList1.get(position).getId();
                String selectedName = firstList1.get(position).getName();
                handleResult(firstId, -1, selectedName);
            }
        });
    }

    // ---------------------------当手指滑动屏幕时，计算旋转角度---------------------------
    private float mPreviousX;
    private float mPreviousY;
    /**
     * Routes GL touches: one finger rotates or pans by the change since the previous event, two
     * fingers more than 10 px apart pinch-zoom, and lifting any finger ends the gesture with mode
     * TAG.
     */
    View.OnTouchListener mGLSurfaceViewListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // tempMode is ROTATE, MOVE or ASMTAG. Under ASMTAG, a move sets tempMode back from
                // isRorM, so the following gesture rotates or moves as the tab says.
                modeM = tempMode;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Fingers closer than 10 px don't start a zoom, so a tiny start distance can't
                // give a huge first ratio.
                startDisM = distance(event);
                if (startDisM > 10f) {
                    modeM = ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                modeM = TAG;
                break;
            case MotionEvent.ACTION_UP:
                modeM = TAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if (modeM == ROTATE) {
                    float dx = x - mPreviousX;
                    float dy = y - mPreviousY;
                    // Vertical movement changes mAngleX and horizontal movement mAngleY: 40 px
                    // down adds 22.5 to mAngleX.
                    mRenderer.mAngleX = (float) (mRenderer.mAngleX + dy * TOUCH_SCALE_FACTOR);
                    mRenderer.mAngleY = (float) (mRenderer.mAngleY + dx * TOUCH_SCALE_FACTOR);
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
                    // Panning doubles the finger travel, so a 5 px move shifts the renderer by 10.
                    float dx = (x - mPreviousX) * 2;
                    float dy = (y - mPreviousY) * 2;
                    mRenderer.dx = mRenderer.dx + dx;
                    mRenderer.dy = mRenderer.dy + dy;
                } else if (modeM == ASMTAG) {
                    // A move right after asm only restores tempMode; this gesture itself turns and
                    // moves nothing.
                    tempMode = isRorM ? ROTATE : MOVE;
                }
                break;
            }
            // 回收旧的位置数据，保留新的数据
            if (modeM == ROTATE || modeM == MOVE) {
                mPreviousX = x;
                mPreviousY = y;
            }
            // Clamps the scale only in ZOOM; in MOVE the call only records scaleOri if it is still
            // unset.
            if (modeM == ZOOM || modeM == MOVE) {
                CheckViewM();
            }
            return true;
        }
    };

    /**
     * true moves the next part out along its path, and false brings the last moved part back;
     * asmID stays within 0 to countModel - 1, so extra presses at either end do nothing. Each
     * frame sleeps 30 ms (50 ms on the way back), so all 40 frames run before the click handler
     * returns.
     */
    private void asm(boolean id) {

        // Makes the next GL touch only restore the rotate or move mode instead of acting.
        tempMode = ASMTAG;
        int cm = mRenderer.mLoadScene.countModel;
        if (id) {
            if (asmID < (cm - 1)) {
                // First part out: shrink the model over num frames, ending at 0.7 × scaleOri when
                // s was above it. Example: scaleOri 1 and s 1.5 give tempS (0.5 + 0.3) / 40 =
                // 0.02, and 40 steps leave s = 0.7. At or below scaleOri, s drops by 0.3 ×
                // scaleOri.
                if (asmID == 0) {// 放大缩小
                    CheckViewM();
                    float tempS;
                    if (mRenderer.s > scaleOri) {// 按当前缩放值计算每步缩小量
                        tempS = scaleOri
                                * ((mRenderer.s / scaleOri - 1) + 0.3f) / num;
                    } else {
                        tempS = scaleOri * 0.3f / num;
                    }
                    for (int i = 0; i < num; i++) {
                        mRenderer.s = mRenderer.s - tempS;
                        mGLSurfaceView.requestRender();
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Without this, the next pinch would clamp s back up to the old minimum.
                    minScaleRM = mRenderer.s;// 调整最小值
                }
                // -------------------渲染
                int sid = mRenderer.mLoadScene.serialdis[asmID];
                // Passes the part's oritrans and objtrans triples; the loop below then steps the
                // part through x, y and z.
                JcShareLibs.xyz(this, mRenderer.mLoadScene.iModel[sid].oritrans[0],
                        mRenderer.mLoadScene.iModel[sid].oritrans[1],
                        mRenderer.mLoadScene.iModel[sid].oritrans[2],
                        mRenderer.mLoadScene.iModel[sid].objtrans[0],
                        mRenderer.mLoadScene.iModel[sid].objtrans[1],
                        mRenderer.mLoadScene.iModel[sid].objtrans[2]);
                // Reorders drawing so that part sid is drawn last and the rest keep their order:
                // cm 4 and sid 1 give drawnum [0, 2, 3, 1].
                for (int i = 0; i < cm; i++) {
                    if (i < sid) {
                        mRenderer.drawnum[i] = i;
                    }
                    if (i >= sid) {
                        mRenderer.drawnum[i] = i + 1;
                    }
                    if (i == (cm - 1)) {
                        mRenderer.drawnum[i] = sid;
                    }
                }
                // Steps the part's offset through the num stored positions, with one render
                // request per frame.
                for (int i = 0; i < num; i++) {
                    mRenderer.mLoadScene.iModel[sid].x = x[i];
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
        } else {
            if (asmID != 0) {
                // Decrements first, so sid names the part that was moved out last.
                asmID--;
                int sid = mRenderer.mLoadScene.serialdis[asmID];
                JcShareLibs.xyz(this, mRenderer.mLoadScene.iModel[sid].oritrans[0],
                        mRenderer.mLoadScene.iModel[sid].oritrans[1],
                        mRenderer.mLoadScene.iModel[sid].oritrans[2],
                        mRenderer.mLoadScene.iModel[sid].objtrans[0],
                        mRenderer.mLoadScene.iModel[sid].objtrans[1],
                        mRenderer.mLoadScene.iModel[sid].objtrans[2]);
                for (int i = 0; i < cm; i++) {
                    if (i < sid) {
                        mRenderer.drawnum[i] = i;
                    }
                    if (i >= sid) {
                        mRenderer.drawnum[i] = i + 1;
                    }
                    if (i == (cm - 1)) {
                        mRenderer.drawnum[i] = sid;
                    }
                }
                // Plays the same positions backwards, from index num - 1 down to 0, ending at
                // x[0], y[0], z[0].
                for (int i = num; i > 0; i--) {
                    mRenderer.mLoadScene.iModel[sid].x = x[i - 1];
                    mRenderer.mLoadScene.iModel[sid].y = y[i - 1];
                    mRenderer.mLoadScene.iModel[sid].z = z[i - 1];
                    mGLSurfaceView.requestRender();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Last part back: grow s linearly to scaleOri and restore the pinch floor; from s
                // 0.7 and scaleOri 1, each of the 40 steps adds 0.0075.
                if (asmID == 0) {// 放大缩小
                    float tempS = (scaleOri - mRenderer.s) / num;
                    for (int i = 0; i < num; i++) {
                        mRenderer.s = mRenderer.s + tempS;
                        mGLSurfaceView.requestRender();
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    minScaleRM = scaleOri;// 最小缩放值调整回来
                }
            }
        }
    }

    private void tab1OnClick() {// 点击菜单按钮
        // Toggles the menu popup, anchored under tab6.
        if (popupWindow1.isShowing()) {
            popupWindow1.dismiss();
        } else {
            popupWindow1.showAsDropDown(findViewById(R.id.main_tab6));
            popupWindow1.setAnimationStyle(-1);
        }
    }

    /**
     * Both menu entries start another screen through JcShareLibs.startAC with the same
     * transfilename; only the code, 631 or 632, differs.
     */
    private void handleResult(int firstId, int secondId, String selectedName) {
        switch (firstId) {
        case 11:
            JcShareLibs.startAC(this, 631, transfilename);
            break;
        case 12:
            JcShareLibs.startAC(this, 632, transfilename);
            break;
        }
    }

    public void setimgBitmap(String name) {
        imgBitmap = getImageFromAssetsFile(name);
        width = imgBitmap.getWidth();
        height = imgBitmap.getHeight();
    }

    /**
     * Returns null when the asset can't be opened or decoded; an open error is only printed.
     */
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
        mGLSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLSurfaceView.onPause();
    }

    /**
     * The first call, while scaleOri is 0, records the renderer's scale and allows zooming from it
     * up to five times: s 0.8 gives a range of 0.8 to 4. Later calls clamp s only while a pinch is
     * in progress.
     */
    private void CheckViewM() {// 控制放大缩小值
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
     * Switching on sets alpha 0.4 only for parts whose model blend is 0; switching off sets every
     * part back to 1.
     */
    private void trans() {// 透明
        if (!isTrans) {
            for (int i = 0; i < mRenderer.mLoadScene.countModel; i++) {
                if (mRenderer.mLoadScene.iModel[i].blend == 0) {
                    mRenderer.blend[i] = 0.4f;
                }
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
     * Flips between rotate and move by setting both isRorM and the mode the next touch starts in.
     */
    private void rtom() {// 旋转或移动
        if (isRorM) {
            tempMode = MOVE;
            isRorM = false;
        } else {
            tempMode = ROTATE;
            isRorM = true;
        }
    }

    /**
     * Resets pan, scale, eye and lights but keeps the current rotation angles, and returns to
     * rotate mode. Scale goes to minScaleRM, which is below scaleOri while parts are out.
     */
    private void Ori() {// 初始位置
        if (!idrm) {
            mainTab6TV.setText("旋转");
            idrm = true;
            rtom();
        }
        isView = false;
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
    }

    /**
     * Like Ori, but also zeroes both angles.
     */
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
        if (!idrm) {
            mainTab6TV.setText("旋转");
            idrm = true;
            rtom();
        }
        isView = false;
    }

    /**
     * Puts the eye on the +y axis and turns the lights with it: each original z becomes y, and
     * minus the original y becomes z.
     */
    private void top() {// 顶视图
        isView = true;
        mRenderer.mAngleX = 0;
        mRenderer.mAngleY = 0;
        mRenderer.dx = 0;
        mRenderer.dy = 0;
        mRenderer.s = minScaleRM;
        mRenderer.mLookAtEye[0] = 0;
        mRenderer.mLookAtEye[1] = mRenderer.eyeZ;
        mRenderer.mLookAtEye[2] = 0.01f;
        mRenderer.light0Px = mRenderer.oril0Px;
        mRenderer.light0Py = mRenderer.oril0Pz;
        mRenderer.light0Pz = -mRenderer.oril0Py;
        mRenderer.light1Px = mRenderer.oril1Px;
        mRenderer.light1Py = mRenderer.oril1Pz;
        mRenderer.light1Pz = -mRenderer.oril1Py;
        if (idrm) {
            mainTab6TV.setText("移动");
            idrm = false;
            rtom();
        }
        isView = true;
    }

    /**
     * Puts the eye on the -x axis; the lights take minus the original z as x and the original x as
     * z, keeping y. Both side views force move mode.
     */
    private void left() {// 左视图
        isView = true;
        mRenderer.mAngleX = 0;
        mRenderer.mAngleY = 0;
        mRenderer.dx = 0;
        mRenderer.dy = 0;
        mRenderer.s = minScaleRM;
        mRenderer.mLookAtEye[0] = -mRenderer.eyeZ;
        mRenderer.mLookAtEye[1] = 0;
        mRenderer.mLookAtEye[2] = 0.01f;
        mRenderer.light0Px = -mRenderer.oril0Pz;
        mRenderer.light0Py = mRenderer.oril0Py;
        mRenderer.light0Pz = mRenderer.oril0Px;
        mRenderer.light1Px = -mRenderer.oril1Pz;
        mRenderer.light1Py = mRenderer.oril1Py;
        mRenderer.light1Pz = mRenderer.oril1Px;
        if (idrm) {
            mainTab6TV.setText("移动");
            idrm = false;
            rtom();
        }
        isView = true;
    }

    // -----------------------------------------------------------------------------------------------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 设置返回提示
        // Back needs two presses within 4 s: the first shows a toast and sets isExit, the posted
        // task clears it, and a second press before then finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(this, R.string.exitlx, Toast.LENGTH_SHORT).show();
                // hasTask is true while the reset is posted. It runs on the main thread and
                // clears isExit.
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

    // ------------------------------------------------------------------------------------------------------------

    /** 计算两个手指之间的距离 */
    private static float distance(MotionEvent event) {
        // Expects at least two pointers; fingers 30 px and 40 px apart on the two axes are 50 px
        // apart.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** 计算两个手指之间的中间点 */
    private static PointF mid(MotionEvent event) {
        // Averages the first two pointers: (100, 200) and (300, 400) give (200, 300).
        float midX = event.getX(1) + event.getX(0);
        float midY = event.getY(1) + event.getY(0);
        return new PointF(midX / 2, midY / 2);
    }

    /**
     * p[0] is the matrix x scale. In ZOOM, a scale below the fit scale resets the matrix to a
     * plain fit-scale matrix and recenters it, dropping any pan; a scale above MAX_SCALE restores
     * the matrix from the gesture's start. After a drag at exactly the fit scale, the picture
     * snaps back to center.
     */
    private void CheckView() {// 获取到MATRIX的参数，就判断图片的缩放与移动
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
            if (p[0] == minScaleR) {
                center();
            }
        }
    }

    /**
     * Each move rebuilds the matrix from currentMatrix, the snapshot taken when the gesture
     * started, plus the total offset or scale since then, so rounding doesn't build up across
     * events. A pinch from 100 to 200 px doubles the picture around the midpoint taken at the
     * start.
     */
    View.OnTouchListener TouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = DRAG;// 点
                currentMatrix.set(view.getImageMatrix());
                startPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDis = distance(event);
                if (startDis > 10f) {
                    midPoint = mid(event);
                    currentMatrix.set(view.getImageMatrix());
                    mode = ZOOM;// 缩放
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;
                    matrix.set(currentMatrix);
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM) {
                    float endDis = distance(event);// 结束距离
                    if (endDis > 10f) {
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
            }
            view.setImageMatrix(matrix);
            CheckView();
            return true;
        }
    };

    /** 获取手机屏幕信息 */
    private void getPicViewScreenInfo() {
        // Height is half of what remains after 63 dp: density 2 and 1920 px give (1920 - 126) / 2
        // = 897 px; width is the full screen width.
        float mDesity = getResources().getDisplayMetrics().density;
        float mDen = mDesity * 63;
        mIVWidth = getResources().getDisplayMetrics().widthPixels;// 获取手机屏幕的宽度(px)
        float screenHeight = getResources().getDisplayMetrics().heightPixels;
        mIVHeight = (screenHeight - mDen) / 2;
    }

    /** 将照片的中心点设置手机的中心点 */
    private void center() {
        center(true, true);
    }

    /**
     * Finds the picture's on-screen bounds by mapping its rectangle through a copy of the matrix,
     * then shifts it. When it is smaller than the view along an axis, it is centered on that axis;
     * otherwise a gap at the top or left edge, or at the bottom or right edge, is closed.
     */
    protected void center(boolean horizontal, boolean vertical) {
        float deltaX = 0;
        float deltaY = 0;
        Matrix m = new Matrix();
        m.set(matrix);
        RectF rect = new RectF(0, 0, width, height);// 此时设置好了高和宽
        m.mapRect(rect);
        float cheight = rect.height();
        float cwidth = rect.width();
        if (vertical) {
            // 图片小于界面,要居中显示
            if (cheight < mIVHeight) {
                // Example: a view 897 high and a picture 500 high at top 0 give deltaY = 198.5.
                deltaY = (mIVHeight - cheight) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < mIVHeight) {
                deltaY = mIVHeight - rect.bottom;
            } else if (rect.bottom > mIVHeight) {
                deltaY = (rect.bottom - mIVHeight) / 2;
            }
        }
        if (horizontal) {
            // 图片宽度小于IV的宽度
            if (cwidth < mIVWidth) {
                deltaX = (mIVWidth - cwidth) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < mIVWidth) {
                deltaX = mIVWidth - rect.right;
            }
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    private void minZoom() {// 控制最小初始缩放比例
        // Largest scale that fits both dimensions: a view of 1080 × 897 and a picture of 2000 ×
        // 1000 give min(0.54, 0.897) = 0.54.
        minScaleR = Math.min(mIVWidth / width, mIVHeight / height);
        matrix.postScale(minScaleR, minScaleR);
    }

}
