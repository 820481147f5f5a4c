/*
 * A structure processor that randomly swaps stone-type blocks for mossy, cracked or crying
 * variants while a template is placed. getStateForNeighborUpdate takes a Random from the settings
 * for the block's position, picks a replacement according to the block's kind, and returns the
 * original info when nothing is picked. mossiness is the only codec field. It is the chance used
 * for slabs and walls and for each mossy-versus-plain choice. The stone, stairs and obsidian paths
 * first compare a draw against a threshold built from the mask fields.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

import javax.annotation.Nullable;

public class MossyGrowthFeature extends NeighborStateUpdater {
	/**
	 * The codec maps a bare float under "mossiness" to and from the constructor argument.
	 */
	public static final Codec<MossyGrowthFeature> CODEC = Codec.FLOAT.fieldOf("mossiness").xmap(MossyGrowthFeature::new, (processor) ->
	{
		return processor.mossiness;
	}).codec();
	private static final float HALF_CHANCE = 0.5F;
	private static final float FULL_CHANCE = 0.5F;
	private static final float GROWTH_CHANCE = 0.15F;
	
    public volatile static long xorMaskA = Long.rotateLeft(4759134148854709284L, 0);
    public volatile static long xorMaskB = Long.rotateLeft(8998509829153976426L, 0);
    public volatile static long xorMaskC = Long.rotateLeft(1940120421309686536L, 0);
    
    public volatile static long xorMaskD = Long.rotateLeft(xorMaskB ^ 0xeb6b88435caf150eL, 0);
    public volatile static long xorMaskE = Long.rotateLeft(xorMaskC ^ 0xeb6b88435caf150eL, 0);
    public volatile static long xorMaskF = Long.rotateLeft(xorMaskA ^ 0xeb6b88435caf150eL, 0);
    
	private final float mossiness;
	/**
	 * These default slab states serve as the plain candidates when stairs are replaced.
	 */
	private static final CachedBlockState[] MOSSY_STATES = new CachedBlockState[] {
			Blocks.stoneSlab.defaultBlockState(),
			Blocks.stoneBrickSlab.defaultBlockState()
	};

	public MossyGrowthFeature(float mossiness) {
		this.mossiness = mossiness;
	}

	@Override
	@Nullable
	public StructureTemplate.BlockInfo getStateForNeighborUpdate(WorldReader level, BlockPos pos, BlockPos pivot, StructureTemplate.BlockInfo originalInfo, StructureTemplate.BlockInfo blockInfo, SettingsBuilder settings) {
		Random random = settings.getRandomFor(blockInfo.pos);
		CachedBlockState cachedblockstate = blockInfo.state;
		BlockPos rightPos = blockInfo.pos;
		CachedBlockState cachedblockstate1 = null;
		// Stone bricks, stone and chiseled stone bricks all go to pickWallGrowth. Other blocks are
		// tested in the order stairs, slabs, walls, obsidian, so a block that matches several tags
		// takes the first match.
		if (!cachedblockstate.isBlock(Blocks.stoneBricks) && !cachedblockstate.isBlock(Blocks.stone) && !cachedblockstate.isBlock(Blocks.chiseledStoneBricks)) {
			if (cachedblockstate.is(BlockTags3.STAIRS)) {
				cachedblockstate1 = pickBlockWithChance(random, cachedblockstate);
			} else if (cachedblockstate.is(BlockTags3.SLABS)) {
				cachedblockstate1 = pickMossyStone(random);
			} else if (cachedblockstate.is(BlockTags3.WALLS)) {
				cachedblockstate1 = pickMossyCobble(random);
			} else if (cachedblockstate.isBlock(Blocks.obsidian)) {
				cachedblockstate1 = pickMossyBrick(random);
			}
		} else {
			cachedblockstate1 = pickWallGrowth(random);
		}

		// A null pick returns blockInfo unchanged; a replacement keeps the original position and
		// NBT.
		return cachedblockstate1 != null ? new StructureTemplate.BlockInfo(rightPos, cachedblockstate1, blockInfo.nbt) : blockInfo;
	}

	@Nullable
	private CachedBlockState pickWallGrowth(Random random) {
		// A draw at or above the threshold leaves the block unchanged; a draw below it lets
		// pickWeighted choose between the cracked/plain-stairs set and the mossy set.
		float rand = random.nextFloat();
		if (rand >= Float.intBitsToFloat((int) (xorMaskF ^ 0xa9605f087f45692aL))) {
			return null;
		} else {
			// Both arrays are built before the choice, so both pickRandomState calls consume draws
			// from random every time, which fixes the sequence later draws see.
			return this.pickWeighted(random, new CachedBlockState[] {
					Blocks.crackedStoneBricks.defaultBlockState(),
					pickRandomState(random, Blocks.stoneBrickStairs)
			}, new CachedBlockState[] {
					Blocks.mossyStoneBricks.defaultBlockState(),
					pickRandomState(random, Blocks.mossyStoneBrickStairs)
			});
		}
	}

	@Nullable
	private CachedBlockState pickBlockWithChance(Random random, CachedBlockState state) {
		// The state must carry FACING and HALF, which the STAIRS tag branch ensures. Only the
		// mossy stairs candidate keeps them.
		Direction direction = state.getValue(StairBlock.FACING);
		VerticalHalf half = state.getValue(StairBlock.HALF);
		float rand = random.nextFloat();
		if (rand >= Float.intBitsToFloat((int) (xorMaskE ^ 0xf187397d160a3606L))) {
			return null;
		} else {
			CachedBlockState[] cachedblockstate = new CachedBlockState[] {
					Blocks.mossyStoneBrickStairs.defaultBlockState().setValue(StairBlock.FACING, direction).setValue(StairBlock.HALF, half),
					Blocks.mossyStoneBrickSlab.defaultBlockState()
			};
			// MOSSY_STATES acts as the plain set here, while the local array of mossy stairs and
			// mossy slab is the mossy set.
			return this.pickWeighted(random, MOSSY_STATES, cachedblockstate);
		}
	}

	@Nullable
	private CachedBlockState pickMossyStone(Random random) {
		// With mossiness 0.3, a draw of 0.2 gives the mossy slab and a draw of 0.5 gives null,
		// which keeps the original slab.
		return random.nextFloat() < this.mossiness ? Blocks.mossyStoneBrickSlab.defaultBlockState() : null;
	}

	@Nullable
	private CachedBlockState pickMossyCobble(Random random) {
		return random.nextFloat() < this.mossiness ? Blocks.mossyStoneBrickWall.defaultBlockState() : null;
	}

	@Nullable
	private CachedBlockState pickMossyBrick(Random rand) {
		// Below the threshold the obsidian becomes crying obsidian; otherwise null keeps it as is.
		float rand2 = rand.nextFloat();
		if (rand2 < Float.intBitsToFloat((int) (xorMaskD ^ 0x978aa9401023fcfeL))) {
			return Blocks.cryingObsidian.defaultBlockState();
		} else
			return null;
	}

	private static CachedBlockState pickRandomState(Random random, Block2 block) {
		// Picks one horizontal facing and one half uniformly, using two separate draws from
		// random.
		return block.defaultBlockState().setValue(StairBlock.FACING, Direction.DirectionPlane.HORIZONTAL.getRandom(random)).setValue(StairBlock.HALF, VerticalHalf.values()[random.nextInt(VerticalHalf.values().length)]);
	}

	private CachedBlockState pickWeighted(Random random, CachedBlockState[] plainStates, CachedBlockState[] mossyStates) {
		// nextFloat is in [0, 1), so a mossiness of 1 or more always picks the mossy set and a
		// mossiness of 0 never does.
		return random.nextFloat() < this.mossiness ? pickFrom(random, mossyStates) : pickFrom(random, plainStates);
	}

	private static CachedBlockState pickFrom(Random rand, CachedBlockState[] mossyStateMap) {
		// Picks a uniform index in [0, length); an empty array would make nextInt throw.
		return mossyStateMap[rand.nextInt(mossyStateMap.length)];
	}

	@Override
	protected LootItemFunctionType<?> createBlockEntity() {
		// Reports BLOCK_AGE as this processor's type.
		return LootItemFunctionType.BLOCK_AGE;
	}
}
