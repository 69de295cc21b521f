package calromex.start;

import java.util.List;

/**
 * One entry of a viewer's drop-down menu: its id and its label. The menus have no second level,
 * so the callers pass the sub-entry list as null.
 */
public class FirstClassItem {
	private int id;
	private String name;

	public FirstClassItem(int id, String name, List<FirstClassItem> secondList) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
