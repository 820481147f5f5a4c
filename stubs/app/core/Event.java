// Stand-in for the base game's movement input (host class, not rebuilt): the keys held this tick; the keyboard form (OptionsSnapshot) fills the flag fields in copyFrom.
package app.core;

public class Event {
   public boolean flagA;
   public boolean flagB;
   public boolean flagC;
   public boolean flagD;
   public boolean flagE;
   public boolean flagG;
   public float scaleB;
   public float scaleF;
   public boolean up;
   public boolean down;
   public boolean forward;
   public boolean back;
   public boolean left;
   public boolean right;
   public boolean jumping;
   public boolean shiftKeyDown;
   public float leftImpulse;
   public float forwardImpulse;

   public void copyFrom(boolean wasDead) {
   }

   public void tick(boolean slow) {
      this.copyFrom(slow);
      this.up = this.forward = this.flagA;
      this.down = this.back = this.flagB;
      this.left = this.flagC;
      this.right = this.flagD;
      this.jumping = this.flagE;
      this.shiftKeyDown = this.flagG;
      this.forwardImpulse = this.scaleB;
      this.leftImpulse = this.scaleF;
   }

   public boolean hasForwardImpulse() {
      return this.forwardImpulse > 1.0E-5F;
   }

   public Vec2 getMoveVector() {
      return new Vec2(this.leftImpulse, this.forwardImpulse);
   }
}
