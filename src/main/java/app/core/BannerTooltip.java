/*
 * Item for a block with a wall variant that adds one gray tooltip line for each recognised banner
 * pattern stored in a stack's block entity tag, up to six. The constructor requires both blocks to
 * be AbstractFeatureBlock, which is what lets getBaseColor cast without checking.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.lang3.Validate;

public class BannerTooltip extends ConnectableTrack {
   private static final String BANNER_KEY_PREFIX = "block.minecraft.banner.";

   public BannerTooltip(Block2 block, Block2 wallBlock, Item.Properties2 properties) {
      super(block, wallBlock, properties);
      // Validate throws IllegalArgumentException when either block has another type, so
      // construction fails before the item can be used.
      Validate.isInstanceOf(AbstractFeatureBlock.class, block);
      Validate.isInstanceOf(AbstractFeatureBlock.class, wallBlock);
   }

   public static void addPatternTooltips(ItemStack stack, List<Component> tooltip) {
      NbtCompound compoundtag = PlaceableBlockItem.getBlockEntityTag(stack);
      if (compoundtag != null && compoundtag.contains("Patterns")) {
         // Type 10 is the NBT compound tag, so only compound entries of the Patterns list are
         // read.
         ListTag listtag = compoundtag.getList("Patterns", 10);

         // Stops after six entries even when more are stored; eight saved patterns still give at
         // most six lines.
         for(int i = 0; i < listtag.size() && i < 6; ++i) {
            NbtCompound compoundtag1 = listtag.getCompound(i);
            DyeColor dyecolor = DyeColor.byId(compoundtag1.getInt("Color"));
            BannerPattern bannerpattern = BannerPattern.byName(compoundtag1.getString("Pattern"));
            // A pattern name that BannerPattern.byName does not know gives null and adds no line,
            // without ending the loop.
            if (bannerpattern != null) {
               tooltip.add((new TranslatableText("block.minecraft.banner." + bannerpattern.getTranslationKey() + "." + dyecolor.getName())).addFormat(ChatFormatting.GRAY));
            }
         }
      }

   }

   public DyeColor getBaseColor() {
      return ((AbstractFeatureBlock)this.getBlock2()).getBlockHolder();
   }

   @Override
   public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
      addPatternTooltips(stack, tooltip);
   }
}
