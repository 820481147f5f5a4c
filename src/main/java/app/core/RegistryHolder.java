/*
 * Exposes a ServerPlayer through getRegistry and accepts packets through register.
 */
package app.core;

public interface RegistryHolder {
   ServerPlayer getRegistry();

   void register(Packet<?> packet);
}
