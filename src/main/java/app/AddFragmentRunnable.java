/*
 * Replaces whatever fragment sits in the activity's main container with the given fragment and
 * records the change on the back stack, so Back returns to the previous screen. The fragment's
 * class name serves as both its tag and its back stack entry name, so callers can find it later or
 * pop back to it by that name.
 */
package app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenrelix.Bible.MainActivity;
import com.fenrelix.TigrignaBible.R;

public final class AddFragmentRunnable implements Runnable {

    public final MainActivity activity;
    public final Fragment fragment;

    public AddFragmentRunnable(MainActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String tag = fragment.getClass().getName();
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Any fragment already in the container is removed, and the new one is tagged so
            // findFragmentByTag with its class name can locate it.
            fragmentTransaction.replace(R.id.main_activity_fragment_container, fragment, tag);
            // Naming the entry after the tag lets a popBackStack call that uses the same class
            // name unwind to this screen.
            fragmentTransaction.addToBackStack(tag);
            // commit throws IllegalStateException once the activity has saved its state; the
            // exception is swallowed, so in that case the fragment is simply not shown.
            fragmentTransaction.commit();
        } catch (IllegalStateException ignored) {
        }
    }


}
