/*
 * Translates a ColumnDef into one column clause of a CREATE TABLE statement. A static map picks
 * the SQL type from the column's Java class, boxed or primitive, and any class not in the map is
 * written as TEXT. Flags and the default value are then appended in a fixed order, and each clause
 * ends with a comma that the caller removes after the last column.
 */
package app.db.table;

import android.text.TextUtils;

import java.util.HashMap;

class ColumnTypes {
    private static final HashMap<Class,ColumnType> typeMap = new HashMap<>();
    /**
     * Fallback for any class missing from typeMap, including a null type.
     */
    private static final ColumnType defaultType = new StringType();
    static {
        typeMap.put(Integer.class,new IntegerType());
        typeMap.put(Integer.TYPE,new IntegerType());
        typeMap.put(String.class,new StringType());
        typeMap.put(Long.class,new LongType());
        typeMap.put(Long.TYPE,new LongType());
        typeMap.put(Double.class,new DoubleType());
        typeMap.put(Double.TYPE,new DoubleType());
        // The key is Byte, so a byte[] field is not matched here and becomes TEXT.
        typeMap.put(Byte.class,new BlobType());
        typeMap.put(Byte.TYPE,new BlobType());
    }

    /**
     * For name "id", type Integer.TYPE, primaryKey and autoIncrement set, this appends "id INTEGER
     * PRIMARY KEY AUTOINCREMENT,".
     */
    public static void appendColumnDef(StringBuilder builder,ColumnDef columnDef){
        ColumnType type = typeMap.get(columnDef.type);
        if (type == null) type = defaultType;

        builder.append(columnDef.name)
                .append(' ')
                .append(type.sqlType());

        if (columnDef.primaryKey){
            builder.append(' ').append("PRIMARY KEY");
        }

        if (columnDef.autoIncrement){
            builder.append(' ').append("AUTOINCREMENT");
        }

        // The default value is not quoted, so a text default must carry its own quotes, e.g.
        // "'none'" gives DEFAULT('none').
        if (!TextUtils.isEmpty(columnDef.defaultValue)){
            builder.append(' ').append("DEFAULT(").append(columnDef.defaultValue).append(')');
        }

        // The trailing comma is always added; TableDao.createTable strips it after the last
        // column.
        builder.append(',');
    }

    interface ColumnType{
        String sqlType();
    }

    static class BlobType implements ColumnType{
        @Override
        public String sqlType() {
            return "BLOB";
        }
    }
    static class DoubleType implements ColumnType{
        @Override
        public String sqlType() {
            return "BIGINT";
        }
    }
    static class LongType implements ColumnType{
        @Override
        public String sqlType() {
            return "BIGINT";
        }
    }
    static class IntegerType implements ColumnType{
        @Override
        public String sqlType() {
            return "INTEGER";
        }
    }
    static class StringType implements ColumnType{
        @Override
        public String sqlType() {
            return "TEXT";
        }
    }
}
