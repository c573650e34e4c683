/*
 * Builds an SQL statement that adds one column to an existing table.
 */
package app.db;

public final class SqlHelper {
    /**
     * Inserts both arguments unescaped, so for ("user", "age INTEGER") it yields "alter table user
     * add column age INTEGER".
     */
    public static String alterTableSql(String tableName,String newFieldDef){
        return String.format("alter table %s add column %s",tableName,newFieldDef);
    }
}
