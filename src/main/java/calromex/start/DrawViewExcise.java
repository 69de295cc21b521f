/*
 * Builds a grid of entries from a text asset chosen by the numeric "NAME" extra, where each group
 * of five lines forms one record: a label, a thumbnail name and three further names. getFromAssets
 * opens the asset twice, first for getLineNum to count records and then for getString to fill five
 * parallel arrays of that size. getData1 then decodes each thumbnail and pairs it with its label
 * for a SimpleAdapter rendered through MyViewBinder. Tapping an entry composes ztmname from three
 * of the fields and asks JcShareLibs.isSoft; when that returns false, an alert with a single
 * dismissing button is shown.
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

public class DrawViewExcise extends Activity {
	private TextView mTextView1, mTextView2, mTextView3;
	/**
	 * One map per record, with key "ItemImage" holding a Bitmap or null and key "ItemText" holding
	 * the label.
	 */
	private ArrayList<HashMap<String, Object>> mData1;
	private ImageView mImageView;
	private String number = "";
	private String result = "";
	private int num = 0;
	private String ztmname = "";
	public String[] tfileName, mfileName, pfileName, ifileName, showName;
	/**
	 * Record count. getLineNum increments it in place, so it must be 0 before counting.
	 */
	public int countNumber;
	private String indexNum = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.listinterface);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		number = bundle.getString("NAME");
		// "NAME" must parse as an integer, otherwise parseInt throws NumberFormatException.
		int index = Integer.parseInt(number);
		String asset = "";
		mTextView1 = (TextView) findViewById(R.id.textBM1);
		CharSequence extitle;
		extitle = this.getString(R.string.app_name_jblt);
		mTextView2 = (TextView) findViewById(R.id.textBM2);
		CharSequence title2;
		title2 = this.getString(R.string.MainInterFace_16);
		mImageView = (ImageView) findViewById(R.id.img);
		mTextView3 = (TextView) findViewById(R.id.textBM3);
		CharSequence title3;
		title3 = this.getString(R.string.app_content4);

		// Ranges pick the asset and header: below 50 is bstlx4.txt, 50–59 bstlx5, 60–69 bstlx6,
		// 70–79 bstlx7, and 80 and up is qhlx.txt with different second and third titles. Index
		// 65, for example, gives bstlx6.txt.
		if (index < 50) {
			extitle = this.getString(R.string.app_name_jblt);
			asset = "bstlx4.txt";
		} else if (index < 60) {
			extitle = this.getString(R.string.app_name_jjx);
			asset = "bstlx5.txt";
		} else if (index < 70) {
			extitle = this.getString(R.string.app_name_xgx);
			asset = "bstlx6.txt";
		} else if (index < 80) {
			extitle = this.getString(R.string.app_name_zht);
			asset = "bstlx7.txt";
		} else {
			extitle = this.getString(R.string.app_name_qhxl);
			title2 = this.getString(R.string.tab4_name);
			title3 = this.getString(R.string.app_content6);
			asset = "qhlx.txt";
		}
		mTextView1.setText(extitle);
		mTextView2.setText(title2);
		mTextView3.setText(title3);
		mImageView.setImageResource(R.drawable.icon3);
		
		// Must run before getData1, which reads countNumber and the arrays this fills.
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
				Context context = DrawViewExcise.this.getApplicationContext();
				// Joins the third, fourth and fifth lines of the tapped record with colons, for
				// example "a:b:c". The grid position equals the array index because getData1 adds
				// records in file order.
				ztmname = tfileName[position]+":"+mfileName[position]+":"+pfileName[position]; 
				Boolean registered = JcShareLibs.isSoft(context,
						DrawViewExcise.this, 1, 5);

				// The dialog's positive button does nothing beyond dismissing it.
				if (registered == false) {
					new AlertDialog.Builder(DrawViewExcise.this)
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
		// Integer division drops a trailing partial record. With 23 lines, the count is 4, and
		// getString's fifth iteration writes past the arrays; the ArrayIndexOutOfBoundsException
		// is caught by getFromAssets, leaving the first four records filled.
		countNumber = countNumber / 5;
	}

	public void getString(InputStream inputStream) {
		// The arrays are sized from the count, so getLineNum must already have run.
		ifileName = new String[countNumber];
		tfileName = new String[countNumber];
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
		String line;
		int i = 0;
		try {
			// Each pass consumes five lines. If the file ends mid-record, readLine returns null
			// for the missing fields.
			while ((line = reader.readLine()) != null) {
				showName[i] = line;
				line = reader.readLine();
				ifileName[i] = line;
				line = reader.readLine();
				tfileName[i] = line;
				line = reader.readLine();
				mfileName[i] = line;
				line = reader.readLine();
				pfileName[i] = line;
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
		// Builds one grid item per counted record; a failed thumbnail still produces an item, with
		// a null image.
		for (int i = 0; i < countNumber; i++) {
			image = null;
			try {
				// The thumbnail asset is the second record line plus ".edb". If opening fails,
				// image stays null.
				InputStream is = am.open(ifileName[i] + ".edb");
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
