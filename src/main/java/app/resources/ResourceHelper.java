/*
 * Looks up app resources by name at run time, and loads strings and images bundled on the
 * classpath. The R-class resolvers use reflection on the nested R classes of the context's package
 * and return the named field's int id. If the class or field is missing, they print the stack
 * trace and return -1. String text comes from XML files under /res/values, which setLanguage
 * parses into a shared static map that getString reads. Drawables are decoded from /res/drawable,
 * and dpToPx caches the screen density on first use.
 */
package app.resources;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class ResourceHelper {
    private static final ResourceHelper instance = new ResourceHelper();
    /**
     * A value of -1 marks the density as not yet read.
     */
    static float density = -1.0f;

    public final static class LayoutResolver {
        public static int getLayoutRes(Context context, String layoutName) {
            try {
                Field field = Class.forName(context.getPackageName() + ".R$layout")
                        .getField(layoutName);
                return field.getInt(null);
            } catch (Exception ex) {
                ex.printStackTrace();
                return -1;
            }
        }
    }

    public final static class StringResolver {
        public static final int LANGUAGE_CN = 0;
        public static final int LANGUAGE_EN = 1;
        public static final int LANGUAGE_SYSTEM = 2;
        private static final String EN_FILE = "/res/values/strings_en.xml";
        private static final String CN_FILE = "/res/values/strings_cn_tdr_face.xml";
        private static final StringResolver instance = new StringResolver();
        /**
         * Shared by all callers. setLanguage adds or overwrites entries but never clears the map,
         * so keys present only in an earlier language remain.
         */
        private static final Map<String, String> strings = new HashMap<String, String>();
        public static int currentLanguage;

        public static int getStringRes(Context context, String strName) {
            try {
                Field field = Class
                        .forName(context.getPackageName() + ".R$string").getField(strName);
                return field.getInt(null);
            } catch (Exception ex) {
                ex.printStackTrace();
                return -1;
            }
        }

        // Falls back to the key itself when no string is loaded for it
        public static String getString(String key, Object ... args) {
            // A value found in the map is used as a String.format pattern with args.
            String value = strings.get(key);
            if(value != null) {
                return String.format(value, args);
            }

            return key;
        }

        /**
         * Language 1 loads the English file; any other value, including LANGUAGE_SYSTEM, loads the
         * Chinese file. If the chosen file is missing, the Chinese file is tried, and if that is
         * missing too the map is left unchanged.
         */
        public static void setLanguage(int language) {
            currentLanguage = language;
            InputStream in = ResourceHelper.instance.getClass().getResourceAsStream(
                language == 1 ? EN_FILE : CN_FILE
            );
            if (in == null) {
                in = ResourceHelper.instance.getClass().getResourceAsStream(
                        CN_FILE
                );
            }
            if (in != null) {
                StringResourceParser.parseStrings(strings, in);
            }
        }
    }

    public final static class DrawableResolver {
        public static int getDrawableRes(Context context, String drawableName) {
            try {
                String packageName = context.getPackageName();
                Field field = Class
                        .forName(packageName + ".R$drawable").getField(drawableName);
                return field.getInt(null);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        /**
         * The stream is closed in finally, even if decoding throws. A bitmap with a valid
         * nine-patch chunk becomes a NinePatchDrawable with empty padding; any other bitmap
         * becomes a plain BitmapDrawable.
         */
        public static Drawable loadDrawable(String name) {
            InputStream stream = instance.getClass().getResourceAsStream(
                    "/res/drawable/" + name);
            Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeStream(stream);
            } finally {
                closeQuietly(stream);
            }
            byte[] chunk = bmp.getNinePatchChunk();
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                Drawable drawable = new NinePatchDrawable(bmp, chunk, new Rect(), name);
                return drawable;
            }
            return new BitmapDrawable(bmp);
        }

        private static void closeQuietly(InputStream in) {
            if (in == null) {
                return;
            }
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public final static class AnimResolver {
        public static int getAnimRes(Context context, String animName) {
            try {
                Field field = Class.forName(context.getPackageName() + ".R$anim").getField(animName);
                return field.getInt(null);
            } catch (Exception ex) {
                ex.printStackTrace();
                return -1;
            }
        }
    }

    public static int findIdRes(Context context, String name) {
        try {
            String packageName = context.getPackageName();
            Field field = Class
                    .forName(packageName + ".R$id").getField(name);
            return field.getInt(null);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public static View findViewByName(Activity activity, String name) {
        // The view id is resolved from the name through findIdRes.
        return activity.findViewById(findIdRes(activity, name));
    }

    /**
     * Density is read from the first context passed and then reused. Adding 0.5 before truncation
     * rounds to the nearest pixel, so 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public static int dpToPx(Context context, float dp) {
        if (density <= 0.0f) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) ((dp * density) + 0.5f);
    }
}
