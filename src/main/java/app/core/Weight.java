/*
 * Wraps a non-negative int weight, stored XOR-masked, with a Codec that maps it to and from a
 * plain int. Equality, hashing and toString all use the decoded value, so two instances holding
 * the same weight are equal. of returns one shared instance for weight 1 and checks every other
 * value first.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.concurrent.ThreadLocalRandom;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Weight {
   /**
    * Decoding goes through of, so ints read by the codec get the same check and the shared
    * instance for 1.
    */
   public static final Codec<Weight> CODEC = Codec.INT.xmap(Weight::of, Weight::extractWeight);
   // the stored value is XOR-masked with a per-run random key
   private static final long xorKey = ThreadLocalRandom.current().nextLong();
   /**
    * Must come after xorKey: static fields start in text order, so an earlier UNIT would be masked
    * with a zero key and later decoded with the random one.
    */
   private static final Weight UNIT = new Weight(1);
   private final int maskedValue;
   private static final Logger LOGGER = LogManager.getLogger();

   private Weight(int pWeight) {
      // XOR with the long key and the cast keep only the low 32 bits, and extractWeight does the
      // same, so the value round-trips exactly.
      this.maskedValue = (int)(pWeight ^ xorKey);
   }

   public static Weight of(int pWeight) {
      if (pWeight == 1) {
         return UNIT;
      } else {
         validateWeight(pWeight);
         return new Weight(pWeight);
      }
   }

   public int getWeight() {
      return extractWeight(this);
   }

   private static void validateWeight(int pWeight) {
      if (pWeight < 0) {
         throw Util.wrapException(new IllegalArgumentException("Weight should be >= 0"));
      }

      // Zero passes the check and only logs a warning, and only when the debug flag is set.
      if (pWeight == 0 && DebugFlags.warnZeroWeight) {
         LOGGER.warn("Found 0 weight, make sure this is intentional!");
      }
   }

   public String toString() {
      return Integer.toString(extractWeight(this));
   }

   public int hashCode() {
      return Integer.hashCode(extractWeight(this));
   }

   public boolean equals(Object pOther) {
      if (this == pOther) {
         return true;
      } else {
         return !(pOther instanceof Weight) ? false : extractWeight(this) == extractWeight((Weight)pOther);
      }
   }

   public static int extractWeight(Weight pWeight){
     return (int)(pWeight.maskedValue ^ xorKey);
   }
}
