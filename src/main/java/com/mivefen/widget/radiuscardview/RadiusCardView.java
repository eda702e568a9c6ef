/*
 * A CardView with a separate radius for each corner. The constructor sets the built-in radius to
 * zero, reads the four radii from XML attributes (default 0) and replaces the background. onDraw
 * then clips the canvas to a rounded rectangle over the view's drawing bounds before the normal
 * drawing runs.
 */
package com.mivefen.widget.radiuscardview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.mivefen.widget.R;

public class RadiusCardView extends CardView {


    private float bottomLeftRadius;
    private float bottomRightRadius;
    private float topLeftRadius;
    private float topRightRadius;


    public RadiusCardView(Context context) {
        this(context, null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor with the cardViewStyle theme attribute as the
        // default style.
        this(context, attrs, R.attr.cardViewStyle);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        //设置cardView的圆角程度为0
        this.setRadius(0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RadiusCardView);
        topLeftRadius = typedArray.getDimension(R.styleable.RadiusCardView_topLeftRadius,0);
        topRightRadius = typedArray.getDimension(R.styleable.RadiusCardView_topRightRadius,0);
        bottomRightRadius = typedArray.getDimension(R.styleable.RadiusCardView_bottomRightRadius,0);
        bottomLeftRadius = typedArray.getDimension(R.styleable.RadiusCardView_bottomLeftRadius,0);

        // A ColorDrawable with no color set is transparent, so no card background paints outside
        // the clipped corners.
        this.setBackground(new ColorDrawable());
    }

    private RectF getRectF(){
        Rect rect = new Rect();
        // getDrawingRect includes the scroll offset, so the clip follows the visible area.
        this.getDrawingRect(rect);
        return new RectF(rect);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        Path path = new Path();

        RectF rectF = getRectF();

        // addRoundRect takes an x and y radius pair for each corner, clockwise from top-left, so
        // each corner gets equal x and y radii. For example, a topLeftRadius of 12 fills indices 0
        // and 1.
        float[] fillet = new float[8];//存储 四个角的圆角半径 (左上，右上，右下，左下 顺时针)
        fillet[0] = topLeftRadius;//左上圆角
        fillet[1] = topLeftRadius;
        fillet[2] = topRightRadius;//右上圆角
        fillet[3] = topRightRadius;

        fillet[4] = bottomRightRadius;//右下圆角
        fillet[5] = bottomRightRadius;

        fillet[6] = bottomLeftRadius;//左下圆角
        fillet[7] = bottomLeftRadius;

        //将path里面增加 一个圆角矩形
        path.addRoundRect(rectF,fillet, Path.Direction.CW);

        // The clip is applied before super.onDraw, so only drawing done after this point is
        // rounded.
        canvas.clipPath(path, Region.Op.INTERSECT);

        super.onDraw(canvas);
    }



}
