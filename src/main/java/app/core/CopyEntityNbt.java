/*
 * A loot item function that works on player-head stacks, writing the game profile of the entity
 * chosen by entityTarget into the stack's "SkullOwner" tag. Its Serializer stores that target
 * under "entity" next to the base conditions. The builder creates the function once conditions
 * have been attached.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.mojang.authlib.GameProfile;

import java.util.Set;

public class CopyEntityNbt extends ConditionalFunction {

    public final LootContext.EntityTarget entityTarget;

    public CopyEntityNbt(LootCondition2[] predicates, LootContext.EntityTarget entityTarget) {
        super(predicates);
        this.entityTarget = entityTarget;
    }

    @Override
    public Command getTransform() {
        return LootItemFunctions.FILL_PLAYER_HEAD;
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // Reports the single context parameter that transform reads for the chosen target.
        return ImmutableSet.of(entityTarget.getParam());
    }

    @Override
    public ItemStack transform(ItemStack stack, LootContext context) {
        // Stacks of any other item, and heads whose target entity is not a player, come back
        // unchanged; otherwise the same stack is changed in place and returned.
        if (stack.is(Items.PLAYER_HEAD)) {
            Entity2 entity = context.getParam(entityTarget.getParam());
            if (entity instanceof PlayerEntity) {
                GameProfile gameProfile = ((PlayerEntity) entity).getGameProfile();
                // getOrCreateTag makes sure a tag exists, and any existing SkullOwner entry is
                // overwritten with the new profile.
                stack.getOrCreateTag().put("SkullOwner", NbtUtils.writeGameProfile(new NbtCompound(), gameProfile));
            }
        }

        return stack;
    }

    public static ConditionalFunction.ConditionalBuilder<?> builder(LootContext.EntityTarget entityTarget) {
        return builderFor(conditions -> new CopyEntityNbt(conditions, entityTarget));
    }

    public static class Serializer extends ConditionalFunction.ConditionalSerializer<CopyEntityNbt> {
        @Override
        public void write(JsonObject jsonObject, CopyEntityNbt copyEntityNbt, JsonSerializationContext jsonSerializationContext) {
            super.write(jsonObject, copyEntityNbt, jsonSerializationContext);
            jsonObject.add("entity", jsonSerializationContext.serialize(copyEntityNbt.entityTarget));
        }

        @Override
        public CopyEntityNbt deserializeConditions(JsonObject json, JsonDeserializationContext ctx, LootCondition2[] lootCapabilities) {
            // Reads back the target that write stored under "entity"; the base serializer passes
            // in the conditions it already parsed.
            LootContext.EntityTarget entityTarget = GsonHelper.getAsObject(json, "entity", ctx, LootContext.EntityTarget.class);
            return new CopyEntityNbt(lootCapabilities, entityTarget);
        }
    }
}
