/*
 * Encodes an interaction with an entity: the entity id, a sneaking flag and one of three actions,
 * which are attack, interact with a hand, or interact at a position with a hand. On the wire the
 * varint id comes first, then the action type, the action's own fields and the flag; decoding
 * reads the type and lets its reader build the matching action. dispatch hands the action to an
 * InteractHandler, which receives attack, interact or interactAt.
 */
package app.core;

import java.util.function.Function;

import javax.annotation.Nullable;

public class PlayerInteractPacket implements Packet<ObjectVisitor> {
   private final int entityId;
   private final InteractAction action;
   private final boolean sneaking;
   /**
    * One shared instance serves every attack, since it holds no state and writes nothing after the
    * type.
    */
   public static final InteractAction ATTACK_ACTION = new InteractAction() {
      @Override
      public InteractType getType() {
         return InteractType.ATTACK;
      }

      @Override
      public void dispatch(InteractHandler pHandler) {
         pHandler.attack();
      }

      @Override
      public void write(FriendlyByteBuf pBuf) {
      }
   };

   /**
    * Private, so instances come from the three factories or the buffer constructor.
    */
   private PlayerInteractPacket(int pEntityId, boolean pUsingSecondaryAction, InteractAction pAction) {
      this.entityId = pEntityId;
      this.action = pAction;
      this.sneaking = pUsingSecondaryAction;
   }

   public static PlayerInteractPacket createAttack(Entity2 pEntity, boolean pUsingSecondaryAction) {
      return new PlayerInteractPacket(pEntity.getId(), pUsingSecondaryAction, ATTACK_ACTION);
   }

   public static PlayerInteractPacket createInteract(Entity2 pEntity, boolean pUsingSecondaryAction, Hand pHand) {
      return new PlayerInteractPacket(pEntity.getId(), pUsingSecondaryAction, new PlayerInteractPacket.InteractEntityAction(pHand));
   }

   public static PlayerInteractPacket createInteractAt(Entity2 pEntity, boolean pUsingSecondaryAction, Hand pHand, Vec32 pLocation) {
      return new PlayerInteractPacket(pEntity.getId(), pUsingSecondaryAction, new PlayerInteractPacket.InteractAtAction(pHand, pLocation));
   }

   /**
    * Must read in the order write uses; the flag follows the action's fields, so an action reader
    * that consumed the wrong number of bytes would misread it.
    */
   public PlayerInteractPacket(FriendlyByteBuf pBuf) {
      this.entityId = pBuf.readVarInt();
      PlayerInteractPacket.InteractType type = pBuf.readEnum(PlayerInteractPacket.InteractType.class);
      // The ATTACK reader returns the shared instance without reading; the others read their
      // fields from the buffer.
      this.action = type.reader.apply(pBuf);
      this.sneaking = pBuf.readBoolean();
   }

   @Override
   public void write(FriendlyByteBuf pBuf) {
      pBuf.writeVarInt(this.entityId);
      pBuf.writeEnum(this.action.getType());
      this.action.write(pBuf);
      pBuf.writeBoolean(this.sneaking);
   }

   @Override
   public void handle(ObjectVisitor pHandler) {
      pHandler.visit(this);
   }

   @Nullable
   public Entity2 getTarget(ServerLevel pLevel) {
      return pLevel.getEntity(this.entityId);
   }

   public boolean isSneaking() {
      return this.sneaking;
   }

   public void dispatch(InteractHandler pHandler) {
      this.action.dispatch(pHandler);
   }

   interface InteractAction {
      PlayerInteractPacket.InteractType getType();

      void dispatch(InteractHandler pHandler);

      void write(FriendlyByteBuf pBuf);
   }

   static enum InteractType {
      INTERACT(PlayerInteractPacket.InteractEntityAction::new),
      ATTACK((buf) -> {
         return PlayerInteractPacket.ATTACK_ACTION;
      }),
      INTERACT_AT(PlayerInteractPacket.InteractAtAction::new);

      public final Function<FriendlyByteBuf, PlayerInteractPacket.InteractAction> reader;

      /**
       * Each type keeps the function that rebuilds its action from the buffer, used by the
       * decoding constructor.
       */
      private InteractType(Function<FriendlyByteBuf, PlayerInteractPacket.InteractAction> pReader) {
         this.reader = pReader;
      }
   }

   public interface InteractHandler {
      void interact(Hand pHand);

      void interactAt(Hand pHand, Vec32 pLocation);

      void attack();
   }

   static class InteractAtAction implements PlayerInteractPacket.InteractAction {
      /**
       * entity holds the hand passed in.
       */
      private final Hand entity;
      private final Vec32 position;

      public InteractAtAction(Hand pHand, Vec32 pLocation) {
         this.entity = pHand;
         this.position = pLocation;
      }

      /**
       * Reads x, y, z and then the hand, mirroring write below.
       */
      private InteractAtAction(FriendlyByteBuf pBuf) {
         this.position = new Vec32(pBuf.readFloat(), pBuf.readFloat(), pBuf.readFloat());
         this.entity = pBuf.readEnum(Hand.class);
      }

      @Override
      public PlayerInteractPacket.InteractType getType() {
         return PlayerInteractPacket.InteractType.INTERACT_AT;
      }

      @Override
      public void dispatch(InteractHandler pHandler) {
         pHandler.interactAt(this.entity, this.position);
      }

      @Override
      public void write(FriendlyByteBuf pBuf) {
         // Coordinates are narrowed from double to float, so precision is lost in transit.
         pBuf.writeFloat((float)this.position.x);
         pBuf.writeFloat((float)this.position.y);
         pBuf.writeFloat((float)this.position.z);
         pBuf.writeEnum(this.entity);
      }
   }

   static class InteractEntityAction implements PlayerInteractPacket.InteractAction {
      /**
       * target holds the hand, the only field this action writes.
       */
      private final Hand target;

      public InteractEntityAction(Hand pHand) {
         this.target = pHand;
      }

      private InteractEntityAction(FriendlyByteBuf pBuf) {
         this.target = pBuf.readEnum(Hand.class);
      }

      @Override
      public PlayerInteractPacket.InteractType getType() {
         return PlayerInteractPacket.InteractType.INTERACT;
      }

      @Override
      public void dispatch(InteractHandler pHandler) {
         pHandler.interact(this.target);
      }

      @Override
      public void write(FriendlyByteBuf pBuf) {
         pBuf.writeEnum(this.target);
      }
   }
}
