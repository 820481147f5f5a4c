/*
 * Builds a lookup table from each EasingType ordinal to a fixed case number from 1 to 32, filled
 * once in the static initializer. Each assignment sits in its own try block, so a constant that
 * cannot be resolved raises NoSuchFieldError and leaves only its own slot at 0 while the rest are
 * still filled. After five of the entries (OUTCIRC, INBOUNCE, INELASTIC, INOUTCIRC, INOUTBOUNCE)
 * the initializer reads the static guard field and may stop filling the table there. Every slot
 * that is never reached keeps the array default of 0, which matches none of the case numbers.
 */
package app.core;

public class EasingSwitchMap {
    /**
     * Indexed by EasingType.ordinal(); its length equals the number of constants, so every ordinal
     * is in range, and a 0 entry means no case number was assigned.
     */
    public static final int[] $SwitchMap$app$core$EasingType = new int[EasingType.values().length];
    /**
     * Read only during class initialization; it defaults to 0, in which case all 32 entries are
     * written. A later change has no effect because the initializer runs once.
     */
    public static int guard;

    static {
        try {
            // The numbers follow this listing order, not the ordinal order: INOUTSINE gets 1
            // whatever its ordinal is.
            $SwitchMap$app$core$EasingType[EasingType.INOUTSINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.INSINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.OUTSINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.INCUBIC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.OUTCUBIC.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.LINEAR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.INOUTCUBIC.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.INQUAD.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.INQUART.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.OUTQUAD.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.OUTQUART.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.INOUTQUAD.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.INOUTQUART.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.INBACK.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.INCIRC.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.INEXPO.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.INQUINT.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$core$EasingType[EasingType.OUTBACK.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // the remaining entries are skipped when guard holds -1
        mapping: {
            // Labelled block: a normal exit or a break of this label falls through to the OUTEXPO
            // entry, while break mapping ends the whole initializer.
            checkOutCirc: {
                try {
                    $SwitchMap$app$core$EasingType[EasingType.OUTCIRC.ordinal()] = 19;
                } catch (NoSuchFieldError e) {
                    // If OUTCIRC cannot be resolved, the guard is not read here and filling
                    // continues with the next entry.
                    break checkOutCirc;
                }
                int guardValue;
                try {
                    // Guard is re-read at each checkpoint instead of once, so the same field
                    // decides all five stopping points.
                    guardValue = EasingSwitchMap.guard;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    break mapping;
                }
                try {
                    // guardValue + 1 is 0 only when guard is -1; for example 0 + 1 = 1 continues,
                    // while -1 + 1 = 0 falls through to the break below.
                    if (guardValue + 1 != 0) {
                        break checkOutCirc;
                    }
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                }
                // Reached only when guard is -1: slots 20 to 32 stay 0.
                break mapping;
            }
            // Filled only after the OUTCIRC checkpoint let control continue.
            try {
                $SwitchMap$app$core$EasingType[EasingType.OUTEXPO.ordinal()] = 20;
            } catch (NoSuchFieldError e) {}
            // Same checkpoint as above; stopping here leaves the slots for 22 to 32 at 0.
            checkInBounce: {
                try {
                    $SwitchMap$app$core$EasingType[EasingType.INBOUNCE.ordinal()] = 21;
                } catch (NoSuchFieldError e) {
                    break checkInBounce;
                }
                int guardValue;
                try {
                    guardValue = EasingSwitchMap.guard;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    break mapping;
                }
                try {
                    if (guardValue + 1 != 0) {
                        break checkInBounce;
                    }
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                }
                break mapping;
            }
            try {
                $SwitchMap$app$core$EasingType[EasingType.OUTQUINT.ordinal()] = 22;
            } catch (NoSuchFieldError e) {}
            // Same checkpoint; stopping here leaves the slots for 24 to 32 at 0.
            checkInElastic: {
                try {
                    $SwitchMap$app$core$EasingType[EasingType.INELASTIC.ordinal()] = 23;
                } catch (NoSuchFieldError e) {
                    break checkInElastic;
                }
                int guardValue;
                try {
                    guardValue = EasingSwitchMap.guard;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    break mapping;
                }
                try {
                    if (guardValue + 1 != 0) {
                        break checkInElastic;
                    }
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                }
                break mapping;
            }
            try {
                $SwitchMap$app$core$EasingType[EasingType.INOUTBACK.ordinal()] = 24;
            } catch (NoSuchFieldError e) {}
            // Same checkpoint; stopping here leaves the slots for 26 to 32 at 0.
            checkInOutCirc: {
                try {
                    $SwitchMap$app$core$EasingType[EasingType.INOUTCIRC.ordinal()] = 25;
                } catch (NoSuchFieldError e) {
                    break checkInOutCirc;
                }
                int guardValue;
                try {
                    guardValue = EasingSwitchMap.guard;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    break mapping;
                }
                try {
                    if (guardValue + 1 != 0) {
                        break checkInOutCirc;
                    }
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                }
                break mapping;
            }
            try {
                $SwitchMap$app$core$EasingType[EasingType.INOUTEXPO.ordinal()] = 26;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$app$core$EasingType[EasingType.OUTBOUNCE.ordinal()] = 27;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$app$core$EasingType[EasingType.INOUTQUINT.ordinal()] = 28;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$app$core$EasingType[EasingType.OUTELASTIC.ordinal()] = 29;
            } catch (NoSuchFieldError e) {}
            // Last checkpoint; stopping here leaves only INOUTELASTIC and CONSTANT at 0.
            checkInOutBounce: {
                try {
                    $SwitchMap$app$core$EasingType[EasingType.INOUTBOUNCE.ordinal()] = 30;
                } catch (NoSuchFieldError e) {
                    break checkInOutBounce;
                }
                int guardValue;
                try {
                    guardValue = EasingSwitchMap.guard;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    break mapping;
                }
                try {
                    if (guardValue + 1 != 0) {
                        break checkInOutBounce;
                    }
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                }
                break mapping;
            }
            try {
                $SwitchMap$app$core$EasingType[EasingType.INOUTELASTIC.ordinal()] = 31;
            } catch (NoSuchFieldError e) {}
            try {
                // Final entry; it is written only if no checkpoint broke out of mapping.
                $SwitchMap$app$core$EasingType[EasingType.CONSTANT.ordinal()] = 32;
            } catch (NoSuchFieldError e) {}
        }
    }
}
