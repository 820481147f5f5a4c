/*
 * Dispenses a boat of the configured wood type in front of the dispenser. The spawn point is the
 * dispenser position pushed along its facing by a distance derived from seedKey, and it is raised
 * one block when the target block holds water. If the target holds no water and is not air over
 * water, the stack goes to the plain fallback spawner instead. playEvent sends level event 1000 at
 * the dispenser.
 */
package app.core;

public class SpawnEntityDispenseBehavior extends LootItemSpawner {
    private final LootItemSpawner fallback;
    private final Boat.WoodType particle;
    public static volatile long seedKey = 4205892689160387152L;

    public SpawnEntityDispenseBehavior(final Boat.WoodType particle) {
        this.fallback = new LootItemSpawner();
        this.particle = particle;
    }

    @Override
    public ItemStack spawnResult(final BlockSource source, final ItemStack stack) {
        final Direction facing = source.getBlockState().getValue(DispenserBlock2.FACING);
        final Level world = source.getLevel();
        // The same key-derived distance scales each axis step, so only the facing axis moves; for
        // example facing east shifts x alone.
        final double x = source.getX() + facing.getStepX() * Float.intBitsToFloat((int) (SpawnEntityDispenseBehavior.seedKey ^ 0x3A5E551DCB413A50L));
        final double y = source.getY() + facing.getStepY() * Float.intBitsToFloat((int) (SpawnEntityDispenseBehavior.seedKey ^ 0x3A5E551DCB413A50L));
        final double z = source.getZ() + facing.getStepZ() * Float.intBitsToFloat((int) (SpawnEntityDispenseBehavior.seedKey ^ 0x3A5E551DCB413A50L));
        final BlockPos pos = source.getPos().relative(facing);
        final double oy;
        // Cases: water in front gives oy 1.0; air with water below gives oy 0.0; anything else
        // uses the fallback and spawns no boat.
        if (world.getFluidState(pos).is(FluidTags.WATER)) {
            oy = 1.0;
        } else {
            if (!world.getBlockState(pos).isAir() || !world.getFluidState(pos.below()).is(FluidTags.WATER)) {
                return this.fallback.applyWithResult(source, stack);
            }
            oy = 0.0;
        }
        // The boat is placed at y + oy and turned to match the dispenser's facing.
        final Boat boat = new Boat(world, x, y + oy, z);
        boat.setBoatType(this.particle);
        boat.setYRot(facing.toYRot());
        world.addFreshEntity(boat);
        // Exactly one item is used up, and the same stack object is returned to the dispenser.
        stack.shrink(1);
        return stack;
    }

    @Override
    protected void playEvent(final BlockSource source) {
        source.getLevel().levelEvent(1000, source.getPos(), 0);
    }


}
