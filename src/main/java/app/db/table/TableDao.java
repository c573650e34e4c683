/*
 * Gives each entity type a table in an SQLCipher database, with lazy creation, insert, delete,
 * update and cursor-reading helpers. setTableName must be called first, because an empty name
 * makes createTable and tableExists do nothing. Every write first calls createTable, which asks an
 * entity for its column list and caches table names known to exist so sqlite_master is not queried
 * again. Errors are logged and reported as -1 or false rather than thrown. Updater collects SET
 * values and WHERE pieces and then runs one update through the owning DAO's database.
 */
package app.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.netease.gameforums.baselib.other.unsafe.NeUnSafe;
import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.model.table.NETable;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public abstract class TableDao<T extends NETable> {
    protected SQLiteDatabase db;
    /**
     * Cache of table names known to exist; only positive results are stored, so a missing table is
     * checked again next time.
     */
    private final HashMap<String,Boolean> createdTables;
    protected String tableName;
    private Class<T> entityClass;

    private final String tag = getClass().getSimpleName();

    public TableDao(SQLiteDatabase db,Class<T> entityClass){
        this.db = db;
        this.entityClass = entityClass;
        createdTables = new HashMap<>();
    }

    public void closeQuietly(Closeable closeable){
        if (closeable == null) return;
        try{
            closeable.close();
        }catch (Exception e){
            NELog.e(e);
        }
    }

    /**
     * Answers from the cache when possible, otherwise counts matching rows in sqlite_master; any
     * query error counts as not existing.
     */
    public boolean tableExists(){
        if (TextUtils.isEmpty(tableName)) return false;
        if (createdTables.containsKey(tableName)) return true;

        boolean exists = false;
        Cursor cursor = null;
        try{
            String sql = "select count(*) as c from sqlite_master where type  ='table' and name ='"+tableName.trim()+"' ";
            cursor = db.rawQuery(sql,null);
            if (cursor.moveToFirst() && cursor.getInt(0) > 0){
                exists = true;
            }
        }catch (Exception e){
            NELog.e(e);
        }finally {
            closeQuietly(cursor);
        }
        if (exists){
            createdTables.put(tableName,true);
        }
        return exists;
    }

    /**
     * Returns the number of deleted rows, or -1 when the bean is null or the delete throws.
     */
    public int delete(T bean) {
        if (bean == null) return -1;
        createTable(bean);
        int code = -1;
        try {
            // Matches rows on the bean's primary column, e.g. "id=?" with the bean's primary value
            // as argument.
            String whereClause = bean.getPrimaryColumnName()+"=?";
            code = db.delete(tableName,whereClause,bean.getPrimaryValue());
        } catch (Exception e) {
            NELog.e(e);
        }
        return code;
    }

    @SuppressWarnings("unchecked")
    public final void createTable(T bean){
        if (TextUtils.isEmpty(tableName) || tableExists()) return;
        if (bean == null){
            // With no bean given, an instance of entityClass is created through NeUnSafe only so
            // it can report its columns.
            try {
                bean = (T) NeUnSafe.INSTANCE.newInstance(entityClass);
            } catch (Exception e) {
                NELog.e(e);
                return;
            }
        }
        List<ColumnDef> columns = new ArrayList<>();
        bean.onTableCreate(columns);
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("(");
        for (ColumnDef column : columns) {
            appendColumn(builder,column);
        }
        // Removes the comma left by the last column clause, giving e.g. "CREATE TABLE IF NOT
        // EXISTS t(id INTEGER PRIMARY KEY)".
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append(")");
        NELog.i(tag, builder);
        try {
            db.execSQL(builder.toString());
            createdTables.put(tableName,true);
        } catch (SQLException e) {
            NELog.e(e);
        }
    }

    /**
     * Starts a query builder already pointed at this DAO's table.
     */
    protected SQLiteQueryBuilder queryBuilder(){
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(tableName);
        return queryBuilder;
    }

    /**
     * 获取游标中的String数据
     * @param cursor        游标
     * @param columnName    要获取的列
     * @return              对应列的String值
     */
    protected String getString(net.sqlcipher.Cursor cursor,final String columnName){
        // Stays null when the cursor is null, the column name is empty or the read throws.
        String value = null;
        if (cursor != null && !TextUtils.isEmpty(columnName)){
            try{
                // 获取对应列的索引
                int columnIndex = cursor.getColumnIndex(columnName);
                // 获取对应列的String值
                value = cursor.getString(columnIndex);
            }catch (Exception e){
                NELog.e(e);
            }
        }
        return value;
    }

    /**
     * 插入实体类
     * @param bean          实体类
     * @return 返回插入该bean的id，若为-1则表示插入失败
     */
    public long insert(T bean) {
        if (bean == null) return -1;

        createTable(bean);
        // ContentValues comes from a shared pool and may still hold an earlier caller's entries,
        // so it is cleared before the bean fills it.
        ContentValues values = ObjectPoolUtil.obtain(ContentValues.class, new ContentValues(32));
        values.clear();
        bean.intoTable(values);
        long code = -1;
        try {
            // 参数分别为表名，空列名，值，冲突时替换
            code = db.insertWithOnConflict(tableName, "nullColumn", values, SQLiteDatabase.CONFLICT_REPLACE);
            // The bean receives the row id, which is -1 when the insert did not succeed.
            bean.onRowKeyUpdate(code);
            ObjectPoolUtil.release(values);
        } catch (Exception e) {
            NELog.e(e);
            code = -1;
        }
        return code;
    }

    /**
     * 获取游标中的Long数据
     * @param cursor        游标
     * @param columnName    要获取的列
     * @return              对应列的Long值
     */
    protected long getLong(net.sqlcipher.Cursor cursor,final String columnName){
        // -1 marks a failed read, so it cannot be told apart from a stored -1.
        long value = -1L;
        if (cursor != null && !TextUtils.isEmpty(columnName)){
            try{
                int columnIndex = cursor.getColumnIndex(columnName);
                value = cursor.getLong(columnIndex);
            }catch (Exception e){
                NELog.e(e);
            }
        }
        return value;
    }

    private void appendColumn(StringBuilder builder,ColumnDef columnDef){
        ColumnTypes.appendColumnDef(builder,columnDef);
    }

    /**
     * 在一个事务中插入所有实体
     */
    public boolean insertAll(List<T> beans) {
        // Each insert catches its own errors, so a failing row neither stops the loop nor keeps
        // the transaction from being marked successful.
        if (ToolUtil.isEmpty(beans)) return false;
        try {
            db.beginTransaction();
            for (T t: beans){
                insert(t);
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            NELog.e(e);
            return false;
        }finally {
            // Commits when setTransactionSuccessful was reached, otherwise rolls back.
            db.endTransaction();
        }
        return true;
    }

    public Updater updater(){
        return updater(getTableName());
    }

    public Updater updater(String tableName) {
        Updater updater = new Updater(tableName);
        updater.dao = this;
        return updater;
    }

    /**
     * Clauses are joined with no separator, so operators must carry placeholders and joins:
     * where("id","=?","5").where(" and name","=?","x") gives "id=? and name=?".
     */
    public static class Updater{
        String table;
        List<String> whereClauses;
        List<String> whereArgs;
        ContentValues values;
        TableDao dao;

        public Updater(String table){
            this.table = table;
            whereClauses = new ArrayList<>();
            whereArgs = new ArrayList<>();
            values = new ContentValues(16);
        }

        public Updater set(String fieldName,String fieldValue){
            values.put(fieldName,fieldValue);
            return this;
        }

        public Updater where(String column,String operator,String arg){
            whereClauses.add(column+operator);
            whereArgs.add(arg);
            return this;
        }

        public int update(){
            // An update without any WHERE clause is refused, so it can never touch every row.
            if (ToolUtil.isEmpty(whereClauses) || ToolUtil.isEmpty(whereArgs)){
                NELog.e("Updater",table,"where条件不能为空");
                return -1;
            }
            // The counts are compared because each clause piece is expected to hold exactly one
            // placeholder.
            if (ToolUtil.sizeOf(whereClauses) != ToolUtil.sizeOf(whereArgs)){
                NELog.e("Updater",table,"where条件与参数数量必须相等");
                return -1;
            }
            try {
                // Returns the number of changed rows; unlike the DAO's writes it does not create
                // the table first.
                return dao.db.update(table,values,TextUtils.join("",whereClauses),whereArgs.toArray(new String[whereArgs.size()]));
            } catch (Exception e) {
                NELog.e(e);
            }
            return -1;
        }
    }

    public TableDao<T> setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * 获取游标中的integer值
     * @param cursor        要获取的游标
     * @param columnName    要获取值的列
     * @return              对应列的integer值，如果返回-1则表示获取失败
     */
    protected int getInt(net.sqlcipher.Cursor cursor,final String columnName){
        // Like getLong, -1 is both the failure value and a possible stored value.
        int value = -1;
        if (cursor != null && !TextUtils.isEmpty(columnName)){
            try{
                int index = cursor.getColumnIndex(columnName);
                value = cursor.getInt(index);
            }catch (Exception e){
                NELog.e(e);
            }
        }
        return value;
    }

    protected String quote(Object value){
        // Wraps the text form in single quotes, e.g. 42 gives '42'.
        return '\''+String.valueOf(value)+'\'';
    }

    public void clearTable(){
        // Creating the table from a fresh entity instance first makes sure the DELETE has a table
        // to act on.
        createTable(null);
        try {
            db.rawExecSQL("DELETE FROM '" + tableName + "'");
            // Setting the table's sqlite_sequence entry to 0 makes the next AUTOINCREMENT id start
            // at 1 again.
            db.rawExecSQL("UPDATE sqlite_sequence SET seq = 0 where name = '" + tableName + "'");
        } catch (Exception e) {
            NELog.e(e);
        }
    }

}
