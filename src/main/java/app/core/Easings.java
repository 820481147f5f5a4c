/*
 * Maps a linear progress t to an eased progress using one of many fixed curves, chosen by
 * EasingType. lookup turns a keyframe's written name into an EasingType, and ease then evaluates
 * that type's formula with the shared constants and the pow and outBounce helpers. No state is
 * kept between calls, and t is not clamped.
 */
package app.core;

import java.util.Locale;

/**
 * The easing curves: the eased progress (0 to 1) for a linear progress t (0 to 1). The switch
 * goes through EasingSwitchMap, the table of case numbers per EasingType.
 */
public final class Easings {
    /**
     * C1 and C3 (C1 + 1 = 2.70158) weight the cubic and square terms of cases 14 and 18; at t = 1,
     * case 14 gives C3 − C1 = 1.
     */
    private static final float C1 = 1.70158F;
    /**
     * C2 is about 2.5949 and plays the same part in both halves of case 24.
     */
    private static final float C2 = C1 * 1.525F;
    private static final float C3 = C1 + 1.0F;
    /**
     * C4 (2π/3 ≈ 2.094) and C5 (2π/4.5 ≈ 1.396) scale the sine argument, C4 in cases 23 and 29 and
     * C5 in case 31.
     */
    private static final float C4 = (float) (2.0 * Math.PI / 3.0);
    private static final float C5 = (float) (2.0 * Math.PI / 4.5);

    private Easings() {
    }

    /**
     * The easing of a keyframe's name ("linear", "easeInOutSine", "INOUTSINE" ...). A missing or
     * unknown name eases linearly.
     */
    public static EasingType lookup(String name) {
        if (name == null) {
            return EasingType.LINEAR;
        }
        // Underscores are dropped and case is folded before matching, so "ease_in_out_sine" and
        // "easeInOutSine" both become "EASEINOUTSINE".
        String key = name.replace("_", "").toUpperCase(Locale.ROOT);
        // Cutting a leading "EASE" leaves "INOUTSINE" to compare with the constant names; a bare
        // "ease" leaves an empty key, which no enum constant can match, so it eases linearly.
        if (key.startsWith("EASE")) {
            key = key.substring(4);
        }
        for (EasingType type : EasingType.values()) {
            if (type.name().equals(key)) {
                return type;
            }
        }
        return EasingType.LINEAR;
    }

    public static float ease(EasingType type, float t) {
        if (type == null) {
            return t;
        }
        // The ordinal indexes EasingSwitchMap's table, and the case number found there picks the
        // formula; any number without a case below falls to default and returns t unchanged.
        switch (EasingSwitchMap.$SwitchMap$app$core$EasingType[type.ordinal()]) {
            case 1: return (float) (-(Math.cos(Math.PI * t) - 1.0) / 2.0);
            case 2: return (float) (1.0 - Math.cos(t * Math.PI / 2.0));
            case 3: return (float) Math.sin(t * Math.PI / 2.0);
            case 4: return t * t * t;
            case 5: return 1.0F - pow(1.0F - t, 3);
            case 6: return t;
            case 7: return t < 0.5F ? 4.0F * t * t * t : 1.0F - pow(-2.0F * t + 2.0F, 3) / 2.0F;
            case 8: return t * t;
            case 9: return t * t * t * t;
            case 10: return 1.0F - (1.0F - t) * (1.0F - t);
            case 11: return 1.0F - pow(1.0F - t, 4);
            case 12: return t < 0.5F ? 2.0F * t * t : 1.0F - pow(-2.0F * t + 2.0F, 2) / 2.0F;
            case 13: return t < 0.5F ? 8.0F * t * t * t * t : 1.0F - pow(-2.0F * t + 2.0F, 4) / 2.0F;
            case 14: return C3 * t * t * t - C1 * t * t;
            case 15: return 1.0F - (float) Math.sqrt(1.0 - t * t);
            // The exact-zero check returns 0 because the formula alone gives 2^-10 ≈ 0.00098 at t
            // = 0; cases 20, 23, 26, 29 and 31 pin their endpoints the same way.
            case 16: return t == 0.0F ? 0.0F : (float) Math.pow(2.0, 10.0 * t - 10.0);
            case 17: return t * t * t * t * t;
            case 18: return 1.0F + C3 * pow(t - 1.0F, 3) + C1 * pow(t - 1.0F, 2);
            case 19: return (float) Math.sqrt(1.0 - pow(t - 1.0F, 2));
            case 20: return t == 1.0F ? 1.0F : 1.0F - (float) Math.pow(2.0, -10.0 * t);
            case 21: return 1.0F - outBounce(1.0F - t);
            case 22: return 1.0F - pow(1.0F - t, 5);
            case 23: return t == 0.0F ? 0.0F : t == 1.0F ? 1.0F : (float) (-Math.pow(2.0, 10.0 * t - 10.0) * Math.sin((t * 10.0 - 10.75) * C4));
            case 24: return t < 0.5F
                    ? pow(2.0F * t, 2) * ((C2 + 1.0F) * 2.0F * t - C2) / 2.0F
                    : (pow(2.0F * t - 2.0F, 2) * ((C2 + 1.0F) * (t * 2.0F - 2.0F) + C2) + 2.0F) / 2.0F;
            case 25: return t < 0.5F
                    ? (float) ((1.0 - Math.sqrt(1.0 - Math.pow(2.0 * t, 2))) / 2.0)
                    : (float) ((Math.sqrt(1.0 - Math.pow(-2.0 * t + 2.0, 2)) + 1.0) / 2.0);
            case 26: return t == 0.0F ? 0.0F : t == 1.0F ? 1.0F : t < 0.5F
                    ? (float) (Math.pow(2.0, 20.0 * t - 10.0) / 2.0)
                    : (float) ((2.0 - Math.pow(2.0, -20.0 * t + 10.0)) / 2.0);
            case 27: return outBounce(t);
            case 28: return t < 0.5F ? 16.0F * pow(t, 5) : 1.0F - pow(-2.0F * t + 2.0F, 5) / 2.0F;
            case 29: return t == 0.0F ? 0.0F : t == 1.0F ? 1.0F : (float) (Math.pow(2.0, -10.0 * t) * Math.sin((t * 10.0 - 0.75) * C4) + 1.0);
            case 30: return t < 0.5F ? (1.0F - outBounce(1.0F - 2.0F * t)) / 2.0F : (1.0F + outBounce(2.0F * t - 1.0F)) / 2.0F;
            case 31: return t == 0.0F ? 0.0F : t == 1.0F ? 1.0F : t < 0.5F
                    ? (float) (-(Math.pow(2.0, 20.0 * t - 10.0) * Math.sin((20.0 * t - 11.125) * C5)) / 2.0)
                    : (float) (Math.pow(2.0, -20.0 * t + 10.0) * Math.sin((20.0 * t - 11.125) * C5) / 2.0 + 1.0);
            case 32: return 0.0F;
            default: return t;
        }
    }

    /**
     * Computes in double through Math.pow and narrows the result to float.
     */
    private static float pow(float value, int exponent) {
        return (float) Math.pow(value, exponent);
    }

    /**
     * Four parabolas meet at 1/2.75, 2/2.75 and 2.5/2.75 (about 0.364, 0.727 and 0.909); each
     * later one shifts t to its own centre and adds a base height. At t = 1: 7.5625 × (1 −
     * 2.625/2.75)² + 0.984375 = 0.015625 + 0.984375 = 1.
     */
    private static float outBounce(float t) {
        final float n1 = 7.5625F;
        final float d1 = 2.75F;
        if (t < 1.0F / d1) {
            return n1 * t * t;
        } else if (t < 2.0F / d1) {
            t -= 1.5F / d1;
            return n1 * t * t + 0.75F;
        } else if (t < 2.5F / d1) {
            t -= 2.25F / d1;
            return n1 * t * t + 0.9375F;
        } else {
            t -= 2.625F / d1;
            return n1 * t * t + 0.984375F;
        }
    }
}
