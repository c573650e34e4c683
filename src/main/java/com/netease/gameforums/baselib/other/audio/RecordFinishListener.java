package com.netease.gameforums.baselib.other.audio;

/**
 * Called only for recordings that were not cancelled and lasted at least one second.
 */
public interface RecordFinishListener {
    /**
     * 录制结束的时候调用
     * @param filePath 文件保存路径
     * @param durationInMillis 录制的时长 毫秒
     */
    void onRecordFinish(String filePath, long durationInMillis);
}
