package greendao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "CT_CODE". */
public class CtCodeDao extends AbstractDao<CtCode, Long> {

    public static final String TABLENAME = "CT_CODE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cnm = new Property(1, String.class, "cnm", false, "CNM");
        public final static Property Num = new Property(2, String.class, "num", false, "NUM");
        public final static Property Pinyin = new Property(3, String.class, "pinyin", false, "PINYIN");
    }

    public CtCodeDao(DaoConfig config) {
        super(config);
    }

    public CtCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CT_CODE' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT,'CNM' TEXT,'NUM' TEXT,'PINYIN' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CT_CODE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CtCode entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String cnm = entity.getCnm();
        if (cnm != null) {
            stmt.bindString(2, cnm);
        }
        String num = entity.getNum();
        if (num != null) {
            stmt.bindString(3, num);
        }
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(4, pinyin);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected CtCode readEntity(Cursor cursor, int offset) {
        CtCode entity = new CtCode();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, CtCode entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCnm(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPinyin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(CtCode entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CtCode entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
