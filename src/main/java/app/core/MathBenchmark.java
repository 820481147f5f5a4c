/*
 * Runs a million rounds of six randomized consistency checks on the matrix, quaternion and vector
 * classes. Each check draws its inputs from the shared static Random, computes one result in two
 * ways, and compares the two with equals. A mismatch prints both values and the loop goes on;
 * nothing is timed.
 */
package app.core;

import java.util.Random;

public class MathBenchmark {
   /**
    * Unseeded, so every run draws different inputs.
    */
   public static Random random = new Random();

   public MathBenchmark() {
   }

   public static void main(String[] args) {
      int iterations = 1000000;
      log("Test math: " + iterations);

      for(int i = 0; i < iterations; ++i) {
         testMatrix4Rotation();
         testMatrix4Scale();
         testMatrix4FromQuaternion();
         testMatrix3Multiply();
         testQuaternionConjugate();
         testVector3Transform();
      }

      log("Done");
   }

   private static void testMatrix4Rotation() {
      Matrix4f matrix = new Matrix4f();
      matrix.randomize(random);
      // The copy is taken before multiply changes matrix, so both paths start from the same
      // values.
      Matrix4f expected = matrix.copy();
      float x = random.nextFloat();
      float y = random.nextFloat();
      float z = random.nextFloat();
      // Multiplying by a prebuilt rotation matrix must match rotating the copy in place with the
      // same x, y and z.
      matrix.multiply(Matrix4f.createRotation(x, y, z));
      expected.rotate(x, y, z);
      if (!expected.equals(matrix)) {
         log("*** DIFFERENT ***");
         log(matrix.toString());
         log(expected.toString());
      }

   }

   private static void testMatrix4Scale() {
      Matrix4f matrix = new Matrix4f();
      matrix.randomize(random);
      Matrix4f expected = matrix.copy();
      float x = random.nextFloat();
      float y = random.nextFloat();
      float z = random.nextFloat();
      // Same pattern for scaling: a prebuilt scale matrix against an in-place scale.
      matrix.multiply(Matrix4f.createScale(x, y, z));
      expected.scale(x, y, z);
      if (!expected.equals(matrix)) {
         log("*** DIFFERENT ***");
         log(matrix.toString());
         log(expected.toString());
      }

   }

   private static void testMatrix4FromQuaternion() {
      Matrix4f matrix = new Matrix4f();
      matrix.randomize(random);
      Matrix4f expected = matrix.copy();
      // Components are drawn from [0, 1) and not normalized, so the quaternion is generally not of
      // unit length.
      Quaternion rotation = new Quaternion(random.nextFloat(), random.nextFloat(), random.nextFloat(), random.nextFloat());
      matrix.multiply(new Matrix4f(rotation));
      expected.applyQuaternion(rotation);
      if (!expected.equals(matrix)) {
         log("*** DIFFERENT ***");
         log(matrix.toString());
         log(expected.toString());
      }

   }

   private static void testMatrix3Multiply() {
      Matrix3f matrix = new Matrix3f();
      matrix.randomize(random);
      Matrix3f expected = matrix.copy();
      Quaternion rotation = new Quaternion(random.nextFloat(), random.nextFloat(), random.nextFloat(), random.nextFloat());
      // Compares multiplying by a matrix built from the quaternion with rotating the copy
      // directly.
      matrix.multiply(new Matrix3f(rotation));
      expected.rotate(rotation);
      if (!expected.equals(matrix)) {
         log("*** DIFFERENT ***");
         log(matrix.toString());
         log(expected.toString());
      }

   }

   private static void testVector3Transform() {
      FloatVector3 vector = new FloatVector3(random.nextFloat(), random.nextFloat(), random.nextFloat());
      // The copy keeps the untouched input, because transform changes vector in place and the
      // expected values must come from the original.
      FloatVector3 original = vector.copy();
      Matrix3f matrix = new Matrix3f();
      matrix.randomize(random);
      vector.transform(matrix);
      float x = matrix.dotRow0(original.getX(), original.getY(), original.getZ());
      float y = matrix.dotRow1(original.getX(), original.getY(), original.getZ());
      float z = matrix.dotRow2(original.getX(), original.getY(), original.getZ());
      FloatVector3 expected = new FloatVector3(x, y, z);
      if (!expected.equals(vector)) {
         log("*** DIFFERENT ***");
         log(vector.toString());
         log(expected.toString());
      }

   }

   private static void testQuaternionConjugate() {
      Matrix4 vector = new Matrix4(random.nextFloat(), random.nextFloat(), random.nextFloat(), random.nextFloat());
      // The original is rebuilt from the four getters before transform overwrites vector.
      Matrix4 original = new Matrix4(vector.getX(), vector.getY(), vector.getZ(), vector.getW());
      Matrix4f matrix = new Matrix4f();
      matrix.randomize(random);
      vector.transform(matrix);
      float x = matrix.dotRow0(original.getX(), original.getY(), original.getZ(), original.getW());
      float y = matrix.dotRow1(original.getX(), original.getY(), original.getZ(), original.getW());
      float z = matrix.dotRow2(original.getX(), original.getY(), original.getZ(), original.getW());
      // A fourth row supplies w, so this check covers four components where the three-component
      // check covers three.
      float w = matrix.dotRow3(original.getX(), original.getY(), original.getZ(), original.getW());
      Matrix4 expected = new Matrix4(x, y, z, w);
      if (!expected.equals(vector)) {
         log("*** DIFFERENT ***");
         log(vector.toString());
         log(expected.toString());
      }

   }

   private static void log(String message) {
      // All output goes to standard out.
      System.out.println(message);
   }
}
