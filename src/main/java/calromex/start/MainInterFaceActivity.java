/*
 * Builds the app's main menu, which has two parts: a one-row list that opens a code scanner, and
 * an expandable list whose groups and children depend on two flags from JcShareLibs.isSoft.
 * onCreate sets those flags and the title strings first, because getData1 and its helpers read
 * them while filling mData1 (group rows) and mData2 (child lists, kept index-aligned with the
 * groups). A child click is routed by comparing the group and child titles, and then starts an
 * activity with a "NAME" extra. A scan result comes back through onActivityResult, which searches
 * bundled asset index files through getIndexFromAssets. Two back presses within 4000 ms finish the
 * activity.
 */
package calromex.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zxing.activity.CaptureActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainInterFaceActivity extends Activity {

	/**
	 * Rows for the top list; getData0 fills it with the scanner row only.
	 */
	private List<Map<String, Object>> mData0;
	/**
	 * Group rows for the expandable list. Position i here must match entry i of mData2, since
	 * onChildClick indexes both with groupPosition.
	 */
	private List<Map<String, Object>> mData1;
	/**
	 * One child list per group, appended by getData1 in the same order the groups are added.
	 */
	private List<List<Map<String, Object>>> mData2 = new ArrayList<List<Map<String, Object>>>();
	private ExpandableListAdapter mAdapter;
	/**
	 * Set in onCreate from isSoft(..., 0, 10). It decides which rows getData1 to getData4 add, so
	 * it must be set before any of them run.
	 */
	private boolean isactb;
	/**
	 * Same role as isactb, but set from isSoft(..., 1, 10).
	 */
	private boolean isactx;
	private Resources res;
	/**
	 * Whole text of the last asset read by getFromAssets, decoded as GB2312.
	 */
	private String result=""; 
	/**
	 * The matched index entry, which is the prefix plus the entry's second line; it stays empty
	 * when the scan matched nothing.
	 */
	private String ztmname="";
	/**
	 * Raw text the scanner returned under the "result" extra.
	 */
	private String scan = "";
	/**
	 * The pairs title1/title8 through title7/title14 are set to the same objects. Child rows store
	 * title8 to title14, and onChildClick compares those rows with title1 to title7 by reference.
	 */
	private String title1 ="";
	private String title2 ="";
	private String title3 ="";
	private String title4 ="";
	private String title5 ="";
	private String title6 ="";
	private String title7 = "";
	private String title8 = "";
	private String title9 ="";
	private String title10 ="";
	private String title11 ="";
	private String title12 ="";
	private String title13 ="";
	private String title14 ="";
	
	/**
	 * True from a first back press until task runs; a back press while it is true finishes the
	 * activity.
	 */
	private Boolean isExit = false;
    private Boolean hasTask = false;
    
    /**
     * Runs task 4000 ms after each first back press.
     */
    Handler tExit = new Handler();
    /**
     * Clears both flags, so the next back press counts as a first press again.
     */
    Runnable task = new Runnable() {  
		@Override
		public void run() {  
			isExit = false;
            hasTask = false;
		}  
	};
	/**
	 * Parallel to showName: entry i holds the foreid prefix plus the line that follows showName[i]
	 * in the index file.
	 */
	public String[] fileName; 	
	/**
	 * Codes that a scan is matched against, one per entry, filled by getString.
	 */
	public String[] showName; 
	/**
	 * Write position into showName and fileName while getString reads; it is reset to 0 on each
	 * call.
	 */
	private int ifile =0;	
	/**
	 * Entry count of the last index file read. getLineNum sets it, and it sizes the arrays and
	 * bounds the search loops.
	 */
	public int countNumber;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maininterface);
		Context ctx = getApplicationContext();
		// Both flags must be set before getData1 runs, because getData1 and getData2 to getData4
		// choose rows from them.
		isactb = JcShareLibs.isSoft(ctx,this,0,10);
		isactx = JcShareLibs.isSoft(ctx,this,1,10);
		res = this.getResources();
		// Each child row and the onChildClick branch for it hold the same String object.
		title1 = title8 = res.getString(R.string.MainInterFace_13);
		title2 = title9 = res.getString(R.string.MainInterFace_14);
		title3 = title10 = res.getString(R.string.MainInterFace_15);
		title4 = title11 = res.getString(R.string.MainInterFace_16);
		title5 = title12 = res.getString(R.string.MainInterFace_17);
		title6 = title13 = res.getString(R.string.MainInterFace_8);
		title7 = title14 = res.getString(R.string.MainInterFace_9);
		mData0 = getData0();
		final ListView listview = (ListView) findViewById(R.id.listview);
		final SimpleAdapter adapter = new SimpleAdapter(this, mData0, R.layout.row_ui,
				new String[] { "title", "img" }, new int[] { R.id.title, R.id.img });
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the scanner row reacts. It opens CaptureActivity with request code 1, and
				// the result arrives in onActivityResult.
				if(mData0.get(position).get("title")==getString(R.string.MainInterFace_1)){
		        	Intent openCameraIntent = new Intent(MainInterFaceActivity.this,CaptureActivity.class);
		        	startActivityForResult(openCameraIntent, 1);
		        }
			}
		});

		// getData1 also fills mData2 as a side effect, so it must run before the adapter below is
		// built. The titles are assigned above because child rows hold title8 to title14.
		mData1 = getData1();
		final ExpandableListView ListView = (ExpandableListView) findViewById(R.id.expandableListView1);
		mAdapter = new SimpleExpandableListAdapter(this, mData1, R.layout.row_ui, 
				new String[] { "title", "img" }, 
				new int[] { R.id.title, R.id.img }, 
				mData2, 
				R.layout.row_ui2, 
				new String[] { "title", "img" }, 
				new int[] { R.id.title, R.id.img });
		ListView.setAdapter(mAdapter);
		ListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// groupPosition indexes both mData1 and mData2, which relies on getData1 keeping
				// the two lists aligned.
				Map<String, Object>group = mData1.get(groupPosition);
				Map<String, Object>child = mData2.get(groupPosition).get(childPosition);
				// Branches match by title rather than position, because rows are left out when a
				// flag is false. For example, with only isactb true, getData2 yields title8 then
				// title10, so title10 sits at child position 1.
				if(group.get("title") == getString(R.string.MainInterFace_2)){
					if(child.get("title") ==title1){
						// The NAME extra is the group's digit followed by the child's digit, here
						// 4 then 1.
						String name="41";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, BookModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
					if(child.get("title") ==title2){
						String name ="42";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, ExciseModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
					if(child.get("title") ==title3){
						String name ="43";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, ReadExcise.class);
						intent.putExtra("NAME", name);
						startActivity(intent);
					}
					if(child.get("title") ==title4){
						String name ="44";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, DrawViewExcise.class);
						intent.putExtra("NAME", name);
						startActivity(intent);
					}
				}
				if(group.get("title") == getString(R.string.MainInterFace_3)){
					if(child.get("title") ==title1){
						String name="51";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, BookModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
					if(child.get("title") ==title2){
						String name ="52";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, ExciseModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
					if(child.get("title") ==title3){
						String name ="53";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, ReadExcise.class);
						intent.putExtra("NAME", name);
						startActivity(intent);
					}
					if(child.get("title") ==title4){
						String name ="54";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, DrawViewExcise.class);
						intent.putExtra("NAME", name);
						startActivity(intent);
					}
				}
				if(group.get("title") == getString(R.string.MainInterFace_4)){
					if(child.get("title") ==title1){
						String name="61";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, BookModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
					if(child.get("title") ==title2){
						String name ="62";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, ExciseModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
					if(child.get("title") ==title3){
						String name ="63";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, ReadExcise.class);
						intent.putExtra("NAME", name);
						startActivity(intent);
					}
					if(child.get("title") ==title4){
						String name ="64";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, DrawViewExcise.class);
						intent.putExtra("NAME", name);
						startActivity(intent);
					}
				}
				if(group.get("title") == getString(R.string.MainInterFace_5)){
					if(child.get("title") ==title1){
						String name="71";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, BookModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
					if(child.get("title") ==title2){
						String name ="72";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, ExciseModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
					if(child.get("title") ==title3){
						String name ="73";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, ReadExcise.class);
						intent.putExtra("NAME", name);
						startActivity(intent);
					}
					if(child.get("title") ==title4){
						String name ="74";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, DrawViewExcise.class);
						intent.putExtra("NAME", name);
						startActivity(intent);
					}
				}
				if(group.get("title") == getString(R.string.MainInterFace_6)){
					if(child.get("title") ==title1){
						String name="81";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, BookModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
					if(child.get("title") ==title2){
						String name ="82";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, ExciseModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
					// Same title3 row as in the other groups, but this group opens ReadFaExcise.
					if(child.get("title") ==title3){
						String name ="83";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, ReadFaExcise.class);
						intent.putExtra("NAME", name);
						startActivity(intent);
					}
					// This group's children come from getData3, whose fourth row holds title12,
					// the same object as title5, so it is matched here.
					if(child.get("title") ==title5){
						String name ="84";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, FaxzExcise.class);
						intent.putExtra("NAME", name);
						startActivity(intent);
					}
				}
				// This group and the next get children from getData4, so only the title1 and
				// title2 rows can be clicked.
				if(group.get("title") == getString(R.string.MainInterFace_22)){
					if(child.get("title") ==title1){
						String name="111";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, BookModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
					if(child.get("title") ==title2){
						String name ="112";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, ExciseModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
				}
				if(group.get("title") == getString(R.string.MainInterFace_23)){
					if(child.get("title") ==title1){
						String name="121";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, BookModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
					if(child.get("title") ==title2){
						String name ="122";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, ExciseModel.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
				}
				// Present only when isactb is true. Its single child holds title13, the same
				// object as title6.
				if(group.get("title") == getString(R.string.MainInterFace_7)){
					if(child.get("title") ==title6){
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, ModelStore.class);
						startActivity(intent); 
					}
				}
				// Present only when isactx is true. Its child holds title14, which is matched
				// through title7.
				if(group.get("title") == getString(R.string.MainInterFace_20)){
					if(child.get("title") ==title7){
						String name="131";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, DrawViewExcise.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
				}
				// Shown when either flag is true; the extra is "1" or "2" depending on the child.
				if(group.get("title") == getString(R.string.MainInterFace_10)){
					if(child.get("title") == getString(R.string.MainInterFace_11)){
						String name="1";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, Draft.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
					if(child.get("title") == getString(R.string.MainInterFace_12)){
						String name="2";
						Intent intent = new Intent();
						intent.setClass(MainInterFaceActivity.this, Draft.class);
						intent.putExtra("NAME", name);
						startActivity(intent); 
					}
				}
				// Shown when either flag is false. Each child passes its own code, 11 or 12, to
				// JcShareLibs.startAC.
				if(group.get("title") == getString(R.string.MainInterFace_21)){
					if(child.get("title") == getString(R.string.MainInterFace_18)){
						JcShareLibs.startAC(MainInterFaceActivity.this, 11,"NULL");
					}
					if(child.get("title") == getString(R.string.MainInterFace_19)){
						JcShareLibs.startAC(MainInterFaceActivity.this, 12,"NULL");
					}
				}
				// Returning false reports the click as unhandled to the ExpandableListView.
				return false;
			}
		});
	}

	/**
	 * Returns the one-row list for the top ListView: the scanner entry with its icon.
	 */
	private List<Map<String, Object>> getData0() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", getResources().getString(R.string.MainInterFace_1));
		map.put("img", R.drawable.sys);
		list.add(map);
		return list;
	}
	
	/**
	 * Builds the group rows and appends each group's child list to mData2 in the same order. Seven
	 * groups are always present, and up to three more are added depending on the flags. Example:
	 * isactb true and isactx false give the seven, then MainInterFace_7, MainInterFace_10 and
	 * MainInterFace_21, the last holding only the MainInterFace_19 child, ten groups in all.
	 */
	private List<Map<String, Object>> getData1() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", getResources().getString(R.string.MainInterFace_2));
		map.put("img", R.drawable.jblt);
		list.add(map);
		// Appending each child list right after its group keeps child list i paired with group i.
		mData2.add(getData2());
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("title", getResources().getString(R.string.MainInterFace_3));
		map1.put("img", R.drawable.jjx);
		list.add(map1);
		mData2.add(getData2());
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("title", getResources().getString(R.string.MainInterFace_4));
		map2.put("img", R.drawable.xgx);
		list.add(map2);
		mData2.add(getData2());
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("title", getResources().getString(R.string.MainInterFace_5));
		map3.put("img", R.drawable.zht);
		list.add(map3);
		mData2.add(getData2());
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("title", getResources().getString(R.string.MainInterFace_6));
		map4.put("img", R.drawable.bdff);
		list.add(map4);
		// This group gets getData3, whose third and fourth rows differ from those of getData2.
		mData2.add(getData3());
		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("title", getResources().getString(R.string.MainInterFace_22));
		map5.put("img", R.drawable.ljt);
		list.add(map5);
		// This group and the next get getData4, which holds only the first two children.
		mData2.add(getData4());
		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("title", getResources().getString(R.string.MainInterFace_23));
		map6.put("img", R.drawable.zpt);
		list.add(map6);
		mData2.add(getData4());
		if (isactb) {
			Map<String, Object> map7 = new HashMap<String, Object>();
			map7.put("title", getResources().getString(R.string.MainInterFace_7));
			map7.put("img", R.drawable.jxmxk);
			list.add(map7);
			Map<String, Object> child = new HashMap<String, Object>();
	        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
			child.put("title", title13);
			child.put("img", R.drawable.open);
			lists.add(child);
			mData2.add(lists);
		}
		if(isactx){
			Map<String, Object> map7 = new HashMap<String, Object>();
			map7.put("title", getResources().getString(R.string.MainInterFace_20));
			map7.put("img", R.drawable.qhxl);
			list.add(map7);
			List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
			Map<String, Object> child = new HashMap<String, Object>();
			child.put("title", title14);
			child.put("img", R.drawable.open);
			lists.add(child);
			mData2.add(lists);
		}
		if(isactb||isactx){
			Map<String, Object> map7 = new HashMap<String, Object>();
			map7.put("title", getResources().getString(R.string.MainInterFace_10));
			map7.put("img", R.drawable.draft);
			list.add(map7);
			List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
			Map<String, Object> child = new HashMap<String, Object>();
			child.put("title", getResources().getString(R.string.MainInterFace_11));
			child.put("img", R.drawable.cgz);
			lists.add(child);
			Map<String,Object> child1 = new HashMap<String, Object>();
			child1.put("title", getResources().getString(R.string.MainInterFace_12));
			child1.put("img", R.drawable.fgz);
			lists.add(child1);
			mData2.add(lists);
		}
		// True unless both flags are set. With both flags false, this is the only optional group
		// added, and it holds both children, giving eight groups.
		if(!isactb||!isactx){
			Map<String, Object> map7 = new HashMap<String, Object>();
			map7.put("title", getResources().getString(R.string.MainInterFace_21));
			map7.put("img", R.drawable.jhic);
			list.add(map7);
			List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
			if(!isactb){
				Map<String, Object> child = new HashMap<String, Object>();
				child.put("title", getResources().getString(R.string.MainInterFace_18));
				child.put("img", R.drawable.jcmx);
				lists.add(child);
			}
			if(!isactx){
				Map<String, Object> child = new HashMap<String, Object>();
				child.put("title", getResources().getString(R.string.MainInterFace_19));
				child.put("img", R.drawable.xtjmx);
				lists.add(child);
			}
			mData2.add(lists);
		}
		return list;
	}


	/**
	 * Returns up to four children in the order title8, title9, title10, title11, each only when
	 * its flag is set. With both flags false the list is empty, so the group shows no children.
	 */
	private List<Map<String, Object>> getData2() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (isactb) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", title8);
			map.put("img", R.drawable.jcmx);
			list.add(map);
		}
		if (isactx) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title",title9);
			map.put("img", R.drawable.xtjmx);
			list.add(map);
		}
		if (isactb) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", title10);
			map.put("img", R.drawable.dtlx);
			list.add(map);
		}
		if (isactx) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", title11);
			map.put("img", R.drawable.bstlx);
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Same pattern as getData2, but the last two rows use other icons and the fourth row holds
	 * title12.
	 */
	private List<Map<String, Object>> getData3() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (isactb) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", title8);
			map.put("img", R.drawable.jcmx);
			list.add(map);
		}
		if (isactx) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title",title9);
			map.put("img", R.drawable.xtjmx);
			list.add(map);
		}
		if (isactb) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", title10);
			map.put("img", R.drawable.fadtlx);
			list.add(map);
		}
		if (isactx) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", title12);
			map.put("img", R.drawable.faxzlx);
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Returns only the title8 and title9 rows, each under its flag; the list is empty when both
	 * flags are false.
	 */
	private List<Map<String, Object>> getData4() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (isactb) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", title8);
			map.put("img", R.drawable.jcmx);
			list.add(map);
		}
		if (isactx) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title",title9);
			map.put("img", R.drawable.xtjmx);
			list.add(map);
		}
		return list;
	}

	
	// Looks the scanned code up in the bundled index files
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		System.out.println("Result");
		super.onActivityResult(requestCode, resultCode, data);

		// Only resultCode is checked, not requestCode, and any result other than RESULT_OK does
		// nothing.
		switch (resultCode) {
		case RESULT_OK:
			// On RESULT_OK the scanner's Intent is expected to carry extras with a "result"
			// string.
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			scan = scanResult;
			String filename = "bm4s.txt";
			String foreid = "bm";
			Boolean id = false;
			// 0 when the match comes from a bm file and 1 when it comes from an xt file; it
			// becomes the third argument of isSoft below.
			int borx =0;
			String temp="";
			// A null scan skips the lookup and shows no dialog.
			if(scan!=null){	
					// Files are tried in a fixed order, bm4s to bm12s and then xt4s to xt12s. Each
					// call replaces fileName, showName and countNumber, and the first file with an
					// exact match ends the search. A code present in both a bm and an xt file
					// therefore resolves to the bm one.
					getIndexFromAssets(filename,foreid);
					// The loop bound is countNumber, the entry count of the file just loaded.
					for(int i=0;i<countNumber;i++){
						if( scan.equals(showName[i])) {
							temp = fileName[i];
							id = true;
							borx =0;
							break;
						}
					}		
					if (!id) {
						filename = "bm5s.txt";
						foreid = "bm";
						getIndexFromAssets(filename,foreid);
						for(int i=0;i<countNumber;i++){
							if( scan.equals(showName[i])) {
								temp = fileName[i];
								id = true;
								borx =0;
								break;
							}
						}
					}
					if (!id) {
						filename = "bm6s.txt";
						foreid = "bm";
						getIndexFromAssets(filename,foreid);
						for(int i=0;i<countNumber;i++){
							if( scan.equals(showName[i])) {
								temp = fileName[i];
								id = true;
								borx =0;
								break;
							}
						}
					}
					if (!id) {
						filename = "bm7s.txt";
						foreid = "bm";
						getIndexFromAssets(filename,foreid);
						for(int i=0;i<countNumber;i++){
							if( scan.equals(showName[i])) {
								temp = fileName[i];
								id = true;
								borx =0;
								break;
							}
						}
					}
					if (!id) {
						filename = "bm8s.txt";
						foreid = "bm";
						getIndexFromAssets(filename,foreid);
						for(int i=0;i<countNumber;i++){
							if( scan.equals(showName[i])) {
								temp = fileName[i];
								id = true;
								borx =0;
								break;
							}
						}
					}
					if (!id){
						filename = "bm11s.txt";
						foreid = "bm";
						getIndexFromAssets(filename,foreid);
						for(int i=0;i<countNumber;i++){
							if( scan.equals(showName[i])) {
								temp = fileName[i];
								id = true;
								borx =0;
								break;
							}
						}
					}
					if (!id){
						filename = "bm12s.txt";
						foreid = "bm";
						getIndexFromAssets(filename,foreid);
						for(int i=0;i<countNumber;i++){
							if( scan.equals(showName[i])) {
								temp = fileName[i];
								id = true;
								borx =0;
								break;
							}
						}						
					}
					// Matches from here on set borx to 1.
					if(!id){
						filename = "xt4s.txt";
						foreid = "xt";
						getIndexFromAssets(filename,foreid);
						for(int i=0;i<countNumber;i++){
							if( scan.equals(showName[i])){
								temp = fileName[i];
								id = true;
								borx =1;
								break;
							}
						}
					}
					if(!id){
						filename = "xt5s.txt";
						foreid = "xt";
						getIndexFromAssets(filename,foreid);
						for(int i=0;i<countNumber;i++){
							if( scan.equals(showName[i])){
								temp = fileName[i];
								id = true;
								borx =1;
								break;
							}
						}
					}
					if(!id){
						filename = "xt6s.txt";
						foreid = "xt";
						getIndexFromAssets(filename,foreid);
						for(int i=0;i<countNumber;i++){
							if( scan.equals(showName[i])){
								temp = fileName[i];
								id = true;
								borx =1;
								break;
							}
						}
					}
					if(!id){
						filename = "xt7s.txt";
						foreid = "xt";
						getIndexFromAssets(filename,foreid);
						for(int i=0;i<countNumber;i++){
							if( scan.equals(showName[i])){
								temp = fileName[i];
								id = true;
								borx =1;
								break;
							}
						}
					}
					if(!id){
						filename = "xt8s.txt";
						foreid = "xt";
						getIndexFromAssets(filename,foreid);
						for(int i=0;i<countNumber;i++){
							if( scan.equals(showName[i])){
								temp = fileName[i];
								id = true;
								borx =1;
								break;
							}
						}
					}
					if(!id){
						filename = "xt11s.txt";
						foreid = "xt";
						getIndexFromAssets(filename,foreid);
						for(int i=0;i<countNumber;i++){
							if( scan.equals(showName[i])){
								temp = fileName[i];
								id = true;
								borx =1;
								break;
							}
						}
					}
					if(!id){
						filename = "xt12s.txt";
						foreid = "xt";
						getIndexFromAssets(filename,foreid);
						for(int i=0;i<countNumber;i++){
							if( scan.equals(showName[i])){
								temp = fileName[i];
								id = true;
								borx =1;
								break;
							}
						}
					}
					// Still empty when no file contained the scan.
					ztmname=temp;
					if (!TextUtils.isEmpty(ztmname)) {
						Context ctx = getApplicationContext();
						int is =0;
						// The fourth isSoft argument is 11 for a matched name containing "zp" and
						// 0 otherwise. For example, an xt match whose name contains "zp" calls
						// isSoft(ctx, this, 1, 11).
						if(ztmname.contains("zp")){
							is =11;
						}
						boolean c= JcShareLibs.isSoft(ctx,this,borx,is);
						// When isSoft returns false, a dialog shows R.string.zhuceE, and its
						// button only closes it; when it returns true, nothing further happens
						// here.
						if(!c){						
							new AlertDialog.Builder(MainInterFaceActivity.this).setMessage(R.string.zhuceE).setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
								public void onClick (DialogInterface dialoginterface, int i) {
								}
							}).show();
						}
					}else{
						// No index entry matched the scan, so R.string.tips1 is shown.
						new AlertDialog.Builder(MainInterFaceActivity.this).setMessage(R.string.tips1).setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
							public void onClick (DialogInterface dialoginterface, int i) {
							}
						}).show();
					}
				}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press sets isExit and shows a toast; a second press before task runs finishes
		// the activity. Example: presses at 0 ms and 3000 ms exit, while a press at 5000 ms comes
		// after task has cleared the flag and counts as a new first press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(MainInterFaceActivity.this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
				// hasTask is true from posting the task until it runs.
				if (!hasTask) {
					hasTask = true;
					tExit.postDelayed(task, 4000);
				}
			} else {
				finish();
			}
		}
		return false;
	}
	
	/**
	 * Reads a whole asset into result as GB2312 text. The buffer is sized from available() and
	 * filled with one read call. Failures are printed, and if the asset cannot be opened, result
	 * keeps its earlier value.
	 */
	public void getFromAssets(String fileName){ 
    	try { 
    		AssetManager assets = getAssets(); 
    		InputStream in = assets.open(fileName);  
    		int lenght = in.available();  
    		byte[] buffer = new byte[lenght];  
    		in.read(buffer);  
    		result = new String(buffer, "GB2312");
    		in.close();  
    	} catch (Exception e) { 
    		e.printStackTrace(); 
    	}  
	} 
	
	/**
	 * Loads an index file into showName and fileName in two passes over fresh streams: the first
	 * counts entries, and the second fills arrays of that size. foreid is prepended to every
	 * fileName entry.
	 */
	public void getIndexFromAssets(String name,String foreid){ 
		try { 
		    AssetManager assets = getAssets(); 
		    InputStream in = assets.open(name);  
		    // The counting pass reads this stream to its end, so the asset is opened again below
		    // for the second pass.
		    countNumber = getLineNum(in); 
		    in.close();  
		} catch (Exception e) { 
		    e.printStackTrace(); 
		}  
		try { 		       
		    // New arrays are made on every call, so entries from the previously searched file are
		    // dropped.
		    fileName = new String[countNumber];
			showName = new String[countNumber];
		    AssetManager assets = getAssets(); 
		    InputStream in = assets.open(name);  
		    getString(in,foreid); 
		    in.close();  
		} catch (Exception e) { 
		    e.printStackTrace(); 
		}  
	} 
	
	// Entries follow a header line, two lines each
	public int getLineNum(InputStream inputStream){       
		String line = "";   
	    InputStreamReader inputStreamReader = null; 
	    try {    
	        // Index files are decoded as UTF-8, unlike getFromAssets, which uses GB2312.
	        inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
	    } catch (UnsupportedEncodingException e1) {   
	        e1.printStackTrace();
	    }      
	    BufferedReader reader = new BufferedReader(inputStreamReader);        
	    int count = 0;    
	    try {        
	        while ((line = reader.readLine()) != null) {         
	            count++;
	        }    
	    } catch (IOException e) {       
	        e.printStackTrace();   
	    }    
	    // Drops the header line and halves the rest with integer division: 7 lines give (7-1)/2 =
	    // 3 entries, and an empty file gives (0-1)/2 = 0.
	    return (count-1)/2;
	} 
	
	/**
	 * Fills showName and fileName from an index stream. It reads a header line, then each
	 * following pair of lines as a code and a name, with fileNameF prepended to the name. The
	 * arrays must already be sized by getIndexFromAssets from the same file.
	 */
	public void getString( InputStream inputStream,String fileNameF){    
		String line = "";    	
		ifile = 0;
	    InputStreamReader inputStreamReader = null; 
	    try {    
	        inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
	    } catch (UnsupportedEncodingException e1) {   
	        e1.printStackTrace();
	    }        
	    BufferedReader reader = new BufferedReader(inputStreamReader);          
	    try { 
	        // Skips the header line that getLineNum left out of its count.
	        reader.readLine(); 
	        while ((line = reader.readLine()) != null) {    
	        	showName[ifile]= line;
	        	// The line after a code gives the matching fileName entry. For example, lines "X"
	        	// and "Y" with prefix "bm" give showName "X" and fileName "bmY".
	        	line = reader.readLine();
	        	fileName[ifile] = fileNameF+line;
	        	ifile = ifile +1;
	        } 
	    } catch (IOException e) {       
	        e.printStackTrace();   
	    }                  
	}
}
