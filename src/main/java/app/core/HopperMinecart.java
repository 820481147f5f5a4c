/*
 * Hopper minecart entity that, on server ticks while enabled, pulls items from a container above
 * it or picks up a loose item entity beside it. The enabled flag and the transfer cooldown never
 * sit in fields as plain values. They are XORed with a key that ThreadLocalRandom picks when the
 * class loads, and every read and write goes through the static accessors at the end. An activator
 * rail turns the cart on or off, and the save data holds the decoded values so that a later run
 * with a different key reads them back correctly.
 */
package app.core;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class HopperMinecart extends LootContainer implements SuckingShape {
    public static final int MAX_TRANSFER_ITEMS = 4;

    // The enabled flag and the transfer cooldown are stored XOR-masked with a random per-run key
    private int enabledBits;

    /**
     * This is the encoded form of cooldown 0, and the static key is already set before any
     * instance exists.
     */
    private int opaqueBits = (int) (0 ^ HopperMinecart.opaqueKey);

    private final BlockPos defaultSource;
    
    private static final long opaqueKey;
    public static volatile long heightOffsetKey;
    public static volatile long expandKey;
    public static volatile long expandSeed;
    public static volatile long heightSeed = -170381367457348402L;

    static {
        expandSeed = 4312905710139961519L;
        expandKey = expandSeed ^ 0x5bbefa80559703eaL;
        heightOffsetKey = heightSeed ^ 0x5bbefa80559703eaL;
        // The key is picked afresh on each class load, so the raw field bits mean nothing outside
        // this run.
        opaqueKey = ThreadLocalRandom.current().nextLong();
    }

    public HopperMinecart(EntityType<? extends HopperMinecart> type, Level level) {
        super(type, level);
        
        // This value is overwritten straight away by setEnabled, so a new cart starts enabled with
        // a cooldown of −1.
        enabledBits = (int) (0 ^ opaqueKey);
        
        setEnabled(this, true);
        // A cooldown of −1 counts as ready, because hasTransferCooldown only tests for a value
        // above zero.
        setTransferCooldown(this, -1);
        defaultSource = BlockPos.ZERO;
    }

    public HopperMinecart(Level level, double x, double y, double z) {
        super(EntityType.HOPPER_MINECART, x, y, z, level);
        
        enabledBits = (int) (0 ^ opaqueKey);
        
        setEnabled(this, true);
        setTransferCooldown(this, -1);
        defaultSource = BlockPos.ZERO;
    }

    @Override
    public AbstractMinecart.MinecartType getMinecartType()
    {
        return AbstractMinecart.MinecartType.HOPPER;
    }

    @Override
    public CachedBlockState getDisplayBlockState()
    {
        return Blocks.hopper.defaultBlockState();
    }

    @Override
    public int getDisplayOffset()
    {
        return 1;
    }

    @Override
    public int getSize()
    {
        return 5;
    }

    @Override
    public void onPlayerStanding(int x, int y, int z, boolean powered)
    {
        // The cart is enabled exactly when its activator rail is unpowered; the position is ignored.
        final boolean flag = !powered;

        // The flag is written only when it changes.
        if (flag != this.isEnabled())
        {
            this.setEnabled(flag);
        }
    }

    public boolean isEnabled()
    {
        return isEnabled(this);
    }

    public void setEnabled(boolean enabled)
    {
        setEnabled(this, enabled);
    }

    @Override
    public double getSuckRange()
    {
        // Items are sucked in at the cart's own X and Z, and at its Y plus a fixed decoded offset.
        return getX();
    }

    @Override
    public double getSuckHeight()
    {
        return getY() + Double.longBitsToDouble(heightOffsetKey ^ 0x99fc558cd9cb0724L);
    }

    @Override
    public double getSuckDepth()
    {
        return getZ();
    }

	@Override
    public void tick()
    {
        super.tick();

        if (!this.level.isClientSide && this.isAlive() && this.isEnabled())
        {
            BlockPos blockpos = this.getBlockPos();

            // defaultSource is BlockPos.ZERO, so the cooldown only counts down while the cart is
            // at the origin. Anywhere else it is reset to 0, and a pickup is tried on every tick.
            // At the origin, a successful pickup sets it to 4, and the following ticks run 3, 2,
            // 1, 0 before the next attempt.
            if (blockpos.equals(this.defaultSource))
            {
                setTransferCooldown(this, getTransferCooldown(this) - 1);
            } else {
                this.setTransferCooldown(0);
            }

            if (!this.hasTransferCooldown())
            {
                // This clears any negative leftover, such as the −1 set at construction.
                this.setTransferCooldown(0);
                if (this.attemptPickup())
                {
                	this.setTransferCooldown(MAX_TRANSFER_ITEMS);
                    this.setChanged();
                }
            }
        }
    }

    public boolean attemptPickup()
    {
        // Items are taken from a container first. Only when that fails is the first live item
        // entity near the cart picked up, and that branch still returns false, so picking up a
        // loose item sets no cooldown.
        if (HopperBlockEntity.suckInItems(this.level, this))
        {
            return true;
        }
        else
        {
            // The bounding box is stretched by the same decoded amount along X and Z, and not
            // along Y.
            List<ItemEntity> list = this.level.getEntitiesOfClass(ItemEntity.class,
                    this.getBoundingBox().expandTowards(Double.longBitsToDouble(expandKey ^ 0x5fb47e64d7327345L), 0.0D,
                    Double.longBitsToDouble(expandKey ^ 0x5fb47e64d7327345L)), EntitySelector.ENTITY_STILL_ALIVE);

            if (!list.isEmpty())
            {
                HopperBlockEntity.pickupItemEntity(this, list.get(0));
            }

            return false;
        }
    }

    /**
     * Called when the cart is destroyed; drops a hopper if entity drops are enabled.
     */
    @Override
    public void destroy(DamageContext source)
    {
        super.destroy(source);

        if (this.level.getGameRules().getBoolean(GameRules.DO_ENTITY_DROPS))
        {
            // The hopper block item is dropped in addition to whatever super.destroy drops.
            this.spawnAtLocation(Blocks.hopper);
        }
    }

    @Override
    protected void addAdditionalSaveData(NbtCompound compound)
    {
        super.addAdditionalSaveData(compound);
        compound.setInt("TransferCooldown", this.getTransferCooldown(this));
        compound.setBoolean("Enabled", this.isEnabled(this));
    }

    @Override
    protected void readAdditionalSaveData(NbtCompound compound)
    {
        super.readAdditionalSaveData(compound);
        this.setTransferCooldown(this, compound.getInt("TransferCooldown"));
        // A save without an "Enabled" tag loads as enabled.
        this.setEnabled(this, !compound.contains("Enabled") || compound.getBoolean("Enabled"));
    }
    
	public void setTransferCooldown(int i) {
        this.setTransferCooldown(this, i);
	}
    
    public boolean hasTransferCooldown() {
        // A cooldown of zero or below means a transfer may be tried.
        return this.getTransferCooldown(this) > 0;
    }

    @Override
    public AbstractContainerMenu createMenuImpl(int containerId, PlayerInventory playerInventory)
    {
        return new HopperMenu(containerId, playerInventory, this);
    }
    
    public static boolean isEnabled(HopperMinecart pf) {
        // Only the lowest bit of the unmasked value is read.
        return ((int) (pf.enabledBits ^ opaqueKey) & 1) != 0;
    }

    public static void setEnabled(HopperMinecart pf, boolean enabled) {
        pf.enabledBits = (int) ((long) (enabled ? 1 : 0) ^ opaqueKey);
    }

    public static int getTransferCooldown(HopperMinecart pf) {
        // The setter and this getter both XOR with the key's low 32 bits, so any int round-trips
        // exactly, including −1.
        return (int) (pf.opaqueBits ^ opaqueKey);
    }

    public static void setTransferCooldown(HopperMinecart pf, int i) {
        pf.opaqueBits = (int) (i ^ opaqueKey);
    }
}
