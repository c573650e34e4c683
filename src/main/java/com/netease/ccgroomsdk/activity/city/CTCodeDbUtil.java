/*
 * Converts between CTCodeModel and the CtCode database entity, and stores or loads the whole table
 * through the DAO from DatabaseManager. saveAll replaces every row. loadAll turns rows back into
 * models in query order and rebuilds indexLetter from pinyin, because that field is not stored.
 * Exceptions are logged and swallowed, so callers see either no write or an empty list.
 */
package com.netease.ccgroomsdk.activity.city;

import android.util.Log;

import app.db.schema.DatabaseManager;

import de.greenrobot.dao.AbstractDao;

import greendao.common.CtCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数据库操作工具
 */
public class CTCodeDbUtil {

    /**
     * Deleting first makes the table hold only the latest list; the delete is its own call,
     * separate from the insertInTx batch.
     */
    public static void saveAll(List<CTCodeModel> list) {
        try {
            AbstractDao dao = DatabaseManager.getInstance().getCtCodeDao();
            if (dao != null) {
                dao.deleteAll();
                dao.insertInTx(toEntities(list));
            }
        } catch (Exception e) {
            Log.w("CtCodeDbUtil", "deleteAllAndInsertList exception!", e);
        }
    }

    /**
     * Never returns null: a missing DAO, an empty table or an exception all give an empty list.
     */
    public static List<CTCodeModel> loadAll() {
        List<CTCodeModel> list = new ArrayList<>();
        try {
            AbstractDao dao = DatabaseManager.getInstance().getCtCodeDao();
            if (dao != null) {
                List<CtCode> codeList = dao.queryBuilder().list();
                if (codeList != null && codeList.size()>0) {
                    list = toModels(codeList);
                }
            }
        } catch (Exception e) {
            Log.w("CtCodeDbUtil", "getCTCodeConfigList exception!", e);
        }
        return list;
    }

    /**
     * Null models are dropped, so the result can be shorter than the input.
     */
    public static List<CtCode> toEntities(List<CTCodeModel> models) {
        if (models == null || models.isEmpty()) {
            return Collections.emptyList();
        }
        List<CtCode> entities = new ArrayList<>();
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); ++i) {
                CtCode code = toEntity(models.get(i));
                if (code != null) {
                    entities.add(code);
                }
            }
        }
        return entities;
    }

    public static List<CTCodeModel> toModels(List<CtCode> entities) {
        if (entities == null || entities.isEmpty()) {
            return Collections.emptyList();
        }
        List<CTCodeModel> models = new ArrayList<>();
        if (entities != null && entities.size() > 0) {
            for (int i = 0; i < entities.size(); ++i) {
                CTCodeModel model = toModel(entities.get(i));
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }

    /**
     * indexLetter is not copied into the entity; toModel derives it again when loading.
     */
    public static CtCode toEntity(CTCodeModel model) {
        if (model == null) {
            return null;
        }
        CtCode code = new CtCode();
        code.setCnm(model.cnm);
        code.setNum(model.num);
        code.setPinyin(model.pinyin);
        return code;
    }

    public static CTCodeModel toModel(CtCode code) {
        if (code == null) {
            return null;
        }
        CTCodeModel model = new CTCodeModel();
        model.cnm = code.getCnm();
        model.pinyin = code.getPinyin();
        model.num = code.getNum();
        // Example: pinyin "riben" gives "R". SelectCTCodeActivity puts consecutive entries with
        // the same letter into one group.
        model.indexLetter = "" + model.pinyin.toUpperCase().charAt(0);
        return model;
    }
}
