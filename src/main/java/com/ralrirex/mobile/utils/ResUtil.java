package com.ralrirex.mobile.utils;

import android.content.Context;

/** Resource ids looked up by name in the context's package. */
public final class ResUtil {

    private static int get(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app's
        // package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Names are looked up at run time, so resources need no R class of this package.
     */
    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return get(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return get(context, name, "anim");
    }

    public static int getStringArrayId(Context context, String name) {
        return get(context, name, "array");
    }
}
