/*
 * Lets a living entity be picked up into a bucket item, and copies mob flags between a mob and
 * item NBT. tryPickUpItem needs a water bucket in the given hand and a live entity. When both
 * hold, it plays the entity's sound, builds the bucket stack, writes the entity's data into it and
 * puts the result in the hand. It then records the filled-bucket criterion on the server only and
 * discards the entity. writeMobNbt and readMobNbt are a matching pair over the same keys.
 */
package app.core;

import java.util.Optional;

public interface EntityNbtAccessor {
	boolean isFromBucket();

	void setPersistent(boolean persistent);

	void setEntityData(ItemStack stack);

	void setNbt(NbtCompound tag);

	ItemStack getBucketItemStack();

	IdentifierHolder getNavigator();

	@Deprecated
	static void writeMobNbt(MobEntity mob, ItemStack stack) {
		// getOrCreateTag leaves the stack with a tag even when no flag below is set.
		NbtCompound tag = stack.getOrCreateTag();
		if (mob.hasCustomName()) {
			stack.setHoverName(mob.getCustomName());
		}

		// Each flag is written only when true, so a false flag leaves no key and readMobNbt then
		// leaves that mob setting as it was.
		if (mob.isNoAi()) {
			tag.setBoolean("NoAI", mob.isNoAi());
		}

		if (mob.isSilent()) {
			tag.setBoolean("Silent", mob.isSilent());
		}

		if (mob.isNoGravity()) {
			tag.setBoolean("NoGravity", mob.isNoGravity());
		}

		if (mob.isCurrentlyGlowing()) {
			tag.setBoolean("Glowing", mob.isCurrentlyGlowing());
		}

		if (mob.isInvulnerable()) {
			tag.setBoolean("Invulnerable", mob.isInvulnerable());
		}

		// Health is written on every call, unlike the flags.
		tag.setFloat("Health", mob.getHealth());
	}

	@Deprecated
	static void readMobNbt(MobEntity mob, NbtCompound tag) {
		if (tag.contains("NoAI")) {
			mob.setNoAi(tag.getBoolean("NoAI"));
		}

		if (tag.contains("Silent")) {
			mob.setSilent(tag.getBoolean("Silent"));
		}

		if (tag.contains("NoGravity")) {
			mob.setNoGravity(tag.getBoolean("NoGravity"));
		}

		if (tag.contains("Glowing")) {
			mob.setGlowing(tag.getBoolean("Glowing"));
		}

		if (tag.contains("Invulnerable")) {
			mob.setInvulnerable(tag.getBoolean("Invulnerable"));
		}

		// Unlike the flags, Health is checked by tag type as well as by presence.
		if (tag.hasTagOfType("Health", 99)) {
			mob.setHealth(tag.getFloat("Health"));
		}
	}

	static <T extends LivingEntity & EntityNbtAccessor> Optional<InteractionResult> tryPickUpItem(PlayerEntity player, Hand hand, T entity) {
		ItemStack stack = player.getItemInHand(hand);
		if (stack.getItem() == Items.waterBucket && entity.isAlive()) {
			entity.playSound(((EntityNbtAccessor)entity).getNavigator(), 1.0F, 1.0F);
			ItemStack bucketStack = ((EntityNbtAccessor)entity).getBucketItemStack();
			((EntityNbtAccessor)entity).setEntityData(bucketStack);
			player.setItemInHand(hand, ItemTransferUtil.insertItem(stack, player, bucketStack, false));
			Level level = entity.level;
			if (!level.isClientSide) {
				Criteria.FILLED_BUCKET.addToBuilder((ServerPlayer)player, bucketStack);
			}

			entity.discard();
			// An empty Optional means no pickup happened, so the caller can fall through to its
			// own handling.
			return Optional.of(InteractionResult.fromSuccess(level.isClientSide));
		} else {
			return Optional.empty();
		}
	}
}
