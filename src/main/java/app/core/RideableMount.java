/*
 * Defines a rideable minecart. Right-clicking seats the player unless they sneak or the cart
 * already carries someone. A powered block under the cart throws riders off and flips its
 * direction with a hurt shake.
 */
package app.core;

public class RideableMount extends AbstractMinecart {
    public static volatile long serialVersionUID = -4878253219958679843L;

    public RideableMount(EntityType<?> entityType, Level world) {
        super(entityType, world);
    }

    public RideableMount(Level world, double d, double e, double f) {
        super(EntityType.MINECART, world, d, e, f);
    }

    @Override
    public InteractionResult interactWithPlayer(PlayerEntity player, Hand hand) {
        // Sneaking and an existing rider are both checked before the side check, so in either case
        // neither side tries to seat the player.
        if (player.isSneaking()) {
            return InteractionResult.PASS;
        } else if (this.isVehicle()) {
            return InteractionResult.PASS;
        } else if (!this.level.isClientSide) {
            // Only the server seats the player; the client just reports success.
            return player.startRiding(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
        } else {
            return InteractionResult.SUCCESS;
        }
    }

    @Override
    public void onPlayerStanding(int x, int y, int z, boolean blockIsReceivingPower) {
        if (blockIsReceivingPower) {
            if (this.isVehicle()) {
                this.ejectPassengers();
            }

            // Hurt time zero gates the flip, so once it is set to 10, later powered calls only
            // eject riders until something brings it back to zero.
            if (this.getHurtTime() == 0) {
                this.setForwardDirection(-this.getForwardDirection());
                this.setHurtTime(10);
                // The damage value is decoded from float bits by XOR.
                this.setDamage(Float.intBitsToFloat((int)(serialVersionUID ^ 0xBC4CF68AA1BD16DDL)));
                this.markHurt();
            }

        }
    }

    @Override
    public AbstractMinecart.MinecartType getMinecartType() {
        return AbstractMinecart.MinecartType.RIDEABLE;
    }
}
