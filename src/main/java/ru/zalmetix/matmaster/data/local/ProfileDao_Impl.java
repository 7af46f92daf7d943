/*
 * Stores and reads the profile row whose id is 1. upsert writes through an INSERT OR REPLACE
 * adapter inside a transaction, so it replaces any existing row with the same id. observe and get
 * run the same id = 1 query: the first returns a Flow that re-runs whenever profile changes, the
 * second runs once, and both map the row to a ProfileEntity or yield null when that row does not
 * exist. Because reads fetch only id 1, a profile saved under another id is stored but never
 * returned by this class.
 */
package ru.zalmetix.matmaster.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the single-row profile table, in Room 2.6.1's generated form.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDao_Impl implements ProfileDao {
  private final RoomDatabase __db;

  // Built once and its statement reused across upserts.
  private final EntityInsertionAdapter<ProfileEntity> __insertionAdapterOfProfileEntity;

  public ProfileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfileEntity = new EntityInsertionAdapter<ProfileEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // On a primary-key conflict, OR REPLACE deletes the old row and inserts the new one, so
        // every column is overwritten, including setting lastActiveDay to null when the entity's
        // is null.
        return "INSERT OR REPLACE INTO `profile` (`id`,`name`,`avatarId`,`totalStars`,`streakDays`,`lastActiveDay`,`totalTasksDone`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProfileEntity entity) {
        // Bind indexes 1 to 7 follow the column order in the INSERT.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getAvatarId());
        statement.bindLong(4, entity.getTotalStars());
        statement.bindLong(5, entity.getStreakDays());
        // lastActiveDay is the one nullable column.
        if (entity.getLastActiveDay() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLastActiveDay());
        }
        statement.bindLong(7, entity.getTotalTasksDone());
      }
    };
  }

  @Override
  public Object upsert(final ProfileEntity profile, final Continuation<? super Unit> $completion) {
    // true runs the write on Room's transaction executor; the write then makes the invalidation
    // tracker re-run any observe Flow.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // A thrown insert skips setTransactionSuccessful, so endTransaction rolls it back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfProfileEntity.insert(profile);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<ProfileEntity> observe() {
    // The id is fixed in the SQL text, so the statement has no bound arguments.
    final String _sql = "select * from profile where id = 1";
    // Kept for the Flow's lifetime and released in the callable's finalize rather than after each
    // query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits null while the table has no row with id 1.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"profile"}, new Callable<ProfileEntity>() {
      @Override
      @Nullable
      public ProfileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A missing column throws here instead of yielding -1.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarId");
          final int _cursorIndexOfTotalStars = CursorUtil.getColumnIndexOrThrow(_cursor, "totalStars");
          final int _cursorIndexOfStreakDays = CursorUtil.getColumnIndexOrThrow(_cursor, "streakDays");
          final int _cursorIndexOfLastActiveDay = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveDay");
          final int _cursorIndexOfTotalTasksDone = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTasksDone");
          final ProfileEntity _result;
          // moveToFirst is false on an empty result, giving null; id is the primary key, so there
          // is at most one row to read.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpAvatarId;
            _tmpAvatarId = _cursor.getInt(_cursorIndexOfAvatarId);
            final int _tmpTotalStars;
            _tmpTotalStars = _cursor.getInt(_cursorIndexOfTotalStars);
            final int _tmpStreakDays;
            _tmpStreakDays = _cursor.getInt(_cursorIndexOfStreakDays);
            final String _tmpLastActiveDay;
            // Checking isNull first keeps a stored NULL as a Java null instead of reading it as
            // text.
            if (_cursor.isNull(_cursorIndexOfLastActiveDay)) {
              _tmpLastActiveDay = null;
            } else {
              _tmpLastActiveDay = _cursor.getString(_cursorIndexOfLastActiveDay);
            }
            final int _tmpTotalTasksDone;
            _tmpTotalTasksDone = _cursor.getInt(_cursorIndexOfTotalTasksDone);
            _result = new ProfileEntity(_tmpId,_tmpName,_tmpAvatarId,_tmpTotalStars,_tmpStreakDays,_tmpLastActiveDay,_tmpTotalTasksDone);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object get(final Continuation<? super ProfileEntity> $completion) {
    final String _sql = "select * from profile where id = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets Room cancel the query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A one-shot read without a transaction; the continuation resumes with the profile or with
    // null when row 1 is missing.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ProfileEntity>() {
      @Override
      @Nullable
      public ProfileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatarId = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarId");
          final int _cursorIndexOfTotalStars = CursorUtil.getColumnIndexOrThrow(_cursor, "totalStars");
          final int _cursorIndexOfStreakDays = CursorUtil.getColumnIndexOrThrow(_cursor, "streakDays");
          final int _cursorIndexOfLastActiveDay = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActiveDay");
          final int _cursorIndexOfTotalTasksDone = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTasksDone");
          final ProfileEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpAvatarId;
            _tmpAvatarId = _cursor.getInt(_cursorIndexOfAvatarId);
            final int _tmpTotalStars;
            _tmpTotalStars = _cursor.getInt(_cursorIndexOfTotalStars);
            final int _tmpStreakDays;
            _tmpStreakDays = _cursor.getInt(_cursorIndexOfStreakDays);
            final String _tmpLastActiveDay;
            if (_cursor.isNull(_cursorIndexOfLastActiveDay)) {
              _tmpLastActiveDay = null;
            } else {
              _tmpLastActiveDay = _cursor.getString(_cursorIndexOfLastActiveDay);
            }
            final int _tmpTotalTasksDone;
            _tmpTotalTasksDone = _cursor.getInt(_cursorIndexOfTotalTasksDone);
            _result = new ProfileEntity(_tmpId,_tmpName,_tmpAvatarId,_tmpTotalStars,_tmpStreakDays,_tmpLastActiveDay,_tmpTotalTasksDone);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This statement serves a single call, so it is released as soon as the cursor is
          // closed.
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No column needs a type converter, so the list is empty.
    return Collections.emptyList();
  }
}
