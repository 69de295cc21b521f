/*
 * Builds a single-model mesh: the constructor hands itself to the native JcShareLibs.loadModel,
 * then passes the vertex, index and normal fields and the color to the Mesh setters.
 */
package calromex.start;

import android.content.Context;
import android.content.res.AssetManager;

public class InitModel extends Mesh
      {
    	public float xMax,yMax,zMax,yLarge;
		public float[] color = new float[3];
		public short[] indices;
		public float[] vertices;
		public float[] normals;
		 //构造函数
		public InitModel(final AssetManager assetMgr,String mModelDir,int buf,Context c)
		{ 
        	// Runs first, because the setters below read the fields only after it returns.
        	JcShareLibs.loadModel(assetMgr, mModelDir, buf,this,c);
			this.setVertices(vertices);
			this.setIndices(indices);
			this.setNormals(normals);
        	// Alpha is 0 here, while InitMModel passes 1; color holds RGB only.
        	this.setColor(color[0], color[1], color[2], 0.0f);
         }//构造函数
    	
    	//由本地代码调用，分配顶点、索引与法向量数组
    	private void newArray(int v,int i,int n)
		{
			vertices = new float[v];
			indices = new short[i];
			normals = new float[n];
		}
    
      } //模型类
