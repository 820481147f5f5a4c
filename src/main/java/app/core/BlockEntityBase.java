/*
 * Base for block entities tied to one position: it holds a registry type, a fixed position, an
 * optional level and a cached block state, and converts itself to and from NbtCompound tags. Every
 * save path starts in createSaveTag, which calls the subclass hook saveAdditional; saveFull then
 * adds the id and x/y/z, and saveIdentity adds only the id. create reverses this: it parses the
 * id, builds the type from the block-entity registry, then calls load, and returns null with a log
 * line when any step fails. The removed flag is kept XOR-masked in stateBits and is read and
 * written through readRemoved and writeRemovedFlag. Many methods are defaults returning false,
 * zero or null, or doing nothing, for subclasses to override.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class BlockEntityBase
{
    /**
     * Used by create to report bad ids and failed construction or loading.
     */
    private static final Logger LOGGER = LogManager.getLogger();
    
    /**
     * Fixed at construction; writeTypeId and addCrashDetails map it to its registry key.
     */
    private final BlockEntityType<?> type;
    
    /**
     * Null until setLevel is called; while null, tick and setChanged do nothing and
     * addCrashDetails adds only the name.
     */
    @Nullable
    protected Level level;
    
    protected final BlockPos pos;
    
    // Removed flag, stored XOR-masked with XOR_KEY
    protected int stateBits = (int) (0L ^ BlockEntityBase.XOR_KEY);
    
    /**
     * Not final: the deprecated setBlockState replaces it. tick, setChanged and addCrashDetails
     * read it.
     */
    private CachedBlockState blockState;
    
    /**
     * Drawn once when the class is initialised, so the masked bits differ between runs. Only its
     * low 32 bits matter, because every read and write casts the result back to int.
     */
    private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();
    
    public BlockEntityBase(final BlockEntityType<?> pType, final BlockPos pPos, final CachedBlockState pBlockState)
    {
        this.type = pType;
        this.pos = pPos.immutable();
        this.blockState = pBlockState;
    }
    
    /**
     * Reads the same three int keys that writeIdAndPosition writes.
     */
    public static BlockPos readPosition(final NbtCompound pCompoundTag)
    {
        return new BlockPos(pCompoundTag.getInt("x"), pCompoundTag.getInt("y"), pCompoundTag.getInt("z"));
    }
    
    @Nullable
    public Level getLevel()
    {
        return this.level;
    }
    
    public void setLevel(final Level pLevel)
    {
        this.level = pLevel;
    }
    
    public boolean hasLevel()
    {
        return this.level != null;
    }
    
    /**
     * Hook with no default behaviour; create calls it right after construction, and anything it
     * throws is caught there and makes create return null.
     */
    public void load(final NbtCompound pTag)
    {
    }
    
    /**
     * Hook that createSaveTag calls on a fresh, empty tag.
     */
    protected void saveAdditional(final NbtCompound pCompound)
    {
    }
    
    /**
     * Subclass data is written first, then the id and the x/y/z keys.
     */
    public final NbtCompound saveFull()
    {
        final NbtCompound compoundtag = this.createSaveTag();
        this.writeIdAndPosition(compoundtag);
        return compoundtag;
    }
    
    /**
     * Like saveFull but without position keys.
     */
    public final NbtCompound saveIdentity()
    {
        final NbtCompound compoundtag = this.createSaveTag();
        this.writeTypeId(compoundtag);
        return compoundtag;
    }
    
    /**
     * Holds only what saveAdditional writes, with no id or position; saveToItem and
     * saveWithoutMetadata use it as is.
     */
    public final NbtCompound createSaveTag()
    {
        final NbtCompound compoundtag = new NbtCompound();
        this.saveAdditional(compoundtag);
        return compoundtag;
    }
    
    /**
     * Throws a RuntimeException when the type has no registry key, so saveFull and saveIdentity
     * fail instead of writing a tag without an id.
     */
    private void writeTypeId(final NbtCompound pTag)
    {
        final ResourceLocation resourcelocation = BlockEntityType.getKey(this.getType());
        if (resourcelocation == null)
            throw new RuntimeException(this.getClass() + " is missing a mapping! This is a bug!");
            
        pTag.setString("id", resourcelocation.toString());
    }
    
    /**
     * Writes the id for a given type without needing an instance.
     */
    public static void writeTypeIdTo(final NbtCompound pTag, final BlockEntityType<?> pType)
    {
        pTag.setString("id", BlockEntityType.getKey(pType).toString());
    }
    
    /**
     * The item gets the subclass data only; the type is passed separately to setBlockEntityTag.
     */
    public void saveToItem(final ItemStack stack)
    {
        PlaceableBlockItem.setBlockEntityTag(stack, this.getType(), this.createSaveTag());
    }
    
    private void writeIdAndPosition(final NbtCompound pTag)
    {
        this.writeTypeId(pTag);
        pTag.setInt("x", this.pos.getX());
        pTag.setInt("y", this.pos.getY());
        pTag.setInt("z", this.pos.getZ());
    }
    
    /**
     * Three outcomes give null. An id that does not parse logs an error and returns at once. An id
     * missing from the registry leaves the Optional empty and logs the warning. If construction or
     * load throws, the lambda returns null, Optional.map turns that into an empty Optional, and
     * the warning is logged after the error.
     */
    @Nullable
    public static BlockEntityBase create(final BlockPos pPos, final CachedBlockState pState, final NbtCompound pTag)
    {
        final String s = pTag.getString("id");
        final ResourceLocation resourcelocation = ResourceLocation.tryParse(s);
        if (resourcelocation == null)
        {
            LOGGER.error("Block entity has invalid type: {}", s);
            return null;
        }
        else
        {
            return Registries.BLOCK_ENTITY_TYPE.getOptional(resourcelocation).map((entityType) ->
            {
                try
                {
                    // Any Throwable from the type's factory is caught, so one bad entry cannot
                    // abort the caller.
                    return (BlockEntityBase) entityType.create(pPos, pState);
                }
                catch (Throwable throwable1)
                {
                    LOGGER.error("Failed to create block entity {}", s, throwable1);
                    return null;
                }
            }).map((blockEntity) ->
            {
                try
                {
                    // Runs only on a successfully created instance.
                    blockEntity.load(pTag);
                    return blockEntity;
                }
                catch (Throwable throwable)
                {
                    LOGGER.error("Failed to load data for block entity {}", s, throwable);
                    return null;
                }
            }).orElseGet(() ->
            {
                LOGGER.warn("Skipping BlockEntity with id {}", (Object) s);
                return null;
            });
        }
    }
    
    /**
     * Each call with a level present removes the block entity at pos and, unless the cached state
     * is air, writes that state back into the level.
     */
    public void tick()
    {
        if (this.level != null)
            applyLevelState(this.level, this.pos, this.blockState);
            
    }
    
    protected static void applyLevelState(final Level pLevel, final BlockPos pPos, final CachedBlockState pState)
    {
        // Removal runs first and is not conditional, so an air state leaves the position with no
        // block entity and no new block set.
        pLevel.removeBlockEntity(pPos);
        
        if (!pState.isAir())
            pLevel.setBlock(pPos, pState.getState());
            
    }
    
    public BlockPos getPos()
    {
        return this.pos;
    }
    
    public CachedBlockState getBlockState()
    {
        return this.blockState;
    }
    
    /**
     * Default: no update packet.
     */
    @Nullable
    public Packet<ElementVisitor> getUpdatePacket()
    {
        return null;
    }
    
    /**
     * Default: an empty tag.
     */
    public NbtCompound getUpdateTag()
    {
        return new NbtCompound();
    }
    
    /**
     * Decodes bit 0 of stateBits through readRemoved.
     */
    public boolean isRemoved()
    {
        return BlockEntityBase.readRemoved(this);
    }
    
    public void markRemoved()
    {
        BlockEntityBase.writeRemovedFlag(this, true);
    }
    
    public void unmarkRemoved()
    {
        BlockEntityBase.writeRemovedFlag(this, false);
    }
    
    public boolean triggerEvent(final int pId, final int pType)
    {
        return false;
    }
    
    /**
     * The name is given as a supplier, so the registry lookup runs only when the report is built.
     */
    public void addCrashDetails(final CrashReportCategory pCategory)
    {
        pCategory.setDetail("Name", () ->
        {
            return Registries.BLOCK_ENTITY_TYPE.getKey(this.getType()) + " // " + this.getClass().getCanonicalName();
        });
        
        if (this.level != null)
        {
            // The cached state and the level's current state are both added, so a mismatch between
            // them shows in the report.
            CrashReportCategory.addBlockDetails(pCategory, this.level, this.pos, this.getBlockState());
            CrashReportCategory.addBlockDetails(pCategory, this.level, this.pos, this.level.getBlockState(this.pos));
        }
    }
    
    public boolean skipsSync()
    {
        return false;
    }
    
    public BlockEntityType<?> getType()
    {
        return this.type;
    }
    
    /**
     * Replaces the cached state without touching the level.
     */
    @Deprecated
    public void setBlockState(final CachedBlockState pBlockState)
    {
        this.blockState = pBlockState;
    }
    
    /**
     * The int stateBits is widened to long with sign extension, XORed with the key, and cut back
     * to int, which leaves the low 32 bits equal to the unmasked value; bit 0 is the flag.
     * Example: writing true stores (int)(1 ^ K), and reading gives low bits 1, so the result is
     * true.
     */
    public static boolean readRemoved(final BlockEntityBase blockEntity)
    {
        return ((int) (blockEntity.stateBits ^ BlockEntityBase.XOR_KEY) & 1) != 0;
    }
    
    /**
     * Replaces the whole stored value, so any other bits in stateBits are lost.
     */
    public static void writeRemovedFlag(final BlockEntityBase blockEntity, final boolean removed)
    {
        blockEntity.stateBits = (int) ((removed ? 1 : 0) ^ BlockEntityBase.XOR_KEY);
    }

    /**
     * Returned by isActive(); nothing in this class sets it.
     */
    protected boolean active;
    protected boolean charging;
    /**
     * Returned by getCount; nothing in this class sets it.
     */
    protected int count;
    
    public BlockPos getBlockPos()
    {
        return this.getPos();
    }
    
    /**
     * Same result as saveFull: subclass data plus id and position.
     */
    public NbtCompound save()
    {
        return this.saveFull();
    }
    
    /**
     * Default: no entity is handled.
     */
    public static boolean canHandle(Entity2 value)
    {
        return false;
    }
    
    /**
     * Default hit handler that does nothing.
     */
    public static void handleHit(Level level, BlockPos pos, CachedBlockState state, Entity2 entity, BlockEntityBase blockEntity)
    {
    }
    
    public boolean onlyOpCanSetNbt()
    {
        return false;
    }
    
    public NbtCompound saveWithoutMetadata()
    {
        return this.createSaveTag();
    }
    
    /** Marks the chunk holding this block entity unsaved and tells comparators next to it (as the level does for a changed block). */
    public void setChanged()
    {
        if (this.level != null)
            setChanged(this.level, this.pos, this.getBlockState());
    }
    
    /**
     * An air state still marks the chunk unsaved but skips the neighbour update, since it has no
     * block to pass.
     */
    protected static void setChanged(Level level, BlockPos pos, CachedBlockState state)
    {
        level.markChunkUnsaved(pos);
        if (!state.isAir())
            level.updateNeighbourForOutputSignal(pos, state.getBlock());
    }
    
    public boolean isActive()
    {
        return this.active;
    }
    
    public boolean isCharging()
    {
        return this.charging;
    }
    
    /**
     * The argument is ignored; the default progress is always zero.
     */
    public float getChargeProgress(float value)
    {
        return 0.0F;
    }
    
    public float getSpinProgress(float value)
    {
        return 0.0F;
    }
    
    public int getCount()
    {
        return this.count;
    }
    
    /**
     * Indexed access defaults: get returns 0, set ignores its input and size reports 0.
     */
    public int get(int i)
    {
        return 0;
    }
    
    public void set(int i, int j)
    {
    }
    
    public int size()
    {
        return 0;
    }
    
    public Component getDisplayName()
    {
        return null;
    }
    
    public void clearContent()
    {
    }
    
    public void setCommand(String s)
    {
    }
    
    public void onUpdated()
    {
    }
    
    /**
     * The centre of the block at pos.
     */
    public Vec32 getPosition()
    {
        return Vec32.atCenterOf(this.pos);
    }
    
    public CommandSource createCommandSourceStack()
    {
        return null;
    }
    
    public Component getCustomName()
    {
        return null;
    }
    
    /**
     * Separate from the no-argument isActive(); this one ignores active and returns false.
     */
    public boolean isActive(Direction direction)
    {
        return false;
    }
    
    /**
     * Default listener check refuses every event, so receive is a no-op as well.
     */
    public boolean canReceive(Level level, SpawnRule spawnRule, BlockPos pos, GameEvent event, Entity2 entity)
    {
        return false;
    }
    
    public void receive(Level level, SpawnRule spawnRule, GameEvent event, int distance)
    {
    }
    
    public void setShellEntry(BlockPos arg0, boolean arg1)
    {
    }
}
