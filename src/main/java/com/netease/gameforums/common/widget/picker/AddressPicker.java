/*
 * Shows a three-level province, city and district wheel picker and reports the confirmed choice as
 * one hyphen-joined string. The region data is parsed from the provinces.json asset into three
 * static lists that every instance shares. show() calls loadData: the first load parses in the
 * background, and once it has finished later loads answer at once. showPicker then builds the
 * picker on first use and reuses it afterwards. Each instance holds its context only weakly and
 * registers with LifeCycleHolder, so clearMemory drops the picker, context and callback when that
 * context is destroyed.
 */
package com.netease.gameforums.common.widget.picker;

import lib.ui.pickerview.listener.OnOptionsSelectListener;
import lib.ui.pickerview.view.OptionsPicker;
import lib.ui.pickerview.builder.OptionsPickerBuilder;

import lib.core.common.R;
import app.rx.RxUtils;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.interfaces.Clearable;
import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.utils.FileUtil;
import com.netease.gameforums.baselib.utils.LifeCycleHolder;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.common.model.ProvincesInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 地址选择器
 */
public class AddressPicker implements Clearable {

    /**
     * The three lists run in parallel by index: cities.get(i) holds the city names of
     * provinces.get(i), and areas.get(i).get(j) holds the districts of that city.
     */
    private static final List<ProvincesInfo> provinces = new ArrayList<>(); //一级-省
    private static final List<List<String>> cities = new ArrayList<>(); //二级-市
    private static final List<List<List<String>>> areas = new ArrayList<>(); //三级-县区
    /**
     * Set only after all three lists are filled, so that later loads skip parsing the asset again.
     */
    private static AtomicBoolean loaded = new AtomicBoolean(false);


    /**
     * Built lazily by showPicker and reused on later calls, until clearMemory sets it back to
     * null.
     */
    private OptionsPicker picker;
    private WeakReference<Context> contextRef; //类或static持有Activity时需要注意内存泄露的问题
    private SimpleCallback<String> callback;

    /**
     * Private, so instances come only from create().
     */
    private AddressPicker(Context context) {
        this.contextRef = new WeakReference<>(context);
        // On destroy the holder comes back nullable, so the null check keeps clearMemory from
        // running on a missing instance.
        LifeCycleHolder.handle(context, this, new LifeCycleHolder.Callback<AddressPicker>() {
            @Override
            public void onDestroy(@Nullable AddressPicker holder) {
                if (holder != null) {
                    holder.clearMemory();
                }
            }
        });
    }

    private void showPicker() {
        // After clearMemory, contextRef is null, so a late load result shows nothing.
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        // A reused picker keeps the lists passed to setData when it was built, and those are the
        // same static list objects.
        if (picker != null) {
            picker.show();
            return;
        }
        OptionsPickerBuilder builder = new OptionsPickerBuilder(contextRef.get(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Each level is checked with ToolUtil.indexIn and falls back to an empty string.
                // For example, indexes 2, 0, 5 on a city with three districts yield "P-C-".
                String province = ToolUtil.indexIn(provinces, options1) ? provinces.get(options1).name : "";
                String city = ToolUtil.indexIn(cities, options1) && ToolUtil.indexIn(cities.get(options1), options2) ? cities.get(options1).get(options2) : "";
                String area = "";
                if (ToolUtil.indexIn(areas, options1) && ToolUtil.indexIn(areas.get(options1), options2)
                        && ToolUtil.indexIn(areas.get(options1).get(options2), options3)) {
                    // options3 is bounds-checked here, like the two outer indexes.
                    area = areas.get(options1).get(options2).get(options3);
                }
                if (callback != null) {
                    callback.onCall(province + "-" + city + "-" + area);
                }
            }
        });
        // Cancel cannot be skipped by touching outside (setCancelable(false)), and cancel and
        // submit use text sizes 12 and 14.
        builder.setCancelText(StringUtil.getString(R.string.cancel))
                .setSubmitText(StringUtil.getString(R.string.common_ok))
                .setTitleColor(UIHelper.getColor(R.color.text_black2))
                .setTextColorOut(UIHelper.getColor(R.color.text_black2))
                .setCancelTextSize(12)
                .setCancelable(false)
                .setDividerColor(UIHelper.getColor(R.color.color_EEEEEE))
                .setLineSpacing(1.8f)
                .setContentTextColor(UIHelper.getColor(R.color.text_black2))
                .setSubmitTextSize(14);
        picker = builder.build();
        // Passes the static lists themselves, so the wheels read the data that loadData built.
        picker.setData(provinces, cities, areas);
        picker.show();
    }

    @Override
    public void clearMemory() {
        picker = null;
        if (contextRef != null) {
            contextRef.clear();
        }
        contextRef = null;
        callback = null;
    }

    public static AddressPicker create(Context context) {
        return new AddressPicker(context);
    }

    /**
     * When the data is already loaded, onLoaded is called synchronously with true. Otherwise the
     * asset is parsed in a background task, and its return value reaches onLoaded through
     * onResult. A null onLoaded is allowed.
     */
    public static void loadData(@Nullable SimpleCallback<Boolean> onLoaded) {
        if (loaded.get()) {
            if (onLoaded != null) {
                onLoaded.onCall(true);
            }
            return;
        }
        RxUtils.executeInBackground(new BackgroundTask<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                SimpleCallback<Boolean> callback = onLoaded;
                if (callback != null) {
                    callback.onCall(aBoolean);
                }
            }

            @Override
            public Boolean doInBackground() {
                //耗时操作务必放在子线程
                String json = FileUtil.getFromAssets("provinces.json");
                List<ProvincesInfo> provincesList = GsonUtil.INSTANCE.toArrayList(json, ProvincesInfo.class);
                // Provinces are replaced as a whole before the city and area lists are built from
                // the same parsed list.
                provinces.clear();
                provinces.addAll(provincesList);

                for (ProvincesInfo provincesInfo : provincesList) {
                    List<String> cityList = new ArrayList<>();
                    List<List<String>> areaList = new ArrayList<>();
                    // A province whose city list is null still adds one empty city list and one
                    // empty area list, so the indexes stay aligned with provinces.
                    if (provincesInfo.city != null) {
                        for (ProvincesInfo.CityInfo cityInfo : provincesInfo.city) {
                            cityList.add(cityInfo.name);
                            if (cityInfo.area != null) {
                                // A city with a null area list adds an empty entry, so later
                                // cities in that province keep the right area index.
                                areaList.add(cityInfo.area);
                            } else {
                                areaList.add(new ArrayList<String>());
                            }
                        }
                    }
                    cities.add(cityList);
                    areas.add(areaList);
                }
                // Marked as loaded only once all three lists are complete.
                loaded.compareAndSet(false, true);
                return true;
            }
        });
    }

    /**
     * Returns this for chaining. The callback is read only when the user confirms a selection.
     */
    public AddressPicker setCallback(SimpleCallback<String> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The picker is shown only when the load reports true.
     */
    public void show() {
        loadData(new SimpleCallback<Boolean>() {
            @Override
            public void onCall(Boolean aBoolean) {
                if (aBoolean == true) {
                    showPicker();
                }
            }
        });
    }
}
