/*
 * Lists the entries of an asset text file as a grid of pictures and names under a fixed header,
 * and checks something through JcShareLibs.isSoft when an entry is tapped. getFromAssets reads the
 * file twice. The first pass counts four-line records into countNumber, and the second fills four
 * parallel arrays of that size. getData1 then builds one grid row per record, decoding each
 * picture from the asset "<ifileName>.edb". This order matters: the arrays and countNumber must be
 * filled before getData1 or the click listener reads them.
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

public class ReadFaExcise extends Activity {
	private TextView mTextView1;
	private TextView mTextView2;
	private TextView mTextView3;
	private ImageView mImageView;
	private String result = "";

	/**
	 * Parallel arrays that share one index per record, filled by getString in file order: showName
	 * from the first line of a record, ifileName from the second, mfileName from the third and
	 * pfileName from the fourth.
	 */
	public String[] mfileName;
	public String[] ifileName;
	public String[] pfileName;
	public String[] showName;
	/**
	 * Number of four-line records. getLineNum adds the file's line count to it and then divides by
	 * 4.
	 */
	public int countNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置主布局
		setContentView(R.layout.listinterface);

		mTextView1 = (TextView) findViewById(R.id.textBM1);

		CharSequence bt1 = (this.getString(R.string.app_name_bdff)).toString();
		mTextView2 = (TextView) findViewById(R.id.textBM2);

		CharSequence bt2 = (this.getString(R.string.MainInterFace_15))
				.toString();
		mImageView = (ImageView) findViewById(R.id.img);
		mTextView3 = (TextView) findViewById(R.id.textBM3);
		CharSequence bt3 = (this.getString(R.string.app_content7)).toString();

		String txtname = "dtlx8.txt";

		mTextView1.setText(bt1);
		mTextView2.setText(bt2);
		mTextView3.setText(bt3);

		mImageView.setImageResource(R.drawable.fadtlxh);

		// Must run before getData1, which loops to countNumber and reads showName and ifileName.
		getFromAssets(txtname);

		GridView gridview1 = (GridView) findViewById(R.id.GridViewBM);

		// 生成适配数据
		mData1 = getData1(result);

		SimpleAdapter saItem1 = new SimpleAdapter(this, mData1, R.layout.item,
				new String[] { "ItemImage", "ItemText" }, new int[] {
						R.id.ItemImage, R.id.ItemText });
		// The ItemImage values are Bitmap objects, which SimpleAdapter's default binding does not
		// put into an ImageView, so a custom binder is set.
		saItem1.setViewBinder(new MyViewBinder());
		gridview1.setAdapter(saItem1);

		// 点击事件
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Context context = getApplicationContext();
				// Grid positions match record indexes because getData1 adds rows in record order,
				// so a tap on row 0 with mfileName "a1" and pfileName "b1" gives "a1:b1".
				ztmname = mfileName[position] + ":" + pfileName[position];
				boolean T = JcShareLibs.isSoft(context,ReadFaExcise.this,0,6);
				// Only a false result shows the dialog, and its button has an empty handler, so it
				// just closes.
				if (T == false) {
					new AlertDialog.Builder(ReadFaExcise.this)
							.setMessage(R.string.zhuce)
							.setPositiveButton(
									R.string.enter,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
				}
			}
		});

	}

	private ArrayList<HashMap<String, Object>> mData1;
	private String ztmname;

	/**
	 * The asset is opened a second time because the counting pass reads the first stream to its
	 * end. Each pass has its own try, so a failed count still lets the fill pass run.
	 */
	public void getFromAssets(String fileName) {

		try {
			AssetManager am = getAssets();
			InputStream is = am.open(fileName);
			getLineNum(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			AssetManager am = getAssets();
			InputStream is = am.open(fileName);
			getString(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getLineNum(InputStream inputStream) {

		String str = "";

		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		BufferedReader reader = new BufferedReader(inputStreamReader);
		try {
			while ((str = reader.readLine()) != null) {
				countNumber++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Integer division turns lines into records: 8 lines give 2, and 10 lines also give 2.
		countNumber = countNumber / 4;

	}

	/**
	 * Each loop turn consumes four lines, one per array. i, j, p and q always advance together, so
	 * a record's four values land at the same index.
	 */
	public void getString(InputStream inputStream) {
		String str = "";
		ifileName = new String[countNumber];
		mfileName = new String[countNumber];
		pfileName = new String[countNumber];
		showName = new String[countNumber];

		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		BufferedReader reader = new BufferedReader(inputStreamReader);
		int i = 0;
		int j = 0;
		int p = 0;
		int q = 0;
		try {
			while ((str = reader.readLine()) != null) {

				showName[i] = str;
				str = reader.readLine();
				ifileName[j] = str;
				str = reader.readLine();
				mfileName[p] = str;
				str = reader.readLine();
				pfileName[q] = str;

				i++;
				j++;
				p++;
				q++;

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// 生成网格项数据（图片和名称）
	private ArrayList<HashMap<String, Object>> getData1(String text) {
		ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();
		Bitmap bitmap = null;
		AssetManager am = getResources().getAssets();
		// One map is built for each record, even when its picture fails to load, so row n always
		// matches record n.
		for (int n = 0; n < countNumber; n++) {
			bitmap = null;
			try {
				// If opening or reading throws an IOException, this entry's bitmap stays null.
				InputStream is = am.open(ifileName[n] + ".edb");

				bitmap = BitmapFactory.decodeStream(is);

				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The keys must equal the from-array names given to the SimpleAdapter in onCreate.
			map.put("ItemImage", bitmap);
			map.put("ItemText", (showName[n]));
			meumList.add(map);
		}
		return meumList;
	}

}
