// Stand-in for the base game's composite loot pool entry (host class, not rebuilt): children combined into one container.
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.function.Consumer;

public abstract class CompositeCondition extends LootCondition3 {
   protected final LootCondition3[] children;
   private final ChainablePredicate composedChildren;

   protected CompositeCondition(LootCondition3[] children, LootCondition2[] conditions) {
      super(conditions);
      this.children = children;
      this.composedChildren = this.combine(children);
   }

   protected abstract ChainablePredicate combine(ChainablePredicate[] children);

   @Override
   public final boolean generate(LootContext context, Consumer<ProgressListener> consumer) {
      return this.test(context) && this.composedChildren.test(context, consumer);
   }

   public static <T extends CompositeCondition> LootCondition3.ConditionSerializer<T> create(Factory<T> factory) {
      return new LootCondition3.ConditionSerializer<T>() {
         @Override
         public void serialize(JsonObject json, T entry, JsonSerializationContext context) {
            json.add("children", context.serialize(entry.children));
         }

         @Override
         public T deserialize(JsonObject json, JsonDeserializationContext context, LootCondition2[] conditions) {
            LootCondition3[] children = context.deserialize(json.get("children"), LootCondition3[].class);
            return factory.create(children, conditions);
         }
      };
   }

   @FunctionalInterface
   public interface Factory<T extends CompositeCondition> {
      T create(LootCondition3[] children, LootCondition2[] conditions);
   }
}
