// Stand-in for the base game's potion helpers (host class, not rebuilt): a stack's potion and extra effects kept in its tag; one fixed colour.
package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PotionUtils {
    public static final String TAG_POTION = "Potion";
    public static final String TAG_CUSTOM_EFFECTS = "CustomPotionEffects";
    private static final int DEFAULT_COLOR = 3694022;

    private PotionUtils() {
    }

    public static Potion getPotion(ItemStack stack) {
        return getPotion(stack.getTag());
    }

    public static Potion getPotion(NbtCompound tag) {
        return tag == null || !tag.contains(TAG_POTION) ? Potions.EMPTY : Potion.parse(tag.getString(TAG_POTION));
    }

    public static ItemStack setPotion(ItemStack stack, Potion potion) {
        stack.getOrCreateTag().setString(TAG_POTION, Registries.POTION.getKey(potion).toString());
        return stack;
    }

    public static List<MobEffectInstance> getCustomEffects(ItemStack stack) {
        return getCustomEffects(stack.getTag());
    }

    public static List<MobEffectInstance> getCustomEffects(NbtCompound tag) {
        List<MobEffectInstance> effects = new ArrayList<>();
        if (tag != null && tag.contains(TAG_CUSTOM_EFFECTS)) {
            ListTag list = tag.getList(TAG_CUSTOM_EFFECTS, 10);
            for (int i = 0; i < list.size(); i++) {
                // The base game skips entries that load as null, while this stub adds whatever
                // load returns.
                effects.add(MobEffectInstance.load(list.getCompound(i)));
            }
        }
        return effects;
    }

    public static ItemStack setCustomEffects(ItemStack stack, Collection<MobEffectInstance> effects) {
        ListTag list = new ListTag();
        for (MobEffectInstance effect : effects) {
            list.add(effect.save(new NbtCompound()));
        }
        stack.getOrCreateTag().put(TAG_CUSTOM_EFFECTS, list);
        return stack;
    }

    public static List<MobEffectInstance> getAllEffects(ItemStack stack) {
        return mergeEffects(getPotion(stack), getCustomEffects(stack));
    }

    public static List<MobEffectInstance> mergeEffects(Potion potion, Collection<MobEffectInstance> custom) {
        List<MobEffectInstance> effects = new ArrayList<>(potion.getSiblings());
        effects.addAll(custom);
        return effects;
    }

    /**
     * The base game takes a colour set in the stack's tag or blends the colours of its effects.
     * This stub and the two overloads below give the same constant whatever the input.
     */
    public static int getColor(ItemStack stack) {
        return DEFAULT_COLOR;
    }

    public static int getColor(Potion potion) {
        return DEFAULT_COLOR;
    }

    public static int getColor(Collection<MobEffectInstance> effects) {
        return DEFAULT_COLOR;
    }

    /** Adds no lines. */
    public static void addPotionTooltip(ItemStack stack, List<Component> tooltip, float durationFactor) {
    }
}
