/*
 * Builds a mesh of five named parts (bottom, front, back, left, right) and returns it with the
 * sizes 64 and 32; the constructor only stores a given root part, which getDelegate hands to the
 * renderer. Every non-literal dimension is computed when createMeshDefinition runs, from the
 * public static volatile long fields at the end of the class. Changing a field therefore affects
 * only meshes built afterwards. animate is empty, so nothing here moves the parts per entity.
 */
package app.core;

public class BoxModel<T extends Entity2> extends DelegatingRenderer<T> {
	private final ModelPart root;

	public BoxModel(ModelPart root) {
		this.root = root;
	}
	public static FeatureAtPos createMeshDefinition() {
		ContainerHolder meshdefinition = new ContainerHolder();
		TreeNode partdefinition = meshdefinition.getRoot();

		// Each derived value follows one path: XOR a field with the shared mask
		// 0x99F7C486CC53140FL, cast to int, which keeps only the low 32 bits, and read those bits
		// as a float with Float.intBitsToFloat. Only a field's low 32 bits affect the result.
		// Storing a new float means XORing its int bits with the mask's low half; a plain number
		// stored directly yields an arbitrary float, possibly NaN. The bottom is the only part
		// with texture offset (0, 10).
		partdefinition.addBranch("bottom", CuboidBuilder.create()

                .setTexOffset(0, 10).addBox(
                        Float.intBitsToFloat((int) (BoxModel.texU0 ^ 0x99F7C486CC53140FL)),
                        Float.intBitsToFloat((int) (BoxModel.texV0 ^ 0x99F7C486CC53140FL)),
                        Float.intBitsToFloat((int) (BoxModel.texU1 ^ 0x99F7C486CC53140FL)),
                        Float.intBitsToFloat((int) (BoxModel.texV1 ^ 0x99F7C486CC53140FL)),
                        Float.intBitsToFloat((int) (BoxModel.depthX ^ 0x99F7C486CC53140FL)),
                        2.0F),
                FloatBounds.of(0.0F,
                        Float.intBitsToFloat((int) (BoxModel.depthY ^ 0x99F7C486CC53140FL)),
                        0.0F,
                        Float.intBitsToFloat((int) (BoxModel.depthZ ^ 0x99F7C486CC53140FL)),
                        0.0F,
                        0.0F));


        // Front, back, left and right pass identical box arguments (texV0, sizeW, texU1, depthX,
        // sizeH, 2.0), so editing any of those fields reshapes all four sides together; the sides
        // differ only in their FloatBounds.
        partdefinition.addBranch("front",
				CuboidBuilder.create()
                        .setTexOffset(0, 0)
                        .addBox(
                        Float.intBitsToFloat(
                                (int)(
                                        (BoxModel.texV0
                                                ^ 0x99F7C486CC53140FL)
                                )
                        ),
                        Float.intBitsToFloat(
                                (int)(
                                        (BoxModel.sizeW
                                                ^ 0x99F7C486CC53140FL)
                                )
                        ),
                            Float.intBitsToFloat(
                                (int)(
                                    (BoxModel.texU1
                                        ^ 0x99F7C486CC53140FL)
                                )
                            ),
                                    Float.intBitsToFloat(
                                (int)(
                                    (BoxModel.depthX
                                        ^ 0x99F7C486CC53140FL)
                                )
                            ),
                                Float.intBitsToFloat(
                                    (int)(
                                        (BoxModel.sizeH
                                            ^ 0x99F7C486CC53140FL)
                                    )
                                ),
                            2.0f
                    ),
                FloatBounds.of(
                        Float.intBitsToFloat((int)(
                                (BoxModel.sizeW
                                        ^ 0x99F7C486CC53140FL))),
                        Float.intBitsToFloat((int)(
                                (BoxModel.depthY
                                        ^ 0x99F7C486CC53140FL))),
                0.0F,
                0.0F,
                Float.intBitsToFloat((int)(
                (BoxModel.offsetU
                        ^ 0x99F7C486CC53140FL))),
                0.0F
                )
        );

		// depthZ is also read by the bottom part's bounds, so changing it moves both parts. depthY
		// is the second bounds value of every part.
		partdefinition.addBranch("back",
                CuboidBuilder.create()
                        .setTexOffset(0, 0)
                        .addBox(
                                Float.intBitsToFloat((int)(
                                (BoxModel.texV0
                                ^ 0x99F7C486CC53140FL)
                                )), Float.intBitsToFloat((int)(
                        (BoxModel.sizeW
                        ^ 0x99F7C486CC53140FL)
                            )),
                            Float.intBitsToFloat((int)(
                                    (BoxModel.texU1
                                            ^ 0x99F7C486CC53140FL)
                            )),
                            Float.intBitsToFloat((int)(
                                    (BoxModel.depthX
                                            ^ 0x99F7C486CC53140FL)
                            )),
                                    Float.intBitsToFloat((int)(
                                            (BoxModel.sizeH
                                                    ^ 0x99F7C486CC53140FL)
                                    )), 2.0F),
                            FloatBounds.of(
                                    Float.intBitsToFloat((int)(
                                            (BoxModel.offsetV
                                                    ^ 0x99F7C486CC53140FL)
                                    )),
                                    Float.intBitsToFloat((int)(
                                            (BoxModel.depthY
                                                    ^ 0x99F7C486CC53140FL)
                                    )),
                0.0F,
                0.0F,
                Float.intBitsToFloat((int)(
                        (BoxModel.depthZ
                                ^ 0x99F7C486CC53140FL)
                )),
                0.0F
        )
        );

		// offsetW2 and offsetH2 are read only here, so they can be changed without affecting other
		// parts.
		partdefinition.addBranch("left",
                CuboidBuilder.create()
                        .setTexOffset(0, 0)
                        .addBox(Float.intBitsToFloat((int)((BoxModel.texV0 ^ 0x99F7C486CC53140FL))),
                        Float.intBitsToFloat((int)((BoxModel.sizeW ^ 0x99F7C486CC53140FL))),
                        Float.intBitsToFloat((int)((BoxModel.texU1 ^ 0x99F7C486CC53140FL))),
                        Float.intBitsToFloat((int)((BoxModel.depthX ^ 0x99F7C486CC53140FL))),
                        Float.intBitsToFloat((int)((BoxModel.sizeH ^ 0x99F7C486CC53140FL))), 2.0F),
                FloatBounds.of(0.0F, Float.intBitsToFloat((int)((BoxModel.depthY ^ 0x99F7C486CC53140FL))),
                        Float.intBitsToFloat((int)((BoxModel.offsetW2 ^ 0x99F7C486CC53140FL))),
                        0.0F,
                        Float.intBitsToFloat((int)((BoxModel.offsetH2 ^ 0x99F7C486CC53140FL))),
			                             0.0F));

		// Unlike the other four parts, which use the six-value FloatBounds.of, this one is placed
		// through FloatBounds.rotation with three values, the last taken from pivot, which no
		// other part reads.
		partdefinition.addBranch("right",
                CuboidBuilder.create()
                        .setTexOffset(0, 0)
                        .addBox(Float.intBitsToFloat((int)((BoxModel.texV0 ^ 0x99F7C486CC53140FL))),
                                Float.intBitsToFloat((int)((BoxModel.sizeW ^ 0x99F7C486CC53140FL))),
                                Float.intBitsToFloat((int)((BoxModel.texU1 ^ 0x99F7C486CC53140FL))),
                                Float.intBitsToFloat((int)((BoxModel.depthX ^ 0x99F7C486CC53140FL))),
                                Float.intBitsToFloat((int)((BoxModel.sizeH ^ 0x99F7C486CC53140FL))),
                                2.0F),

                FloatBounds.rotation(0.0F, Float.intBitsToFloat((int)((BoxModel.depthY ^ 0x99F7C486CC53140FL))), Float.intBitsToFloat((int)((BoxModel.pivot ^ 0x99F7C486CC53140FL)))));

		return FeatureAtPos.of(meshdefinition, 64, 32);
	}
    /**
     * Left empty, so the pose built into the mesh is kept whatever the entity's limb swing, age or
     * head angles are.
     */
    @Override
    public void animate(T entity,float limbSwing,float limbSwingAmount,float ageInTicks,float netHeadYaw,float headPitch){

    }

    @Override
    public ModelPart getDelegate() {
		// Rendering goes through this single stored part tree; the class holds no other parts.
		return this.root;
	}

	/**
	 * These fields are neither final nor private, so any code can rewrite them; volatile makes
	 * such a write visible to the next createMeshDefinition call on another thread. They are
	 * meaningful only after decoding with the mask, and texV0, texU1 and depthX feed the box of
	 * all five parts.
	 */
	public static volatile long texU0 =7352191782785061903L, texV0 = 7352191782782964751L, texU1 = 7352191784502629391L ,texV1 = -7352191784472865777L;
	public static volatile long depthX = -7352191784474962929L, depthY = -7352191784491740145L, depthZ = -7352191782767420460L;
    public static volatile long sizeW = 7352191782781916175L,sizeH = -7352191784483351537L;
    public static volatile long offsetU = -7352191784492605461L,offsetV = -7352191784484400113L,offsetW2 = 7352191782772478991L,offsetH2 = -7352191784503862316L;
    public static volatile long pivot = -7352191784493837297L;
}
