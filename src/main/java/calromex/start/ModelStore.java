/*
 * Shows the model list read from the asset ms.txt as a grid of thumbnails with captions.
 * getFromAssets reads the file twice: the first pass counts lines into countNumber, and the second
 * fills four parallel arrays, one entry per four-line record. getData1 then makes one grid item
 * per record, loading its thumbnail from an asset. A click joins the record's last two lines into
 * ztmname and calls JcShareLibs.isSoft, showing a message dialog when that returns false.
 */
package calromex.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class ModelStore extends Activity {
	private TextView mTextView1;
	private TextView mTextView2;
	private TextView mTextView3;
	private ImageView mImageView;
	private ArrayList<HashMap<String, Object>> mData1;
	public String[] showName;
	public String[] mfileName;
	public String[] pfileName;
	public String[] ifileName;
	private String result = "";
	// 文本行数的变量
	public int countNumber;
	/**
	 * Rebuilt on each click from the clicked record's third and fourth lines, joined by a comma.
	 */
	private String ztmname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listinterface);

		String name="ms.txt";

		mTextView1 = (TextView)findViewById(R.id.textBM1);

		mTextView1.setText(R.string.app_name_jxmx);

		mTextView2 = (TextView)findViewById(R.id.textBM2);

		mTextView2.setText(R.string.MainInterFace_7);

		mImageView = (ImageView)findViewById(R.id.img);
		mTextView3 = (TextView)findViewById(R.id.textBM3);

		mTextView3.setText(R.string.app_content5);

		mImageView.setImageResource(R.drawable.jxmxk);
		// Must run before getData1, which loops over countNumber and reads the arrays this fills.
		getFromAssets(name);
		GridView gridview1 = (GridView) findViewById(R.id.GridViewBM);
		mData1 = getData1(result);

		SimpleAdapter saItem1 = new SimpleAdapter(this, mData1,
				R.layout.item, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		// SimpleAdapter's default binding puts only a resource id or a string into an ImageView,
		// so the Bitmap values under ItemImage depend on this binder.
		saItem1.setViewBinder(new MyViewBinder());
		gridview1.setAdapter(saItem1);

		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Context context = getApplicationContext();
				// position matches the array index because getData1 adds exactly one map per
				// record, in file order.
				ztmname = mfileName[position] + "," + pfileName[position];

				// The dialog appears only when isSoft returns false; its button listener is empty,
				// so pressing it just closes the dialog.
				if (!JcShareLibs.isSoft(context, ModelStore.this, 0, 8)) {
					new AlertDialog.Builder(ModelStore.this)
							.setMessage(R.string.zhuce)
							.setPositiveButton(R.string.enter,
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialoginterface,
												int i) {

										}
									}).show();
				}
			}
		});
	}

	/**
	 * 路径
	 *
	 * @param fileName
	 */
	public void getFromAssets(String fileName) {
		// The file is opened twice because counting consumes the first stream, and the arrays must
		// be sized before parsing starts; errors are printed and swallowed, so a missing file
		// leaves countNumber at 0 and an empty grid.
		try {
			AssetManager am = this.getAssets();
			InputStream input = am.open(fileName);
			getLineNum(input);
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			AssetManager assets = this.getAssets();
			InputStream is = assets.open(fileName);
			getString(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getLineNum(InputStream in) {
		BufferedReader buffread = null;
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(in, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		buffread = new BufferedReader(inputStreamReader);
		try {
			// 返回此BufferedReader中的下一行文本,文本行已终止，即换行符：'\n'
			// 如果已达到流的末尾，则返回null。
			while (buffread.readLine() != null) {
				countNumber++;
			}// while循环结束
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Integer division: 10 lines gives 2 records, and the last 2 lines are not counted.
		countNumber = countNumber / 4;

	}

	public void getString(InputStream in) {
		// A trailing partial record overruns these arrays; the resulting exception is caught by
		// getFromAssets's catch of Exception, and the complete records stay filled.
		ifileName = new String[countNumber];
		mfileName = new String[countNumber];
		pfileName = new String[countNumber];
		showName = new String[countNumber];

		BufferedReader buffread = null;
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(in, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		buffread = new BufferedReader(inputStreamReader);
		String string;
		int count = 0;
		try {
			while ((string = buffread.readLine()) != null) {
				showName[count] = string;
				// Each record is four lines in order: caption, thumbnail base name, then the two
				// values joined on click.
				string = buffread.readLine();
				ifileName[count] = string;
				string = buffread.readLine();
				mfileName[count] = string;
				string = buffread.readLine();
				pfileName[count] = string;
				count++;
			}// while循环结束
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The thumbnail for each record is the asset named ifileName[i] plus ".edb", decoded by
	 * BitmapFactory; if opening fails the image stays null and the caption still shows.
	 */
	private ArrayList<HashMap<String, Object>> getData1(String MenuString) {
		Bitmap image1 = null;
		ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();
		AssetManager am = getResources().getAssets();
		for (int i = 0; i < countNumber; i++) {
			image1 = null;
			try {
				InputStream is = am.open(ifileName[i] + ".edb");
				image1 = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", image1);
			map.put("ItemText", showName[i]);
			meumList.add(map);
		}
		return meumList;
	}
}
