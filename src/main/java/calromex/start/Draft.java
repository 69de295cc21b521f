/*
 * Lets the user draw on, or erase over, a base image held by PaintView, using one Paint object
 * shared with that view. onCreate picks the base image from the NAME extra, configures the paint
 * and wires five buttons. Draw and Erase switch the paint between normal drawing and DST_OUT
 * erasing, the two weight buttons toggle stroke width within each mode, and Redraw reloads the
 * base image. The back key exits only on a second press within 4000 ms of the first.
 */
package calromex.start;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;


public class Draft extends Activity {
	
	private PaintView paintView;
	private Button  mButtonDraw;
	private Button  mButtonErase;
	private Button  mButtonLW;
	private Button  mButtonEW;
	private Button  mButtonRD;
	private Paint mPaint;
	/**
	 * Base image asset name, kept so Redraw can reload the same image.
	 */
	private String name;
	private String number="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.draft);
		paintView = (PaintView) findViewById(R.id.paintViewDraft);
		
		
        Bundle extras = getIntent().getExtras();
        number= extras.getString("NAME");
        // Index 1 selects the plain image; any other number, including 0 or negatives, selects the
        // other one, and non-numeric text throws.
        int index=Integer.parseInt(number);
        //根据不同的序号选择加载不同的底图
        if(index==1)
        {
        	name="draftwhite.edb";
        	paintView.setimgBitmap(name);
        }
        else
        {
        	name="draftfgz.edb";
        	paintView.setimgBitmap(name);
        }
        
        
		mPaint = new Paint ();
		
		mPaint.setAlpha(0);
		//设置防止边缘的抗锯齿
		mPaint.setAntiAlias(true);
		//设置是否使用图像抖动处理，会使绘制出来的图片颜色更加平滑和饱满，图像更加清晰
		mPaint.setDither(true);
		//设置颜色,默认为蓝色
		mPaint.setColor(Color.BLUE);
		//设置画笔的样式，为实心(FILL)，空心(STROKE)或实心加空心(FILL_OR_STROKE)，还有一个Paint.Style.STROKE: 描边
		mPaint.setStyle(Paint.Style.STROKE);
		//设置画笔的接口（如矩形的拐角等是平滑的、有棱角的还是圆弧形的）
		//没有图形接口 BEVEL:平斜角接口 MITER:斜接面接口 
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		//对线帽进行风格设置（如圆形、方形）
		//BUTT: 无线帽  ROUND: 圆形线帽  SQUARE: 方形线帽
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		//根据屏幕宽度设置线宽
		if(paintView.getmScreenWidth()<=480)
		{
			// Widths are in pixels. A 480-pixel-wide screen gets 4 and a 720-pixel one gets 6,
			// matching the thick-line state that isLineWeight starts in.
			mPaint.setStrokeWidth(4);
		}
		else
		{
			mPaint.setStrokeWidth(6);
		}
		
		
		// The view receives this same instance, and the listeners below keep modifying it.
		paintView.setPaint(mPaint);
		
		mButtonDraw = (Button) findViewById(R.id.buttondraw);
		mButtonErase = (Button) findViewById(R.id.buttonerase);
		mButtonLW = (Button) findViewById(R.id.buttonlw);
		mButtonEW = (Button) findViewById(R.id.buttonew);
		mButtonRD = (Button) findViewById(R.id.buttonredraw);
		
		//为各按钮添加触发事件
		mButtonDraw.setOnClickListener(mButtonDrawListener);
		mButtonLW.setOnClickListener(mButtonLWListener);
		mButtonErase.setOnClickListener(mButtonEraseListener);
		mButtonEW.setOnClickListener(mButtonEWListener);
		mButtonRD.setOnClickListener(mButtonRDListener);
	}

	//改变颜色
	public void colorChanged(int color) {

		mPaint.setColor(color);
		
		paintView.setPaint(mPaint);
	}
	
	/* The Listener For The "Draw" Button */
	View.OnClickListener mButtonDrawListener = new View.OnClickListener() {
		public void onClick(View view) {

			//设置混合模式
			mPaint.setXfermode(null);
			
			// Restores the width for the current line weight, since Erase replaced it with an
			// eraser width.
			if(isLineWeight == true) {
				if(paintView.getmScreenWidth()<=480)
				{
					mPaint.setStrokeWidth(4);
				}
				else
				{
					mPaint.setStrokeWidth(6);
				}
			} else {
				if(paintView.getmScreenWidth()<=480)
				{
					mPaint.setStrokeWidth(2);
				}
				else
				{
					mPaint.setStrokeWidth(3);
				}
			}
					
			paintView.setPaint(mPaint);
			
		
			mButtonErase.setTextColor(Color.BLACK);
			mButtonDraw.setTextColor(Color.RED);
			// Only the active mode's weight button stays enabled, so neither toggle alters the
			// other mode's width.
			mButtonLW.setEnabled(true);
			mButtonEW.setEnabled(false);

		}
		
	};
	
	
	/* The Listener For The "Line Weight" Button */
	//判断线条是否为粗线，点击画笔来控制接下来绘制的线条为细线还是粗线
	private Boolean isLineWeight = true;
	View.OnClickListener mButtonLWListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Flips between thick (4 or 6) and thin (2 or 3) widths by changing mPaint directly,
			// without calling setPaint.
			if(!isLineWeight) {
				if(paintView.getmScreenWidth()<=480)
				{
					mPaint.setStrokeWidth(4);
				}
				else
				{
					mPaint.setStrokeWidth(6);
				}
				mButtonLW.setText("粗线");
				isLineWeight = true;
			} else {
				if(paintView.getmScreenWidth()<=480)
				{
					mPaint.setStrokeWidth(2);
				}
				else
				{
					mPaint.setStrokeWidth(3);
				}
				isLineWeight = false;
				mButtonLW.setText("细线");
			
			}
		}
	};

	
	/* The Listener For The "Erase" Button */
	View.OnClickListener mButtonEraseListener = new View.OnClickListener() {
		public void onClick(View view) {

			//设置混合模式
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			
			// Eraser widths are fixed pixel values and are not scaled by screen width.
			if(isEraseWeight == true) {
				mPaint.setStrokeWidth(80);
			} else {
				mPaint.setStrokeWidth(25);
			}
				
			paintView.setPaint(mPaint);
			
		
			mButtonErase.setTextColor(Color.RED);
			mButtonDraw.setTextColor(Color.BLACK);
			mButtonEW.setEnabled(true);
			mButtonLW.setEnabled(false);

		}
	};

	
	/* The Listener For The "Eraser Weight" Button */
	private Boolean isEraseWeight = true;
	View.OnClickListener mButtonEWListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Toggles between 80 and 25. The choice survives a switch back to Draw and is reused
			// by the next Erase.
			if(!isEraseWeight) {
				mPaint.setStrokeWidth(80);
				mButtonEW.setText("大橡皮");
				isEraseWeight = true;
			} else {
				mPaint.setStrokeWidth(25);
				isEraseWeight = false;
				mButtonEW.setText("小橡皮");
			}
		}
	};

	
	/* The Listener For The "Redraw" Button */
	View.OnClickListener mButtonRDListener = new View.OnClickListener() {
		public void onClick(View view) {
		
			//刷新，恢复最初的图形
			paintView.setimgBitmap(name);
			paintView.invalidate();
		}
	};
	
	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}
	

	private Boolean isExit = false;
	private Boolean hasTask = false;
	//按下返回键，两次间隔小于4秒则退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press shows a toast and arms the reset; a press while isExit is still true
		// finishes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK)//KEYCODE_BACK返回键
		{
			if(!isExit)
			{
				isExit = true;
				Toast.makeText(this, R.string.exithct,Toast.LENGTH_SHORT).show();
				
				if(!hasTask)
				{
					// hasTask is true while the reset is posted, so each first press posts it once.
					hasTask = true;
					tExit.postDelayed(task, 4000);
				}
			}
			else
			{
				finish();

			}
		}
		// false is returned for every key, including back.
		return false;
	}
	
	/**
	 * Built during construction on the main thread, so the posted task runs on that thread's
	 * looper.
	 */
	Handler tExit = new Handler();
	Runnable task = new Runnable()
	{
		public void run()
		{
			// Runs on the main thread 4000 ms after the first back press, ending the window in
			// which a second press exits.
			isExit =false;
			
			hasTask = false;
		}
	};
	
	

}
