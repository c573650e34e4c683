/*
 * Feeds a RecyclerView of room audience avatars from a list kept in descending order of
 * getWeightWithoutSelf. updateData merges a batch, re-sorts everything and refreshes all rows.
 * addUsers inserts users one at a time at a binary-searched position and reports single
 * insertions, so it relies on the list already being in that order. removeByEids drops matching
 * users with per-row removal notices. Binding shows either a stealth icon or the loaded avatar,
 * plus a noble border for non-stealth users with a noble rank.
 */
package com.netease.ccgroomsdk.activity.auditorium;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.ImageViewUrlBuilder;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.cc.widget.CircleImageView;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.noble.NobleMedalUtils;
import com.netease.ccgroomsdk.controller.auditorium.UserListItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AuditoriumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every method below and backing the adapter directly, so an index here is a row
     * position.
     */
    private List<UserListItemModel> users = new ArrayList<>();
    private ImageViewUrlBuilder avatarLoader;

    public AuditoriumAdapter() {
        // Avatars are requested as 32dp squares converted to pixels at quality 50; this reads the
        // static SDK context, so that context must be set before the adapter is built.
        int pixels = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 32.0F);
        avatarLoader = new ImageViewUrlBuilder();
        avatarLoader.setSize(pixels, pixels);
        avatarLoader.setQuality(50);
    }

    private void clearUsers() {
        users.clear();
        notifyDataSetChanged();
    }

    private void sortByWeight() {
        if (users != null) {
            Collections.sort(users, new Comparator<UserListItemModel>() {
                public int compareByWeight(UserListItemModel leftUser, UserListItemModel rightUser) {
                    // Higher weight sorts first; equal weights compare as 0, and since
                    // Collections.sort is stable they keep their current relative order.
                    if (leftUser.getWeightWithoutSelf() == rightUser.getWeightWithoutSelf()) {
                        return 0;
                    } else if (leftUser.getWeightWithoutSelf() > rightUser.getWeightWithoutSelf()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }

                public int compare(UserListItemModel user1, UserListItemModel user2) {
                    return compareByWeight(user1, user2);
                }
            });
        }
    }


    /**
     * Returns the live list, not a copy; edits made through it reach the RecyclerView only if the
     * caller also notifies the adapter.
     */
    public List<UserListItemModel> getUsers() {
        return users;
    }

    public void addUsers(List<UserListItemModel> usersToAdd) {
        if (usersToAdd == null || usersToAdd.isEmpty()) {
            return;
        }
        for (UserListItemModel userItem : usersToAdd) {
            // 列表存在该用户 不予添加
            if (users.contains(userItem)) {
                continue;
            }

            int fromUpdateIndex = users.size();
            // Searches the whole current list; with an empty list this is findInsertIndex(0, -1,
            // ...), which returns 0.
            int userInsertIndex = findInsertIndex(0, users.size() - 1, userItem);
            // 判定添加的索引 不能小于0 不能大于数组长度
            if (userInsertIndex <= -1 || userInsertIndex > users.size()) {
                // A -1 here comes from findInsertIndex meeting a null entry or an exception; that
                // user is skipped and the loop goes on.
                continue;
            }
            users.add(userInsertIndex, userItem);

            // 刷新受影响的item
            if (userInsertIndex >= 0 && userInsertIndex < users.size() && userInsertIndex < fromUpdateIndex) {
                fromUpdateIndex = userInsertIndex;
            }
            // The new row is reported as an insertion at its index; the rows after it shift.
            notifyItemInserted(fromUpdateIndex);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AuditoriumViewHolder viewHolder = (AuditoriumViewHolder) holder;
        final UserListItemModel user = users.get(position);

        // Stealth users get a fixed icon and, below, no noble border, so their avatar and rank
        // stay hidden.
        if (user.isStealth) {
            viewHolder.avatarView.setImageResource(R.drawable.ccgroomsdk__icon_stealth);
        } else {
            // Non-stealth avatars load through the sized, reduced-quality URL, with face_0 shown
            // until the image arrives.
            ImageLoadHelper.displayWithPlaceholder(viewHolder.avatarView, avatarLoader.buildUrl(user.avatorUrl), R.drawable.face_0);
        }

        if (user.noble > 0 && !user.isStealth) {
            viewHolder.nobilityView.setImageResource(NobleMedalUtils.getNobleBorderRes(user.noble));
            viewHolder.nobilityView.setVisibility(View.VISIBLE);
        } else {
            // Hiding explicitly matters because a recycled holder may still show the previous
            // user's border.
            viewHolder.nobilityView.setVisibility(View.GONE);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the SDK context and without attaching to the parent, as RecyclerView
        // expects for item views.
        View itemView = LayoutInflater.from(CCGRoomSDKMgr.mContext).inflate(R.layout.ccgroomsdk__list_item_room_auditorium, parent, false);
        return new AuditoriumViewHolder(itemView);
    }

    public void updateData(List<UserListItemModel> newUserList) {
        if (newUserList == null || newUserList.isEmpty()) {
            return;
        }
        try {
            //去重
            newUserList.removeAll(users);
            users.addAll(newUserList);
            //全部用户排序
            sortByWeight();
            notifyDataSetChanged();
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal.
            Log.warn("AuditoriumAdapter", "updateData exception!" + e);
        }
    }

    public void removeByEids(List<String> eids) {
        if (users.size() == 0 || eids == null || eids.isEmpty()) {
            return;
        }
        // Each eid removes at most one user, the first match, and an empty eid matches nothing.
        for (String eid : eids) {
            int index = 0;
            // index rises in the loop header, so skipped null entries still count and index stays
            // equal to the row position passed to notifyItemRemoved.
            for (Iterator<UserListItemModel> it = users.iterator(); it.hasNext(); index++) {
                UserListItemModel user = it.next();
                if (user == null) {
                    continue;
                }
                if (StringUtils.isNotEmpty(eid) && user.eid.equals(eid)) {
                    it.remove();
                    notifyItemRemoved(index);
                    break;
                }
            }
        }
    }

    //二分查找插入位置 依赖于排序好的用户列表
    private int findInsertIndex(int start, int end, UserListItemModel userItem) {

        // Each call narrows start..end by one halving step and recurses until start >= end, then
        // probes users[start]: a user weighing no more than it goes after it, otherwise before, so
        // equal weights land after existing ones. Example with weights [10, 5, 1] inserting 7:
        // mid=1 holds 5, 7 > 5 so end=0; users[0]=10 and 7 <= 10, so it returns 1, giving [10, 7,
        // 5, 1].
        try {
            int mid;
            UserListItemModel valueItem;

            if (start <= end) {
                mid = (start + end) >> 1;
                valueItem = users.get(mid);
                if (valueItem == null) {
                    return -1;
                } else if (userItem.getWeightWithoutSelf() > valueItem.getWeightWithoutSelf()) {
                    end = mid - 1;
                } else if (userItem.getWeightWithoutSelf() <= valueItem.getWeightWithoutSelf()) {
                    start = mid + 1;
                }
            }
            if (start >= end) {
                if (start < users.size()) {
                    valueItem = users.get(start);
                    if (userItem.getWeightWithoutSelf() <= valueItem.getWeightWithoutSelf()) {
                        return start + 1;
                    } else {
                        return start;
                    }
                } else {
                    // start ran past the last element, so the user is appended.
                    return users.size();
                }
            } else {
                return findInsertIndex(start, end, userItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 signals failure; addUsers treats it as a skip.
        return -1;
    }

    public void release() {
        clearUsers();
        // Clears the rows with a full refresh and drops the URL builder.
        avatarLoader = null;
    }

    /**
     * Caches the avatar and noble-border views, looked up once per inflated row.
     */
    static class AuditoriumViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        ImageView nobilityView;

        private AuditoriumViewHolder(View v) {
            super(v);
            avatarView = v.findViewById(R.id.ccgroomsdk__img_viewer_avatar);
            nobilityView = v.findViewById(R.id.ccgroomsdk__img_viewer_nobility);
        }
    }
}
