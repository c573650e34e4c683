/*
 * An ImageSpan that scales its drawable to the text height and centres it on the line. getSize
 * saves the drawable's first bounds and scales from them, so repeated calls never compound. It
 * rewrites the line's font metrics around the image. draw then offsets the image vertically to the
 * centre between ascent and descent.
 */
package com.netease.gameforums.ui.widget.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class ScalableImageSpan extends ImageSpan{

	private Rect originalBounds;
	private boolean scaleToText = true;
	private int margin;

	public ScalableImageSpan(Drawable d) {
		super(d);
		originalBounds = new Rect();
		d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
	}

	/**
	 * 设置图片与后面文字的间隙大小
	 */
	public ScalableImageSpan setMargin(int margin) {
		this.margin = margin;
		return this;
	}

	@Override
	public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
		int top, int y, int bottom, @NonNull Paint paint) {

		Drawable d = getDrawable();
		FontMetricsInt fm = paint.getFontMetricsInt();
		// Centres on the text: y=100, ascent -28, descent 7 gives midpoint 89; a drawable with
		// bottom 35 is drawn from 89-17=72.
		int transY = (y + fm.descent + y + fm.ascent)/2 - d.getBounds().bottom/2;
		canvas.save();
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();

	}

	@Override
	public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
		FontMetricsInt fm) {

		Drawable d = getDrawable();
		if (originalBounds.isEmpty()) {
			originalBounds.set(d.getBounds());
		}
		Rect bounds = d.getBounds();
		if (fm != null) {
			FontMetricsInt pfm = paint.getFontMetricsInt();
			// scale the drawable to the height of the passed font metrics
			if (scaleToText) {
				// The ascent is negative, so abs is taken; fontH 35 against an original 70x100
				// gives ratio 0.35 and bounds 24x35.
				int fontH = Math.abs(fm.ascent) + Math.abs(fm.descent);
				int origH = originalBounds.height();
				float ratio = (float)fontH / origH;
				int scaledW = (int)(originalBounds.width() * ratio);
				int scaledH = (int)(originalBounds.height() * ratio);
				d.setBounds(0, 0, scaledW, scaledH);
				bounds = d.getBounds();
			}

			int textH = pfm.bottom - pfm.top;

			int drawableH = bounds.bottom - bounds.top;
			int max = drawableH / 2;
			// Drawable height 36 and text height 40 give max 18, so top and ascent become -28 and
			// bottom and descent 8.
			fm.top = -(max + textH / 4);
			fm.bottom = max - textH / 4;
			fm.ascent = -(max + textH / 4);
			fm.descent = max - textH / 4;

		}
		// The width taken in the line is the drawable's right edge plus the gap before the next
		// text.
		return bounds.right + margin;
	}

	/**
	 * 设置图片缩放大小
	 *
	 * @param scaleToText true 以文字大小为标准进行缩放
	 */
	public ScalableImageSpan setScaleToText(boolean scaleToText) {
		this.scaleToText = scaleToText;
		return this;
	}
}
