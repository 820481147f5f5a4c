// Stand-in for the base game's elytra gliding sound of the local player (host class, not rebuilt): keeps the player, plays nothing.
package app.core;

public class PlayerScaleEffect extends BaseSoundInstance {
   private final ClientPlayer player;

   public PlayerScaleEffect(ClientPlayer player) {
      super(SoundEvents.ARMOR_EQUIP_ELYTRA, SoundSource.PLAYERS);
      this.player = player;
   }
}
