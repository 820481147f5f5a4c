/*
 * A loot function that appends lore lines to an item stack's display data, optionally clearing the
 * existing lines first. Each line is resolved against an optional context entity before it is
 * stored as a JSON string tag. The Builder gathers settings for code that creates the function,
 * and the Serializer writes and reads the same fields from JSON.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Streams;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.List;
import java.util.Set;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

public class SetLoreFunction extends ConditionalFunction {
	/**
	 * When true, the existing lore lines are cleared before the new ones are appended.
	 */
	public final boolean replace;
	public final List<Component> lore;
	@Nullable
	public final LootContext.EntityTarget entity;

	public SetLoreFunction(LootCondition2[] conditions, boolean replace, List<Component> lore,
			@Nullable LootContext.EntityTarget entity) {
		super(conditions);
		this.replace = replace;
		// Copying into an immutable list means later changes to a builder's list do not reach this
		// function.
		this.lore = ImmutableList.copyOf(lore);
		this.entity = entity;
	}

	@Override
	public Command getTransform() {
		return LootItemFunctions.SET_LORE;
	}

	@Override
	public Set<LootContextParam<?>> getReferencedContextParams() {
		// The entity's context parameter is declared only when a target is set, so loot contexts
		// need not supply it otherwise.
		return this.entity != null ? ImmutableSet.of(this.entity.getParam()) : ImmutableSet.of();
	}

	@Override
	public ItemStack transform(ItemStack stack, LootContext context) {
		// The tag path is created only when there is lore to add; with empty lore, an existing
		// list is still cleared if replace is set, but no new list is created.
		ListTag listtag = this.getOrCreateLore(stack, !this.lore.isEmpty());
		if (listtag != null) {
			if (this.replace) {
				listtag.clear();
			}

			// Lines are resolved in order, serialized to JSON and appended as string tags after
			// any lines that were kept.
			UnaryOperator<Component> unaryoperator = SetNameFunction.resolveNameOperator(context, this.entity);
			this.lore.stream().map(unaryoperator).map(Component.Serializer::toJson).map(StringTag::of)
					.forEach(listtag::add);
		}

		return stack;
	}

	@Nullable
	private ListTag getOrCreateLore(ItemStack stack, boolean create) {
		NbtCompound compoundtag;
		if (stack.hasTag()) {
			compoundtag = stack.getTag();
		} else {
			if (!create) {
				return null;
			}

			compoundtag = new NbtCompound();
			stack.setTag(compoundtag);
		}

		NbtCompound compoundtag2;
		if (compoundtag.hasTagOfType("display", 10)) {
			compoundtag2 = compoundtag.getCompound("display");
		} else {
			if (!create) {
				return null;
			}

			compoundtag2 = new NbtCompound();
			compoundtag.put("display", compoundtag2);
		}

		if (compoundtag2.hasTagOfType("Lore", 9)) {
			return compoundtag2.getList("Lore", 8);
		} else if (create) {
			ListTag listtag = new ListTag();
			compoundtag2.put("Lore", listtag);
			return listtag;
		} else {
			return null;
		}
	}

	public static Builder setLore() {
		return new Builder();
	}

	public static class Builder extends ConditionalBuilder {
		private boolean replace;
		private LootContext.EntityTarget entity;
		/**
		 * This list stays mutable while the builder is in use; the function's constructor copies
		 * it.
		 */
		private final List<Component> lore = Lists.newArrayList();

		public Builder() {
		}

		public Builder setReplace(boolean replace) {
			this.replace = replace;
			return this;
		}

		public Builder setEntity(LootContext.EntityTarget entity) {
			this.entity = entity;
			return this;
		}

		public Builder addLore(Component component) {
			this.lore.add(component);
			return this;
		}

		@Override
		public ChainedFunction create() {
			return new SetLoreFunction(this.getConditions(), this.replace, this.lore, this.entity);
		}

		@Override
		protected ConditionalBuilder self() {
			return this;
		}
	}

	public static class Serializer extends ConditionalSerializer<SetLoreFunction> {
		@Override
		public void write(JsonObject object, SetLoreFunction function, JsonSerializationContext context) {
			super.write(object, function, context);
			// Replace is always written, while entity is written only when it is set.
			object.addProperty("replace", function.replace);
			JsonArray jsonarray = new JsonArray();

			for (Component component : function.lore) {
				jsonarray.add(Component.Serializer.toJson(component));
			}

			object.add("lore", jsonarray);
			if (function.entity != null) {
				object.add("entity", context.serialize(function.entity));
			}

		}

		@Override
		public SetLoreFunction deserializeConditions(JsonObject object, JsonDeserializationContext context,
				LootCondition2[] conditions) {
			// Replace defaults to false when absent, and entity defaults to null; the lore array
			// is read without a default value.
			boolean flag = GsonHelper.getAsBoolean(object, "replace", false);
			List<Component> list = Streams.stream(GsonHelper.getAsJsonArray(object, "lore"))
					.map(Component.Serializer::fromJson).collect(ImmutableList.toImmutableList());
			LootContext.EntityTarget entitytarget = GsonHelper.getAsObject(object, "entity", (LootContext.EntityTarget) null,
					context, LootContext.EntityTarget.class);
			return new SetLoreFunction(conditions, flag, list, entitytarget);
		}
	}
}
