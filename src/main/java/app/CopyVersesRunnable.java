/*
 * Copies the given text to the system clipboard as plain text and confirms the copy with a
 * message.
 */
package app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fenrelix.Bible.BibleApp;
import com.fenrelix.Bible.MainActivity;

public final class CopyVersesRunnable implements Runnable {

    public final MainActivity activity;
    public final String text;

    public CopyVersesRunnable(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Verse", text);
            // The message appears only when the clipboard service exists and the clip was built.
            if (clipData != null && clipboard != null) {
                clipboard.setPrimaryClip(clipData);
                BibleApp.showMessage(activity, "Verses copied to clipboard");
            }
        } catch (Exception ignored) {
        }
    }


}
