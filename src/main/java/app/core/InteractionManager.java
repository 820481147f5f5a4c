/*
 * Runs the client side of player interaction: breaking blocks, using items on blocks and in the
 * air, attacking and interacting with entities, container and creative inventory clicks, and
 * game-mode changes. Each action is applied to the local world or player and sent to the server
 * through the connection. Block digging is spread over several calls: startDestroyBlock sets up
 * the dig state, continueDestroyBlock advances it once per call, and abortDestroyBlock clears it.
 * Block actions are also stored in unackedActions until handleBlockActionAck receives the server's
 * answer. Most actions call syncSelectedSlot first, so the server learns of a hotbar change before
 * the action that depends on it.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.List;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InteractionManager {

	private static final Logger LOGGER = LogManager.getLogger();
	private final Minecraft client;
	private final ClientPacketListener connection;
	/**
	 * Stays at (-1,-1,-1) until a survival dig that does not break instantly sets it;
	 * isHittingBlock compares against it.
	 */
	private BlockPos destroyPos = new BlockPos(-1, -1, -1);
	private ItemStack destroyStack = ItemStack.EMPTY;
	/**
	 * Sum of the per-tick getDestroyProgress values for the current dig; the block breaks once it
	 * reaches 1.0, and it is reset to 0 after a finished or aborted dig.
	 */
	private float destroyProgress;
	/**
	 * Counts the ticks of the current dig and sets how often the break sound plays;
	 * abortDestroyBlock does not reset it.
	 */
	private float destroyTicks;
	/**
	 * Number of continueDestroyBlock calls to skip after a creative break or a finished dig; it is
	 * always set to 5.
	 */
	private int destroyDelay;
	private boolean isDestroying;
	private GameType gameType = GameType.DEFAULT_MODE;
	@Nullable
	private GameType previousGameType;
	/**
	 * Maps each sent (position, action) pair to the player's position at send time. A repeated
	 * pair replaces the stored position. Insertion order lets handleBlockActionAck drop the oldest
	 * entries first.
	 */
	private final Object2ObjectLinkedOpenHashMap<Pair<BlockPos, ServerboundPlayerActionPacket.Action>, Vec32> unackedActions = new Object2ObjectLinkedOpenHashMap<>();
	private static final int MAX_UNACKED_ACTIONS = 50;
	/**
	 * Starts at 0, so the first slot packet is sent only once a slot other than 0 is selected.
	 */
	private int lastSlot;

	public static volatile long destroySeed;
	public static volatile long abortSeed;
	public static volatile long breakSpeedSeed;
	public static volatile long stopSeed;
	public static volatile long progressSeed;
	public static volatile long progressStepSeed;
	public static volatile long creativeReachSeed;
	public static volatile long survivalReachSeed;
	public static volatile long survivalSeedHigh = -5723593701723226728L;
	public static volatile long creativeSeedHigh = -5723593701722178152L;
	public static volatile long damageSeedHigh = -952616562332889186L;
	public static volatile long progressSeedHigh = -952616561361907810L;
	public static volatile long stopSeedHigh = -952616562334986338L;
	public static volatile long breakSeedHigh = -952616562326597730L;
	public static volatile long initSeedHigh = -5516427186602449907L;
	public static volatile long baseSeed = -3751445938475598526L;

	// Encoded float constants; each use XORs again and reads the low bits with Float.intBitsToFloat.
	static {
		// The pairings do not follow the names: for example, progressStepSeed comes from
		// damageSeedHigh, abortSeed from initSeedHigh and destroySeed from baseSeed.
		creativeReachSeed = creativeSeedHigh ^ 0xC33A383DA7B18E29L;
		progressStepSeed = damageSeedHigh ^ 0xC33A383DA7B18E29L;
		progressSeed = progressSeedHigh ^ 0xC33A383DA7B18E29L;
        stopSeed = stopSeedHigh ^ 0xC33A383DA7B18E29L;
		breakSpeedSeed = breakSeedHigh ^ 0xC33A383DA7B18E29L;
		abortSeed = initSeedHigh ^ 0xC33A383DA7B18E29L;
		destroySeed = baseSeed ^ 0xC33A383DA7B18E29L;
		survivalReachSeed = survivalSeedHigh ^ 0xC33A383DA7B18E29L;
    }

	public InteractionManager(Minecraft client, ClientPacketListener connection) {
		this.client = client;
		this.connection = connection;
	}

	public void applyAbilities(PlayerEntity player) {
		gameType.updatePlayerAbilities(player.getAbilities());
	}

	/**
	 * Sets both fields without comparing them, so previousGameType can be made null here, unlike
	 * in setGameType.
	 */
	public void setGameTypeWithPrevious(GameType type, @Nullable GameType previousType) {
		gameType = type;
		previousGameType = previousType;
		gameType.updatePlayerAbilities(client.player.getAbilities());
	}

	/**
	 * The previous mode changes only on a real switch: survival, then creative, then creative
	 * again leaves survival as the previous mode.
	 */
	public void setGameType(GameType type) {
		if (type != gameType) {
			previousGameType = gameType;
		}

		gameType = type;
		gameType.updatePlayerAbilities(client.player.getAbilities());
	}

	public boolean isSurvival() {
		return gameType.isSurvivalOrAdventure();
	}

	/**
	 * Removes the block locally and returns false without changing anything if the block is
	 * protected, the held item cannot attack it, it is a Marker13 and the player lacks game-master
	 * rights, or it is air.
	 */
	public boolean destroyBlock(BlockPos pos) {
		if (client.player.isBlockProtected(client.level, pos, gameType)) {
			return false;
		} else {
			ClientLevel world = client.level;
			CachedBlockState state = world.getBlockState(pos);
			if (!client.player.getMainHandItem().getItem().canAttackBlock(state, world, pos, client.player)) {
				return false;
			} else {
				Block2 block = state.getBlock();
				if (block instanceof Marker13 && !client.player.canUseGameMasterBlocks()) {
					return false;
				} else if (state.isAir()) {
					return false;
				} else {
					// playerWillDestroy runs before removal, so it still sees the old block in the
					// world. afterDestroy runs only if the removal succeeded.
					block.playerWillDestroy(world, pos, state, client.player);
					// Putting the fluid's block form in place keeps any fluid that was at the
					// position, so a waterlogged block leaves its water behind.
					boolean removed = world.setBlock(pos, world.getFluidState(pos).createLegacyBlock(), 11);
					if (removed) {
						block.onRemoved(world, pos, state);
					}

					return removed;
				}
			}
		}
	}

	/**
	 * Returns true whenever protection and the world border allow the attempt, even when nothing
	 * new starts because the same block is already being dug with the same item.
	 */
	public boolean startDestroyBlock(BlockPos pos, Direction face) {
		if (client.player.isBlockProtected(client.level, pos, gameType)) {
			return false;
		} else if (!client.level.getWorldBorder().isWithinBounds(pos)) {
			return false;
		} else {
			if (gameType.isCreative()) {
				CachedBlockState state = client.level.getBlockState(pos);
				client.getTutorial().dispatchInteract(client.level, pos, state, 1.0F);
				recordBlockAction(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pos, face);
				destroyBlock(pos);
				destroyDelay = 5;
			} else if (!isDestroying || !isHittingBlock(pos)) {
				if (isDestroying) {
					recordBlockAction(ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK, destroyPos, face);
				}

				CachedBlockState state = client.level.getBlockState(pos);
				client.getTutorial().dispatchInteract(client.level, pos, state, 0.0F);
				recordBlockAction(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pos, face);
				boolean notAir = !state.isAir();
				// Progress is 0 only at the start of a dig, so the block's attack reaction runs
				// once per dig.
				if (notAir && destroyProgress == 0.0F) {
					state.attack(client.level, pos, client.player);
				}

				// A per-tick progress of 1.0 or more means the block breaks at once and no dig
				// state is kept.
				if (notAir && state.getDestroyProgress(client.player, client.player.level, pos) >= 1.0F) {
					destroyBlock(pos);
				} else {
					isDestroying = true;
					destroyPos = pos;
					destroyStack = client.player.getMainHandItem();
					destroyProgress = 0.0F;
					destroyTicks = 0.0F;
					// destroyProgress was just set to 0, so for any finite factor the product
					// truncates to 0 and the crack stage sent is -1.
					client.level.destroyBlockProgress(client.player.getId(), destroyPos, (int) (destroyProgress * Float.intBitsToFloat((int) (destroySeed ^ 0x8CA17F66585F36BL))) - 1);
				}
			}

			return true;
		}
	}

	/**
	 * Does nothing when no dig is running. The abort is always sent with face DOWN, and stage -1
	 * removes the crack overlay.
	 */
	public void abortDestroyBlock() {
		if (isDestroying) {
			CachedBlockState state = client.level.getBlockState(destroyPos);
			client.getTutorial().dispatchInteract(client.level, destroyPos, state, Float.intBitsToFloat((int) (abortSeed ^ 0x8FB4717161716A24L)));
			recordBlockAction(ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK, destroyPos, Direction.DOWN);
			isDestroying = false;
			destroyProgress = 0.0F;
			client.level.destroyBlockProgress(client.player.getId(), destroyPos, -1);
			client.player.resetAttackStrengthTicker();
		}
	}

	/**
	 * Called once per tick while the attack key is held. After a break, 5 calls only count down,
	 * so in creative mode a block breaks on every 6th call.
	 */
	public boolean continueDestroyBlock(BlockPos pos, Direction face) {
		syncSelectedSlot();
		if (destroyDelay > 0) {
			--destroyDelay;
			return true;
		} else if (gameType.isCreative() && client.level.getWorldBorder().isWithinBounds(pos)) {
			destroyDelay = 5;
			CachedBlockState state = client.level.getBlockState(pos);
			client.getTutorial().dispatchInteract(client.level, pos, state, 1.0F);
			recordBlockAction(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pos, face);
			destroyBlock(pos);
			return true;
		} else if (isHittingBlock(pos)) {
			CachedBlockState state = client.level.getBlockState(pos);
			// The block vanished during the dig, so the dig ends without sending any action.
			if (state.isAir()) {
				isDestroying = false;
				return false;
			} else {
				destroyProgress += state.getDestroyProgress(client.player, client.player.level, pos);
				// destroyTicks is checked before it is incremented, so the first tick counts as 0
				// and, for any nonzero divisor, always plays the sound.
				if (destroyTicks % Float.intBitsToFloat((int) (breakSpeedSeed ^ 0x31FD9875446F01B7L)) == 0.0F) {
					MaterialPreset soundType = state.getSoundType();
					client.getSoundManager().play(new PositionedSound(soundType.getBreakSound(), SoundSource.BLOCKS, (soundType.getVolume() + 1.0F) / Float.intBitsToFloat((int) (stopSeed ^ 0x31FD9875446F01B7L)), soundType.getPitch() * Float.intBitsToFloat((int) (progressSeed ^ 0x31FD9875446F01B7L)), pos));
				}

				++destroyTicks;
				// The raw sum can pass 1.0 on the final tick, so it is clamped for the tutorial.
				client.getTutorial().dispatchInteract(client.level, pos, state, MathHelper.clamp(destroyProgress, 0.0F, 1.0F));
				// The server gets STOP before the local break, and the delay stops the next tick
				// from starting a new dig at once.
				if (destroyProgress >= 1.0F) {
					isDestroying = false;
					recordBlockAction(ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, pos, face);
					destroyBlock(pos);
					destroyProgress = 0.0F;
					destroyTicks = 0.0F;
					destroyDelay = 5;
				}

				// destroyPos equals pos here because isHittingBlock passed. After a finished dig
				// the progress is 0, so the stage sent is -1 and the overlay clears.
				client.level.destroyBlockProgress(client.player.getId(), destroyPos, (int) (destroyProgress * Float.intBitsToFloat((int) (progressStepSeed ^ 0x31FD9875446F01B7L))) - 1);
				return true;
			}
		} else {
			return startDestroyBlock(pos, face);
		}
	}

	public float getReachDistance() {
		return gameType.isCreative() ? Float.intBitsToFloat((int) (creativeReachSeed ^ 0x73AB8DE78D3E33B1L)) : Float.intBitsToFloat((int) (survivalReachSeed ^ 0x73AB8DE78D3E33B1L));
	}

	/**
	 * Flushes queued packets when there are any, and otherwise clears the empty queue.
	 */
	public void performUseItem() {
		syncSelectedSlot();
		if (!connection.getPendingPackets().isEmpty()) {
			connection.getPendingPackets().flush();
		} else {
			connection.getPendingPackets().clear();
		}
	}

	/**
	 * Two empty hands count as the same item, and one empty with one held does not. Two held
	 * stacks must share item and tags, and their damage must match unless the item is damageable,
	 * so a tool wearing down mid-dig still counts.
	 */
	private boolean isHittingBlock(BlockPos pos) {
		ItemStack current = client.player.getMainHandItem();
		boolean sameItem = destroyStack.isEmpty() && current.isEmpty();
		if (!destroyStack.isEmpty() && !current.isEmpty()) {
			sameItem = current.is(destroyStack.getItem()) && ItemStack.isSameItemSameTags(current, destroyStack) && (current.isDamageableItem() || current.getDamageValue() == destroyStack.getDamageValue());
		}

		return pos.equals(destroyPos) && sameItem;
	}

	/**
	 * Sends a slot packet only when the selected slot differs from the last one sent.
	 */
	private void syncSelectedSlot() {
		int slot = PlayerInventory.getSelectedSlot(client.player.getInventory());
		if (slot != lastSlot) {
			lastSlot = slot;
			connection.send(new ShortValue(lastSlot));
		}
	}

	/**
	 * Checks run in order: the world border (FAIL), spectator mode (packet only, SUCCESS), the
	 * block's own use, then the held item's use. The server gets the packet on every path past the
	 * border check.
	 */
	public InteractionResult useItemOn(ClientPlayer player, Level world, Hand hand, BlockClipContext hitResult) {
		syncSelectedSlot();
		BlockPos pos = hitResult.getBlockPos();
		if (!client.level.getWorldBorder().isWithinBounds(pos)) {
			return InteractionResult.FAIL;
		} else {
			ItemStack stack = player.getItemInHand(hand);
			if (gameType == GameType.SPECTATOR) {
				connection.send(new ServerboundUseItemOnPacket(hand, hitResult));
				return InteractionResult.SUCCESS;
			} else {
				boolean holdingItem = !player.getMainHandItem().isEmpty() || !player.getOffHandItem().isEmpty();
				// Sneaking with anything in either hand skips the block's use, so the item acts
				// instead, for example placing against a block that would otherwise open.
				boolean skipBlockUse = player.isSecondaryUseActive() && holdingItem;
				if (!skipBlockUse) {
					InteractionResult result = world.getBlockState(pos).use(world, player, hand, hitResult);
					if (result.consumesAction()) {
						connection.send(new ServerboundUseItemOnPacket(hand, hitResult));
						return result;
					}
				}

				connection.send(new ServerboundUseItemOnPacket(hand, hitResult));
				if (!stack.isEmpty() && !player.getCooldowns().isOnCooldown(stack.getItem())) {
					WorldRenderContext context = new WorldRenderContext(player, hand, hitResult);
					InteractionResult result;
					if (gameType.isCreative()) {
						// In creative mode the count is restored after use, so placing or using
						// the item does not consume it.
						int count = stack.getCount();
						result = stack.useOn(context);
						stack.setCount(count);
					} else {
						result = stack.useOn(context);
					}

					return result;
				} else {
					return InteractionResult.PASS;
				}
			}
		}
	}

	/**
	 * Spectators get PASS before any packet is sent. Otherwise the position and rotation packet
	 * goes first, then the hand packet, and only then the cooldown check, so both packets are sent
	 * even when the result is PASS.
	 */
	public InteractionResult useItem(PlayerEntity player, ClientLevel world, Hand hand) {
		if (gameType == GameType.SPECTATOR) {
			return InteractionResult.PASS;
		} else {
			syncSelectedSlot();
			connection.send(new BoundedShape.FullBox(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot(), player.isOnGround()));
			connection.send(new ContainerPacket(hand));
			ItemStack stack = player.getItemInHand(hand);
			if (player.getCooldowns().isOnCooldown(stack.getItem())) {
				return InteractionResult.PASS;
			} else {
				ActionResult result = stack.use(world, player, hand);
				ItemStack resultStack = (ItemStack) result.getValue();
				// This is a reference comparison, so the hand is updated only when use returned a
				// different stack object.
				if (resultStack != stack) {
					player.setItemInHand(hand, resultStack);
				}

				return result.getResult();
			}
		}
	}

	public ClientPlayer createUseContext(ClientLevel world, CooldownTracker2 hitResult, RecipeBookGroups recipeBookGroups) {
		return createUseContextWithFlags(world, hitResult, recipeBookGroups, false, false);
	}

	public ClientPlayer createUseContextWithFlags(ClientLevel world, CooldownTracker2 hitResult, RecipeBookGroups recipeBookGroups, boolean wasSneaking, boolean wasSprinting) {
		return new ClientPlayer(client, world, connection, hitResult, recipeBookGroups, wasSneaking, wasSprinting);
	}

	/**
	 * The attack packet is sent for spectators too, but they make no local attack and keep their
	 * attack strength.
	 */
	public void attackEntity(PlayerEntity player, Entity2 target) {
		syncSelectedSlot();
		connection.send(PlayerInteractPacket.createAttack(target, player.isSneaking()));
		if (gameType != GameType.SPECTATOR) {
			player.attack(target);
			player.resetAttackStrengthTicker();
		}
	}

	public InteractionResult interactWithEntity(PlayerEntity player, Entity2 target, Hand hand) {
		syncSelectedSlot();
		connection.send(PlayerInteractPacket.createInteract(target, player.isSneaking(), hand));
		return gameType == GameType.SPECTATOR ? InteractionResult.PASS : player.interactOn(target, hand);
	}

	public InteractionResult interactWithEntityAt(PlayerEntity player, Entity2 target, EntityTargetResult hitResult, Hand hand) {
		syncSelectedSlot();
		// The hit point is made relative to the entity's position: a hit at (10.5, 64, 3) on an
		// entity at (10, 64, 3) gives (0.5, 0, 0).
		Vec32 hitVec = hitResult.getTarget().subtract(target.getX(), target.getY(), target.getZ());
		connection.send(PlayerInteractPacket.createInteractAt(target, player.isSneaking(), hand, hitVec));
		return gameType == GameType.SPECTATOR ? InteractionResult.PASS : target.interactAt(player, hitVec, hand);
	}

	/**
	 * Copies every slot before the click, so changes the click makes to the stacks in place still
	 * show up in the comparison. Only the indexes whose stacks no longer match are sent, along
	 * with the menu state id and a copy of the carried stack.
	 */
	public void handleContainerClick(int containerId, int slotId, int button, ClickType clickType, PlayerEntity player) {
		AbstractContainerMenu menu = player.containerMenu;
		DefaultedList<ItemSlotHandler> slots = menu.slots;
		int slotCount = slots.size();
		List<ItemStack> list = Lists.newArrayListWithCapacity(slotCount);

		for (ItemSlotHandler slot : slots) {
			list.add(slot.getStack().copy());
		}

		menu.clicked(slotId, button, clickType, player);
		Int2ObjectMap<ItemStack> changedSlots = new Int2ObjectOpenHashMap<>();

		for (int j = 0; j < slotCount; ++j) {
			ItemStack before = list.get(j);
			ItemStack after = slots.get(j).getStack();
			if (!ItemStack.matches(before, after)) {
				changedSlots.put(j, after.copy());
			}
		}

		connection.send(new EffectsPacket(containerId, menu.getStateId(), slotId, button, clickType, menu.getCarried().copy(), changedSlots));
	}

	public void sendRecipeBookClick(int containerId, Condition<?> recipe, boolean shiftDown) {
		connection.send(new Dimension2(containerId, recipe, shiftDown));
	}

	public void sendEnchantButtonClick(int containerId, int buttonId) {
		connection.send(new TwoBytePacket(containerId, buttonId));
	}

	/**
	 * Sent only in creative mode, and the stack is sent as given, empty or not.
	 */
	public void sendCreativeSlotWithIndex(ItemStack stack, int slot) {
		if (gameType.isCreative()) {
			connection.send(new SetSlotPacket(slot, stack));
		}
	}

	/**
	 * Slot -1 is used for a drop, and empty stacks are never sent.
	 */
	public void sendCreativeSlotDrop(ItemStack stack) {
		if (gameType.isCreative() && !stack.isEmpty()) {
			connection.send(new SetSlotPacket(-1, stack));
		}
	}

	/**
	 * The release action carries a fixed position and face, since it refers to no block.
	 */
	public void releaseUseItem(PlayerEntity player) {
		syncSelectedSlot();
		connection.send(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.RELEASE_USE_ITEM, BlockPos.ZERO, Direction.DOWN));
		player.releaseUsingItem();
	}

	public boolean isSurvivalOrAdventure() {
		return gameType.isSurvivalOrAdventure();
	}

	public boolean isNotCreative() {
		return !gameType.isCreative();
	}

	public boolean isCreativeMode() {
		return gameType.isCreative();
	}

	/**
	 * Gives the same result as isCreativeMode.
	 */
	public boolean hasCreativeAbilities() {
		return gameType.isCreative();
	}

	/**
	 * True only while riding a vehicle that is a StackHolder.
	 */
	public boolean isRidingJumpable() {
		return client.player.isPassenger() && client.player.getVehicle() instanceof StackHolder;
	}

	public boolean isSpectator() {
		return gameType == GameType.SPECTATOR;
	}

	@Nullable
	public GameType getPreviousGameType() {
		return previousGameType;
	}

	public GameType getGameType() {
		return gameType;
	}

	public boolean isDestroyingBlock() {
		return isDestroying;
	}

	/**
	 * Does not update lastSlot, so syncSelectedSlot may send the slot again later.
	 */
	public void sendSelectedSlot(int slot) {
		connection.send(new IntPacket3(slot));
	}

	/**
	 * The player's position is stored before the packet is sent, so an ack can always find its
	 * entry.
	 */
	private void recordBlockAction(ServerboundPlayerActionPacket.Action action, BlockPos pos, Direction face) {
		ClientPlayer player = client.player;
		unackedActions.put(Pair.of(pos, action), player.position());
		connection.send(new ServerboundPlayerActionPacket(action, pos, face));
	}

	/**
	 * The whole condition holds only when the local state differs from the server's state. Then
	 * the server's state is written locally, and the player is moved back to the stored position
	 * only if an entry existed, the world is the player's own and the player can destroy the block
	 * there.
	 */
	public void handleBlockActionAck(Level world, BlockPos pos, CachedBlockState state, ServerboundPlayerActionPacket.Action action, boolean accepted) {
		Vec32 hitVec = unackedActions.remove(Pair.of(pos, action));
		CachedBlockState currentState = world.getBlockState(pos);
		if ((hitVec == null || !accepted || action != ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK && currentState != state) && currentState != state) {
			world.setBlock(pos, state);
			PlayerEntity player = client.player;
			if (hitVec != null && world == player.level && player.canDestroyBlock(pos, state)) {
				player.setPos(hitVec.x, hitVec.y, hitVec.z);
			}
		}

		// Trimming happens only on an ack, not when actions are recorded, and leaves at most 49
		// entries.
		while (unackedActions.size() >= MAX_UNACKED_ACTIONS) {
			Pair<BlockPos, ServerboundPlayerActionPacket.Action> pair = unackedActions.firstKey();
			unackedActions.removeFirst();
			LOGGER.error("Too many unacked block actions, dropping {}", pair);
		}
	}
}
