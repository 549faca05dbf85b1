package app.bible.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Utility to load custom font assets, cache them and re-use them.
 */
public class FontCache {

    public static final Hashtable<String, Typeface> cache = new Hashtable<>();

    /**
     * Get Typeface object for a font, from cache if found.
     * Returns null if the font cannot be loaded.
     */
    static public Typeface loadTypeface(Context context, String fontName) {
        // Lookup and load share the cache lock, so each font is created at most once. A failed
        // load is not cached, and the next call tries again.
        synchronized (cache) {
            if (!cache.containsKey(fontName)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
                    cache.put(fontName, t);
                } catch (Exception e) {
                    return null;
                }
            }
            return cache.get(fontName);
        }
    }
}
