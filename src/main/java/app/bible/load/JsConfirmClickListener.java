/*
 * Dialog click handler that confirms the stored WebView JsResult whichever button triggers it, so
 * the page's JavaScript dialog gets a positive answer.
 */
package app.bible.load;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsConfirmClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public JsConfirmClickListener(JsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
