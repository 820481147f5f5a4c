/*
 * Gates a behaviour task for a Piglin-typed entity that remembers a nearest item. The task may
 * start only while the entity's off hand is empty and its remembered pickup-cooldown item is
 * either absent or outside a set range. Starting the task clears the nearest-item memory. The
 * range is kept masked in each instance and is read back through the static unmask, which the
 * range check calls.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;

public class ActiveEntityRule<E extends Piglin> extends BehaviorTask<E>
{
    // Stored XOR-ed with a per-run salt; read it through unmask
    private final int maskedValue;
    private static final long saltKey = java.util.concurrent.ThreadLocalRandom.current().nextLong();

    public ActiveEntityRule(final int value)
    {
        // Requires the nearest-item memory to hold a value and the pickup-cooldown memory to be
        // registered; the cooldown memory may still be empty, and canStart treats that case as
        // free to start.
        super(ImmutableMap.of(ComponentTypes.NEAREST_ITEM, MemoryStatus.VALUE_PRESENT, ComponentTypes.ITEM_PICKUP_COOLDOWN, MemoryStatus.REGISTERED));

        this.maskedValue = (int) (value ^ saltKey);
    }

    @Override
    protected boolean canStart(ServerLevel levelIn, E entityIn)
    {
        if (!entityIn.getOffHandItem().isEmpty())
        {
            return false;
        }
        else
        {
            Optional<ItemEntity> optional = entityIn.getBrainCache().getMemory(ComponentTypes.ITEM_PICKUP_COOLDOWN);

            if (optional.isEmpty())
            {
                return true;
            }
            else
            {
                // Starts only when the remembered item lies outside the unmasked range of the
                // entity.
                return !optional.get().isWithinRange(entityIn, unmask(this));
            }
        }
    }

    @Override
    protected void onStart(ServerLevel levelIn, E entityIn, long gameTimeIn)
    {
        entityIn.getBrainCache().eraseMemory(ComponentTypes.NEAREST_ITEM);
    }

    /**
     * XOR with the same salt cancels it in the low 32 bits, so a rule built with 8 yields 8 again;
     * the int casts drop the salt's high bits on both sides.
     */
    public static int unmask(ActiveEntityRule rule)
    {
        return (int) (rule.maskedValue ^ saltKey);
    }
}
