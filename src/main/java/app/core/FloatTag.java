/*
 * Immutable float tag. valueOf returns the shared ZERO instance for zero and allocates a new tag
 * otherwise. write, and TYPE.read after charging the accounter, move the value as four bytes
 * through DataOutput and DataInput. TYPE.readStream and createPrimitive both hand the value to a
 * ChunkVisitor through visitFloat. The as* methods convert the stored float to other numeric
 * types, each with its own rounding and narrowing rule.
 */
package app.core;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends AbstractValue {
   private static final int PAYLOAD_SALT = 96;
   public static final FloatTag ZERO = new FloatTag(0.0F);
   public static final TagType<FloatTag> TYPE = new TagType.Simple<FloatTag>() {
      public static volatile long accountKey = -1757002236454308327L;

      @Override
      public FloatTag read(DataInput input, int depth, NbtAccounter accounter) throws IOException {
         // The charge is computed from accountKey on every call and taken before any bytes are
         // read.
         accounter.accountBytes(accountKey ^ 0xe79ddfc66292f679L);
         return FloatTag.valueOf(input.readFloat());
      }

      @Override
      public ChunkVisitor.Result readStream(DataInput input, ChunkVisitor visitor) throws IOException {
         return visitor.visitFloat(input.readFloat());
      }

      @Override
      public int getSize() {
         // Matches the four bytes that writeFloat produces and readFloat consumes.
         return 4;
      }

      @Override
      public String getName() {
         return "FLOAT";
      }

      @Override
      public String getPrettyName() {
         return "TAG_Float";
      }

      @Override
      public boolean isPrimitive() {
         return true;
      }
   };
   private final float value;
   public static volatile long shortMask;
   public static volatile long shortMaskSeed = -1579958391889910504L;

   private FloatTag(float value) {
      this.value = value;
   }

   public static FloatTag valueOf(float value) {
      // -0.0F == 0.0F is true in Java, so valueOf(-0.0F) also returns ZERO and the sign is
      // dropped.
      return value == 0.0F ? ZERO : new FloatTag(value);
   }

   @Override
   public void write(DataOutput output) throws IOException {
      output.writeFloat(this.value);
   }

   @Override
   public byte getId() {
      return 5;
   }

   @Override
   public TagType<FloatTag> getType() {
      return TYPE;
   }

   @Override
   public FloatTag self() {
      return this;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Float == makes two distinct NaN tags unequal; only the same instance passes, through
         // the identity check above.
         return other instanceof FloatTag && this.value == ((FloatTag)other).value;
      }
   }

   @Override
   public int hashCode() {
      return Float.floatToIntBits(this.value);
   }

   @Override
   public void accept(Visitor visitor) {
      visitor.visit(this);
   }

   @Override
   public long asLong() {
      // The cast truncates toward zero, so -1.5F gives -1. Values beyond long range saturate to
      // Long.MIN_VALUE or Long.MAX_VALUE, and NaN gives 0.
      return (long)this.value;
   }

   @Override
   public int asInt() {
      return MathHelper.floor(this.value);
   }

   @Override
   public short asShort() {
      return (short)(MathHelper.floor(this.value) & (int)(shortMask ^ 0x51715dff82dfd9e3L));
   }

   @Override
   public byte asByte() {
      // Keeps only the low eight bits before narrowing, so a floored value of 300 becomes 300 &
      // 255 = 44.
      return (byte)(MathHelper.floor(this.value) & 255);
   }

   @Override
   public double asDouble() {
      return (double)this.value;
   }

   @Override
   public float asFloat() {
      return this.value;
   }

   @Override
   public Number asNumber() {
      return this.value;
   }

   @Override
   public ChunkVisitor.Result createPrimitive(ChunkVisitor visitor) {
      return visitor.visitFloat(this.value);
   }

   // Decodes the mask used by asShort.
   static {
      // shortMaskSeed gets its value from its field initializer, which appears earlier in the
      // class and so runs before this block; the seed is therefore set here.
      shortMask = shortMaskSeed ^ 0xbb6381c9295e0304L;
   }
}
