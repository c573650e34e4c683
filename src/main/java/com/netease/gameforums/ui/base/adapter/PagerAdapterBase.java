package com.netease.gameforums.ui.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.netease.gameforums.baselib.utils.SimplePool;
import com.netease.gameforums.ui.utils.ViewUtil;

/**
 * Recycles pages. Views removed in destroyItem go back to a pool, and instantiateItem reuses them
 * before it calls createItemView.
 */
public abstract class PagerAdapterBase<V extends View> extends PagerAdapter {

    public PagerAdapterBase() {
        this(3);
    }

    public PagerAdapterBase(int maxPool) {
        viewPool = new SimplePool<>(maxPool);
    }

    private SimplePool<V> viewPool;

    protected abstract V createItemView(ViewGroup parent, int position);

    protected abstract void bindItemView(V v, int position);

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page key is the view itself, because instantiateItem returns the view.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            if(object instanceof View) {
                container.removeView((View) object);
                viewPool.release((V) object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        V viewFromPool = viewPool.acquire();
        if(viewFromPool != null) {
            view = viewFromPool;
        } else {
            view = createItemView(container, position);
        }

        // A pooled view still holds its old content, so bindItemView runs for every page, whether
        // reused or new.
        bindItemView((V) view, position);

        // Ensure to remove it from its previous parent before adding
        container.addView(ViewUtil.removeFromParent(view), -1, -1);
        return view;
    }
}
