/*
 * Shows the multiple-account login list. bindList builds one list row for the number itself, from
 * the title and allowAddAccount, followed by one row per server account. Each row is wrapped in a
 * RelatedItem, and the binder branches on which of its two fields is set. The list height and
 * shadow are set up from the row count before LoadMoreHelper attaches the rows and the binder.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.netease.mpay.R;
import com.netease.mpay.server.response.ItemListResponse;
import com.netease.mpay.view.widget.PopupListBase;
import com.netease.mpay.widget.ListWidgets;
import com.netease.mpay.widget.ListWidgets.ArrayListAdapter;
import com.netease.mpay.widget.shadow.ShadowLayout;

import java.util.ArrayList;

class MultipleRelatedView extends BaseLoginView<BaseLoginView.LoginInitData, BaseLoginView.LoginViewCallback> {
    MultipleRelatedView(Activity activity, LoginInitData data, LoginViewCallback listener) {
        super(activity, activity.findViewById(R.id.netease_mpay__login_mobile_multiple_related), data, listener);
    }

    /**
     * selected is shown as the row's new-user tag.
     */
    private class RelatedAccount{
        String accountName;
        boolean selected;

        RelatedAccount(String accountName_,boolean selected_){
            accountName = accountName_;
            selected = selected_;
        }
    }
    /**
     * Exactly one of serverAccount and relatedAccount is set, because each constructor nulls the
     * other. The binder tests relatedAccount to pick the branch.
     */
    private class RelatedItem{
        ItemListResponse.ListItem serverAccount;
        RelatedAccount relatedAccount;

        RelatedItem(ItemListResponse.ListItem serverAccount_){
            serverAccount = serverAccount_;
            relatedAccount = null;
        }

        RelatedItem(RelatedAccount relatedAccount_){
            relatedAccount = relatedAccount_;
            serverAccount = null;
        }
    }


    @Override
    void bindList() {
        final ListView userList = (ListView) view.findViewById(R.id.netease_mpay__user_list);
        ArrayListAdapter.ViewBinder listViewBinder = new ArrayListAdapter.ViewBinder<RelatedItem>() {
            @Override
            public void bind(View itemView, RelatedItem item, int position) {

                itemView.findViewById(R.id.netease_mpay__icon_enter).setVisibility(View.GONE);
                if (item.relatedAccount != null) {
                    // The number row uses avatar type 7, so its name is shown in phone form. Its
                    // value is null, so tapping it reports null to onAccountSelected.
                    bindAccountItem(
                            itemView,
                            7,
                            item.relatedAccount.accountName,
                            item.relatedAccount.selected,
                            null,
                            true);
                }
                else {
                    // Server rows use their code as the avatar type and report their value on
                    // click. They never show the new-user tag.
                    bindAccountItem(
                            itemView,
                            item.serverAccount.code,
                            item.serverAccount.name,
                            false,
                            item.serverAccount.value,
                            true);
                }
            }
        };


        // The number row always comes first. For example, two server accounts give three rows.
        // data.accounts is known to be non-null when this view comes from create, which builds it
        // only for more than one account.
        ArrayList<RelatedItem> items = new ArrayList<>();
        items.add(new RelatedItem(new RelatedAccount(data.title,data.allowAddAccount)));
        for (ItemListResponse.ListItem account : data.accounts)items.add(new RelatedItem(account));


        ShadowLayout listShadow = (ShadowLayout) view.findViewById(R.id.netease_mpay__user_list_shadow);
        listShadow.setShadowRadius(
                activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__shadow_list_user_landscape_radius));
        // The height is computed from the full item count, including the extra number row.
        PopupListBase.computeHeight(
                activity,
                listShadow,
                userList,
                items.size(),
                R.dimen.netease_mpay__list_item_03_height,
                R.dimen.netease_mpay__line_05_height,
                3);

        // The helper receives the list, the items and the binder; the instance is not kept.
        new ListWidgets.LoadMoreHelper<>(
                activity,
                userList,
                items,
                R.layout.netease_mpay__login_related_item,
                listViewBinder);
    }
}
