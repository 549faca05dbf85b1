package app.bible.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/*
 * Handler on the main thread that runs posted callbacks and releases the
 * reference count passed along as the message object.
 */
public final class MainThreadReleaser {
    /**
     * Reference count for object on main thread
     */
    public static final class RefCount {
        public int count;
    }

    /** Ref count table */
    public static final Map<String, RefCount> refCounts = new HashMap<String, RefCount>();

    /**
     * Runs posted callbacks on the main
     * thread in the order in which they were posted.<br>
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        // For a callback that carries a RefCount as its object, the count is lowered only after the
        // callback has run, and always under the refCounts lock.
        @Override
        public void dispatchMessage(Message inputMessage) {
            Runnable r = inputMessage.getCallback();
            if (r != null && inputMessage.obj instanceof RefCount) {
                r.run();
                RefCount refCount = (RefCount) inputMessage.obj;
                synchronized (refCounts) {
                    if ((--refCount.count) == 0) {
                        refCounts.values().remove(refCount);
                    }
                }
            } else {
                // Other messages get the default Handler handling.
                super.dispatchMessage(inputMessage);
            }
        }
    };

}
