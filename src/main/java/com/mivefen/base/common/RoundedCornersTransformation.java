/*
 * Crops a loaded bitmap to the target's aspect ratio, centred on the source, and paints it with
 * rounded corners as a Glide transformation. transform picks the largest centred crop of the
 * target's shape, rescales the radius to source pixels, draws through a shader onto a pooled
 * bitmap, then squares each corner flagged through setCorners. The radius and flags are instance
 * state read on every call, so setCorners must run before the load it should affect.
 */
package com.mivefen.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

/**
 * 圆角图片处理
 */

public class RoundedCornersTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    /**
     * Radius in target-view pixels; transform rescales a local copy to source pixels on every call.
     */
    private float radius;//圆角半径

    //为true的角额外绘制为直角
    private boolean cornerTopLeft;
    private boolean cornerTopRight;
    private boolean cornerBottomLeft;
    private boolean cornerBottomRight;

    public RoundedCornersTransformation(Context context, float radius){
        bitmapPool= Glide.get(context).getBitmapPool();
        this.radius=radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        //截取源图的宽高
        int inWidth;
        int inHeight;
        //目标宽高
        int outWidthScale;
        int outHeightScale;
        Bitmap source = resource.get();//需要处理的图片
        // Example: a 200x100 target on a 400x300 source gives scale 0.5 and a 400x200 crop. On a
        // 400x150 source the derived height of 200 overflows, so the height becomes 150 and the
        // width 300.
        if(outWidth>outHeight){//如果是宽图
            outHeightScale=outHeight;
            outWidthScale=outWidth;
            float scale=(float)outHeightScale/(float)outWidthScale;//目标图的宽高比

            inWidth=source.getWidth();
            inHeight=(int)(source.getWidth()*scale);//计算出取源图的宽度所对应的高度
            if (inHeight > source.getHeight()) {
                inHeight = source.getHeight();
                inWidth = (int) (source.getHeight() * (outWidthScale / (float) outHeightScale));
            }
        }else if(outWidth<outHeight){//如果是高图
            outHeightScale=outHeight;
            outWidthScale=outWidth;
            float scale=(float)outWidthScale/(float)outHeightScale;

            inHeight=source.getHeight();
            inWidth=(int)(source.getHeight()*scale);
            if (inWidth > source.getWidth()) {
                inWidth = source.getWidth();
                inHeight = (int) (source.getWidth() * (outHeightScale / (float) outWidthScale));
            }
        }else{//正方图
            // For a square target the side is the shorter source edge, so the crop stays inside
            // the source.
            inWidth=Math.min(source.getWidth(),source.getHeight());
            inHeight=inWidth;
        }
        // Converts the radius from target pixels to source pixels so it looks the same once the
        // crop is scaled to the view. This uses a local copy, so the field keeps its original
        // value across calls.
        float radius=(this.radius*((float)inHeight/outHeight));//按截取高度与目标高度之比换算圆角半径

        // The output has the crop's size, not the target's. A new bitmap is created when the pool
        // returns null.
        Bitmap bitmap= bitmapPool.get(inWidth, inHeight, Bitmap.Config.ARGB_4444);
        if(bitmap==null){
            bitmap=Bitmap.createBitmap(inWidth,inHeight,Bitmap.Config.ARGB_4444);
        }
        Canvas canvas=new Canvas(bitmap);
        Paint paint=new Paint();
        BitmapShader shader=new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //计算图片的起点坐标
        int left = (source.getWidth() - inWidth) / 2;
        int top = (source.getHeight() - inHeight) / 2;
        // Translating the shader by minus the offsets makes canvas pixel (0,0) sample source pixel
        // (left, top). With no offset, the default mapping already lines up.
        if (left != 0 || top != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        //左上角
        if (cornerTopLeft) {
            canvas.drawRect(0f, 0f, radius, radius, paint);
        }
        //右上角
        if (cornerTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0f, canvas.getWidth(), radius, paint);
        }
        //左下角
        if (cornerBottomLeft) {
            canvas.drawRect(0f, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        //右下角
        if (cornerBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        // Wraps the bitmap with the pool so Glide can return it there when the resource is
        // released.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    /**
     * Only later transform calls on this instance see the new flags. True makes that corner
     * square.
     */
    public void setCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.cornerTopLeft = topLeft;
        this.cornerTopRight = topRight;
        this.cornerBottomLeft = bottomLeft;
        this.cornerBottomRight = bottomRight;
    }

}
