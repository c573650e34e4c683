/*
 * Shows the login page for saved accounts, with a selected-account row and a popup list for
 * picking or deleting accounts. bindViews wires the other-login button and stops early when there
 * are no accounts. Otherwise it shows the chosen account in selectedUserHolder and makes the login
 * button send that holder's account. It also builds popupList with one item per account plus a
 * footer item for add and delete. An anonymous FooterPopupList subclass keeps the delete-mode
 * flag, binds rows and restores the page when the popup closes. popupList, selectedUserHolder and
 * paused are shared by the popup callbacks, toggleUserList and hide/show.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.LoginConfig;
import com.netease.mpay.view.widget.PopupListBase;
import com.netease.mpay.widget.AdUtils;

import java.util.ArrayList;

public class UserLoginView extends BaseView<UserLoginView.UserInitData, UserLoginView.UserViewCallback> {
    /**
     * account is the preferred selection; when it is null, the first entry of accountInfo.accounts
     * is used. accountInfo also supplies the current account name.
     */
    public static class UserInitData {
        AccountInfo3 account;
        boolean showOtherLogin;
        LoginConfig accountInfo;

        public UserInitData(AccountInfo3 account_, LoginConfig accountInfo_, boolean showOtherLogin_){
            account = account_;
            accountInfo = accountInfo_;
            showOtherLogin = showOtherLogin_;
        }
    }

    public interface UserViewCallback extends BaseCallback {
        void onAddAccount();
        void onLogin(AccountInfo3 account);
        void onAccountChosen(AccountInfo3 account);
        void loadAvatar(ImageView target,int avatarType);
        void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener, String cancelText, DialogInterface.OnClickListener cancelClickListener, boolean apply);
    }

    /**
     * Null until bindViews builds it with at least one account, and set back to null when the last
     * account is deleted.
     */
    private com.netease.mpay.view.widget.FooterPopupList<UserItem> popupList;
    /**
     * Holds the top row that shows the account login will use. It is null when there are no
     * accounts and after the list is emptied.
     */
    private UserItemHolder selectedUserHolder;
    /**
     * Set by hide and cleared by show. While true, setUserContentVisible leaves the content view
     * as it is.
     */
    private boolean paused = false;

    /**
     * isCurrent means the account name matches the current account name from LoginConfig.
     */
    private class UserItem {
        AccountInfo3 account = null;
        boolean isCurrent = false;
        UserItem(){}
        // the entry without an account is the "add / delete account" footer row
        boolean isAddItem(){
            return account == null;
        }
        UserItem(AccountInfo3 account_,boolean isCurrent_){
            account = account_;
            isCurrent = isCurrent_;
        }
    }


    /**
     * Binds one account into a row. It is used for the top selected row and for each popup row.
     */
    private class UserItemHolder{
        AccountInfo3 account;
        boolean isCurrent;
        boolean showTag;

        View tagView;
        ImageView avatarView;
        TextView usernameView;
        View timeContainer;
        TextView timeText;
        View listIcon;
        View deleteIcon;

        UserItemHolder(View view,AccountInfo3 account_, boolean isCurrent_, boolean showTag_){
            isCurrent = isCurrent_;
            showTag = showTag_;
            tagView = view.findViewById(R.id.netease_mpay__tag_regular_user);
            View content = view.findViewById(R.id.netease_mpay__login_user_item_content);
            avatarView = (ImageView) content.findViewById(R.id.netease_mpay__login_user_avatar);
            // Either flag picks the tagged username view and hides the plain one. The top row
            // always passes showTag true.
            if(isCurrent || showTag) {
                usernameView = (TextView) content.findViewById(R.id.netease_mpay__login_username_with_tag);
                content.findViewById(R.id.netease_mpay__login_username).setVisibility(View.GONE);
            }
            else {
                usernameView = (TextView) content.findViewById(R.id.netease_mpay__login_username);
                content.findViewById(R.id.netease_mpay__login_username_with_tag).setVisibility(View.GONE);
            }
            usernameView.setVisibility(View.VISIBLE);

            timeContainer = content.findViewById(R.id.netease_mpay__login_time);
            timeText = (TextView) timeContainer.findViewById(R.id.netease_mpay__login_time_text);
            listIcon = content.findViewById(R.id.netease_mpay__icon_list_user);
            deleteIcon = content.findViewById(R.id.netease_mpay__icon_delete_user);

            // Runs after every view is looked up, because refreshViews uses them.
            bindAccount(account_,isCurrent_);
        }

        void showNormalState(){
            listIcon.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.GONE);
        }

        /**
         * The list icon is always hidden in popup rows. The delete icon is shown only in delete
         * mode, and position is captured at bind time for the removal.
         */
        void bindDelete(final int position, boolean expanded){
            listIcon.setVisibility(View.GONE);

            if (expanded){
                deleteIcon.setVisibility(View.VISIBLE);
                deleteIcon.setOnClickListener(new AdUtils.DebouncedClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        listener.showConfirmDialog(
                                activity.getString(R.string.netease_mpay__warnning_delete_user),
                                activity.getString(R.string.netease_mpay__confirm_delete),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Only a removed item that has an account triggers the
                                        // follow-up. If the footer item is at that position,
                                        // nothing further happens.
                                        UserItem removed = popupList.removeItem(activity,position);
                                        if (removed != null && removed.account != null){

                                            // the deleted row was the selected one: select the first remaining account
                                            if (showTag) {
                                                // For example, with accounts A and B where A is on
                                                // top, deleting A moves B to position 0, and B is
                                                // bound into the top row.
                                                UserItem selected = popupList.getItem(0);
                                                if (selected != null && selected.account != null) {

                                                    selectedUserHolder.bindAccount(selected.account,selected.isCurrent);
                                                }
                                            }

                                            // Delete icons appear only in delete mode, where the
                                            // footer is removed, so a count of zero means no
                                            // accounts remain. Both fields are then nulled, and
                                            // later toggles do nothing.
                                            if (popupList.getItemCount() <= 0){
                                                popupList.dismiss();
                                                popupList = null;
                                                selectedUserHolder = null;
                                            }
                                            // The listener is given the account that was deleted.
                                            listener.onAccountChosen(removed.account);
                                        }
                                    }
                                },
                                activity.getString(R.string.netease_mpay__cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                },true);
                    }
                });
            }
            else deleteIcon.setVisibility(View.GONE);
        }

        void bindAccount(AccountInfo3 account_,boolean isCurrent_){
            account = account_;
            isCurrent = isCurrent_;
            refreshViews();
        }

        /**
         * The regular-user tag follows isCurrent. The time row is hidden when there is no
         * last-login text, and the avatar is loaded by the listener from avatarType.
         */
        void refreshViews(){
            tagView.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
            usernameView.setText(account.username);

            String lastLoginTime = account.getLastLoginTime(activity);
            if (TextUtils.isEmpty(lastLoginTime))timeContainer.setVisibility(View.GONE);
            else {
                timeText.setText(activity.getString(R.string.netease_mpay__last_login_time,lastLoginTime));
                timeContainer.setVisibility(View.VISIBLE);
            }

            listener.loadAvatar(avatarView,account.avatarType);
        }

        AccountInfo3 getAccount(){
            return account;
        }
    }


    /**
     * true shows the popup and hides the page content only once the popup is shown, or hides it at
     * once if the popup is already open. false dismisses the popup and restores the content.
     * Nothing happens while popupList is null.
     */
    private void toggleUserList(boolean set){
        if (popupList == null)return;
        if (set) {
            if (!popupList.isShowing())popupList.show(activity, new PopupListBase.OnShownListener() {
                @Override
                public void onShown() {
                    setUserContentVisible(false);
                }
            });
            else setUserContentVisible(false);
        }
        else {
            if (popupList.isShowing())popupList.dismiss();
            setUserContentVisible(true);
        }
    }

    private void setUserContentVisible(boolean set){
        if (paused) return;
        view.findViewById(R.id.netease_mpay__login_with_user_content).setVisibility(set ? View.VISIBLE : View.GONE);
    }

    public UserLoginView(Activity activity, UserInitData data, UserViewCallback listener) {
        super(activity, activity.findViewById(R.id.netease_mpay__login_with_user), data, listener);
    }

    @Override
    void bindViews() {
        View other = view.findViewById(R.id.netease_mpay__login_with_other);
        if (data.showOtherLogin) {
            other.setVisibility(View.VISIBLE);
            other.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    listener.onAddAccount();
                }
            });
        }
        else other.setVisibility(View.GONE);

        // This early return leaves popupList and selectedUserHolder null and does not wire the
        // login button.
        if (data.accountInfo == null
                || data.accountInfo.accounts == null
                || data.accountInfo.accounts.size() <= 0)return;

        // For example, with data.account null and accounts [A, B], A is selected.
        AccountInfo3 selected = (data.account != null) ? data.account : data.accountInfo.accounts.get(0);
        String currentName = "";
        // The names are compared with TextUtils.equals, which also accepts a null current name.
        if (data.accountInfo != null)currentName = data.accountInfo.getCurrentAccountName();

        final View userView = view.findViewById(R.id.netease_mpay__login_user_item);
        // showTag is true, so the top row always uses the tagged username view; the tag itself
        // shows only when the account is current.
        selectedUserHolder = new UserItemHolder(
                userView,
                selected,
                TextUtils.equals(selected.accountName,currentName),
                true);
        selectedUserHolder.showNormalState();

        userView.setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (popupList != null) toggleUserList(!popupList.isShowing());
            }
        });

        view.findViewById(R.id.netease_mpay__login).setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Uses whatever the holder shows at click time, which changes when a popup row is
                // picked.
                listener.onLogin(selectedUserHolder.getAccount());
            }
        });

        // For example, two accounts give three items; the trailing item with no account is the
        // footer row.
        ArrayList<UserItem> items = new ArrayList<>();
        for (AccountInfo3 account : data.accountInfo.accounts)
            items.add(new UserItem(account,TextUtils.equals(currentName,account.accountName)));
        items.add(new UserItem());

        popupList = new com.netease.mpay.view.widget.FooterPopupList<UserItem>(
                items,
                R.layout.netease_mpay__popup_user_list,
                R.id.netease_mpay__user_list,
                R.layout.netease_mpay__login_user_list_item,
                R.dimen.netease_mpay__list_item_01_tall_height,
                R.dimen.netease_mpay__line_05_height,
                3,
                -1,
                new com.netease.mpay.view.widget.FooterPopupList.ItemSpec(R.dimen.netease_mpay__list_item_01_dwarf_height),
                new com.netease.mpay.view.widget.FooterPopupList.LayoutSpec(
                        R.id.netease_mpay__footer_view,
                        R.dimen.netease_mpay__list_item_01_dwarf_height,
                        R.id.netease_mpay__footer_view_divider,
                        R.dimen.netease_mpay__line_05_height),
                userView, R.dimen.netease_mpay__space_1,R.dimen.netease_mpay__space_0, R.id.netease_mpay__user_list_shadow
        ) {
            // true while in delete mode.
            boolean expanded = false;

            // delete mode hides the footer row and keeps the popup from closing on outside touches
            private void setExpandedState(boolean expand){
                // After the last deletion popupList is null, so only the flag changes. Leaving
                // delete mode appends a new footer item, and outside touches are allowed again.
                if (popupList != null) {
                    if(expand)popupList.removeFooter(activity,expand);
                    else popupList.addItem(activity,new UserItem(),expand);
                    popupList.setOutsideTouchable(!expand);
                }
                expanded = expand;
            }

            // Resets delete mode and restores the page content, then redraws the top row in case
            // the popup changed it.
            @Override
            public void onDismissed() {
                setExpandedState(false);
                toggleUserList(false);
                if (selectedUserHolder != null) selectedUserHolder.refreshViews();
            }

            @Override
            public void bindHeader(View header) {
                // Tapping the header leaves delete mode.
                header.setOnClickListener(new AdUtils.DebouncedClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        setExpandedState(false);
                    }
                });
            }

            @Override
            public void onBindItem(View v, final UserItem item, final int position) {
                if (item == null)return;
                final View userView = v.findViewById(R.id.netease_mpay__login_user_item);
                final View addUserView = v.findViewById(R.id.netease_mpay__login_user_item_add);

                // The footer's add and delete controls are shown only outside delete mode.
                if (item.isAddItem()&& ! expanded) {
                    userView.setVisibility(View.GONE);

                    addUserView.setVisibility(View.VISIBLE);

                    // Add closes the list before asking the listener; delete only switches the
                    // list into delete mode.
                    AdUtils.DebouncedClickListener singleClickListener = new AdUtils.DebouncedClickListener() {
                        @Override
                        protected void onSafeClick(View v) {
                            toggleUserList(false);
                            listener.onAddAccount();
                        }
                    };

                    AdUtils.DebouncedClickListener deleteModeClickListener = new AdUtils.DebouncedClickListener() {
                        @Override
                        protected void onSafeClick(View v) {
                            setExpandedState(true);
                        }
                    };

                    addUserView.findViewById(R.id.netease_mpay__add_user).setOnClickListener(singleClickListener);
                    addUserView.findViewById(R.id.netease_mpay__add_user_icon).setOnClickListener(singleClickListener);
                    addUserView.findViewById(R.id.netease_mpay__add_user_text).setOnClickListener(singleClickListener);

                    addUserView.findViewById(R.id.netease_mpay__delete_user).setOnClickListener(deleteModeClickListener);
                    addUserView.findViewById(R.id.netease_mpay__delete_user).setOnClickListener(deleteModeClickListener);
                    addUserView.findViewById(R.id.netease_mpay__delete_user).setOnClickListener(deleteModeClickListener);

                    // The footer container takes no clicks; only its inner controls respond.
                    v.setClickable(false);
                    v.setOnClickListener(null);
                }
                else {
                    // showTag marks the row whose account name equals the top row's account, so
                    // that row uses the tagged username view. selectedUserHolder must be non-null
                    // here.
                    UserItemHolder holder = new UserItemHolder(
                           userView,
                           item.account,
                            item.isCurrent,
                            (selectedUserHolder.getAccount() != null &&
                                    TextUtils.equals( selectedUserHolder.getAccount().accountName, item.account.accountName)));

                    holder.bindDelete(position,expanded);

                    addUserView.setVisibility(View.GONE);
                    userView.setVisibility(View.VISIBLE);

                    // In delete mode rows cannot be picked. Otherwise a tap moves the row's
                    // account into the top holder and closes the list.
                    if (expanded) {
                        v.setEnabled(false);
                        v.setClickable(false);
                        v.setOnClickListener(null);
                    }
                    else {
                        v.setEnabled(true);
                        v.setClickable(true);
                        v.setOnClickListener(new AdUtils.DebouncedClickListener() {
                            @Override
                            protected void onSafeClick(View v) {

                                selectedUserHolder.bindAccount(item.account,item.isCurrent);
                                toggleUserList(false);
                            }
                        });
                    }
                }
            }
        };
    }

    @Override
    public void hide() {
        // The popup is dismissed before paused is set, and show clears paused before showing the
        // page again.
        if (popupList != null)popupList.dismiss();
        paused = true;
        super.hide();
    }

    @Override
    public void show() {
        paused = false;
        super.show();
    }
}
