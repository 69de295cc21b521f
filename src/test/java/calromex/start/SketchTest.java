/*
 * Drives the sketch screens under Robolectric with synthetic touches and key presses, then checks
 * bitmap pixels and view state. Before each test, external storage is marked mounted and its
 * directory created. The first test reads the saved sketch back from a file there. stroke feeds a
 * down, move, move, up gesture to a view. inked counts pixels with nonzero alpha, so the effect of
 * a stroke is judged as ink present or absent rather than by its exact shape. The back-key test
 * advances the main looper's clock to let the press window run out between presses.
 */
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SketchTest {

	@Before
	public void storage() {
		// Code that checks the storage state sees it available; mkdirs then makes the directory
		// where temp.edb is expected to be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
	}

	/** A straight stroke along y from x0 to x1. */
	private static void stroke(View view, float x0, float x1, float y) {
		// All four events share the down time t and follow at 0, 10, 20 and 30 ms, so they form
		// one gesture; stroke(view, 60, 240, 100) touches (60,100), (150,100) and (240,100).
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y, 0));
	}

	/**
	 * Visits width × height pixels and counts any with alpha above zero, partly transparent ones
	 * included; a fully transparent bitmap gives 0.
	 */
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
		// decodeFile returns null for a missing or undecodable file, and inked then throws, so the
		// test fails rather than passes when nothing was saved.
		Bitmap saved = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "temp.edb").getPath());
		assertTrue(inked(saved) > 0);

		Activity compare = Screens.follow(sketch);
		assertEquals(FingerPaintPicPor.class, compare.getClass());
		View overlay = compare.findViewById(R.id.paintViewM);
		// As wide as the display and 300 px high, enough to hold the stroke drawn at y = 100.
		Bitmap shown = Bitmap.createBitmap(overlay.getResources().getDisplayMetrics().widthPixels, 300,
				Bitmap.Config.ARGB_8888);
		overlay.draw(new Canvas(shown));
		// The stroke ran from x = 60 to 240 at y = 100, so (150, 100) lies on it; (150, 60) is 40
		// px above and must not be blue.
		assertEquals(Color.BLUE, shown.getPixel(150, 100));
		assertNotEquals(Color.BLUE, shown.getPixel(150, 60));

		ImageView answer = compare.findViewById(R.id.ivmpp);
		RectF drawn = new RectF(answer.getDrawable().getBounds());
		// Maps the drawable's bounds through the image matrix to find where the picture actually
		// lands in the view.
		answer.getImageMatrix().mapRect(drawn);
		// Half a pixel of slack on each side absorbs rounding; the mapped picture must lie within
		// the view.
		assertTrue(drawn.toString(), new RectF(-0.5f, -0.5f, answer.getWidth() + 0.5f, answer.getHeight() + 0.5f).contains(drawn));
		// At least one side must fill the view to within a pixel, so the picture is scaled up to
		// fit and not left smaller.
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
		// Raw touch events reach the view even though it is disabled; a performClick would not
		// test the same path.
		eraserSize.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		eraserSize.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
		// Runs any work the touch posted to the main thread before the width is checked.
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
		// This erase stroke spans 90 to 230, wider than the 100 to 220 drawn before on the same
		// line, and must leave no ink at all.
		stroke(paper, 90, 230, 100);
		assertEquals(0, inked(paper.getBitmap()));
		draft.findViewById(R.id.buttondraw).performClick();
		stroke(paper, 100, 220, 100);
		assertTrue(inked(paper.getBitmap()) > 0);
		draft.findViewById(R.id.buttonredraw).performClick();
		// Redraw clears the paper, so the count returns to exactly 0.
		assertEquals(0, inked(paper.getBitmap()));
	}

	private static void back(Activity screen) {
		// Calls onKeyDown directly with a single down event; each call counts as one press.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** A press after the four-second window only warns again, however often; two quick presses leave. */
	@Test
	public void backLeavesOnlyOnTwoQuickPresses() {
		Activity[] screens = { Screens.start(Draft.class, "1"), Screens.start(FingerPaintPicPor.class, "bs4t:bsm:bs4p") };
		for (Activity screen : screens) {
			for (int i = 0; i < 2; i++) {
				back(screen);
				// After each press, 4000 ms pass, so the next press falls outside the window and
				// only warns again; doing this twice shows that repeated slow presses never leave.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
				assertFalse(screen.isFinishing());
			}
			back(screen);
			assertFalse(screen.isFinishing());
			// Follows the previous press with no time passing, so this second quick press finishes
			// the screen.
			back(screen);
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void pinchZoomsTheModelWithinItsBounds() throws Exception {
		FingerPaintModelPor compare = Screens.start(FingerPaintModelPor.class, "bs4t:bsm");
		MModelRenderer renderer = Screens.field(compare, "mRenderer");
		Screens.RecordingGL gl = new Screens.RecordingGL();
		// Sets a 320 × 200 surface and draws one frame so the renderer has a fitted scale s to
		// compare against.
		renderer.onSurfaceChanged(gl.gl, 320, 200);
		renderer.onDrawFrame(gl.gl);
		float fitted = renderer.s;
		View model = compare.findViewById(R.id.glsvp);
		Screens.pinch(model, 100, 150, 3);
		// The spread goes from 100 to 150, so the expected scale is fitted × 150 / 100 = fitted ×
		// 1.5.
		assertEquals(fitted * 1.5f, renderer.s, 1e-3f);
		// 100000 / 10.5 is about 9524 times the spread, far past the limit, so the scale stops at
		// five times the fitted value.
		Screens.pinch(model, 10.5f, 100000, 1);
		assertEquals(fitted * 5, renderer.s, 1e-3f);
	}

}
