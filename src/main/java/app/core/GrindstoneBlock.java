/*
 * Defines a block that can sit on a floor, a wall or a ceiling, with a shape for each placement,
 * and opens a menu when a player uses it. The static initializer turns masked long constants back
 * into box coordinates, builds small boxes, and joins them in steps into eight final shapes: two
 * for floors, two for ceilings and one per wall facing. pickShape reads the FACING and
 * FACE_PROPERTY state values to choose one of the eight. Both the visual and the collision query
 * go through pickShape, so the two shapes never differ. Using the block on the server opens a menu
 * built by getMenuProvider; rotating and mirroring change only the facing.
 */
package app.core;

/**
 * FACING and FACE_PROPERTY are not declared in this class, so they come from AttachableBlock or
 * another supertype. Their values drive every shape choice below.
 */
public class GrindstoneBlock extends AttachableBlock {
    /**
     * Each group of fields ends in one placement shape, such as floorNorthSouthShape. The A, B and
     * Combined fields before it are the boxes and part-unions used to build it. All of them are
     * static final, assigned once in the static initializer and shared by every state of the
     * block.
     */
    public static final VoxelShape pillarShapeB;
    public static final VoxelShape pillarShapeA;
    public static final VoxelShape bodyShapeA;
    public static final VoxelShape bodyShapeB;
    public static final VoxelShape lowerShapeA;
    public static final VoxelShape lowerShapeB;
    public static final VoxelShape lowerShapeCombined;
    /**
     * Final shape for a floor placement whose facing is north or south: lowerShapeCombined joined
     * with one more box.
     */
    public static final VoxelShape floorNorthSouthShape;
    public static final VoxelShape frameShapeA;
    public static final VoxelShape frameShapeB;
    public static final VoxelShape wheelShapeA;
    public static final VoxelShape wheelShapeB;
    public static final VoxelShape frameShapeCombinedA;
    public static final VoxelShape frameShapeCombinedB;
    public static final VoxelShape supportShapeCombined;
    /**
     * Final shape for a floor placement with any facing other than north or south. It is also the
     * fallback for an unknown face type in pickShape.
     */
    public static final VoxelShape floorEastWestShape;
    public static final VoxelShape legShapeA;
    public static final VoxelShape legShapeB;
    public static final VoxelShape legShapeC;
    public static final VoxelShape legShapeD;
    public static final VoxelShape legShapeCombinedA;
    public static final VoxelShape legShapeCombinedB;
    public static final VoxelShape baseShapeCombined;
    /**
     * Final shape for a wall placement facing south.
     */
    public static final VoxelShape wallSouthShape;
    public static final VoxelShape hoodShapeA;
    public static final VoxelShape hoodShapeB;
    public static final VoxelShape hoodShapeC;
    public static final VoxelShape hoodShapeD;
    public static final VoxelShape hoodShapeCombinedA;
    public static final VoxelShape hoodShapeCombinedB;
    public static final VoxelShape hoodShapeCombined;
    /**
     * Final shape for a wall placement facing north. The constructor's default state selects it.
     */
    public static final VoxelShape wallNorthShape;
    public static final VoxelShape armShapeA;
    public static final VoxelShape armShapeB;
    public static final VoxelShape stoneSlotShapeA;
    public static final VoxelShape stoneSlotShapeB;
    public static final VoxelShape stoneSlotCombinedA;
    public static final VoxelShape stoneSlotCombinedB;
    public static final VoxelShape stoneSlotCombined;
    /**
     * Final shape for a wall placement whose facing is not north, south or east.
     */
    public static final VoxelShape wallWestShape;
    public static final VoxelShape railShapeA;
    public static final VoxelShape railShapeB;
    public static final VoxelShape postShapeA;
    public static final VoxelShape postShapeB;
    public static final VoxelShape postCombinedA;
    public static final VoxelShape postCombinedB;
    public static final VoxelShape postCombined;
    /**
     * Final shape for a wall placement facing east.
     */
    public static final VoxelShape wallEastShape;
    public static final VoxelShape topShapeA;
    public static final VoxelShape topShapeB;
    public static final VoxelShape topShapeC;
    public static final VoxelShape topShapeD;
    public static final VoxelShape topCombinedA;
    public static final VoxelShape topCombinedB;
    public static final VoxelShape topCombined;
    /**
     * Final shape for a ceiling placement whose facing is north or south.
     */
    public static final VoxelShape ceilingNorthSouthShape;
    public static final VoxelShape capShapeA;
    public static final VoxelShape capShapeB;
    public static final VoxelShape capShapeC;
    public static final VoxelShape capShapeD;
    public static final VoxelShape capCombinedA;
    public static final VoxelShape capCombinedB;
    public static final VoxelShape capCombined;
    /**
     * Final shape for a ceiling placement with any other facing.
     */
    public static final VoxelShape ceilingEastWestShape;

    /**
     * A single title object, reused as the menu title by every provider that getMenuProvider
     * returns.
     */
    private static final Component menuTitle;

    /**
     * The keys are public, volatile and not final, but only the static initializer reads them.
     * Writing to them after the class has loaded leaves every shape as it is.
     */
    public static volatile long encodedKey01;
    public static volatile long encodedKey02;
    public static volatile long encodedKey03;
    public static volatile long encodedKey04;
    public static volatile long encodedKey05;
    public static volatile long encodedKey06;
    public static volatile long encodedKey07;
    public static volatile long encodedKey08;
    public static volatile long encodedKey09;
    public static volatile long encodedKey10;
    public static volatile long encodedKey11;
    public static volatile long encodedKey12;
    /**
     * This key gets its value where it is declared. Java runs static field initializers and static
     * blocks in the order they appear in the source, so this value is already set when the block
     * below reads it.
     */
    public static volatile long encodedKey13 = -8879605624401504583L;

    // Shape bounds are stored as double bit patterns masked with a constant XOR.
    static {
        // All key assignments come before the first createShape call, because every shape built
        // below reads these fields. Moving a shape above them would change its bounds.
        encodedKey12 = -8867783675379657031L;
        encodedKey11 = -8874539074820712775L;
        encodedKey10 = -8880731524308347207L;
        encodedKey09 = -8877353824587819335L;
        encodedKey08 = -8866657775472814407L;
        encodedKey07 = -8877916774541240647L;
        encodedKey06 = -8876790874634398023L;
        encodedKey05 = -8880168574354925895L;
        encodedKey04 = -8864405975659129159L;
        encodedKey03 = -8865531875565971783L;
        encodedKey02 = -8863280075752286535L;
        encodedKey01 = -8870035475193342279L;
        // Each masked argument is rebuilt by XORing a key with the same mask and reading the 64
        // bits as a double. The literal 0.0 arguments are passed as they are. The boxes reuse one
        // key per coordinate value, so changing one key moves every box edge that uses it, in
        // every shape.
        pillarShapeA = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L), 0.0,
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L));

        // Same as pillarShapeA except the first and fourth arguments (key06 and key07 instead of
        // key01 and key03). This gives a twin box at another spot along the first axis, with equal
        // extent on the other two axes.
        pillarShapeB = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L), 0.0,
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L));

        // bodyShapeA and bodyShapeB follow the same pairing: they differ only in the first and
        // fourth arguments.
        bodyShapeA = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey09 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L));

        bodyShapeB = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey09 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L));

        // Each final shape is built in four steps: box pair A is joined, box pair B is joined, the
        // two results are joined, and then one extra box is added. The intermediate results stay
        // in their own fields.
        lowerShapeA = VoxelShapes.or(GrindstoneBlock.pillarShapeA, GrindstoneBlock.bodyShapeA);
        lowerShapeB = VoxelShapes.or(GrindstoneBlock.pillarShapeB, GrindstoneBlock.bodyShapeB);
        lowerShapeCombined = VoxelShapes.or(GrindstoneBlock.lowerShapeA, GrindstoneBlock.lowerShapeB);
        // The extra box is built inline and kept only inside the final shape, not in a field of
        // its own.
        floorNorthSouthShape = VoxelShapes.or(GrindstoneBlock.lowerShapeCombined, Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey11 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L)));

        // These boxes match the floor north/south boxes with the first and third arguments
        // swapped, and the fourth and sixth swapped. For example, pillarShapeA (key01, 0, key02,
        // key03, key04, key05) becomes frameShapeA (key02, 0, key01, key05, key04, key03). Within
        // each pair here, the boxes differ in the third and sixth arguments.
        frameShapeA = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L), 0.0,
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L));

        frameShapeB = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L), 0.0,
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L));

        // wheelShapeA is bodyShapeA with the same axis swap, so the wheel boxes line up with the
        // frame boxes as the body boxes line up with the pillars.
        wheelShapeA = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey09 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L));

        wheelShapeB = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey09 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L));

        frameShapeCombinedA = VoxelShapes.or(GrindstoneBlock.frameShapeA, GrindstoneBlock.wheelShapeA);
        frameShapeCombinedB = VoxelShapes.or(GrindstoneBlock.frameShapeB, GrindstoneBlock.wheelShapeB);
        supportShapeCombined = VoxelShapes.or(GrindstoneBlock.frameShapeCombinedA, GrindstoneBlock.frameShapeCombinedB);
        // This extra box is the floor north/south extra box with the first and third, and fourth
        // and sixth, arguments swapped. That completes the axis swap for the whole east/west
        // shape.
        floorEastWestShape = VoxelShapes.or(GrindstoneBlock.supportShapeCombined, Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey11 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L)));

        // The south wall boxes reuse the floor north/south boxes with the second and third
        // arguments swapped, and the fifth and sixth swapped. For example, legShapeA (key01,
        // key02, 0, key03, key05, key04) comes from pillarShapeA's (key01, 0, key02, key03, key04,
        // key05).
        legShapeA = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L), 0.0,
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L));

        legShapeB = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L), 0.0,
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L));

        // legShapeC is bodyShapeA with the same swap of the second/third and fifth/sixth
        // arguments.
        legShapeC = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey09 ^ 0xc4e74dbb13fcd6b9L));

        legShapeD = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey09 ^ 0xc4e74dbb13fcd6b9L));

        legShapeCombinedA = VoxelShapes.or(GrindstoneBlock.legShapeA, GrindstoneBlock.legShapeC);
        legShapeCombinedB = VoxelShapes.or(GrindstoneBlock.legShapeB, GrindstoneBlock.legShapeD);
        baseShapeCombined = VoxelShapes.or(GrindstoneBlock.legShapeCombinedA, GrindstoneBlock.legShapeCombinedB);
        // The extra box follows the same swap applied to the floor north/south extra box.
        wallSouthShape = VoxelShapes.or(GrindstoneBlock.baseShapeCombined, Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey11 ^ 0xc4e74dbb13fcd6b9L)));

        // The north wall boxes keep the first, second, fourth and fifth arguments of their south
        // wall partners. Only the third and sixth differ, so this shape matches the south one
        // except along the third axis.
        hoodShapeA = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey11 ^ 0xc4e74dbb13fcd6b9L));

        hoodShapeB = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey11 ^ 0xc4e74dbb13fcd6b9L));

        // hoodShapeC keeps legShapeC's first, second, fourth and fifth arguments and replaces the
        // third and sixth with key12 and key13.
        hoodShapeC = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey12 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L));

        hoodShapeD = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey12 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L));

        hoodShapeCombinedA = VoxelShapes.or(GrindstoneBlock.hoodShapeA, GrindstoneBlock.hoodShapeC);
        hoodShapeCombinedB = VoxelShapes.or(GrindstoneBlock.hoodShapeB, GrindstoneBlock.hoodShapeD);
        hoodShapeCombined = VoxelShapes.or(GrindstoneBlock.hoodShapeCombinedA, GrindstoneBlock.hoodShapeCombinedB);
        // The extra box starts at 0.0 on the third axis and runs to key06, where the south wall's
        // extra box runs from key03 to key11.
        wallNorthShape = VoxelShapes.or(GrindstoneBlock.hoodShapeCombined, Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L), 0.0,
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L)));

        // The west wall boxes are the north wall boxes with the first and third, and fourth and
        // sixth, arguments swapped. For example, armShapeA (key04, key02, key01, key11, key05,
        // key03) comes from hoodShapeA (key01, key02, key04, key03, key05, key11).
        armShapeA = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey11 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L));

        armShapeB = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey11 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L));

        // stoneSlotShapeA is hoodShapeC with the same swap. Each arm box is joined with its stone
        // slot box before the two halves are joined.
        stoneSlotShapeA = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey12 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L));

        stoneSlotShapeB = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey12 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L));

        stoneSlotCombinedA = VoxelShapes.or(GrindstoneBlock.armShapeA, GrindstoneBlock.stoneSlotShapeA);
        stoneSlotCombinedB = VoxelShapes.or(GrindstoneBlock.armShapeB, GrindstoneBlock.stoneSlotShapeB);
        stoneSlotCombined = VoxelShapes.or(GrindstoneBlock.stoneSlotCombinedA, GrindstoneBlock.stoneSlotCombinedB);
        // This extra box is the north wall extra box with its first and third arguments swapped.
        // Its fourth and sixth arguments are both key06, so those stay the same.
        wallWestShape = VoxelShapes.or(GrindstoneBlock.stoneSlotCombined, Block2.createShape(0.0,
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L)));
        // railShapeA and railShapeB differ only in the third and sixth arguments, like the post
        // pair below.
        railShapeA = Block2.createShape(0.0,
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L));

        railShapeB = Block2.createShape(0.0,
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L));

        // postShapeA is legShapeC with the first and third, and fourth and sixth, arguments
        // swapped: (key04, key08, key01, key09, key10, key03).
        postShapeA = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey09 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L));

        postShapeB = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey04 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey09 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L));

        postCombinedA = VoxelShapes.or(GrindstoneBlock.railShapeA, GrindstoneBlock.postShapeA);
        postCombinedB = VoxelShapes.or(GrindstoneBlock.railShapeB, GrindstoneBlock.postShapeB);
        postCombined = VoxelShapes.or(GrindstoneBlock.postCombinedA, GrindstoneBlock.postCombinedB);
        // This extra box is the south wall extra box with the first/third and fourth/sixth
        // arguments swapped.
        wallEastShape = VoxelShapes.or(GrindstoneBlock.postCombined, Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey11 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L)));

        // The ceiling north/south boxes keep the first, third, fourth and sixth arguments of the
        // matching floor north/south boxes and change only the second and fifth. For example,
        // topShapeA uses key13 to key11 on the second axis where pillarShapeA uses 0.0 to key04.
        topShapeA = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey11 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L));

        topShapeB = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey11 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L));

        // topShapeC is bodyShapeA with the second and fifth arguments replaced by key12 and key13.
        topShapeC = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey12 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L));

        topShapeD = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey12 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L));

        topCombinedA = VoxelShapes.or(GrindstoneBlock.topShapeA, GrindstoneBlock.topShapeC);
        topCombinedB = VoxelShapes.or(GrindstoneBlock.topShapeB, GrindstoneBlock.topShapeD);
        topCombined = VoxelShapes.or(GrindstoneBlock.topCombinedA, GrindstoneBlock.topCombinedB);
        // This extra box shares the first, third, fourth and sixth arguments with the floor
        // north/south extra box. Its second axis runs from 0.0 to key06.
        ceilingNorthSouthShape = VoxelShapes.or(GrindstoneBlock.topCombined, Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L), 0.0,
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L)));

        // The ceiling east/west boxes are the ceiling north/south boxes with the first and third,
        // and fourth and sixth, arguments swapped. For example, capShapeA (key02, key13, key01,
        // key05, key11, key03) comes from topShapeA (key01, key13, key02, key03, key11, key05).
        capShapeA = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey11 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L));

        capShapeB = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey02 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey05 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey11 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L));

        // capShapeC is topShapeC with the same swap, and capShapeD is topShapeD with it.
        capShapeC = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey12 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L));

        capShapeD = Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey08 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey12 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey10 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey13 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L));

        capCombinedA = VoxelShapes.or(GrindstoneBlock.capShapeA, GrindstoneBlock.capShapeC);
        capCombinedB = VoxelShapes.or(GrindstoneBlock.capShapeB, GrindstoneBlock.capShapeD);
        capCombined = VoxelShapes.or(GrindstoneBlock.capCombinedA, GrindstoneBlock.capCombinedB);
        // This extra box is the ceiling north/south extra box with the first/third and
        // fourth/sixth arguments swapped. Like the other final shapes, it is the last step of its
        // group.
        ceilingEastWestShape = VoxelShapes.or(GrindstoneBlock.capCombined, Block2.createShape(
                Double.longBitsToDouble(GrindstoneBlock.encodedKey01 ^ 0xc4e74dbb13fcd6b9L), 0.0,
                Double.longBitsToDouble(GrindstoneBlock.encodedKey03 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey07 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L),
                Double.longBitsToDouble(GrindstoneBlock.encodedKey06 ^ 0xc4e74dbb13fcd6b9L)));
        // The title is built from a translation key once, after all the shapes, and kept for the
        // life of the class.
        menuTitle = new TranslatableText("container.grindstone_title");
    }

    /**
     * The properties go unchanged to the superclass. The default state is a north-facing wall
     * placement, so pickShape gives it wallNorthShape.
     */
    protected GrindstoneBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        this.setDefaultState((this.stateDefinition.any().setValue(GrindstoneBlock.FACING, Direction.NORTH)).setValue(GrindstoneBlock.FACE_PROPERTY, SurfaceType.WALL));
    }

    @Override
    public RenderMode getRenderShape(final CachedBlockState state) {
        // MODEL means the block is drawn from its model. The voxel shapes above affect only the
        // shape queries.
        return RenderMode.MODEL;
    }

    /**
     * Picks one of the eight prebuilt shapes without allocating anything. The face type chooses
     * the branch, and the facing chooses within it. For example, face WALL with facing EAST passes
     * the north and south checks and returns wallEastShape. Face FLOOR with facing WEST fails the
     * north/south test and returns floorEastWestShape.
     */
    private VoxelShape pickShape(final CachedBlockState state) {
        Direction facing = state.getValue(GrindstoneBlock.FACING);
        switch (state.getValue(GrindstoneBlock.FACE_PROPERTY)) {
            case FLOOR: {
                // Floor and ceiling placements tell apart only two groups of facings: north or
                // south, and everything else.
                if (facing == Direction.NORTH || facing == Direction.SOUTH) {
                    return GrindstoneBlock.floorNorthSouthShape;
                }
                return GrindstoneBlock.floorEastWestShape;
            }
            case WALL: {
                // Walls need one shape per facing, so each of north, south and east is checked in
                // turn.
                if (facing == Direction.NORTH) {
                    return GrindstoneBlock.wallNorthShape;
                }
                if (facing == Direction.SOUTH) {
                    return GrindstoneBlock.wallSouthShape;
                }
                if (facing == Direction.EAST) {
                    return GrindstoneBlock.wallEastShape;
                }
                // Any facing that is not north, south or east lands here, so west and any other
                // value the property allows both give wallWestShape.
                return GrindstoneBlock.wallWestShape;
            }
            case CEILING: {
                if (facing == Direction.NORTH || facing == Direction.SOUTH) {
                    return GrindstoneBlock.ceilingNorthSouthShape;
                }
                return GrindstoneBlock.ceilingEastWestShape;
            }
            // Covers any face type other than FLOOR, WALL and CEILING by reusing the floor
            // east/west shape, so the method never returns null.
            default: {
                return GrindstoneBlock.floorEastWestShape;
            }
        }
    }

    @Override
    public VoxelShape getVisualShapeWithContext(final CachedBlockState state, final WalkPlanner level, final BlockPos pos, final CollisionContext context) {
        // Level, position and context are ignored, so the visual shape depends only on the state.
        return this.pickShape(state);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(final CachedBlockState state, final WalkPlanner level, final BlockPos pos, final CollisionContext context) {
        // Returns the same shape as the visual query, so what is seen and what collides are the
        // same geometry.
        return this.pickShape(state);
    }

    @Override
    public boolean canSurvive(final CachedBlockState state, final WorldReader world, final BlockPos pos) {
        // Returns true for any state, world and position, so this check never reports that the
        // block cannot stay where it is.
        return true;
    }

    @Override
    public InteractionResult useWithoutItem(final CachedBlockState state, final Level level, final BlockPos pos, final PlayerEntity player, final Hand hand, final BlockClipContext hit) {
        // On the client side the use is reported as a success, but nothing else happens. The menu
        // is opened and the stat is counted only on the server side.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // The menu provider is looked up through the state for this level and position;
        // getMenuProvider below is this block's way of building one.
        player.openMenu(state.getMenuProviderAt(level, pos));
        // The stat is counted once for each server-side use, right after the menu request.
        player.awardStat(Stats.INTERACT_STAT);
        // CONSUME tells the caller that the server handled the use here.
        return InteractionResult.CONSUME;
    }

    @Override
    public ResourceProvider2 getMenuProvider(final CachedBlockState state, final Level level, final BlockPos pos) {
        // Each call builds a new provider. When the menu is opened, the lambda builds a new
        // AnvilMenu2 from the container id and inventory, bound to this level and position through
        // ContextLookup.of. The shared menuTitle is used as the title.
        return new DelegatingMenuProvider((containerId, inventory, player) -> new AnvilMenu2(containerId, inventory, ContextLookup.of(level, pos)), GrindstoneBlock.menuTitle);
    }

    @Override
    public CachedBlockState rotate(final CachedBlockState state, final Rotation rotation) {
        // Only FACING turns; FACE_PROPERTY stays the same, so a floor placement stays on the floor
        // and pickShape picks within the same branch.
        return state.setValue(GrindstoneBlock.FACING, rotation.rotate(state.getValue(GrindstoneBlock.FACING)));
    }

    @Override
    public CachedBlockState mirror(final CachedBlockState state, final Mirror mirror) {
        // The mirror becomes the rotation that it gives for the current facing, and that rotation
        // is applied through the state, so mirroring also changes only the facing.
        return state.rotate(mirror.getRotation(state.getValue(GrindstoneBlock.FACING)));
    }

    @Override
    protected void createStateDefinition(final StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        // Both properties are registered, so every state of this block has a facing and a face
        // type for pickShape and the constructor to read.
        builder.add(GrindstoneBlock.FACING, GrindstoneBlock.FACE_PROPERTY);
    }

    @Override
    public boolean isPathfindable(final CachedBlockState state, final WalkPlanner level, final BlockPos pos, final EnvironmentType type) {
        // Returns false for every environment type, state and position.
        return false;
    }
}
