/*
 * Loads a scene of InitMModel meshes: initScene receives this object first, and the loops then
 * rely on countModel and iModel already being set, filling iModel[0] to iModel[countModel-1]. The
 * second constructor either reads one ".ztm" scene whose models each come from their own file, or
 * behaves like the first constructor with the isa flag passed through.
 */
package calromex.start;

import android.content.Context;
import android.content.res.AssetManager;

public class LoadScene
{
	public  short countModel;                       //模型数量
	//Model数据
	public InitMModel[] iModel;//模型数组
	public String filename;
	public int[] serialdis,serialasm;
	LoadScene(AssetManager assetMgr,String mModelDir,int buf,Context c)
	{
		JcShareLibs.initScene(assetMgr, mModelDir, buf,this,c);
    	// If countModel is still 0 after initScene, no models are built.
    	for(int i=0;i<countModel;i++)
    	{
    		// Each model gets the scene's model count and serial i+1, so serials run from 1 to
    		// countModel.
    		iModel[i] = new InitMModel(assetMgr,mModelDir,buf,countModel,i+1,false,c);
    	}   
	}
	
	LoadScene(AssetManager assetMgr,String mModelDir,int buf,boolean v,boolean isA,Context c)
	{
		if(!v)
		{
    	    JcShareLibs.initScene(assetMgr, mModelDir+".ztm", buf,this,c);
        	for(int i=0;i<countModel;i++)
        	{
        		// Fetches the i-th file name into the filename field; the next line reads it, so
        		// the two calls must stay in this order.
        		JcShareLibs.getFilename(assetMgr, mModelDir+".ztm", i,this,c);
        		// Each file is loaded as a scene of one model, so the count and serial are both 1.
        		iModel[i] = new InitMModel(assetMgr,mModelDir+"/"+filename,buf,(short)1,1,isA,c);
        		// Runs after the model is built because it reads that model's disasmnum.
        		JcShareLibs.initAsm(this, i, iModel[i].disasmnum,0);
        	}
		}
		else 
		{
			JcShareLibs.initScene(assetMgr, mModelDir, buf,this,c);
	    	for(int i=0;i<countModel;i++)
	    	{
	    		iModel[i] = new InitMModel(assetMgr,mModelDir,buf,countModel,i+1,isA,c);
	    	}   
		}
		
	}
	
	//由本地代码调用，分配模型数组
	private void newModelArray(short c)
	{
		// iModel gets c slots; the constructors index it up to countModel-1, so c must be at least
		// countModel.
		iModel = new InitMModel[c];
		serialdis = new int[c];
	}
	//newModelArray
}
