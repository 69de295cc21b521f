/*
 * Builds one mesh of a scene by handing itself to the native JcShareLibs.loadScene, then passing
 * the vertex, index and normal fields and the RGB color to the Mesh setters with alpha 1.
 */
package calromex.start;

import android.content.Context;
import android.content.res.AssetManager;

public class InitMModel extends Mesh
{
	public float xMax,yMax,zMax,xMin,yMin,zMin,yLarge;
	public float[] color = new float[3];
	/**
	 * Origin offset of the model; MModelRenderer copies it into the Mesh x, y and z before
	 * drawing.
	 */
	public float[] oritrans = new float[3];
	public float[] objtrans = new float[3];
	public short[] indices;
	public float[] vertices;
	public float[] normals;
	public int disasmnum;
	public int blend;
    //构造函数
	
	public InitMModel(final AssetManager assetMgr,String mModelDir,int buf,short num,int serial,boolean isa,Context c)
	{ 
    	// Must come before the setters, which read the fields as they stand after this call;
    	// serial is the model's 1-based position in its scene.
    	JcShareLibs.loadScene(assetMgr, mModelDir, buf,num,serial,isa,this,c);
		this.setVertices(vertices);
		this.setIndices(indices);
		this.setNormals(normals);
    	this.setColor(color[0], color[1], color[2], 1.0f);
     }//构造函数
    
    //由本地代码调用，分配顶点、索引与法向量数组
    private void newArray(int v,int i,int n)
	{
		vertices = new float[v];
		indices = new short[i];
		normals = new float[n];
	}
} //模型类
