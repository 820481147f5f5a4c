/*
 * Holds the state a playable sound instance reports: its location, source, volume, pitch,
 * position, looping flag, delay, attenuation and the relative flag. The getters return these
 * fields as they are. getWidth and getHeight scale volume and pitch by the resolved Sound, so
 * findTarget must be called before them. Subclasses set the protected fields directly to change
 * what is reported.
 */
package app.core;

public abstract class BaseSoundInstance implements Player2 {
   /**
    * Stays null until findTarget runs, and getPosition, getWidth and getHeight all read it.
    */
   protected Sound sound;
   protected final SoundSource source;
   protected final ResourceLocation location;
   protected float volume = 1.0F;
   protected float pitch = 1.0F;
   protected double posX;
   protected double posY;
   protected double posZ;
   protected boolean looping;
   protected int delay;
   protected Player2.Easing attenuation;
   protected boolean relative;

   protected BaseSoundInstance(IdentifierHolder event, SoundSource source) {
      this(event.getId(), source);
   }

   protected BaseSoundInstance(ResourceLocation location, SoundSource source) {
      // Attenuation starts as LINEAR. Subclasses may replace it.
      this.attenuation = Player2.Easing.LINEAR;
      this.location = location;
      this.source = source;
   }

   @Override
   public ResourceLocation getNavigation() {
      return this.location;
   }

   @Override
   public WeightedPool findTarget(SoundManager sounds) {
      WeightedPool entry = sounds.get(this.location);
      // An unknown location resolves to SoundManager.EMPTY, so later reads still have a Sound to
      // use. The null entry is still returned to the caller.
      if (entry == null) {
         this.sound = SoundManager.EMPTY;
      } else {
         this.sound = entry.getValue();
      }

      return entry;
   }

   @Override
   public Sound getPosition() {
      return this.sound;
   }

   @Override
   public SoundSource getLevel() {
      return this.source;
   }

   @Override
   public boolean isValid() {
      return this.looping;
   }

   @Override
   public int getPriority() {
      return this.delay;
   }

   @Override
   public float getWidth() {
      // The effective volume is the instance volume times the sound's factor. For example, 0.5 ×
      // 0.8 = 0.4.
      return this.volume * this.sound.getVolumeFactor();
   }

   @Override
   public float getHeight() {
      // The pitch is combined with the sound's pitch factor the same way.
      return this.pitch * this.sound.getPitchFactor();
   }

   @Override
   public double getX() {
      return this.posX;
   }

   @Override
   public double getY() {
      return this.posY;
   }

   @Override
   public double getZ() {
      return this.posZ;
   }

   @Override
   public Player2.Easing getEasing() {
      return this.attenuation;
   }

   @Override
   public boolean isFinished() {
      return this.relative;
   }

   @Override
   public String toString() {
      return "SoundInstance[" + this.location + "]";
   }
}
