package app.core;

public class BlockSmoothRenderer {
    private static final float shadeFactor = .88888889f;
    private final BakedQuad[] shadedSprites = new BakedQuad[2];
    private final BakedQuad[] flatSprites = new BakedQuad[2];
    private BakedQuad defaultSprite;

    /**
     * Must run before renderSmoothBlock, which reads these arrays and defaultSprite.
     */
    protected void initSprites() {
        this.shadedSprites[0] = Minecraft.getInstance().getBlockRenderer().getBlockModels().getModel(Blocks.LAVA.defaultBlockState());
        this.shadedSprites[1] = RenderChunkData.lavaFlow.getBakedSprite();

        this.flatSprites[0] = Minecraft.getInstance().getBlockRenderer().getBlockModels().getModel(Blocks.WATER.defaultBlockState());
        this.flatSprites[1] = RenderChunkData.waterFlow.getBakedSprite();

        this.defaultSprite = RenderChunkData.overlay.getBakedSprite();
    }

    /**
     * True when the neighbour on that side has the same fluid, so no face is needed between them.
     */
    private static boolean isSideHidden(WalkPlanner worldIn, BlockPos pos, Direction facing, FluidState fluidStateIn) {
        return worldIn.getAltStateAt(pos.relative(facing)).getBlock().isSame(fluidStateIn.getBlock());
    }

    /**
     * A non-solid block never covers. A solid one covers when a box of the given height and its
     * collision shape meet on that face.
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

    private static boolean isSideCoveredAt(WalkPlanner worldIn, BlockPos pos, Direction facing, float height) {
        BlockPos blockpos = pos.relative(facing);
        return isSideCovered(worldIn, facing, height, blockpos, worldIn.getStateAt(blockpos));
    }

    /**
     * Tests the block at pos itself at full height, on the face opposite to facing.
     */
    private static boolean isSideCoveredBy(WalkPlanner worldIn, BlockPos pos, CachedBlockState state, Direction facing) {
        return isSideCovered(worldIn, facing.getOpposite(), 1.0F, pos, state);
    }

    public static boolean isFaceExposed(Mob p, final BlockPos pos, FluidState fluidStateIn, CachedBlockState blockStateIn, final Direction facing) {
        return !isSideCoveredBy(p, pos, blockStateIn, facing) && !isSideHidden(p, pos, facing, fluidStateIn);
    }

    public boolean renderSmoothBlock(final Mob world, final BlockPos pos, final VertexConsumer vertexBuilderIn, FluidState fluidStateIn) {
        CachedBlockState blockstate = fluidStateIn.getBlockState();
        // The finally pops only when isEnabled() is true again, matching the push above.
        try {
            if (Feature2.isEnabled())
                VertexWriter.pushVertexId(blockstate, vertexBuilderIn);
            boolean flag = fluidStateIn.is(FluidTags.LAVA);
            // Lava uses shadedSprites and other fluids use flatSprites. Index 0 is the still
            // sprite and index 1 is the flowing sprite. A non-null hook result replaces the whole
            // array.
            BakedQuad[] atextureatlassprite = flag ? this.shadedSprites : this.flatSprites;
            CachedBlockState block = world.getStateAt(pos);
            if (ReflectionInvoker.fluidSpritesHook.exists()) {
                BakedQuad[] eventSprites = (BakedQuad[]) ReflectionInvoker.callStatic(ReflectionInvoker.fluidSpritesHook, world, pos, fluidStateIn);
                if (eventSprites != null) {
                    atextureatlassprite = eventSprites;
                }
            }
            RenderContext ctx = vertexBuilderIn.prepare(blockstate, pos);
            boolean flag1 = !flag && Minecraft.isAmbientOcclusion();
            int i = -1;
            float alpha = 1.0f;
            if (ReflectionInvoker.attributesHook.exists()) {
                Object fluidAttributes = ReflectionInvoker.callObject(fluidStateIn.getBlock(), ReflectionInvoker.attributesHook);
                if (fluidAttributes != null) {
                    if (ReflectionInvoker.colorHook.exists()) {
                        i = ReflectionInvoker.callInt(fluidAttributes, ReflectionInvoker.colorHook, world, pos);
                        // Alpha comes from the top byte of the hook colour. Without a hook colour
                        // it stays 1.
                        alpha = (float) ((i >> 24) & 0xFF) / Float.intBitsToFloat((int)(colourScale ^ 0xe2eaacedead09d6dL));
                    }
                }
            }
            // Only the same fluid above hides the top. The bottom and sides also need the
            // neighbouring block not to cover them.
            boolean flag2 = !isSideHidden(world, pos, Direction.UP, fluidStateIn);
            boolean flag3 = (isFaceExposed(world, pos, fluidStateIn, block, Direction.DOWN) && !isSideCoveredAt(world, pos, Direction.DOWN, Float.intBitsToFloat((int)(downThreshold ^ 0xe2eaacedead09d6dL))));
            boolean flag4 = isFaceExposed(world, pos, fluidStateIn, block, Direction.NORTH);
            boolean flag5 = isFaceExposed(world, pos, fluidStateIn, block, Direction.SOUTH);
            boolean flag6 = isFaceExposed(world, pos, fluidStateIn, block, Direction.WEST);
            boolean flag7 = isFaceExposed(world, pos, fluidStateIn, block, Direction.EAST);
            // With every face hidden, nothing is written and false is returned. The finally block
            // still pops the vertex id.
            if (!flag2 && !flag3 && !flag7 && !flag6 && !flag4 && !flag5) {
                return false;
            }
            // Hook colours whose top byte is 0x80 or more are negative ints, so they are also
            // replaced here, while alpha keeps the value taken from the hook.
            if (i < 0)
                i = FluidColors.getColor(world, blockstate, pos, ctx);
            // Red, green and blue are taken from bits 16-23, 8-15 and 0-7.
            float f = (float)((i >> 16) & 0xFF) / Float.intBitsToFloat((int)(colourScale ^ 0xe2eaacedead09d6dL));
            float f1 = (float)((i >> 8) & 0xFF) / Float.intBitsToFloat((int)(colourScale ^ 0xe2eaacedead09d6dL));
            float f2 = (float)((i) & 0xFF) / Float.intBitsToFloat((int)(colourScale ^ 0xe2eaacedead09d6dL));
            boolean flag8 = Boolean.valueOf(false);
            world.getSkyLight(Direction.DOWN, true);
            float f3 = world.getSkyLight(Direction.UP, true);
            world.getSkyLight(Direction.NORTH, true);
            world.getSkyLight(Direction.WEST, true);
            float f4 = this.getCornerValue(world, pos, fluidStateIn.getBlock());
            float f5 = this.getCornerValue(world, pos.south(), fluidStateIn.getBlock());
            float f6 = this.getCornerValue(world, pos.east().south(), fluidStateIn.getBlock());
            float f7 = this.getCornerValue(world, pos.east(), fluidStateIn.getBlock());
            // The mask gives the position inside the 16-block section and stays in 0..15 for
            // negatives, e.g. -3 & 15 = 13.
            double d0 = (pos.getX() & 15);
            double d1 = (pos.getY() & 15);
            double d2 = (pos.getZ() & 15);

            // Add the chunk offset within its 256-block region
            if (Feature2.isEnabled2()) {
                // Shifting right then left clears the low bits, flooring toward negative infinity.
                // Example x = 300: section base 288, region base 256, offset 32, so d0 = 12 + 32 =
                // 44. For x = -3: bases -16 and -256, so d0 = 13 + 240 = 253.
                int xAnchorEnd = pos.getX() >> 4 << 4;
                int yAnchorEnd = pos.getY() >> 4 << 4;
                int zAnchorEnd = pos.getZ() >> 4 << 4;
                int scale = 8;
                int xAnchor = xAnchorEnd >> scale << scale;
                int zAnchor = zAnchorEnd >> scale << scale;
                int x = xAnchorEnd - xAnchor;
                // Y keeps the full section base and is not reduced to a region.
                int y = yAnchorEnd;
                int z = zAnchorEnd - zAnchor;
                d0 += x;
                d1 += y;
                d2 += z;
            }


            final float f8 = Float.intBitsToFloat((int)(edgeInset ^ 0xe2eaacedead09d6dL));
            // The bottom edge of the sides is raised by the inset only when the bottom face is
            // drawn.
            final float f10 = flag3 ? Float.intBitsToFloat((int)(edgeInset ^ 0xe2eaacedead09d6dL)) : 0.0f;

            if (Feature2.isEnabled() && Feature2.useBlockOrigin) {
                vertexBuilderIn.vertexTail((float)(d0 + Double.longBitsToDouble(blockOffset ^ 0xe2eaacedead09d6dL)), (float)(d1 + Double.longBitsToDouble(blockOffset ^ 0xe2eaacedead09d6dL)), (float)(d2 + Double.longBitsToDouble(blockOffset ^ 0xe2eaacedead09d6dL)));
            }
            // The top is drawn only if the block above does not cover the face up to the lowest of
            // the four corner heights.
            if (flag2 && !isSideCoveredAt(world, pos, Direction.UP, Math.min(Math.min(f4, f5), Math.min(f6, f7)))) {
                flag8 = true;
                // All four corners drop by the same inset, so the surface sits below its computed
                // level.
                f4 -= f8;
                f5 -= f8;
                f6 -= f8;
                f7 -= f8;
                Vec32 vec3d = fluidStateIn.getOffset(world, pos);
                float f14;
                float f15;
                float f16;
                float f17;
                float f18;
                float f19;
                float f20;
                float f21;
                // With no flow offset, the still sprite (index 0) is used with axis-aligned UVs.
                // Otherwise the flowing sprite (index 1) is used, with UVs rotated by the flow
                // angle from atan2(z, x).
                if (vec3d.z == 0.0D && vec3d.x == 0.0D) {
                    BakedQuad tas3 = atextureatlassprite[0];
                    vertexBuilderIn.markQuad(tas3);
                    f14 = tas3.getU((double)0.0F);
                    f18 = tas3.getV((double)0.0F);
                    f15 = f14;
                    f19 = tas3.getV((double)(Double.longBitsToDouble(uvOffset ^ 0xe2eaacedead09d6dL)));
                    f16 = tas3.getU((double)(Double.longBitsToDouble(uvOffset ^ 0xe2eaacedead09d6dL)));
                    f20 = f19;
                    f17 = f16;
                    f21 = f18;
                } else {
                    BakedQuad tas = atextureatlassprite[1];
                    vertexBuilderIn.markQuad(tas);
                    float f24 = (float) MathHelper.atan2(vec3d.z, vec3d.x) - Float.intBitsToFloat((int)(angleOffset ^ 0xe2eaacedead09d6dL));
                    float f25 = MathHelper.sin(f24) * Float.intBitsToFloat((int)(radius ^ 0xe2eaacedead09d6dL));
                    float f26 = MathHelper.cos(f24) * Float.intBitsToFloat((int)(radius ^ 0xe2eaacedead09d6dL));
                    float f27 = Float.intBitsToFloat((int)(centreOffset ^ 0xe2eaacedead09d6dL));
                    f14 = tas.getU((double)(f27 + (-f26 - f25) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    f18 = tas.getV((double)(f27 + (-f26 + f25) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    f15 = tas.getU((double)(f27 + (-f26 + f25) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    f19 = tas.getV((double)(f27 + (f26 + f25) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    f16 = tas.getU((double)(f27 + (f26 + f25) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    f20 = tas.getV((double)(f27 + (f26 - f25) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    f17 = tas.getU((double)(f27 + (f26 - f25) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                    f21 = tas.getV((double)(f27 + (-f26 - f25) * Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))));
                }

                // Each UV is then pulled toward the mean of the four corners by the fraction f32.
                // f32 shrinks as the sprite's size-per-UV ratio grows.
                float f281 = (f14 + f15 + f16 + f17) / Float.intBitsToFloat((int)(tileCount ^ 0xe2eaacedead09d6dL));
                float f29 = (f18 + f19 + f20 + f21) / Float.intBitsToFloat((int)(tileCount ^ 0xe2eaacedead09d6dL));
                float f30 = atextureatlassprite[0].getWidth() / (atextureatlassprite[0].getMaxU() - atextureatlassprite[0].getMinU());
                float f31 = atextureatlassprite[0].getHeight() / (atextureatlassprite[0].getMaxV() - atextureatlassprite[0].getMinV());
                float f32 = Float.intBitsToFloat((int)(tileCount ^ 0xe2eaacedead09d6dL)) / Math.max(f31, f30);
                f14 = MathHelper.lerp(f32, f14, f281);
                f15 = MathHelper.lerp(f32, f15, f281);
                f16 = MathHelper.lerp(f32, f16, f281);
                f17 = MathHelper.lerp(f32, f17, f281);
                f18 = MathHelper.lerp(f32, f18, f29);
                f19 = MathHelper.lerp(f32, f19, f29);
                f20 = MathHelper.lerp(f32, f20, f29);
                f21 = MathHelper.lerp(f32, f21, f29);
                int j = getCombinedLight(world, pos);
                int j1 = j;
                int j2 = j;
                int j3 = j;
                int j4 = j;

                // Smooth corner light only applies to non-lava fluids with ambient occlusion on.
                // Otherwise all four corners share j.
                if (flag1) {
                    BlockPos blockpos = pos.north();
                    BlockPos blockpos1 = pos.south();
                    BlockPos blockpos2 = pos.east();
                    BlockPos blockpos3 = pos.west();
                    int k = getCombinedLight(world, blockpos);
                    int l = getCombinedLight(world, blockpos1);
                    int i1 = getCombinedLight(world, blockpos2);
                    int j1x = getCombinedLight(world, blockpos3);
                    int k1 = getCombinedLight(world, blockpos.west());
                    int l1 = getCombinedLight(world, blockpos1.west());
                    int i2 = getCombinedLight(world, blockpos1.east());
                    int j2x = getCombinedLight(world, blockpos.east());
                    // Each corner blends its two edge neighbours, the diagonal between them, and
                    // the block itself. For example, j1 at (0,0) uses north, north-west and west.
                    j1 = LightBlender.DEFAULT.blend(k, k1, j1x, j);
                    j2 = LightBlender.DEFAULT.blend(l, l1, j1x, j);
                    j3 = LightBlender.DEFAULT.blend(l, i2, i1, j);
                    j4 = LightBlender.DEFAULT.blend(k, j2x, i1, j);
                }

                float f33 = f3 * f;
                float f34 = f3 * f1;
                float f35 = f3 * f2;
                this.putVertexRgba(vertexBuilderIn, d0 + (double) 0, d1 + (double) f4, d2 + (double) 0, f33, f34, f35, alpha, f14, f18, j1);
                this.putVertexRgba(vertexBuilderIn, d0 + (double) 0, d1 + (double) f5, d2 + (double) 1, f33, f34, f35, alpha, f15, f19, j2);
                this.putVertexRgba(vertexBuilderIn, d0 + (double) 1, d1 + (double) f6, d2 + (double) 1, f33, f34, f35, alpha, f16, f20, j3);
                this.putVertexRgba(vertexBuilderIn, d0 + (double) 1, d1 + (double) f7, d2 + (double) 0, f33, f34, f35, alpha, f17, f21, j4);
                // When the side above is solid, the same quad is written again in reverse winding
                // so the top is also visible from below.
                if (fluidStateIn.hasOpenNeighbor(world, pos.above())) {
                    this.putVertexRgba(vertexBuilderIn, d0 + (double) 0, d1 + (double) f4, d2 + (double) 0, f33, f34, f35, alpha, f14, f18, j1);
                    this.putVertexRgba(vertexBuilderIn, d0 + (double) 1, d1 + (double) f7, d2 + (double) 0, f33, f34, f35, alpha, f17, f21, j4);
                    this.putVertexRgba(vertexBuilderIn, d0 + (double) 1, d1 + (double) f6, d2 + (double) 1, f33, f34, f35, alpha, f16, f20, j3);
                    this.putVertexRgba(vertexBuilderIn, d0 + (double) 0, d1 + (double) f5, d2 + (double) 1, f33, f34, f35, alpha, f15, f19, j2);
                }
            }

            if (flag3) {
                vertexBuilderIn.markQuad(atextureatlassprite[0]);
                float f11 = atextureatlassprite[0].getMinU();
                float f13 = atextureatlassprite[0].getMaxU();
                float f12 = atextureatlassprite[0].getMinV();
                float f36 = atextureatlassprite[0].getMaxV();
                // Bottom face light comes from the block below, combined with pos itself.
                int i1 = getCombinedLight(world, pos.below());
                float downShade = world.getSkyLight(Direction.DOWN, true);
                final float wR = downShade * f;
                final float wG = downShade * f1;
                final float wB = downShade * f2;
                this.putVertexRgba(vertexBuilderIn, d0, d1 + (double) f10, d2 + (double) 1, wR, wG, wB, alpha, f11, f36, i1);
                this.putVertexRgba(vertexBuilderIn, d0, d1 + (double) f10, d2, wR, wG, wB, alpha, f11, f12, i1);
                this.putVertexRgba(vertexBuilderIn, d0 + (double) 1, d1 + (double) f10, d2, wR, wG, wB, alpha, f13, f12, i1);
                this.putVertexRgba(vertexBuilderIn, d0 + (double) 1, d1 + (double) f10, d2 + (double) 1, wR, wG, wB, alpha, f13, f36, i1);

                flag8 = true;
            }
            int l2 = getCombinedLight(world, pos);

            // Passes 0..3 draw the north, south, west and east sides. Each side takes the two top
            // corner heights along that edge and sits slightly inside the block edge.
            for (int l5 = 0; l5 < 4; ++l5) {
                float f9;
                float f28;
                double d5;
                double d7;
                double d3;
                double d4;
                Direction facing;
                boolean facingVisible;
                if (l5 == 0) {
                    f9 = f4;
                    f28 = f7;
                    d3 = d0;
                    d5 = d0 + (double) 1.0F;
                    d4 = d2 + Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    d7 = d2 + Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    facing = Direction.NORTH;
                    facingVisible = flag4;
                } else if (l5 == 1) {
                    f9 = f6;
                    f28 = f5;
                    d3 = d0 + (double) 1.0F;
                    d5 = d0;
                    d4 = d2 + (double) 1.0F - Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    d7 = d2 + (double) 1.0F - Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    facing = Direction.SOUTH;
                    facingVisible = flag5;
                } else if (l5 == 2) {
                    f9 = f5;
                    f28 = f4;
                    d3 = d0 + Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    d5 = d0 + Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    d4 = d2 + (double) 1.0F;
                    d7 = d2;
                    facing = Direction.WEST;
                    facingVisible = flag6;
                } else {
                    f9 = f7;
                    f28 = f6;
                    d3 = d0 + (double) 1.0F - Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    d5 = d0 + (double) 1.0F - Double.longBitsToDouble(epsilon ^ 0xe2eaacedead09d6dL);
                    d4 = d2;
                    d7 = d2 + (double) 1.0F;
                    facing = Direction.EAST;
                    facingVisible = flag7;
                }

                // A side is drawn only if it is exposed and the neighbour does not cover it up to
                // the higher of its two corners.
                if (facingVisible && !isSideCoveredAt(world, pos, facing, Math.max(f9, f28))) {
                    flag8 = true;
                    BlockPos blockpos4 = pos.relative(facing);
                    float f43;
                    float f44;
                    float f45;
                    float f46;
                    float f48;
                    float f49;
                    float f50;
                    float f51;
                    BakedQuad tas2 = atextureatlassprite[1];
                    f44 = 0.0F;
                    f48 = 0.0F;
                    boolean flag9 = !flag;
                    if (ReflectionInvoker.overlayHook.exists() && atextureatlassprite.length > 2) {
                        flag9 = (atextureatlassprite[2] != null);
                    }
                    if (flag9) {
                        CachedBlockState state = world.getStateAt(blockpos4);
                        Block2 block1 = state.getBlock();

                        boolean modelOverride = false;
                        if (ReflectionInvoker.overlayHook.exists()) {
                            modelOverride = ReflectionInvoker.callBoolean(state, ReflectionInvoker.overlayHook, world, blockpos4, fluidStateIn);
                        }

                        // These neighbours get the overlay sprite. Line 362 then skips the back
                        // face for it.
                        if (modelOverride || block1 instanceof TranslucentBlock || block1 instanceof FenceBlock || block1 == Blocks.BEACON) {
                            tas2 = defaultSprite;
                        }

                        // f44 and f48 set a floor on the corners. A side whose corners both lie at
                        // or below it is not drawn.
                        if (block1 == Blocks.FARMLAND || block1 == Blocks.DIRT_PATH) {
                            f44 = Float.intBitsToFloat((int)(cornerInset ^ 0xe2eaacedead09d6dL));
                            f48 = Float.intBitsToFloat((int)(cornerInset ^ 0xe2eaacedead09d6dL));
                        }

                        if (block1 instanceof SlabBlock) {
                            if (state.getValue(SlabBlock.HALF_PROPERTY) == SlabType.BOTTOM) {
                                f44 = Float.intBitsToFloat((int)(edgeFactor ^ 0xe2eaacedead09d6dL));
                                f48 = Float.intBitsToFloat((int)(edgeFactor ^ 0xe2eaacedead09d6dL));
                            }
                        }
                    }

                    vertexBuilderIn.markQuad(tas2);
                    if (!(f9 <= f44) || !(f28 <= f48)) {
                        f46 = Math.min(f44, f9);
                        f49 = Math.min(f48, f28);
                        // The inset is applied only when the value exceeds it, so the result never
                        // drops below zero.
                        if (f46 > f8)
                            f46 -= f8;
                        if (f49 > f8)
                            f49 -= f8;
                        f45 = tas2.getV((double) ((1.0F - f46) * (Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))) * Float.intBitsToFloat((int)(edgeFactor ^ 0xe2eaacedead09d6dL))));
                        f50 = tas2.getV((double) ((1.0F - f49) * (Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))) * Float.intBitsToFloat((int)(edgeFactor ^ 0xe2eaacedead09d6dL))));
                        f51 = tas2.getU((double) 0.0F);
                        f43 = tas2.getU((double)(Double.longBitsToDouble(vCoordinate ^ 0xe2eaacedead09d6dL)));
                        float f14 = tas2.getV((double) ((1.0F - f9) * (Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))) * Float.intBitsToFloat((int)(edgeFactor ^ 0xe2eaacedead09d6dL))));
                        float f15 = tas2.getV((double) ((1.0F - f28) * (Float.intBitsToFloat((int)(spread ^ 0xe2eaacedead09d6dL))) * Float.intBitsToFloat((int)(edgeFactor ^ 0xe2eaacedead09d6dL))));
                        tas2.getV((double)(Double.longBitsToDouble(vCoordinate ^ 0xe2eaacedead09d6dL)));

                        float f52;
                        // North and south sides use one shade, west and east another.
                        if (l5 < 2) {
                            f52 = world.getSkyLight(Direction.NORTH, true);
                        } else {
                            f52 = world.getSkyLight(Direction.WEST, true);
                        }

                        float f38 = f3 * f52 * f;
                        float f39 = f3 * f52 * f1;
                        float f40 = f3 * f52 * f2;
                        this.putVertexRgba(vertexBuilderIn, d3, d1 + (double) f9, d4, f38, f39, f40, alpha, f51, f14, l2);
                        this.putVertexRgba(vertexBuilderIn, d5, d1 + (double) f28, d7, f38, f39, f40, alpha, f43, f15, l2);
                        this.putVertexRgba(vertexBuilderIn, d5, d1 + (double) Math.max(f10, f49), d7, f38, f39, f40, alpha, f43, f50, l2);
                        this.putVertexRgba(vertexBuilderIn, d3, d1 + (double) Math.max(f10, f46), d4, f38, f39, f40, alpha, f51, f45, l2);

                        if (tas2 != defaultSprite) {
                            this.putVertexRgba(vertexBuilderIn, d3, d1 + (double) Math.max(f10, f46), d4, f38, f39, f40, alpha, f51, f45, l2);
                            this.putVertexRgba(vertexBuilderIn, d5, d1 + (double) Math.max(f10, f49), d7, f38, f39, f40, alpha, f43, f50, l2);
                            this.putVertexRgba(vertexBuilderIn, d5, d1 + (double) f28, d7, f38, f39, f40, alpha, f43, f15, l2);
                            this.putVertexRgba(vertexBuilderIn, d3, d1 + (double) f9, d4, f38, f39, f40, alpha, f51, f14, l2);
                        }
                    }
                }
            }

            // The sprite is cleared so later writes through this consumer do not inherit it.
            vertexBuilderIn.markQuad(null);
            // True only if at least one face was written.
            return flag8;
        } finally {
            if (Feature2.isEnabled())
                VertexWriter.popVertex(vertexBuilderIn);
        }
    }

    private void putVertex(VertexConsumer worldRendererIn, double x, double y, double z, float red, float green, float blue, float u, float v, int light) {
        worldRendererIn.vertex(x, y, z).color(red, green, blue, 1.0F).uv(u, v).light(light).normal(0.0F, 1.0F, 0.0F).endVertex();
    }

    /**
     * The normal is always straight up, including on side and bottom faces.
     */
    private void putVertexRgba(VertexConsumer worldRendererIn, double x, double y, double z, float red, float green, float blue, float alpha, float u, float v, int light) {
        worldRendererIn.vertex(x, y, z).color(red, green, blue, alpha).uv(u, v).light(light).normal(0.0F, 1.0F, 0.0F).endVertex();
    }

    /**
     * Takes the larger of this block and the one above for each channel, bits 0-7 and 16-23.
     * Example: 0x00F00050 and 0x00A000C0 give 0x00F000C0. Other bits are dropped.
     */
    private int getCombinedLight(Mob world, BlockPos pos) {
        int i = Quantizer.getLightColor(world, pos);
        int j = Quantizer.getLightColor(world, pos.above());
        int k = i & 255;
        int l = j & 255;
        int i1 = i >> 16 & 255;
        int j1 = j >> 16 & 255;
        return (k > l ? k : l) | (i1 > j1 ? i1 : j1) << 16;
    }

    // Averages the fluid height over the four blocks sharing this corner
    private float getCornerValue(WalkPlanner world, BlockPos pos, NatureFeature fluid) {
        int i = 0;
        float f = 0.0F;

        for (int j = 0; j < 4; ++j) {
            // j = 0..3 samples offsets (0,0), (-1,0), (0,-1) and (-1,-1) in x and z, so the block
            // and its west, north and north-west neighbours.
            BlockPos blockpos = pos.offset(-(j & 1), 0, -(j >> 1 & 1));
            // Any sample with the same fluid above it pins the corner at full height 1.
            if (world.getAltStateAt(blockpos.above()).getBlock().isSame(fluid)) {
                return 1.0F;
            }

            FluidState blockstate = world.getAltStateAt(blockpos);
            if (blockstate.getBlock().isSame(fluid)) {
                float f1 = blockstate.getLightLevel(world, blockpos);
                // A value at or above the threshold is weighted and counts ten times toward the
                // divisor, so it dominates the average.
                if (f1 >= Float.intBitsToFloat((int)(sideShade ^ 0xfa829e64f9449f1eL))) {
                    f += f1 * Float.intBitsToFloat((int)(faceWeight ^ 0xfa829e64f9449f1eL));
                    i += 10;
                } else {
                    f += f1;
                    ++i;
                }
            } else if (!world.getStateAt(blockpos).getMaterial().isSolid()) {
                ++i;
            }
        }

        // Every caller passes a corner whose four samples include pos, so i is at least 1 when pos
        // holds this fluid. If all four samples were solid non-fluid blocks, this would be 0f/0f,
        // which is NaN.
        return f / (float) i;
    }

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
