/*
 * Returns every saved search keyword from the SearchHistory table as a list, in whatever order the
 * database returns rows, since no ordering is requested.
 */
package app.db.user;

import androidx.annotation.Nullable;

import com.netease.gameforums.common.model.table.SearchHistoryTable;

import java.util.ArrayList;
import java.util.List;

import app.db.table.TableDao;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class SearchHistoryDao extends TableDao<SearchHistoryTable> {
    public SearchHistoryDao(SQLiteDatabase db, Class<SearchHistoryTable> type) {
        super(db, type);
        tableName = "SearchHistory";
    }

    @Nullable
    SearchHistoryTable fromCursor(Cursor c) {
        // Only a null cursor is rejected; an empty one never reaches here because listAll reads
        // only after moveToFirst succeeds. Each entry carries just the search_key text.
        if (c == null) {
            return null;
        }
        SearchHistoryTable role = new SearchHistoryTable();
        role.searchKey = getString(c, "search_key");
        return role;
    }

    public List<SearchHistoryTable> listAll() {
        createTable(null);
        Cursor cursor = db.query(tableName, null, null, null,
                null, null, null, null);

        List<SearchHistoryTable> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            list.add(fromCursor(cursor));
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        closeQuietly(cursor);
        return list;
    }
}
