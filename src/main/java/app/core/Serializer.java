package app.core;

import com.google.gson.JsonObject;

/**
 * Deserializes {@link JsonSerializable} values from a {@link JsonObject} and
 * manages their entries on {@link PlayerAdvancements}.
 *
 * @param <T> the type of the deserialized value held by a
 *                {@link ResourceEntry}
 */
public interface Serializer<T extends JsonSerializable> {
    /**
     * Identifies which kind of serializer this is.
     */
    ResourceLocation getType();

    /**
     * Adds the given entry to the player advancements.
     *
     * @param playerAdvancements the player advancements to add to
     * @param filter the entry to add
     */
    void addTo(PlayerAdvancements playerAdvancements, ResourceEntry<T> filter);

    /**
     * Removes the given entry from the player advancements; the counterpart of addTo.
     */
    void removeFrom(PlayerAdvancements playerAdvancements,
                    ResourceEntry<T> filter);

    /**
     * Clears all the entries of this serializer from the player
     * advancements.
     *
     * @param playerAdvancements the player advancements to clear
     */
    void clearFrom(PlayerAdvancements playerAdvancements);

    /**
     * Deserializes a value from the specified {@code json} object using the
     * specified {@code deserializationContext}.
     *
     * @param json the JSON to deserialize
     * @param deserializationContext the context used for deserialization
     */
    T fromJson(JsonObject json, AdvancementCriteria deserializationContext);


    /**
     * Pairs a deserialized value with the advancement and criterion it
     * belongs to.
     *
     * @param <T> the type of the deserialized value
     */
    class ResourceEntry<T extends JsonSerializable> {
        /**
         * The constructor accepts null for any field, but equals and hashCode dereference all
         * three, so a null here throws once the entry is compared or hashed.
         */
        private final T value;

        private final Advancement advancement;
        private final String criterion;

        /**
         * Creates a new entry for the deserialized {@code value}.
         * @param value the deserialized {@link JsonSerializable} object
         * @param advancement the advancement hosting the value
         * @param criterion the name of the criterion within the advancement
         */
        public ResourceEntry(T value, Advancement advancement,
                             String criterion) {
            this.value = value;
            this.advancement = advancement;
            this.criterion = criterion;
        }

        public T getValue() {
            return value;
        }

        /**
         * Grants only this entry's criterion on its advancement; the deserialized value plays no
         * part here.
         */
        public void apply(PlayerAdvancements playerAdvancements) {
            playerAdvancements.grantCriterion(advancement,
                    criterion);
        }

        /**
         * Equal only when the runtime class matches and value, advancement and criterion are all
         * equal, so a subclass instance never equals a base one.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ResourceEntry<?> resourceEntry = (ResourceEntry<?>) o;

            if (!value.equals(resourceEntry.value)) return false;
            if (!advancement.equals(resourceEntry.advancement)) return false;
            return criterion.equals(resourceEntry.criterion);
        }

        @Override
        public int hashCode() {
            // Built from the same three fields as equals, so equal entries hash alike; keep both
            // methods in step when fields change.
            int result = value.hashCode();
            result = 31 * result + advancement.hashCode();
            result = 31 * result + criterion.hashCode();
            return result;
        }
    }
}
