/*
 * View helpers, most of which ignore a null view, that use view.post where a value is only valid
 * after layout or a call may come from another thread. They set ViewPager scroll timing by
 * swapping its scroller through reflection and defer layout requests made during a layout pass.
 * They also set RecyclerView scroll position and apply listeners, visibility and enabled state in
 * bulk. Others expand touch areas, set compound drawables and rounded outlines, and add an input
 * length limit that reports the remaining count until the activity is destroyed.
 */
package com.netease.gameforums.ui.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.LifeCycleHolder;
import com.netease.gameforums.baselib.utils.TextWatcherAdapter;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.ui.widget.banner.DurationScroller;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtil {
    /**
     * Uses an accelerating interpolator; see setPagerScroller for how the duration is applied.
     */
    public static void setPagerScrollDuration(final ViewPager viewPager, final int duration) {
        setPagerScroller(viewPager, new AccelerateInterpolator(), duration);
    }

    public static void setPivotByRatio(final View view, final float widthRatio, final float heightRatio) {
        if (view == null) return;
        // Posted so width and height are read after layout; ratios 0.5 and 0.5 put the pivot at
        // the centre.
        view.post(() -> {
            view.setPivotX(view.getWidth() * widthRatio);
            view.setPivotY(view.getHeight() * heightRatio);
        });
    }

    public static void setPagerScroller(final ViewPager viewPager, Interpolator interpolator, final int duration) {
        if (viewPager == null || duration == 0) return;
        try {
            // A null interpolator falls back to a decelerating one.
            if (interpolator == null) interpolator = new DecelerateInterpolator();
            // ViewPager keeps its Scroller in the private field mScroller, which is replaced here
            // through reflection with a DurationScroller built from the interpolator and duration.
            // If the lookup or set fails, the error is printed and the pager keeps its own
            // scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(viewPager.getContext(), interpolator, duration);
            scroller.setDuration(duration);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests layout without doing so in the middle of a layout pass, and skips hidden views. If
     * the view is being laid out with a request pending, or any ancestor already has a pending
     * layout request, the request is posted to run later; otherwise it is made at once.
     */
    public static void requestLayoutSafely(View view) {
        if (view == null || !view.isShown()) {
            return;
        }
        boolean isInLayout = false;
        if (view.isInLayout()) {
            isInLayout = view.isLayoutRequested();
        }
        if (!isInLayout) {
            for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
                if (parent.isLayoutRequested()) {
                    isInLayout = true;
                    break;
                }
            }
        }
        if (isInLayout) {
            // 布局进行中时延后到下一帧再请求布局
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.requestLayout();
                }
            });
        } else {
            view.requestLayout();
        }
    }

    public static void scrollToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return;
        // The last item is aligned to the top edge with offset 0; only LinearLayoutManager and its
        // subclasses are handled, and other managers are left alone.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
        }
    }

    public static View removeFromParent(View view) {
        if (view == null) return null;
        ViewParent parent = view.getParent();
        // removeViewInLayout removes the child without requesting a layout of the parent. The view
        // is returned for chaining, and a parent that is not a ViewGroup leaves it attached.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeViewInLayout(view);
        }
        return view;
    }

    public static void setClickListener(View view, @Nullable View.OnClickListener clickListener) {
        if (view == null) return;
        view.setOnClickListener(clickListener);
    }

    public static void setClickListeners(@Nullable View.OnClickListener clickListener, View... views) {
        for (View view : views) {
            if (view != null) {
                // A null listener clears any existing one; null views in the array are skipped.
                view.setOnClickListener(clickListener);
            }
        }
    }

    public static void setVisibilityAll(final int visibility, View... views) {
        for (final View view : views) {
            if (view == null) continue;

            // Off the main thread the change is posted to the view's queue; either way, GONE first
            // clears any running animation on the view.
            if (!ToolUtil.isMainThread()) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (visibility == View.GONE) {
                            view.clearAnimation();
                        }

                        view.setVisibility(visibility);
                    }
                });
            } else {
                if (visibility == View.GONE) {
                    view.clearAnimation();
                }

                view.setVisibility(visibility);
            }
        }
    }

    public static void setEnabledAll(boolean isEnabled, View... views) {
        for (View view : views) {
            if (view == null) continue;
            view.setEnabled(isEnabled);
        }
    }

    public static void expandTouchArea(View view, final int increaseSize) {
        // The same amount is added on all four sides.
        expandTouchAreaBounds(view, increaseSize, increaseSize, increaseSize, increaseSize);
    }

    public static void expandTouchAreaBounds(final View view, final int increaseTop, final int increaseBottom, final int increaseLeft, final int increaseRight) {
        if (view == null) return;
        // Posted so the hit rectangle reflects the finished layout.
        view.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent == null) return;
                final Rect rect = new Rect();
                view.getHitRect(rect);
                rect.top -= increaseTop;
                rect.bottom += increaseBottom;
                rect.left -= increaseLeft;
                rect.right += increaseRight;
                // The parent holds a single TouchDelegate, so this replaces any earlier one. For
                // example, left and top 10 with right and bottom 50, grown by 20, become -10 and
                // 70.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    public static void addTextWatchers(TextWatcher textWatcher, EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (editText == null) continue;

            // The same watcher instance is added to each non-null field.
            editText.addTextChangedListener(textWatcher);
        }
    }

    public static void setCompoundDrawables(TextView textView, @DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        if (textView == null) return;

        Context context = textView.getContext();
        // Resource id 0 means no drawable on that side.
        Drawable leftDrawable = left != 0 ? context.getResources().getDrawable(left) : null;
        Drawable topDrawable = top != 0 ? context.getResources().getDrawable(top) : null;
        Drawable rightDrawable = right != 0 ? context.getResources().getDrawable(right) : null;
        Drawable bottomDrawable = bottom != 0 ? context.getResources().getDrawable(bottom) : null;

        // Intrinsic bounds give each drawable its natural size.
        textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (view == null) return;
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static View inflateLayout(Context context, @LayoutRes int resId, @Nullable ViewGroup root, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);

        return inflater.inflate(resId, root, attachToRoot);
    }

    public static void setRoundCorners(View view, float radius) {
        if (view == null) return;

        // Below API 21 there are no view outlines, so the view is left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            view.setOutlineProvider(new RoundOutlineProvider(radius));
            // clipToOutline clips drawing to the outline supplied by RoundOutlineProvider.
            view.setClipToOutline(true);
        }
    }

    public static void limitInputLength(final EditText editText, final int limit, final SimpleCallback<Integer> callback) {
        if (editText == null) return;

        InputFilter[] filters = editText.getFilters();
        if (filters == null || filters.length == 0) {
            filters = new InputFilter[]{new InputFilter.LengthFilter(limit)};
        } else {
            // If several LengthFilters exist, the last one found is the one replaced.
            int lenIndex = -1;
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] instanceof InputFilter.LengthFilter) {
                    lenIndex = i;
                }
            }
            if (lenIndex == -1) {
                //原有filter数组新增一个元素
                InputFilter[] newFilter = new InputFilter[filters.length + 1];
                // The copy keeps every existing filter in order, and the length filter is appended
                // last.
                System.arraycopy(filters, 0, newFilter, 0, filters.length);
                newFilter[newFilter.length - 1] = new InputFilter.LengthFilter(limit);
                filters = newFilter;
            } else {
                //原有filter数组中已有lengthFilter，直接替换
                filters[lenIndex] = new InputFilter.LengthFilter(limit);
            }
        }
        editText.setFilters(filters);

        final TextWatcher countWatcher = new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remaining count is the limit minus the current length: limit 100 with 30
                // characters reports 70. It is first reported on the first text change, not at
                // setup.
                int length = TextUtils.isEmpty(s) ? 0 : s.toString().length();
                if (callback != null) {
                    callback.onCall(limit - length);
                }
            }
        };

        editText.addTextChangedListener(countWatcher);

        // The destroy callback for the hosting activity removes the counting watcher so it does
        // not outlive the activity; the LengthFilter stays.
        LifeCycleHolder.handle(ActivityUtil.getActivity(editText.getContext()), editText, new LifeCycleHolder.Callback<EditText>() {
            @Override
            public void onDestroy(@Nullable EditText data) {
                if (data != null) {
                    data.removeTextChangedListener(countWatcher);
                }
            }
        });
    }

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * 是否已滚动到底部
     */
    public static boolean isScrolledToBottom(@NonNull RecyclerView recyclerView) {
        // The bottom is reached when the visible extent plus the scroll offset covers the whole
        // range: extent 800 plus offset 1200 against range 2000 is true. A null view gives false
        // despite the annotation.
        return recyclerView != null && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >=
                recyclerView.computeVerticalScrollRange();
    }
}
