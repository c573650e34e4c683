/*
 * Holds the settings of one table column, which ColumnTypes turns into a column clause of a CREATE
 * TABLE statement.
 */
package app.db.table;

public class ColumnDef {
    public String name;
    public boolean primaryKey;
    /**
     * Has no chained setter, so it is assigned directly; when non-empty it is written inside
     * DEFAULT(...) exactly as given.
     */
    public String defaultValue;
    public Class type;
    public boolean autoIncrement;

    public ColumnDef setName(String name) {
        this.name = name;
        return this;
    }

    public ColumnDef setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
        return this;
    }

    public ColumnDef setType(Class type) {
        this.type = type;
        return this;
    }

    public ColumnDef setAutoIncrement(boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
        return this;
    }
}
