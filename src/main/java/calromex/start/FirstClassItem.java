package calromex.start;

import java.util.List;

/**
 * One entry of a viewer's drop-down menu: its id and its label.
 */
public class FirstClassItem {
	private int id;
	private String name;
	private List<FirstClassItem> secondList;

	public FirstClassItem(int id, String name, List<FirstClassItem> secondList) {
		this.id = id;
		this.name = name;
		this.secondList = secondList;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
