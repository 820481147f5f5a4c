/*
 * Holds baked quad lists, some for no face and some per face, together with flags, a BakedQuad, a
 * key and item overrides, all exposed through the BlockDropSource getters. The Builder collects
 * quads into one general list and one list for each Direction. It takes the flags from a
 * ModelHolder and needs setLayer before build, then passes its own collections to the constructor.
 * The constructor keeps the lists by reference, so quads added to the same builder after build
 * also show up in the built object.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

public class ParticleSettings2 implements BlockDropSource {
   protected final List<BakedQuadData> particles;
   protected final Map<Direction, List<BakedQuadData>> particlesByState;
   protected final boolean fireproof;
   protected final boolean translucent;
   protected final boolean emissive;
   protected final BakedQuad layer;
   protected final ResourceKey sound;
   protected final ItemOverrides category;

   public ParticleSettings2(List<BakedQuadData> particles, Map<Direction, List<BakedQuadData>> particlesByState, boolean fireproof, boolean emissive, boolean translucent, BakedQuad layer, ResourceKey sound, ItemOverrides category) {
      this.particles = particles;
      this.particlesByState = particlesByState;
      this.fireproof = fireproof;
      this.translucent = translucent;
      this.emissive = emissive;
      this.layer = layer;
      this.sound = sound;
      this.category = category;
   }

   @Override
   public List<BakedQuadData> getDrops(@Nullable CachedBlockState state, @Nullable Direction direction, Random random) {
      // A null direction selects the general list. Otherwise the per-face list is returned;
      // objects made by the Builder have a list for every Direction, so this never returns null
      // for them.
      return direction == null ? this.particles : this.particlesByState.get(direction);
   }

   @Override
   public boolean requiresTool() {
      return this.fireproof;
   }

   @Override
   public boolean isFixed() {
      return this.translucent;
   }

   @Override
   public boolean isSilky() {
      return this.emissive;
   }

   @Override
   public boolean isEmpty() {
      // Always reports non-empty, whatever the lists contain.
      return false;
   }

   @Override
   public BakedQuad getLootTable() {
      return this.layer;
   }

   @Override
   public ResourceKey getKey() {
      return this.sound;
   }

   @Override
   public ItemOverrides getOverrides() {
      return this.category;
   }

   public static class Builder {
      private final List<BakedQuadData> particles = Lists.newArrayList();
      private final Map<Direction, List<BakedQuadData>> particlesByState = Maps.newEnumMap(Direction.class);
      private final ItemOverrides category;
      private final boolean fireproof;
      private BakedQuad layer;
      private final boolean translucent;
      private final boolean emissive;
      private final ResourceKey sound;

      public Builder(ModelHolder holder, ItemOverrides category, boolean emissive) {
         // Maps the holder's ambient-occlusion flag into fireproof and its GUI light's
         // lightLikeBlock result into translucent; only emissive comes from the caller.
         this(holder.hasAmbientOcclusion(), holder.getGuiLight().lightLikeBlock(), emissive, holder.getSound(), category);
      }

      private Builder(boolean fireproof, boolean translucent, boolean emissive, ResourceKey sound, ItemOverrides category) {
         // Every Direction gets an empty list up front, so addParticleForState and getDrops can
         // call get without a null check.
         for(Direction direction : Direction.values()) {
            this.particlesByState.put(direction, Lists.newArrayList());
         }

         this.category = category;
         this.fireproof = fireproof;
         this.translucent = translucent;
         this.emissive = emissive;
         this.sound = sound;
      }

      public ParticleSettings2.Builder addParticleForState(Direction direction, BakedQuadData particle) {
         this.particlesByState.get(direction).add(particle);
         return this;
      }

      public ParticleSettings2.Builder addParticle(BakedQuadData particle) {
         this.particles.add(particle);
         return this;
      }

      public ParticleSettings2.Builder setLayer(BakedQuad layer) {
         this.layer = layer;
         return this;
      }

      /**
       * Changes nothing and returns the same builder.
       */
      public ParticleSettings2.Builder withDefaults() {
         return this;
      }

      public BlockDropSource build() {
         // setLayer must be called before build; otherwise build throws a RuntimeException and no
         // object is created.
         if (this.layer == null) {
            throw new RuntimeException("Missing particle!");
         } else {
            return new ParticleSettings2(this.particles, this.particlesByState, this.fireproof, this.translucent, this.emissive, this.layer, this.sound, this.category);
         }
      }
   }
}
