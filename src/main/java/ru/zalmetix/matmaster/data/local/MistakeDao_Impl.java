/*
 * Reads and writes rows of the mistakes table for a coroutine-based DAO. Two adapters built once
 * in the constructor hold the INSERT and UPDATE statements and bind a MistakeEntity's seven fields
 * in column order, storing isResolved as 1 or 0. insert and update each run their write in its own
 * transaction through CoroutinesRoom.execute. observeUnresolved returns a Flow that re-runs its
 * query whenever the mistakes table changes, while getNextToRepeat runs one limited query; both
 * map cursor rows into MistakeEntity objects in the same way, ordered by createdDay ascending.
 */
package ru.zalmetix.matmaster.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

/**
 * Room DAO for the mistakes table, in Room 2.6.1's generated form.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MistakeDao_Impl implements MistakeDao {
  // The shared database that every statement and transaction in this class goes through.
  private final RoomDatabase __db;

  // Both adapters are built once per DAO and reuse their compiled statements on each call.
  private final EntityInsertionAdapter<MistakeEntity> __insertionAdapterOfMistakeEntity;

  private final EntityDeletionOrUpdateAdapter<MistakeEntity> __updateAdapterOfMistakeEntity;

  public MistakeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT means inserting an id that already exists throws a constraint error and the
    // surrounding transaction rolls back; an id of 0 instead gets a fresh key.
    this.__insertionAdapterOfMistakeEntity = new EntityInsertionAdapter<MistakeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key.
        return "INSERT OR ABORT INTO `mistakes` (`id`,`topicName`,`question`,`correctAnswer`,`explanation`,`createdDay`,`isResolved`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MistakeEntity entity) {
        // Bind indexes 1 to 7 follow the column order in the INSERT; reordering the columns
        // requires reordering these binds.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTopicName());
        statement.bindString(3, entity.getQuestion());
        statement.bindString(4, entity.getCorrectAnswer());
        statement.bindString(5, entity.getExplanation());
        statement.bindString(6, entity.getCreatedDay());
        // Booleans are stored as INTEGER 1 or 0, which is what the isResolved = 0 filters in the
        // queries below compare against.
        final int _tmp = entity.isResolved() ? 1 : 0;
        statement.bindLong(7, _tmp);
      }
    };
    this.__updateAdapterOfMistakeEntity = new EntityDeletionOrUpdateAdapter<MistakeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // id is also in the SET list, but it gets the same value as the WHERE key, so an update
        // never changes a row's id.
        return "UPDATE OR ABORT `mistakes` SET `id` = ?,`topicName` = ?,`question` = ?,`correctAnswer` = ?,`explanation` = ?,`createdDay` = ?,`isResolved` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MistakeEntity entity) {
        // Indexes 1 to 7 fill the SET list in the same order as the insert binds.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTopicName());
        statement.bindString(3, entity.getQuestion());
        statement.bindString(4, entity.getCorrectAnswer());
        statement.bindString(5, entity.getExplanation());
        statement.bindString(6, entity.getCreatedDay());
        final int _tmp = entity.isResolved() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // Index 8 is the WHERE clause's key: the row is matched by its current id.
        statement.bindLong(8, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final MistakeEntity entity, final Continuation<? super Unit> $completion) {
    // Passing true makes Room run the callable on its transaction executor, so writes from this
    // DAO are serialized.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMistakeEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final MistakeEntity entity, final Continuation<? super Unit> $completion) {
    // Runs on the transaction executor like insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An entity whose id has no row updates nothing and does not throw.
          __updateAdapterOfMistakeEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<MistakeEntity>> observeUnresolved() {
    // createdDay is TEXT, so ascending order is string order: day strings sort oldest first only
    // if they are written in a fixed-width, most-significant-part-first form.
    final String _sql = "select * from mistakes where isResolved = 0 order by createdDay asc";
    // The statement is acquired once per Flow and reused on every re-query; it is released only in
    // the callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the invalidation tracker which changes re-run the query; any write to
    // mistakes, including one that marks a row resolved, makes the Flow emit a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"mistakes"}, new Callable<List<MistakeEntity>>() {
      @Override
      @NonNull
      public List<MistakeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per run rather than per row; a missing column throws
          // instead of returning -1.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
          final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfCorrectAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "correctAnswer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfCreatedDay = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDay");
          final int _cursorIndexOfIsResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolved");
          // Sized from the cursor count; with no unresolved rows the result is an empty list,
          // never null.
          final List<MistakeEntity> _result = new ArrayList<MistakeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MistakeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTopicName;
            _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
            final String _tmpQuestion;
            _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
            final String _tmpCorrectAnswer;
            _tmpCorrectAnswer = _cursor.getString(_cursorIndexOfCorrectAnswer);
            final String _tmpExplanation;
            _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            final String _tmpCreatedDay;
            _tmpCreatedDay = _cursor.getString(_cursorIndexOfCreatedDay);
            final boolean _tmpIsResolved;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsResolved);
            // Any non-zero stored value reads back as true.
            _tmpIsResolved = _tmp != 0;
            _item = new MistakeEntity(_tmpId,_tmpTopicName,_tmpQuestion,_tmpCorrectAnswer,_tmpExplanation,_tmpCreatedDay,_tmpIsResolved);
            _result.add(_item);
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
  public Object getNextToRepeat(final int limit,
      final Continuation<? super List<MistakeEntity>> $completion) {
    final String _sql = "select * from mistakes where isResolved = 0 order by createdDay asc limit ?";
    // The single bound argument fills LIMIT; a limit of 0 returns an empty list, and SQLite treats
    // a negative limit as no limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // The cancellation signal lets Room stop the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read runs without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MistakeEntity>>() {
      @Override
      @NonNull
      public List<MistakeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
          final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfCorrectAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "correctAnswer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfCreatedDay = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDay");
          final int _cursorIndexOfIsResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "isResolved");
          final List<MistakeEntity> _result = new ArrayList<MistakeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MistakeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTopicName;
            _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
            final String _tmpQuestion;
            _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
            final String _tmpCorrectAnswer;
            _tmpCorrectAnswer = _cursor.getString(_cursorIndexOfCorrectAnswer);
            final String _tmpExplanation;
            _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            final String _tmpCreatedDay;
            _tmpCreatedDay = _cursor.getString(_cursorIndexOfCreatedDay);
            final boolean _tmpIsResolved;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsResolved);
            _tmpIsResolved = _tmp != 0;
            _item = new MistakeEntity(_tmpId,_tmpTopicName,_tmpQuestion,_tmpCorrectAnswer,_tmpExplanation,_tmpCreatedDay,_tmpIsResolved);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the Flow query, this statement serves one call, so it is released as soon as
          // the cursor is closed.
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No column here needs a type converter, so AppDatabase_Impl receives an empty list.
    return Collections.emptyList();
  }
}
