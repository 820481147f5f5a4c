/*
 * Runs a five-slot brewing block entity: slots 0–2 hold bottles, slot 3 the ingredient and slot 4
 * blaze powder fuel. The static tick refuels from slot 4, counts the brew timer down and calls
 * doBrew when it reaches zero while canBrew still holds, then mirrors which bottle slots are
 * filled into the block state. Brew time and fuel are kept in their fields XORed with a per-run
 * random key. Every read and write, including the menu's IntStorage and NBT load and save,
 * therefore goes through the static getters and setters.
 */
package app.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class BrewingStand extends BaseContainerBlockEntity implements SidedInventory {
    private static final int INGREDIENT_SLOT = 3;
    private static final int FUEL_SLOT = 4;
    /**
     * The top face reaches only the ingredient, the bottom reaches bottles and ingredient, and the
     * sides reach bottles and fuel.
     */
    private static final int[] UP_SLOTS = new int[]{3};
    private static final int[] DOWN_SLOTS = new int[]{0, 1, 2, 3};
    private static final int[] SIDE_SLOTS = new int[]{0, 1, 2, 4};
    public static final int BREW_TIME_TOTAL = 20;
    public static final int BREW_TIME_DATA = 0;
    public static final int FUEL_DATA = 1;
    public static final int DATA_COUNT = 2;
    private DefaultedList<ItemStack> items;
    /**
     * Holds the countdown XORed with xorKey rather than the plain count; assign it only through
     * setBrewTime, or the value read back is scrambled.
     */
    public int brewTime;
    /**
     * Filled state of slots 0–2 as last pushed to the block; it starts null, so the first tick
     * always differs from it and writes the block state.
     */
    private boolean[] lastSlotStates;
    /**
     * Ingredient item recorded when a brew starts; tick cancels the brew if slot 3 no longer holds
     * this item.
     */
    private Item brewingIngredient;
    /**
     * Remaining brew starts, masked the same way as brewTime, so use getFuel and setFuel.
     */
    public int fuel;
    protected final IntStorage dataAccess;
    /**
     * Drawn at class load, so the stored forms of brewTime and fuel differ from run to run; only
     * its low 32 bits matter because of the int casts.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    public BrewingStand(BlockPos position, CachedBlockState state) {
        super(BlockEntityType.BREWING_STAND, position, state);
        this.brewTime = (int) xorKey; // 0 XOR xorKey
        this.items = DefaultedList.filled(5, ItemStack.EMPTY);
        this.fuel = (int) (0 ^ xorKey); // 0 XOR xorKey
        // Gives the menu the decoded brew time at index 0 and fuel at index 1; other indices read
        // 0, and writes to them are dropped.
        this.dataAccess = new IntStorage() {
            @Override
            public int get(int i) {
                switch(i) {
                    case 0: return getBrewTime(BrewingStand.this);
                    case 1: return getFuel(BrewingStand.this);
                    default: return 0;
                }
            }

            @Override
            public void set(int i, int value) {
                switch(i) {
                    case 0: setBrewTime(BrewingStand.this, value); break;
                    case 1: setFuel(BrewingStand.this, value); break;
                }

            }

            @Override
            public int size() {
                return 2;
            }
        };
    }

    @Override
    protected Component createMenuTitle() {
        return new TranslatableText("container.brewing");
    }

    @Override
    public int getSize() {
        return this.items.size();
    }

    @Override
    public boolean isEmpty() {
        // Returns false at the first non-empty stack and true once the iterator runs out, so a
        // list of only empty stacks counts as empty.
        Iterator iterator = this.items.iterator();

        ItemStack itemstack;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            itemstack = (ItemStack) iterator.next();
        } while(itemstack.isEmpty());

        return false;
    }

    public static void tick(Level level, BlockPos blockPos, CachedBlockState blockState, BrewingStand blockEntity) {
        ItemStack itemstack = blockEntity.items.get(4);
        // Refuels only when fuel is used up: one blaze powder gives 20, which pays for 20 brew
        // starts because each start spends one.
        if (getFuel(blockEntity) <= 0 && itemstack.is(Items.blazePowder)) {
            setFuel(blockEntity, 20);
            itemstack.shrink(1);
            setChanged(level, blockPos, blockState);
        }

        boolean brewable = canBrew(blockEntity.items);
        int brewTime = getBrewTime(blockEntity);
        boolean brewing = brewTime > 0;
        ItemStack ingredient = blockEntity.items.get(3);
        if (brewing) {
            // Example: a brew starts at 400, so the tick that takes the timer from 1 to 0 is the
            // 400th after the start and is the only one that may brew.
            brewTime = brewTime - 1;
            setBrewTime(blockEntity, brewTime);
            boolean finished = (getBrewTime(blockEntity) == 0);
            if (finished && brewable) {
               doBrew(level, blockPos, blockEntity.items);
               setChanged(level, blockPos, blockState);
            } else if (!brewable || !ingredient.is(blockEntity.brewingIngredient)) {
               setBrewTime(blockEntity, 0);
               setChanged(level, blockPos, blockState);
            }
        } else if (brewable && getFuel(blockEntity) > 0) {
            // Starting costs one fuel up front, before any brewing time passes.
            setFuel(blockEntity, getFuel(blockEntity) - 1);
            setBrewTime(blockEntity, 400);
            blockEntity.brewingIngredient = ingredient.getItem();
            setChanged(level, blockPos, blockState);
        }

        boolean[] aboolean = blockEntity.computeSlotStates();
        // Touches the block only when a bottle slot changed its filled state; the cache is updated
        // even when the block is not a CrystalBlock and the method returns early.
        if (!Arrays.equals(aboolean, blockEntity.lastSlotStates)) {
            blockEntity.lastSlotStates = aboolean;
            CachedBlockState blockstate = blockState;
            if (!(blockState.getBlock() instanceof CrystalBlock)) {
                return;
            }

            // The loop indexes the three-entry array by property position, so
            // CrystalBlock.PROPERTIES must have no more than three entries.
            for(int i = 0; i < CrystalBlock.PROPERTIES.length; ++i) {
                blockstate = blockstate.setValue(CrystalBlock.PROPERTIES[i], Boolean.valueOf(aboolean[i]));
            }

            level.setBlock(blockPos, blockstate, 2);
        }

    }

    private boolean[] computeSlotStates() {
        boolean[] aboolean = new boolean[3];

        for(int i = 0; i < 3; ++i) {
            if (!this.items.get(i).isEmpty()) {
                aboolean[i] = true;
            }
        }

        return aboolean;
    }

    /**
     * True only when slot 3 holds a valid input and at least one non-empty bottle slot has a
     * recipe with it; empty bottle slots are skipped.
     */
    private static boolean canBrew(DefaultedList<ItemStack> itemStacks) {
        ItemStack ingredient = itemStacks.get(3);
        if (ingredient.isEmpty()) {
            return false;
        } else if (!BrewingRecipes.isValidInput(ingredient)) {
            return false;
        } else {
            for(int i = 0; i < 3; ++i) {
                ItemStack bottle = itemStacks.get(i);
                if (!bottle.isEmpty() && BrewingRecipes.hasRecipe(bottle, ingredient)) {
                    return true;
                }
            }

            return false;
        }
    }

    private static void doBrew(Level level, BlockPos blockPos, DefaultedList<ItemStack> itemStacks) {
        ItemStack ingredient = itemStacks.get(3);

        // Runs BrewingRecipes.brew over all three slots, empty ones included, so the result for
        // empty or non-matching slots is up to that method.
        for(int i = 0; i < 3; ++i) {
            itemStacks.set(i, BrewingRecipes.brew(ingredient, itemStacks.get(i)));
        }

        // One ingredient is spent per brew, whatever the number of bottles.
        ingredient.shrink(1);
        if (ingredient.getItem().hasCraftingRemainingItem()) {
            ItemStack remainder = new ItemStack(ingredient.getItem().getCraftingRemainingItem());
            // If the last ingredient was used, the remainder takes its slot. Otherwise slot 3 is
            // still occupied, so the remainder goes to ParticleSpawner.spawnParticleBurst at the
            // stand's position.
            if (ingredient.isEmpty()) {
                ingredient = remainder;
            } else {
                ParticleSpawner.spawnParticleBurst(level, blockPos.getX(), blockPos.getY(), blockPos.getZ(), remainder);
            }
        }

        // Written back because the remainder case swaps in a new stack; in the other cases this is
        // the same stack, already shrunk.
        itemStacks.set(3, ingredient);
        level.levelEvent(1035, blockPos, 0);
    }

    @Override
    public void load(NbtCompound compoundTag) {
        super.load(compoundTag);
        // getSize still reads the old list here, so the new list keeps its length of 5.
        this.items = DefaultedList.filled(this.getSize(), ItemStack.EMPTY);
        InventoryHelper.loadItems(compoundTag, this.items);
        // Goes through the setters so the loaded plain values get masked with this run's key.
        setBrewTime(this, compoundTag.getShort("BrewTime"));
        setFuel(this, compoundTag.getByte("Fuel"));
    }

    @Override
    protected void saveAdditional(NbtCompound compoundTag) {
        super.saveAdditional(compoundTag);
        // Saved decoded, so saves do not depend on the random key. Brew time is narrowed to a
        // short and fuel to a byte, which hold 400 and 20 exactly.
        compoundTag.setShort("BrewTime", (short) getBrewTime(this));
        InventoryHelper.saveItems(compoundTag, this.items);
        compoundTag.setByte("Fuel", (byte) getFuel(this));
    }

    @Override
    public ItemStack getItem(int slot) {
        // An out-of-range slot reads as EMPTY instead of throwing.
        return slot >= 0 && slot < this.items.size() ? this.items.get(slot) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return InventoryHelper.takeFromSlots(this.items, slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return InventoryHelper.removeItemAt(this.items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack itemStack) {
        // Out-of-range writes are ignored silently.
        if (slot >= 0 && slot < this.items.size()) {
            this.items.set(slot, itemStack);
        }

    }

    @Override
    public boolean stillValid(PlayerEntity player) {
        // A stand that was replaced or removed at its position invalidates open menus.
        if (this.level.getBlockEntity(this.pos) != this) {
            return false;
        } else {
            // Compares the player's squared distance to a point offset from the block position
            // against a limit. Both numbers come from maskC and maskB combined with the same
            // constant, so changing those masks moves the reach check.
            return !(player.distanceToSqr(
                    this.pos.getX() + Double.longBitsToDouble(maskC ^ 0xface4837f3665b7cL),
                    this.pos.getY() + Double.longBitsToDouble(maskC ^ 0xface4837f3665b7cL),
                    this.pos.getZ() + Double.longBitsToDouble(maskC ^ 0xface4837f3665b7cL)
            ) > Double.longBitsToDouble(maskB ^ 0xface4837f3665b7cL));
        }
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack item) {
        if (slot == INGREDIENT_SLOT) {
            return BrewingRecipes.isValidInput(item);
        } else if (slot == FUEL_SLOT) {
            return item.is(Items.blazePowder);
        } else {
            // Bottle slots accept only the four bottle items and only into an empty slot, which
            // keeps one bottle per slot.
            return (item.is(Items.potion) || item.is(Items.splashPotion) || item.is(Items.lingeringPotion) || item.is(Items.glassBottle)) && this.getItem(slot).isEmpty();
        }
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        if (side == Direction.UP) {
            return UP_SLOTS;
        } else {
            return side == Direction.DOWN ? DOWN_SLOTS : SIDE_SLOTS;
        }
    }

    @Override
    public boolean canInsertItem(int slot, ItemStack item, @Nullable Direction direction) {
        // The direction is ignored, so automated insertion follows the same rules as placing by
        // hand.
        return this.canPlaceItem(slot, item);
    }

    @Override
    public boolean canExtractItem(int slot, ItemStack item, Direction direction) {
        // Anything can be pulled from the bottle and fuel slots; slot 3 gives up only a glass
        // bottle, such as a remainder left by doBrew.
        return slot != INGREDIENT_SLOT || item.is(Items.glassBottle);
    }

    @Override
    public void reset() {
        // Only the items are cleared; brew time and fuel keep their values.
        this.items.clear();
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, PlayerInventory inventory) {
        return new InventoryMenu2(containerId, inventory, this, this.dataAccess);
    }

    public static int getBrewTime(BrewingStand $this$getBrewTime)
    {
        // Undoes the mask, since XOR with the same key twice cancels: setBrewTime(s, 400) stores
        // 400 ^ key, and this returns 400.
        return (int) ($this$getBrewTime.brewTime ^ xorKey);
    }

    public static void setBrewTime(BrewingStand $this$setBrewTime, int brewTime)
    {
        $this$setBrewTime.brewTime = (int) (brewTime ^ xorKey);
    }

    public static int getFuel(BrewingStand $this$getFuel)
    {
        return (int) ($this$getFuel.fuel ^ xorKey);
    }

    public static void setFuel(BrewingStand $this$setFuel, int fuel)
    {
        // Same masking as setBrewTime, so getFuel returns exactly the int passed here.
        $this$setFuel.fuel = (int) (fuel ^ xorKey);
    }

    // Masks that decode the offset (maskC) and distance (maskB) constants in stillValid
    public static volatile long maskC;
    /**
     * Set in the static block from maskA and read by stillValid for the distance limit.
     */
    public static volatile long maskB;
    public static volatile long maskA;
    /**
     * This initializer runs before the static block below, which derives maskC from it, so the
     * declaration must stay above that block.
     */
    public static volatile long maskD = 3898103108622751098L;

    static {
        maskA = 5307729791989716346L;
        maskB = maskA ^ 0xf33690283c284e06L;
        maskC = maskD ^ 0xf33690283c284e06L;
    }

}
