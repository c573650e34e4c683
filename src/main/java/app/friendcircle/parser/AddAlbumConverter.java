/*
 * Decodes an add-album reply into an AddAlbumResponse whose payload is one AlbumInfo. The
 * AlbumInfo is filled from the reply's "result" map: poster guid, photo URL, timestamp, post guid
 * and the poster's role table.
 */
package app.friendcircle.parser;

import util.MapDataUtil;
import app.im.router.MessageRouter;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.im.response.friendcircle.AddAlbumResponse;
import com.netease.gameforums.common.im.response.friendcircle.CircleInfoResponse;
import com.netease.gameforums.common.model.friendcircle.AlbumInfo;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.lib.im.entity.BaseIMResponse;
import com.netease.gameforums.lib.im.entity.response.circle.Sender;

import java.util.Map;

public class AddAlbumConverter implements MessageRouter.ResponseDecoder<BaseCircleInfo> {
    @Override
    public BaseCircleInfo decode(@NonNull BaseIMResponse response) {
        // Declared as the CircleInfoResponse base type so that its response field can take the
        // AlbumInfo assigned below.
        CircleInfoResponse addAlbumResponse = new AddAlbumResponse();

        AlbumInfo albumInfo = new AlbumInfo();
        Map map = response.data.getMap("result");
        albumInfo.userGuid = MapDataUtil.getString(map, "user_guid");
        albumInfo.photoUrl = MapDataUtil.getString(map, "url");
        albumInfo.time = MapDataUtil.getInt(map, "timestamp");
        albumInfo.photoGuid = MapDataUtil.getString(map, "post_guid");

        // The "sa" map is read into a Sender and turned into the role table stored on the album
        // entry.
        albumInfo.roleTable = Sender.fromMap(MapDataUtil.getMap(map, "sa")).toRoleTable();

        addAlbumResponse.response = albumInfo;
        return addAlbumResponse;
    }
}
