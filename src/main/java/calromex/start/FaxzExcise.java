/*
 * Shows a grid of exercise entries read from the asset text file xzlx.txt, each cell with a
 * thumbnail decoded from an asset and a caption. onCreate fills the header views, then
 * getFromAssets reads the file twice. The first pass, getLineNum, counts the entries into
 * countNumber. The second pass, getString, sizes four parallel arrays from that count and fills
 * them. getData1 then turns the arrays into adapter rows, so it has to run after getFromAssets.
 * Tapping a cell joins that entry's two file names into ztmname and asks JcShareLibs.isSoft,
 * showing a notice dialog when it answers false.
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

public class FaxzExcise extends Activity {
	private TextView mTextView1;
	private TextView mTextView2;
	private TextView mTextView3;
	private ImageView mImageView;
	private ArrayList<HashMap<String, Object>> mData1;
	public String[] mfileName; 		//目标题目文件名
	public String[] pfileName; 		//原题文件名
	public String[] ifileName; 		//题目图片文件名
	public String[] showName;
	/**
	 * Number of four-line entries in the asset file; it stays 0 if the file can't be opened, which
	 * leaves the arrays empty and the grid blank.
	 */
	public int countNumber; 			//定义备选题目数量
	/**
	 * Target and original file names of the last tapped entry joined by a colon, e.g. "m3" and
	 * "p3" give "m3:p3".
	 */
	private String ztmname;
	private String result="" ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.listinterface);
		  mTextView1 = (TextView) findViewById(R.id.textBM1);
		  CharSequence tx=getString(R.string.app_name_bdff); 
		  mTextView1.setText(tx);   // 设置标题
		  mTextView2 = (TextView) findViewById(R.id.textBM2);
		  tx=getString(R.string.MainInterFace_17);
		  mTextView2.setText(tx);   // 设置标题   
		  mImageView = (ImageView) findViewById(R.id.img);
		  mTextView3 = (TextView) findViewById(R.id.textBM3);
		  tx=getString(R.string.app_content8);
		  mTextView3.setText(tx);   // 设置标题  
		  mImageView.setImageResource(R.drawable.faxzlxh);	
		  String Name="xzlx.txt";
		  // Must run before getData1, which reads countNumber and the name arrays this call fills.
		  getFromAssets(Name);
		  
		 GridView gridview1=(GridView)findViewById(R.id.GridViewBM);    //查找布局 
		//第一步：创建多个条目  
		  mData1 = getData1(result);         
		//第三步：创建适配器加载每一个条目  
		  final SimpleAdapter saItem1 = new SimpleAdapter(this, 
				  mData1,
				  R.layout.item,
			      new String[] { "ItemImage", "ItemText" }, 
				  new int[] { R.id.ItemImage, R.id.ItemText });
		//第四步：设置视图绑定器        
		  saItem1.setViewBinder(new MyViewBinder());         
		//第五步：把创建好的条目放入首页 
		  gridview1.setAdapter(saItem1);
		//第六步：GridView添加监听器     
		  gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				Context appctx = getApplicationContext();
				// position indexes the same arrays getData1 walked in order, so the tapped cell
				// matches its entry.
				ztmname=mfileName[position]+":"+pfileName[position];
				boolean f=JcShareLibs.isSoft(appctx,FaxzExcise.this,1,7);
				if(f==false)
				{	
					// The button's listener is empty, so pressing it only closes the dialog.
					new AlertDialog.Builder(FaxzExcise.this).setMessage(R.string.zhuce).setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
		  					public void onClick(DialogInterface dialog, int whichButton) {		
		  					}
		  				}).show();
				}
			}
		});	
	}
	/**
	 * 将assets目录下地文件内容读出保存到字符串数组中
	 */
		public void getFromAssets(String Name) {
			// Each pass has its own try, so a failure in the counting pass still lets the filling
			// pass run with whatever count was reached.
			try {
				AssetManager am = null;			
				InputStream in = null;	
				//获取assets data下地文件的句柄
				am = this.getAssets();
				in = am.open(Name);	
				//获取资源文件内容行数，用于创建字符串数组
				getLineNum(in);				
				in.close();	
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The asset is opened a second time because the counting pass read the first stream to
			// its end.
			try {
				AssetManager am = null;	
				InputStream in = null;	
				//获取assets data下地文件的句柄
				am = this.getAssets();
				in = am.open(Name);	
				//读出资源文件内容到字符串数组
				getString(in);				
				in.close();	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	//获取资源文件内容行数，用于创建字符串数组	
	public void  getLineNum(InputStream inputStream){
		InputStreamReader inputReaderL= null;
		try {
			inputReaderL = new InputStreamReader(inputStream, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader bufReaderL = null;
		bufReaderL = new BufferedReader(inputReaderL);
		
        String line="";
        try {
			while(((line = bufReaderL.readLine()) != null))
			{        
				// Every line counts, blank ones included.
				countNumber++;				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}	    
        // 每个题目占四行
        countNumber=countNumber / 4;
	}
	
	//读出保存内容到字符串
	public void getString(InputStream inputStreamS) {
		// The arrays are sized from countNumber, so getLineNum must already have run on the same
		// file.
		ifileName = new String[countNumber];	
		mfileName = new String[countNumber];	
		pfileName = new String[countNumber];	
		showName = new String[countNumber];	
		
		int i=0;
		String line="";
		InputStreamReader inputReaderS = null;
		try {
			inputReaderS = new InputStreamReader(inputStreamS, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader bufReaderS = null;
		bufReaderS = new BufferedReader(inputReaderS);
		try {
			// Each pass of the loop consumes one four-line group in order: caption, image base
			// name, target file name, original file name.
			while((line = bufReaderS.readLine()) != null)
			{
				showName[i] = line;	
				line = bufReaderS.readLine();
				ifileName[i] = line;
				line = bufReaderS.readLine();
				mfileName[i] = line;
				line = bufReaderS.readLine();
				pfileName[i] = line;
				i=i+1;		
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private ArrayList<HashMap<String, Object>> getData1(String key) 
	{  
	      
	  ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();  
	  //条目数量
	  int imageId =countNumber ;  
	  Bitmap image = null;
	  // 获取 AssetManager
	  AssetManager am = getResources().getAssets();
	  // One row per entry, with keys matching the adapter's from array in onCreate.
	  for (int i = 0; i < imageId; i++) 
	  {  
		   image = null;
		   try{  
				// The image asset is the entry's second line plus ".edb", e.g. "q7" opens q7.edb,
				// which is decoded as an ordinary bitmap.
				InputStream is =  am.open(ifileName[i]+".edb");  
				image = BitmapFactory.decodeStream(is);  
				is.close();  
			}catch(IOException e){  
		    	// A missing image is only printed, and the row keeps a null image, so its caption
		    	// still appears.
		    	e.printStackTrace();  
		  	}
		
		HashMap<String, Object> map = new HashMap<String, Object>();  
		  //添加assets中的图片
		map.put("ItemImage",image );
		map.put("ItemText", showName[i]);
		meumList.add(map); 
	  } 
	  return meumList;  
	 } 
}
