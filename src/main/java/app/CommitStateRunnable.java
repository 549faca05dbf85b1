package app;

import com.fenrelix.Bible.MainActivity;

public final class CommitStateRunnable implements Runnable {

    public final b.m.c.b0 transaction;
    public final String tag;

    public CommitStateRunnable(b.m.c.b0 transaction, String tag) {
        this.transaction = transaction;
        this.tag = tag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        b.m.c.b0 transaction = this.transaction;
        String tag = this.tag;

        boolean active = MainActivity.isActive;
        try {
            // Any IllegalStateException from the fragment manager is swallowed, so a failed
            // request ends silently.
            transaction.y(transaction.new m(tag, -1, 1), false);
        } catch (IllegalStateException ignored) {
        }
    }


}
