/*
 * Shows a grid of entries read from a text asset chosen by a numeric index in the launching
 * Intent. onCreate maps the index to a title string and an asset file. getFromAssets then reads
 * that file twice: getLineNum counts entries into countNumber, and getString fills showName and
 * fileName. getData1 pairs each name with a bitmap decoded from a matching asset. Tapping an entry
 * builds a key from its fileName and passes a mode of 11 or 2 to JcShareLibs.isSoft, showing a
 * dialog when that returns false.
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
import android.util.DisplayMetrics;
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

public class BookModel extends Activity {
    private String number = "";
    private String result = "";  
    
      
    private ArrayList<HashMap<String, Object>> mData1;  
    
    
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private ImageView mImageView;
    private String ztmname="";
    int index;
    /**
     * Mode passed to JcShareLibs.isSoft; it is reset to 2 on every tap before the zp check.
     */
    int is=2;  
    
    /**
     * Display names, one per entry, filled by getString in step with fileName, so grid position i
     * indexes both arrays.
     */
    public String[] showName;
   
    /**
     * Per-entry key, used for the image asset name ibm<key>.edb and for the tap key bm<key>.
     */
    public String[] fileName;
   
    
    DisplayMetrics dm; 
    private int mScreenWidth;

    /**
     * Entry count, half the asset's line count. It is never reset, so each getLineNum call adds to
     * the previous total.
     */
    public int countNumber;

   
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.listinterface);
        // Stays in effect for index 130 or more, since no branch below matches; the title then
        // also keeps its initial value.
        String filename="bm4.txt";
        
        Bundle extras = getIntent().getExtras();
        // The Intent must carry a numeric string under NAME; missing extras or non-numeric text
        // throws before any view is set up.
        number= extras.getString("NAME");
        //获取参数，获得判断界面说明文字参数
        index=Integer.parseInt(number);
        
        
        mTextView1 = (TextView)findViewById(R.id.textBM1);
        CharSequence  bm1=getString(R.string.app_name_jblt);
        
        mTextView2 = (TextView)findViewById(R.id.textBM2);
        CharSequence  bm2=getString(R.string.table_name);

        mImageView = (ImageView)findViewById(R.id.img);
       
        mTextView3 = (TextView)findViewById(R.id.textBM3);
        CharSequence  bm3=getString(R.string.app_content1);
       
        //根据参数，根据序号选择相应的界面说明文字
   		if(index<50)
   		{
   			bm1=getString(R.string.app_name_jblt);
   			filename="bm4.txt";
   			
   		
   		}
   		else if(index<60)
   		{	
   			bm1=getString(R.string.app_name_jjx);
   			filename="bm5.txt";
   
  		}
   		else if(index<70)
   		{	
   			bm1=getString(R.string.app_name_xgx);
   			filename="bm6.txt";
   			
  		}
   		else if(index<80)
   		{	
   			bm1=getString(R.string.app_name_zht);
   			filename="bm7.txt";
  			
  		}
   		else if(index<90)
   		{	
   			bm1=getString(R.string.app_name_bdff);
   			filename="bm8.txt";
   			
  		}
   		else if(index<120)
   		{	
   			bm1=getString(R.string.app_name_ljt);
   			filename="bm11.txt";
   		
  		}
   		else if(index<130)
   		{	
   			bm1=getString(R.string.app_name_zpt);
   			// Only this range also replaces the third text view's content.
   			bm3=getString(R.string.app_content9);
   			filename="bm12.txt";
  		
  		}
   		
        
        mTextView1.setText(bm1);
        
    
        mTextView2.setText(bm2);
       
        mTextView3.setText(bm3);
        
        mImageView.setImageResource(R.drawable.jcmx);


        
        // Must run before getData1, which loops over countNumber and reads the fileName and
        // showName arrays set here.
        getFromAssets(filename);
        
        
        
      
        GridView gridview1 = (GridView) findViewById(R.id.GridViewBM);
        
       
        // Builds one map per entry in file order, so a grid position equals the array index.
        mData1 = getData1(result);
        SimpleAdapter saItem1 = new SimpleAdapter(this, mData1, //数据源 
        R.layout.item, //item的XML实现 
        //动态数组与ITEM对应的子项          
        new String[] {"ItemImage","ItemText"}, 
        //ITEM的XML文件里面的一个ImageView和一个TextView的ID
        new int[] {R.id.ItemImage,R.id.ItemText}
        );
       
        // Each view's value, including the Bitmap under ItemImage, goes to this binder before
        // SimpleAdapter's default binding.
        saItem1.setViewBinder(new MyViewBinder());
        
        gridview1.setAdapter(saItem1);
      
        gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        //创建一个item点击的监听器
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        	boolean c=true;
        	Context context=getApplicationContext();
        	
        	// An entry containing "zp" passes 11, any other 2.
        	ztmname = "bm"+fileName[position];
        	is=2;
        	if(ztmname.contains("zp"))
        	{
        		is=11;
        	}
        	
        	//判断是否已经注册，是则进入到相应的界面，否则弹出注册对话框
        	c=JcShareLibs.isSoft(context,BookModel.this,0,is);
        	// Only a false result is acted on here.
        	if(c==false)
        	{
        		
        		new AlertDialog.Builder(BookModel.this)
    				.setMessage(getString(R.string.zhuce))
    				.setPositiveButton("确定",	new DialogInterface.OnClickListener(){
						// The empty handler leaves only the dialog's default dismissal.
						public void onClick(DialogInterface dialog, int which) {
				
						}
					}).show();
    	    }
        }
        });
    }
    //从Aasset中读取资源文件，得到要打开的文件的文件名序号
    public void getFromAssets(String fileName)
    {
        // The asset is opened twice because the first pass consumes its stream, and the count from
        // that pass sizes the arrays in the second. Exceptions are printed and swallowed, leaving
        // countNumber or the arrays as they were.
        try {
            AssetManager am = this.getAssets();
            InputStream is = am.open(fileName);
            getLineNum(is);
            is.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
             AssetManager am = this.getAssets();
             InputStream is = am.open(fileName);
             getString(is);
             is.close();
         }
        catch (Exception e) {
             e.printStackTrace();
        }
 
    }
    //得到文本文件的行数
    public void getLineNum(InputStream in)
    {
       

          InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(in,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
          BufferedReader br = new BufferedReader(isr); //构造一个BufferedReader类来读取文件
       
          try {
				while(br.readLine() != null)
				{
					countNumber++;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
          // Integer division: 6 lines give 3 entries, and 7 lines also give 3.
          countNumber/=2;
    }


    //为数组分配内存并读出名字和文件名
    public void getString(InputStream in) 
    {
      

    	// Sized from getLineNum's count, so getLineNum must already have run on the same file.
    	fileName=new String[countNumber];
        showName=new String[countNumber];
        InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(in,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
          BufferedReader br = new BufferedReader(isr); //构造一个BufferedReader类来读取文件

          String s = null;int i;
          i=0;
          try {
			// Each loop consumes two lines, a name then its key, so the file is laid out as
			// alternating name and key lines.
			while ((s = br.readLine()) != null) 
			{
				//为数组赋值。读出名字
				showName[i] = s;
			
			
			    //读取文件名字
			    s = br.readLine();
			    fileName[i]= s;
			
			    i++;
			}
			
			} catch (IOException e) {
				e.printStackTrace();
			}
          

    }
    
    //添加GridView数据
    private ArrayList<HashMap<String, Object>> getData1(String a) {
        ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();
        int i;
        Bitmap b = null;
        InputStream is;
        AssetManager am = getResources().getAssets();
        
        for(i=0;i<countNumber;i++)
		{
        	b = null;
        	try {
                is = am.open("ibm"+fileName[i]+".edb");
                b = BitmapFactory.decodeStream(is);
                is.close();
                
                }
                catch (IOException e) {
                    e.printStackTrace();
               }
        	
        
        	// b is reset per item, so if an open fails null goes into this map and the entry shows
        	// no image.
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	//添加数据
        	
        	map.put("ItemImage",b );
        	// Keys match the from array given to SimpleAdapter in onCreate.
        	map.put("ItemText", showName[i]);
        	
            meumList.add(map);
		}
        
        return meumList;
    }
    
    
    //获得屏幕分辩率
    private void getScreenInfo() {
         
        // Width in physical pixels of the current display.
        dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;

    }
   
  
    
}
