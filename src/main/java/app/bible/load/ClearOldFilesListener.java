/*
 * Handles a dialog button press by hiding the clear-old-files button and starting
 * AudioCacheCleanupTask on a new thread for the controller's current book.
 */
package app.bible.load;

import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog click listener that hides the clear button and starts the clean-up task.
 */
public final class ClearOldFilesListener implements DialogInterface.OnClickListener {
	public final MediaPlayerFragment fragment;

	public ClearOldFilesListener(MediaPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MediaPlayerFragment fragment = this.fragment;
		// The controller is fetched lazily here because getBookId is called on it a few lines
		// below.
		if (fragment.controller == null) {
			fragment.controller = fragment.getController();
		}
		fragment.clearOldFilesButton.setVisibility(View.GONE);

		int bookId = fragment.controller.getBookId();
		final AudioCacheCleanupTask job = new AudioCacheCleanupTask(fragment, bookId);
		new Thread(job).start();
	}
}
