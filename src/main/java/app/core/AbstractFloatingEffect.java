/*
 * Draws a particle as a square of four vertices that always faces the camera, sized by a random
 * per-instance scale. Subclasses supply only the texture rectangle through the four UV getters. On
 * each frame, render blends the previous and current tick positions and roll angle, rotates and
 * scales the unit corners, moves them to the camera-relative position, and writes one vertex per
 * corner. scaleSize keeps the drawn size and the parent's scaling in step.
 */
package app.core;

public abstract class AbstractFloatingEffect extends Particle
{
   /**
    * Half-width of the drawn quad in world units, read through getScale each frame.
    */
   protected float scale;

   protected AbstractFloatingEffect(Level world, double x, double y, double z)
   {
      super(world, x, y, z);
      // nextFloat is in [0, 1), so the factor is in [0.5, 1.0) and scale ends in [0.1, 0.2); a
      // roll of 0.25 gives 0.1 * 0.625 * 2 = 0.125.
      this.scale = 0.1F * (this.random.nextFloat() * 0.5F + 0.5F) * 2.0F;
   }


   protected AbstractFloatingEffect(Level world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed)
   {
      super(world, x, y, z, xSpeed, ySpeed, zSpeed);
      this.scale = 0.1F * (this.random.nextFloat() * 0.5F + 0.5F) * 2.0F;
   }

   @Override
   public void render(VertexConsumer consumer, Camera camera, float partialTicks)
   {
      Vec32 cameraPos = camera.getPosition();
      // Blending by partialTicks (0 = last tick, 1 = this tick) smooths motion between ticks, and
      // subtracting the camera position keeps the floats small near the viewer.
      float relX = (float)(MathHelper.lerp((double)partialTicks, this.prevPosX, this.posX) - cameraPos.getX());
      float relY = (float)(MathHelper.lerp((double)partialTicks, this.prevPosY, this.posY) - cameraPos.getY());
      float relZ = (float)(MathHelper.lerp((double)partialTicks, this.prevPosZ, this.posZ) - cameraPos.getZ());
      Quaternion quaternion;
      // With no roll, the camera's quaternion is used directly; only the roll branch multiplies,
      // and it does so on a copy so the camera's own rotation is not changed.
      if (this.angle == 0.0F)
      {
         quaternion = camera.getRotation();
      }
      else
      {
         quaternion = new Quaternion(camera.getRotation());
         float roll = MathHelper.lerp(partialTicks, this.prevAngle, this.angle);
         quaternion.multiply(FloatVector3.SOUTH.rotation(roll));
      }

      FloatVector3 vector3f = new FloatVector3(-1.0F, -1.0F, 0.0F);
      vector3f.transform(quaternion);
      // Corners of the camera-facing quad
      FloatVector3[] corners = new FloatVector3[] {new FloatVector3(-1.0F, -1.0F, 0.0F), new FloatVector3(-1.0F, 1.0F, 0.0F), new FloatVector3(1.0F, 1.0F, 0.0F), new FloatVector3(1.0F, -1.0F, 0.0F)};
      float quadScale = this.getScale(partialTicks);

      // Rotation and scaling act about the origin, so the offset must be added last or it would be
      // rotated and scaled too.
      for (int i = 0; i < 4; ++i)
      {
         FloatVector3 corner = corners[i];
         corner.transform(quaternion);
         corner.scale(quadScale);
         corner.add(relX, relY, relZ);
      }

      // Corner (-1,-1) gets (maxU, maxV) and (1,1) gets (minU, minV), so the texture runs opposite
      // to the corner axes.
      float minU = this.getLeftU();
      float maxU = this.getRightU();
      float minV = this.getTopV();
      float maxV = this.getBottomV();
      // One packed light value is computed once and shared by all four vertices.
      int j = this.getBrightness(partialTicks);
      consumer.vertex((double)corners[0].getX(), (double)corners[0].getY(), (double)corners[0].getZ()).uv(maxU, maxV).color(this.red, this.green, this.blue, this.alpha).lightFromInt(j).endVertex();
      consumer.vertex((double)corners[1].getX(), (double)corners[1].getY(), (double)corners[1].getZ()).uv(maxU, minV).color(this.red, this.green, this.blue, this.alpha).lightFromInt(j).endVertex();
      consumer.vertex((double)corners[2].getX(), (double)corners[2].getY(), (double)corners[2].getZ()).uv(minU, minV).color(this.red, this.green, this.blue, this.alpha).lightFromInt(j).endVertex();
      consumer.vertex((double)corners[3].getX(), (double)corners[3].getY(), (double)corners[3].getZ()).uv(minU, maxV).color(this.red, this.green, this.blue, this.alpha).lightFromInt(j).endVertex();
   }

   /**
    * The base version ignores partialTicks and returns the fixed scale; the public non-final
    * method lets a subclass vary it over time.
    */
   public float getScale(float partialTicks)
   {
      return this.scale;
   }

   protected abstract float getLeftU();

   protected abstract float getRightU();

   protected abstract float getTopV();

   protected abstract float getBottomV();

   @Override
   public Particle scaleSize(float factor)
   {
      // The drawn size follows the box, so 0.5 halves both.
      this.scale *= factor;
      return super.scaleSize(factor);
   }
}
