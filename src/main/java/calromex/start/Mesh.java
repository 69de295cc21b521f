/*
 * Holds a mesh's vertex, normal and index arrays in direct, native-order buffers and draws them as
 * triangles in one flat colour, after translating by x, y, z. Subclasses fill it through the
 * protected setters. draw needs vertices and at least one index; normals are optional.
 */
package calromex.start;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 1.0 mesh: indexed triangles with normals, drawn at the position x, y, z.
 */
public class Mesh
{
	public float x = 0, y = 0, z = 0;
	private FloatBuffer mVerticesBuffer;
	private ShortBuffer mIndicesBuffer;
	private FloatBuffer mNormalsBuffer;
	private int mNumOfIndices = 0;
	/**
	 * Opaque white until setColor changes it; glColor4f applies it to the whole mesh.
	 */
	private final float[] mRGBA = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };

	protected void setVertices(float[] vertices)
	{
		mVerticesBuffer = floatBuffer(vertices);
	}

	protected void setNormals(float[] normals)
	{
		mNormalsBuffer = floatBuffer(normals);
	}

	protected void setIndices(short[] indices)
	{
		if (indices == null) return;
		// Two bytes per short, so 36 indices take 72 bytes; the count kept below is what
		// glDrawElements draws.
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		mIndicesBuffer = ibb.asShortBuffer();
		mIndicesBuffer.put(indices);
		mIndicesBuffer.position(0);
		mNumOfIndices = indices.length;
	}

	protected void setColor(float red, float green, float blue, float alpha)
	{
		mRGBA[0] = red;
		mRGBA[1] = green;
		mRGBA[2] = blue;
		mRGBA[3] = alpha;
	}

	//平移到x、y、z后绘制三角形；调用者负责移回
	public void draw(GL10 gl)
	{
		gl.glTranslatef(x, y, z);
		// The translation comes before this check, so the caller's undo stays matched even when
		// nothing is drawn.
		if (mVerticesBuffer == null || mNumOfIndices == 0) return;
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVerticesBuffer);
		// The renderers enable the colour array; without a colour pointer it must stay off.
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glColor4f(mRGBA[0], mRGBA[1], mRGBA[2], mRGBA[3]);
		if (mNormalsBuffer != null) {
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, mNormalsBuffer);
		}
		gl.glDrawElements(GL10.GL_TRIANGLES, mNumOfIndices, GL10.GL_UNSIGNED_SHORT, mIndicesBuffer);
		// Disabling the normal array unconditionally does no harm when it was never enabled.
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	private static FloatBuffer floatBuffer(float[] values)
	{
		if (values == null) return null;
		ByteBuffer vbb = ByteBuffer.allocateDirect(values.length * 4);
		// GL reads this memory directly, so the buffer is direct and in native byte order;
		// position 0 makes GL read from the first value.
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = vbb.asFloatBuffer();
		buffer.put(values);
		buffer.position(0);
		return buffer;
	}
}
