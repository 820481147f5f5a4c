/*
 * Draws a debug overlay of recent game-event sounds and of sound listeners. addSound and
 * addListener fill two lists. Each render pass first drops sounds older than three seconds and
 * listeners with no position or more than 32 blocks away. It then draws an outline box and a
 * filled column for each listener, followed by two text labels, and a small translucent box with
 * the event name for each sound. When no level is loaded, both lists are cleared and nothing is
 * drawn.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

public class SoundDebugRenderer implements DebugRenderer.Renderer {
   private final Minecraft minecraft;
   private static final int MAX_ENTRIES = 32;
   private static final float BOX_SCALE = 1.0F;
   private final List<SoundEntry> sounds = Lists.newArrayList();
   private final List<Listener> listeners = Lists.newArrayList();

public SoundDebugRenderer(Minecraft minecraft) {
      this.minecraft = minecraft;
   }

   @Override
   public void render(PoseStack poseStack, GoalController bufferSource, double camX, double camY, double camZ) {
      Level world = this.minecraft.level;
      if (world == null) {
         this.sounds.clear();
         this.listeners.clear();
      } else {
         // The range check measures from this point: the camera's X and Z with Y fixed at 0.
         BlockPos blockpos = new BlockPos(camX, 0.0D, camZ);
         // Pruning happens before any drawing, so expired or out-of-range entries are never drawn.
         this.sounds.removeIf(SoundEntry::isExpired);
         this.listeners.removeIf((listener) -> {
            return listener.isOutOfRange(world, blockpos);
         });
         RenderSystem.disableTexture();
         RenderSystem.enableDepthTest();
         RenderSystem.enableBlend();
         RenderSystem.defaultBlendFunc();
         VertexConsumer ivertexbuilder = bufferSource.getBuffer(RenderType3.lines());

         for(Listener soundlevelhandler$listener : this.listeners) {
            soundlevelhandler$listener.getPosition(world).ifPresent((pos) -> {
               // The outline box extends the listener's radius on every axis. For example, a
               // position of (10,64,10) with radius 2 gives the box (8,62,8) to (12,66,12), drawn
               // in yellow at 0.35 alpha and offset by the negated camera position.
               int i = pos.getX() - soundlevelhandler$listener.getWeight();
               int j = pos.getY() - soundlevelhandler$listener.getWeight();
               int k = pos.getZ() - soundlevelhandler$listener.getWeight();
               int l = pos.getX() + soundlevelhandler$listener.getWeight();
               int i1 = pos.getY() + soundlevelhandler$listener.getWeight();
               int j1 = pos.getZ() + soundlevelhandler$listener.getWeight();
               FloatVector3 vector3f = new FloatVector3(1.0F, 1.0F, 0.0F);
               Quantizer.renderShape(poseStack, ivertexbuilder, VoxelShapes.fromBox(new AxisAlignedBox((double)i, (double)j, (double)k, (double)l, (double)i1, (double)j1)), -camX, -camY, -camZ, vector3f.getX(), vector3f.getY(), vector3f.getZ(), 0.35F);
            });
         }

         RenderSystem.setShader(GameRenderer::getPositionColorShader);
         SharedBuffer bufferbuilder = SharedBuffer.getInstance();
         BufferBuilder bufferbuilder1 = bufferbuilder.getBuffer();
         // Second pass: a filled yellow column half a block wide (x and z ±0.25) and one block
         // tall, placed at each listener, in camera-relative coordinates.
         bufferbuilder1.begin(VertexFormat.PrimitiveMode.TRIANGLE_STRIP, DefaultVertexFormats.POSITION_COLOR);

         for(Listener soundlevelhandler$listener1 : this.listeners) {
            soundlevelhandler$listener1.getPosition(world).ifPresent((pos) -> {
               FloatVector3 vector3f = new FloatVector3(1.0F, 1.0F, 0.0F);
               Quantizer.addFilledBox(bufferbuilder1, (double)((float)pos.getX() - 0.25F) - camX, (double)pos.getY() - camY, (double)((float)pos.getZ() - 0.25F) - camZ, (double)((float)pos.getX() + 0.25F) - camX, pos.getY() - camY + 1.0D, (double)((float)pos.getZ() + 0.25F) - camZ, vector3f.getX(), vector3f.getY(), vector3f.getZ(), 0.35F);
            });
         }

         bufferbuilder.free();
         RenderSystem.enableBlend();
         RenderSystem.defaultBlendFunc();
         RenderSystem.lineWidth(2.0F);
         // Depth writes are off while the labels and translucent sound boxes are drawn, and are
         // turned back on after the sound loop.
         RenderSystem.depthMask(false);

         for(Listener soundlevelhandler$listener2 : this.listeners) {
            soundlevelhandler$listener2.getPosition(world).ifPresent((pos) -> {
               // Two labels stack above the listener: a fixed caption at +1.8 and the block
               // position text at +1.5.
               DebugRenderer.renderFloatingText("Listener Origin", (double)pos.getX(), (double)((float)pos.getY() + 1.8F), (double)pos.getZ(), -1, 0.025F);
               DebugRenderer.renderFloatingText(new BlockPos(pos).toString(), (double)pos.getX(), (double)((float)pos.getY() + 1.5F), (double)pos.getZ(), -6959665, 0.025F);
            });
         }

         for(SoundEntry soundlevelhandler$soundentry : this.sounds) {
            Vec32 soundPos = soundlevelhandler$soundentry.bounds;
            // With a half-size of 0.2, each sound box is 0.4 wide and 0.9 tall, because 0.5 is
            // added to its top. The name label sits at +0.85, near the top of the box.
            double halfSize = 0.2F;
            double minX = soundPos.x - halfSize;
            double minY = soundPos.y - halfSize;
            double minZ = soundPos.z - halfSize;
            double maxX = soundPos.x + halfSize;
            double maxY = soundPos.y + halfSize + 0.5D;
            double maxZ = soundPos.z + halfSize;
            drawBox(new AxisAlignedBox(minX, minY, minZ, maxX, maxY, maxZ), 1.0F, 1.0F, 1.0F, 0.2F);
            DebugRenderer.renderFloatingText(soundlevelhandler$soundentry.sound.getName(), soundPos.x, soundPos.y + 0.85F, soundPos.z, -7564911, 0.0075F);
         }

         RenderSystem.depthMask(true);
         RenderSystem.enableTexture();
         RenderSystem.disableBlend();
      }
   }

/**
 * Draws only when the main camera is attached. It shifts the box by the negated camera position so
 * that it is rendered relative to the camera.
 */
private static void drawBox(AxisAlignedBox bb, float red, float green, float blue, float alpha) {
      Camera activerenderinfo = Minecraft.getInstance().gameRenderer.getMainCamera();
      if (activerenderinfo.isAttached()) {
         RenderSystem.enableBlend();
         RenderSystem.defaultBlendFunc();
         DebugRenderer.renderFilledBox(bb.move(activerenderinfo.getPosition().negate()), red, green, blue, alpha);
      }
   }

   public void addSound(GameEvent sound, BlockPos pos) {
      // The start time is taken from Util.getMillis, which is the same clock that
      // SoundEntry.isExpired compares against.
      this.sounds.add(new SoundEntry(Util.getMillis(), sound, Vec32.of(pos)));
   }

   public void addListener(Configurable source, int entityId) {
      // The integer argument is stored as the listener's radius, which getWeight returns and
      // render uses as the outline box's half-size.
      this.listeners.add(new Listener(source, entityId));
   }

   /**
    * Adapts a position source and a radius to the SpawnRule interface. It reports the source as
    * its key and the radius as its weight, and canSpawn always returns false.
    */
   static class Listener implements SpawnRule {
      public final Configurable source;
      public final int radius;

      public Listener(Configurable source, int radius) {
         this.source = source;
         this.radius = radius;
      }

      // true when the source has no position or lies more than 32 blocks from pos
      public boolean isOutOfRange(Level level, BlockPos pos) {
         Optional<BlockPos> optional = this.source.locate(level);
         return !optional.isPresent() || optional.get().distanceSqr(pos) > 1024.0D;
      }

      public Optional<BlockPos> getPosition(Level level) {
         return this.source.locate(level);
      }

      @Override
      public Configurable getKey() {
         return this.source;
      }

      @Override
      public int getWeight() {
         return this.radius;
      }

      @Override
      public boolean canSpawn(Level level, GameEvent sound, @Nullable Entity2 source, BlockPos pos) {
         return false;
      }
   }

   /**
    * A sound event recorded with its start time and the block position where it occurred,
    * converted to a Vec32.
    */
   static class SoundEntry {
      public final long startTime;
      public final GameEvent sound;
      public final Vec32 bounds;

      public SoundEntry(long startTime, GameEvent sound, Vec32 bounds) {
         this.startTime = startTime;
         this.sound = sound;
         this.bounds = bounds;
      }

      public boolean isExpired() {
         // An entry expires once more than 3000 ms have passed. For example, an entry started at
         // 10000 is expired when the clock reads 13001.
         return Util.getMillis() - this.startTime > 3000L;
      }
   }
}
