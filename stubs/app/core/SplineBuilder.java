// Stand-in for the base game's cubic spline over a coordinate, its point list and builder (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

public interface SplineBuilder<C> extends ToFloatFunction<C> {
    /** Stand-in codec: reads and writes a spline as its constant value. */
    static <C> Codec<SplineBuilder<C>> codecOf(Codec<? extends ToFloatFunction<C>> coordinateCodec) {
        return Codec.FLOAT.xmap(value -> new Constant<C>(value), spline -> spline.applyAsFloat(null));
    }

    static <C> Builder<C> builder(ToFloatFunction<C> coordinate) {
        return new Builder<>(coordinate, value -> value);
    }

    static <C> Builder<C> builder(ToFloatFunction<C> coordinate, ToFloatFunction<Float> remap) {
        return new Builder<>(coordinate, remap);
    }

    /** A spline that is one value everywhere. */
    final class Constant<C> implements SplineBuilder<C> {
        private final float value;

        public Constant(float value) {
            this.value = value;
        }

        @Override
        public float applyAsFloat(C point) {
            return this.value;
        }
    }

    /** A spline through points: locations with their values (splines) and slopes. */
    final class Spline<C> implements SplineBuilder<C> {
        private final ToFloatFunction<C> coordinate;
        private final float[] locations;
        private final List<SplineBuilder<C>> values;
        private final float[] derivatives;

        public Spline(ToFloatFunction<C> coordinate, float[] locations, List<SplineBuilder<C>> values, float[] derivatives) {
            this.coordinate = coordinate;
            this.locations = locations;
            this.values = values;
            this.derivatives = derivatives;
        }

        public float[] getLocations() {
            return this.locations;
        }

        public List<SplineBuilder<C>> getValues() {
            return this.values;
        }

        public float[] getDerivatives() {
            return this.derivatives;
        }

        /** Linear between the two nearest points; the host interpolates cubically. */
        @Override
        public float applyAsFloat(C point) {
            // Zero points give 0 here; the base game's builder throws when no points were added,
            // so its splines never reach this case.
            if (this.locations.length == 0) {
                return 0.0F;
            }
            float x = this.coordinate.applyAsFloat(point);
            int last = this.locations.length - 1;
            if (x <= this.locations[0]) {
                return this.values.get(0).applyAsFloat(point);
            }
            if (x >= this.locations[last]) {
                return this.values.get(last).applyAsFloat(point);
            }
            int i = 0;
            while (i < last && x > this.locations[i + 1]) {
                i++;
            }
            float t = (x - this.locations[i]) / (this.locations[i + 1] - this.locations[i]);
            float a = this.values.get(i).applyAsFloat(point);
            float b = this.values.get(i + 1).applyAsFloat(point);
            return a + t * (b - a);
        }
    }

    final class Builder<C> {
        private final ToFloatFunction<C> coordinate;
        private final ToFloatFunction<Float> remap;
        private final List<Float> locations = new ArrayList<>();
        private final List<SplineBuilder<C>> values = new ArrayList<>();
        private final List<Float> derivatives = new ArrayList<>();

        public Builder(ToFloatFunction<C> coordinate, ToFloatFunction<Float> remap) {
            this.coordinate = coordinate;
            this.remap = remap;
        }

        public Builder<C> addPoint(float location, float value, float derivative) {
            return this.addPoint(location, new Constant<C>(this.remap.applyAsFloat(value)), derivative);
        }

        /**
         * There is no order check here; the base game throws when a location is not greater than
         * the one before. The search in applyAsFloat assumes ascending locations.
         */
        public Builder<C> addPoint(float location, SplineBuilder<C> value, float derivative) {
            this.locations.add(location);
            this.values.add(value);
            this.derivatives.add(derivative);
            return this;
        }

        /**
         * This builds even with no points, unlike the base game, which throws.
         */
        public SplineBuilder<C> build() {
            float[] locs = new float[this.locations.size()];
            float[] ders = new float[this.derivatives.size()];
            for (int i = 0; i < locs.length; i++) {
                locs[i] = this.locations.get(i);
                ders[i] = this.derivatives.get(i);
            }
            return new Spline<>(this.coordinate, locs, new ArrayList<>(this.values), ders);
        }
    }
}
