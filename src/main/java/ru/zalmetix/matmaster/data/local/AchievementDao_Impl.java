/*
 * Persists achievement rows through Room: upsert writes one entity with an insert-or-replace
 * statement inside a transaction as a suspending call, and observeAll exposes every row as a Flow
 * of AchievementEntity lists. Both share the RoomDatabase passed to the constructor, and the
 * insertion adapter is built once there and reused for every upsert.
 */
package ru.zalmetix.matmaster.data.local;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AchievementDao_Impl implements AchievementDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AchievementEntity> __insertionAdapterOfAchievementEntity;

  public AchievementDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAchievementEntity = new EntityInsertionAdapter<AchievementEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a conflicting row be replaced instead of failing, so repeated upserts
        // of a conflicting entity do not throw.
        return "INSERT OR REPLACE INTO `achievements` (`code`,`unlockedDay`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AchievementEntity entity) {
        statement.bindString(1, entity.getCode());
        // A null unlockedDay is stored as SQL NULL, and observeAll maps it back to null.
        if (entity.getUnlockedDay() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUnlockedDay());
        }
      }
    };
  }

  @Override
  public Object upsert(final AchievementEntity entity,
      final Continuation<? super Unit> $completion) {
    // The true flag runs the callable in a transaction context; the explicit begin and end below
    // still control commit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAchievementEntity.insert(entity);
          // Without this call, endTransaction in the finally block rolls the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<AchievementEntity>> observeAll() {
    final String _sql = "SELECT * FROM achievements";
    // The query has no bind arguments, so zero slots are acquired from Room's statement pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-emits a fresh list whenever the achievements table is invalidated, including after
    // upsert.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"achievements"}, new Callable<List<AchievementEntity>>() {
      @Override
      @NonNull
      public List<AchievementEntity> call() throws Exception {
        // The cursor is closed in finally, even when a column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per query, and a missing column throws instead of
          // reading the wrong field.
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfUnlockedDay = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedDay");
          // An empty table yields an empty list, never null.
          final List<AchievementEntity> _result = new ArrayList<AchievementEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AchievementEntity _item;
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            final String _tmpUnlockedDay;
            if (_cursor.isNull(_cursorIndexOfUnlockedDay)) {
              _tmpUnlockedDay = null;
            } else {
              _tmpUnlockedDay = _cursor.getString(_cursorIndexOfUnlockedDay);
            }
            _item = new AchievementEntity(_tmpCode,_tmpUnlockedDay);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is kept while the flow may rerun the query, and is returned only
        // when this callable is finalized.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Neither entity field needs a type converter.
    return Collections.emptyList();
  }
}
