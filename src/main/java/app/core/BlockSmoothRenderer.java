/*
 * Builds the vertex quads for one fluid block. renderSmoothBlock picks a still and a flowing
 * sprite (the lava or water pair filled by initSprites, or an array supplied by a reflection hook)
 * and uses the static side tests to decide which of the six faces are exposed. It then derives
 * four corner heights with getCornerValue and light with getCombinedLight, and writes the top,
 * bottom and up to four side quads through putVertexRgba. Positions are made section-relative and
 * can be shifted into a 256-block region. Tuning numbers live in the public volatile long fields
 * at the end and are turned into floats or doubles by XOR with a fixed mask each time they are
 * read.
 */
package app.core;

public class BlockSmoothRenderer {
    private static final float shadeFactor = .88888889f;
    /**
     * Holds the still sprite at index 0 and the flowing sprite at index 1; renderSmoothBlock
     * selects this pair when the fluid carries the lava tag.
     */
    private final BakedQuad[] shadedSprites = new BakedQuad[2];
    /**
     * Same layout as shadedSprites, used for every fluid without the lava tag.
     */
    private final BakedQuad[] flatSprites = new BakedQuad[2];
    /**
     * Overlay sprite that replaces the side sprite next to translucent blocks, fences, beacons or
     * hook-flagged blocks; side quads using it get no reversed copy.
     */
    private BakedQuad defaultSprite;

    /**
     * Fills the sprite slots that renderSmoothBlock reads. Until it runs they hold null, so
     * drawing any face dereferences null unless the sprite hook supplies its own array.
     */
    protected void initSprites() {
        this.shadedSprites[0] = Minecraft.getInstance().getBlockRenderer().getBlockModels().getModel(Blocks.LAVA.defaultBlockState());
        this.shadedSprites[1] = RenderChunkData.lavaFlow.getBakedSprite();

        this.flatSprites[0] = Minecraft.getInstance().getBlockRenderer().getBlockModels().getModel(Blocks.WATER.defaultBlockState());
        this.flatSprites[1] = RenderChunkData.waterFlow.getBakedSprite();

        this.defaultSprite = RenderChunkData.overlay.getBakedSprite();
    }

    /**
     * True when the neighbour in facing holds the same fluid block, so the face shared by two
     * cells of that fluid is not drawn.
     */
    private static boolean isSideHidden(WalkPlanner worldIn, BlockPos pos, Direction facing, FluidState fluidStateIn) {
        return worldIn.getAltStateAt(pos.relative(facing)).getBlock().isSame(fluidStateIn.getBlock());
    }

    /**
     * A non-solid state never covers. For a solid one, a box from the floor up to height is tested
     * against the state's collision shape, and the side counts as covered only when that shape
     * seals the box's face in facing.
     */
    private static boolean isSideCovered(WalkPlanner worldIn, Direction facing, float height, BlockPos pos, CachedBlockState state) {
        if (state.isSolid()) {
            var voxelshape = VoxelShapes.cuboid(0.0D, 0.0D, 0.0D, 1.0D, (double)height, 1.0D);
            var voxelshape1 = state.getCollisionShape(worldIn, pos);
            return VoxelShapes.isFaceSealed(voxelshape, voxelshape1, facing);
        } else {
            return false;
        }
    }

    /**
     * Looks at the block next to pos in facing; a lower height gives a smaller face to seal, so a
     * partial-height neighbour can still cover a shallow fluid edge.
     */
    private static boolean isSideCoveredAt(WalkPlanner worldIn, BlockPos pos, Direction facing, float height) {
        BlockPos blockpos = pos.relative(facing);
        return isSideCovered(worldIn, facing, height, blockpos, worldIn.getStateAt(blockpos));
    }

    /**
     * Tests the state at pos itself, not a neighbour, against a full-height face on the side
     * opposite facing.
     */
    private static boolean isSideCoveredBy(WalkPlanner worldIn, BlockPos pos, CachedBlockState state, Direction facing) {
        return isSideCovered(worldIn, facing.getOpposite(), 1.0F, pos, state);
    }

    /**
     * A face is exposed when the block state sharing the fluid's position does not seal it and the
     * neighbour is not the same fluid.
     */
    public static boolean isFaceExposed(Mob p, final BlockPos pos, FluidState fluidStateIn, CachedBlockState blockStateIn, final Direction facing) {
        return !isSideCoveredBy(p, pos, blockStateIn, facing) && !isSideHidden(p, pos, facing, fluidStateIn);
    }

    /**
     * Returns true when at least one quad was written, and false when every face is hidden or
     * covered.
     */
    public boolean renderSmoothBlock(final Mob world, final BlockPos pos, final VertexConsumer vertexBuilderIn, FluidState fluidStateIn) {
        CachedBlockState blockstate = fluidStateIn.getBlockState();
        // The finally block pops the vertex id pushed here, so push and pop stay paired across the
        // early false return and any exception.
        try {
            if (Feature2.isEnabled())
                VertexWriter.pushVertexId(blockstate, vertexBuilderIn);
            boolean isLava = fluidStateIn.is(FluidTags.LAVA);
            BakedQuad[] atextureatlassprite = isLava ? this.shadedSprites : this.flatSprites;
            CachedBlockState block = world.getStateAt(pos);
            // A hook result replaces the whole pair. It may hold a third entry, which the side
            // loop reads to decide whether overlays apply.
            if (ReflectionInvoker.fluidSpritesHook.exists()) {
                BakedQuad[] eventSprites = (BakedQuad[]) ReflectionInvoker.callStatic(ReflectionInvoker.fluidSpritesHook, world, pos, fluidStateIn);
                if (eventSprites != null) {
                    atextureatlassprite = eventSprites;
                }
            }
            // ctx is used only for the colour lookup further down, when no usable hook colour was
            // set.
            RenderContext ctx = vertexBuilderIn.prepare(blockstate, pos);
            boolean smoothLight = !isLava && Minecraft.isAmbientOcclusion();
            // -1 marks "no colour yet"; alpha stays opaque unless the colour hook answers.
            int color = -1;
            float alpha = 1.0f;
            if (ReflectionInvoker.attributesHook.exists()) {
                Object fluidAttributes = ReflectionInvoker.callObject(fluidStateIn.getBlock(), ReflectionInvoker.attributesHook);
                if (fluidAttributes != null) {
                    if (ReflectionInvoker.colorHook.exists()) {
                        color = ReflectionInvoker.callInt(fluidAttributes, ReflectionInvoker.colorHook, world, pos);
                        // Alpha is the hook colour's top byte divided by the colourScale-derived
                        // value, the same divisor used for the three channels below.
                        alpha = (float) ((color >> 24) & 0xFF) / Float.intBitsToFloat((int)(colourScale ^ 0xe2eaacedead09d6dL));
                    }
                }
            }
            // The top is skipped here only when the same fluid sits above; cover by a solid block
            // is checked later against the corner heights.
            boolean renderUp = !isSideHidden(world, pos, Direction.UP, fluidStateIn);
            // The bottom also needs the block below not to seal a box as tall as the
            // downThreshold-derived height.
            boolean renderDown = (isFaceExposed(world, pos, fluidStateIn, block, Direction.DOWN) && !isSideCoveredAt(world, pos, Direction.DOWN, Float.intBitsToFloat((int)(downThreshold ^ 0xe2eaacedead09d6dL))));
            boolean renderNorth = isFaceExposed(world, pos, fluidStateIn, block, Direction.NORTH);
            boolean renderSouth = isFaceExposed(world, pos, fluidStateIn, block, Direction.SOUTH);
            boolean renderWest = isFaceExposed(world, pos, fluidStateIn, block, Direction.WEST);
            boolean renderEast = isFaceExposed(world, pos, fluidStateIn, block, Direction.EAST);
            // Returning here skips the colour lookup and all vertex work when every face is
            // hidden.
            if (!renderUp && !renderDown && !renderEast && !renderWest && !renderNorth && !renderSouth) {
                return false;
            }
            // Any colour with its top bit set, including the -1 default, is replaced by the
            // looked-up fluid colour; an alpha already derived from a hook value is kept.
            if (color < 0)
                color = FluidColors.getColor(world, blockstate, pos, ctx);
            // Each channel is one byte of the ARGB int divided by the colourScale-derived value;
            // for 0xFF102030 red reads byte 0x10, green 0x20 and blue 0x30.
            float red = (float)((color >> 16) & 0xFF) / Float.intBitsToFloat((int)(colourScale ^ 0xe2eaacedead09d6dL));
            float green = (float)((color >> 8) & 0xFF) / Float.intBitsToFloat((int)(colourScale ^ 0xe2eaacedead09d6dL));
            float blue = (float)((color) & 0xFF) / Float.intBitsToFloat((int)(colourScale ^ 0xe2eaacedead09d6dL));
            boolean rendered = Boolean.valueOf(false);
            world.getSkyLight(Direction.DOWN, true);
            // Only the UP result is kept as upShade; it tints the top and is also multiplied into
            // every side colour.
            float upShade = world.getSkyLight(Direction.UP, true);
            world.getSkyLight(Direction.NORTH, true);
            world.getSkyLight(Direction.WEST, true);
            // Each corner height comes from the four blocks touching that corner. The north-west
            // corner samples pos and its west, north and north-west neighbours, while the
            // south-west corner starts from pos.south() and so samples pos.south(), its west, pos
            // and pos.west().
            float heightNW = this.getCornerValue(world, pos, fluidStateIn.getBlock());
            float heightSW = this.getCornerValue(world, pos.south(), fluidStateIn.getBlock());
            float heightSE = this.getCornerValue(world, pos.east().south(), fluidStateIn.getBlock());
            float heightNE = this.getCornerValue(world, pos.east(), fluidStateIn.getBlock());
            // Masking with 15 keeps the position inside its 16-block section, so x = 35 gives 3.
            double baseX = (pos.getX() & 15);
            double baseY = (pos.getY() & 15);
            double baseZ = (pos.getZ() & 15);

            // Add the chunk offset within its 256-block region
            if (Feature2.isRenderRegions()) {
                // Shifting right then left clears the low bits, flooring toward negative infinity.
                // Example x = 300: section base 288, region base 256, offset 32, so baseX = 12 + 32 =
                // 44. For x = -3: bases -16 and -256, so baseX = 13 + 240 = 253.
                int xAnchorEnd = pos.getX() >> 4 << 4;
                int yAnchorEnd = pos.getY() >> 4 << 4;
                int zAnchorEnd = pos.getZ() >> 4 << 4;
                int scale = 8;
                int xAnchor = xAnchorEnd >> scale << scale;
                int zAnchor = zAnchorEnd >> scale << scale;
                int x = xAnchorEnd - xAnchor;
                // Unlike x and z, y gets its full section base back, so y = 70 ends with baseY = 6
                // + 64 = 70.
                int y = yAnchorEnd;
                int z = zAnchorEnd - zAnchor;
                baseX += x;
                baseY += y;
                baseZ += z;
            }


            // inset lowers the top corners and the side bottoms. sideBottom lifts the side walls
            // to the level of the bottom face when that face is drawn, and is 0 otherwise.
            final float inset = Float.intBitsToFloat((int)(edgeInset ^ 0xe2eaacedead09d6dL));
            final float sideBottom = renderDown ? Float.intBitsToFloat((int)(edgeInset ^ 0xe2eaacedead09d6dL)) : 0.0f;

            if (Feature2.isEnabled() && Feature2.useBlockOrigin) {
                // With a block origin in use, the section-relative base plus the
                // blockOffset-derived shift is sent once, before any vertex of this block.
                vertexBuilderIn.vertexTail((float)(baseX + Double.longBitsToDouble(blockOffset ^ 0xe2eaacedead09d6dL)), (float)(baseY + Double.longBitsToDouble(blockOffset ^ 0xe2eaacedead09d6dL)), (float)(baseZ + Double.longBitsToDouble(blockOffset ^ 0xe2eaacedead09d6dL)));
            }
            // The cover test uses the lowest of the four corner heights before inset is taken off.
            // The inset-lowered heights then also become the top edges of the side walls below;
            // those walls keep full heights whenever the top is skipped.
            if (renderUp && !isSideCoveredAt(world, pos, Direction.UP, Math.min(Math.min(heightNW, heightSW), Math.min(heightSE, heightNE)))) {
                rendered = true;
                heightNW -= inset;
                heightSW -= inset;
                heightSE -= inset;
                heightNE -= inset;
                Vec32 vec3d = fluidStateIn.getFlow(world, pos);
                float u0;
                float u1;
                float u2;
                float u3;
                float v0;
                float v1;
                float v2;
                float v3;
                // Still fluid uses the still sprite with an axis-aligned square from 0 to the
                // uvOffset-derived coordinate, with corners in the order NW, SW, SE, NE.
                if (vec3d.z == 0.0D && vec3d.x == 0.0D) {
                    BakedQuad tas3 = atextureatlassprite[0];
                    vertexBuilderIn.markQuad(tas3);
                    u0 = tas3.getU((double)0.0F);
                    v0 = tas3.getV((double)0.0F);
                    u1 = u0;
                    v1 = tas3.getV((double)(Double.longBitsToDouble(uvOffset ^ 0xe2eaacedead09d6dL)));
                    u2 = tas3.getU((double)(Double.longBitsToDouble(uvOffset ^ 0xe2eaacedead09d6dL)));
                    v2 = v1;
                    u3 = u2;
                    v3 = v0;
                } else {
                    BakedQuad tas = atextureatlassprite[1];
                    vertexBuilderIn.markQuad(tas);
                    // With flow, the flowing sprite turns to the flow direction. Each corner's
                    // offset from centre is the previous one turned a quarter turn, (-c-s, -c+s),
                    // then (-c+s, c+s), (c+s, c-s) and (c-s, -c-s), all scaled by spread.
                    float angle = (float) MathHelper.atan2(vec3d.z, vec3d.x) - Float.intBitsToFloat((int)(angleOffset ^ 0xe2eaacedead09d6dL));
                    float sin = MathHelper.sin(angle) * Float.intBitsToFloat((int)(radius ^ 0xe2eaacedead09d6dL));
                    float cos = MathHelper.cos(angle) * Float.intBitsToFloat((int)(radius ^ 0xe2eaacedead09d6dL));
                    float centre = Float.intBitsToFloat((int)(centreOffset ^ 0xe2eaacedead09d6dL));
                    u0 = tas.getU((double)(centre + (-cos - sin) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    v0 = tas.getV((double)(centre + (-cos + sin) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    u1 = tas.getU((double)(centre + (-cos + sin) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    v1 = tas.getV((double)(centre + (cos + sin) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    u2 = tas.getU((double)(centre + (cos + sin) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    v2 = tas.getV((double)(centre + (cos - sin) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    u3 = tas.getU((double)(centre + (cos - sin) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    v3 = tas.getV((double)(centre + (-cos - sin) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                }

                // Each UV is then pulled toward the mean of the four corners by the fraction pull.
                // pull shrinks as the sprite's size-per-UV ratio grows.
                float uMean = (u0 + u1 + u2 + u3) / Float.intBitsToFloat((int)(tileCount ^ 0xe2eaacedead09d6dL));
                float vMean = (v0 + v1 + v2 + v3) / Float.intBitsToFloat((int)(tileCount ^ 0xe2eaacedead09d6dL));
                // The texel ratios come from the still sprite at index 0 even when the flowing
                // sprite supplied the UVs.
                float texelsPerU = atextureatlassprite[0].getWidth() / (atextureatlassprite[0].getMaxU() - atextureatlassprite[0].getMinU());
                float texelsPerV = atextureatlassprite[0].getHeight() / (atextureatlassprite[0].getMaxV() - atextureatlassprite[0].getMinV());
                float pull = Float.intBitsToFloat((int)(tileCount ^ 0xe2eaacedead09d6dL)) / Math.max(texelsPerV, texelsPerU);
                u0 = MathHelper.lerp(pull, u0, uMean);
                u1 = MathHelper.lerp(pull, u1, uMean);
                u2 = MathHelper.lerp(pull, u2, uMean);
                u3 = MathHelper.lerp(pull, u3, uMean);
                v0 = MathHelper.lerp(pull, v0, vMean);
                v1 = MathHelper.lerp(pull, v1, vMean);
                v2 = MathHelper.lerp(pull, v2, vMean);
                v3 = MathHelper.lerp(pull, v3, vMean);
                // Every corner starts at the combined light of pos; the blend below overwrites all
                // four when it runs.
                int light = getCombinedLight(world, pos);
                int lightNW = light;
                int lightSW = light;
                int lightSE = light;
                int lightNE = light;

                // Smooth corner light only applies to non-lava fluids with ambient occlusion on.
                // Otherwise all four corners share light.
                if (smoothLight) {
                    BlockPos northPos = pos.north();
                    BlockPos southPos = pos.south();
                    BlockPos eastPos = pos.east();
                    BlockPos westPos = pos.west();
                    int lightNorth = getCombinedLight(world, northPos);
                    int lightSouth = getCombinedLight(world, southPos);
                    int lightEast = getCombinedLight(world, eastPos);
                    int lightWest = getCombinedLight(world, westPos);
                    int lightNorthWest = getCombinedLight(world, northPos.west());
                    int lightSouthWest = getCombinedLight(world, southPos.west());
                    int lightSouthEast = getCombinedLight(world, southPos.east());
                    int lightNorthEast = getCombinedLight(world, northPos.east());
                    // Each corner blends its two edge neighbours, the diagonal between them, and
                    // the block itself. For example, lightNW at (0,0) uses north, north-west and west.
                    lightNW = LightBlender.DEFAULT.blend(lightNorth, lightNorthWest, lightWest, light);
                    lightSW = LightBlender.DEFAULT.blend(lightSouth, lightSouthWest, lightWest, light);
                    lightSE = LightBlender.DEFAULT.blend(lightSouth, lightSouthEast, lightEast, light);
                    lightNE = LightBlender.DEFAULT.blend(lightNorth, lightNorthEast, lightEast, light);
                }

                // The top colour is the fluid colour scaled by upShade only, with no side shade.
                float upR = upShade * red;
                float upG = upShade * green;
                float upB = upShade * blue;
                // Corners go NW, SW, SE, NE, matching the UV pairs u0..u3 set above.
                this.putVertexRgba(vertexBuilderIn, baseX + (double) 0, baseY + (double) heightNW, baseZ + (double) 0, upR, upG, upB, alpha, u0, v0, lightNW);
                this.putVertexRgba(vertexBuilderIn, baseX + (double) 0, baseY + (double) heightSW, baseZ + (double) 1, upR, upG, upB, alpha, u1, v1, lightSW);
                this.putVertexRgba(vertexBuilderIn, baseX + (double) 1, baseY + (double) heightSE, baseZ + (double) 1, upR, upG, upB, alpha, u2, v2, lightSE);
                this.putVertexRgba(vertexBuilderIn, baseX + (double) 1, baseY + (double) heightNE, baseZ + (double) 0, upR, upG, upB, alpha, u3, v3, lightNE);
                // When this check passes, the same four corners are written again in reverse order
                // (NW, NE, SE, SW), giving a second face with opposite winding.
                if (fluidStateIn.hasOpenNeighbor(world, pos.above())) {
                    this.putVertexRgba(vertexBuilderIn, baseX + (double) 0, baseY + (double) heightNW, baseZ + (double) 0, upR, upG, upB, alpha, u0, v0, lightNW);
                    this.putVertexRgba(vertexBuilderIn, baseX + (double) 1, baseY + (double) heightNE, baseZ + (double) 0, upR, upG, upB, alpha, u3, v3, lightNE);
                    this.putVertexRgba(vertexBuilderIn, baseX + (double) 1, baseY + (double) heightSE, baseZ + (double) 1, upR, upG, upB, alpha, u2, v2, lightSE);
                    this.putVertexRgba(vertexBuilderIn, baseX + (double) 0, baseY + (double) heightSW, baseZ + (double) 1, upR, upG, upB, alpha, u1, v1, lightSW);
                }
            }

            // The bottom always uses the full still sprite. It is lit by the combined light of the
            // block below, shaded by the DOWN sky value and placed at sideBottom.
            if (renderDown) {
                vertexBuilderIn.markQuad(atextureatlassprite[0]);
                float minU = atextureatlassprite[0].getMinU();
                float maxU = atextureatlassprite[0].getMaxU();
                float minV = atextureatlassprite[0].getMinV();
                float maxV = atextureatlassprite[0].getMaxV();
                int downLight = getCombinedLight(world, pos.below());
                float downShade = world.getSkyLight(Direction.DOWN, true);
                final float wR = downShade * red;
                final float wG = downShade * green;
                final float wB = downShade * blue;
                this.putVertexRgba(vertexBuilderIn, baseX, baseY + (double) sideBottom, baseZ + (double) 1, wR, wG, wB, alpha, minU, maxV, downLight);
                this.putVertexRgba(vertexBuilderIn, baseX, baseY + (double) sideBottom, baseZ, wR, wG, wB, alpha, minU, minV, downLight);
                this.putVertexRgba(vertexBuilderIn, baseX + (double) 1, baseY + (double) sideBottom, baseZ, wR, wG, wB, alpha, maxU, minV, downLight);
                this.putVertexRgba(vertexBuilderIn, baseX + (double) 1, baseY + (double) sideBottom, baseZ + (double) 1, wR, wG, wB, alpha, maxU, maxV, downLight);

                rendered = true;
            }
            // Every side wall shares the combined light of pos; no per-corner blending happens for
            // sides.
            int sideLight = getCombinedLight(world, pos);

            // Passes 0 to 3 build the north, south, west and east walls. Each takes the two corner
            // heights on its edge and an x/z span moved inward by the epsilon-derived offset.
            // Walking N, E, S, W, each wall starts at the corner where the previous one ended.
            for (int l5 = 0; l5 < 4; ++l5) {
                float height1;
                float height2;
                double x2;
                double z2;
                double x1;
                double z1;
                Direction facing;
                boolean facingVisible;
                if (l5 == 0) {
                    height1 = heightNW;
                    height2 = heightNE;
                    x1 = baseX;
                    x2 = baseX + (double) 1.0F;
                    z1 = baseZ + Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    z2 = baseZ + Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    facing = Direction.NORTH;
                    facingVisible = renderNorth;
                } else if (l5 == 1) {
                    height1 = heightSE;
                    height2 = heightSW;
                    x1 = baseX + (double) 1.0F;
                    x2 = baseX;
                    z1 = baseZ + (double) 1.0F - Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    z2 = baseZ + (double) 1.0F - Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    facing = Direction.SOUTH;
                    facingVisible = renderSouth;
                } else if (l5 == 2) {
                    height1 = heightSW;
                    height2 = heightNW;
                    x1 = baseX + Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    x2 = baseX + Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    z1 = baseZ + (double) 1.0F;
                    z2 = baseZ;
                    facing = Direction.WEST;
                    facingVisible = renderWest;
                } else {
                    height1 = heightNE;
                    height2 = heightSE;
                    x1 = baseX + (double) 1.0F - Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    x2 = baseX + (double) 1.0F - Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    z1 = baseZ;
                    z2 = baseZ + (double) 1.0F;
                    facing = Direction.EAST;
                    facingVisible = renderEast;
                }

                // The wall is skipped when the neighbour covers up to the taller of its two
                // corners.
                if (facingVisible && !isSideCoveredAt(world, pos, facing, Math.max(height1, height2))) {
                    rendered = true;
                    BlockPos sidePos = pos.relative(facing);
                    float u2;
                    float floor1;
                    float vBottom1;
                    float bottom1;
                    float floor2;
                    float bottom2;
                    float vBottom2;
                    float u1;
                    BakedQuad tas2 = atextureatlassprite[1];
                    floor1 = 0.0F;
                    floor2 = 0.0F;
                    // Overlay checks run for non-lava fluids. When the overlay hook exists and a
                    // third sprite was supplied, they run exactly when that entry is non-null
                    // instead.
                    boolean checkOverlay = !isLava;
                    if (ReflectionInvoker.overlayHook.exists() && atextureatlassprite.length > 2) {
                        checkOverlay = (atextureatlassprite[2] != null);
                    }
                    if (checkOverlay) {
                        CachedBlockState state = world.getStateAt(sidePos);
                        Block2 sideBlock = state.getBlock();

                        boolean modelOverride = false;
                        if (ReflectionInvoker.overlayHook.exists()) {
                            modelOverride = ReflectionInvoker.callBoolean(state, ReflectionInvoker.overlayHook, world, sidePos, fluidStateIn);
                        }

                        if (modelOverride || sideBlock instanceof TranslucentBlock || sideBlock instanceof FenceBlock || sideBlock == Blocks.BEACON) {
                            tas2 = defaultSprite;
                        }

                        // floor1 and floor2 set a floor on the corners. A side whose corners both lie at
                        // or below it is not drawn.
                        if (sideBlock == Blocks.FARMLAND || sideBlock == Blocks.DIRT_PATH) {
                            floor1 = Float.intBitsToFloat((int)(cornerInset ^ 0xe2eaacedead09d6dL));
                            floor2 = Float.intBitsToFloat((int)(cornerInset ^ 0xe2eaacedead09d6dL));
                        }

                        // Only bottom slabs raise the floor; top and double slabs leave it at 0.
                        if (sideBlock instanceof SlabBlock) {
                            if (state.getValue(SlabBlock.HALF_PROPERTY) == SlabType.BOTTOM) {
                                floor1 = Float.intBitsToFloat((int)(edgeFactor ^ 0xe2eaacedead09d6dL));
                                floor2 = Float.intBitsToFloat((int)(edgeFactor ^ 0xe2eaacedead09d6dL));
                            }
                        }
                    }

                    vertexBuilderIn.markQuad(tas2);
                    // The wall is drawn unless both corners sit at or below their floors, so with
                    // floors of 0 any positive corner height draws it.
                    if (!(height1 <= floor1) || !(height2 <= floor2)) {
                        // Each bottom is the floor capped by its corner height, then lowered by
                        // inset only when it exceeds inset.
                        bottom1 = Math.min(floor1, height1);
                        bottom2 = Math.min(floor2, height2);
                        if (bottom1 > inset)
                            bottom1 -= inset;
                        if (bottom2 > inset)
                            bottom2 -= inset;
                        // Both edges map V from (1 - h) times the spread- and edgeFactor-derived
                        // scale, so the texture is cropped to the wall's span rather than
                        // stretched. A corner at height 1 maps to V offset 0, and lower heights
                        // move further down the sprite.
                        vBottom1 = tas2.getV((double) ((1.0F - bottom1) * (Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))) * Float.intBitsToFloat((int)(edgeFactor ^ 0xe2eaacedead09d6dL))));
                        vBottom2 = tas2.getV((double) ((1.0F - bottom2) * (Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))) * Float.intBitsToFloat((int)(edgeFactor ^ 0xe2eaacedead09d6dL))));
                        u1 = tas2.getU((double) 0.0F);
                        u2 = tas2.getU((double)(Double.longBitsToDouble(vCoordinate ^ 0xe2eaacedead09d6dL)));
                        float vTop1 = tas2.getV((double) ((1.0F - height1) * (Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))) * Float.intBitsToFloat((int)(edgeFactor ^ 0xe2eaacedead09d6dL))));
                        float vTop2 = tas2.getV((double) ((1.0F - height2) * (Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))) * Float.intBitsToFloat((int)(edgeFactor ^ 0xe2eaacedead09d6dL))));
                        tas2.getV((double)(Double.longBitsToDouble(vCoordinate ^ 0xe2eaacedead09d6dL)));

                        float shade;
                        // North and south walls take the NORTH shade, west and east walls the WEST
                        // shade; each is multiplied with upShade and the fluid colour.
                        if (l5 < 2) {
                            shade = world.getSkyLight(Direction.NORTH, true);
                        } else {
                            shade = world.getSkyLight(Direction.WEST, true);
                        }

                        float sideR = upShade * shade * red;
                        float sideG = upShade * shade * green;
                        float sideB = upShade * shade * blue;
                        // Vertices run top1, top2, bottom2, bottom1; the bottoms are lifted to at
                        // least sideBottom so the walls meet the bottom face.
                        this.putVertexRgba(vertexBuilderIn, x1, baseY + (double) height1, z1, sideR, sideG, sideB, alpha, u1, vTop1, sideLight);
                        this.putVertexRgba(vertexBuilderIn, x2, baseY + (double) height2, z2, sideR, sideG, sideB, alpha, u2, vTop2, sideLight);
                        this.putVertexRgba(vertexBuilderIn, x2, baseY + (double) Math.max(sideBottom, bottom2), z2, sideR, sideG, sideB, alpha, u2, vBottom2, sideLight);
                        this.putVertexRgba(vertexBuilderIn, x1, baseY + (double) Math.max(sideBottom, bottom1), z1, sideR, sideG, sideB, alpha, u1, vBottom1, sideLight);

                        // Non-overlay walls also get the reverse-ordered copy, a face with
                        // opposite winding; overlay walls get only one face.
                        if (tas2 != defaultSprite) {
                            this.putVertexRgba(vertexBuilderIn, x1, baseY + (double) Math.max(sideBottom, bottom1), z1, sideR, sideG, sideB, alpha, u1, vBottom1, sideLight);
                            this.putVertexRgba(vertexBuilderIn, x2, baseY + (double) Math.max(sideBottom, bottom2), z2, sideR, sideG, sideB, alpha, u2, vBottom2, sideLight);
                            this.putVertexRgba(vertexBuilderIn, x2, baseY + (double) height2, z2, sideR, sideG, sideB, alpha, u2, vTop2, sideLight);
                            this.putVertexRgba(vertexBuilderIn, x1, baseY + (double) height1, z1, sideR, sideG, sideB, alpha, u1, vTop1, sideLight);
                        }
                    }
                }
            }

            // Reached only on the normal path; an exception skips this reset, though the finally
            // still pops the vertex id.
            vertexBuilderIn.markQuad(null);
            return rendered;
        } finally {
            if (Feature2.isEnabled())
                VertexWriter.popVertex(vertexBuilderIn);
        }
    }

    /**
     * Same vertex layout as putVertexRgba, with alpha fixed at 1.
     */
    private void putVertex(VertexConsumer worldRendererIn, double x, double y, double z, float red, float green, float blue, float u, float v, int light) {
        worldRendererIn.vertex(x, y, z).color(red, green, blue, 1.0F).uv(u, v).light(light).normal(0.0F, 1.0F, 0.0F).endVertex();
    }

    /**
     * Every vertex gets the upward normal (0, 1, 0), including those of the bottom and side quads.
     */
    private void putVertexRgba(VertexConsumer worldRendererIn, double x, double y, double z, float red, float green, float blue, float alpha, float u, float v, int light) {
        worldRendererIn.vertex(x, y, z).color(red, green, blue, alpha).uv(u, v).light(light).normal(0.0F, 1.0F, 0.0F).endVertex();
    }

    /**
     * Takes the brighter of pos and the block above for each channel: block light in bits 0-7 and
     * sky light in bits 16-23; all other bits are dropped. For example, pos 0x000A0003 and above
     * 0x00040007 give block 7 and sky 10, so 0x000A0007.
     */
    private int getCombinedLight(Mob world, BlockPos pos) {
        int light = Quantizer.getLightColor(world, pos);
        int lightAbove = Quantizer.getLightColor(world, pos.above());
        int blockLight = light & 255;
        int blockLightAbove = lightAbove & 255;
        int skyLight = light >> 16 & 255;
        int skyLightAbove = lightAbove >> 16 & 255;
        return (blockLight > blockLightAbove ? blockLight : blockLightAbove) | (skyLight > skyLightAbove ? skyLight : skyLightAbove) << 16;
    }

    // Averages the fluid height over the four blocks sharing this corner
    private float getCornerValue(WalkPlanner world, BlockPos pos, NatureFeature fluid) {
        // weight counts samples: 10 for a fluid height at or above the sideShade-derived
        // threshold, 1 for a lower fluid height or a non-solid non-fluid block, and 0 for a solid
        // block.
        int weight = 0;
        float heightSum = 0.0F;

        for (int j = 0; j < 4; ++j) {
            BlockPos samplePos = pos.offset(-(j & 1), 0, -(j >> 1 & 1));
            // Fluid directly above any of the four samples makes the corner full height at once,
            // before any other sample is read.
            if (world.getAltStateAt(samplePos.above()).getBlock().isSame(fluid)) {
                return 1.0F;
            }

            FluidState sampleFluid = world.getAltStateAt(samplePos);
            if (sampleFluid.getBlock().isSame(fluid)) {
                float height = sampleFluid.getLightLevel(world, samplePos);
                // Heights at or above the threshold are scaled by the faceWeight-derived factor
                // and count ten times toward the divisor.
                if (height >= Float.intBitsToFloat((int)(sideShade ^ 0xfa829e64f9449f1eL))) {
                    heightSum += height * Float.intBitsToFloat((int)(faceWeight ^ 0xfa829e64f9449f1eL));
                    weight += 10;
                } else {
                    heightSum += height;
                    ++weight;
                }
            } else if (!world.getStateAt(samplePos).getMaterial().isSolid()) {
                // A non-solid non-fluid block adds weight but no height, pulling the average down.
                // Two fluid samples of 0.5 and 0.3 (both under the threshold) beside one air block
                // and one stone give 0.8 / 3, about 0.27.
                ++weight;
            }
        }

        // Every caller passes a corner whose four samples include pos, so weight is at least 1 when pos
        // holds this fluid. If all four samples were solid non-fluid blocks, this would be 0f/0f,
        // which is NaN.
        return heightSum / (float) weight;
    }

    /**
     * Each field is read through XOR with a fixed mask. The low 32 bits become a float, except
     * blockOffset, uvOffset, epsilon and vCoordinate, whose 64 bits become a double; sideShade and
     * faceWeight use a different mask in getCornerValue. Being public, volatile and non-final,
     * they can be replaced from any thread, and the next read sees the new value.
     */
    public static volatile long colourScale = -2095672539833459347L;
    public static volatile long downThreshold = -2095672539095035052L;
    public static volatile long blockOffset = -2519010903713604243L;
    public static volatile long edgeInset = -2095672539185180926L;
    public static volatile long uvOffset = -6711862156795536019L;
    public static volatile long angleOffset = -2095672539105094986L;
    public static volatile long radius = -2095672539118264979L;
    public static volatile long centreOffset = -2095672539797742227L;
    public static volatile long spread = -2095672539806130835L;
    public static volatile long tileCount = -2095672539822908051L;
    public static volatile long epsilon = -2469434258887762579L;
    public static volatile long cornerInset = -2095672539096244883L;
    public static volatile long edgeFactor = -2095672539093099155L;
    public static volatile long vCoordinate = -6716365756422906515L;
    public static volatile long sideShade = -395579661598829613L;
    public static volatile long faceWeight = -395579661827662050L;
}
