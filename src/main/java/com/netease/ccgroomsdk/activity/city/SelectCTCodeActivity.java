/*
 * Shows the stored area codes as an always-expanded list grouped by index letter, with a recently
 * used group first, and returns the chosen area's name and code to the caller as the activity
 * result. loadData reads the table and builds groups on a pool thread, then setupList sets up the
 * adapter, index bar and listeners on the UI thread. Choosing an area saves it as the default
 * code, moves it to the front of the recently used list kept in AppSettings, and finishes the
 * activity. When the table is empty, setupList never runs.
 */
package com.netease.ccgroomsdk.activity.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.AppResHelper;
import app.util.thread.ThreadPoolUtil;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.base.BaseActivity;
import com.netease.ccgroomsdk.config.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国际电话区号选择
 */
public class SelectCTCodeActivity extends BaseActivity {

    private ExpandableListView listView;
    /**
     * Built by groupByIndex on the pool thread and read on the UI thread only after runOnUiThread
     * hands control back in loadData.
     */
    private List<List<CTCodeModel>> groups;
    /**
     * Recently used entries with indexLetter "+", added as the first group in groups when the list
     * is not empty.
     */
    private List<CTCodeModel> recentList = new ArrayList<>();
    private QuickSelectIndexBar indexBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccgroomsdk__activity_select_ct_code);
        setupTitleBar(AppResHelper.getString(R.string.ccgroomsdk__txt_select_area, new Object[0]));
        listView = findViewById(R.id.ccgroomsdk__ct_code_listview);
        indexBar = findViewById(R.id.ccgroomsdk__quick_select_index_bar);
        loadData();
    }

    private void logSelectedArea(CTCodeModel model) {
        //记录选择的区域
        AppSettings.setDefaultCtCode(model.toString());
    }

    private void loadData() {
        // The database read and grouping run off the UI thread; only setupList, which touches
        // views, is posted back to it.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                List<CTCodeModel> list = CTCodeConfigParser.loadCTCodeList();
                if (list != null && list.size() > 0) {
                    groupByIndex(list);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupList();
                        }
                    });
                }
            }
        });
    }

    private void setupList() {
        CTCodeAreaAdapter adapter = new CTCodeAreaAdapter(this, groups);
        listView.setAdapter(adapter);
        indexBar.setIndexLetters(extractIndexLetters(groups));
        indexBar.setOnLetterChangedListener(new QuickSelectIndexBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                //设置ListView的位置
                if (groups != null) {
                    for (int i = 0; i < groups.size(); ++i) {
                        //取每一组的第一个判断
                        if (TextUtils.equals(letter, groups.get(i).get(0).indexLetter)) {
                            listView.setSelectedGroup(i);
                            break;
                        }
                    }
                }
            }
        });
        adapter.setOnAreaClickListener(new CTCodeAreaAdapter.OnAreaClickListener() {
            @Override
            public void onAreaClick(CTCodeModel model) {
                if (model != null) {
                    logSelectedArea(model);
                    // Both the default code and the recent list are saved before finish, so the
                    // next time the screen opens it shows this area first.
                    addToRecent(model);
                    Intent data = new Intent();
                    // The caller reads the result from the "area_name" and "area_code" extras.
                    data.putExtra("area_name", model.cnm);
                    data.putExtra("area_code", model.num);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        });
        //不需要折叠
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes header clicks, so the user cannot collapse a group.
                return true;
            }
        });
        // Groups start collapsed in an ExpandableListView, so each one is expanded once here.
        for (int i = 0; i < groups.size(); ++i) {
            listView.expandGroup(i);
        }
    }

    private String[] extractIndexLetters(List<List<CTCodeModel>> groups) {
        // The letters follow group order, so index i in the bar matches group i; a null groups
        // list gives an empty array.
        String[] letters = new String[0];
        if (groups != null) {
            letters = new String[groups.size()];
            for (int i = 0; i < groups.size(); ++i) {
                //取每一组的第一个元素的indexLetter属性
                letters[i] = groups.get(i).get(0).indexLetter;
            }
        }
        return letters;
    }

    private void groupByIndex(List<CTCodeModel> list) {
        // groups is rebuilt from scratch, with the recently used group placed first.
        groups = new ArrayList<>();
        //先添加最近使用
        loadRecentList();
        if (recentList != null && recentList.size() > 0) {
            groups.add(recentList);
        }
        List<CTCodeModel> innerList = new ArrayList<>();
        String lastLetter = "";
        // A new group starts whenever the letter differs from the previous entry's. Example:
        // letters A, A, B, C give the groups [A, A], [B], [C], so grouping relies on the input
        // arriving ordered by letter.
        for (int i = 0; i < list.size(); ++i) {
            CTCodeModel model = list.get(i);
            if (!TextUtils.equals(model.indexLetter, lastLetter)) {
                innerList = new ArrayList<>();
                groups.add(innerList);
            }
            innerList.add(model);
            lastLetter = model.indexLetter;
        }
    }

    private void loadRecentList() {
        try {
            String config = AppSettings.getRecentlyUsedCtCode();
            // The stored value is a JSON object whose "recentlyUsedList" array holds the entries;
            // any failure leaves an empty recent list.
            JSONObject object = new JSONObject(config);
            recentList.clear();
            recentList.addAll(CTCodeModel.parseCTCodeArray(object.optJSONArray("recentlyUsedList")));
            //顺手改一下最近使用的数据字母
            if (recentList != null && recentList.size() > 0) {
                for (CTCodeModel model : recentList) {
                    // Overwriting the letter with "+" gives recent entries their own header and
                    // their own entry on the index bar, apart from the letter groups.
                    model.indexLetter = "+";
                }
            }
        } catch (Exception e) {
            recentList = new ArrayList<>();
            Log.error("SelectCTCodeActivity", "getRecentlyUsedList error" + e, false);
        }
    }

    private void addToRecent(CTCodeModel model) {
        if (model == null) {
            return;
        }
        if (recentList == null) {
            recentList = new ArrayList<>();
        }

        //如果已经包含了,先drop掉
        for (int i = 0; i < recentList.size(); ++i) {
            CTCodeModel old = recentList.get(i);
            if (TextUtils.equals(old.cnm, model.cnm)) {
                recentList.remove(i);
                break;
            }
        }
        //相当于每次插入到表头
        recentList.add(0, model);
        // Keeps the five newest entries. Example: a sixth distinct selection pushes the oldest,
        // last entry off the end.
        if (recentList.size() > 5) {
            recentList = recentList.subList(0, 5);
        }
        try {
            JSONObject object = new JSONObject();
            // Saved in the same JSON shape that loadRecentList parses.
            object.put("recentlyUsedList", CTCodeModel.CTCodeListToArray(recentList));
            AppSettings.setRecentlyUsedCtCode(object.toString());
        } catch (JSONException e) {
            Log.error("SelectCTCodeActivity", "saveRecentlyUsedList error", e, false);
        }
    }
}
