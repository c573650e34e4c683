package com.netease.gameforums.common.ui.search;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.user.SearchHistoryDao;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.model.search.SearchResultInfo;
import com.netease.gameforums.common.model.table.SearchHistoryTable;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.api.SearchApi;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.entity.ListData;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.utils.KeyboardUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.jzpajzs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * News search, opened by SearchLauncher from the news tab's search bar (the query box carries the
 * shared element name "SearchShareElement"). Before a query it shows the server's hot words and
 * the user's past queries as tags; a query (typed, or a tapped tag) is kept in the history and its
 * matching articles are listed, each opening in the web page. An empty query is not sent.
 */
public class NESearchActivity extends NEBaseAppActivity<NESearchActivity.Data> {
    EditText edSearch;
    View layoutContainer;
    View layoutHistory;
    ViewGroup layoutHistoryContainer;
    ViewGroup layoutHot;
    RecyclerView rvSearchList;
    View emptySearch;
    SimpleRecyclerViewAdapter<SearchResultInfo> adapter;

    public static class Data extends IntentData {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(View view) {
        edSearch = findViewById(R.id.ed_search);
        layoutContainer = findViewById(R.id.layout_container);
        layoutHistory = findViewById(R.id.layout_history);
        layoutHistoryContainer = findViewById(R.id.layout_history_container);
        layoutHot = findViewById(R.id.layout_hot);
        rvSearchList = findViewById(R.id.rv_search_list);
        emptySearch = findViewById(R.id.empty_search);
        edSearch.setOnEditorActionListener((v, actionId, event) -> {
            search(edSearch.getText().toString());
            return true;
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> search(edSearch.getText().toString()));
        findViewById(R.id.tv_clear).setOnClickListener(v -> {
            historyDao().clearTable();
            showHistory();
        });
        rvSearchList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleRecyclerViewAdapter<>(this);
        adapter.setHolder(ResultViewHolder.class);
        adapter.setOnItemClickListener((itemView, position, info) -> WebLauncher.create()
                .setUrl(info.url)
                .setTitle(info.title)
                .start(this));
        rvSearchList.setAdapter(adapter);
        showHistory();
        ApiClient.createService(SearchApi.class).fetchHotSearch()
                .compose(createTransformer())
                .subscribe(new BaseSubscriber<ListData<String>>(false) {
                    @Override
                    public void onNext(ListData<String> data) {
                        showTags(data.getData(), layoutHot);
                    }
                });
    }

    private SearchHistoryDao historyDao() {
        return DBManager.INSTANCE.getUserDB().getSearchHistoryDao();
    }

    private void showHistory() {
        List<String> keys = new ArrayList<>();
        for (SearchHistoryTable history : historyDao().listAll()) {
            keys.add(history.getSearchKey());
        }
        ViewUtil.setVisibilityAll(keys.isEmpty() ? View.GONE : View.VISIBLE, layoutHistory);
        showTags(keys, layoutHistoryContainer);
    }

    private void showTags(List<String> tags, ViewGroup container) {
        FillViewUtil.fillView(tags, container, R.layout.item_search_tag, (itemView, tag, position) -> new TagViewHolder(itemView));
    }

    /**
     * Searches the trimmed text; an empty one only tells the user so.
     */
    void search(String text) {
        String keyword = StringUtil.trim(text);
        if (TextUtils.isEmpty(keyword)) {
            UIHelper.toast(R.string.search_input_empty);
            return;
        }
        KeyboardUtil.hideKeyboardFromView(edSearch);
        if (!TextUtils.equals(edSearch.getText(), keyword)) {
            edSearch.setText(keyword);
        }
        SearchHistoryTable history = new SearchHistoryTable();
        history.searchKey = keyword;
        historyDao().insert(history);
        ApiClient.createService(SearchApi.class).searchNews(keyword)
                .compose(createTransformer())
                .subscribe(new BaseSubscriber<ListData<SearchResultInfo>>() {
                    @Override
                    public void onNext(ListData<SearchResultInfo> data) {
                        showResults(data.getData());
                    }
                });
    }

    private void showResults(List<SearchResultInfo> results) {
        layoutContainer.setVisibility(View.GONE);
        adapter.updateData(results);
        boolean empty = results == null || results.isEmpty();
        ViewUtil.setVisibilityAll(empty ? View.VISIBLE : View.GONE, emptySearch);
        ViewUtil.setVisibilityAll(empty ? View.GONE : View.VISIBLE, rvSearchList);
    }

    /**
     * A hot word or past query; tapping it searches it.
     */
    class TagViewHolder extends FillViewUtil.FillViewHolder<String> {
        TagViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> search(getData()));
        }

        @Override
        public void onBindData(String tag, int position, boolean reused) {
            ((TextView) itemView).setText(tag);
        }
    }

    /**
     * One matching article: title, cover, author and read count.
     */
    static class ResultViewHolder extends BaseSimpleRecyclerViewHolder<SearchResultInfo> {
        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return R.layout.item_article;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<SearchResultInfo> adapter, SearchResultInfo info, int position) {
            ((TextView) findViewById(R.id.tv_article_title)).setText(info.title);
            ImageLoaderManager.INSTANCE.loadImage(findViewById(R.id.iv_cover), info.getImage());
            ((TextView) findViewById(R.id.tv_author)).setText(info.author);
            ((TextView) findViewById(R.id.tv_read)).setText(String.valueOf(info.readCount));
        }
    }
}
