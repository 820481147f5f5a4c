/*
 * Loot function that sets the damage of a damageable item from a sampled fraction of durability,
 * either absolutely or added to the fraction left; other items are logged and returned unchanged.
 * The context parameters it needs are those of the sampler. Two factory methods wrap the
 * constructor in a conditional builder, and the nested serializer writes and reads the "damage"
 * and "add" keys.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SetDamageFunction extends ConditionalFunction
{
    private static final Logger LOGGER = LogManager.getLogger();
    
    /**
     * Sampled once per transform; the result is read as a durability fraction.
     */
    public final FloatSampler damage;
    
    /**
     * When true, the sample is added to the remaining fraction instead of replacing it.
     */
    public final boolean add;
    
    public SetDamageFunction(final LootCondition2[] conditions, final FloatSampler damage, final boolean add)
    {
        super(conditions);
        this.damage = damage;
        this.add = add;
    }
    
    @Override
    public Command getTransform()
    {
        return LootItemFunctions.SET_DAMAGE;
    }
    
    @Override
    public Set<LootContextParam<?>> getReferencedContextParams()
    {
        return this.damage.getReferencedContextParams();
    }
    
    @Override
    public ItemStack transform(final ItemStack stack, final LootContext context)
    {
        if (stack.isDamageableItem())
        {
            final int i = stack.getMaxDamage();
            // The sample is the fraction of durability left. In add mode it is added to the
            // current fraction. Example: max 100, damage 40, add gives currentFraction = 0.6. A sample of 0.1
            // clamps to 0.7, so damage becomes 30. Without add, a sample of 0.25 gives damage 75.
            final float currentFraction = this.add ? 1.0F - (float) stack.getDamageValue() / i : 0.0F;
            // The sum is clamped to 0..1 before inversion, so out-of-range samples give full or
            // zero damage. Example with add: max 100, damage 40, sample −0.8 gives 0.6 − 0.8 =
            // −0.2, which clamps to 0, so damage becomes 100.
            final float damageFraction = 1.0F - MathHelper.clamp(this.damage.sample(context) + currentFraction, 0.0F, 1.0F);
            // Rounded to the nearest whole damage point.
            stack.setDamageValue(MathHelper.round(damageFraction * i));
        }
        else
            SetDamageFunction.LOGGER.warn("Couldn't set damage of loot item {}", (Object) stack);
            
        // The same stack instance is returned, changed in place.
        return stack;
    }
    
    public static ConditionalFunction.ConditionalBuilder<?> withDamage(final FloatSampler damage)
    {
        // add is false here, so the sample sets durability directly.
        return SetDamageFunction.builderFor((conditions) -> new SetDamageFunction(conditions, damage, false));
    }
    
    public static ConditionalFunction.ConditionalBuilder<?> withDamageAndAdd(final FloatSampler damage, final boolean add)
    {
        return SetDamageFunction.builderFor((conditions) -> new SetDamageFunction(conditions, damage, add));
    }
    
    public static class Serializer extends ConditionalFunction.ConditionalSerializer<SetDamageFunction>
    {
        @Override
        public void write(final JsonObject json, final SetDamageFunction value, final JsonSerializationContext serializationContext)
        {
            super.write(json, value, serializationContext);
            json.add("damage", serializationContext.serialize(value.damage));
            json.addProperty("add", Boolean.valueOf(value.add));
        }
        
        @Override
        public SetDamageFunction deserializeConditions(final JsonObject object, final JsonDeserializationContext deserializationContext, final LootCondition2[] conditionsIn)
        {
            final FloatSampler rollvalue = GsonHelper.getAsObject(object, "damage", deserializationContext, FloatSampler.class);
            // A missing "add" key means false, which matches withDamage.
            final boolean flag = GsonHelper.getAsBoolean(object, "add", false);
            return new SetDamageFunction(conditionsIn, rollvalue, flag);
        }
    }
}
