package app.core;

/**
 * A MenuFactory that also supplies a display name component.
 */
public interface ResourceProvider2
extends MenuFactory {
   public Component getDisplayName();
}
