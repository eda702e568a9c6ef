/*
 * Builds a sphere of radius r from rings stacked pole to pole and sectors around the axis, storing
 * positions, texture coordinates and triangle indices in native-order direct buffers. Each grid
 * point gets one vertex, with the seam duplicated so texture u runs from 0 to 1. The bind methods
 * point shader attributes at the position and texture buffers, and draw then issues indexed
 * triangles, so binding comes first.
 */
package app.vr.mesh;

import android.opengl.GLES20;

import com.martin.ads.vrlib.utils.h_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Sphere {
    private FloatBuffer textureBuffer;
    private FloatBuffer positionBuffer;
    private int mIndexCount;

    private ShortBuffer indexBuffer;

    public Sphere(float r, int rings, int sectors) {
        float ringStep = 1.0f / rings;
        float sectorStep = 1.0f / sectors;
        // One extra row and column close the grid; rings 2 and sectors 4 give 3 times 5, or 15
        // vertices.
        int vSize = (rings + 1) * (sectors + 1);
        float[] positionData = new float[vSize * 3];
        float[] textureVertices = new float[vSize * 2];
        int vertexIndex = 0;
        int textureIndex = 0;
        for (int i = 0; i <= rings; i++) {
            for (int j = 0; j <= sectors; j++) {
                // The sector angle runs 0 to 2π around the axis and the ring angle 0 to π;
                // shifting the ring angle by -π/2 makes y run from -r at ring 0 up to r at the
                // last ring.
                float sectorAngle = 6.2831855f * j * sectorStep;
                double cosSector = Math.cos((double) sectorAngle);
                float ringAngle = 3.1415927f * i * ringStep;
                double sinRing = Math.sin((double) ringAngle);
                float shiftedAngle = ringAngle + -1.5707964f;
                float sinShifted = (float) Math.sin((double) shiftedAngle);
                double sinSector = Math.sin((double) sectorAngle);
                // u follows the sector and v the ring, both from 0 to 1.
                textureVertices[textureIndex++] = j * sectorStep;
                textureVertices[textureIndex++] = i * ringStep;
                // With rings 2 and sectors 4, the point i 1, j 1 has both angles at π/2, so it
                // lands at (0, 0, r) with texture (0.25, 0.5).
                positionData[vertexIndex++] = (float) (cosSector * sinRing) * r;
                positionData[vertexIndex++] = sinShifted * r;
                positionData[vertexIndex++] = (float) (sinSector * sinRing) * r;
            }
        }
        short[] indexArray = new short[(vSize * 6)];
        int index = 0;
        // Each cell between row i and row i+1 becomes two triangles from six indices: top-left,
        // bottom-left, top-right, then top-right, bottom-left, bottom-right.
        for (int i = 0; i < rings; i++) {
            int j = 0;
            while (j < sectors) {
                // index and nextIndex leapfrog so each cell writes six consecutive slots, leaving
                // index six further on.
                int nextIndex = index + 1;
                // Vertex numbers are row times (sectors + 1) plus column; cast to short and drawn
                // as unsigned short, they must stay below 65536.
                short topLeft = (short) ((i * (sectors + 1)) + j);
                indexArray[index] = topLeft;
                index = nextIndex + 1;
                short bottomLeft = (short) (((i + 1) * (sectors + 1)) + j);
                indexArray[nextIndex] = bottomLeft;
                nextIndex = index + 1;
                short topRight = (short) ((i * (sectors + 1)) + j + 1);
                indexArray[index] = topRight;
                index = nextIndex + 1;
                indexArray[nextIndex] = topRight;
                nextIndex = index + 1;
                indexArray[index] = bottomLeft;
                index = nextIndex + 1;
                indexArray[nextIndex] = (short) (((i + 1) * (sectors + 1)) + j + 1);
                j++;
            }
        }
        // Direct native-order memory, four bytes per float, lets GL read the data from native
        // code; rewinding makes reads start at the first vertex.
        FloatBuffer positionBoffer = ByteBuffer.allocateDirect(positionData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        positionBoffer.put(positionData);
        positionBoffer.position(0);

        FloatBuffer textureBoffer = ByteBuffer.allocateDirect(textureVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBoffer.put(textureVertices);
        textureBoffer.position(0);

        // 1. 分配堆外内存
        // 2. 初始化byte buffer,传入native order
        // 3. 转换成short buffer放入indices
        ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(2 * indexArray.length);
        indexByteBuffer.order(ByteOrder.nativeOrder());
        indexBuffer = indexByteBuffer.asShortBuffer();
        indexBuffer.put(indexArray);
        indexBuffer.position(0);

        this.textureBuffer = textureBoffer;
        this.positionBuffer = positionBoffer;
        // The full index array length becomes the count passed to the draw call.
        this.mIndexCount = indexArray.length;
    }

    public void draw() {
        if (indexBuffer != null) {
            // Rewound on each draw since GL reads the client index buffer from its current
            // position.
            indexBuffer.position(0);
            // glDrawElements
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.mIndexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        } else {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.mIndexCount);
        }
    }

    public FloatBuffer getTextureBuffer() {
        return this.textureBuffer;
    }

    public FloatBuffer getPositionBuffer() {
        return this.positionBuffer;
    }

    /**
     * These match the constructor's layout of three position floats and two texture floats per
     * vertex.
     */
    private static final int COORDS_PER_VERTEX = 3;
    private static final int COORDS_PER_TEXTURE = 2;

    public void bindTextureAttrib(int maTextureHandle) {
        FloatBuffer textureBuffer = getTextureBuffer();
        if (textureBuffer != null) {
            textureBuffer.position(0);
            GLES20.glVertexAttribPointer(maTextureHandle, COORDS_PER_TEXTURE, GLES20.GL_FLOAT, false, 0, textureBuffer);
            h_2.a("glVertexAttribPointer maTextureHandle");
            GLES20.glEnableVertexAttribArray(maTextureHandle);
            h_2.a("glEnableVertexAttribArray maTextureHandle");
        }
    }

    public void bindPositionAttrib(int maPosition) {
        FloatBuffer positionBuffer = getPositionBuffer();
        if (positionBuffer != null) {
            positionBuffer.position(0);
            GLES20.glVertexAttribPointer(maPosition, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, 0, positionBuffer);
            h_2.a("glVertexAttribPointer maPosition");
            GLES20.glEnableVertexAttribArray(maPosition);
            h_2.a("glEnableVertexAttribArray maPositionHandle");
        }
    }
}
