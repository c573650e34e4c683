/*
 * Reads two lists from the data map, owner_dianzan and owner_comment_dianzan. The weibo_guid or
 * comment_guid of each map entry becomes a key in myLikeCirclesMap or myLikeCircleCommentsMap of a
 * RoleTable.MyCircleInfo.
 */
package app.friendcircle.parser;

import util.MapDataUtil;
import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.MyCircleInfoResponse;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;

import java.util.List;
import java.util.Map;

public class MyCircleInfoParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse baseIMResponse) {
        CircleInfoResponse<RoleTable.MyCircleInfo> circleInfoResponse = new MyCircleInfoResponse();
        circleInfoResponse.response = new RoleTable.MyCircleInfo();
        Map<?, ?> map = baseIMResponse.data.getMap("data");
        List<?> ownerDianzan = MapDataUtil.getList(map, "owner_dianzan");
        if (!ToolUtil.isEmpty(ownerDianzan)) {
            for (Object one : ownerDianzan) {
                if (one instanceof Map) {
                    // Each key is stored with a null value, so the map acts as a set here. A guid
                    // listed twice yields one key.
                    circleInfoResponse.response.myLikeCirclesMap.put(MapDataUtil.getString((Map<?, ?>) one, "weibo_guid"), null);
                }
            }
        }

        // Handled the same way as the post list, but keyed by comment_guid and stored in the
        // comments map. Entries that are not maps are skipped in both lists.
        List<?> ownerCmmentsDianzan = MapDataUtil.getList(map, "owner_comment_dianzan");
        if (!ToolUtil.isEmpty(ownerCmmentsDianzan)) {
            for (Object one : ownerCmmentsDianzan) {
                if (one instanceof Map) {
                    circleInfoResponse.response.myLikeCircleCommentsMap.put(MapDataUtil.getString((Map<?, ?>) one, "comment_guid"), null);
                }
            }
        }

        return circleInfoResponse;
    }
}
