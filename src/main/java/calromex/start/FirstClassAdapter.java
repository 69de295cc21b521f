/*
 * Adapts a list of FirstClassItem to drop-down rows. Each row is a centred TextView showing the
 * item's name, built once and then reused through convertView, and each row's id is taken from its
 * item rather than from its position.
 */
package calromex.start;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Drop-down menu rows: each item's name, 18sp text in a row 26dp higher than the text, as the
 * popup heights assume.
 */
public class FirstClassAdapter extends BaseAdapter {
	private Context context;
	private List<FirstClassItem> list;

	public FirstClassAdapter(Context context, List<FirstClassItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem, getItemId and getView still need a list that
		// holds the position.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			text.setGravity(android.view.Gravity.CENTER);
			// Height example: with density and scaledDensity both 2, 18sp gives 36 px and 26dp
			// gives 52 px, so each row is 88 px tall.
			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ScreenUtils.sp2px(context, 18) + ScreenUtils.dp2px(context, 26)));
		}
		text.setText(list.get(position).getName());
		return text;
	}
}
