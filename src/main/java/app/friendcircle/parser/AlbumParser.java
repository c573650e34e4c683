/*
 * Decodes an album reply into a MyAlbumResponse. The owner guid comes from result._id, and each
 * map in result.wall_album becomes an AlbumInfo. The list is then sorted newest first before being
 * returned. Entries in wall_album that are not maps are skipped without notice.
 */
package app.friendcircle.parser;

import util.MapDataUtil;
import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.im.response.friendcircle.MyAlbumResponse;
import com.netease.gameforums.common.model.friendcircle.AlbumInfo;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;
import com.netease.gameforums.lib.im.entity.response.circle.Sender;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AlbumParser implements MessageRouter.ResponseDecoder<BaseCircleInfo> {

    /**
     * Orders by time, newest first, by negating Long.compare. For times 100 and 200, comparing the
     * 100 item with the 200 item gives -(-1) = 1, so the 200 item sorts first.
     */
    private Comparator<AlbumInfo> albumTimeComparator = new Comparator<AlbumInfo>() {
        @Override
        public int compare(AlbumInfo o1, AlbumInfo o2) {
            return -Long.compare(o1.time, o2.time);
        }
    };

    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse baseIMResponse) {

        MyAlbumResponse response = new MyAlbumResponse();
        Map<?, ?> map = baseIMResponse.data.getMap("result");
        // Passes an empty string as the fallback, so userGuid gets that fallback when _id is
        // absent.
        response.userGuid = MapDataUtil.getStringOr(map, "_id", "");
        List<?> list = MapDataUtil.getList(map, "wall_album");
        // When wall_album is missing or empty, response.response is not assigned here and keeps
        // the value MyAlbumResponse starts with.
        if (!ToolUtil.isEmpty(list)) {
            response.response = new ArrayList<>();
            for (Object obj : list) {
                if (obj instanceof Map) {
                    AlbumInfo info = new AlbumInfo();
                    info.userGuid = MapDataUtil.getString((Map<?, ?>) obj, "user_guid");
                    info.photoUrl = MapDataUtil.getString((Map<?, ?>) obj, "url");
                    info.time = MapDataUtil.getInt((Map<?, ?>) obj, "timestamp");
                    info.photoGuid = MapDataUtil.getString((Map<?, ?>) obj, "post_guid");
                    // The photo's role data comes from the nested sa map and is converted through
                    // Sender into a RoleTable.
                    Sender sender = Sender.fromMap(MapDataUtil.getMap((Map<?, ?>) obj, "sa"));
                    info.roleTable = sender.toRoleTable();
                    response.response.add(info);
                }
            }
        }

        // Sorting after all entries are collected makes the newest photos lead, whatever order the
        // server sent.
        ToolUtil.safeSort(response.response, albumTimeComparator);
        return response;
    }
}
