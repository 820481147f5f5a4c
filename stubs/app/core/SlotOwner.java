// Stand-in for the owner of a container slot record (host type, not rebuilt): only named as a type.
package app.core;

public interface SlotOwner {
}
