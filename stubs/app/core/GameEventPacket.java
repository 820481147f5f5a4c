// Stand-in name: the base game's game event packet as ServerPlayer names it (game mode change, credits, rain...); the packet itself is the first-commit StatusEffectPacket, this only names its event types.
package app.core;

public class GameEventPacket extends StatusEffectPacket {
   public static final StatusEffectPacket.EffectType NO_RESPAWN_BLOCK_AVAILABLE = TYPE_0;
   public static final StatusEffectPacket.EffectType START_RAINING = TYPE_1;
   public static final StatusEffectPacket.EffectType STOP_RAINING = TYPE_2;
   public static final StatusEffectPacket.EffectType CHANGE_GAME_MODE = TYPE_3;
   public static final StatusEffectPacket.EffectType WIN_GAME = TYPE_4;

   public GameEventPacket(StatusEffectPacket.EffectType event, float param) {
      super(event, param);
   }
}
