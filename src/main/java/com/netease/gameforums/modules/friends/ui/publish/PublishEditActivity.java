/*
 * Screen for composing a friend-circle post, or for forwarding an existing one when the intent
 * carries circle info. Text input, an optional attachment (picture, equipment, mantra or forwarded
 * card) and topic chips are combined into a BaseCircleInfo when the title bar's right button is
 * tapped. Attachment panels are view holders cached per mode. A requested mode is first recorded
 * as pending and becomes current only once its holder reports content, with picks from other
 * screens arriving through LiveDataBus observers. Publishing runs input validation, then any photo
 * upload, then a FriendCircleService call, and the screen finishes on success.
 */
package com.netease.gameforums.modules.friends.ui.publish;

import app.AppContext;
import app.res.Colors;
import app.res.Drawables;
import app.res.Layouts;
import app.res.Strings;
import app.resource.id.ViewIds;
import app.route.friends.FriendsRouter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.helper.MobaPreferences;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.im.response.friendcircle.PublishCircleResponse;
import com.netease.gameforums.common.im.response.friendcircle.TransmitCircleResponse;
import com.netease.gameforums.common.manager.InputChecker;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.manager.upload.CallbackStubs;
import com.netease.gameforums.common.manager.upload.UploadCallback;
import com.netease.gameforums.common.manager.upload.UploadFileException;
import com.netease.gameforums.common.manager.upload.UploadManager;
import com.netease.gameforums.common.model.ShareCircleEvent;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CircleEquipInfo;
import com.netease.gameforums.common.model.friendcircle.CirclePhotoInfo;
import com.netease.gameforums.common.model.friendcircle.CircleTalentInfo;
import com.netease.gameforums.common.model.friendcircle.PhotoInfo;
import com.netease.gameforums.common.model.friendcircle.TopicInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.widget.dialog.BackInterceptDialog;
import com.netease.gameforums.emoji.widget.EmojiKeyboardView;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.friends.ui.topic.TopicListActivity;
import com.netease.gameforums.modules.friends.ui.viewholder.PublishEquipViewHolder;
import com.netease.gameforums.modules.friends.ui.viewholder.PublishShareViewHolder;
import com.netease.gameforums.modules.friends.ui.viewholder.PublishMantraViewHolder;
import com.netease.gameforums.modules.friends.ui.viewholder.PublishPicViewHolder;
import com.netease.gameforums.modules.friends.ui.viewholder.PublishViewHolder;
import com.netease.gameforums.modules.friends.ui.widget.PublishTipsDialog;
import com.netease.gameforums.modules.friends.viewmodel.LiveDataBus;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.utils.KeyboardUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.layout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishEditActivity extends NEBaseAppActivity<PublishEditActivity.Data> {
    @BindView(R2.id.ed_input)
    EditText edInput;
    @BindView(R2.id.iv_publish_pic)
    ImageView ivPublishPic;
    @BindView(R2.id.iv_publish_equip)
    ImageView ivPublishEquip;
    @BindView(R2.id.iv_publish_mantra)
    ImageView ivPublishMantra;
    @BindView(R2.id.layout_attachment_container)
    LinearLayout layoutAttachmentContainer;
    @BindView(R2.id.tv_rest_input_count)
    TextView tvRestInputCount;
    @BindView(R2.id.layout_tag)
    FlowLayout layoutTag;
    @BindView(R2.id.layout_tools)
    LinearLayout layoutTools;
    @BindView(R2.id.emoji_content)
    FrameLayout emojiContent;
    @BindView(R2.id.iv_publish_emoji)
    ImageView ivPublishEmoji;
    @BindView(R2.id.space_focus)
    View spaceFocus;

    /**
     * Created in setupEmojiKeyboard and bound to edInput there.
     */
    private EmojiKeyboardView emojiKeyboard;

    // attachment modes: 1 none, 2 picture, 4 equipment, 8 mantra, 16 transmitted content
    private int currentMode = 1;
    /**
     * Mode asked for by the last switchMode call. It becomes currentMode only in showViewHolder,
     * once the holder has content. A forward of a plain post sets it to 16 even though 2 was
     * asked.
     */
    private int pendingMode = 1;
    /**
     * Enabled state of the publish button, recomputed by updatePublishState; onTitleRightClick
     * ignores taps while it is false.
     */
    private boolean canPublish = false;
    /**
     * Forwarding source, or null for a new post. parseIntentData drops it when it has no
     * circleInfo, so a non-null value always holds a circle.
     */
    Data data;

    /**
     * Attachment holders keyed by mode (2, 4, 8, 16). They are created lazily by the
     * get...ViewHolder methods, freed in onDestroy, and the map is null after that.
     */
    SparseArray<PublishViewHolder> viewHolders = new SparseArray<>();

    /**
     * Add-topic entry: this class never gives it a name, and onBindData shows any entry with an
     * empty name as the add-topic chip.
     */
    private TopicInfo placeholderTopic = new TopicInfo();
    /**
     * Chips shown in layoutTag, in display order; publishCircle reads the same list.
     */
    private List<TopicInfo> topics = new ArrayList<>();
    FillViewUtil.ItemCreator<TopicInfo, TopicViewHolder> topicViewCreator =
            (view, info, position) -> new TopicViewHolder(view);

    /**
     * Adds a named chip and drops the add-topic entry, so only named chips remain until one is
     * deleted and refreshTopicViews appends the entry again. Empty names are ignored.
     */
    private void addTopic(String topic) {
        if (TextUtils.isEmpty(topic)) return;
        topics.remove(placeholderTopic);
        TopicInfo topicInfo = new TopicInfo();
        topicInfo.topicName = topic;
        topics.add(topicInfo);

        // Rebuilds every chip from the list rather than appending a single view.
        FillViewUtil.fillView(topics, layoutTag, Layouts.item_publish_topic, topicViewCreator);
    }

    /**
     * Read once when the class loads. 0 means no height was stored, and setupEmojiKeyboard then
     * uses a fixed height.
     */
    private static int keyboardHeight = MobaPreferences.getInt("sp_keyboard_height", 0);

    /**
     * Chip for one topic. Both click listeners read getData() at click time, so they act on
     * whatever entry the chip is bound to at that moment.
     */
    class TopicViewHolder extends FillViewUtil.FillViewHolder<TopicInfo> {
        TextView tvTopic;
        ImageView ivDelete;

        TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTopic = findViewById(ViewIds.tv_topic);
            ivDelete = findViewById(ViewIds.iv_del_topic);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting a chip also brings back the add-topic entry through
                    // refreshTopicViews.
                    topics.remove(getData());
                    refreshTopicViews();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getData() == null) return;
                    if (TextUtils.isEmpty(getData().topicName)) {
                        // open topic append panel
                        showLoading();
                        FriendsRouter.openTopicAppend(PublishEditActivity.this);
                    } else {
                        // open topic list detail
                        showLoading();
                        FriendsRouter.openTopicList(PublishEditActivity.this,
                                new TopicListActivity.Data().setTopic(getData().topicName));
                    }
                }
            });
        }

        @Override
        public void onBindData(TopicInfo topicInfo, int position, boolean isLastPosition) {
            // An empty name marks the add-topic entry, which gets dimmer text, a fixed label and
            // no delete icon.
            if (TextUtils.isEmpty(topicInfo.topicName)) {
                tvTopic.setTextColor(UIHelper.getColor(Colors.text_black2_60));
                tvTopic.setText(Strings.friends_publish_add_topic);
                ivDelete.setVisibility(View.GONE);
            } else {
                tvTopic.setTextColor(UIHelper.getColor(Colors.text_black2));
                tvTopic.setText(topicInfo.topicName);
                ivDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies a mode chosen by checkAndSwitchMode. isReset is true when the same mode is chosen
     * again, which keeps the holder's content. With data set, the holder is bound from the
     * forwarded circle and shown at once. Otherwise only pendingMode changes here, and the holder
     * is shown later when the notify LiveData fires.
     */
    private void switchMode(int targetMode) {
        boolean isReset = this.currentMode == targetMode;
        this.pendingMode = targetMode;
        PublishViewHolder viewHolder = null;

        switch (targetMode) {
            case 1:
            default:
                // Mode 1 and any unknown value clear the attachment and commit immediately, since
                // there is no holder to wait for.
                layoutAttachmentContainer.removeAllViews();
                this.pendingMode = this.currentMode = 1;
                break;
            case 2: {
                if (data != null) {
                    viewHolder = getExtraViewHolder();
                    // A forwarded post that is neither equipment nor talent is shown as a share
                    // card, so a request for 2 becomes 16. Equipment and talent forwards keep
                    // their own modes.
                    this.pendingMode = 16;
                    viewHolder.reset();
                    ((PublishShareViewHolder) viewHolder).bindShare(data.circleInfo);
                } else {
                    // open picture selection choose panel
                    KeyboardUtil.hideKeyboardFromView(edInput);
                    // Same mode again: reopen the popup on the existing holder so the photos
                    // already picked are kept.
                    if (isReset) {
                        ((PublishPicViewHolder) viewHolders.get(targetMode)).showPhotoPopup(this);
                    } else {
                        viewHolder = getPicViewHolder();
                        viewHolder.reset();
                        ((PublishPicViewHolder) viewHolder).showPhotoPopup(this);
                    }
                }
                break;
            }
            case 4: {
                viewHolder = getEquipViewHolder();
                // Choosing equipment again keeps the holder's content; arriving from another mode
                // clears it first.
                if (!isReset) viewHolder.reset();
                if (data != null) {
                    ((PublishEquipViewHolder) viewHolder).bindEquip(
                            (CircleEquipInfo) data.circleInfo);
                } else {
                    // The chosen item comes back through getSelectEquipLiveData, which binds it
                    // only while pendingMode is still 4.
                    FriendsRouter.openEquipSelect(this);
                }
                break;
            }
            case 8: {
                viewHolder = getMantraViewHolder();
                if (!isReset) viewHolder.reset();
                if (data != null) {
                    ((PublishMantraViewHolder) viewHolder).bindTalent(
                            (CircleTalentInfo) data.circleInfo);
                } else {
                    // As with equipment, the pick is bound by the mantra observer only while
                    // pendingMode is still 8.
                    FriendsRouter.openMantraSelect(this);
                }
                break;
            }
        }

        if (data != null && viewHolder != null) {
            // onVisibilityChanged(true) runs before showViewHolder, which commits pendingMode only
            // if the freshly bound holder reports content.
            viewHolder.onVisibilityChanged(true);
            showViewHolder(viewHolder);
        }

        updatePublishState();
    }

    /**
     * Publishing is allowed with non-empty text, or when the current mode's holder returns true
     * from isPhotoChanged(). Example: empty text in mode 2 with a changed picture holder gives
     * true. Empty text in mode 1 gives false.
     */
    private void updatePublishState() {
        canPublish = StringUtil.noEmpty(edInput.getText());
        if (currentMode != 1) {
            PublishViewHolder viewHolder = viewHolders.get(currentMode);
            if (viewHolder != null)
                canPublish = canPublish || viewHolder.isPhotoChanged();
        }

        titleBar.setRightTextEnabled(canPublish);
    }

    @OnClick(R2.id.iv_publish_equip)
    void appendEquip() {
        checkAndSwitchMode(4);
    }

    /**
     * Lazily creates the equipment holder over layoutAttachmentContainer and caches it under key
     * 4. The mantra (8) and share (16) getters follow the same pattern.
     */
    private PublishViewHolder getEquipViewHolder() {
        PublishViewHolder viewHolder = viewHolders.get(4);
        if (viewHolder == null) {
            viewHolder = new PublishEquipViewHolder(layoutAttachmentContainer);
            viewHolders.put(4, viewHolder);
        }
        return viewHolder;
    }

    @OnClick(R2.id.iv_publish_pic)
    void appendPic() {
        checkAndSwitchMode(2);
    }

    private PublishViewHolder getPicViewHolder() {
        PublishViewHolder viewHolder = viewHolders.get(2);
        if (viewHolder == null) {
            // Unlike the other holders, the picture holder is built from the activity rather than
            // from the attachment container.
            viewHolder = new PublishPicViewHolder(this);
            viewHolders.put(2, viewHolder);
        }
        return viewHolder;
    }

    @OnClick(R2.id.iv_publish_mantra)
    void appendMantra() {
        checkAndSwitchMode(8);
    }

    private PublishViewHolder getMantraViewHolder() {
        PublishViewHolder viewHolder = viewHolders.get(8);
        if (viewHolder == null) {
            viewHolder = new PublishMantraViewHolder(layoutAttachmentContainer);
            viewHolders.put(8, viewHolder);
        }
        return viewHolder;
    }

    private PublishViewHolder getExtraViewHolder() {
        PublishViewHolder viewHolder = viewHolders.get(16);
        if (viewHolder == null) {
            viewHolder = new PublishShareViewHolder(layoutAttachmentContainer);
            viewHolders.put(16, viewHolder);
        }
        return viewHolder;
    }

    /**
     * New posts allow 200 characters. Forwards allow 70, hide the three attachment buttons and the
     * topic row, and switch straight to the forwarded item's mode. INVISIBLE keeps the topic row's
     * space in the layout.
     */
    private void setupInputLimit() {
        int limit = 200;
        if (data != null) {
            limit = 70;
            ViewUtil.setVisibilityAll(View.GONE, ivPublishPic, ivPublishEquip, ivPublishMantra);
            ViewUtil.setVisibilityAll(View.INVISIBLE, layoutTag);

            checkAndSwitchMode(data.getMode());
        }
        tvRestInputCount.setText(StringUtil.getString(Strings.input_limit, limit));
        ViewUtil.limitInputLength(edInput, limit, new PublishIntCallback(this));
    }

    /**
     * All observers are tied to this activity's lifecycle. Equipment and mantra picks are bound
     * only while that mode is still pending, so a result arriving after the user moved to another
     * mode is dropped.
     */
    private void observeLiveData() {
        LiveDataBus.INSTANCE.getNotifyLiveData().observe(this, notify ->
                showViewHolder(viewHolders.get(pendingMode)));
        LiveDataBus.INSTANCE.getSelectEquipLiveData().observe(this, equip -> {
            if (pendingMode == 4 && equip != null) {
                ((PublishEquipViewHolder) getEquipViewHolder()).bindEquip(equip);
            }
        });
        // Mode requests from elsewhere pass through the same confirmation as the toolbar buttons.
        LiveDataBus.INSTANCE.getPublishModeLiveData().observe(this, this::checkAndSwitchMode);
        LiveDataBus.INSTANCE.getSelectMantraLiveData().observe(this, mantra -> {
            if (pendingMode == 8 && mantra != null) {
                ((PublishMantraViewHolder) getMantraViewHolder()).bindTalent(mantra);
            }
        });
        LiveDataBus.INSTANCE.getAppendTopicLiveData().observe(this, this::addTopic);
    }

    /**
     * Appends the add-topic entry at the end and redraws. It is called once at start and after
     * each delete.
     */
    private void refreshTopicViews() {
        topics.add(this.placeholderTopic);
        FillViewUtil.fillView(topics, layoutTag, Layouts.item_publish_topic, topicViewCreator);
    }

    @Override
    public int getLayoutId() {
        return Layouts.activity_publish_edit;
    }

    @Override
    protected boolean parseIntentData(Data intentData) {
        data = intentData;
        if (data != null && data.circleInfo == null)
            data = null;
        return true;
    }

    @Override
    protected void initViews(View view) {
        setTitle(data == null ?
                Strings.friends_publish_title :
                Strings.friends_publish_title_trans);
        titleBar.setRightText(StringUtil.getString(data == null ?
                Strings.friends_publish :
                Strings.friends_publish_trans
        ));
        updatePublishState();

        // Opening the keyboard closes the emoji panel, so the two never show at the same time.
        KeyboardUtil.adjustViewForKeyboard(layoutTools, (rect, shown) -> {
            if (shown && emojiContent.getVisibility() == View.VISIBLE) {
                ivPublishEmoji.setImageResource(Drawables.ic_emoji);
                emojiContent.setVisibility(View.GONE);
            }
        });

        KeyboardUtil.showKeyboard(edInput);
        // Forwards are bound inside setupInputLimit before the LiveData observers are registered.
        // That works because switchMode shows forward holders directly instead of waiting for the
        // notify LiveData.
        setupInputLimit();
        refreshTopicViews();
        observeLiveData();
        setupEmojiKeyboard(emojiContent);
    }

    @Override
    protected void onDestroy() {
        // clearMemory is called on each holder before the map is dropped; viewHolders is null
        // afterwards, so nothing may use it after destroy.
        super.onDestroy();
        if (viewHolders != null) {
            for (int i = 0; i < viewHolders.size(); i++) {
                viewHolders.valueAt(i).clearMemory();
            }
            viewHolders.clear();
        }
        viewHolders = null;
    }

    @Override
    public void onTitleRightClick(View v) {
        // The role restriction is checked before canPublish, so a restricted role stops here even
        // when the button is enabled.
        if (!RoleLimitCheckHelper.isAllowed(RoleLimitCheckHelper.Type.FRIEND_CIRCLE)) return;

        if (!canPublish) return;
        BaseCircleInfo baseCircleInfo = null;
        PublishViewHolder viewHolder = viewHolders.get(currentMode);
        // With no holder for the current mode, or the forwarded card (16), which makes no post of
        // its own, the post is sent as a CirclePhotoInfo with no photos. A holder returning null
        // cancels the publish.
        if (viewHolder == null || currentMode == 16) {
            baseCircleInfo = new CirclePhotoInfo();
        } else {
            baseCircleInfo = viewHolder.getPhotoInfo();
        }
        if (baseCircleInfo == null) return;
        String input = edInput.getText().toString();

        // 在这里对input做一次校验
        setLoading(false);
        // Validation is asynchronous. onInputChecked receives the resulting CheckResult together
        // with the info and text captured here.
        InputChecker.INSTANCE.checkInput(input, new PublishCheckedCallback(this, baseCircleInfo, input));
    }

    /**
     * Receives a remaining character count. Text changes can flip canPublish, so the publish state
     * is recomputed as well.
     */
    public void onRestCountChanged(Integer restCount) {
        updatePublishState();
        tvRestInputCount.setText(StringUtil.getString(Strings.input_limit, restCount));
    }

    public void onInputChecked(BaseCircleInfo info, String content, InputChecker.CheckResult
            result) {
        // A null result counts as failure: the invalid-input toast is shown and loading ends.
        if (result != null && result.isSuccess()) {
            dispatchPublish(info, content);
        } else {
            UIHelper.toast(Strings.common_not_validate_input);
            hideLoading();
        }
    }

    /**
     * Any forward goes to transmitCircle. Text-and-photo and picture posts are uploaded first.
     * Every other type is published directly.
     */
    private void dispatchPublish(BaseCircleInfo info, String content) {
        // For forwards, the info built in onTitleRightClick is not used; only the typed text is
        // sent with data.circleInfo.
        if (data != null) {
            // 转发
            transmitCircle(content);
        } else if (info.getItemType() == BaseCircleInfo.TYPE_TEXT_PHOTO ||
                info.getItemType() == BaseCircleInfo.TYPE_PIC) {
            // 带照片的圈子
            uploadPhotosAndPublish((CirclePhotoInfo) info, content);
        } else {
            // 不带照片的圈子
            publishCircle(info, content);
        }
    }

    /**
     * Uploads local photo files, then publishes with their server URLs. A post whose photo list is
     * empty goes straight to publishCircle.
     */
    private void uploadPhotosAndPublish(CirclePhotoInfo photoInfo, String content) {
        if (ToolUtil.isEmpty(photoInfo.mPhotos)) {
            publishCircle(photoInfo, content);
            return;
        }

        List<File> photos = new ArrayList<>();
        for (PhotoInfo photo : photoInfo.mPhotos) {
            if (photo.photoUrl.startsWith("file://")) {
                photo.photoUrl = photo.photoUrl.replace("file://", "");
            }
            photos.add(new File(photo.photoUrl));
        }
        UploadManager.INSTANCE.uploadPhotos(photos, new UploadCallback<List<String>>() {
            @Override
            public void onStart(long totalSize) {
                // Progress starts at 0 of the total size, both formatted as readable sizes.
                showDialogMessage(
                        StringUtil.getString(Strings.circle_publish_photo,
                                Formatter.formatFileSize(AppContext.getAppContext(), 0),
                                Formatter.formatFileSize(AppContext.getAppContext(), totalSize)
                        )
                );
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                showDialogMessage(
                        StringUtil.getString(Strings.circle_publish_photo,
                                Formatter.formatFileSize(AppContext.getAppContext(), currentSize),
                                Formatter.formatFileSize(AppContext.getAppContext(), totalSize)
                        )
                );
            }

            @Override
            public void onSuccess(List<String> response) {
                // Returned URLs are assigned to photos in order by removing from the head of the
                // response list, which is consumed in the process. Example: three photos and two
                // URLs give URLs to the first two, then the loop breaks and the third gets no
                // uploadUrl from this call.
                for (PhotoInfo photo : photoInfo.mPhotos) {
                    if (ToolUtil.isEmpty(response)) break;
                    photo.uploadUrl = response.remove(0);
                }
                // Loading is hidden here, and publishCircle then shows its own publishing dialog.
                hideLoading();
                publishCircle(photoInfo, content);
            }

            @Override
            public void onError(UploadFileException exception) {
                // An upload failure only ends loading; nothing is published.
                hideLoading();
            }

            @Override
            public void onCancel() {
                UploadCallback.super.onCancel();
            }
        });
    }

    /**
     * Fills content and topics into the given info, then runs the friend-circle service through
     * the module manager with a callback holding this info.
     */
    private void publishCircle(BaseCircleInfo photoInfo, String content) {
        photoInfo.content = content;
        // Each named topic is copied into the post, in list order.
        if (!ToolUtil.isEmpty(topics)) {
            // Capacity also counts the add-topic entry. When topics is empty, the info's topics
            // field is left as it was.
            photoInfo.topics = new ArrayList<>(topics.size());
            for (TopicInfo topicInfo : topics) {
                if (TextUtils.isEmpty(topicInfo.topicName)) continue;
                photoInfo.topics.add(topicInfo.topicName);
            }
        }
        setLoading(true);
        showDialogMessage(StringUtil.getString(Strings.common_onpublish));
        ModuleManager.INSTANCE.<FriendCircleService>safeRun(FriendCircleService.class,
                new PublishCircleCallback(this, photoInfo));
    }

    /**
     * Forwards pass only the text on; the forwarded circle itself is read from data in
     * onTransmitServiceReady.
     */
    private void transmitCircle(String content) {
        setLoading(true);
        showDialogMessage(StringUtil.getString(Strings.common_onpublish));
        ModuleManager.INSTANCE.<FriendCircleService>safeRun(FriendCircleService.class,
                new PublishTextCallback(this, content));
    }

    /**
     * Sends the forward with the typed text and 0 as the third argument. On success it posts a
     * share event with the forwarded circle's guid and the response, then closes. On error only a
     * toast is shown and the screen stays open. Unlike onPublishServiceReady, no return code is
     * checked.
     */
    public void onTransmitServiceReady(String content, FriendCircleService service) {
        BaseCircleInfo circleInfo = data.circleInfo;
        showLoading();
        service.transmitCircle(circleInfo, content, 0,
                new IMSendResponseListener<TransmitCircleResponse>(this) {
                    @Override
                    public void onResponse(@NonNull TransmitCircleResponse response) {
                        PublishEditActivity.this.hideLoading();
                        UIHelper.toast(Strings.friends_publish_success);
                        com.netease.gameforums.common.event.LiveDataBus.INSTANCE.getShareCircleLiveData()
                                .post(new ShareCircleEvent(PublishEditActivity.this.data.circleInfo.circleGuid));
                        com.netease.gameforums.common.event.LiveDataBus.INSTANCE.getPublishCircleSuccessLiveData()
                                .post(response.response);
                        PublishEditActivity.this.finish();
                    }

                    @Override
                    public IMMessageType onBindReceiveMessageType() {
                        return IMMessageType.CIRCLE_TRANSMIT;
                    }

                    @Override
                    public void onError(Throwable e) {
                        PublishEditActivity.this.hideLoading();
                        UIHelper.toast(Strings.friends_publish_failed);
                    }
                });
    }

    /**
     * Sends a new post. The screen closes only when response.ret is 0; any other code, or an
     * error, shows the failure toast and leaves the screen open.
     */
    public void onPublishServiceReady(BaseCircleInfo info, FriendCircleService service) {
        showLoading();
        service.publishCircle(info, new IMSendResponseListener<PublishCircleResponse>(this) {
            @Override
            public void onResponse(@NonNull PublishCircleResponse response) {
                PublishEditActivity.this.hideLoading();
                if (response.ret == 0) {
                    UIHelper.toast(Strings.friends_publish_success);
                    com.netease.gameforums.common.event.LiveDataBus.INSTANCE.getPublishCircleSuccessLiveData()
                            .post(response.response);
                    PublishEditActivity.this.finish();
                } else {
                    UIHelper.toast(Strings.friends_publish_failed);
                }
            }

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.PUBLISH_CIRCLE;
            }

            @Override
            public void onError(Throwable e) {
                PublishEditActivity.this.hideLoading();
                UIHelper.toast(Strings.friends_publish_failed);
            }
        });
    }

    /**
     * Asks for confirmation before replacing a shown attachment. This happens only when the target
     * differs from currentMode, is not 1, and the container holds a view. Example: with equipment
     * (4) shown, tapping the picture button opens the dialog. Tapping equipment again, or choosing
     * mode 1, switches at once.
     */
    void checkAndSwitchMode(int targetMode) {
        if (this.currentMode != targetMode &&
                layoutAttachmentContainer.getChildCount() > 0 &&
                targetMode != 1) {
            PublishTipsDialog tipsDialog =
                    PublishTipsDialog.create(this, new BackInterceptDialog() {
                        @Override
                        public boolean shouldDismissOnPositive() {
                            // The switch happens inside the positive handler; returning true lets
                            // the dialog close.
                            switchMode(targetMode);
                            return true;
                        }
                    });
            tipsDialog.show();
        } else {
            switchMode(targetMode);
        }
    }

    @OnClick(R2.id.iv_publish_emoji)
    void toggleEmoji() {
        // 表情面板显示中：收起表情面板并弹出键盘
        if (emojiContent.getVisibility() == View.VISIBLE) {
            ivPublishEmoji.setImageResource(Drawables.ic_emoji);
            emojiContent.setVisibility(View.GONE);
            KeyboardUtil.showKeyboardDelayed(edInput, 0);
        }
        // 表情面板未显示：收起键盘并显示表情面板
        else {
            KeyboardUtil.hideKeyboardFromView(edInput);
            ivPublishEmoji.setImageResource(Drawables.ic_keyboard);
            emojiContent.setVisibility(View.VISIBLE);

            // Resets the tool bar's vertical offset, since the keyboard is being hidden.
            layoutTools.setTranslationY(0);
        }
    }

    /**
     * Tapping the empty area closes the emoji panel, refocuses the input and brings the keyboard
     * back.
     */
    @OnClick(R2.id.space_focus)
    void requestFocus() {
        if (emojiContent.getVisibility() == View.VISIBLE) {
            ivPublishEmoji.setImageResource(Drawables.ic_emoji);
            emojiContent.setVisibility(View.GONE);
        }
        edInput.requestFocus();
        KeyboardUtil.showKeyboardDelayed(edInput, 0);
    }

    /**
     * Builds the emoji panel, loading each emoji image from its code with no placeholder or error
     * image, and binds it to edInput. Its height is the stored keyboard height, or a fixed 835 px
     * when none was saved.
     */
    private void setupEmojiKeyboard(ViewGroup content) {
        (emojiKeyboard = EmojiKeyboardView.create(this, ((view, emoji) -> {
            ImageRequestBuilder builder = ImageLoaderManager.INSTANCE.option();
            builder.setPlaceholder(null);
            builder.setError((Drawable) null);
            builder.loadInto(view, emoji.code);
        }))).setEditText(edInput);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight > 0 ? keyboardHeight : 835);
        content.addView(emojiKeyboard, params);
    }

    /**
     * Puts the holder's view into the attachment container and commits pendingMode, but only when
     * isPhotoChanged() is true; otherwise currentMode stays. The view is swapped only if it is not
     * already the first child, so repeated notifications don't re-add it.
     */
    void showViewHolder(PublishViewHolder viewHolder) {
        if (viewHolder != null && viewHolder.isPhotoChanged()) {
            if (layoutAttachmentContainer.getChildAt(0) != viewHolder.getView()) {
                layoutAttachmentContainer.removeAllViewsInLayout();
                layoutAttachmentContainer.addView(viewHolder.getView(),
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            this.currentMode = this.pendingMode;
        }
        updatePublishState();
    }

    /**
     * Intent payload for forwarding: the circle to forward. getMode maps its item type to an
     * attachment mode: 4 gives 4, 5 gives 8, and any other type gives 2, which switchMode shows as
     * the share card. A missing circle gives 1.
     */
    public static class Data extends IntentData {
        BaseCircleInfo circleInfo;

        int getMode() {
            if (circleInfo == null) return 1;
            switch (circleInfo.getItemType()) {
                // equipment item -> equipment mode
                case 4:
                    return 4;
                // talent item -> mantra mode
                case 5:
                    return 8;
                default:
                    return 2;
            }
        }

        /**
         * Returns this so calls can be chained.
         */
        public Data setCircleInfo(BaseCircleInfo circleInfo) {
            this.circleInfo = circleInfo;
            return this;
        }
    }
}
