/*
 * Turns an item into a container that stores other stacks as tag entries in an "Items" list, with
 * a total weight capped at 64. A secondary-action click either takes the front entry out into a
 * slot or into the other stack's place, or moves items from a stack in. Using the item drops every
 * entry, and a dropped item entity spawns the contents. insertStack and removeFirstStack both work
 * on index 0, so the stack most recently inserted or merged comes out first. The bar, tooltip and
 * insert limits all compute weight from the stored entries on each call.
 */
package app.core;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

public class BundleItem extends Item {
    private static final String ITEMS_KEY = "Items";
    public static final int MAX_WEIGHT = 64;
    private static final int BONUS_SLOTS = 4;
    /**
     * Computed once in the static block, with hue and saturation both taken from xorKey and
     * brightness 1, and returned for every stack.
     */
    private static final int barColor;
    /**
     * The static block derives the value fields by XOR of each *Key field with one shared
     * constant. The use sites XOR again with their own constant and read the low 32 bits as float
     * bits.
     */
    public static volatile long fillScale;
    public static volatile long insertPitch;
    public static volatile long removePitchRange;
    public static volatile long removePitch;
    public static volatile long insertPitchRange;
    public static volatile long dropPitch;
    public static volatile long dropPitchRange;
    public static volatile long dropRangeKey;
    public static volatile long dropPitchKey;
    public static volatile long removeRangeKey;
    public static volatile long removePitchKey;
    public static volatile long insertRangeKey;
    public static volatile long insertPitchKey;
    public static volatile long fillScaleKey;
    public static volatile long xorKey = 2683473256475409999L;

    // Float constants are kept XOR-encoded and decoded where they are used.
    static {
        fillScaleKey = 64514001270508427L;
        insertPitchKey = 5309526670399423879L;
        insertRangeKey = 5309526670407812487L;
        removePitchKey = 522713493430552228L;
        removeRangeKey = 522713493422163620L;
        dropPitchKey = -1742519935894417412L;
        dropRangeKey = -1742519935886028804L;
        dropPitchRange = dropRangeKey ^ 0x253d9cb5b6b6f282L;
        dropPitch = dropPitchKey ^ 0x253d9cb5b6b6f282L;
        removePitchRange = removeRangeKey ^ 0x253d9cb5b6b6f282L;
        removePitch = removePitchKey ^ 0x253d9cb5b6b6f282L;
        insertPitchRange = insertRangeKey ^ 0x253d9cb5b6b6f282L;
        insertPitch = insertPitchKey ^ 0x253d9cb5b6b6f282L;
        fillScale = fillScaleKey ^ 0x253d9cb5b6b6f282L;
        barColor = MathHelper.hsvToRgb(Float.intBitsToFloat((int) (xorKey ^ 0x253d9cb5b6b6f282L)), Float.intBitsToFloat((int) (xorKey ^ 0x253d9cb5b6b6f282L)), 1.0F);
    }

    public BundleItem(Item.Properties2 properties) {
        super(properties);
    }

    /**
     * Returns content weight divided by the float unpacked from fillScale, so an empty bundle
     * gives 0.
     */
    public static float getFillProportion(ItemStack stack) {
        return ((float) getContentWeight(stack)) / Float.intBitsToFloat((int) (fillScale ^ 0x25d8af9184f27909L));
    }

    @Override
    public boolean onStackClicked(ItemStack bundle, ItemSlotHandler slot, Priority action, PlayerEntity player) {
        // Returns false for any other action. Otherwise it returns true, even if nothing moved.
        if (action != Priority.SECONDARY) {
            return false;
        }
        ItemStack slotStack = slot.getStack();
        // With an empty slot, the front entry is taken out and offered to the slot, and whatever
        // slot.insertStack returns is stored back through insertStack.
        if (slotStack.isEmpty()) {
            playInsertSound(player);
            Optional<ItemStack> remove = removeFirstStack(bundle);
            remove.ifPresent(removed -> {
                insertStack(bundle, slot.insertStack(removed));
            });
        } else if (slotStack.getItem().shouldOverrideMultiplayerNbt()) {
            // Uses the same limit as insertStack, free weight over per-item weight. A bundle at
            // weight 40 and an item with max stack 16 (weight 4) allow (64 - 40) / 4 = 6 items to
            // be taken from the slot.
            int maxInsertCount = (64 - getContentWeight(bundle)) / getItemCapacity(slotStack);
            // The sound plays only when insertStack accepted at least one item.
            if (insertStack(bundle, slot.takeStackOrEmpty(slotStack.getCount(), maxInsertCount, player)) > 0) {
                playRemoveSound(player);
            }
        }
        return true;
    }

    @Override
    public boolean overrideOtherStackedOnMe(ItemStack bundle, ItemStack other, ItemSlotHandler slot, Priority action, PlayerEntity player, ItemSource2 access) {
        // Also refuses when the slot does not allow the player to insert.
        if (action != Priority.SECONDARY || !slot.canInsert(player)) {
            return false;
        }
        // With an empty other stack, the front entry goes to access.insert. Otherwise other is
        // shrunk by the accepted count, because insertStack saves a copy and leaves its argument
        // unchanged.
        if (other.isEmpty()) {
            Optional<ItemStack> remove = removeFirstStack(bundle);
            remove.ifPresent(removed -> {
                playInsertSound(player);
                access.insert(removed);
            });
        } else {
            int inserted = insertStack(bundle, other);
            if (inserted > 0) {
                playRemoveSound(player);
                other.shrink(inserted);
            }
        }
        return true;
    }

    @Override
    public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
        ItemStack itemInHand = player.getItemInHand(hand);
        // dumpContents is false only when there is no Items key, and the use then fails without
        // sound or stat.
        if (!dumpContents(itemInHand, player)) {
            return ActionResult.fail(itemInHand);
        }
        playDropSound(player);
        player.awardStat(Stats.ITEM_USED.get(this));
        return ActionResult.resultOf(itemInHand, level.isClientSide());
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return getContentWeight(stack) > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        // Maps weight 0..64 onto widths 1..13: weight 32 gives 1 + 384 / 64 = 7, and weight 64
        // gives 13. The min caps any weight above 64.
        return Math.min(1 + ((12 * getContentWeight(stack)) / 64), 13);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return barColor;
    }

    private static int insertStack(ItemStack bundle, ItemStack stack) {
        // Empty stacks and items whose shouldOverrideMultiplayerNbt() is false are refused with 0.
        if (stack.isEmpty() || !stack.getItem().shouldOverrideMultiplayerNbt()) {
            return 0;
        }
        NbtCompound orCreateTag = bundle.getOrCreateTag();
        if (!orCreateTag.contains(ITEMS_KEY)) {
            orCreateTag.put(ITEMS_KEY, (Tag) new ListTag());
        }
        int contentWeight = getContentWeight(bundle);
        int itemCapacity = getItemCapacity(stack);
        // The accepted count is limited by the stack size and by free weight over per-item weight,
        // using integer division. A nested bundle of weight 10 weighs 14, so at weight 55 (64 -
        // 55) / 14 = 0 and nothing is stored.
        int min = Math.min(stack.getCount(), (64 - contentWeight) / itemCapacity);
        if (min == 0) {
            return 0;
        }
        ListTag list = orCreateTag.getList(ITEMS_KEY, 10);
        Optional<NbtCompound> findMatchingStack = findMatchingStack(stack, list);
        // A matching entry is grown, saved back into the same compound and moved to index 0.
        // Otherwise a copy with the accepted count is saved as a new front entry.
        if (findMatchingStack.isPresent()) {
            NbtCompound compoundTag = findMatchingStack.get();
            ItemStack of = ItemStack.of(compoundTag);
            of.grow(min);
            of.save(compoundTag);
            list.remove(compoundTag);
            list.add(0, compoundTag);
        } else {
            ItemStack copy = stack.copy();
            copy.setCount(min);
            NbtCompound compoundTag2 = new NbtCompound();
            copy.save(compoundTag2);
            list.add(0, compoundTag2);
        }
        return min;
    }

    private static Optional<NbtCompound> findMatchingStack(ItemStack stack, ListTag list) {
        // Bundles never match, so each inserted bundle becomes its own entry.
        if (stack.is(Items.BUNDLE)) {
            return Optional.empty();
        }
        return list.stream().filter(NbtCompound.class::isInstance).map(NbtCompound.class::cast).filter(entry -> {
            return ItemStack.isSameItemSameTags(ItemStack.of(entry), stack);
        }).findFirst();
    }

    private static int getItemCapacity(ItemStack stack) {
        if (stack.is(Items.BUNDLE)) {
            // A nested bundle weighs 4 plus its own contents, so weight is counted recursively.
            return 4 + getContentWeight(stack);
        }
        // Beehives and bee nests whose block entity data holds a non-empty Bees list weigh a full
        // 64.
        if ((stack.is(Items.BEEHIVE) || stack.is(Items.BEE_NEST)) && stack.hasBlockEntityData()) {
            NbtCompound blockEntityTag = PlaceableBlockItem.getBlockEntityTag(stack);
            if (blockEntityTag != null && !blockEntityTag.getList("Bees", 10).isEmpty()) {
                return 64;
            }
        }
        // Otherwise the weight is 64 over max stack size: 1 for stacks of 64, 4 for 16, and 64 for
        // items that do not stack.
        return 64 / stack.getMaxStackSize();
    }

    private static int getContentWeight(ItemStack stack) {
        // Sums per-item weight times count over all entries, so a bundle without a tag weighs 0.
        return getContents(stack).mapToInt(content -> {
            return getItemCapacity(content) * content.getCount();
        }).sum();
    }

    private static Optional<ItemStack> removeFirstStack(ItemStack bundle) {
        NbtCompound orCreateTag = bundle.getOrCreateTag();
        if (!orCreateTag.contains(ITEMS_KEY)) {
            return Optional.empty();
        }
        ListTag list = orCreateTag.getList(ITEMS_KEY, 10);
        if (list.isEmpty()) {
            return Optional.empty();
        }
        ItemStack of = ItemStack.of(list.getCompound(0));
        list.remove(0);
        // Dropping the key when the list empties makes later contains checks, including the one in
        // dumpContents, see an empty bundle.
        if (list.isEmpty()) {
            bundle.remove(ITEMS_KEY);
        }
        return Optional.of(of);
    }

    private static boolean dumpContents(ItemStack bundle, PlayerEntity player) {
        NbtCompound orCreateTag = bundle.getOrCreateTag();
        if (!orCreateTag.contains(ITEMS_KEY)) {
            return false;
        }
        // Items are dropped only for a server player, but the Items key is cleared for any player
        // and true is returned either way.
        if (player instanceof ServerPlayer) {
            ListTag list = orCreateTag.getList(ITEMS_KEY, 10);
            for (int i = 0; i < list.size(); i++) {
                player.drop(ItemStack.of(list.getCompound(i)), true);
            }
        }
        bundle.remove(ITEMS_KEY);
        return true;
    }

    private static Stream<ItemStack> getContents(ItemStack bundle) {
        NbtCompound tag = bundle.getTag();
        if (tag == null) {
            return Stream.empty();
        }
        return tag.getList(ITEMS_KEY, 10).stream().map(NbtCompound.class::cast).map(ItemStack::of);
    }

    @Override
    public Optional<PiglinMarker> getTooltipImage(ItemStack stack) {
        DefaultedList<ItemStack> items = DefaultedList.newList();
        Stream<ItemStack> contents = getContents(stack);
        contents.forEach(items::add);
        // The tooltip image carries the decoded entries in list order plus the total weight.
        return Optional.of(new IngredientCount(items, getContentWeight(stack)));
    }

    @Override
    public void appendHoverText(ItemStack stack, Level level, List<Component> list, TooltipFlag flag) {
        // Shows the current weight against the fixed limit of 64.
        list.add(new TranslatableText("item.minecraft.bundle.fullness", getContentWeight(stack), 64).addFormat(ChatFormatting.GRAY));
    }

    @Override
    public void onEntityItem(ItemEntity itemEntity) {
        // When the bundle exists as an item entity, its decoded contents are passed to spawnDrops.
        Stream<ItemStack> contents = getContents(itemEntity.getItem());
        ItemTransferUtil.spawnDrops(itemEntity, contents);
    }

    private void playInsertSound(Entity2 entity) {
        // Plays BUNDLE_REMOVE_ONE. The first float argument and the base of the second are both
        // unpacked from insertPitch, and the second adds nextFloat() times the float from
        // insertPitchRange.
        entity.playSound(SoundEvents.BUNDLE_REMOVE_ONE, Float.intBitsToFloat((int) (insertPitch ^ 0x6c92a6d5a364fbc8L)), Float.intBitsToFloat((int) (insertPitch ^ 0x6c92a6d5a364fbc8L)) + (entity.getLevel().getRandom().nextFloat() * Float.intBitsToFloat((int) (insertPitchRange ^ 0x6c92a6d5a364fbc8L))));
    }

    private void playRemoveSound(Entity2 entity) {
        // Built the same way, with BUNDLE_INSERT and the removePitch fields.
        entity.playSound(SoundEvents.BUNDLE_INSERT, Float.intBitsToFloat((int) (removePitch ^ 0x227c919296c178ebL)), Float.intBitsToFloat((int) (removePitch ^ 0x227c919296c178ebL)) + (entity.getLevel().getRandom().nextFloat() * Float.intBitsToFloat((int) (removePitchRange ^ 0x227c919296c178ebL))));
    }

    private void playDropSound(Entity2 entity) {
        // Built the same way, with BUNDLE_DROP_CONTENTS and the dropPitch fields.
        entity.playSound(SoundEvents.BUNDLE_DROP_CONTENTS, Float.intBitsToFloat((int) (dropPitch ^ 0xc2eccfec370031b3L)), Float.intBitsToFloat((int) (dropPitch ^ 0xc2eccfec370031b3L)) + (entity.getLevel().getRandom().nextFloat() * Float.intBitsToFloat((int) (dropPitchRange ^ 0xc2eccfec370031b3L))));
    }
}
