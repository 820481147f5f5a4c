package app.core;

public class EntityInteractionItem extends Item {

    public EntityInteractionItem(Item.Properties2 stack) {
        super(stack);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, PlayerEntity player, LivingEntity entity, Hand hand) {
        if (entity instanceof ValueHandler) {
            final ValueHandler saddleable = (ValueHandler) entity;
            // Only a living handler that is active and not yet saddled reacts. All others pass.
            if(!entity.isAlive() || saddleable.hasSaddle() || !saddleable.isActive()) return InteractionResult.PASS;

            // Only the server saddles the mob and uses up the item. Both sides report success.
            if (!player.level.isClientSide) {
                saddleable.equipSaddle(SoundSource.NEUTRAL);
                stack.shrink(1);
            }
            return InteractionResult.fromSuccess(player.level.isClientSide);
        } else {
            return InteractionResult.PASS;
        }
    }

}
