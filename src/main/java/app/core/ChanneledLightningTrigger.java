/*
 * An advancement criterion, identified as channeled_lightning, whose instances hold an array of
 * victim predicates. deserialize reads those predicates from the JSON "victims" array, and toJson
 * writes them back under the same key. trigger builds one loot context per struck entity, paired
 * with the player. It then asks the inherited trigger to accept the instances whose every victim
 * predicate matches at least one context.
 */
package app.core;

import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ChanneledLightningTrigger extends SimpleCriterionTrigger<ChanneledLightningTrigger.Instance>
{
    public static final ResourceLocation TRIGGER_ID = new ResourceLocation("channeled_lightning");

    @Override
    public ResourceLocation getId()
    {
        return TRIGGER_ID;
    }

    @Override
    public ChanneledLightningTrigger.Instance deserialize(JsonObject json, EntityPredicate.Composite player, AdvancementCriteria context)
    {
        EntityPredicate.Composite[] victims = EntityPredicate.Composite.fromJsonArray(json, "victims", context);
        return new ChanneledLightningTrigger.Instance(player, victims);
    }

    public void trigger(ServerPlayer player, Collection<? extends Entity2> victims)
    {
        // The contexts are built once and shared by every instance tested.
        List<LootContext> contexts = victims.stream().map(victim -> EntityPredicate.createContext(player, victim)).collect(Collectors.toList());
        this.trigger(player, instance -> instance.matchesAll(contexts));
    }

    public static class Instance extends AbstractCriterionInstance
    {
        private final EntityPredicate.Composite[] victims;

        public Instance(EntityPredicate.Composite player, EntityPredicate.Composite[] victims)
        {
            super(ChanneledLightningTrigger.TRIGGER_ID, player);
            this.victims = victims;
        }

        /**
         * The player condition is ANY, and each EntityPredicate is wrapped as a Composite.
         */
        public static ChanneledLightningTrigger.Instance of(EntityPredicate... victims)
        {
            return new ChanneledLightningTrigger.Instance(
                       EntityPredicate.Composite.ANY, Stream.of(victims).map(EntityPredicate.Composite::of).toArray(size -> new EntityPredicate.Composite[size])
                   );
        }

        /**
         * Each predicate needs some matching context, and one context may satisfy several
         * predicates. With predicates [A, B] and one entity matching both, the result is true. An
         * empty victims array gives true; a non-empty one with no contexts gives false.
         */
        public boolean matchesAll(Collection<? extends LootContext> contexts)
        {
            for (EntityPredicate.Composite victim : this.victims)
            {
                boolean matched = false;

                for (LootContext context : contexts)
                {
                    if (victim.matches(context))
                    {
                        matched = true;
                        break;
                    }
                }

                if (!matched)
                {
                    return false;
                }
            }

            return true;
        }

        @Override
        public JsonObject toJson(GsonSerializer2 serializer)
        {
            // The base JSON is written first, then victims is added to it.
            JsonObject json = super.toJson(serializer);
            json.add("victims", EntityPredicate.Composite.toJson(this.victims, serializer));
            return json;
        }
    }
}
