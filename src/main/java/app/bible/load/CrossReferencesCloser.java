package app.bible.load;

import com.fenrelix.Bible.MainActivity;

public final class CrossReferencesCloser implements Runnable {
	public final MainActivity activity;
	public final CrossReferenceFragment fragment;

	public CrossReferencesCloser(MainActivity activity, CrossReferenceFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	/**
	 * Only forwards to removeFragment, so it can be posted to a handler and run later.
	 */
	@Override
	public final void run() {
		this.activity.removeFragment(this.fragment);
	}
}
