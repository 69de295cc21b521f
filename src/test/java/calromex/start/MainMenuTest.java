/*
 * Tests MainInterFaceActivity's expandable menu. Without a licence, only the last group has
 * children, and both open the activation screen. With the licence flags forced on through
 * reflection, the rebuilt groups carry chapter children, each starting its own screen with a NAME
 * extra. The back key needs two presses to finish the menu.
 */
package calromex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Builds the child row afresh, with nothing to reuse, and reads the label bound into
	 * R.id.title.
	 */
	private static String childLabel(ExpandableListView list, int group, int child) {
		View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
		return ((TextView) row.findViewById(R.id.title)).getText().toString();
	}

	private static void clickChild(ExpandableListView list, int group, int child) {
		// A child has a flat position only while its group is expanded, so the group is opened
		// before the position is looked up.
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	@Test
	public void withoutLicenceOnlyChaptersAndActivation() {
		MainInterFaceActivity menu = Screens.start(MainInterFaceActivity.class, null);
		ExpandableListView list = menu.findViewById(R.id.expandableListView1);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		assertEquals(8, groups.getGroupCount());
		// Groups 0 to 6 are empty without a licence; group 7 holds the two entries checked below.
		for (int g = 0; g < 7; g++) {
			assertEquals(0, groups.getChildrenCount(g));
		}
		assertEquals(menu.getString(R.string.MainInterFace_18), childLabel(list, 7, 0));
		assertEquals(menu.getString(R.string.MainInterFace_19), childLabel(list, 7, 1));
		for (int child = 0; child < 2; child++) {
			// Each click finishes the menu, so every child is tried on a freshly started one.
			menu = Screens.start(MainInterFaceActivity.class, null);
			list = menu.findViewById(R.id.expandableListView1);
			clickChild(list, 7, child);
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(ZhuCeX.class.getName(), next.getComponent().getClassName());
			assertTrue(menu.isFinishing());
		}
	}

	/** The chapter children exist only behind the licence: the two flags are set as the check leaves them. */
	@Test
	public void eachChapterChildOpensItsOwnScreen() throws Exception {
		MainInterFaceActivity menu = Screens.start(MainInterFaceActivity.class, null);
		Screens.setField(menu, "isactb", true);
		Screens.setField(menu, "isactx", true);
		// getData1 fills this same list as it builds the groups, since the adapter below finds
		// children in it after the clear; clearing first leaves only what getData1 adds.
		List<?> children = Screens.field(menu, "mData2");
		children.clear();
		Object groups = Screens.call(menu, "getData1");
		Screens.setField(menu, "mData1", groups);
		ExpandableListView list = menu.findViewById(R.id.expandableListView1);
		// A new adapter is set so that the list shows the rebuilt data, with title and img mapped
		// into the row views.
		list.setAdapter(new SimpleExpandableListAdapter(menu, (List<Map<String, Object>>) groups, R.layout.row_ui,
				new String[] { "title", "img" }, new int[] { R.id.title, R.id.img },
				(List<List<Map<String, Object>>>) children, R.layout.row_ui2,
				new String[] { "title", "img" }, new int[] { R.id.title, R.id.img }));
		// With the licence flags set, the menu has 10 groups instead of 8.
		assertEquals(10, list.getExpandableListAdapter().getGroupCount());
		int[] labels = { R.string.MainInterFace_13, R.string.MainInterFace_14, R.string.MainInterFace_15,
				R.string.MainInterFace_16 };
		for (int c = 0; c < 4; c++) {
			assertEquals(menu.getString(labels[c]), childLabel(list, 0, c));
		}
		assertEquals(menu.getString(R.string.MainInterFace_17), childLabel(list, 4, 3));
		assertEquals(menu.getString(R.string.MainInterFace_8), childLabel(list, 7, 0));
		assertEquals(menu.getString(R.string.MainInterFace_9), childLabel(list, 8, 0));

		clickChild(list, 0, 0);
		Intent first = shadowOf(menu).getNextStartedActivity();
		assertEquals(BookModel.class.getName(), first.getComponent().getClassName());
		assertEquals("41", first.getStringExtra("NAME"));
		// Null here shows that the click started exactly one screen.
		assertNull(shadowOf(menu).getNextStartedActivity());
		clickChild(list, 0, 1);
		Intent second = shadowOf(menu).getNextStartedActivity();
		assertEquals(ExciseModel.class.getName(), second.getComponent().getClassName());
		assertEquals("42", second.getStringExtra("NAME"));
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void secondBackExits() {
		MainInterFaceActivity menu = Screens.start(MainInterFaceActivity.class, null);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!menu.isFinishing());
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}
}
