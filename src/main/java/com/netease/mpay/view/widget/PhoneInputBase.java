/*
 * Drives a phone number form made of an optional area-code selector and a number field. The last
 * phone is split into area code and number. When getZoneList returns at least one zone, the zone
 * view and a popup list of zones are set up; otherwise the zone view is hidden. getFullPhone
 * recombines the current area code and field text. The enabled flag, set by release and resume,
 * gates showing the popup and the onZonePopupToggled callback.
 */
package com.netease.mpay.view.widget;

import android.app.Activity;
import androidx.core.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.PhoneUtils;
import com.netease.mpay.R;
import com.netease.mpay.login.model.Account;
import com.netease.mpay.widget.AdUtils;

import java.util.ArrayList;

public abstract class PhoneInputBase {

    private Activity activity;

    private TextInputField phoneInput;

    private PopupListBase<Account> zonePopup;
    private String areaCode;

    /**
     * False after release. It blocks showing the popup and suppresses onZonePopupToggled(true) on
     * hide.
     */
    private boolean enabled;

    /**
     * getZoneList and getPhone are abstract and called here, so subclass versions run before the
     * subclass constructor body and must not rely on its fields.
     */
    public PhoneInputBase(Activity ac, View decor, String lastPhone) {
        this.activity = ac;

        zonePopup = null;
        final PhoneUtils.PhoneNumber phone = PhoneUtils.splitPhoneNumber(lastPhone);
        areaCode = phone.areaCode;

        enabled = true;

        final ArrayList<Account> zoneList = getZoneList();

        View zoneView = decor.findViewById(R.id.netease_mpay__mobile_international_area_zone);
        if (null != zoneList && zoneList.size() >= 1) {
            // With zones available, an empty area code defaults to 86. Without zones it stays as
            // split, possibly empty.
            if (TextUtils.isEmpty(areaCode)) {
                areaCode = "86";
            }
            zoneView.setVisibility(View.VISIBLE);
            final TextView zoneText = (TextView) zoneView.findViewById(R.id.netease_mpay__mobile_area_zone);
            zoneText.setText(PhoneUtils.getPhoneCode(areaCode));
            final View zoneSelector = zoneView.findViewById(R.id.netease_mpay__mobile_area_zone_selector);

            zonePopup = new PopupListBase<Account>(zoneList, R.layout.netease_mpay__popup_country_zone_list,
                    R.id.netease_mpay__mobile_zone_list, R.layout.netease_mpay__login_phone_list_item,
                    R.dimen.netease_mpay__list_item_02_height, R.dimen.netease_mpay__line_05_height,
                    5, R.dimen.netease_mpay__list_phone_width, decor, R.dimen.netease_mpay__space_0) {

                @Override
                public void onDismissed() {
                    toggleZonePopup(false);
                }

                @Override
                public void onBindItem(View item, final Account zone, int pos) {
                    if (null != zone) {
                        ((TextView) item.findViewById(R.id.netease_mpay__phone_zone_country)).setText(zone.countryName);
                        ((TextView) item.findViewById(R.id.netease_mpay__phone_zone_number)).setText(PhoneUtils.getPhoneCode(zone.areaCode));

                        item.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                toggleZonePopup(false);

                                // phoneInput is assigned later in this constructor, but this
                                // handler runs only on a user click, after construction. The field
                                // text is written back only when the chosen code differs from the
                                // current one.
                                if (zoneText != null && zone != null && !TextUtils.equals(areaCode, zone.areaCode)) {
                                    areaCode = zone.areaCode;
                                    zoneText.setText(PhoneUtils.getPhoneCode(areaCode));
                                    phoneInput.writeText(phoneInput.readText());
                                }
                            }
                        });
                    }
                }
            };

            zoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (zonePopup != null) {
                        toggleZonePopup(true);
                    }
                }
            });

            // Only mirrors press state onto the selector view. Returning false leaves the event
            // unconsumed, so the click listener still fires.
            zoneView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (MotionEventCompat.getActionMasked(event)) {
                        case MotionEvent.ACTION_DOWN:
                            zoneSelector.setPressed(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            zoneSelector.setPressed(false);
                            break;
                    }

                    return false;
                }
            });
        } else {
            zoneView.setVisibility(View.GONE);
        }

        // The delete view's debounced click hands getFullPhone to the subclass's setPhone.
        phoneInput = new TextInputField((EditText) decor.findViewById(R.id.netease_mpay__mobile_editor),
                decor.findViewById(R.id.netease_mpay__delete), new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                setPhone(getFullPhone());
            }
        }) {
            // Removes surrounding whitespace and every space; for example, " 138 0013 " becomes
            // "1380013".
            @Override
            public String normalize(String text) {
                return text.trim().replace(" ", "");
            }
        };
        phoneInput.setHint(getPhone());
        if (!TextUtils.isEmpty(phone.number)) {
            phoneInput.writeText(phone.number);
        }
    }

    public static boolean isPhoneEmpty(String phone) {
        return TextUtils.isEmpty(PhoneUtils.splitPhoneNumber(phone).number);
    }

    /**
     * When showing: if the popup is already visible, onZonePopupToggled(false) fires at once,
     * otherwise after the popup reports it is shown. When hiding: it dismisses only if showing,
     * then calls onZonePopupToggled(true) only while enabled. The popup's onDismissed also routes
     * here, where the isShowing check avoids a second dismiss.
     */
    public void toggleZonePopup(boolean toShow) {
        if (zonePopup != null) {
            if (toShow) {
                if (enabled) {
                    if (!zonePopup.isShowing()) {
                        zonePopup.show(activity, new PopupListBase.OnShownListener() {
                            @Override
                            public void onShown() {
                                onZonePopupToggled(false);
                            }
                        });
                    } else {
                        onZonePopupToggled(false);
                    }
                }
            } else {
                if (zonePopup.isShowing()) {
                    zonePopup.dismiss();
                }

                if (enabled) {
                    onZonePopupToggled(true);
                }
            }
        }
    }

    public String getFullPhone() {
        return PhoneUtils.formatPhoneNumber(areaCode, phoneInput.readText());
    }

    /**
     * enabled is cleared before hiding, so the hide path skips onZonePopupToggled.
     */
    public void release() {
        enabled = false;

        toggleZonePopup(false);
        AdUtils.hideSoftInput(activity);
    }

    public void resume() {
        enabled = true;
    }

    public abstract void setPhone(String phone);

    public abstract void onZonePopupToggled(boolean hide);

    public abstract String getPhone();

    public abstract ArrayList<Account> getZoneList();
}
