// Stand-in for the room-recommend server message enum net.ihago.room.api.rrec.RoomTabItemStyle:
// how the rooms of a home tab are shown, with the wire value of each style.
package net.ihago.room.api.rrec;

public enum RoomTabItemStyle {
    GAME_TAB_STYLE(0);

    public final int value;

    RoomTabItemStyle(int value) {
        this.value = value;
    }
}
