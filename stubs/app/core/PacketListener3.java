// Stand-in for the base game's packet listener base interface (host class, not rebuilt).
package app.core;

/** What every packet listener is; the listeners declare their own handling methods. */
public interface PacketListener3 {
   /** The connection this listener serves (none for a listener that is not on one). */
   default Connection getResult() { return null; }
}
