/*
 * Shows a voice message in a chat list and plays it on tap. Each side, left or right, gets its own
 * VoiceContentHolder when its layout is inflated, and binding passes the message to that side's
 * holder. A tap works out a local file path, downloads the file first if it is not there yet, and
 * then hands the path to the shared AudioPlayer given through setAudioPlayer. The speaker icon
 * animation follows playback: it starts when playback begins and is reset on completion, on error,
 * on a second tap, or when the player reports that this path stopped.
 */
package com.netease.gameforums.modules.im.ui.chat.viewholder;

import app.resource.ids.LayoutRes2;
import app.resource.ids.ResourceIds;
import app.resource.ids.StringRes2;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.audio.AudioPlayer;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.im.VoiceMessage;
import com.netease.gameforums.modules.im.manager.IMDownloadManager;

import java.io.File;
import java.util.UUID;

public class IMVoiceViewHolder extends BaseIMViewHolder<VoiceMessage> {

    /**
     * Shared player. While it is null, a tap still works out a path and downloads the file but
     * never plays it, and bind leaves the icon animation as it is.
     */
    AudioPlayer audioPlayer;
    /**
     * Holder for each side's content; each one stays null until that side's layout has been
     * inflated.
     */
    VoiceContentHolder vhLeft;
    VoiceContentHolder vhRight;

    @Override
    protected int contentLayoutId() {
        return 0;
    }

    @Override
    protected int leftContentLayoutId() {
        return LayoutRes2.vh_im_voice_left;
    }

    @Override
    protected int rightContentLayoutId() {
        return LayoutRes2.vh_im_voice_right;
    }

    /**
     * Creates the holder for whichever side was inflated, and onBindContent later uses the holder
     * for the same side.
     */
    @Override
    protected void onContentInflated(ViewStub stub, View inflated, boolean isLeft) {
        if (isLeft) {
            vhLeft = new VoiceContentHolder(inflated);
        } else {
            vhRight = new VoiceContentHolder(inflated);
        }
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public IMVoiceViewHolder setAudioPlayer(AudioPlayer player) {
        audioPlayer = player;
        return this;
    }

    @Override
    protected void onBindContent(VoiceMessage data, int position, boolean isLeft) {
        if (isLeft) {
            vhLeft.bind(data);
        } else {
            vhRight.bind(data);
        }
    }

    public IMVoiceViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    class VoiceContentHolder implements
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            AudioPlayer.PlaybackStopListener {
        View rootView;

        TextView translateText;
        LinearLayout translateLayout;

        TextView lengthText;

        View voiceLayout;
        ImageView voiceIcon;

        VoiceContentHolder(View itemView) {
            rootView = itemView;
            translateText = itemView.findViewById(ResourceIds.tv_translate);
            translateLayout = itemView.findViewById(ResourceIds.layout_translate);
            lengthText = itemView.findViewById(ResourceIds.tv_length);
            voiceLayout = itemView.findViewById(ResourceIds.layout_voice);
            voiceIcon = itemView.findViewById(ResourceIds.iv_voice);

            itemView.setOnClickListener(v -> {

                // A message with no path, no localTableId and no key gives nothing to play or
                // fetch, so the tap is only logged.
                if (TextUtils.isEmpty(getData().content)
                        && getData().localTableId == 0
                        && TextUtils.isEmpty(getData().key)) {
                    //找不到任何可播放的参数
                    NELog.e("找不到任何可播放的参数");
                    return;
                }
                // Works out a local path when none is set: the saved directory plus localTableId
                // for stored messages, otherwise the temp directory plus a random unique name. The
                // path is written back into the message, so later taps reuse it.
                if (TextUtils.isEmpty(getData().content)) {
                    if (getData().saveToDB) {
                        getData().content = AppFileHelper.getUserDirectory(RoleManager.INSTANCE.getCurRoleGuid())
                                .getVoiceDirectory(getData().getGroup())
                                + getData().localTableId;
                    } else {
                        getData().content = AppFileHelper.getUserDirectory(RoleManager.INSTANCE.getCurRoleGuid())
                                .getTempDirectory(getData().getGroup())
                                + UUID.randomUUID().toString();
                    }
                }
                // An existing file plays at once; otherwise download runs first and starts
                // playback when the file arrives.
                File localFile = new File(getData().content);
                if (!localFile.exists()) {
                    download(getData());
                } else {
                    playVoice();
                }
            });
        }

        private void download(VoiceMessage data) {
            // status is set to 0 and the view refreshed before the request, and it becomes 1 once
            // the matching path comes back.
            getData().status = 0;
            setUpStatus(getData());

            IMDownloadManager.INSTANCE.downloadVoice(
                    getContext(), data, new Observer<String>() {
                        @Override
                        public void onChanged(String path) {
                            // The holder may be rebound to another message while the download
                            // runs. So only a path equal to the current message's content plays,
                            // and nothing happens once the holder has no adapter position.
                            if (TextUtils.equals(path, getData().content)) {
                                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                                    return;
                                }

                                getData().status = 1;
                                setUpStatus(getData());

                                playVoice();
                            }
                        }
                    });
        }

        private void playVoice() {
            if (audioPlayer == null) {
                return;
            }
            // Registering here lets onStopped reset this icon when the player stops this path from
            // somewhere else.
            audioPlayer.addStopListener(this);
            // A tap on the path the player already holds works as a toggle and stops it. Any other
            // path starts playing, with this holder as the completion and error listener.
            if (audioPlayer.isSourcePath(getData().content)) {
                audioPlayer.stopPlayback();
                stopAnimation();
            } else {
                audioPlayer.play(getData().content, this, this);
                startAnimation();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (audioPlayer != null) {
                audioPlayer.stopPlayback();
            }
            stopAnimation();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (audioPlayer != null) {
                audioPlayer.stopPlayback();
            }
            stopAnimation();
            // Returning false makes MediaPlayer also call onCompletion, which repeats the stop and
            // the reset.
            return false;
        }

        void stopAnimation() {
            if (voiceIcon == null) {
                return;
            }
            Drawable drawable = voiceIcon.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                // Frame 0 is selected before stopping, so the icon rests on its first frame
                // instead of wherever the animation paused.
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
            }
        }

        void startAnimation() {
            if (voiceIcon == null) {
                return;
            }
            Drawable drawable = voiceIcon.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }

        void bind(VoiceMessage data) {
            if (data == null) {
                return;
            }
            // A recycled holder may carry an old animation state. The icon therefore animates only
            // while the player holds this message's path and is playing.
            if (audioPlayer != null) {
                if (audioPlayer.isSourcePath(data.content)
                        && audioPlayer.isPlaying()) {
                    startAnimation();
                } else {
                    stopAnimation();
                }
            }

            translateText.setText(data.translateContent);
            // length is divided by 1000 before formatting; with an integer length, 4500 shows as 4
            // because the division truncates.
            lengthText.setText(StringUtil.getString(StringRes2.im_voice_time, data.length / 1000L));
        }

        @Override
        public void onStopped(String sourcePath) {
            // The player reports every path that stops, and only the holder bound to that path
            // resets its icon.
            if (TextUtils.equals(sourcePath, getData().content)) {
                //停止了
                stopAnimation();
            }
        }
    }
}
