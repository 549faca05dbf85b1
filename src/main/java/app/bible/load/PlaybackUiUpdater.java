/*
 * Main-thread task that copies the playback service's state and current track into the media
 * player fragment. It then sets the status text, the play and pause buttons and a subtitle naming
 * the track's book and chapter. When the service has no track, one is built from the fragment's
 * controller, if there is one.
 */
package app.bible.load;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.SpannableString;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.audio.AudioItem;
import app.bible.util.TypefaceSpan;

import com.fenrelix.Bible.AudioPlayer.MediaPlaybackService;
import com.fenrelix.Bible.BibleApp;
import com.fenrelix.TigrignaBible.R;

import java.util.Objects;

/**
 * Task to update UI objects when playback has started.
 */
public final class PlaybackUiUpdater implements Runnable {
	public final MediaPlayerFragment fragment;
	public final MediaPlaybackService playbackService;
	public final FragmentActivity activity;

	public PlaybackUiUpdater(MediaPlayerFragment fragment, MediaPlaybackService playbackService, FragmentActivity activity) {
		this.fragment = fragment;
		this.playbackService = playbackService;
		this.activity = activity;
	}

	@Override
	public final void run() {
		MediaPlayerFragment fragment = this.fragment;
		MediaPlaybackService playbackService = this.playbackService;
		Activity activity = this.activity;
		Objects.requireNonNull(fragment);

		MediaPlayer mediaPlayer = playbackService.mediaPlayer;
		fragment.lastServiceState = playbackService.playbackState;
		fragment.currentTrack = playbackService.currentTrack;
		if (fragment.currentTrack == null && fragment.controller != null) {
			int bookId = fragment.controller.getBookId();
			int chapterId = fragment.controller.chapterId;
			fragment.currentTrack = new AudioItem(bookId, chapterId);
		}
		fragment.statusView.setText("");
		// The media player actually playing counts as playing even when the service state is not
		// STATE_PLAYING.
		if (mediaPlayer != null && mediaPlayer.isPlaying() || fragment.lastServiceState == PlaybackStateCompat.STATE_PLAYING) {
			fragment.statusView.setText(activity.getString(R.string.audio_playing));
			fragment.playButton.setVisibility(View.GONE);
			fragment.pauseButton.setVisibility(View.VISIBLE);
		}
		else if (fragment.lastServiceState == PlaybackStateCompat.STATE_PAUSED) {
			fragment.statusView.setText(activity.getString(R.string.audio_paused));
			fragment.playButton.setVisibility(View.VISIBLE);
			fragment.pauseButton.setVisibility(View.GONE);
		}
		else {
			// In any other state only the status text changes; the play and pause buttons keep
			// whatever visibility they already had.
			fragment.statusView.setText(activity.getString(R.string.audio_stopped));
		}

		// With no service track and no controller, currentTrack stays null and the subtitle is
		// left unchanged.
		if (fragment.currentTrack != null) {
			String title;
			AudioItem item = fragment.currentTrack;
			// The short title goes in parentheses when it has at most 8 characters, else the long
			// name does; a 6-character short title gives shortName, chapter and that short title.
			if (item.book.titleShort.length() <= 8) {
				title = item.book.shortName + " " + item.chapter +
						" (" + item.book.titleShort + ")";
			}
			else {
				title = item.book.shortName + " " + item.chapter +
						" (" + item.book.longName + ")";
			}

			SpannableString spannable = new SpannableString(title);
			// The typeface from the font named vg.ttf is spanned over the whole title, from 0 to
			// its length.
			TypefaceSpan span = new TypefaceSpan(BibleApp.instance, "vg.ttf");
			spannable.setSpan(span, 0, spannable.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

			fragment.subtitleView.setText(spannable);
		}
	}
}
