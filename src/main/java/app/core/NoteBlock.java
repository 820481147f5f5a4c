/*
 * A note block whose state carries an instrument, a note and a powered flag. The instrument
 * follows the block below, both on placement and whenever that block changes. Right-clicking
 * cycles the note and plays it; attacking it, or a neighbor signal switching on, only plays it.
 * Every play goes through scheduleTick, which queues a block event only when the block above is
 * air. triggerEvent then handles that event by playing the sound and spawning a note particle,
 * with its numbers taken from the static fields.
 */
package app.core;

public class NoteBlock extends Block2 {
   public static final NamedEnumSet<NoteBlockInstrument> INSTRUMENT = BlockStateProperties.INSTRUMENT;
   public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
   public static final IntegerProperty NOTE = BlockStateProperties.NOTE;
   
   /**
    * Each value field is its key XORed with one shared constant. triggerEvent XORs it again with a
    * second constant and reinterprets the bits as a double or float before use.
    */
   public static volatile long pitchBase, pitchDivisor, volume,
		    xzOffset, yOffset, speedDivisor,
		    speedDivisorKey, yOffsetKey, xzOffsetKey,
		    volumeKey, pitchDivisorKey,
		    pitchBaseKey = 4285921767019730482L;

   static {
      pitchDivisorKey = 4274662767951304242L;
      volumeKey = 8897607786516665906L;
      xzOffsetKey = 4943447312615822898L;
      yOffsetKey = 4938641265402078465L;
      speedDivisorKey = 4270159168323933746L;
      speedDivisor = speedDivisorKey ^ 0x7f7b0028f89f3548L;
      yOffset = yOffsetKey ^ 0x7f7b0028f89f3548L;
      xzOffset = xzOffsetKey ^ 0x7f7b0028f89f3548L;
      volume = volumeKey ^ 0x7f7b0028f89f3548L;
      pitchDivisor = pitchDivisorKey ^ 0x7f7b0028f89f3548L;
      pitchBase = pitchBaseKey ^ 0x7f7b0028f89f3548L;
   }

   public NoteBlock(BlockProperties3.Properties2 props) {
      super(props);
      this.setDefaultState(this.stateDefinition.any().setValue(INSTRUMENT, NoteBlockInstrument.HARP).setValue(NOTE, Integer.valueOf(0)).setValue(POWERED, Boolean.valueOf(false)));
   }

   @Override
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      // The instrument is picked from the state of the block directly below the position being
      // placed.
      return this.defaultBlockState().setValue(INSTRUMENT, NoteBlockInstrument.byState(context.getLevel().getBlockState(context.getBlockPos().below())));
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
      // Only a change in the block below re-derives the instrument; changes from every other
      // direction go to the parent behavior.
      return direction == Direction.DOWN ? state.setValue(INSTRUMENT, NoteBlockInstrument.byState(neighborState)) : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
   }

   @Override
   public void onRemove(CachedBlockState state, Level level, BlockPos pos, Block2 block, BlockPos fromPos, boolean isMoving) {
      // A sound plays only when the signal goes from off to on. A signal that turns off only
      // clears POWERED, and an unchanged signal changes nothing.
      boolean flag = level.hasNeighborSignal(pos);
      if (flag != state.getValue(POWERED)) {
         if (flag) {
            this.scheduleTick(level, pos);
         }

         level.setBlock(pos, state.setValue(POWERED, Boolean.valueOf(flag)), 3);
      }

   }

   private void scheduleTick(Level level, BlockPos pos) {
      // A non-air block above silences the note. The event id and parameter are both 0, and
      // triggerEvent does not read them.
      if (level.getBlockState(pos.above()).isAir()) {
         level.blockEvent(pos, this, 0, 0);
      }

   }

   @Override
   public InteractionResult use(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
      // The client only reports SUCCESS. The server cycles NOTE, plays the new note and records
      // the tuning stat.
      if (level.isClientSide) {
         return InteractionResult.SUCCESS;
      } else {
         level.setBlock(pos, state.cycle(NOTE), 3);
         this.scheduleTick(level, pos);
         player.awardStat(Stats.TUNE_NOTEBLOCK);
         return InteractionResult.CONSUME;
      }
   }

   @Override
   public void attack(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player) {
      if (!level.isClientSide) {
         this.scheduleTick(level, pos);
         player.awardStat(Stats.PLAY_NOTEBLOCK);
      }
   }

   @Override
   public boolean triggerEvent(CachedBlockState state, Level level, BlockPos pos, int id, int param) {
      int note = state.getValue(NOTE);
      // Pitch is a base raised to (note - 12) over a divisor, so note 12 gives pitch 1 whatever
      // the base, as long as the divisor is nonzero. Each step of the note multiplies the pitch by
      // the same factor.
      float pitch = (float) Math.pow(Double.longBitsToDouble(pitchBase ^ 0x401a70b52cc637aL), (double)(note - 12) / Double.longBitsToDouble(pitchDivisor ^ 0x401a70b52cc637aL));
      level.playSound((PlayerEntity)null, pos, state.getValue(INSTRUMENT).getSoundEvent(), SoundSource.RECORDS, Float.intBitsToFloat((int)(volume ^ 0x401a70b52cc637aL)), pitch);
      // The particle sits at the block's minimum corner plus the decoded offsets, with x and z
      // sharing one offset. Its first velocity argument is the note divided by the decoded speed
      // divisor, so it changes linearly with the note.
      level.addParticle(ParticleTypes.NOTE, (double)pos.getX() + Double.longBitsToDouble(xzOffset ^ 0x401a70b52cc637aL), (double)pos.getY() + Double.longBitsToDouble(yOffset ^ 0x401a70b52cc637aL), (double)pos.getZ() + Double.longBitsToDouble(xzOffset ^ 0x401a70b52cc637aL), (double)note / Double.longBitsToDouble(speedDivisor ^ 0x401a70b52cc637aL), 0.0D, 0.0D);
      // Always reports the event as handled.
      return true;
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      // The constructor's default state sets all three of these properties, so they must be
      // registered here.
      builder.add(INSTRUMENT, POWERED, NOTE);
   }
}
