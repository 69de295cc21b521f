/*
 * Shows a 3D model in a GLSurfaceView above a still picture in an ImageView, both loaded from
 * assets named by the intent's "NAME" extra, and lets the user rotate, pan and zoom each by touch.
 * Tab clicks reset the model's camera and lights to a front, top or left view, restore the start
 * view, or toggle half transparency, while the sixth tab opens a three-item popup that starts
 * other screens. The GL touch listener writes angle, offset and scale straight into fields of the
 * shared MModelRenderer, and tempMode, set by the view buttons and by zoom level, picks whether a
 * new single-finger touch rotates or pans. The picture keeps its own Matrix, which is fitted and
 * centred once in onCreate and then rebuilt from a snapshot on each gesture. The back key needs
 * two presses within four seconds to finish.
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

public class ReadModelPicPor extends Activity {
	private List<FirstClassItem> firstList1;
	private ListView leftLV1;
	
	private PopupWindow popupWindow1;
	
	private TextView mainTab1TV;
	private TextView mainTab2TV;
	private TextView mainTab3TV;
	private TextView mainTab4TV;
	private TextView mainTab5TV;
	private ImageView mainTab6IV;
	
	//model
	private MModelRenderer mRenderer;	
	private GLSurfaceView mGLSurfaceView;
	/**
	 * Raw NAME extra; it names both asset files and is passed on unchanged when the popup starts
	 * another screen.
	 */
	private String transfilename = "";
	private String mfilename = "";
	private String pfilename = "";
	private Bitmap imgBitmap;
	
	private String menu1 = "题目";	
	private String menu2 = "模型";	
	private String menu3 = "横屏";
	
	/**
	 * True while every model is drawn at blend 0.5; trans flips it.
	 */
	private Boolean isTrans=false;
   

    @Override
	public void onCreate(Bundle savedInstanceState) {
	  	super.onCreate(savedInstanceState);
	    setContentView(R.layout.modelpicpor);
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
	   
	    
	    //model
	    mGLSurfaceView = (GLSurfaceView)findViewById(R.id.glsvp);
        mGLSurfaceView.setOnTouchListener(mGLSurfaceViewListener);
	    transfilename = this.getIntent().getExtras().getString("NAME");
	    // A name with a colon holds both base names, so "a:b" opens a.ztm and b.edb; otherwise
	    // both files share the name, so "7" opens lt7.ztm and pic7.edb.
	    if(transfilename.contains(":")){
	    	    String[] temp=transfilename.split(":");
		       	mfilename = temp[0]+".ztm";
		       	pfilename = temp[1]+".edb";
	    }
	    else{
		        mfilename = "lt"+transfilename+".ztm";
		        pfilename = "pic"+transfilename+".edb";
	    }
		    AssetManager assets = getAssets();
		    Context context = getApplicationContext();
	        mRenderer = new MModelRenderer(assets,mfilename,0,true,false,context);
	        // The renderer's scale right after construction becomes the reset scale and the zoom
	        // floor, and the ceiling is five times it, so 0.8 gives a range of 0.8 to 4.0;
	        // CheckViewM reloads these if the scale was 0 here.
	        scaleOri = mRenderer.s;
	        minScaleRM = mRenderer.s;
	        maxScaleRM = mRenderer.s*5; 
		    mGLSurfaceView.setRenderer(mRenderer);
		    mGLSurfaceView.requestFocus();
		    mGLSurfaceView.setFocusableInTouchMode(true);
		    
		    	  // The bitmap must be set before the fit, because minZoom divides the area size,
		    	  // computed just before it, by the bitmap size; center then shifts the fitted
		    	  // picture into the area.
		    	  picImage=(ImageView)this.findViewById(R.id.ivmpp);
		    	  this.setimgBitmap(pfilename);
		    	  picImage.setImageBitmap(imgBitmap);
		    	  
		    picImage.setOnTouchListener(TouchListener);
		    matrix.set(picImage.getImageMatrix());
		    getPicViewScreenInfo();
		    minZoom();
		    center();
		    picImage.setImageMatrix(matrix);
    }	
    
    
    
    private void findView() {
		this.mainTab1TV = (TextView) findViewById(R.id.main_tab1);
		this.mainTab2TV = (TextView) findViewById(R.id.main_tab2);
		this.mainTab3TV = (TextView) findViewById(R.id.main_tab3);
		this.mainTab4TV = (TextView) findViewById(R.id.main_tab4);
		this.mainTab5TV = (TextView) findViewById(R.id.main_tab5);
		this.mainTab6IV = (ImageView) findViewById(R.id.main_tab6);
		
	}
    
   
    private void initData() {
	    firstList1 = new ArrayList<FirstClassItem>();
	    firstList1.add(new FirstClassItem(11, menu1, null));
	    firstList1.add(new FirstClassItem(12, menu2, null));
	    firstList1.add(new FirstClassItem(13, menu3, null));
    }
    
    
    private void initPopup() {
	    popupWindow1 = new PopupWindow(this);
	    View view = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
	    leftLV1 = (ListView) view.findViewById(R.id.pop_listview_left);
	    // set the view of popup window
	    popupWindow1.setContentView(view);
	    popupWindow1.setBackgroundDrawable(new PaintDrawable());
	    popupWindow1.setFocusable(true);
	    // set the window size
	    popupWindow1.setHeight((ScreenUtils.sp2px(this,18)+ScreenUtils.dp2px(this,26))*3);
	    popupWindow1.setWidth((ScreenUtils.getScreenW(this)) * 1 / 3);
	    FirstClassAdapter first1Adapter = new FirstClassAdapter(this, firstList1);
	    leftLV1.setAdapter(first1Adapter);
	    leftLV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    // the id default is -1
			    popupWindow1.dismiss();
			    // The clicked position gives the item's id, which handleResult turns into a screen
			    // code.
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
		    // The popup is shown below the menu icon; a click while it is shown closes it instead.
		    popupWindow1.showAsDropDown(findViewById(R.id.main_tab6));
		    popupWindow1.setAnimationStyle(-1);
	    }
    }
    
    /**
     * Ids 11, 12 and 13 start codes 331, 332 and 333 with the raw name; any other id starts
     * nothing, and secondId and selectedName are not read.
     */
    private void handleResult(int firstId, int secondId, String selectedName) {

	    switch (firstId) {
	    case 11:
		     JcShareLibs.startAC(ReadModelPicPor.this,331,transfilename);
		     break;
	    case 12:
		     JcShareLibs.startAC(ReadModelPicPor.this,332,transfilename);
		     break;
	    case 13:
		     JcShareLibs.startAC(ReadModelPicPor.this,333,transfilename);
		     break;
	    }

     }
   
	
    class OnClickListenerImpl implements View.OnClickListener{
       
		@Override
		public void onClick(View view) {
			
			// Each tab id maps to one action; tab 6 toggles the popup.
			switch (view.getId()){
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
  	
    }//    class OnClickListenerImpl end
    
    
	/**
	 * Sets the blend of each of the renderer's countModel models to 0.5, or back to 1.0, and flips
	 * isTrans, so repeated clicks alternate.
	 */
	private void trans(){
		if(!isTrans){
			for (int i = 0; i < mRenderer.mLoadScene.countModel; i++) {
        	    mRenderer.blend[i]=0.5f;
            }
		        isTrans = true;
		}else{
			for (int i = 0; i < mRenderer.mLoadScene.countModel; i++) {
        	    mRenderer.blend[i]=1.0f;
        	}
		        isTrans = false;
		}
	}

		
		/**
		 * Restores offset, scale, eye and light positions but keeps the current rotation, and
		 * makes a single finger rotate again.
		 */
		private void Ori(){
			isView = false;
			tempMode = DRAG;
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
		
		/**
		 * Zeroes the rotation and looks along the z axis from eyeZ with the lights at their
		 * original spots; isView false lets zoom level switch a touch between rotating and
		 * panning.
		 */
		private void front(){	
			isView = false;
			mRenderer.mAngleX = 0;
		    mRenderer.mAngleY = 0;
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
		    tempMode = DRAG;

		}
		/**
		 * Moves the eye onto the y axis, with z at 0.01, and turns each light with it: its y takes
		 * the original z and its z the negated original y. A single finger pans, and isView true
		 * keeps it panning even when zoomed out.
		 */
		private void top(){	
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
		    mRenderer.light0Pz = -mRenderer.oril0Py;
		    mRenderer.light1Px = mRenderer.oril1Px;
		    mRenderer.light1Py = mRenderer.oril1Pz;
		    mRenderer.light1Pz = -mRenderer.oril1Py;
		    tempMode = MOVE;
		}
		/**
		 * Moves the eye to -eyeZ on the x axis; each light's x takes the negated original z and
		 * its z the original x, with y unchanged. A single finger pans, as in top.
		 */
		private void left(){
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
		
		/**
		 * Pixels dragged times this are added to the renderer's angles, so a 100 px horizontal
		 * drag adds 56.25 to mAngleY.
		 */
		private static final double TOUCH_SCALE_FACTOR = 0.5625;
	    private float mPreviousX;              
	    private float mPreviousY;
        /**
         * Both touch listeners share these mode values; ROTATE equals DRAG, so any test for DRAG
         * also matches it.
         */
        private static final int DRAG=1;
        private static final int ROTATE=1;
        private static final int MOVE=3;
        /**
         * The gesture in progress on the model; TAG when no finger is tracked.
         */
        private int modeM = DRAG; 
        private float startDisM = 0f;
        /**
         * The mode a fresh single-finger touch on the model starts in, set by the view buttons and
         * by zoom level.
         */
        private int tempMode = DRAG;
        /**
         * Upper bound on the picture's x scale; past it, CheckView returns to the matrix from the
         * start of the pinch.
         */
        static final float MAX_SCALE = 4.0f;// 最大缩放比例
        private float minScaleRM;
        private float maxScaleRM;
        private float scaleOri;
        private float mIVWidth;
        private float mIVHeight;
        /**
         * True in the top and left views, where zooming out must not switch a touch back to
         * rotating.
         */
        private boolean isView = false;

	    
	    View.OnTouchListener mGLSurfaceViewListener = new View.OnTouchListener(){			
		    		
		     @Override
			 public boolean onTouch(View v, MotionEvent e) {
			    float x = e.getX();
		        float y = e.getY();
			 // Masking drops the pointer index bits, so second-finger events match the POINTER
			 // cases.
			 switch(e.getAction()&MotionEvent.ACTION_MASK){
		     	 //单指触屏
		     	 case MotionEvent.ACTION_DOWN:
					  modeM=tempMode;
					  break;
		        //单指离开
		     	 case MotionEvent.ACTION_UP:
					  // Lifting any finger ends the gesture, and the remaining finger does nothing
					  // until a new touch starts.
					  modeM=TAG;
					  break;
		        case MotionEvent.ACTION_POINTER_UP:
					  modeM=TAG;
					  break;
		         //多指触屏相同
				 case MotionEvent.ACTION_POINTER_DOWN:
					  // Two fingers closer than 10 px leave the mode unchanged, which keeps the
					  // later division away from a near-zero spread.
					  startDisM = distance(e);
					  if(startDisM>10){
						  modeM = ZOOM;
					  }
					  break;
				 case MotionEvent.ACTION_MOVE:
					  if(modeM==DRAG){
		                  float dx = x - mPreviousX;		                 
		                  float dy = y - mPreviousY;
		                 
		                  mRenderer.mAngleX += dy * TOUCH_SCALE_FACTOR;
		                  mRenderer.mAngleY += dx * TOUCH_SCALE_FACTOR;
		               }
					  else if(modeM==ZOOM){
						     float endDis = distance(e);						     
							 if(endDis > 10f){		
								   // Each move scales s by the change in spread since the last
								   // event, so s follows the fingers: from 100 px to 150 px apart
								   // it grows 1.5 times in all, however many events come.
								   float scale = endDis / startDisM;
								   mRenderer.s *= scale;
								   startDisM = endDis;
															 
									   // Zoom level decides how the next touch behaves: up to 1.4
									   // times the floor a single finger rotates (outside the top
									   // and left views), and above it the finger pans. With a
									   // floor of 1.0, an s of 1.5 makes the next touch pan.
									   if( mRenderer.s <= (minScaleRM*1.4f) && !isView){
										   tempMode = DRAG;
									   }else if( mRenderer.s > (minScaleRM*1.4f)){
										   tempMode = MOVE;
										}								   
								    }
					  }
					  else if(modeM==MOVE){
						    // Panning moves the renderer's offset by twice the finger travel.
						    float dx = (x - mPreviousX) * 2;		                 
			                float dy = (y - mPreviousY) * 2;
			                mRenderer.dx += dx;
			                mRenderer.dy += dy;
					   }
					  break;
			     }
					  
				 // The previous point is kept only while rotating or panning; ACTION_DOWN reaches
				 // this step too, so the first move is measured from the touch point.
				 if(modeM==DRAG||modeM==MOVE){
					   mPreviousX = x;
					   mPreviousY = y;
				}
				// Clamping runs after the renderer's scale has already changed, and CheckViewM
				// bounds the scale only in ZOOM.
				if(modeM==ZOOM || modeM==MOVE){
				       CheckViewM();	
				}
				return true;						
		     }					
		};
		
		private void CheckViewM(){
			// If the scale was 0 when onCreate read it, the first zoom or pan takes the bounds
			// from the renderer's current scale.
			if(scaleOri==0){   // setview not onresume 
				 scaleOri = mRenderer.s;
				 minScaleRM = mRenderer.s;
				 maxScaleRM = mRenderer.s*5;
			}
			if(modeM==ZOOM){   
				if(mRenderer.s < minScaleRM){
					mRenderer.s=minScaleRM;
				}
				if( mRenderer.s > maxScaleRM){
					mRenderer.s=maxScaleRM;
				}
			}		 
		}		
	    
	    
	    
		/**
		 * Bitmap size in pixels, set by setimgBitmap and read by minZoom and center.
		 */
		private float width;
		private float height;
		
	    
		 @Override
		 public boolean onKeyDown(int keyCode, KeyEvent event) {
			 // The first back press shows a hint and sets isExit; a second press before the 4 s
			 // task clears the flag finishes the activity.
			 if (KeyEvent.KEYCODE_BACK == keyCode) {
				      if(isExit == false){
					      isExit = true;
					      Toast.makeText(ReadModelPicPor.this, R.string.exitlx, Toast.LENGTH_SHORT).show();
					      // hasTask is true while the task is posted.
					      if(hasTask == false) {
					           hasTask = true;
					           tExit.postDelayed(task, 4000);//4秒后若无操作则重新开始计时
					      }
				      }else
					          finish();
				     }
				return false;
		}

		Handler tExit = new Handler();
		Runnable task = new Runnable(){

		@Override
		public void run() {
					isExit = false;//取消退出提示
			        hasTask = false;//任务开始运行	
		             } 
		 };
		private Boolean isExit = false;
		private Boolean hasTask = false; //设置标记，避免点击很少太快而发生混乱
		
		//////////////////////////picViewer
	  
	  
  

    public void setimgBitmap(String name){
   	 // The asset must exist and decode, because its size is read at once.
   	 imgBitmap = getImageFromAssetsFile(name);
   	 width = imgBitmap.getWidth();
     height = imgBitmap.getHeight();
    }

    /**
     * Opens the asset, decodes it with BitmapFactory and closes the stream; on an IOException it
     * prints the trace and returns null.
     */
    private Bitmap getImageFromAssetsFile(String fileName)   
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
       // The GL surface pauses and resumes with the activity, so its render thread follows the
       // lifecycle.
       mGLSurfaceView.onResume();
    }   
 
    @Override    
    protected void onPause()   
    {    
  
       super.onPause();
       mGLSurfaceView.onPause();
     
    }   

  
////////////////////////////////////////
float minScaleR; 
private static final int TAG = 0;
private static final int ZOOM = 2;
private int mode2=0;
private float startDis;
/**
 * The point between two fingers at pointer-down; the pinch scales about this fixed point.
 */
private PointF midPoint;
private ImageView picImage;
private Matrix matrix=new Matrix();
/**
 * Image matrix snapshot taken at the start of a drag or pinch; each move rebuilds matrix from it,
 * so offsets and scales are totals since the gesture began, not per event.
 */
private Matrix currentMatrix=new Matrix();
private PointF startPoint=new PointF();

View.OnTouchListener TouchListener = new View.OnTouchListener() {
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {  //判断是否是多点触摸，[0-6位是活动数据]
		//单点移动触碰屏幕一下
		case MotionEvent.ACTION_DOWN:
			mode2 = DRAG;
			currentMatrix.set(view.getImageMatrix());
			startPoint.set(event.getX(), event.getY());//x,y坐标
			break;
			
		//单点移动离开屏幕一按下
		case MotionEvent.ACTION_UP:
			mode2=TAG;
			break;
			
		//多点触屏恢复到单点触屏	
		case MotionEvent.ACTION_POINTER_UP:
			mode2=TAG;
			break;
		
		//多点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			startDis=distance(event);//求多点距离
			if(startDis>10f){// 如果连续两个x,y之间距离
				midPoint=mid(event);//获得x,y中点
				currentMatrix.set(view.getImageMatrix());//记录下原始matrix状态,表示当前正在使用的变换矩阵
				mode2 = ZOOM;
			}
			break;
			
		//多点触控中移动
		case MotionEvent.ACTION_MOVE:
			//单点移动
			if(mode2==DRAG){
				// Total travel since touch down, so 30 px to the right gives postTranslate(30, 0)
				// on the snapshot.
				float dx = event.getX() - startPoint.x; //两点之间的变化值
				float dy = event.getY() - startPoint.y;
				matrix.set(currentMatrix);//调用累积变换矩阵
				matrix.postTranslate(dx, dy);// 基于原矩阵的累积移动
				
			}
			//多点触控时图片的处理(移动和缩放)
			else if(mode2==ZOOM){
				float endDis=distance(event);//多点的距离
				
				if(endDis>10){
					// A spread of 100 px at pointer-down and 150 px now gives 1.5, applied once to
					// the snapshot.
					float scale=endDis/startDis; //比例变化，endDis表示放大2倍，1/2表示缩小两倍 
					matrix.set(currentMatrix);
					matrix.postScale(scale, scale,midPoint.x,midPoint.y); //以中点为中心图片缩放
				}
			}
			break;
		}
		// The matrix is applied on every event, including down and up, where it is left unchanged.
		view.setImageMatrix(matrix);
		CheckView();
		return true;
	}
};

/**
 * Needs two pointers, since it reads pointer indices 0 and 1.
 */
private static float distance(MotionEvent event){
	float dx=event.getX(1)-event.getX(0);
	float dy=event.getY(1)-event.getY(0);
	return (float)Math.sqrt(dx*dx+dy*dy);
}

private static PointF mid(MotionEvent event){
	float midx=event.getX(1)+event.getX(0);
	float midy=event.getY(1)+event.getY(0);
	return new PointF(midx/2,midy/2);
}

private void CheckView(){
	float p[]=new float[9];
	matrix.getValues(p);
	if(mode2==ZOOM){
		// p[0] is the x scale. Below the fit scale the matrix is reset to fit and recentred, and
		// above MAX_SCALE it returns to the pinch-start matrix.
		if(p[0]<minScaleR){
			matrix.setScale(minScaleR, minScaleR);
			center();
		}
		if(p[0]>MAX_SCALE){
			matrix.set(currentMatrix);
		}
	}
	if(mode2==DRAG){
		// At exactly fit scale a drag is undone by recentring, so a fitted picture cannot be
		// moved.
		if(p[0]==minScaleR){
			center();
	}
    }
}

private void getPicViewScreenInfo() {
	
	// 63 dp of screen height is taken off, and the picture area is half of what remains, at full
	// width: a 1920 px tall screen at density 3 gives (1920 - 189) / 2 = 865.5 px.
	float mDen = this.getResources().getDisplayMetrics().density*63;
	
	mIVWidth = this.getResources().getDisplayMetrics().widthPixels;
	float  mScreenHeight = this.getResources().getDisplayMetrics().heightPixels;
	mIVHeight = (mScreenHeight-mDen)/2;
}

private void minZoom() {
	 // The largest scale that fits the whole bitmap in the area: an area of 1080 by 865 and a
	 // bitmap of 2000 by 1000 give min(0.54, 0.865) = 0.54.
	 minScaleR = Math.min(
				mIVWidth / width, mIVHeight
						/ height);

			matrix.postScale(minScaleR, minScaleR);
}

private void center() {
	    center(true, true);
	}

/**
 * Maps the bitmap bounds through a copy of matrix and adds a translation that centres a side
 * shorter than the area or closes a gap at one of its edges.
 */
protected void center(boolean horizontal, boolean vertical) {

		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF( 0, 0, width, height);
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			// 图片小于屏幕大小，则居中显示。大于屏幕，上方留空则往上移，下方留空则往下移
			float screenHeight = mIVHeight;

			if (height < screenHeight) {
				// In an area 865 tall, a picture 540 tall with its top at 0 shifts down by 162.5.
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if ((rect.top > 0)) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = mIVHeight - rect.bottom;
			}else if (rect.bottom > screenHeight) {
				deltaY = (rect.bottom - screenHeight)/2;
			}
		}

		if (horizontal) {
			float screenWidth = mIVWidth;
			// The horizontal pass has no case for overflow on both sides, so x then stays put.
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}
		matrix.postTranslate(deltaX, deltaY);

	}

 


}
