// Stand-in for the base game's item stack (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.*;

import java.util.Objects;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /**
     * Only id and Count are encoded here; the host's codec also carries the optional extra tag, so
     * a stack passed through this codec loses its tag.
     */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Registries.ITEM.codec().fieldOf("id").forGetter(ItemStack::getItem),
            Codec.INT.fieldOf("Count").forGetter(ItemStack::getCount)
    ).apply(instance, ItemStack::new));
    private final Item item;
    private int count;
    /**
     * Damage, like the hover name below, is a plain field here, whereas the host keeps both inside
     * the extra tag; save and of therefore neither write nor read them.
     */
    private int damage;
    private int popTime;
    private NbtCompound tag;
    private Component hoverName;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    /** The stack a saved tag holds (its item id, count and extra tag); EMPTY for an unknown item. */
    public static ItemStack of(NbtCompound tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        Item item = id == null || !Registries.ITEM.containsKey(id) ? null : Registries.ITEM.get(id);
        if (item == null) {
            return EMPTY;
        }
        ItemStack stack = new ItemStack(item, tag.getByte("Count"));
        if (tag.contains("tag")) {
            stack.tag = tag.getCompound("tag").copy();
        }
        return stack;
    }

    /** Writes the item id, the count and the extra tag. */
    public NbtCompound save(NbtCompound tag) {
        if (this.item != null) {
            tag.setString("id", String.valueOf(Registries.ITEM.getKey(this.item)));
        }
        tag.setByte("Count", (byte) this.count);
        if (this.tag != null) {
            tag.put("tag", this.tag.copy());
        }
        return tag;
    }

    /** Using the stack on a block: the item decides. */
    public InteractionResult useOn(WorldRenderContext context) {
        return this.getItem().useOn(context);
    }

    /** Using the stack in the air: the item decides. */
    public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
        return this.getItem().use(level, player, hand);
    }

    /** The stacks kept in this stack's "Items" tag (a container item's contents), in order; empty without one. */
    public DefaultedList<ItemStack> getItems() {
        DefaultedList<ItemStack> items = DefaultedList.newList();
        NbtCompound tag = this.getTag();
        if (tag != null && tag.contains("Items")) {
            ListTag list = tag.getList("Items", 10);
            for (int i = 0; i < list.size(); i++) {
                items.add(ItemStack.of(list.getCompound(i)));
            }
        }
        return items;
    }

    public Item getItem() {
        return this.isEmpty() ? null : this.item;
    }

    public boolean is(Item item) {
        return this.getItem() == item;
    }

    public boolean isEmpty() {
        return this == EMPTY || this.item == null || this.count <= 0;
    }

    public int getCount() {
        return this.isEmpty() ? 0 : this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        this.count += amount;
    }

    public void shrink(int amount) {
        this.count -= amount;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, this.count);
        ItemStack part = this.copy();
        part.setCount(taken);
        this.shrink(taken);
        return part;
    }

    public ItemStack copy() {
        if (this.isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(this.item, this.count);
        copy.damage = this.damage;
        copy.popTime = this.popTime;
        copy.hoverName = this.hoverName;
        copy.tag = this.tag == null ? null : this.tag.copy();
        return copy;
    }

    public int getMaxStackSize() {
        return this.isEmpty() ? 64 : this.item.getMaxStackSize();
    }

    public boolean isStackable() {
        return this.getMaxStackSize() > 1;
    }

    public int getMaxDamage() {
        return this.isEmpty() ? 0 : this.item.getMaxDamage();
    }

    public boolean isDamageableItem() {
        return this.getMaxDamage() > 0;
    }

    public boolean isDamaged() {
        return this.isDamageableItem() && this.damage > 0;
    }

    public int getDamageValue() {
        return this.damage;
    }

    public void setDamageValue(int damage) {
        this.damage = Math.max(0, damage);
    }

    /**
     * Unlike the host, there is no creative-mode or client-side check and no Unbreaking roll:
     * every call adds the full amount, and on break the damage resets to zero.
     */
    public <T extends LivingEntity> void hurtAndBreak(int amount, T entity, java.util.function.Consumer<T> onBroken) {
        if (!this.isDamageableItem()) {
            return;
        }
        this.damage += amount;
        if (this.damage >= this.getMaxDamage()) {
            onBroken.accept(entity);
            this.shrink(1);
            this.damage = 0;
        }
    }

    public boolean hasTag() {
        return this.tag != null;
    }

    public NbtCompound getTag() {
        return this.tag;
    }

    public void setTag(NbtCompound tag) {
        this.tag = tag;
    }

    public NbtCompound getOrCreateTag() {
        if (this.tag == null) {
            this.tag = new NbtCompound();
        }
        return this.tag;
    }

    public Component getHoverName() {
        return this.hoverName != null ? this.hoverName : this.isEmpty() ? new TranslatableText("") : this.item.getDescription();
    }

    public ItemStack setHoverName(Component name) {
        this.hoverName = name;
        return this;
    }

    public void resetHoverName() {
        this.hoverName = null;
    }

    public boolean hasCustomHoverName() {
        return this.hoverName != null;
    }

    /**
     * Always false here; the host answers true when the tag holds a non-empty enchantment list.
     */
    public boolean isEnchanted() {
        return false;
    }

    public boolean hasFoil() {
        return !this.isEmpty() && this.item.isFoil();
    }

    public boolean isEdible() {
        return !this.isEmpty() && this.item.isEdible();
    }

    public int getUseDuration() {
        return this.isEmpty() ? 0 : this.item.getUseDuration(this);
    }

    public UseAnimation getUseAnimation() {
        return this.isEmpty() ? null : this.item.getUseAnimation(this);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return this.isEmpty() ? this : this.item.finishUsingItem(this, level, entity);
    }

    public void releaseUsing(Level level, LivingEntity entity, int timeLeft) {
        if (!this.isEmpty()) {
            this.item.releaseUsing(this, level, entity, timeLeft);
        }
    }

    public void updateUsing(Level level, LivingEntity entity, int count) {
        if (!this.isEmpty()) {
            this.item.onUseTick(level, entity, this, count);
        }
    }

    public boolean isUseFinished() {
        return false;
    }

    public void onCraftedBy(Level level, PlayerEntity player, int amount) {
        if (!this.isEmpty()) {
            this.item.onCraftedBy(this, level, player);
        }
    }

    public InteractionResult interactLivingEntity(PlayerEntity player, LivingEntity target, Hand hand) {
        return this.item.interactLivingEntity(this, player, target, hand);
    }



    public static boolean matches(ItemStack a, ItemStack b) {
        if (a.isEmpty() && b.isEmpty()) {
            return true;
        }
        return !a.isEmpty() && !b.isEmpty() && a.getCount() == b.getCount() && isSameItemSameTags(a, b);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return !a.isEmpty() && a.getItem() == b.getItem();
    }

    public static boolean tagMatches(ItemStack a, ItemStack b) {
        return Objects.equals(a.tag, b.tag);
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && tagMatches(a, b);
    }

    public static boolean canStack(ItemStack a, ItemStack b) {
        return isSameItemSameTags(a, b) && a.isStackable();
    }

    @Override
    public String toString() {
        return this.getCount() + " " + this.item;
    }

    protected IdentifierHolder equipSound;
    public IdentifierHolder getEquipSound() { return this.equipSound; }
    /**
     * Always false here, even when a stack is compared with itself; the host compares the two
     * stacks' items.
     */
    public static boolean areItemsEqual(ItemStack entity, ItemStack value) { return false; }
    protected TranslatableText customName;
    public void setCustomName(TranslatableText value) { this.customName = value; }
    public static boolean shouldUpdate(ItemStack entity, ItemStack value) { return false; }
    protected boolean damageable;
    public boolean isDamageable() { return this.damageable; }
    /**
     * Gives EMPTY for every tag, unlike of above and the host, which rebuild the saved stack.
     */
    public static ItemStack fromTag(NbtCompound value) { return ItemStack.EMPTY; }
    protected Entity2 frame;
    public void setFrame(Entity2 value) { this.frame = value; }
    public Entity2 getFrame() { return this.frame; }
    protected boolean foil;
    public boolean isFoil() { return this.foil; }
    protected boolean patternData;
    public boolean hasPatternData() { return this.patternData; }
    public boolean canStackWith(ItemStack value) { return false; }
    protected int repairCost;
    public int getRepairCost() { return this.repairCost; }
    public void setRepairCost(int value) { this.repairCost = value; }
    protected boolean enchantable;
    public boolean isEnchantable() { return this.enchantable; }
    /**
     * Always false here; the host answers whether the items and their tags match.
     */
    public static boolean canCombine(ItemStack entity, ItemStack value) { return false; }
    /**
     * No enchantment is written here; the host adds it to the tag's enchantment list.
     */
    public void enchant(Enchantment enchantment, Integer level) {}
    public void removeTag(String value) {}
    public int damage(Object value) { return 0; }
    /**
     * Always null here; the host returns the named compound of the tag when it is present.
     */
    public NbtCompound getTagElement(String value) { return null; }
    public void removeTagKey(String value) {}
    public void addTagElement(String key, NbtCompound tag) {}
    public boolean hurt(int amount, Random random, Object player) { return false; }
    protected boolean blockEntityData;
    public boolean hasBlockEntityData() { return this.blockEntityData; }
    public void remove(String value) {}
    public void onEntityChanged(Entity2 value) {}
    /**
     * Null here; the host returns the named compound, creating it in the tag first when absent.
     */
    public NbtCompound getOrCreateTagElement(String value) { return null; }
    protected boolean named;
    public boolean isNamed() { return this.named; }
    public ItemStack withCount(int value) { ItemStack copy = this.copy(); copy.setCount(value); return copy; }
    public static void appendEnchantmentNames(List<Component> tooltip, ListTag enchantments) {}
    protected ListTag enchantmentTags;
    public ListTag getEnchantmentTags() { return this.enchantmentTags; }
    public void damage(int value) {}
    public boolean isIn(Tag3.IdentifiedTag<Item> value) { return false; }
    public Component getCustomName() { return this.customName; }
    protected boolean book;
    public boolean isBook() { return this.book; }
    protected double itemKey;
    public static boolean isSameStack(ItemStack entity, ItemStack value) { return false; }
    protected NbtCompound nbt;
    public NbtCompound getNbt() { return this.nbt; }
    protected IdentifierHolder eatingSound;
    public IdentifierHolder getEatingSound() { return this.eatingSound; }
    protected IdentifierHolder drinkingSound;
    public IdentifierHolder getDrinkingSound() { return this.drinkingSound; }

    public boolean is(Tag3<Item> tag) {
        return !this.isEmpty() && tag.contains(this.item);
    }
    public DefaultedList<ItemStack> getRemainingItemsFor(RecipeType recipeType, InventoryGrid container, Level level) { return null; }
    public Optional<SmeltingRecipe> getRecipeFor(RecipeType recipeType, SlotContainer container, ServerLevel level) { return java.util.Optional.empty(); }
    public NbtCompound getSubTag(String key) { return this.tag != null && this.tag.contains(key) ? this.tag.getCompound(key) : null; }
    public NbtCompound getOrCreateSubTag(String key) { NbtCompound sub = this.getSubTag(key); if (sub == null) { sub = new NbtCompound(); this.getOrCreateTag().put(key, sub); } return sub; }
    public com.google.common.collect.Multimap<XorValue, AttributeModifier> getAttributeModifiers(EquipmentSlot slot) { return this.isEmpty() ? com.google.common.collect.ImmutableMultimap.of() : this.item.getAttributeModifiers(slot); }
}
