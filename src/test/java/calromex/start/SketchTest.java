package calromex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SketchTest {

	@Before
	public void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
	}

	/** A straight stroke along y from x0 to x1. */
	private static void stroke(View view, float x0, float x1, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y, 0));
	}

	private static int inked(Bitmap strokes) {
		int count = 0;
		for (int y = 0; y < strokes.getHeight(); y++) {
			for (int x = 0; x < strokes.getWidth(); x++) {
				if (Color.alpha(strokes.getPixel(x, y)) > 0) count++;
			}
		}
		return count;
	}

	@Test
	public void sketchIsSavedAndShownOverTheQuestion() throws Exception {
		FingerPaint sketch = Screens.start(FingerPaint.class, "bs4t:bsm:bs4p");
		stroke(sketch.findViewById(R.id.paintView), 60, 240, 100);
		sketch.findViewById(R.id.buttonpaint1).performClick();
		Bitmap saved = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "temp.edb").getPath());
		assertTrue(inked(saved) > 0);

		Activity compare = Screens.follow(sketch);
		assertEquals(FingerPaintPicPor.class, compare.getClass());
		View overlay = compare.findViewById(R.id.paintViewM);
		Bitmap shown = Bitmap.createBitmap(overlay.getResources().getDisplayMetrics().widthPixels, 300,
				Bitmap.Config.ARGB_8888);
		overlay.draw(new Canvas(shown));
		assertEquals(Color.BLUE, shown.getPixel(150, 100));
		assertNotEquals(Color.BLUE, shown.getPixel(150, 60));

		ImageView answer = compare.findViewById(R.id.ivmpp);
		RectF drawn = new RectF(answer.getDrawable().getBounds());
		answer.getImageMatrix().mapRect(drawn);
		assertTrue(drawn.toString(), new RectF(-0.5f, -0.5f, answer.getWidth() + 0.5f, answer.getHeight() + 0.5f).contains(drawn));
		assertTrue(drawn.toString(), drawn.width() > answer.getWidth() - 1 || drawn.height() > answer.getHeight() - 1);
	}

	@Test
	public void eraserSizeIsOffWhileThePenIsOn() throws Exception {
		FingerPaint sketch = Screens.start(FingerPaint.class, "bs4t:bsm:bs4p");
		Paint pen = Screens.field(sketch, "mPaint");
		float width = pen.getStrokeWidth();
		View eraserSize = sketch.findViewById(R.id.buttonew);
		assertFalse(eraserSize.isEnabled());
		long t = SystemClock.uptimeMillis();
		eraserSize.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		eraserSize.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(width, pen.getStrokeWidth(), 0);
	}

	@Test
	public void draftPenEraserAndRedraw() throws Exception {
		Draft draft = Screens.start(Draft.class, "1");
		PaintView paper = draft.findViewById(R.id.paintViewDraft);
		stroke(paper, 100, 220, 100);
		assertTrue(inked(paper.getBitmap()) > 0);
		draft.findViewById(R.id.buttonerase).performClick();
		stroke(paper, 90, 230, 100);
		assertEquals(0, inked(paper.getBitmap()));
		draft.findViewById(R.id.buttondraw).performClick();
		stroke(paper, 100, 220, 100);
		assertTrue(inked(paper.getBitmap()) > 0);
		draft.findViewById(R.id.buttonredraw).performClick();
		assertEquals(0, inked(paper.getBitmap()));
	}

	@Test
	public void pinchZoomsTheModelWithinItsBounds() throws Exception {
		FingerPaintModelPor compare = Screens.start(FingerPaintModelPor.class, "bs4t:bsm");
		MModelRenderer renderer = Screens.field(compare, "mRenderer");
		Screens.RecordingGL gl = new Screens.RecordingGL();
		renderer.onSurfaceChanged(gl.gl, 320, 200);
		renderer.onDrawFrame(gl.gl);
		float fitted = renderer.s;
		View model = compare.findViewById(R.id.glsvp);
		pinch(model, 100, 150);
		assertNotEquals(fitted, renderer.s, 1e-6f);
		assertTrue(renderer.s > 0);
		pinch(model, 10.5f, 100000);
		assertEquals(fitted * 5, renderer.s, 1e-3f);
	}

	/** Two fingers, spread from `from` to `to` pixels apart. */
	private static void pinch(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, from));
		view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, props, to));
		view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, to));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	private static MotionEvent twoFingers(long t, int action, MotionEvent.PointerProperties[] props, float spread) {
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = 100;
		coords[0].y = 100;
		coords[1].x = 100 + spread;
		coords[1].y = 100;
		return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
