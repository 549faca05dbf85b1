/*
 * Application subclass that keeps process-wide state in static and instance fields and offers
 * static helpers for dialogs, snackbars and toasts. On startup onCreate caches the instance, loads
 * the SQLCipher native libraries and the book list, and normalizes the stored content font size.
 * It then measures label widths into textWidths, applies night mode, resets stored permission
 * flags and records whether an audio expansion file is present. Several static helpers and
 * getTextSizePx read instance rather than this, so they depend on onCreate having run. Settings is
 * read and written through its shared singleton.
 */
package com.fenrelix.Bible;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.koushikdutta.ion.Ion;
import app.CancelDialogListener;
import app.DismissSnackbarListener;
import app.bible.util.FontCache;
import app.bible.util.Settings;
import app.bible.model.BookInfo;
import app.bible.model.BookLoader;

import com.google.android.material.snackbar.Snackbar;
import com.fenrelix.TigrignaBible.R;

import java.io.File;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class BibleApp extends Application {

  /**
   * Seven pixel widths, one per sample label in measureTextWidths, filled there at startup from
   * narrowest label to widest.
   */
  public static final int[] textWidths = new int[]{0, 0, 0, 0, 0, 0, 0};
  public static BibleApp instance;
  /**
   * Starts at 2 but is replaced in onCreate by the stored Bible version; getTranslationName maps 2
   * to 5 to short labels.
   */
  public static int translationIndex = 2;
  public static int historyId;
  public static int historyCount;
  public static int translationCount;
  public List<BookInfo> books = null;
  public boolean obbCheckPending = true;
  public boolean nightMode = false;
  public String defaultVerse = null;
  public int actionBarHeight;

  /**
   * Backed by the native library loaded in the static initializer below, which runs when the class
   * is initialized.
   */
  public final native String bibleDefaultVerse();

  public static String getTranslationName() {
    switch (translationIndex) {
      case 2:
        return "ትግ";
      case 3:
        return "ግዕ";
      case 4:
        return "KJV";
      case 5:
        return "ASV";
    }
    // Reached for index 1 and for any value outside 2 to 5.
    return "አማ";
  }

  static {
    System.loadLibrary("default-verse");
  }

  /**
   * Only 1 to 3 pass, so indexes 4 and 5 have a name in getTranslationName but fail this check.
   */
  public static boolean isValidTranslation(int version) {
    return version == 1
            || version == 2
            || version == 3;
  }


  /**
   * Widths below 375 get an empty string; otherwise the verse comes from native code once and is
   * cached on instance, which onCreate must already have set.
   */
  public static String getDefaultVerse(int width) {
    if (width < 375) {
      return "";
    }
    BibleApp app = instance;
    if (app.defaultVerse == null) {
      app.ensureDefaultVerse();
    }
    return instance.defaultVerse;
  }

  public static BibleApp getInstance(Context context) {
    // With a null context, returns whatever is cached, possibly null. instance is only set when
    // the application context is a BibleApp.
    if (instance != null || context == null) {
      return instance;
    }
    Context appContext = context.getApplicationContext();
    if (appContext instanceof BibleApp) {
      instance = (BibleApp) appContext;
    }
    return instance;
  }

  public static boolean hasValidTranslation() {
    return isValidTranslation(translationIndex);
  }

  public static void showErrorDialog(Context context, String msg, String title) {
    // A null message is replaced by a generic connection-problem text.
    msg = (msg == null) ? "There was a connection problem, please check your internet setup and try again later."
            : msg;
    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
    alertBuilder.setMessage(msg);
    // Because the dialog cannot be cancelled, the OK button is the only way to close it.
    alertBuilder.setCancelable(false);
    alertBuilder.setTitle(title);
    alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
    alertBuilder.setPositiveButton("OK", CancelDialogListener.INSTANCE);
    final AlertDialog alertDialog = alertBuilder.create();
    alertDialog.show();
  }

  public static Snackbar makeSnackbar(View view, String message) {
    Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
    int color = Color.GREEN;
    snackbar.setActionTextColor(color);
    View snackbarView = snackbar.getView();
    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
    textView.setTextColor(Color.WHITE);
    // The colour is resolved through instance, so this needs onCreate to have run.
    snackbarView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(instance, R.color.colorAccent));
    return snackbar;
  }

  /**
   * Without an activity, or when it has no drawer_layout view, a long Toast on the application
   * context is shown instead; any exception is swallowed, so the message may silently not appear.
   */
  public static void showMessage(Activity activity, String message) {
    try {
      if (activity == null || activity.findViewById(R.id.drawer_layout) == null) {
        Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
        return;
      }
      Snackbar snackbar = makeSnackbar(activity.findViewById(R.id.drawer_layout), message);
      snackbar.setAction("CLOSE", new DismissSnackbarListener(snackbar));
      snackbar.show();
    } catch (Exception e) {
    }
  }

  public static void showInfoDialog(Context context, String msg) {
    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
    alertBuilder.setMessage(msg);
    alertBuilder.setCancelable(false);
    alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
    alertBuilder.setPositiveButton("Ok", CancelDialogListener.INSTANCE);
    final AlertDialog alertDialog = alertBuilder.create();
    alertDialog.show();
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    try {
      // Failures while installing MultiDex are ignored.
      androidx.multidex.MultiDex.install(this);
    } catch (Exception e) {
    }
  }

  /**
   * Writes audioFileSource 1 when a large enough expansion file sits in the OBB directory on
   * mounted storage, else 0. A failed check clears obbCheckPending, so later calls write 0 without
   * looking again, while a success leaves it set and the file is checked again next time.
   */
  public void checkAudioFile() {
    Settings s = Settings.getInstance();
    if (obbCheckPending) {
      String obbFilePath = null;
      try {
        File obbDir = getObbDir();
        if (obbDir != null && obbDir.exists()) {
          String obbParent = "";
          obbParent += obbDir.getAbsolutePath();
          if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                  && !obbParent.isEmpty() && (new File(obbParent).exists())) {
            String obbPath = obbParent + File.separator +
                    "main.357." + getPackageName() + ".obb";
            File obbFile = new File(obbPath);
            // Only a complete expansion file counts as found
            if (obbFile.isFile() && (obbFile.length() >= 733599549L)) {
              obbFilePath = obbPath;
            }
          }
        }
      } catch (Exception e) {
      }
      if (obbFilePath != null) {
        s.putIntSetting("audioFileSource", 1);
      } else {
        obbCheckPending = false;
        s.putIntSetting("audioFileSource", 0);
      }
    } else {
      s.putIntSetting("audioFileSource", 0);
    }
  }

  public BookInfo getBook(int bookId) {
    // Ids outside 1 to 66 fall back to 40, so getBook(0) returns books.get(39); an empty or null
    // list is reloaded first.
    if (bookId < 1 || bookId > 66) {
      bookId = 40;
    }
    if (books == null || books.size() == 0) {
      books = BookLoader.loadBooks("");
    }
    return books.get(bookId - 1);
  }

  public int getTextWidth(int colNum, boolean adjusted) {
    getTextSizePx();
    // With adjusted the width of the next wider label is used: colNum 2 reads textWidths[2] ("234
    // ") instead of textWidths[1] ("23 "). Valid colNum is 0 to 6 when adjusted and 1 to 7
    // otherwise.
    return adjusted ? textWidths[colNum] : textWidths[colNum - 1];
  }

  /**
   * Converts the small text dimension from pixels back to dp, truncates it, adds 4 dp and converts
   * back: at density 2, 28 px gives 14 dp, then 18 dp, then 36 px.
   */
  public int getTextSizePx() {
    float textSize = instance.getResources().getDimension(R.dimen.dp_text_size_sm);
    float textSizeDp = textSize / instance.getResources().getDisplayMetrics().density;
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) textSizeDp + 4,
            instance.getResources().getDisplayMetrics());
  }

  public void setNightMode(boolean isNightMode) {
    nightMode = isNightMode;
    if (nightMode) {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    } else {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
  }

  public final void ensureDefaultVerse() {
    if (defaultVerse == null || defaultVerse.isEmpty()) {
      defaultVerse = bibleDefaultVerse();
    }
  }

  /**
   * Each label is measured with the vg.ttf typeface at getTextSizePx size, and 30 px of padding is
   * added to its bounds width.
   */
  public final void measureTextWidths() {
    String[] sampleTexts = new String[]{"4 ", "23 ", "234 ", "4-4 ", "23-4 ", "23-44 ", "234-44 "};

    int textSize = getTextSizePx();
    Paint paint = new Paint();
    paint.setTextSize(textSize);
    Typeface typeFace = FontCache.loadTypeface(instance, "vg.ttf");
    paint.setTypeface(typeFace);
    Rect rect = new Rect();

    for (int i = 0; i < 7; ++i) {
      paint.getTextBounds(sampleTexts[i], 0, sampleTexts[i].length(), rect);
      textWidths[i] = rect.width() + 30;
    }
    ensureDefaultVerse();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Must be set first, because measureTextWidths and getTextSizePx read instance.
    instance = this;
    SQLiteDatabase.loadLibs(this);
    books = BookLoader.loadBooks("");

    Settings s = Settings.getInstance();
    translationIndex = s.getBibleVersion();
    int fontSize = s.getIntSetting("contentFontSize");
    // Sizes below 16 are raised to 16 and odd sizes move up to the next even value, so 17 becomes
    // 18.
    if (fontSize < 16) {
      s.putIntSetting("contentFontSize", 16);
    } else if (fontSize % 2 != 0) {
      s.putIntSetting("contentFontSize", fontSize + 1);
    }
    measureTextWidths();

    // The 56 dp bar height in pixels for this display.
    actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, instance.getResources().getDisplayMetrics());

    setNightMode(s.getFlag("nightMode"));

    // set persistent settings
    s.putFlagSetting("obbPermissionGranted", false);
    // Both permission flags are reset to false on every start.
    s.putFlagSetting("zipPermissionGranted", false);
    // The trailing separator lets callers append file names directly.
    String audioPath = getFilesDir().getAbsolutePath() + File.separator;
    s.putStringSetting("audioPath", audioPath);
    checkAudioFile();

    // Turns off Conscrypt middleware on Ion's default instance for this context.
    Ion.getDefault(this).getConscryptMiddleware().enable(false);
  }
}
