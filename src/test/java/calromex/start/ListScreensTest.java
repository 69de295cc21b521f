/*
 * Checks each grid list screen in SCREENS: its first cell shows the expected label with a bitmap
 * thumbnail, and without a licence, tapping that cell shows only the licence prompt and starts
 * nothing.
 */
package calromex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	/**
	 * Each row holds the screen's class, its NAME extra (null starts the screen without one) and
	 * the label of its first grid entry; DrawViewExcise appears twice, with different extras.
	 */
	private static final Object[][] SCREENS = {
			{ BookModel.class, "41", "4-1 基本立体" },
			{ ExciseModel.class, "112", "习题11-1" },
			{ ReadExcise.class, "53", "读图5-1" },
			{ DrawViewExcise.class, "44", "补画视图4-1" },
			{ DrawViewExcise.class, "131", "补画第三视图1" },
			{ ReadFaExcise.class, "83", "表达方法读图8-1" },
			{ FaxzExcise.class, "84", "方案选择8-1" },
			{ ModelStore.class, null, "底座" },
	};

	@SuppressWarnings("unchecked")
	private static Activity start(Object[] screen) {
		return Screens.start((Class<? extends Activity>) screen[0], (String) screen[1]);
	}

	@Test
	public void eachListShowsItsEntriesWithThumbnails() {
		for (Object[] screen : SCREENS) {
			GridView grid = start(screen).findViewById(R.id.GridViewBM);
			// Builds the first cell with no view to reuse, as the grid itself would.
			View item = grid.getAdapter().getView(0, null, grid);
			assertEquals(screen[2], ((TextView) item.findViewById(R.id.ItemText)).getText().toString());
			ImageView thumbnail = item.findViewById(R.id.ItemImage);
			assertTrue(screen[0] + " thumbnail", thumbnail.getDrawable() instanceof BitmapDrawable);
		}
	}

	@Test
	public void tapWithoutLicenceOnlyPrompts() {
		for (Object[] screen : SCREENS) {
			Activity list = start(screen);
			GridView grid = list.findViewById(R.id.GridViewBM);
			grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
			// Each row starts a fresh screen, so the latest dialog belongs to this tap.
			assertEquals(list.getString(R.string.zhuce), Screens.dialogMessage());
			assertNull(shadowOf(list).getNextStartedActivity());
		}
	}

}
