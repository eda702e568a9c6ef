/*
 * Works out how far an image should be downsampled or scaled for a target view and for the
 * device's GL texture limit. computeImageSampleSize picks a decode sample size from the scale
 * type. It then passes that size to findFittingSampleSize, which keeps raising it until the
 * decoded result fits the texture limit read once in the static block. computeImageScale gives a
 * float scale for display, and computeMinImageSampleSize gives the smallest sample that fits the
 * limit.
 */
package com.nostra13.universalimageloader.utils;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ImageSizeUtils {

    /**
     * 默认的最大位图尺寸，设备的最大纹理大小小于该值时使用该值
     */
    private static final int DEFAULT_MAX_BITMAP_SIZE = 2048;

    /**
     * Set once when the class loads and read by the sample-size methods afterwards. Both sides
     * equal the larger of the GL limit and 2048.
     */
    private static ImageSize maxTextureSize;

    static {
        // 获取最大纹理大小参数
        int[] maxTextureSizeArray = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSizeArray, 0);
        int maxBitmapSize = Math.max(maxTextureSizeArray[0], DEFAULT_MAX_BITMAP_SIZE);
        maxTextureSize = new ImageSize(maxBitmapSize, maxBitmapSize);
    }

    private ImageSizeUtils() {
    }

    /**
     * 计算输出图像(合适的大小位示例运行时解码保存内存)
     * 尺寸在目标ImageView大小允许的范围内
     *
     * @param imageSize  图像尺寸将会被计算
     * @param targetSize 目标视图大小
     * @param viewScaleType 视图到目标视图
     * @param powerOf2Scale 是true，样本大小将是2的幂(modulo)
     * @return 在目标ImageAware允许的选择样本大小
     */
    public static int computeImageSampleSize(ImageSize imageSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        final int srcWidth = imageSize.b();
        final int srcHeight = imageSize.a();
        final int targetWidth = targetSize.b();
        final int targetHeight = targetSize.a();

        int scale = 1;
        switch (viewScaleType) {
            case FIT_INSIDE:  // 适合内部
                // Without powerOf2Scale the sample is the larger integer ratio. For example,
                // 1000x800 into 200x200 gives max(5, 4) = 5, so the decoded image fits inside on
                // both sides.
                if (powerOf2Scale) { // 转换为2^n
                    // Dividing halves stops one step early, so the decoded image stays at least as
                    // large as the target. For 1000x800 into 200x200, scale goes 1, 2, 4 and stops
                    // at 125x100, which decodes to 250x200.
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    // 缩小2的n次幂的权，知道宽和高小于目标值
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else { // 维持图像的原始比率
                    // 计算宽和高缩放比例
                    scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight); // max
                }
                break;
            case CROP: // 裁剪(宽和高都需覆盖目标尺寸)
                // For CROP, both halves must exceed the target before scale doubles again. So
                // 1000x800 into 200x200 stops at 2, because 400/2 = 200 is not above 200.
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    // The smaller ratio keeps both sides at or above the target: min(5, 4) = 4 for
                    // the same example.
                    scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight); // min
                }
                break;
        }

        // A source smaller than the target makes the integer ratios 0, as in 100/200, so the
        // sample size is raised to 1.
        if (scale < 1) {
            scale = 1;
        }
        // The texture limit overrides the view-based choice whenever the decoded image would still
        // be too large.
        scale = findFittingSampleSize(srcWidth, srcHeight, scale, powerOf2Scale);

        return scale;
    }

    /**
     * Computes scale of image to fit it into specific size.
     *
     * @param imageSize     图片尺寸将会被缩放
     * @param targetSize    目标视图大小
     * @param viewScaleType 视图到目标视图
     * @param stretch       是否允许放大
     * @return Scale 缩放比例
     */
    public static float computeImageScale(ImageSize imageSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean stretch) {
        final int srcWidth = imageSize.b();
        final int srcHeight = imageSize.a();
        int destWidth = targetSize.b();
        int destHeight = targetSize.a();

        // For example, a 1000x500 source with a 200x200 target gives widthScale 5 and heightScale
        // 2.5.
        final float widthScale = (float) srcWidth / destWidth;
        final float heightScale = (float) srcHeight / destHeight;

        // FIT_INSIDE fits by the larger ratio and CROP by the smaller. In the example, FIT_INSIDE
        // makes the destination 200x100 and CROP makes it 400x200.
        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
            destHeight = (int) ((float) srcHeight / widthScale);
        } else {
            destWidth = (int) ((float) srcWidth / heightScale);
        }

        float scale;
        // Without stretch the image is only shrunk, giving 200/1000 = 0.2 or 400/1000 = 0.4 in the
        // example; a source not larger on both sides keeps scale 1. With stretch, a change on both
        // sides is applied, upward too.
        if ((!stretch && destWidth < srcWidth && destHeight < srcHeight) || (stretch && destWidth != srcWidth && destHeight != srcHeight)) {
            scale = (float) destWidth / srcWidth;
        } else {
            scale = 1;
        }
        return scale;
    }

    /**
     * 计算最小的图片缩放会被应用来解码成的目标纹理
     * 1:1 如果可以解压到最大的纹理
     *
     * @param imageSize Original image size
     * @return Sample size
     */
    public static int computeMinImageSampleSize(ImageSize imageSize) {
        final int srcWidth = imageSize.b();
        final int srcHeight = imageSize.a();
        final int targetWidth = maxTextureSize.b();
        final int targetHeight = maxTextureSize.a();

        // Ceiling division: a 5000x3000 source against a 4096 limit gives max(2, 1) = 2.
        final int widthScale = (int) Math.ceil(srcWidth / (float) targetWidth);
        final int heightScale = (int) Math.ceil(srcHeight / (float) targetHeight);

        return Math.max(widthScale, heightScale);
    }

    /**
     * 找到合适的示例大小满足imagview边界允许的范围
     *
     * @param width 图片的宽度
     * @param height 图片的高度
     * @param scale 初始的缩放比例
     * @param powerOf2Scale 是否按2的幂缩放
     */
    private static int findFittingSampleSize(int width, int height, int scale, boolean powerOf2Scale) {
        int sampleSize = scale;
        int maxWidth = maxTextureSize.b();
        int maxHeight = maxTextureSize.a();

        // For example, a width of 10000 against a 4096 limit goes 1, 2, 4 with powerOf2Scale and
        // stops at 2500. Without it, the size goes 1, 2, 3 and stops at 3333.
        while ((width / sampleSize) > maxWidth || (height / sampleSize) > maxHeight) {
            if (powerOf2Scale) { // 按2的幂缩放，如2，4
                sampleSize *= 2;
            } else { // 逐步加1
                sampleSize++; // 缩放的精度就不一样，如2，3
            }
        }

        return sampleSize;
    }

    /**
     * 根据imageAware的宽高定义目标大小，宽或高无效时使用最大图片尺寸
     */
    public static ImageSize defineTargetSize(ImageAware imageAware, ImageSize maxImageSize) {
        // A side that is zero or negative falls back to the matching side of maxImageSize, each
        // side on its own.
        int width = imageAware.b();
        if (width <= 0) width = maxImageSize.b();

        int height = imageAware.a();
        if (height <= 0) height = maxImageSize.a();

        return new ImageSize(width, height);
    }
}
