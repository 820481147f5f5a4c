// Stand-in for the base game's marker of the online-realms response objects that are read by reflection (host interface, not rebuilt).
package app.core;

public interface Pingable {
}
