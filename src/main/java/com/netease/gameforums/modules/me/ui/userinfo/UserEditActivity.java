/*
 * Shows the current role's profile fields and opens an editor for each one when its row is tapped.
 * Avatar, hero and nickname open separate screens through the navigator. Their results come back
 * through LiveDataBus channels observed in observeLiveData, which update the matching views.
 * Gender, birthday and address are picked in place with a popup or picker and written straight
 * into their text views; only gender is also posted on a LiveData channel.
 */
package com.netease.gameforums.modules.me.ui.userinfo;

import app.ui.ids3.ArrayResIds;
import app.forums.module.me.res.LayoutIds;
import com.netease.gameforums.modules.me.navigation.MeNavigator;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.account.UserManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.widget.picker.AddressPicker;
import com.netease.gameforums.common.widget.picker.TimePickerFactory;
import com.netease.gameforums.common.widget.popup.PopupTextAction;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

import java.util.Date;

import lib.ui.pickerview.listener.OnTimeSelectListener;
import lib.ui.pickerview.view.TimePickerView;

public class UserEditActivity extends NEBaseAppActivity {

    @BindView(2146)
    NEImageView ivAvatar;

    @BindView(2164)
    NEImageView ivHero;

    @BindView(2533)
    TextView tvNick;

    @BindView(2554)
    TextView tvSign;

    @BindView(2514)
    TextView tvGender;

    @BindView(2462)
    TextView tvBirthday;

    @BindView(2448)
    TextView tvAddress;

    @BindView(2202)
    LinearLayout layoutEditAvatar;

    @BindView(2205)
    LinearLayout layoutEditHero;

    @BindView(2206)
    LinearLayout layoutEditNickname;

    @BindView(2204)
    LinearLayout layoutEditGender;

    @BindView(2203)
    LinearLayout layoutEditBirthday;

    @BindView(2207)
    LinearLayout layoutEditSignr;

    @BindView(2201)
    LinearLayout layoutEditAddress;

    TimePickerView birthdayPicker;

    PopupTextAction genderPopup;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_user_edit;
    }

    @Override
    protected void initViews(View parent) {

        // Each field below falls back to null when no current role is set.
        RoleTable roleTable = RoleManager.INSTANCE.getCurRole();

        ImageLoaderManager.INSTANCE.loadImage(ivAvatar, roleTable == null ? null : roleTable.getAvatar());
        ImageLoaderManager.INSTANCE.loadImage(ivHero, roleTable == null ? null : roleTable.getHeroPortrait());

        tvNick.setText(roleTable != null ? roleTable.getNickName() : null);
        tvGender.setText(UserManager.INSTANCE.getGenderDesc());

        // Observers use this activity as lifecycle owner, so they are tied to its lifecycle and
        // are registered once per initViews call.
        observeLiveData();
    }

    private void observeLiveData() {
        // Receives the avatar posted by UserAvatarEditActivity when it is left; the type is Object
        // because that value can be a role avatar or an image path.
        LiveDataBus.INSTANCE.getAvatarLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object object) {
                ImageLoaderManager.INSTANCE.loadImage(ivAvatar, object);
            }
        });

        LiveDataBus.INSTANCE.getNickLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                tvNick.setText(s);
            }
        });

        // Reloads the hero portrait from any preview URL posted on this channel.
        LiveDataBus.INSTANCE.getHeroPreviewLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String url) {
                ImageLoaderManager.INSTANCE.loadImage(ivHero, url);
            }
        });
    }

    @OnClick(2202)
    void selectAvatar() {
        MeNavigator.openUserAvatarEdit(this);
    }

    @OnClick(2205)
    void hero() {
        MeNavigator.openUserHeroEdit(this);
    }

    @OnClick(2206)
    void toNick() {
        MeNavigator.openUserNickEdit(this);
    }

    @OnClick(2204)
    void gender() {
        // Created on the first tap and reused afterwards, so the listener and the gender items are
        // added only once.
        if (genderPopup == null) {
            genderPopup = new PopupTextAction(this);

            genderPopup.setOnItemSelectListener(new PopupTextAction.OnItemSelectListener() {
                @Override
                public void onItemSelected(String text, int requestCode) {
                    // The item's requestCode, not its text, is posted as the gender value; the
                    // text is only shown in this view.
                    LiveDataBus.INSTANCE.getGenderLiveData().post(requestCode);
                    tvGender.setText(text);
                }
            });

            genderPopup.addItemsRes(ArrayResIds.arrays_gender);
        }

        genderPopup.show();
    }

    @OnClick(2203)
    void birthday() {
        // Lazily created and reused, so a later tap reopens the same picker.
        if (birthdayPicker == null) {
            birthdayPicker = TimePickerFactory.createTimePicker(this, 0L, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Shown as year-month-day digits; the chosen date is only displayed, not
                    // posted on any channel.
                    tvBirthday.setText(TimeUtil.longToTimeStr(date.getTime(), "yyyy-MM-dd"));
                }
            });
        }

        birthdayPicker.show();
    }

    @OnClick(2201)
    void address() {
        // Unlike the gender and birthday pickers, a new address picker is created on every tap.
        final AddressPicker addressPicker = AddressPicker.create(this);
        addressPicker.setCallback(new SimpleCallback<String>() {
            @Override
            public void onCall(String bean) {
                // The chosen address string is only displayed here.
                tvAddress.setText(bean);
            }
        });

        addressPicker.show();
    }
}
