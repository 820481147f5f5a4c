/*
 * Villager behavior that runs while the interaction target is another villager. On start it pairs
 * the two entities and records the items the partner's profession requests that the owner's does
 * not. Each tick, when the partner is close enough, the owner interacts with it and may throw it
 * spare food, spare wheat or one of those recorded items. Stopping erases the interaction target.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.stream.Collectors;

public class EquipmentBehavior extends BehaviorTask<Villager> {

    private static final int LIMIT = 5;
    private static final float THRESHOLD = 0.5F;
    /**
     * Filled once by onStart and read on every tick, so changes to either villager's profession
     * during the run are not picked up.
     */
    private Set<Item> pending = ImmutableSet.of();
    // Masks for the encoded float and double constants below
    public static volatile long maskC, maskA, maskB = -7091359229347854506L;
    static { maskA = -2485302709397715114L; maskC = -924687391201545261L; }

    public EquipmentBehavior() {
        // The task requires both the interaction target and the nearest visible living entities
        // memories to be present.
        super(ImmutableMap.of(ComponentTypes.INTERACTION_TARGET, MemoryStatus.VALUE_PRESENT, ComponentTypes.NEAREST_VISIBLE_LIVING_ENTITIES, MemoryStatus.VALUE_PRESENT));
    }

    @Override
    protected boolean canStart(ServerLevel pLevel, Villager pOwner) {
        return EntityUtil.hasTargetOfType(pOwner.getBrainCache(), ComponentTypes.INTERACTION_TARGET, EntityType.VILLAGER);
    }

    @Override
    protected boolean canContinue(ServerLevel pLevel, Villager pEntity, long pGameTime) {
        // The task continues only while the target is still a villager.
        return this.canStart(pLevel, pEntity);
    }

    @Override
    protected void onStart(ServerLevel pLevel, Villager pEntity, long pGameTime) {
        Villager partner = (Villager) pEntity.getBrainCache().getMemory(ComponentTypes.INTERACTION_TARGET).get();
        // The float passed here comes from XORing maskC with a constant and reinterpreting the low
        // 32 bits as a float.
        EntityUtil.linkAndPair(pEntity, partner, Float.intBitsToFloat((int) (maskC ^ 0xf32ad9b7b82633d3L)));
        this.pending = collectDifference(pEntity, partner);
    }

    @Override
    protected void onTick(ServerLevel pLevel, Villager pOwner, long pGameTime) {
        Villager partner = (Villager) pOwner.getBrainCache().getMemory(ComponentTypes.INTERACTION_TARGET).get();
        // The squared distance is compared with a double decoded from maskA. Each tick does
        // nothing while the partner is farther than that.
        if (!(pOwner.distanceToSqr((Entity2) partner) > Double.longBitsToDouble(maskA ^ 0x9d966e5a7f088756L))) {
            EntityUtil.linkAndPair(pOwner, partner, Float.intBitsToFloat((int) (maskB ^ 0x9d966e5a7f088756L)));
            pOwner.interactWith(pLevel, partner, pGameTime);
            // Food is shared when the owner has excess, and either the owner is a farmer or the
            // partner wants more food.
            if (pOwner.hasExcessFood() && (pOwner.getVillagerData().getProfession() == Condition2.FARMER || partner.wantsMoreFood())) {
                removeMatching(pOwner, Villager.FOOD_POINTS.keySet(), partner);
            }
            // Wheat goes to a farmer partner once the owner holds more than half of the value that
            // Items.WHEAT.getMaxDamage returns.
            if (partner.getVillagerData().getProfession() == Condition2.FARMER && pOwner.getInventory().countItem(Items.WHEAT) > Items.WHEAT.getMaxDamage() / 2) {
                removeMatching(pOwner, ImmutableSet.of(Items.WHEAT), partner);
            }
            // Skips the inventory scan when there are no recorded items.
            if (!this.pending.isEmpty() && pOwner.getInventory().hasAnyOf(this.pending)) {
                removeMatching(pOwner, this.pending, partner);
            }
        }
    }

    @Override
    protected void onStop(ServerLevel pLevel, Villager pEntity, long pGameTime) {
        pEntity.getBrainCache().eraseMemory(ComponentTypes.INTERACTION_TARGET);
    }

    // Items requested by the partner's mode that the controller's mode does not request
    private static Set<Item> collectDifference(Villager pController, Villager pNpc) {
        ImmutableSet<Item> immutablesetItem4 = pNpc.getVillagerData().getProfession().getRequestedItems();
        ImmutableSet<Item> immutablesetItem41 = pController.getVillagerData().getProfession().getRequestedItems();
        return immutablesetItem4.stream().filter(item -> !immutablesetItem41.contains(item)).collect(Collectors.toSet());
    }

    // Takes part of the first matching stack from the inventory and throws it toward the target
    private static void removeMatching(Villager pController, Set<Item> pItems, LivingEntity pTarget) {
        SlotContainer inventory = pController.getInventory();
        ItemStack droppedStack = ItemStack.EMPTY;

        // Only the first slot that qualifies gives anything; slots whose matching stack is too
        // small are skipped.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) {
                Item item = stack.getItem();
                if (pItems.contains(item)) {
                    int amount;
                    // Above half the max stack, half the stack is given (integer division): 40 of
                    // 64 gives 20. Otherwise 24 are kept: 30 gives 6, and 24 or fewer gives
                    // nothing.
                    if (stack.getCount() > stack.getMaxStackSize() / 2) {
                        amount = stack.getCount() / 2;
                    } else {
                        if (stack.getCount() <= 24) {
                            continue;
                        }

                        amount = stack.getCount() - 24;
                    }

                    stack.shrink(amount);
                    droppedStack = new ItemStack(item, amount);
                    break;
                }
            }
        }

        if (!droppedStack.isEmpty()) {
            EntityUtil.throwItem(pController, droppedStack, pTarget.position());
        }
    }
}
