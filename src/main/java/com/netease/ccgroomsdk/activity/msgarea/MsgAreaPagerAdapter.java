/*
 * Supplies the message-area tabs to a pager. The page count is the length of the titles string
 * array. Positions 0, 1 and 2 create the room message, highlights and favorites fragments, and
 * only the message fragment gets the failure listener. Any position past 2 makes getItem return
 * null.
 */
package com.netease.ccgroomsdk.activity.msgarea;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.netease.cc.utils.AppResHelper;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.chat.fragment.RoomMessageFragment;
import com.netease.ccgroomsdk.activity.highlights.HighlightsFragment;
import com.netease.ccgroomsdk.activity.listeners.OnFailureListener;
import com.netease.ccgroomsdk.activity.myfavorite.MyFavoriteFragment;

public class MsgAreaPagerAdapter extends FragmentPagerAdapter {

    private OnFailureListener listener;

    public MsgAreaPagerAdapter(@NonNull FragmentManager fm,@NonNull OnFailureListener listener) {
        super(fm);
        this.listener = listener;
    }

    /**
     * Field initialisers run right after super(fm), so titles is ready before any pager call.
     */
    private final String[] titles = AppResHelper.getStringArray(R.array.ccgroomsdk__tabs_msg_area);

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new RoomMessageFragment();
                ((RoomMessageFragment)fragment).setCallback(listener);
                break;
            case 1:
                fragment = new HighlightsFragment();
                break;
            case 2:
                fragment = new MyFavoriteFragment();
                break;

        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
