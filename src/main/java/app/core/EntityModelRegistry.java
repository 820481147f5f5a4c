/*
 * Table from block entity type to renderer factory, filled once by the static block when the class
 * loads. createRenderers calls every factory with one shared context and collects the results into
 * an immutable map. The first factory that throws stops the whole build. Some factories serve
 * several types: ChestRenderer covers three chest types, and BlockEntityRenderer2 covers both
 * RENDERED_BLOCK and END_PORTAL.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;

public class EntityModelRegistry {
   /**
    * HashMap, so the order in which renderers are created is not fixed. Only register writes to
    * it.
    */
   private static final Map<BlockEntityType<?>, ContextFactory<?>> factories = Maps.newHashMap();

   /**
    * The generic bound keeps a factory's entity type compatible with the block entity type it is
    * registered under. Registering the same type again replaces the earlier factory.
    */
   private static <T extends BlockEntityBase> void register(BlockEntityType<? extends T> type, ContextFactory<T> factory) {
      factories.put(type, factory);
   }

   public static Map<BlockEntityType<?>, RenderableEntity<?>> createRenderers(ContextFactory.RenderContext context) {
      final ImmutableMap.Builder<BlockEntityType<?>, RenderableEntity<?>> builder = ImmutableMap.builder();
      // Every call builds new renderer instances, none are cached here.
      factories.forEach((type, factory) -> {
         try {
            builder.put(type, factory.create(context));
         } catch (Exception exception) {
            // The exception is wrapped so the message names the registry key of the type that
            // failed.
            throw new IllegalStateException("Failed to create model for " + Registries.BLOCK_ENTITY_TYPE.getKey(type), exception);
         }

      });
      // Keys come from a map, so the builder never gets a duplicate key.
      return builder.build();
   }

   static {
      register(BlockEntityType.SIGN, SignBlockRenderer::new);
      register(BlockEntityType.MARKER, MarkerRenderer3::new);
      register(BlockEntityType.CHEST_BLOCK, ChestBlockRenderer::new);
      register(BlockEntityType.CHEST, ChestRenderer::new);
      register(BlockEntityType.ENDER_CHEST, ChestRenderer::new);
      register(BlockEntityType.TRAPPED_CHEST, ChestRenderer::new);
      register(BlockEntityType.ENCHANTING_TABLE, EnchantingBookLayer::new);
      register(BlockEntityType.DECORATION, DecorationRenderer::new);
      register(BlockEntityType.RENDERED_BLOCK, BlockEntityRenderer2::new);
      register(BlockEntityType.END_GATEWAY, EndGatewayRenderer::new);
      register(BlockEntityType.BEACON, BeaconBeamRenderer::new);
      register(BlockEntityType.END_PORTAL, BlockEntityRenderer2::new);
      register(BlockEntityType.BANNER, BannerRenderer2::new);
      register(BlockEntityType.STRUCTURE_BLOCK, StructureBlockRenderer::new);
      register(BlockEntityType.ITEM_DISPLAY, ItemEntityRenderer::new);
      register(BlockEntityType.ARMOR_DISPLAY, ArmorLayer::new);
      register(BlockEntityType.CONDUIT, ConduitRenderer::new);
      register(BlockEntityType.BELL, BellRenderer::new);
      register(BlockEntityType.HANGING_ITEMS, HangingItemsRenderer::new);
   }
}
