/*
 * Shows a 3D model and a flat picture side by side: the picture sits in an ImageView positioned by
 * a Matrix, and the model is drawn by an MModelRenderer on a GLSurfaceView. onCreate derives both
 * asset names from the NAME extra, wires the tabs and popup menu, then fits and centres the
 * picture. The picture's touch listener rebuilds matrix from a snapshot taken at gesture start,
 * and CheckView limits it. The model's listener writes angles, pan offsets and scale straight into
 * renderer fields, with CheckViewM limiting scale. The view buttons reset those same fields, and
 * tempMode decides whether the next one-finger touch rotates or pans the model.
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

public class Draw3rdModelPicHor extends Activity {

    /**
     * Gesture states shared by both touch listeners: TAG means no gesture is active. The model
     * listener also uses a literal 3 for one-finger panning.
     */
    private static final int TAG = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

	private MModelRenderer mRenderer;
    
	/* 保存上一次触摸的位置 */
    private float mPreviousY;
    private float mPreviousX;

   /* 触摸时的缩放系数 */
    private final double TOUCH_SCALE_FACTOR = 0.5625;
    /**
     * Current model gesture; stays TAG between touches and is set from tempMode on each
     * touch-down.
     */
    private int modeM = DRAG; 	
    /**
     * Finger spread at the previous model zoom event, in pixels, used as the divisor for the next
     * scale step.
     */
    private float startDisM=0;
    /**
     * Placeholder limits until CheckViewM first runs and replaces them with the renderer's scale s
     * and five times s.
     */
    private float minScaleRM=1;      
    private float maxScaleRM=2;
    /**
     * Mode the next model touch-down starts in: DRAG rotates, 3 pans. Zooming past 1.4 times the
     * minimum scale switches it to 3; the top and left views also set it to 3.
     */
    private int tempMode=DRAG;
    
    /**
     * Runs task four seconds after the first back press, reopening the double-press exit window.
     */
    Handler tExit = new Handler();
	Runnable task = new Runnable() {
		@Override
		public void run() {
			isExit = false;
			hasTask = false;
		}
	};
	/**
	 * Toggled by trans to track whether the model blend values are at 0.5 or 1.
	 */
	private Boolean isTrans=false;//是否透明
   /**
    * True in the top and left views, where zooming back down does not return one-finger touches to
    * rotation.
    */
   private boolean isView=false;//是否处于俯视或左视图
   private Boolean isExit=false;
   private Boolean hasTask=false;   
    /**
     * matrix is the transform built and applied to the picture. currentMatrix is the picture's
     * matrix captured when a drag or pinch starts, so each move is computed from that snapshot
     * rather than accumulated.
     */
    private Matrix matrix = new Matrix();    
    private Matrix currentMatrix = new Matrix();   
    private int mode = TAG;    
    private PointF startPoint = new PointF();  
    private PointF midPoint;     
    private float startDis = 0;
    /**
     * Model scale recorded by the first CheckViewM call; it stays 0 until then. The view buttons
     * restore s to it.
     */
    private float scaleOri;

    private String transfilename = "";
    private String mfilename = "";
    private String pfilename = "";
    
    
   
    private float height;    
    private float width;
    
    View.OnTouchListener TouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) { 
        	// After every event the listener applies matrix to the view and runs CheckView, even
        	// for events that leave matrix unchanged.
        	ImageView view = (ImageView) v;        	
            switch (event.getAction() & MotionEvent.ACTION_MASK) {      
            //Touch down
            case MotionEvent.ACTION_DOWN:
            	mode = DRAG;
            	currentMatrix.set(view.getImageMatrix());            	
            	startPoint.set(event.getX(), event.getY());
            break;
            //Touch drag
            case MotionEvent.ACTION_MOVE:
            	// The total offset from the touch-down point is applied to the snapshot, so
            	// repeated moves do not compound.
            	if (mode == DRAG) {
            		float dx=event.getX()-startPoint.x;//dx x轴移动距离
            		float dy=event.getY()-startPoint.y;
            		matrix.set(currentMatrix);
            		matrix.postTranslate(dx, dy);
            	}
            	else if (mode == ZOOM) {
            		float endDis = distance(event);            		
            		// Spreads of 10 px or less are ignored, so two fingers that almost touch
            		// cannot produce a huge or zero scale.
            		if (endDis > 10f){
            			// Scale is measured from the spread when the second finger landed, e.g.
            			// 100 px then 200 px gives 2, pivoting on the midpoint taken at that
            			// moment.
            			float scale=endDis/startDis;       			//得到缩放倍数
            			matrix.set(currentMatrix);
            			matrix.postScale(scale, scale,midPoint.x,midPoint.y);//放大缩小
            		}
            	}
            	break;
            //Touch up
            case MotionEvent.ACTION_UP:
            //Second point up
            case MotionEvent.ACTION_POINTER_UP:
            	// Lifting any finger ends the gesture, so a remaining finger does nothing until a
            	// new touch-down.
            	mode = TAG;
            break;
            //Once there is the second point
            case MotionEvent.ACTION_POINTER_DOWN:
            	startDis = distance(event);
            	// Zoom starts only when the fingers are more than 10 px apart; otherwise the
            	// gesture stays a drag.
            	if (startDis > 10f) {
            		midPoint = mid(event);
            		currentMatrix.set(view.getImageMatrix());
            		mode = ZOOM;
            	}
                break;            
            }
            //显示出来
            view.setImageMatrix(matrix); 
            CheckView();
            return true;
        }      
    };
    
    View.OnTouchListener mGLSurfaceViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {               	        	
        	float x = event.getX();
        	float y = event.getY();        		
			switch (event.getAction() & MotionEvent.ACTION_MASK) {				
			case MotionEvent.ACTION_DOWN:
				// Whether one finger rotates or pans is fixed at touch-down from tempMode; a zoom
				// that changes tempMode only takes effect on the next touch.
				modeM = tempMode;				
				break;				
			case MotionEvent.ACTION_UP:
				modeM = TAG;			
				break;					
			case MotionEvent.ACTION_POINTER_UP:
				modeM = TAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:		
				startDisM = distance(event);				
				if (startDisM > 10f) {
					modeM = ZOOM;				
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (modeM == DRAG) {				
					float dx = x - mPreviousX;
					float dy = y - mPreviousY;
					// Vertical motion turns about X and horizontal motion about Y, 0.5625 per
					// pixel: a 100 px horizontal drag adds 56.25 to mAngleY.
					mRenderer.mAngleX += dy * TOUCH_SCALE_FACTOR;
					mRenderer.mAngleY +=dx * TOUCH_SCALE_FACTOR;
				}
				else if (modeM == ZOOM) {				
					float endDis = distance(event);
					if (endDis > 10f){
						// Each move scales s by the change in spread since the last event, so s
						// follows the fingers: from 100 px to 150 px apart it grows 1.5 times in
						// all, however many events come.
						float scale=endDis/startDisM;       	 		
						mRenderer.s*=scale;
						startDisM=endDis;
						// The pan threshold is 1.4 times the minimum scale: with a minimum of 1, s
						// = 1.5 sets panning and s = 1.3 sets rotation, the latter only outside
						// the top and left views.
						if(mRenderer.s<=minScaleRM*1.4f&&isView==false){							
							tempMode=DRAG;
						}
						else if(mRenderer.s>minScaleRM*1.4f){							
							tempMode=3;
						}
					}	
				}
				else if (modeM == 3) {//移动
					// Panning moves the model twice as far as the finger: a 10 px move adds 20 to
					// the renderer's dx.
					float dx = (x - mPreviousX)*2f;
					float dy = (y - mPreviousY)*2f;
					mRenderer.dx +=dx;
	                mRenderer.dy +=dy;
				}         			
				break;
			}					
			// The last position is kept only in the one-finger modes; since touch-down sets modeM,
			// the first move is measured from where the finger landed.
			if(modeM == DRAG||modeM == 3){
			// Save the current position
				mPreviousX = x;
				mPreviousY = y;
			}			
			// CheckViewM also runs while panning, so the first pan as well as the first zoom can
			// record the original scale.
			if(modeM == ZOOM||modeM == 3){				
				CheckViewM();
			}		
			return true;		
		}						
	};
  
   
    
    /**
     * Spread between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; callers invoke it only on
     * events that carry a second pointer.
     */
    private static float distance(MotionEvent event) {
    	float dx =event.getX(1)-event.getX(0);
    	float dy =event.getY(1)-event.getY(0);
    	return (float) Math.sqrt(dx * dx + dy * dy);
    }
	
    /**
     * Halfway point of pointers 0 and 1, e.g. (0,0) and (100,40) give (50,20).
     */
    private static PointF mid(MotionEvent event){
    	float midx=event.getX(1)+event.getX(0);
    	float midy=event.getY(1)+event.getY(0);
    	return new PointF(midx/2,midy/2);
    } 
 
    
    
    /**
     * Routes the six tab views by id to the view, reset, transparency and menu actions.
     */
    class OnClickListenerImpl implements View.OnClickListener{        
        @Override
        public void onClick(View view) {                  	
            switch (view.getId()) {
	            case R.id.main_tab1://正视
	            	front(); 
	            	break;
	            case R.id.main_tab2://俯视
	            	top(); 
	            	break;	
	            case R.id.main_tab3://左视
	            	left(); 
	            	break;
	            case R.id.main_tab4://复位
	            	Ori(); 
	            	break;
	            case R.id.main_tab5://透明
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
    
    /**
     * Sets the blend value of each loaded model, indexes 0 to countModel minus 1, to 0.5 or back
     * to 1 on alternate presses.
     */
    private void trans(){
    	if(isTrans==false){
    		for(int i=0; i<mRenderer.mLoadScene.countModel; i++){
    			mRenderer.blend[i]=0.5f;
    		}
    		isTrans=true;
    	}
    	else{
    		for(int i=0; i<mRenderer.mLoadScene.countModel; i++){
    			mRenderer.blend[i]=1f;
    		}
    		isTrans=false;
    	} 
	}
    
    /**
     * Resets pan, scale, eye position and lights like front, but keeps the current rotation
     * angles.
     */
    private void Ori(){
    	
    	isView=false;    	
    	tempMode=DRAG;    	
    	mRenderer.dx=0;
    	mRenderer.dy=0;
        mRenderer.s=scaleOri;
		mRenderer.mLookAtEye[0]=0;
		mRenderer.mLookAtEye[1]=0;
		mRenderer.mLookAtEye[2]=100;
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Pz;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Pz;
    	
	}
    
    /**
     * Eye on the +Z axis at distance 100, with rotation, pan and scale cleared and both lights at
     * their original positions.
     */
    private void front() {		
		isView=false;
    			
		mRenderer.mAngleX=0;
		mRenderer.mAngleY=0;		
		mRenderer.dx=0;
    	mRenderer.dy=0;
        mRenderer.s=scaleOri;
		mRenderer.mLookAtEye[0]=0;
		mRenderer.mLookAtEye[1]=0;
		mRenderer.mLookAtEye[2]=100;
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Pz;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Pz;	
		
		tempMode=DRAG;
	}
	
	/**
	 * Eye above on +Y. Each light is turned with the eye, taking original z into y and original y
	 * negated into z, so a light that faced the viewer in the front view still faces the viewer
	 * from above.
	 */
	private void top() {		
		
		isView=true;		
		mRenderer.mAngleX=0;
		mRenderer.mAngleY=0;		
		mRenderer.dx=0;
    	mRenderer.dy=0;
        mRenderer.s=scaleOri;
		mRenderer.mLookAtEye[0]=0;
		mRenderer.mLookAtEye[1]=100;
		mRenderer.mLookAtEye[2]=0.01f;		
		mRenderer.light0Px = mRenderer.oril0Px;
		mRenderer.light0Py = mRenderer.oril0Pz;
		mRenderer.light0Pz = -mRenderer.oril0Py;
		mRenderer.light1Px = mRenderer.oril1Px;
		mRenderer.light1Py = mRenderer.oril1Pz;
		mRenderer.light1Pz = -mRenderer.oril1Py;
		// One finger pans in this view, and isView keeps zooming from switching it back to
		// rotation.
		tempMode=3;
	}
	
	/**
	 * Eye on -X. Lights turn the same way: original z negated into x and original x into z, e.g. a
	 * light at (0,0,1) goes to (-1,0,0), toward the eye.
	 */
	private void left() {
	
		isView=true;	
		mRenderer.mAngleX=0;
		mRenderer.mAngleY=0;
		mRenderer.dx=0;
    	mRenderer.dy=0;
        mRenderer.s=scaleOri;
		mRenderer.mLookAtEye[0]=-100;
		mRenderer.mLookAtEye[1]=0;
		mRenderer.mLookAtEye[2]=0.01f;
		
		mRenderer.light0Px = -mRenderer.oril0Pz;
		mRenderer.light0Py = mRenderer.oril0Py;
		mRenderer.light0Pz = mRenderer.oril0Px;
		mRenderer.light1Px = -mRenderer.oril1Pz;
		mRenderer.light1Py = mRenderer.oril1Py;
		mRenderer.light1Pz = mRenderer.oril1Px;
		
		tempMode=3;
	}	
	
	private Bitmap imgBitmap;	
    private ImageView picImage;
    private float mIVWidth;
    private float mIVHeight;
    
    /**
     * The picture area is half the screen width, with 51 dp taken off the screen height: at
     * density 2 on a 1920 by 1080 screen it is 960 by 978 px.
     */
    private void getPicViewScreenInfo() {
         float mDen=51*getResources().getDisplayMetrics().density;
         mIVWidth = getResources().getDisplayMetrics().widthPixels/2;
         float screenHeight=getResources().getDisplayMetrics().heightPixels;
         mIVHeight = screenHeight - mDen;
     }
	
	float minScaleR;
	static final float MAX_SCALE = 4f;//最大缩放倍数
    /** 
     * 初始化图片缩放倍数 
     */  
    private void minZoom() {  
        // Fit scale, the smaller of the two ratios so the whole bitmap shows: a 1280 by 800 bitmap
        // in a 960 by 978 area gives min(0.75, 1.2225) = 0.75.
        minScaleR = Math.min( mIVWidth/width, mIVHeight/ height);  
        matrix.postScale(minScaleR, minScaleR);  
    }  
    /** 
     * 居中 
     */  
    private void center() {  
        center(true, true);  
    }  
    /** 
     * 缩小或者放大后位置需适当移动 
     */  
    protected void center(boolean horizontal, boolean vertical) {  
        Matrix m = new Matrix();  
        m.set(matrix);  
        RectF rect = new RectF(0, 0, width, height);  
        // Bounds of the bitmap after the current transform, in view pixels.
        m.mapRect(rect);  
        float cheight = rect.height();  
        float cwidth = rect.width();  
        float deltaX = 0, deltaY = 0;  
        if (vertical) {  
            // 图片小于屏幕大小，则居中显示  
            if (cheight < mIVHeight) {  
                // A picture shorter than the area is centred: height 400 with top 50 in a 978 px
                // area gives deltaY = 289 - 50 = 239.
                deltaY = (mIVHeight - cheight) / 2 - rect.top;  
            } else if (rect.top > 0) {  
                deltaY = -rect.top;  
            } else if (rect.bottom < mIVHeight) {  
                deltaY = mIVHeight - rect.bottom;
            }else if (rect.bottom > mIVHeight){
                deltaY = (rect.bottom - mIVHeight)/2;
            }
        }  
        if (horizontal) {  
            // Horizontally a narrower picture is centred; a wider one is only pulled in so no gap
            // shows at the left or right edge.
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
    /** 
     * 移动时，进行一些缩放倍数限制 
     */  
    private void CheckView() {  
        float[] p = new float[9];  
        matrix.getValues(p);  
        if (mode == ZOOM) {  
            // p[0] is the x scale. Shrinking below the fit scale resets to the fit scale with no
            // translation and recentres; growing past 4 falls back to the matrix captured at pinch
            // start.
            if (p[0] < minScaleR) {  
                matrix.setScale(minScaleR, minScaleR);  
                center();  
            }  
            if (p[0] > MAX_SCALE) {  
                matrix.set(currentMatrix);  
            }  
        }  
        // At exactly the fit scale a drag is recentred on every move, so the fitted picture cannot
        // be dragged off centre.
        if (mode == DRAG && p[0] == minScaleR) {
			center();  
		}
    }
    
    /**
	 * 记录初始缩放并限制模型缩放范围
	 */
	private void CheckViewM() {
		// scaleOri is 0 only before the first call, so this records the renderer's starting scale
		// once and sets the zoom range to 1 to 5 times it.
		if(scaleOri==0){
			scaleOri=mRenderer.s;
			minScaleRM=mRenderer.s;
			maxScaleRM=mRenderer.s*5;		
		}		
		if (modeM == ZOOM) {
			if (mRenderer.s < minScaleRM) {
				mRenderer.s =minScaleRM;
			}
			if (mRenderer.s >maxScaleRM) {
				mRenderer.s =maxScaleRM;
			}
		}
	}
	
    public void setimgBitmap(String name) {
    	// The width and height read here feed minZoom and center.
    	imgBitmap=getImageFromAssetsFile(name);
    	width=imgBitmap.getWidth();  
        height=imgBitmap.getHeight(); 	
    }
	
    private Bitmap getImageFromAssetsFile(String fileName){
    	// Returns null when the asset cannot be opened, after printing the stack trace.
    	Bitmap image = null;
    	AssetManager am = this.getResources().getAssets();
    	try{
    		InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
    	} catch (IOException e1) {
			e1.printStackTrace();		
		}
		return image;
    	}
    
  //==============================  
	//	UI界面
	//==============================   
    private TextView mainTab1TV;
	private TextView mainTab2TV;
	private TextView mainTab3TV;
	private TextView mainTab4TV;
	private TextView mainTab5TV;
	private ImageView mainTab6IV;
	
	
	private PopupWindow popupWindow1;
	private ListView leftLV1;	
	private List<FirstClassItem> firstList1;
	
	private String menu1 = "模型";
	private String menu2 = "视图";
	private String menu3 = "竖屏";
    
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
    	
    	// Menu labels must be loaded before initData copies them into the list items; menu3 keeps
    	// its literal text.
    	menu1 = getString(R.string.button_name_yt);
    	menu2 = getString(R.string.button_name_jd);
    	
        mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsvh);
        mGLSurfaceView.setOnTouchListener(mGLSurfaceViewListener);
        
        Bundle bundle1=getIntent().getExtras();
        // NAME must be present. "A:B" gives model B.ztm and picture A.edb; a name without a colon
        // such as "7" gives lt7.ztm and pic7.edb. With more than one colon only the first two
        // pieces are used.
        transfilename=bundle1.getString("NAME");  
        if(transfilename.contains(":")){
        	String[] temp=transfilename.split(":");
        	mfilename=temp[1]+".ztm";
        	pfilename=temp[0]+".edb";
        }else{
        	mfilename="lt"+transfilename+".ztm";
        	pfilename="pic"+transfilename+".edb";
        }
        
    	initData();
		initPopup();		
		
        AssetManager assets = getAssets();
        Context context = this.getApplicationContext();	
        // The renderer needs the model file name, so it is created only after the names are
        // derived.
        mRenderer = new MModelRenderer(assets,mfilename,0,true,false,context); 
        
        mGLSurfaceView.setRenderer(mRenderer);        
 
        mGLSurfaceView.requestFocus();
        mGLSurfaceView.setFocusableInTouchMode(true);
        
        picImage = (ImageView) findViewById(R.id.ivmph1);

        
        // Both the area size and the bitmap size must be known before minZoom and center run.
        getPicViewScreenInfo();
        
        setimgBitmap(pfilename);        
        
        picImage.setImageBitmap(imgBitmap);      
        picImage.setOnTouchListener(TouchListener);
        
        // Starting from the view's own matrix, the fit scale and centring are added and then
        // applied once.
        matrix.set(picImage.getImageMatrix());     
        minZoom();		
		center();       		
		picImage.setImageMatrix(matrix);
    }
     
    private void findView() {
    	mainTab1TV = (TextView)findViewById(R.id.main_tab1);
    	mainTab2TV = (TextView)findViewById(R.id.main_tab2);
    	mainTab3TV = (TextView)findViewById(R.id.main_tab3);
    	mainTab4TV = (TextView)findViewById(R.id.main_tab4);
    	mainTab5TV = (TextView)findViewById(R.id.main_tab5);
    	mainTab6IV = (ImageView)findViewById(R.id.main_tab6);
    }
    
    private void initData() {
    	
    	// Item ids 11 to 13 are the values handleResult switches on.
    	firstList1 = new ArrayList<FirstClassItem>();
    	
    	firstList1.add(new FirstClassItem(11,menu1, null));
    	firstList1.add(new FirstClassItem(12,menu2, null));
    	firstList1.add(new FirstClassItem(13,menu3, null));
    }
    
    private void initPopup() {		
		
		popupWindow1 = new PopupWindow(this);
		
		View view1 = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
		leftLV1 = (ListView) view1.findViewById(R.id.pop_listview_left);
		
		popupWindow1.setContentView(view1);
		popupWindow1.setBackgroundDrawable(new PaintDrawable()); 

		popupWindow1.setFocusable(true);
		
		// The row height is built from 18 sp and 26 dp through ScreenUtils, and the popup is three
		// rows tall, one per item, and a third of the screen wide.
		int height = ScreenUtils.sp2px(this, 18) + ScreenUtils.dp2px(this, 26);
		popupWindow1.setHeight(height * 3);
		
		int width = ScreenUtils.getScreenW(this)*1/3;
		popupWindow1.setWidth(width);
		
		FirstClassAdapter first1Adapter = new FirstClassAdapter(this, firstList1);
		leftLV1.setAdapter(first1Adapter);

		// listviwe的item click事件监听
		leftLV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				
				popupWindow1.dismiss();				
				// The clicked position indexes firstList1, the same list the adapter shows.
				int firstId = firstList1.get(position).getId();				
				String selectedName = firstList1.get(position).getName();			
				handleResult(firstId , -1, selectedName);
			}
		});
	}

    private void tab1OnClick() {
		
		// Each menu-icon press toggles the popup, which drops down under that icon.
		if(popupWindow1.isShowing()) {
			popupWindow1.dismiss();
			
		} else {
			
			popupWindow1.showAsDropDown(findViewById(R.id.main_tab6));
			popupWindow1.setAnimationStyle(-1);
		}
	}
    
    private void handleResult(int firstId, int secondId, String selectedName ) {
		
		// Each menu id starts JcShareLibs with its own code and the original NAME value, so the
		// next screen receives the same model and picture pair.
		switch (firstId) {
		
		case 11://模型
			JcShareLibs.startAC(this, 421,transfilename);
			break;
		case 12://视图
			JcShareLibs.startAC(this, 422,transfilename);
			break;
		case 13://竖屏
			JcShareLibs.startAC(this, 423,transfilename);
			break;
		default:
			break;
		}
		
	}   


    @Override 
    protected void onResume() {
        super.onResume();
        // GLSurfaceView must be told of pause and resume so its rendering thread stops and
        // restarts with the activity.
        mGLSurfaceView.onResume();
    }

    @Override 
    protected void onPause() {
        super.onPause();
        mGLSurfaceView.onPause();
    }
    private GLSurfaceView mGLSurfaceView;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The first back press only arms the exit and shows a hint; a second press while
			// isExit is still true finishes the activity.
			if(isExit == false){
				isExit = true;
				Toast.makeText(this, R.string.exitlx, Toast.LENGTH_SHORT).show();
				// hasTask is true while the reset is posted. The task clears both flags when it
				// runs, which ends the four-second window in which a second back press finishes
				// the activity.
				if(hasTask == false){
					hasTask = true;
					tExit.postDelayed(task, 4000);
				}
			}
			else
			{				
				finish();
			}
		}
		return false;
	}
    
}
