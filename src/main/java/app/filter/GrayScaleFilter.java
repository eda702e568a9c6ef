/*
 * Filter built by handing the context and the gray_scale.glsl shader asset path to g_2's
 * constructor.
 */
package app.filter;

import android.content.Context;

import com.martin.ads.vrlib.filters.base.g_2;

public class GrayScaleFilter extends g_2 {

    public GrayScaleFilter(Context ctx) {
        super(ctx, "filter/fsh/gray_scale.glsl");
    }
}
