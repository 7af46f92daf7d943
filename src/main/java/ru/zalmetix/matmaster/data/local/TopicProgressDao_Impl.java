/*
 * Implements a Room data-access object for the `topic_progress` table, where each row holds
 * per-topic counters for solved and correct tasks, two flags and a current level. Every method
 * runs against the single `RoomDatabase` given to the constructor. Writes go only through
 * `upsert`, which binds an entity into a prepared `INSERT OR REPLACE` inside a transaction.
 * `observeAll` returns a Flow that re-runs its query whenever Room reports a change to the table,
 * while `get` and `getAllOnce` run one query each and resume the caller's continuation. Reads find
 * each column index by name and rebuild `TopicProgressEntity` objects, turning stored 0/1 integers
 * back into booleans.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TopicProgressDao_Impl implements TopicProgressDao {
  // Shared by the insertion adapter, the transactions in `upsert` and every query, so all reads
  // and writes see the same database.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert; it owns the prepared INSERT
  // statement and copies entity fields into its placeholders.
  private final EntityInsertionAdapter<TopicProgressEntity> __insertionAdapterOfTopicProgressEntity;

  public TopicProgressDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopicProgressEntity = new EntityInsertionAdapter<TopicProgressEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means that an insert conflicting on a unique key deletes the old row and
        // writes the new one. Two upserts with the same key therefore leave one row holding the
        // later values.
        return "INSERT OR REPLACE INTO `topic_progress` (`topicName`,`tasksSolved`,`tasksCorrect`,`isEnabled`,`isWeak`,`currentLevel`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TopicProgressEntity entity) {
        // Placeholder indices 1 to 6 must follow the column order in the INSERT text. Reordering
        // one without the other writes values into the wrong columns without any error.
        statement.bindString(1, entity.getTopicName());
        statement.bindLong(2, entity.getTasksSolved());
        statement.bindLong(3, entity.getTasksCorrect());
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers below
        // treat any nonzero value as true.
        final int _tmp = entity.isEnabled() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1 = entity.isWeak() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        statement.bindLong(6, entity.getCurrentLevel());
      }
    };
  }

  @Override
  public Object upsert(final TopicProgressEntity entity,
      final Continuation<? super Unit> $completion) {
    // Passing true runs the callable as a write in Room's transaction context. `Unit.INSTANCE` is
    // the value delivered to the suspended caller.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If `insert` throws, `setTransactionSuccessful` is skipped and `endTransaction` in the
        // finally block rolls the change back, so a failed upsert leaves the table unchanged.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTopicProgressEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<TopicProgressEntity>> observeAll() {
    // Ordering by `topicName` gives every emission the same stable, sorted order.
    final String _sql = "select * from topic_progress order by topicName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room which table's invalidation triggers a re-run. Each re-run
    // calls `call()` again with the same acquired statement, so the list is rebuilt from scratch
    // on every change.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"topic_progress"}, new Callable<List<TopicProgressEntity>>() {
      @Override
      @NonNull
      public List<TopicProgressEntity> call() throws Exception {
        // The statement is not released here, unlike in `get` and `getAllOnce`, because later
        // emissions run it again.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
          final int _cursorIndexOfTasksSolved = CursorUtil.getColumnIndexOrThrow(_cursor, "tasksSolved");
          final int _cursorIndexOfTasksCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "tasksCorrect");
          final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
          final int _cursorIndexOfIsWeak = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeak");
          final int _cursorIndexOfCurrentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLevel");
          // Capacity comes from the row count. An empty table yields an empty list, never null.
          final List<TopicProgressEntity> _result = new ArrayList<TopicProgressEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TopicProgressEntity _item;
            final String _tmpTopicName;
            _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
            final int _tmpTasksSolved;
            _tmpTasksSolved = _cursor.getInt(_cursorIndexOfTasksSolved);
            final int _tmpTasksCorrect;
            _tmpTasksCorrect = _cursor.getInt(_cursorIndexOfTasksCorrect);
            final boolean _tmpIsEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
            // For example, a stored 1 becomes true and a stored 0 becomes false.
            _tmpIsEnabled = _tmp != 0;
            final boolean _tmpIsWeak;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsWeak);
            _tmpIsWeak = _tmp_1 != 0;
            final int _tmpCurrentLevel;
            _tmpCurrentLevel = _cursor.getInt(_cursorIndexOfCurrentLevel);
            _item = new TopicProgressEntity(_tmpTopicName,_tmpTasksSolved,_tmpTasksCorrect,_tmpIsEnabled,_tmpIsWeak,_tmpCurrentLevel);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused on every emission, so it is released only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object get(final String topicName,
      final Continuation<? super TopicProgressEntity> $completion) {
    final String _sql = "SELECT * FROM topic_progress WHERE topicName = ?";
    // The second argument is the number of bind arguments, which matches the single `?` in the
    // WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, topicName);
    // The signal is handed to `execute` so that a cancelled calling coroutine can abort the
    // running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TopicProgressEntity>() {
      @Override
      @Nullable
      public TopicProgressEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
          final int _cursorIndexOfTasksSolved = CursorUtil.getColumnIndexOrThrow(_cursor, "tasksSolved");
          final int _cursorIndexOfTasksCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "tasksCorrect");
          final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
          final int _cursorIndexOfIsWeak = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeak");
          final int _cursorIndexOfCurrentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLevel");
          final TopicProgressEntity _result;
          // Only the first row is read. When no row matches, the method returns null, so callers
          // must handle a missing topic.
          if (_cursor.moveToFirst()) {
            final String _tmpTopicName;
            _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
            final int _tmpTasksSolved;
            _tmpTasksSolved = _cursor.getInt(_cursorIndexOfTasksSolved);
            final int _tmpTasksCorrect;
            _tmpTasksCorrect = _cursor.getInt(_cursorIndexOfTasksCorrect);
            final boolean _tmpIsEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
            _tmpIsEnabled = _tmp != 0;
            final boolean _tmpIsWeak;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsWeak);
            _tmpIsWeak = _tmp_1 != 0;
            final int _tmpCurrentLevel;
            _tmpCurrentLevel = _cursor.getInt(_cursorIndexOfCurrentLevel);
            _result = new TopicProgressEntity(_tmpTopicName,_tmpTasksSolved,_tmpTasksCorrect,_tmpIsEnabled,_tmpIsWeak,_tmpCurrentLevel);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is used once and then released in the finally block, so it is returned
          // to Room even when mapping throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllOnce(final Continuation<? super List<TopicProgressEntity>> $completion) {
    // Same SQL as `observeAll`, but it runs a single time and gives back a snapshot list instead
    // of a stream of updates.
    final String _sql = "select * from topic_progress order by topicName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TopicProgressEntity>>() {
      @Override
      @NonNull
      public List<TopicProgressEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
          final int _cursorIndexOfTasksSolved = CursorUtil.getColumnIndexOrThrow(_cursor, "tasksSolved");
          final int _cursorIndexOfTasksCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "tasksCorrect");
          final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
          final int _cursorIndexOfIsWeak = CursorUtil.getColumnIndexOrThrow(_cursor, "isWeak");
          final int _cursorIndexOfCurrentLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLevel");
          // Pre-sizing avoids list growth. With no rows, the loop never runs and the caller
          // receives an empty list.
          final List<TopicProgressEntity> _result = new ArrayList<TopicProgressEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TopicProgressEntity _item;
            final String _tmpTopicName;
            _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
            final int _tmpTasksSolved;
            _tmpTasksSolved = _cursor.getInt(_cursorIndexOfTasksSolved);
            final int _tmpTasksCorrect;
            _tmpTasksCorrect = _cursor.getInt(_cursorIndexOfTasksCorrect);
            final boolean _tmpIsEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
            _tmpIsEnabled = _tmp != 0;
            final boolean _tmpIsWeak;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsWeak);
            _tmpIsWeak = _tmp_1 != 0;
            final int _tmpCurrentLevel;
            _tmpCurrentLevel = _cursor.getInt(_cursorIndexOfCurrentLevel);
            _item = new TopicProgressEntity(_tmpTopicName,_tmpTasksSolved,_tmpTasksCorrect,_tmpIsEnabled,_tmpIsWeak,_tmpCurrentLevel);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
