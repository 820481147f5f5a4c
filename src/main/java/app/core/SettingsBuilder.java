/*
 * Collects placement settings through chainable setters: mirror, rotation, origin, an optional
 * bounding box and random source, several flags and a list of NeighborStateUpdater rules. It also
 * supplies the random source used to pick a palette from a list.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

public class SettingsBuilder {
   private Mirror biome = Mirror.NONE;
   private Rotation surface;
   private BlockPos origin;
   private boolean flagged;
   @Nullable
   private BoundingBox locator;
   private boolean placeable;
   @Nullable
   private Random random;
   private int attempts;
   private final List<NeighborStateUpdater> rules;
   private boolean boundaryChecked;
   private boolean flaggedSecondary;

   /**
    * Defaults are no mirror or rotation, origin at BlockPos.ZERO, placeable true and an empty rule
    * list; locator and random start null.
    */
   public SettingsBuilder() {
      this.surface = Rotation.NONE;
      this.origin = BlockPos.ZERO;
      this.placeable = true;
      this.rules = Lists.newArrayList();
   }

   /**
    * The rules are copied into the new builder's own list, so adding or removing rules on one
    * builder leaves the other unchanged; the random, locator and origin objects are shared by
    * reference.
    */
   public SettingsBuilder copy() {
      SettingsBuilder copy = new SettingsBuilder();
      copy.biome = this.biome;
      copy.surface = this.surface;
      copy.origin = this.origin;
      copy.flagged = this.flagged;
      copy.locator = this.locator;
      copy.placeable = this.placeable;
      copy.random = this.random;
      copy.attempts = this.attempts;
      copy.rules.addAll(this.rules);
      copy.boundaryChecked = this.boundaryChecked;
      copy.flaggedSecondary = this.flaggedSecondary;
      return copy;
   }

   public SettingsBuilder withBiome(Mirror mirror) {
      this.biome = mirror;
      return this;
   }

   public SettingsBuilder withSurface(Rotation rotation) {
      this.surface = rotation;
      return this;
   }

   public SettingsBuilder withOrigin(BlockPos pos) {
      this.origin = pos;
      return this;
   }

   public SettingsBuilder withIgnoreFluids(boolean value) {
      this.flagged = value;
      return this;
   }

   public SettingsBuilder withLocator(BoundingBox box) {
      this.locator = box;
      return this;
   }

   public SettingsBuilder withRandom(@Nullable Random random) {
      this.random = random;
      return this;
   }

   public SettingsBuilder withPlaceable(boolean value) {
      this.placeable = value;
      return this;
   }

   public SettingsBuilder withBoundaryCheck(boolean value) {
      this.boundaryChecked = value;
      return this;
   }

   public SettingsBuilder clearRules() {
      this.rules.clear();
      return this;
   }

   public SettingsBuilder addRule(NeighborStateUpdater rule) {
      this.rules.add(rule);
      return this;
   }

   public SettingsBuilder removeRule(NeighborStateUpdater rule) {
      this.rules.remove(rule);
      return this;
   }

   public Mirror getBiome() {
      return this.biome;
   }

   public Rotation getSurface() {
      return this.surface;
   }

   public BlockPos getOrigin() {
      return this.origin;
   }

   /**
    * An explicit random always wins. Otherwise a null position gets a clock-seeded Random, and a
    * position gets one seeded from MathHelper.getSeed, so the same position yields the same
    * sequence on each call.
    */
   public Random getRandomFor(@Nullable BlockPos pos) {
      if (this.random != null) {
         return this.random;
      } else {
         return pos == null ? new Random(Util.getMillis()) : new Random(MathHelper.getSeed(pos));
      }
   }

   public boolean isFlagged() {
      return this.flagged;
   }

   @Nullable
   public BoundingBox getLocator() {
      return this.locator;
   }

   public boolean isBoundaryChecked() {
      return this.boundaryChecked;
   }

   /**
    * Returns the live list, so changes made by a caller alter this builder's rules.
    */
   public List<NeighborStateUpdater> getRules() {
      return this.rules;
   }

   public boolean isPlaceable() {
      return this.placeable;
   }

   /**
    * Draws an index with the random chosen for pos; with three palettes nextInt(3) yields 0, 1 or
    * 2, and an empty list throws before nextInt(0) could be called.
    */
   public StructureTemplate.Palette pickPalette(List<StructureTemplate.Palette> palettes, @Nullable BlockPos pos) {
      int size = palettes.size();
      if (size == 0) {
         throw new IllegalStateException("No palettes");
      } else {
         return palettes.get(this.getRandomFor(pos).nextInt(size));
      }
   }

   public SettingsBuilder withFlag(boolean value) {
      this.flaggedSecondary = value;
      return this;
   }

   public boolean isFlaggedSecondary() {
      return this.flaggedSecondary;
   }
}
