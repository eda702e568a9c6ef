/*
 * Holds position and texture-coordinate buffers for a four-corner quad drawn as a triangle strip,
 * starting as full clip space from -1 to 1. setRect rewrites the corner positions and scale
 * rescales them, each rebuilding positionBuffer; the bind methods point shader attributes at the
 * buffers, and draw relies on both binds having run.
 */
package app.vr.mesh;

import android.graphics.RectF;
import android.opengl.GLES20;

import com.martin.ads.vrlib.constant.Rotation;
import com.martin.ads.vrlib.utils.b_2;
import com.martin.ads.vrlib.utils.f_2;
import com.martin.ads.vrlib.utils.h_2;

import java.nio.FloatBuffer;

public class ScreenQuad {

    private FloatBuffer textureBuffer;

    /**
     * Corners in strip order, three floats each with z 0: bottom-left, top-left, bottom-right,
     * top-right.
     */
    private final float[] vertices = new float[] {
            -1.0f, -1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            1.0f, 1.0f, 0.0f,
    };

    private FloatBuffer positionBuffer = b_2.a(this.vertices, 0);

    public ScreenQuad(boolean flipTexture) {
        // flipTexture only selects which texture-coordinate source feeds textureBuffer.
        if (flipTexture) {
            this.textureBuffer = b_2.a(f_2.b(Rotation.NORMAL, false, true), 0);
        } else {
            this.textureBuffer = b_2.a(f_2.a_5, 0);
        }
    }

    public void draw() {
        // Four strip vertices form two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public FloatBuffer getTextureBuffer() {
        return textureBuffer;
    }

    public FloatBuffer getPositionBuffer() {
        return positionBuffer;
    }

    /**
     * Only x and y of each corner change and z stays 0; the array itself is changed, so a later
     * scale starts from this rect while an earlier scale is discarded.
     */
    public ScreenQuad setRect(RectF rect) {
        this.vertices[0] = rect.left;
        this.vertices[1] = rect.bottom;
        this.vertices[3] = rect.left;
        this.vertices[4] = rect.top;
        this.vertices[6] = rect.right;
        this.vertices[7] = rect.bottom;
        this.vertices[9] = rect.right;
        this.vertices[10] = rect.top;
        this.positionBuffer = b_2.a(this.vertices, 0);
        return this;
    }

    public ScreenQuad scale(float scale) {
        // Scaling a copy keeps vertices unscaled, so scale(2) then scale(3) gives three times the
        // base, not six.
        float[] s = new float[vertices.length];
        System.arraycopy(vertices, 0, s, 0, vertices.length);
        for (int i = 0; i < s.length; i++) {
            s[i] *= scale;
        }
        this.positionBuffer = b_2.a(s, 0);
        return this;
    }

    public void setTextureBuffer(FloatBuffer textureBuffer) {
        this.textureBuffer = textureBuffer;
    }

    /**
     * A buffer set here is replaced by the next setRect or scale call.
     */
    public void setPositionBuffer(FloatBuffer positionBuffer) {
        this.positionBuffer = positionBuffer;
    }

    public void bindTextureAttrib(int maTextureHandle) {
        FloatBuffer textureBuffer = getTextureBuffer();
        if (textureBuffer != null) {
            // Rewinding matters because GL reads a client buffer from its current position; a null
            // buffer skips binding entirely.
            textureBuffer.position(0);
            GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            h_2.a("glVertexAttribPointer maTextureHandle");
            GLES20.glEnableVertexAttribArray(maTextureHandle);
            h_2.a("glEnableVertexAttribArray maTextureHandle");
        }
    }

    public void bindPositionAttrib(int maPosition) {
        FloatBuffer positionBuffer = getPositionBuffer();
        if (positionBuffer != null) {
            positionBuffer.position(0);
            // Three floats per vertex with stride 0 matches the tightly packed x, y, z layout.
            GLES20.glVertexAttribPointer(maPosition, 3, GLES20.GL_FLOAT, false, 0, positionBuffer);
            h_2.a("glVertexAttribPointer maPosition");
            GLES20.glEnableVertexAttribArray(maPosition);
            h_2.a("glEnableVertexAttribArray maPositionHandle");
        }
    }
}
