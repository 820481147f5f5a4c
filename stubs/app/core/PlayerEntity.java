// Stand-in for the base game's player entity (host class, not rebuilt).
package app.core;

import java.util.*;

import com.mojang.datafixers.util.Either;

import com.mojang.authlib.GameProfile;

public abstract class PlayerEntity extends LivingEntity {
    private final GameProfile gameProfile;
    protected final PlayerInventory inventory = new PlayerInventory(this);
    public FishingHookState fishingHook;
    protected int experienceLevel;

    protected PlayerEntity(Level level, BlockPos spawnPos, float spawnAngle, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.moveTo(spawnPos, spawnAngle, 0.0F); // a new player stands at the spawn it is given, facing its angle
    }

    public GameProfile getGameProfile() {
        return this.gameProfile;
    }

    /** A player is named by its profile (the renderer reads the name for its name tag and upside-down check). */
    @Override
    public Component getName() {
        return Component.literal(this.gameProfile.getName());
    }

    @Override
    public Component getDisplayName() {
        return this.getName();
    }

    public boolean canBeSeenAsEnemy(CachedBlockState value) { return true; }
    public float getDestroySpeed(CachedBlockState value) { return 1.0F; }
    public void causeFoodExhaustion(float value) {}
    public boolean canEat(boolean value) { return false; }
    protected Hand activeHand;
    public void setActiveHand(Hand value) { this.activeHand = value; }
    protected ItemUtils abilities = new ItemUtils();
    public ItemUtils getAbilities() { return this.abilities; }
    protected float luck;
    public float getLuck() { return this.luck; }
    protected float experienceProgress;
    public static void setExperienceProgress(PlayerEntity entity, float value) { entity.experienceProgress = value; }
    public static int getExperienceLevel(PlayerEntity entity) { return entity.experienceLevel; }
    public static void setExperienceLevel(PlayerEntity entity, int value) { entity.experienceLevel = value; }
    public static float getExperienceProgress(PlayerEntity entity) { return entity.experienceProgress; }
    public void sendOpenScreen(int containerId, RecipeList offers, int villagerLevel, int villagerXp, boolean showProgress, boolean canRestock) {}
    public void openStructureBlock(StructureBlock2 value) {}
    public static void setTotalExperience(PlayerEntity entity, int value) { entity.totalExperience = value; }
    public static void setFlyToggleTimer(PlayerEntity entity, int value) { entity.flyToggleTimer = value; }
    public static boolean wasUnderwater(PlayerEntity entity) { return false; }
    public AbstractContainerMenu containerMenu;
    protected boolean wet;
    protected float bbHeight;
    protected int pickupDelay;
    public static int getPickupDelay(PlayerEntity entity) { return entity.pickupDelay; }
    public static void setPickupDelay(PlayerEntity entity, int value) { entity.pickupDelay = value; }
    public void addFoodLevel(int value) {}
    protected float yRot;
    protected float xRot;
    protected boolean creative;
    public boolean isCreative() { return this.creative; }
    public boolean canHarmPlayer(PlayerEntity value) { return false; }
    public void notifyEntityHit(Entity2 entity, int amount) {}
    public PlayerInventory getInventory() { return this.inventory; }
    protected boolean secondaryUseActive;
    public boolean isSecondaryUseActive() { return this.secondaryUseActive; }
    protected ItemStack offhandItem;
    public CachedBlockState getBlockState(BlockPos value) { return null; }
    public void revokeCriteria(Set<?> value) {}
    public void attack(Entity2 value) {}
    public void resetAttackStrengthTicker() {}
    public void releaseUsingItem() {}
    public boolean canDestroyBlock(BlockPos pos, CachedBlockState state) { return false; }
    protected boolean swimmingUnderwater;
    public boolean isSwimmingUnderwater() { return this.swimmingUnderwater; }
    public void setBlock(BlockPos pos, CachedBlockState state, int flags) {}
    public boolean canUseGameMasterBlocks() { return false; }
    public void openBeacon(BeaconBlockEntity value) {}
    public void drop(ItemStack stack, boolean throwRandomly) {}
    protected Direction direction;
    protected Direction motionDirection;
    public void onItemPickup(Entity2 value) {}
    // The cloak's trailing point is the client player's cape point (Deadmau5Entity.capeX, moved by its tick).
    public static double getPrevCloakX(Deadmau5Entity entity) { return entity.prevCapeX; }
    public static double getCloakX(Deadmau5Entity entity) { return entity.capeX; }
    public static double getPrevCloakY(Deadmau5Entity entity) { return entity.prevCapeY; }
    public static double getCloakY(Deadmau5Entity entity) { return entity.capeY; }
    public static double getPrevCloakZ(Deadmau5Entity entity) { return entity.prevCapeZ; }
    public static double getCloakZ(Deadmau5Entity entity) { return entity.capeZ; }
    protected float prevXRot;
    public FluidState getFluidState(BlockPos value) { return null; }
    protected boolean shiftKeyDown;
    /**
     * Always 0 whatever the point, where the base game gives the squared distance from the
     * player's position.
     */
    public double distanceSqr(double x, double y, double z) { return 0.0D; }
    protected Component name;
    protected Component displayName;
    public void openDispenser(Dispenser value) {}
    public static double experienceLevelOf(PlayerEntity entity) { return 0.0D; }
    public void onEnchant(ItemStack stack, int levelCost) {}
    protected PlayerEnderChestContainer enderChestInventory;
    public PlayerEnderChestContainer getEnderChestInventory() { return this.enderChestInventory; }
    protected boolean localPlayer;
    public boolean isLocalPlayer() { return this.localPlayer; }
    protected boolean inTrouble;
    public boolean isInTrouble() { return this.inTrouble; }
    public FluidState getAltStateAt(BlockPos value) { return null; }
    protected double blockX;
    protected double blockZ;
    protected Entity2 vehicle;
    public void onItemBroken(Hand value) {}
    protected boolean creativeMode;
    public boolean isCreativeMode() { return this.creativeMode; }
    protected boolean active;
    protected float bbWidth;
    /**
     * Always false and stores nothing, unlike the base game, which tries to put the stack into the
     * player's inventory.
     */
    public boolean addItem(ItemStack value) { return false; }
    /**
     * Always null in this stub, whereas the base game returns the profile's id, or a name-based
     * one when the profile has none; createPlayerUUID below returns the profile's id.
     */
    public static UUID createPlayerUuid(GameProfile value) { return null; }
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return false; }
    protected int spinAttackTicks;
    public void setSpinAttackTicks(int value) { this.spinAttackTicks = value; }
    protected boolean autoSpinAttack;
    public boolean isAutoSpinAttack() { return this.autoSpinAttack; }
    public CachedBlockState getStateAt(BlockPos value) { return null; }
    protected boolean underWater;
    /**
     * Also always 0 here, not a real squared distance.
     */
    public double distanceToPointSqr(double x, double y, double z) { return 0.0D; }
    protected BlockPos onPos;
    public void openItemGui(ItemStack stack, Hand hand) {}
    protected FoodData foodData = new FoodData();
    public FoodData getFoodData() { return this.foodData; }
    protected int totalExperience;
    public static int getTotalExperience(PlayerEntity entity) { return entity.totalExperience; }
    protected int enchantmentSeed;
    public static int getEnchantmentSeed(PlayerEntity entity) { return entity.enchantmentSeed; }
    protected ItemStack activeItem;
    protected CooldownTracker4 cooldowns = new CooldownTracker4();
    public CooldownTracker4 getCooldowns() { return this.cooldowns; }
    protected int flyToggleTimer;
    public static int getFlyToggleTimer(PlayerEntity entity) { return entity.flyToggleTimer; }
    protected BlockPos blockPosition;
    protected Direction horizontalDirection;
    public Direction getHorizontalDirection() { return this.horizontalDirection; }
    protected int xpSeed;
    public int getXpSeed() { return this.xpSeed; }
    protected BlockPos pos;
    protected SoundSource soundSource;
    public static void setEnchantmentSeed(PlayerEntity entity, int value) { entity.enchantmentSeed = value; }
    public void slotChanged(AbstractContainerMenu menu, int slotIndex, ItemStack stack) {}
    public void dataChanged(AbstractContainerMenu menu, int id, int value) {}
    public void giveExperienceLevels(int levels) {}
    public void onEnchantmentPerformed(ItemStack stack, int levels) {}
    public void onEquipmentChange() {}
    public void onLeaveCombat() {}
    protected void onInsideBlock(CachedBlockState state) {}
    protected CooldownTracker4 createItemCooldowns() { return new CooldownTracker4(); }
    protected PortalInfo findDimensionEntryPoint(ServerLevel destination) { return null; }
    public boolean broadcastToPlayer(ServerPlayer player) { return false; }
    public Either<SleepResult, VoidResult> startSleepInBed(BlockPos pos) { return null; }
    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelList) {}
    protected void onChangedBlock(BlockPos pos) {}
    public void sendMerchantOffers(int containerId, RecipeList offers, int level, int experience, boolean showProgress, boolean canRestock) {}
    public void openCommandBlock(CommandChainBlock commandBlock) {}
    public void closeContainer() {}
    public void awardStat(Stat<?> stat, int amount) {}
    public void awardStat(Stat<?> stat) { this.awardStat(stat, 1); }
    public void awardStat(ResourceLocation stat, int amount) {}
    public void awardStat(ResourceLocation stat) { this.awardStat(stat, 1); }
    public void resetStat(Stat<?> stat) {}
    public int awardRecipes(Collection<Condition<?>> recipes) { return 0; }
    public void awardRecipesByKey(ResourceLocation[] ids) {}
    public int resetRecipes(Collection<Condition<?>> recipes) { return 0; }
    public void giveExperiencePoints(int points) {}
    public void crit(Entity2 target) {}
    public void magicCrit(Entity2 target) {}
    public void onUpdateAbilities() {}
    public void sendMessage(Component message, UUID sender) {}
    /**
     * Always 0 here, so hasPermissionLevel passes only for levels of 0 or below; the base game
     * reads the player's operator level from the server.
     */
    protected int getPermissionLevel() { return 0; }
    public boolean hasPermissionLevel(int level) { return this.getPermissionLevel() >= level; }
    protected void updateInvisibilityStatus() {}
    protected void processPortalCooldown() {}
    public void playNotifySound(IdentifierHolder sound, SoundSource source, float volume, float pitch) {}
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean traceItem) { return null; }
    public boolean mayInteract(Level world, BlockPos pos) { return false; }
    protected void updateUsingItem(ItemStack stack) {}
    public boolean isSpectator2() { return false; }
    public void resetMovementState() {}
    public float getRenderPitch(float partialTicks) { return 0.0F; }
    public void requestRespawn() {}
    public void syncAbilities() {}
    public boolean canBeMoved() { return false; }
    protected int getSleepTimer() { return 0; }
    public boolean isSleepingLongEnough() { return false; }
    public void setSlotItem(Component message, boolean overlay) {}
    public void setItemHolder(Component message, UUID sender) {}
    public void playSound(IdentifierHolder sound, SoundSource source, float volume, float pitch) {}
    public void openScreen(SignBlockEntity sign) {}
    public void openScreen(ItemStack book, Hand hand) {}
    public void triggerEntityEvent(Entity2 target) {}
    public void triggerOtherEntityEvent(Entity2 target) {}
    public boolean isShiftPressed() { return false; }
    public boolean isSneaking() { return false; }
    public void onRespawn() {}
    public void moveInside(TargetType type, Vec32 movement) {}
    protected boolean isInCone(Vec32 direction) { return false; }
    public boolean isSwimming() { return false; }
    protected boolean updateUnderwater() { return false; }
    public Vec32 getHoldPosition(float partialTicks) { return Vec32.ZERO; }
    public void onContainerChanged(ItemStack previous, ItemStack current, Priority action) {}
    protected void updatePlayerPose() {}
    public void registerPlayer(Component iformattabletextcomponent, UUID uuid) {}

    @Override
    public MainHand getMainArm() {
        // Fixed to the right arm, while the base game reads the player's chosen main arm from its
        // synced MAIN_HAND data.
        return MainHand.RIGHT;
    }

    /** The worn armor only (the inventory's armor slots). */
    @Override
    public Iterable<ItemStack> getArmorItems() {
        return this.inventory.armor;
    }

    @Override
    public Iterable<ItemStack> getHandAndArmorItems() {
        // Armor comes first here, then the selected item and the offhand; the base game lists the
        // two hands before the armor.
        List<ItemStack> list = new ArrayList<>(this.inventory.armor);
        list.add(this.inventory.getSelected());
        list.addAll(this.inventory.offhand);
        return list;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) {
            return this.inventory.getSelected();
        }
        if (slot == EquipmentSlot.OFFHAND) {
            return this.inventory.offhand.get(0);
        }
        return this.inventory.armor.get(slot.getIndex());
    }

    @Override
    public void setItemBySlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            this.inventory.items.set(this.inventory.selected, stack);
        } else if (slot == EquipmentSlot.OFFHAND) {
            this.inventory.offhand.set(0, stack);
        } else {
            this.inventory.armor.set(slot.getIndex(), stack);
        }
    }

    public OptionalInt openMenu(MenuFactory factory) {
        return OptionalInt.empty();
    }

    public void openHorseInventory(AbstractHorse horse, Container inventory) {
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public void moveTo(double x, double y, double z) {
        this.setPos(x, y, z);
    }
    public InteractionResult interactOn(Entity2 entity, Hand hand) { return null; }
    public static UUID createPlayerUUID(GameProfile profile) { return profile.getId(); }
    /** The id of a player known only by name (no account): a UUID made from the name. */
    public static UUID uuidFromName(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)); }
    public double getEyeYWithOffset(double offset) { return this.getEyeY() + offset; }
    /** Whether the player shows that skin part: here the parts the game options leave visible (the server hands each client its own back). */
    public boolean isModelPartShown(PlayerModelPart value) { return Minecraft.getInstance().options.getVisibleParts().contains(value); }
    public boolean isUnobstructed(CachedBlockState state, BlockPos pos, CollisionContext context) { return false; }

    public static final EntityDataKey<Byte> MODEL_CUSTOMISATION = SynchedEntityData.defineId(PlayerEntity.class, DataSerializers.BYTE);
    public static final EntityDataKey<Byte> MAIN_HAND = SynchedEntityData.defineId(PlayerEntity.class, DataSerializers.BYTE);
    public PlayerInventoryMenu inventoryMenu;
    protected final Scoreboard scoreboard = new Scoreboard();
    public Scoreboard getScoreboard() { return this.scoreboard; }
    public int getScore() { return this.score; }
    public NbtCompound getShoulderEntityLeft() { return this.shoulderEntityLeft; }
    public NbtCompound getShoulderEntityRight() { return this.shoulderEntityRight; }
    public ResourceKey<Level> getSpawnDimension() { return Level.OVERWORLD; }
    public BlockPos getSpawnPosition() { return this.blockPosition(); }
    protected int score;
    protected Optional<LargestRectangle.RectangleResult> getExitPortal(ServerLevel destination, BlockPos pos, boolean toNether, WorldBorder border) { return java.util.Optional.empty(); }
    public NbtCompound shoulderEntityLeft = new NbtCompound();
    public NbtCompound shoulderEntityRight = new NbtCompound();


    public void openScreen(BaseCommandBlock commandBlock) {
    }

    public void openScreen(CommandChainBlock commandBlock) {
    }

    public void openScreen(StructureBlock2 structureBlock) {
    }

    public void openScreen(JigsawBlockEntity jigsawBlock) {
    }

    public boolean syncFallFlyingFlag() {
        return false;
    }
    public void addXp(int value) {}
    public void unlockRecipes(List<Condition> value) {}

    protected boolean scoping;
    /** True while looking through a scope (hands are not drawn, mouse is slowed). */
    public boolean isScoping() { return this.scoping; }
    protected float attackStrengthScale = 1.0F;
    /** Attack charge 0..1 (1 = fully charged). */
    public float getAttackStrengthScale(float partialTicks) { return this.attackStrengthScale; }

    /** Whether the player may not break or use blocks at pos in this game mode (adventure and spectator may not). */
    public boolean isBlockProtected(Level level, BlockPos pos, GameType gameType) {
        // Only the game mode is tested; the base game also checks whether the player may build and
        // what the held item allows at that block.
        return gameType.isBlockPlacingRestricted();
    }

    /** Opens the jigsaw block's editor; the server-side stand-in has no screen to open. */
    public void openRailEditor(JigsawBlockEntity blockEntity) {
    }
}
