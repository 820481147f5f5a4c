/*
 * Holds a rotation for each of the six directions along with its inverse, and builds face-specific
 * transforms from them. transformFor maps the requested face through a source transform, then
 * composes the face's inverse rotation, the source's inverse and the mapped face's rotation, and
 * passes the result to centerTransform. centerTransform places it between two translations. The
 * static block must set the angle and offset fields before building the maps, because the map
 * builders read them.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DirectionTransforms {
   private static final Logger LOGGER;
   public static final Map<Direction, Transform> TRANSFORMS;
   public static final Map<Direction, Transform> DEFAULT_TRANSFORMS;
    public static volatile long centerTranslation;
    public static volatile long pivotTranslation;
    public static volatile long flipOffset;
    public static volatile long rotationOffset;
    public static volatile long eastDownAngle;
    public static volatile long westUpAngle;
    public static volatile long northAngle;
    public static volatile long rawNorth;
    public static volatile long rawWest;
    public static volatile long rawEast;
    public static volatile long rawFlip;
    public static volatile long rawPivot;
    public static volatile long rawFlipB;
    /**
     * rawCenter's initializer comes before the static block in the text, so it runs first and
     * centerTranslation sees its value.
     */
    public static volatile long rawCenter = 506941493830975966L;

   static {
      rawFlipB = -506941493371239970L;
      rawPivot = -2444815326949156921L;
      rawFlip = 2444815327478142919L;
      rawEast = 704624202204495900L;
      rawWest = -704624204065357796L;
      rawNorth = 704624202212884508L;
      northAngle = rawNorth ^ 0xe98160ffbb790b94L;
      westUpAngle = rawWest ^ 0xe98160ffbb790b94L;
      eastDownAngle = rawEast ^ 0xe98160ffbb790b94L;
      rotationOffset = rawFlip ^ 0xe98160ffbb790b94L;
      flipOffset = rawPivot ^ 0xe98160ffbb790b94L;
      pivotTranslation = rawFlipB ^ 0xe98160ffbb790b94L;
      centerTranslation = rawCenter ^ 0xe98160ffbb790b94L;
      LOGGER = LogManager.getLogger();
      // SOUTH is the identity. EAST, WEST and NORTH rotate about the up axis, and UP and DOWN
      // rotate about the east axis, with UP reusing WEST's angle and DOWN reusing EAST's. Every
      // direction gets an entry.
      TRANSFORMS = Util.make(Maps.newEnumMap(Direction.class), map -> {
         map.put(Direction.SOUTH, Transform.identity());
         map.put(Direction.EAST, new Transform(null, FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(eastDownAngle ^ 0xe04633057147cb88L))), null, null));
         map.put(Direction.WEST, new Transform(null, FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(westUpAngle ^ 0xe04633057147cb88L))), null, null));
         map.put(Direction.NORTH, new Transform(null, FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(northAngle ^ 0xe04633057147cb88L))), null, null));
         map.put(Direction.UP, new Transform(null, FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(westUpAngle ^ 0xe04633057147cb88L))), null, null));
         map.put(Direction.DOWN, new Transform(null, FloatVector3.EAST.rotationDegrees(Float.intBitsToFloat((int)(eastDownAngle ^ 0xe04633057147cb88L))), null, null));
      });
      // This map is built only after TRANSFORMS is complete and holds each direction's inverse.
      // The loop calls get for every Direction value, so a direction missing above would make
      // invert throw a NullPointerException here.
      DEFAULT_TRANSFORMS = Util.make(Maps.newEnumMap(Direction.class), map -> {
         for(Direction direction : Direction.values()) {
            map.put(direction, TRANSFORMS.get(direction).invert());
         }

      });
   }

   /**
    * The rotation is multiplied into a translation that is equal on all three axes, and then a
    * second uniform translation is multiplied in. Matrix products do not commute, so these steps
    * cannot be reordered.
    */
   public static Transform centerTransform(Transform rotation) {
      Matrix4f centering = Matrix4f.createTranslation(Float.intBitsToFloat((int)(centerTranslation ^ 0xee886465c9ca8a4aL)), Float.intBitsToFloat((int)(centerTranslation ^ 0xee886465c9ca8a4aL)), Float.intBitsToFloat((int)(centerTranslation ^ 0xee886465c9ca8a4aL)));
      centering.multiply(rotation.getMatrix());
      centering.multiply(Matrix4f.createTranslation(Float.intBitsToFloat((int)(pivotTranslation ^ 0xee886465c9ca8a4aL)), Float.intBitsToFloat((int)(pivotTranslation ^ 0xee886465c9ca8a4aL)), Float.intBitsToFloat((int)(pivotTranslation ^ 0xee886465c9ca8a4aL))));
      return new Transform(centering);
   }

   /**
    * Same pattern as centerTransform, with flipOffset and rotationOffset in place of the centre
    * and pivot translations.
    */
   public static Transform flipTransform(Transform center) {
      Matrix4f flipping = Matrix4f.createTranslation(Float.intBitsToFloat((int)(flipOffset ^ 0xc86cda69cbbadc53L)), Float.intBitsToFloat((int)(flipOffset ^ 0xc86cda69cbbadc53L)), Float.intBitsToFloat((int)(flipOffset ^ 0xc86cda69cbbadc53L)));
      flipping.multiply(center.getMatrix());
      flipping.multiply(Matrix4f.createTranslation(Float.intBitsToFloat((int)(rotationOffset ^ 0xc86cda69cbbadc53L)), Float.intBitsToFloat((int)(rotationOffset ^ 0xc86cda69cbbadc53L)), Float.intBitsToFloat((int)(rotationOffset ^ 0xc86cda69cbbadc53L))));
      return new Transform(flipping);
   }

   public static Transform transformFor(Transform sourceTransformation, Direction face, Supplier<String> errorMsgSupplier) {
      // flippedFace is the direction the source matrix sends the face to; its TRANSFORMS entry
      // closes the composition below.
      Direction flippedFace = Direction.rotate(sourceTransformation.getMatrix(), face);
      Transform inversion = sourceTransformation.invert();
      // A source transform that cannot be inverted is logged with the caller's message, which is
      // only built on this path. It is then answered with a Transform holding a zero vector in its
      // third slot instead of throwing.
      if (inversion == null) {
         LOGGER.warn(errorMsgSupplier.get());
         return new Transform(null, null, new FloatVector3(0.0F, 0.0F, 0.0F), null);
      } else {
         // The compose calls chain as written: face's inverse rotation, then the source's inverse,
         // then the mapped face's rotation, and only then centering.
         return centerTransform(DEFAULT_TRANSFORMS.get(face).compose(inversion).compose(TRANSFORMS.get(flippedFace)));
      }
   }
}
