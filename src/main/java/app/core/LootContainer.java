/*
 * Minecart-based container with 36 item slots whose contents may instead come from a loot table
 * that is rolled on first use. While lootTable is set, getItem, removeItem, removeItemNoUpdate,
 * setItem, reset and createMenu first call unpackLootTable, which clears the table reference and
 * fills the slots from the server's loot table using the stored seed. Saving writes either the
 * table name and seed or the item list, never both, and loading mirrors that choice. The seed is
 * kept masked in its field and is reached only through the static accessors.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public abstract class LootContainer extends AbstractMinecart implements Container, ResourceProvider2 {
	private DefaultedList<ItemStack> items;
	@Nullable
	private ResourceLocation lootTable;
	// Stored XOR-ed with seedMask; read and write it through getLootTableSeed / setLootTableSeed.
	private long lootTableSeed;
	private static final long seedMask = ThreadLocalRandom.current().nextLong();

	protected LootContainer(EntityType<?> type, Level level) {
		super(type, level);
		// Fixed at 36 slots here; readAdditionalSaveData later replaces this list with one sized
		// by getSize().
		this.items = DefaultedList.filled(36, ItemStack.EMPTY);
		this.lootTableSeed = 0L;
		// Leaves the field equal to seedMask, so getLootTableSeed reads 0 until a seed is set.
		this.lootTableSeed ^= seedMask;
	}

	protected LootContainer(EntityType<?> type, double x, double y, double z, Level level) {
		super(type, level, x, y, z);
		this.items = DefaultedList.filled(36, ItemStack.EMPTY);
		this.lootTableSeed = 0L;
		this.lootTableSeed ^= seedMask;
	}

	@Override
	public void destroy(DamageContext source) {
		super.destroy(source);
		// Particles and piglin anger happen only when the entity-drops game rule is on; anger is
		// applied only on the server and only when the damage source's entity is a player.
		if (this.level.getGameRules().getBoolean(GameRules.DO_ENTITY_DROPS)) {
			ParticleSpawner.spawnFromEntityPos(this.level, this, this);
			if (!this.level.isClientSide) {
				final Entity2 entity = source.getEntity();
				if (entity != null && entity.getType() == EntityType.PLAYER) {
					PiglinAi.angerNearbyPiglins((PlayerEntity) entity, true);
				}
			}
		}
	}

	@Override
	public boolean isEmpty() {
		for (final ItemStack stack : this.items) {
			if (!stack.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public ItemStack getItem(final int slot) {
		// Rolls any pending loot first so the returned stack reflects the filled contents; with no
		// player, no luck or criterion trigger applies.
		this.unpackLootTable((PlayerEntity) null);
		return this.items.get(slot);
	}

	@Override
	public ItemStack removeItem(final int slot, final int amount) {
		this.unpackLootTable((PlayerEntity) null);
		return InventoryHelper.takeFromSlots(this.items, slot, amount);
	}

	@Override
	public ItemStack removeItemNoUpdate(final int slot) {
		this.unpackLootTable((PlayerEntity) null);
		final ItemStack stack = this.items.get(slot);
		// An empty slot returns the shared EMPTY stack and leaves the list untouched.
		if (stack.isEmpty()) {
			return ItemStack.EMPTY;
		}
		this.items.set(slot, ItemStack.EMPTY);
		return stack;
	}

	@Override
	public void setItem(final int slot, final ItemStack stack) {
		this.unpackLootTable((PlayerEntity) null);
		// The stack is stored before clamping, so the clamp below changes the stored instance too:
		// if getMaxStackSize() were 64, a stack of 100 ends up stored with count 64.
		this.items.set(slot, stack);
		if (!stack.isEmpty() && stack.getCount() > this.getMaxStackSize()) {
			stack.setCount(this.getMaxStackSize());
		}
	}

	@Override
	public ItemSource2 getSlot(final int slot) {
		// In-range slots get a SlotAccessor bound to this container; any other index falls through
		// to the superclass.
		return (slot >= 0 && slot < this.getSize()) ? new SlotAccessor(this, slot) : super.getSlot(slot);
	}

	@Override
	public void setChanged() {
	}

	@Override
	public boolean stillValid(final PlayerEntity player) {
		// 64.0 is a squared distance, so a player up to 8 blocks away, inclusive, can keep using
		// the container.
		return !this.isRemoved() && !(player.distanceToSqr(this) > 64.0);
	}

	@Override
	public void onSyncUpdate(final Entity2.RemovalReason reason) {
		// Particles appear only on the server and only for removal reasons that destroy the
		// entity.
		if (!this.level.isClientSide && reason.shouldDestroy()) {
			ParticleSpawner.spawnFromEntityPos(this.level, this, this);
		}
		super.onSyncUpdate(reason);
	}

	@Override
	protected void addAdditionalSaveData(final NbtCompound tag) {
		super.addAdditionalSaveData(tag);
		if (this.lootTable != null) {
			tag.setString("LootTable", this.lootTable.toString());
			// A zero seed is left out, so the tag then holds only the table name.
			if (getLootTableSeed(this) != 0L) {
				tag.setLong("LootTableSeed", getLootTableSeed(this));
			}
		} else {
			InventoryHelper.saveItems(tag, this.items);
		}
	}

	@Override
	protected void readAdditionalSaveData(final NbtCompound tag) {
		super.readAdditionalSaveData(tag);
		this.items = DefaultedList.filled(this.getSize(), ItemStack.EMPTY);
		// Only a LootTable entry of the checked tag type restores a pending table; otherwise the
		// saved items are loaded into the freshly emptied list.
		if (tag.hasTagOfType("LootTable", 8)) {
			this.lootTable = new ResourceLocation(tag.getString("LootTable"));
			setLootTableSeed(this, tag.getLong("LootTableSeed"));
		} else {
			InventoryHelper.loadItems(tag, this.items);
		}
	}

	@Override
	public InteractionResult interact(final PlayerEntity player, final Hand hand) {
		player.openMenu((ResourceProvider2) this);
		if (!player.level.isClientSide) {
			this.gameEvent(GameEvent.CONTAINER_OPEN, player);
			PiglinAi.angerNearbyPiglins(player, true);
			return InteractionResult.CONSUME;
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	protected void applyHorizontalMotion() {
		float speed = 0.98f;
		if (this.lootTable == null) {
			// Only carts without pending loot react to the redstone signal, and a weaker signal
			// slows them less: signal 15 keeps 0.98, while signal 0 gives 0.98 + 15 * 0.001 =
			// 0.995.
			speed += (15 - AbstractContainerMenu.getRedstoneSignal(this)) * 0.001f;
		}
		if (this.isInWater()) {
			// Water cuts the factor by 5 percent, for example 0.98 becomes 0.931.
			speed *= 0.95f;
		}
		// Only X and Z are scaled by the factor; the 0.0 Y factor zeroes vertical motion.
		this.setDeltaMovement(this.getDeltaMovement().multiply(speed, 0.0, speed));
	}

	public void unpackLootTable(@Nullable final PlayerEntity player) {
		// Rolls only where the level has a server, and only once: lootTable is cleared before
		// table.fill runs, so setItem calls made during the fill do not start another roll.
		if (this.lootTable != null && this.level.getServer() != null) {
			final LootTable table = this.level.getServer().getLootTables().get(this.lootTable);
			if (player instanceof ServerPlayer) {
				Criteria.CRITERION_RE.trigger((ServerPlayer) player, this.lootTable);
			}
			this.lootTable = null;
			// The loot context gets the cart's position and the unmasked seed; a player also
			// supplies luck and becomes THIS_ENTITY.
			final LootContext.Builder builder = new LootContext.Builder((ServerLevel) this.level)
					.withParameter(LootContextParams.ORIGIN, this.position()).withSeed(getLootTableSeed(this));
			if (player != null) {
				builder.withLuck(player.getLuck()).withParameter(LootContextParams.THIS_ENTITY, player);
			}
			table.fill(this, builder.create(LootContextParamSets.CHEST));
		}
	}

	@Override
	public void reset() {
		this.unpackLootTable((PlayerEntity) null);
		// Unpacking before clearing stops a pending table from refilling the container after the
		// reset.
		this.items.clear();
	}

	public void setLootTable(final ResourceLocation lootTable, final long seed) {
		this.lootTable = lootTable;
		setLootTableSeed(this, seed);
	}

	@Override
	@Nullable
	public AbstractContainerMenu createMenu(final int containerId, final PlayerInventory inventory, final PlayerEntity player) {
		// A spectator cannot open a cart that still has pending loot, so spectators never trigger
		// the roll; null means no menu opens.
		if (this.lootTable != null && player.isSpectator()) {
			return null;
		}
		// The inventory's owner supplies luck and the criterion trigger for the roll.
		this.unpackLootTable(inventory.owner);
		return this.createMenuImpl(containerId, inventory);
	}

	protected abstract AbstractContainerMenu createMenuImpl(final int containerId, final PlayerInventory inventory);

	public static long getLootTableSeed(final LootContainer container) {
		// XOR with the same mask undoes setLootTableSeed: for any seed s, (s ^ m) ^ m == s.
		return container.lootTableSeed ^ LootContainer.seedMask;
	}

	public static void setLootTableSeed(final LootContainer container, final long seed) {
		container.lootTableSeed = (seed ^ LootContainer.seedMask);
	}
}
