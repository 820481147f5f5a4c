// Stand-in for the base game's villager entity (host class, not rebuilt).
package app.core;

import java.util.*;

/**
 * Most of the villager's behaviour is empty here: breed gives null instead of a child,
 * wantsToSpawnGolem is always false, setGossips drops its tag, and offers are never built or
 * applied. The base game does each of these.
 */
public class Villager extends AbstractTrader implements LayerVisitor {
    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    /** A reputation event caused by the entity (the stand-in keeps no gossip for it). */
    @Override
    public void accept(TriggerType type, Entity2 cause) {
    }

    public static AttributeSupplier.AttributeSupplierBuilder createAttributes() {
        return MobEntity.createMobAttributes();
    }

    @Override
    protected void applyTrade(MerchantOffer offer) {
    }

    @Override
    protected void initOffers() {
    }

    @Override
    public MainHand getMainArm() {
        return MainHand.RIGHT;
    }

    protected VillagerData stack;
    public void setStack(VillagerData value) { this.stack = value; }
    public void setGossips(Tag value) { }
    protected RecipeList offers;
    public void setOffers(RecipeList value) { this.offers = value; }
    protected int villagerXp;
    public void setVillagerXp(int value) { this.villagerXp = value; }
    public int getVillagerXp() { return this.villagerXp; }
    protected Brain brainCache;
    protected boolean blocked;
    public boolean isBlocked() { return this.blocked; }
    public void onConditionMet(ServerLevel value) {}
    protected SlotContainer inventory;
    protected boolean inWater;
    public void resetLook() {}
    public Villager breed(ServerLevel level, Villager partner) { return null; }
    protected boolean baby;
    public boolean wantsToSpawnGolem(long value) { return false; }
    protected VillagerData villagerData;
    public VillagerData getVillagerData() { return this.villagerData; }
    public void refreshBrain(ServerLevel value) {}
    protected double tagWeight;
    public double getTagWeight() { return this.tagWeight; }
    protected PlayerEntity targetPlayer;
    public PlayerEntity getTargetPlayer() { return this.targetPlayer; }
    protected boolean beingRidden;
    public boolean isBeingRidden() { return this.beingRidden; }
    public void resetPath() {}
    public void releaseTarget(ComponentTypes<DimensionPos> value) {}

    @Override
    public IdentifierHolder getMenu() {
        return null;
    }

    @Override
    public void setWindowId(int id) {
    }
    public void setVillagerData(VillagerData value) { this.villagerData = value; }

    private final GossipContainer gossips = new GossipContainer();
    public GossipContainer getGossips() { return this.gossips; }
    /** Food items a villager eats, with how much each is worth. */
    public static final java.util.Map<Item, Integer> FOOD_POINTS = com.google.common.collect.ImmutableMap.of(Items.BREAD, 4, Items.BEETROOT, 1);
}
