/*
 * Renders a block being carried by a piston move, shifted by the entity's interpolated offset for
 * the current partial tick. Three cases are drawn: a piston head in the early part of its
 * progress, a source piston that is not extending (head drawn moved, base drawn fixed), and any
 * other carried block drawn as it is. Every case is wrapped in RenderState.begin/end and a pose
 * push and pop, and each block goes through renderBlock and the model renderer of the dispatcher.
 */
package app.core;

import java.util.Random;

public class ChestBlockRenderer implements RenderableEntity<MovingBlockEntity>
{
    /**
     * Taken from the render context once and used for both model lookup and model drawing.
     */
    private final BlockRenderDispatcher dispatcher;

    public ChestBlockRenderer(ContextFactory.RenderContext context)
    {
        this.dispatcher = context.getResources();
    }

    @Override
    public void render(MovingBlockEntity entity, float partialTick, PoseStack poseStack, GoalController source, int packedLight, int packedOverlay)
    {
        Level level = entity.getLevel();

        // Without a level nothing is drawn, since positions and models are resolved against it.
        if (level != null)
        {
            // The entity's position stepped back one block against the movement direction.
            BlockPos blockpos = entity.getPos().relative(entity.getMovementDirection().getOpposite());
            CachedBlockState blockstate = entity.getPistonState();

            // An air state draws nothing and skips the begin/end and push/pop pairs entirely.
            if (!blockstate.isAir())
            {
                RenderState.begin();
                poseStack.pushPose();
                poseStack.translate((double)entity.getOffsetX(partialTick), (double)entity.getOffsetY(partialTick), (double)entity.getOffsetZ(partialTick));

                // A piston head is drawn this way only while its progress is at or below the
                // threshold decoded from seedA; POWERED is set while progress is at or below the
                // seedB threshold.
                if (blockstate.isBlock(Blocks.PISTON_HEAD) && entity.getInterpolatedProgress(partialTick) <= Float.intBitsToFloat((int)(seedA ^ 0x73776f1342bf6a0dL)))
                {
                    blockstate = blockstate.setValue(RedstoneWire.POWERED, Boolean.valueOf(entity.getInterpolatedProgress(partialTick) <= Float.intBitsToFloat((int)(seedB ^ 0x73776f1342bf6a0dL))));
                    this.renderBlock(blockpos, blockstate, poseStack, source, level, false, packedOverlay);
                }
                else if (entity.isSourceNow() && !entity.isExtendingNow())
                {
                    // A sticky source piston gets a sticky head, any other a default one; the head
                    // keeps the source piston's FACING.
                    StairShape pistontype = blockstate.isBlock(Blocks.STICKY_PISTON) ? StairShape.STICKY : StairShape.DEFAULT;
                    CachedBlockState headState = Blocks.PISTON_HEAD.defaultBlockState().setValue(BlockStateProperties.PISTON_TYPE, pistontype).setValue(RedstoneWire.FACING, blockstate.getValue(RedstoneWire.FACING));
                    // Here POWERED is set once progress reaches the seedB threshold, the reverse
                    // of the test used for a lone head.
                    headState = headState.setValue(RedstoneWire.POWERED, Boolean.valueOf(entity.getInterpolatedProgress(partialTick) >= Float.intBitsToFloat((int)(seedB ^ 0x73776f1342bf6a0dL))));
                    this.renderBlock(blockpos, headState, poseStack, source, level, false, packedOverlay);
                    // The base sits one block along the movement direction from the head's
                    // position.
                    BlockPos basePos = blockpos.relative(entity.getMovementDirection());
                    // Pop then push drops the offset translation, so the base is drawn in place
                    // while the head above was drawn moved, and the final pop still balances.
                    poseStack.popPose();
                    poseStack.pushPose();
                    // The base is always drawn with POWERED true and with the renderer flag set.
                    blockstate = blockstate.setValue(RedstoneWire.POWERED, Boolean.valueOf(true));
                    this.renderBlock(basePos, blockstate, poseStack, source, level, true, packedOverlay);
                }
                else
                {
                    this.renderBlock(blockpos, blockstate, poseStack, source, level, false, packedOverlay);
                }

                // Both branches leave exactly one pose pushed here, so this pop and end close the
                // pairs opened above.
                poseStack.popPose();
                RenderState.end();
            }
        }
    }

    private void renderBlock(BlockPos pos, CachedBlockState state, PoseStack poseStack, GoalController source, Level level, boolean flag, int overlay)
    {
        // The buffer is picked from ToolTypes.getHarvestTool applied to the state.
        VertexConsumer vertexconsumer = source.getBuffer(ToolTypes.getHarvestTool(state));
        // A new Random is created per call, and the per-position seed from getSeedAt drives any
        // model variation, so the same position always renders alike.
        this.dispatcher.getModelRenderer().renderModel(level, this.dispatcher.getModel(state), state, pos, poseStack, vertexconsumer, flag, new Random(), state.getSeedAt(pos), overlay);
    }

    @Override
    public int getRenderDistance()
    {
        return 68;
    }

    // Progress thresholds are stored XOR-encoded and decoded where they are used.
    public static volatile long seedA = 8320240964023052813L;
    public static volatile long seedB = 8320240966095038989L;
}
