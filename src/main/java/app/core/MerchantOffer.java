/*
 * Models one trade: up to two priced input stacks, an output stack, and counters for uses, demand
 * and a special price that together change the effective cost. createTag and the tag constructor
 * use matching keys, so an offer round-trips through NBT. Callers validate and consume inputs
 * through hasRequiredItems and applyTrade. applyTrade leaves uses unchanged, so counting a trade
 * takes a separate incrementUses call.
 */
package app.core;

public class MerchantOffer {
    private final ItemStack buyItem;
    private final ItemStack buyBItem;
    private final ItemStack sellItem;
    private int uses;
    private final int maxUses;
    private boolean rewardExp = true;
    private int xp = 1;
    private float priceMultiplier;
    private int specialPrice;
    private int demand;

    public MerchantOffer(NbtCompound tag) {
        this.buyItem = ItemStack.of(tag.getCompound("buy"));
        this.buyBItem = ItemStack.of(tag.getCompound("buyB"));
        this.sellItem = ItemStack.of(tag.getCompound("sell"));
        this.uses = tag.getInt("uses");
        // Each optional key is read only when it is present with the tag type passed (99, 1, 3 or
        // 5). Otherwise maxUses falls back to 4, rewardExp stays true, xp stays 1 and
        // priceMultiplier stays 0.
        if (tag.hasTagOfType("maxUses", 99)) {
            this.maxUses = tag.getInt("maxUses");
        } else {
            this.maxUses = 4;
        }
        if (tag.hasTagOfType("rewardExp", 1)) {
            this.rewardExp = tag.getBoolean("rewardExp");
        }
        if (tag.hasTagOfType("xp", 3)) {
            this.xp = tag.getInt("xp");
        }
        if (tag.hasTagOfType("priceMultiplier", 5)) {
            this.priceMultiplier = tag.getFloat("priceMultiplier");
        }

        // Unlike the fields above, specialPrice and demand are read with no type check.
        this.specialPrice = tag.getInt("specialPrice");
        this.demand = tag.getInt("demand");
    }

    /**
     * The shorter constructors chain down to the full one, filling in an empty second input, then
     * zero uses, then zero demand. None of them sets rewardExp or specialPrice, which stay true
     * and 0.
     */
    public MerchantOffer(ItemStack buyItem, ItemStack sellItem, int maxUses, int xp, float priceMultiplier) {
        this(buyItem, ItemStack.EMPTY, sellItem, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack buyItem, ItemStack buyBItem, ItemStack sellItem, int maxUses, int xp, float priceMultiplier) {
        this(buyItem, buyBItem, sellItem, 0, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack buyItem, ItemStack buyBItem, ItemStack sellItem, int uses, int maxUses, int xp, float priceMultiplier) {
        this(buyItem, buyBItem, sellItem, uses, maxUses, xp, priceMultiplier, 0);
    }

    public MerchantOffer(ItemStack buyItem, ItemStack buyBItem, ItemStack sellItem, int uses, int maxUses, int xp, float priceMultiplier, int demand) {
        this.buyItem = buyItem;
        this.buyBItem = buyBItem;
        this.sellItem = sellItem;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
        this.demand = demand;
    }

    public ItemStack getBuyItem() {
        return this.buyItem;
    }

    /**
     * Returns a copy, so the stored buy stack never changes. The extra cost is floor(count ×
     * demand × priceMultiplier), never below 0, and specialPrice is added on top. For example,
     * count 10, demand 4 and multiplier 0.05 give 2 extra, and a specialPrice of -3 then gives 10
     * + 2 - 3 = 9. The total is clamped between 1 and the item's getMaxDamage value, so a large
     * discount still leaves a cost of at least 1.
     */
    public ItemStack getAdjustedBuyItem() {
        int count = this.buyItem.getCount();
        ItemStack result = this.buyItem.copy();
        int adjustedCount = Math.max(0, MathHelper.floor(count * this.demand * this.priceMultiplier));
        result.setCount(MathHelper.clamp(count + adjustedCount + this.specialPrice, 1, this.buyItem.getItem().getMaxDamage()));
        return result;
    }

    public ItemStack getBuyBItem() {
        return this.buyBItem;
    }

    public ItemStack getSellItem() {
        return this.sellItem;
    }

    /**
     * The net change is 2 × uses - maxUses. With 3 of 12 uses, demand drops by 6; with all 12
     * used, it rises by 12; at exactly half, it stays the same.
     */
    public void increaseDemand() {
        this.demand = this.demand + this.uses - (this.maxUses - this.uses);
    }

    public ItemStack getSellItemCopy() {
        return this.sellItem.copy();
    }

    public int getUses() {
        return this.uses;
    }

    public void resetUses() {
        this.uses = 0;
    }

    public int getMaxUses() {
        return this.maxUses;
    }

    public void incrementUses() {
        ++this.uses;
    }

    public int getDemand() {
        return this.demand;
    }

    public void addSpecialPrice(int amount) {
        this.specialPrice += amount;
    }

    public void resetSpecialPrice() {
        this.specialPrice = 0;
    }

    public int getSpecialPrice() {
        return this.specialPrice;
    }

    public void setSpecialPrice(int specialPrice) {
        this.specialPrice = specialPrice;
    }

    public float getPriceMultiplier() {
        return this.priceMultiplier;
    }

    public int getXp() {
        return this.xp;
    }

    public boolean isOutOfStock() {
        return this.uses >= this.maxUses;
    }

    /**
     * Setting uses to maxUses makes isOutOfStock true until resetUses runs.
     */
    public void markOutOfStock() {
        this.uses = this.maxUses;
    }

    public boolean hasUses() {
        return this.uses > 0;
    }

    public boolean shouldRewardExp() {
        return this.rewardExp;
    }

    /**
     * Every field is written, defaults included, so a reloaded offer never falls back to the tag
     * constructor's defaults.
     */
    public NbtCompound createTag() {
        NbtCompound tag = new NbtCompound();
        tag.put("buy", this.buyItem.save(new NbtCompound()));
        tag.put("sell", this.sellItem.save(new NbtCompound()));
        tag.put("buyB", this.buyBItem.save(new NbtCompound()));
        tag.setInt("uses", this.uses);
        tag.setInt("maxUses", this.maxUses);
        tag.setBoolean("rewardExp", this.rewardExp);
        tag.setInt("xp", this.xp);
        tag.setFloat("priceMultiplier", this.priceMultiplier);
        tag.setInt("specialPrice", this.specialPrice);
        tag.setInt("demand", this.demand);
        return tag;
    }

    /**
     * The first stack is checked against the adjusted cost, recomputed from the current demand and
     * specialPrice. The second stack is checked against the unadjusted buyBItem.
     */
    public boolean hasRequiredItems(ItemStack firstStack, ItemStack secondStack) {
        return this.matchesItem(firstStack, this.getAdjustedBuyItem()) && firstStack.getCount() >= this.getAdjustedBuyItem().getCount() && this.matchesItem(secondStack, this.buyBItem) && secondStack.getCount() >= this.buyBItem.getCount();
    }

    /**
     * Two empty stacks always match. Otherwise a copy of the stack is compared, leaving the
     * caller's stack untouched. The item types must be equal, and when the expected stack has a
     * tag, the given stack must have one that compareNbt accepts with the false flag. A tag on the
     * given stack alone does not prevent a match.
     */
    private boolean matchesItem(ItemStack stack, ItemStack expected) {
        if (expected.isEmpty() && stack.isEmpty()) {
            return true;
        } else {
            stack = stack.copy();
            if (stack.getItem().isDamageableItem()) {
                stack.setDamageValue(stack.getDamageValue());
            }

            return ItemStack.areItemsEqual(stack, expected) && (!expected.hasTag() || stack.hasTag() && NbtUtils.compareNbt(expected.getTag(), stack.getTag(), false));
        }
    }

    public boolean applyTrade(ItemStack firstStack, ItemStack secondStack) {
        if (!this.hasRequiredItems(firstStack, secondStack)) {
            return false;
        } else {
            // The recomputed shrink amount equals the amount just checked, because nothing between
            // the two calls changes demand or specialPrice. The second stack is shrunk only when
            // the offer has a second input.
            firstStack.shrink(this.getAdjustedBuyItem().getCount());
            if (!this.getBuyBItem().isEmpty()) {
                secondStack.shrink(this.getBuyBItem().getCount());
            }

            return true;
        }
    }
}
