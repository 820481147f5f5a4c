// Stand-in for the base game's particle engine (host class, not rebuilt): keeps the particles added to it, ticks and draws none.
package app.core;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

public class ParticleManager {
   private final List<Particle> particles = new ArrayList<>();
   private final List<Entity2> emitters = new ArrayList<>();

   public void add(Particle particle) {
      this.particles.add(particle);
   }

   @Nullable
   public Particle addParticle(ParticleType type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
      return null;
   }

   public void addEmitter(Entity2 entity, ParticleType type) {
      this.emitters.add(entity);
   }

   public List<Particle> getParticles() {
      return this.particles;
   }
}
