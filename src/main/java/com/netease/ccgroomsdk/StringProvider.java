package com.netease.ccgroomsdk;

/**
 * 字符串提供者接口
 */
public interface StringProvider {
    /** 获取字符串值 */
    String getValue();
}
