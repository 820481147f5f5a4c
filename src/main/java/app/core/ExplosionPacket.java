/*
 * Carries an explosion across the network: its center, radius, the positions of the blocks it
 * affects and a knockback vector for the player. The first constructor builds it from game values,
 * and the buffer constructor rebuilds it from bytes written by write in the same field order.
 * Block positions travel as byte offsets from the floored center, so both sides must floor the
 * same center. handle passes the packet to the handler's handleExplosion.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

public class ExplosionPacket implements Packet<PacketHandler2> {
   private final double centerX;
   private final double centerY;
   private final double centerZ;
   private final float radius;
   private final List<BlockPos> affectedBlocks;
   private final float knockbackX;
   private final float knockbackY;
   private final float knockbackZ;

   public ExplosionPacket(double pX, double pY, double pZ, float pPower, List<BlockPos> pBlocks, @Nullable Vec32 pPlayerKnockback) {
      this.centerX = pX;
      this.centerY = pY;
      this.centerZ = pZ;
      this.radius = pPower;
      // Copies the caller's list, so later changes to that list do not reach the packet.
      this.affectedBlocks = Lists.newArrayList(pBlocks);
      if (pPlayerKnockback != null) {
         this.knockbackX = (float)pPlayerKnockback.x;
         this.knockbackY = (float)pPlayerKnockback.y;
         this.knockbackZ = (float)pPlayerKnockback.z;
      } else {
         // With no knockback vector given, all three components are zero.
         this.knockbackX = 0.0F;
         this.knockbackY = 0.0F;
         this.knockbackZ = 0.0F;
      }

   }

   public ExplosionPacket(FriendlyByteBuf pBuffer) {
      // The center is sent as floats, so it comes back with float precision, not the full double.
      this.centerX = (double)pBuffer.readFloat();
      this.centerY = (double)pBuffer.readFloat();
      this.centerZ = (double)pBuffer.readFloat();
      this.radius = pBuffer.readFloat();
      // These floored coordinates are the base that each byte offset below is added to.
      int i = MathHelper.floor(this.centerX);
      int j = MathHelper.floor(this.centerY);
      int k = MathHelper.floor(this.centerZ);
      // block positions are sent as byte offsets from the explosion center
      this.affectedBlocks = pBuffer.readList((buf) -> {
         int i2 = buf.readByte() + i;
         int j2 = buf.readByte() + j;
         int k2 = buf.readByte() + k;
         return new BlockPos(i2, j2, k2);
      });
      this.knockbackX = pBuffer.readFloat();
      this.knockbackY = pBuffer.readFloat();
      this.knockbackZ = pBuffer.readFloat();
   }

   @Override
   public void write(FriendlyByteBuf pBuffer) {
      pBuffer.writeFloat((float)this.centerX);
      pBuffer.writeFloat((float)this.centerY);
      pBuffer.writeFloat((float)this.centerZ);
      pBuffer.writeFloat(this.radius);
      int i = MathHelper.floor(this.centerX);
      int j = MathHelper.floor(this.centerY);
      int k = MathHelper.floor(this.centerZ);
      // Each block is stored as its distance from the floored center. For example, with center x
      // 10.7 (floored to 10) and block x 12, the offset 2 is written, and reading gives 2 + 10 =
      // 12.
      pBuffer.writeCollection(this.affectedBlocks, (buf, blockPos) -> {
         int i2 = blockPos.getX() - i;
         int j2 = blockPos.getY() - j;
         int k2 = blockPos.getZ() - k;
         // writeByte keeps only the low 8 bits and readByte returns a signed byte, so an offset
         // survives the round trip only if it lies in -128..127.
         buf.writeByte(i2);
         buf.writeByte(j2);
         buf.writeByte(k2);
      });
      pBuffer.writeFloat(this.knockbackX);
      pBuffer.writeFloat(this.knockbackY);
      pBuffer.writeFloat(this.knockbackZ);
   }

   @Override
   public void handle(PacketHandler2 pHandler) {
      pHandler.handleExplosion(this);
   }

   public float getKnockbackX() {
      return this.knockbackX;
   }

   public float getKnockbackY() {
      return this.knockbackY;
   }

   public float getKnockbackZ() {
      return this.knockbackZ;
   }

   public double getX() {
      return this.centerX;
   }

   public double getY() {
      return this.centerY;
   }

   public double getZ() {
      return this.centerZ;
   }

   public float getRadius() {
      return this.radius;
   }

   public List<BlockPos> getBlocks() {
      return this.affectedBlocks;
   }
}
