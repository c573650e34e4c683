package com.netease.gameforums.modules.im.ui.chat;

import com.netease.gameforums.modules.im.ui.chat.viewholder.BaseIMViewHolder;

/**
 * Actions that message view holders call back into their chat screen.
 */
public interface IMHolderActionListener {
    /**
     * Resends the voice message shown by the holder.
     * @param holder
     */
    void resendVoiceMessage(BaseIMViewHolder holder);
}
