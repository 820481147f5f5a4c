/*
 * Holds one rail block's position, shape state and the neighbor positions it links to, and
 * recomputes shapes when a rail is placed. The constructor fills the link list from the stored
 * shape. place() asks each horizontal neighbor through updateNeighbor whether it accepts a link,
 * picks a shape from the answers and writes it to the world. Each linked neighbor then prunes its
 * own links and reshapes itself through connectTo. Neighbors are looked up at the same height and
 * one block above or below, so slopes link up.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class RailState
{

	private final Level           world;
	private final BlockPos        pos;
	private final RailBlock block;
	private CachedBlockState            state;
	// Powered bit, stored XOR-masked with a per-run salt
	private final int             shapeFlags;
	private final List<BlockPos>  connections  = Lists.newArrayList();
	/**
	 * Random per-run salt; shapeFlags stores the isStraight bit XORed with it, and isFlagged XORs
	 * it back.
	 */
	private static final long     flagSalt     = ThreadLocalRandom.current().nextLong();

	public RailState(final Level world, final BlockPos pos, final CachedBlockState state)
	{
		this.world = world;
		this.pos = pos;
		this.state = state;
		this.block = (RailBlock)state.getBlock();
		final RailShape direction = state.getValue(this.block.getShapeProperty());
		this.shapeFlags = (int)((long)(this.block.isStraight() ? 1 : 0) ^ flagSalt);
		this.updateShape(direction);
	}

	public List<BlockPos> getConnections()
	{
		return this.connections;
	}

	private void updateShape(final RailShape direction)
	{
		this.connections.clear();
		switch (direction)
		{
		case NORTH_SOUTH:
		{
			this.connections.add(this.pos.north());
			this.connections.add(this.pos.south());
			break;
		}
		case EAST_WEST:
		{
			this.connections.add(this.pos.west());
			this.connections.add(this.pos.east());
			break;
		}
		case ASCENDING_EAST:
		{
			this.connections.add(this.pos.west());
			this.connections.add(this.pos.east().above());
			break;
		}
		case ASCENDING_WEST:
		{
			this.connections.add(this.pos.west().above());
			this.connections.add(this.pos.east());
			break;
		}
		case ASCENDING_NORTH:
		{
			this.connections.add(this.pos.north().above());
			this.connections.add(this.pos.south());
			break;
		}
		case ASCENDING_SOUTH:
		{
			this.connections.add(this.pos.north());
			this.connections.add(this.pos.south().above());
			break;
		}
		case SOUTH_EAST:
		{
			this.connections.add(this.pos.east());
			this.connections.add(this.pos.south());
			break;
		}
		case SOUTH_WEST:
		{
			this.connections.add(this.pos.west());
			this.connections.add(this.pos.south());
			break;
		}
		case NORTH_WEST:
		{
			this.connections.add(this.pos.west());
			this.connections.add(this.pos.north());
			break;
		}
		case NORTH_EAST:
		{
			this.connections.add(this.pos.east());
			this.connections.add(this.pos.north());
			break;
		}
		default:
			break;
		}
	}

	private void connectNeighbors()
	{
		// Keeps only neighbors that list this rail back and replaces each kept entry with the
		// neighbor's real position, which may be one block higher or lower; after a removal, i--
		// revisits the index that now holds the next element.
		for (int i = 0; i < this.connections.size(); ++i)
		{
			final RailState b = this.findRailAt(this.connections.get(i));
			if (b != null && b.connectsTo(this)) this.connections.set(i, b.pos);
			else this.connections.remove(i--);
		}
	}

	private boolean hasRailAt(final BlockPos pos)
	{
		return RailBlock.isRailAt(this.world, pos) || RailBlock.isRailAt(this.world, pos.above())
				|| RailBlock.isRailAt(this.world, pos.below());
	}

	@Nullable
	private RailState findRailAt(final BlockPos pos)
	{
		// Checks the same height, then above, then below, and wraps the first rail found in a
		// fresh RailState whose links come from that rail's stored shape.
		final CachedBlockState state = this.world.getBlockState(pos);
		if (RailBlock.isRail(state)) return new RailState(this.world, pos, state);
		final BlockPos pos1 = pos.above();
		final CachedBlockState state1 = this.world.getBlockState(pos1);
		if (RailBlock.isRail(state1)) return new RailState(this.world, pos1, state1);
		final BlockPos pos2 = pos.below();
		final CachedBlockState state2 = this.world.getBlockState(pos2);
		return RailBlock.isRail(state2) ? new RailState(this.world, pos2, state2) : null;
	}

	private boolean connectsTo(final RailState b)
	{
		return this.isConnectedTo(b.pos);
	}

	private boolean isConnectedTo(final BlockPos pos)
	{
		for (int i = 0; i < this.connections.size(); ++i)
		{
			final BlockPos pos2 = this.connections.get(i);
			// Only X and Z are compared, so a link to a rail one block up or down still counts.
			if (pos2.getX() == pos.getX() && pos2.getZ() == pos.getZ()) return true;
		}
		return false;
	}

	protected int countAdjacentRails()
	{
		int i = 0;
		// Counts horizontal directions in which hasRailAt finds a rail at any of the three
		// heights.
		for (final Direction enumfacing : Direction.DirectionPlane.HORIZONTAL)
			if (this.hasRailAt(this.pos.relative(enumfacing))) ++i;
		return i;
	}

	private boolean isValidConnection(final RailState b)
	{
		// The rail accepts b if it already links to b or if its link count is anything other than
		// two.
		return this.connectsTo(b) || this.connections.size() != 2;
	}

	private void connectTo(final RailState b)
	{
		// Adds b as a link, then derives the shape from which of the four sides are now linked,
		// ignoring height.
		this.connections.add(b.pos);
		final BlockPos northPos = this.pos.north();
		final BlockPos southPos = this.pos.south();
		final BlockPos westPos = this.pos.west();
		final BlockPos eastPos = this.pos.east();
		final boolean linkedNorth = this.isConnectedTo(northPos);
		final boolean linkedSouth = this.isConnectedTo(southPos);
		final boolean linkedWest = this.isConnectedTo(westPos);
		final boolean linkedEast = this.isConnectedTo(eastPos);
		RailShape shape = null;
		// An east or west link overrides north-south; when isFlagged is false, a curve is taken
		// only if exactly one north/south side and one east/west side are linked.
		if (linkedNorth || linkedSouth) shape = RailShape.NORTH_SOUTH;
		if (linkedWest || linkedEast) shape = RailShape.EAST_WEST;
		if (!isFlagged(this))
		{
			if (linkedSouth && linkedEast && !linkedNorth && !linkedWest) shape = RailShape.SOUTH_EAST;
			if (linkedSouth && linkedWest && !linkedNorth && !linkedEast) shape = RailShape.SOUTH_WEST;
			if (linkedNorth && linkedWest && !linkedSouth && !linkedEast) shape = RailShape.NORTH_WEST;
			if (linkedNorth && linkedEast && !linkedSouth && !linkedWest) shape = RailShape.NORTH_EAST;
		}
		// A straight shape turns ascending toward a side whose neighbor rail sits one block up;
		// south and west are tested last, so they win when both ends are raised.
		if (shape == RailShape.NORTH_SOUTH)
		{
			if (RailBlock.isRailAt(this.world, northPos.above())) shape = RailShape.ASCENDING_NORTH;
			if (RailBlock.isRailAt(this.world, southPos.above())) shape = RailShape.ASCENDING_SOUTH;
		}
		if (shape == RailShape.EAST_WEST)
		{
			if (RailBlock.isRailAt(this.world, eastPos.above())) shape = RailShape.ASCENDING_EAST;
			if (RailBlock.isRailAt(this.world, westPos.above())) shape = RailShape.ASCENDING_WEST;
		}
		if (shape == null) shape = RailShape.NORTH_SOUTH;
		this.state = this.state.setValue(this.block.getShapeProperty(), shape);
		this.world.setBlock(this.pos, this.state, 3);
	}

	private boolean updateNeighbor(final BlockPos pos)
	{
		// Returns false when no rail is found; otherwise the neighbor drops unreturned links in
		// memory and reports whether it would accept this rail.
		final RailState b = this.findRailAt(pos);
		if (b == null) return false;
		b.connectNeighbors();
		return b.isValidConnection(this);
	}

	public RailState place(final boolean init, final boolean merged, final RailShape preferredShape)
	{
		final BlockPos northPos = this.pos.north();
		final BlockPos southPos = this.pos.south();
		final BlockPos westPos = this.pos.west();
		final BlockPos eastPos = this.pos.east();
		final boolean linkedNorth = this.updateNeighbor(northPos);
		final boolean linkedSouth = this.updateNeighbor(southPos);
		final boolean linkedWest = this.updateNeighbor(westPos);
		final boolean linkedEast = this.updateNeighbor(eastPos);
		RailShape shape = null;
		final boolean northSouth = linkedNorth || linkedSouth;
		final boolean eastWest = linkedWest || linkedEast;
		// Links along only one axis give that straight shape; when isFlagged is false, exactly two
		// linked perpendicular sides give the matching curve.
		if (northSouth && !eastWest) shape = RailShape.NORTH_SOUTH;
		if (eastWest && !northSouth) shape = RailShape.EAST_WEST;
		final boolean southEast = linkedSouth && linkedEast;
		final boolean southWest = linkedSouth && linkedWest;
		final boolean northEast = linkedNorth && linkedEast;
		final boolean northWest = linkedNorth && linkedWest;
		if (!isFlagged(this))
		{
			if (southEast && !linkedNorth && !linkedWest) shape = RailShape.SOUTH_EAST;
			if (southWest && !linkedNorth && !linkedEast) shape = RailShape.SOUTH_WEST;
			if (northWest && !linkedSouth && !linkedEast) shape = RailShape.NORTH_WEST;
			if (northEast && !linkedSouth && !linkedWest) shape = RailShape.NORTH_EAST;
		}
		// Reached when both axes or no side are linked. With both, preferredShape is used, then a
		// non-straight rail picks a curve where later checks win: all four sides linked gives
		// NORTH_WEST with init and SOUTH_EAST without.
		if (shape == null)
		{
			if (northSouth && eastWest) shape = preferredShape;
			else if (northSouth) shape = RailShape.NORTH_SOUTH;
			else if (eastWest) shape = RailShape.EAST_WEST;
			if (!isFlagged(this))
			{
				if (init)
				{
					if (southEast) shape = RailShape.SOUTH_EAST;
					if (southWest) shape = RailShape.SOUTH_WEST;
					if (northEast) shape = RailShape.NORTH_EAST;
					if (northWest) shape = RailShape.NORTH_WEST;
				}
				else
				{
					if (northWest) shape = RailShape.NORTH_WEST;
					if (northEast) shape = RailShape.NORTH_EAST;
					if (southWest) shape = RailShape.SOUTH_WEST;
					if (southEast) shape = RailShape.SOUTH_EAST;
				}
			}
		}
		// As in connectTo, a straight shape becomes ascending toward a raised neighbor, with south
		// and west checked last; no link at all keeps preferredShape.
		if (shape == RailShape.NORTH_SOUTH)
		{
			if (RailBlock.isRailAt(this.world, northPos.above())) shape = RailShape.ASCENDING_NORTH;
			if (RailBlock.isRailAt(this.world, southPos.above())) shape = RailShape.ASCENDING_SOUTH;
		}
		if (shape == RailShape.EAST_WEST)
		{
			if (RailBlock.isRailAt(this.world, eastPos.above())) shape = RailShape.ASCENDING_EAST;
			if (RailBlock.isRailAt(this.world, westPos.above())) shape = RailShape.ASCENDING_WEST;
		}
		if (shape == null) shape = preferredShape;
		// Links are rebuilt from the final shape first, so the loop below visits exactly the sides
		// this shape points at.
		this.updateShape(shape);
		this.state = this.state.setValue(this.block.getShapeProperty(), shape);
		// The world is written only when merged is set or the stored state differs by reference;
		// each linked rail then prunes its links and, if it accepts this one, reshapes itself
		// through connectTo.
		if (merged || this.world.getBlockState(this.pos) != this.state)
		{
			this.world.setBlock(this.pos, this.state, 3);
			for (int i = 0; i < this.connections.size(); ++i)
			{
				final RailState b = this.findRailAt(this.connections.get(i));
				if (b != null)
				{
					b.connectNeighbors();
					if (b.isValidConnection(this)) b.connectTo(this);
				}
			}
		}
		return this;
	}

	public CachedBlockState getState()
	{
		return this.state;
	}

	public static boolean isFlagged(final RailState b)
	{
		// Long promotion and the salt XOR cancel in the low bit: bit 1 with a salt ending in 1
		// stores 0, and 0 XOR 1 reads back 1.
		return ((int)(b.shapeFlags ^ RailState.flagSalt) & 1) != 0;
	}

}
