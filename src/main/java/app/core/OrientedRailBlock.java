/*
 * Defines a block whose state carries a RailOrientation pairing a primary and a secondary
 * direction. The orientation is set at placement, turned by rotate and mirror, and read by
 * isJointCompatible to decide whether two joint blocks in a structure template may connect. Using
 * the block by hand opens an editor on its block entity.
 */
package app.core;

public class OrientedRailBlock extends Block2 implements EntityBlock, Marker13 {
    public static final NamedEnumSet<RailOrientation> orientation = BlockStateProperties.ORIENTATION;

    protected OrientedRailBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        // New states start at NORTH_UP until getStateForPlacement chooses one.
        this.setDefaultState(this.stateDefinition.any().setValue(orientation,RailOrientation.NORTH_UP));
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(orientation);
    }

    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rot) {
        return state.setValue(orientation, rot.getRotation().rotate(state.getValue(orientation)));
    }

    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
        return state.setValue(orientation,mirror.getRotation().rotate(state.getValue(orientation)));
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity ctx) {
        // The clicked face becomes the primary direction; the secondary is UP for a wall face, or
        // for a floor or ceiling face the opposite of ctx.getFacingOrNorth(), so EAST from that
        // call yields secondary WEST.
        Direction face = ctx.getFacing();
        Direction dir;
        if (face.getAxis() == Direction.Axis.Y){
            dir = ctx.getFacingOrNorth().getOpposite();
        } else {
            dir = Direction.UP;
        }
        return this.defaultBlockState().setValue(orientation,RailOrientation.fromDirections(face,dir));
    }

    @Override
    public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
        return new JigsawBlockEntity(BlockEntityType.JIGSAW, pos,state);
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos position, PlayerEntity player, Hand hit, BlockClipContext params) {
        BlockEntityBase tileentity = level.getBlockEntity(position);
        // Opens the editor only for a RailBlockEntity when player.canUseGameMasterBlocks() holds;
        // otherwise PASS leaves the interaction to other handlers.
        if (tileentity instanceof JigsawBlockEntity && player.canUseGameMasterBlocks()){
            player.openRailEditor((JigsawBlockEntity)tileentity);
            return InteractionResult.fromSuccess(level.isClientSide);
        }
        return InteractionResult.PASS;
    }

    public static boolean isJointCompatible(StructureTemplate.BlockInfo sender, StructureTemplate.BlockInfo receiver) {
        Direction pri1 = getPrimaryDirection(sender.state);
        Direction pri2 = getPrimaryDirection(receiver.state);
        Direction sec1 = getSecondaryDirection(sender.state);
        Direction sec2 = getSecondaryDirection(receiver.state);
        // A missing or unknown joint name in the sender's data falls back to ALIGNED for a
        // horizontal primary and ROLLABLE for a vertical one; the receiver's joint type is never
        // read.
        JigsawBlockEntity.JointType joint1 = JigsawBlockEntity.JointType.byName(sender.nbt.getString("joint")).
                orElseGet(()->{
                    if (pri1.getAxis().isHorizontal()){
                        return JigsawBlockEntity.JointType.ALIGNED;
                    } else return JigsawBlockEntity.JointType.ROLLABLE;
                });
        boolean rol1 = joint1 == JigsawBlockEntity.JointType.ROLLABLE;
        // Compatible means opposite primaries, equal secondaries unless the sender is rollable,
        // and the sender's target equal to the receiver's name; sender UP/NORTH with no joint tag
        // against receiver DOWN/EAST passes when the names match.
        return pri1 == pri2.getOpposite() && (rol1 || sec1 == sec2) && sender.nbt.getString("target").equals(receiver.nbt.getString("name"));
    }

    public static Direction getPrimaryDirection(CachedBlockState state) {
        return state.getValue(orientation).getPrimary();
    }

    public static Direction getSecondaryDirection(CachedBlockState state) {
        return state.getValue(orientation).getSecondary();
    }
}
