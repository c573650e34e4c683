// Stand-in for DanmakuFlameMaster's SimpleTextCacheStuffer: background, stroke, then text.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SimpleTextCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint) {
        paint.setTextSize(danmaku.textSize);
        String text = String.valueOf(danmaku.text);
        danmaku.paintWidth = paint.measureText(text);
        danmaku.paintHeight = paint.getFontSpacing();
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        String text = String.valueOf(danmaku.text);
        paint.setTextSize(danmaku.textSize);
        drawBackground(danmaku, canvas, left, top);
        paint.setColor(danmaku.textShadowColor);
        drawStroke(danmaku, text, canvas, left, top - paint.ascent(), paint);
        paint.setColor(danmaku.textColor);
        drawText(danmaku, text, canvas, left, top - paint.ascent(), paint, false);
    }

    protected void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        canvas.drawText(lineText, left + 1, top + 1, paint);
    }

    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint,
                         boolean fromWorkerThread) {
        canvas.drawText(lineText, left, top, paint);
    }
}
