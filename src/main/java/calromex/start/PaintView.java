/*
 * Keeps two drawings apart: the picture, scaled into rectF when setimgBitmap loads it, and a
 * full-screen stroke layer that touches draw into. onDraw paints white, then the picture, then the
 * layer, then the stroke in progress. getBitmap crops the layer to rectF, so setimgBitmap must run
 * before it, and setPaint must run before the first touch.
 */
package calromex.start;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Finger drawing over an asset picture fitted to the top of the view, in the same rectangle as
 * FingerPaintView. Strokes go onto a layer of their own, so the eraser (DST_OUT) removes strokes
 * and leaves the picture.
 */
public class PaintView extends View {
	private Bitmap imgBitmap;
	private Bitmap mBitmap; //笔画层
	private Canvas mCanvas;
	private Path mPath = new Path();
	private Paint mPaint;
	private Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);
	private RectF rectF;
	private float mScreenHeight;
	private float mScreenWidth;
	private float mX, mY;

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		final float mDen = 59 * dm.density;//按钮区
		mScreenWidth = dm.widthPixels;
		// Example: density 2 and 1920 px of height give a 118 px button area and leave (1920 -
		// 118) / 2 = 901 px for the picture.
		mScreenHeight = (dm.heightPixels - mDen) / 2;
		mBitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
	}

	public int getmScreenWidth() {
		return (int) mScreenWidth;
	}

	public void setPaint(Paint paint) {
		mPaint = paint;
	}

	/**
	 * Loads the base picture and clears what was drawn.
	 */
	public void setimgBitmap(String name) {
		imgBitmap = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(name);
			imgBitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		float width = imgBitmap.getWidth();
		float height = imgBitmap.getHeight();
		// Half the width the picture would have at full height: a 300x400 picture with 901 px of
		// height gives 337.
		final int halfImgWidth = (int) ((width / height * mScreenHeight) / 2);
		if (halfImgWidth * 2 > mScreenWidth) {
			// The picture is too wide at full height, so it fills the screen width and its height
			// follows the aspect ratio: 400x300 on a 1080 px screen gives 0,0 to 1080,810.
			rectF = new RectF(0, 0, mScreenWidth, (int) (height / width * mScreenWidth));
		} else {
			// Otherwise the picture is centred at full height: the 300x400 picture on 1080 px
			// spans 203 to 877.
			rectF = new RectF((int) (mScreenWidth / 2 - halfImgWidth), 0,
					(int) (mScreenWidth / 2 + halfImgWidth), mScreenHeight);
		}
		mBitmap.eraseColor(Color.TRANSPARENT);
		mPath.reset();
	}

	/**
	 * The strokes over the picture's rectangle.
	 */
	public Bitmap getBitmap() {
		Rect r = new Rect();
		rectF.round(r);
		return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		if (imgBitmap != null) {
			canvas.drawBitmap(imgBitmap, null, rectF, mBitmapPaint);
		}
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		// Eraser strokes get no preview here; onTouchEvent applies them straight to the layer.
		if (mPaint != null && mPaint.getXfermode() == null) {
			canvas.drawPath(mPath, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Smooths the line: the last point is the control point and the midpoint is the end,
			// so a move from (10,10) to (20,30) ends the curve at (15,20).
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			if (mPaint.getXfermode() != null) {
				// The whole path so far is redrawn onto the layer at each move, so the erasing
				// shows while the finger is still moving.
				mCanvas.drawPath(mPath, mPaint);
			}
			break;
		case MotionEvent.ACTION_UP:
			mPath.lineTo(x, y);
			mCanvas.drawPath(mPath, mPaint);
			mPath.reset();
			break;
		}
		invalidate();
		return true;
	}
}
