/*
 * Removes the named back stack entry and every entry above it, discarding any
 * IllegalStateException raised once state is saved.
 */
package app;

import androidx.fragment.app.FragmentManager;

public final class RemoveFragmentRunnable implements Runnable {

    public final FragmentManager fragmentManager;
    public final String tag;

    public RemoveFragmentRunnable(FragmentManager fragmentManager, String tag) {
        this.fragmentManager = fragmentManager;
        this.tag = tag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException ignored) {
        }
    }


}
