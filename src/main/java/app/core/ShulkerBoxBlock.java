/*
 * A facing-aware container block whose block entity holds the items and the lid state, and ticks
 * through the shulker box entity type. Using the block opens its menu only when the lid is already
 * moving or its swing space is free. In creative, breaking a non-empty box drops an item carrying
 * the contents; otherwise the contents feed loot drops through the CONTENTS dynamic drop.
 * Tooltips, comparator output, pick-block and collision all read the block entity at the position,
 * and static helpers map between dye colors, blocks and item stacks.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class ShulkerBoxBlock extends AbstractContainerBlock
{
	public static final NamedEnumSet<Direction> FACING = AbstractBlockBase.FACING;
	public static final ResourceLocation CONTENTS = new ResourceLocation("contents");
	@Nullable
	private final DyeColor color;

	public ShulkerBoxBlock(@Nullable DyeColor color, BlockProperties3.Properties2 properties)
	{
		super(properties);
		this.color = color;
		// Every box starts facing UP. FACING must also be registered in createStateDefinition for
		// setValue to accept it.
		this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.UP));
	}

	@Override
	public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state)
	{
		return new ShulkerBoxBlockEntity(this.color, pos, state);
	}

	@Override
	@Nullable
	public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type)
	{
		return castIfSameType(type, BlockEntityType.SHULKER_BOX, ShulkerBoxBlockEntity::tick);
	}

	@Override
	public RenderMode getRenderShape(CachedBlockState state)
	{
		return RenderMode.ENTITYBLOCK_ANIMATED;
	}

	@Override
	public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit)
	{
		// The client returns SUCCESS without touching the block entity. Spectators get CONSUME and
		// no menu.
		if(level.isClientSide)
		{
			return InteractionResult.SUCCESS;
		}
		else if(player.isSpectator())
		{
			return InteractionResult.CONSUME;
		}
		else
		{
			BlockEntityBase blockEntity = level.getBlockEntity(pos);
			if(blockEntity instanceof ShulkerBoxBlockEntity)
			{
				ShulkerBoxBlockEntity shulkerBox = (ShulkerBoxBlockEntity)blockEntity;
				if(canOpen(state, level, pos, shulkerBox))
				{
					player.openMenu(shulkerBox);
					player.awardStat(Stats.OPEN_SHULKER_BOX);
					PiglinAi.angerNearbyPiglins(player, true);
				}

				// CONSUME is returned even when canOpen refuses, so a blocked click is still
				// absorbed.
				return InteractionResult.CONSUME;
			}
			else
			{
				return InteractionResult.PASS;
			}
		}
	}

	private static boolean canOpen(CachedBlockState state, Level level, BlockPos pos, ShulkerBoxBlockEntity shulkerBox)
	{
		// Any lid state other than CLOSED opens at once, with no space check.
		if(shulkerBox.getState() != ShulkerBoxBlockEntity.LidState.CLOSED)
		{
			return true;
		}
		else
		{
			// A closed box only opens when the space its lid would move into is free
			AxisAlignedBox peekBox = Shulker.getProgressDeltaAabb(state.getValue(FACING), 0.0F, Float.intBitsToFloat((int) (keyD ^ 0xb1bd017e6d7f78d1L)))
				.move(pos)
				.deflate(Double.longBitsToDouble(keyE ^ 0xb1bd017e6d7f78d1L));
			// A closed box opens only if canPlaceAt reports the shrunk box at pos as free.
			return level.canPlaceAt(peekBox);
		}
	}

	@Override
	public CachedBlockState getStateForPlacement(OrientedEntity context)
	{
		// The placed box faces the direction returned by the placement context's getFirstRotation.
		return this.defaultBlockState().setValue(FACING, context.getFirstRotation());
	}

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> b)
	{
		b.add(FACING);
	}

	@Override
	public void playerWillDestroy(Level level, BlockPos pos, CachedBlockState state, PlayerEntity player)
	{
		BlockEntityBase blockEntity = level.getBlockEntity(pos);
		if(blockEntity instanceof ShulkerBoxBlockEntity)
		{
			ShulkerBoxBlockEntity shulkerBox = (ShulkerBoxBlockEntity)blockEntity;
			// Only a server-side creative break of a non-empty box spawns an item holding the
			// saved contents and custom name. Every other case calls unpackLoot, so an empty box
			// broken in creative spawns no item here.
			if(!level.isClientSide && player.isCreative() && !shulkerBox.isEmpty())
			{
				ItemStack stack = getItemStackForColor(this.getColor());
				blockEntity.saveToItem(stack);
				if(shulkerBox.hasCustomName())
				{
					stack.setHoverName(shulkerBox.getCustomName());
				}

				// The same fixed offset is added to each block coordinate.
				ItemEntity itemEntity = new ItemEntity(level, Double.longBitsToDouble(keyB ^ 0x4890e6c266667a0bL) + (double)pos.getX(), Double.longBitsToDouble(keyB ^ 0x4890e6c266667a0bL) + (double)pos.getY(), Double.longBitsToDouble(keyB ^ 0x4890e6c266667a0bL) + (double)pos.getZ(), stack);
				itemEntity.setShortPickupDelay();
				level.addFreshEntity(itemEntity);
			}
			else
			{
				shulkerBox.unpackLoot(player);
			}
		}

		super.playerWillDestroy(level, pos, state, player);
	}

	@Override
	public List<ItemStack> getDrops(CachedBlockState state, LootContext.Builder builder)
	{
		BlockEntityBase blockEntity = builder.getParameter(LootContextParams.BLOCK_ENTITY);
		if(blockEntity instanceof ShulkerBoxBlockEntity)
		{
			ShulkerBoxBlockEntity shulkerBox = (ShulkerBoxBlockEntity)blockEntity;
			// Registers the CONTENTS dynamic drop, which hands each slot's stack to the consumer
			// in slot order whenever a loot table asks for it.
			builder = builder.withDynamicDrop(CONTENTS, (lootContext, consumer) ->
			{
				for(int i = 0; i < shulkerBox.getContainerSize(); ++i)
				{
					consumer.accept(shulkerBox.getItem(i));
				}
			});
		}

		return super.getDrops(state, builder);
	}

	@Override
	public void onBlockExploded(Level level, BlockPos pos, CachedBlockState state, LivingEntity placer, ItemStack stack)
	{
		// Copies a custom name from the stack onto the block entity at pos. Unnamed stacks change
		// nothing.
		if(stack.hasCustomHoverName())
		{
			BlockEntityBase blockEntity = level.getBlockEntity(pos);
			if(blockEntity instanceof ShulkerBoxBlockEntity)
			{
				((ShulkerBoxBlockEntity)blockEntity).setCustomName(stack.getHoverName());
			}
		}

	}

	@Override
	public void neighborChanged(CachedBlockState state, Level level, BlockPos pos, CachedBlockState newState, boolean moved)
	{
		// Runs only when a different block replaces this one, not on a state change of the same
		// block. Comparators are notified before super runs.
		if(!state.is(newState.getBlock()))
		{
			if(level.getBlockEntity(pos) instanceof ShulkerBoxBlockEntity)
			{
				level.updateNeighbourForOutputSignal(pos, state.getBlock());
			}

			super.neighborChanged(state, level, pos, newState, moved);
		}
	}

	@Override
	public void appendHoverText(ItemStack stack, @Nullable WalkPlanner world, List<Component> list, TooltipFlag flag)
	{
		super.appendHoverText(stack, world, list, flag);
		NbtCompound tag = PlaceableBlockItem.getBlockEntityTag(stack);
		if(tag != null)
		{
			// Tag type 8 is the NBT string type. A loot table reference shows a placeholder line
			// instead of the contents.
			if(tag.hasTagOfType("LootTable", 8))
			{
				list.add(new LiteralText2("???????"));
			}

			if(tag.hasTagOfType("Items", 9))
			{
				// Items are read into a 27-slot list filled with empty stacks.
				DefaultedList<ItemStack> items = DefaultedList.filled(27, ItemStack.EMPTY);
				InventoryHelper.loadItems(tag, items);
				int shown = 0;
				int total = 0;

				for(ItemStack item : items)
				{
					if(!item.isEmpty())
					{
						++total;
						// shown starts at 0 and the test is <= 4, so at most five names are
						// listed. With 8 non-empty stacks, 5 are named and the "more" line reports
						// 3.
						if(shown <= 4)
						{
							++shown;
							MutableText name = item.getHoverName().copy();
							name.appendText(" x").appendText(String.valueOf(item.getCount()));
							list.add(name);
						}
					}
				}

				// The "more" line is added only when some stacks went unlisted.
				if(total - shown > 0)
				{
					list.add((new TranslatableText("container.shulkerBox.more", total - shown)).withStyle(ChatFormatting.ITALIC));
				}
			}
		}

	}

	@Override
	public PushReaction getPistonPushReaction(CachedBlockState state)
	{
		// Pistons destroy the box instead of pushing it.
		return PushReaction.DESTROY;
	}

	@Override
	public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context)
	{
		BlockEntityBase blockEntity = world.getBlockEntity(pos);
		// Collision follows the block entity's current open shape, and is empty when no shulker
		// box entity is at pos.
		return blockEntity instanceof ShulkerBoxBlockEntity
			? VoxelShapes.fromBox(((ShulkerBoxBlockEntity)blockEntity).getOpenShape(state))
			: VoxelShapes.emptyShape();
	}

	@Override
	public boolean propagatesSkylightDown(CachedBlockState state)
	{
		return true;
	}

	@Override
	public int getAnalogOutputSignal(CachedBlockState state, Level level, BlockPos pos)
	{
		// The comparator signal is derived from the contents of the block entity at pos.
		return AbstractContainerMenu.getRedstoneSignalFromContainer((Container)level.getBlockEntity(pos));
	}

	@Override
	public ItemStack getCloneItemStack(WalkPlanner world, BlockPos pos, CachedBlockState state)
	{
		ItemStack stack = super.getCloneItemStack(world, pos, state);
		// Saves the contents into the picked stack only when a shulker box entity is found at pos;
		// otherwise the plain stack is returned.
		world.findFirst(pos, BlockEntityType.SHULKER_BOX).ifPresent(entity -> entity.saveToItem(stack));
		return stack;
	}

	@Nullable
	public static DyeColor getColorFromItem(Item item)
	{
		return getColorFromBlock(Block2.getBlockOf(item));
	}

	@Nullable
	public static DyeColor getColorFromBlock(Block2 block)
	{
		return block instanceof ShulkerBoxBlock ? ((ShulkerBoxBlock)block).getColor() : null;
	}

	public static Block2 getBlockFromColor(@Nullable DyeColor color)
	{
		// null maps to the undyed box. PURPLE has no case and falls to the default, as would any
		// unlisted color.
		if(color == null)
		{
			return Blocks.shulkerBox;
		}
		else
		{
			switch(color)
			{
				case WHITE:
					return Blocks.whiteShulkerBox;
				case ORANGE:
					return Blocks.orangeShulkerBox;
				case MAGENTA:
					return Blocks.magentaShulkerBox;
				case LIGHT_BLUE:
					return Blocks.lightBlueShulkerBox;
				case YELLOW:
					return Blocks.yellowShulkerBox;
				case LIME:
					return Blocks.limeShulkerBox;
				case PINK:
					return Blocks.pinkShulkerBox;
				case GRAY:
					return Blocks.grayShulkerBox;
				case LIGHT_GRAY:
					return Blocks.lightGrayShulkerBox;
				case CYAN:
					return Blocks.cyanShulkerBox;
				case BLUE:
					return Blocks.blueShulkerBox;
				case BROWN:
					return Blocks.brownShulkerBox;
				case GREEN:
					return Blocks.greenShulkerBox;
				case RED:
					return Blocks.redShulkerBox;
				case BLACK:
					return Blocks.blackShulkerBox;
				default:
					return Blocks.purpleShulkerBox;
			}
		}
	}

	@Nullable
	public DyeColor getColor()
	{
		return this.color;
	}

	public static ItemStack getItemStackForColor(@Nullable DyeColor color)
	{
		return new ItemStack(getBlockFromColor(color));
	}

	@Override
	public CachedBlockState rotate(CachedBlockState state, Rotation rotation)
	{
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	public CachedBlockState mirror(CachedBlockState state, Mirror mirror)
	{
		// Mirroring becomes the rotation that the mirror yields for the current facing.
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	// Masks from which the float and double constants above are derived
	public static volatile long keyD;
	public static volatile long keyE;
	public static volatile long keyB;
	public static volatile long keyA;
	public static volatile long keyC;
	public static volatile long keyF = -5023135633692597442L;

	static {
		keyC = -8864497803996393805L;
		keyA = 8973382112664904164L;
		// The static block sets keyB, keyE and keyD at class load, before canOpen or
		// playerWillDestroy can read them.
		keyB = (keyA ^ 0xbf73dbf6d5a1befL);
		keyE = (keyC ^ 0xbf73dbf6d5a1befL);
		keyD = (keyF ^ 0xbf73dbf6d5a1befL);
	}
}
