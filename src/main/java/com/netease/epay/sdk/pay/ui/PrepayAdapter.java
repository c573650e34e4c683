/*
 * Lists prepaid cards and inserts one divider row before the first card whose status is not
 * "BIND". The constructor finds that index once, and getCount, getItem and getItemViewType all
 * shift positions around it. Bound cards are enabled only while the shared PrepayInfo.selected
 * flag is true, and other cards are always shown disabled together with their unavailableReason.
 */
package com.netease.epay.sdk.pay.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.epay.sdk.base.model.PrePayCard;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.model.PrepayInfo;

import java.util.ArrayList;
import java.util.List;

public class PrepayAdapter extends BaseAdapter {

    private List<PrePayCard> cards;
    /**
     * Adapter position of the divider row; Integer.MAX_VALUE means there is no divider because
     * every card is bound or the list is empty.
     */
    int dividerPosition = Integer.MAX_VALUE;
    private LayoutInflater inflater;
    private Context context;

    public PrepayAdapter(Context context, List<PrePayCard> cards) {
        if (cards == null) {
            cards = new ArrayList<>();
        }
        this.cards = cards;
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        int index = 0;
        // The scan stops at the first non-bound card, so the method assumes bound cards come
        // first. Example: statuses [BIND, BIND, X, Y] give dividerPosition 2.
        for (PrePayCard card : cards) {
            if (!"BIND".equals(card.status)) {
                dividerPosition = index;
                break;
            }
            index++;
        }
    }

    @Override
    public int getCount() {
        // With the example above, four cards plus the divider give a count of 5.
        return dividerPosition < Integer.MAX_VALUE ? cards.size() + 1 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions after the divider move back by one. Example: with the divider at 2, position 3
        // maps to card index 2 and position 4 maps to card index 3.
        if (position > dividerPosition) {
            position--;
        }
        // An index past the end returns null rather than throwing; getView skips binding in that
        // case.
        return cards.size() > position ? cards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View type 1 is the divider row, which only needs inflating because it holds no card
        // data.
        if (getItemViewType(position) == 1) {
            convertView = convertView == null ? inflater.inflate(R.layout.epaysdk_view_prepay_divide, null) : convertView;
        } else {
            CardViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.epaysdk_pay_item_prepay, null);
                holder = new CardViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CardViewHolder) convertView.getTag();
            }


            PrePayCard card = (PrePayCard) getItem(position);

            if (card != null) {
                holder.title.setText(card.denominationDesc);
                holder.money.setText(card.balance);
                holder.deadline.setText(card.expireTime);
                // Cards start disabled; only bound cards can become enabled, and only while
                // PrepayInfo.selected is true, so switching the flag needs notifyDataSetChanged to
                // re-bind rows.
                boolean enable = false;
                if ("BIND".equals(card.status)) {
                    enable = PrepayInfo.selected;
                    holder.desc.setText(card.precardDesc);
                } else {
                    holder.desc.setText(card.unavailableReason);
                }

                holder.root.setEnabled(enable);

            }
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Two row types, card and divider, let ListView recycle each kind separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the single index stored in dividerPosition is type 1.
        return position == dividerPosition ? 1 : 0;
    }

    /**
     * Caches the card row's child views on the row's tag so recycled rows skip findViewById.
     */
    private class CardViewHolder {
        public TextView title;
        public TextView money;
        public TextView desc;
        public TextView deadline;
        public View root;

        public CardViewHolder(View convertView) {
            title = convertView.findViewById(R.id.tvTitle);
            money = convertView.findViewById(R.id.tvMoney);
            desc = convertView.findViewById(R.id.tvDesc);
            deadline = convertView.findViewById(R.id.tvDeadline);
            root = convertView.findViewById(R.id.rlCardRoot);

        }
    }
}
