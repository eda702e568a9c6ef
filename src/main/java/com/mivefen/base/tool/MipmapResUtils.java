package com.mivefen.base.tool;

import android.content.Context;

public class MipmapResUtils {

    public static int getMipmapId(Context context, String name) {
        return getMipmapIdByName(context, "mipmap", name);
    }

    /**
     * 获取id，资源类型固定按 mipmap 查找
     *
     * @param context
     * @param defType
     * @param name
     * @return
     */
    public static int getMipmapIdByName(Context context, String defType, String name) {
        // defType is ignored; the lookup always uses the mipmap type and returns 0 when the name
        // is not found.
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

}
