package com.fenrelix.Bible;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.bible.db.BibleDbHelper;
import app.bible.db.VerseDatabase;
import app.bible.model.Annotation;
import app.bible.model.Bookmark;
import app.bible.util.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrelix.TigrignaBible.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class ControllerActivity
  extends AppCompatActivity
{
  public List<Bookmark> bookmarks = new ArrayList<>();
  public List<Annotation> chapterNotes = new ArrayList<>();
  public DatabaseState databaseState = DatabaseState.NoDatabase;
  public Handler handler;
  public boolean initialized;
  public int currentVersion;
  public ControllerActivity context;
  public boolean migrationFailed = false;
  public MigrationStep migrationStep;
  public int oldVersion;
  /**
   * Opens MainActivity in a new task with no transition animation, and finishes this screen so it
   * is not left in the back stack.
   */
  public Runnable launchMainRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      Intent intent = new Intent(context, MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
      overridePendingTransition(0, 0);
      finish();
    }
  };
  // Decides which migration step follows the one that just finished
  public Runnable dispatchRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      switch (migrationStep)
      {
      case prepareDatabase: 
        switch (databaseState)
        {
        case NoDatabase: 
          migrationStep = MigrationStep.initFirstTimeDatabase;
          handler.postDelayed(stepRunnable, 100L);
          return;
        case ReplaceDatabase: 
          // From 375 up the old file can be copied table to table with the shared key; older
          // versions instead go through in-memory backups and a fresh extract.
          if (oldVersion >= 375) {
            migrationStep = MigrationStep.syncEncryptedDatabases;
          } else {
            migrationStep = MigrationStep.backupPreviousBookmarks;
          }
          handler.postDelayed(stepRunnable, 100L);
          return;
        // SameDatabase needs no work and launches directly.
        default: 
          Settings.getInstance().putIntSetting("databaseVersion", currentVersion);
          handler.postDelayed(launchMainRunnable, 1000L);
          return;
        }
      case syncEncryptedDatabases: 
      case restoreSavedNotes: 
        migrationStep = MigrationStep.confirmDatabaseMigration;
        handler.postDelayed(stepRunnable, 100L);
        return;
      case backupPreviousBookmarks: 
        migrationStep = MigrationStep.backupPreviousNotes;
        handler.postDelayed(stepRunnable, 100L);
        return;
      case backupPreviousNotes: 
        migrationStep = MigrationStep.deletePreviousDbFile;
        handler.postDelayed(stepRunnable, 100L);
        return;
      case deletePreviousDbFile: 
        migrationStep = MigrationStep.extractDatabaseFromAssets;
        handler.postDelayed(stepRunnable, 100L);
        return;
      case extractDatabaseFromAssets: 
        migrationStep = MigrationStep.restoreSavedBookmarks;
        handler.postDelayed(stepRunnable, 100L);
        return;
      case restoreSavedBookmarks: 
        migrationStep = MigrationStep.restoreSavedNotes;
        handler.postDelayed(stepRunnable, 100L);
        return;
      // The in-memory copies are dropped only after notes and bookmarks have both been restored.
      case confirmDatabaseMigration: 
        chapterNotes = null;
        bookmarks = null;
        Settings.getInstance().putIntSetting("databaseVersion", currentVersion);
        handler.postDelayed(launchMainRunnable, 1000L);
        return;
      // initFirstTimeDatabase ends here, so a first install launches right after the extract.
      default: 
        Settings.getInstance().putIntSetting("databaseVersion", currentVersion);
        handler.postDelayed(launchMainRunnable, 1000L);
        return;
      }
    }
  };
  // Performs the current migration step, then hands over to the dispatcher
  public Runnable stepRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      switch (migrationStep)
      {
      case prepareDatabase: 
        try
        {
          // ReplaceDatabase needs both a stored version and an existing file. A version equal to
          // or above currentVersion counts as SameDatabase.
          if ((oldVersion > 0) && (BibleApp.instance.getDatabasePath("TigrignaBible.db").exists()))
          {
            if (oldVersion < currentVersion) {
              databaseState = DatabaseState.ReplaceDatabase;
            } else {
              databaseState = DatabaseState.SameDatabase;
            }
          }
          else
          {
            databaseState = DatabaseState.NoDatabase;
          }
        }
        catch (Exception e)
        {
          migrationFailed = true;
        }
        break;
      case initFirstTimeDatabase: 
        BibleDbHelper.copyFromAssets();
        break;
      case syncEncryptedDatabases: 
        syncEncryptedDatabases();
        break;
      case backupPreviousBookmarks: 
        backupPreviousBookmarks();
        break;
      case backupPreviousNotes: 
        backupPreviousNotes();
        break;
      case deletePreviousDbFile: 
        File dbFile = BibleApp.instance.getDatabasePath("TigrignaBible.db");
        dbFile.getParentFile().mkdirs();
        if (dbFile.exists()) {
          dbFile.delete();
        }
        break;
      case extractDatabaseFromAssets: 
        BibleDbHelper.copyFromAssets();
        break;
      case restoreSavedBookmarks: 
        restoreSavedBookmarks();
        break;
      case restoreSavedNotes: 
        restoreSavedNotes();
        break;
      case confirmDatabaseMigration: 
        confirmDatabaseMigration();
        break;
      default: 
        break;
      }
      handler.postDelayed(dispatchRunnable, 100L);
    }
    
    // Moves the old database aside, extracts the new one and copies notes and bookmarks across
    private void syncEncryptedDatabases()
    {
      int version = currentVersion;
      BibleApp app = BibleApp.instance;
      // defaultVerse is used as the key for both files, so it must be set before either is opened.
      if (app.defaultVerse == null) {
        app.ensureDefaultVerse();
      }
      BibleApp keyedApp = BibleApp.instance;
      String key = keyedApp.defaultVerse;
      File currentFile = keyedApp.getDatabasePath("TigrignaBible.db");
      currentFile.getParentFile().mkdirs();
      File previousFile = keyedApp.getDatabasePath("prevBible.db");
      if (previousFile.exists()) {
        previousFile.delete();
      }
      currentFile.renameTo(previousFile);
      BibleDbHelper.copyFromAssets();
      File previousPath = app.getDatabasePath("prevBible.db");
      File newPath = app.getDatabasePath("TigrignaBible.db");
      // If the rename failed there is no old file to read; the freshly extracted database is kept
      // as is.
      if (!previousPath.exists()) {
        return;
      }
      if (!newPath.exists())
      {
        BibleDbHelper.copyFromAssets();
        if (!previousPath.exists()) {
          return;
        }
      }
      SQLiteDatabase previousDb = null;
      try
      {
        previousDb = SQLiteDatabase.openDatabase(previousPath.getAbsolutePath(), key, null, 0);
        previousDb.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s'", newPath.getAbsolutePath(), key));
        previousDb.execSQL("INSERT INTO encrypted.ChapterNotes (bookId,chapterId,note) SELECT bookId,chapterId,note FROM main.ChapterNotes ORDER BY bookId,chapterId");
        previousDb.execSQL("INSERT INTO encrypted.Bookmarks (bookId,chapterId,verseNum,tagged,bibleId)SELECT bookId,chapterId,verseNum,tagged,bibleId FROM main.Bookmarks");
        previousDb.rawExecSQL("DETACH DATABASE encrypted");
        previousDb.close();
        // The old file is deleted only once its notes and bookmarks are in the new one.
        previousPath.delete();
        SQLiteDatabase newDb = SQLiteDatabase.openDatabase(newPath.getAbsolutePath(), key, null, 0);
        if ((newDb != null) && (newDb.getVersion() != version)) {
          newDb.setVersion(version);
        }
        newDb.close();
        // Replaces the shared helper so later callers open the database at the new version.
        BibleDbHelper.instance = BibleDbHelper.getInstance(version);
        BibleDbHelper.instance.getWritableDatabase(key);
      }
      catch (Exception ignored) {}
      finally
      {
        // After a failed copy the old handle is closed and the old file stays as prevBible.db.
        if (previousDb != null && previousDb.isOpen()) {
          previousDb.close();
        }
      }
    }
    
    private void backupPreviousBookmarks()
    {
      // tables[i] pairs with bibleIds[i]: Verses maps to 2, VersesKJV to 4, VersesWEB to 5.
      String[] tables = { "Verses", "VersesKJV", "VersesWEB" };
      int[] bibleIds = { 2, 4, 5 };
      ArrayList<Bookmark> savedBookmarks = new ArrayList<>();
      // A stored version of 0 falls back to opening with 382.
      int version = oldVersion != 0 ? oldVersion : 382;
      try
      {
        BibleDbHelper helper = BibleDbHelper.getInstance(version);
        SQLiteDatabase db = null;
        try
        {
          db = helper.getWritableDatabase("");
        }
        catch (SQLiteException ignored) {}
        for (int i = 0; i < 3; i++)
        {
          // Only rows with contentId=2 and tagged>0 are kept as bookmarks.
          String query = "SELECT _id, bookId, chapterId, verseNum, tagged FROM " + tables[i] + " WHERE contentId=2 AND tagged>0";
          int bibleId = bibleIds[i];
          // Each table has its own try, so a missing table skips only that table's rows.
          try
          {
            Cursor cursor = db.rawQuery(query, null);
            if ((cursor != null) && (cursor.getCount() > 0))
            {
              cursor.moveToFirst();
              while (!cursor.isAfterLast())
              {
                Bookmark bookmark = new Bookmark();
                bookmark.id = cursor.getInt(0);
                bookmark.bookId = cursor.getInt(1);
                bookmark.chapterId = cursor.getInt(2);
                bookmark.verseNum = cursor.getInt(3);
                bookmark.tagged = cursor.getInt(4);
                bookmark.bibleId = bibleId;
                savedBookmarks.add(bookmark);
                cursor.moveToNext();
              }
            }
            if (cursor != null) {
              cursor.close();
            }
          }
          catch (Exception ignored) {}
        }
      }
      catch (Exception ignored) {}
      // Assigned even when empty, so the restore step sees an empty list and does nothing.
      bookmarks = savedBookmarks;
    }
    
    private void backupPreviousNotes()
    {
      ArrayList<Annotation> savedNotes = new ArrayList<>();
      String[] columns = { "_id", "bookId", "chapterId", "Note" };
      int version = oldVersion != 0 ? oldVersion : 382;
      try
      {
        BibleDbHelper helper = BibleDbHelper.getInstance(version);
        SQLiteDatabase db = null;
        boolean opened = false;
        try
        {
          db = helper.getWritableDatabase("");
          opened = true;
        }
        catch (SQLiteException ignored) {}
        if (opened)
        {
          // The old column is read as "Note"; on restore it is written to "note".
          Cursor cursor = db.query("ChapterNotes", columns, null, null, null, null, "bookId,chapterId");
          if ((cursor != null) && (cursor.getCount() > 0))
          {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
              Annotation note = new Annotation();
              note.id = cursor.getInt(0);
              note.bookId = cursor.getInt(1);
              note.chapterId = cursor.getInt(2);
              note.text = cursor.getString(3);
              savedNotes.add(note);
              cursor.moveToNext();
            }
          }
          if (cursor != null) {
            cursor.close();
          }
        }
      }
      catch (Exception ignored) {}
      chapterNotes = savedNotes;
    }
    
    private void restoreSavedBookmarks()
    {
      int version = currentVersion;
      List<Bookmark> savedBookmarks = bookmarks;
      // A null or empty backup leaves the new database untouched.
      if ((savedBookmarks == null) || (savedBookmarks.size() == 0)) {
        return;
      }
      try
      {
        int size = savedBookmarks.size();
        BibleDbHelper helper = BibleDbHelper.getInstance(version != 0 ? version : 382);
        SQLiteDatabase db = null;
        boolean opened = true;
        try
        {
          db = helper.getWritableDatabase("");
        }
        catch (SQLiteException e)
        {
          opened = false;
        }
        if (opened)
        {
          // All inserts share one transaction. If any insert throws, setTransactionSuccessful is
          // skipped and endTransaction rolls back every row.
          db.beginTransaction();
          try
          {
            for (int i = 0; i < size; i++)
            {
              Bookmark bookmark = savedBookmarks.get(i);
              ContentValues values = new ContentValues();
              values.put("bookId", bookmark.bookId);
              values.put("chapterId", bookmark.chapterId);
              values.put("verseNum", bookmark.verseNum);
              values.put("tagged", bookmark.tagged);
              values.put("bibleId", bookmark.bibleId);
              // A row that clashes with an existing one replaces it instead of failing.
              db.insertWithOnConflict("Bookmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
          }
          catch (Exception ignored) {}
          finally
          {
            db.endTransaction();
          }
          Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM Bookmarks", null);
          if ((cursor != null) && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
          }
          if (cursor != null) {
            cursor.close();
          }
        }
      }
      catch (Exception ignored) {}
    }
    
    private void restoreSavedNotes()
    {
      int version = currentVersion;
      List<Annotation> savedNotes = chapterNotes;
      if ((savedNotes == null) || (savedNotes.size() == 0)) {
        return;
      }
      try
      {
        int size = savedNotes.size();
        BibleDbHelper helper = BibleDbHelper.getInstance(version != 0 ? version : 382);
        SQLiteDatabase db = null;
        boolean opened = true;
        try
        {
          db = helper.getWritableDatabase("");
        }
        catch (SQLiteException e)
        {
          opened = false;
        }
        if (opened)
        {
          // The delete runs outside the transaction below, so it stays in effect even if the
          // inserts are rolled back.
          db.delete("ChapterNotes", null, null);
          db.beginTransaction();
          try
          {
            for (int i = 0; i < size; i++)
            {
              Annotation note = savedNotes.get(i);
              ContentValues values = new ContentValues();
              values.put("bookId", note.bookId);
              values.put("chapterId", note.chapterId);
              values.put("note", note.text);
              db.insertWithOnConflict("ChapterNotes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
          }
          catch (Exception ignored) {}
          finally
          {
            db.endTransaction();
          }
        }
      }
      catch (Exception ignored) {}
    }
    
    private void confirmDatabaseMigration()
    {
      try
      {
        BibleDbHelper helper = BibleDbHelper.getInstance(382);
        boolean opened = false;
        SQLiteDatabase db;
        try
        {
          db = helper.getWritableDatabase("");
          opened = true;
        }
        catch (SQLiteException e)
        {
          db = null;
        }
        if (opened)
        {
          ContentValues values = new ContentValues();
          values.put("tagged", 1);
          // Every bookmark with tagged 0 or below is raised to 1.
          db.update("Bookmarks", values, "tagged < 1", null);
        }
      }
      catch (Exception ignored) {}
      try
      {
        BibleDbHelper helper = BibleDbHelper.getInstance(382);
        SQLiteDatabase db = null;
        boolean opened = true;
        try
        {
          db = helper.getWritableDatabase("");
        }
        catch (SQLiteException e)
        {
          opened = false;
        }
        if (opened)
        {
          Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + VerseDatabase.getVersesTable() + " WHERE bookId=1 AND chapterId=1 AND VerseNum > 0", null);
          if ((cursor != null) && (cursor.getCount() > 0))
          {
            cursor.moveToFirst();
            cursor.getInt(0);
          }
          if (cursor != null) {
            cursor.close();
          }
        }
      }
      catch (Exception ignored) {}
    }
  };
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.controller_view);
    context = this;
    // The screen does not rotate while steps run.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    Settings settings = Settings.getInstance();
    try
    {
      oldVersion = settings.getIntSetting("databaseVersion");
    }
    catch (Exception e)
    {
      oldVersion = 0;
    }
    // Versions from 1 to 312 are treated as no previous install, so those users get a fresh
    // extract without any backup.
    if ((oldVersion > 0) && (oldVersion <= 312)) {
      oldVersion = 0;
    }
    currentVersion = 382;
    initialized = BibleDbHelper.ready;
    // The handler is tied to the main looper, so all steps run on the UI thread.
    handler = new Handler(Looper.getMainLooper());
  }
  
  @Override
  public void onDestroy()
  {
    com.koushikdutta.ion.Ion.getDefault(context).cancelAll(context);
    // Removes pending steps so none runs after the activity is gone.
    handler.removeCallbacks(stepRunnable);
    handler.removeCallbacks(dispatchRunnable);
    handler.removeCallbacks(launchMainRunnable);
    super.onDestroy();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    // When BibleDbHelper was already ready at creation, no migration runs and MainActivity opens
    // after one second.
    if (!initialized)
    {
      initialized = true;
      // The new version is stored only when the last step is done, so a run that stops partway
      // is run again from the start on the next launch.
      migrationStep = MigrationStep.prepareDatabase;
      handler.postDelayed(stepRunnable, 100L);
      return;
    }
    handler.postDelayed(launchMainRunnable, 1000L);
  }
  
  public enum MigrationStep
  {
    prepareDatabase,  convertPlainDatabase,  initFirstTimeDatabase,  syncEncryptedDatabases,  backupPreviousBookmarks,  backupPreviousNotes,  deletePreviousDbFile,  extractDatabaseFromAssets,  restoreSavedBookmarks,  restoreSavedNotes,  confirmDatabaseMigration;
    
    MigrationStep() {}
  }
  
  public enum DatabaseState
  {
    NoDatabase,  SameDatabase,  ReplaceDatabase;
    
    DatabaseState() {}
  }
}
