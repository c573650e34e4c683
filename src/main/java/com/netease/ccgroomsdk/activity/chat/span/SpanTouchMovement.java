/*
 * Movement method that catches touch-down over a span of one configured class, selects that span's
 * text and sends handler message 100 carrying a shared SpanClickInfo. Every other event goes to
 * LinkMovementMethod. The handler, span class and message are fixed by the constructor.
 */
package com.netease.ccgroomsdk.activity.chat.span;

import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.netease.ccgroomsdk.activity.chat.model.MessageStyle;

public class SpanTouchMovement extends LinkMovementMethod {
    private Handler handler = null;
    private Class spanClass = null;
    /**
     * One instance is reused for every touch, so data and view are overwritten; a receiver that
     * keeps an old message sees the latest values.
     */
    private SpanClickInfo clickInfo = null;

    public SpanTouchMovement(Handler handler, Class spanClass, MessageStyle message) {
        super();
        this.handler = handler;
        this.spanClass = spanClass;

        clickInfo = new SpanClickInfo();
        clickInfo.message = message;
    }

    @Override
    public boolean onKeyUp(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
        // Returning false means key presses never activate a span through this method.
        return false;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll, so hits stay right in a scrolled view.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Finds every span of the configured class that touches the character offset nearest
            // the tap.
            Object[] obj = buffer.getSpans(off, off, spanClass);
            // Only ACTION_DOWN dispatches; an ACTION_UP falls through to LinkMovementMethod's own
            // handling.
            if (obj.length != 0 && action == MotionEvent.ACTION_DOWN) {
                Selection.setSelection(buffer, buffer.getSpanStart(obj[0]), buffer.getSpanEnd(obj[0]));

                // Sends the whole array of matched spans, not only the first.
                clickInfo.data = obj;
                clickInfo.view = widget;
                android.os.Message msg = handler.obtainMessage();
                msg.obj = clickInfo;
                msg.what = 100;
                msg.sendToTarget();

                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    @Override
    public boolean canSelectArbitrarily() {
        return true;
    }
}
