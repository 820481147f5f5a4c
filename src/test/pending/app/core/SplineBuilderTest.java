package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The terrain shaper's splines run on the spline stand-in: points in order, values between them. */
class SplineBuilderTest {
    @Test
    void splineBuiltFromPointsReadsItsPointsAndGoesBetweenThem() {
        ToFloatFunction<Float> coordinate = value -> value;
        SplineBuilder<Float> spline = SplineBuilder.builder(coordinate)
                .addPoint(0.0F, 0.0F, 0.0F)
                .addPoint(1.0F, 10.0F, 0.0F)
                .build();

        assertEquals(0.0F, spline.applyAsFloat(-1.0F));
        assertEquals(10.0F, spline.applyAsFloat(1.0F));
        assertEquals(5.0F, spline.applyAsFloat(0.5F), 1.0E-6F);
        assertEquals(2, ((SplineBuilder.Spline<Float>) spline).getLocations().length);
    }
}
