/*
 * Prints a block of assignment lines to standard output, one per body part and axis, comparing the
 * rest pose of a normal-armed and a slim-armed PlayerModel2. resetPose writes a fixed rest pose
 * back into a model. Every label in the printed output is rebuilt at run time by unpackXored from
 * long constants XORed with a key: the part and axis names, the banner, the prologue, the
 * separator and the epilogue. Most callers then cut the result to a fixed byte length. The static
 * guard field gates the loops and early returns, and while it holds zero each do-while and
 * while(true) body runs once and no early return is taken.
 */
package app.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class ModelPoseExporter {
    // Never assigned, so it stays zero.
    public static int guard;

    /**
     * Builds both name tables first, because the loop looks up each part and axis in them, and a
     * key left out of a table would print as null. It then prints the banner and prologue, then
     * one line per pair in BodyPart.VALUES by ModelAxis.VALUES order, then the separator and
     * epilogue.
     */
    private static void dumpPose() {
        Map<BodyPart, String> bodyPartNames = new HashMap<>();
        bodyPartNames.put(BodyPart.HEAD, headName());
        bodyPartNames.put(BodyPart.TORSO, torsoName());
        bodyPartNames.put(BodyPart.LEFT_ARM, leftArmName());
        bodyPartNames.put(BodyPart.RIGHT_ARM, rightArmName());
        bodyPartNames.put(BodyPart.LEFT_LEG, leftLegName());
        bodyPartNames.put(BodyPart.RIGHT_LEG, rightLegName());

        Map<ModelAxis, String> modelAxisNames = new HashMap<>();
        modelAxisNames.put(ModelAxis.X, xName());
        modelAxisNames.put(ModelAxis.Y, yName());
        modelAxisNames.put(ModelAxis.Z, zName());
        modelAxisNames.put(ModelAxis.YAW, yawName());
        modelAxisNames.put(ModelAxis.PITCH, pitchName());
        modelAxisNames.put(ModelAxis.ROLL, rollName());
        modelAxisNames.put(ModelAxis.BEND_AXIS, bendAxisName());
        modelAxisNames.put(ModelAxis.BEND, bendName());

        System.out.println(banner());
        // While guard is zero this body runs once, so the prologue prints once.
        do {
            System.out.println(prologue());
        } while (guard != 0);

        // The two models differ only in the layer resolved, PLAYER or PLAYER_SLIM, and in the
        // boolean passed to the constructor.
        ProcessorFactory.ProcessorContext context = Minecraft.getInstance().getEntityRenderDispatcher().getContext();
        PlayerModel2<?> normalModel = new PlayerModel2<>(context.resolve(ModelLayers.PLAYER), false);
        PlayerModel2<?> slimModel = new PlayerModel2<>(context.resolve(ModelLayers.PLAYER_SLIM), true);
        for (BodyPart part : BodyPart.VALUES) {
            for (ModelAxis axis : ModelAxis.VALUES) {
                String format;
                // part.getter picks the part from the model and axis.getter reads one Number from
                // that part, narrowed to float; the same chain on the slim model gives the value
                // it is compared with.
                float normal = axis.getter.apply(part.getter.apply(normalModel)).floatValue();

                float slim = axis.getter.apply(part.getter.apply(slimModel)).floatValue();

                // Differing values become a ternary on model.slim, so one line covers both models:
                // slim 2.5 and normal 2.0 print as "model.<part>.<axis> = model.slim ? 2.5F :
                // 2.0F;". Equal values print one literal such as "= 0.0F;". Because != is true for
                // NaN, a NaN on either side takes the ternary form.
                if (normal != slim) {
                    String name = bodyPartNames.get(part);
                    format = "\tmodel." + name + "." + modelAxisNames.get(axis) + " = model.slim ? " + slim + "F : " + normal + "F;";
                } else {
                    String name2 = bodyPartNames.get(part);
                    format = "\tmodel." + name2 + "." + modelAxisNames.get(axis) + " = " + normal + "F;";
                }
                System.out.println(format);
                // With guard at zero, guard + 1 is 1, so neither this return nor the one after the
                // inner loop is taken and every pair is printed.
                if (guard + 1 == 0) {
                    return;
                }
            }
            if (guard + 1 == 0) {
                return;
            }
        }

        // The separator and epilogue come only after the last pair line; either early return above
        // would skip both.
        System.out.println(separator());

        System.out.println(epilogue());
    }

    /**
     * Sets every rotation, bendAxis and bend of all six parts to 0, so only the positions carry
     * values. Arms get posX of -5 on the right and 5 on the left, legs get -1.9 and 1.9 with posY
     * 12, and head and body sit at 0. The model and all six of its parts must be non-null, or the
     * first write that reaches a null one throws NullPointerException.
     */
    public static void resetPose(PlayerModel2<?> model) {
        model.head.posX = 0.0F;
        model.head.posY = 0.0F;
        model.head.posZ = 0.0F;
        model.head.yaw = 0.0F;
        model.head.pitch = 0.0F;
        model.head.roll = 0.0F;
        model.head.bendAxis = 0.0F;
        model.head.bend = 0.0F;
        model.body.posX = 0.0F;
        model.body.posY = 0.0F;
        model.body.posZ = 0.0F;
        model.body.yaw = 0.0F;
        model.body.pitch = 0.0F;
        model.body.roll = 0.0F;
        model.body.bendAxis = 0.0F;
        model.body.bend = 0.0F;
        model.rightArm.posX = -5.0F;
        // Returns early, leaving the rest of the pose unwritten, only when slimArms is set and
        // guard is -1; at zero it falls through.
        if (model.slimArms && guard + 1 == 0) {
            return;
        }
        // slimArms true gives 2.5F and false gives 2.0F; the left arm below uses the same rule.
        model.rightArm.posY = model.slimArms ? 2.5F : 2.0F;
        model.rightArm.posZ = 0.0F;
        model.rightArm.yaw = 0.0F;
        model.rightArm.pitch = 0.0F;
        model.rightArm.roll = 0.0F;
        model.rightArm.bendAxis = 0.0F;
        model.rightArm.bend = 0.0F;
        model.leftArm.posX = 5.0F;
        if (model.slimArms && guard + 1 == 0) {
            return;
        }
        model.leftArm.posY = model.slimArms ? 2.5F : 2.0F;
        model.leftArm.posZ = 0.0F;
        model.leftArm.yaw = 0.0F;
        model.leftArm.pitch = 0.0F;
        model.leftArm.roll = 0.0F;
        model.leftArm.bendAxis = 0.0F;
        model.leftArm.bend = 0.0F;
        model.rightLeg.posX = -1.9F;
        model.rightLeg.posY = 12.0F;
        model.rightLeg.posZ = 0.0F;
        model.rightLeg.yaw = 0.0F;
        model.rightLeg.pitch = 0.0F;
        model.rightLeg.roll = 0.0F;
        model.rightLeg.bendAxis = 0.0F;
        model.rightLeg.bend = 0.0F;
        model.leftLeg.posX = 1.9F;
        model.leftLeg.posY = 12.0F;
        model.leftLeg.posZ = 0.0F;
        model.leftLeg.yaw = 0.0F;
        model.leftLeg.pitch = 0.0F;
        model.leftLeg.roll = 0.0F;
        model.leftLeg.bendAxis = 0.0F;
        model.leftLeg.bend = 0.0F;
    }

    // Splits each value, XORed with the key, into its eight bytes, lowest first.
    private static byte[] unpackXored(long[] encoded, long key) {
        // Output holds eight bytes per input long, so three longs give 24 bytes; callers that want
        // fewer characters trim afterwards. An empty input array gives an empty result.
        byte[] bytes = new byte[encoded.length * 8];
        for (int i = 0; i < encoded.length; i++) {
            for (int j = 0; j < 8; j++) {
                // Shifting right by j * 8 and masking with 0xFF keeps byte j. For example, an
                // XORed value of 0x0102 yields 0x02 then 0x01, followed by six zero bytes. The
                // same key is applied to every long.
                bytes[i * 8 + j] = (byte) (int) ((encoded[i] ^ key) >> j * 8 & 0xFFL);
                // A null here would make callers throw in Arrays.copyOf or new String; the branch
                // is not taken while guard is zero.
                if (guard + 1 == 0) {
                    return null;
                }
            }
            if (guard + 1 == 0) {
                return null;
            }
        }

        return bytes;
    }

    /**
     * Unpacks one long into eight bytes and keeps the first four, then builds the String from them
     * with the platform default charset. Most other name methods follow this pattern with their
     * own constants and lengths.
     */
    private static String headName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = -3950500249888493893L;
        } while (guard != 0);
        byte[] arrayOfByte = unpackXored(encoded, -3950500248212960301L);
        do {
            // Arrays.copyOf trims the eight unpacked bytes to four; the loop body runs once.
            arrayOfByte = Arrays.copyOf(arrayOfByte, 4);
        } while (guard + 1 == 0);
        return new String(arrayOfByte, 0, 4);
    }

    private static String torsoName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = 1611102305928655853L;
        } while (guard + 1 == 0);
        byte[] arrayOfByte = unpackXored(encoded, 1611102304706288783L);
        do {
            arrayOfByte = Arrays.copyOf(arrayOfByte, 4);
        } while (guard + 1 == 0);
        return new String(arrayOfByte, 0, 4);
    }

    private static String leftArmName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = -4771153651040707382L;
        } while (guard + 1 == 0);
        byte[] arrayOfByte = unpackXored(encoded, -4781688894237214298L);
        do {
            arrayOfByte = Arrays.copyOf(arrayOfByte, 7);
        } while (guard + 1 == 0);
        return new String(arrayOfByte, 0, 7);
    }

    /**
     * This method does no trimming, so all eight unpacked bytes, zero bytes included, go into the
     * String.
     */
    private static String rightArmName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = 1602304074043051657L;
        } while (guard + 1 == 0);
        byte[] arrayOfByte = unpackXored(encoded, 8885257249981212667L);
        return new String(arrayOfByte);
    }

    private static String leftLegName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = -1498629286840474965L;
        } while (guard != 0);
        byte[] arrayOfByte = unpackXored(encoded, -1489378835877722169L);
        do {
            arrayOfByte = Arrays.copyOf(arrayOfByte, 7);
        } while (guard != 0);
        return new String(arrayOfByte, 0, 7);
    }

    /**
     * Like rightArmName, this keeps all eight unpacked bytes.
     */
    private static String rightLegName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = -8336083130557830670L;
        } while (guard != 0);
        byte[] arrayOfByte = unpackXored(encoded, -1498285823863422848L);
        return new String(arrayOfByte);
    }

    /**
     * Keeps only the first unpacked byte, giving a one-byte name; yName, zName and separator do
     * the same.
     */
    private static String xName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = -3270143298414397703L;
        } while (guard != 0);
        byte[] arrayOfByte = unpackXored(encoded, -3270143298414397823L);
        do {
            arrayOfByte = Arrays.copyOf(arrayOfByte, 1);
        } while (guard != 0);
        return new String(arrayOfByte, 0, 1);
    }

    private static String yName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = -5385222100724579039L;
        } while (guard != 0);
        byte[] arrayOfByte = unpackXored(encoded, -5385222100724578984L);
        do {
            arrayOfByte = Arrays.copyOf(arrayOfByte, 1);
        } while (guard != 0);
        return new String(arrayOfByte, 0, 1);
    }

    private static String zName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = 7422903265091407910L;
        } while (guard != 0);
        byte[] arrayOfByte = unpackXored(encoded, 7422903265091407964L);
        do {
            arrayOfByte = Arrays.copyOf(arrayOfByte, 1);
        } while (guard + 1 == 0);
        return new String(arrayOfByte, 0, 1);
    }

    private static String yawName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = 1849101165016572582L;
        } while (guard + 1 == 0);
        byte[] arrayOfByte = unpackXored(encoded, 1849101163614286047L);
        do {
            arrayOfByte = Arrays.copyOf(arrayOfByte, 4);
        } while (guard + 1 == 0);
        return new String(arrayOfByte, 0, 4);
    }

    private static String pitchName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = 3143513864731717411L;
        } while (guard + 1 == 0);
        byte[] arrayOfByte = unpackXored(encoded, 3143513862783253851L);
        do {
            arrayOfByte = Arrays.copyOf(arrayOfByte, 4);
        } while (guard + 1 == 0);
        return new String(arrayOfByte, 0, 4);
    }

    private static String rollName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = -7872438044775344480L;
        } while (guard + 1 == 0);
        byte[] arrayOfByte = unpackXored(encoded, -7872438046056364838L);
        do {
            arrayOfByte = Arrays.copyOf(arrayOfByte, 4);
        } while (guard != 0);
        return new String(arrayOfByte, 0, 4);
    }

    /**
     * Keeps all eight unpacked bytes, as rightArmName does.
     */
    private static String bendAxisName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = -7819417466213253376L;
        } while (guard + 1 == 0);
        byte[] arrayOfByte = unpackXored(encoded, -2300598891932689822L);
        return new String(arrayOfByte);
    }

    private static String bendName() {
        long[] encoded = new long[1];
        do {
            encoded[0] = 8267237184832096759L;
        } while (guard + 1 == 0);
        byte[] arrayOfByte = unpackXored(encoded, 8267237183287405717L);
        do {
            arrayOfByte = Arrays.copyOf(arrayOfByte, 4);
        } while (guard + 1 == 0);
        return new String(arrayOfByte, 0, 4);
    }

    /**
     * Three longs give 24 bytes, trimmed to 23. Both continue checks are false while guard is
     * zero, so the first pass fills all three slots and returns.
     */
    private static String banner() {
        long[] encoded = new long[3];
        while (true) {
            encoded[0] = -8379435491593508743L;

            encoded[1] = -7080698115866365129L;

            if (guard != 0 || guard + 1 == 0) {
                continue;
            }
            encoded[2] = -457291467747514573L;

            if (guard + 1 == 0 || guard != 0) {
                continue;
            }
            byte[] arrayOfByte = Arrays.copyOf(unpackXored(encoded, -444961685746972842L), 23);
            return new String(arrayOfByte, 0, 23);
        }
    }

    /**
     * Eight longs give 64 bytes, trimmed to 63 before the String is built. All slots are filled
     * before the single guard check, so the first pass returns while guard is zero.
     */
    private static String prologue() {
        long[] encoded = new long[8];
        while (true) {
            encoded[0] = -5494795574979559071L;

            encoded[1] = -5771130360685226651L;

            encoded[2] = -8869976288585674632L;

            encoded[3] = -5563485351630630284L;

            encoded[4] = -1660841384008639888L;

            encoded[5] = -5777131486289881023L;

            encoded[6] = -5927073698288070283L;

            encoded[7] = -4546995386237874050L;

            if (guard + 1 == 0 || guard != 0) {
                continue;
            }
            byte[] arrayOfByte = Arrays.copyOf(unpackXored(encoded, -4566944824756341743L), 63);
            return new String(arrayOfByte, 0, 63);
        }
    }

    /**
     * Prints as its own line between the pair lines and the epilogue.
     */
    private static String separator() {
        long[] encoded = new long[1];
        do {
            encoded[0] = -5413392251267524977L;
        } while (guard != 0);
        byte[] arrayOfByte = unpackXored(encoded, -5413392251267524878L);
        do {
            arrayOfByte = Arrays.copyOf(arrayOfByte, 1);
        } while (guard != 0);
        return new String(arrayOfByte, 0, 1);
    }

    /**
     * Three longs give 24 bytes, trimmed to 21. encoded[2] is set only after the first guard check
     * passes, and with guard nonzero that check keeps looping and the method does not return.
     */
    private static String epilogue() {
        long[] encoded = new long[3];
        while (true) {
            encoded[0] = -3284506665211723188L;

            encoded[1] = -4296121979991074558L;

            if (guard != 0) {
                continue;
            }
            encoded[2] = -6913455791707910906L;

            if (guard + 1 == 0) {
                continue;
            }
            byte[] arrayOfByte = Arrays.copyOf(unpackXored(encoded, -6913455395939340957L), 21);
            return new String(arrayOfByte, 0, 21);
        }
    }
}
