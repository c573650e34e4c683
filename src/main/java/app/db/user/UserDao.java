/*
 * Maps the NEUser table to UserTable objects: findById fetches one row by id and toUser rebuilds
 * the user from its columns, while saveCurrentUser writes UserManager's current user through the
 * inherited insert.
 */
package app.db.user;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.model.table.account.UserTable;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

import app.db.table.TableDao;

public class UserDao extends TableDao<UserTable> {

    public UserDao(SQLiteDatabase db, Class<UserTable> clazz) {
        super(db, clazz);
        this.tableName = "NEUser";
    }

    @Nullable
    private UserTable toUser(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }

        UserTable user = new UserTable();
        user.id = getLong(cursor, "id");
        user.token = getString(cursor, "token");
        // my_role holds a JSON list of role ids, which Gson parses into a set of Long.
        user.myRoleIds = GsonUtil.INSTANCE.toHashSet(getString(cursor, "my_role"), Long.class);
        user.curRoleId = getString(cursor, "cur_role");
        user.ccToken = getString(cursor, "cc_token");
        user.account = getString(cursor, "account");
        user.myRoles();
        return user;
    }


    public void saveCurrentUser() {
        insert(UserManager.INSTANCE.getCurUser());
    }


    @Nullable
    public UserTable findById(long id) {
        // The table is created on first use, so the query cannot hit a missing table.
        createTable(null);

        // 创建SQLiteQueryBuilder对象
        SQLiteQueryBuilder queryBuilder = queryBuilder();
        // 在where子句中添加查询条件
        queryBuilder.appendWhere("id=" + id);

        // 执行查询操作
        Cursor cursor = queryBuilder.query(db, null, null, null, null, null, null, null);
        // The id is a long, so the where clause is plain digits, such as id=42; user stays null
        // when no row matches, and with several matches only the first is read.
        UserTable user = null;
        if (cursor.moveToFirst()) {
            user = toUser(cursor);
        }
        closeQuietly(cursor);
        return user;
    }


}
