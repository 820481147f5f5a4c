/*
 * Draws items whose look comes from a block entity or an entity model: skulls, banners, beds,
 * conduits, chests, shulker boxes, shields and tridents. renderByItem wraps renderItem in
 * emissive-texture begin and end calls, and renders a second pass when emissive textures apply.
 * renderItem either hands a prebuilt block entity to the render dispatcher or draws the shield and
 * trident models itself. onReload must run before any skull, shield or trident is drawn.
 */
package app.core;

import com.mojang.authlib.GameProfile;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ItemTileRenderer implements ReloadableListener {
    /**
     * Holds one shulker box entity per dye colour, sorted by colour id, so renderers[id] finds the
     * matching colour as long as ids run from zero without gaps.
     */
    private static final ShulkerBoxBlockEntity[] renderers;
    private static final ShulkerBoxBlockEntity defaultRenderer;

    /**
     * Each block entity below is created once at BlockPos.ZERO and reused for every item of its
     * kind; the banner and bed instances are changed on each call before drawing.
     */
    private final ChestBlockEntity chestRenderer;
    private final ChestBlockEntity trappedChestRenderer;
    private final EnderChestBlockEntity enderChestRenderer;
    private final BannerBlockEntity bannerRenderer;
    private final ArmorRenderState bedRenderer;
    private final WaterFrameBlockEntity conduitRenderer;
    /**
     * Shield, trident and skull models are built by onReload and stay null until then.
     */
    private ShieldModel shieldModel;
    public TridentModel tridentModel;
    private Map<SkullBlock.SkullTypeKey, AbstractVectorAction> skullRenderers;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private final LayerModelHolder modelLoader;

    /**
     * The derived keys are read on every render call rather than kept as floats, so reassigning
     * them changes later renders.
     */
    public static volatile long bannerKey;

    public static volatile long overlayKey;

    public static volatile long seedKey;

    public static volatile long seedKeyB = -7699703236145378894L;

    static {
        // The float constants used for rendering are derived from these keys at runtime
        seedKey = 7699703236123756978L;

        // overlayKey and bannerKey are each one seed XORed with the same mask; renderItem XORs
        // them again with a second mask and reinterprets the low 32 bits as a float.
        overlayKey = seedKey ^ 0x4b9de75c52df794cL;

        bannerKey = seedKeyB ^ 0x4b9de75c52df794cL;

        renderers = Arrays.stream(DyeColor.values()).sorted(Comparator.comparingInt(DyeColor::getId)).map(x -> new ShulkerBoxBlockEntity(x, BlockPos.ZERO, Blocks.shulkerBox.defaultBlockState())).toArray(size -> new ShulkerBoxBlockEntity[size]);
        defaultRenderer = new ShulkerBoxBlockEntity(BlockPos.ZERO, Blocks.shulkerBox.defaultBlockState());
    }

    public ItemTileRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher, LayerModelHolder modelLoader) {
        this.chestRenderer = new ChestBlockEntity(BlockPos.ZERO, Blocks.chest.defaultBlockState());
        this.trappedChestRenderer = new BlockNeighborUpdater(BlockPos.ZERO, Blocks.trappedChest.defaultBlockState());
        this.enderChestRenderer = new EnderChestBlockEntity(BlockPos.ZERO, Blocks.enderChest.defaultBlockState());
        this.bannerRenderer = new BannerBlockEntity(BlockPos.ZERO, Blocks.whiteBanner.defaultBlockState());
        this.bedRenderer = new ArmorRenderState(BlockPos.ZERO, Blocks.redBed.defaultBlockState());
        this.conduitRenderer = new WaterFrameBlockEntity(BlockPos.ZERO, Blocks.conduit.defaultBlockState());
        this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
        this.modelLoader = modelLoader;
    }

    @Override
    public void onReload(ResourceProvider resourceManager) {
        this.shieldModel = new ShieldModel(this.modelLoader.getModel(ModelLayers.SHIELD));
        this.tridentModel = new TridentModel(this.modelLoader.getModel(ModelLayers.TRIDENT));
        this.skullRenderers = SkullBlockRenderer.createSkullModels(this.modelLoader);
    }

    public void renderByItem(ItemStack stack, ItemTransforms.HandPose transform, PoseStack matrixStack, GoalController vertexConsumerProvider, int light, int overlay) {
        // The emissive state opens before the first pass and closes after the optional second
        // pass, so both passes share one begin and end pair.
        if (EmissiveTextures.isEnabled()) {
            EmissiveTextures.begin();
        }

        this.renderItem(stack, matrixStack, vertexConsumerProvider, light, overlay);

        if (EmissiveTextures.isEnabled()) {
            if (EmissiveTextures.shouldApply()) {
                EmissiveTextures.enableForced();
                // The second pass uses LightUtil.PACKED_LIGHT instead of the caller's light and
                // runs between enableForced and releaseForced.
                this.renderItem(stack, matrixStack, vertexConsumerProvider, LightUtil.PACKED_LIGHT, overlay);
                EmissiveTextures.releaseForced();
            }

            EmissiveTextures.end();
        }

    }

    public void renderItem(ItemStack stack, PoseStack matrixStack, GoalController vertexConsumerProvider, int light, int overlay) {
        Item item = stack.getItem();
        // Only block items, shields and tridents are drawn; any other item leaves the matrix stack
        // and buffers untouched.
        if (item instanceof PlaceableBlockItem) {
            Block2 block = ((PlaceableBlockItem) item).getBlock2();
            if (block instanceof BaseBlock) {
                GameProfile gameProfile = null;
                if (stack.hasTag()) {
                    NbtCompound compoundTag = stack.getTag();
                    // In NBT, tag type 10 is a compound and type 8 is a string. A compound owner
                    // is read directly, while a non-blank name builds a profile with no id.
                    if (compoundTag.hasTagOfType("SkullOwner", 10)) {
                        gameProfile = NbtUtils.readGameProfile(compoundTag.getCompound("SkullOwner"));
                    } else if (compoundTag.hasTagOfType("SkullOwner", 8) && !StringUtils.isBlank(compoundTag.getString("SkullOwner"))) {
                        gameProfile = new GameProfile(null, compoundTag.getString("SkullOwner"));
                        // The string owner is removed, and the fetch callback writes the fetched
                        // profile back as a compound; after that, renders of the same stack read
                        // it through the compound branch.
                        compoundTag.remove("SkullOwner");
                        SkullBlockEntity.fetchProfile(gameProfile, profile -> compoundTag.put("SkullOwner", NbtUtils.writeGameProfile(new NbtCompound(), profile)));
                    }
                }

                SkullBlock.SkullTypeKey skullType = ((BaseBlock) block).getSettings();
                AbstractVectorAction model = this.skullRenderers.get(skullType);
                RenderType3 renderLayer = SkullBlockRenderer.getRenderType(skullType, gameProfile);
                // The first float argument comes from bannerKey through the second mask, the
                // second is fixed at zero, and no direction is passed.
                SkullBlockRenderer.renderSkull(null, Float.intBitsToFloat((int) (bannerKey ^ 0xdeb8cfef844a70feL)), 0.0F, matrixStack, vertexConsumerProvider, light, model, renderLayer);
            } else {
                CachedBlockState blockState = block.defaultBlockState();
                
                BlockEntityBase blockEntity;
                // The order of checks matters: banner and bed are matched by block class, the next
                // three by exact block, and shulker boxes come last. A block that matches none of
                // them returns without drawing.
                if (block instanceof AbstractFeatureBlock) {
                    
                    // The shared banner entity is updated from this stack before each draw,
                    // because one instance serves every banner item.
                    bannerRenderer.setBaseColor(stack, ((AbstractFeatureBlock) block).getBlockHolder());
                    blockEntity = bannerRenderer;
                } else if (block instanceof BedBlock2) {
                    bedRenderer.setColor(((BedBlock2) block).getColor());
                    blockEntity = bedRenderer;
                } else if (blockState.isBlock(Blocks.conduit)) {
                    blockEntity = conduitRenderer;
                } else if (blockState.isBlock(Blocks.chest)) {
                    blockEntity = chestRenderer;
                } else if (blockState.isBlock(Blocks.enderChest)) {
                    blockEntity = enderChestRenderer;
                } else if (blockState.isBlock(Blocks.trappedChest)) {
                    blockEntity = trappedChestRenderer;
                } else {
                    if (!(block instanceof ShulkerBoxBlock)) {
                        return;
                    }

                    DyeColor dyeColor = ShulkerBoxBlock.getColorFromItem(item);
                    // A shulker box item without a colour falls back to the uncoloured entity.
                    if (dyeColor == null) {
                        blockEntity = defaultRenderer;
                    } else {
                        blockEntity = renderers[dyeColor.getId()];
                    }
                }

                this.blockEntityRenderDispatcher.renderWithOverlay(blockEntity, matrixStack, vertexConsumerProvider, light, overlay);
            }
        } else if (stack.is(Items.shield)) {
            // A shield counts as patterned whenever it has a block entity tag at all.
            boolean hasPattern = PlaceableBlockItem.getBlockEntityTag(stack) != null;
            matrixStack.pushPose();
            // Y and Z are scaled by the same key-derived factor while X stays at 1; the trident
            // below uses the same transform.
            matrixStack.scale(1.0F, Float.intBitsToFloat((int) (overlayKey ^ 0xdeb8cfef844a70feL)), Float.intBitsToFloat((int) (overlayKey ^ 0xdeb8cfef844a70feL)));
            Material shieldLayer = hasPattern ? RenderChunkData.SHIELD_BASE : RenderChunkData.SHIELD_NOPATTERN;
            VertexConsumer vertexConsumer = shieldLayer.getBakedSprite().wrap(ItemRenderer.getFoilBuffer(vertexConsumerProvider, this.shieldModel.getTexture(shieldLayer.atlasLocation()), true, stack.hasFoil()));
            this.shieldModel.getHandle().render(matrixStack, vertexConsumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
            // A patterned shield draws its plate through renderPatterns with the pattern list,
            // while an unpatterned one draws the plate with the same consumer as the handle.
            if (hasPattern) {
                List bannerPatterns = BannerBlockEntity.buildPatternList(BannerItem.getBannerColor(stack), BannerBlockEntity.readPatterns(stack));
                BannerRenderer2.renderPatterns(matrixStack, vertexConsumerProvider, light, overlay, this.shieldModel.getPlate(), shieldLayer, false, bannerPatterns, stack.hasFoil());
            } else {
                this.shieldModel.getPlate().render(matrixStack, vertexConsumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
            }

            matrixStack.popPose();
        } else if (stack.is(Items.trident)) {
            matrixStack.pushPose();
            matrixStack.scale(1.0F, Float.intBitsToFloat((int) (overlayKey ^ 0xdeb8cfef844a70feL)), Float.intBitsToFloat((int) (overlayKey ^ 0xdeb8cfef844a70feL)));
            VertexConsumer vertexConsumer = ItemRenderer.getFoilBuffer(vertexConsumerProvider, this.tridentModel.getTexture(TridentModel.TEXTURE), false, stack.hasFoil());
            this.tridentModel.render(matrixStack, vertexConsumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
            matrixStack.popPose();
        }

    }
}
