/*
 * Item that recolors a sheep to this item's color. Each instance registers itself in a static map
 * keyed by its color, and forKind looks items up there.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;

public class KindedInteraction extends Item {
   private static final Map<DyeColor, KindedInteraction> BY_KIND = Maps.newEnumMap(DyeColor.class);
   private final DyeColor kind;

   public KindedInteraction(DyeColor dyeColor, Properties2 properties) {
      super(properties);
      this.kind = dyeColor;
      // A later item created with the same color replaces the earlier entry.
      BY_KIND.put(this.kind, this);
   }

   @Override
   public InteractionResult interactLivingEntity(ItemStack itemStack, PlayerEntity player, LivingEntity livingEntity, Hand interactionHand) {
      if (livingEntity instanceof Sheep) {
         Sheep sheep = (Sheep)livingEntity;
         // The sheep must be alive and unsheared, and not already this color. Otherwise the method
         // falls through to PASS.
         if (sheep.isAlive() && !sheep.isSheared() && sheep.getColor() != this.kind) {
            sheep.level.playSound(player, sheep, SoundEvents.DYE_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
            // The sound plays on both sides, but the color change and item use happen only on the
            // server.
            if (!player.level.isClientSide) {
               sheep.setColor(this.kind);
               itemStack.shrink(1);
            }

            return InteractionResult.fromSuccess(player.level.isClientSide);
         }
      }

      return InteractionResult.PASS;
   }

   public DyeColor getKind() {
      return this.kind;
   }

   /**
    * Returns null when no item has been created for that color.
    */
   public static KindedInteraction forKind(DyeColor dyeColor) {
      return BY_KIND.get(dyeColor);
   }
}
