/*
 * Client-side player entity driven by local input. Each tick it turns key state into movement
 * state (sprinting, sneaking, flying, mount jumps and auto-jump) and reports changes to the server
 * as packets through the connection. tick() runs only while the player's chunk is loaded; it then
 * either sends vehicle steering or calls sendInputState, which compares position and rotation with
 * the values last sent and picks the smallest packet that carries the change. tickLiving prepares
 * all input state in a fixed order before handing movement to the superclass. Health, item use and
 * screens are kept in step with server data through takeDamage, onDataChanged and the openScreen
 * overloads. Numeric tuning values are kept masked in static fields and unmasked with XOR where
 * they are used.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;

/**
 * Adds client-only behaviour to the shared player entity, and several overrides replace server
 * rules: hurt always returns false and heal does nothing, so health changes here arrive through
 * takeDamage.
 */
public class ClientPlayer extends Deadmau5Entity {
   private static final int AUTO_JUMP_TICKS = 20;
   private static final int MAX_EFFECT_TICKS = 600;
   private static final int MAX_CHARGE_TICKS = 100;
   private static final float SLOW_FACTOR = 0.6F;
   private static final double SNEAK_SPEED_FACTOR = 0.35D;
   private static final double MAX_TURN_ANGLE = 0.13962633907794952D;
   /**
    * Every packet this class sends goes through this listener, which also supplies the profile
    * passed to the superclass.
    */
   public final ClientPacketListener connection;
   private final CooldownTracker2 cooldownTracker;
   private final RecipeBookGroups recipeBook;
   /**
    * Helpers updated once per tick from tick(), in the order the constructor added them;
    * getCooldownProgress searches this list by type.
    */
   private final List<Updatable> tickables = Lists.newArrayList();
   /**
    * Set from entity events 24 to 28 as the event minus 24, so it ranges 0 to 4 when set that way.
    */
   private int sleepTimer = 0;
   /**
    * Position last reported to the server; sendInputState measures movement against these values
    * and overwrites them only when it reports a position.
    */
   private double lastSentX;
   private double lastSentY;
   private double lastSentZ;
   /**
    * Rotation last reported; any difference, however small, counts as a rotation change.
    */
   private float lastYaw;
   private float lastPitch;
   /**
    * Holds the on-ground flag as it was at the end of the last sendInputState call; a change in
    * this flag alone triggers a ground-flag packet.
    */
   private boolean wasSneaking;
   /**
    * Recomputed on every tickLiving call and returned by isSneaking.
    */
   private boolean sneaking;
   /**
    * Shift and sprint states last announced to the server, seeded by the constructor, so the first
    * tick sends a command only if the current state differs.
    */
   private boolean lastShiftKey;
   private boolean lastSprinting;
   /**
    * Ticks since the position was last reported; reaching 20 forces a position packet even when
    * the player has barely moved.
    */
   private int ticksSinceLastSend;
   /**
    * False until the first takeDamage call, which only records health, so the starting value is
    * not treated as damage.
    */
   private boolean hurtStarted;
   @Nullable
   private String customName;
   public Event input;
   protected final Minecraft minecraft;
   /**
    * Double-tap window for sprinting: set to 7 on the first forward tap and counted down in
    * tickLiving; a second tap while it is above zero starts sprinting.
    */
   protected int cooldownTicks;
   /**
    * Reset to 0 by setSprinting and incremented on each tickLiving call.
    */
   public int sprintTime;
   /**
    * These trail the real rotation by a fixed fraction on each updateAi call; the prev copies hold
    * last tick's values so rendering can interpolate between ticks.
    */
   public float smoothYaw;
   public float smoothPitch;
   public float prevSmoothYaw;
   public float prevSmoothPitch;
   /**
    * Mount jump charge counter: it counts up while jump is held, is set to -10 on release, and
    * counts back to zero as a pause before the next charge.
    */
   private int chargeTicks;
   private float chargeProgress;
   /**
    * Portal and nausea overlay strength, kept between 0 and 1 by updateCrouchAmount;
    * prevCrouchAmount holds the value from the previous tick.
    */
   public float crouchAmount;
   public float prevCrouchAmount;
   /**
    * Local item-use flag; isUsingItem reads this instead of the superclass state, and
    * onDataChanged keeps it in step with the server's flags.
    */
   private boolean startedUsingItem;
   @Nullable
   private Hand usingItemHand;
   /**
    * Set when a respawn finds a direction key held while in a boat; cleared by resetMovementState
    * and onRespawn.
    */
   private boolean movementInput;
   /**
    * Refreshed from the options whenever sendInputState runs for the camera entity.
    */
   private boolean autoJumpEnabled = true;
   /**
    * While above zero, the next tickLiving forces jumping on and counts it down; autoJumpForward
    * sets it to 1 for a one-tick jump.
    */
   private int autoJumpCooldown;
   private boolean wasFlying;
   /**
    * Time spent with eyes under water, clamped to 0 to 600; it feeds getEffectProgress.
    */
   private int effectTicks;
   private boolean hatVisible = true;
   // Masked constants; each is XOR-ed with a key where it is used
   public static volatile long encKey01 = -3303532335848614442L;
   public static volatile long encKey02 = 3307114821950234180L;
   public static volatile long encKey03 = -8165073064982654101L;
   public static volatile long encKey04 = -3249214347785298638L;
   public static volatile long encKey05 = -7872821415596917929L;
   public static volatile long encKey06 = 4139192550900934731L;
   public static volatile long encKey07 = 3112304114051317503L;
   public static volatile long encKey08 = -4293942098997235345L;
   public static volatile long encKey09 = -306600951483589692L;
   public static volatile long encKey10 = -4293942099224527454L;
   public static volatile long encKey11 = -4293942099232916062L;
   public static volatile long encKey12 = -4293942099190448734L;
   public static volatile long encKey13 = -4293942099039178385L;
   public static volatile long encKey14 = -4293942099014012561L;
   public static volatile long encKey15 = -6332964816871007030L;
   public static volatile long encKey16 = -6332964816879395638L;
   public static volatile long encKey17 = -6332964816875450361L;
   public static volatile long encKey18 = -6332964816896172854L;
   public static volatile long encKey19 = -6332964816821558263L;
   public static volatile long encKey20 = -6332964816912950070L;
   public static volatile long encKey21 = -442872887050543360L;
   public static volatile long encKey22 = -442872887150463142L;
   public static volatile long encKey23 = 442872886125516021L;
   public static volatile long encKey24 = -442872886142677649L;
   public static volatile long encKey25 = -442872887101500171L;
   public static volatile long encKey26 = -442872887105270417L;
   public static volatile long encKey27 = -4162794319852319377L;
   public static volatile long encKey28 = -442872887109464721L;
   public static volatile long encKey29 = -442872887226905234L;
   public static volatile long encKey30 = -6888077569009832406L;
   public static volatile long encKey31 = -7022139554591419361L;
   public static volatile long encKey32 = -6941878036684090337L;
   public static volatile long encKey33 = 5987537374310605029L;
   public static volatile long encKey34 = -4219283462171610418L;
   public static volatile long encKey35 = -4219283462277123378L;
   public static volatile long encKey36 = -4219283462257331506L;
   public static volatile long encKey37 = -4219283462075548158L;
   public static volatile long encKey38 = -6305120770990287598L;
   public static volatile long encKey39 = -6305120771033190617L;
   public static volatile long encKey40 = 1697775767266514194L;
   public static volatile long encKey41 = -7518966483054756380L;
   public static volatile long encKey42 = 1701381147279025697L;
   public static volatile long encKey43 = -7517487289948379615L;
   public static volatile long encKey44 = -4219283462053745836L;
/**
 * The shift and sprint flags come from the caller, so a recreated player does not resend commands
 * for states the server already knows. The three tickers are registered in a fixed order and
 * updated in that order every tick.
 */
public ClientPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, CooldownTracker2 cooldownTracker, RecipeBookGroups recipeBook, boolean lastShiftKey, boolean lastSprinting) {
      super(level, connection.getProfile());
      this.minecraft = minecraft;
      this.connection = connection;
      this.cooldownTracker = cooldownTracker;
      this.recipeBook = recipeBook;
      this.lastShiftKey = lastShiftKey;
      this.lastSprinting = lastSprinting;
      this.tickables.add(new RandomEventTicker(this, minecraft.getSoundManager()));
      this.tickables.add(new HoverSoundTicker(this));
      this.tickables.add(new AmbientSpawner(this, minecraft.getSoundManager(), level.getBiomeManager()));
   }

   @Override
   public boolean hurt(DamageContext source, float amount) {
      return false;
   }

   @Override
   public void heal(float amount) {
   }

   @Override
   public boolean startRiding(Entity2 vehicle, boolean force) {
      // The riding extras run only when the superclass accepts the mount.
      if(!super.startRiding(vehicle, force)) {
         return false;
      } else {
         if(vehicle instanceof AbstractMinecart) {
            // A minecart starts two tracking tasks, one for each flag value.
            this.minecraft.getSoundManager().play(new TargetTrackingTask(this, (AbstractMinecart)vehicle, true));
            this.minecraft.getSoundManager().play(new TargetTrackingTask(this, (AbstractMinecart)vehicle, false));
         }

         if(vehicle instanceof Boat) {
            // Previous, current and head yaw are all snapped to the boat's yaw, so no turn is
            // interpolated on boarding.
            Entity2.setPrevYaw(this, vehicle.getYRot());
            this.setYRot(vehicle.getYRot());
            this.setHeadYaw(vehicle.getYRot());
         }

         return true;
      }
   }

   @Override
   public void resetMovementState() {
      super.resetMovementState();
      this.movementInput = false;
   }

   @Override
   public float getRenderPitch(float partialTicks) {
      return this.getXRot();
   }

   @Override
   public float getInterpolatedSwing(float partialTicks) {
      // When the player is not controlled, the current yaw is returned and partialTicks is
      // ignored.
      return this.isControlled()?super.getInterpolatedSwing(partialTicks):this.getYRot();
   }

   @Override
   public void tick() {
      // Nothing ticks, not even the helpers, while the chunk at the player's block column is not
      // loaded.
      if(this.level.hasChunkAt(this.getBlockX(), this.getBlockZ())) {
         super.tick();
         // While controlled, rotation and steering input are sent every tick instead of the
         // change-based reports of sendInputState. The root vehicle's position is sent too when
         // the root vehicle is a different, locally controlled entity.
         if(this.isControlled()) {
            this.connection.send(new BoundedShape.FlatBox(this.getYRot(), this.getXRot(), Entity2.isOnGround(this)));
            this.connection.send(new SteerPacket(LivingEntity.getScale(this), LivingEntity.getSwingTick(this), this.input.jumping, this.input.shiftKeyDown));
            Entity2 rootVehicle = this.getRootVehicle();
            if(rootVehicle != this && rootVehicle.isLocallyControlled()) {
               this.connection.send(new PositionPacket3(rootVehicle));
            }
         } else {
            this.sendInputState();
         }

         Iterator iterator = this.tickables.iterator();

         while(iterator.hasNext()) {
            Updatable tickable = (Updatable)iterator.next();
            tickable.update();
         }
      }

   }

   /**
    * Returns the charge of the first AmbientSpawner in the helper list, or 0 if none is present;
    * the constructor adds one.
    */
   public float getCooldownProgress() {
      Iterator iterator = this.tickables.iterator();

      while(iterator.hasNext()) {
         Updatable tickable = (Updatable)iterator.next();
         if(tickable instanceof AmbientSpawner) {
            return ((AmbientSpawner)tickable).getCharge();
         }
      }

      return 0.0F;
   }

   private void sendInputState() {
      // Sprint and shift are sent as commands only when they change, so holding a key sends a
      // single packet.
      boolean sprinting = this.isSprinting();
      if(sprinting != this.lastSprinting) {
         PlayerCommandPacket.Action sprintAction = sprinting?PlayerCommandPacket.Action.START_SPRINTING:PlayerCommandPacket.Action.STOP_SPRINTING;
         this.connection.send(new PlayerCommandPacket(this, sprintAction));
         this.lastSprinting = sprinting;
      }

      boolean shiftPressed = this.isShiftPressed();
      if(shiftPressed != this.lastShiftKey) {
         PlayerCommandPacket.Action shiftAction = shiftPressed?PlayerCommandPacket.Action.PRESS_SHIFT_KEY:PlayerCommandPacket.Action.RELEASE_SHIFT_KEY;
         this.connection.send(new PlayerCommandPacket(this, shiftAction));
         this.lastShiftKey = shiftPressed;
      }

      // Movement reports are produced only while this player is the camera entity.
      if(this.isActiveCamera()) {
         double deltaX = this.getX() - this.lastSentX;
         double deltaY = this.getY() - this.lastSentY;
         double deltaZ = this.getZ() - this.lastSentZ;
         double deltaYaw = (double)(this.getYRot() - this.lastYaw);
         double deltaPitch = (double)(this.getXRot() - this.lastPitch);
         ++this.ticksSinceLastSend;
         // Position counts as changed when the squared distance from the last report exceeds a
         // masked threshold, or after 20 ticks regardless of movement.
         boolean positionChanged = deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ > Double.longBitsToDouble(encKey01 ^ 0xed6a0368a1c5de44L) || this.ticksSinceLastSend >= 20;
         boolean rotationChanged = deltaYaw != 0.0D || deltaPitch != 0.0D;
         // When controlled, a full packet carrying velocity x and z with a masked y is sent every
         // tick; positionChanged is then cleared, so the last-sent position and the tick counter
         // are left untouched.
         if(this.isControlled()) {
            Vec32 velocity = this.getDeltaMovement();
            this.connection.send(new BoundedShape.FullBox(velocity.x, Double.longBitsToDouble(encKey02 ^ 0xed6a0368a1c5de44L), velocity.z, this.getYRot(), this.getXRot(), Entity2.isOnGround(this)));
            positionChanged = false;
         } else if(positionChanged && rotationChanged) {
            this.connection.send(new BoundedShape.FullBox(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot(), Entity2.isOnGround(this)));
         } else if(positionChanged) {
            this.connection.send(new BoundedShape.PointBox(this.getX(), this.getY(), this.getZ(), Entity2.isOnGround(this)));
         } else if(rotationChanged) {
            this.connection.send(new BoundedShape.FlatBox(this.getYRot(), this.getXRot(), Entity2.isOnGround(this)));
         } else if(this.wasSneaking != Entity2.isOnGround(this)) {
            this.connection.send(new BoundedShape.FlagBox(Entity2.isOnGround(this)));
         }

         if(positionChanged) {
            this.lastSentX = this.getX();
            this.lastSentY = this.getY();
            this.lastSentZ = this.getZ();
            this.ticksSinceLastSend = 0;
         }

         if(rotationChanged) {
            this.lastYaw = this.getYRot();
            this.lastPitch = this.getXRot();
         }

         // Saved after the packet choice so the next call compares against this tick.
         this.wasSneaking = Entity2.isOnGround(this);
         this.autoJumpEnabled = this.minecraft.options.autoJump;
      }

   }

   /**
    * The selected stack is removed locally before the packet is sent, and the packet always
    * carries BlockPos.ZERO and DOWN. The method returns whether anything was removed; an empty
    * hand returns false, but the packet is still sent.
    */
   public boolean dropItem(boolean dropAll) {
      ServerboundPlayerActionPacket.Action action = dropAll?ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS:ServerboundPlayerActionPacket.Action.DROP_ITEM;
      ItemStack removed = this.getInventory().removeSelectedItem(dropAll);
      this.connection.send(new ServerboundPlayerActionPacket(action, BlockPos.ZERO, Direction.DOWN));
      return !removed.isEmpty();
   }

   public void sendChat(String message) {
      this.connection.send(new TruncatedString(message));
   }

   @Override
   public void swingHand(Hand hand) {
      super.swingHand(hand);
      this.connection.send(new ComponentHolder(hand));
   }

   @Override
   public void requestRespawn() {
      this.connection.send(new ClientRequest(ClientRequest.RequestType.PERFORM_RESPAWN));
   }

   @Override
   protected void actuallyHurt(DamageContext source, float amount) {
      // Only health changes here, and only when the player is not invulnerable to the source.
      if(!this.isInvulnerableTo(source)) {
         this.setHealth(this.getHealth() - amount);
      }

   }

   @Override
   public void closeContainer() {
      // Sends the container packet, then runs the shared cleanup. clientSideCloseContainer calls the
      // superclass directly so the packet is not sent twice.
      this.connection.send(new ContainerIdPacket(this.containerMenu.containerId));
      this.clientSideCloseContainer();
   }

   public void clientSideCloseContainer() {
      // Calls the superclass directly to skip the packet that closeContainer sends, then clears
      // the screen.
      super.closeContainer();
      this.minecraft.setScreen(null);
   }

   /**
    * The first call only stores health. On later calls a drop counts as damage: from 20 to 14, 6
    * is recorded as last damage, hurt cooldown becomes 20, invulnerable time 10, and age is set
    * from that time. A rise, such as 14 to 16, sets health with a hurt cooldown of 10. Equal
    * health is just stored.
    */
   public void takeDamage(float health) {
      if(this.hurtStarted) {
         float damage = this.getHealth() - health;
         if(damage <= 0.0F) {
            this.setHealth(health);
            if(damage < 0.0F) {
               Entity2.setHurtCooldown(this, 10);
            }
         } else {
            LivingEntity.setLastDamage(this, damage);
            Entity2.setHurtCooldown(this, 20);
            this.setHealth(health);
            LivingEntity.setInvulnerableTime(this, 10);
            LivingEntity.setAge(this, LivingEntity.getInvulnerableTime(this));
         }
      } else {
         this.setHealth(health);
         this.hurtStarted = true;
      }

   }

   @Override
   public void syncAbilities() {
      this.connection.send(new AbilitiesPacket(this.getAbilities()));
   }

   @Override
   public boolean syncFallFlyingFlag() {
      return true;
   }

   /**
    * This and the next two checks are suppressed while flying; otherwise the superclass decides.
    */
   @Override
   public boolean isDeadOrDying2() {
      return !ItemUtils.isFlying(this.getAbilities()) && super.isDeadOrDying2();
   }

   @Override
   public boolean canBeMoved() {
      return !ItemUtils.isFlying(this.getAbilities()) && super.canBeMoved();
   }

   @Override
   public boolean shouldTickFireDamage() {
      return !ItemUtils.isFlying(this.getAbilities()) && super.shouldTickFireDamage();
   }

   protected void startRidingJump() {
      // The charge value is scaled by a masked factor and floored before it is sent.
      this.connection.send(new PlayerCommandPacket(this, PlayerCommandPacket.Action.START_RIDING_JUMP, MathHelper.floor(this.getChargeProgress() * Float.intBitsToFloat((int)(encKey03 ^ 0x8eafd54e8e51536bL)))));
   }

   public void openInventory() {
      this.connection.send(new PlayerCommandPacket(this, PlayerCommandPacket.Action.OPEN_INVENTORY));
   }

   public void setCustomNameString(@Nullable String customName) {
      this.customName = customName;
   }

   @Nullable
   public String getCustomNameString() {
      return this.customName;
   }

   public CooldownTracker2 getStats() {
      return this.cooldownTracker;
   }

   public RecipeBookGroups getRecipeBook() {
      return this.recipeBook;
   }

   public void unlockRecipe(Condition<?> recipe) {
      // Only a highlighted recipe is cleared and reported, so repeated calls send at most one
      // packet.
      if(this.recipeBook.isHighlighted(recipe)) {
         this.recipeBook.removeHighlight(recipe);
         this.connection.send(new ReferencePacket(recipe));
      }

   }

   @Override
   protected int getSleepTimer() {
      return this.sleepTimer;
   }

   public void setSleepTimer(int sleepTimer) {
      this.sleepTimer = sleepTimer;
   }

   @Override
   public void setSlotItem(Component message, boolean overlay) {
      // Overlay messages go to the overlay line; all others are appended to chat.
      if(overlay) {
         this.minecraft.gui.setOverlayMessage(message, false);
      } else {
         this.minecraft.gui.getChat().addMessage(message);
      }

   }

   // Nudges the player toward the nearest free side when the given column is blocked
   private void pushOutOfBlock(double x, double z) {
      BlockPos pos = new BlockPos(x, this.getY(), z);
      if(this.isBlockedAt(pos)) {
         double offsetX = x - (double)pos.getX();
         double offsetZ = z - (double)pos.getZ();
         Direction pushDirection = null;
         double closest = Double.longBitsToDouble(encKey04 ^ 0xad07873bf6d862cdL);
         Direction[] directions = new Direction[]{Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH};
         int count = directions.length;

         for(int index = 0; index < count; ++index) {
            Direction direction = directions[index];
            double along = direction.getAxis().choose(offsetX, 0.0D, offsetZ);
            double distance = direction.getAxisDirection() == Direction.AxisDirection.POSITIVE?1.0D - along:along;
            if(distance < closest && !this.isBlockedAt(pos.relative(direction))) {
               closest = distance;
               pushDirection = direction;
            }
         }

         if(pushDirection != null) {
            Vec32 velocity = this.getDeltaMovement();
            if(pushDirection.getAxis() == Direction.Axis.X) {
               this.setDeltaMovement(Double.longBitsToDouble(encKey05 ^ 0xad07873bf6d862cdL) * (double)pushDirection.getStepX(), velocity.y, velocity.z);
            } else {
               this.setDeltaMovement(velocity.x, velocity.y, Double.longBitsToDouble(encKey05 ^ 0xad07873bf6d862cdL) * (double)pushDirection.getStepZ());
            }
         }
      }

   }

   private boolean isBlockedAt(BlockPos pos) {
      AxisAlignedBox box = this.getBoundingBox();
      AxisAlignedBox column = new AxisAlignedBox((double)pos.getX(), box.minY, (double)pos.getZ(), (double)pos.getX() + 1.0D, box.maxY, (double)pos.getZ() + 1.0D);
      column = column.deflate(Double.longBitsToDouble(encKey06 ^ 0x70b8a434fd80703L));
      return this.level.isColliding(this, column);
   }

   @Override
   public void setSprinting(boolean sprinting) {
      super.setSprinting(sprinting);
      this.sprintTime = 0;
   }

   public void setExperience(float progress, int total, int experienceLevel) {
      PlayerEntity.setExperienceProgress(this, progress);
      PlayerEntity.setTotalExperience(this, total);
      PlayerEntity.setExperienceLevel(this, experienceLevel);
   }

   @Override
   public void setItemHolder(Component message, UUID sender) {
      this.minecraft.gui.getChat().addMessage(message);
   }

   @Override
   public void handleEntityEvent(byte event) {
      // Events 24 through 28 set the sleep timer to the event minus 24, so 26 gives 2; all other
      // events go to the superclass.
      if(event >= 24 && event <= 28) {
         this.setSleepTimer(event - 24);
      } else {
         super.handleEntityEvent(event);
      }

   }

   public void setHatVisible(boolean hatVisible) {
      this.hatVisible = hatVisible;
   }

   public boolean isHatVisible() {
      return this.hatVisible;
   }

   @Override
   public void playSound(IdentifierHolder sound, float volume, float pitch) {
      // Plays only on this client, at the player's position, using the entity's own sound source.
      this.level.playLocalSound(this.getX(), this.getY(), this.getZ(), sound, this.getSoundSource(), volume, pitch, false);
   }

   @Override
   public void playSound(IdentifierHolder sound, SoundSource source, float volume, float pitch) {
      this.level.playLocalSound(this.getX(), this.getY(), this.getZ(), sound, source, volume, pitch, false);
   }

   @Override
   public boolean isServerWorld() {
      return true;
   }

   @Override
   public void setActiveHand(Hand hand) {
      // Ignored for an empty hand or while an item is already in use, so a second call cannot
      // switch hands mid-use.
      if(!this.getItemInHand(hand).isEmpty() && !this.isUsingItem()) {
         super.setActiveHand(hand);
         this.startedUsingItem = true;
         this.usingItemHand = hand;
      }

   }

   @Override
   public boolean isUsingItem() {
      return this.startedUsingItem;
   }

   @Override
   public void clearActiveItem() {
      super.clearActiveItem();
      // The remembered hand is kept, so getActiveHand keeps returning it until the next
      // setActiveHand.
      this.startedUsingItem = false;
   }

   @Override
   public Hand getActiveHand() {
      // Falls back to MAIN_HAND only before any item use has recorded a hand.
      return Objects.requireNonNullElse(this.usingItemHand, Hand.MAIN_HAND);
   }

   @Override
   public void onDataChanged(EntityDataKey<?> key) {
      super.onDataChanged(key);
      // Bit 0 of the living flags means in use, and bit 1 selects the off hand. A byte of 3 starts
      // off-hand use, 1 starts main-hand use, and 0 ends any use in progress.
      if(livingFlags.equals(key)) {
         boolean using = (this.entityData.get(livingFlags).byteValue() & 1) > 0;
         Hand hand = (this.entityData.get(livingFlags).byteValue() & 2) > 0?Hand.OFF_HAND:Hand.MAIN_HAND;
         if(using && !this.startedUsingItem) {
            this.setActiveHand(hand);
         } else if(!using && this.startedUsingItem) {
            this.clearActiveItem();
         }
      }

      // wasFlying is updated in tickLiving, so the sound starts only on a flag change that arrives
      // after fall flying begins.
      if(sharedFlags.equals(key) && this.isFallFlying() && !this.wasFlying) {
         this.minecraft.getSoundManager().play(new PlayerScaleEffect(this));
      }

   }

   public boolean isJumpingOnMount() {
      Entity2 vehicle = this.getVehicle();
      // True only while controlled and riding a StackHolder that reports it can jump.
      return this.isControlled() && vehicle instanceof StackHolder && ((StackHolder)vehicle).canJump();
   }

   public float getChargeProgress() {
      return this.chargeProgress;
   }

   @Override
   public void openScreen(SignBlockEntity sign) {
      this.minecraft.setScreen(new SignEditScreen(sign, this.minecraft.isTextFilteringEnabled()));
   }

   @Override
   public void openScreen(BaseCommandBlock commandBlock) {
      this.minecraft.setScreen(new ContainerSyncScreen(commandBlock));
   }

   @Override
   public void openScreen(CommandChainBlock commandBlock) {
      this.minecraft.setScreen(new CommandBlockEditScreen(commandBlock));
   }

   @Override
   public void openScreen(StructureBlock2 structureBlock) {
      this.minecraft.setScreen(new StructureBlockEditScreen(structureBlock));
   }

   @Override
   public void openScreen(JigsawBlockEntity jigsawBlock) {
      this.minecraft.setScreen(new JigsawBlockEditScreen(jigsawBlock));
   }

   @Override
   public void openScreen(ItemStack book, Hand hand) {
      if(book.is(Items.writableBook)) {
         this.minecraft.setScreen(new BookEditScreen(this, book, hand));
      }

   }

   @Override
   public void triggerEntityEvent(Entity2 target) {
      this.minecraft.particleManager.addEmitter(target, ParticleTypes.CRIT);
   }

   @Override
   public void triggerOtherEntityEvent(Entity2 target) {
      this.minecraft.particleManager.addEmitter(target, ParticleTypes.ENCHANTED_HIT);
   }

   @Override
   public boolean isShiftPressed() {
      return this.input != null && this.input.shiftKeyDown;
   }

   @Override
   public boolean isSneaking() {
      return this.sneaking;
   }

   public boolean isInCrouchPose() {
      return this.isSneaking() || this.isCrawling();
   }

   @Override
   public void updateAi() {
      super.updateAi();
      // Movement impulses and the jump flag are copied onto the entity each tick while this player
      // is the camera.
      if(this.isActiveCamera()) {
         LivingEntity.setScale(this, this.input.leftImpulse);
         LivingEntity.setSwingTick(this, this.input.forwardImpulse);
         LivingEntity.setDead(this, this.input.jumping);
         this.prevSmoothYaw = this.smoothYaw;
         this.prevSmoothPitch = this.smoothPitch;
         // The previous values are saved first; then each smoothed value moves a masked fraction
         // of the remaining gap toward the real rotation.
         this.smoothPitch = (float)((double)this.smoothPitch + (double)(this.getXRot() - this.smoothPitch) * Double.longBitsToDouble(encKey07 ^ 0x14d1201a1f03feffL));
         this.smoothYaw = (float)((double)this.smoothYaw + (double)(this.getYRot() - this.smoothYaw) * Double.longBitsToDouble(encKey07 ^ 0x14d1201a1f03feffL));
      }

   }

   protected boolean isActiveCamera() {
      // An identity check, so this is false while the camera is another entity.
      return this.minecraft.getCameraEntity() == this;
   }

   public void resetPos() {
      this.setPose(Pose.STANDING);
      if(this.level != null) {
         double y = this.getY();

         // Steps up one block at a time from the current height until the player fits, stopping at
         // the level's bottom or top bound; if the start is already outside those bounds, the
         // position is left as it is.
         while(y > (double)this.level.getBottomY() && y < (double)this.level.getTopY()) {
            this.setPos(this.getX(), y, this.getZ());
            if(this.level.hasNoCollision(this)) {
               break;
            }

            ++y;
         }

         this.setVelocity(Vec32.ZERO);
         this.setPitch(0.0F);
      }

      // The arrow count also serves as the death tick counter in tickDeath, so it is reset
      // together with health.
      this.setHealth(this.getMaxHealth());
      LivingEntity.setArrowCount(this, 0);
   }

   @Override
   public void tickLiving() {
      // Order matters here: the previous jump, shift and forward states are captured before
      // input.tick, so the rest of the method can detect presses and releases.
      ++this.sprintTime;
      if(this.cooldownTicks > 0) {
         --this.cooldownTicks;
      }

      this.updateCrouchAmount();
      boolean wasJumping = this.input.jumping;
      boolean wasShiftKeyDown = this.input.shiftKeyDown;
      boolean wasMovingForward = this.isMovingForward();
      // Crouching needs room for the crouch pose and excludes flying and swimming mode; it happens
      // when shift is held, or is forced when the player is awake but cannot stand.
      this.sneaking = !ItemUtils.isFlying(this.getAbilities()) && !this.isSwimmingMode() && this.canEnterPose(Pose.CROUCHING) && (this.isShiftPressed() || !this.isSleeping() && !this.canEnterPose(Pose.STANDING));
      this.input.tick(this.isInCrouchPose());
      this.minecraft.getTutorial().onInput(this.input);
      // Using an item scales both impulses by a masked factor and cancels any pending sprint
      // double-tap.
      if(this.isUsingItem() && !this.isControlled()) {
         this.input.leftImpulse *= Float.intBitsToFloat((int)(encKey08 ^ 0xc468da6979607da2L));
         this.input.forwardImpulse *= Float.intBitsToFloat((int)(encKey08 ^ 0xc468da6979607da2L));
         this.cooldownTicks = 0;
      }

      boolean autoJumped = false;
      // A pending auto-jump forces jumping on for this tick; autoJumped keeps it from counting as
      // a fly-toggle tap below.
      if(this.autoJumpCooldown > 0) {
         --this.autoJumpCooldown;
         autoJumped = true;
         this.input.jumping = true;
      }

      // Each corner of the footprint, offset by a masked fraction of the width, is checked, so a
      // player overlapping a block is nudged out.
      if(!Entity2.hasNoPhysics(this)) {
         this.pushOutOfBlock(this.getX() - (double)this.getWidth() * Double.longBitsToDouble(encKey09 ^ 0xc468da6979607da2L), this.getZ() + (double)this.getWidth() * Double.longBitsToDouble(encKey09 ^ 0xc468da6979607da2L));
         this.pushOutOfBlock(this.getX() - (double)this.getWidth() * Double.longBitsToDouble(encKey09 ^ 0xc468da6979607da2L), this.getZ() - (double)this.getWidth() * Double.longBitsToDouble(encKey09 ^ 0xc468da6979607da2L));
         this.pushOutOfBlock(this.getX() + (double)this.getWidth() * Double.longBitsToDouble(encKey09 ^ 0xc468da6979607da2L), this.getZ() - (double)this.getWidth() * Double.longBitsToDouble(encKey09 ^ 0xc468da6979607da2L));
         this.pushOutOfBlock(this.getX() + (double)this.getWidth() * Double.longBitsToDouble(encKey09 ^ 0xc468da6979607da2L), this.getZ() + (double)this.getWidth() * Double.longBitsToDouble(encKey09 ^ 0xc468da6979607da2L));
      }

      if(wasShiftKeyDown) {
         this.cooldownTicks = 0;
      }

      // Sprinting needs a food level above a masked value, unless the abilities allow flight.
      boolean canSprint = (float)this.getFoodData().getFoodLevel() > Float.intBitsToFloat((int)(encKey10 ^ 0xc468da6979607da2L)) || ItemUtils.isMayFly(this.getAbilities());
      // Double-tap sprint: starting to move forward on the ground or while swimming opens a 7-tick
      // window if none is open and the sprint key is up; starting again inside the window, or with
      // the key held, begins sprinting.
      if((Entity2.isOnGround(this) || this.isSwimming()) && !wasShiftKeyDown && !wasMovingForward && this.isMovingForward() && !this.isSprinting() && canSprint && !this.isUsingItem() && !this.hasEffect(MobEffects.BLINDNESS)) {
         if(this.cooldownTicks <= 0 && !this.minecraft.options.keySprint.isDown()) {
            this.cooldownTicks = 7;
         } else {
            this.setSprinting(true);
         }
      }

      // The && chain binds before ||, so with the autoSprint extra option on, sprinting is set
      // every tick regardless of the other conditions; the block below can still stop it in the
      // same tick.
      if(!this.isSprinting() && (!this.isInWater() || this.isSwimming()) && this.isMovingForward() && canSprint && !this.isUsingItem() && !this.hasEffect(MobEffects.BLINDNESS) && this.minecraft.options.keySprint.isDown() || this.minecraft.options.config.extraOptions.autoSprint) {
         this.setSprinting(true);
      }

      if(this.isSprinting()) {
         // In swimming mode, sprinting stops when out of water, or when airborne without shift and
         // without forward input. Otherwise it stops on lost forward input, a major horizontal
         // collision, or being in water without swimming.
         boolean noForwardImpulse = !this.input.hasForwardImpulse() || !canSprint;
         boolean shouldStopSprinting = noForwardImpulse || Entity2.hasHorizontalCollision(this) && !Entity2.hasMinorHorizontalCollision(this) || this.isInWater() && !this.isSwimming();
         if(this.isSwimmingMode()) {
            if(!Entity2.isOnGround(this) && !this.input.shiftKeyDown && noForwardImpulse || !this.isInWater()) {
               this.setSprinting(false);
            }
         } else if(shouldStopSprinting) {
            this.setSprinting(false);
         }
      }

      boolean abilitiesChanged = false;
      if(ItemUtils.isMayFly(this.getAbilities())) {
         // In an always-flying game mode, flight is forced on and synced once.
         if(this.minecraft.gameMode.isAlwaysFlying()) {
            if(!ItemUtils.isFlying(this.getAbilities())) {
               ItemUtils.setFlying(this.getAbilities(), true);
               abilitiesChanged = true;
               this.syncAbilities();
            }
         } else if(!wasJumping && this.input.jumping && !autoJumped) {
            if(PlayerEntity.getFlyToggleTimer(this) == 0) {
               PlayerEntity.setFlyToggleTimer(this, 7);
            } else if(!this.isSwimmingMode()) {
               ItemUtils.setFlying(this.getAbilities(), !ItemUtils.isFlying(this.getAbilities()));
               abilitiesChanged = true;
               this.syncAbilities();
               PlayerEntity.setFlyToggleTimer(this, 0);
            }
         }
      }

      // A fresh jump that did not toggle flight asks the server to start gliding when a wearable
      // elytra is in the chest slot and gliding can begin.
      if(this.input.jumping && !abilitiesChanged && !wasJumping && !ItemUtils.isFlying(this.getAbilities()) && !this.isControlled() && !this.trySleep()) {
         ItemStack chestItem = this.getItemBySlot(EquipmentSlot.CHEST);
         if(chestItem.is(Items.elytra) && EquipItem.canEquip(chestItem) && this.canStartFallFlying()) {
            this.connection.send(new PlayerCommandPacket(this, PlayerCommandPacket.Action.START_FALL_FLYING));
         }
      }

      // Recorded for the start-of-glide check in onDataChanged.
      this.wasFlying = this.isFallFlying();
      if(this.isInWater() && this.input.shiftKeyDown && this.canBreatheUnderwater()) {
         this.tickSwimUp();
      }

      if(this.isEyeInFluid(FluidTags.WATER)) {
         // Eyes under water raise the counter by 1 per tick, or by 10 for a spectator; out of
         // water it falls by 10. Both are clamped to 0 to 600, so 595 plus 10 stops at 600.
         int increment = this.isSpectator()?10:1;
         this.effectTicks = MathHelper.clamp(this.effectTicks + increment, 0, 600);
      } else if(this.effectTicks > 0) {
         this.isEyeInFluid(FluidTags.WATER);
         this.effectTicks = MathHelper.clamp(this.effectTicks - 10, 0, 600);
      }

      if(ItemUtils.isFlying(this.getAbilities()) && this.isActiveCamera()) {
         // Shift and jump cancel to 0 when both are held; otherwise vertical velocity changes, up
         // or down, by the fly speed times a masked factor.
         int verticalInput = 0;
         if(this.input.shiftKeyDown) {
            --verticalInput;
         }

         if(this.input.jumping) {
            ++verticalInput;
         }

         if(verticalInput != 0) {
            this.setVelocity(this.getDeltaMovement().add(0.0D, (double)((float)verticalInput * this.getAbilities().getFlySpeed() * Float.intBitsToFloat((int)(encKey11 ^ 0xc468da6979607da2L))), 0.0D));
         }
      }

      // Mount jump charge: a press resets it, holding increments it, and release fires the jump
      // and sets chargeTicks to -10. The negative count climbs back and clears progress when it
      // reaches 0.
      if(this.isJumpingOnMount()) {
         StackHolder mount = (StackHolder)this.getVehicle();
         if(this.chargeTicks < 0) {
            ++this.chargeTicks;
            if(this.chargeTicks == 0) {
               this.chargeProgress = 0.0F;
            }
         }

         if(wasJumping && !this.input.jumping) {
            this.chargeTicks = -10;
            mount.onPlayerJump(MathHelper.floor(this.getChargeProgress() * Float.intBitsToFloat((int)(encKey12 ^ 0xc468da6979607da2L))));
            this.startRidingJump();
         } else if(!wasJumping && this.input.jumping) {
            this.chargeTicks = 0;
            this.chargeProgress = 0.0F;
         } else if(wasJumping) {
            ++this.chargeTicks;
            if(this.chargeTicks < 10) {
               // Below 10 ticks, progress grows linearly with chargeTicks. From 10 on it is a
               // masked base plus a term shaped as 2/(chargeTicks-9), which is 1 at 11 ticks and
               // 0.5 at 13, times a masked factor.
               this.chargeProgress = (float)this.chargeTicks * Float.intBitsToFloat((int)(encKey13 ^ 0xc468da6979607da2L));
            } else {
               this.chargeProgress = Float.intBitsToFloat((int)(encKey14 ^ 0xc468da6979607da2L)) + 2.0F / (float)(this.chargeTicks - 9) * Float.intBitsToFloat((int)(encKey13 ^ 0xc468da6979607da2L));
            }
         }
      } else {
         this.chargeProgress = 0.0F;
      }

      // Movement runs in the superclass only after all input state is prepared; landing while
      // flying outside always-flying mode then ends flight.
      super.tickLiving();
      if(Entity2.isOnGround(this) && ItemUtils.isFlying(this.getAbilities()) && !this.minecraft.gameMode.isAlwaysFlying()) {
         ItemUtils.setFlying(this.getAbilities(), false);
         this.syncAbilities();
      }

   }

   @Override
   protected void tickDeath() {
      // The arrow count field works as a death tick counter, and the entity is removed on the 20th
      // tick.
      LivingEntity.setArrowCount(this, LivingEntity.getArrowCount(this) + 1);
      if(LivingEntity.getArrowCount(this) == 20) {
         this.remove(Entity2.RemovalReason.KILLED);
      }

   }

   private void updateCrouchAmount() {
      // The previous value is saved before any change so rendering can interpolate across the
      // tick.
      this.prevCrouchAmount = this.crouchAmount;
      // In a portal, any open screen other than a pause or death screen is closed; container
      // screens go through closeContainer first so the server is told.
      if(Entity2.isInPortal(this)) {
         if(this.minecraft.screen != null && !this.minecraft.screen.isPauseScreen() && !(this.minecraft.screen instanceof DeathScreen)) {
            if(this.minecraft.screen instanceof ContainerScreen) {
               this.closeContainer();
            }

            this.minecraft.setScreen(null);
         }

         // The trigger sound plays only on the tick the effect starts from zero, with its pitch
         // randomised by masked constants.
         if(this.crouchAmount == 0.0F) {
            this.minecraft.getSoundManager().play(PositionedSound.createAmbientWithPitch(SoundEvents.PORTAL_TRIGGER, this.random.nextFloat() * Float.intBitsToFloat((int)(encKey15 ^ 0xa81cca0d4d979007L)) + Float.intBitsToFloat((int)(encKey16 ^ 0xa81cca0d4d979007L)), Float.intBitsToFloat((int)(encKey17 ^ 0xa81cca0d4d979007L))));
         }

         // Rises by a masked step per portal tick, capped at 1. Because the in-portal flag is
         // cleared, it must be set again each tick for the value to keep rising.
         this.crouchAmount += Float.intBitsToFloat((int)(encKey18 ^ 0xa81cca0d4d979007L));
         if(this.crouchAmount >= 1.0F) {
            this.crouchAmount = 1.0F;
         }

         Entity2.setInPortal(this, false);
      } else if(this.hasEffect(MobEffects.CONFUSION) && this.getEffect(MobEffects.CONFUSION).getDuration() > 60) {
         this.crouchAmount += Float.intBitsToFloat((int)(encKey19 ^ 0xa81cca0d4d979007L));
         if(this.crouchAmount > 1.0F) {
            this.crouchAmount = 1.0F;
         }
      } else {
         if(this.crouchAmount > 0.0F) {
            this.crouchAmount -= Float.intBitsToFloat((int)(encKey20 ^ 0xa81cca0d4d979007L));
         }

         if(this.crouchAmount < 0.0F) {
            this.crouchAmount = 0.0F;
         }
      }

      // The portal cooldown ticks after the overlay update, whichever branch ran.
      this.tickPortalCooldown();
   }

   @Override
   public void onRespawn() {
      super.onRespawn();
      this.movementInput = false;
      // Boat steering flags come straight from the direction keys, and any held key marks movement
      // input.
      if(this.getVehicle() instanceof Boat) {
         ((Boat)this.getVehicle()).setBoatFlags(this.input.left, this.input.right, this.input.up, this.input.down);
         this.movementInput |= this.input.left || this.input.right || this.input.up || this.input.down;
      }

   }

   public boolean hasMovementInput() {
      return this.movementInput;
   }

   @Override
   @Nullable
   public MobEffectInstance removeEffect(@Nullable MobEffect effect) {
      // Clearing both the current and previous values stops the overlay from interpolating out of
      // its old strength.
      if(effect == MobEffects.CONFUSION) {
         this.prevCrouchAmount = 0.0F;
         this.crouchAmount = 0.0F;
      }

      return super.removeEffect(effect);
   }

   @Override
   public void moveInside(TargetType type, Vec32 movement) {
      // The actual horizontal displacement, measured around the superclass move, drives auto-jump
      // detection.
      double startX = this.getX();
      double startZ = this.getZ();
      super.moveInside(type, movement);
      this.autoJumpForward((float)(this.getX() - startX), (float)(this.getZ() - startZ));
   }

   public boolean isAutoJumpEnabled() {
      return this.autoJumpEnabled;
   }

   /**
    * Decides whether a low obstacle lies ahead in the direction of travel and, if so, queues a
    * one-tick jump through autoJumpCooldown.
    */
   protected void autoJumpForward(float dx, float dz) {
      if(this.canAutoJump()) {
         Vec32 position = this.position();
         Vec32 target = position.add((double)dx, 0.0D, (double)dz);
         Vec32 movement = new Vec32((double)dx, 0.0D, (double)dz);
         float speed = this.getMoveSpeed();
         float lengthSq = (float)movement.lengthSquared();
         Vec32 direction;
         // When the real movement is near zero, the intended movement from input, rotated by yaw,
         // is used instead; if that is also near zero there is nothing to jump toward.
         if(lengthSq <= Float.intBitsToFloat((int)(encKey21 ^ 0xf9da99749c304d6fL))) {
            Vec2 moveVector = this.input.getMoveVector();
            float strafe = speed * moveVector.x;
            float forward = speed * moveVector.y;
            float sin = MathHelper.sin(this.getYRot() * Float.intBitsToFloat((int)(encKey22 ^ 0xf9da99749c304d6fL)));
            float cos = MathHelper.cos(this.getYRot() * Float.intBitsToFloat((int)(encKey22 ^ 0xf9da99749c304d6fL)));
            direction = new Vec32((double)(strafe * cos - forward * sin), movement.y, (double)(forward * cos + strafe * sin));
            lengthSq = (float)direction.lengthSquared();
            if(lengthSq <= Float.intBitsToFloat((int)(encKey21 ^ 0xf9da99749c304d6fL))) {
               return;
            }
         } else {
            direction = movement;
         }

         // facing is the horizontal dot product of the look vector and the unit movement; below a
         // masked limit the player is not moving where they look, and no jump is tried.
         float invLength = MathHelper.invSqrt(lengthSq);
         Vec32 normalized = direction.scale((double)invLength);
         Vec32 look = this.getLookDirection();
         float facing = (float)(look.x * normalized.x + look.z * normalized.z);
         if(!(facing < Float.intBitsToFloat((int)(encKey23 ^ 0xf9da99749c304d6fL)))) {
            CollisionContext context = CollisionContext.of(this);
            BlockPos headPos = new BlockPos(this.getX(), this.getBoundingBox().maxY, this.getZ());
            Level world = this.level;
            BlockPos checkPos = headPos;
            // Both the block at head height and the block above it must have no collision.
            if(world.getBlockState(checkPos).getCollisionShape(world, checkPos, context).isEmpty()) {
               BlockPos abovePos = headPos.above();
               world = this.level;
               checkPos = abovePos;
               if(world.getBlockState(checkPos).getCollisionShape(world, checkPos, context).isEmpty()) {
                  float reachFactor = Float.intBitsToFloat((int)(encKey24 ^ 0xf9da99749c304d6fL));
                  float maxStepHeight = Float.intBitsToFloat((int)(encKey25 ^ 0xf9da99749c304d6fL));
                  if(this.hasEffect(MobEffects.JUMP)) {
                     maxStepHeight += (float)(this.getEffect(MobEffects.JUMP).getAmplifier() + 1) * Float.intBitsToFloat((int)(encKey26 ^ 0xf9da99749c304d6fL));
                  }

                  // The probe distance is the larger of speed times a masked factor and the
                  // movement length, since 1/invLength is that length.
                  Vec32 reachTarget = target.addVec(normalized.scale((double)Math.max(speed * reachFactor, 1.0F / invLength)));
                  float width = this.getWidth();
                  float height = this.getHeight();
                  AxisAlignedBox sweepBox = (new AxisAlignedBox(position, reachTarget.add(0.0D, (double)height, 0.0D))).inflate((double)width, 0.0D, (double)width);
                  Vec32 startRay = position.add(0.0D, Double.longBitsToDouble(encKey27 ^ 0xf9da99749c304d6fL), 0.0D);
                  Vec32 endRay = reachTarget.add(0.0D, Double.longBitsToDouble(encKey27 ^ 0xf9da99749c304d6fL), 0.0D);
                  // The cross product with up gives a sideways vector, so two parallel rays run
                  // along the body's edges at a masked height.
                  Vec32 sideOffset = normalized.cross(new Vec32(0.0D, 1.0D, 0.0D)).scale((double)(width * Float.intBitsToFloat((int)(encKey28 ^ 0xf9da99749c304d6fL))));
                  Vec32 leftStart = startRay.subtract(sideOffset);
                  Vec32 leftEnd = endRay.subtract(sideOffset);
                  Vec32 rightStart = startRay.addVec(sideOffset);
                  Vec32 rightEnd = endRay.addVec(sideOffset);
                  Iterator boxes = StreamSupport.stream(((CollisionView)this.level).getBlockCollisions(this, sweepBox).spliterator(), false).flatMap((voxelShape) -> {
                     return voxelShape.toAabbs().stream();
                  }).iterator();
                  float obstacleTop = Float.intBitsToFloat((int)(encKey29 ^ 0xf9da99749c304d6fL));

                  while(boxes.hasNext()) {
                     AxisAlignedBox box = (AxisAlignedBox)boxes.next();
                     // The first collision box hit by either ray sets the obstacle top, and then
                     // blocks above its centre are scanned. A top beyond the step limit, or
                     // blocked headroom above the head for any step past the first, abandons the
                     // jump.
                     if(box.overlaps(leftStart, leftEnd) || box.overlaps(rightStart, rightEnd)) {
                        obstacleTop = (float)box.maxY;
                        Vec32 center = box.getCenter();
                        BlockPos centerPos = new BlockPos(center);

                        for(int step = 1; (float)step < maxStepHeight; ++step) {
                           BlockPos stepPos = centerPos.above(step);
                           VoxelShape collisionShape;
                           if(!(collisionShape = this.level.getBlockState(stepPos).getCollisionShape(this.level, stepPos, context)).isEmpty()) {
                              obstacleTop = (float)collisionShape.getMax(Direction.Axis.Y) + (float)stepPos.getY();
                              if((double)obstacleTop - this.getY() > (double)maxStepHeight) {
                                 return;
                              }
                           }

                           if(step > 1) {
                              abovePos = abovePos.above();
                              Level stepWorld = this.level;
                              BlockPos headroomPos = abovePos;
                              if(!stepWorld.getBlockState(headroomPos).getCollisionShape(stepWorld, headroomPos, context).isEmpty()) {
                                 return;
                              }
                           }
                        }
                        break;
                     }
                  }

                  // If obstacleTop still holds the masked starting value, no ray hit anything.
                  if(obstacleTop == Float.intBitsToFloat((int)(encKey29 ^ 0xf9da99749c304d6fL))) {
                     return;
                  }

                  float stepHeight = (float)(obstacleTop - this.getY());
                  // Heights at or below a masked minimum, or above the step limit, are not jumped;
                  // otherwise a jump is queued for the next tickLiving.
                  if(stepHeight <= Float.intBitsToFloat((int)(encKey28 ^ 0xf9da99749c304d6fL)) || stepHeight > maxStepHeight) {
                     return;
                  }

                  this.autoJumpCooldown = 1;
               }
            }
         }
      }

   }

   @Override
   protected boolean isInCone(Vec32 direction) {
      // The stored impulses, which updateAi sets from input, are rotated by yaw into world space.
      // The result is false when either horizontal vector is near zero; otherwise it is true when
      // the angle between the two is under a masked limit.
      float angle = this.getYRot() * Float.intBitsToFloat((int)(encKey30 ^ 0xa068a1f22d5bd41fL));
      double sin = MathHelper.sin(angle);
      double cos = MathHelper.cos(angle);
      double moveX = (double)LivingEntity.getScale(this) * cos - (double)LivingEntity.getSwingTick(this) * sin;
      double moveZ = (double)LivingEntity.getSwingTick(this) * cos + (double)LivingEntity.getScale(this) * sin;
      double moveLengthSq = MathHelper.square(moveX) + MathHelper.square(moveZ);
      double directionLengthSq = MathHelper.square(direction.x) + MathHelper.square(direction.z);
      return moveLengthSq < Double.longBitsToDouble(encKey31 ^ 0xa068a1f22d5bd41fL) || directionLengthSq < Double.longBitsToDouble(encKey31 ^ 0xa068a1f22d5bd41fL)?false:Math.acos((moveX * direction.x + moveZ * direction.z) / Math.sqrt(moveLengthSq * directionLengthSq)) < Double.longBitsToDouble(encKey32 ^ 0xa068a1f22d5bd41fL);
   }

   private boolean canAutoJump() {
      // Auto-jump needs the option on, no queued jump, ground contact, not staying on a surface,
      // not being controlled, some movement input, and a jump factor of at least 1.
      return this.isAutoJumpEnabled() && this.autoJumpCooldown <= 0 && Entity2.isOnGround(this) && !this.isStayingOnSurface() && !this.isControlled() && this.hasMovementSpeed() && this.getJumpFactor() >= 1.0D;
   }

   private boolean hasMovementSpeed() {
      Vec2 moveVector = this.input.getMoveVector();
      return moveVector.x != 0.0F || moveVector.y != 0.0F;
   }

   private boolean isMovingForward() {
      double threshold = Double.longBitsToDouble(encKey33 ^ 0x6cf1981d5ab1397fL);
      // While swimming any forward impulse counts; otherwise the forward impulse must reach a
      // masked threshold.
      return this.isSwimming()?this.input.hasForwardImpulse():this.input.forwardImpulse >= threshold;
   }

   public float getEffectProgress() {
      // Returns zero whenever the eyes are out of water. Otherwise it returns 1 once effectTicks
      // reaches a masked limit, and below that a weighted sum of two clamped ramps, where the
      // second ramp starts only after the first is complete.
      if(!this.isEyeInFluid(FluidTags.WATER)) {
         return 0.0F;
      } else {
         Float.intBitsToFloat((int)(encKey34 ^ 0xc572180bfa82b2ceL));
         Float.intBitsToFloat((int)(encKey35 ^ 0xc572180bfa82b2ceL));
         float progress;
         if(this.effectTicks >= Float.intBitsToFloat((int)(encKey34 ^ 0xc572180bfa82b2ceL))) {
            progress = 1.0F;
         } else {
            float early = MathHelper.clamp((float)this.effectTicks / Float.intBitsToFloat((int)(encKey35 ^ 0xc572180bfa82b2ceL)), 0.0F, 1.0F);
            float late = this.effectTicks < Float.intBitsToFloat((int)(encKey35 ^ 0xc572180bfa82b2ceL))?0.0F:MathHelper.clamp(((float)this.effectTicks - Float.intBitsToFloat((int)(encKey35 ^ 0xc572180bfa82b2ceL))) / Float.intBitsToFloat((int)(encKey36 ^ 0xc572180bfa82b2ceL)), 0.0F, 1.0F);
            progress = early * Float.intBitsToFloat((int)(encKey44 ^ 0xc572180bfa82b2ceL)) + late * Float.intBitsToFloat((int)(encKey37 ^ 0xc572180bfa82b2ceL));
         }

         return progress;
      }
   }

   @Override
   public boolean isSwimming() {
      return PlayerEntity.wasUnderwater(this);
   }

   @Override
   protected boolean updateUnderwater() {
      // The state is sampled before and after the superclass update, so entering and leaving water
      // can be detected as transitions.
      boolean wasUnderwater = PlayerEntity.wasUnderwater(this);
      boolean underwater = super.updateUnderwater();
      // Spectators get no sounds.
      if(this.isSpectator()) {
         return PlayerEntity.wasUnderwater(this);
      } else {
         if(!wasUnderwater && underwater) {
            this.level.playLocalSound(this.getX(), this.getY(), this.getZ(), SoundEvents.UNDERWATER_ENTER, SoundSource.AMBIENT, 1.0F, 1.0F, false);
            // Entering water also starts a countdown effect bound to this player.
            this.minecraft.getSoundManager().play(new EffectDefinitions.CountdownEffect(this));
         }

         if(wasUnderwater && !underwater) {
            this.level.playLocalSound(this.getX(), this.getY(), this.getZ(), SoundEvents.UNDERWATER_EXIT, SoundSource.AMBIENT, 1.0F, 1.0F, false);
         }

         return PlayerEntity.wasUnderwater(this);
      }
   }

   @Override
   public Vec32 getHoldPosition(float partialTicks) {
      // In first person, the hold point is an offset mirrored for the main hand, rotated by the
      // interpolated pitch and then yaw, and added to the eye position; other camera modes use the
      // superclass.
      if(this.minecraft.options.getCameraType().isFirstPerson()) {
         float yaw = MathHelper.lerp(partialTicks * Float.intBitsToFloat((int)(encKey38 ^ 0xa87fb610ac2fd512L)), this.getYRot(), Entity2.getPrevYaw(this)) * Float.intBitsToFloat((int)(encKey39 ^ 0xa87fb610ac2fd512L));
         float pitch = MathHelper.lerp(partialTicks * Float.intBitsToFloat((int)(encKey38 ^ 0xa87fb610ac2fd512L)), this.getXRot(), Entity2.getXRotO(this)) * Float.intBitsToFloat((int)(encKey39 ^ 0xa87fb610ac2fd512L));
         double side = this.getMainHandSide() == MainHand.RIGHT?Double.longBitsToDouble(encKey40 ^ 0xa87fb610ac2fd512L):1.0D;
         Vec32 offset = new Vec32(Double.longBitsToDouble(encKey41 ^ 0xa87fb610ac2fd512L) * side, Double.longBitsToDouble(encKey42 ^ 0xa87fb610ac2fd512L), Double.longBitsToDouble(encKey43 ^ 0xa87fb610ac2fd512L));
         offset = offset.rotateX(-pitch).rotateY(-yaw);
         offset = offset.addVec(this.getEyePosition(partialTicks));
         return offset;
      } else {
         return super.getHoldPosition(partialTicks);
      }
   }

   @Override
   public void onContainerChanged(ItemStack previous, ItemStack current, Priority action) {
      // Container changes are forwarded only to the tutorial.
      this.minecraft.getTutorial().onInventoryAction(previous, current, action);
   }

   /** How well the player sees under water, 0..1 (fully, here). */
   public float getWaterVision() {
      return 1.0F;
   }

   // Hands busy (e.g. rowing): the held items are lowered while set.
   public boolean handsBusy;

   public boolean isHandsBusy() {
      return this.handsBusy;
   }
}
