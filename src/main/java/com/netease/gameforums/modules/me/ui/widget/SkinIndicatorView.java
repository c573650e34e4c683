/*
 * Page indicator that draws one dot per page in a horizontally centered row. It enlarges the dot
 * of the selected page and writes that page's 1-based number on it in white. bindViewPager hooks
 * it to a ViewPager, so page selections move the highlight. The page count is taken from the
 * adapter at bind time, or when a non-null adapter is set later if none exists yet. Sizes are
 * converted from dp and sp once at construction, and each setter calls invalidate to redraw.
 */
package com.netease.gameforums.modules.me.ui.widget;

import app.ui.res.generated.ids.ColorRes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.ui.widget.banner.PageIndicator;

public class SkinIndicatorView extends View implements PageIndicator {

  /**
   * Both defaults resolve to the same color at class load, so unless a setter changes them, normal
   * and selected dots differ only in size.
   */
  static final int defaultNormalColor = UIHelper.getColor(ColorRes.common_red);
  static final int defaultSelectedColor = UIHelper.getColor(ColorRes.common_red);

  private int normalColor = defaultNormalColor;
  private int selectedColor = defaultSelectedColor;
  private int textColor = Color.WHITE;
  private int dotRadius = UIHelper.dip2px(2.0F);
  /**
   * Used both as the selected circle's radius and as the width of every dot slot in onDraw.
   */
  private int selectedDotRadius = UIHelper.dip2px(8.0F);
  private int textSize = UIHelper.sp2px(10.0F);
  private int dotSpacing = UIHelper.dip2px(8.0F);
  private RectF indicatorRect = new RectF();
  private int pageCount;
  private int selectedIndex;
  private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint selectedPaint;
  private Paint textPaint;

  public SkinIndicatorView(Context context) {
    this(context, null);
  }

  public SkinIndicatorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SkinIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    normalPaint.setStyle(Paint.Style.FILL);
    normalPaint.setColor(normalColor);
    // selectedPaint copies normalPaint's fill style and anti-aliasing, and textPaint copies
    // selectedPaint before taking its own color and text size.
    selectedPaint = new Paint(normalPaint);
    selectedPaint.setColor(selectedColor);
    textPaint = new Paint(selectedPaint);
    textPaint.setColor(textColor);
    textPaint.setTextSize(textSize);
  }

  public void bindViewPager(ViewPager viewPager) {
    if (viewPager == null) {
      return;
    }
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        SkinIndicatorView.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override
      public void onPageSelected(int position) {
        SkinIndicatorView.this.onPageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // setPageCount runs before setSelection because setSelection ignores any index that is not
    // below the current page count.
    PagerAdapter adapter = viewPager.getAdapter();
    if (adapter != null) {
      setPageCount(adapter.getCount());
      setSelection(viewPager.getCurrentItem());
    } else {
      // With no adapter yet, count and selection wait for a non-null adapter. The listener stays
      // attached, so every later non-null adapter resets them too.
      viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
          if (newAdapter != null) {
            setPageCount(newAdapter.getCount());
            setSelection(viewPager.getCurrentItem());
          }
        }
      });
    }
  }

  /**
   * Scroll offsets are ignored; the highlight jumps only when a page is selected.
   */
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;
    invalidate();
  }

  public int getNormalColor() {
    return normalColor;
  }

  public int getSelectedColor() {
    return selectedColor;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // A page count of zero or less draws nothing.
    if (pageCount <= 0) {
      return;
    }
    indicatorRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    // At density 1 with 3 pages the width is 3*8 + 2*8 = 40 px. In a 100 px wide view with no
    // padding, the inset trims 30 from each side, so dot centers land at 34, 50 and 66.
    int contentWidth = selectedDotRadius * pageCount + (pageCount - 1) * dotSpacing;
    indicatorRect.inset((indicatorRect.width() - contentWidth) / 2f, 0);
    float startX = indicatorRect.left;
    for (int i = 0; i < pageCount; i++) {
      float centerX = startX + (selectedDotRadius >> 1);
      canvas.drawCircle(centerX, indicatorRect.centerY(),
          i == selectedIndex ? selectedDotRadius : dotRadius,
          i == selectedIndex ? selectedPaint : normalPaint);
      if (i == selectedIndex) {
        String text = String.valueOf(i + 1);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Shifting the baseline by half the font box height minus its bottom puts the middle of
        // the digits on centerY.
        float offset = (metrics.bottom - metrics.top) / 2f - metrics.bottom;
        float textY = indicatorRect.centerY() + offset;
        canvas.drawText(text, centerX - textPaint.measureText(text) / 2, textY, textPaint);
      }
      startX += (selectedDotRadius + dotSpacing);
    }
  }

  @Override
  public void onPageSelected(int i) {
    setSelection(i);
  }

  public void setNormalColor(int normalColor) {
    if (this.normalColor == normalColor) {
      return;
    }
    // The equality check uses the raw argument, and passing 0 restores the default color.
    this.normalColor = normalColor == 0 ? defaultNormalColor : normalColor;
    if (normalPaint != null) {
      normalPaint.setColor(this.normalColor);
    }
    invalidate();
  }

  public void setSelectedColor(int selectedColor) {
    if (this.selectedColor == selectedColor) {
      return;
    }
    this.selectedColor = selectedColor == 0 ? defaultSelectedColor : selectedColor;
    if (selectedPaint != null) {
      selectedPaint.setColor(this.selectedColor);
    }
    invalidate();
  }

  /**
   * 通知当前选中
   */
  public void setSelection(int index) {
    if (this.selectedIndex != index) {
      // Indexes at or past pageCount are ignored, so with pageCount 3 a call with 3 keeps the old
      // selection. An index equal to the current one skips the redraw.
      if (index < pageCount) {
        this.selectedIndex = index;
        invalidate();
      }
    }
  }
}
