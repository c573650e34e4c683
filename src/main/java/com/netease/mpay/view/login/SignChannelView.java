/*
 * Lists channels for signing: entries from signInfo and from signMethods are merged into one list
 * shown in a ListView. Tapping an entry whose enabled flag is set opens an options popup over that
 * row, with set priority, unsign and dismiss. Tapping any other entry asks the listener to start
 * signing. bindData may be called repeatedly: the same backing list is refilled in place and the
 * adapter built on the first call is only notified. Every action is reported through
 * SignChannelListener rather than performed here.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.login2.SignInfoTask;
import com.netease.mpay.server.response.ItemList;
import com.netease.mpay.server.response.SignMethods;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.ListWidgets;

import java.util.ArrayList;

public class SignChannelView extends BasePage<Void, SignChannelView.SignChannelListener> {

    private ArrayList<AccountEntry> channelItems;

    private ListWidgets.LoadMoreHelper<AccountEntry> channelAdapter;

    public SignChannelView(Activity activity, SignChannelListener listener) {
        super(activity, null, listener, R.layout.netease_mpay__sign_channel);
    }

    /**
     * Shows the options popup sized to the tapped row and placed at the row's window coordinates,
     * so it covers the row. The set-priority and unsign options dismiss the popup before calling
     * the listener with the entry's type.
     */
    private void showSettingsPopup(View view, final AccountEntry entry) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.netease_mpay__sign_setting_options, null);

        final PopupWindow popup = new PopupWindow(popupView, view.getWidth(), view.getHeight());

        // Not focusable and needs no soft keyboard, so the activity keeps its input. Outside
        // touches reach it with a transparent background set, and clipping is off so it can sit at
        // the row's exact position.
        popup.setTouchable(true);
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setClippingEnabled(false);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        View setPrior = popupView.findViewById(R.id.netease_mpay__channel_set_prior);
        setPrior.setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (popup != null) {
                    popup.dismiss();
                }
                if (listener != null) {
                    listener.setPriority(entry.type);
                }
            }
        });
        // Set-priority is offered only for entries whose isSignRequired() is false, and only while
        // hasPriorityChannel() holds.
        if (entry.isSignRequired()) {
            setPrior.setVisibility(View.GONE);
        } else {
            setPrior.setVisibility(hasPriorityChannel() ? View.VISIBLE : View.GONE);
        }

        View unsing = popupView.findViewById(R.id.netease_mpay__channel_un_sign);
        unsing.setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (popup != null) {
                    popup.dismiss();
                }
                if (listener != null) {
                    listener.unsign(entry.type);
                }
            }
        });


        View dismiss = popupView.findViewById(R.id.netease_mpay__channel_set_dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });

        popup.setAnimationStyle(R.style.NeteaseMpay_FadeAnimation);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        popup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0], location[1]);
    }

    /**
     * Refills list in place rather than replacing it, because the adapter created in bindData
     * holds this same list. Items from UnSigned become PlainEntry objects and their ids go into
     * signedIds; methods from signed become SignedEntry objects. Example: item ids 1 and 2 with
     * method ids 2 and 3 yield Plain(1), Plain(2), Signed(3).
     */
    private void fillChannelList(@NonNull ArrayList<AccountEntry> list, @NonNull ItemList UnSigned, @NonNull SignMethods signed) {
        if (list.size() > 0) {
            list.clear();
        }

        ArrayList<Integer> signedIds = new ArrayList<>();

        if (UnSigned != null && UnSigned.items != null) {
            for (int i = 0; i < UnSigned.items.size(); i++) {
                ItemList.Item item = UnSigned.items.get(i);
                list.add(new AccountEntry.PlainEntry(item.id, item.title, item.desc, item.enabled));
                signedIds.add(item.id);
            }
        }

        // methods already listed above are skipped
        if (signed != null && signed.methods != null) {
            for (SignMethods.SignMethod method : signed.methods) {
                if (!signedIds.contains(method.id)) {
                    list.add(new AccountEntry.SignedEntry(
                            method.id,
                            method.type,
                            method.subtitle,
                            method.appName,
                            method.downloadUrl,
                            method.enabled
                    ));
                }
            }
        }
    }

    // true when at least two entries are enabled
    private boolean hasPriorityChannel() {
        // Stops at the second enabled entry. Example: enabled flags false, true, true set first at
        // the second entry and return true at the third. A single enabled entry, an empty list or
        // a null list gives false.
        if (channelItems != null) {
            boolean first = false;
            for (AccountEntry entry : channelItems) {
                if (entry != null && entry.enabled) {
                    if (first) {
                        return true;
                    } else {
                        first = true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    void onShow() {
        // Overrides the visibility that show() set, so the back button appears only when the
        // listener allows it; a null listener hides it. Relies on show() having found the button
        // in this layout.
        goBackButton.setVisibility(listener != null && listener.canShowGoBack() ? View.VISIBLE : View.GONE);
    }

    /**
     * Must run after show(), because the ListView is looked up in the current layout. The first
     * call creates channelItems and the adapter over it. Later calls refill that list and only
     * notify the adapter.
     */
    public void bindData(SignInfoTask.SignData signData) {
        if (channelItems == null) {
            channelItems = new ArrayList<>();
        }
        fillChannelList(channelItems, signData.signInfo, signData.signMethods);
        if (channelAdapter != null) {
            channelAdapter.getAdapter().notifyDataSetChanged();
        } else {
            ListView channelView = (ListView) activity.findViewById(R.id.netease_mpay__sign_pay_list);
            ListWidgets.ArrayListAdapter.ViewBinder<AccountEntry> binder = new ListWidgets.ArrayListAdapter.ViewBinder<AccountEntry>() {
                // Runs for each row. The recommend label follows isEnabled() and the signing label
                // follows the enabled field. The priority label needs isSignRequired() plus at
                // least two enabled entries, and the enter arrow shows only when enabled is false.
                @Override
                public void bind(View view, final AccountEntry entry, int position) {
                    ImageView icon = (ImageView) view.findViewById(R.id.netease_mpay__channel_icon);
                    listener.loadIcon(icon, entry.subtitle, entry.getSignMethod(), activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__ic_22));
                    TextView title = (TextView) view.findViewById(R.id.netease_mpay__channel_title);
                    title.setText(entry.title);
                    TextView extraView = (TextView) view.findViewById(R.id.netease_mpay__channel_description);
                    String extraText = entry.getExtraInfo();
                    if (TextUtils.isEmpty(extraText)) {
                        extraView.setVisibility(View.GONE);
                    } else {
                        extraView.setText(extraText);
                        extraView.setVisibility(View.VISIBLE);
                    }
                    view.findViewById(R.id.netease_mpay__label_recommend).setVisibility(entry.isEnabled() ? View.VISIBLE : View.GONE);
                    view.findViewById(R.id.netease_mpay__label_signing).setVisibility(entry.enabled ? View.VISIBLE : View.GONE);
                    view.findViewById(R.id.netease_mpay__label_priority).setVisibility(entry.isSignRequired() && hasPriorityChannel() ? View.VISIBLE : View.GONE);
                    view.findViewById(R.id.netease_mpay__channel_enter).setVisibility(entry.enabled ? View.GONE : View.VISIBLE);
                    view.setOnClickListener(new AdUtils.DebouncedClickListener() {
                        @Override
                        protected void onSafeClick(View v) {
                            // Entries with enabled set open the options popup over the tapped row;
                            // the others start signing with the entry's sign code.
                            if (entry.enabled) {
                                showSettingsPopup(v, entry);
                            } else {
                                listener.sign(entry.getSignCode());
                            }
                        }
                    });

                }
            };
            channelAdapter = new ListWidgets.LoadMoreHelper<>(activity, channelView, channelItems, R.layout.netease_mpay__sign_channel_item, binder);
        }
    }

    public interface SignChannelListener extends PageCallback {

        boolean canShowGoBack();

        void unsign(int signMethod);

        void sign(int signCode);

        void loadIcon(ImageView view, String appName, int type, int size);

        void setPriority(int type);


    }
}
