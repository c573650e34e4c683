/*
 * Event posted on the EventBus carrying the room's live game type.
 */
package com.netease.ccgroomsdk.roomvideo;

public class GameTypeEvent {
    public int gameType;

    public GameTypeEvent(int type) {
        this.gameType = type;
    }
}
