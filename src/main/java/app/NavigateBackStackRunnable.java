package app;

import com.fenrelix.Bible.MainActivity;

public final class NavigateBackStackRunnable implements Runnable {

    public final boolean addToBackStack;
    public final b.m.c.b0 transaction;
    public final String tag;

    public NavigateBackStackRunnable(boolean addToBackStack, b.m.c.b0 transaction, String tag) {
        this.addToBackStack = addToBackStack;
        this.transaction = transaction;
        this.tag = tag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean addToBackStack = this.addToBackStack;
        b.m.c.b0 transaction = this.transaction;
        String tag = this.tag;

        boolean active = MainActivity.isActive;
        // Any IllegalStateException from the fragment manager is swallowed, so the request is
        // dropped silently.
        try {
            // The two branches differ only in the last argument, 1 versus 0.
            if (addToBackStack) {
                transaction.y(transaction.new m(tag, -1, 1), false);
            } else {
                transaction.y(transaction.new m(tag, -1, 0), false);
            }
        } catch (IllegalStateException ignored) {
        }
    }


}
