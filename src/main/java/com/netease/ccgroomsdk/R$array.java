package com.netease.ccgroomsdk;

/**
 * Array IDs use type 0x03, so 2130903046 is 0x7F030006, entry 6.
 */
public final class R$array {
   public static final int ccgroomsdk__tabs_msg_area = 2130903046;

   private R$array() {}
}
