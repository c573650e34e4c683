/*
 * Shows a grid of gifts in a RecyclerView and keeps one selected index, whose cell is marked
 * selected, can play an animated GIF and can show a selected badge in place of its category tag.
 * Binding loads each cell's static picture from a cached file, or from its URL when the file is
 * missing or the lookup fails; only for the selected cell does it then fetch the GIF URL and swap
 * in a GifFileDrawable. updateSelection repaints just the old and new holders it finds in the
 * RecyclerView, and restoreSelectedState clears a stale selected look when a holder re-attaches.
 * Async callbacks compare holder.boundPicUrl and the item view's position tag so a recycled holder
 * is not painted with another gift's image. setGifts, setSelectedIndex and selectGift only change
 * state, so the caller has to trigger a rebind.
 */
package com.netease.ccgroomsdk.activity.gift.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.gif.GifFileDrawable;
import com.netease.cc.gif.GifImageView;
import com.netease.cc.utils.image.BitmapUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.cc.utils.rx.BoolSubject;
import com.netease.cc.utils.rx.SchedulerProvider;
import com.netease.cc.utils.rx.SimpleObserver;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.callback.GiftCountListener;
import com.netease.ccgroomsdk.activity.gift.combo.GiftPriceHelper;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;
import com.netease.ccgroomsdk.roomvideo.RoomVideoController;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter extends RecyclerView.Adapter {
    private static final String LOG_TAG = "GiftRecyclerAdapter";

    private Context context;
    /**
     * Created as false; startLoading pushes true and then completes it.
     */
    private BoolSubject loadingHelper;
    /**
     * Passed to every ImageLoadHelper.getCachedFile lookup, for both the static picture and the
     * GIF.
     */
    private SchedulerProvider imageCallback;
    /**
     * The adapter's own list: the constructor and setGifts copy elements into it, so later changes
     * to the caller's list are not seen.
     */
    private List<GiftModel> gifts;
    private GiftCountListener countListener;

    /**
     * Index into gifts. A value of -1 (selectGift found no match) or one past the end means no
     * selection, and getSelectedGift returns null.
     */
    private int selectedPosition = 0;
    /**
     * When true, the selected cell shows selectedTagView and hides the category tagView.
     */
    private boolean showSelectedState = false;
    /**
     * Value 2 enables dimming of limited gifts in applyLimitAlpha; value 3 shrinks the name and
     * price text in bindItem.
     */
    private int layoutType = 1;
    private int viewType = 1;

    /**
     * A null or empty list leaves the adapter empty. selectedPosition is stored unchecked and can
     * be out of range.
     */
    public GiftGridAdapter(Context context, int viewType, int layoutType, int selectedPosition,
                           List<GiftModel> gifts, @NonNull SchedulerProvider imageCallback) {
        this.loadingHelper = BoolSubject.create(false);
        this.gifts = new ArrayList<>();
        this.viewType = viewType;
        this.layoutType = layoutType;
        this.selectedPosition = selectedPosition;
        this.context = context;
        this.imageCallback = imageCallback;
        if (gifts != null && gifts.size() > 0) {
            this.gifts.addAll(gifts);
        }
        loadingHelper.push(false);
    }

    public GiftModel getSelectedGift() {
        // Range-checked, so with 5 gifts a selectedPosition of 5 or -1 yields null instead of
        // throwing.
        return selectedPosition < 0 || selectedPosition >= gifts.size() ? null : gifts.get(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, and inflateHolder ignores it, so all cells share
        // one layout.
        return this.viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((GiftViewHolder) holder, position);
    }

    @Override
    @SuppressLint("InflateParams")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Delegates to restoreSelectedState, which also makes the super call.
        this.restoreSelectedState((GiftViewHolder) holder);
    }

    public GiftModel getGift(int position) {
        return position < 0 || position >= getItemCount() ? null : gifts.get(position);
    }

    /**
     * Hides the selected badge, then picks the category badge: tags 2, 3 and 4 each map to a
     * drawable, while 1 and unknown tags hide tagView.
     */
    private void bindGiftTag(GiftViewHolder holder, GiftModel gift) {
        holder.selectedTagView.setVisibility(View.GONE);
        switch (gift.tag) {
            case 2: {
                holder.tagView.setBackgroundResource(R.drawable.ccgroomsdk__icon_gift_tag_activity);
                holder.tagView.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                holder.tagView.setBackgroundResource(R.drawable.ccgroomsdk__icon_gift_tag_lucky);
                holder.tagView.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                holder.tagView.setBackgroundResource(R.drawable.ccgroomsdk__icon_gift_tag_star);
                holder.tagView.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                holder.tagView.setVisibility(View.GONE);
                break;
            }
            default:
                holder.tagView.setVisibility(View.GONE);
        }
        // Checked after the switch, so a noble gift shows the noble badge whatever its tag,
        // including tag 1.
        if (gift.isNobleGift()) {
            holder.tagView.setBackgroundResource(R.drawable.ccgroomsdk__icon_gift_tag_noble);
            holder.tagView.setVisibility(View.VISIBLE);
        }
    }

    public void startLoading() {
        loadingHelper.push(true);
        loadingHelper.complete();
    }

    /**
     * Does not notify the RecyclerView and keeps selectedPosition, which may now point past the
     * new list's end.
     */
    public void setGifts(List<GiftModel> gifts) {
        this.gifts.clear();
        if (gifts != null) {
            this.gifts.addAll(gifts);
        }
    }

    /**
     * Only stores the index; visible cells keep their old look until rebound or until
     * updateSelection runs.
     */
    public void setSelectedIndex(int select) {
        selectedPosition = select;
    }

    /**
     * Repaints the two affected holders directly instead of notifying. If the index is unchanged
     * or recyclerView is null, nothing happens, and selectedPosition is not updated either. Cells
     * that are off screen have no holder here and pick up the new state from bindItem when bound.
     * For example, moving from 2 to 5 reloads cell 2 without its GIF and cell 5 with it.
     */
    public void updateSelection(int nowSelectedPosition, RecyclerView recyclerView) {
        if (nowSelectedPosition != selectedPosition && recyclerView != null) {
            int oldSelectedPos = selectedPosition;
            selectedPosition = nowSelectedPosition;
            //old selected position
            GiftViewHolder holder = findHolder(recyclerView, oldSelectedPos);
            if (holder != null) {
                holder.itemView.setSelected(false);
                // The old index can be out of range (for example -1 after selectGift missed), so
                // only the selected flag is cleared and a warning is logged.
                if (oldSelectedPos < 0 || oldSelectedPos >= gifts.size()) {
                    Log.w(LOG_TAG, String.format("setSelectedPosition oldPos:%s, count:%s", oldSelectedPos, gifts.size()));
                } else {
                    GiftModel oldSelectedItem = gifts.get(oldSelectedPos);
                    // Reloading with selected=false hides the GIF view and shows only the static
                    // picture.
                    loadPicture(holder, oldSelectedItem.picUrl, oldSelectedItem.gifUrl, false);
                    applyLimitAlpha(holder, oldSelectedItem);
                    // Restores the category badge that the selected badge had replaced.
                    if (showSelectedState) {
                        bindGiftTag(holder, oldSelectedItem);
                    }
                }
            }
            // now selected position
            GiftViewHolder nowHolder = findHolder(recyclerView, nowSelectedPosition);
            if (nowHolder != null) {
                // Refreshes the position tag that showGifIfSelected compares with selectedPosition
                // when the GIF arrives.
                nowHolder.itemView.setTag(selectedPosition);
                nowHolder.itemView.setSelected(true);
                if (selectedPosition < 0 || selectedPosition >= gifts.size()) {
                    Log.w(LOG_TAG, String.format("setSelectedPosition selectedPos:%s, count:%s", selectedPosition, gifts.size()));
                } else {
                    GiftModel newSelected = gifts.get(selectedPosition);
                    loadPicture(nowHolder, newSelected.picUrl, newSelected.gifUrl, true);
                    applyLimitAlpha(nowHolder, newSelected);
                    if (showSelectedState) {
                        nowHolder.selectedTagView.setVisibility(View.VISIBLE);
                        nowHolder.tagView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Matches by saleId and keeps the first match. A null model, an empty list or no match leaves
     * -1. No repaint is done here.
     */
    public void selectGift(GiftModel giftModel) {
        selectedPosition = -1;
        if (gifts.isEmpty()) {
            return;
        }
        for (int i = 0; i < gifts.size(); i++) {
            if (giftModel != null && gifts.get(i) != null && gifts.get(i).saleId == giftModel.saleId) {
                selectedPosition = i;
                break;
            }
        }
    }

    public void setListener(GiftCountListener listener) {
        this.countListener = listener;
    }

    public void setShowSelectedState(boolean showSelectedState) {
        this.showSelectedState = showSelectedState;
    }

    @SuppressLint("InflateParams")
    public GiftViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params of the root come from the RecyclerView's
        // defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.ccgroomsdk__grid_item_gift, null);
        return new GiftViewHolder(view);
    }

    /**
     * Handles a holder still drawn as selected after the selection moved while it was detached,
     * since updateSelection could not find it then. For example, if cell 3 was selected and the
     * selection moved to 7 off screen, cell 3 is repainted unselected on re-attach.
     */
    public void restoreSelectedState(GiftViewHolder holder) {
        // Needed because onViewAttachedToWindow routes here instead of calling super itself.
        super.onViewAttachedToWindow(holder);
        if (holder.itemView.isSelected() && selectedPosition != holder.getAdapterPosition()) {
            GiftModel gift = getGift(holder.getAdapterPosition());
            if (gift != null) {
                holder.itemView.setSelected(false);
                bindGiftTag(holder, gift);
                applyLimitAlpha(holder, gift);
                loadPicture(holder, gift.picUrl, gift.gifUrl, false);
                Log.i("GiftRecyclerAdapter", "onViewAttachedToWindow oldPos:" + holder.getAdapterPosition() + ",  selectedPos:" + selectedPosition);
            }
        }
    }

    /**
     * Tries the cached file first (handleFile), falling back on error to loading picUrl straight
     * into picView with the default gift image as a placeholder. The GIF is requested only after a
     * cached-file result, and only when selected is true and gifUrl is non-empty.
     */
    private void loadPicture(final GiftViewHolder holder, final String picUrl, final String gifUrl, final boolean selected) {
        // A null picUrl returns early, leaving whatever picture the holder showed before.
        if (holder == null || picUrl == null) {
            return;
        }
        holder.picView.setVisibility(View.VISIBLE);
        // Records the latest request so callbacks from an earlier request on this recycled holder
        // can tell they are stale.
        holder.boundPicUrl = picUrl;
        ImageLoadHelper.getCachedFile(picUrl, imageCallback).subscribe(new SimpleObserver() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A later loadPicture for a different URL has replaced this request, so its result
                // is dropped.
                if (!picUrl.equals(holder.boundPicUrl)) {
                    return;
                }
                holder.gifView.setVisibility(View.GONE);
                // Clears the cached-path tag so that a later successful file lookup redisplays the
                // image.
                holder.picView.setTag(null);
                ImageLoadHelper.displayImageWithListener(picUrl, holder.picView, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ((ImageView) view).setImageResource(R.drawable.ccgroomsdk__img_gift_default);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ((ImageView) view).setImageResource(R.drawable.ccgroomsdk__img_gift_default);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            ((ImageView) view).setImageBitmap(loadedImage);
                        } else {
                            ((ImageView) view).setImageResource(R.drawable.ccgroomsdk__img_gift_default);
                        }
                    }
                });
            }

            public void handleFile(File file) {
                if (!picUrl.equals(holder.boundPicUrl)) {
                    return;
                }
                if (file.exists()) {
                    String filePath = file.getPath();
                    // picView's tag holds the path of the file already shown, so rebinding the
                    // same gift skips a redundant display.
                    if (!filePath.equals(holder.picView.getTag())) {
                        holder.picView.setTag(filePath);
                        ImageLoadHelper.displayImageDefault("file://" + filePath, holder.picView);
                    }
                } else {
                    // The lookup returned a file that does not exist, so the image is loaded from
                    // the URL and the path tag is cleared.
                    holder.picView.setTag(null);
                    ImageLoadHelper.displayImageDefault(picUrl, holder.picView);
                }
                // Unselected cells, and selected ones without a GIF URL, hide the GIF view so only
                // the static picture remains.
                if (selected && gifUrl != null && !gifUrl.isEmpty()) {
                    loadFallbackImage(holder, gifUrl);
                } else {
                    holder.gifView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNext(Object o) {
                handleFile((File) o);
            }
        });
    }

    /**
     * Dims both image views to 0.3 when layoutType is 2 and the gift is limited for the current
     * live game type; in every other case it resets alpha to 1, so recycled cells do not stay
     * dimmed.
     */
    private void applyLimitAlpha(GiftViewHolder holder, GiftModel gift) {
        if (holder == null || gift == null) {
            return;
        }
        if (layoutType == 2 && gift.isLimit(RoomVideoController.getInstance().getLiveGameType())) {
            holder.picView.setAlpha(0.3F);
            holder.gifView.setAlpha(0.3F);
        } else {
            holder.picView.setAlpha(1.0F);
            holder.gifView.setAlpha(1.0F);
        }
    }

    /**
     * Loads the GIF: a cached file goes to showGifIfSelected. Otherwise the image loader fetches
     * the URL into gifView, and on completion the lookup runs again with the loaded URI so the
     * newly cached file can be used.
     */
    private void loadFallbackImage(final GiftViewHolder holder, final String picUrl) {
        if (holder == null || TextUtils.isEmpty(picUrl)) {
            return;
        }
        ImageLoadHelper.getCachedFile(picUrl, imageCallback).subscribe(new SimpleObserver() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ImageLoadHelper.displayImageWithListener(picUrl, holder.gifView, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Retries the cached-file lookup now that the loader has fetched the
                        // image.
                        loadFallbackImage(holder, imageUri);
                    }
                });
            }

            public void handleFile(final File file) {
                if (file.exists()) {
                    showGifIfSelected(holder, file);
                } else {
                    ImageLoadHelper.displayImageWithListener(picUrl, holder.gifView, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            loadFallbackImage(holder, imageUri);
                        }
                    });
                }
            }

            @Override
            public void onNext(Object o) {
                handleFile((File) o);
            }
        });
    }

    /**
     * Hides the GIF first, then shows it only if the file is really a GIF and the cell's position
     * tag still equals selectedPosition, so a GIF arriving after the selection moved stays hidden.
     * picView becomes INVISIBLE rather than GONE so the cell keeps its size. On an IOException the
     * static picture stays.
     */
    private void showGifIfSelected(GiftViewHolder holder, File imgFile) {
        holder.gifView.setVisibility(View.GONE);
        String imageType = BitmapUtils.getImageType(imgFile);
        Object tag = holder.itemView.getTag();
        // The tag is always an Integer position here, set by bindItem and updateSelection.
        boolean selected = (tag != null && (Integer) tag == selectedPosition);
        if (selected && imageType != null && imageType.equals("gif")) {
            try {
                GifFileDrawable drawable = new GifFileDrawable(imgFile);
                holder.gifView.setImageDrawable(drawable);
                holder.gifView.setVisibility(View.VISIBLE);
                holder.picView.setVisibility(View.INVISIBLE);
            } catch (IOException e) {
                Log.e(LOG_TAG, e.toString());
            }
        }
    }

    /**
     * Returns null for positions that have no laid-out holder. Any exception, such as a failed
     * cast to GiftViewHolder, is logged and also yields null.
     */
    private GiftViewHolder findHolder(RecyclerView recyclerView, int pos) {
        try {
            return (GiftViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        } catch (Exception e) {
            Log.e("GiftRecyclerAdapter", "findViewHolder " + pos + " error: " + e);
            return null;
        }
    }

    /**
     * Sets the position tag before any image loading starts, so the async GIF callback can compare
     * it with selectedPosition.
     */
    public void bindItem(GiftViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        final GiftModel model = gifts.get(position);
        loadPicture(holder, model.picUrl, model.gifUrl, position == selectedPosition);
        applyLimitAlpha(holder, model);
        holder.itemView.setSelected(position == selectedPosition);
        holder.priceText.setText(GiftPriceHelper.getPriceText(model));
        holder.nameText.setText(model.name);
        // Layout type 3 uses 10sp for both texts; other types use 13sp for the name and 12sp for
        // the price.
        holder.nameText.setTextSize(layoutType == 3 ? 10.0F : 13.0F);
        holder.priceText.setTextSize(layoutType == 3 ? 10.0F : 12.0F);
        // The listener captures the position and model from bind time and passes both to
        // countListener after requesting focus.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View gridItemView) {
                gridItemView.requestFocus();
                if (countListener != null) {
                    countListener.onGiftCount(position, model);
                }
            }
        });
        // A selected cell shows only the selected badge when showSelectedState is on; all other
        // cells get their category badge.
        if (position == selectedPosition && showSelectedState) {
            holder.selectedTagView.setVisibility(View.VISIBLE);
            holder.tagView.setVisibility(View.GONE);
        } else {
            bindGiftTag(holder, model);
        }
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        GifImageView gifView;
        ImageView picView;
        TextView priceText;
        ImageView tagView;
        View redPointView;
        ImageView selectedTagView;
        /**
         * URL of the latest loadPicture request for this holder, used by its callbacks to drop
         * stale results.
         */
        String boundPicUrl;

        public GiftViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_gift_name);
            this.tagView = (ImageView) itemView.findViewById(R.id.iv_gift_tag);
            this.priceText = (TextView) itemView.findViewById(R.id.tv_gift_price);
            this.picView = (ImageView) itemView.findViewById(R.id.img_gift_pic);
            this.gifView = (GifImageView) itemView.findViewById(R.id.gif_gift_pic);
            this.selectedTagView = (ImageView) itemView.findViewById(R.id.iv_gift_selected_tag);
            this.redPointView = itemView.findViewById(R.id.iv_gift_red_point);
        }
    }
}
