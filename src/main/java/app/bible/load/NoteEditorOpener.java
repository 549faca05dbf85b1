/*
 * Runnable that opens a NoteEditFragment in the given activity, passing the fragment's bookId and
 * chapterId as the arguments "bookId" and "chapterId".
 */
package app.bible.load;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenrelix.Bible.MainActivity;

import java.util.Objects;

/**
 * Task to show the note editor fragment for the fragment's chapter.
 */
public final class NoteEditorOpener implements Runnable {
	public final NoteViewFragment fragment;
	public final MainActivity activity;

	public NoteEditorOpener(NoteViewFragment fragment, MainActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public final void run() {
		NoteViewFragment fragment = this.fragment;
		MainActivity activity = this.activity;
		// The ids are read when run executes, not when the task is built, so changes made to the
		// fragment in between are picked up.
		int bookId = fragment.bookId;
		int chapterId = fragment.chapterId;
		Objects.requireNonNull(activity);

		Fragment newFragment = new NoteEditFragment();
		Bundle args = new Bundle();
		args.putInt("bookId", bookId);
		args.putInt("chapterId", chapterId);
		newFragment.setArguments(args);
		activity.addFragment(newFragment);
	}
}
