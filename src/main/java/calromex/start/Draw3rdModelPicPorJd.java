/*
 * Shows a 3D model in a GLSurfaceView and a matching picture in an ImageView, both loaded from
 * asset files whose names come from the "NAME" intent extra, and gives each view its own touch
 * gestures. onCreate must run its steps in order: tabs and popup first, then the MModelRenderer,
 * whose starting s becomes the zoom reference, then the picture, whose bitmap must be loaded
 * before the view size, minimum scale and centering are computed. The tabs write preset eye and
 * light positions straight into the renderer's public fields, or toggle model transparency.
 * tempMode carries the gesture chosen by a preset or by the zoom level into the next touch on the
 * model, and the back key needs two presses within 4 s to finish.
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

public class Draw3rdModelPicPorJd extends Activity
{
	private TextView mainTab1TV, mainTab2TV, mainTab3TV, mainTab4TV, mainTab5TV;
	private ImageView mainTab6IV;

	
	/**
	 * Popup anchored under the sixth tab; its list shows firstList1, whose item ids 11 to 13 are
	 * the cases handled in handleResult.
	 */
	private PopupWindow popupWindow1;
	private List<FirstClassItem> firstList1;

	private ListView leftLV1;
	
	private String menu1="题目";
	private String menu2="解答";
	private String menu3="横屏";
	

	
	private GLSurfaceView mGLSurfaceView;
	
	private MModelRenderer mRenderer;
	
	/**
	 * Raw "NAME" extra; kept so the popup entries can pass it on to the screens they start.
	 */
	private String transfilename="";

	private ImageView picImage;
	private String mfilename="";
	private String pfilename="";
	
	/**
	 * Tracks whether trans() last set the models' blend to 0.5, so the next tap restores 1.
	 */
	private Boolean isTrans=false;
	/**
	 * True only in the top and left presets; while true, zooming back down never returns the model
	 * to rotate mode.
	 */
	private boolean isView=false;
	
	/**
	 * Degrees of rotation per pixel dragged: 180/320 = 0.5625, so a 320 px swipe turns the model
	 * 180 degrees.
	 */
	private final double TOUCH_SCALE_FACTOR = 180.0f / 320;
	


	/**
	 * Gesture state of the model view; 0, set on finger up, matches no constant, so moves are
	 * ignored until the next press.
	 */
	private int modeM = DRAG;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final int MOVE = 3;


	
	/**
	 * Finger spread from the previous zoom event on the model view; each move divides by it and
	 * then replaces it.
	 */
	private float startDisM = 0f;
	float minScaleR;
	static final float MAX_SCALE = 4f;
	/**
	 * Zoom bounds for the model, set from the renderer's starting s in onCreate: the start value
	 * and five times it.
	 */
	private float minScaleRM=1f;
	private float maxScaleRM=2f;
	/**
	 * Mode a new touch on the model starts in: DRAG rotates, MOVE pans. Presets and zoom level
	 * rewrite it between gestures.
	 */
	private int tempMode=DRAG;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modelpicpor);

		findView();
		initData();
		initPopup();
		
		
		OnClickListenerImpl l=new OnClickListenerImpl();
		mainTab1TV.setOnClickListener(l);
		mainTab2TV.setOnClickListener(l);
		mainTab3TV.setOnClickListener(l);
		mainTab4TV.setOnClickListener(l);
		mainTab5TV.setOnClickListener(l);
		mainTab6IV.setOnClickListener(l);
		

		mGLSurfaceView = (GLSurfaceView) this.findViewById(R.id.glsvp);
	    mGLSurfaceView.setOnTouchListener(mGLSurfaceViewListener);

		// Either "x:model:picture", which needs at least three colon-separated parts, or a bare
		// key; for example "a:b:c" gives b.ztm and c.edb.
		transfilename = this.getIntent().getExtras().getString("NAME");
		if(this.transfilename.contains(":"))
		{
			String[] temp=this.transfilename.split(":");
			mfilename=temp[1]+".ztm";
			pfilename=temp[2]+".edb";		
		}	
		else
		{
		// A bare key such as "7" yields lt7.ztm and pic7.edb.
		mfilename="lt" + this.transfilename+".ztm";
		pfilename="pic" + this.transfilename+".edb";
		}	
		
		
		AssetManager asset = this.getAssets();
		Context context=this.getApplicationContext();
		mRenderer = new MModelRenderer(asset,this.mfilename,1,true,false,context);
		
		// Reference value restored by every preset view; CheckViewM reads it again only if it is
		// still 0.
		scaleOri=mRenderer.s;
		

    	minScaleRM=mRenderer.s;
    	maxScaleRM=mRenderer.s*5;
		
		mGLSurfaceView.setRenderer(mRenderer);
		mGLSurfaceView.requestFocus();
		mGLSurfaceView.setFocusableInTouchMode(true);

		picImage = (ImageView) this.findViewById(R.id.ivmpp);
		setimgBitmap(pfilename);
		picImage.setImageBitmap(imgBitmap);
		picImage.setOnTouchListener(TouchListener);
	    // Starts from the view's current matrix, then scales it to fit the area and centers it
	    // before handing it back to the view.
	    matrix.set(picImage.getImageMatrix());
	    getPicViewScreenInfo();
	    minZoom();
	    center();
	    picImage.setImageMatrix(matrix);
	}
	
	private void findView()
	{
		mainTab1TV = (TextView) findViewById(R.id.main_tab1);
		mainTab2TV = (TextView) findViewById(R.id.main_tab2);
		mainTab3TV = (TextView) findViewById(R.id.main_tab3);
		mainTab4TV = (TextView) findViewById(R.id.main_tab4);
		mainTab5TV = (TextView) findViewById(R.id.main_tab5);
		mainTab6IV = (ImageView) findViewById(R.id.main_tab6);
	}
	
	private void initData()
	{
		firstList1 = new ArrayList<FirstClassItem>();
		firstList1.add( new FirstClassItem(11, menu1, null));
		firstList1.add( new FirstClassItem(12, menu2, null));
		firstList1.add( new FirstClassItem(13, menu3, null));
	}
	
	
	private void initPopup()
	{
		popupWindow1 = new PopupWindow(this);
		
		View view1 = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
		leftLV1 = (ListView) view1.findViewById(R.id.pop_listview_left);
	
		popupWindow1.setContentView(view1);
		popupWindow1.setBackgroundDrawable(new PaintDrawable());
		popupWindow1.setFocusable(true);
	
		// Three times one row's height, one row per entry in firstList1; the width is a third of
		// the screen.
		popupWindow1.setHeight(3*(ScreenUtils.sp2px(this, 18) + ScreenUtils.dp2px(this, 26)));
		popupWindow1.setWidth(ScreenUtils.getScreenW(this) * 1 / 3);
	
		FirstClassAdapter first1Adapter = new FirstClassAdapter(this, firstList1);
		leftLV1.setAdapter(first1Adapter);
		leftLV1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{	
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				popupWindow1.dismiss();
				// Looks the item up by list position, so the order of firstList1 decides which id
				// each row sends.
				int firstId = firstList1.get(position).getId();
				String selectedName = firstList1.get(position).getName();
				handleResult(firstId, -1, selectedName);				
			}
		});
	}
	
	/**
	 * Toggles the popup: a tap while it shows closes it, otherwise it drops down under the sixth
	 * tab.
	 */
	private void tab1OnClick()
	{
		if (popupWindow1.isShowing())
		{
			popupWindow1.dismiss();
		}
		else
		{			
			popupWindow1.showAsDropDown(findViewById(R.id.main_tab6));
			popupWindow1.setAnimationStyle(-1);
		}
	}
	
	
	/**
	 * Maps the menu id to a code for JcShareLibs.startAC and passes the raw name along; unknown
	 * ids do nothing, and secondId is not read.
	 */
	private void handleResult(int firstId, int secondId, String selectedName) 
	{	
		switch (firstId)
		{
		case 11:		
			JcShareLibs.startAC(this, 451, this.transfilename);
			break;
		case 12:		
			JcShareLibs.startAC(this, 452, this.transfilename);
			break;	
		case 13:		
			JcShareLibs.startAC(this, 453, this.transfilename);
			break;	
		}	
	}


	
	
	class OnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
			
		
			switch (view.getId())
			{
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
			}
			
		}
	}
	
	/**
	 * Sets the blend of every loaded model, 0 to countModel-1, to 0.5 or back to 1, flipping
	 * isTrans each call.
	 */
	private void trans()
	{
		if(!isTrans)
		{
			for(int i=0;i<this.mRenderer.mLoadScene.countModel;i++)
			{
				this.mRenderer.blend[i]=0.5f;
			}
			isTrans=true;
		}
		else
		{
			for(int i=0;i<this.mRenderer.mLoadScene.countModel;i++)
			{
				this.mRenderer.blend[i]=1f;
			}
			isTrans=false;
		}
		
	}
	
	/**
	 * Resets pan, s, eye and lights like front(), but keeps the current rotation angles, so the
	 * model stays turned as the user left it.
	 */
	private void Ori()
	{
		isView=false;
		tempMode=DRAG;
		mRenderer.dx=0;
		mRenderer.dy=0;
		mRenderer.s=scaleOri;
		this.mRenderer.mLookAtEye[0]=0;
		this.mRenderer.mLookAtEye[1]=0;
		this.mRenderer.mLookAtEye[2]=100;
		
		
		this.mRenderer.light0Px=this.mRenderer.oril0Px;
                this.mRenderer.light0Py=this.mRenderer.oril0Py; 
                this.mRenderer.light0Pz=this.mRenderer.oril0Pz;
                this.mRenderer.light1Px=this.mRenderer.oril1Px; 
                this.mRenderer.light1Py=this.mRenderer.oril1Py;
                this.mRenderer.light1Pz=this.mRenderer.oril1Pz; 
                
                
                
      }
	
	/**
	 * Head-on view: eye on +z at 100, rotation, pan and s reset, lights back to their original
	 * positions, and the next touch rotates.
	 */
	private void front()
	{
		isView=false;
		mRenderer.mAngleX=0;
		mRenderer.mAngleY=0;
		mRenderer.dx=0;
		mRenderer.dy=0;
		mRenderer.s=scaleOri;
		this.mRenderer.mLookAtEye[0]=0;
		this.mRenderer.mLookAtEye[1]=0;
		this.mRenderer.mLookAtEye[2]=100;
		
		this.mRenderer.light0Px=this.mRenderer.oril0Px; 
		this.mRenderer.light0Py=this.mRenderer.oril0Py; 
		this.mRenderer.light0Pz=this.mRenderer.oril0Pz;
		this.mRenderer.light1Px=this.mRenderer.oril1Px; 
		this.mRenderer.light1Py=this.mRenderer.oril1Py; 
		this.mRenderer.light1Pz=this.mRenderer.oril1Pz; 
		tempMode=DRAG;
	}
	
	/**
	 * View from above: eye on +y, with z kept at 0.01 rather than 0; the next touch pans instead
	 * of rotating.
	 */
	private void top()
	{
		
		isView=true;
		mRenderer.mAngleX=0;
		mRenderer.mAngleY=0;
		mRenderer.dx=0;
		mRenderer.dy=0;
		mRenderer.s=scaleOri;
		this.mRenderer.mLookAtEye[0]=0;
		this.mRenderer.mLookAtEye[1]=100;
		this.mRenderer.mLookAtEye[2]=0.01f;

		// Lights are turned with the camera, (x, y, z) to (x, z, -y); a light at (0, 0, 10) moves
		// to (0, 10, 0), toward the new eye.
		this.mRenderer.light0Px=this.mRenderer.oril0Px; 
		this.mRenderer.light0Py=this.mRenderer.oril0Pz; 
		this.mRenderer.light0Pz=-this.mRenderer.oril0Py; 
		
		this.mRenderer.light1Px=this.mRenderer.oril1Px; 
		this.mRenderer.light1Py=this.mRenderer.oril1Pz;
		this.mRenderer.light1Pz=-this.mRenderer.oril1Py;
		tempMode=MOVE;
	}
	
	/**
	 * Side view from -x, again with z at 0.01; the next touch pans.
	 */
	private void left()
	{
		isView=true;
		mRenderer.mAngleX=0;
		mRenderer.mAngleY=0;
		mRenderer.dx=0;
		mRenderer.dy=0;
		mRenderer.s=scaleOri;
		this.mRenderer.mLookAtEye[0]=-100;
		this.mRenderer.mLookAtEye[1]=0;
		this.mRenderer.mLookAtEye[2]=0.01f;
		
		// Lights map (x, y, z) to (-z, y, x); a light at (0, 0, 10) moves to (-10, 0, 0), on the
		// eye's side.
		this.mRenderer.light0Px=-this.mRenderer.oril0Pz; 
		this.mRenderer.light0Py=this.mRenderer.oril0Py; 
		this.mRenderer.light0Pz=this.mRenderer.oril0Px; 
		
		this.mRenderer.light1Px=-this.mRenderer.oril1Pz; 
		this.mRenderer.light1Py=this.mRenderer.oril1Py; 
		this.mRenderer.light1Pz=this.mRenderer.oril1Px;
		tempMode=MOVE;
		
		
	}
	
	private Bitmap imgBitmap;
	private float width;
	private float height;
	/**
	 * Loads the picture and records its pixel size, which minZoom and center use as the unscaled
	 * image bounds.
	 */
	public void setimgBitmap(String name)
	{
		imgBitmap=getImageFromAssetsFile(name);
		width=imgBitmap.getWidth();   
		height=imgBitmap.getHeight();
	}
	/**
	 * Decodes a bitmap from the app's assets; on an IOException it prints the trace and returns
	 * null.
	 */
	private  Bitmap getImageFromAssetsFile(String fileName)  
	{  
	    Bitmap image = null;  
	    AssetManager am = getResources().getAssets();  
	    try 
	    {  
	        InputStream is = am.open(fileName);    
	        image = BitmapFactory.decodeStream(is);  
	        is.close();  
	    } 
	    catch (IOException e) 
	    {  
	        e.printStackTrace();  
	    }  
	    return image;  
	}
	
    @Override
    protected void onResume() 
    {    	
        super.onResume();
        // GLSurfaceView needs the activity's resume and pause passed on so its render thread
        // starts and stops with the screen.
        mGLSurfaceView.onResume();
    }
    @Override
    protected void onPause() 
    {
        super.onPause();
        mGLSurfaceView.onPause();
    }
    
    
    
    

    private float mPreviousX;
    private float mPreviousY;
    /**
     * Model gestures: one finger rotates or pans as set by tempMode, two fingers zoom. After a
     * zoom or pan, CheckViewM clamps the zoom.
     */
    View.OnTouchListener mGLSurfaceViewListener=new View.OnTouchListener()
    {
    	public boolean onTouch(View v,MotionEvent e){
    		 float x = e.getX();
    		 float y = e.getY();
    		 switch(e.getAction()&MotionEvent.ACTION_MASK){
       			case MotionEvent.ACTION_DOWN: {
       				// A press takes the mode picked earlier by a preset tab or by the last zoom.
       				modeM = tempMode;
       				break;
       			}
       			case MotionEvent.ACTION_POINTER_DOWN: {
       				
       				// Zoom starts only when the two fingers are more than 10 px apart, which also
       				// keeps the ratio below from dividing by near zero.
       				startDisM = distance(e);
       				if(startDisM>10f){
       					modeM=ZOOM;
       				}
       				break;
       			}
       			case MotionEvent.ACTION_UP: {
       				modeM=0;
       				break;
       			}
       			
       			case MotionEvent.ACTION_POINTER_UP: {
       				modeM=0;
       				break;
       			}
       			case MotionEvent.ACTION_MOVE:
       				if(modeM==DRAG){
       					float dx = x - mPreviousX;
       	                float dy = y - mPreviousY;
       					// Vertical motion turns about x and horizontal about y; a 100 px move
       					// right adds 56.25 to mAngleY.
       					mRenderer.mAngleX += dy * TOUCH_SCALE_FACTOR;
       					mRenderer.mAngleY += dx * TOUCH_SCALE_FACTOR;
       				}else if(modeM==ZOOM){
  
       					float endDis = distance(e);
       					if (endDis > 10f) {
       						float scale = endDis / startDisM;
       						// Each move scales s by the change in spread since the last event, so s
       						// follows the fingers: from 100 px to 150 px apart it grows 1.5 times
       						// in all, however many events come.
       						mRenderer.s*=scale;
       						startDisM=endDis;
       						
       						// The threshold is 1.4 times the minimum: with a minimum of 1, s at
       						// 1.5 makes the next touch pan, s at 1.2 in the front view makes it
       						// rotate.
       						if(mRenderer.s<=minScaleRM*1.4f&&isView==false){
       							tempMode=DRAG;
       						}
           						else if(mRenderer.s>minScaleRM*1.4f){
       							tempMode=MOVE;
       						}
       						
       					}
       				}else if(modeM==MOVE){
       					// Panning doubles finger motion, so a 10 px slide adds 20 to the
       					// renderer's dx.
       					float dx = (x - mPreviousX)*2f;
      					float dy = (y - mPreviousY)*2f;
      					mRenderer.dx+=dx;
      					mRenderer.dy+=dy;

      					
       				}
       				break;
       		}
       		// The previous point is saved only in rotate and pan modes, since zoom works from
       		// finger spread rather than position.
       		if(modeM==DRAG||modeM==MOVE){
       			mPreviousX = x;
       			mPreviousY = y;
       		}
       		if(modeM==ZOOM||modeM==MOVE){
       			CheckViewM();
       		}
       		return true;
    	}
    };
    private float scaleOri=0f;
    /**
     * Clamps the model zoom to minScaleRM..maxScaleRM, but only while pinching; a pan does not
     * change s.
     */
    private void CheckViewM(){
    	if(scaleOri==0){
    		scaleOri=mRenderer.s;
    	
        	minScaleRM=mRenderer.s;
        	maxScaleRM=mRenderer.s*5;
    	}
    	if(modeM==ZOOM){
    		       
                if(mRenderer.s<minScaleRM){
            		mRenderer.s=minScaleRM;
            	}
            	if(mRenderer.s>maxScaleRM){
            		mRenderer.s=maxScaleRM;
            	}
                
              
    	}
    }
    /**
     * isExit arms the second back press; both flags are cleared by task, which runs on the main
     * thread through tExit.
     */
    private Boolean isExit=false;
    private Boolean hasTask=false;
    Handler tExit=new Handler();
    Runnable task=new Runnable(){
    	public void run() {
    		isExit=false;
    		hasTask=false;   		
    	}
    };
	/**
	 * First back press shows a hint and arms exit; a second press within 4000 ms calls finish().
	 */
	@Override 
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(isExit==false){
				isExit=true;
				Toast.makeText(this, R.string.exitlx, Toast.LENGTH_SHORT).show();
				// hasTask is true while the reset is posted; after 4000 ms it disarms exit.
				if(!hasTask){
					hasTask=true;
					tExit.postDelayed(task, 4000);
				}
			}else{
				finish();
			}
		}
		return false;
	}
    /**
     * Spread of the first two pointers; the caller must make sure at least two are down.
     */
    private static float distance(MotionEvent event) {
    	float dx = event.getX(1) - event.getX(0);
    	float dy = event.getY(1) - event.getY(0);
    	return (float) Math.sqrt(dx * dx + dy * dy);
    }
    /**
     * Midpoint of the first two pointers, used as the fixed point of a pinch on the picture.
     */
    private static PointF mid(MotionEvent event) {
    	float midx = event.getX(1) + event.getX(0); 
    	float midy = event.getY(1) + event.getY(0);
    	return new PointF(midx / 2, midy / 2);
    }
    
    
    /**
     * Picture gesture state: start point and matrix captured at touch down, with mode kept apart
     * from modeM.
     */
    private PointF startPoint = new PointF();
    private PointF midPoint;
    private float  startDis=0;
    private Matrix matrix = new Matrix();
    private Matrix currentMatrix = new Matrix();
    private int mode = 0;

    private float mIVWidth;
	private float mIVHeight;
	/**
	 * The picture area is the full screen width by half of what remains after 63 dp are removed;
	 * at density 2 and 1920 px high, (1920 - 126) / 2 = 897.
	 */
	private void getPicViewScreenInfo()
	{
		float mDen = getResources().getDisplayMetrics().density;
		float mSoftButtonHeight = 63 * mDen;
		mIVWidth = getResources().getDisplayMetrics().widthPixels;
		float screenHeight = getResources().getDisplayMetrics().heightPixels;
		mIVHeight = (screenHeight - mSoftButtonHeight) / 2;
	}
	
	/**
	 * Fit scale: a 1000×500 image in a 1080×897 area gets min(1.08, 1.794) = 1.08, filling the
	 * width.
	 */
	private void minZoom()
	{
		minScaleR = Math.min(mIVWidth / width, mIVHeight/ height);
		matrix.postScale(minScaleR, minScaleR);
	}
	
	/**
	 * p[0] is the matrix's x scale, the only value read to judge the zoom.
	 */
	private void CheckView(){
		
		float[] p = new float[9];  
		matrix.getValues(p);
		// While pinching, a zoom below the fit scale snaps back to fit and is recentered, and one
		// above 4 returns to the matrix from the pinch start.
		if(mode ==ZOOM){
			if(p[0] <minScaleR){
			    matrix.setScale(minScaleR, minScaleR);
			    center();
			}
			if(p[0] >MAX_SCALE){
	            matrix.set(currentMatrix);
			}
		}
		// A drag at exactly the fit scale is pulled back to center, so an unzoomed picture cannot
		// be slid away.
		if(mode == DRAG&&p[0] ==minScaleR){
			center();
		}
    }
	
	private void center()
	{
        center(true, true);    
	}

    /**
     * Maps the image bounds through a copy of the matrix and then shifts the real matrix. A side
     * smaller than the area is centered; a larger one is pushed back to its edge when a gap shows.
     */
    protected void center(boolean horizontal, boolean vertical)
    {
    	Matrix m = new Matrix();   
    	m.set(matrix);  
        RectF rect = new RectF(0, 0, width, height);  
        m.mapRect(rect);  
    	
        float cheight = rect.height();  
        float cwidth = rect.width();  
    	
        float deltaX = 0,deltaY = 0;  
    	
        if (vertical) 
        {  
            // With a scaled height of 540 in an 897 area and top at 0, deltaY = (897 - 540) / 2 =
            // 178.5.
            if (cheight < mIVHeight)
            {  
                deltaY = (mIVHeight - cheight)/2 - rect.top;  
            } 
            else if (rect.top > 0) 
            {  
                deltaY =  - rect.top;  
            } 
            else if (rect.bottom < mIVHeight) 
            {  
                deltaY =  mIVHeight- rect.bottom;  
            }else if(rect.bottom > mIVHeight){
            	deltaY = (rect.bottom-mIVHeight)/2;
            } 
        }  
        if (horizontal) 
        {  
            if (cwidth < mIVWidth) 
            {  
        	deltaX = (mIVWidth- cwidth)/2 - rect.left;  
            } 
            else if (rect.left > 0) 
            {  
        	deltaX = -rect.left;  
            } 
            else if (rect.right < mIVWidth) 
            {  
        	deltaX = mIVWidth- rect.right;  
            }  
        }  
        matrix.postTranslate(deltaX, deltaY);    
    }
	
	
    /**
     * Picture gestures: one finger pans and two fingers zoom about their midpoint. Each move is
     * applied to the matrix saved at touch down, so the offsets are totals, not steps.
     */
    View.OnTouchListener TouchListener = new View.OnTouchListener() 
    {  
    	
        public boolean onTouch(View v, MotionEvent event) 
        {  
            ImageView view = (ImageView) v;  
            switch (event.getAction() & MotionEvent.ACTION_MASK) 
            {  
                case MotionEvent.ACTION_DOWN: 
                    mode = DRAG;  
                    // Snapshot at the press; every drag rebuilds the matrix from it plus the full
                    // offset since startPoint.
                    currentMatrix.set(view.getImageMatrix());   
                    startPoint.set(event.getX(), event.getY());
                    break;  
                case MotionEvent.ACTION_POINTER_DOWN: 
                    // As on the model view, pinches closer than 10 px are ignored so the later
                    // ratio stays meaningful.
                    startDis = distance(event);   
                    if (startDis > 10f) 
                    {
                        midPoint = mid(event);
                        currentMatrix.set(view.getImageMatrix());   
                        mode = ZOOM;  
                    }  
                    break;  
                case MotionEvent.ACTION_UP:  
                case MotionEvent.ACTION_POINTER_UP:   
                	mode = 0; 
                    break;  
                case MotionEvent.ACTION_MOVE: 
                    if (mode == DRAG) 
                    {
                    	float dx = event.getX() - startPoint.x;
           				float dy = event.getY() - startPoint.y;
           				matrix.set(currentMatrix);  
           				matrix.postTranslate(dx, dy); 
                    } 
                    else if (mode == ZOOM) 
                    {
                    	float endDis = distance(event);
                    	if (endDis > 10f) 
                    	{
                    	    // The ratio against the starting spread is the total zoom; fingers
                    	    // going from 200 to 300 px apart scale the snapshot by 1.5 about
                    	    // midPoint.
                    	    float scale = endDis / startDis;
                    	    matrix.set(currentMatrix);  
                    	    matrix.postScale(scale, scale,midPoint.x ,midPoint.y);                    	   
                    	}  
                    }
                    break;  
            }  
            view.setImageMatrix(matrix);
            // Bounds are checked after the new matrix is handed to the view, adjusting the matrix
            // that the next touch event will apply.
            CheckView();
            return true; 
        }  
    };
    
}
