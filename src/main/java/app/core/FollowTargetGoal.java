/*
 * Chase goal that targets its trader's owner, but only while the trader has a customer.
 */
package app.core;

public class FollowTargetGoal extends ChaseGoal {
    private final AbstractTrader owner;

    public FollowTargetGoal(final AbstractTrader owner) {
        // The range is the low 32 bits of TARGET_RANGE_KEY, XORed with a fixed mask and read as a
        // float.
        super(owner, PlayerEntity.class, Float.intBitsToFloat((int) (FollowTargetGoal.TARGET_RANGE_KEY ^ 0x5C2CB27E88BF5FDBL)));
        this.owner = owner;
    }

    @Override
    public boolean canUse() {
        if (!owner.hasCustomer()) return false;
        // Set again on every check, so it follows any change of owner.
        target = owner.getOwner();
        return true;
    }

    public static volatile long TARGET_RANGE_KEY = 6641879808085024731L;
}
