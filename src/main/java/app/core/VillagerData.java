/*
 * Immutable holder of a villager's type, profession and level, serialized through CODEC with
 * defaults for missing fields. The level is stored XORed with a key drawn once per class load, and
 * decodeLevel reads it back for the getter, the with methods and the codec. Static helpers map
 * levels 1 to 4 to XP bounds in LEVEL_THRESHOLDS.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.concurrent.ThreadLocalRandom;

public class VillagerData {
   public static final int LEVEL_ONE = 1;
   public static final int MAX_LEVEL = 5;
   /**
    * Index n-1 is the XP floor of level n and index n is its next-level XP; nothing follows 250
    * for level 5.
    */
   private static final int[] LEVEL_THRESHOLDS = new int[]{0, 10, 70, 150, 250};
   /**
    * A missing type or profession falls back to the defaults, and a missing level falls back to 1.
    * The level is written decoded, so saved data does not depend on levelKey.
    */
   public static final Codec<VillagerData> CODEC = RecordCodecBuilder.create((instance) -> {
      return instance.group(Registries.VILLAGER_TYPE.codec().fieldOf("type").orElseGet(() -> {
         return VillagerType.DEFAULT;
      }).forGetter((data) -> {
         return data.type;
      }), Registries.VILLAGER_PROFESSION.codec().fieldOf("profession").orElseGet(() -> {
         return Condition2.DEFAULT;
      }).forGetter((data) -> {
         return data.profession;
      }), Codec.INT.fieldOf("level").orElse(Integer.valueOf(1)).forGetter(VillagerData::decodeLevel)).apply(instance, (type, profession, level) -> {
         return new VillagerData(type, profession, level);
      });
   });
   private final VillagerType type;
   private final Condition2 profession;
   private final int levelMasked;
   /**
    * Drawn at random on each class load, so masked values are only meaningful within one run; only
    * decodeLevel results leave the object.
    */
   private static final long levelKey = ThreadLocalRandom.current().nextLong();

   /**
    * Levels below 1 are raised to 1, with no upper clamp. The int level is widened to long, XORed
    * with levelKey and cut to its low 32 bits, which decodeLevel undoes exactly.
    */
   public VillagerData(VillagerType pType, Condition2 pProfession, int pLevel) {
      this.type = pType;
      this.profession = pProfession;

      // the level is kept XOR-masked with a per-run random key
      this.levelMasked = (int) (Math.max(1, pLevel) ^ levelKey);
   }

   public VillagerType getType() {
      return this.type;
   }

   public Condition2 getProfession() {
      return this.profession;
   }

   public int getLevel() {
      return VillagerData.decodeLevel(this);
   }

   public VillagerData withType(VillagerType pType) {
      return new VillagerData(pType, this.profession, VillagerData.decodeLevel(this));
   }

   public VillagerData withProfession(Condition2 pProfession) {
      return new VillagerData(this.type, pProfession, VillagerData.decodeLevel(this));
   }

   public VillagerData withLevel(int pLevel) {
      return new VillagerData(this.type, this.profession, pLevel);
   }

   public static int getXpFloor(int pLevel) {
      // getXpFloor(3) returns LEVEL_THRESHOLDS[2] = 70 and getNextLevelXp(3) returns
      // LEVEL_THRESHOLDS[3] = 150. Level 5 fails isValidLevel, so both return 0 for it.
      return isValidLevel(pLevel) ? LEVEL_THRESHOLDS[pLevel - 1] : 0;
   }

   public static int getNextLevelXp(int pLevel) {
      return isValidLevel(pLevel) ? LEVEL_THRESHOLDS[pLevel] : 0;
   }

   public static boolean isValidLevel(int pLevel) {
      // Accepts only 1 to 4; MAX_LEVEL 5 is excluded, which keeps getNextLevelXp's index inside
      // the five-entry array.
      return pLevel >= 1 && pLevel < 5;
   }

   public static int decodeLevel(VillagerData d) {
      // Sign-extending the masked int and XORing with the full key restores the original low 32
      // bits, so level 3 comes back as 3 for any key.
      return (int) (d.levelMasked ^ levelKey);
   }
}
