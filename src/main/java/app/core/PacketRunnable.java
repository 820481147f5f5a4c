/*
 * run only delegates to the wrapped task; the packet is never passed to it and is just returned by
 * getPacket and shown by toString.
 */
package app.core;

/**
 * Runs a task and keeps the packet it belongs to.
 */
public class PacketRunnable implements Runnable {

    private final Packet packet;
    private final Runnable runnable;

    public PacketRunnable(Packet packet, Runnable runnable) {
        this.packet = packet;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        this.runnable.run();
    }

    public Packet getPacket() {
        return this.packet;
    }

    @Override
    public String toString() {
        return "PacketRunnable: " + this.packet;
    }
}
