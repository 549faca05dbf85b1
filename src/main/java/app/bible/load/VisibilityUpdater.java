/*
 * Shows or hides the progress bar of the cross-reference fragment. Its menu item is disabled while
 * the bar is visible and enabled once the bar is gone.
 */
package app.bible.load;

import android.view.View;

public final class VisibilityUpdater implements Runnable {
  public final CrossReferenceFragment fragment;
  public final boolean visible;

  public VisibilityUpdater(CrossReferenceFragment fragment, boolean visible) {

    this.fragment = fragment;
    this.visible = visible;
  }

  @Override
  public final void run() {
    if (visible) {
      fragment.progressBar.setVisibility(View.VISIBLE);
      if (fragment.menuItem != null) {fragment.menuItem.setEnabled (false);}
    } else {
      fragment.progressBar.setVisibility(View.GONE);
      if (fragment.menuItem != null) {fragment.menuItem.setEnabled (true);}
    }
  }
}
