/*
 * Builds, checks and opens the SQLite schema behind AppDatabase, and hands out one lazily created
 * DAO per table. createOpenHelper wraps a RoomOpenHelper delegate whose callbacks create, drop,
 * validate and open the four tables profile, topic_progress, mistakes and achievements. The helper
 * compares the identity hash stored in room_master_table with the one passed here and runs
 * onValidateSchema to check the live tables against the expected layout. onOpen stores the
 * database and starts the invalidation tracker, which watches the same four tables so that DAO
 * flows re-query after writes. clearAllTables empties every table in one transaction, and each
 * accessor builds its DAO once under the instance lock.
 */
package ru.zalmetix.matmaster.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room 2.6.1's generated form for AppDatabase, kept by hand (no annotation processor runs).
 * Room.databaseBuilder finds this class by reflection. A change to any entity's table, columns or
 * keys needs new DDL, validation and identity hash here, and a version bump with a migration.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile so the unlocked null check in its accessor sees a fully built
  // instance written by another thread; it stays null until the accessor is first called.
  private volatile ProfileDao _profileDao;

  private volatile TopicProgressDao _topicProgressDao;

  private volatile MistakeDao _mistakeDao;

  private volatile AchievementDao _achievementDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(2) gives schema version 2; the first string after the delegate is the identity hash
    // that must equal the value inserted into room_master_table, and the second is the older-style
    // hash the helper also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // createAllTables runs for a new database file, and IF NOT EXISTS keeps it from failing if
        // a table is already there. Column types, NOT NULL flags and keys here must agree with the
        // TableInfo entries in onValidateSchema, or validation right after creation fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `avatarId` INTEGER NOT NULL, `totalStars` INTEGER NOT NULL, `streakDays` INTEGER NOT NULL, `lastActiveDay` TEXT, `totalTasksDone` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `topic_progress` (`topicName` TEXT NOT NULL, `tasksSolved` INTEGER NOT NULL, `tasksCorrect` INTEGER NOT NULL, `isEnabled` INTEGER NOT NULL, `isWeak` INTEGER NOT NULL, `currentLevel` INTEGER NOT NULL, PRIMARY KEY(`topicName`))");
        // AUTOINCREMENT makes SQLite hand out increasing ids that are not reused after deletes;
        // MistakeDao_Impl's insert depends on this when it sends NULL for an id of 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mistakes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `topicName` TEXT NOT NULL, `question` TEXT NOT NULL, `correctAnswer` TEXT NOT NULL, `explanation` TEXT NOT NULL, `createdDay` TEXT NOT NULL, `isResolved` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `achievements` (`code` TEXT NOT NULL, `unlockedDay` TEXT, PRIMARY KEY(`code`))");
        // room_master_table holds one identity hash; on later opens the helper reads it back and
        // compares it with the hash given to RoomOpenHelper, so the INSERT string and that
        // constructor argument must change together.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '242474c98ff2011ca8073b0ec54e7d59')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The helper calls dropAllTables when it falls back to a destructive migration and then
        // recreates the schema with createAllTables, so every row in all four tables is lost.
        db.execSQL("DROP TABLE IF EXISTS `profile`");
        db.execSQL("DROP TABLE IF EXISTS `topic_progress`");
        db.execSQL("DROP TABLE IF EXISTS `mistakes`");
        db.execSQL("DROP TABLE IF EXISTS `achievements`");
        // mCallbacks is null when the builder registered no callbacks, hence the check before each
        // loop.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set up before the registered callbacks run,
        // so a callback that queries in onOpen finds the tracker ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before any migration step; the DDL here declares no FTS tables, so this only clears
        // triggers that an older schema might have left.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs rebuilding after a migration, so this stays empty.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Builds the expected TableInfo of each table and compares it with TableInfo.read on the
        // live database, returning an invalid result at the first mismatch. Column arguments are
        // name, type, notNull, primary-key position (1 for the first key column, 0 for none),
        // default value and origin; for example profile.id is INTEGER, notNull true, position 1,
        // matching PRIMARY KEY(`id`).
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(7);
        _columnsProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("avatarId", new TableInfo.Column("avatarId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("totalStars", new TableInfo.Column("totalStars", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("streakDays", new TableInfo.Column("streakDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lastActiveDay has notNull false because its DDL column is TEXT without NOT NULL; making
        // one side nullable without the other fails validation.
        _columnsProfile.put("lastActiveDay", new TableInfo.Column("lastActiveDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfile.put("totalTasksDone", new TableInfo.Column("totalTasksDone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are declared, so both sets are empty; adding an index to the
        // DDL alone would make the compared TableInfo differ.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfile = new TableInfo("profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        final TableInfo _existingProfile = TableInfo.read(db, "profile");
        if (!_infoProfile.equals(_existingProfile)) {
          // The message names the table, the entity class and the expected and found layouts,
          // which is what the open failure reports.
          return new RoomOpenHelper.ValidationResult(false, "profile(ru.zalmetix.matmaster.data.local.ProfileEntity).\n"
                  + " Expected:\n" + _infoProfile + "\n"
                  + " Found:\n" + _existingProfile);
        }
        final HashMap<String, TableInfo.Column> _columnsTopicProgress = new HashMap<String, TableInfo.Column>(6);
        // topic_progress is keyed by its text topicName, so each topic has at most one row.
        _columnsTopicProgress.put("topicName", new TableInfo.Column("topicName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicProgress.put("tasksSolved", new TableInfo.Column("tasksSolved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicProgress.put("tasksCorrect", new TableInfo.Column("tasksCorrect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicProgress.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicProgress.put("isWeak", new TableInfo.Column("isWeak", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTopicProgress.put("currentLevel", new TableInfo.Column("currentLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopicProgress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopicProgress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopicProgress = new TableInfo("topic_progress", _columnsTopicProgress, _foreignKeysTopicProgress, _indicesTopicProgress);
        final TableInfo _existingTopicProgress = TableInfo.read(db, "topic_progress");
        if (!_infoTopicProgress.equals(_existingTopicProgress)) {
          return new RoomOpenHelper.ValidationResult(false, "topic_progress(ru.zalmetix.matmaster.data.local.TopicProgressEntity).\n"
                  + " Expected:\n" + _infoTopicProgress + "\n"
                  + " Found:\n" + _existingTopicProgress);
        }
        final HashMap<String, TableInfo.Column> _columnsMistakes = new HashMap<String, TableInfo.Column>(7);
        // id keeps INTEGER, notNull true and key position 1 even though its DDL also says
        // AUTOINCREMENT.
        _columnsMistakes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMistakes.put("topicName", new TableInfo.Column("topicName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMistakes.put("question", new TableInfo.Column("question", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMistakes.put("correctAnswer", new TableInfo.Column("correctAnswer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMistakes.put("explanation", new TableInfo.Column("explanation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMistakes.put("createdDay", new TableInfo.Column("createdDay", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMistakes.put("isResolved", new TableInfo.Column("isResolved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMistakes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMistakes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMistakes = new TableInfo("mistakes", _columnsMistakes, _foreignKeysMistakes, _indicesMistakes);
        final TableInfo _existingMistakes = TableInfo.read(db, "mistakes");
        if (!_infoMistakes.equals(_existingMistakes)) {
          return new RoomOpenHelper.ValidationResult(false, "mistakes(ru.zalmetix.matmaster.data.local.MistakeEntity).\n"
                  + " Expected:\n" + _infoMistakes + "\n"
                  + " Found:\n" + _existingMistakes);
        }
        final HashMap<String, TableInfo.Column> _columnsAchievements = new HashMap<String, TableInfo.Column>(2);
        // code is the text primary key of achievements, and a null unlockedDay is allowed.
        _columnsAchievements.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAchievements.put("unlockedDay", new TableInfo.Column("unlockedDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAchievements = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAchievements = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAchievements = new TableInfo("achievements", _columnsAchievements, _foreignKeysAchievements, _indicesAchievements);
        final TableInfo _existingAchievements = TableInfo.read(db, "achievements");
        if (!_infoAchievements.equals(_existingAchievements)) {
          return new RoomOpenHelper.ValidationResult(false, "achievements(ru.zalmetix.matmaster.data.local.AchievementEntity).\n"
                  + " Expected:\n" + _infoAchievements + "\n"
                  + " Found:\n" + _existingAchievements);
        }
        // Reached only when all four tables match; the helper then continues opening the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "242474c98ff2011ca8073b0ec54e7d59", "8be27c4f141034bbd63d79146368c12c");
    // The configured factory creates the real open helper with the RoomOpenHelper as its callback,
    // so create, upgrade and open events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views. The four names must
    // match the DDL; a table left out here would not make any Flow re-query when it changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "profile","topic_progress","mistakes","achievements");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction, so a failure part-way rolls back and no table is
      // left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `profile`");
      _db.execSQL("DELETE FROM `topic_progress`");
      _db.execSQL("DELETE FROM `mistakes`");
      _db.execSQL("DELETE FROM `achievements`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally after the transaction has ended. VACUUM cannot
      // run inside a transaction, so it is skipped when clearAllTables was called inside an outer
      // one that is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation needs; ProfileDao_Impl and
    // MistakeDao_Impl both report an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProfileDao.class, ProfileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TopicProgressDao.class, TopicProgressDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MistakeDao.class, MistakeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AchievementDao.class, AchievementDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so both results are empty and any
    // version upgrade depends on migrations or the destructive fallback set on the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking: once the field is set, calls return without locking; the second null
  // check under the lock on this ensures only one ProfileDao_Impl is ever created.
  @Override
  public ProfileDao profileDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  // Same double-checked pattern as profileDao, for TopicProgressDao_Impl.
  @Override
  public TopicProgressDao topicProgressDao() {
    if (_topicProgressDao != null) {
      return _topicProgressDao;
    } else {
      synchronized(this) {
        if(_topicProgressDao == null) {
          _topicProgressDao = new TopicProgressDao_Impl(this);
        }
        return _topicProgressDao;
      }
    }
  }

  // Same double-checked pattern, for MistakeDao_Impl.
  @Override
  public MistakeDao mistakeDao() {
    if (_mistakeDao != null) {
      return _mistakeDao;
    } else {
      synchronized(this) {
        if(_mistakeDao == null) {
          _mistakeDao = new MistakeDao_Impl(this);
        }
        return _mistakeDao;
      }
    }
  }

  // Same double-checked pattern, for AchievementDao_Impl.
  @Override
  public AchievementDao achievementDao() {
    if (_achievementDao != null) {
      return _achievementDao;
    } else {
      synchronized(this) {
        if(_achievementDao == null) {
          _achievementDao = new AchievementDao_Impl(this);
        }
        return _achievementDao;
      }
    }
  }
}
