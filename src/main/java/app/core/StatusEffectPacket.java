/*
 * A network packet carrying one event type and one float value. It is written as an unsigned byte
 * id followed by the float and read back in the same order. Each EffectType registers itself by id
 * in a shared map when it is constructed, which lets the reading constructor turn the byte back
 * into the same instance. handle passes the packet to a PacketHandler2 visitor.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

public class StatusEffectPacket implements Packet<PacketHandler2> {
   /**
    * Constructing these constants fills the registry. Ids must stay unique, because a later
    * EffectType with the same id replaces the earlier one in REGISTRY.
    */
   public static final StatusEffectPacket.EffectType TYPE_0 = new StatusEffectPacket.EffectType(0);
   public static final StatusEffectPacket.EffectType TYPE_1 = new StatusEffectPacket.EffectType(1);
   public static final StatusEffectPacket.EffectType TYPE_2 = new StatusEffectPacket.EffectType(2);
   public static final StatusEffectPacket.EffectType TYPE_3 = new StatusEffectPacket.EffectType(3);
   public static final StatusEffectPacket.EffectType TYPE_4 = new StatusEffectPacket.EffectType(4);
   public static final StatusEffectPacket.EffectType TYPE_5 = new StatusEffectPacket.EffectType(5);
   public static final StatusEffectPacket.EffectType TYPE_6 = new StatusEffectPacket.EffectType(6);
   public static final StatusEffectPacket.EffectType TYPE_7 = new StatusEffectPacket.EffectType(7);
   public static final StatusEffectPacket.EffectType TYPE_8 = new StatusEffectPacket.EffectType(8);
   public static final StatusEffectPacket.EffectType TYPE_9 = new StatusEffectPacket.EffectType(9);
   public static final StatusEffectPacket.EffectType TYPE_10 = new StatusEffectPacket.EffectType(10);
   public static final StatusEffectPacket.EffectType TYPE_11 = new StatusEffectPacket.EffectType(11);
   /**
    * These aliases point at the same instances as the numbered constants, so identity comparisons
    * work under either name.
    */
   public static final StatusEffectPacket.EffectType DEMO_EVENT = TYPE_5;
   public static final StatusEffectPacket.EffectType NO_RESPAWN_BLOCK_AVAILABLE = TYPE_0;
   public static final StatusEffectPacket.EffectType START_RAINING = TYPE_1;
   public static final StatusEffectPacket.EffectType STOP_RAINING = TYPE_2;
   public static final StatusEffectPacket.EffectType CHANGE_GAME_MODE = TYPE_3;
   public static final StatusEffectPacket.EffectType WIN_GAME = TYPE_4;
   public static final int ID_NONE = 0;
   public static final int ID_STAGE_ONE = 101;
   public static final int ID_STAGE_TWO = 102;
   public static final int ID_STAGE_THREE = 103;
   public static final int ID_STAGE_FOUR = 104;
   private final StatusEffectPacket.EffectType type;
   private final float value;

   public StatusEffectPacket(StatusEffectPacket.EffectType type, float value) {
      this.type = type;
      this.value = value;
   }

   public StatusEffectPacket(FriendlyByteBuf buf) {
      // An id missing from the registry yields the map's default return value, which is null
      // unless changed.
      this.type = StatusEffectPacket.EffectType.REGISTRY.get(buf.readUnsignedByte());
      this.value = buf.readFloat();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      // writeByte keeps only the low eight bits, so only ids from 0 to 255 survive the trip
      // through the unsigned read.
      buf.writeByte(this.type.id);
      buf.writeFloat(this.value);
   }

   @Override
   public void handle(PacketHandler2 handler) {
      handler.visit(this);
   }

   public StatusEffectPacket.EffectType getType() {
      return this.type;
   }

   public float getValue() {
      return this.value;
   }

   public static class EffectType {
      /**
       * Filled as a side effect of construction; the map is a plain unsynchronized fastutil map.
       */
      public static final Int2ObjectMap<StatusEffectPacket.EffectType> REGISTRY = new Int2ObjectOpenHashMap();
      public final int id;

      public EffectType(int id) {
         this.id = id;
         // Registering in the constructor makes every EffectType created anywhere readable from
         // the wire.
         REGISTRY.put(id, this);
      }
   }
}
