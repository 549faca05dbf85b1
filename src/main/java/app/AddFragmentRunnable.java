package app;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class AddFragmentRunnable implements Runnable {

    public final MainActivity activity;
    public final b.m.c.q fragment;

    public AddFragmentRunnable(MainActivity activity, b.m.c.q fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        b.m.c.r activity = this.activity;
        b.m.c.q fragment = this.fragment;

        // The fragment's class name serves as both its tag and its back-stack name, so it can be
        // found by class.
        String tag = fragment.getClass().getName();
        // Any IllegalStateException, including the one thrown below, is swallowed, so the fragment
        // silently isn't shown.
        try {
            b.m.c.b0 transaction = activity.t();
            b.m.c.d_2 fragmentTransaction = new b.m.c.d_2(transaction);
            fragmentTransaction.e(R.id.main_activity_fragment_container, fragment, tag);
            if (!fragmentTransaction.h) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }
            fragmentTransaction.g = true;
            fragmentTransaction.i_2 = tag;
            fragmentTransaction.c();
        } catch (IllegalStateException ignored) {
        }
    }


}
