// Stand-in for the base game's list of block and item model templates (host class, not rebuilt): each names its parent model.
package app.core;

import java.util.Optional;

/**
 * Holds block and item model templates as constants, each made by create with its parent path
 * under the minecraft namespace and an empty second field, while PARTICLE_ONLY has no parent at
 * all.
 */
public final class ModelTemplates {
   public static final ModelTemplate CROSS = create("block/cross");
   public static final ModelTemplate CUBE_ALL = create("block/cube_all");
   public static final ModelTemplate CUBE_BOTTOM = create("block/cube_bottom");
   public static final ModelTemplate CUBE_BOTTOM_TOP = create("block/cube_bottom_top");
   public static final ModelTemplate CUBE_COLUMN = create("block/cube_column");
   public static final ModelTemplate CUBE_COLUMN_HORIZONTAL = create("block/cube_column_horizontal");
   public static final ModelTemplate CUBE_SOLID = create("block/cube");
   public static final ModelTemplate CUBE_TOP = create("block/cube_top");
   public static final ModelTemplate FLAT_HANDHELD_ITEM = create("item/handheld");
   public static final ModelTemplate FLAT_HANDHELD_ROD_ITEM = create("item/handheld_rod");
   public static final ModelTemplate FLAT_ITEM = create("item/generated");
   public static final ModelTemplate FLOWER_POT_CROSS = create("block/flower_pot_cross");
   public static final ModelTemplate LAYER = create("block/snow_height2");
   public static final ModelTemplate ORIENTABLE = create("block/orientable");
   public static final ModelTemplate PARTICLE_ONLY = new ModelTemplate(Optional.empty(), Optional.empty());
   public static final ModelTemplate PATTERN = create("block/template_glazed_terracotta");
   public static final ModelTemplate SIDE_FRAME = create("block/template_single_face");
   public static final ModelTemplate TORCH = create("block/template_torch");
   public static final ModelTemplate TORCH_WALL = create("block/template_torch_wall");
   public static final ModelTemplate WALL = create("block/template_wall_post");

   private ModelTemplates() {
   }

   private static ModelTemplate create(String parent) {
      return new ModelTemplate(Optional.of(new ResourceLocation("minecraft", parent)), Optional.empty());
   }
}
