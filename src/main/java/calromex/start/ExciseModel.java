/*
 * Builds a grid of entries from a text asset chosen by the numeric "NAME" extra, where each pair
 * of lines forms a record of a label followed by a name. getFromAssets opens the asset twice,
 * first for getLineNum to count the pairs and then for getString to fill the label and name arrays
 * of that size. getData1 decodes an "ixt" thumbnail for each name and pairs it with its label for
 * a SimpleAdapter rendered through MyViewBinder. Tapping an entry prefixes its name with "xt",
 * chooses the value for JcShareLibs.isSoft, and shows an alert with one dismissing button when the
 * check returns false.
 */
package calromex.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class ExciseModel extends Activity {
	private TextView mTextView1, mTextView2, mTextView3;
	private ArrayList<HashMap<String, Object>> mData1;
	private ImageView mImageView;
	private String number = "";
	private String result = "";
	private String ztmname = "";
	public String[] fileName, showName;
	/**
	 * Record count. getLineNum increments it in place, so it must be 0 before counting.
	 */
	public int countNumber;
	/**
	 * Numeric form of the "NAME" extra, which must parse as an integer.
	 */
	int index;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.listinterface);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		number = bundle.getString("NAME");
		index = Integer.parseInt(number);
		String asset = "";
		mTextView1 = (TextView) findViewById(R.id.textBM1);
		CharSequence extitle;
		extitle = this.getString(R.string.app_name_jblt);
		mTextView2 = (TextView) findViewById(R.id.textBM2);
		CharSequence title2;
		title2 = this.getString(R.string.MainInterFace_14);
		mImageView = (ImageView) findViewById(R.id.img);
		mTextView3 = (TextView) findViewById(R.id.textBM3);
		CharSequence title3;
		title3 = this.getString(R.string.app_content2);	
		// These defaults remain for an index of 130 or more, because no branch below matches it.
		asset = "xt4.txt";

		// Ranges pick the asset: below 50 is xt4, then xt5, xt6 and xt7 in steps of ten, 80–89 is
		// xt8, 90–119 is xt11, and 120–129 is xt12. Index 95, for example, gives xt11.txt.
		if (index < 50) {
			extitle = this.getString(R.string.app_name_jblt);
			asset = "xt4.txt";
		}

		else if (index < 60) {
			extitle = this.getString(R.string.app_name_jjx);
			asset = "xt5.txt";

		}else if (index < 70) {
			extitle = this.getString(R.string.app_name_xgx);
			asset = "xt6.txt";
		}
		else if (index < 80) {
			extitle = this.getString(R.string.app_name_zht);
			asset = "xt7.txt";
		}
		else if (index < 90) {
			extitle = this.getString(R.string.app_name_bdff);
			asset = "xt8.txt";
		}
		else if (index < 120) {
			extitle = this.getString(R.string.app_name_ljt);
			asset = "xt11.txt";
		}
		else if (index < 130) {
			// Only the 120–129 range also changes the third title.
			extitle = this.getString(R.string.app_name_zpt);
			title3 = this.getString(R.string.app_content10);	
			asset = "xt12.txt";
		}

		mTextView1.setText(extitle);
		mTextView2.setText(title2);
		mTextView3.setText(title3);
		mImageView.setImageResource(R.drawable.xtjmxjx);

		// Must run before getData1, which reads countNumber and both arrays.
		getFromAssets(asset);

		final GridView gridview1 = (GridView) findViewById(R.id.GridViewBM);

		mData1 = getData1(result);
		SimpleAdapter saImageItems1 = new SimpleAdapter(this, mData1,
				R.layout.item, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		saImageItems1.setViewBinder(new MyViewBinder());
		gridview1.setAdapter(saImageItems1);
		gridview1.setOnItemClickListener(new GridView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Context context = ExciseModel.this.getApplicationContext();
				// A name containing "zp" switches the value passed to isSoft to 11 for this tap.
				ztmname = "xt"+fileName[position];
				is = 3;
				if (ztmname.contains("zp"))
					is = 11;				
				// The value passed is 3 or 11 based on this tap alone, because is is reset to 3
				// before the check.
				Boolean registered = JcShareLibs.isSoft(context,
						ExciseModel.this, 1, is);

				// The dialog's positive button does nothing beyond dismissing it.
				if (registered == false) {
					new AlertDialog.Builder(ExciseModel.this)
							.setMessage(R.string.zhuce)// 设置内容
							.setPositiveButton(R.string.enter,
									new DialogInterface.OnClickListener() {// 设置按钮
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											return;
										}
									}).show();
				}

			}
		});

	}
	/**
	 * Value passed to isSoft unless the tapped entry is a "zp" one.
	 */
	int is = 3;
	/**
	 * The asset is opened twice because the counting pass consumes the first stream.
	 */
	public void getFromAssets(String fileName) {

		try {

			AssetManager assetManager = getAssets();

			InputStream inputStream = assetManager.open(fileName);

			getLineNum(inputStream);

			inputStream.close();

		} catch (Exception e) {

			e.printStackTrace();

		}

		try {

			AssetManager assetManager = getAssets();

			InputStream inputStream = assetManager.open(fileName);

			getString(inputStream);

			inputStream.close();

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void getLineNum(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				countNumber++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Halving drops an odd last line. With 7 lines, the count is 3, and getString's fourth
		// iteration writes past the arrays; the exception is caught by getFromAssets, leaving the
		// first three records filled.
		countNumber = countNumber / 2;
	}

	public void getString(InputStream inputStream) {
		fileName = new String[countNumber];
		showName = new String[countNumber];
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		String line;
		int i = 0;
		try {
			// Each pass consumes a label and a name. A file ending on a label leaves that record's
			// name null.
			while ((line = reader.readLine()) != null) {
				showName[i] = line;
				line = reader.readLine();
				fileName[i] = line;
				i++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private ArrayList<HashMap<String, Object>> getData1(String m) {
		ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();

		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		// Builds one grid item per counted record in file order, so the grid position matches the
		// fileName index used on tap.
		for (int i = 0; i < countNumber; i++) {
			image = null;
			try {
				// The thumbnail asset is "ixt" + name + ".edb". If opening fails, image stays null.
				InputStream is = am.open("ixt" + fileName[i] + ".edb");
				image = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", image);
			map.put("ItemText", showName[i]);
			meumList.add(map);
		}

		return meumList;
	}
}
