/*
 * Stores a banner's base color, optional custom name and raw pattern list, and decodes that list
 * lazily into (pattern, color) pairs. Both paths that replace the raw list, loadItemData and load,
 * clear the decoded cache so the next getPatternList call rebuilds it. Data reaches the block from
 * an item stack's block entity tag through readPatterns and loadItemData, and toItemStack writes
 * it back out. saveAdditional and load handle world storage, while the static helpers read or trim
 * patterns directly on a stack.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import javax.annotation.Nullable;

public class BannerBlockEntity extends BlockEntityBase implements LabeledObject
{

    public static final int MAX_PATTERNS = 6;
    public static final String TAG_PATTERNS = "Patterns";
    public static final String TAG_PATTERN = "Pattern";
    public static final String TAG_COLOR = "Color";
    @Nullable
    private Component customName;
    private DyeColor baseColor;
    @Nullable
    private ListTag patterns;
    @Nullable
    private List<Pair<BannerPattern, DyeColor>> cachedPatterns;

    /**
     * The block of the given state must be an AbstractFeatureBlock, because that cast supplies the
     * initial base color.
     */
    public BannerBlockEntity(BlockPos pos, CachedBlockState state)
    {
        super(BlockEntityType.BANNER, pos, state);
        this.baseColor = ((AbstractFeatureBlock) state.getBlock()).getBlockHolder();
    }

    /**
     * Runs the one-state constructor first, then replaces the color it derived.
     */
    public BannerBlockEntity(BlockPos pos, CachedBlockState state, DyeColor baseColor)
    {
        this(pos, state);
        this.baseColor = baseColor;
    }

    /**
     * Returns a copy of the stack's pattern list, so edits made through this entity do not reach
     * the stack. Returns null when the stack has no block entity tag or no pattern list.
     */
    @Nullable
    public static ListTag readPatterns(ItemStack stack)
    {
        ListTag tag = null;
        NbtCompound compoundTag = PlaceableBlockItem.getBlockEntityTag(stack);
        if (compoundTag != null && compoundTag.hasTagOfType("Patterns", 9))
        {
            tag = compoundTag.getList("Patterns", 10).copy();
        }

        return tag;
    }

    public void setBaseColor(ItemStack stack, DyeColor baseColor)
    {
        this.baseColor = baseColor;
        this.loadItemData(stack);
    }

    /**
     * Replaces patterns and name wholesale. A stack without a custom name clears any earlier name,
     * and a stack without patterns sets the list to null.
     */
    public void loadItemData(ItemStack stack)
    {
        this.patterns = readPatterns(stack);
        this.cachedPatterns = null;
        this.customName = stack.hasCustomHoverName() ? stack.getHoverName() : null;
    }

    @Override
    public Component getName()
    {
        // Without a custom name, this falls back to the translatable banner key.
        return this.customName != null ? this.customName : new TranslatableText("block.minecraft.banner");
    }

    @Override
    @Nullable
    public Component getCustomName()
    {
        return this.customName;
    }

    public void setCustomName(Component name)
    {
        this.customName = name;
    }

    @Override
    protected void saveAdditional(NbtCompound tag)
    {
        super.saveAdditional(tag);
        // Absent patterns or name are simply omitted. The name is stored as a JSON string, which
        // load parses back.
        if (this.patterns != null)
        {
            tag.put("Patterns", this.patterns);
        }

        if (this.customName != null)
        {
            tag.setString("CustomName", Component.SERIALIZER.toJson(this.customName));
        }

    }

    @Override
    public void load(NbtCompound tag)
    {
        super.load(tag);
        // A tag without a name leaves the current name in place, while patterns are always
        // reassigned from the tag.
        if (tag.hasTagOfType("CustomName", 8))
        {
            this.customName = Component.SERIALIZER.fromJson(tag.getString("CustomName"));
        }

        this.patterns = tag.getList("Patterns", 10);
        this.cachedPatterns = null;
    }

    @Override
    public BlockEntityDataPacket getUpdatePacket()
    {
        return BlockEntityDataPacket.of(this);
    }

    @Override
    public NbtCompound getUpdateTag()
    {
        // Clients receive the full save tag, so patterns and name reach them through the same
        // fields used for world storage.
        return this.createSaveTag();
    }

    /**
     * Counts entries in the stack's tag. It checks only that the key exists, not its type, and
     * reports 0 when there is no tag.
     */
    public static int getPatternCount(ItemStack stack)
    {
        NbtCompound compoundTag = PlaceableBlockItem.getBlockEntityTag(stack);
        return compoundTag != null && compoundTag.contains("Patterns") ? compoundTag.getList("Patterns", 10).size() : 0;
    }

    /**
     * Returns the same cached list on every call until the patterns are replaced, so all callers
     * share one instance.
     */
    public List<Pair<BannerPattern, DyeColor>> getPatternList()
    {
        if (this.cachedPatterns == null)
        {
            this.cachedPatterns = buildPatternList(this.baseColor, this.patterns);
        }

        return this.cachedPatterns;
    }

    public static List<Pair<BannerPattern, DyeColor>> buildPatternList(DyeColor baseColor, @Nullable ListTag patterns)
    {
        List<Pair<BannerPattern, DyeColor>> list = Lists.newArrayList();
        // The base color always comes first. Entries whose hash is unknown are skipped, so a
        // stored list of three entries with one unknown hash yields three pairs: the base plus
        // two.
        list.add(Pair.of(BannerPattern.BASE, baseColor));
        if (patterns != null)
        {
            for (int i = 0; i < patterns.size(); ++i)
            {
                NbtCompound compoundTag = patterns.getCompound(i);
                BannerPattern bannerPattern = BannerPattern.byHash(compoundTag.getString("Pattern"));
                if (bannerPattern != null)
                {
                    int j = compoundTag.getInt("Color");
                    list.add(Pair.of(bannerPattern, DyeColor.byId(j)));
                }
            }
        }

        return list;
    }

    public static void removeLastPattern(ItemStack stack)
    {
        NbtCompound compoundTag = PlaceableBlockItem.getBlockEntityTag(stack);
        if (compoundTag != null && compoundTag.hasTagOfType("Patterns", 9))
        {
            ListTag listTag = compoundTag.getList("Patterns", 10);
            if (!listTag.isEmpty())
            {
                // Drops the newest pattern. If that empties the list, the key is removed, so a
                // one-pattern banner ends with no Patterns entry. The tag is then written back to
                // the stack.
                listTag.remove(listTag.size() - 1);
                if (listTag.isEmpty())
                {
                    compoundTag.remove("Patterns");
                }

                PlaceableBlockItem.setBlockEntityTag(stack, BlockEntityType.BANNER, compoundTag);
            }
        }

    }

    public ItemStack toItemStack()
    {
        // The item is chosen from the base color. The pattern list is copied only when it is
        // non-empty, so an empty list adds no block entity tag here.
        ItemStack itemStack = new ItemStack(GrowingPlantBlock.getStateFor(this.baseColor));
        if (this.patterns != null && !this.patterns.isEmpty())
        {
            NbtCompound compoundTag = new NbtCompound();
            compoundTag.put("Patterns", this.patterns.copy());
            PlaceableBlockItem.setBlockEntityTag(itemStack, this.getType(), compoundTag);
        }

        if (this.customName != null)
        {
            itemStack.setHoverName(this.customName);
        }

        return itemStack;
    }

    public DyeColor getBaseColor()
    {
        return this.baseColor;
    }
}
