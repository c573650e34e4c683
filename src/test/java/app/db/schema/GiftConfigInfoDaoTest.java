package app.db.schema;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;
import com.netease.ccgroomsdk.gift.ChannelConfigDBUtil;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import greendao.common.DaoMaster;
import greendao.common.GiftConfigInfo;
import greendao.common.GiftConfigInfoDao;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The live room's gift config table, opened as DatabaseManager opens it: a conditional update merges, a conditional delete counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GiftConfigInfoDaoTest {

    /** The table in an in-memory database, as DatabaseManager's session gives it. */
    private static GiftConfigInfoDao openDao() {
        return new DaoMaster(new CommonOpenHelper(RuntimeEnvironment.getApplication(), null, null).getWritableDatabase()).newSession(IdentityScopeType.None).getGiftConfigInfoDao();
    }

    @Test
    public void updateWithWhereKeepsWhatTheInputLeavesNull() {
        GiftConfigInfoDao dao = openDao();
        GiftConfigInfo gift = new GiftConfigInfo();
        gift.setGiftId(7);
        gift.setGiftName("rose");
        gift.setGiftPrice(10);
        dao.insert(gift);

        GiftConfigInfo change = new GiftConfigInfo();
        change.setGiftPrice(20);
        assertEquals(1, dao.updateWithWhere(change, Collections.singletonList(GiftConfigInfoDao.Properties.GiftId.eq(7))));
        GiftConfigInfo stored = dao.queryBuilder().where(GiftConfigInfoDao.Properties.GiftId.eq(7)).unique();
        assertEquals("rose", stored.getGiftName());
        assertEquals(Integer.valueOf(20), stored.getGiftPrice());

        assertEquals(-1, dao.deleteWithWhere(Collections.emptyList()));
        assertEquals(1, dao.deleteWithWhere(Collections.singletonList(GiftConfigInfoDao.Properties.GiftId.eq(7))));
        assertEquals(0, dao.count());
    }

    @Test
    public void updateWithWhereWritesTheMatchedRowNotTheInputId() {
        GiftConfigInfoDao dao = openDao();
        GiftConfigInfo rose = new GiftConfigInfo();
        rose.setGiftId(7);
        rose.setGiftName("rose");
        long roseId = dao.insert(rose);
        GiftConfigInfo lily = new GiftConfigInfo();
        lily.setGiftId(8);
        lily.setGiftName("lily");
        long lilyId = dao.insert(lily);

        GiftConfigInfo change = new GiftConfigInfo();
        change.setId(lilyId);
        change.setGiftPrice(20);
        assertEquals(1, dao.updateWithWhere(change, Collections.singletonList(GiftConfigInfoDao.Properties.GiftId.eq(7))));
        assertEquals(Integer.valueOf(20), dao.load(roseId).getGiftPrice());
        assertEquals("lily", dao.load(lilyId).getGiftName());
    }

    @Test
    public void fileFromNewerSchemaIsRebuiltOnOpen() {
        SQLiteOpenHelper newer = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "common.db", null, DaoMaster.SCHEMA_VERSION + 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE GIFT_CONFIG_INFO (OLD TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        newer.getWritableDatabase();
        newer.close();

        GiftConfigInfoDao dao = new DaoMaster(new CommonOpenHelper(RuntimeEnvironment.getApplication(), "common.db", null).getWritableDatabase()).newSession(IdentityScopeType.None).getGiftConfigInfoDao();
        GiftConfigInfo gift = new GiftConfigInfo();
        gift.setGiftId(7);
        dao.insert(gift);
        assertEquals(1, dao.count());
    }

    /** A gift the config disallows in the room's top or sub channel is not listed for that room once stored. */
    @Test
    public void storedGiftKeepsItsChannelDisallowLists() throws Exception {
        Context sdkContext = CCGRoomSDKMgr.mContext;
        CCGRoomSDKMgr.mContext = RuntimeEnvironment.getApplication();
        try {
            Map<String, GiftModel> gifts = new HashMap<>();
            for (int saleId = 7; saleId <= 9; saleId++) {
                GiftModel gift = new GiftModel();
                gift.saleId = saleId;
                gift.type = 1;
                gifts.put(String.valueOf(saleId), gift);
            }
            gifts.get("7").setDisallowTopcids(new JSONArray("[30]"));
            gifts.get("8").setDisallowSubcids(new JSONArray("[3760292]"));
            ChannelConfigDBUtil.storeGiftConfigs(gifts);

            List<GiftModel> listed = ChannelConfigDBUtil.getGameGiftList(30, 3760292, 0);
            assertEquals(Collections.singletonList(gifts.get("9")), listed);
        } finally {
            DatabaseManager.getInstance().closeAll();
            CCGRoomSDKMgr.mContext = sdkContext;
        }
    }
}
