// Stand-in for the base game's NPC marker interface (traders and villagers) (host interface, not rebuilt).
package app.core;

public interface TradingEntity {
}
