/*
 * Implements a command block whose work is split between the block and its CommandChainBlock
 * entity. The entity holds the mode, power, condition state and command source, while the block
 * reacts to neighbour signals, scheduled ticks, clicks and placement. A rising signal on a
 * non-auto block outside SEQUENCE mode schedules a tick one game tick later. That tick runs the
 * command when the stored condition holds, then walks forward along facing directions and runs
 * each following chain command block in SEQUENCE mode. Comparators read the command's success
 * count.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommandBlock extends AbstractContainerBlock implements Marker13 {
	private static final Logger LOGGER = LogManager.getLogger();
	public static final EnumOption FACING_STATE = AbstractBlockBase.FACING;
	public static final BooleanProperty TRIGGERED = BlockStateProperties.CONDITIONAL;
	// Conditional flag, stored XOR-masked with RANDOM_SALT
	private final int seedBits;
	/**
	 * Drawn once per run when the class loads, so the stored form of the flag differs between runs
	 * while the decoded bit stays the same.
	 */
	private static final long RANDOM_SALT = ThreadLocalRandom.current().nextLong();

	public CommandBlock(BlockProperties3.Properties2 properties, boolean conditionalIn) {
		super(properties);
		this.setDefaultState(this.stateDefinition.any().setValue(FACING_STATE, Direction.NORTH).setValue(TRIGGERED, Boolean.valueOf(false)));
		// Keeps the low 32 bits of 0 or 1 XOR the salt. isConditional XORs with the same salt
		// again, so only bit 0 survives. For true: (1 ^ s) ^ s = 1, and & 1 gives a non-zero
		// result.
		this.seedBits = (int)((long) (conditionalIn ? 1 : 0) ^ RANDOM_SALT);
	}

	@Override
	public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
		CommandChainBlock commandblockentity = new CommandChainBlock(pos, state);
		// A fresh entity inherits the block's conditional flag, so a conditional block yields
		// conditional entities.
		CommandChainBlock.writeConditionMet(commandblockentity, isConditional(this));
		return commandblockentity;
	}

	@Override
	public void onRemove(CachedBlockState state, Level level, BlockPos pos, Block2 block, BlockPos fromPos, boolean isMoving) {
		// Only the server tracks power. On the client the call does nothing.
		if (!level.isClientSide) {
			BlockEntityBase blockentity = level.getBlockEntity(pos);
			if (blockentity instanceof CommandChainBlock) {
				CommandChainBlock commandblockentity = (CommandChainBlock)blockentity;
				boolean hasSignal = level.hasNeighborSignal(pos);
				boolean wasPowered = commandblockentity.isPowered();
				commandblockentity.setPowered(hasSignal);
				// Acts only on an off-to-on change, so a signal that stays on does not keep
				// rescheduling. SEQUENCE blocks are skipped here because they run only through
				// chainExecute.
				if (!wasPowered && !commandblockentity.isAuto() && commandblockentity.getMode() != CommandChainBlock.ChainMode.SEQUENCE) {
					if (hasSignal) {
						commandblockentity.checkConditionMet();
						level.scheduleTick(pos, this, 1);
					}
				}
			}
		}
	}

	@Override
	public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
		BlockEntityBase blockentity = level.getBlockEntity(pos);
		if (blockentity instanceof CommandChainBlock) {
			CommandChainBlock commandblockentity = (CommandChainBlock)blockentity;
			BaseCommandBlock basecommandblock = commandblockentity.getCommandSource();
			boolean hasCommand = !TextUtil.isNullOrEmpty(basecommandblock.getCommand());
			CommandChainBlock.ChainMode mode = commandblockentity.getMode();
			// This value is read before checkConditionMet on the AUTO path. The AUTO decision
			// therefore uses the result stored earlier, for example by onRemove or the previous
			// tick.
			boolean conditionMet = commandblockentity.isConditionMet();
			if (mode == CommandChainBlock.ChainMode.AUTO) {
				commandblockentity.checkConditionMet();
				if (conditionMet) {
					this.runCommand(state, level, pos, basecommandblock, hasCommand);
				} else if (commandblockentity.isPredicateMet()) {
					// A failed condition with a met predicate sets the success count to 0, which
					// drops the comparator output.
					basecommandblock.setSuccessCount(0);
				}

				// Reschedules every tick while powered or auto, so an AUTO block keeps running
				// until both stop.
				if (commandblockentity.isPowered() || commandblockentity.isAuto()) {
					level.scheduleTick(pos, this, 1);
				}
			} else if (mode == CommandChainBlock.ChainMode.REDSTONE) {
				if (conditionMet) {
					this.runCommand(state, level, pos, basecommandblock, hasCommand);
				} else if (commandblockentity.isPredicateMet()) {
					basecommandblock.setSuccessCount(0);
				}
			}

			// Refreshes neighbours that read the success count through getAnalogOutputSignal.
			level.updateNeighbourForOutputSignal(pos, this);
		}

	}

	private void runCommand(CachedBlockState state, Level level, BlockPos pos, BaseCommandBlock commandBlock, boolean hasCommand) {
		// An empty or null command still resets the success count and still continues the chain
		// below.
		if (hasCommand) {
			commandBlock.performCommand(level);
		} else {
			commandBlock.setSuccessCount(0);
		}

		chainExecute(level, pos, state.getValue(FACING_STATE));
	}

	@Override
	public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
		BlockEntityBase blockentity = level.getBlockEntity(pos);
		// The editor opens only for a player who may use game-master blocks (an operator).
		// Otherwise the click passes.
		if (blockentity instanceof CommandChainBlock && player.canUseGameMasterBlocks()) {
			player.openCommandBlock((CommandChainBlock)blockentity);
			// Passes level.isClientSide to fromSuccess, so the client and server each get their
			// own form of success.
			return InteractionResult.fromSuccess(level.isClientSide);
		} else {
			return InteractionResult.PASS;
		}
	}

	@Override
	public boolean propagatesSkylightDown(CachedBlockState state) {
		return true;
	}

	@Override
	public int getAnalogOutputSignal(CachedBlockState state, Level level, BlockPos pos) {
		BlockEntityBase blockentity = level.getBlockEntity(pos);
		// With no command block entity present, comparators read 0.
		return blockentity instanceof CommandChainBlock ? ((CommandChainBlock)blockentity).getCommandSource().getSuccessCount() : 0;
	}

	@Override
	public void onBlockExploded(Level level, BlockPos pos, CachedBlockState state, LivingEntity blockEntity, ItemStack itemStack) {
		BlockEntityBase blockentity = level.getBlockEntity(pos);
		if (blockentity instanceof CommandChainBlock) {
			CommandChainBlock commandblockentity = (CommandChainBlock)blockentity;
			BaseCommandBlock basecommandblock = commandblockentity.getCommandSource();
			// A custom item name becomes the command source's name.
			if (itemStack.hasCustomHoverName()) {
				basecommandblock.setName(itemStack.getHoverName());
			}

			if (!level.isClientSide) {
				// Only stacks without a saved block entity tag take the game rule for output
				// tracking and the block's conditional flag. A tagged stack keeps its saved
				// values.
				if (PlaceableBlockItem.getBlockEntityTag(itemStack) == null) {
					basecommandblock.setTrackOutput(level.getGameRules().getBoolean(GameRules.COMMAND_BLOCK_OUTPUT));
					CommandChainBlock.writeConditionMet(commandblockentity, isConditional(this));
				}

				// SEQUENCE blocks take their power straight from the neighbour signal, because
				// onRemove ignores them.
				if (commandblockentity.getMode() == CommandChainBlock.ChainMode.SEQUENCE) {
					boolean hasSignal = level.hasNeighborSignal(pos);
					commandblockentity.setPowered(hasSignal);
				}
			}

		}
	}

	@Override
	public RenderMode getRenderShape(CachedBlockState state) {
		return RenderMode.MODEL;
	}

	@Override
	public CachedBlockState rotate(CachedBlockState state, Rotation rot) {
		return state.setValue(FACING_STATE, rot.rotate(state.getValue(FACING_STATE)));
	}

	@Override
	public CachedBlockState mirror(CachedBlockState state, Mirror mirrorIn) {
		return state.withFacing(mirrorIn.mirror(state.getValue(FACING_STATE)));
	}

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
		builder.add(FACING_STATE, TRIGGERED);
	}

	@Override
	public CachedBlockState getStateForPlacement(OrientedEntity context) {
		// The block faces away from the placer's first rotation.
		return this.defaultBlockState().setValue(FACING_STATE, context.getFirstRotation().getOpposite());
	}

	private static void chainExecute(Level level, BlockPos pos, Direction direction) {
		BlockPos.MutablePos mutablePos = pos.toVec3i();
		GameRules gamerules = level.getGameRules();

		int i;
		CachedBlockState blockstate;
		Block2 block;
		// The budget is the MAX_COMMAND_CHAIN_LENGTH rule. After each step the update clause turns
		// the walk to face the block just visited, so a chain can bend.
		for(i = gamerules.getInt(GameRules.MAX_COMMAND_CHAIN_LENGTH); i-- > 0; direction = blockstate.getValue(FACING_STATE)) {
			mutablePos.moveOne(direction);
			blockstate = level.getBlockState(mutablePos);
			block = blockstate.getBlock();
			// The walk stops at a block of another type, a missing entity, a mode other than
			// SEQUENCE, or a command that returns false. An unpowered, non-auto chain block is
			// passed over and the walk continues.
			if (!blockstate.is(Blocks.chainCommandBlock)) {
				break;
			}

			BlockEntityBase blockentity = level.getBlockEntity(mutablePos);
			if (!(blockentity instanceof CommandChainBlock)) {
				break;
			}

			CommandChainBlock commandblockentity = (CommandChainBlock)blockentity;
			if (commandblockentity.getMode() != CommandChainBlock.ChainMode.SEQUENCE) {
				break;
			}

			if (commandblockentity.isPowered() || commandblockentity.isAuto()) {
				BaseCommandBlock basecommandblock = commandblockentity.getCommandSource();
				if (commandblockentity.checkConditionMet()) {
					if (!basecommandblock.performCommand(level)) {
						break;
					}

					level.updateNeighbourForOutputSignal(mutablePos, block);
				} else if (commandblockentity.isPredicateMet()) {
					basecommandblock.setSuccessCount(0);
				}
			}
		}

		// Running out of budget leaves i at -1. A break on the final allowed step leaves i at 0.
		// Both log a warning. With a rule of 3, three steps make i go 2, 1, 0, then the test sets
		// it to -1.
		if (i <= 0) {
			// Clamps a negative rule to 0 in the message. The loop already runs zero times for
			// such a value.
			int j = Math.max(gamerules.getInt(GameRules.MAX_COMMAND_CHAIN_LENGTH), 0);
			LOGGER.warn("Command Block chain tried to execute more than {} steps!", j);
		}

	}

	public static boolean isConditional(CommandBlock conditionalIn) {
		return ((int) (conditionalIn.seedBits ^ RANDOM_SALT) & 1) != 0;
	}
}
