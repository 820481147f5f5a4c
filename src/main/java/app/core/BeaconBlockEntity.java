/*
 * Drives a beacon block: each tick it scans the column upward from its own position, at most ten
 * blocks per tick, building colored beam segments in pendingSegments until it passes the surface
 * height, then publishes them as beamSegments. On a periodic tick it recounts the pyramid of base
 * blocks below, stores that count as levels, and grants the chosen primary and secondary effects
 * to nearby players. levels, primaryEffect and secondaryEffect are shared with an open menu
 * through dataAccess and persisted through the tag methods. levels and lastCheckedY are held
 * masked, so every access goes through the static get and set helpers.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class BeaconBlockEntity extends BlockEntityBase implements ResourceProvider2 {
	private static final int MAX_LEVELS = 4;
	/**
	 * Indexed by pyramid tier; VALID_EFFECTS flattens every tier into one set, so decodeEffect
	 * accepts any listed effect whatever the beacon's current levels.
	 */
	public static final MobEffect[][] EFFECTS = new MobEffect[][]{{MobEffects.MOVEMENT_SPEED, MobEffects.DIG_SPEED}, {MobEffects.DAMAGE_RESISTANCE, MobEffects.JUMP}, {MobEffects.DAMAGE_BOOST}, {MobEffects.REGENERATION}};
	private static final Set<MobEffect> VALID_EFFECTS = Arrays.stream(EFFECTS).flatMap(Arrays::stream).collect(Collectors.toSet());
	public static final int DATA_LEVELS = 0;
	public static final int DATA_PRIMARY = 1;
	public static final int DATA_SECONDARY = 2;
	public static final int DATA_COUNT = 3;
	private static final int MAX_SEGMENTS_PER_TICK = 10;
	/**
	 * Result of the last complete scan; it is replaced wholesale at the end of a pass, not edited
	 * in place.
	 */
	public List<BeamSegment> beamSegments;
	/**
	 * Segments of the scan in progress, carried across ticks until the scan reaches the surface.
	 */
	private List<BeamSegment> pendingSegments;
	// stored XOR-masked with randomSalt, read through getLevels/setLevels
	public int levels;
	// stored XOR-masked with randomSalt, read through getLastCheckedY/setLastCheckedY
	private int lastCheckedY;
	@Nullable
	public MobEffect primaryEffect;
	@Nullable
	public MobEffect secondaryEffect;
	@Nullable
	private Component customName;
	private ItemLock lockCode;
	private final IntStorage dataAccess;
	/**
	 * Chosen once per class load, so masked values mean something only within the running process;
	 * the int casts keep its low 32 bits, which is all a round trip needs.
	 */
	private static final long randomSalt = ThreadLocalRandom.current().nextLong();
	// the constants below are only usable after a second XOR at their point of use
	public static volatile long paymentInterval = 8153796673347877842L ^ 0x4abe4eefa54d0faeL;
	public static volatile long horizontalRange = 3534229355572591490L ^ 0x4abe4eefa54d0faeL;
	public static volatile long verticalRange = 3547740154454702978L ^ 0x4abe4eefa54d0faeL;

	public BeaconBlockEntity(BlockPos pos, CachedBlockState state) {
		super(BlockEntityType.BEACON, pos, state);
		// Masks zero so both fields decode to 0 before setLevel runs.
		this.lastCheckedY = (int) (0 ^ randomSalt);
		this.levels = (int) (0 ^ randomSalt);
		this.beamSegments = Lists.newArrayList();
		this.pendingSegments = Lists.newArrayList();
		this.lockCode = ItemLock.EMPTY;
		// Exposes three ints to the beacon menu: index 0 levels, 1 primary effect id, 2 secondary
		// effect id; other indexes read as 0 and writes to them are ignored.
		this.dataAccess = new IntStorage() {
			@Override
			public int get(int i) {
				switch(i) {
				case 0:
					return BeaconBlockEntity.getLevels(BeaconBlockEntity.this);
				case 1:
					return MobEffect.getId(BeaconBlockEntity.this.primaryEffect);
				case 2:
					return MobEffect.getId(BeaconBlockEntity.this.secondaryEffect);
				default:
					return 0;
				}
			}

			@Override
			public void set(int i, int j) {
				switch(i) {
				case 0:
					BeaconBlockEntity.setLevels(BeaconBlockEntity.this, j);
					break;
				case 1:
					// The sound plays only on the server and only while a beam is showing; the
					// effect is stored either way.
					if (!BeaconBlockEntity.this.level.isClientSide && !BeaconBlockEntity.this.beamSegments.isEmpty()) {
						BeaconBlockEntity.playSound(BeaconBlockEntity.this.level, BeaconBlockEntity.this.pos, SoundEvents.BEACON_POWER_SELECT);
					}

					// An id outside VALID_EFFECTS becomes null, which clears the choice.
					BeaconBlockEntity.this.primaryEffect = BeaconBlockEntity.decodeEffect(j);
					break;
				case 2:
					BeaconBlockEntity.this.secondaryEffect = BeaconBlockEntity.decodeEffect(j);
				}

			}

			@Override
			public int size() {
				return 3;
			}
		};
	}

	/**
	 * Advances the incremental column scan, then on periodic ticks refreshes levels and effects,
	 * and when a pass finishes swaps in the new segments and reports activation changes.
	 */
	public static void tick(Level level, BlockPos pos, CachedBlockState state, BeaconBlockEntity be) {
		int i = pos.getX();
		int j = pos.getY();
		int k = pos.getZ();
		BlockPos blockPos2;
		// A lastCheckedY below the beacon means a fresh pass: start at the beacon's own block with
		// an empty pending list; setting lastCheckedY to y - 1 keeps it one below the next block
		// examined.
		if (getLastCheckedY(be) < pos.getY()) {
			blockPos2 = pos;
			be.pendingSegments = Lists.newArrayList();
			setLastCheckedY(be, pos.getY() - 1);
		} else {
			blockPos2 = new BlockPos(i, getLastCheckedY(be) + 1, k);
		}

		BeamSegment beamSegment = be.pendingSegments.isEmpty() ? null : be.pendingSegments.get(be.pendingSegments.size() - 1);
		// Surface height of this column; scanning stops once past it.
		int l = level.getHeight(Heightmap.Types.WORLD_SURFACE, i, k);

		// Examines at most ten blocks per tick, spreading a tall column over several ticks.
		for(int m = 0; m < 10 && blockPos2.getY() <= l; ++m) {
			CachedBlockState blockState = level.getBlockState(blockPos2);
			Block2 block = blockState.getBlock();
			if (block instanceof HasSource) {
				float[] fs = ((HasSource)block).getSource().getTextureDiffuseColors();
				// While the pending list holds at most one segment, each source block starts a new
				// segment in its own color instead of blending.
				if (be.pendingSegments.size() <= 1) {
					beamSegment = new BeamSegment(fs);
					be.pendingSegments.add(beamSegment);
				} else if (beamSegment != null) {
					if (Arrays.equals(fs, beamSegment.color)) {
						beamSegment.grow();
					} else {
						// A different color starts a segment whose color averages the previous
						// segment and the new block, e.g. (1, 0, 0) and (0, 0, 1) give (0.5, 0,
						// 0.5).
						beamSegment = new BeamSegment(new float[]{(beamSegment.color[0] + fs[0]) / 2.0F, (beamSegment.color[1] + fs[1]) / 2.0F, (beamSegment.color[2] + fs[2]) / 2.0F});
						be.pendingSegments.add(beamSegment);
					}
				}
			} else {
				// A non-source block ends the pass with no beam when there is no segment yet, or
				// when it blocks light at 15 or more and is not bedrock; lastCheckedY jumps to the
				// surface so the completion branch below runs this same tick.
				if (beamSegment == null || blockState.getLightBlock((WalkPlanner)level, blockPos2) >= 15 && !blockState.is(Blocks.bedrock)) {
					be.pendingSegments.clear();
					setLastCheckedY(be, l);
					break;
				}

				// Any other non-source block lets the beam through and lengthens the current
				// segment.
				beamSegment.grow();
			}

			blockPos2 = blockPos2.above();
			setLastCheckedY(be, getLastCheckedY(be) + 1);
		}

		// Level before this tick's recompute, compared later to detect activation or deactivation.
		int n = getLevels(be);
		// Runs when game time is a multiple of the interval unmasked from paymentInterval.
		if (level.getGameTime() % (paymentInterval ^ 0x3b96543008e4742cL) == 0L) {
			// Levels are recounted only while a published beam exists; with no beam the old value
			// stays but no effects are applied.
			if (!be.beamSegments.isEmpty()) {
				setLevels(be, computeLevel(level, i, j, k));
			}

			if (getLevels(be) > 0 && !be.beamSegments.isEmpty()) {
				applyEffects(level, pos, getLevels(be), be.primaryEffect, be.secondaryEffect);
				playSound(level, pos, SoundEvents.BEACON_AMBIENT);
			}
		}

		// Pass complete: resetting lastCheckedY below the build height makes the next tick start a
		// fresh pass.
		if (getLastCheckedY(be) >= l) {
			setLastCheckedY(be, level.getMinBuildHeight() - 1);
			boolean bl = n > 0;
			be.beamSegments = be.pendingSegments;
			if (!level.isClientSide) {
				boolean bl2 = getLevels(be) > 0;
				// Going from 0 to a positive level plays the activation sound and fires the
				// construction criterion with the new level for each server player inside a box
				// spanning the four blocks below the beacon, widened by the unmasked horizontal
				// and vertical ranges.
				if (!bl && bl2) {
					playSound(level, pos, SoundEvents.BEACON_ACTIVATE);
					List<ServerPlayer> list = level.getEntitiesOfClass(ServerPlayer.class, (new AxisAlignedBox((double)i, (double)j, (double)k, (double)i, (double)(j - 4), (double)k)).inflate(Double.longBitsToDouble(horizontalRange ^ 0x3b96543008e4742cL), Double.longBitsToDouble(verticalRange ^ 0x3b96543008e4742cL), Double.longBitsToDouble(horizontalRange ^ 0x3b96543008e4742cL)));
					Iterator playerIterator = list.iterator();

					while(playerIterator.hasNext()) {
						ServerPlayer serverPlayer = (ServerPlayer)playerIterator.next();
						Criteria.CONSTRUCT_BEACON.trigger(serverPlayer, getLevels(be));
					}
				} else if (bl && !bl2) {
					playSound(level, pos, SoundEvents.BEACON_DEACTIVATE);
				}
			}
		}

	}

	/**
	 * Counts complete pyramid layers below the beacon: layer k, at y - k, must be a (2k+1) by
	 * (2k+1) square of base blocks centred under it, and counting stops at the first incomplete
	 * layer, after layer 4, or below the build height. For example, full 3x3 and 5x5 layers with
	 * one block missing from the 7x7 layer give 2.
	 */
	private static int computeLevel(Level level, int x, int y, int z) {
		int j = 0;

		// The update j = k++ records layer k as complete only after its check passed.
		for(int k = 1; k <= 4; j = k++) {
			int l = y - k;
			if (l < level.getMinBuildHeight()) {
				break;
			}

			boolean bl = true;

			// The inner break leaves only the z loop; the bl test in this condition ends the x
			// loop.
			for(int m = x - k; m <= x + k && bl; ++m) {
				for(int n = z - k; n <= z + k; ++n) {
					if (!level.getBlockState(new BlockPos(m, l, n)).is(BlockTags3.BEACON_BASE_BLOCKS)) {
						bl = false;
						break;
					}
				}
			}

			if (!bl) {
				break;
			}
		}

		return j;
	}

	@Override
	public void markRemoved() {
		playSound(this.level, this.pos, SoundEvents.BEACON_DEACTIVATE);
		super.markRemoved();
	}

	/**
	 * Acts only on the server and only with a primary effect: each player within i*10+10 blocks,
	 * with the box stretched upward by the level height, gets the primary effect for (9 + 2i) * 20
	 * ticks, so level 4 gives a 50 block radius and 340 ticks. Amplifier 1 applies only at level 4
	 * or more when both effects are the same; a different non-null secondary is added at amplifier
	 * 0 from level 4.
	 */
	private static void applyEffects(Level level, BlockPos pos, int i, @Nullable MobEffect mobEffect, @Nullable MobEffect mobEffect2) {
		if (!level.isClientSide && mobEffect != null) {
			double d = (double)(i * 10 + 10);
			int j = 0;
			if (i >= 4 && mobEffect == mobEffect2) {
				j = 1;
			}

			int k = (9 + i * 2) * 20;
			AxisAlignedBox box = (new AxisAlignedBox(pos)).inflate(d).expandTowards(0.0D, (double)level.getHeight(), 0.0D);
			List<PlayerEntity> list = level.getEntitiesOfClass(PlayerEntity.class, box);
			Iterator playerIterator = list.iterator();

			PlayerEntity player2;
			while(playerIterator.hasNext()) {
				player2 = (PlayerEntity)playerIterator.next();
				player2.addEffect(new MobEffectInstance(mobEffect, k, j, true, true));
			}

			if (i >= 4 && mobEffect != mobEffect2 && mobEffect2 != null) {
				playerIterator = list.iterator();

				while(playerIterator.hasNext()) {
					player2 = (PlayerEntity)playerIterator.next();
					player2.addEffect(new MobEffectInstance(mobEffect2, k, 0, true, true));
				}
			}
		}

	}

	public static void playSound(Level level, BlockPos pos, IdentifierHolder sound) {
		level.playSound((PlayerEntity)null, pos, sound, SoundSource.BLOCKS, 1.0F, 1.0F);
	}

	/**
	 * Hides the beam while levels is 0, even if segments exist.
	 */
	public List<BeamSegment> getBeamSegments() {
		return getLevels(this) == 0 ? ImmutableList.of() : this.beamSegments;
	}

	@Override
	public BlockEntityDataPacket getUpdatePacket() {
		return BlockEntityDataPacket.of(this);
	}

	@Override
	public NbtCompound getUpdateTag() {
		return this.createSaveTag();
	}

	/**
	 * Maps a stored id back to an effect, returning null for ids whose effect is not in EFFECTS.
	 */
	@Nullable
	public static MobEffect decodeEffect(int i) {
		MobEffect mobEffect = MobEffect.byId(i);
		return VALID_EFFECTS.contains(mobEffect) ? mobEffect : null;
	}

	/**
	 * Reads the effects, custom name and lock; levels is not read here and is recomputed by tick.
	 */
	@Override
	public void load(NbtCompound tag) {
		super.load(tag);
		this.primaryEffect = decodeEffect(tag.getInt("Primary"));
		this.secondaryEffect = decodeEffect(tag.getInt("Secondary"));
		// A CustomName entry of another type is skipped, leaving any current name unchanged.
		if (tag.hasTagOfType("CustomName", 8)) {
			this.customName = Component.Serializer.fromJson(tag.getString("CustomName"));
		}

		this.lockCode = ItemLock.read(tag);
	}

	@Override
	protected void saveAdditional(NbtCompound tag) {
		super.saveAdditional(tag);
		tag.setInt("Primary", MobEffect.getId(this.primaryEffect));
		tag.setInt("Secondary", MobEffect.getId(this.secondaryEffect));
		tag.setInt("Levels", getLevels(this));
		if (this.customName != null) {
			tag.setString("CustomName", Component.Serializer.toJson(this.customName));
		}

		this.lockCode.write(tag);
	}

	public void setCustomName(@Nullable Component name) {
		this.customName = name;
	}

	@Override
	@Nullable
	public AbstractContainerMenu createMenu(int id, PlayerInventory playerInventory, PlayerEntity player) {
		// Returns null, opening no menu, when the lock check fails; otherwise the menu shares
		// dataAccess, so its reads and writes reach this entity directly.
		return BaseContainerBlockEntity.canUnlock(player, this.lockCode, this.getDisplayName()) ? new BeaconMenu(id, playerInventory, this.dataAccess, ContextLookup.of(this.level, this.getPos())) : null;
	}

	@Override
	public Component getDisplayName() {
		return this.customName != null ? this.customName : new TranslatableText("container.beacon");
	}

	/**
	 * Puts lastCheckedY below the build height so the first tick after the level is set starts a
	 * fresh pass.
	 */
	@Override
	public void setLevel(Level level) {
		super.setLevel(level);
		setLastCheckedY(this, level.getMinBuildHeight() - 1);
	}

	/**
	 * Each accessor XORs with the same salt, so a set followed by a get returns the stored int;
	 * reading the fields directly yields only the masked value.
	 */
	public static int getLevels(BeaconBlockEntity be) {
		return (int) (be.levels ^ randomSalt);
	}

	public static void setLevels(BeaconBlockEntity be, int i) {
		be.levels = (int) (i ^ randomSalt);
	}

	public static int getLastCheckedY(BeaconBlockEntity be) {
		return (int) (be.lastCheckedY ^ randomSalt);
	}

	public static void setLastCheckedY(BeaconBlockEntity be, int i) {
		be.lastCheckedY = (int) (i ^ randomSalt);
	}

	/**
	 * One run of the beam in a single color; height counts blocks, starting at 1 and raised by
	 * grow, and is masked with heightSeed so it must be read through readHeight.
	 */
	public static class BeamSegment {
		public final float[] color;
		// stored XOR-masked with heightSeed
		private int height;
		private static final long heightSeed = ThreadLocalRandom.current().nextLong();

		public BeamSegment(float[] color) {
			this.height = (int) (0 ^ heightSeed);
			this.color = color;
			writeHeight(this, 1);
		}

		protected void grow() {
			writeHeight(this, readHeight(this) + 1);
		}

		/**
		 * Returns the segment's own array, so changing it changes the segment.
		 */
		public float[] getColor() {
			return this.color;
		}

		public int getHeight() {
			return readHeight(this);
		}

		public static int readHeight(BeamSegment beamSegment) {
			return (int) (beamSegment.height ^ heightSeed);
		}

		public static void writeHeight(BeamSegment beamSegment, int i) {
			beamSegment.height = (int) (i ^ heightSeed);
		}
	}
}
