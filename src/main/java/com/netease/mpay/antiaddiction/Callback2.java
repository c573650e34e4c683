/*
 * Receives a check outcome and its message, and returns a boolean.
 */
package com.netease.mpay.antiaddiction;

public interface Callback2 {
    boolean onCheck(boolean allowed, String msg);
}
