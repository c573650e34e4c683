/*
 * Feeds a ListView of room chat messages held in one list, where addMessage appends and drops the
 * oldest once 300 are stored. Each message's msgType picks a binder; every binder inflates the
 * same row layout through ViewHolder and fills its single TextView from a different pre-rendered
 * field of the message. Most binders finish with applyBubbleStyle, whose colours depend on which
 * parent list draws the row. A Handler, also handed to SpanTouchMovement, takes messages with what
 * 1 and 100. release drops the activity reference and empties the list.
 */
package com.netease.ccgroomsdk.activity.chat.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.ViewHolder;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.HtmlCompat;
import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.cc.utils.image.BitmapUtils;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.chat.span.SpanClickInfo;
import com.netease.ccgroomsdk.activity.chat.span.ImageSpannableString;
import com.netease.ccgroomsdk.activity.chat.span.ImageSpanInfo;
import com.netease.ccgroomsdk.activity.chat.span.AlignedImageSpan;
import com.netease.ccgroomsdk.activity.chat.span.SpanTouchMovement;
import com.netease.ccgroomsdk.activity.chat.model.CustomFaceModel;
import com.netease.ccgroomsdk.activity.chat.model.ChatContent;
import com.netease.ccgroomsdk.activity.chat.model.ChatMessage;
import com.netease.ccgroomsdk.activity.chat.model.MessageStyle;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Backing list; adapter positions index straight into it, so position 0 is always the oldest
     * kept message.
     */
    private List<ChatMessage> messages = new ArrayList<>();

    private FragmentActivity activity;
    /**
     * Uptime of the last click on any face span, shared by all rows, so a quick second click on a
     * different row is also dropped.
     */
    private long lastClickTime;

    /**
     * The callback returns false for every message, so the Handler's own handleMessage also sees
     * each one.
     */
    private Handler handler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // For what 1, msg.obj must be the EffectDialog to close, or the cast throws.
                    EffectDialog effectDialog = (EffectDialog) msg.obj;
                    effectDialog.dismiss();
                    break;
                case 100: {
                    // For what 100, msg.obj must be a SpanClickInfo whose data is an Object[] of
                    // spans, or the casts throw.
                    SpanClickInfo spanClickInfo = (SpanClickInfo) msg.obj;
                    Object[] spans = (Object[]) spanClickInfo.data;
                    TextView view = spanClickInfo.view;
                    MessageStyle style = spanClickInfo.message;
                    int index = 0;
                    for (Object object : spans) {
                        if (object instanceof AlignedImageSpan) {
                            int start = Selection.getSelectionStart(view.getText());
                            index = style.colorIndex;
                        }
                    }


                    break;
                }
            }
            return false;
        }
    });

    public ChatMessageAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle bucket per type and uses the type as its index, so this must
        // stay above every msgType in use; the switch in getView handles 0 to 7.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // msgType doubles as the view type, so a recycled convertView always comes from a row of
        // the same type and layout.
        return getMessage(position).msgType;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View ret = null;
        int itemViewType = getItemViewType(position);

        // Types 1 and 5 show the nickname span, 2 the rendered image text, 3 an HTML template, 4
        // the summary, 0 and 6 the content spannable, and 7 a face that can be clicked.
        switch (itemViewType) {

            case 1:
            case 5:
                ret = createSpannedView(position, convertView, parent);
                break;
            case 2:
                ret = createSpannableView(position, convertView, parent);
                break;
            case 3:
                ret = createStyledTextView(position, convertView, parent);
                break;
            case 4:
                ret = createPlainTextView(position, convertView, parent);
                break;
            case 0:
            case 6:
                ret = createCustomFaceView(position, convertView, parent);
                break;
            case 7:
                ret = createClickableSpanView(position, convertView, parent);
                break;
        }

        return ret;
    }

    private View createSpannableView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = ViewHolder.obtain(activity, convertView, parent,
                R.layout.ccgroomsdk__list_item_room_message);

        ChatMessage message = messages.get(position);
        TextView tv = (TextView) vh.getView(R.id.ccgroomsdk__tv_message);
        // renderedContent must be an ImageSpannableString for type 2, or the cast throws; the
        // adapter itself is passed to display.
        ImageSpannableString spanText = (ImageSpannableString) message.renderedContent;

        tv.setMinHeight(AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_chat_item_min_height));
        spanText.display(tv, this);
        applyBubbleStyle(tv, parent);

        return vh.getItemView();
    }

    private View createStyledTextView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = ViewHolder.obtain(activity, convertView, parent,
                R.layout.ccgroomsdk__list_item_room_message);

        TextView tv = (TextView) vh.getView(R.id.ccgroomsdk__tv_message);
        ChatMessage message = messages.get(position);


        tv.setMinHeight(AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_chat_item_min_height));
        // The bubble style runs before the template colour, so a valid textColor overrides the
        // bubble's default text colour.
        applyBubbleStyle(tv, parent);

        if (message != null && message.extraInfo != null) {
            String content = message.extraInfo.content;

            if (StringUtils.isNotEmpty(message.extraInfo.template.textColor)) {
                // Color.parseColor throws IllegalArgumentException on a malformed value such as
                // "#12"; catching it leaves the bubble colour in place and still shows the text.
                try {
                    tv.setTextColor(Color.parseColor(message.extraInfo.template.textColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (StringUtils.isNotEmpty(content)) {
                // The content is parsed as HTML, so tags in it become styled spans rather than
                // literal text.
                tv.setText(HtmlCompat.fromHtml(content));
            }
        }

        return vh.getItemView();
    }

    private View createPlainTextView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = ViewHolder.obtain(activity, convertView, parent,
                R.layout.ccgroomsdk__list_item_room_message);

        ChatMessage message = messages.get(position);
        if (message != null) {
            TextView tv = (TextView) vh.getView(R.id.ccgroomsdk__tv_message);
            if (tv != null) {
                // spannedSummary is already built; when it is null, setText is skipped.
                Spanned spanText = message.spannedSummary;
                if (spanText != null) {
                    tv.setText(spanText);
                }

                tv.setMinHeight(AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_chat_item_min_height));
                applyBubbleStyle(tv, parent);
            }
        }

        return vh.getItemView();
    }

    private View createClickableSpanView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = ViewHolder.obtain(activity, convertView, parent,
                R.layout.ccgroomsdk__list_item_room_message);

        ChatMessage message = messages.get(position);
        if (message != null) {
            TextView tv = (TextView) vh.getView(R.id.ccgroomsdk__tv_message);
            // spannedText must be an ImageSpannableString here; only the last entry of
            // pendingImages gets the click span, e.g. with three entries size is 3 and index 2 is
            // used.
            ImageSpannableString spanText = (ImageSpannableString) message.spannedText;
            final CustomFaceModel customFace = message.customFace;
            int size = spanText.pendingImages.size();
            if (size > 0) {
                ImageSpanInfo info = spanText.pendingImages.get(size - 1);
                // Each bind adds a new ClickableSpan to the same spannable object over the same
                // range.
                spanText.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // lastClickTime is updated even when a click is ignored; clicks at 1000
                        // and 1400 ms give 400 and the second is dropped, and a click at 2100
                        // gives 700 and is handled.
                        long subtract = Math.abs(uptimeMillis - lastClickTime);
                        lastClickTime = uptimeMillis;
                        // ignore repeated clicks within 600 ms
                        if (subtract <= 600) {
                            return;
                        }
                        // The face is handled only when the spannable's loadState equals 1.
                        if(  spanText.loadState== 1 ){
                            handleFace(customFace);
                        }
                    }
                }, info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // This binder passes the adapter to display but sets no minimum height and applies no
            // bubble style.
            spanText.display(tv, this);
        }
        return vh.getItemView();
    }

    private void handleFace(CustomFaceModel face){

    }

    private View createSpannedView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = ViewHolder.obtain(activity, convertView, parent, R.layout.ccgroomsdk__list_item_room_message);

        TextView tv = (TextView) vh.getView(R.id.ccgroomsdk__tv_message);
        // spannedNick is shown as-is; a message with a null span here shows empty text.
        Spanned spanned = messages.get(position).spannedNick;

        tv.setMinHeight(AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_chat_item_min_height));
        tv.setText(spanned);
        applyBubbleStyle(tv, parent);

        return vh.getItemView();
    }

    public ChatMessage getMessage(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
        return messages.get(position);
    }

    private View createCustomFaceView(int position, View convertView, final ViewGroup parent) {
        ViewHolder vh = ViewHolder.obtain(activity, convertView, parent, R.layout.ccgroomsdk__list_item_room_message);
        final ChatMessage message = messages.get(position);

        final TextView tv = (TextView) vh.getView(R.id.ccgroomsdk__tv_message);
        ChatContent content = message.content;
        // When the content or its spannable is null, nothing on the row is changed.
        if (content != null && content.spannable != null) {


            tv.setMinHeight(AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_chat_item_min_height));
            applyBubbleStyle(tv, parent);
            // spanText is null when the spannable is not an ImageSpannableString.
            ImageSpannableString spanText = message.content.spannable instanceof ImageSpannableString
                    ? (ImageSpannableString) message.content.spannable : null;

            // The zoom-on-click branch needs an ImageSpannableString and a non-empty colorValue;
            // anything else falls to the movement-method branch.
            if (content.spannable instanceof ImageSpannableString && content.style != null
                    && StringUtils.isNotEmpty(content.style.colorValue)) {
                spanText.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The TextView's screen x and y plus its width and height give the dialog
                        // the rectangle the row occupies on screen.
                        int[] location = new int[2];
                        tv.getLocationOnScreen(location);
                        BitmapUtils.showImageZoomDialog(activity,
                                message.content.style.colorValue, location[0], location[1], tv.getWidth(),
                                tv.getHeight());
                    }
                }, content.start, content.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spanText.display(tv, null);
            } else {
                if (spanText != null) {
                    spanText.display(tv, null);
                }
                // setText runs after display, so the TextView ends up holding content.spannable
                // itself.
                tv.setText(content.spannable);
                // The movement method gets this adapter's handler, so span clicks come back
                // through the callback above.
                tv.setMovementMethod(new SpanTouchMovement(handler, ImageSpan.class, content.style));

                // A movement method lets the TextView take touches itself, so plain taps are
                // passed on to the parent list.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parent.performClick();
                    }
                });
            }
        }
        return vh.getItemView();
    }

    private void clearMessages() {
        messages.clear();
        // Notifying makes the ListView redraw with zero rows.
        notifyDataSetChanged();
    }

    public void addMessage(ChatMessage message) {

        // keep at most 300 messages
        if (messages.size() == 300) {
            // Only addMessage adds items, so the size never goes above 300; at 300 the oldest is
            // removed first and positions shift down by one, e.g. 300 becomes 299, then the add
            // brings it back to 300.
            messages.remove(0);
        }

        messages.add(message);

        // Adapter changes must reach the ListView on the UI thread, so callers need to add from
        // there.
        notifyDataSetChanged();
    }

    /**
     * 释放资源
     */
    public void release() {
        // The activity is cleared before the list is emptied; getView needs the activity to
        // inflate rows, so it should not be called after release.
        activity = null;
        clearMessages();
    }

    private void applyBubbleStyle(TextView textView, ViewGroup parent) {
        // Inside the list with id ccgroomsdk__lv_chat, rows get dark text on a transparent
        // background; under any other parent they get white text on the bubble drawable.
        if (parent.getId() == R.id.ccgroomsdk__lv_chat) {
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setBackgroundResource(android.R.color.transparent);
        } else {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.ccgroomsdk__bg_room_chat_bubble);
        }
    }

}
