/*
 * Bakes one face of a model element into a packed int vertex array. bake first shrinks the face
 * UVs toward their center by the sprite's ratio, optionally after replacing them through uvLock.
 * bakeVertices then builds four corners from the element's from/to box, passes each through the
 * part rotation, the model transform and ShadeApplier, and writeVertex stores it.
 * findFaceDirection derives the facing from the baked positions, and when there is no part
 * rotation, remapUvs reorders the corners into that face's order. The static long fields are
 * filled once in the static initializer and combined with fixed keys by XOR at each use.
 */
package app.core;

import com.mojang.datafixers.util.Either;

import java.util.Map;

import javax.annotation.Nullable;

public class QuadBaker {
   public static final int BITS_PER_FIELD = 8;
   /**
    * Extra scale factor of the form 1/cos(angle) - 1, set in the static initializer;
    * applyFaceShade adds 1 to it before scaling the two non-axis components.
    */
   private static final float shadeX;
   private static final float shadeY;
   public static final int FLOATS_PER_VERTEX = 4;
   private static final int FACE_VERTEX_COUNT = 3;
   public static final int UV_COMPONENTS = 4;
   /**
    * Each of these longs holds a bit pattern that is XORed with a fixed key and reinterpreted as a
    * float or double where it is read.
    */
   public static volatile long uvScale;
   public static volatile long uvOffsetBits;
   public static volatile long angleScale;
   public static volatile long vertexScaleBits;
   public static volatile long axisShadeBits;
   public static volatile long tintBits;
   public static volatile long minBoundBits;
   public static volatile long maxBoundBits;
   public static volatile long keyBase;
   public static volatile long maskA;
   public static volatile long maskB;
   public static volatile long maskC;
   public static volatile long maskD;
   public static volatile long maskE;
   public static volatile long maskF;
   public static volatile long maskG;
   public static volatile long maskH;
   /**
    * Unlike the other mask fields, this one is set at its declaration, so it already holds its
    * value when the static initializer reads it for shadeY.
    */
   public static volatile long maskI = -8966591451108650657L;

   /**
    * Returns a quad whose facing comes from the baked geometry, not from the direction argument;
    * faceUv.uvs must have at least four entries.
    */
   public BakedQuadData bake(FloatVector3 from, FloatVector3 to, BlockModelPart part, BakedQuad sprite, Direction direction, Flaggable modelState, @Nullable AttachmentInfo partRotation, boolean shade, ResourceLocation modelLocation) {
      BakedFaceUv faceUv = part.transform;
      // Without UV lock, faceUv is the part's own transform object, so the edits below change the
      // part's array until it is restored further down.
      if(modelState.isPersistent()) {
         faceUv = uvLock(part.transform, direction, modelState.defaultValue(), modelLocation);
      }

      // Snapshot of the unshrunk UVs; it is copied back after baking so that repeated bakes of the
      // same part do not shrink it again.
      float[] originalUvs = new float[faceUv.uvs.length];
      System.arraycopy(faceUv.uvs, 0, originalUvs, 0, originalUvs.length);
      float shrinkRatio = sprite.getUvShrinkRatio();
      // Each center is the sum of both edges counted twice, divided by a stored constant; lerp
      // then pulls each edge toward that center by shrinkRatio.
      float centerU = (faceUv.uvs[0] + faceUv.uvs[0] + faceUv.uvs[2] + faceUv.uvs[2]) / Float.intBitsToFloat((int)(uvScale ^ 0x94f6533a4c811cebL));
      float centerV = (faceUv.uvs[1] + faceUv.uvs[1] + faceUv.uvs[3] + faceUv.uvs[3]) / Float.intBitsToFloat((int)(uvScale ^ 0x94f6533a4c811cebL));
      faceUv.uvs[0] = MathHelper.lerp(shrinkRatio, faceUv.uvs[0], centerU);
      faceUv.uvs[2] = MathHelper.lerp(shrinkRatio, faceUv.uvs[2], centerU);
      faceUv.uvs[1] = MathHelper.lerp(shrinkRatio, faceUv.uvs[1], centerV);
      faceUv.uvs[3] = MathHelper.lerp(shrinkRatio, faceUv.uvs[3], centerV);
      // The vertices only receive shading when the quad override is off, but the returned quad
      // still carries the caller's shade flag.
      boolean applyShade = !ReflectionInvoker.quadOverride.isEnabled() && shade;
      int[] vertices = bakeVertices(faceUv, sprite, direction, buildBounds(from, to), modelState.defaultValue(), partRotation, applyShade);
      Direction faceDirection = findFaceDirection(vertices);
      // The restore has to come after bakeVertices, because writeVertex reads the shrunk UVs.
      System.arraycopy(originalUvs, 0, faceUv.uvs, 0, originalUvs.length);
      // Only an unrotated element has corners on its box, which remapUvs assumes when it rebuilds
      // positions from the box extents.
      if(partRotation == null) {
         remapUvs(vertices, faceDirection);
      }

      // The same quad is built in both branches; when the override is on, it first refreshes the
      // vertex data in place.
      if(ReflectionInvoker.quadOverride.isEnabled()) {
         ReflectionInvoker.quadOverride.refresh(vertices, faceDirection);
         return new BakedQuadData(vertices, part.tintIndex, faceDirection, sprite, shade);
      } else {
         return new BakedQuadData(vertices, part.tintIndex, faceDirection, sprite, shade);
      }
   }

   /**
    * Maps the face's corner-0 and corner-2 UVs through the direction-specific transform matrix and
    * recomputes the face rotation; an unresolvable transform reports the model location through
    * the supplier.
    */
   public static BakedFaceUv uvLock(BakedFaceUv faceUv, Direction direction, Transform transform, ResourceLocation modelLocation) {
      Matrix4f matrix = DirectionTransforms.transformFor(transform, direction, () -> {
         return "Unable to resolve UVLock for model: " + modelLocation;
      }).getMatrix();
      float startU = faceUv.getU(faceUv.getRotatedIndex(0));
      float startV = faceUv.getV(faceUv.getRotatedIndex(0));
      // UVs are divided by a stored constant before the matrix and multiplied by the same constant
      // afterwards, so the transform works in that scaled space.
      Matrix4 start = new Matrix4(startU / Float.intBitsToFloat((int)(uvOffsetBits ^ 0x6a4e30c798d1fb42L)), startV / Float.intBitsToFloat((int)(uvOffsetBits ^ 0x6a4e30c798d1fb42L)), 0.0F, 1.0F);
      start.transform(matrix);
      float rotatedStartU = Float.intBitsToFloat((int)(uvOffsetBits ^ 0x6a4e30c798d1fb42L)) * start.getX();
      float rotatedStartV = Float.intBitsToFloat((int)(uvOffsetBits ^ 0x6a4e30c798d1fb42L)) * start.getY();
      float endU = faceUv.getU(faceUv.getRotatedIndex(2));
      float endV = faceUv.getV(faceUv.getRotatedIndex(2));
      Matrix4 end = new Matrix4(endU / Float.intBitsToFloat((int)(uvOffsetBits ^ 0x6a4e30c798d1fb42L)), endV / Float.intBitsToFloat((int)(uvOffsetBits ^ 0x6a4e30c798d1fb42L)), 0.0F, 1.0F);
      end.transform(matrix);
      float rotatedEndU = Float.intBitsToFloat((int)(uvOffsetBits ^ 0x6a4e30c798d1fb42L)) * end.getX();
      float rotatedEndV = Float.intBitsToFloat((int)(uvOffsetBits ^ 0x6a4e30c798d1fb42L)) * end.getY();
      float minU;
      float maxU;
      // Keeps the U order of the input. Example: startU 2, endU 10 (rising) rotated to 14 and 6
      // (falling), so the signs differ, minU becomes 6 and maxU 14, and the result still rises.
      // Equal deltas of zero on both sides count as the same sign.
      if(Math.signum(endU - startU) == Math.signum(rotatedEndU - rotatedStartU)) {
         minU = rotatedStartU;
         maxU = rotatedEndU;
      } else {
         minU = rotatedEndU;
         maxU = rotatedStartU;
      }

      float minV;
      float maxV;
      if(Math.signum(endV - startV) == Math.signum(rotatedEndV - rotatedStartV)) {
         minV = rotatedStartV;
         maxV = rotatedEndV;
      } else {
         minV = rotatedEndV;
         maxV = rotatedStartV;
      }

      // Turns the rotation into a unit vector, transforms it by the matrix's 3x3 part, reads its
      // angle back with atan2 and rounds to a multiple of 90; floorMod keeps the result in 0..359,
      // so a rounded step of 1 gives -90, which becomes 270.
      float angle = (float)Math.toRadians(faceUv.rotation);
      FloatVector3 rotationVector = new FloatVector3(MathHelper.cos(angle), MathHelper.sin(angle), 0.0F);
      rotationVector.transform(new Matrix3f(matrix));
      int newRotation = Math.floorMod(-((int)Math.round(Math.toDegrees(Math.atan2(rotationVector.getY(), rotationVector.getX())) / Double.longBitsToDouble(angleScale ^ 0x6a4e30c798d1fb42L)) * 90), 360);
      return new BakedFaceUv(new float[]{minU, minV, maxU, maxV}, newRotation);
   }

   private int[] bakeVertices(BakedFaceUv faceUv, BakedQuad sprite, Direction direction, float[] bounds, Transform transform, @Nullable AttachmentInfo partRotation, boolean shade) {
      // The array size depends on the vertex format; every reader divides the length by four to
      // get the per-vertex stride, which must be at least six for writeVertex.
      int[] vertices = new int[Feature2.useExtendedFormat()?DefaultVertexFormats.extendedIntSize:DefaultVertexFormats.intSize];

      for(int vertex = 0; vertex < 4; ++vertex) {
         this.bakeVertex(vertices, vertex, direction, faceUv, bounds, sprite, transform, partRotation, shade);
      }

      return vertices;
   }

   /**
    * Indexed by BlockFace index: the from corner fills the west, down and north slots and the to
    * corner fills east, up and south, each divided by a stored constant.
    */
   private float[] buildBounds(FloatVector3 from, FloatVector3 to) {
      float[] bounds = new float[Direction.values().length];
      bounds[BlockFace.FaceIndex.WEST_INDEX] = from.getX() / Float.intBitsToFloat((int)(vertexScaleBits ^ 0x5033a4852b7e1034L));
      bounds[BlockFace.FaceIndex.DOWN_INDEX] = from.getY() / Float.intBitsToFloat((int)(vertexScaleBits ^ 0x5033a4852b7e1034L));
      bounds[BlockFace.FaceIndex.NORTH_INDEX] = from.getZ() / Float.intBitsToFloat((int)(vertexScaleBits ^ 0x5033a4852b7e1034L));
      bounds[BlockFace.FaceIndex.EAST_INDEX] = to.getX() / Float.intBitsToFloat((int)(vertexScaleBits ^ 0x5033a4852b7e1034L));
      bounds[BlockFace.FaceIndex.UP_INDEX] = to.getY() / Float.intBitsToFloat((int)(vertexScaleBits ^ 0x5033a4852b7e1034L));
      bounds[BlockFace.FaceIndex.SOUTH_INDEX] = to.getZ() / Float.intBitsToFloat((int)(vertexScaleBits ^ 0x5033a4852b7e1034L));
      return bounds;
   }

   private void bakeVertex(int[] vertices, int vertex, Direction direction, BakedFaceUv faceUv, float[] bounds, BakedQuad sprite, Transform transform, @Nullable AttachmentInfo partRotation, boolean shade) {
      // The face info picks, for this corner, which bound slot supplies each of x, y and z.
      BlockFace.FaceVertices info = BlockFace.fromDirection(direction).getInfo(vertex);
      FloatVector3 position = new FloatVector3(bounds[info.firstIndex], bounds[info.secondIndex], bounds[info.thirdIndex]);
      // The element's own rotation comes first, then the model transform, then ShadeApplier; the
      // first two pivot around different centers, so swapping them would move the corners.
      this.applyFaceShade(position, partRotation);
      this.applyRotation(position, transform);
      ShadeApplier.apply(position);
      this.writeVertex(vertices, vertex, position, sprite, faceUv);
   }

   private void writeVertex(int[] vertices, int vertex, FloatVector3 position, BakedQuad sprite, BakedFaceUv faceUv) {
      // Per vertex the layout is x, y, z, a -1 word at slot 3, then u and v at slots 4 and 5; any
      // further slots keep their zero.
      int offset = vertex * (vertices.length / 4);
      vertices[offset] = Float.floatToRawIntBits(position.getX());
      vertices[offset + 1] = Float.floatToRawIntBits(position.getY());
      vertices[offset + 2] = Float.floatToRawIntBits(position.getZ());
      vertices[offset + 3] = -1;
      vertices[offset + 4] = Float.floatToRawIntBits(sprite.getU((double)faceUv.getU(vertex)));
      vertices[offset + 4 + 1] = Float.floatToRawIntBits(sprite.getV((double)faceUv.getV(vertex)));
   }

   /**
    * Despite its name, this method rotates the position around the part's origin by its angle on
    * the chosen axis, then rescales it; a null partRotation leaves the position unchanged.
    */
   private void applyFaceShade(FloatVector3 position, @Nullable AttachmentInfo partRotation) {
      if(partRotation != null) {
         FloatVector3 axis;
         FloatVector3 scale;
         switch(partRotation.type) {
         // The scale vector has 0 on the rotation axis and 1 on the others, so only the two
         // perpendicular components are enlarged later. Example: Y gives (1,0,1), which becomes
         // (1+s, 1, 1+s).
         case X:
            axis = FloatVector3.EAST;
            scale = new FloatVector3(0.0F, 1.0F, 1.0F);
            break;
         case Y:
            axis = FloatVector3.UP;
            scale = new FloatVector3(1.0F, 0.0F, 1.0F);
            break;
         case Z:
            axis = FloatVector3.SOUTH;
            scale = new FloatVector3(1.0F, 1.0F, 0.0F);
            break;
         default:
            throw new IllegalArgumentException("There are only 3 axes");
         }

         Quaternion rotation = axis.rotationDegrees(partRotation.strength);
         if(partRotation.visible) {
            // An exact float match of the absolute angle against one stored constant selects
            // shadeX; every other angle uses shadeY.
            if(Math.abs(partRotation.strength) == Float.intBitsToFloat((int)(axisShadeBits ^ 0xb5de571f9b5e44b6L))) {
               scale.scale(shadeX);
            } else {
               scale.scale(shadeY);
            }

            scale.add(1.0F, 1.0F, 1.0F);
         } else {
            // When the visible flag is off, the rotation is applied with no rescaling.
            scale.set(1.0F, 1.0F, 1.0F);
         }

         FloatVector3 origin = partRotation.state.copy();
         Matrix4f matrix = new Matrix4f(rotation);
         this.rotateAroundCenter(position, origin, matrix, scale);
      }

   }

   /**
    * The transform is skipped only when it is the identity instance itself, since the check
    * compares references; the pivot has all three coordinates equal to one stored constant.
    */
   public void applyRotation(FloatVector3 position, Transform transform) {
      if(transform != Transform.identity()) {
         FloatVector3 center = new FloatVector3(Float.intBitsToFloat((int)(tintBits ^ 0x3a8ae5c298dd8741L)), Float.intBitsToFloat((int)(tintBits ^ 0x3a8ae5c298dd8741L)), Float.intBitsToFloat((int)(tintBits ^ 0x3a8ae5c298dd8741L)));
         this.rotateAroundCenter(position, center, transform.getMatrix(), new FloatVector3(1.0F, 1.0F, 1.0F));
      }
   }

   /**
    * Translates the position so the origin sits at zero, applies the matrix, scales per component,
    * then translates back; the scale acts on the rotated offset.
    */
   private void rotateAroundCenter(FloatVector3 position, FloatVector3 origin, Matrix4f matrix, FloatVector3 scale) {
      Matrix4 offset = new Matrix4(position.getX() - origin.getX(), position.getY() - origin.getY(), position.getZ() - origin.getZ(), 1.0F);
      offset.transform(matrix);
      offset.scaleByVector(scale);
      position.set(offset.getX() + origin.getX(), offset.getY() + origin.getY(), offset.getZ() + origin.getZ());
   }

   /**
    * Uses only the first three corners: the normal is (v2 - v1) cross (v0 - v1), normalized.
    * Example: a normal of (0,1,0) scores 1 for UP and 0 or less for the rest.
    */
   public static Direction findFaceDirection(int[] vertices) {
      int stride = vertices.length / 4;
      int thirdOffset = stride * 2;
      FloatVector3 first = new FloatVector3(Float.intBitsToFloat(vertices[0]), Float.intBitsToFloat(vertices[1]), Float.intBitsToFloat(vertices[2]));
      FloatVector3 second = new FloatVector3(Float.intBitsToFloat(vertices[stride]), Float.intBitsToFloat(vertices[stride + 1]), Float.intBitsToFloat(vertices[stride + 2]));
      FloatVector3 third = new FloatVector3(Float.intBitsToFloat(vertices[thirdOffset]), Float.intBitsToFloat(vertices[thirdOffset + 1]), Float.intBitsToFloat(vertices[thirdOffset + 2]));
      FloatVector3 edgeA = first.copy();
      edgeA.subtract(second);
      FloatVector3 edgeB = third.copy();
      edgeB.subtract(second);
      FloatVector3 normal = edgeB.copy();
      normal.cross(edgeA);
      normal.normalize();
      Direction best = null;
      float bestDot = 0.0F;
      Direction[] directions = Direction.values();
      int count = directions.length;

      // Pick the direction whose normal is closest to the face normal
      for(int index = 0; index < count; ++index) {
         // Only a strictly larger positive dot replaces the best, so on a tie the direction that
         // comes earlier in Direction.values() wins.
         Direction candidate = directions[index];
         BlockPos2 offset = candidate.getNormal();
         FloatVector3 axis = new FloatVector3(offset.getX(), offset.getY(), offset.getZ());
         float dot = normal.dot(axis);
         if(dot >= 0.0F && dot > bestDot) {
            bestDot = dot;
            best = candidate;
         }
      }

      // This fallback is reached when no direction scores above zero.
      if(best == null) {
         best = Direction.UP;
      }

      return best;
   }

   /**
    * Rebuilds the four positions as the corners of the quad's bounding box in the face's vertex
    * order, and moves each UV to follow its position.
    */
   private void remapUvs(int[] vertices, Direction direction) {
      int[] original = new int[vertices.length];
      System.arraycopy(vertices, 0, original, 0, vertices.length);
      float[] bounds = new float[Direction.values().length];
      // The box starts from stored extents and is widened by any vertex lying outside them.
      bounds[BlockFace.FaceIndex.WEST_INDEX] = Float.intBitsToFloat((int)(minBoundBits ^ 0x66b4f05b9e59fe0cL));
      bounds[BlockFace.FaceIndex.DOWN_INDEX] = Float.intBitsToFloat((int)(minBoundBits ^ 0x66b4f05b9e59fe0cL));
      bounds[BlockFace.FaceIndex.NORTH_INDEX] = Float.intBitsToFloat((int)(minBoundBits ^ 0x66b4f05b9e59fe0cL));
      bounds[BlockFace.FaceIndex.EAST_INDEX] = Float.intBitsToFloat((int)(maxBoundBits ^ 0x66b4f05b9e59fe0cL));
      bounds[BlockFace.FaceIndex.UP_INDEX] = Float.intBitsToFloat((int)(maxBoundBits ^ 0x66b4f05b9e59fe0cL));
      bounds[BlockFace.FaceIndex.SOUTH_INDEX] = Float.intBitsToFloat((int)(maxBoundBits ^ 0x66b4f05b9e59fe0cL));
      int stride = vertices.length / 4;

      int vertex;
      float x;
      float y;
      float z;
      // Compute the bounding box of the quad's positions
      for(vertex = 0; vertex < 4; ++vertex) {
         // Positions are read from the snapshot, because the loop below overwrites vertices.
         int offset = stride * vertex;
         x = Float.intBitsToFloat(original[offset]);
         y = Float.intBitsToFloat(original[offset + 1]);
         z = Float.intBitsToFloat(original[offset + 2]);
         if(x < bounds[BlockFace.FaceIndex.WEST_INDEX]) {
            bounds[BlockFace.FaceIndex.WEST_INDEX] = x;
         }

         if(y < bounds[BlockFace.FaceIndex.DOWN_INDEX]) {
            bounds[BlockFace.FaceIndex.DOWN_INDEX] = y;
         }

         if(z < bounds[BlockFace.FaceIndex.NORTH_INDEX]) {
            bounds[BlockFace.FaceIndex.NORTH_INDEX] = z;
         }

         if(x > bounds[BlockFace.FaceIndex.EAST_INDEX]) {
            bounds[BlockFace.FaceIndex.EAST_INDEX] = x;
         }

         if(y > bounds[BlockFace.FaceIndex.UP_INDEX]) {
            bounds[BlockFace.FaceIndex.UP_INDEX] = y;
         }

         if(z > bounds[BlockFace.FaceIndex.SOUTH_INDEX]) {
            bounds[BlockFace.FaceIndex.SOUTH_INDEX] = z;
         }
      }

      BlockFace face = BlockFace.fromDirection(direction);

      // Rewrite positions in face order and carry over the UVs of the matching original vertex
      for(int target = 0; target < 4; ++target) {
         // If no source position matches a target corner, that slot keeps the UVs it already had.
         // If several match, the last one wins. Color and any later ints are never moved.
         int targetOffset = stride * target;
         BlockFace.FaceVertices info = face.getInfo(target);
         x = bounds[info.firstIndex];
         y = bounds[info.secondIndex];
         z = bounds[info.thirdIndex];
         vertices[targetOffset] = Float.floatToRawIntBits(x);
         vertices[targetOffset + 1] = Float.floatToRawIntBits(y);
         vertices[targetOffset + 2] = Float.floatToRawIntBits(z);

         for(int source = 0; source < 4; ++source) {
            int sourceOffset = stride * source;
            float sourceX = Float.intBitsToFloat(original[sourceOffset]);
            float sourceY = Float.intBitsToFloat(original[sourceOffset + 1]);
            float sourceZ = Float.intBitsToFloat(original[sourceOffset + 2]);
            if(MathHelper.equal(x, sourceX) && MathHelper.equal(y, sourceY) && MathHelper.equal(z, sourceZ)) {
               vertices[targetOffset + 4] = original[sourceOffset + 4];
               vertices[targetOffset + 4 + 1] = original[sourceOffset + 4 + 1];
            }
         }
      }

   }

   /**
    * These accessors read or write the holder's fields directly; getTextureMap returns the
    * holder's own map object, so changes through it affect the holder.
    */
   public static ResourceLocation getModelState(ModelHolder holder) {
      return holder.location;
   }

   public static void setModelState(ModelHolder holder, ResourceLocation location) {
      holder.location = location;
   }

   public static Map<String, Either<Material, String>> getTextureMap(ModelHolder holder) {
      return holder.textures;
   }

   static {
      // Masked constants, unmasked with a shared key
      maskH = -8962087851481280161L;
      // The mask fields and keyBase must be assigned before the lines that XOR them with the
      // shared key below, since the static initializer runs top to bottom.
      maskG = 2922614419246304692L;
      maskF = -3010843638452409827L;
      maskE = -7610566969321018851L;
      maskD = -1420109517346881173L;
      maskC = 695580131392427497L;
      maskB = -8722486573687319010L;
      maskA = -2680322145317458093L;
      keyBase = 2680322144939634515L;
      maxBoundBits = keyBase ^ 0xbc79656e6e9d515fL;
      minBoundBits = maskA ^ 0xbc79656e6e9d515fL;
      tintBits = maskB ^ 0xbc79656e6e9d515fL;
      axisShadeBits = maskC ^ 0xbc79656e6e9d515fL;
      vertexScaleBits = maskD ^ 0xbc79656e6e9d515fL;
      angleScale = maskE ^ 0xbc79656e6e9d515fL;
      uvOffsetBits = maskF ^ 0xbc79656e6e9d515fL;
      uvScale = maskG ^ 0xbc79656e6e9d515fL;
      // Both shade factors have the form 1/cos(angle) - 1, with the angle taken from stored bits;
      // an angle of 0 would give 0, which leaves the scale at 1.
      shadeX = 1.0F / (float)Math.cos(Double.longBitsToDouble(maskH ^ 0xbc79656e6e9d515fL)) - 1.0F;
      shadeY = 1.0F / (float)Math.cos(Double.longBitsToDouble(maskI ^ 0xbc79656e6e9d515fL)) - 1.0F;
   }
}
