/*
 * Defines an item that keeps a list of effect entries in its stack tag and applies them to the
 * entity that finishes using it. addEffect writes entries under the keys that finishUsingItem
 * later reads back.
 */
package app.core;

public class EffectsFunction extends Item {
    public static final String EFFECTS = "Effects";
    public static final String EFFECT_ID = "EffectId";
    public static final String EFFECT_DURATION = "EffectDuration";
    public EffectsFunction(Properties2 properties) {
        super(properties);
    }
    public static void addEffect(ItemStack stack, MobEffect effect, int effectDuration) {
        NbtCompound compoundTag = stack.getOrCreateTag();
        ListTag listTag;
        listTag = compoundTag.getList("Effects", 9);
        NbtCompound compoundTag2 = new NbtCompound();
        // The id is narrowed to a byte, so it reads back as written only if it fits in a byte.
        compoundTag2.setByte("EffectId", (byte)MobEffect.getId(effect));
        compoundTag2.setInt("EffectDuration", effectDuration);
        listTag.add(compoundTag2);
        // Writing the list back under Effects keeps the tag holding the appended entry, whichever
        // list getList returned.
        compoundTag.put("Effects", listTag);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack itemStack, Level level, LivingEntity livingEntity) {
        ItemStack itemStack2 = super.finishUsingItem(itemStack, level, livingEntity);
        NbtCompound compoundTag = itemStack.getTag();
        if (compoundTag != null && compoundTag.hasTagOfType("Effects", 9)) {
            ListTag listTag = compoundTag.getList("Effects", 10);

            for(int i = 0; i < listTag.size(); ++i) {
                // An entry without an int EffectDuration gets 160, and an entry whose id byId does
                // not resolve is skipped.
                int effectDuration = 160;
                NbtCompound compoundTag2 = listTag.getCompound(i);
                if (compoundTag2.hasTagOfType("EffectDuration", 3)) {
                    effectDuration = compoundTag2.getInt("EffectDuration");
                }
                MobEffect effect = MobEffect.byId(compoundTag2.getByte("EffectId"));
                if (effect != null) {
                    livingEntity.addEffect(new MobEffectInstance(effect, effectDuration));
                }
            }
        }
        // A player whose abilities count as instabuild keeps the stack from super; any other
        // entity gets a new bowl stack.
        return livingEntity instanceof PlayerEntity && ItemUtils.isInstabuild(((PlayerEntity)livingEntity).getAbilities()) ? itemStack2 : new ItemStack(Items.bowl);
    }
}
