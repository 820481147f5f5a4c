/*
 * This is a callback contract for world events carried by a config packet and entity events
 * carried by a long packet.
 */
package app.core;

public interface EventHandler extends Callback2 {
    void handleWorldEvent(ConfigPacket packet);

    void handleEntityEvent(LongPacket packet);
}
