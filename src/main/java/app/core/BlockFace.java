/*
 * Maps each of the six cube directions to its four corners, each corner named by three direction
 * indices. The first slot always holds WEST or EAST, the second DOWN or UP and the third NORTH or
 * SOUTH. BY_ID is filled by direction index, so fromDirection is a single array lookup. getInfo(i)
 * then returns corner i of that face. Because FaceIndex reads its indices from Direction, the
 * lookup order follows Direction.index() and not the order the constants are declared in.
 */
package app.core;

public enum BlockFace {
    /**
     * All four DOWN corners share DOWN_INDEX in the middle slot and walk west-south, west-north,
     * east-north, east-south.
     */
    DOWN(
            new FaceVertices(FaceIndex.WEST_INDEX, FaceIndex.DOWN_INDEX, FaceIndex.SOUTH_INDEX),
            new FaceVertices(FaceIndex.WEST_INDEX, FaceIndex.DOWN_INDEX, FaceIndex.NORTH_INDEX),
            new FaceVertices(FaceIndex.EAST_INDEX, FaceIndex.DOWN_INDEX, FaceIndex.NORTH_INDEX),
            new FaceVertices(FaceIndex.EAST_INDEX, FaceIndex.DOWN_INDEX, FaceIndex.SOUTH_INDEX)
    ),
    /**
     * UP uses the same four horizontal pairs as DOWN, but in the order west-north, west-south,
     * east-south, east-north.
     */
    UP(
            new FaceVertices(FaceIndex.WEST_INDEX, FaceIndex.UP_INDEX, FaceIndex.NORTH_INDEX),
            new FaceVertices(FaceIndex.WEST_INDEX, FaceIndex.UP_INDEX, FaceIndex.SOUTH_INDEX),
            new FaceVertices(FaceIndex.EAST_INDEX, FaceIndex.UP_INDEX, FaceIndex.SOUTH_INDEX),
            new FaceVertices(FaceIndex.EAST_INDEX, FaceIndex.UP_INDEX, FaceIndex.NORTH_INDEX)
    ),
    /**
     * NORTH and SOUTH fix the third slot and vary the first two. WEST and EAST below fix the first
     * slot and vary the last two.
     */
    NORTH(
            new FaceVertices(FaceIndex.EAST_INDEX, FaceIndex.UP_INDEX, FaceIndex.NORTH_INDEX),
            new FaceVertices(FaceIndex.EAST_INDEX, FaceIndex.DOWN_INDEX, FaceIndex.NORTH_INDEX),
            new FaceVertices(FaceIndex.WEST_INDEX, FaceIndex.DOWN_INDEX, FaceIndex.NORTH_INDEX),
            new FaceVertices(FaceIndex.WEST_INDEX, FaceIndex.UP_INDEX, FaceIndex.NORTH_INDEX)
    ),
    SOUTH(
            new FaceVertices(FaceIndex.WEST_INDEX, FaceIndex.UP_INDEX, FaceIndex.SOUTH_INDEX),
            new FaceVertices(FaceIndex.WEST_INDEX, FaceIndex.DOWN_INDEX, FaceIndex.SOUTH_INDEX),
            new FaceVertices(FaceIndex.EAST_INDEX, FaceIndex.DOWN_INDEX, FaceIndex.SOUTH_INDEX),
            new FaceVertices(FaceIndex.EAST_INDEX, FaceIndex.UP_INDEX, FaceIndex.SOUTH_INDEX)
    ),
    WEST(
            new FaceVertices(FaceIndex.WEST_INDEX, FaceIndex.UP_INDEX, FaceIndex.NORTH_INDEX),
            new FaceVertices(FaceIndex.WEST_INDEX, FaceIndex.DOWN_INDEX, FaceIndex.NORTH_INDEX),
            new FaceVertices(FaceIndex.WEST_INDEX, FaceIndex.DOWN_INDEX, FaceIndex.SOUTH_INDEX),
            new FaceVertices(FaceIndex.WEST_INDEX, FaceIndex.UP_INDEX, FaceIndex.SOUTH_INDEX)
    ),
    EAST(
            new FaceVertices(FaceIndex.EAST_INDEX, FaceIndex.UP_INDEX, FaceIndex.SOUTH_INDEX),
            new FaceVertices(FaceIndex.EAST_INDEX, FaceIndex.DOWN_INDEX, FaceIndex.SOUTH_INDEX),
            new FaceVertices(FaceIndex.EAST_INDEX, FaceIndex.DOWN_INDEX, FaceIndex.NORTH_INDEX),
            new FaceVertices(FaceIndex.EAST_INDEX, FaceIndex.UP_INDEX, FaceIndex.NORTH_INDEX)
    );

    /**
     * Six slots, one written per FaceIndex value; if two Direction indices were equal, or one fell
     * outside 0 to 5, a slot would be overwritten or left null, or the write would throw.
     */
    private static final BlockFace[] BY_ID = Util.make(new BlockFace[6], (l) -> {
        l[FaceIndex.DOWN_INDEX] = DOWN;
        l[FaceIndex.UP_INDEX] = UP;
        l[FaceIndex.NORTH_INDEX] = NORTH;
        l[FaceIndex.SOUTH_INDEX] = SOUTH;
        l[FaceIndex.WEST_INDEX] = WEST;
        l[FaceIndex.EAST_INDEX] = EAST;
    });

    /**
     * 根据面朝向获取面对象
     *
     * @param pDirection 方向
     * @return 面对象
     */
    public static BlockFace fromDirection(Direction pDirection) {
        // The direction's index must lie in 0 to 5, the range BY_ID was filled for; any other
        // value throws ArrayIndexOutOfBoundsException.
        return BY_ID[pDirection.index()];
    }

    private final FaceVertices[] infos;

    /**
     * Every constant passes exactly four FaceVertices, and the varargs array is kept as given.
     */
    BlockFace(FaceVertices... infos) {
        this.infos = infos;
    }

    /**
     * 根据顶点位置获取面顶点位置对象
     *
     * @param i 顶点位置
     * @return 面顶点位置对象
     */
    public FaceVertices getInfo(int i) {
        // i must be 0 to 3, since each face stores four corners; other values throw.
        return this.infos[i];
    }

    /**
     * 面索引
     */
    public static final class FaceIndex {
        /**
         * These are read from Direction when FaceIndex is first touched, which happens while the
         * BlockFace constants are being built.
         */
        public static final int SOUTH_INDEX = Direction.SOUTH.index();
        public static final int UP_INDEX = Direction.UP.index();
        public static final int EAST_INDEX = Direction.EAST.index();
        public static final int NORTH_INDEX = Direction.NORTH.index();
        public static final int DOWN_INDEX = Direction.DOWN.index();
        public static final int WEST_INDEX = Direction.WEST.index();
    }

    /**
     * 面顶点位置对象 保存面某个点的第一第二第三点索引
     */
    public static class FaceVertices {
        /**
         * The three fields hold direction indices, not coordinates.
         */
        public final int firstIndex;
        public final int secondIndex;
        public final int thirdIndex;

        public FaceVertices(int pFirstIndex, int pSecondIndex, int pThirdIndex) {
            this.firstIndex = pFirstIndex;
            this.secondIndex = pSecondIndex;
            this.thirdIndex = pThirdIndex;
        }
    }
}
