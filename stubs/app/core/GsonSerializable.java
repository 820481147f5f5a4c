// Stand-in for the base game's marker of online-service values that gson reads and writes field by field (host interface, not rebuilt).
package app.core;

public interface GsonSerializable {
}
