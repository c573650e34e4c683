/*
 * A grid panel of emoji buttons that writes the chosen emoji's label into a linked EditText.
 * Construction builds a six-column RecyclerView and fills a shared static list from
 * EmojiLoader.EMOJI_CODES on first use. It then hands that list to an adapter whose InnerHolder
 * leaves the image drawing to the supplied EmojiBinder. A click goes first to an optional
 * ItemClickInterceptor. If the interceptor does not consume it, the label replaces the current
 * selection of the EditText given to setEditText.
 */
package com.netease.gameforums.emoji.widget;

import app.emoji.lib.core.R;
import app.holder.ResourceHolder;
import app.emoji.span.EmojiLoader;
import app.emoji.span.EmojiReplacer;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.OnItemClickListener;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingConfig;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmojiKeyboardView extends FrameLayout {

    /**
     * Shared by every instance and filled only while empty, so later keyboards reuse the same
     * holders in the map's iteration order.
     */
    static final List<ResourceHolder> emojis = new ArrayList<>();
    EmojiBinder binder;
    /**
     * When intercept returns true, the click is consumed and nothing is inserted.
     */
    ItemClickInterceptor clickInterceptor;

    public interface ItemClickInterceptor {
        boolean intercept(ResourceHolder holder);
    }

    public interface EmojiBinder {
        void bind(ImageView imageView, ResourceHolder data);
    }

    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    SimpleRecyclerViewAdapter<ResourceHolder> adapter;
    /**
     * Held weakly so the keyboard does not keep the EditText alive; once it is collected, clicks
     * insert nothing.
     */
    WeakReference<EditText> editTextRef;

    public static EmojiKeyboardView create(Context context, EmojiBinder binder) {
        return new EmojiKeyboardView(context, null, binder);
    }

    private EmojiKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, EmojiBinder binder) {
        super(context, attrs);
        new EmojiReplacer();
        this.binder = binder;
        setBackgroundColor(Color.parseColor("#FFEBEBEB"));
        initViews(context);
    }

    private void initViews(Context context) {
        recyclerView = new RecyclerView(context);
        // Index -1 appends the view, the -1 sizes make it fill this frame, and true skips
        // requesting a layout while still constructing.
        addViewInLayout(recyclerView, -1, new LayoutParams(-1, -1), true);
        layoutManager = new GridLayoutManager(context, 6);
        recyclerView.setLayoutManager(layoutManager);
        GridSpacingConfig.GridSpacingConfigBuilder builder = new GridSpacingConfig.GridSpacingConfigBuilder();
        builder.setSpacing(UIHelper.DP12);
        builder.setIncludeEdge(true);
        builder.setHalfEdgeSpacing(true);
        recyclerView.addItemDecoration(new GridSpacingDecoration(builder.build()));
        // Populated once per process, because the list is static and is checked for emptiness
        // before adding.
        if (ToolUtil.isEmpty(emojis)) {
            for (Map.Entry<String, Integer> entry : EmojiLoader.EMOJI_CODES.entrySet()) {
                ResourceHolder holder = new ResourceHolder();
                holder.code = entry.getValue();
                holder.label = entry.getKey();
                emojis.add(holder);
            }
        }
        adapter = new SimpleRecyclerViewAdapter<>(context, emojis);
        // InnerHolder is a non-static inner class, so creating it needs this enclosing view as its
        // outer instance.
        adapter.setHolder(InnerHolder.class)
                .outher(this);
        adapter.setOnItemClickListener(new OnItemClickListener<ResourceHolder>() {
            @Override
            public void onItemClick(View view, int position, ResourceHolder emojiInfo) {
                // The interceptor sees the item before insertion and can veto it.
                if (clickInterceptor != null && clickInterceptor.intercept(emojiInfo)) return;
                onEmojiSelected(emojiInfo);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void onEmojiSelected(ResourceHolder emoji) {
        // Does nothing if no EditText was set, if it has been collected, or if the item is null.
        if (editTextRef != null && editTextRef.get() != null && emoji != null) {
            replaceSelection(editTextRef.get().getText(), emoji.label);
        }
    }

    /**
     * A null argument is ignored, so any EditText set earlier stays linked.
     */
    public void setEditText(EditText editText) {
        if (editText==null){
            return;
        }
        this.editTextRef = new WeakReference<>(editText);
    }

    /**
     * A backward selection has its end before its start, so the two are swapped before replacing.
     * For example, start 7 and end 3 become replace(3, 7). With a plain cursor, start equals end
     * and the label is just inserted.
     */
    private void replaceSelection(Editable editable, CharSequence str) {
        int startSelection = Selection.getSelectionStart(editable);
        int endSelection = Selection.getSelectionEnd(editable);
        if (endSelection < startSelection) {
            int temp = startSelection;
            startSelection = endSelection;
            endSelection = temp;
        }
        editable.replace(startSelection, endSelection, str);
    }

    class InnerHolder extends BaseSimpleRecyclerViewHolder<ResourceHolder> {
        private ImageView ivEmoji;

        public InnerHolder(View itemView) {
            super(itemView);
            ivEmoji = (ImageView) findViewById(R.id.iv_emoji);
        }

        @Override
        public int inflateLayoutResourceId() {
            return R.layout.item_emoji;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<ResourceHolder> adapter, ResourceHolder data, int position) {
            // With no binder, the image view is left as the layout inflates it.
            if (binder != null) {
                binder.bind(ivEmoji, data);

            }
        }
    }
}
