/*
 * Builds and animates a model of seven boxes in a chain plus three layer boxes attached to
 * segments 2, 4 and 1. createLayerDefinition places the segments one after another using
 * SEGMENT_SIZES and SEGMENT_OFFSETS, records each segment's third pivot coordinate, and gives each
 * layer the pivot of its host segment. The constructor then fetches those parts by the names
 * createLayerDefinition gives them. Each frame, animate swings every segment with a phase-shifted
 * sine and cosine and then copies each host segment's values onto its layer, so the layers move
 * with it. The numeric scales are held as encoded long fields that are XORed once in the static
 * initializer and again at each use.
 */
package app.core;

import java.util.Arrays;

public class SegmentedModel<T extends Entity2> extends DelegatingRenderer<T> {
   private static final int SEGMENT_COUNT = 7;
   private final ModelPart root;
   /**
    * One part per row of SEGMENT_SIZES and SEGMENT_OFFSETS; filled by name in the constructor and
    * indexed by the same i in animate.
    */
   private final ModelPart[] segments = new ModelPart[7];
   /**
    * Index 0 follows segment 2, index 1 follows segment 4 and index 2 follows segment 1, both in
    * placement and in animate.
    */
   private final ModelPart[] layers = new ModelPart[3];
   /**
    * Per segment {width, height, depth}; width and depth set the box size and, scaled by the
    * decoded unitScale, its start corner, while height sets the vertical pivot 24 - height, e.g.
    * segment 2 (6x4x3) is pivoted at 20.
    */
   private static final int[][] SEGMENT_SIZES = new int[][]{{3, 2, 2}, {4, 3, 2}, {6, 4, 3}, {3, 3, 3}, {2, 2, 3}, {2, 1, 2}, {1, 1, 2}};
   /**
    * Texture u,v per segment, index-aligned with SEGMENT_SIZES; segments 0 to 4 share u = 0 at
    * increasing v, and segments 5 and 6 sit at u = 11 and u = 13.
    */
   private static final int[][] SEGMENT_OFFSETS = new int[][]{{0, 0}, {0, 4}, {0, 9}, {0, 16}, {0, 22}, {11, 0}, {13, 4}};
   // Encoded constant bits, decoded with XOR where used.
   public static volatile long startOffset;
   public static volatile long unitScale;
   public static volatile long gapScale;
   public static volatile long layer0MinX;
   public static volatile long layer0SizeX;
   public static volatile long layer0SizeY;
   public static volatile long layer0OffsetY;
   public static volatile long layer12SizeX;
   public static volatile long layer1SizeY;
   public static volatile long layer1OffsetY;
   public static volatile long layer2SizeY;
   public static volatile long layer2OffsetY;
   public static volatile long layer12MinX;
   public static volatile long swingSpeed;
   public static volatile long phaseStep;
   public static volatile long amplitude;
   public static volatile long rotationScale;
   public static volatile long posScale;
   public static volatile long encodedPosScale;
   public static volatile long encodedRotationScale;
   public static volatile long encodedAmplitude;
   public static volatile long encodedPhaseStep;
   public static volatile long encodedSwingSpeed;
   public static volatile long encodedLayer2SizeY;
   public static volatile long encodedLayer1OffsetY;
   public static volatile long encodedLayer1SizeY;
   public static volatile long encodedLayer12SizeX;
   public static volatile long encodedLayer0OffsetY;
   public static volatile long encodedLayer0SizeY;
   public static volatile long encodedLayer0SizeX;
   public static volatile long encodedLayer12MinX;
   public static volatile long encodedLayer2OffsetY;
   public static volatile long encodedLayer0MinX;
   public static volatile long encodedGapScale;
   public static volatile long encodedUnitScale;
   public static volatile long encodedStartOffset = 10975241514238489L;

   static {
      encodedUnitScale = 10975243273749017L;
      encodedGapScale = -10975241506930151L;
      encodedLayer0MinX = 10975241501655577L;
      encodedLayer0SizeX = -10975243287412199L;
      encodedLayer0SizeY = -10975243285315047L;
      encodedLayer0OffsetY = -10975243293703655L;
      encodedLayer12MinX = 10975241516335641L;
      encodedLayer12SizeX = -10975243272732135L;
      encodedLayer1SizeY = -10975243276926439L;
      encodedLayer1OffsetY = -10975243295800807L;
      encodedLayer2SizeY = -10975243279023591L;
      encodedLayer2OffsetY = -10975243292130791L;
      encodedSwingSpeed = -8886810004135510322L;
      encodedPhaseStep = -8886810004147764942L;
      encodedAmplitude = -8886810003781838989L;
      encodedRotationScale = -8886810004100230043L;
      encodedPosScale = -8886810004150561691L;
      // createLayerDefinition's fields and animate's fields are each XORed here with this one
      // mask, and at each use they are XORed again with a second mask (different for the two
      // methods); the low 32 bits of the result are read as float bits, so every constant has to
      // stay matched to both masks.
      posScale = encodedPosScale ^ 0x57aa1e084aabe21aL;
      rotationScale = encodedRotationScale ^ 0x57aa1e084aabe21aL;
      amplitude = encodedAmplitude ^ 0x57aa1e084aabe21aL;
      phaseStep = encodedPhaseStep ^ 0x57aa1e084aabe21aL;
      swingSpeed = encodedSwingSpeed ^ 0x57aa1e084aabe21aL;
      layer2OffsetY = encodedLayer2OffsetY ^ 0x57aa1e084aabe21aL;
      layer2SizeY = encodedLayer2SizeY ^ 0x57aa1e084aabe21aL;
      layer1OffsetY = encodedLayer1OffsetY ^ 0x57aa1e084aabe21aL;
      layer1SizeY = encodedLayer1SizeY ^ 0x57aa1e084aabe21aL;
      layer12SizeX = encodedLayer12SizeX ^ 0x57aa1e084aabe21aL;
      layer12MinX = encodedLayer12MinX ^ 0x57aa1e084aabe21aL;
      layer0OffsetY = encodedLayer0OffsetY ^ 0x57aa1e084aabe21aL;
      layer0SizeY = encodedLayer0SizeY ^ 0x57aa1e084aabe21aL;
      layer0SizeX = encodedLayer0SizeX ^ 0x57aa1e084aabe21aL;
      layer0MinX = encodedLayer0MinX ^ 0x57aa1e084aabe21aL;
      gapScale = encodedGapScale ^ 0x57aa1e084aabe21aL;
      unitScale = encodedUnitScale ^ 0x57aa1e084aabe21aL;
      // Java runs static initializers in textual order, so encodedStartOffset's field initializer
      // has already run by this point.
      startOffset = encodedStartOffset ^ 0x57aa1e084aabe21aL;
   }

   /**
    * root must already hold children named segment0 to segment6 and layer0 to layer2, the names
    * createLayerDefinition creates.
    */
   public SegmentedModel(ModelPart root) {
      this.root = root;
      Arrays.setAll(this.segments, i -> root.getChild(segmentName(i)));
      Arrays.setAll(this.layers, i -> root.getChild(layerName(i)));
   }

   private static String layerName(int i) {
      return "layer" + i;
   }

   private static String segmentName(int i) {
      return "segment" + i;
   }

   public static FeatureAtPos createLayerDefinition() {
      ContainerHolder mesh = new ContainerHolder();
      TreeNode root = mesh.getRoot();
      float[] segmentYs = new float[7];
      // yCursor starts at the decoded startOffset and advances once per segment; it becomes each
      // segment's third pivot coordinate.
      float yCursor = Float.intBitsToFloat((int)(startOffset ^ 0xa8731c1b010c2003L));

      for (int i = 0; i < 7; i++) {
         root.addBranch(
            segmentName(i),
            CuboidBuilder.create()
               .setTexOffset(SEGMENT_OFFSETS[i][0], SEGMENT_OFFSETS[i][1])
               .addBox(
                  SEGMENT_SIZES[i][0] * Float.intBitsToFloat((int)(unitScale ^ 0xa8731c1b010c2003L)),
                  0.0F,
                  SEGMENT_SIZES[i][2] * Float.intBitsToFloat((int)(unitScale ^ 0xa8731c1b010c2003L)),
                  SEGMENT_SIZES[i][0],
                  SEGMENT_SIZES[i][1],
                  SEGMENT_SIZES[i][2]
               ),
            FloatBounds.rotation(0.0F, 24 - SEGMENT_SIZES[i][1], yCursor)
         );
         // Kept so the layer boxes below can reuse the pivots of segments 2, 4 and 1.
         segmentYs[i] = yCursor;
         // Keeps i + 1 inside the seven-row table; the last segment has no next segment to space
         // against.
         if (i < 6) {
            // The gap between consecutive pivots is the sum of both segments' depths times the
            // decoded gapScale, e.g. segment 0 to 1 uses 2 + 2 = 4 and segment 1 to 2 uses 2 + 3 =
            // 5.
            yCursor += (SEGMENT_SIZES[i][2] + SEGMENT_SIZES[i + 1][2]) * Float.intBitsToFloat((int)(gapScale ^ 0xa8731c1b010c2003L));
         }
      }

      // layer0 takes segment 2's depth for both its size and its start offset, and shares that
      // segment's pivot.
      root.addBranch(
         layerName(0),
         CuboidBuilder.create()
            .setTexOffset(20, 0)
            .addBox(
               Float.intBitsToFloat((int)(layer0MinX ^ 0xa8731c1b010c2003L)),
               0.0F,
               SEGMENT_SIZES[2][2] * Float.intBitsToFloat((int)(unitScale ^ 0xa8731c1b010c2003L)),
               Float.intBitsToFloat((int)(layer0SizeX ^ 0xa8731c1b010c2003L)),
               Float.intBitsToFloat((int)(layer0SizeY ^ 0xa8731c1b010c2003L)),
               SEGMENT_SIZES[2][2]
            ),
         FloatBounds.rotation(0.0F, Float.intBitsToFloat((int)(layer0OffsetY ^ 0xa8731c1b010c2003L)), segmentYs[2])
      );
      // layer1 uses texture row v = 11 and takes segment 4's depth and pivot, with the shared
      // layer12 x values.
      root.addBranch(
         layerName(1),
         CuboidBuilder.create()
            .setTexOffset(20, 11)
            .addBox(
               Float.intBitsToFloat((int)(layer12MinX ^ 0xa8731c1b010c2003L)),
               0.0F,
               SEGMENT_SIZES[4][2] * Float.intBitsToFloat((int)(unitScale ^ 0xa8731c1b010c2003L)),
               Float.intBitsToFloat((int)(layer12SizeX ^ 0xa8731c1b010c2003L)),
               Float.intBitsToFloat((int)(layer1SizeY ^ 0xa8731c1b010c2003L)),
               SEGMENT_SIZES[4][2]
            ),
         FloatBounds.rotation(0.0F, Float.intBitsToFloat((int)(layer1OffsetY ^ 0xa8731c1b010c2003L)), segmentYs[4])
      );
      // layer2 is pivoted at segment 1 with segment 1's depth, while its start offset is scaled
      // from segment 4's depth in the same way as layer1.
      root.addBranch(
         layerName(2),
         CuboidBuilder.create()
            .setTexOffset(20, 18)
            .addBox(
               Float.intBitsToFloat((int)(layer12MinX ^ 0xa8731c1b010c2003L)),
               0.0F,
               SEGMENT_SIZES[4][2] * Float.intBitsToFloat((int)(unitScale ^ 0xa8731c1b010c2003L)),
               Float.intBitsToFloat((int)(layer12SizeX ^ 0xa8731c1b010c2003L)),
               Float.intBitsToFloat((int)(layer2SizeY ^ 0xa8731c1b010c2003L)),
               SEGMENT_SIZES[1][2]
            ),
         FloatBounds.rotation(0.0F, Float.intBitsToFloat((int)(layer2OffsetY ^ 0xa8731c1b010c2003L)), segmentYs[1])
      );
      return FeatureAtPos.of(mesh, 64, 32);
   }

   @Override
   public ModelPart getDelegate() {
      return this.root;
   }

   @Override
   public void animate(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
      // Both formulas use the same angle: ageInTicks times the decoded swingSpeed plus i times
      // phaseStep times amplitude, so each segment lags its neighbour by a fixed phase step.
      for (int i = 0; i < this.segments.length; i++) {
         // Rotation is scaled by 1 + |i - 2|, so segment 2 gets factor 1, segments 1 and 3 get 2,
         // and segment 6 gets 5; the swing grows with distance from segment 2.
         this.segments[i].yRot = MathHelper.sin(
               ageInTicks * Float.intBitsToFloat((int)(swingSpeed ^ 0xd301ab6ac0d0fab2L))
                  + i * Float.intBitsToFloat((int)(phaseStep ^ 0xd301ab6ac0d0fab2L)) * Float.intBitsToFloat((int)(amplitude ^ 0xd301ab6ac0d0fab2L))
            )
            * Float.intBitsToFloat((int)(amplitude ^ 0xd301ab6ac0d0fab2L))
            * Float.intBitsToFloat((int)(rotationScale ^ 0xd301ab6ac0d0fab2L))
            * (1 + Math.abs(i - 2));
         // The offset factor is |i - 2| without the +1, so segment 2's posX is always 0, while
         // segment 0 gets factor 2 and segment 6 gets factor 4.
         this.segments[i].posX = MathHelper.cos(
               ageInTicks * Float.intBitsToFloat((int)(swingSpeed ^ 0xd301ab6ac0d0fab2L))
                  + i * Float.intBitsToFloat((int)(phaseStep ^ 0xd301ab6ac0d0fab2L)) * Float.intBitsToFloat((int)(amplitude ^ 0xd301ab6ac0d0fab2L))
            )
            * Float.intBitsToFloat((int)(amplitude ^ 0xd301ab6ac0d0fab2L))
            * Float.intBitsToFloat((int)(posScale ^ 0xd301ab6ac0d0fab2L))
            * Math.abs(i - 2);
      }

      // Copied after the loop so the layers use this frame's values; layer0 takes only yRot and
      // keeps whatever posX it has, which matches its host segment 2, whose offset is always zero.
      this.layers[0].yRot = this.segments[2].yRot;
      this.layers[1].yRot = this.segments[4].yRot;
      this.layers[1].posX = this.segments[4].posX;
      this.layers[2].yRot = this.segments[1].yRot;
      this.layers[2].posX = this.segments[1].posX;
   }
}
