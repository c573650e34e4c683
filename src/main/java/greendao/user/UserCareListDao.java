/*
 * Maps UserCareList entities to the USER_CARE_LIST table, which has an autoincrement _id key and a
 * nullable integer UID column. The greenDAO base class calls bindValues when saving and readEntity
 * when loading. An updateFlag on the entity chooses the bind path: it is set just before an update
 * runs and cleared after each bind. Two helpers update or delete every row that matches a list of
 * conditions and return how many rows they touched.
 */
package greendao.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class UserCareListDao extends AbstractDao<UserCareList, Long> {

    public static final String TABLENAME = "USER_CARE_LIST";

    /**
     * Properties of entity UserCareList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 and 1 match the cursor offsets read in readEntity; Id is the primary key and
         * maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, Integer.class, "uid", false, "UID");
    }


    public UserCareListDao(DaoConfig config) {
        super(config);
    }
    
    public UserCareListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is skipped instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_CARE_LIST' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'UID' INTEGER);"); // 1: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_CARE_LIST'";
        db.execSQL(sql);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    private void updateEntity(UserCareList entity, UserCareList insert_entity){
        // Copies only the template's non-null fields: the id fills in a missing id, so a matched
        // row keeps its own key, while a non-null uid always overwrites.
        if (insert_entity.getId() != null && entity.getId() == null){
          entity.setId(insert_entity.getId());
        }
        if (insert_entity.getUid() != null){
          entity.setUid(insert_entity.getUid());
        }
    }
    
    @Override
    protected void updateInsideSynchronized(UserCareList entity, SQLiteStatement stmt, boolean lock) {
    	// Marks the entity so that the bindValues call made during the base update takes the
    	// update path.
    	entity.updateFlag = true;
    	super.updateInsideSynchronized(entity, stmt, lock);
    }
    
    @Override
    protected void bindValues(SQLiteStatement stmt, UserCareList entity) {
    	if(entity.updateFlag){
    		bindValues_update(stmt, entity);
    	}else{
    		bindValues_insert(stmt, entity);
    	}
    	
    	// Cleared after every bind, so a later insert of the same object binds as an insert.
    	entity.updateFlag = false;
    }

    private void bindValues_insert(SQLiteStatement stmt, UserCareList entity) {
        // Clearing first makes a null field bind as SQL NULL rather than a value left by an
        // earlier entity on this reused statement; positions 1 and 2 follow the column order id,
        // uid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
    }
     
    private void bindValues_update(SQLiteStatement stmt, UserCareList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(UserCareList entity, long rowId) {
        // SQLite's rowid is the value of the INTEGER PRIMARY KEY _id column, so it is written back
        // as the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserCareList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public UserCareList readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns as null instead of the 0 that getLong or getInt
        // would return.
        UserCareList entity = new UserCareList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // uid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserCareList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
     @Override
     public Long readKey(Cursor cursor, int offset) {
         return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
     }

	/**
	 * Applies the non-null fields of insert_entity to every row that matches all the conditions
	 * and returns the count. For example, a template with uid 7 and conditions matching ids 3 and
	 * 5 sets both rows to uid 7, keeps their ids and returns 2. It returns 0 for a null template
	 * or when no row matches, and -1 when no conditions are given, in which case the template
	 * itself is updated by its own key.
	 */
	public int updateWithWhere(UserCareList insert_entity, List<WhereCondition> prms) {
		if (insert_entity == null)
			return 0;
		
		if (prms == null || prms.size() <= 0) {
			update(insert_entity);
			return -1;
		}
		
		QueryBuilder<UserCareList> queryBuilder = queryBuilder();
		for (WhereCondition prm : prms) {
			// Each where call adds another condition, so a row must satisfy all of them.
			queryBuilder.where(prm);
		}
		
		List<UserCareList> list = queryBuilder.build().list();
		if (list == null || list.size() <= 0) {
			return 0;
		} else {
			for(UserCareList entity: list) {
				updateEntity(entity, insert_entity);
				update(entity);
			}
		}
		
		return list.size();
	}
	
	/**
	 * Deletes every row matching all the conditions and returns how many. A null or empty list
	 * returns -1 without deleting anything, and no match returns 0.
	 */
	public int deleteWithWhere(List<WhereCondition> prms) {
		if (prms == null || prms.size() <= 0)
			return -1;
		
		QueryBuilder<UserCareList> queryBuilder = queryBuilder();
		for (WhereCondition prm : prms) {
			queryBuilder.where(prm);
		}
		
		List<UserCareList> list = queryBuilder.build().list();
		if (list == null || list.size() <= 0) {
			return 0;
		} else {
			for(UserCareList entity: list) {
				delete(entity);
			}
		}
		
		return list.size();
	}

}
