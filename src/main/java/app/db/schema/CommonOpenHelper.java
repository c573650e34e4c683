/*
 * Keeps the common greenDAO SQLite schema in step with the app's schema version. Downgrades, and
 * upgrades from version 4 or later, drop every table and rebuild it through onCreate, so stored
 * rows are lost. Upgrades from version 3 or earlier keep the data: they add GIFT_CONFIG_INFO
 * columns with defaults, and databases older than version 3 also get the CtCode table.
 */
package app.db.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.netease.cc.common.log.Log;

import greendao.common.CtCodeDao;
import greendao.common.DaoMaster;
import greendao.common.GiftConfigInfoDao;

import java.util.Locale;

public class CommonOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Package-private, so only classes in app.db.schema can build this helper; the arguments go
     * unchanged to the DaoMaster.OpenHelper constructor.
     */
    CommonOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Runs whenever the stored version is higher than the app's. Passing true to dropAllTables
     * keeps a missing table from failing the drop, and onCreate then builds the current schema
     * from scratch.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 均删除后再重建
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version numbers are formatted with the device's default locale.
        Log.info("TAG_DB", String.format(Locale.getDefault(), "Upgrading common schema from version %d to %d", oldVersion, newVersion));

        // The branch depends only on oldVersion, never on newVersion: 2 to 6 adds the columns and
        // creates CtCode, 3 to 6 only adds the columns, and 4 to 6 rebuilds everything.
        if (oldVersion <= 3) {
            // Version 4 added the disallow columns; addColumn skips the columns a version has.
            addGiftConfigColumns(db);
            // Only databases older than version 3 get the CtCode table here, so a version 3
            // database keeps the table it already has.
            if (oldVersion < 3) {
                createCtCodeTable(db);
            }
        } else {
            // 均删除后再重建
            DaoMaster.dropAllTables(db, true);
            // onCreate must follow the drop, or the database would be left with no tables.
            onCreate(db);
        }
    }

    /**
     * Each column name comes from the generated GiftConfigInfoDao properties, so it matches what
     * the entity reads. INTEGER columns default to "0" and TEXT columns to "".
     */
    private void addGiftConfigColumns(SQLiteDatabase db) {
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.BigEffectNum.columnName, "INTEGER", "0");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.Type.columnName, "INTEGER", "0");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.PaidOnly.columnName, "INTEGER", "0");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.Max.columnName, "INTEGER", "0");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.GiftCategory.columnName, "INTEGER", "0");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.TimeLimit.columnName, "INTEGER", "0");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.OnlyOne.columnName, "INTEGER", "0");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.IsShow.columnName, "INTEGER", "0");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.Tag.columnName, "INTEGER", "0");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.MWeight.columnName, "INTEGER", "0");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.Mall.columnName, "INTEGER", "0");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.MallGiftType.columnName, "INTEGER", "0");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.PriceUnit.columnName, "INTEGER", "0");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.GifUrl.columnName, "TEXT", "");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.Tips.columnName, "TEXT", "");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.Options.columnName, "TEXT", "");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.OptionsDesc.columnName, "TEXT", "");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.TopCidAllow.columnName, "TEXT", "");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.SubCidAllow.columnName, "TEXT", "");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.GameTypesAllow.columnName, "TEXT", "");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.GiftDisableGameType.columnName, "TEXT", "");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.MEffect.columnName, "TEXT", "");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.SvgaEffect.columnName, "TEXT", "");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.TopCidDisallow.columnName, "TEXT", "");
        ColumnAdder.addColumn(db, "GIFT_CONFIG_INFO", GiftConfigInfoDao.Properties.SubCidDisallow.columnName, "TEXT", "");
    }

    /**
     * The true argument makes greenDAO use CREATE TABLE IF NOT EXISTS, so an existing CtCode table
     * is left as it is.
     */
    private void createCtCodeTable(SQLiteDatabase db) {
        CtCodeDao.createTable(db, true);
    }
}
