/*
 * Defines an equippable armor item whose defense, toughness, knockback resistance, durability,
 * enchantability and repair rule all come from a material object for one equipment slot. The
 * constructor reads these values once, registers the item with a shared dispenser behavior, and
 * builds an immutable attribute-modifier map tagged with that slot's UUID. getAttributeModifiers
 * returns that map only for the item's own slot. Armor is equipped in two ways: a dispenser calls
 * tryEquip to put one item on an entity in front of it, and a player's use call moves the whole
 * held stack into the matching empty slot.
 */
package app.core;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

public class ArmorItem extends Item implements RegistryView {
    /**
     * Indexed by slot.getIndex() in the constructor, so the slot index must be 0 to 3 or the
     * lookup throws ArrayIndexOutOfBoundsException. Every modifier built for one slot shares that
     * slot's UUID.
     */
    private static final UUID[] armorIds = new UUID[]{UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"), UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"), UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"), UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")};
    /**
     * Returning the same stack means tryEquip has already taken one item from it with split(1).
     * When nothing can be equipped, the parent spawnResult handles the stack instead.
     */
    public static final DispenseItemBehavior dispenseBehavior = new LootItemSpawner() {
        @Override
        protected ItemStack spawnResult(BlockSource source, ItemStack stack) {
            return ArmorItem.tryEquip(source, stack) ? stack : super.spawnResult(source, stack);
        }
    };
    protected final EquipmentSlot slot;
    private final int armorValue;
    private final float toughness;
    protected final float knockbackResistance;
    protected final BiomeSource3 material;
    private final Multimap<XorValue, AttributeModifier> modifiers;

    /**
     * Looks at the block the dispenser faces and collects the non-spectator living entities there
     * that CanEquipPredicate accepts for this stack. Returns false with the stack untouched when
     * none qualify.
     */
    public static boolean tryEquip(BlockSource source, ItemStack stack) {
        BlockPos blockpos = source.getPos().relative(source.getBlockState().getValue(DispenserBlock.FACING));
        List<LivingEntity> list = source.getLevel().getEntitiesOfClass(LivingEntity.class, new AxisAlignedBox(blockpos), EntitySelector.NO_SPECTATORS.and(new EntitySelector.CanEquipPredicate(stack)));
        if (list.isEmpty()) {
            return false;
        } else {
            // Only the first entity in the list is equipped, even if several stand in that block.
            LivingEntity livingentity = list.get(0);
            EquipmentSlot equipmentslot = MobEntity.getEquipmentSlotFor(stack);
            // split(1) takes one item off the dispenser's stack and gives it to the entity, so a
            // stack of 3 leaves 2 behind.
            livingentity.setItemBySlot(equipmentslot, stack.split(1));
            // Mobs also get a drop chance of 2.0 for that slot and are made persistent; other
            // living entities only receive the item.
            if (livingentity instanceof MobEntity) {
                ((MobEntity)livingentity).setDropChance(equipmentslot, 2.0F);
                ((MobEntity)livingentity).makePersistent();
            }

            return true;
        }
    }

    public ArmorItem(BiomeSource3 material, EquipmentSlot slot, Item.Properties2 props) {
        // The durability comes from the material for this slot.
        super(props.durability(material.getBiomeLevel(slot)));
        this.material = material;
        this.slot = slot;
        // Defense comes from getBiomeWeight(slot), toughness from getTemperature and knockback
        // resistance from getDownfall; all three are read once here and never change.
        this.armorValue = material.getBiomeWeight(slot);
        this.toughness = material.getTemperature();
        this.knockbackResistance = material.getDownfall();
        // Each construction registers this item with the one shared dispenseBehavior instance.
        DispenserBlock.register(this, dispenseBehavior);
        ImmutableMultimap.Builder<XorValue, AttributeModifier> builder = ImmutableMultimap.builder();
        UUID uuid = armorIds[slot.getIndex()];
        builder.put(Attributes.ARMOR, new AttributeModifier(uuid, "Armor modifier", (double)this.armorValue, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(uuid, "Armor toughness", (double)this.toughness, AttributeModifier.Operation.ADDITION));
        // A knockback resistance modifier is added only for the NETHERITE material; for any other
        // material the stored value gets no modifier in this map.
        if (material == ArmorMaterials.NETHERITE) {
            builder.put(Attributes.KNOCKBACK_RESISTANCE, new AttributeModifier(uuid, "Armor knockback resistance", (double)this.knockbackResistance, AttributeModifier.Operation.ADDITION));
        }

        this.modifiers = builder.build();
    }

    public EquipmentSlot getSlot() {
        return this.slot;
    }

    @Override
    public int getEnchantmentValue() {
        // Enchantability is taken from the material's getBiomeCount.
        return this.material.getBiomeCount();
    }

    public BiomeSource3 getMaterial() {
        return this.material;
    }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack repairStack) {
        // Repair is allowed when the material's getSurfaceRules predicate accepts the repair
        // stack, or when the parent class allows it.
        return this.material.getSurfaceRules().test(repairStack) || super.isValidRepairItem(stack, repairStack);
    }

    /**
     * Puts a copy of the whole held stack into the slot its type maps to, but only when that slot
     * is empty; an occupied slot makes the call fail and leaves both stacks as they were.
     */
    @Override
    public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
        ItemStack itemstack = player.getItemInHand(hand);
        EquipmentSlot equipmentslot = MobEntity.getEquipmentSlotFor(itemstack);
        ItemStack equipped = player.getItemBySlot(equipmentslot);
        if (equipped.isEmpty()) {
            player.setItemBySlot(equipmentslot, itemstack.copy());
            // The use statistic is awarded only on the server side.
            if (!level.isClientSide()) {
                player.awardStat(Stats.ITEM_USED.get(this));
            }

            // Zeroing the held count after copying moves the item instead of duplicating it.
            itemstack.setCount(0);
            return ActionResult.resultOf(itemstack, level.isClientSide());
        } else {
            return ActionResult.fail(itemstack);
        }
    }

    @Override
    public Multimap<XorValue, AttributeModifier> getAttributeModifiers(EquipmentSlot slot) {
        // Any other slot falls back to the parent's modifiers, so this item adds its armor values
        // only while it is worn in its own slot.
        return slot == this.slot ? this.modifiers : super.getAttributeModifiers(slot);
    }

    public int getDefense() {
        return this.armorValue;
    }

    public float getToughness() {
        return this.toughness;
    }

    @Override
    @Nullable
    public IdentifierHolder getEquipSound() {
        // May be null, since it passes on whatever the material's getBiomeSettings returns.
        return this.getMaterial().getBiomeSettings();
    }
}
