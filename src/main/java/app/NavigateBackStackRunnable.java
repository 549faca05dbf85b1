package app;

import androidx.fragment.app.FragmentManager;

public final class NavigateBackStackRunnable implements Runnable {

    public final boolean addToBackStack;
    public final FragmentManager transaction;
    public final String tag;

    public NavigateBackStackRunnable(boolean addToBackStack, FragmentManager transaction, String tag) {
        this.addToBackStack = addToBackStack;
        this.transaction = transaction;
        this.tag = tag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean addToBackStack = this.addToBackStack;
        FragmentManager transaction = this.transaction;
        String tag = this.tag;

        // Any IllegalStateException from the fragment manager is swallowed, so the request is
        // dropped silently.
        try {
            // The two branches differ only in the last argument, 1 versus 0.
            if (addToBackStack) {
                transaction.popBackStack(tag, 1);
            } else {
                transaction.popBackStack(tag, 0);
            }
        } catch (IllegalStateException ignored) {
        }
    }


}
