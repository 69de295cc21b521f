/*
 * Renders a loaded scene with OpenGL ES 1.x. The constructor picks a LoadScene variant, places
 * each model at its origin offset, and derives the scene bounds, the camera distance and two light
 * positions. onSurfaceChanged stores the viewport size. onDrawFrame builds an orthographic
 * projection scaled by viewZoom, sets up the lights, rotates, and draws the models in drawnum
 * order, each with its own material and transparency. The public fields (angles, s, dx, dy, blend,
 * drawnum) are read again on every frame, so changing them affects the next frame.
 */
package calromex.start;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MModelRenderer implements GLSurfaceView.Renderer
{  
 	public LoadScene mLoadScene;
	/**
	 * Alpha for each model, indexed by model index; 1 is opaque, and any other value turns off
	 * depth writes while that model is drawn.
	 */
	public float[] blend;
	/**
	 * Draw order: slot i draws model drawnum[i]; the constructor starts it as the identity order.
	 */
	public int[] drawnum;  
	/**
	 * mAngleX and mAngleY are rotation degrees about x and y; s is the orthographic scale, and 0
	 * means it is recomputed on the next frame.
	 */
	public float mAngleX,mAngleY,eyeX,eyeY,s,eyeZ;
	private int openglWidth,openglHeight;
	private float [] x_axis={1,0,0,0},y_axis={0,1,0,0};
	public float yLarge=0,xLarge=0,zLarge=0;
	public float[] mLookAtEye = {0,0,10};
	public float[] mLookAtPoint = {0,0,0};  
	public float[] mLookUp = {0,1,0};  
	public float corMax;
	public float xMax = 0,yMax = 0,zMax = 0,xMin = 0,yMin = 0,zMin = 0;
	/**
	 * Extra factor on s; it becomes 1.2 only for the one-file-per-model scene path.
	 */
	private float ts = 1;
	public float light0Px,light0Py,light0Pz,light1Px,light1Py,light1Pz,oril0Px,oril0Py,oril0Pz,oril1Px,oril1Py,oril1Pz;
	/**
	 * Pan offsets in pixels, applied to the ortho bounds before they are divided by s.
	 */
	public float dx=0,dy=0;
		
	
	//构造函数  	  
	public MModelRenderer (AssetManager assetMgr, String mModelDir, int buf,boolean v,boolean isA,Context c)  
	{  		
		// If isA is false, the four-argument LoadScene is used; if isA is true, v true loads a
		// single combined scene, and v false loads one file per model and enlarges ts.
		if(!isA)
		{
			mLoadScene = new LoadScene(assetMgr,mModelDir,buf,c);
		}
		else if(v)
		{
			mLoadScene = new LoadScene(assetMgr,mModelDir,buf,true,true,c);
		}
		else 
		{
			mLoadScene = new LoadScene(assetMgr,mModelDir,buf,false,true,c);
			ts = 1.2f;
		}
		
		blend = new float[mLoadScene.countModel];
		drawnum = new int[mLoadScene.countModel];
		for(int i = 0;i<mLoadScene.countModel;i++)
		{  
			blend[i] = 1.0f;
			// The model's origin offset becomes its Mesh position; onDrawFrame translates by its
			// negative after the model is drawn.
			mLoadScene.iModel[i].x = mLoadScene.iModel[i].oritrans[0];
			mLoadScene.iModel[i].y = mLoadScene.iModel[i].oritrans[1];
			mLoadScene.iModel[i].z = mLoadScene.iModel[i].oritrans[2];
			drawnum[i] = i;
		}//初始化
		
		// The bounds start at 0, so the union always contains the origin: if every model's xMin is
		// positive, xMin stays 0.
		if(mLoadScene.countModel!=1)
		{
			for(int i = 0;i<mLoadScene.countModel;i++)
		    {
      		    if(xMax<mLoadScene.iModel[i].xMax)
      		    {
      		    	xMax = mLoadScene.iModel[i].xMax;
      		    }//xMax
      		    if(xMin>mLoadScene.iModel[i].xMin)
      		    {
      		    	xMin = mLoadScene.iModel[i].xMin;
      		    }//xMin
      		    
      		    if(yMax<mLoadScene.iModel[i].yMax)
      		    {
      		    	yMax = mLoadScene.iModel[i].yMax;
      		    }//yMax
      		    if(yMin>mLoadScene.iModel[i].yMin)
      		    {
      		    	yMin = mLoadScene.iModel[i].yMin;
      		    }//yMin
      		    
      		    if(zMax<mLoadScene.iModel[i].zMax)
      		    {
      		    	zMax = mLoadScene.iModel[i].zMax;
      		    } //zMax
      		    if(zMin>mLoadScene.iModel[i].zMin)
      		    {
      		    	zMin = mLoadScene.iModel[i].zMin;
      		    } //zMin
      		    
      		    if(yLarge<mLoadScene.iModel[i].yLarge)
      		    {
      		    	yLarge = mLoadScene.iModel[i].yLarge;
      		    } //yLarge
      		    
		    }//for
			// This is the sum, not the average, of the extremes: xMax 4 and xMin -2 give 2, which
			// is twice the center x.
			xLarge = xMax+xMin;
			zLarge = zMax+zMin;
			//平均中心点计算
		}//if
		else 
		{
			// With one model, only the maxima and yLarge are copied, so the minimums stay 0 and
			// viewZoom uses xMax as the width.
			yLarge = mLoadScene.iModel[0].yLarge;
			xMax = mLoadScene.iModel[0].xMax;
			yMax = mLoadScene.iModel[0].yMax;
			zMax = mLoadScene.iModel[0].zMax;
		}
				
		   
		// The largest of the three maxima sets the camera distance: maxima 2, 3 and 1 give corMax
		// 3 and eyeZ 15.
		corMax = xMax>yMax?(xMax>zMax?xMax:zMax):(yMax>zMax?yMax:zMax); 
		eyeZ = corMax*5;  
        mLookAtEye[2] = eyeZ; 
        
        // Light 0 sits right of the scene at 3*xMax, at half of yLarge, at camera depth; light 1
        // is fixed below and behind at -2*eyeZ. The oril fields keep these starting positions.
        light0Px = xMax*3;
        light0Py = yLarge/2;
        light0Pz = eyeZ;
        light1Px = -10f;
        light1Py = -40f;
        light1Pz = -eyeZ*2;
        oril0Px = light0Px;
        oril0Py = light0Py;
        oril0Pz = light0Pz;
        oril1Px = light1Px;
        oril1Py = light1Py;
        oril1Pz = light1Pz;
	}  
	//构造函数  
	@Override  
	public void onDrawFrame(GL10 gl)  
	{  
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);  
		// Blending by source alpha, plus an alpha test that discards fragments with alpha at or
		// below 0.1.
		gl.glEnable(GL10.GL_BLEND);    
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);    
		gl.glEnable(GL10.GL_ALPHA_TEST);    
		gl.glAlphaFunc(GL10.GL_GREATER, 0.1f);    
        gl.glMatrixMode(GL10.GL_PROJECTION);//设置当前矩阵为投影矩阵  
        gl.glLoadIdentity();   
        // Computed only while s is 0, from the size stored by onSurfaceChanged; a rotated or
        // resized surface keeps the old s unless s is reset to 0.
        if(s==0.0f)      
        {
        	s = viewZoom(openglWidth,openglHeight)*ts;
        }//适配屏幕的默认视图
        // The bounds span the full width over s: a width of 1080, s of 100 and dx of 0 give x from
        // -10.8 to 10.8.
        gl.glOrthof((-openglWidth-dx)/s, (openglWidth-dx)/s, (-openglHeight+dy)/s, (openglHeight+dy)/s, 0.1f, 10000);  
        //平移正交视投影
	    gl.glMatrixMode(GL10.GL_MODELVIEW);  
        gl.glLoadIdentity();//加载单位矩阵  
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);      
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);     
        // The eye is on the z axis at eyeZ and looks at the origin, with up fixed to +y.
        GLU.gluLookAt(gl,         
        	            mLookAtEye[0],mLookAtEye[1],mLookAtEye[2],           
        	            mLookAtPoint[0],mLookAtPoint[1],mLookAtPoint[2],           
        	            0,1,0);    
	    //设置环境光材质与环境光
        float [] amb={1.0f,1.0f,1.0f,1.0f};
        // GL calls taking a Buffer need direct buffers in native byte order; position(0) makes GL
        // read from the first value. These buffers are allocated anew on every frame.
        ByteBuffer abb = ByteBuffer.allocateDirect(amb.length*4);
        abb.order(ByteOrder.nativeOrder());
        FloatBuffer ambBuf = abb.asFloatBuffer();
        ambBuf.put(amb);
        ambBuf.position(0);
        //设置散射光材质与散射光
        float [] diff=new float[]{1.0f,1.0f,1.0f,1.0f};
        ByteBuffer dbb = ByteBuffer.allocateDirect(diff.length*4);
        dbb.order(ByteOrder.nativeOrder());
        FloatBuffer diffBuf = dbb.asFloatBuffer();
        diffBuf.put(diff);
        diffBuf.position(0);
        //设置镜面光材质与镜面光
        float [] spec=new float[]{1.0f,1.0f,1.0f,1.0f};
        ByteBuffer sbb = ByteBuffer.allocateDirect(spec.length*4);
        sbb.order(ByteOrder.nativeOrder());
        FloatBuffer specBuf = sbb.asFloatBuffer();
        specBuf.put(spec);
        specBuf.position(0);
        //设置光源位置
        float [] pos0={light0Px,light0Py,light0Pz,1.0f};//positionLight0
        ByteBuffer pbb0 = ByteBuffer.allocateDirect(pos0.length*4);
        pbb0.order(ByteOrder.nativeOrder());
        FloatBuffer posBuf0 = pbb0.asFloatBuffer();
        posBuf0.put(pos0);
        posBuf0.position(0);
        float [] pos1={light1Px,light1Py,light1Pz,1.0f};//positionLight1
        ByteBuffer pbb1 = ByteBuffer.allocateDirect(pos1.length*4);
        pbb1.order(ByteOrder.nativeOrder());
        FloatBuffer posBuf1 = pbb1.asFloatBuffer();
        posBuf1.put(pos1);
        posBuf1.position(0);
        
        //为GLES1.x中的灯光（LIGHT0与LIGHT1）设置参数
        gl.glLightfv(GL10.GL_LIGHT0,GL10.GL_AMBIENT,ambBuf);
        gl.glLightfv(GL10.GL_LIGHT1,GL10.GL_AMBIENT,ambBuf);
        gl.glLightfv(GL10.GL_LIGHT0,GL10.GL_DIFFUSE,diffBuf);     
        gl.glLightfv(GL10.GL_LIGHT1,GL10.GL_DIFFUSE,diffBuf);
        gl.glLightfv(GL10.GL_LIGHT0,GL10.GL_SPECULAR,specBuf);
        gl.glLightfv(GL10.GL_LIGHT1,GL10.GL_SPECULAR,specBuf);
        gl.glLightfv(GL10.GL_LIGHT0,GL10.GL_POSITION,posBuf0); 
        gl.glLightfv(GL10.GL_LIGHT1,GL10.GL_POSITION,posBuf1);
	 
	    gl.glEnable(GL10.GL_LIGHTING);    
	    gl.glEnable(GL10.GL_LIGHT0);//启用0号光源  
	    gl.glEnable(GL10.GL_LIGHT1);//启用1号光源  
	     
	    // The rotations come after the light positions are set, so they move only the geometry; x
	    // is applied before y.
	    gl.glRotatef(mAngleX, x_axis[0], x_axis[1], x_axis[2]);  
	    gl.glRotatef(mAngleY, y_axis[0], y_axis[1], y_axis[2]);  
	    //平移旋转变换
	    
	    for(int i=0;i<mLoadScene.countModel;i++)
	      {
		    		// drawnum maps the draw slot to a model index; blend and iModel are both read
		    		// with that index.
		    		int idraw = drawnum[i];
		   	     	//设置环境光材质与环境光
			    	float [] mat_amb={mLoadScene.iModel[idraw].color[0]*0.1f,mLoadScene.iModel[idraw].color[1]*0.1f,mLoadScene.iModel[idraw].color[2]*0.1f,blend[idraw]};
			        ByteBuffer mabb = ByteBuffer.allocateDirect(mat_amb.length*4);
			        mabb.order(ByteOrder.nativeOrder());
			        FloatBuffer mat_ambBuf = mabb.asFloatBuffer();
			        mat_ambBuf.put(mat_amb);
			        mat_ambBuf.position(0);
			        
			        //设置散射光材质与散射光
			     	float [] mat_diff={mLoadScene.iModel[idraw].color[0],mLoadScene.iModel[idraw].color[1],mLoadScene.iModel[idraw].color[2],blend[idraw]};
			        ByteBuffer mdbb = ByteBuffer.allocateDirect(mat_diff.length*4);
			        mdbb.order(ByteOrder.nativeOrder());
			        FloatBuffer mat_diffBuf = mdbb.asFloatBuffer();
			        mat_diffBuf.put(mat_diff);
			        mat_diffBuf.position(0);
			        
			        //设置镜面光材质与镜面光
			        float [] mat_spec=new float[]{1.0f,1.0f,1.0f,blend[idraw]};
			        ByteBuffer msbb = ByteBuffer.allocateDirect(mat_spec.length*4);
			        msbb.order(ByteOrder.nativeOrder());
			        FloatBuffer mat_specBuf = msbb.asFloatBuffer();
			        mat_specBuf.put(mat_spec);
			        mat_specBuf.position(0);    
		            
			        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT,  mat_ambBuf);
		            gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, mat_diffBuf);
			        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, mat_specBuf);
			        gl.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, 48.0f);
		            
		            
			        if(blend[idraw]!=1.0f)
	                {
	                    gl.glDepthMask(false);
	                }//透明绘制          
			        mLoadScene.iModel[idraw].draw(gl); 
	    	        // The modelview is neither pushed nor reset inside the loop, so this shift
	    	        // carries into every later model: if the first model's offset is (1,0,0), each
	    	        // later model is drawn with an extra (-1,0,0).
	    	        gl.glTranslatef(-mLoadScene.iModel[idraw].x, -mLoadScene.iModel[idraw].y, -mLoadScene.iModel[idraw].z);
	    	        gl.glDepthMask(true);
		   } //多模型绘制
	     
	}
	
	@Override  
	public void onSurfaceChanged(GL10 gl, int width, int height)  
	{  
		// The stored size is used by viewZoom on the next frame in which s is 0.
		gl.glViewport(0, 0, width, height);
		openglWidth = width;
		openglHeight = height; 
	}
	
	/**
	 * Fits the bounds to the view, then scales by a factor chosen from the z/x ratio and
	 * orientation; each branch restarts from withr, so the last match wins. For a 1080x1920
	 * portrait view and x from -2 to 2, y from -4 to 4, zMax 1: withr = min(270, 240) = 240,
	 * doubled to 480, and r = 288.
	 */
	private float viewZoom(int mViewWidth,float mViewHeight)//视图缩放
	{
		float corWidth = xMax-xMin;
		float corHeight = yMax-yMin;
		float with,withr,wish,r;
		with = mViewWidth/corWidth;
		wish = mViewHeight/corHeight;
		withr = Math.min(with, wish);//屏幕默认适配
		// Doubling applies only when both minimums are nonzero, so it never happens for a single
		// model, whose minimums stay 0.
		if(xMin!=0&&yMin!=0)// 如果xMin与yMin都不为0
		{
			withr *= 2;
		}
		r = withr;
	    r *= 0.6f;
		// If xMax is 0, the ratio is infinity, or NaN when zMax is also 0, in which case every
		// ratio test below is false.
		if(zMax/xMax>1.5)// 如果zMax大于xMax的1.5倍
		{
			r = withr;
			r *= 0.4f;
		}
		if(zMax/xMax<0.2)//如果zMax小于xMax五分之一
		{
			r = withr;
			r *= 0.9f;
		}
		// Landscape branches come last and override the portrait ones; a ratio of 2 first matches
		// 0.8 and then 1.5, so the result is 0.6 of withr.
		if(mViewWidth>mViewHeight)
		{
			r = withr;
			r *= 0.6f;
		}
		if(mViewWidth>mViewHeight&&zMax/xMax>0.8)// 如果zMax大于xMax的0.8倍
		{
			r = withr;
			r *= 0.5f;
		}
		if(mViewWidth>mViewHeight&&zMax/xMax>1.5)// 如果zMax大于xMax的1.5倍
		{
			r = withr;
			r *= 0.6f;
		}
		if(mViewWidth>mViewHeight&&zMax/xMax<0.2)//如果zMax小于xMax五分之一
		{
			r = withr;
			r *= 0.9f;
		}
		
		return r;
	}
	
	//视图缩放
	 
	@Override  
	public void onSurfaceCreated(GL10 gl, EGLConfig config)  
	{        
		//设置透视校正提示 
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		//设置屏幕背景色 
		gl.glClearColor(0.5f, 0.5f, 0.5f, 1);   	
		//打开背面剪裁 
		gl.glEnable(GL10.GL_CULL_FACE);   
		//设置平滑着色 
		gl.glShadeModel(GL10.GL_SMOOTH);
		//启用深度测试 
		gl.glEnable(GL10.GL_DEPTH_TEST);
		//设置深度的默认值 
		gl.glClearDepthf(1.0f);
		//设置深度测试的算法
		gl.glDepthFunc(GL10.GL_LEQUAL);              
	}
	
	
}
 //渲染
