/*
 * Collects a real name and ID number, with an optional country zone picker, and submits them
 * through the listener. Text watchers copy the trimmed input into realname and idNumber and clear
 * the error styling on each edit. The submit button and the ID field's editor action share
 * submitClick, which checks for empty fields locally before calling submitRealname. Failures come
 * back through showError, which marks the offending field and shows an alert dialog, while success
 * is passed to onResult. The chosen zone lives in countryCode and countryName; it defaults to the
 * first zone and is updated from the popup list.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.antiaddiction.ui.RichTextUtils;
import com.netease.mpay.login.model.Account;
import com.netease.mpay.f.storage.CommonConfigStore;
import com.netease.mpay.login2.IdentityVerifyTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.response.StatusResponse;
import com.netease.mpay.view.widget.PopupListBase;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.AlertDialogs;

import java.util.ArrayList;

public class RealnameVerifyView extends BaseView<RealnameVerifyView.RealnameData, RealnameVerifyView.RealnameListener> {

    /**
     * zones feeds the picker, idType supplies the message text above the form, and canQuit picks
     * the negative button's label.
     */
    public static class RealnameData {

        protected ArrayList<Account> zones;
        String idType;
        boolean canQuit;

        public RealnameData(boolean canQuit, String idType, ArrayList<Account> zones) {

            this.zones = zones;
            this.idType = idType;
            this.canQuit = canQuit;
        }
    }

    public interface RealnameListener extends BaseCallback {

        void onQuit();

        void submitRealname(String realname, String idNumber, String countryCode, IdentityVerifyTask.IdentityVerifyCallback callback);

        void onResult(String msg, boolean success);
    }

    /**
     * The current popup list. It stays null when there are no zones, which makes toggleZoneList
     * and the zone-row click do nothing.
     */
    private PopupListBase<Account> zoneList;
    private String countryName;
    private String countryCode;
    private EditText nameEdit;
    private EditText idEdit;
    private TextView warningView;
    /**
     * The last trimmed contents of the two fields, kept by the text watchers. Both are null until
     * the user types, which TextUtils.isEmpty treats as empty.
     */
    private String realname;
    private String idNumber;

    public RealnameVerifyView(Activity activity, RealnameData data, RealnameListener listener) {

        super(activity, activity.findViewById(R.id.netease_mpay__realname_verify), data, listener);
    }

    /**
     * An empty message means nothing is wrong, so the styling is just cleared. Otherwise the named
     * field gets the warning background and the other field the normal one. For any other field
     * value the backgrounds are left alone, and the alert is shown in every non-empty case.
     */
    private void showError(IdentityVerifyTask.InvalidField field, String errStr) {

        if (TextUtils.isEmpty(errStr)) {

            clearErrors();
        } else {

            if (IdentityVerifyTask.InvalidField.ID_NUM == field) {

                if (idEdit != null) {

                    idEdit.setBackgroundResource(R.drawable.netease_mpay__anti_addiction_warnning_edit_box);
                }
                if (nameEdit != null) {

                    nameEdit.setBackgroundResource(R.drawable.netease_mpay__anti_addiction_edit_box);
                }
            } else if (IdentityVerifyTask.InvalidField.REALNAME == field) {

                if (nameEdit != null) {

                    nameEdit.setBackgroundResource(R.drawable.netease_mpay__anti_addiction_warnning_edit_box);
                }
                if (idEdit != null) {

                    idEdit.setBackgroundResource(R.drawable.netease_mpay__anti_addiction_edit_box);
                }
            }
            AlertDialogs alert = new AlertDialogs(activity);
            alert.showAlert(errStr);
        }
    }

    private AdUtils.DebouncedClickListener submitClick = new AdUtils.DebouncedClickListener() {

        @Override
        protected void onSafeClick(View v) {

            // The name is checked before the ID number, so with both empty only the name error
            // shows. Whitespace-only input counts as empty because the watchers trim it, e.g. "  "
            // becomes "".
            if (TextUtils.isEmpty(realname)) {

                showError(IdentityVerifyTask.InvalidField.REALNAME, activity.getString(R.string.netease_mpay__realname_name_error));
            } else if (TextUtils.isEmpty(idNumber)) {

                showError(IdentityVerifyTask.InvalidField.ID_NUM, activity.getString(R.string.netease_mpay__realname_id_error));
            } else {

                // The chosen countryCode goes along with the request; it is still null when there
                // are no zones.
                listener.submitRealname(realname, idNumber, countryCode, new IdentityVerifyTask.IdentityVerifyCallback() {
                    @Override
                    public void onError(ResponseCallback.ApiError error, String desc, IdentityVerifyTask.InvalidField field) {

                        showError(field, desc);
                    }

                    @Override
                    public void onSuccess(StatusResponse response) {

                        listener.onResult(response.message, response.success);
                    }
                });
            }
        }
    };

    /**
     * Matches the code with or without a leading plus, e.g. "86" and "+86" but not "086". The code
     * must be non-null.
     */
    private boolean isChinaCode(String code) {

        return code.equals("86") || code.equals("+86");
    }

    /**
     * Must run before bindZoneList, which sets the hint on idEdit. The ID field's keyboard action
     * reuses submitClick, so pressing it validates and submits just like the button.
     */
    private void bindInputs() {

        nameEdit = (EditText) view.findViewById(R.id.netease_mpay__realname_name);
        if (null != nameEdit) {

            nameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Any edit drops the warning backgrounds and text left by a previous error.
                    clearErrors();
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (null == s) {

                        return;
                    }
                    realname = s.toString().trim();
                }
            });
        }

        idEdit = (EditText) view.findViewById(R.id.netease_mpay__realname_id);
        if (null != idEdit) {

            idEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Any edit drops the warning backgrounds and text left by a previous error.
                    clearErrors();
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (null == s) {

                        return;
                    }
                    idNumber = s.toString().trim();
                }
            });
            idEdit.setOnEditorActionListener(new AdUtils.EditorActionHandler(submitClick));
        }
    }

    private void bindZoneList() {

        final ArrayList<Account> zones = data.zones;
        final View zoneSelect = view.findViewById(R.id.netease_mpay__realname_zone);
        final TextView zoneTitle = (TextView) view.findViewById(R.id.netease_mpay__realname_zone_title);
        final View zoneListSelect = view.findViewById(R.id.netease_mpay__realname_zone_list);

        boolean hideZone = false;
        // With no zones the picker is hidden and countryCode keeps whatever value it had.
        if (zones == null || zones.size() < 1) {

            hideZone = true;
        } else if (TextUtils.isEmpty(countryCode)) {

            // keep an already chosen zone, otherwise default to the first one
            Account first = zones.get(0);
            countryCode = first.code;
            countryName = first.name;
        }

        if (hideZone) {

            zoneListSelect.setVisibility(View.GONE);
            zoneTitle.setVisibility(View.GONE);
        } else {

            // Chinese codes get the ID-card hint and all others the generic ID hint; the same
            // choice is made again when a zone is picked.
            if (isChinaCode(countryCode)) {

                idEdit.setHint(R.string.netease_mpay__realname_idcard_hint);
            } else {

                idEdit.setHint(R.string.netease_mpay__realname_id_hint);
            }

            zoneListSelect.setVisibility(View.VISIBLE);
            zoneTitle.setVisibility(View.VISIBLE);
            zoneTitle.setText(countryName);

            zoneList = new PopupListBase<Account>(zones,
                    R.layout.netease_mpay__realname_country_zone_list,
                    R.id.netease_mpay__realname_zone_list,
                    R.layout.netease_mpay__realname_country_zone_list_item,
                    R.dimen.netease_mpay__anti_addiction_size_39,
                    R.dimen.netease_mpay__line_05_height,
                    4,
                    -1,
                    zoneSelect,
                    R.dimen.netease_mpay__space_0
            ) {

                @Override
                public void onDismissed() {

                }

                @Override
                public void onBindItem(View itemView, final Account item, int position) {

                    if (null != item) {

                        TextView name = (TextView) itemView.findViewById(R.id.netease_mpay__realname_zone_name);
                        name.setText(item.name);
                        // The Account is stored as the row's tag and read back on click, so the
                        // handler uses the tapped item.
                        itemView.setTag(item);
                        itemView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Closes the list before updating the chosen zone, its title and
                                // the ID hint.
                                toggleZoneList(false);
                                Account zoneTag = (Account) v.getTag();
                                countryCode = zoneTag.code;
                                countryName = zoneTag.name;
                                zoneTitle.setText(countryName);

                                if (isChinaCode(countryCode)) {

                                    idEdit.setHint(R.string.netease_mpay__realname_idcard_hint);
                                } else {

                                    idEdit.setHint(R.string.netease_mpay__realname_id_hint);
                                }
                            }
                        });
                    }
                }
            };

            // Tapping the zone row only opens the list. It closes on item selection or through
            // toggleZoneList(false).
            zoneSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (null != zoneList) {

                        toggleZoneList(true);
                    }
                }
            });
        }
    }

    /**
     * Resets both inputs to the normal background and empties the warning text, each only if it
     * was found.
     */
    private void clearErrors() {

        if (idEdit != null) {

            idEdit.setBackgroundResource(R.drawable.netease_mpay__anti_addiction_edit_box);
        }
        if (nameEdit != null) {

            nameEdit.setBackgroundResource(R.drawable.netease_mpay__anti_addiction_edit_box);
        }
        if (warningView != null) {

            warningView.setText("");
        }
    }


    @Override
    void bindViews() {

        // bindInputs comes first because bindZoneList uses idEdit for its hint. warningView is
        // looked up afterwards, and clearErrors skips it while it is null.
        bindInputs();
        bindZoneList();
        warningView = (TextView) view.findViewById(R.id.netease_mpay__realname_warning);
        TextView realnameMsg = (TextView) view.findViewById(R.id.netease_mpay__realname_msg);

        // The idType string is parsed as rich text for the message. When it is empty, the
        // realnameMessage from the common config is used instead.
        String text = data.idType;
        if (TextUtils.isEmpty(text)) {

            text = new CommonConfigStore(activity).getCommonConfig().realnameMessage;
        }
        RichTextUtils.bind(RichTextUtils.parse(text), realnameMsg);

        Button neg = (Button) view.findViewById(R.id.netease_mpay__realname_negative);
        // canQuit only changes the button label; both labels call onQuit.
        if (data.canQuit) {

            neg.setText(R.string.netease_mpay__realname_quit);
        } else {

            neg.setText(R.string.netease_mpay__realname_skip);
        }
        neg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.onQuit();
            }
        });

        view.findViewById(R.id.netease_mpay__realname_positive).setOnClickListener(submitClick);
    }

    /**
     * Opens the list only if it is not showing and closes it only if it is, so repeated calls have
     * no further effect. With no list it does nothing.
     */
    public void toggleZoneList(boolean show) {

        if (null != zoneList) {

            if (show) {

                if (!zoneList.isShowing()) {

                    zoneList.show(activity, new PopupListBase.OnShownListener() {

                        @Override
                        public void onShown() {

                        }
                    });
                }
            } else if (zoneList.isShowing()) {

                zoneList.dismiss();
            }
        }
    }
}
