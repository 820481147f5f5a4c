// Stand-in for the base game's table of block-entity sheet materials and sheet render types (host class, not rebuilt): plain materials on named sheets.
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArmorModels {
   public static final ResourceLocation SHULKER_SHEET = new ResourceLocation("textures/atlas/shulker_boxes.png");
   public static final ResourceLocation BANNER_SHEET = new ResourceLocation("textures/atlas/banner_patterns.png");
   public static final ResourceLocation SIGN_SHEET = new ResourceLocation("textures/atlas/signs.png");
   public static final ResourceLocation CHEST_SHEET = new ResourceLocation("textures/atlas/chest.png");
   private static final RenderType3 SOLID_SHEET = RenderType3.entitySolid(MapColor.LOCATION_BLOCKS);
   private static final RenderType3 CUTOUT_SHEET = RenderType3.entityCutout(MapColor.LOCATION_BLOCKS);
   private static final RenderType3 TRANSLUCENT_SHEET = RenderType3.entityTranslucent(MapColor.LOCATION_BLOCKS);
   public static final Material DEFAULT_SHULKER_TEXTURE = new Material(SHULKER_SHEET, new ResourceLocation("entity/shulker/shulker"));
   public static final Material DEFAULT_MATERIAL = DEFAULT_SHULKER_TEXTURE;
   /**
    * Names run shulker_0 to shulker_15 by index, whereas the base game names each one by its dye
    * colour, as shulker_white.
    */
   public static final List<Material> SHULKER_TEXTURES = colored(SHULKER_SHEET, "entity/shulker/shulker_");
   public static final List<Material> SHULKER_MATERIALS = SHULKER_TEXTURES;
   public static final Material[] MATERIALS = colored(BANNER_SHEET, "entity/banner/base_").toArray(new Material[0]);

   private static List<Material> colored(ResourceLocation sheet, String prefix) {
      List<Material> list = new ArrayList<>();
      for (int i = 0; i < 16; i++) {
         list.add(new Material(sheet, new ResourceLocation(prefix + i)));
      }
      return Collections.unmodifiableList(list);
   }

   public static RenderType3 blockSheet() {
      return SOLID_SHEET;
   }

   public static RenderType3 getDefaultTool() {
      return SOLID_SHEET;
   }

   public static RenderType3 getFallbackTool() {
      return CUTOUT_SHEET;
   }

   public static RenderType3 getPreferredTool() {
      return TRANSLUCENT_SHEET;
   }

   public static Material material(WoodType woodType) {
      return new Material(SIGN_SHEET, new ResourceLocation("entity/signs/" + woodType.getName()));
   }

   public static Material getMaterial(WoodType woodType) {
      return material(woodType);
   }
   public static final ResourceLocation SHIELD_SHEET = new ResourceLocation("textures/atlas/shields.png");

   /** A banner pattern's material on the banner sheet. */
   public static Material getBannerMaterial(BannerPattern pattern) {
      return new Material(BANNER_SHEET, new ResourceLocation("entity/banner/" + pattern.getFilename()));
   }

   /** A banner pattern's material on the shield sheet. */
   public static Material getShieldMaterial(BannerPattern pattern) {
      return new Material(SHIELD_SHEET, new ResourceLocation("entity/shield/" + pattern.getFilename()));
   }
   /** A chest's material on the chest sheet: christmas, trapped, ender or normal, single or one half of a double chest. */
   public static Material chestMaterial(BlockEntityBase blockEntity, ChestKind kind, boolean christmas) {
      String base;
      // Christmas is tested before ender here, so an ender chest at christmas gets the christmas
      // texture, and an ender chest also takes a _left or _right suffix; the base game checks
      // ender first and gives it one texture for every kind.
      if (christmas) {
         base = "christmas";
      } else if (blockEntity instanceof EnderChestBlockEntity) {
         base = "ender";
      } else if (blockEntity.getBlockState() != null && blockEntity.getBlockState().isBlock(Blocks.trappedChest)) {
         base = "trapped";
      } else {
         base = "normal";
      }
      String suffix = kind == ChestKind.LEFT ? "_left" : kind == ChestKind.RIGHT ? "_right" : "";
      return new Material(CHEST_SHEET, new ResourceLocation("entity/chest/" + base + suffix));
   }
}
