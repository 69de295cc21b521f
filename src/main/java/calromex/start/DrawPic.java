/*
 * Shows one image asset full-screen and lets the user drag it with one finger and pinch-zoom it
 * with two. onCreate derives the asset name from the "NAME" extra, measures the usable view area,
 * decodes the bitmap, and fits and centres it with minZoom and center before installing the touch
 * listener. Each gesture snapshots the image matrix at its start and rebuilds the shared matrix
 * from that snapshot on every move; CheckView then keeps the zoom between minScaleR and MAX_SCALE.
 * Back must be pressed twice within 4 seconds to finish, and the two tab labels open other screens
 * through JcShareLibs.startAC.
 */
package calromex.start;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class DrawPic extends Activity {
	private TextView mainTab1TV, mainTab2TV;
	private String transfilename = "", filename = "";
	/**
	 * Set by the first back press; a second press while it is still true finishes the activity.
	 */
	private Boolean isExit = false;
	/**
	 * Keeps at most one reset task pending on tExit.
	 */
	private Boolean hasTask = false;
	Handler tExit = new Handler();

	// 实例化定时器
	
	Runnable task = new Runnable() {// 实例化定时任务

		// Runs 4 s after each first back press and re-arms the exit prompt; hasTask is true
		// while it is posted.
		public void run() {

			isExit = false;

			hasTask = false;

		}

	};

	/**
	 * 主程序入口
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pic);

		mainTab1TV = (TextView) findViewById(R.id.main_tab1);
		mainTab2TV = (TextView) findViewById(R.id.main_tab2);

		CharSequence title1, title2;
		title1 = getString(R.string.model);
		title2 = getString(R.string.button_name_stymxdz);

		Bundle bundle = getIntent().getExtras();

		// The intent must carry a "NAME" string extra, because it is dereferenced at once.
		transfilename = bundle.getString("NAME");
		// A name containing "bm" is used whole. A comma or colon split below then replaces it with
		// the second field; the colon split runs last, so "x,y:z" ends as "z". If none of the
		// three match, filename stays "".
		if (transfilename.contains("bm"))
			filename = transfilename;
		
		
		if	 (transfilename.contains(",")){
			String[] temp = transfilename.split(",");
			// Needs text after the separator: "a," splits to one element, so index 1 would be out
			// of range.
			filename = temp[1];
		}
		if	 (transfilename.contains(":")){
			String[] temp = transfilename.split(":");
			filename = temp[1];
		}
		mainTab1TV.setText(title1);
		mainTab2TV.setText(title2);
		picImage = (ImageView) this.findViewById(R.id.picImageView);

		// Must run before minZoom, which divides these view sizes by the bitmap size.
		getPicViewScreenInfo();

		String name = filename + ".edb";
		// Also sets width and height, which minZoom and center read.
		setimgBitmap(name);
		picImage.setImageBitmap(imgBitmap);

		picImage.setOnTouchListener(TouchListener);
		// The fit is built on the view's current matrix: minZoom post-scales it, then center
		// post-translates it.
		matrix.set(picImage.getImageMatrix());
		minZoom();
		center();
		picImage.setImageMatrix(matrix);

		OnClickListenerImpl listener = new OnClickListenerImpl();
		mainTab1TV.setOnClickListener(listener);
		mainTab2TV.setOnClickListener(listener);

	}

	class OnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Each tab launches a different code, and a name containing "zp" picks 631 or 62
			// instead of 211 or 212.
			switch (view.getId()) {
			case R.id.main_tab1:
				if (transfilename.contains("zp"))
					JcShareLibs.startAC(DrawPic.this, 631, transfilename);
				else
					JcShareLibs.startAC(DrawPic.this, 211, transfilename);
				break;
			case R.id.main_tab2:
				if (transfilename.contains("zp"))
					JcShareLibs.startAC(DrawPic.this, 62, transfilename);
				else
					JcShareLibs.startAC(DrawPic.this, 212, transfilename);
				break;
			}
		}

	}

	/**
	 * 取得屏幕信息
	 */
	private void getPicViewScreenInfo() {
		// The usable height is the screen height minus 51 dp in pixels; at density 2.0 on a
		// 1920-pixel screen, that is 1920 - 102 = 1818.
		float mDen = getResources().getDisplayMetrics().density * 51f;
		mIVWidth = getResources().getDisplayMetrics().widthPixels;
		float screenHeight = getResources().getDisplayMetrics().heightPixels;

		mIVHeight = screenHeight - mDen;
	}

	private ImageView picImage;
	private float mIVWidth;
	private float mIVHeight;

	private Bitmap imgBitmap;
	private float width;
	private float height;

	public void setimgBitmap(String name) {
		imgBitmap = getImageFromAssetsFile(name);

		// getImageFromAssetsFile returns null when the asset can't be opened, so the asset must
		// exist for these calls.
		width = imgBitmap.getWidth();
		height = imgBitmap.getHeight();
	}

	/**
	 * 读图片
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		// Stays null when opening fails, because the IOException is only printed.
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

	/**
	 * The first back press shows a toast and arms a 4000 ms reset; a second press before the reset
	 * runs calls finish().
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;// 准备退出

				Toast.makeText(this, R.string.exitlx, Toast.LENGTH_SHORT).show();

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

	private static final int DRAG = 1;

	private static final int ZOOM = 2;

	private PointF startPoint = new PointF();

	private Matrix matrix = new Matrix();

	/**
	 * Snapshot taken at gesture start; each move rebuilds matrix from it, so deltas don't
	 * accumulate across events.
	 */
	private Matrix currentMatrix = new Matrix();

	/**
	 * 0 means no gesture, DRAG (1) one finger, and ZOOM (2) two fingers.
	 */
	private int mode = 0;

	private float startDis = 0;

	private PointF midPoint;

	View.OnTouchListener TouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v;
			// ACTION_MASK strips the pointer index, so a second finger's down and up events match
			// the POINTER cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;
				currentMatrix.set(view.getImageMatrix());
				startPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDis = distance(event);
				// Zoom starts only when the fingers are more than 10 px apart, which keeps the
				// later endDis / startDis ratio away from a near-zero divisor.
				if (startDis > 10f) {
					midPoint = mid(event);
					currentMatrix.set(view.getImageMatrix());
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Any finger lifting ends the gesture. A finger left down after a pinch moves
				// nothing until a new ACTION_DOWN.
				mode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					float dx = event.getX() - startPoint.x;
					float dy = event.getY() - startPoint.y;
					matrix.set(currentMatrix);
					matrix.postTranslate(dx, dy);

				} else if (mode == ZOOM) {
					float endDis = distance(event);
					if (endDis > 10f) {
						// For example, fingers 200 px apart at the start and 300 px now give 1.5,
						// applied around the midpoint captured at the start.
						float scale = endDis / startDis;
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
			}
			// 将matrix更新到imageview
			view.setImageMatrix(matrix);

			// Clamps the zoom and recentres after the matrix has been updated for this event.
			CheckView();

			return true;
		}
	};

	/**
	 * Needs at least two pointers. For pointers at (0,0) and (3,4), it returns 5.
	 */
	private static float distance(MotionEvent event) {
		float dx = event.getX(1) - event.getX(0);
		float dy = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private static PointF mid(MotionEvent event) {
		float midx = event.getX(1) + event.getX(0);
		float midy = event.getY(1) + event.getY(0);
		return new PointF(midx / 2, midy / 2);
	}

	/**
	 * p[0] is the x scale, which equals the zoom because only uniform scales and translations are
	 * applied. While zooming, a scale below minScaleR resets to a plain minimum scale and
	 * recentres, and one above MAX_SCALE reverts to the gesture-start matrix. While dragging at
	 * exactly the minimum scale, the image is snapped back to centre.
	 */
	private void CheckView() {
		float p[] = new float[9];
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

	float minScaleR;

	static final float MAX_SCALE = 4f;

	private void minZoom() {
		// Picks the scale at which the whole bitmap fits. A 1080x1818 view and a 2160x1000 bitmap
		// give min(0.5, 1.818) = 0.5.
		minScaleR = Math.min(mIVWidth / width, mIVHeight / height);
		matrix.postScale(minScaleR, minScaleR);
	}

	private void center() {
		center(true, true);

	}

	/**
	 * Maps the bitmap bounds through the current matrix to get the on-screen rectangle, then
	 * post-translates by the offsets chosen below. The local width and height shadow the
	 * bitmap-size fields.
	 */
	protected void center(boolean horizontal, boolean vertical) {

		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF(0, 0, width, height);

		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			// A rectangle shorter than the view is centred. A gap above it aligns the top, and a
			// gap below it aligns the bottom.
			if (height < mIVHeight) {
				// For example, a height of 900 with top 0 in a 1818 view gives deltaY = 459.
				deltaY = (mIVHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < mIVHeight) {
				deltaY = mIVHeight - rect.bottom;
			} else if (rect.bottom > mIVHeight) {
				deltaY = (rect.bottom - mIVHeight) / 2;
			}
		}

		if (horizontal) {
			// Same rules as the vertical case: narrower images are centred, otherwise side gaps
			// are closed.
			if (width < mIVWidth) {
				deltaX = (mIVWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < mIVWidth) {
				deltaX = mIVWidth - rect.right;
			}
		}
		matrix.postTranslate(deltaX, deltaY);

	}
}
