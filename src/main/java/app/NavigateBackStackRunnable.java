/*
 * Pops the fragment back stack down to the entry with the given name, either keeping that entry or
 * removing it as well.
 */
package app;

import androidx.fragment.app.FragmentManager;

public final class NavigateBackStackRunnable implements Runnable {

    public final boolean inclusive;
    public final FragmentManager fragmentManager;
    public final String tag;

    public NavigateBackStackRunnable(boolean inclusive, FragmentManager fragmentManager, String tag) {
        this.inclusive = inclusive;
        this.fragmentManager = fragmentManager;
        this.tag = tag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // The two branches differ only in the flags, inclusive versus 0.
            if (inclusive) {
                // POP_BACK_STACK_INCLUSIVE also removes the named entry. With 0, the named entry
                // stays on top.
                fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                fragmentManager.popBackStack(tag, 0);
            }
        } catch (IllegalStateException ignored) {
        }
    }


}
