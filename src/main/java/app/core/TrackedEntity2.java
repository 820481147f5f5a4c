/*
 * Keeps viewers of one server-side entity in step by choosing, on each tick, which update packets
 * to pass to the sender consumer. The constructor takes a snapshot of the entity's fixed-point
 * position and its quantized rotations. tick() compares the live entity with that snapshot and
 * sends a relative move, a rotation-only, combined or absolute packet, then refreshes the
 * snapshot. sendSpawnPackets builds the full starting state for one new viewer, while broadcast
 * and sendDirtyPackets push changed data to the sender and also to the entity itself when it is a
 * player. tick() and sendSpawnPackets both read and overwrite the snapshot and motion fields.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TrackedEntity2 {
   private static final Logger LOGGER = LogManager.getLogger();
   private static final int DEFAULT_FLAG = 1;
   private final ServerLevel level;
   private final Entity2 entity;
   private final int updateInterval;
   private final boolean trackDeltas;
   private final Consumer<Packet<?>> sender;
   /**
    * Last position sent, in PositionedEntry2.toFixed form; tick() measures its move deltas from
    * these three values.
    */
   private long encodedX;
   private long encodedY;
   private long encodedZ;
   /**
    * Last sent quantized Y rotation; trackedY holds the X rotation and trackedZ the head Y
    * rotation.
    */
   private int trackedX;
   private int trackedY;
   private int trackedZ;
   /**
    * Last velocity sent; tick() sends a new one only when the live motion differs enough from
    * this.
    */
   private Vec32 lastMotion = Vec32.ZERO;
   /**
    * Incremented at the end of every tick(); drives the every-10, every-updateInterval and
    * every-60 checks.
    */
   private int tickCount;
   /**
    * Counts update ticks since the last absolute packet; past 400 the next update is sent as
    * absolute.
    */
   private int ticksSinceSync;
   /**
    * Compared by equals, so a new list holding the same passengers in the same order sends
    * nothing.
    */
   private List<Entity2> lastPassengers = Collections.emptyList();
   /**
    * Set by the passenger branch so the next non-passenger update skips relative moves and sends
    * an absolute packet.
    */
   private boolean hasPendingSync;
   /**
    * Ground state at the last absolute packet; any change forces the next update to be absolute.
    */
   private boolean lastOnGround;
   // Encoded constants; every use decodes them again with its own XOR key.
   public static volatile long positionScaleNumerator = -7162341942495829473L ^ 0x146e2f0c024600bcL;
   public static volatile long positionScaleDenominator = -7162341942497140193L ^ 0x146e2f0c024600bcL;
   public static volatile long trackScaleNumerator = -6099768926640158761L ^ 0x146e2f0c024600bcL;
   public static volatile long trackScaleDenominator = -6099768926641469481L ^ 0x146e2f0c024600bcL;
   public static volatile long groundedThreshold = -7658014396695328809L ^ 0x146e2f0c024600bcL;
   public static volatile long minShortRange = 6099768925625141207L ^ 0x146e2f0c024600bcL;
   public static volatile long maxShortRange = -6099768925625141208L ^ 0x146e2f0c024600bcL;
   public static volatile long rotationThreshold = -7700148723625924449L ^ 0x146e2f0c024600bcL;
   public static volatile long velocityScaleNumerator = 2260979386828908765L ^ 0x146e2f0c024600bcL;
   public static volatile long velocityScaleDenominator = 2260979386828122333L ^ 0x146e2f0c024600bcL;
   public static volatile long timeScaleA = 2260979386828122333L;
   public static volatile long timeScaleB = 2260979386828908765L;
   public static volatile long timeScaleC = -7700148723625924449L;
   public static volatile long timeScaleD = -6099768925625141208L;
   public static volatile long timeScaleE = 6099768925625141207L;
   public static volatile long timeScaleF = -7658014396695328809L;
   public static volatile long timeScaleG = -6099768926641469481L;
   public static volatile long timeScaleH = -6099768926640158761L;
   public static volatile long timeScaleI = -7162341942497140193L;
   public static volatile long timeScaleJ = -7162341942495829473L;

   /**
    * The snapshot is filled here so the first tick() compares against the spawn state; each
    * rotation is multiplied by the decoded numerator, divided by the decoded denominator and
    * floored.
    */
   public TrackedEntity2(ServerLevel level, Entity2 entity, int updateInterval, boolean trackDeltas, Consumer<Packet<?>> sender) {
      this.level = level;
      this.sender = sender;
      this.entity = entity;
      this.updateInterval = updateInterval;
      this.trackDeltas = trackDeltas;
      this.updateEncodedPosition();
      this.trackedX = MathHelper.floor(entity.getYRot() * Float.intBitsToFloat((int)(positionScaleNumerator ^ 0x88f410ff3461a2a3L)) / Float.intBitsToFloat((int)(positionScaleDenominator ^ 0x88f410ff3461a2a3L)));
      this.trackedY = MathHelper.floor(entity.getXRot() * Float.intBitsToFloat((int)(positionScaleNumerator ^ 0x88f410ff3461a2a3L)) / Float.intBitsToFloat((int)(positionScaleDenominator ^ 0x88f410ff3461a2a3L)));
      this.trackedZ = MathHelper.floor(entity.getYHeadRot() * Float.intBitsToFloat((int)(positionScaleNumerator ^ 0x88f410ff3461a2a3L)) / Float.intBitsToFloat((int)(positionScaleDenominator ^ 0x88f410ff3461a2a3L)));
      this.lastOnGround = entity.isOnGround();
   }

   /**
    * Runs in a fixed order: passenger changes, item-frame maps, then the gated movement update,
    * and finally the hurt velocity; tickCount rises between the last two.
    */
   public void tick() {
      List<Entity2> list = this.entity.getPassengers();
      if (!list.equals(this.lastPassengers)) {
         this.lastPassengers = list;
         this.sender.accept(new IntArrayPacket(this.entity));
      }

      // Item frames holding a map refresh it for every player in the level on each tenth tick.
      if (this.entity instanceof ItemFrame && this.tickCount % 10 == 0) {
         ItemFrame itementity = (ItemFrame)this.entity;
         ItemStack itemstack = itementity.getItem();
         if (itemstack.getItem() instanceof MapItem) {
            Integer integer = MapItem.getMapId(itemstack);
            MapSavedData mapitemsaveddata = MapItem.getSavedData(integer, this.level);
            if (mapitemsaveddata != null) {
               for(ServerPlayer serverplayer : this.level.players()) {
                  // Each player is ticked against the map before its update packet is requested; a
                  // null packet means nothing is sent to that player.
                  mapitemsaveddata.tickCarriedBy(serverplayer, itemstack);
                  Packet<?> packet = mapitemsaveddata.getUpdatePacket(integer, serverplayer);
                  if (packet != null) {
                     serverplayer.connection.send(packet);
                  }
               }
            }
         }

         this.sendDirtyPackets();
      }

      // The movement update runs on each updateInterval-th tick, or sooner when the entity has an
      // impulse or dirty synced data.
      if (this.tickCount % this.updateInterval == 0 || Entity2.hasImpulse(this.entity) || this.entity.getEntityData().isDirty()) {
         // A passenger only sends rotation; its snapshot is refreshed silently and hasPendingSync
         // makes the next non-passenger update absolute.
         if (this.entity.isPassenger()) {
            int yRot = MathHelper.floor(this.entity.getYRot() * Float.intBitsToFloat((int)(trackScaleNumerator ^ 0xbf376b76ea63c76bL)) / Float.intBitsToFloat((int)(trackScaleDenominator ^ 0xbf376b76ea63c76bL)));
            int xRot = MathHelper.floor(this.entity.getXRot() * Float.intBitsToFloat((int)(trackScaleNumerator ^ 0xbf376b76ea63c76bL)) / Float.intBitsToFloat((int)(trackScaleDenominator ^ 0xbf376b76ea63c76bL)));
            // A change of one quantized step on either axis counts as rotated.
            boolean rotationChanged = Math.abs(yRot - this.trackedX) >= 1 || Math.abs(xRot - this.trackedY) >= 1;
            if (rotationChanged) {
               this.sender.accept(new PositionedEntry2.RotationOnlyEntry(this.entity.getId(), (byte)yRot, (byte)xRot, this.entity.isOnGround()));
               this.trackedX = yRot;
               this.trackedY = xRot;
            }

            this.updateEncodedPosition();
            this.sendDirtyPackets();
            this.hasPendingSync = true;
         } else {
            ++this.ticksSinceSync;
            int yRot = MathHelper.floor(this.entity.getYRot() * Float.intBitsToFloat((int)(trackScaleNumerator ^ 0xbf376b76ea63c76bL)) / Float.intBitsToFloat((int)(trackScaleDenominator ^ 0xbf376b76ea63c76bL)));
            int xRot = MathHelper.floor(this.entity.getXRot() * Float.intBitsToFloat((int)(trackScaleNumerator ^ 0xbf376b76ea63c76bL)) / Float.intBitsToFloat((int)(trackScaleDenominator ^ 0xbf376b76ea63c76bL)));
            Vec32 currentPosition = this.entity.position();
            // Delta is measured from the last sent position, not the previous tick, so small moves
            // add up until one crosses the threshold.
            Vec32 delta = currentPosition.subtract(PositionedEntry2.fixedVector(this.encodedX, this.encodedY, this.encodedZ));
            // Also true on every 60th tick, so a position packet is resent now and then even
            // without movement.
            boolean positionChanged = delta.lengthSquared() >= Double.longBitsToDouble(groundedThreshold ^ 0xbf376b76ea63c76bL) || this.tickCount % 60 == 0;
            boolean rotationChanged = Math.abs(yRot - this.trackedX) >= 1 || Math.abs(xRot - this.trackedY) >= 1;
            Packet<?> packet = null;
            // On tick 0 no movement packet is built unless the entity is an AbstractArrow.
            if (this.tickCount > 0 || this.entity instanceof AbstractArrow) {
               long deltaX = PositionedEntry2.toFixed(delta.x);
               long deltaY = PositionedEntry2.toFixed(delta.y);
               long deltaZ = PositionedEntry2.toFixed(delta.z);
               // The deltas are cast to short below, so any component outside the decoded bounds
               // rules out a relative packet.
               boolean outOfRange = deltaX < (minShortRange ^ 0xbf376b76ea63c76bL) || deltaX > (maxShortRange ^ 0xbf376b76ea63c76bL) || deltaY < (minShortRange ^ 0xbf376b76ea63c76bL) || deltaY > (maxShortRange ^ 0xbf376b76ea63c76bL) || deltaZ < (minShortRange ^ 0xbf376b76ea63c76bL) || deltaZ > (maxShortRange ^ 0xbf376b76ea63c76bL);
               // A relative packet needs all four: deltas in range, at most 400 ticks since the
               // last absolute packet, no pending passenger sync, and an unchanged ground state.
               if (!outOfRange && this.ticksSinceSync <= 400 && !this.hasPendingSync && this.lastOnGround == this.entity.isOnGround()) {
                  // If only one of position or rotation changed, the smaller packet for that one
                  // is used; if both changed, or for any arrow, the full entry carries both.
                  if ((!positionChanged || !rotationChanged) && !(this.entity instanceof AbstractArrow)) {
                     if (positionChanged) {
                        packet = new PositionedEntry2.PositionOnlyEntry(this.entity.getId(), (short)((int)deltaX), (short)((int)deltaY), (short)((int)deltaZ), this.entity.isOnGround());
                     } else if (rotationChanged) {
                        packet = new PositionedEntry2.RotationOnlyEntry(this.entity.getId(), (byte)yRot, (byte)xRot, this.entity.isOnGround());
                     }
                  } else {
                     packet = new PositionedEntry2.FullEntry(this.entity.getId(), (short)((int)deltaX), (short)((int)deltaY), (short)((int)deltaZ), (byte)yRot, (byte)xRot, this.entity.isOnGround());
                  }
               } else {
                  // Relative move not encodable or sync overdue: send the absolute position.
                  this.lastOnGround = this.entity.isOnGround();
                  this.ticksSinceSync = 0;
                  packet = new SpawnEntityPacket4(this.entity);
               }
            }

            // Velocity is tracked only after tick 0 and only when trackDeltas is set, the entity
            // has an impulse, or a living entity is fall-flying.
            if ((this.trackDeltas || Entity2.hasImpulse(this.entity) || this.entity instanceof LivingEntity && ((LivingEntity)this.entity).isFallFlying()) && this.tickCount > 0) {
               Vec32 motion = this.entity.getDeltaMovement();
               double diff = motion.squaredDistanceTo(this.lastMotion);
               // Sent when the squared change passes the decoded threshold, or when the entity has
               // just stopped (some change, zero motion) so viewers see it halt.
               if (diff > Double.longBitsToDouble(rotationThreshold ^ 0xbf376b76ea63c76bL) || diff > 0.0D && motion.lengthSquared() == 0.0D) {
                  this.lastMotion = motion;
                  this.sender.accept(new VectorPacket(this.entity.getId(), this.lastMotion));
               }
            }

            // The velocity packet goes out before the movement packet built above.
            if (packet != null) {
               this.sender.accept(packet);
            }

            this.sendDirtyPackets();
            // The snapshot moves only when positionChanged, which keeps sub-threshold drift
            // counted against the old position.
            if (positionChanged) {
               this.updateEncodedPosition();
            }

            if (rotationChanged) {
               this.trackedX = yRot;
               this.trackedY = xRot;
            }

            this.hasPendingSync = false;
         }

         // Head rotation is checked after both branches, using the same one-step threshold.
         int headRot = MathHelper.floor(this.entity.getYHeadRot() * Float.intBitsToFloat((int)(trackScaleNumerator ^ 0xbf376b76ea63c76bL)) / Float.intBitsToFloat((int)(trackScaleDenominator ^ 0xbf376b76ea63c76bL)));
         if (Math.abs(headRot - this.trackedZ) >= 1) {
            this.sender.accept(new SlotPacket2(this.entity, (byte)headRot));
            this.trackedZ = headRot;
         }

         // The impulse is cleared so it cannot force another update on the next tick.
         Entity2.setHasImpulse(this.entity, false);
      }

      ++this.tickCount;
      // A hurt entity's full velocity is broadcast, which includes the entity itself when it is a
      // player.
      if (Entity2.isHurtMarked(this.entity)) {
         this.broadcast(new VectorPacket(this.entity));
         Entity2.setHurtMarked(this.entity, false);
      }

   }

   /**
    * Calls stopSeenByPlayer, then sends the player an IntListPayload holding only this entity's
    * id.
    */
   public void startSeeing(ServerPlayer player) {
      this.entity.stopSeenByPlayer(player);
      player.connection.send(new IntListPayload(new int[]{this.entity.getId()}));
   }

   /**
    * Spawn packets go to the player before startSeenByPlayer is called.
    */
   public void addPairing(ServerPlayer player) {
      this.sendSpawnPackets(player.connection::send);
      this.entity.startSeenByPlayer(player);
   }

   public void sendSpawnPackets(Consumer<Packet<?>> packetConsumer) {
      // A removed entity only logs a warning; all packets are still built.
      if (this.entity.isRemoved()) {
         LOGGER.warn("Fetching packet for removed entity {}", this.entity);
      }

      Packet<?> packet = this.entity.getAddEntityPacket();
      // Resets trackedZ for every viewer using the velocity-scale constants, so later head checks
      // in tick() compare against this value.
      this.trackedZ = MathHelper.floor(this.entity.getYHeadRot() * Float.intBitsToFloat((int)(velocityScaleNumerator ^ 0xb0eb3c9adace861L)) / Float.intBitsToFloat((int)(velocityScaleDenominator ^ 0xb0eb3c9adace861L)));
      packetConsumer.accept(packet);
      // The full data set is sent, flagged true, only when the entity has any synced data.
      if (!this.entity.getEntityData().isEmpty()) {
         packetConsumer.accept(new EntityTrackerPacket(this.entity.getId(), this.entity.getEntityData(), true));
      }

      boolean sendMotion = this.trackDeltas;
      if (this.entity instanceof LivingEntity) {
         Collection<AttributeInstance> collection = ((LivingEntity)this.entity).getAttributes().getInstancesToSync();
         if (!collection.isEmpty()) {
            packetConsumer.accept(new SyncedAttributes(this.entity.getId(), collection));
         }

         if (((LivingEntity)this.entity).isFallFlying()) {
            sendMotion = true;
         }
      }

      // lastMotion is reset even when no velocity is sent here, so tick() compares against the
      // spawn-time motion.
      this.lastMotion = this.entity.getDeltaMovement();
      // No velocity packet follows a SpawnEntityPacket2 spawn packet.
      if (sendMotion && !(packet instanceof SpawnEntityPacket2)) {
         packetConsumer.accept(new VectorPacket(this.entity.getId(), this.lastMotion));
      }

      if (this.entity instanceof LivingEntity) {
         List<Pair<EquipmentSlot, ItemStack>> list = Lists.newArrayList();

         for(EquipmentSlot equipmentslot : EquipmentSlot.values()) {
            ItemStack itemstack = ((LivingEntity)this.entity).getItemBySlot(equipmentslot);
            if (!itemstack.isEmpty()) {
               // Each non-empty slot is copied into the list; empty slots are left out, and an
               // all-empty entity sends no equipment packet.
               list.add(Pair.of(equipmentslot, itemstack.copy()));
            }
         }

         if (!list.isEmpty()) {
            packetConsumer.accept(new SetEquipmentPacket(this.entity.getId(), list));
         }
      }

      if (this.entity instanceof LivingEntity) {
         LivingEntity livingentity = (LivingEntity)this.entity;

         // One packet per active effect; no effects means none sent.
         for(MobEffectInstance mobeffectinstance : livingentity.getActiveEffects()) {
            packetConsumer.accept(new ConfigPacket2(this.entity.getId(), mobeffectinstance));
         }
      }

      // Links are sent both ways: to this entity's passengers and to the vehicle it rides.
      if (!this.entity.getPassengers().isEmpty()) {
         packetConsumer.accept(new IntArrayPacket(this.entity));
      }

      if (this.entity.isPassenger()) {
         packetConsumer.accept(new IntArrayPacket(this.entity.getVehicle()));
      }

      if (this.entity instanceof MobEntity) {
         MobEntity mobentity = (MobEntity)this.entity;
         if (mobentity.isLeashed()) {
            packetConsumer.accept(new EntityLinkPacket(mobentity, mobentity.getLeashHolder()));
         }
      }

   }

   /**
    * Sends changed synced data and changed attributes through broadcast.
    */
   private void sendDirtyPackets() {
      SynchedEntityData synchedentitydata = this.entity.getEntityData();
      if (synchedentitydata.isDirty()) {
         this.broadcast(new EntityTrackerPacket(this.entity.getId(), synchedentitydata, false));
      }

      if (this.entity instanceof LivingEntity) {
         Set<AttributeInstance> set = ((LivingEntity)this.entity).getAttributes().getDirtyInstances();
         if (!set.isEmpty()) {
            this.broadcast(new SyncedAttributes(this.entity.getId(), set));
         }

         // The dirty set is cleared after the check, whether or not it was sent.
         set.clear();
      }

   }

   /**
    * Stores the live position in fixed-point form; called by the constructor, the passenger branch
    * and tick() after a position change.
    */
   private void updateEncodedPosition() {
      this.encodedX = PositionedEntry2.toFixed(this.entity.getX());
      this.encodedY = PositionedEntry2.toFixed(this.entity.getY());
      this.encodedZ = PositionedEntry2.toFixed(this.entity.getZ());
   }

   /**
    * Returns the last sent position decoded from fixed point, not the live entity position.
    */
   public Vec32 getPosition() {
      return PositionedEntry2.fixedVector(this.encodedX, this.encodedY, this.encodedZ);
   }

   /**
    * Passes the packet to the sender, and also straight to the entity's own connection when it is
    * a ServerPlayer.
    */
   private void broadcast(Packet<?> packet) {
      this.sender.accept(packet);
      if (this.entity instanceof ServerPlayer) {
         ((ServerPlayer)this.entity).connection.send(packet);
      }

   }
}
