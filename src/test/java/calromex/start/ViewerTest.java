/*
 * Exercises the model and drawing viewers: scene loading, menu and tab navigation, image fitting,
 * light turning, pinch scaling and assembly steps. Screens open through Screens.start with a name
 * string. assertOpened checks the intent the screen started and that the screen is finishing, and
 * Screens.follow then continues on the opened screen. Renderers are driven directly with a
 * Screens.RecordingGL, and the draws it records are compared with the expected index counts.
 */
package calromex.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	/**
	 * Tolerance for all float comparisons here.
	 */
	private static final float E = 1e-4f;

	/** Picks the menu entry at position from the viewer's drop-down menu. */
	private static void menu(Activity viewer, int tab, int position) {
		viewer.findViewById(tab).performClick();
		// The tab click shows a popup; the latest popup known to the application shadow is taken
		// as that menu.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView entries = popup.getContentView().findViewById(R.id.pop_listview_left);
		// Passing a null view picks the entry only by its position.
		entries.performItemClick(null, position, 0);
	}

	private static void assertOpened(Activity from, Class<?> screen, String name) {
		// peek, unlike getNextStartedActivity, leaves the intent in the shadow's queue.
		Intent next = shadowOf(from).peekNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(name, next.getStringExtra("NAME"));
		assertTrue(from.isFinishing());
	}

	private static Screens.RecordingGL drawFrame(MModelRenderer renderer) {
		Screens.RecordingGL gl = new Screens.RecordingGL();
		// A 320 × 400 surface and one frame give the renderer its fitted scale and the recorded
		// draws.
		renderer.onSurfaceChanged(gl.gl, 320, 400);
		renderer.onDrawFrame(gl.gl);
		return gl;
	}

	private static int centre(Bitmap picture) {
		// Integer halves; a 160 × 120 picture gives the pixel at (80, 60).
		return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
	}

	@Test
	public void modelViewerLoadsTheSceneAndDrawsEveryModel() throws Exception {
		DrawModel viewer = Screens.start(DrawModel.class, "bm4a");
		MModelRenderer renderer = Screens.field(viewer, "mRenderer");
		LoadScene scene = renderer.mLoadScene;
		assertEquals(2, scene.countModel);
		assertArrayEquals(new float[] { 0.85f, 0.25f, 0.2f }, scene.iModel[0].color, E);
		assertArrayEquals(new float[] { 0.2f, 0.4f, 0.85f }, scene.iModel[1].color, E);
		// Model 0 spans x and z from -1 to 1 and y from 0 to 1, with yLarge 1.
		assertArrayEquals(new float[] { 1, 1, 1, -1, 0, -1, 1 }, new float[] { scene.iModel[0].xMax,
				scene.iModel[0].yMax, scene.iModel[0].zMax, scene.iModel[0].xMin, scene.iModel[0].yMin,
				scene.iModel[0].zMin, scene.iModel[0].yLarge }, E);
		// Model 1 is lifted by oritrans (0, 1, 0), so its y range runs from 1 to 2.
		assertArrayEquals(new float[] { 0, 1, 0 }, scene.iModel[1].oritrans, E);
		assertEquals(2, scene.iModel[1].yMax, E);
		assertEquals(1, scene.iModel[1].yMin, E);
		// The renderer's bounds cover both models: yMax 2 comes from model 1, xMin -1 from model
		// 0.
		assertEquals(2, renderer.yMax, E);
		assertEquals(-1, renderer.xMin, E);
		// One draw per model, in model order: 36 indices, then 24.
		assertEquals(Arrays.asList(36, 24), drawFrame(renderer).drawnIndexCounts());
		assertTrue(renderer.s > 0);
	}

	@Test
	public void missingModelLeavesTheViewerOpenWithNothingLoaded() throws Exception {
		DrawModel viewer = Screens.start(DrawModel.class, "bmmissing");
		MModelRenderer renderer = Screens.field(viewer, "mRenderer");
		assertEquals(0, renderer.mLoadScene.countModel);
		// An empty scene records no draws, and the viewer stays open.
		assertTrue(drawFrame(renderer).drawnIndexCounts().isEmpty());
		assertFalse(viewer.isFinishing());
	}

	@Test
	public void modelViewerMenuOpensTheDrawing() {
		DrawModel viewer = Screens.start(DrawModel.class, "bm4a");
		menu(viewer, R.id.main_tab6, 0);
		assertOpened(viewer, DrawPic.class, "bm4a");
	}

	@Test
	public void modelAndDrawingScreens() throws Exception {
		DrawModelPicPor portrait = Screens.start(DrawModelPicPor.class, "bm4a");
		assertEquals(2, ((MModelRenderer) Screens.field(portrait, "mRenderer")).mLoadScene.countModel);
		// Both screens must load a picture 160 px wide.
		assertEquals(160, ((Bitmap) Screens.field(portrait, "imgBitmap")).getWidth());
		menu(portrait, R.id.main_tab6, 2);
		assertOpened(portrait, DrawModelPicHor.class, "bm4a");
		Activity landscape = Screens.follow(portrait);
		assertEquals(2, ((MModelRenderer) Screens.field(landscape, "mRenderer")).mLoadScene.countModel);
		assertEquals(160, ((Bitmap) Screens.field(landscape, "imgBitmap")).getWidth());
		menu(landscape, R.id.main_tab6, 0);
		assertOpened(landscape, DrawModel.class, "bm4a");
	}

	@Test
	public void drawingScreenTabsOpenTheModels() throws Exception {
		DrawPic drawing = Screens.start(DrawPic.class, "bm4a");
		assertEquals(120, ((Bitmap) Screens.field(drawing, "imgBitmap")).getHeight());
		drawing.findViewById(R.id.main_tab2).performClick();
		assertOpened(drawing, DrawModelPicPor.class, "bm4a");
		// Under this name, tab 1 leads to the assembly viewer rather than the portrait model
		// screen.
		DrawPic assembly = Screens.start(DrawPic.class, "bm12zp1");
		assembly.findViewById(R.id.main_tab1).performClick();
		assertOpened(assembly, AsDrawModel.class, "bm12zp1");
	}

	/** The image matrix puts the whole bitmap inside the view. */
	private static void assertFitsWhole(Activity screen, int id) throws Exception {
		ImageView view = screen.findViewById(id);
		Bitmap picture = Screens.field(screen, "imgBitmap");
		RectF drawn = new RectF(0, 0, picture.getWidth(), picture.getHeight());
		view.getImageMatrix().mapRect(drawn);
		// A view with no height has had no layout, and the bound checks below would say little.
		assertTrue(view.getHeight() > 0);
		assertTrue(drawn.top >= -0.5f);
		// Only the vertical fit is checked: the top may sit half a pixel above the view and the
		// bottom at most half a pixel below.
		assertTrue(drawn.bottom + " > " + view.getHeight(), drawn.bottom <= view.getHeight() + 0.5f);
	}

	@Test
	public void fittedDrawingsLieWholeInTheirViews() throws Exception {
		assertFitsWhole(Screens.start(AsDrawModelPicPor.class, "bm12zp1"), R.id.ivmpp);
		// Only screens started after this take the 480 × 320 dp landscape-shaped configuration.
		RuntimeEnvironment.setQualifiers("w480dp-h320dp");
		assertFitsWhole(Screens.start(DrawPic.class, "bm4a"), R.id.picImageView);
	}

	@Test
	public void readingExerciseScreens() throws Exception {
		// Follows the chain model → portrait → landscape → drawing, with the name carried
		// unchanged at every step.
		ReadModel model = Screens.start(ReadModel.class, "dtm:dt4p");
		assertEquals(2, ((MModelRenderer) Screens.field(model, "mRenderer")).mLoadScene.countModel);
		menu(model, R.id.main_tab6, 1);
		assertOpened(model, ReadModelPicPor.class, "dtm:dt4p");
		Activity portrait = Screens.follow(model);
		assertEquals(2, ((MModelRenderer) Screens.field(portrait, "mRenderer")).mLoadScene.countModel);
		menu(portrait, R.id.main_tab6, 2);
		assertOpened(portrait, ReadModelPicHor.class, "dtm:dt4p");
		Activity landscape = Screens.follow(portrait);
		menu(landscape, R.id.main_tab6, 0);
		assertOpened(landscape, DrawPic.class, "dtm:dt4p");
	}

	@Test
	public void thirdViewShowsTheQuestionThenTheAnswer() throws Exception {
		Draw3rdModelPicPor question = Screens.start(Draw3rdModelPicPor.class, "qh1t:qhm:qh1p");
		assertEquals(2, ((MModelRenderer) Screens.field(question, "mRenderer")).mLoadScene.countModel);
		Bitmap questionPicture = Screens.field(question, "imgBitmap");
		menu(question, R.id.main_tab6, 1);
		assertOpened(question, Draw3rdModelPicPorJd.class, "qh1t:qhm:qh1p");
		Activity answer = Screens.follow(question);
		Bitmap answerPicture = Screens.field(answer, "imgBitmap");
		// The answer picture must differ from the question picture at its centre pixel.
		assertNotEquals(centre(questionPicture), centre(answerPicture));
		menu(answer, R.id.main_tab6, 2);
		assertOpened(answer, Draw3rdModelPicHorJd.class, "qh1t:qhm:qh1p");
		Activity landscape = Screens.follow(answer);
		menu(landscape, R.id.main_tab6, 0);
		assertOpened(landscape, Draw3rdModelPicHor.class, "qh1t:qhm:qh1p");
	}

	/** The left view turns both lights a quarter turn about y, as it turns the eye: (x, y, z) to (-z, y, x). */
	@Test
	public void leftViewTurnsBothLightsWithTheEye() throws Exception {
		Draw3rdModelPicPor question = Screens.start(Draw3rdModelPicPor.class, "qh1t:qhm:qh1p");
		MModelRenderer r = Screens.field(question, "mRenderer");
		question.findViewById(R.id.main_tab3).performClick();
		// The expected positions come from the original ones oril0 and oril1; a light at (1, 2, 3)
		// should end at (-3, 2, 1).
		assertArrayEquals(new float[] { -r.oril0Pz, r.oril0Py, r.oril0Px, -r.oril1Pz, r.oril1Py, r.oril1Px },
				new float[] { r.light0Px, r.light0Py, r.light0Pz, r.light1Px, r.light1Py, r.light1Pz }, E);
	}

	/** Fingers held apart scale the model by their spread once, however many move events come. */
	@Test
	public void heldPinchScalesTheModelByTheSpread() throws Exception {
		Object[][] screens = { { AsDrawModel.class, "bm12zp1" }, { ReadModel.class, "dtm:dt4p" },
				{ ReadModelPicHor.class, "dtm:dt4p" }, { Draw3rdModelPicHorJd.class, "qh1t:qhm:qh1p" } };
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			Activity viewer = Screens.start((Class<? extends Activity>) screen[0], (String) screen[1]);
			MModelRenderer renderer = Screens.field(viewer, "mRenderer");
			// One frame first, so s holds the fitted scale before the pinch.
			drawFrame(renderer);
			float fitted = renderer.s;
			Screens.pinch(Screens.field(viewer, "mGLSurfaceView"), 100, 120, 5);
			// The spread grows from 100 to 120, so the scale must be fitted × 1.2; the class in
			// the message names the failing screen.
			assertEquals(screen[0] + "", fitted * 1.2f, renderer.s, 1e-3f);
		}
	}

	@Test
	public void assemblyTakesPartsOutAlongTheirPathAndPutsThemBack() throws Exception {
		AsDrawModel viewer = Screens.start(AsDrawModel.class, "bm12zp1");
		MModelRenderer renderer = Screens.field(viewer, "mRenderer");
		LoadScene scene = renderer.mLoadScene;
		assertEquals(3, scene.countModel);
		// Parts are taken out in the order 2, 1, 0.
		assertArrayEquals(new int[] { 2, 1, 0 }, scene.serialdis);
		drawFrame(renderer);
		// The first press moves part 2 along a path whose values y run from 4 to 7, and the part
		// ends at y = 7.
		viewer.findViewById(R.id.ivdisasm).performClick();
		float[] y = Screens.field(viewer, "y");
		assertEquals(4, y[0], E);
		assertEquals(7, y[y.length - 1], E);
		assertEquals(7, scene.iModel[2].y, E);
		// The second press takes out part 1, which ends at z = 4.
		viewer.findViewById(R.id.ivdisasm).performClick();
		assertEquals(4, scene.iModel[1].z, E);
		viewer.findViewById(R.id.ivdisasm).performClick();
		// The third press takes out part 0, which stays at x = 0 and z = 0.
		assertEquals(0, scene.iModel[0].x, E);
		assertEquals(0, scene.iModel[0].z, E);
		// Assembly goes in reverse: part 1 returns to z = 0 first, then part 2 to y = 4.
		viewer.findViewById(R.id.ivasm).performClick();
		assertEquals(0, scene.iModel[1].z, E);
		viewer.findViewById(R.id.ivasm).performClick();
		assertEquals(4, scene.iModel[2].y, E);
	}

	@Test
	public void singleModelRendererDrawsTheLoadedModel() {
		ModelRenderer renderer = new ModelRenderer(RuntimeEnvironment.getApplication().getAssets(), "xt5a.ztm", 0,
				320, 400, RuntimeEnvironment.getApplication());
		Screens.RecordingGL gl = new Screens.RecordingGL();
		renderer.onSurfaceChanged(gl.gl, 320, 400);
		renderer.onDrawFrame(gl.gl);
		// A single draw of 24 indices, with the model's yMax at 1.
		assertEquals(Arrays.asList(24), gl.drawnIndexCounts());
		assertEquals(1, renderer.yMax, E);
	}
}
