package calromex.start;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * Puts the decoded thumbnails (Bitmap values of "ItemImage") into the grid's ImageView.
 */
public class MyViewBinder implements SimpleAdapter.ViewBinder {
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if ((view instanceof ImageView) && (data instanceof Bitmap)) {
			((ImageView) view).setImageBitmap((Bitmap) data);
			return true;
		}
		return false;
	}
}
