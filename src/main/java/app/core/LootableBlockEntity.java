/*
 * Base for container block entities whose contents come lazily from a loot table. A table id and
 * seed are set directly or read from NBT. The first call to isEmpty, getItem, removeItem,
 * removeItemNoUpdate, setItem or createMenu runs unpackLoot, which clears the id and fills the
 * inventory once from the server's table. The seed is held XORed with a salt chosen when the class
 * loads, and getLootSeed and setLootSeed decode and encode it.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public abstract class LootableBlockEntity extends BaseContainerBlockEntity {
	public static final String LOOT_TABLE_KEY = "LootTable";
	public static final String LOOT_TABLE_SEED_KEY = "LootTableSeed";
	@Nullable
	protected ResourceLocation lootTable;
	// The seed is kept masked with a per-run random salt.
	protected long lootSeed = 0L ^ LootableBlockEntity.SEED_SALT;
	/**
	 * This is assigned in the static block before any instance exists, so each new entity's seed
	 * decodes to 0.
	 */
	private static final long SEED_SALT;

	protected LootableBlockEntity(BlockEntityType<?> type, BlockPos pos, CachedBlockState state) {
		super(type, pos, state);
	}

	/**
	 * Does nothing when the tile at pos is missing or not lootable. Otherwise it assigns the table
	 * with a seed drawn from the given random.
	 */
	public static void setLootTableAt(WalkPlanner world, Random random, BlockPos pos, ResourceLocation id) {
		BlockEntityBase blockEntity = world.getTile(pos);
		if (blockEntity instanceof LootableBlockEntity) {
			((LootableBlockEntity)blockEntity).setLootTable(id, random.nextLong());
		}

	}

	protected boolean readLootTable(NbtCompound nbt) {
		// The table id must be a string tag (NBT type 8), and the seed is read along with it.
		if (nbt.hasTagOfType("LootTable", 8)) {
			this.lootTable = new ResourceLocation(nbt.getString("LootTable"));
			setLootSeed(this, nbt.getLong("LootTableSeed"));
			return true;
		} else {
			return false;
		}
	}

	protected boolean writeLootTable(NbtCompound nbt) {
		if (this.lootTable == null) {
			return false;
		} else {
			nbt.setString("LootTable", this.lootTable.toString());
			// A zero seed is not written, so the tag stays absent for the default.
			if (getLootSeed(this) != 0L) {
				nbt.setLong("LootTableSeed", getLootSeed(this));
			}

			return true;
		}
	}

	public void unpackLoot(@Nullable PlayerEntity player) {
		if (this.lootTable != null && this.level.getServer() != null) {
			LootTable lootTable = this.level.getServer().getLootTables().get(this.lootTable);
			if (player instanceof ServerPlayer) {
				Criteria.CRITERION_RE.trigger((ServerPlayer)player, this.lootTable);
			}

			// The id is cleared before filling, so any later or re-entrant accessor call skips
			// generation and the table is applied only once.
			this.lootTable = null;
			LootContext.Builder builder = new LootContext.Builder((ServerLevel)this.level)
				.withParameter(LootContextParams.ORIGIN, Vec32.fromPositionOffset(this.pos))
				.withSeed(getLootSeed(this));
			if (player != null) {
				builder.withLuck(player.getLuck()).withParameter(LootContextParams.THIS_ENTITY, player);
			}

			lootTable.fill(this, builder.create(LootContextParamSets.CHEST));
		}

	}

	public void setLootTable(ResourceLocation id, long seed) {
		this.lootTable = id;
		setLootSeed(this, seed);
	}

	@Override
	public boolean isEmpty() {
		this.unpackLoot(null);
		return this.getItems().stream().allMatch(ItemStack::isEmpty);
	}

	@Override
	public ItemStack getItem(int slot) {
		this.unpackLoot(null);
		return this.getItems().get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		this.unpackLoot(null);
		ItemStack itemStack = InventoryHelper.takeFromSlots(this.getItems(), slot, amount);
		if (!itemStack.isEmpty()) {
			this.setChanged();
		}

		return itemStack;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		this.unpackLoot(null);
		return InventoryHelper.removeItemAt(this.getItems(), slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		this.unpackLoot(null);
		this.getItems().set(slot, stack);
		// The stack is stored first and then clamped in place, so the slot holds the clamped
		// stack. For example, a stack of 70 with a maximum of 64 ends at 64.
		if (stack.getCount() > this.getMaxStackSize()) {
			stack.setCount(this.getMaxStackSize());
		}

		this.setChanged();
	}

	@Override
	public boolean stillValid(PlayerEntity player) {
		if (this.level.getTile(this.pos) != this) {
			return false;
		} else {
			return !(player.distanceToSqr(
				(double)this.pos.getX() + Double.longBitsToDouble(offsetKey ^ 0x2bf8e6f30d3ef86fL),
				(double)this.pos.getY() + Double.longBitsToDouble(offsetKey ^ 0x2bf8e6f30d3ef86fL),
				(double)this.pos.getZ() + Double.longBitsToDouble(offsetKey ^ 0x2bf8e6f30d3ef86fL)
			) > Double.longBitsToDouble(rangeKey ^ 0x2bf8e6f30d3ef86fL));
		}
	}

	@Override
	public void clearContent() {
		// This does not unpack, so a pending loot table stays set and can still fill the emptied
		// inventory later.
		this.getItems().clear();
	}

	protected abstract DefaultedList<ItemStack> getItems();

	protected abstract void setItems(DefaultedList<ItemStack> itemList);

	@Override
	public boolean canOpen(PlayerEntity player) {
		// Spectators cannot open it while loot is pending, so they never trigger generation.
		return super.canOpen(player) && (this.lootTable == null || !player.isSpectator());
	}

	@Override
	@Nullable
	public AbstractContainerMenu createMenu(int i, PlayerInventory playerInventory, PlayerEntity player) {
		if (this.canOpen(player)) {
			// Loot is generated for the opening player, so their luck applies and the criterion
			// fires for them.
			this.unpackLoot(playerInventory.owner);
			return this.createMenu(i, playerInventory);
		} else {
			return null;
		}
	}

	public static long getLootSeed(LootableBlockEntity lootableBlockEntity) {
		// Both helpers XOR with the same salt, so setting a seed and then getting it returns the
		// original value.
		return lootableBlockEntity.lootSeed ^ SEED_SALT;
	}

	public static void setLootSeed(LootableBlockEntity lootableBlockEntity, long l) {
		lootableBlockEntity.lootSeed = l ^ SEED_SALT;
	}

	// XOR keys that decode the encoded double constants above.
	public static volatile long offsetKey;
	public static volatile long rangeKey;
	public static volatile long rangeSeed;
	public static volatile long offsetSeed = 8175624807166270052L;


	static {
		rangeSeed = 1064440995548256868L;
		rangeKey = rangeSeed ^ 0x656d41812d3aa20bL;
		offsetKey = offsetSeed ^ 0x656d41812d3aa20bL;
		SEED_SALT = ThreadLocalRandom.current().nextLong();
	}
}
