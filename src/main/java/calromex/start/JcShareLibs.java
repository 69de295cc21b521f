/*
 * Declares the entry points of the native calromex library, which the static block loads once when
 * the class is first initialized, so the first call to any method here triggers the load. The
 * loaders take an AssetManager, an asset name, a number, the Java object to act on and a Context.
 */
package calromex.start;

import android.content.res.AssetManager;

public class JcShareLibs
{


	static 
	{ 
	     // If the library cannot be loaded, System.loadLibrary throws UnsatisfiedLinkError, class
	     // initialization fails, and later uses of JcShareLibs throw NoClassDefFoundError.
	     System.loadLibrary("calromex");
	}
	public static native void loadModel(AssetManager assetMgr ,String assetName,int num,Object m,Object c);
	public static native void loadScene(AssetManager assetMgr ,String assetName,int num,short num0,int num2,boolean isA,Object m,Object c);
	public static native void initScene(AssetManager assetMgr ,String assetName,int num,Object s,Object c);
	public static native void getFilename(AssetManager assetMgr ,String assetName,int num,Object s,Object c);
	public static native void initAsm(Object s,int i,int num,int a);
	public static native void xyz(Object s,float a,float b,float c,float d,float e,float f);
	public static native boolean isSoft(Object s,Object m,int t,int t0);
	public static native String drawSoft(Object s);
	public static native String post(Object s,int num);
	public static native void startAC(Object s,int num,String n);
	public static native boolean writeSoft(Object s,String d,String f,Object c,int num);
	
	
	 
}
