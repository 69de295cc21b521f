/*
 * Builds group and child rows from maps. Each row is inflated from its layout once, reused through
 * convertView, and filled by bindView, which takes the value under from[i] and puts it into the
 * view with id to[i]. Groups come from a list of maps, and the children of group g come from the
 * g-th inner list, so the two lists must line up by group position.
 */
package calromex.start;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Expandable list of the main menu: "title" goes into the TextView, the drawable id in "img"
 * into the ImageView, for groups and children alike.
 */
public class SimpleExpandableListAdapter extends BaseExpandableListAdapter {
	private List<? extends Map<String, ?>> mGroupData;
	private int mGroupLayout;
	private String[] mGroupFrom;
	private int[] mGroupTo;
	private List<? extends List<? extends Map<String, ?>>> mChildData;
	private int mChildLayout;
	private String[] mChildFrom;
	private int[] mChildTo;
	private LayoutInflater mInflater;

	/**
	 * The lists and arrays are kept as the references given, so later changes to them show when
	 * rows are next bound.
	 */
	public SimpleExpandableListAdapter(Context context, List<? extends Map<String, ?>> groupData,
			int groupLayout, String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData, int childLayout,
			String[] childFrom, int[] childTo) {
		mGroupData = groupData;
		mGroupLayout = groupLayout;
		mGroupFrom = groupFrom;
		mGroupTo = groupTo;
		mChildData = childData;
		mChildLayout = childLayout;
		mChildFrom = childFrom;
		mChildTo = childTo;
		mInflater = LayoutInflater.from(context);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return mChildData.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// The id is the position within its group, so children of different groups share ids.
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : mInflater.inflate(mChildLayout, parent, false);
		bindView(v, mChildData.get(groupPosition).get(childPosition), mChildFrom, mChildTo);
		return v;
	}

	public int getChildrenCount(int groupPosition) {
		return mChildData.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return mGroupData.get(groupPosition);
	}

	public int getGroupCount() {
		return mGroupData.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		View v = convertView != null ? convertView : mInflater.inflate(mGroupLayout, parent, false);
		bindView(v, mGroupData.get(groupPosition), mGroupFrom, mGroupTo);
		return v;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean hasStableIds() {
		return true;
	}

	private void bindView(View view, Map<String, ?> data, String[] from, int[] to) {
		// to sets the loop's length; from needs at least as many keys, and a key with no value
		// binds as empty text.
		for (int i = 0; i < to.length; i++) {
			View v = view.findViewById(to[i]);
			Object value = data.get(from[i]);
			if (v instanceof TextView) {
				((TextView) v).setText(value == null ? "" : value.toString());
			} else if (v instanceof ImageView && value instanceof Integer) {
				((ImageView) v).setImageResource((Integer) value);
			}
		}
	}
}
