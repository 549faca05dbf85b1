package app.common.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Helpers shared by the list adapters */
public class CommonUtils {

    /**
     * Inflates a layout with the inflater of the parent's context.
     */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }
}
