/*
 * A shared singleton placeholder row whose item type is LOADING's number. It carries no request
 * method or payload.
 */
package com.netease.gameforums.common.model.im;

public class IMLoading extends BaseMessage {

    public static final IMLoading INSTANCE = new IMLoading();

    @Override
    public int getItemType() {
        return IMMessageType.LOADING.getTypeInt();
    }

    @Override
    protected String onGetMethod() {
        return null;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        return new byte[0];
    }
}
