/*
 * A two-value direction for IM messages: outgoing or incoming.
 */
package com.netease.gameforums.common.model.im;

public enum IMMessageDirection {
    OUT, IN
}
