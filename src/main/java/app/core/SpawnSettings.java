/*
 * Value object of a slot count, a weight, three flags and a list of effect/chance pairs, built
 * through the nested Builder. Builder setters return the builder for chaining, and build passes
 * its values positionally into the constructor.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import java.util.List;

public class SpawnSettings {
   private final int slots;
   private final float weight;
   private final boolean visible;
   private final boolean fireproof;
   private final boolean persistent;
   private final List<Pair<MobEffectInstance, Float>> entries;

   public SpawnSettings(int slots, float weight, boolean visible, boolean fireproof, boolean persistent, List<Pair<MobEffectInstance, Float>> entries) {
      this.slots = slots;
      this.weight = weight;
      this.visible = visible;
      this.fireproof = fireproof;
      this.persistent = persistent;
      // Stores the given list reference as it is; no copy is made here.
      this.entries = entries;
   }

   public int getSlots() {
      return this.slots;
   }

   public float getWeight() {
      return this.weight;
   }

   public boolean isVisible() {
      return this.visible;
   }

   public boolean isFireproof() {
      return this.fireproof;
   }

   public boolean isPersistent() {
      return this.persistent;
   }

   public List<Pair<MobEffectInstance, Float>> getEntries() {
      return this.entries;
   }

   public static class Builder {
      /**
       * A setter that is never called leaves its Java default, 0 or false.
       */
      private int slots;
      private float weight;
      private boolean enabled;
      private boolean hidden;
      private boolean fire;
      /**
       * Created once per builder and handed to every SpawnSettings that the builder builds.
       */
      private final List<Pair<MobEffectInstance, Float>> entries = Lists.newArrayList();

      public SpawnSettings.Builder setSlots(int slots) {
         this.slots = slots;
         return this;
      }

      public SpawnSettings.Builder setWeight(float weight) {
         this.weight = weight;
         return this;
      }

      public SpawnSettings.Builder enable() {
         this.enabled = true;
         return this;
      }

      public SpawnSettings.Builder hide() {
         this.hidden = true;
         return this;
      }

      public SpawnSettings.Builder makeFireproof() {
         this.fire = true;
         return this;
      }

      public SpawnSettings.Builder addEntry(MobEffectInstance effect, float chance) {
         this.entries.add(Pair.of(effect, chance));
         return this;
      }

      public SpawnSettings build() {
         // Flags map by position: enabled becomes visible, hidden becomes fireproof and fire
         // becomes persistent. The entries list is passed directly, so entries added to this
         // builder after build also appear in the built object.
         return new SpawnSettings(this.slots, this.weight, this.enabled, this.hidden, this.fire, this.entries);
      }
   }
}
