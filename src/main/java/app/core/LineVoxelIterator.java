/*
 * Lists the block positions in a box-shaped tube along the segment from p1 to p2. The constructor
 * mirrors any axis on which p2 is smaller, so the segment runs in the positive direction on all
 * three axes. It then picks the axis the direction leans on most and reorders coordinates so that
 * axis comes first for the VoxelWalker. next() undoes the reorder and the mirroring. It returns
 * the same mutable position object on every call, overwritten by the following call.
 */
package app.core;

import java.util.Iterator;

public class LineVoxelIterator implements Iterator<BlockPos> {
    private final VoxelWalker voxelIter;
    /**
     * Shared result object reused by every next() call, so callers must copy it to keep a value.
     */
    private final BranchingPosition pos = new BranchingPosition(0, 0, 0);
    private int mode = MODE_X;
    private final int signY;
    private final int signZ;
    private final int signX;

    private static final int MODE_X = 0;
    private static final int MODE_Y = 1;
    private static final int MODE_Z = 2;

    public LineVoxelIterator(BlockPos p1, BlockPos p2, int yRadius, int zRadius) {
        // Flags record which axes are negated; the same flags restore signs in next().
        boolean flipX = p1.getX() > p2.getX();
        boolean flipY = p1.getY() > p2.getY();
        boolean flipZ = p1.getZ() > p2.getZ();
        p1 = flipCoords(p1, flipX, flipY, flipZ);
        p2 = flipCoords(p2, flipX, flipY, flipZ);
        signX = flipX ? -1 : 1;
        signY = flipY ? -1 : 1;
        signZ = flipZ ? -1 : 1;
        Vec32 diffVecNorm = new Vec32(p2.getX() - p1.getX(), p2.getY() - p1.getY(), p2.getZ() - p1.getZ()).normalize();
        Vec32 xVec = new Vec32(1, 0, 0);
        Vec32 yVec = new Vec32(0, 1, 0);
        Vec32 zVec = new Vec32(0, 0, 1);
        double xDot = Math.abs(diffVecNorm.dot(xVec));
        double yDot = Math.abs(diffVecNorm.dot(yVec));
        double zDot = Math.abs(diffVecNorm.dot(zVec));
        // The dominant axis has the largest absolute direction component. Ties prefer Z, then Y,
        // then X.
        if (zDot >= yDot && zDot >= xDot) {
            mode = MODE_Z;
            // Z mode swaps x and z, so z becomes the walk axis. zRadius here widens the x
            // coordinate; the cross-section bounds come from p1 only.
            BlockPos np1 = new BlockPos(p1.getZ(), p1.getY() - yRadius, p1.getX() - zRadius);
            BlockPos np2 = new BlockPos(p2.getZ(), p1.getY() + yRadius + 1, p1.getX() + zRadius + 1);
            int dz = p2.getZ() - p1.getZ();
            // Steps give the change in the two side coordinates per unit advance along the main
            // axis.
            double yStep = (p2.getY() - p1.getY()) / (1. * dz);
            double zStep = (p2.getX() - p1.getX()) / (1. * dz);
            voxelIter = new VoxelWalker(np1, np2, yStep, zStep);
        } else if (yDot >= xDot && yDot >= zDot) {
            mode = MODE_Y;
            // Y mode puts y first; yRadius widens x and zRadius widens z.
            BlockPos np1 = new BlockPos(p1.getY(), p1.getX() - yRadius, p1.getZ() - zRadius);
            BlockPos np2 = new BlockPos(p2.getY(), p1.getX() + yRadius + 1, p1.getZ() + zRadius + 1);
            int dz = p2.getY() - p1.getY();
            double xStep = (p2.getX() - p1.getX()) / (1. * dz);
            double zStep = (p2.getZ() - p1.getZ()) / (1. * dz);
            voxelIter = new VoxelWalker(np1, np2, xStep, zStep);
        } else {
            mode = MODE_X;
            // X mode keeps the natural order, with yRadius on y and zRadius on z.
            BlockPos np1 = new BlockPos(p1.getX(), p1.getY() - yRadius, p1.getZ() - zRadius);
            BlockPos np2 = new BlockPos(p2.getX(), p1.getY() + yRadius + 1, p1.getZ() + zRadius + 1);
            int dx = p2.getX() - p1.getX();
            double yStep = (p2.getY() - p1.getY()) / (1. * dx);
            double zStep = (p2.getZ() - p1.getZ()) / (1. * dx);
            voxelIter = new VoxelWalker(np1, np2, yStep, zStep);
        }
    }

    private BlockPos flipCoords(BlockPos p, boolean flipX, boolean flipY, boolean flipZ) {
        if (flipX) {
            p = new BlockPos(-p.getX(), p.getY(), p.getZ());
        }
        if (flipY) {
            p = new BlockPos(p.getX(), -p.getY(), p.getZ());
        }
        if (flipZ) {
            p = new BlockPos(p.getX(), p.getY(), -p.getZ());
        }
        return p;
    }

    @Override
    public boolean hasNext() {
        return voxelIter.hasNext();
    }

    @Override
    public BlockPos next() {
        BlockPos p = voxelIter.next();
        // Each mode reverses its own coordinate swap, then multiplies each world axis by the sign
        // recorded for it.
        switch (mode) {
            case MODE_X:
                pos.setPosition(p.getX() * signX, p.getY() * signY, p.getZ() * signZ);
                return pos;
            case MODE_Y:
                pos.setPosition(p.getY() * signX, p.getX() * signY, p.getZ() * signZ);
                return pos;
            case MODE_Z:
                pos.setPosition(p.getZ() * signX, p.getY() * signY, p.getX() * signZ);
                return pos;
            default:
                pos.setPosition(p.getX() * signX, p.getY() * signY, p.getZ() * signZ);
                return pos;
        }
    }

    @Override
    public void remove() {
        // Removal is rejected, since the walk has no backing collection.
        throw new RuntimeException("Not supported");
    }

    /**
     * For (10,20,30) to (30,40,20) only z flips, giving p1=(10,20,-30) and p2=(30,40,-20). x and y
     * tie, so Y mode wins: delta 20, xStep 1, zStep 0.5, np1=(20,9,-31), np2=(40,11,-29).
     */
    public static void main(String[] args) {
        BlockPos from = new BlockPos(10, 20, 30);
        BlockPos to = new BlockPos(30, 40, 20);
        LineVoxelIterator walker = new LineVoxelIterator(from, to, 1, 1);
        while (walker.hasNext()) {
            BlockPos p = walker.next();
            System.out.println("" + p);
        }
    }
}
