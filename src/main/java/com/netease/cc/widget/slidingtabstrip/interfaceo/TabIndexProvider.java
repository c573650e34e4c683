package com.netease.cc.widget.slidingtabstrip.interfaceo;

/**
 * 处理tab index变更
 */
public interface TabIndexProvider {
    /**
     * 是否允许转换
     *
     * @return true表示允许转化，否则不变换
     */
    boolean isEnabled();

    /**
     * 转换index
     *
     * @param index 原始index
     * @return 新的index
     */
    int mapPosition(int index);
}
