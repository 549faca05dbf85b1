/*
 * Wraps the app's private "Userdata" SharedPreferences in a lazily created singleton that offers
 * typed getters with per-key defaults and putters that write through apply. Each accessor calls
 * getInstance first, so prefs is loaded before it is read or written. A getter returns its default
 * when the key is absent. When the stored value has the wrong type, the getter replaces it with
 * that default. getBibleVersion and getAudioPath add normalisation on top and write the corrected
 * value back.
 */
package app.bible.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrelix.Bible.BibleApp;

import java.io.File;

/**
 * Singleton for managing settings.
 */
public final class Settings {

    public static SharedPreferences prefs;
    // Singleton instance of this class
    public static Settings instance = null;

    /**
     * Rebuilds both prefs and instance if either is null, so a cleared static field is re-created
     * on the next call. The method is synchronized so that concurrent callers do not both create
     * them.
     */
    public static synchronized Settings getInstance() {
        if (prefs == null || instance == null) {
            prefs = BibleApp.instance
                    .getSharedPreferences("Userdata", Context.MODE_PRIVATE);
            instance = new Settings();
        }
        return instance;
    }

    public boolean getFlag(String key) {
        boolean defValue = false;
        // Keys not listed here default to false; showDownloadDialog, useGeez, redLetters and
        // richText default to true.
        switch (key) {
        case "showDownloadDialog":
            defValue = true;
            break;
        case "useGeez":
        case "redLetters":
        case "richText":
            defValue = true;
            break;
        }

        getInstance();
        if (prefs != null && prefs.contains(key)) {
            // If the key holds a value of another type, getBoolean throws ClassCastException. The
            // entry is then overwritten with the default, which is also returned.
            try {
                return prefs.getBoolean(key, defValue);
            } catch (ClassCastException e) {
                // Delete faulty field
                prefs.edit().remove(key).apply();
                // Insert default
                prefs.edit().putBoolean(key, defValue).apply();
                return defValue;
            }
        }
        return defValue;
    }

    public int getIntSetting(String key) {
        // Any key not matched in the switch below defaults to 0.
        int defValue = 0;

        // default int values
        switch (key) {
        case "contentFontSize":
            defValue = 18;
            break;
        case "bookId":
            defValue = 40;
            break;
        case "chapterId":
            defValue = 1;
            break;
        case "bibleVersion":
            defValue = 2;
            break;
        case "searchTitles":
            defValue = 200;
            break;
        }

        getInstance();
        if (prefs != null && prefs.contains(key)) {
            try {
                return prefs.getInt(key, defValue);
            } catch (ClassCastException e) {
                // Delete faulty field
                prefs.edit().remove(key).apply();
                // Insert default
                prefs.edit().putInt(key, defValue).apply();
                return defValue;
            }
        }
        return defValue;
    }

    public String getStringSetting(String key) {
        String defValue = "";

        getInstance();
        if (prefs != null) {
            if (prefs.contains(key)) {
                try {
                    return prefs.getString(key, defValue);
                } catch (ClassCastException e) {
                    // Delete faulty field
                    prefs.edit().remove(key).apply();
                    // Insert default
                    prefs.edit().putString(key, defValue).apply();
                    return defValue;
                }
            }
        }
        return defValue;
    }

    // -----------------------------------------------------------------------

    public int getBibleVersion() {
        int version = getIntSetting("bibleVersion");
        // Out-of-range values (0 or less, or above 5) are treated as 1, which the next step maps
        // to 2. For example, a stored 7 becomes 1, then 2, and 2 is written back. A missing key
        // yields the default 2 directly.
        if (version <= 0 || version > 5)
            version = 1;

        int allowed = version;
        // translation 1 is replaced by translation 2, which is then stored
        if (version == 1) {
            allowed = 2;
        }
        if (version != allowed) {
            version = allowed;
            putIntSetting("bibleVersion", version);
        }
        return version;
    }

    public String getAudioPath() {
        String audioPath = getStringSetting("audioPath");

        // An empty or missing path is replaced by the app's internal files directory with a
        // trailing separator and stored, so later calls return it unchanged.
        if (audioPath.isEmpty()) {
            audioPath = BibleApp.instance.getFilesDir().getAbsolutePath() + File.separator;
            putStringSetting("audioPath", audioPath);
        }
        return audioPath;
    }

    // ---------------------------------------------------------------------

    public void putIntSetting(String key, int intVal) {
        getInstance();
        if (prefs != null)
            prefs.edit().putInt(key, intVal).apply();
    }

    public void putStringSetting(String key, String value) {
        getInstance();
        if (prefs != null)
            prefs.edit().putString(key, value).apply();
    }

    public void putFlagSetting(String key, boolean boolVal) {
        getInstance();
        if (prefs != null)
            prefs.edit().putBoolean(key, boolVal).apply();
    }
}
