/*
 * Deletes the photos marked on the album edit screen in two steps. doInBackground collects the
 * photoGuid of every adapter item whose extra is non-null into a map used as a set. onResult then
 * removes those same items from the adapter list, publishes the map on the delete-photo LiveData,
 * hides loading, refreshes the adapter and shows a success toast.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import app.ui.ids3.StringRes2;

import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.model.friendcircle.PhotoInfo;
import com.netease.gameforums.modules.me.event.LiveDataBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class DeletePhotoTask extends BackgroundTask<Map<String, Void>> {

    final FriendCircleAlbumEditActivity activity;

    DeletePhotoTask(FriendCircleAlbumEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Map<String, Void> deleteResult) {
        // Items are dropped through the iterator's own remove while the list is walked; the
        // extra-non-null test matches the one that built the map.
        Iterator<PhotoInfo> iterator = activity.adapter.getDatas().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().extra != null) {
                iterator.remove();
            }
        }
        LiveDataBus.INSTANCE.getDeletePhotoLiveData().setValue(deleteResult);
        activity.hideLoading();
        activity.adapter.notifyDataSetChanged();
        UIHelper.toast(StringRes2.game_delete_success);
    }

    @Override
    public Map<String, Void> doInBackground() {
        // Only reads the adapter's list here; the matching items are removed and the adapter is
        // notified later, in onResult.
        Iterator<PhotoInfo> iterator = activity.adapter.getDatas().iterator();

        // Values are always null and only the keys matter; a duplicate guid collapses into a
        // single entry.
        Map<String, Void> deleteResult = new HashMap<>();

        while (iterator.hasNext()) {
            PhotoInfo item = iterator.next();
            if (item.extra != null) {
                deleteResult.put(item.photoGuid, null);
            }
        }

        return deleteResult;
    }

}
