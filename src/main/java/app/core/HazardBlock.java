/*
 * Defines a block that entities sink into. It slows and grounds entities inside it, clears their
 * fire flag on the server, and lets burning ones destroy it when griefing rules allow. Its context
 * shape depends on the querying entity: a low support slab past a distance limit, the inherited
 * shape for falling blocks or protected entities, and nothing otherwise. Tuning numbers are kept
 * as raw longs, XOR-ed with one key when the class loads and with a second key where they are
 * used. getSignal removes the block and returns a powder snow bucket stack.
 */
package app.core;

import java.util.Optional;
import java.util.Random;

public class HazardBlock extends Block2 implements SignalSource {
	private static final float SLOW_FALL_FRACTION = 0.083333336F;
	private static final float FRICTION = 0.9F;
	private static final float MAX_SPEED = 1.5F;
	private static final float MAX_STEP = 2.5F;
	private static final VoxelShape SUPPORT_SHAPE;
	private static final double MIN_HEIGHT = 4.0D;
	private static final double MAX_HEIGHT = 7.0D;
	// Encoded constants; each is XOR-ed with a key where it is read
	public static volatile long rawL = 1387115979957718722L;
	public static volatile long rawE = 1392960761506418370L;
	public static volatile long rawH = -3219170411482329406L;
	public static volatile long rawM = 3219170409908757609L;
	public static volatile long rawN = 1370593982188736194L;
	public static volatile long rawC = 5563630432384950592L;
	public static volatile long rawB = 5564756332291793216L;
	public static volatile long rawG = -8194837708031053184L;
	/**
	 * Computed once during class initialisation; later writes to the raw fields do not change
	 * these values.
	 */
	public static volatile long maxDistance = (rawG ^0x4e7cbe1c7484f41dL);
	public static volatile long fallDistance = (rawB ^0x4e7cbe1c7484f41dL);
	public static volatile long fallThreshold = (rawC ^0x4e7cbe1c7484f41dL);
	public static volatile long particleY = (rawN ^0x4e7cbe1c7484f41dL);
	public static volatile long particleSpeed = (rawM ^0x4e7cbe1c7484f41dL);
	public static volatile long particleSpread = (rawH ^0x4e7cbe1c7484f41dL);
	public static volatile long particleZ = (rawE ^0x4e7cbe1c7484f41dL);
	public static volatile long particleX = (rawL ^0x4e7cbe1c7484f41dL);
	public static volatile long seed = 8183166763639567389L;

	static {
		// Full one-block footprint from the bottom up to a height decoded from seed; returned as
		// the support shape.
		SUPPORT_SHAPE = VoxelShapes.cuboid(0.0D, 0.0D, 0.0D, 1.0D, Double.longBitsToDouble(seed ^0x4e7cbe1c7484f41dL), 1.0D);
	}

	public HazardBlock(BlockProperties3.Properties2 properties) {
		super(properties);
	}

	@Override
	public boolean hidesAdjacentFace(CachedBlockState state, CachedBlockState neighborState, Direction direction) {
		// Faces against another block of this same type are hidden; other neighbours defer to
		// Block2.
		return neighborState.isBlock(this) ? true : super.hidesAdjacentFace(state, neighborState, direction);
	}

	@Override
	public VoxelShape getOcclusionShape(CachedBlockState state, WalkPlanner getter, BlockPos pos) {
		// An empty occlusion shape hides no neighbouring face.
		return VoxelShapes.emptyShape();
	}

	/**
	 * Called when this block is stepped on by an entity.
	 */
	@Override
	public void entityInside(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
		// Living entities are slowed only while the block they stand on is this block; other
		// entities are slowed whenever this is called.
		if (!(entity instanceof LivingEntity) || entity.getBlockStateOn().isBlock(this)) {
			// The x and z multiplier components share one decoded value, so horizontal slowdown is
			// the same on both axes.
			entity.makeStuckInBlock(state, new Vec32(Double.longBitsToDouble(particleX ^ 0x62d07472db213adfL), Double.longBitsToDouble(particleZ ^ 0x62d07472db213adfL), Double.longBitsToDouble(particleX ^ 0x62d07472db213adfL)));
			if (level.isClientSide) {
				Random random = level.getRandom();
				// Compares old and current x and z only, so purely vertical motion counts as not
				// moved and spawns no dust.
				boolean notMoved = Entity2.getXOld(entity) == entity.getX() && Entity2.getZOld(entity) == entity.getZ();
				// On average half the calls with horizontal movement emit one falling-dust
				// particle at the block's top face with a small random horizontal velocity.
				if (!notMoved && random.nextBoolean()) {
					level.addParticle(new TargetArgument(ParticleTypes.FALLING_DUST, state), entity.getX(), (double) (pos.getY() + 1), entity.getZ(), (double) (MathHelper.randomBetween(random, Float.intBitsToFloat((int) (particleSpread ^0x62d07472db213adfL)), 1.0F) * Float.intBitsToFloat((int) (particleSpeed ^0x62d07472db213adfL))), Double.longBitsToDouble(particleY ^0x62d07472db213adfL), (double) (MathHelper.randomBetween(random, Float.intBitsToFloat((int) (particleSpread ^0x62d07472db213adfL)), 1.0F) * Float.intBitsToFloat((int) (particleSpeed ^0x62d07472db213adfL))));
				}
			}
		}

		// Set on every call on both sides, regardless of the checks above.
		entity.setOnGround(true);
		if (!level.isClientSide) {
			// Burning players may destroy the block even with mob griefing off; in every case
			// canBreakBlock must also agree.
			if (entity.isOnFire() && (level.getGameRules().getBoolean(GameRules.MOB_GRIEFING) || entity instanceof PlayerEntity) && entity.canBreakBlock(level, pos)) {
				level.destroyBlock(pos, false);
			}

			// Runs for every entity on the server side, whether or not the block was destroyed.
			entity.setOnFire(false);
		}

	}

	@Override
	public void handleFall(Level level, CachedBlockState state, BlockPos pos, Entity2 entity, float distance) {
		// The negated comparison lets distances at or above the first threshold through; shorter
		// falls and non-living entities play nothing. Below the second threshold the primary fall
		// sound plays, otherwise the secondary.
		if (!(distance < Double.longBitsToDouble(fallThreshold ^0x4359427aeb5f555dL)) && entity instanceof LivingEntity) {
			LivingEntity livingEntity = (LivingEntity) entity;
			LivingEntity.ItemPair sounds = livingEntity.getFallSounds();
			entity.playSound(distance < Double.longBitsToDouble(fallDistance ^0x4359427aeb5f555dL) ? sounds.primary() : sounds.secondary(), 1.0F, 1.0F);
		}

	}

	@Override
	public VoxelShape getVisualShapeWithContext(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
		// Only a ConditionalRule context with a non-null source can get a non-empty shape; every
		// other case reaches the empty shape below.
		if (context instanceof ConditionalRule rule) {
			Entity2 source = rule.getSource();
			if (source != null) {
				// Entities whose horizontalDistanceSqr exceeds the decoded limit get the support
				// slab before any other check.
				if (Entity2.horizontalDistanceSqr(source) > Float.intBitsToFloat((int) (maxDistance ^0xc03aa899f871c69dL))) {
					return SUPPORT_SHAPE;
				}

				// Reads as falling block OR (protected AND isEnabledFor on a full cube AND not
				// required); either case keeps the inherited shape.
				if (source instanceof FallingBlockEntity || isProtected(source) && context.isEnabledFor(VoxelShapes.fullCube(), pos, false) && !context.isRequired()) {
					return super.getVisualShapeWithContext(state, getter, pos, context);
				}
			}
		}

		return VoxelShapes.emptyShape();
	}

	@Override
	public VoxelShape getVisualShape(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
		// Always empty, whatever the context.
		return VoxelShapes.emptyShape();
	}

	/**
	 * True with the HAZARD_IMMUNITY effect active, or for a living entity wearing leather boots in
	 * the feet slot.
	 */
	public static boolean isProtected(Entity2 entity) {
		if (entity.getActiveEffectsMap().containsKey(MobEffects.HAZARD_IMMUNITY)) {
			return true;
		} else {
			return entity instanceof LivingEntity && ((LivingEntity) entity).getItemBySlot(EquipmentSlot.FEET).is(Items.leatherBoots);
		}
	}

	@Override
	public ItemStack getSignal(WorldAccess level, BlockPos pos, CachedBlockState state) {
		// The block is replaced first; the later event still uses the id of the passed-in state,
		// not of the air now at pos.
		level.setBlock(pos, Blocks.air.defaultBlockState(), 11);
		if (!level.isClientSide()) {
			// Only the server sends the level event; the item stack is returned on both sides.
			level.levelEvent(2001, pos, Block2.getId(state));
		}

		return new ItemStack(Items.powderSnowBucket);
	}

	@Override
	public Optional<IdentifierHolder> findSource() {
		return Optional.of(SoundEvents.HAZARD_BUCKET_FILL);
	}

	@Override
	public boolean isPathfindable(CachedBlockState state, WalkPlanner getter, BlockPos pos, EnvironmentType type) {
		// Every environment type is reported as passable.
		return true;
	}
}
