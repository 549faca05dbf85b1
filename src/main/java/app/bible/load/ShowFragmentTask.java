package app.bible.load;

import com.fenrelix.Bible.MainActivity;

public final class ShowFragmentTask implements Runnable {
	public final MainActivity activity;
	public final SynopticFragment fragment;

	public ShowFragmentTask(MainActivity activity, SynopticFragment fragment) {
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
