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
      Intent localIntent = new Intent(context, MainActivity.class);
      localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(localIntent);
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
        catch (Exception localException)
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
        File localFile = BibleApp.instance.getDatabasePath("TigrignaBible.db");
        localFile.getParentFile().mkdirs();
        if (localFile.exists()) {
          localFile.delete();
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
      catch (Exception localException) {}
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
      ArrayList<Bookmark> localArrayList = new ArrayList<>();
      // A stored version of 0 falls back to opening with 382.
      int version = oldVersion != 0 ? oldVersion : 382;
      try
      {
        BibleDbHelper helper = BibleDbHelper.getInstance(version);
        SQLiteDatabase localSQLiteDatabase = null;
        try
        {
          localSQLiteDatabase = helper.getWritableDatabase("");
        }
        catch (SQLiteException localSQLiteException) {}
        for (int i = 0; i < 3; i++)
        {
          // Only rows with contentId=2 and tagged>0 are kept as bookmarks.
          String query = "SELECT _id, bookId, chapterId, verseNum, tagged FROM " + tables[i] + " WHERE contentId=2 AND tagged>0";
          int bibleId = bibleIds[i];
          // Each table has its own try, so a missing table skips only that table's rows.
          try
          {
            Cursor localCursor = localSQLiteDatabase.rawQuery(query, null);
            if ((localCursor != null) && (localCursor.getCount() > 0))
            {
              localCursor.moveToFirst();
              while (!localCursor.isAfterLast())
              {
                Bookmark localBookmark = new Bookmark();
                localBookmark.id = localCursor.getInt(0);
                localBookmark.bookId = localCursor.getInt(1);
                localBookmark.chapterId = localCursor.getInt(2);
                localBookmark.verseNum = localCursor.getInt(3);
                localBookmark.tagged = localCursor.getInt(4);
                localBookmark.bibleId = bibleId;
                localArrayList.add(localBookmark);
                localCursor.moveToNext();
              }
            }
            if (localCursor != null) {
              localCursor.close();
            }
          }
          catch (Exception localException) {}
        }
      }
      catch (Exception localException) {}
      // Assigned even when empty, so the restore step sees an empty list and does nothing.
      bookmarks = localArrayList;
    }
    
    private void backupPreviousNotes()
    {
      ArrayList<Annotation> localArrayList = new ArrayList<>();
      String[] columns = { "_id", "bookId", "chapterId", "Note" };
      int version = oldVersion != 0 ? oldVersion : 382;
      try
      {
        BibleDbHelper helper = BibleDbHelper.getInstance(version);
        SQLiteDatabase localSQLiteDatabase = null;
        boolean opened = false;
        try
        {
          localSQLiteDatabase = helper.getWritableDatabase("");
          opened = true;
        }
        catch (SQLiteException localSQLiteException) {}
        if (opened)
        {
          // The old column is read as "Note"; on restore it is written to "note".
          Cursor localCursor = localSQLiteDatabase.query("ChapterNotes", columns, null, null, null, null, "bookId,chapterId");
          if ((localCursor != null) && (localCursor.getCount() > 0))
          {
            localCursor.moveToFirst();
            while (!localCursor.isAfterLast())
            {
              Annotation localAnnotation = new Annotation();
              localAnnotation.id = localCursor.getInt(0);
              localAnnotation.bookId = localCursor.getInt(1);
              localAnnotation.chapterId = localCursor.getInt(2);
              localAnnotation.text = localCursor.getString(3);
              localArrayList.add(localAnnotation);
              localCursor.moveToNext();
            }
          }
          if (localCursor != null) {
            localCursor.close();
          }
        }
      }
      catch (Exception localException) {}
      chapterNotes = localArrayList;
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
        SQLiteDatabase localSQLiteDatabase = null;
        boolean opened = true;
        try
        {
          localSQLiteDatabase = helper.getWritableDatabase("");
        }
        catch (SQLiteException localSQLiteException)
        {
          opened = false;
        }
        if (opened)
        {
          // All inserts share one transaction. If any insert throws, setTransactionSuccessful is
          // skipped and endTransaction rolls back every row.
          localSQLiteDatabase.beginTransaction();
          try
          {
            for (int i = 0; i < size; i++)
            {
              Bookmark localBookmark = savedBookmarks.get(i);
              ContentValues localContentValues = new ContentValues();
              localContentValues.put("bookId", Integer.valueOf(localBookmark.bookId));
              localContentValues.put("chapterId", Integer.valueOf(localBookmark.chapterId));
              localContentValues.put("verseNum", Integer.valueOf(localBookmark.verseNum));
              localContentValues.put("tagged", Integer.valueOf(localBookmark.tagged));
              localContentValues.put("bibleId", Integer.valueOf(localBookmark.bibleId));
              // A row that clashes with an existing one replaces it instead of failing.
              localSQLiteDatabase.insertWithOnConflict("Bookmarks", null, localContentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
            localSQLiteDatabase.setTransactionSuccessful();
          }
          catch (Exception localException) {}
          finally
          {
            localSQLiteDatabase.endTransaction();
          }
          Cursor localCursor = localSQLiteDatabase.rawQuery("SELECT COUNT(*) FROM Bookmarks", null);
          if ((localCursor != null) && (localCursor.getCount() > 0)) {
            localCursor.moveToFirst();
          }
          if (localCursor != null) {
            localCursor.close();
          }
        }
      }
      catch (Exception localException) {}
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
        SQLiteDatabase localSQLiteDatabase = null;
        boolean opened = true;
        try
        {
          localSQLiteDatabase = helper.getWritableDatabase("");
        }
        catch (SQLiteException localSQLiteException)
        {
          opened = false;
        }
        if (opened)
        {
          // The delete runs outside the transaction below, so it stays in effect even if the
          // inserts are rolled back.
          localSQLiteDatabase.delete("ChapterNotes", null, null);
          localSQLiteDatabase.beginTransaction();
          try
          {
            for (int i = 0; i < size; i++)
            {
              Annotation localAnnotation = savedNotes.get(i);
              ContentValues localContentValues = new ContentValues();
              localContentValues.put("bookId", Integer.valueOf(localAnnotation.bookId));
              localContentValues.put("chapterId", Integer.valueOf(localAnnotation.chapterId));
              localContentValues.put("note", localAnnotation.text);
              localSQLiteDatabase.insertWithOnConflict("ChapterNotes", null, localContentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
            localSQLiteDatabase.setTransactionSuccessful();
          }
          catch (Exception localException) {}
          finally
          {
            localSQLiteDatabase.endTransaction();
          }
        }
      }
      catch (Exception localException) {}
    }
    
    private void confirmDatabaseMigration()
    {
      try
      {
        BibleDbHelper helper = BibleDbHelper.getInstance(382);
        boolean opened = false;
        SQLiteDatabase localSQLiteDatabase;
        try
        {
          localSQLiteDatabase = helper.getWritableDatabase("");
          opened = true;
        }
        catch (SQLiteException localSQLiteException)
        {
          localSQLiteDatabase = null;
        }
        if (opened)
        {
          ContentValues localContentValues = new ContentValues();
          localContentValues.put("tagged", Integer.valueOf(1));
          // Every bookmark with tagged 0 or below is raised to 1.
          localSQLiteDatabase.update("Bookmarks", localContentValues, "tagged < 1", null);
        }
      }
      catch (Exception localException) {}
      try
      {
        BibleDbHelper helper = BibleDbHelper.getInstance(382);
        SQLiteDatabase localSQLiteDatabase = null;
        boolean opened = true;
        try
        {
          localSQLiteDatabase = helper.getWritableDatabase("");
        }
        catch (SQLiteException localSQLiteException)
        {
          opened = false;
        }
        if (opened)
        {
          Cursor localCursor = localSQLiteDatabase.rawQuery("SELECT COUNT(*) FROM " + VerseDatabase.getVersesTable() + " WHERE bookId=1 AND chapterId=1 AND VerseNum > 0", null);
          if ((localCursor != null) && (localCursor.getCount() > 0))
          {
            localCursor.moveToFirst();
            localCursor.getInt(0);
          }
          if (localCursor != null) {
            localCursor.close();
          }
        }
      }
      catch (Exception localException) {}
    }
  };
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.controller_view);
    context = this;
    // The screen does not rotate while steps run.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    Settings localSettings = Settings.getInstance();
    try
    {
      oldVersion = localSettings.getIntSetting("databaseVersion");
    }
    catch (Exception localException)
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
