/*
 * Holds an optional name and an immutable list of effect instances. withSuffix builds a key from
 * the name or the registry path, and hasClickEvent reports whether any effect is instantaneous.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nullable;

public class Potion
{
    @Nullable
    private final String name;

    private final ImmutableList<MobEffectInstance> siblings;

    public static Potion parse(String id)
    {
        return Registries.POTION.get(ResourceLocation.tryParse(id));
    }

    public Potion(MobEffectInstance... statusEffectInstances)
    {
        this(null, statusEffectInstances);
    }

    public Potion(@Nullable String key, MobEffectInstance... statusEffectInstances)
    {
        this.name = key;
        // Copied into an immutable list, so later changes to the passed array do not show here; a
        // null element makes copyOf throw.
        this.siblings = ImmutableList.copyOf(statusEffectInstances);
    }

    public String withSuffix(String prefix)
    {
        // Falls back to the registry key's path when no name was given, so an unnamed potion must
        // be registered.
        return prefix + (this.name == null ? Registries.POTION.getKey(this).getPath() : this.name);
    }

    public List<MobEffectInstance> getSiblings()
    {
        return this.siblings;
    }

    public boolean hasClickEvent()
    {
        // Returns true at the first instantaneous effect; an empty list gives false.
        if (!this.siblings.isEmpty())
        {
            for (MobEffectInstance effect : this.siblings)
            {
                if (effect.getEffect().isInstantaneous())
                {
                    return true;
                }
            }
        }

        return false;
    }
}
