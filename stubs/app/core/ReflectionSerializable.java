// Stand-in for the base game's marker of realms data written and read by gson's reflection (host interface, not rebuilt).
package app.core;

public interface ReflectionSerializable {
}
