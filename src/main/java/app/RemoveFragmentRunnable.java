package app;

import androidx.fragment.app.FragmentManager;

public final class RemoveFragmentRunnable implements Runnable {

    public final FragmentManager transaction;
    public final String tag;

    public RemoveFragmentRunnable(FragmentManager transaction, String tag) {
        this.transaction = transaction;
        this.tag = tag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FragmentManager transaction = this.transaction;
        String tag = this.tag;

        try {
            // Any IllegalStateException from the fragment manager is swallowed, so a failed
            // request ends silently.
            transaction.popBackStack(tag, 1);
        } catch (IllegalStateException ignored) {
        }
    }


}
