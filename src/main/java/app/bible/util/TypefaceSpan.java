/*
 * Text span that measures and draws its range with a font loaded from the app's "fonts/" assets
 * folder. Loaded fonts are shared through a static LRU cache of up to 12 entries keyed by file
 * name.
 */
package app.bible.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

/*
 Use: SpannableString mNewTitle = new SpannableString("New Title");
      mNewTitle.setSpan(new TypefaceSpan(this, "FreeSerif.ttf"), 0, mNewTitle.length(), 0);
      setTitle(mNewTitle);
 */
public class TypefaceSpan extends MetricAffectingSpan {
    /** An <code>LruCache</code> for previously loaded typefaces. */
    public static final LruCache<String, Typeface> typefaceCache =
            new LruCache<String, Typeface>(12);

    public Typeface typeface;

    /**
     * Checks the cache first and loads from assets only on a miss, then caches the result for
     * later spans.
     */
    public TypefaceSpan(Context context, String typefaceName) {
        typeface = typefaceCache.get(typefaceName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);

            // Cache the loaded Typeface
            typefaceCache.put(typefaceName, typeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);

        // Measurement and drawing both get the same typeface plus subpixel positioning, so
        // measured widths match the drawn text.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);

        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
