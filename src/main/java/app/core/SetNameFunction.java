/*
 * A loot item function that sets an item's hover name from a text component. It can resolve that
 * component against an entity taken from the loot context. The builders and the JSON serializer
 * create and restore the same two settings, the name and the entity target, and either may be
 * null.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Set;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SetNameFunction extends ConditionalFunction {
    private static final Logger LOGGER = LogManager.getLogger();
    public final Component name;
    @Nullable
    public final LootContext.EntityTarget resolutionContext;

    public SetNameFunction(LootCondition2[] conditions, @Nullable Component name, @Nullable LootContext.EntityTarget resolutionContext) {
        super(conditions);
        this.name = name;
        this.resolutionContext = resolutionContext;
    }

    @Override
    public Command getTransform() {
        return LootItemFunctions.SET_NAME;
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // Declares the target's context parameter only when a target is set, so the entity is
        // listed as required.
        return this.resolutionContext != null ? ImmutableSet.of(this.resolutionContext.getParam()) : ImmutableSet.of();
    }

    public static UnaryOperator<Component> resolveNameOperator(LootContext context, @Nullable LootContext.EntityTarget target) {
        if (target != null) {
            // With no target, or no such entity in the context, the identity operator below is
            // returned and the component is used unchanged.
            Entity2 entity = context.getParamOrNull(target.getParam());
            if (entity != null) {
                // The source built from the entity runs at permission level 2.
                CommandSource commandsourcestack = entity.createCommandSourceStack().withPermissionLevel(2);
                return (component) -> {
                    try {
                        // Resolution happens each time the operator is applied, not when it is
                        // built.
                        return ComponentUtils.resolveComponent(commandsourcestack, component, entity, 0);
                    } catch (CommandSyntaxException commandsyntaxexception) {
                        // A component that fails to resolve is logged and returned unresolved, so
                        // the item is still named.
                        LOGGER.warn("Failed to resolve text component", (Throwable)commandsyntaxexception);
                        return component;
                    }
                };
            }
        }

        return (component) -> {
            return component;
        };
    }

    @Override
    public ItemStack transform(ItemStack stack, LootContext context) {
        // A null name leaves the stack untouched.
        if (this.name != null) {
            stack.setHoverName(resolveNameOperator(context, this.resolutionContext).apply(this.name));
        }

        return stack;
    }

    public static ConditionalFunction.ConditionalBuilder<?> withName(Component name) {
        return builderFor((conditions) -> {
            // With no target, transform applies the name without resolving it.
            return new SetNameFunction(conditions, name, (LootContext.EntityTarget)null);
        });
    }

    public static ConditionalFunction.ConditionalBuilder<?> withNameAndEntity(Component name, LootContext.EntityTarget target) {
        return builderFor((conditions) -> {
            return new SetNameFunction(conditions, name, target);
        });
    }

    public static class Serializer extends ConditionalFunction.ConditionalSerializer<SetNameFunction> {
        @Override
        public void write(JsonObject json, SetNameFunction function, JsonSerializationContext context) {
            super.write(json, function, context);
            // A null name or entity is simply left out of the JSON.
            if (function.name != null) {
                json.add("name", Component.Serializer.toJsonTree(function.name));
            }

            if (function.resolutionContext != null) {
                json.add("entity", context.serialize(function.resolutionContext));
            }

        }

        @Override
        public SetNameFunction deserializeConditions(JsonObject json, JsonDeserializationContext context, LootCondition2[] conditions) {
            MutableText component = Component.Serializer.fromJson(json.get("name"));
            // A missing "entity" key yields null, which turns resolution off.
            LootContext.EntityTarget entitytarget = GsonHelper.getAsObject(json, "entity", (LootContext.EntityTarget)null, context, LootContext.EntityTarget.class);
            return new SetNameFunction(conditions, component, entitytarget);
        }
    }
}
