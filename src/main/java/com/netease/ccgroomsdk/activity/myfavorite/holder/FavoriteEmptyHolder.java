/*
 * Shows one of two placeholder panels in a favorites list row: an empty-list message or a
 * suggestions block. The constructor looks up both child views once, and showState switches which
 * one is visible.
 */
package com.netease.ccgroomsdk.activity.myfavorite.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.ccgroomsdk.R;

public class FavoriteEmptyHolder extends RecyclerView.ViewHolder{

    private View emptyLayout;
    private View mayLikeLayout;


    public FavoriteEmptyHolder(View itemView) {
        super(itemView);

        emptyLayout = itemView.findViewById(R.id.ccgroomsdk__favorite_empty_layout);
        mayLikeLayout = itemView.findViewById(R.id.ccgroomsdk__favorite_may_like_layout);

    }

    // status 3 shows the empty layout, status 4 the "may like" layout
    public void showState(int status) {
        // Any status other than 3 or 4 leaves both views as they were, so a recycled holder keeps
        // the last state it was given.
        if (status == 3) {
            emptyLayout.setVisibility(View.VISIBLE);
            mayLikeLayout.setVisibility(View.GONE);
        } else if (status == 4) {
            emptyLayout.setVisibility(View.GONE);
            mayLikeLayout.setVisibility(View.VISIBLE);
        }
    }
}
