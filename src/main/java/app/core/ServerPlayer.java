/*
 * Server-side player entity that keeps one client in step through the connection field. Each
 * tickPlayer compares health, food, air, armor and experience with the last values sent, and sends
 * packets or updates scoreboard scores only on a change; resetting those trackers forces a resend.
 * It also picks a spawn position, saves and loads player data as NBT, opens and closes container
 * menus with a cycling id, filters chat by the client's visibility setting, and moves the player
 * between levels with the packets the client needs. Many methods send through connection without a
 * null check, so it must be set before they run.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Random;
import java.util.UUID;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerPlayer
  extends PlayerEntity
{
  private static final Logger LOGGER = LogManager.getLogger();
  private static final int LIMIT_HIGH = 32;
  private static final int LIMIT_LOW = 10;
  public ServerGamePacketListener connection;
  public final Server server;
  public final GameMode gameMode;
  private final PlayerAdvancements advancements;
  private final PlayerStats stats2;
  /**
   * The static initializer sets the keys before any instance is created, so these initial values
   * read the assigned keys.
   */
  private float lastTotalHealth = Float.intBitsToFloat((int)(lastTotalHealthKey ^ 0x60ab97208a193400L));
  /**
   * lastFoodLevel, lastAbsorption, lastExperienceLevel, lastExperienceProgress and
   * lastTotalExperience all start from the same key. tickPlayer uses them to hold the last values
   * written to the food, air, armor, level and experience scores.
   */
  private int lastFoodLevel = (int)(lastStatKey ^ 0x60ab97208a193400L);
  private int lastAbsorption = (int)(lastStatKey ^ 0x60ab97208a193400L);
  private int lastExperienceLevel = (int)(lastStatKey ^ 0x60ab97208a193400L);
  private int lastExperienceProgress = (int)(lastStatKey ^ 0x60ab97208a193400L);
  private int lastTotalExperience = (int)(lastStatKey ^ 0x60ab97208a193400L);
  private float lastHealth = Float.intBitsToFloat((int)(lastHealthKey ^ 0x60ab97208a193400L));
  /**
   * lastFoodSaturation holds the last food level sent and lastScore the last total experience
   * sent. Setting either to -1 makes tickPlayer send again.
   */
  private int lastFoodSaturation = (int)(lastSentKey ^ 0x60ab97208a193400L);
  /**
   * Records whether saturation was zero when health and food were last sent.
   */
  private boolean lastWasFull = true;
  private int lastScore = (int)(lastSentKey ^ 0x60ab97208a193400L);
  /**
   * Counts down once per tick. While it is positive, hurt refuses most damage.
   */
  private int invulnerableTime2 = 60;
  private ChatVisibility chatVisibility = ChatVisibility.FULL;
  private boolean chatColors = true;
  private long lastActionTime = Util.getMillis();
  @Nullable
  private Entity2 lastVehicle;
  private boolean isChangingDimension;
  private boolean seenCredits;
  private final RecipeBook recipeBook = new RecipeBook();
  @Nullable
  private Vec32 lastDeathLocation;
  private int lastCombatTick;
  /**
   * Set by disconnect and returned by hasDisconnected.
   */
  private boolean respawned;
  @Nullable
  private Vec32 lastDamagePosition;
  @Nullable
  private Vec32 enteredNetherPosition;
  @Nullable
  private Vec32 lastRidePosition;
  private SectionPos sectionPos = SectionPos.of(0, 0, 0);
  /**
   * Respawn defaults are the overworld, no position, angle 0 and not forced. setRespawnPosition
   * with null restores them.
   */
  private ResourceKey<Level> spawnDimension = Level.OVERWORLD;
  @Nullable
  private BlockPos spawnPosition;
  private boolean spawnForced;
  private float spawnAngle;
  private final NameResolver playerInteraction;
  private boolean textFilteringEnabled;
  private boolean allowServerListing = true;
  /**
   * Installed as the synchronizer of each menu through initMenu, turning menu changes into packets
   * on this player's connection.
   */
  private final ContainerListener containerListener = new ContainerListener()
  {
    @Override
    public void contentsChanged(AbstractContainerMenu menu, DefaultedList<ItemStack> items, ItemStack carried, int[] data)
    {
      // A full resync sends every slot and the carried stack in one packet, then one property
      // packet per data entry, where index i carries data[i].
      ServerPlayer.this.connection.send(new ContainerSlotsMessage(menu.containerId, menu.getStateId(), items, carried));
      for (int i = 0; i < data.length; i++) {
        sendDataValue(menu, i, data[i]);
      }
    }
    
    @Override
    public void slotChanged(AbstractContainerMenu menu, int slotIndex, ItemStack stack)
    {
      ServerPlayer.this.connection.send(new ContainerSetSlotPacket(menu.containerId, menu.getStateId(), slotIndex, stack));
    }
    
    @Override
    public void stackChanged(AbstractContainerMenu menu, ItemStack stack)
    {
      // Container id -1 and slot -1 mark an update to the carried stack rather than to a slot.
      ServerPlayer.this.connection.send(new ContainerSetSlotPacket(-1, menu.getStateId(), -1, stack));
    }
    
    @Override
    public void dataChanged(AbstractContainerMenu menu, int id, int value)
    {
      sendDataValue(menu, id, value);
    }
    
    private void sendDataValue(AbstractContainerMenu menu, int id, int value)
    {
      ServerPlayer.this.connection.send(new WindowPropertyPacket(menu.containerId, id, value));
    }
  };
  /**
   * Fires the inventory-changed criterion only for slots backed by the player's own inventory, and
   * skips crafting result slots.
   */
  private final AdvancementListener advancementListener = new AdvancementListener()
  {
    @Override
    public void slotChanged(AbstractContainerMenu menu, int slotIndex, ItemStack stack)
    {
      ItemSlotHandler slot = menu.getSlot(slotIndex);
      if ((!(slot instanceof CraftingResultSlot)) && (slot.container == ServerPlayer.this.getInventory())) {
        Criteria.INVENTORY_CHANGED.trigger(ServerPlayer.this, ServerPlayer.this.getInventory(), stack);
      }
    }
    
    @Override
    public void dataChanged(AbstractContainerMenu menu, int id, int value) {}
  };
  /**
   * Last container id handed out; see nextContainerCounter.
   */
  private int containerCounter;
  public int ticksSinceDeath;
  /**
   * Set the first time the End-to-Overworld exit sends the win-game event, so changeDimension
   * sends it only once per player object.
   */
  public boolean invulnerableFlag;
  public static volatile long lastTotalHealthKey;
  public static volatile long lastStatKey;
  public static volatile long lastHealthKey;
  public static volatile long lastSentKey;
  public static volatile long spawnAreaLimitKey;
  public static volatile long spawnAreaValueKey;
  public static volatile long neutralMobRangeKey;
  public static volatile long neutralMobHeightKey;
  public static volatile long portalOffsetKey;
  public static volatile long portalYawKey;
  public static volatile long portalHealthKey;
  public static volatile long monsterRangeKey;
  public static volatile long monsterHeightKey;
  public static volatile long bedReachKey;
  public static volatile long bedHeightKey;
  public static volatile long inputBoundKey;
  public static volatile long resetHealthKey;
  public static volatile long restoreHealthKey;
  public static volatile long restoreHealthSeed;
  public static volatile long resetHealthSeed;
  public static volatile long inputBoundSeed;
  public static volatile long bedHeightSeed;
  public static volatile long bedReachSeed;
  public static volatile long monsterHeightSeed;
  public static volatile long monsterRangeSeed;
  public static volatile long portalHealthSeed;
  public static volatile long portalYawSeed;
  public static volatile long portalOffsetSeed;
  public static volatile long neutralMobHeightSeed;
  public static volatile long neutralMobRangeSeed;
  public static volatile long spawnAreaSeed;
  public static volatile long lastSentSeed;
  public static volatile long lastHealthSeed;
  public static volatile long lastStatSeed;
  public static volatile long lastTotalHealthSeed = -3314909717337701524L;
  
  /**
   * Each key is its seed XORed with one shared constant. spawnAreaValueKey and spawnAreaLimitKey
   * come from the same seed, so they hold the same value.
   */
  static
  {
    lastStatSeed = 3314909718263661421L;
    lastHealthSeed = 3314909717115322189L;
    lastSentSeed = 3314909717290196076L;
    spawnAreaSeed = -818487731366675938L;
    neutralMobRangeSeed = -1103912307223957370L;
    neutralMobHeightSeed = -1096031007876059002L;
    portalOffsetSeed = 5283665692869391784L;
    portalYawSeed = -674596613094509144L;
    portalHealthSeed = -1788019446237354689L;
    monsterRangeSeed = 2063235118806340649L;
    monsterHeightSeed = 2059857419085812777L;
    bedReachSeed = -7231654404585021523L;
    bedHeightSeed = -7229402604771336275L;
    inputBoundSeed = 4270016375072624128L;
    resetHealthSeed = 8961882458904649772L;
    restoreHealthSeed = 7638967007168675101L;
    restoreHealthKey = restoreHealthSeed ^ 0xb154840c5181b76dL;
    resetHealthKey = resetHealthSeed ^ 0xb154840c5181b76dL;
    inputBoundKey = inputBoundSeed ^ 0xb154840c5181b76dL;
    bedHeightKey = bedHeightSeed ^ 0xb154840c5181b76dL;
    bedReachKey = bedReachSeed ^ 0xb154840c5181b76dL;
    monsterHeightKey = monsterHeightSeed ^ 0xb154840c5181b76dL;
    monsterRangeKey = monsterRangeSeed ^ 0xb154840c5181b76dL;
    portalHealthKey = portalHealthSeed ^ 0xb154840c5181b76dL;
    portalYawKey = portalYawSeed ^ 0xb154840c5181b76dL;
    portalOffsetKey = portalOffsetSeed ^ 0xb154840c5181b76dL;
    neutralMobHeightKey = neutralMobHeightSeed ^ 0xb154840c5181b76dL;
    neutralMobRangeKey = neutralMobRangeSeed ^ 0xb154840c5181b76dL;
    spawnAreaValueKey = spawnAreaSeed ^ 0xb154840c5181b76dL;
    spawnAreaLimitKey = spawnAreaSeed ^ 0xb154840c5181b76dL;
    lastSentKey = lastSentSeed ^ 0xb154840c5181b76dL;
    lastHealthKey = lastHealthSeed ^ 0xb154840c5181b76dL;
    lastStatKey = lastStatSeed ^ 0xb154840c5181b76dL;
    lastTotalHealthKey = lastTotalHealthSeed ^ 0xb154840c5181b76dL;
  }
  
  /**
   * Stats and advancements are fetched from the player list for this player, the step height is
   * set to 1.0, and moveToSpawn chooses the position. connection is still null at this point.
   */
  public ServerPlayer(Server server, ServerLevel level, GameProfile profile)
  {
    super(level, level.getSharedSpawnPos(), level.getSpawnYaw(), profile);
    playerInteraction = server.createNameResolver(this);
    gameMode = new GameMode(this);
    this.server = server;
    stats2 = server.getPlayerList().getPlayerStats((PlayerEntity)this);
    advancements = server.getPlayerList().getPlayerAdvancements(this);
    Entity2.setMaxUpStep(this, 1.0F);
    moveToSpawn(level);
  }
  
  private void moveToSpawn(ServerLevel level)
  {
    BlockPos spawnPos = level.getSharedSpawnPos();
    if ((level.getDimensionType().hasSkyLight()) && (level.getServer().getDefaultGameType() != GameType.ADVENTURE))
    {
      // The radius starts as the server's spawn radius, never negative. It is cut to the distance
      // to the world border, and forced to 1 when the border is within one block.
      int radius = Math.max(0, server.getSpawnRadius(level));
      int borderDistance = MathHelper.floor(level.getWorldBorder().getDistanceToEdgeAt(spawnPos.getX(), spawnPos.getZ()));
      if (borderDistance < radius) {
        radius = borderDistance;
      }
      if (borderDistance <= 1) {
        radius = 1;
      }
      // The candidate square is side × side cells, so radius 5 gives side 11 and area 121. Limit
      // and value share one key value, so count is the area capped at that limit.
      long side = radius * 2 + 1;
      long area = side * side;
      int count = area > (spawnAreaLimitKey ^ 0x45f0a1b280a1f28cL) ? (int)(spawnAreaValueKey ^ 0x45f0a1b280a1f28cL) : (int)area;
      // The count cells are walked in a fixed stride from a random start, with index = (offset +
      // step * n) % count. With count 121 the step is 17. Because 17 and 121 share no factor, the
      // walk visits each cell exactly once in a scattered order.
      int step = getCoprime(count);
      int offset = new Random().nextInt(count);
      for (int n = 0; n < count; n++)
      {
        int index = (offset + step * n) % count;
        // The index splits into a column dx and a row dz of the square, and subtracting radius
        // centres the square on the shared spawn.
        int dx = index % (radius * 2 + 1);
        int dz = index / (radius * 2 + 1);
        BlockPos candidate = PlaceLocator.findSpawn(level, spawnPos.getX() + dx - radius, spawnPos.getZ() + dz - radius);
        if (candidate != null)
        {
          // The search ends at the first candidate that PlaceLocator accepts and that also leaves
          // the player free of collisions. If none does, the player stays at the last accepted
          // candidate, if there was one.
          moveTo(candidate, 0.0F, 0.0F);
          if (level.noCollision((Entity2)this)) {
            break;
          }
        }
      }
    }
    else
    {
      // Without sky light, or in adventure mode, the player starts exactly at spawn. It is then
      // lifted one block at a time until it is free of collisions or reaches one below the max
      // build height.
      moveTo(spawnPos, 0.0F, 0.0F);
      while ((!level.noCollision((Entity2)this)) && (getY() < level.getMaxBuildHeight() - 1)) {
        setPos(getX(), getY() + 1.0D, getZ());
      }
    }
  }
  
  private int getCoprime(int count)
  {
    // For 16 cells or fewer, the step is count - 1, which shares no factor with count; for
    // example, 9 cells step by 8. Larger counts step by 17.
    return count <= 16 ? count - 1 : 17;
  }
  
  @Override
  public void readAdditional(NbtCompound tag)
  {
    super.readAdditional(tag);
    // Each optional entry is read only when it is present with the expected tag type. Otherwise
    // the field keeps its current value.
    if (tag.hasTagOfType("enteredNetherPosition", 10))
    {
      NbtCompound netherTag = tag.getCompound("enteredNetherPosition");
      enteredNetherPosition = new Vec32(netherTag.getDouble("x"), netherTag.getDouble("y"), netherTag.getDouble("z"));
    }
    seenCredits = tag.getBoolean("seenCredits");
    if (tag.hasTagOfType("recipeBook", 10)) {
      recipeBook.fromNbt(tag.getCompound("recipeBook"), server.getRecipeManager());
    }
    // A player that is loaded while sleeping is woken at once.
    if (isSleeping()) {
      stopSleeping();
    }
    // The spawn fields are read only when all three coordinates are present. A SpawnDimension that
    // fails to parse is logged and replaced by the overworld.
    if ((tag.hasTagOfType("SpawnX", 99)) && (tag.hasTagOfType("SpawnY", 99)) && (tag.hasTagOfType("SpawnZ", 99)))
    {
      spawnPosition = new BlockPos(tag.getInt("SpawnX"), tag.getInt("SpawnY"), tag.getInt("SpawnZ"));
      spawnForced = tag.getBoolean("SpawnForced");
      spawnAngle = tag.getFloat("SpawnAngle");
      if (tag.contains("SpawnDimension")) {
        spawnDimension = ((ResourceKey)Level.RESOURCE_KEY_CODEC.parse(NbtOps.INSTANCE, tag.get("SpawnDimension")).resultOrPartial(LOGGER::error).orElse(Level.OVERWORLD));
      }
    }
  }
  
  @Override
  public void writeAdditional(NbtCompound tag)
  {
    super.writeAdditional(tag);
    writeGameType(tag);
    tag.setBoolean("seenCredits", seenCredits);
    if (enteredNetherPosition != null)
    {
      NbtCompound netherTag = new NbtCompound();
      netherTag.setDouble("x", enteredNetherPosition.x);
      netherTag.setDouble("y", enteredNetherPosition.y);
      netherTag.setDouble("z", enteredNetherPosition.z);
      tag.put("enteredNetherPosition", netherTag);
    }
    Entity2 rootVehicle = getRootVehicle();
    Entity2 vehicle = getVehicle();
    // The vehicle stack is saved only when the player rides something whose root vehicle carries
    // exactly one player. Attach names the direct vehicle, and Entity holds the whole root
    // vehicle's data.
    if ((vehicle != null) && (rootVehicle != this) && (rootVehicle.hasExactlyOnePlayerPassenger()))
    {
      NbtCompound vehicleTag = new NbtCompound();
      NbtCompound entityTag = new NbtCompound();
      rootVehicle.save(entityTag);
      vehicleTag.setUUID("Attach", vehicle.getUuid());
      vehicleTag.put("Entity", entityTag);
      tag.put("RootVehicle", vehicleTag);
    }
    tag.put("recipeBook", recipeBook.toNbt());
    tag.setString("Dimension", level.dimension().location().toString());
    // Spawn data is written only when a respawn position is set, which matches readAdditional
    // needing all three coordinates.
    if (spawnPosition != null)
    {
      tag.setInt("SpawnX", spawnPosition.getX());
      tag.setInt("SpawnY", spawnPosition.getY());
      tag.setInt("SpawnZ", spawnPosition.getZ());
      tag.setBoolean("SpawnForced", spawnForced);
      tag.setFloat("SpawnAngle", spawnAngle);
      ResourceLocation.CODEC.encodeStart(NbtOps.INSTANCE, spawnDimension.location()).resultOrPartial(LOGGER::error).ifPresent(dimensionTag -> tag.put("SpawnDimension", dimensionTag));
    }
  }
  
  public void setExperiencePoints(int points)
  {
    float needed = getXpNeededForNextLevel();
    // Progress is points divided by the XP needed for the next level, kept within [0, (needed - 1)
    // / needed]. With needed = 10, 12 points give 1.2, which is clamped to 0.9, so the bar never
    // reads full.
    PlayerEntity.setExperienceProgress(this, MathHelper.clamp(points / needed, 0.0F, (needed - 1.0F) / needed));
    // Resetting lastScore makes tickPlayer resend the experience packet.
    lastScore = -1;
  }
  
  public void setExperienceLevels(int levels)
  {
    PlayerEntity.setExperienceLevel(this, levels);
    lastScore = -1;
  }
  
  @Override
  public void giveExperienceLevels(int levels)
  {
    super.giveExperienceLevels(levels);
    lastScore = -1;
  }
  
  @Override
  public void onEnchantmentPerformed(ItemStack stack, int levels)
  {
    super.onEnchantmentPerformed(stack, levels);
    lastScore = -1;
  }
  
  /**
   * Both listeners are attached only here, so a menu not passed through initMenu gets neither the
   * advancement trigger nor the sync packets.
   */
  private void initMenu(AbstractContainerMenu menu)
  {
    menu.addSlotListener(advancementListener);
    menu.setSynchronizer(containerListener);
  }
  
  public void initInventoryMenu()
  {
    initMenu(inventoryMenu);
  }
  
  @Override
  public void onEquipmentChange()
  {
    super.onEquipmentChange();
    connection.send(new CombatEnterPacket());
  }
  
  @Override
  public void onLeaveCombat()
  {
    super.onLeaveCombat();
    connection.send(new CombatEndPacket(getCombatTracker()));
  }
  
  @Override
  protected void onInsideBlock(CachedBlockState state)
  {
    Criteria.ENTER_BLOCK.trigger(this, state);
  }
  
  @Override
  protected CooldownTracker4 createItemCooldowns()
  {
    return new CooldownTracker4();
  }
  
  /**
   * Ticks per-player state in a set order: game mode, invulnerability counters, container sync,
   * camera following, criteria, and fall and lava tracking. The advancement flush comes last,
   * after this tick's triggers.
   */
  @Override
  public void tick()
  {
    gameMode.tick();
    invulnerableTime2 -= 1;
    if (Entity2.getInvulnerableTime(this) > 0) {
      Entity2.setInvulnerableTime(this, Entity2.getInvulnerableTime(this) - 1);
    }
    containerMenu.broadcastChanges();
    // An open menu that is no longer valid for this player is closed on the server side and
    // replaced by the inventory menu.
    if ((!level.isClientSide) && (!containerMenu.stillValid(this)))
    {
      closeContainer();
      containerMenu = inventoryMenu;
    }
    Entity2 camera = getCamera();
    // While spectating another entity, the player is moved onto it each tick and the chunk tracker
    // follows. A dead camera, or the player holding shift through wantsToStopRiding, returns the
    // view to the player.
    if (camera != this) {
      if (camera.isAlive())
      {
        absMoveTo(camera.getX(), camera.getY(), camera.getZ(), camera.getYRot(), camera.getXRot());
        getLevel().getChunkSource().move(this);
        if (wantsToStopRiding()) {
          setCamera(this);
        }
      }
      else
      {
        setCamera(this);
      }
    }
    Criteria.TICK.trigger(this);
    if (lastDeathLocation != null) {
      // Passes the levitation start position and the number of ticks since levitation began.
      Criteria.LEVITATION.trigger(this, lastDeathLocation, Entity2.getTickCount(this) - lastCombatTick);
    }
    trackStartFallingPosition();
    trackEnteredOrExitedLavaOnVehicle();
    advancements.flushDirty(this);
  }
  
  public void tickPlayer()
  {
    try
    {
      // super.tick is skipped only for a spectator touching an unloaded chunk.
      if ((!isSpectator()) || (!touchingUnloadedChunk())) {
        super.tick();
      }
      for (int i = 0; i < getInventory().getContainerSize(); i++)
      {
        ItemStack stack = getInventory().getItem(i);
        // Each map item in the inventory may produce an update packet; null means there is nothing
        // to send.
        if (stack.getItem() instanceof MapItem)
        {
          Packet packet = ((MapItem)stack.getItem()).getUpdatePacket(stack, level, this);
          if (packet != null) {
            connection.send(packet);
          }
        }
      }
      // A change in health, food or zero saturation sends one packet and updates all three
      // trackers together.
      if ((getHealth() != lastHealth) || (lastFoodSaturation != foodData.getFoodLevel()) || (foodData.getSaturationLevel() == 0.0F != lastWasFull))
      {
        connection.send(new ExperiencePacket(getHealth(), foodData.getFoodLevel(), foodData.getSaturationLevel()));
        lastHealth = getHealth();
        lastFoodSaturation = foodData.getFoodLevel();
        lastWasFull = (foodData.getSaturationLevel() == 0.0F);
      }
      // Each scoreboard criterion below is updated only when its value changed since the last
      // write, using the value rounded up. Health includes absorption, so 19.5 health with no
      // absorption gives a score of 20.
      if (getHealth() + getAbsorptionAmount() != lastTotalHealth)
      {
        lastTotalHealth = (getHealth() + getAbsorptionAmount());
        updateScoreForCriteria(ObjectiveCriteria.HEALTH, MathHelper.ceil(lastTotalHealth));
      }
      if (foodData.getFoodLevel() != lastFoodLevel)
      {
        lastFoodLevel = foodData.getFoodLevel();
        updateScoreForCriteria(ObjectiveCriteria.FOOD, MathHelper.ceil((float)lastFoodLevel));
      }
      if (getAirSupply() != lastAbsorption)
      {
        lastAbsorption = getAirSupply();
        updateScoreForCriteria(ObjectiveCriteria.AIR, MathHelper.ceil((float)lastAbsorption));
      }
      if (getArmorValue() != lastExperienceLevel)
      {
        lastExperienceLevel = getArmorValue();
        updateScoreForCriteria(ObjectiveCriteria.ARMOR, MathHelper.ceil((float)lastExperienceLevel));
      }
      if (PlayerEntity.getTotalExperience(this) != lastTotalExperience)
      {
        lastTotalExperience = PlayerEntity.getTotalExperience(this);
        updateScoreForCriteria(ObjectiveCriteria.EXPERIENCE, MathHelper.ceil((float)lastTotalExperience));
      }
      if (PlayerEntity.getExperienceLevel(this) != lastExperienceProgress)
      {
        lastExperienceProgress = PlayerEntity.getExperienceLevel(this);
        updateScoreForCriteria(ObjectiveCriteria.LEVEL, MathHelper.ceil((float)lastExperienceProgress));
      }
      // Compared with the total experience. Once lastScore has been set to -1 elsewhere, this
      // sends progress, level and total on the next tick.
      if (PlayerEntity.getTotalExperience(this) != lastScore)
      {
        lastScore = PlayerEntity.getTotalExperience(this);
        connection.send(new ExperiencePacket(PlayerEntity.getExperienceProgress(this), PlayerEntity.getExperienceLevel(this), PlayerEntity.getTotalExperience(this)));
      }
      // The location criterion is checked only on ticks whose count is divisible by 20.
      if (Entity2.getTickCount(this) % 20 == 0) {
        Criteria.LOCATION.registerListener(this);
      }
    }
    catch (Throwable throwable)
    {
      // Any failure becomes a crash report with the player's details added.
      CrashReport report = CrashReport.forThrowable(throwable, "Ticking player");
      fillCrashReportCategory(report.addCategory("Player being ticked"));
      throw new ReportedException(report);
    }
  }
  
  @Override
  public void resetFallDistance()
  {
    // The fall-from-height criterion is checked from where the fall started, and only while the
    // player is alive, before that start is cleared.
    if ((getHealth() > 0.0F) && (lastDamagePosition != null)) {
      Criteria.FALL_FROM_HEIGHT.check(this, lastDamagePosition);
    }
    lastDamagePosition = null;
    super.resetFallDistance();
  }
  
  public void trackStartFallingPosition()
  {
    // Only the first positive fall distance records a start, so the position stays at the top of
    // the fall.
    if ((Entity2.getFallDistance(this) > 0.0F) && (lastDamagePosition == null)) {
      lastDamagePosition = position();
    }
  }
  
  public void trackEnteredOrExitedLavaOnVehicle()
  {
    // The first tick riding in lava records the start, and later ticks in lava check the criterion
    // against it. Leaving lava or dismounting clears it.
    if ((getVehicle() != null) && (getVehicle().isInLava()))
    {
      if (lastRidePosition == null) {
        lastRidePosition = position();
      } else {
        Criteria.RIDE_ENTITY_IN_LAVA.check(this, lastRidePosition);
      }
    }
    if ((lastRidePosition != null) && ((getVehicle() == null) || (!getVehicle().isInLava()))) {
      lastRidePosition = null;
    }
  }
  
  private void updateScoreForCriteria(ObjectiveCriteria criteria, int value)
  {
    // Applies the value to every score of this player under the given criteria.
    getScoreboard().forEachScore(criteria, getScoreboardName(), score -> score.setScore(value));
  }
  
  @Override
  public void die(DamageContext source)
  {
    if (level.getGameRules().getBoolean(GameRules.SHOW_DEATH_MESSAGES))
    {
      Component message = getCombatTracker().getDeathMessage();
      // If sending the death message fails, a fallback is sent instead, with hover text holding
      // the message cut to 256 characters.
      connection.send(new SlotUpdatePacket(getCombatTracker(), message), future ->
      {
        if (!future.isSuccess())
        {
          int i = 256;
          String text = message.getString(256);
          TranslatableText tooLong = new TranslatableText("death.attack.message_too_long", new LiteralText2(text).withStyle(ChatFormatting.YELLOW));
          MutableText fallback = new TranslatableText("death.attack.even_more_magic", getDisplayName()).applyStyle((UnaryOperator<TextStyle>)style -> style.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, tooLong)));
          connection.send(new SlotUpdatePacket(getCombatTracker(), fallback));
        }
      });
      Team team = getTeam();
      // If the team's death message setting is not ALWAYS, HIDE_FOR_OTHER_TEAMS tells only the
      // team, HIDE_FOR_OWN_TEAM tells everyone else, and any other setting tells nobody. With no
      // team, or with ALWAYS, everyone is told.
      if ((team != null) && (team.getDeathMessageVisibility() != Team.Visibility.ALWAYS))
      {
        if (team.getDeathMessageVisibility() == Team.Visibility.HIDE_FOR_OTHER_TEAMS) {
          server.getPlayerList().broadcastToTeam(this, message);
        } else if (team.getDeathMessageVisibility() == Team.Visibility.HIDE_FOR_OWN_TEAM) {
          server.getPlayerList().broadcastToAllExceptTeam(this, message);
        }
      }
      else {
        server.getPlayerList().broadcastMessage(message, MessageType.SYSTEM, Util.NIL_UUID);
      }
    }
    else
    {
      // With death messages off, the client still gets the death packet, but with an empty
      // message.
      connection.send(new SlotUpdatePacket(getCombatTracker(), CommonComponents.EMPTY));
    }
    removeEntitiesOnShoulder();
    if (level.getGameRules().getBoolean(GameRules.FORGIVE_DEAD_PLAYERS)) {
      tellNeutralMobsThatIDied();
    }
    // Spectators drop no loot.
    if (!isSpectator()) {
      dropDeathLoot(source);
    }
    getScoreboard().forEachScore(ObjectiveCriteria.DEATH_COUNT, getScoreboardName(), Score::increment);
    LivingEntity killer = getKillCredit();
    // The killer's type gets a killed-by stat entry, and the killer gets the kill score and
    // createWitherRose's loot drop.
    if (killer != null)
    {
      awardStat(Stats.ENTITY_KILLED_BY.get(killer.getType()));
      killer.awardKillScore(this, LivingEntity.getDeathScore((LivingEntity)this), source);
      createWitherRose(killer);
    }
    level.broadcastEntityEvent(this, (byte)3);
    // Deaths are counted, and the time-since-death and time-since-rest stats start over. Fire,
    // freezing and the on-fire flag are cleared.
    awardStat(Stats.DEATHS);
    resetStat(Stats.CUSTOM.get(Stats.TIME_SINCE_DEATH));
    resetStat(Stats.CUSTOM.get(Stats.TIME_SINCE_REST));
    extinguish();
    setTicksFrozen(0);
    setSharedFlagOnFire(false);
    getCombatTracker().recheckStatus();
  }
  
  private void tellNeutralMobsThatIDied()
  {
    // The search box is the player's block, inflated by one decoded distance on x and z and by
    // another on y. Only mobs that implement Angerable get clearOnTargetDeath with this player.
    AxisAlignedBox area = new AxisAlignedBox(blockPosition()).inflate(Double.longBitsToDouble(neutralMobRangeKey ^ 0x1ba9996a93a47ebL), Double.longBitsToDouble(neutralMobHeightKey ^ 0x1ba9996a93a47ebL), Double.longBitsToDouble(neutralMobRangeKey ^ 0x1ba9996a93a47ebL));
    level.getEntitiesOfClass(MobEntity.class, area, EntitySelector.NO_SPECTATORS).stream().filter(mob -> mob instanceof Angerable).forEach(mob -> ((Angerable)mob).clearOnTargetDeath(this));
  }
  
  @Override
  public void awardKillScore(Entity2 killed, int score, DamageContext source)
  {
    // Killing oneself awards nothing.
    if (killed == this) {
      return;
    }
    super.awardKillScore(killed, score, source);
    increaseScore(score);
    String killerName = getScoreboardName();
    String killedName = killed.getScoreboardName();
    getScoreboard().forEachScore(ObjectiveCriteria.KILL_COUNT_ALL, killerName, Score::increment);
    if ((killed instanceof PlayerEntity))
    {
      awardStat(Stats.PLAYER_KILLS);
      getScoreboard().forEachScore(ObjectiveCriteria.KILL_COUNT_PLAYERS, killerName, Score::increment);
    }
    else
    {
      awardStat(Stats.MOB_KILLS);
    }
    // Team criteria are indexed by team colour. TEAM_KILL uses the victim's team colour and is
    // credited to the killer. KILLED_BY_TEAM uses the killer's team colour and is credited to the
    // victim.
    handleTeamKill(killerName, killedName, ObjectiveCriteria.TEAM_KILL);
    handleTeamKill(killedName, killerName, ObjectiveCriteria.KILLED_BY_TEAM);
    Criteria.PLAYER_KILLED_ENTITY.trigger(this, killed, source);
  }
  
  /**
   * Does nothing when the team member has no team or the colour id falls outside the array.
   */
  private void handleTeamKill(String scorer, String teamMember, ObjectiveCriteria[] criteriaByColor)
  {
    ScoreboardTeam team = getScoreboard().getPlayerTeam(teamMember);
    if (team != null)
    {
      int colorId = team.getColor().getId();
      if ((colorId >= 0) && (colorId < criteriaByColor.length)) {
        getScoreboard().forEachScore(criteriaByColor[colorId], scorer, Score::increment);
      }
    }
  }
  
  @Override
  public boolean hurt(DamageContext source, float amount)
  {
    if (isInvulnerableTo(source)) {
      return false;
    }
    // allowFallDamage is 1 only for fall damage on a dedicated server with PvP on. That case, and
    // OUT_OF_WORLD damage, get through while invulnerableTime2 is positive.
    int allowFallDamage = (server.isDedicatedServer()) && (isPvpAllowed()) && ("fall".equals(source.msgId)) ? 1 : 0;
    if ((allowFallDamage == 0) && (invulnerableTime2 > 0) && (source != DamageContext.OUT_OF_WORLD)) {
      return false;
    }
    // Damage from a player, or from an arrow owned by a player, is refused when canHarmPlayer with
    // that player returns false, which includes when PvP is off.
    if ((source instanceof EntityDamageSource))
    {
      Entity2 attacker = source.getEntity();
      if (((attacker instanceof PlayerEntity)) && (!canHarmPlayer((PlayerEntity)attacker))) {
        return false;
      }
      if ((attacker instanceof AbstractArrow))
      {
        AbstractArrow projectile = (AbstractArrow)attacker;
        Entity2 owner = projectile.getOwner();
        if (((owner instanceof PlayerEntity)) && (!canHarmPlayer((PlayerEntity)owner))) {
          return false;
        }
      }
    }
    return super.hurt(source, amount);
  }
  
  @Override
  public boolean canHarmPlayer(PlayerEntity other)
  {
    return (isPvpAllowed()) && (super.canHarmPlayer(other));
  }
  
  private boolean isPvpAllowed()
  {
    return server.isPvpAllowed();
  }
  
  @Override
  @Nullable
  protected PortalInfo findDimensionEntryPoint(ServerLevel destination)
  {
    PortalInfo info = super.findDimensionEntryPoint(destination);
    // Applies only from the Overworld to the End: the entry point is raised by a decoded offset,
    // motion is set to a zero vector, and a decoded yaw replaces the portal's.
    if ((info != null) && (level.dimension() == Level.OVERWORLD) && (destination.dimension() == Level.END))
    {
      Vec32 pos = info.pos.add(0.0D, Double.longBitsToDouble(portalOffsetKey ^ 0x47f7ddf84ee442c5L), 0.0D);
      return new PortalInfo(pos, Vec32.ZERO, Float.intBitsToFloat((int)(portalYawKey ^ 0x47f7ddf84ee442c5L)), 0.0F);
    }
    return info;
  }
  
  @Override
  @Nullable
  public Entity2 changeDimension(ServerLevel destination)
  {
    // Set here and cleared only by hasChangedDimension. While it is set, damage is ignored and the
    // portal cooldown does not advance.
    isChangingDimension = true;
    ServerLevel origin = getLevel();
    ResourceKey originKey = origin.dimension();
    // Leaving the End for the Overworld only removes the player and sends the win-game event. The
    // credits flag is 1 the first time and 0 once the credits have been seen, and invulnerableFlag
    // limits this to one send.
    if ((originKey == Level.END) && (destination.dimension() == Level.OVERWORLD))
    {
      unRide();
      getLevel().removePlayerImmediately(this, Entity2.RemovalReason.CHANGED_DIMENSION);
      if (!invulnerableFlag)
      {
        invulnerableFlag = true;
        connection.send(new StatusEffectPacket(StatusEffectPacket.WIN_GAME, seenCredits ? 0.0F : 1.0F));
        seenCredits = true;
      }
      return this;
    }
    LevelProperties levelData = destination.getLevelData();
    // The client is told about the new level, its difficulty and the permission level before the
    // player leaves the origin.
    connection.send(new RespawnPacket(destination.getDimensionType(), destination.dimension(), SeedHasher.hash(destination.getSeedValue()), gameMode.getGameModeForPlayer(), gameMode.getPreviousGameModeForPlayer(), destination.isDebug(), destination.isFlat(), true));
    connection.send(new DifficultyPacket(destination.getDifficulty(), levelData.isDifficultyLocked()));
    PlayerList playerList = server.getPlayerList();
    playerList.sendPlayerPermissionLevel(this);
    origin.removePlayerImmediately(this, Entity2.RemovalReason.CHANGED_DIMENSION);
    unsetRemoved();
    PortalInfo info = findDimensionEntryPoint(destination);
    if (info != null)
    {
      origin.getProfiler().push("moving");
      // Going from the Overworld to the Nether records the starting position. Any entry into the
      // End builds the landing platform first.
      if ((originKey == Level.OVERWORLD) && (destination.dimension() == Level.NETHER)) {
        enteredNetherPosition = position();
      } else if (destination.dimension() == Level.END) {
        createEndPlatform(destination, new BlockPos(info.pos));
      }
      origin.getProfiler().pop();
      origin.getProfiler().push("placing");
      // The level is switched before the player is added to the destination and moved, so the move
      // happens in the new level.
      setLevel(destination);
      destination.addDuringPortalTeleport(this);
      setRot(info.yRot, info.xRot);
      moveTo(info.pos.x, info.pos.y, info.pos.z);
      origin.getProfiler().pop();
      triggerDimensionChangeTriggers(origin);
      // Abilities, level info, the player list and every active effect are resent to match the new
      // level.
      connection.send(new AbilitiesPacket(getAbilities()));
      playerList.sendLevelInfo(this, destination);
      playerList.sendAllPlayerInfo(this);
      for (MobEffectInstance effect : getActiveEffects()) {
        connection.send(new EffectPacket(getId(), effect));
      }
      connection.send(new LevelEventPacket(1032, BlockPos.ZERO, 0, false));
      // Resetting the trackers makes the next tickPlayer send health, food and experience again.
      lastScore = -1;
      lastHealth = Float.intBitsToFloat((int)(portalHealthKey ^ 0xa984d63a99899252L));
      lastFoodSaturation = -1;
    }
    return this;
  }
  
  private void createEndPlatform(ServerLevel destination, BlockPos center)
  {
    // A 5 × 5 area around the centre gets obsidian one block below the centre and air in the three
    // layers from the centre upward. The cursor is reset from the centre for each block.
    BlockPos.MutablePos cursor = center.toVec3i();
    for (int i = -2; i <= 2; i++) {
      for (int j = -2; j <= 2; j++) {
        for (int k = -1; k < 3; k++)
        {
          CachedBlockState state = k == -1 ? Blocks.OBSIDIAN.defaultBlockState() : Blocks.AIR.defaultBlockState();
          destination.setBlock(cursor.setFrom(center).move(j, k, i), state);
        }
      }
    }
  }
  
  @Override
  protected Optional<LargestRectangle.RectangleResult> getExitPortal(ServerLevel destination, BlockPos pos, boolean toNether, WorldBorder border)
  {
    Optional existing = super.getExitPortal(destination, pos, toNether, border);
    if (existing.isPresent()) {
      return existing;
    }
    // When no portal exists, one is created along the entrance block's horizontal axis, defaulting
    // to X. An empty result is logged and returned.
    Direction.Axis axis = level.getBlockState(portalEntrancePos).getOptionalValue(BlockStateProperties.HORIZONTAL_AXIS).orElse(Direction.Axis.X);
    Optional created = destination.getPortalForcer().createPortal(pos, axis);
    if (!created.isPresent()) {
      LOGGER.error("Unable to create a portal, likely target out of worldborder");
    }
    return created;
  }
  
  private void triggerDimensionChangeTriggers(ServerLevel origin)
  {
    ResourceKey from = origin.dimension();
    ResourceKey to = level.dimension();
    Criteria.CHANGED_DIMENSION.trigger(this, from, to);
    // The Nether travel check needs a recorded entry position, which is dropped whenever the
    // player ends up outside the Nether.
    if ((from == Level.NETHER) && (to == Level.OVERWORLD) && (enteredNetherPosition != null)) {
      Criteria.NETHER_TRAVEL.check(this, enteredNetherPosition);
    }
    if (to != Level.NETHER) {
      enteredNetherPosition = null;
    }
  }
  
  @Override
  public boolean broadcastToPlayer(ServerPlayer player)
  {
    // A spectating viewer sees this player only when this player views through itself.
    // Non-spectators never see a spectator.
    if (player.isSpectator()) {
      return getCamera() == this;
    }
    return isSpectator() ? false : super.broadcastToPlayer(player);
  }
  
  @Override
  public void take(Entity2 entity, int count)
  {
    super.take(entity, count);
    containerMenu.broadcastChanges();
  }
  
  @Override
  public Either<SleepResult, VoidResult> startSleepInBed(BlockPos pos)
  {
    // Reads the bed's facing first, so pos must be a block with a horizontal facing.
    Direction facing = level.getBlockState(pos).getValue(BlockStateProperties.HORIZONTAL_FACING);
    if (!isSleeping())
    {
      // Checks run in order: alive, beds work in this dimension, bed in reach, not obstructed. The
      // first failure is returned.
      if (!isAlive()) {
        return Either.left(SleepResult.OTHER_PROBLEM);
      }
      if (!level.getDimensionType().bedWorks()) {
        return Either.left(SleepResult.NOT_POSSIBLE_HERE);
      }
      if (!bedInRange(pos, facing)) {
        return Either.left(SleepResult.TOO_FAR_AWAY);
      }
      if (bedBlocked(pos, facing)) {
        return Either.left(SleepResult.OBSTRUCTED);
      }
      // The respawn point is set before the daytime check, so trying to sleep during the day still
      // sets it.
      setRespawnPosition(level.dimension(), pos, getYRot(), false, true);
      if (level.isDay()) {
        return Either.left(SleepResult.NOT_POSSIBLE_NOW);
      }
      // Outside creative mode, sleeping is unsafe if any hostile that prevents rest is within the
      // decoded horizontal and vertical distances of the bed's bottom centre.
      if (!isCreative())
      {
        Double.longBitsToDouble(monsterRangeKey ^ 0xedd69164e911a344L);
        Double.longBitsToDouble(monsterHeightKey ^ 0xedd69164e911a344L);
        Vec32 center = Vec32.atBottomCenter(pos);
        if (!level.getEntitiesOfClass(HostileMonster.class, new AxisAlignedBox(center.x() - Double.longBitsToDouble(monsterRangeKey ^ 0xedd69164e911a344L), center.y() - Double.longBitsToDouble(monsterHeightKey ^ 0xedd69164e911a344L), center.z() - Double.longBitsToDouble(monsterRangeKey ^ 0xedd69164e911a344L), center.x() + Double.longBitsToDouble(monsterRangeKey ^ 0xedd69164e911a344L), center.y() + Double.longBitsToDouble(monsterHeightKey ^ 0xedd69164e911a344L), center.z() + Double.longBitsToDouble(monsterRangeKey ^ 0xedd69164e911a344L)), monster -> monster.isPreventingPlayerRest(this)).isEmpty()) {
          return Either.left(SleepResult.NOT_SAFE);
        }
      }
      // Only a successful result awards the sleep stat and criterion. The sleeping player list is
      // updated either way.
      Either result = super.startSleepInBed(pos).ifRight(unit ->
      {
        awardStat(Stats.SLEEP_IN_BED);
        Criteria.SLEPT_IN_BED.registerListener(this);
      });
      if (!getLevel().canSleepThroughNights()) {
        displayClientMessage(new TranslatableText("sleep.not_possible"), true);
      }
      ((ServerLevel)level).updateSleepingPlayerList();
      return result;
    }
    return Either.left(SleepResult.OTHER_PROBLEM);
  }
  
  @Override
  public void startSleeping(BlockPos pos)
  {
    resetStat(Stats.CUSTOM.get(Stats.TIME_SINCE_REST));
    super.startSleeping(pos);
  }
  
  private boolean bedInRange(BlockPos pos, Direction facing)
  {
    // The bed counts as in range when either pos or the block behind it, opposite the facing, is
    // reachable.
    return (isReachableBedBlock(pos)) || (isReachableBedBlock(pos.relative(facing.getOpposite())));
  }
  
  private boolean isReachableBedBlock(BlockPos pos)
  {
    Vec32 center = Vec32.atBottomCenter(pos);
    // Each axis is checked separately, x and z against one decoded reach and y against another, so
    // the reach forms a box rather than a sphere.
    return (Math.abs(getX() - center.x()) <= Double.longBitsToDouble(bedReachKey ^ 0x6af884ae1dd3a8c0L)) && (Math.abs(getY() - center.y()) <= Double.longBitsToDouble(bedHeightKey ^ 0x6af884ae1dd3a8c0L)) && (Math.abs(getZ() - center.z()) <= Double.longBitsToDouble(bedReachKey ^ 0x6af884ae1dd3a8c0L));
  }
  
  private boolean bedBlocked(BlockPos pos, Direction facing)
  {
    BlockPos above = pos.above();
    // The bed is blocked when the block above either bed position is suffocating.
    return (!freeAt(above)) || (!freeAt(above.relative(facing.getOpposite())));
  }
  
  @Override
  public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelList)
  {
    if (isSleeping()) {
      // The wake animation is broadcast only if the player was sleeping. Afterwards the client is
      // teleported to the server position.
      getLevel().getChunkSource().broadcastAndSend(this, new AnimatePacket(this, 2));
    }
    super.stopSleepInBed(wakeImmediately, updateLevelList);
    if (connection != null) {
      connection.teleport(getX(), getY(), getZ(), getYRot(), getXRot());
    }
  }
  
  @Override
  public boolean startRiding(Entity2 vehicle, boolean force)
  {
    Entity2 previousVehicle = getVehicle();
    if (!super.startRiding(vehicle, force)) {
      return false;
    }
    // The client is teleported only when the vehicle actually changed and a connection exists.
    if ((getVehicle() == previousVehicle) || (connection == null)) {
      return true;
    }
    connection.teleport(getX(), getY(), getZ(), getYRot(), getXRot());
    return true;
  }
  
  @Override
  public void stopRiding()
  {
    Entity2 previousVehicle = getVehicle();
    super.stopRiding();
    if ((getVehicle() != previousVehicle) && (connection != null)) {
      connection.teleport(getX(), getY(), getZ(), getYRot(), getXRot());
    }
  }
  
  @Override
  public void dismountTo(double x, double y, double z)
  {
    // The player dismounts without the stopRiding teleport, so the only teleport sent goes to the
    // given point.
    removeVehicle();
    if (connection != null) {
      connection.teleport(x, y, z, getYRot(), getXRot());
    }
  }
  
  @Override
  public boolean isInvulnerableTo(DamageContext source)
  {
    // The player is also immune during a dimension change, and to fall damage when the abilities
    // check passes.
    return (super.isInvulnerableTo(source)) || (isChangingDimension()) || ((ItemUtils.isInvulnerable(getAbilities())) && (source == DamageContext.FALL));
  }
  
  /**
   * Left empty, so the automatic fall check does nothing; fall damage is checked through
   * doCheckFallDamage instead.
   */
  @Override
  protected void checkFallDamage(double y, boolean onGround, CachedBlockState state, BlockPos pos) {}
  
  @Override
  protected void onChangedBlock(BlockPos pos)
  {
    if (!isSpectator()) {
      super.onChangedBlock(pos);
    }
  }
  
  public void doCheckFallDamage(double y, boolean onGround)
  {
    // Skipped while touching an unloaded chunk. Otherwise the inherited check runs with the block
    // under the player.
    if (!touchingUnloadedChunk())
    {
      BlockPos pos = getBlockPosOnGround();
      super.checkFallDamage(y, onGround, level.getBlockState(pos), pos);
    }
  }
  
  @Override
  public void openScreen(SignBlockEntity sign)
  {
    // The sign is tied to this player before its data and the editor packet are sent.
    sign.setOwner(getUuid());
    connection.send(new DataUpdatePacket(level, sign.getBlockPos()));
    connection.send(new OpenSignEditorPacket(sign.getBlockPos()));
  }
  
  private void nextContainerCounter()
  {
    // Cycles through 1 to 100: 0 gives 1, 99 gives 100, and 100 wraps to 1, so ids never reach 0.
    containerCounter = (containerCounter % 100 + 1);
  }
  
  @Override
  public OptionalInt openMenu(@Nullable MenuFactory factory)
  {
    if (factory == null) {
      return OptionalInt.empty();
    }
    // A non-inventory menu is closed before the new one opens. The counter advances even if the
    // factory then returns null.
    if (containerMenu != inventoryMenu) {
      closeContainer();
    }
    nextContainerCounter();
    AbstractContainerMenu menu = factory.createMenu(containerCounter, getInventory(), this);
    if (menu == null)
    {
      if (isSpectator()) {
        displayClientMessage(new TranslatableText("container.spectatorCantOpen").withStyle(ChatFormatting.RED), true);
      }
      return OptionalInt.empty();
    }
    // The title comes from the factory when it is a ResourceProvider2 and is empty otherwise.
    // Listeners are attached before the menu becomes current.
    connection.send(new OpenScreenPacket(menu.containerId, menu.getType(), (factory instanceof ResourceProvider2 provider ? provider.getDisplayName() : CommonComponents.EMPTY)));
    initMenu(menu);
    containerMenu = menu;
    return OptionalInt.of(containerCounter);
  }
  
  @Override
  public void sendMerchantOffers(int containerId, RecipeList offers, int level, int experience, boolean showProgress, boolean canRestock)
  {
    connection.send(new MerchantOffersPacket(containerId, offers, level, experience, showProgress, canRestock));
  }
  
  @Override
  public void openHorseInventory(AbstractHorse horse, Container inventory)
  {
    if (containerMenu != inventoryMenu) {
      closeContainer();
    }
    nextContainerCounter();
    // The client gets the slot count and horse id before the server-side menu is built.
    connection.send(new HorseScreenPacket(containerCounter, inventory.getContainerSize(), horse.getId()));
    containerMenu = new InventoryMenu(containerCounter, getInventory(), inventory, horse);
    initMenu(containerMenu);
  }
  
  @Override
  public void openItemGui(ItemStack stack, Hand hand)
  {
    if (stack.is(Items.WRITTEN_BOOK))
    {
      // Book components are resolved first. If that changed the stack, the menu is synced before
      // the book opens.
      if (WrittenBookItem.resolveBookComponents(stack, createCommandSourceStack(), this)) {
        containerMenu.broadcastChanges();
      }
      connection.send(new OpenBookPacket(hand));
    }
  }
  
  @Override
  public void openCommandBlock(CommandChainBlock commandBlock)
  {
    connection.send(BlockEntityDataPacket.ofWith(commandBlock, BlockEntityBase::getUpdateTag));
  }
  
  @Override
  public void closeContainer()
  {
    // closeContainer tells the client. doCloseContainer does only the server side: the menu's
    // removed hook, the state transfer into the inventory menu, and the switch back to it.
    connection.send(new ContainerClosePacket(containerMenu.containerId));
    doCloseContainer();
  }
  
  public void doCloseContainer()
  {
    containerMenu.removed(this);
    inventoryMenu.transferState(containerMenu);
    containerMenu = inventoryMenu;
  }
  
  public void setPlayerInput(float strafe, float forward, boolean jumping, boolean sneaking)
  {
    if (isPassenger())
    {
      // Input is applied only while riding. Strafe and forward are accepted only between the
      // decoded lower bound and 1; values outside that range leave the old input.
      if ((strafe >= Float.intBitsToFloat((int)(inputBoundKey ^ 0x75e95eb6eb4fb96dL))) && (strafe <= 1.0F)) {
        LivingEntity.setXxa(this, strafe);
      }
      if ((forward >= Float.intBitsToFloat((int)(inputBoundKey ^ 0x75e95eb6eb4fb96dL))) && (forward <= 1.0F)) {
        LivingEntity.setZza(this, forward);
      }
      LivingEntity.setJumping(this, jumping);
      setShiftKeyDown(sneaking);
    }
  }
  
  @Override
  public void awardStat(Stat<?> stat, int amount)
  {
    // The stat and every matching scoreboard score change together.
    stats2.increment(this, stat, amount);
    getScoreboard().forEachScore(stat, getScoreboardName(), score -> score.addScore(amount));
  }
  
  @Override
  public void resetStat(Stat<?> stat)
  {
    stats2.setValue(this, stat, 0);
    getScoreboard().forEachScore(stat, getScoreboardName(), Score::reset);
  }
  
  @Override
  public int awardRecipes(Collection<Condition<?>> recipes)
  {
    return recipeBook.addRecipes(recipes, this);
  }
  
  @Override
  public void awardRecipesByKey(ResourceLocation[] ids)
  {
    // Ids without a recipe are skipped, and the rest are awarded in one call.
    ArrayList recipes = Lists.newArrayList();
    for (ResourceLocation id : ids) {
      server.getRecipeManager().byKey(id).ifPresent(recipes::add);
    }
    awardRecipes(recipes);
  }
  
  @Override
  public int resetRecipes(Collection<Condition<?>> recipes)
  {
    return recipeBook.removeRecipes(recipes, this);
  }
  
  @Override
  public void giveExperiencePoints(int points)
  {
    super.giveExperiencePoints(points);
    lastScore = -1;
  }
  
  public void disconnect()
  {
    // Flags the player as gone, ejects passengers, and wakes it without updating the sleeping
    // list.
    respawned = true;
    ejectPassengers();
    if (isSleeping()) {
      stopSleepInBed(true, false);
    }
  }
  
  public boolean hasDisconnected()
  {
    return respawned;
  }
  
  public void resetSentInfo()
  {
    // Gives lastHealth a decoded value, so health is compared afresh on the next tickPlayer.
    lastHealth = Float.intBitsToFloat((int)(resetHealthKey ^ 0x32f47b6edcefeb61L));
  }
  
  @Override
  public void displayClientMessage(Component message, boolean actionBar)
  {
    // Action-bar text goes out as GAME_INFO, everything else as CHAT.
    sendMessage(message, actionBar ? MessageType.GAME_INFO : MessageType.CHAT, Util.NIL_UUID);
  }
  
  @Override
  protected void onItemUseFinished()
  {
    // The client gets event 9 and the inherited finish runs only when an item is actually being
    // used.
    if ((!activeItem.isEmpty()) && (isUsingItem()))
    {
      connection.send(new EntityFlagsPacket(this, (byte)9));
      super.onItemUseFinished();
    }
  }
  
  @Override
  public void lookAt(EntityAnchor.Anchor anchor, Vec32 target)
  {
    super.lookAt(anchor, target);
    connection.send(new LookAtPacket(anchor, target.x, target.y, target.z));
  }
  
  public void lookAt(EntityAnchor.Anchor anchor, Entity2 target, EntityAnchor.Anchor targetAnchor)
  {
    super.lookAt(anchor, targetAnchor.apply(target));
    connection.send(new LookAtPacket(anchor, target, targetAnchor));
  }
  
  /**
   * With keepEverything, inventory, health, food, experience, score and the portal entrance are
   * copied. Otherwise, only the keep-inventory rule or a spectator old player copies inventory,
   * experience and score. The state after these branches is copied in every case.
   */
  public void restoreFrom(ServerPlayer other, boolean keepEverything)
  {
    textFilteringEnabled = other.textFilteringEnabled;
    gameMode.setGameModeForPlayer(other.gameMode.getGameModeForPlayer(), other.gameMode.getPreviousGameModeForPlayer());
    if (keepEverything)
    {
      getInventory().replaceWith(other.getInventory());
      setHealth(other.getHealth());
      foodData = other.foodData;
      PlayerEntity.setExperienceLevel(this, PlayerEntity.getExperienceLevel(other));
      PlayerEntity.setTotalExperience(this, PlayerEntity.getTotalExperience(other));
      PlayerEntity.setExperienceProgress(this, PlayerEntity.getExperienceProgress(other));
      setScore(other.getScore());
      portalEntrancePos = other.portalEntrancePos;
    }
    else if ((level.getGameRules().getBoolean(GameRules.KEEP_INVENTORY)) || (other.isSpectator()))
    {
      getInventory().replaceWith(other.getInventory());
      PlayerEntity.setExperienceLevel(this, PlayerEntity.getExperienceLevel(other));
      PlayerEntity.setTotalExperience(this, PlayerEntity.getTotalExperience(other));
      PlayerEntity.setExperienceProgress(this, PlayerEntity.getExperienceProgress(other));
      setScore(other.getScore());
    }
    PlayerEntity.setEnchantmentSeed(this, PlayerEntity.getEnchantmentSeed(other));
    enderChestInventory = other.enderChestInventory;
    getEntityData().set(MODEL_CUSTOMISATION, other.getEntityData().get(MODEL_CUSTOMISATION));
    // Resetting the trackers makes the next tickPlayer resend health, food and experience.
    lastScore = -1;
    lastHealth = Float.intBitsToFloat((int)(restoreHealthKey ^ 0x24a86bf6cf360a70L));
    lastFoodSaturation = -1;
    recipeBook.copyOverData(other.recipeBook);
    seenCredits = other.seenCredits;
    enteredNetherPosition = other.enteredNetherPosition;
    setShoulderEntityLeft(other.getShoulderEntityLeft());
    setShoulderEntityRight(other.getShoulderEntityRight());
  }
  
  @Override
  protected void onEffectAdded(MobEffectInstance effect, @Nullable Entity2 source)
  {
    super.onEffectAdded(effect, source);
    connection.send(new EffectPacket(getId(), effect));
    // Adding levitation records its start tick and position for tick's criterion; removing it
    // clears the position.
    if (effect.getEffect() == MobEffects.LEVITATION)
    {
      lastCombatTick = Entity2.getTickCount(this);
      lastDeathLocation = position();
    }
    Criteria.EFFECTS_CHANGED.trigger(this, source);
  }
  
  @Override
  protected void onEffectUpdated(MobEffectInstance effect, boolean reapply, @Nullable Entity2 source)
  {
    super.onEffectUpdated(effect, reapply, source);
    connection.send(new EffectPacket(getId(), effect));
    Criteria.EFFECTS_CHANGED.trigger(this, source);
  }
  
  @Override
  protected void onEffectRemoved(MobEffectInstance effect)
  {
    super.onEffectRemoved(effect);
    connection.send(new RemoveEffectPacket(getId(), effect.getEffect()));
    if (effect.getEffect() == MobEffects.LEVITATION) {
      lastDeathLocation = null;
    }
    Criteria.EFFECTS_CHANGED.trigger(this, (Entity2)null);
  }
  
  @Override
  public void teleportTo(double x, double y, double z)
  {
    connection.teleport(x, y, z, getYRot(), getXRot());
  }
  
  @Override
  public void moveTo(double x, double y, double z)
  {
    teleportTo(x, y, z);
    connection.resetPosition();
  }
  
  @Override
  public void crit(Entity2 target)
  {
    getLevel().getChunkSource().broadcastAndSend(this, new AnimatePacket(target, 4));
  }
  
  @Override
  public void magicCrit(Entity2 target)
  {
    getLevel().getChunkSource().broadcastAndSend(this, new AnimatePacket(target, 5));
  }
  
  @Override
  public void onUpdateAbilities()
  {
    if (connection != null)
    {
      connection.send(new AbilitiesPacket(getAbilities()));
      updateInvisibilityStatus();
    }
  }
  
  @Override
  public ServerLevel getLevel()
  {
    return (ServerLevel)level;
  }
  
  public boolean setGameMode(GameType gameType)
  {
    // A refused change returns false without telling the client.
    if (!gameMode.changeGameModeForPlayer(gameType)) {
      return false;
    }
    connection.send(new StatusEffectPacket(StatusEffectPacket.CHANGE_GAME_MODE, gameType.getId()));
    // Spectators lose shoulder entities and stop riding, while other modes return the camera to
    // the player. Abilities and effect visibility are refreshed afterwards.
    if (gameType == GameType.SPECTATOR)
    {
      removeEntitiesOnShoulder();
      stopRiding();
    }
    else
    {
      setCamera(this);
    }
    onUpdateAbilities();
    updateEffectVisibility();
    return true;
  }
  
  @Override
  public boolean isSpectator()
  {
    return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
  }
  
  @Override
  public boolean isCreative()
  {
    return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
  }
  
  @Override
  public void sendMessage(Component message, UUID sender)
  {
    sendMessage(message, MessageType.SYSTEM, sender);
  }
  
  public void sendMessage(Component message, MessageType type, UUID sender)
  {
    if (acceptsChat(type)) {
      // If sending a GAME_INFO or SYSTEM message fails and system messages are accepted, a red
      // notice is sent holding the text cut to 256 characters.
      connection.send(new ChatPacket(message, type, sender), future ->
      {
        if ((!future.isSuccess()) && ((type == MessageType.GAME_INFO) || (type == MessageType.SYSTEM)) && (acceptsChat(MessageType.SYSTEM)))
        {
          int i = 256;
          String text = message.getString(256);
          MutableText shortened = new LiteralText2(text).withStyle(ChatFormatting.YELLOW);
          connection.send(new ChatPacket(new TranslatableText("multiplayer.message_not_delivered", new Object[] { shortened }).withStyle(ChatFormatting.RED), MessageType.SYSTEM, sender));
        }
      });
    }
  }
  
  public String getIpAddress()
  {
    // Takes the text after the first slash of the remote address and cuts it at the first colon,
    // which drops the port.
    String address = connection.connection.getRemoteAddress().toString();
    address = address.substring(address.indexOf("/") + 1);
    address = address.substring(0, address.indexOf(":"));
    return address;
  }
  
  public void updateOptions(ClientInformationPacket packet)
  {
    chatVisibility = packet.getChatVisibility();
    chatColors = packet.getChatColors();
    textFilteringEnabled = packet.isTextFilteringEnabled();
    allowServerListing = packet.allowsListing();
    getEntityData().set(MODEL_CUSTOMISATION, (byte)packet.getModelCustomisation());
    // LEFT is stored as 0 and any other hand as 1.
    getEntityData().set(MAIN_HAND, (byte)(packet.getMainHand() == MainHand.LEFT ? 0 : 1));
  }
  
  public boolean canChatInColor()
  {
    return chatColors;
  }
  
  public ChatVisibility getChatVisibility()
  {
    return chatVisibility;
  }
  
  private boolean acceptsChat(MessageType type)
  {
    // HIDDEN lets through only GAME_INFO, SYSTEM lets through SYSTEM and GAME_INFO, and every
    // other setting lets through all types.
    switch (chatVisibility)
    {
    case HIDDEN: 
      return type == MessageType.GAME_INFO;
    case SYSTEM: 
      return (type == MessageType.SYSTEM) || (type == MessageType.GAME_INFO);
    }
    return true;
  }
  
  public void sendTexturePack(String url, String hash, boolean required, @Nullable Component prompt)
  {
    connection.send(new ResourcePackHash(url, hash, required, prompt));
  }
  
  @Override
  protected int getPermissionLevel()
  {
    return server.getProfilePermissions(getGameProfile());
  }
  
  public void resetLastActionTime()
  {
    lastActionTime = Util.getMillis();
  }
  
  public PlayerStats getStats()
  {
    return stats2;
  }
  
  public RecipeBook getRecipeBook()
  {
    return recipeBook;
  }
  
  @Override
  protected void updateInvisibilityStatus()
  {
    if (isSpectator())
    {
      removeEffectParticles();
      setInvisible(true);
    }
    else
    {
      super.updateInvisibilityStatus();
    }
  }
  
  public Entity2 getCamera()
  {
    return lastVehicle == null ? this : lastVehicle;
  }
  
  public void setCamera(@Nullable Entity2 entity)
  {
    Entity2 previous = getCamera();
    // null means the player itself. The client is told and teleported only when the camera
    // actually changes.
    lastVehicle = (entity == null ? this : entity);
    if (previous != lastVehicle)
    {
      connection.send(new EntityIdRef(lastVehicle));
      teleportTo(lastVehicle.getX(), lastVehicle.getY(), lastVehicle.getZ());
    }
  }
  
  @Override
  protected void processPortalCooldown()
  {
    // The portal cooldown is frozen while a dimension change is in progress.
    if (!isChangingDimension) {
      super.processPortalCooldown();
    }
  }
  
  @Override
  public void attack(Entity2 target)
  {
    // In spectator mode, attacking an entity starts spectating it instead.
    if (gameMode.getGameModeForPlayer() == GameType.SPECTATOR)
    {
      setCamera(target);
    }
    else
    {
      super.attack(target);
    }
  }
  
  public long getLastActionTime()
  {
    return lastActionTime;
  }
  
  @Nullable
  public Component getTabListDisplayName()
  {
    return null;
  }
  
  @Override
  public void swingHand(Hand hand)
  {
    super.swingHand(hand);
    resetAttackStrengthTicker();
  }
  
  public boolean isChangingDimension()
  {
    return isChangingDimension;
  }
  
  public void hasChangedDimension()
  {
    isChangingDimension = false;
  }
  
  public PlayerAdvancements getAdvancements()
  {
    return advancements;
  }
  
  public void teleportTo(ServerLevel destination, double x, double y, double z, float yRot, float xRot)
  {
    // The camera and riding are reset first. Within the same level, only the client teleport is
    // sent. Across levels, the same packets as changeDimension go out, the player is positioned
    // before the level switches, and the client is teleported after the player is added.
    setCamera(this);
    stopRiding();
    if (destination == level)
    {
      connection.teleport(x, y, z, yRot, xRot);
    }
    else
    {
      ServerLevel origin = getLevel();
      LevelProperties levelData = destination.getLevelData();
      connection.send(new RespawnPacket(destination.getDimensionType(), destination.dimension(), SeedHasher.hash(destination.getSeedValue()), gameMode.getGameModeForPlayer(), gameMode.getPreviousGameModeForPlayer(), destination.isDebug(), destination.isFlat(), true));
      connection.send(new DifficultyPacket(destination.getDifficulty(), levelData.isDifficultyLocked()));
      server.getPlayerList().sendPlayerPermissionLevel(this);
      origin.removePlayerImmediately(this, Entity2.RemovalReason.CHANGED_DIMENSION);
      unsetRemoved();
      moveTo(x, y, z, yRot, xRot);
      setLevel(destination);
      destination.addDuringCommandTeleport(this);
      triggerDimensionChangeTriggers(origin);
      connection.teleport(x, y, z, yRot, xRot);
      server.getPlayerList().sendLevelInfo(this, destination);
      server.getPlayerList().sendAllPlayerInfo(this);
    }
  }
  
  @Nullable
  public BlockPos getRespawnPosition()
  {
    return spawnPosition;
  }
  
  public float getRespawnAngle()
  {
    return spawnAngle;
  }
  
  public ResourceKey<Level> getRespawnDimension()
  {
    return spawnDimension;
  }
  
  public boolean isRespawnForced()
  {
    return spawnForced;
  }
  
  public void setRespawnPosition(ResourceKey<Level> dimension, @Nullable BlockPos position, float angle, boolean forced, boolean announce)
  {
    if (position != null)
    {
      // The set-spawn message is sent only when announce is true and the position or dimension
      // changed. A null position resets all spawn fields to their defaults.
      boolean unchanged = (position.equals(spawnPosition)) && (dimension.equals(spawnDimension));
      if ((announce) && (!unchanged)) {
        sendMessage(new TranslatableText("block.minecraft.set_spawn"), Util.NIL_UUID);
      }
      spawnPosition = position;
      spawnDimension = dimension;
      spawnAngle = angle;
      spawnForced = forced;
    }
    else
    {
      spawnPosition = null;
      spawnDimension = Level.OVERWORLD;
      spawnAngle = 0.0F;
      spawnForced = false;
    }
  }
  
  public void trackChunk(ChunkPos chunkPos, Packet<?> packet)
  {
    connection.send(packet);
  }
  
  public void untrackChunk(ChunkPos chunkPos)
  {
    // A dead player is not told to forget the chunk.
    if (isAlive()) {
      connection.send(new ForgetChunkPacket(chunkPos.x, chunkPos.z));
    }
  }
  
  public SectionPos getLastSectionPos()
  {
    return sectionPos;
  }
  
  public void setLastSectionPos(SectionPos sectionPos)
  {
    this.sectionPos = sectionPos;
  }
  
  @Override
  public void playNotifySound(IdentifierHolder sound, SoundSource source, float volume, float pitch)
  {
    connection.send(new PlaySoundPacket(sound, source, getX(), getY(), getZ(), volume, pitch));
  }
  
  @Override
  public Packet<?> getAddEntityPacket()
  {
    return new AddPlayerPacket(this);
  }
  
  @Override
  public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean traceItem)
  {
    ItemEntity itemEntity = super.drop(stack, throwRandomly, traceItem);
    // A null drop is returned as is. Otherwise the item is added to the level, and only when
    // traceItem is set are the drop stats counted, the per-item stat using the passed stack's
    // count.
    if (itemEntity == null) {
      return null;
    }
    level.addFreshEntity(itemEntity);
    ItemStack dropped = itemEntity.getItem();
    if (traceItem)
    {
      if (!dropped.isEmpty()) {
        awardStat(Stats.DROPPED.get(dropped.getItem()), stack.getCount());
      }
      awardStat(Stats.DROP);
    }
    return itemEntity;
  }
  
  public NameResolver getNameResolver()
  {
    return playerInteraction;
  }
  
  public void setLevel(ServerLevel level)
  {
    this.level = level;
    gameMode.setLevel(level);
  }
  
  @Nullable
  private static GameType readPlayerMode(@Nullable NbtCompound tag, String key)
  {
    // Returns null when the tag is missing or has no number under the key; otherwise GameType.byId
    // decides.
    return (tag == null) || (!tag.hasTagOfType(key, 99)) ? null : GameType.byId(tag.getInt(key));
  }
  
  private GameType calculateGameModeForNewPlayer(@Nullable GameType gameType)
  {
    // A forced game type wins, then the stored one, then the server default.
    GameType forced = server.getForcedGameType();
    if (forced != null) {
      return forced;
    }
    return gameType != null ? gameType : server.getDefaultGameType();
  }
  
  public void loadGameTypes(@Nullable NbtCompound tag)
  {
    gameMode.setGameModeForPlayer(calculateGameModeForNewPlayer(readPlayerMode(tag, "playerGameType")), readPlayerMode(tag, "previousPlayerGameType"));
  }
  
  private void writeGameType(NbtCompound tag)
  {
    tag.setInt("playerGameType", gameMode.getGameModeForPlayer().getId());
    GameType previous = gameMode.getPreviousGameModeForPlayer();
    if (previous != null) {
      tag.setInt("previousPlayerGameType", previous.getId());
    }
  }
  
  public boolean isTextFilteringEnabled()
  {
    return textFilteringEnabled;
  }
  
  /** The player's chat text filter (EmoteCommand filters emotes through it). */
  public TextFilter getPlayerInteraction()
  {
    return TextFilter.DUMMY;
  }
  
  public boolean shouldFilterMessageTo(ServerPlayer other)
  {
    // Messages to oneself are never filtered. Otherwise filtering applies if either player enabled
    // it.
    if (other == this) {
      return false;
    }
    return (textFilteringEnabled) || (other.textFilteringEnabled);
  }
  
  @Override
  public boolean mayInteract(Level world, BlockPos pos)
  {
    return (super.mayInteract(world, pos)) && (world.mayInteract(this, pos));
  }
  
  @Override
  protected void updateUsingItem(ItemStack stack)
  {
    Criteria.USING_ITEM.trigger(this, stack);
    super.updateUsingItem(stack);
  }
  
  public boolean drop(boolean fullStack)
  {
    PlayerInventory inventory = getInventory();
    // Removes one item or the whole stack from the selected slot, updates the menu's remote copy
    // of that slot, and reports whether a drop was created.
    ItemStack removed = inventory.removeFromSelected(fullStack);
    containerMenu.findSlot(inventory, PlayerInventory.getSelectedSlot(inventory)).ifPresent(slot -> containerMenu.setRemoteSlot(slot, inventory.getSelected()));
    return drop(removed, false, true) != null;
  }
  
  public boolean allowsListing()
  {
    return allowServerListing;
  }

  protected float xpNeededForNextLevel;
  protected int ticksFrozen;
  protected boolean sharedFlagOnFire;
  protected boolean allowedServerListing;
  
  public float getXpNeededForNextLevel()
  {
    return this.xpNeededForNextLevel;
  }
  
  public boolean wantsToStopRiding()
  {
    return this.isShiftKeyDown();
  }
  
  public boolean touchingUnloadedChunk()
  {
    return false;
  }
  
  public void removeEntitiesOnShoulder()
  {
  }
  
  /**
   * Passes the killer to dropLootItem only when it is a LivingEntity, and null otherwise.
   */
  public void createWitherRose(Entity2 value)
  {
    this.dropLootItem(value instanceof LivingEntity ? (LivingEntity) value : null);
  }
  
  public void setTicksFrozen(int value)
  {
    this.ticksFrozen = value;
  }
  
  public void setSharedFlagOnFire(boolean value)
  {
    this.sharedFlagOnFire = value;
  }
  
  public void increaseScore(int value)
  {
    this.setScore(this.getScore() + value);
  }
  
  public void unsetRemoved()
  {
  }
  
  public boolean freeAt(BlockPos value)
  {
    // A position is free when its block state is not suffocating there.
    return !this.level.getBlockState(value).isSuffocatingAt(this.level, value);
  }
  
  public void removeVehicle()
  {
    // Calls the inherited stopRiding, so this class's override, which teleports the client, is
    // bypassed.
    super.stopRiding();
  }
  
  public void updateEffectVisibility()
  {
  }
  
  public void removeEffectParticles()
  {
  }
  
  /** Drops the stack in front of the player (drop, not thrown at random; traceItem = remember the thrower). */
  public ItemEntity dropItem(ItemStack stack, boolean traceItem)
  {
    return this.drop(stack, false, traceItem);
  }
  
  public boolean isAllowedServerListing()
  {
    return this.allowedServerListing;
  }
  
  public boolean addShoulderEntity(NbtCompound value)
  {
    return false;
  }
  
  public void loadPlayerData(NbtCompound value)
  {
  }
  
  public void setScore(int value)
  {
    this.score = value;
  }
  
  public void setShoulderEntityLeft(NbtCompound value)
  {
    this.shoulderEntityLeft = value;
  }
  
  public void setShoulderEntityRight(NbtCompound value)
  {
    this.shoulderEntityRight = value;
  }
}
