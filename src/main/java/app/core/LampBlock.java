/*
 * Invisible block with a level property and a water flag. Right-click cycles the level on the
 * server side only. Entities collide with it only when their collision context matches the lamp
 * item. While the flag is set it holds water. Its pick-block item keeps any level other than 15.
 */
package app.core;

import java.util.function.ToIntFunction;

public class LampBlock extends Block2 implements LightableBehavior {
    public static final int LIGHT_LEVEL = 15;
    public static final IntegerProperty LIT_PROPERTY = BlockStateProperties.LEVEL_15;
    /**
     * Despite its name this is the waterlogged property; updateShape and getShape treat it as
     * water presence.
     */
    public static final BooleanProperty POWERED_PROPERTY = BlockStateProperties.WATERLOGGED;

    /**
     * Uses the block's level directly as its light value, so a level of 7 gives 7.
     */
    public static final ToIntFunction<CachedBlockState> LIGHT_EMISSION = (blockState) -> {
       return blockState.getValue(LIT_PROPERTY);
    };

    public LampBlock(BlockProperties3.Properties2 properties) {
		super(properties);
		// Starts at level 15 and dry; getCloneItemStack treats 15 as the default and saves nothing
		// for it.
		this.setDefaultState(this.stateDefinition.any().setValue(LIT_PROPERTY,15).setValue(POWERED_PROPERTY, Boolean.valueOf(false)));
	}

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
		builder.add(LIT_PROPERTY, POWERED_PROPERTY);
	}

	@Override
    public InteractionResult useWithoutItem(CachedBlockState pState, Level pLevel, BlockPos pPos, PlayerEntity pPlayer, Hand pHand, BlockClipContext pHit) {
        // Only the server changes the state, moving the level to its next allowed value. The
        // client returns CONSUME so it does not change the block itself.
        if (!pLevel.isClientSide) {
           pLevel.setBlock(pPos, pState.cycle(LIT_PROPERTY), 2);
           return InteractionResult.SUCCESS;
        } else {
           return InteractionResult.CONSUME;
        }
     }

	@Override
	public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
		// A full cube only for a context that matches the lamp item; for every other context it is
		// empty, so the block can be walked through.
		if(context.matchesFilter(Items.LAMP)) {
			return VoxelShapes.fullCube();
		}else {
			return VoxelShapes.emptyShape();
		}
	}
	
	@Override
    public boolean isNotFullCube(CachedBlockState state, WalkPlanner getter, BlockPos pos) {
        return true;
    }
    
	@Override
    public RenderMode getRenderShape(CachedBlockState state) {
       return RenderMode.INVISIBLE;
    }
    
	@Override
    public float getShadeBrightness(CachedBlockState state, WalkPlanner getter, BlockPos pos) {
       return 1.0F;
    }
	
	@Override
	public CachedBlockState updateShape(CachedBlockState stateIn, Direction facing, CachedBlockState facingState, WorldAccess worldIn, BlockPos currentPos, BlockPos facingPos) {
      // When waterlogged, schedules a water tick so the water here reacts to the neighbour change.
      if ((stateIn.getValue(POWERED_PROPERTY))) {
          worldIn.scheduleTick(currentPos, Fluids.WATER, Fluids.WATER.getTickDelay(worldIn));
      }
      return super.updateShape(stateIn, facing, facingState, worldIn, currentPos, facingPos);
   }
	
	@Override
	public FluidState getShape(CachedBlockState state) {
        return state.getValue(POWERED_PROPERTY) ? Fluids.WATER.getSource(false) : super.getShape(state);
    }
	
	@Override
	public ItemStack getCloneItemStack(WalkPlanner worldIn, BlockPos pos, CachedBlockState state) {
		ItemStack itemstack = super.getCloneItemStack(worldIn, pos, state);
		// Only non-default levels are saved, as a string under the property's name inside
		// BlockStateTag. Level 7 stores "7", while level 15 returns the plain item.
		if((state.getValue(LIT_PROPERTY) != 15)) {
			NbtCompound compoundnbt = new NbtCompound();
	        compoundnbt.setString(LIT_PROPERTY.getName(), String.valueOf(state.getValue(LIT_PROPERTY)));
	        itemstack.addTagElement("BlockStateTag", compoundnbt);
		}
		return itemstack;
	}
}
