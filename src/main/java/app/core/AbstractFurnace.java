/*
 * Runs a three-slot smelting container. Each server tick burns fuel from slot 1, advances cooking
 * of the input in slot 0 and moves finished results into slot 2. It also counts each recipe
 * completed, so experience can be paid out later through grantRecipeExperience. The four timers
 * are int fields stored XORed with a random per-run key, so every read and write goes through the
 * static get/set pairs at the bottom, including the dataSlots view and the save/load code. Fuel
 * durations come from a table that getFuelTimes rebuilds on each call, and the face hooks decide
 * which slots each side of the block exposes.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public abstract class AbstractFurnace extends BaseContainerBlockEntity implements SidedInventory, CarriedTarget, StackedContentsCompatible {
	protected static final int INPUT_SLOT = 0;
	protected static final int FUEL_SLOT = 1;
	protected static final int OUTPUT_SLOT = 2;
	public static final int DATA_BURN_TIME = 0;
	/**
	 * Slot lists handed out per face by getSlotsForFace; they are filled in the static block.
	 */
	private static final int[] UP_SLOTS;
	private static final int[] DOWN_SLOTS;
	private static final int[] SIDE_SLOTS;
	public static final int DATA_BURN_TIME_TOTAL = 1;
	public static final int DATA_COOK_TIME = 2;
	public static final int DATA_COOK_TIME_TOTAL = 3;
	public static final int DATA_COUNT = 4;
	/**
	 * Equals the literal 200 that getTotalCookTime falls back to when no recipe matches.
	 */
	public static final int DEFAULT_COOK_TIME = 200;
	public static final int DATA_COOK_INDEX = 2;
	/**
	 * Always three stacks, indexed by INPUT_SLOT, FUEL_SLOT and OUTPUT_SLOT; readAdditional swaps
	 * in a new list of the same size.
	 */
	protected DefaultedList<ItemStack> items;
	/**
	 * These four timers hold value ^ xorKey, not tick counts, so reading or writing them directly
	 * skips the decoding. Go through getBurnTime and the other static accessors. Zero is stored as
	 * the low bits of the key, which is why the initializers and constructor write 0 ^ xorKey.
	 */
	public int burnTime;
	public int burnTimeTotal;
	public int cookTime;
	public int cookTimeTotal = (int) (0 ^ AbstractFurnace.xorKey);
	protected final IntStorage dataSlots;
	/**
	 * Count of results produced per recipe id since experience was last granted. setTarget fills
	 * it, saveAdditional writes it under RecipesUsed, and grantRecipeExperience clears it.
	 */
	private final Object2IntOpenHashMap<ResourceLocation> recipesUsed;
	private final RecipeType<? extends AbstractRecipe> recipeType;
	/**
	 * Drawn at random in the static block, so the encoded field values differ from run to run;
	 * saves store decoded values and stay readable across runs.
	 */
	private static final long xorKey;
	/**
	 * stillValid XORs these with a shared constant and reads the bits as doubles: one gives the
	 * per-axis offset, the other the squared-distance limit.
	 */
	public static volatile long encodedOffset;
	public static volatile long encodedMaxDistance;
	/**
	 * Inputs from which the static block derives encodedOffset and encodedMaxDistance.
	 */
	public static volatile long keyA;
	public static volatile long keyB = -8514752118074386473L;

	/**
	 * Builds a new insertion-ordered map from item to burn ticks on every call, and
	 * getBurnDuration and isFuel each repeat the rebuild. A later put for the same item replaces
	 * its earlier duration but keeps the item's first position. The helpers leave fire-resistant
	 * items out.
	 */
	public static Map<Item, Integer> getFuelTimes() {
		var fuelTimes = Maps.<Item, Integer>newLinkedHashMap();
		AbstractFurnace.addFuelItem(fuelTimes, Items.lavaBucket, 20000);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.coalBlock, 16000);
		AbstractFurnace.addFuelItem(fuelTimes, Items.blazeRod, 2400);
		AbstractFurnace.addFuelItem(fuelTimes, Items.coal, 1600);
		AbstractFurnace.addFuelItem(fuelTimes, Items.charcoal, 1600);
		// A tag entry expands to every item the tag holds when the table is built.
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.logs, 300);
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.planks, 300);
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.woodenStairs, 300);
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.woodenSlabs, 150);
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.woodenTrapdoors, 300);
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.woodenPressurePlates, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.oakFence, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.birchFence, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.spruceFence, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.jungleFence, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.darkOakFence, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.acaciaFence, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.oakFenceGate, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.birchFenceGate, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.spruceFenceGate, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.jungleFenceGate, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.darkOakFenceGate, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.acaciaFenceGate, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.noteBlock, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.bookshelf, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.lectern, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.jukebox, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.chest, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.trappedChest, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.craftingTable, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.daylightDetector, 300);
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.banners, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Items.bow, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Items.fishingRod, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.ladder, 300);
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.signs, 200);
		AbstractFurnace.addFuelItem(fuelTimes, Items.woodenShovel, 200);
		AbstractFurnace.addFuelItem(fuelTimes, Items.woodenSword, 200);
		AbstractFurnace.addFuelItem(fuelTimes, Items.woodenHoe, 200);
		AbstractFurnace.addFuelItem(fuelTimes, Items.woodenAxe, 200);
		AbstractFurnace.addFuelItem(fuelTimes, Items.woodenPickaxe, 200);
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.woodenDoors, 200);
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.boats, 1200);
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.wool, 100);
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.woodenButtons, 100);
		AbstractFurnace.addFuelItem(fuelTimes, Items.stick, 100);
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.saplings, 100);
		AbstractFurnace.addFuelItem(fuelTimes, Items.bowl, 100);
		AbstractFurnace.addFuelTag(fuelTimes, ItemTags.carpets, 67);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.driedKelpBlock, 4001);
		AbstractFurnace.addFuelItem(fuelTimes, Items.crossbow, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.bamboo, 50);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.deadBush, 100);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.scaffolding, 400);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.loom, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.barrel, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.cartographyTable, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.fletchingTable, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.smithingTable, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.composter, 300);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.azalea, 100);
		AbstractFurnace.addFuelItem(fuelTimes, Blocks.floweringAzalea, 100);
		return fuelTimes;
	}

	/**
	 * Membership in nonFlammableWood is the only test that keeps an item out of the fuel table.
	 */
	private static boolean isFireResistant(Item item) {
		return ItemTags.nonFlammableWood.contains(item);
	}

	/**
	 * Fire-resistant members of a tag are skipped silently, unlike in addFuelItem.
	 */
	private static void addFuelTag(Map<Item, Integer> fuelTimes, Tag3<Item> tag, int burnTime) {
		for (var item : tag.getValues()) {
			if (!AbstractFurnace.isFireResistant(item)) {
				fuelTimes.put(item, burnTime);
			}
		}

	}

	/**
	 * Naming a fire-resistant item directly throws when DebugFlags.developmentMode is set and is
	 * ignored otherwise, so the table never holds one.
	 */
	private static void addFuelItem(Map<Item, Integer> fuelTimes, ItemLike holder, int burnTime) {
		var item = holder.asItem();
		if (AbstractFurnace.isFireResistant(item)) {
			if (DebugFlags.developmentMode) {
				throw Util.wrapException(new IllegalStateException("A developer tried to explicitly make fire resistant item " + item.getDescriptionComponent(null).getString() + " a furnace fuel. That will not work!"));
			}
		} else {
			fuelTimes.put(item, burnTime);
		}
	}

	/**
	 * The timers start at an encoded zero; cookTimeTotal gets its zero from the field initializer.
	 */
	protected AbstractFurnace(BlockEntityType<?> type, BlockPos pos, CachedBlockState state, RecipeType<? extends AbstractRecipe> recipeType) {
		super(type, pos, state);
		this.cookTime = (int) (0 ^ AbstractFurnace.xorKey);
		this.burnTimeTotal = (int) (0 ^ AbstractFurnace.xorKey);
		this.burnTime = (int) (0 ^ AbstractFurnace.xorKey);
		this.items = DefaultedList.filled(3, ItemStack.EMPTY);
		// Indexed view of the four timers under the DATA_* constants. get decodes and set encodes
		// through the static accessors; an unknown index reads as 0, and a write to one is
		// ignored.
		this.dataSlots = new IntStorage() {
			@Override
			public int get(int index) {
				switch (index) {
				case AbstractFurnace.DATA_BURN_TIME:
					return AbstractFurnace.getBurnTime(AbstractFurnace.this);
				case AbstractFurnace.DATA_BURN_TIME_TOTAL:
					return AbstractFurnace.getBurnTimeTotal(AbstractFurnace.this);
				case AbstractFurnace.DATA_COOK_TIME:
					return AbstractFurnace.getCookTime(AbstractFurnace.this);
				case AbstractFurnace.DATA_COOK_TIME_TOTAL:
					return AbstractFurnace.getCookTimeTotal(AbstractFurnace.this);
				default:
					return 0;
				}
			}

			@Override
			public void set(int index, int value) {
				switch (index) {
				case AbstractFurnace.DATA_BURN_TIME:
					AbstractFurnace.setBurnTime(AbstractFurnace.this, value);
					break;
				case AbstractFurnace.DATA_BURN_TIME_TOTAL:
					AbstractFurnace.setBurnTimeTotal(AbstractFurnace.this, value);
					break;
				case AbstractFurnace.DATA_COOK_TIME:
					AbstractFurnace.setCookTime(AbstractFurnace.this, value);
					break;
				case AbstractFurnace.DATA_COOK_TIME_TOTAL:
					AbstractFurnace.setCookTimeTotal(AbstractFurnace.this, value);
					break;
				}

			}

			@Override
			public int size() {
				return 4;
			}
		};
		this.recipesUsed = new Object2IntOpenHashMap<>();
		this.recipeType = recipeType;
	}

	/**
	 * Burning means at least one decoded tick of fuel remains.
	 */
	private boolean isBurning() {
		return AbstractFurnace.getBurnTime(this) > 0;
	}

	@Override
	public void readAdditional(NbtCompound tag) {
		super.readAdditional(tag);
		// Starts from a new list of EMPTY stacks before loadItems fills it, so no stack from
		// before the load survives.
		this.items = DefaultedList.filled(this.getSize(), ItemStack.EMPTY);
		InventoryHelper.loadItems(tag, this.items);
		AbstractFurnace.setBurnTime(this, tag.getShort("BurnTime"));
		AbstractFurnace.setCookTime(this, tag.getShort("CookTime"));
		AbstractFurnace.setCookTimeTotal(this, tag.getShort("CookTimeTotal"));
		// The total burn time is not saved. It is rebuilt from the stack now in the fuel slot, so
		// after a load it equals that stack's duration, or 0 when the slot is empty or holds no
		// fuel.
		AbstractFurnace.setBurnTimeTotal(this, this.getBurnDuration(this.items.get(AbstractFurnace.FUEL_SLOT)));
		var recipesTag = tag.getCompound("RecipesUsed");

		// Entries go into the existing map without clearing it: ids already present are
		// overwritten and the others are kept.
		for (var key : recipesTag.getKeys()) {
			this.recipesUsed.put(new ResourceLocation(key), recipesTag.getInt(key));
		}

	}

	@Override
	protected void saveAdditional(NbtCompound tag) {
		super.saveAdditional(tag);
		// Timers are saved decoded and narrowed to short; the longest fuel in the table, 20000
		// ticks, fits in that range.
		tag.setShort("BurnTime", (short) AbstractFurnace.getBurnTime(this));
		tag.setShort("CookTime", (short) AbstractFurnace.getCookTime(this));
		tag.setShort("CookTimeTotal", (short) AbstractFurnace.getCookTimeTotal(this));
		InventoryHelper.saveItems(tag, this.items);
		var recipesTag = new NbtCompound();
		this.recipesUsed.forEach((id, count) -> {
			recipesTag.setInt(id.toString(), count);
		});
		tag.put("RecipesUsed", recipesTag);
	}

	/**
	 * One server tick. Fuel burns down first, a new fuel item is lit only if the current recipe
	 * can produce output, and cooking moves forward only while fuel burns. Otherwise progress
	 * resets or decays. The TRIGGERED state changes when burning starts or stops.
	 */
	public static void serverTick(Level level, BlockPos pos, CachedBlockState state, AbstractFurnace furnace) {
		// Taken before the decrement, so a fire that goes out on this tick is caught at the end.
		var wasBurning = furnace.isBurning();
		var changed = false;
		if (furnace.isBurning()) {
			AbstractFurnace.setBurnTime(furnace, AbstractFurnace.getBurnTime(furnace) - 1);
		}

		var fuel = furnace.items.get(AbstractFurnace.FUEL_SLOT);
		// The recipe is looked up only when there is work: fuel already burning, or both fuel and
		// input present.
		if (furnace.isBurning() || !fuel.isEmpty() && !furnace.items.get(AbstractFurnace.INPUT_SLOT).isEmpty()) {
			var recipe = (Condition) level.getRecipeManager().getRecipeFor(furnace.recipeType, furnace, level).orElse(null);
			var maxStackSize = furnace.getMaxStackSize();
			// Fuel is lit only when a result can be placed, so none is used up while the output is
			// full or no recipe matches.
			if (!furnace.isBurning() && AbstractFurnace.canSmelt(recipe, furnace.items, maxStackSize)) {
				AbstractFurnace.setBurnTime(furnace, furnace.getBurnDuration(fuel));
				// The total is the full duration of the item just lit, e.g. 1600 for coal.
				AbstractFurnace.setBurnTimeTotal(furnace, AbstractFurnace.getBurnTime(furnace));
				// A non-fuel item in the fuel slot gives a duration of 0, so nothing is consumed
				// and this branch is skipped.
				if (furnace.isBurning()) {
					changed = true;
					if (!fuel.isEmpty()) {
						var fuelItem = fuel.getItem();
						fuel.shrink(1);
						// When the last item is used up, the slot takes that item's crafting
						// remainder, or becomes empty if it has none.
						if (fuel.isEmpty()) {
							var remainder = fuelItem.getCraftingRemainingItem();
							furnace.items.set(AbstractFurnace.FUEL_SLOT, remainder == null ? ItemStack.EMPTY : new ItemStack(remainder));
						}
					}
				}
			}

			if (furnace.isBurning() && AbstractFurnace.canSmelt(recipe, furnace.items, maxStackSize)) {
				AbstractFurnace.setCookTime(furnace, AbstractFurnace.getCookTime(furnace) + 1);
				// Progress is compared for equality with the total: with a total of 200, the 200th
				// burning tick finishes one item.
				if (AbstractFurnace.getCookTime(furnace) == AbstractFurnace.getCookTimeTotal(furnace)) {
					AbstractFurnace.setCookTime(furnace, 0);
					// The next total is looked up against the contents as they are before smelt
					// consumes this input, so the next item's time is ready.
					AbstractFurnace.setCookTimeTotal(furnace, AbstractFurnace.getTotalCookTime(level, furnace.recipeType, furnace));
					if (AbstractFurnace.smelt(recipe, furnace.items, maxStackSize)) {
						furnace.setTarget(recipe);
					}

					changed = true;
				}
			} else {
				// Reached while there is input and fuel but the fire is out or nothing can be
				// smelted; progress is lost.
				AbstractFurnace.setCookTime(furnace, 0);
			}
		} else if (!furnace.isBurning() && AbstractFurnace.getCookTime(furnace) > 0) {
			// With no fire and nothing to light, progress decays by 2 per tick, clamped to [0,
			// total]: 5 becomes 3, then 1, then 0.
			AbstractFurnace.setCookTime(furnace, MathHelper.clamp(AbstractFurnace.getCookTime(furnace) - 2, 0, AbstractFurnace.getCookTimeTotal(furnace)));
		}

		if (wasBurning != furnace.isBurning()) {
			changed = true;
			// The new state is also the one applyLevelState receives below.
			state = state.setValue(AbstractTileBlock.TRIGGERED, Boolean.valueOf(furnace.isBurning()));
			level.setBlock(pos, state, 3);
		}

		if (changed) {
			AbstractFurnace.applyLevelState(level, pos, state);
		}

	}

	/**
	 * True only when the input is present, a recipe matched, its createEmpty stack is non-empty,
	 * and the output is empty or a stackable stack with room. Room is checked first against both
	 * the container's limit and the output's own limit, then against the result's limit; 63 of a
	 * 64-stack item leaves room, 64 does not.
	 */
	private static boolean canSmelt(@Nullable Condition<?> recipe, DefaultedList<ItemStack> items, int maxStackSize) {
		if (!items.get(AbstractFurnace.INPUT_SLOT).isEmpty() && recipe != null) {
			var result = recipe.createEmpty();
			if (result.isEmpty()) {
				return false;
			} else {
				var output = items.get(AbstractFurnace.OUTPUT_SLOT);
				if (output.isEmpty()) {
					return true;
				} else if (!output.canStackWith(result)) {
					return false;
				} else if (output.getCount() < maxStackSize && output.getCount() < output.getMaxStackSize()) {
					return true;
				} else {
					return output.getCount() < result.getMaxStackSize();
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * Re-checks canSmelt, so it never consumes input without room. An empty output gets a copy of
	 * the result stack, while an output of the same item grows by one. A wet sponge input turns an
	 * empty bucket in the fuel slot into a water bucket. Returns whether one input item was
	 * consumed.
	 */
	private static boolean smelt(@Nullable Condition<?> recipe, DefaultedList<ItemStack> items, int maxStackSize) {
		if (recipe != null && AbstractFurnace.canSmelt(recipe, items, maxStackSize)) {
			var input = items.get(AbstractFurnace.INPUT_SLOT);
			var result = recipe.createEmpty();
			var output = items.get(AbstractFurnace.OUTPUT_SLOT);
			if (output.isEmpty()) {
				items.set(AbstractFurnace.OUTPUT_SLOT, result.copy());
			} else if (output.is(result.getItem())) {
				output.grow(1);
			}

			// Checked before the input shrinks, because the input stack is the wet sponge about to
			// be consumed.
			if (input.is(Blocks.wetSponge.getCachedItem()) && !items.get(AbstractFurnace.FUEL_SLOT).isEmpty() && items.get(AbstractFurnace.FUEL_SLOT).is(Items.bucket)) {
				items.set(AbstractFurnace.FUEL_SLOT, new ItemStack(Items.waterBucket));
			}

			input.shrink(1);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 0 for an empty stack or an item not in the fuel table; subclasses may override it.
	 */
	protected int getBurnDuration(ItemStack stack) {
		if (stack.isEmpty()) {
			return 0;
		} else {
			var item = stack.getItem();
			return AbstractFurnace.getFuelTimes().getOrDefault(item, 0);
		}
	}

	private static int getTotalCookTime(Level level, RecipeType<? extends AbstractRecipe> recipeType, Container inventory) {
		// Falls back to 200 ticks when no recipe matches the current contents.
		return level.getRecipeManager().getRecipeFor(recipeType, inventory, level).map(AbstractRecipe::getCookingTime).orElse(200);
	}

	/**
	 * Uses the same rebuilt table as getBurnDuration.
	 */
	public static boolean isFuel(ItemStack stack) {
		return AbstractFurnace.getFuelTimes().containsKey(stack.getItem());
	}

	@Override
	public int[] getSlotsForFace(Direction side) {
		// The bottom exposes output then fuel, the top only input, and every side only fuel.
		return side == Direction.DOWN ? AbstractFurnace.DOWN_SLOTS : side == Direction.UP ? AbstractFurnace.UP_SLOTS : AbstractFurnace.SIDE_SLOTS;
	}

	@Override
	public boolean canInsertItem(int slot, ItemStack stack, @Nullable Direction side) {
		// The face is ignored; insertion follows the per-slot rules of canPlaceItem.
		return this.canPlaceItem(slot, stack);
	}

	@Override
	public boolean canExtractItem(int slot, ItemStack stack, Direction side) {
		// From below, the fuel slot gives up only water buckets and empty buckets, leaving real
		// fuel in place; every other slot and face allows extraction.
		if (side == Direction.DOWN && slot == 1) {
			return stack.is(Items.waterBucket) || stack.is(Items.bucket);
		} else {
			return true;
		}
	}

	@Override
	public int getSize() {
		return this.items.size();
	}

	@Override
	public boolean isEmpty() {
		for (var stack : this.items) {
			if (!stack.isEmpty()) {
				return false;
			}
		}

		return true;
	}

	@Override
	public ItemStack getItem(int slot) {
		return this.items.get(slot);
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
	public void setItem(int slot, ItemStack stack) {
		var current = this.items.get(slot);
		// Computed before the slot is overwritten, so the incoming stack is compared with the
		// previous one.
		var sameItem = !stack.isEmpty() && stack.canStackWith(current) && ItemStack.isSameItemSameTags(stack, current);
		this.items.set(slot, stack);
		// The count is clamped after storing, which also changes the caller's stack, since that
		// same object now sits in the slot.
		if (stack.getCount() > this.getMaxStackSize()) {
			stack.setCount(this.getMaxStackSize());
		}

		// Swapping the input for a different item restarts progress and takes the new total from
		// the recipe matching the new contents; topping up the same item keeps progress.
		if (slot == AbstractFurnace.INPUT_SLOT && !sameItem) {
			AbstractFurnace.setCookTimeTotal(this, AbstractFurnace.getTotalCookTime(this.level, this.recipeType, this));
			AbstractFurnace.setCookTime(this, 0);
			this.setChanged();
		}

	}

	@Override
	public boolean stillValid(PlayerEntity player) {
		// Fails once the block entity at this position is no longer this one.
		if (this.level.getBlockEntity(this.pos) != this) {
			return false;
		} else {
			// The offset added to each block coordinate and the squared-distance limit are both
			// decoded from their volatile fields with the same XOR constant.
			return player.distanceToSqr((double) this.pos.getX() + Double.longBitsToDouble(AbstractFurnace.encodedOffset ^ 0x14BD1800BE1B9993L), (double) this.pos.getY() + Double.longBitsToDouble(AbstractFurnace.encodedOffset ^ 0x14BD1800BE1B9993L),
					(double) this.pos.getZ() + Double.longBitsToDouble(AbstractFurnace.encodedOffset ^ 0x14BD1800BE1B9993L)) <= Double.longBitsToDouble(AbstractFurnace.encodedMaxDistance ^ 0x14BD1800BE1B9993L);
		}
	}

	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		// The output never accepts items and the input accepts anything. The fuel slot accepts
		// fuel, or an empty bucket unless one is already there.
		if (slot == AbstractFurnace.OUTPUT_SLOT) {
			return false;
		} else if (slot != AbstractFurnace.FUEL_SLOT) {
			return true;
		} else {
			var fuel = this.items.get(AbstractFurnace.FUEL_SLOT);
			return AbstractFurnace.isFuel(stack) || stack.is(Items.bucket) && !fuel.is(Items.bucket);
		}
	}

	@Override
	public void reset() {
		// Clears every slot; timers and recipe counts are left as they are.
		this.items.clear();
	}

	@Override
	public void setTarget(@Nullable Condition<?> recipe) {
		// Adds one to the count kept under recipe.getType(); a null recipe is ignored.
		if (recipe != null) {
			var id = recipe.getType();
			this.recipesUsed.addTo(id, 1);
		}

	}

	@Override
	@Nullable
	public Condition<?> getTarget() {
		// Always null; completed recipes are tracked only through the counts in recipesUsed.
		return null;
	}

	@Override
	public void releaseTarget(PlayerEntity player) {
	}

	public void grantRecipeExperience(ServerPlayer player) {
		// takeRecipesToAward spawns the experience, and only the clear here resets the counts.
		// Calling takeRecipesToAward alone leaves them in place, so a later call pays out again.
		player.awardRecipes(this.takeRecipesToAward(player.getLevel(), player.position()));
		this.recipesUsed.clear();
	}

	/**
	 * Ids the recipe manager no longer resolves are skipped, with no recipe and no experience.
	 */
	public List<Condition<?>> takeRecipesToAward(ServerLevel level, Vec32 position) {
		var list = Lists.<Condition<?>>newArrayList();
		var iterator = this.recipesUsed.object2IntEntrySet().iterator();

		while (iterator.hasNext()) {
			var entry = iterator.next();
			level.getRecipeManager().byKey(entry.getKey()).ifPresent((recipe) -> {
				list.add(recipe);
				AbstractFurnace.splitAndSpawnExperience(level, position, entry.getIntValue(), ((AbstractRecipe) recipe).getExperience());
			});
		}

		return list;
	}

	/**
	 * The total is count × experience per result. The floor is spawned, and the fractional part
	 * becomes the chance of one extra point: 3 × 0.35 = 1.05 gives 1, or 2 with about 5%
	 * probability.
	 */
	private static void splitAndSpawnExperience(ServerLevel level, Vec32 position, int count, float experience) {
		var amount = MathHelper.floor((float) count * experience);
		var fraction = MathHelper.frac((float) count * experience);
		if (fraction != 0.0F && Math.random() < (double) fraction) {
			++amount;
		}

		ExperienceOrb.spawn(level, position, amount);
	}

	@Override
	public void fillStackedContents(ItemStock stock) {
		// Every slot is reported, fuel and output included.
		for (var stack : this.items) {
			stock.fill(stack);
		}

	}

	/**
	 * Decodes with the same key the setter encodes with; the low 32 bits round-trip exactly.
	 */
	public static int getBurnTime(AbstractFurnace furnace) {
		return (int) (furnace.burnTime ^ xorKey);
	}

	public static void setBurnTime(AbstractFurnace furnace, int value) {
		furnace.burnTime = (int) (value ^ xorKey);
	}

	public static int getBurnTimeTotal(AbstractFurnace furnace) {
		return (int) (furnace.burnTimeTotal ^ xorKey);
	}

	public static void setBurnTimeTotal(AbstractFurnace furnace, int value) {
		furnace.burnTimeTotal = (int) (value ^ xorKey);
	}

	public static int getCookTime(AbstractFurnace furnace) {
		return (int) (furnace.cookTime ^ xorKey);
	}

	public static void setCookTime(AbstractFurnace furnace, int value) {
		furnace.cookTime = (int) (value ^ xorKey);
	}

	public static int getCookTimeTotal(AbstractFurnace furnace) {
		return (int) (furnace.cookTimeTotal ^ xorKey);
	}

	public static void setCookTimeTotal(AbstractFurnace furnace, int value) {
		furnace.cookTimeTotal = (int) (value ^ xorKey);
	}

	static {
		// Runs after keyB's field initializer in textual order, so encodedOffset is derived from
		// keyB's assigned value. xorKey is set here, before any instance exists, which the
		// cookTimeTotal initializer relies on.
		keyA = -691999565331834921L;
		encodedOffset = AbstractFurnace.keyB ^ 0xA2889E0F75B04E44L;
		encodedMaxDistance = AbstractFurnace.keyA ^ 0xA2889E0F75B04E44L;
		xorKey = ThreadLocalRandom.current().nextLong();
		UP_SLOTS = new int[]{INPUT_SLOT};
		DOWN_SLOTS = new int[]{OUTPUT_SLOT, FUEL_SLOT};
		SIDE_SLOTS = new int[]{FUEL_SLOT};
	}
}
