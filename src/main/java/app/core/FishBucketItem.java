/*
 * Bucket item that carries a mob type and a sound. Emptying it on the server spawns that mob at
 * the target position with the stack's data attached and sends a fluid-place game event, and
 * playEmptySound plays the sound given at construction. For tropical fish the tooltip reads a
 * variant number from the stack's tag.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class FishBucketItem extends FluidBucketItem {
	private final EntityType<?>   entityType;
	private final IdentifierHolder                        sound;

	public FishBucketItem(EntityType<?> entityIn, NatureFeature energyIn, IdentifierHolder soundIn, Item.Properties2 buildern) {
		super(energyIn, buildern);
		this.entityType = entityIn;
		this.sound = soundIn;
	}

   @Override
   public void onBucketUsed(@Nullable PlayerEntity entityIn, Level worldIn, ItemStack energy, BlockPos pos) {
      // On a client level nothing is spawned and no event is sent.
      if (worldIn instanceof ServerLevel) {
         this.spawnFromBucket((ServerLevel)worldIn, energy, pos);
         worldIn.gameEvent(entityIn, GameEvent.FLUID_PLACE, pos);
      }

   }

   @Override
   protected void playEmptySound(@Nullable PlayerEntity player, WorldAccess worldIn, BlockPos pos) {
      worldIn.playSound(player, pos, this.sound, SoundSource.NEUTRAL, 1.0F, 1.0F);
   }

   private void spawnFromBucket(ServerLevel worldIn, ItemStack stack, BlockPos pos) {
      Entity2 entity = this.entityType.spawn(worldIn, stack, null, pos, MobSpawnType.BUCKET, true, false);
      // The instanceof check also covers a null result from spawn; then no data is copied and the
      // mob is not marked persistent.
      if (entity instanceof EntityNbtAccessor) {
         ((EntityNbtAccessor)entity).setEntityData(stack.copy());
         ((EntityNbtAccessor)entity).setPersistent(true);
      }

   }

   @Override
   public void appendHoverText(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
      if (this.entityType == EntityType.TROPICAL_FISH) {
         NbtCompound compoundnbt = stack.getTag();
         // With no tag, or with this key missing or of another type, no tooltip line is added.
         if (compoundnbt != null && compoundnbt.hasTagOfType("BucketVariantTag", 3)) {
            int i = compoundnbt.getInt("BucketVariantTag");
            ChatFormatting[] achatformatting = new ChatFormatting[]{ChatFormatting.ITALIC, ChatFormatting.GRAY};
            String baseColorKey = "color.minecraft." + TropicalFishVariants.getBaseColor(i);
            String patternColorKey = "color.minecraft." + TropicalFishVariants.getPatternColor(i);

            // A match against a known variant adds only that variant's name line and returns,
            // skipping the color line.
            for(int j = 0; j < TropicalFishVariants.KNOWN_VARIANTS.length; ++j) {
               if (i == TropicalFishVariants.KNOWN_VARIANTS[j]) {
                  tooltip.add((new TranslatableText(TropicalFishVariants.getVariantKey(j))).addFormats(achatformatting));
                  return;
               }
            }

            tooltip.add((new TranslatableText(TropicalFishVariants.getFallbackKey(i))).addFormats(achatformatting));
            MutableText colorText = new TranslatableText(baseColorKey);
            // The pattern color is appended after a comma only when its key differs from the base
            // color's, so a fish with one color shows one color name.
            if (!baseColorKey.equals(patternColorKey)) {
            	colorText.appendText(", ").appendSibling(new TranslatableText(patternColorKey));
            }
            colorText.addFormats(achatformatting);
            tooltip.add(colorText);
         }
      }
   }
}
