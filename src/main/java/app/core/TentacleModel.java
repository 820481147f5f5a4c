package app.core;

import java.util.Random;

/**
 * Entity model with one body part and nine tentacle parts. createBodyLayer defines the part tree:
 * a cube body, then tentacles on a three-by-three grid whose heights come from a fixed-seed
 * Random, so every call produces the same layout. The constructor fetches the tentacles by the
 * same tentacleName strings, so the names and count must stay in step in both places. animate sets
 * each tentacle's xRot from a sine of age plus index, and getDelegate returns the root.
 */
public class TentacleModel<T extends Entity2> extends DelegatingRenderer<T> {

    private final ModelPart root;
    /**
     * Length 9 must match the nine tentacles defined in createBodyLayer, because the constructor
     * calls getChild once for each slot.
     */
    private final ModelPart[] tentacles = new ModelPart[9];
    public static volatile long KEY_BODY_ORIGIN;
    public static volatile long KEY_BODY_SIZE;
    public static volatile long KEY_BODY_PIVOT_Y;
    public static volatile long KEY_RANDOM_SEED;
    public static volatile long KEY_ROW_SHIFT;
    public static volatile long KEY_COLUMN_OFFSET;
    public static volatile long KEY_SPREAD;
    public static volatile long KEY_TENTACLE_ORIGIN;
    public static volatile long KEY_TENTACLE_PIVOT_Y;
    public static volatile long KEY_SWING_AMPLITUDE;
    public static volatile long KEY_SWING_SPEED;
    public static volatile long KEY_SWING_OFFSET = 6947589981324830168L;

    static {
        KEY_SWING_SPEED = 6947589981321343119L;
        KEY_SWING_AMPLITUDE = 6947589981316441560L;
        KEY_TENTACLE_PIVOT_Y = 5672430286553569759L;
        KEY_TENTACLE_ORIGIN = -5672430286542629614L;
        KEY_SPREAD = 5672430286539166994L;
        KEY_COLUMN_OFFSET = 5672430286977471762L;
        KEY_ROW_SHIFT = 5672430287002637586L;
        KEY_RANDOM_SEED = 5672430287623394158L;
        KEY_BODY_PIVOT_Y = 5672430286558288351L;
        KEY_BODY_SIZE = 5672430286558041362L;
        KEY_BODY_ORIGIN = -5672430286970448622L;
    }

    public TentacleModel(ModelPart root) {
        this.root = root;
        for (int i = 0; i < this.tentacles.length; i++) {
            this.tentacles[i] = root.getChild(tentacleName(i));
        }
    }

    /**
     * Produces tentacle0 through tentacle8, used both when defining the parts and when looking
     * them up.
     */
    private static String tentacleName(int index) {
        return "tentacle" + index;
    }

    public static FeatureAtPos createBodyLayer() {
        ContainerHolder holder = new ContainerHolder();
        TreeNode partDefinition = holder.getRoot();
        partDefinition.addBranch("body", CuboidBuilder.create().setTexOffset(0, 0)
                        .addBox(Float.intBitsToFloat((int) (KEY_BODY_ORIGIN ^ 0x4eb8854af2f59512L)),
                                Float.intBitsToFloat((int) (KEY_BODY_ORIGIN ^ 0x4eb8854af2f59512L)),
                                Float.intBitsToFloat((int) (KEY_BODY_ORIGIN ^ 0x4eb8854af2f59512L)),
                                Float.intBitsToFloat((int) (KEY_BODY_SIZE ^ 0x4eb8854af2f59512L)),
                                Float.intBitsToFloat((int) (KEY_BODY_SIZE ^ 0x4eb8854af2f59512L)),
                                Float.intBitsToFloat((int) (KEY_BODY_SIZE ^ 0x4eb8854af2f59512L))),
                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int) (KEY_BODY_PIVOT_Y ^ 0x4eb8854af2f59512L)), 0.0F));
        // A fixed seed gives identical tentacle heights on every call of this method.
        Random rand = new Random(KEY_RANDOM_SEED ^ 0x4eb8854af2f59512L);

        for (int i = 0; i < 9; i++) {
            // The column is i % 3, giving 0, 1 or 2; on odd rows (i / 3 % 2 == 1) the row shift is
            // subtracted before the column offset is added. The sum is divided by 2 and multiplied
            // by 2, 1 is subtracted, and the result is scaled by the spread. For example, i = 4 is
            // column 1 on row 1, so x = (1 - shift + offset - 1) * spread.
            float xPos = ((i % 3 - i / 3 % 2 * Float.intBitsToFloat((int) (KEY_ROW_SHIFT ^ 0x4eb8854af2f59512L))
                    + Float.intBitsToFloat((int) (KEY_COLUMN_OFFSET ^ 0x4eb8854af2f59512L))) / 2.0F
                    * 2.0F
                    - 1.0F)
                    * Float.intBitsToFloat((int) (KEY_SPREAD ^ 0x4eb8854af2f59512L));
            // Integer division runs before the cast, so the row is 0, 1 or 2 and z works out to
            // (row - 1) * spread, which is -spread, 0 or +spread.
            float zPos = ((float) (i / 3) / 2.0F * 2.0F - 1.0F)
                    * Float.intBitsToFloat((int) (KEY_SPREAD ^ 0x4eb8854af2f59512L));
            // nextInt(7) yields 0 to 6, so heights run from 8 to 14 inclusive.
            int height = rand.nextInt(7) + 8;
            partDefinition.addBranch(tentacleName(i),
                    CuboidBuilder.create().setTexOffset(0, 0)
                            .addBox(Float.intBitsToFloat((int) (KEY_TENTACLE_ORIGIN ^ 0x4eb8854af2f59512L)), 0.0F,
                                    Float.intBitsToFloat((int) (KEY_TENTACLE_ORIGIN ^ 0x4eb8854af2f59512L)), 2.0F,
                                    height, 2.0F),
                    FloatBounds.rotation(xPos, Float.intBitsToFloat((int) (KEY_TENTACLE_PIVOT_Y ^ 0x4eb8854af2f59512L)),
                            zPos));
        }

        return FeatureAtPos.of(holder, 64, 32);
    }

    @Override
    public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        for (int index = 0; index < this.tentacles.length; index++) {
            // Adding index to the sine phase offsets each tentacle's swing from its neighbour,
            // giving a wave across the nine parts; amplitude, speed and a constant offset come
            // from the three swing keys.
            this.tentacles[index].xRot = Float.intBitsToFloat((int) (KEY_SWING_AMPLITUDE ^ 0x606acc470f212915L)) *
                    MathHelper.sin(ageInTicks * Float.intBitsToFloat((int) (KEY_SWING_SPEED ^ 0x606acc470f212915L)) + index)
                    + Float.intBitsToFloat((int) (KEY_SWING_OFFSET ^ 0x606acc470f212915L));
        }

    }

    @Override
    public ModelPart getDelegate() {
        return root;
    }
}
