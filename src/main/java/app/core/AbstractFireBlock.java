/*
 * Shared behaviour for fire blocks: it picks the fire state to place, sets entities inside on fire
 * and hurts them, plays sound and smoke effects on random ticks, and opens portals when fire is
 * placed. Placement goes through getStateFor, which uses the soul-fire default state when
 * CustomBlockType.isValidBase accepts the block below, and otherwise asks the regular fire block
 * to compute its state. Subclasses supply canBurn, which randomTick uses to decide where smoke
 * appears. The static initializer rebuilds several effect numbers and the collision shape size
 * from encoded long fields. The per-block damage is kept XORed with a random per-class value, so
 * it is read only through getFireDamage.
 */
package app.core;

import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public abstract class AbstractFireBlock extends Block2 {
	private static final int MAX_AGE = 8;
	/**
	 * Holds the XORed bit pattern of the damage, not the damage itself; only getFireDamage turns
	 * it back into a usable float.
	 */
	private final float fireDamage;
	protected static final float FIRE_SCALE = 1.0F;
	protected static final VoxelShape SHAPE;

	public AbstractFireBlock(BlockProperties3.Properties2 properties, float fireDamage) {
		super(properties);
		// XORs the raw float bits with randomKey; getFireDamage applies the same XOR, so the two
		// must share one key.
		this.fireDamage = Float.intBitsToFloat((int)(Float.floatToRawIntBits(fireDamage) ^ randomKey));
	}

	@Override
	public CachedBlockState getStateForPlacement(OrientedEntity ctx) {
		// Delegates to getStateFor, so manual placement and fire-spread checks choose the fire
		// variant in the same way.
		return getStateFor(ctx.getLevel(), ctx.getBlockPos());
	}

	/**
	 * The block below decides the variant: a base accepted by CustomBlockType.isValidBase gives
	 * soul fire, and anything else is left to FireSpreadBlock.calculateState.
	 */
	public static CachedBlockState getStateFor(WalkPlanner world, BlockPos pos) {
		return CustomBlockType.isValidBase(world.getBlockState(pos.below())) ? Blocks.soulFire.defaultBlockState() : ((FireSpreadBlock)Blocks.fire).calculateState(world, pos);
	}

	@Override
	public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
		// Returns the one shape built in the static block, whatever the state or context.
		return SHAPE;
	}

	@Override
	public void randomTick(CachedBlockState state, Level world, BlockPos pos, Random random) {
		// Plays the ambient sound on roughly one random tick in 24, with a volume in [1, 2) and a
		// randomised pitch; each decoded field is XORed again with a second constant before it is
		// converted.
		if (random.nextInt(24) == 0) {
			world.playLocalSound(
				(double)pos.getX() + Double.longBitsToDouble(0x7AC4FC0E19A3D757L ^ offset),
				(double)pos.getY() + Double.longBitsToDouble(0x7AC4FC0E19A3D757L ^ offset),
				(double)pos.getZ() + Double.longBitsToDouble(0x7AC4FC0E19A3D757L ^ offset),
				SoundEvents.FIRE_AMBIENT,
				SoundSource.BLOCKS,
				1.0F + random.nextFloat(),
				random.nextFloat() * Float.intBitsToFloat((int)(0x7AC4FC0E19A3D757L ^ pitchScale)) + Float.intBitsToFloat((int)(0x7AC4FC0E19A3D757L ^ pitchBase)),
				false
			);
		}

		// If the block below can burn or has a sturdy top, three smoke particles rise inside the
		// fire's own cell; otherwise each burnable neighbour gets two particles placed against the
		// face it shares with this cell.
		BlockPos blockPos = pos.below();
		CachedBlockState blockState = world.getBlockState(blockPos);
		if (this.canBurn(blockState) || blockState.isFaceSturdy(world, blockPos, Direction.UP)) {
			for (int i = 0; i < 3; i++) {
				// x and z span the whole cell, while y is scaled and shifted by the decoded
				// offset.
				double d = (double)pos.getX() + random.nextDouble();
				double e = (double)pos.getY() + random.nextDouble() * Double.longBitsToDouble(0x7AC4FC0E19A3D757L ^ offset) + Double.longBitsToDouble(0x7AC4FC0E19A3D757L ^ offset);
				double f = (double)pos.getZ() + random.nextDouble();
				world.addParticle(ParticleTypes.LARGE_SMOKE, d, e, f, 0.0, 0.0, 0.0);
			}
		} else {
			// West particles are measured inward from the cell's west edge (pos.getX()); the east
			// and south cases below measure back from the far edge (+1) instead.
			if (this.canBurn(world.getBlockState(pos.west()))) {
				for (int ix = 0; ix < 2; ix++) {
					double dx = (double)pos.getX() + random.nextDouble() * Double.longBitsToDouble(0x7AC4FC0E19A3D757L ^ spread);
					double e = (double)pos.getY() + random.nextDouble();
					double f = (double)pos.getZ() + random.nextDouble();
					world.addParticle(ParticleTypes.LARGE_SMOKE, dx, e, f, 0.0, 0.0, 0.0);
				}
			}

			if (this.canBurn(world.getBlockState(pos.east()))) {
				for (int ixx = 0; ixx < 2; ixx++) {
					double dx = (double)(pos.getX() + 1) - random.nextDouble() * Double.longBitsToDouble(0x7AC4FC0E19A3D757L ^ spread);
					double e = (double)pos.getY() + random.nextDouble();
					double f = (double)pos.getZ() + random.nextDouble();
					world.addParticle(ParticleTypes.LARGE_SMOKE, dx, e, f, 0.0, 0.0, 0.0);
				}
			}

			if (this.canBurn(world.getBlockState(pos.north()))) {
				for (int ixx = 0; ixx < 2; ixx++) {
					double dx = (double)pos.getX() + random.nextDouble();
					double e = (double)pos.getY() + random.nextDouble();
					double f = (double)pos.getZ() + random.nextDouble() * Double.longBitsToDouble(0x7AC4FC0E19A3D757L ^ spread);
					world.addParticle(ParticleTypes.LARGE_SMOKE, dx, e, f, 0.0, 0.0, 0.0);
				}
			}

			if (this.canBurn(world.getBlockState(pos.south()))) {
				for (int ixx = 0; ixx < 2; ixx++) {
					double dx = (double)pos.getX() + random.nextDouble();
					double e = (double)pos.getY() + random.nextDouble();
					double f = (double)(pos.getZ() + 1) - random.nextDouble() * Double.longBitsToDouble(0x7AC4FC0E19A3D757L ^ spread);
					world.addParticle(ParticleTypes.LARGE_SMOKE, dx, e, f, 0.0, 0.0, 0.0);
				}
			}

			// For the block above, y is measured down from the cell's top edge.
			if (this.canBurn(world.getBlockState(pos.above()))) {
				for (int ixx = 0; ixx < 2; ixx++) {
					double dx = (double)pos.getX() + random.nextDouble();
					double e = (double)(pos.getY() + 1) - random.nextDouble() * Double.longBitsToDouble(0x7AC4FC0E19A3D757L ^ spread);
					double f = (double)pos.getZ() + random.nextDouble();
					world.addParticle(ParticleTypes.LARGE_SMOKE, dx, e, f, 0.0, 0.0, 0.0);
				}
			}
		}
	}

	/**
	 * Called on the block below and on each neighbour to decide whether smoke is drawn against it.
	 */
	protected abstract boolean canBurn(CachedBlockState floor);

	@Override
	public void entityInside(CachedBlockState state, Level world, BlockPos pos, Entity2 entity) {
		// Fire-immune entities skip both ignition and damage, but they still reach the superclass
		// handler.
		if (!entity.isFireImmune()) {
			// Adds one tick of burning. If the result is exactly zero (the counter was -1), the
			// entity is set alight for 8 seconds instead.
			entity.setRemainingFireTicks(entity.getRemainingFireTicks() + 1);
			if (entity.getRemainingFireTicks() == 0) {
				entity.setSecondsOnFire(8);
			}

			// Reads the damage back through getFireDamage, because the field holds only the
			// encoded bits.
			entity.hurt(DamageContext.IN_FIRE, getFireDamage(this));
		}

		super.entityInside(state, world, pos, entity);
	}

	@Override
	public void onPlace(CachedBlockState state, Level world, BlockPos pos, CachedBlockState oldState, boolean notify) {
		// Runs only when the block actually changed, so replacing fire with fire does nothing
		// here.
		if (!oldState.is(state.getBlock())) {
			// In the dimensions isSoulFire accepts, a portal frame found along the X axis is
			// filled, and the method returns before the survival check.
			if (isSoulFire(world)) {
				Optional<PortalShape> optional = PortalShape.find(world, pos, Direction.Axis.X);
				if (optional.isPresent()) {
					optional.get().createPortal();
					return;
				}
			}

			// Fire that cannot survive at this position is removed right away.
			if (!state.canSurvive((WorldReader)world, pos)) {
				world.removeBlock(pos, false);
			}
		}
	}

	/**
	 * True only for the overworld and nether dimension keys.
	 */
	private static boolean isSoulFire(Level world) {
		return world.dimension() == Level.OVERWORLD || world.dimension() == Level.NETHER;
	}

	/**
	 * Left empty, so breaking fire plays no standard destroy effect.
	 */
	@Override
	protected void playDestroyEffect(Level world, PlayerEntity player, BlockPos pos, CachedBlockState state) {
	}

	@Override
	public void playerWillDestroy(Level world, BlockPos pos, CachedBlockState state, PlayerEntity player) {
		if (!world.isDebug()) {
			world.levelEvent(null, 1009, pos, 0);
		}

		super.playerWillDestroy(world, pos, state, player);
	}

	/**
	 * Fire can appear only in air, and only where the state getStateFor would pick can survive or
	 * a portal could be lit from the given face.
	 */
	public static boolean canCatchFrom(Level world, BlockPos pos, Direction face) {
		if (!world.getBlockState(pos).isAir()) {
			return false;
		} else {
			return getStateFor(world, pos).canSurvive((WorldReader)world, pos) || canLightPortal(world, pos, face);
		}
	}

	/**
	 * Requires a dimension accepted by isSoulFire and at least one obsidian block among the six
	 * neighbours before it searches for a portal frame.
	 */
	private static boolean canLightPortal(Level world, BlockPos pos, Direction direction) {
		if (!isSoulFire(world)) {
			return false;
		} else {
			BlockPos.MutablePos mutablePos = pos.toVec3i();
			boolean bl = false;

			for (Direction direction2 : Direction.values()) {
				// setFrom resets the mutable position on each pass, so every check is one step
				// from pos rather than a running offset.
				if (world.getBlockState(mutablePos.setFrom(pos).moveOne(direction2)).is(Blocks.obsidian)) {
					bl = true;
					break;
				}
			}

			if (!bl) {
				return false;
			} else {
				// A horizontal face turns counter-clockwise to pick the axis: for example, NORTH
				// turns to WEST, which gives axis X. For UP or DOWN a random horizontal axis is
				// drawn from world.random.
				Direction.Axis axis = direction.getAxis().isHorizontal() ? direction.getCounterClockWise().getAxis() : Direction.DirectionPlane.HORIZONTAL.getRandomAxis(world.random);
				return PortalShape.find(world, pos, axis).isPresent();
			}
		}
	}

	public static float getFireDamage(AbstractFireBlock block) {
		// Undoes the XOR applied in the constructor.
		return Float.intBitsToFloat((int)(Float.floatToRawIntBits(block.fireDamage) ^ randomKey));
	}

	/**
	 * Drawn once when the class is initialised; encoded damage values only make sense with this
	 * same key.
	 */
	private static final long randomKey = ThreadLocalRandom.current().nextLong();
	/**
	 * Set from the raw fields in the static block; randomTick reads them for sound and particle
	 * positions.
	 */
	public static volatile long offset;
	public static volatile long pitchScale;
	public static volatile long pitchBase;
	public static volatile long spread;
	/**
	 * Encoded sources that the static block XORs with a fixed constant to produce spread,
	 * pitchBase, offset, pitchScale and the shape size.
	 */
	public static volatile long rawSpread = -7440560003311863067L;
	public static volatile long rawPitchBase = -6411916952750234753L;
	public static volatile long rawPitchScale = -6411916952722290218L;
	public static volatile long rawOffset = -7429730468223911195L;
	public static volatile long shapeSize = -7065945990783685198L;

	static {
		// The two pitch values are later cut down to int and read with Float.intBitsToFloat; the
		// others are read as doubles.
		spread = rawSpread ^ 0xDDC0B78EF13E2DB2L;
		pitchBase = rawPitchBase ^ 0xDDC0B78EF13E2DB2L;
		offset = rawOffset ^ 0xDDC0B78EF13E2DB2L;
		pitchScale = rawPitchScale ^ 0xDDC0B78EF13E2DB2L;
		// The shape is full height with a square footprint, and both horizontal extents come from
		// the same decoded shapeSize.
		SHAPE = Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(0xDDC0B78EF13E2DB2L ^ shapeSize), 1.0, Double.longBitsToDouble(0xDDC0B78EF13E2DB2L ^ shapeSize));
	}
}
