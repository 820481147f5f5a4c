/*
 * Turns an item property, looked up by location, into its position within a sorted list of float
 * values.
 */
package app.core;

import java.util.Arrays;

public class LocationValues {

    private final ResourceLocation location;
    private final float[] values;

    public LocationValues(ResourceLocation location, float[] values) {
        this.location = location;
        // Cloned, so sorting leaves the caller's array untouched and later changes to it cannot
        // break the order binarySearch relies on.
        this.values = values.clone();
        Arrays.sort(this.values);
    }

    public Integer indexOf(ItemStack itemStack, Level level, LivingEntity livingEntity) {
        ItemProperty function = ItemProperties.get(itemStack.getItem(), this.location);

        if (function == null) {
            return null;
        }

        float value = function.getValue(itemStack, level, livingEntity, 0);

        // A value between entries gives a negative result: for values {0.0, 0.5, 1.0} and 0.7 it
        // returns -3, that is -(insertion point 2) - 1.
        return Arrays.binarySearch(values, value);
    }

    public ResourceLocation getLocation() {
        return location;
    }

    public float[] getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "location: " + location + ", values: [" + Feature2.join(values) + "]";
    }
}
