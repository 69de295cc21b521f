/*
 * Draws one model loaded through InitModel with OpenGL ES 1.0, using an orthographic view, two
 * white lights and a material taken from the model's colour. The constructor reads the model's
 * extents and derives the camera distance, the starting zoom s and the light positions from them.
 * onSurfaceCreated sets fixed GL state once, onSurfaceChanged records the surface size, and
 * onDrawFrame rebuilds projection, camera, lights and material on every frame. The public fields
 * (s, dx, dy, blend, mAngleX, mAngleY, mLookAtEye, light positions) are read on each frame, so
 * changes made to them show on the next frame.
 */
package calromex.start;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 用OpenGL ES 1.0渲染模型的类
 * 实现了OpenGL简单变换以及模型渲染功能
 */
public class ModelRenderer implements GLSurfaceView.Renderer {

    /**
     * 所要渲染的模型
     */
    private InitModel mModel;

	/**
	 * 用于控制画面缩放、平移和透明度的四个变量
	 */
	public float s, dx, dy, blend;

	/**
	 * Set only in onSurfaceChanged; onDrawFrame uses it and openglHeight as half-widths of the
	 * orthographic box before dividing by s.
	 */
	private int openglWidth;

	private float openglHeight;

	/**
	 * Copied from InitModel in the constructor; corMax is the largest of xMax, yMax and zMax.
	 */
	public float yLarge, xMax, yMax, zMax, corMax;

	/**
	 * Camera distance on the Z axis, 2.5 × corMax; it also places both lights in front of and
	 * behind the model.
	 */
	public float eyeZ;
	/**
	 * 对象在X轴方向的变换角度
	 */
	public float mAngleX;

	/**
	 * 对象在Y轴方向的变换角度
	 */
	public float mAngleY;

	/**
	 * 变换角度X、Y时的旋转轴向量
	 */
	private float[] x_axis = { 1.0f, 0.0f, 0.0f, 0.0f }, y_axis = { 0.0f, 1.0f,
			0.0f, 0.0f };

    /**
     * 摄像机坐标
     */
    public float[] mLookAtEye = {0.0f, 0.0f, 10.0f};

	/**
	 * World positions of the two lights, read on each frame.
	 */
	public float light0Px, light0Py, light0Pz, light1Px, light1Py, light1Pz;

	/**
	 * 模型渲染器的构造方法
	 * @param assetManager 安卓系统的资源管理器
	 * @param fileName 模型文件名
	 */
	public ModelRenderer(AssetManager assetManager, String fileName,
                         int imgId, int openglWidth, float openglHeight, Context context) {
		// The model must be loaded first because every value below is derived from its extents.
		this.mModel = new InitModel(assetManager, fileName, imgId, context);

		blend = 1.0f;
		dx = 0f;
		dy = 0f;

		yLarge = mModel.yLarge;
		xMax = mModel.xMax;
		yMax = mModel.yMax;
		zMax = mModel.zMax;
		// For example, xMax 4, yMax 6, zMax 5: yMax > zMax picks 6, so eyeZ = 15.
		corMax = xMax > yMax ? (xMax > zMax ? xMax : zMax)
				: (yMax > zMax ? yMax : zMax);
		eyeZ = 2.5f * corMax;
		mLookAtEye[2] = eyeZ;

		// Uses the constructor arguments, because the openglWidth and openglHeight fields are not
		// set until onSurfaceChanged.
		s = viewZoom(openglWidth, openglHeight);

		// Light 0 sits right of the model at 3 × xMax, at height yLarge, and at twice the camera
		// distance in front; light 1 sits at a fixed x and y, behind the model at -2 × eyeZ.
		light0Px = xMax * 3.0f;
		light0Py = yLarge;
		light0Pz = 2.0f * eyeZ;
		light1Px = -10.0f;
		light1Py = 40.0f;
		light1Pz = -2.0f * eyeZ;
	}

	/**
	 * 渲染一帧图形
	 * @see android.opengl.GLSurfaceView.Renderer#onDrawFrame(javax.microedition.khronos.opengles.GL10)
	 */
    @Override
    public void onDrawFrame(GL10 gl) {

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// 开启混合与透明度测试
		gl.glEnable(GL10.GL_BLEND);
		// Standard alpha blending, so lowering blend lets the background show through.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		// Fragments with alpha of 0.1 or less are discarded, so a blend at or below 0.1 hides the
		// model entirely.
		gl.glAlphaFunc(GL10.GL_GREATER, 0.1f);

		// 开始设置投影矩阵
		gl.glMatrixMode(GL10.GL_PROJECTION);
		// 重置为单位矩阵
		gl.glLoadIdentity();
		// Left and right are (∓width − dx)/s, so raising dx moves the model right on screen, and
		// raising dy moves it down; e.g. width 800, s 20, dx 0 gives -40 to 40 in model units.
		gl.glOrthof((-openglWidth - dx) / s, (openglWidth - dx) / s,
				(-openglHeight + dy) / s, (openglHeight + dy) / s, 0.1f, 1000f);
		// 开始设置模型矩阵
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// 重置为单位矩阵
		gl.glLoadIdentity();

		// Left enabled for mModel.draw, which supplies the vertex and colour arrays.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		// 设置观察者矩阵
		GLU.gluLookAt(gl, mLookAtEye[0], mLookAtEye[1], mLookAtEye[2], 0.0f,
				0.0f, 0.0f, 0, 1.0f, 0.0f);

		// glLightfv needs a direct buffer in native byte order; position(0) makes GL read from the
		// first float.
		float[] light0_ambient = { 1.0f, 1.0f, 1.0f, 1.0f };
		ByteBuffer lb0 = ByteBuffer.allocateDirect(light0_ambient.length * 4);
		lb0.order(ByteOrder.nativeOrder());
		FloatBuffer lightParam = lb0.asFloatBuffer();
		lightParam.put(light0_ambient);
		lightParam.position(0);

		float[] light0_difffuse = { 1.0f, 1.0f, 1.0f, 1.0f };
		ByteBuffer lb1 = ByteBuffer.allocateDirect(light0_difffuse.length * 4);
		lb1.order(ByteOrder.nativeOrder());
		FloatBuffer light0Diffuse = lb1.asFloatBuffer();
		light0Diffuse.put(light0_difffuse);
		light0Diffuse.position(0);

		float[] light0_specular = { 1.0f, 1.0f, 1.0f, 1.0f };
		ByteBuffer lb2 = ByteBuffer
				.allocateDirect(light0_specular.length * 4);
		lb2.order(ByteOrder.nativeOrder());
		FloatBuffer light0Specular = lb2.asFloatBuffer();
		light0Specular.put(light0_specular);
		light0Specular.position(0);

		// A w of 1 makes the light positional rather than directional.
		float[] light0_position = { light0Px, light0Py, light0Pz, 1.0f};
		ByteBuffer lb3 = ByteBuffer
				.allocateDirect(light0_position.length * 4);
		lb3.order(ByteOrder.nativeOrder());
		FloatBuffer light0Position = lb3.asFloatBuffer();
		light0Position.put(light0_position);
		light0Position.position(0);

        float[] light1_position = {light1Px, light1Py, light1Pz, 1.0f};
        ByteBuffer lb4 = ByteBuffer
                .allocateDirect(light1_position.length * 4);
        lb4.order(ByteOrder.nativeOrder());
        FloatBuffer light1Position = lb4.asFloatBuffer();
        light1Position.put(light1_position);
        light1Position.position(0);

		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightParam);
        // Both lights share the same white ambient, diffuse and specular buffers.
        gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_AMBIENT, lightParam);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, light0Diffuse);
        gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_DIFFUSE, light0Diffuse);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, light0Specular);
        gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_SPECULAR, light0Specular);
		// Positions pass through the current modelview, which holds only gluLookAt here, so the
		// lights stay fixed while the model rotates.
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, light0Position);
        gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_POSITION, light1Position);

		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glEnable(GL10.GL_LIGHT1);

		// Ambient is 10% of the model colour; blend is the alpha of every material colour, which
		// lighting passes to the fragment.
		float mat_ambient[] = { 0.1f * mModel.color[0],
				0.1f * mModel.color[1], 0.1f * mModel.color[2], blend };// 材质属性－环境光
		ByteBuffer mab0 = ByteBuffer.allocateDirect(mat_ambient.length * 4);
		mab0.order(ByteOrder.nativeOrder());
		FloatBuffer materialParam = mab0.asFloatBuffer();
		materialParam.put(mat_ambient);
		materialParam.position(0);

		float mat_diffuse[] = { mModel.color[0], mModel.color[1],
				mModel.color[2], blend };// 材质属性－漫反射光
		ByteBuffer mab1 = ByteBuffer.allocateDirect(mat_diffuse.length * 4);
		mab1.order(ByteOrder.nativeOrder());
		FloatBuffer materialDiffuse = mab1.asFloatBuffer();
		materialDiffuse.put(mat_diffuse);
		materialDiffuse.position(0);

		float mat_specular[] = { 1f, 1f, 1f, blend };// 材质属性－镜面发射光
		ByteBuffer mab2 = ByteBuffer.allocateDirect(mat_specular.length * 4);
		mab2.order(ByteOrder.nativeOrder());
		FloatBuffer materialSpecular = mab2.asFloatBuffer();
		materialSpecular.put(mat_specular);
		materialSpecular.position(0);

		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT,
				materialParam);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE,
				materialDiffuse);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR,
				materialSpecular);
		// Shininess 48 on GL's 0–128 scale.
		gl.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, 48.0f);
		// 旋转过程
		gl.glRotatef(mAngleX, x_axis[0], x_axis[1], x_axis[2]);
		// GL applies these in reverse order: the translation first, then the Y rotation, then the
		// X rotation.
		gl.glRotatef(mAngleY, y_axis[0], y_axis[1], y_axis[2]);

		// Puts the model's height yLarge / 2 at the origin, so the rotations turn it about that
		// height.
		gl.glTranslatef(0, -(yLarge / 2), 0);

		if (blend != 1.0f) {
			// With translucency, depth writes are turned off so faces behind still draw; the depth
			// test itself stays on.
			gl.glDepthMask(false);
		}

		// 调用模型类进行渲染
		mModel.draw(gl);

		// Must be restored because glClear leaves the depth buffer untouched while the depth mask
		// is false.
		gl.glDepthMask(true);
	}

	/**
	 * The viewport covers the whole surface; s is not recomputed here, so only the projection box
	 * follows the new size.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		openglWidth = width;
		openglHeight = height;
	}

	// 根据视图尺寸与模型尺寸计算缩放比例
	private float viewZoom(int openglWidth, float openglHeight) {
		// Example: width 1080, height 1920, xMax 10, yMax 20 gives min(108, 96) = 96, then 57.6.
		float cS = Math.min(openglWidth / xMax, openglHeight / yMax);
		// Both branches, and the zMax test below, give 0.6 × cS.
		float zS = openglWidth > openglHeight ? cS * 0.6f : cS * 0.6f;
		if (zMax / xMax > 0.9) {
			zS = cS * 0.6f;
		}
		return zS;
	}

	/**
	 * Grey clear colour, back-face culling, smooth shading and a depth test with LEQUAL against a
	 * buffer cleared to 1.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

		gl.glClearColor(.5f, .5f, .5f, 1);

		gl.glEnable(GL10.GL_CULL_FACE);

		gl.glShadeModel(GL10.GL_SMOOTH);

		gl.glEnable(GL10.GL_DEPTH_TEST);

		gl.glClearDepthf(1.0f);

		gl.glDepthFunc(GL10.GL_LEQUAL);
	}
}
