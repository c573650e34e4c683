/*
 * Maps GiftConfigInfo objects to rows of the GIFT_CONFIG_INFO SQLite table through greenDAO's
 * AbstractDao, with a Long primary key. One column order is shared by four places: the ordinals in
 * Properties, the column list in createTable, the 1-based bind positions used when writing
 * (ordinal plus one) and the 0-based cursor offsets used when reading, so they must change
 * together. Writes go through bindValues, which checks the entity's updateFlag to choose the
 * update or insert binder and then clears the flag; updateInsideSynchronized sets that flag.
 * deleteWithWhere and updateWithWhere load the rows matching a list of conditions, then delete or
 * merge-and-update them one entity at a time.
 */
package greendao.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.Property;

import java.util.List;

/**
 * DAO for table "GIFT_CONFIG_INFO".
*/
public class GiftConfigInfoDao extends AbstractDao<GiftConfigInfo, Long> {

    /**
     * Table name the framework uses to build its statements; the SQL strings in createTable and
     * dropTable spell the same name out again, so a rename must touch all three.
     */
    public static final String TABLENAME = "GIFT_CONFIG_INFO";

    /**
     * Properties of entity GiftConfigInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column position, from 0 for ID to 30 for
         * SUB_CID_DISALLOW, and it equals the cursor offset in readEntity and one less than the
         * bind index in the binders. The last argument is the SQL column name that query
         * conditions use, and only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property GiftName = new Property(1, String.class, "giftName", false, "GIFT_NAME");
        /**
         * Integer properties are stored as SQLite INTEGER columns and String properties as TEXT,
         * matching the types declared in createTable.
         */
        public final static Property GiftPrice = new Property(2, Integer.class, "giftPrice", false, "GIFT_PRICE");
        public final static Property GiftId = new Property(3, Integer.class, "giftId", false, "GIFT_ID");
        public final static Property PicUrl = new Property(4, String.class, "picUrl", false, "PIC_URL");
        public final static Property GameGiftId = new Property(5, String.class, "gameGiftId", false, "GAME_GIFT_ID");
        public final static Property BigEffectNum = new Property(6, Integer.class, "bigEffectNum", false, "BIG_EFFECT_NUM");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property PaidOnly = new Property(8, Integer.class, "paidOnly", false, "PAID_ONLY");
        public final static Property Max = new Property(9, Integer.class, "max", false, "MAX");
        public final static Property GiftCategory = new Property(10, Integer.class, "giftCategory", false, "GIFT_CATEGORY");
        public final static Property TimeLimit = new Property(11, Integer.class, "timeLimit", false, "TIME_LIMIT");
        public final static Property OnlyOne = new Property(12, Integer.class, "onlyOne", false, "ONLY_ONE");
        public final static Property IsShow = new Property(13, Integer.class, "isShow", false, "IS_SHOW");
        public final static Property Tag = new Property(14, Integer.class, "tag", false, "TAG");
        public final static Property MWeight = new Property(15, Integer.class, "mWeight", false, "M_WEIGHT");
        public final static Property Mall = new Property(16, Integer.class, "mall", false, "MALL");
        public final static Property MallGiftType = new Property(17, Integer.class, "mallGiftType", false, "MALL_GIFT_TYPE");
        public final static Property PriceUnit = new Property(18, Integer.class, "priceUnit", false, "PRICE_UNIT");
        public final static Property GifUrl = new Property(19, String.class, "gifUrl", false, "GIF_URL");
        public final static Property Tips = new Property(20, String.class, "tips", false, "TIPS");
        public final static Property Options = new Property(21, String.class, "options", false, "OPTIONS");
        public final static Property OptionsDesc = new Property(22, String.class, "optionsDesc", false, "OPTIONS_DESC");
        public final static Property TopCidAllow = new Property(23, String.class, "topCidAllow", false, "TOP_CID_ALLOW");
        public final static Property SubCidAllow = new Property(24, String.class, "subCidAllow", false, "SUB_CID_ALLOW");
        public final static Property GameTypesAllow = new Property(25, String.class, "gameTypesAllow", false, "GAME_TYPES_ALLOW");
        public final static Property GiftDisableGameType = new Property(26, String.class, "giftDisableGameType", false, "GIFT_DISABLE_GAME_TYPE");
        public final static Property MEffect = new Property(27, String.class, "mEffect", false, "M_EFFECT");
        public final static Property SvgaEffect = new Property(28, String.class, "svgaEffect", false, "SVGA_EFFECT");
        public final static Property TopCidDisallow = new Property(29, String.class, "topCidDisallow", false, "TOP_CID_DISALLOW");
        public final static Property SubCidDisallow = new Property(30, String.class, "subCidDisallow", false, "SUB_CID_DISALLOW");
    }


    /**
     * Builds a DAO without a session; the overload below also passes a DaoSession to the base
     * class.
     */
    public GiftConfigInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GiftConfigInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix guards both the table and its index. With ifNotExists true, running
        // createTable against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Properties order. Because ID is INTEGER PRIMARY KEY
        // AUTOINCREMENT, a row inserted with a NULL id gets a new id from SQLite, and SQLite never
        // hands out an id that a deleted row used before.
        db.execSQL("CREATE TABLE " + constraint + "'GIFT_CONFIG_INFO' (" + //
                "'ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'GIFT_NAME' TEXT," + // 1: giftName
                "'GIFT_PRICE' INTEGER," + // 2: giftPrice
                "'GIFT_ID' INTEGER," + // 3: giftId
                "'PIC_URL' TEXT," + // 4: picUrl
                "'GAME_GIFT_ID' TEXT," + // 5: gameGiftId
                "'BIG_EFFECT_NUM' INTEGER," + // 6: bigEffectNum
                "'TYPE' INTEGER," + // 7: type
                "'PAID_ONLY' INTEGER," + // 8: paidOnly
                "'MAX' INTEGER," + // 9: max
                "'GIFT_CATEGORY' INTEGER," + // 10: giftCategory
                "'TIME_LIMIT' INTEGER," + // 11: timeLimit
                "'ONLY_ONE' INTEGER," + // 12: onlyOne
                "'IS_SHOW' INTEGER," + // 13: isShow
                "'TAG' INTEGER," + // 14: tag
                "'M_WEIGHT' INTEGER," + // 15: mWeight
                "'MALL' INTEGER," + // 16: mall
                "'MALL_GIFT_TYPE' INTEGER," + // 17: mallGiftType
                "'PRICE_UNIT' INTEGER," + // 18: priceUnit
                "'GIF_URL' TEXT," + // 19: gifUrl
                "'TIPS' TEXT," + // 20: tips
                "'OPTIONS' TEXT," + // 21: options
                "'OPTIONS_DESC' TEXT," + // 22: optionsDesc
                "'TOP_CID_ALLOW' TEXT," + // 23: topCidAllow
                "'SUB_CID_ALLOW' TEXT," + // 24: subCidAllow
                "'GAME_TYPES_ALLOW' TEXT," + // 25: gameTypesAllow
                "'GIFT_DISABLE_GAME_TYPE' TEXT," + // 26: giftDisableGameType
                "'M_EFFECT' TEXT," + // 27: mEffect
                "'SVGA_EFFECT' TEXT," + // 28: svgaEffect
                "'TOP_CID_DISALLOW' TEXT," + // 29: topCidDisallow
                "'SUB_CID_DISALLOW' TEXT);"); // 30: subCidDisallow
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GIFT_CONFIG_INFO_ID ON GIFT_CONFIG_INFO" +
                " (ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw. SQLite
        // removes the table's index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GIFT_CONFIG_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GiftConfigInfo entity) {
        // The flag picks the binder: updateInsideSynchronized sets it to true just before the base
        // update binds values, and when it is false the insert binder runs.
        if (entity.updateFlag) {
            bindValues_update(stmt, entity);
        } else {
            bindValues_insert(stmt, entity);
        }
        // The flag is reset after binding so that one update does not steer the entity's next
        // insert. If a binder throws, this line is skipped and the flag stays set.
        entity.updateFlag = false;
    }

    /**
     * Binds the 31 fields to parameters 1 to 31 in column order. A null field is left unbound, and
     * because clearBindings has just run, SQLite treats that parameter as NULL.
     */
    private void bindValues_insert(SQLiteStatement stmt, GiftConfigInfo entity) {
        // The statement is reused, so without this a value bound for an earlier entity would
        // remain in any parameter this entity leaves null.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT id, which
        // updateKeyAfterInsert then copies back onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // String fields use bindString at their ordinal plus one; for example, GIFT_NAME has
        // ordinal 1 and binds at position 2.
        String giftName = entity.getGiftName();
        if (giftName != null) {
            stmt.bindString(2, giftName);
        }
 
        // Integer fields go through bindLong, which widens the int to a long without loss;
        // readEntity reads them back with getInt.
        Integer giftPrice = entity.getGiftPrice();
        if (giftPrice != null) {
            stmt.bindLong(3, giftPrice);
        }
 
        Integer giftId = entity.getGiftId();
        if (giftId != null) {
            stmt.bindLong(4, giftId);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(5, picUrl);
        }
 
        String gameGiftId = entity.getGameGiftId();
        if (gameGiftId != null) {
            stmt.bindString(6, gameGiftId);
        }
 
        Integer bigEffectNum = entity.getBigEffectNum();
        if (bigEffectNum != null) {
            stmt.bindLong(7, bigEffectNum);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        Integer paidOnly = entity.getPaidOnly();
        if (paidOnly != null) {
            stmt.bindLong(9, paidOnly);
        }
 
        Integer max = entity.getMax();
        if (max != null) {
            stmt.bindLong(10, max);
        }
 
        Integer giftCategory = entity.getGiftCategory();
        if (giftCategory != null) {
            stmt.bindLong(11, giftCategory);
        }
 
        Integer timeLimit = entity.getTimeLimit();
        if (timeLimit != null) {
            stmt.bindLong(12, timeLimit);
        }
 
        Integer onlyOne = entity.getOnlyOne();
        if (onlyOne != null) {
            stmt.bindLong(13, onlyOne);
        }
 
        Integer isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindLong(14, isShow);
        }
 
        Integer tag = entity.getTag();
        if (tag != null) {
            stmt.bindLong(15, tag);
        }
 
        Integer mWeight = entity.getMWeight();
        if (mWeight != null) {
            stmt.bindLong(16, mWeight);
        }
 
        Integer mall = entity.getMall();
        if (mall != null) {
            stmt.bindLong(17, mall);
        }
 
        Integer mallGiftType = entity.getMallGiftType();
        if (mallGiftType != null) {
            stmt.bindLong(18, mallGiftType);
        }
 
        Integer priceUnit = entity.getPriceUnit();
        if (priceUnit != null) {
            stmt.bindLong(19, priceUnit);
        }
 
        String gifUrl = entity.getGifUrl();
        if (gifUrl != null) {
            stmt.bindString(20, gifUrl);
        }
 
        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(21, tips);
        }
 
        String options = entity.getOptions();
        if (options != null) {
            stmt.bindString(22, options);
        }
 
        String optionsDesc = entity.getOptionsDesc();
        if (optionsDesc != null) {
            stmt.bindString(23, optionsDesc);
        }
 
        String topCidAllow = entity.getTopCidAllow();
        if (topCidAllow != null) {
            stmt.bindString(24, topCidAllow);
        }
 
        String subCidAllow = entity.getSubCidAllow();
        if (subCidAllow != null) {
            stmt.bindString(25, subCidAllow);
        }
 
        String gameTypesAllow = entity.getGameTypesAllow();
        if (gameTypesAllow != null) {
            stmt.bindString(26, gameTypesAllow);
        }
 
        String giftDisableGameType = entity.getGiftDisableGameType();
        if (giftDisableGameType != null) {
            stmt.bindString(27, giftDisableGameType);
        }
 
        String mEffect = entity.getMEffect();
        if (mEffect != null) {
            stmt.bindString(28, mEffect);
        }
 
        String svgaEffect = entity.getSvgaEffect();
        if (svgaEffect != null) {
            stmt.bindString(29, svgaEffect);
        }
 
        String topCidDisallow = entity.getTopCidDisallow();
        if (topCidDisallow != null) {
            stmt.bindString(30, topCidDisallow);
        }
 
        String subCidDisallow = entity.getSubCidDisallow();
        if (subCidDisallow != null) {
            stmt.bindString(31, subCidDisallow);
        }
    }

    /**
     * Binds the same 31 parameters in the same order as the insert binder. greenDAO's update
     * statement then binds the entity's key at the next position, 32, for its WHERE clause.
     */
    private void bindValues_update(SQLiteStatement stmt, GiftConfigInfo entity) {
        // Clearing first matters here too: a null field must reach the row as NULL rather than as
        // a value left over from an earlier update, so a plain update can clear a column.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String giftName = entity.getGiftName();
        if (giftName != null) {
            stmt.bindString(2, giftName);
        }
 
        Integer giftPrice = entity.getGiftPrice();
        if (giftPrice != null) {
            stmt.bindLong(3, giftPrice);
        }
 
        Integer giftId = entity.getGiftId();
        if (giftId != null) {
            stmt.bindLong(4, giftId);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(5, picUrl);
        }
 
        String gameGiftId = entity.getGameGiftId();
        if (gameGiftId != null) {
            stmt.bindString(6, gameGiftId);
        }
 
        Integer bigEffectNum = entity.getBigEffectNum();
        if (bigEffectNum != null) {
            stmt.bindLong(7, bigEffectNum);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        Integer paidOnly = entity.getPaidOnly();
        if (paidOnly != null) {
            stmt.bindLong(9, paidOnly);
        }
 
        Integer max = entity.getMax();
        if (max != null) {
            stmt.bindLong(10, max);
        }
 
        Integer giftCategory = entity.getGiftCategory();
        if (giftCategory != null) {
            stmt.bindLong(11, giftCategory);
        }
 
        Integer timeLimit = entity.getTimeLimit();
        if (timeLimit != null) {
            stmt.bindLong(12, timeLimit);
        }
 
        Integer onlyOne = entity.getOnlyOne();
        if (onlyOne != null) {
            stmt.bindLong(13, onlyOne);
        }
 
        Integer isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindLong(14, isShow);
        }
 
        Integer tag = entity.getTag();
        if (tag != null) {
            stmt.bindLong(15, tag);
        }
 
        Integer mWeight = entity.getMWeight();
        if (mWeight != null) {
            stmt.bindLong(16, mWeight);
        }
 
        Integer mall = entity.getMall();
        if (mall != null) {
            stmt.bindLong(17, mall);
        }
 
        Integer mallGiftType = entity.getMallGiftType();
        if (mallGiftType != null) {
            stmt.bindLong(18, mallGiftType);
        }
 
        Integer priceUnit = entity.getPriceUnit();
        if (priceUnit != null) {
            stmt.bindLong(19, priceUnit);
        }
 
        String gifUrl = entity.getGifUrl();
        if (gifUrl != null) {
            stmt.bindString(20, gifUrl);
        }
 
        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(21, tips);
        }
 
        String options = entity.getOptions();
        if (options != null) {
            stmt.bindString(22, options);
        }
 
        String optionsDesc = entity.getOptionsDesc();
        if (optionsDesc != null) {
            stmt.bindString(23, optionsDesc);
        }
 
        String topCidAllow = entity.getTopCidAllow();
        if (topCidAllow != null) {
            stmt.bindString(24, topCidAllow);
        }
 
        String subCidAllow = entity.getSubCidAllow();
        if (subCidAllow != null) {
            stmt.bindString(25, subCidAllow);
        }
 
        String gameTypesAllow = entity.getGameTypesAllow();
        if (gameTypesAllow != null) {
            stmt.bindString(26, gameTypesAllow);
        }
 
        String giftDisableGameType = entity.getGiftDisableGameType();
        if (giftDisableGameType != null) {
            stmt.bindString(27, giftDisableGameType);
        }
 
        String mEffect = entity.getMEffect();
        if (mEffect != null) {
            stmt.bindString(28, mEffect);
        }
 
        String svgaEffect = entity.getSvgaEffect();
        if (svgaEffect != null) {
            stmt.bindString(29, svgaEffect);
        }
 
        String topCidDisallow = entity.getTopCidDisallow();
        if (topCidDisallow != null) {
            stmt.bindString(30, topCidDisallow);
        }
 
        String subCidDisallow = entity.getSubCidDisallow();
        if (subCidDisallow != null) {
            stmt.bindString(31, subCidDisallow);
        }
    }

    @Override
    protected void updateInsideSynchronized(GiftConfigInfo entity, SQLiteStatement stmt, boolean lock) {
        // Set before delegating so that bindValues, when the base update calls it, takes the
        // update branch; bindValues resets the flag afterwards.
        entity.updateFlag = true;
        super.updateInsideSynchronized(entity, stmt, lock);
    }

    @Override
    public Long getKey(GiftConfigInfo entity) {
        // A null entity gives a null key instead of a NullPointerException. An entity that has not
        // been inserted also gives null, from its unset id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from offset 0, where the ID column sits; a NULL column gives a null key,
        // not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity type; update and
        // updateWithWhere depend on it.
        return true;
    }
    
    @Override
    protected Long updateKeyAfterInsert(GiftConfigInfo entity, long rowId) {
        // rowId is the id SQLite chose for the new row. Storing it on the entity lets later update
        // and delete calls find this row by its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public GiftConfigInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, each read at offset plus its ordinal. A cursor whose
        // selected columns start further along, as in a join, can therefore be read by passing
        // that start as offset. A NULL column becomes a null field rather than the 0 that getInt
        // or getLong would give.
        GiftConfigInfo entity = new GiftConfigInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // giftName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // giftPrice
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // giftId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // picUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gameGiftId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // bigEffectNum
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // paidOnly
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // max
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // giftCategory
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // timeLimit
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // onlyOne
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // isShow
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // tag
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // mWeight
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // mall
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // mallGiftType
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // priceUnit
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // gifUrl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // tips
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // options
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // optionsDesc
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // topCidAllow
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // subCidAllow
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // gameTypesAllow
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // giftDisableGameType
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // mEffect
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // svgaEffect
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // topCidDisallow
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // subCidDisallow
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GiftConfigInfo entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form.
        // Every field is overwritten, so a NULL column clears a value the entity held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGiftName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGiftPrice(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGiftId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPicUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGameGiftId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBigEffectNum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPaidOnly(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMax(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setGiftCategory(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setTimeLimit(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setOnlyOne(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsShow(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTag(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setMWeight(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setMall(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setMallGiftType(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setPriceUnit(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setGifUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTips(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setOptions(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setOptionsDesc(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTopCidAllow(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSubCidAllow(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setGameTypesAllow(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setGiftDisableGameType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setMEffect(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSvgaEffect(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTopCidDisallow(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSubCidDisallow(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
     }

    public int deleteWithWhere(List<WhereCondition> whereList) {
        // A null or empty condition list returns -1 and deletes nothing, so a missing filter never
        // deletes the whole table; a filter that matches no row returns 0 instead.
        if (whereList == null || whereList.size() <= 0) {
            return -1;
        }
        // Each where call adds its condition with AND, so a row must meet every condition. For
        // example, conditions on GIFT_ID and TYPE delete only rows that match both.
        QueryBuilder<GiftConfigInfo> queryBuilder = queryBuilder();
        for (WhereCondition condition : whereList) {
            queryBuilder.where(condition);
        }
        // Matching rows are loaded as entities first, because delete removes each row by the key
        // its entity carries.
        List<GiftConfigInfo> entityForUpdate = queryBuilder.build().list();
        if (entityForUpdate != null && entityForUpdate.size() > 0) {
            for (GiftConfigInfo entityToDelete : entityForUpdate) {
                // Each delete is a separate statement and this loop opens no transaction, so if
                // one delete fails, the rows deleted before it stay deleted.
                delete(entityToDelete);
            }
            // Returns the number of rows loaded; for example, three matching rows return 3.
            return entityForUpdate.size();
        }
        return 0;
    }

    public int updateWithWhere(GiftConfigInfo entity, List<WhereCondition> whereList) {
        // A null input entity changes nothing and returns 0, the same value as a filter that
        // matches no row.
        if (entity == null) {
            return 0;
        }
        if (whereList == null || whereList.size() <= 0) {
            // With no conditions, the input entity itself is written by its own id, replacing
            // every column including its nulls, and the method returns -1 instead of a row count.
            update(entity);
            return -1;
        }
        QueryBuilder<GiftConfigInfo> queryBuilder = queryBuilder();
        for (WhereCondition condition : whereList) {
            queryBuilder.where(condition);
        }
        // Each matching row is loaded, merged with the input and written back. For example, if two
        // rows match and the input has only giftPrice set to 50, both rows keep their other
        // columns, get GIFT_PRICE 50, and the method returns 2.
        List<GiftConfigInfo> entityForUpdate = queryBuilder.build().list();
        if (entityForUpdate != null && entityForUpdate.size() > 0) {
            for (GiftConfigInfo entityUpdate : entityForUpdate) {
                // The merge must come before update, which writes every column of entityUpdate;
                // fields the merge skips keep the values just read from the table.
                updateEntity(entityUpdate, entity);
                update(entityUpdate);
            }
            return entityForUpdate.size();
        }
        return 0;
    }

    /**
     * Update entity with no null fields.
     * @param entity the GiftConfigInfo model in db
     * @param inputEntity the GiftConfigInfo model need to update to db
     */
    private void updateEntity(GiftConfigInfo entity, GiftConfigInfo inputEntity) {
        if (inputEntity.getId() != null && entity.getId() == null) {
            // A matched row keeps its own id, so update locates and writes that same row; the
            // input id is taken only when the matched row has none.
            entity.setId(inputEntity.getId());
        }
        // Each field below follows the same rule: a non-null input value replaces the stored one
        // and a null input leaves it alone, so this merge can set a column but never clear it to
        // NULL.
        if (inputEntity.getGiftName() != null) {
            entity.setGiftName(inputEntity.getGiftName());
        }
        if (inputEntity.getGiftPrice() != null) {
            entity.setGiftPrice(inputEntity.getGiftPrice());
        }
        if (inputEntity.getGiftId() != null) {
            entity.setGiftId(inputEntity.getGiftId());
        }
        if (inputEntity.getPicUrl() != null) {
            entity.setPicUrl(inputEntity.getPicUrl());
        }
        if (inputEntity.getGameGiftId() != null) {
            entity.setGameGiftId(inputEntity.getGameGiftId());
        }
        if (inputEntity.getBigEffectNum() != null) {
            entity.setBigEffectNum(inputEntity.getBigEffectNum());
        }
        if (inputEntity.getType() != null) {
            entity.setType(inputEntity.getType());
        }
        if (inputEntity.getPaidOnly() != null) {
            entity.setPaidOnly(inputEntity.getPaidOnly());
        }
        if (inputEntity.getMax() != null) {
            entity.setMax(inputEntity.getMax());
        }
        if (inputEntity.getGiftCategory() != null) {
            entity.setGiftCategory(inputEntity.getGiftCategory());
        }
        if (inputEntity.getTimeLimit() != null) {
            entity.setTimeLimit(inputEntity.getTimeLimit());
        }
        if (inputEntity.getOnlyOne() != null) {
            entity.setOnlyOne(inputEntity.getOnlyOne());
        }
        if (inputEntity.getIsShow() != null) {
            entity.setIsShow(inputEntity.getIsShow());
        }
        if (inputEntity.getTag() != null) {
            entity.setTag(inputEntity.getTag());
        }
        if (inputEntity.getMWeight() != null) {
            entity.setMWeight(inputEntity.getMWeight());
        }
        if (inputEntity.getMall() != null) {
            entity.setMall(inputEntity.getMall());
        }
        if (inputEntity.getMallGiftType() != null) {
            entity.setMallGiftType(inputEntity.getMallGiftType());
        }
        if (inputEntity.getPriceUnit() != null) {
            entity.setPriceUnit(inputEntity.getPriceUnit());
        }
        if (inputEntity.getGifUrl() != null) {
            entity.setGifUrl(inputEntity.getGifUrl());
        }
        if (inputEntity.getTips() != null) {
            entity.setTips(inputEntity.getTips());
        }
        if (inputEntity.getOptions() != null) {
            entity.setOptions(inputEntity.getOptions());
        }
        if (inputEntity.getOptionsDesc() != null) {
            entity.setOptionsDesc(inputEntity.getOptionsDesc());
        }
        if (inputEntity.getTopCidAllow() != null) {
            entity.setTopCidAllow(inputEntity.getTopCidAllow());
        }
        if (inputEntity.getSubCidAllow() != null) {
            entity.setSubCidAllow(inputEntity.getSubCidAllow());
        }
        if (inputEntity.getGameTypesAllow() != null) {
            entity.setGameTypesAllow(inputEntity.getGameTypesAllow());
        }
        if (inputEntity.getGiftDisableGameType() != null) {
            entity.setGiftDisableGameType(inputEntity.getGiftDisableGameType());
        }
        if (inputEntity.getMEffect() != null) {
            entity.setMEffect(inputEntity.getMEffect());
        }
        if (inputEntity.getSvgaEffect() != null) {
            entity.setSvgaEffect(inputEntity.getSvgaEffect());
        }
        if (inputEntity.getTopCidDisallow() != null) {
            entity.setTopCidDisallow(inputEntity.getTopCidDisallow());
        }
        if (inputEntity.getSubCidDisallow() != null) {
            // A field added to the entity needs its own check in this method; without one,
            // updateWithWhere keeps the stored value for that field.
            entity.setSubCidDisallow(inputEntity.getSubCidDisallow());
        }
    }
    
}
