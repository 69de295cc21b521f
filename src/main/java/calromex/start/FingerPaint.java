/*
 * Lets the user draw over an exercise image on a PaintView, then hands the result to a follow-up
 * screen. onCreate picks the background asset from the NAME extra, sets up a blue, round-capped
 * stroke Paint and wires the buttons. The draw and erase buttons switch the shared mPaint between
 * normal painting and DST_OUT erasing. The line-weight and eraser-size toggles change the stroke
 * width for the current mode. Either result button writes the canvas to temp.edb on external
 * storage before starting the next screen, and a second back press within 4000 ms deletes that
 * file and closes the activity.
 */
package calromex.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FingerPaint extends Activity {
	private Paint mPaint;
	private PaintView paintView;
	private Button mButton1;
	private Button mButton2;
	private String transfilename="";
	private String name="";
	private Button mButtonDraw;
	private Button mButtonErase;
	private Button mButtonLW;
	private Button mButtonEW;
	private Button mButtonRD;
	
	View.OnClickListener mButtonDrawListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Returns to pen mode: clearing the xfermode undoes the eraser's DST_OUT, and the
			// width is restored from isLineWeight because erasing left 80 or 25 in the paint.
			mPaint.setXfermode(null);
			if(isLineWeight)
			{   //绘制粗线
				// Screens 480 pixels wide or narrower get the smaller of each pair: 4 instead of 6
				// for thick lines, 2 instead of 3 for thin.
				if(paintView.getmScreenWidth()<=480){
				    mPaint.setStrokeWidth(4);
			        }
				else {
				    mPaint.setStrokeWidth(6);
					}
			}
			else
			{//绘制细线
				if (paintView.getmScreenWidth() <= 480) {
					mPaint.setStrokeWidth(2);
				} else {
					mPaint.setStrokeWidth(3);
				}
			}
			paintView.setPaint(mPaint);
			mButtonErase.setTextColor(Color.BLACK);
			mButtonDraw.setTextColor(Color.RED);
			// Only the toggle for the current mode stays enabled, so the line-weight toggle can't
			// overwrite the eraser width, nor the other way round.
			mButtonLW.setEnabled(true);
			mButtonEW.setEnabled(false);
		}
	};
	/**
	 * true selects thick lines; it starts true to match the width onCreate sets.
	 */
	private Boolean isLineWeight=true;
	View.OnClickListener mButtonLWListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Flips isLineWeight and sets the matching width on mPaint; this button is enabled
			// only in pen mode, so the paint is a pen here.
			if(isLineWeight==false)
			{
				//切换为粗线
				if(paintView.getmScreenWidth()<=480){
				    mPaint.setStrokeWidth(4);
				}
				else
				    mPaint.setStrokeWidth(6);
				mButtonLW.setText("粗线");
				isLineWeight=true;
			}
			else
			{
				//切换为细线
				if(paintView.getmScreenWidth()<=480){
					mPaint.setStrokeWidth(2);
				        }        
				else  
					mPaint.setStrokeWidth(3);
				isLineWeight=false;
				mButtonLW.setText("细线");
			}
		}
	};
	
	View.OnClickListener mButtonEraseListener = new View.OnClickListener() {
		public void onClick(View v) {
			 // DST_OUT clears the destination wherever the stroke falls, so strokes now remove
			 // earlier drawing instead of adding blue.
			 mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));  		
			 if(isEraseWeight) mPaint.setStrokeWidth(80);
			 else mPaint.setStrokeWidth(25);
			 paintView.setPaint(mPaint);
			 mButtonErase.setTextColor(Color.RED);
			 mButtonDraw.setTextColor(Color.BLACK);
			 mButtonEW.setEnabled(true);
			 mButtonLW.setEnabled(false);
		}
	};
	/**
	 * true selects the 80-pixel eraser and false the 25-pixel one; the choice is kept across
	 * switches back to pen mode.
	 */
	private Boolean isEraseWeight=true;
	View.OnClickListener mButtonEWListener = new View.OnClickListener() {
		public void onClick(View v) {
		
			if(isEraseWeight==false)
			{
				mPaint.setStrokeWidth(80);		    //绘制大橡皮	
				mButtonEW.setText("大橡皮");
				isEraseWeight=true;
			}
			else
			{
				mPaint.setStrokeWidth(25);        //绘制小橡皮
				isEraseWeight=false;
				mButtonEW.setText("小橡皮");
			}
		}
	};
	
	View.OnClickListener mButtonRDListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Reloads the background asset by the same name, and invalidate forces the view to
			// redraw with it.
			paintView.setimgBitmap(name);
			paintView.invalidate();
		}
	};
	
	View.OnClickListener mButton2Listener = new View.OnClickListener() {
		public void onClick(View v) {
			/* 把画布内容保存为图片文件 */
			saveBitmap();
			// saveBitmap only logs its failures, so the next screen starts even when temp.edb
			// wasn't written; 52 picks the screen inside JcShareLibs, and transfilename is passed
			// on unchanged.
			JcShareLibs.startAC(FingerPaint.this,52,transfilename);//显示另一个界面		
		}
	};
	View.OnClickListener mButton1Listener = new View.OnClickListener() {
		public void onClick(View v) {
			saveBitmap();
			// Same as the other result button except for screen number 51.
			JcShareLibs.startAC(FingerPaint.this,51,transfilename);//显示另一个界面			
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fingerpaint);
		
		
		paintView = (PaintView) (findViewById(R.id.paintView));
		
		mButton1 = (Button) findViewById(R.id.buttonpaint1);
    	CharSequence tx=getString(R.string.button_name_chtyjddz);
        mButton1.setText(tx); 

        mButton2 = (Button) findViewById(R.id.buttonpaint2);
        tx=getString(R.string.button_name_chtymxdz); 
        mButton2.setText(tx); 

        //获取参数
		transfilename=getIntent().getExtras().getString("NAME");
		// A name with a colon uses its part before the colon as the asset base, e.g. "m3:p3" loads
		// m3.edb, while a plain name like "5" loads ti5.edb.
		if(transfilename.contains(":"))
		{
			String[] temp=transfilename.split(":");
			name = temp[0]+".edb";
		}
        else
        {
    		 name="ti"+transfilename+".edb";
        }
        paintView.setimgBitmap(name);
        
		mPaint = new Paint();
		
		// setColor below replaces the whole ARGB value, so with Color.BLUE the paint ends up
		// opaque despite this alpha of 0.
		mPaint.setAlpha(0);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLUE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		
		    if(paintView.getmScreenWidth()<=480)
			    mPaint.setStrokeWidth(4);     
			else    
			    mPaint.setStrokeWidth(6);      
		       
		paintView.setPaint(mPaint);

		mButtonDraw = (Button) findViewById(R.id.buttondraw);
    	mButtonErase = (Button) findViewById(R.id.buttonerase);
		mButtonLW = (Button) findViewById(R.id.buttonlw);
		mButtonEW = (Button) findViewById(R.id.buttonew);
		mButtonRD = (Button) findViewById(R.id.buttonredraw);

		mButtonDraw.setOnClickListener(mButtonDrawListener);
		mButtonLW.setOnClickListener(mButtonLWListener);
		mButtonErase.setOnClickListener(mButtonEraseListener);
		mButton1.setOnClickListener(mButton1Listener);
		mButton2.setOnClickListener(mButton2Listener);
		mButtonEW.setOnClickListener(mButtonEWListener);
		mButtonRD.setOnClickListener(mButtonRDListener);
	}

	/**
	 * Changes only the colour; the width and xfermode, and with them pen or erase mode, stay as
	 * they are.
	 */
	public void colorChanged(int color) {
		mPaint.setColor(color);
		
		paintView.setPaint(mPaint);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/* 保存画布内容 */
	private void saveBitmap() {     
		Bitmap mBitmap = paintView.getBitmap();      
		// The path is fixed, so each save overwrites the previous file; the second back press in
		// onKeyDown deletes it.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/temp.edb");      
        try {        
        	FileOutputStream fos = new FileOutputStream(file);  // 把位图输出到指定的文件中            
        	Bitmap saveBitmap = Bitmap.createBitmap(mBitmap);            
        	// PNG is lossless and ignores the quality value of 100; the file only carries the .edb
        	// name.
        	saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);            
        	saveBitmap.recycle();            
        	fos.close();        
        	}        
        catch (FileNotFoundException e) 
        {            
        	Log.e("Panel", "FileNotFoundException", e);        
        } 
        catch (IOException e)
        {            
        	Log.e("Panel", "IOEception", e);        
        }      
	}
	
	/**
	 * isExit is true from the first back press until the task resets it 4000 ms later.
	 */
	private Boolean isExit=false;
	private Boolean hasTask=false;
	
	Handler tExit=new Handler();	
	/**
	 * Runs on the main thread 4000 ms after the first back press and closes the exit window.
	 */
	Runnable task=new Runnable() {		
		@Override
		public void run() {			
			isExit=false;			
			hasTask=false;			
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){		
		// Only the back key is acted on, and the method returns false for every key, back
		// included.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			if(!isExit){
				isExit=true;
				Toast.makeText(FingerPaint.this, R.string.exitlx,Toast.LENGTH_SHORT).show();
				// hasTask is true while the task is posted.
				if(!hasTask){
					hasTask=true;
					tExit.postDelayed(task, 4000);
				}
			}
			else
			{
				 // Second back press inside the window: removes the saved canvas file before
				 // closing, and a missing file is simply not deleted.
				 File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/temp.edb");      
		         file.delete();
		         finish();
			}
		}
		return false;
			
	}
	
	
	

}
