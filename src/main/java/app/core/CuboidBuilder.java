/*
 * Accumulates box descriptions as ParticleSettings, which getBoxes hands out. The texture offset
 * and mirror flag are builder state read at each addBox call, so setTexOffset and setMirror must
 * come before the boxes they should affect. Every overload passes scale 1.0 except the one taking
 * scaleX and scaleY.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

public class CuboidBuilder {
   /**
    * Insertion order is kept. getBoxes returns an immutable copy, so boxes added later do not
    * appear in a list already returned.
    */
   private final List<ParticleSettings> boxes = Lists.newArrayList();
   private int texU;
   private int texV;
   private boolean mirrored;

   public CuboidBuilder setTexOffset(int u, int v) {
      this.texU = u;
      this.texV = v;
      return this;
   }

   public CuboidBuilder mirror() {
      return this.setMirror(true);
   }

   public CuboidBuilder setMirror(boolean mirror) {
      this.mirrored = mirror;
      return this;
   }

   /**
    * Stores u and v as the builder's offset before adding, so they also apply to any later addBox
    * call that takes no offset.
    */
   public CuboidBuilder addBox(String name, float x, float y, float z, int dx, int dy, int dz, Vector3f deformation, int u, int v) {
      this.setTexOffset(u, v);
      this.boxes.add(new ParticleSettings(name, this.texU, this.texV, x, y, z, dx, dy, dz, deformation, this.mirrored, 1.0F, 1.0F));
      return this;
   }

   public CuboidBuilder addBox(String name, float x, float y, float z, int dx, int dy, int dz, int u, int v) {
      this.setTexOffset(u, v);
      this.boxes.add(new ParticleSettings(name, this.texU, this.texV, x, y, z, dx, dy, dz, Vector3f.ZERO, this.mirrored, 1.0F, 1.0F));
      return this;
   }

   public CuboidBuilder addBox(float x, float y, float z, float w, float h, float d) {
      this.boxes.add(new ParticleSettings(null, this.texU, this.texV, x, y, z, w, h, d, Vector3f.ZERO, this.mirrored, 1.0F, 1.0F));
      return this;
   }

   public CuboidBuilder addBox(String name, float x, float y, float z, float w, float h, float d) {
      this.boxes.add(new ParticleSettings(name, this.texU, this.texV, x, y, z, w, h, d, Vector3f.ZERO, this.mirrored, 1.0F, 1.0F));
      return this;
   }

   public CuboidBuilder addBox(String name, float x, float y, float z, float w, float h, float d, Vector3f deformation) {
      this.boxes.add(new ParticleSettings(name, this.texU, this.texV, x, y, z, w, h, d, deformation, this.mirrored, 1.0F, 1.0F));
      return this;
   }

   /**
    * The mirror argument applies to this box only; the builder's mirrored flag is left unchanged.
    */
   public CuboidBuilder addBox(float x, float y, float z, float w, float h, float d, boolean mirror) {
      this.boxes.add(new ParticleSettings(null, this.texU, this.texV, x, y, z, w, h, d, Vector3f.ZERO, mirror, 1.0F, 1.0F));
      return this;
   }

   public CuboidBuilder addBox(float x, float y, float z, float w, float h, float d, Vector3f deformation, float scaleX, float scaleY) {
      this.boxes.add(new ParticleSettings(null, this.texU, this.texV, x, y, z, w, h, d, deformation, this.mirrored, scaleX, scaleY));
      return this;
   }

   public CuboidBuilder addBox(float x, float y, float z, float w, float h, float d, Vector3f deformation) {
      this.boxes.add(new ParticleSettings(null, this.texU, this.texV, x, y, z, w, h, d, deformation, this.mirrored, 1.0F, 1.0F));
      return this;
   }

   public List<ParticleSettings> getBoxes() {
      return ImmutableList.copyOf(this.boxes);
   }

   public static CuboidBuilder create() {
      return new CuboidBuilder();
   }
}
