/*
 * Tracks labelled positions reported through visit and draws them as right-aligned rows near the
 * bottom of the screen. Each row has a side arrow that shows which way the position lies from the
 * player's view. render adds or removes this object as a sound-manager listener to follow the
 * showSubtitles option. Entries expire 3000 ms after their last update, and a label dims from 255
 * to 75 over that time.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Iterator;
import java.util.List;

public class WaypointOverlay extends GuiComponent implements Visitor2 {
   private static final long WAYPOINT_TIMEOUT = 3000L;
   private final Minecraft minecraft;
   private final List<Waypoint> waypoints = Lists.newArrayList();
   /**
    * Records whether this object is currently a listener, so each toggle of the option adds or
    * removes it only once.
    */
   private boolean registered;

   public WaypointOverlay(Minecraft client) {
      this.minecraft = client;
   }

   public void render(PoseStack matrices) {
      if (!this.registered && this.minecraft.options.showSubtitles) {
         this.minecraft.getSoundManager().addListener(this);
         this.registered = true;
      } else if (this.registered && !this.minecraft.options.showSubtitles) {
         this.minecraft.getSoundManager().removeListener(this);
         this.registered = false;
      }

      if (this.registered) {
         if (!this.waypoints.isEmpty()) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            Vec32 vec3d = new Vec32(this.minecraft.player.getX(), this.minecraft.player.getY(), this.minecraft.player.getZ());
            // vec3d2 is (0,0,-1) turned by pitch and yaw.
            // vec3d3, its cross product with the turned up vector, is the sideways axis that picks
            // the arrow.
            Vec32 vec3d2 = (new Vec32(0.0D, 0.0D, -1.0D)).rotateX(-this.minecraft.player.getXRot() * MathHelper.DEG_TO_RAD).rotateY(-this.minecraft.player.getYRot() * MathHelper.DEG_TO_RAD);
            Vec32 vec3d3 = vec3d2.cross((new Vec32(0.0D, 1.0D, 0.0D)).rotateX(-this.minecraft.player.getXRot() * MathHelper.DEG_TO_RAD).rotateY(-this.minecraft.player.getYRot() * MathHelper.DEG_TO_RAD));
            int n = 0;
            int n2 = 0;
            Iterator iterator = this.waypoints.iterator();

            Waypoint waypoint2;
            // The first pass drops expired entries and finds the widest remaining label.
            while(iterator.hasNext()) {
               waypoint2 = (Waypoint)iterator.next();
               if (waypoint2.getLastUpdate() + 3000L <= Util.getMillis()) {
                  iterator.remove();
               } else {
                  n2 = Math.max(n2, this.minecraft.font.getWidth(waypoint2.getKey()));
               }
            }

            // The box width adds the widths of "<", ">" and two spaces, so an arrow fits beside
            // the widest label.
            n2 += this.minecraft.font.getWidth("<") + this.minecraft.font.getWidth(" ") + this.minecraft.font.getWidth(">") + this.minecraft.font.getWidth(" ");
            Iterator waypointIterator = this.waypoints.iterator();

            while(waypointIterator.hasNext()) {
               waypoint2 = (Waypoint)waypointIterator.next();
               int i = 255;
               Component name = waypoint2.getKey();
               Vec32 vec3d4 = waypoint2.getPosition().subtract(vec3d).normalize();
               // A positive d draws ">", a negative d draws "<", and zero draws no arrow.
               double d = -vec3d3.dot(vec3d4);
               // reverse holds when the direction lies more than 120 degrees from the view,
               // because the forward dot product is then below -0.5. In that case no arrow is
               // drawn.
               boolean reverse = -vec3d2.dot(vec3d4) > 0.5D;
               int j = n2 / 2;
               int height = 9;
               int k = height / 2;
               float scale = 1.0F;
               int half2 = this.minecraft.font.getWidth(name);
               // An entry last updated 1500 ms ago gives 1500/3000 = 0.5, which lerps to 165. Ages
               // beyond 3000 ms clamp to 75.
               int colorKey = MathHelper.floor(MathHelper.clampedLerp(255.0F, 75.0F, (float)(Util.getMillis() - waypoint2.getLastUpdate()) / 3000.0F));
               // The grey is packed into RGB. Adding -16777216 (0xFF000000) makes the text fully
               // opaque.
               int color = colorKey << 16 | colorKey << 8 | colorKey;
               matrices.pushPose();
               // Rows stack upward from 30 px above the bottom, 10 px apart, with a 2 px right
               // margin. n is the row number.
               matrices.translate((double)((float)this.minecraft.getWindow().getGuiScaledWidth() - (float)j * 1.0F - 2.0F), (double)((float)this.minecraft.getWindow().getGuiScaledHeight() - 30.0F - (float)(n * (height + 1)) * 1.0F), 0.0D);
               matrices.scale(1.0F, 1.0F, 1.0F);
               fill(matrices, -j - 1, -k - 1, j + 1, k + 1, this.minecraft.options.getBackgroundColor(0.8F));
               RenderSystem.enableBlend();
               if (!reverse) {
                  if (d > 0.0D) {
                     this.minecraft.font.draw(matrices, ">", (float)j - (float)this.minecraft.font.getWidth(">"), (float)(-k), color + -16777216);
                  } else if (d < 0.0D) {
                     this.minecraft.font.draw(matrices, "<", (float)(-j), (float)(-k), color + -16777216);
                  }
               }

               // half2 holds the full label width, so -half2/2 centres the label.
               this.minecraft.font.draw(matrices, name, (float)(-half2 / 2), (float)(-k), color + -16777216);
               matrices.popPose();
               ++n;
            }

            RenderSystem.disableBlend();
         }

      }
   }

   @Override
   public void visit(Player2 hit, WeightedPool pool) {
      // Reports without a description are ignored.
      if (pool.getDescription() != null) {
         Component name = pool.getDescription();
         if (!this.waypoints.isEmpty()) {
            Iterator iterator = this.waypoints.iterator();

            while(iterator.hasNext()) {
               Waypoint waypoint = (Waypoint)iterator.next();
               // A matching label only moves and refreshes its time, so this method keeps at most
               // one entry per label.
               if (waypoint.getKey().equals(name)) {
                  waypoint.setPosition(new Vec32(hit.getX(), hit.getY(), hit.getZ()));
                  return;
               }
            }
         }

         this.waypoints.add(new Waypoint(name, new Vec32(hit.getX(), hit.getY(), hit.getZ())));
      }
   }

   /**
    * Holds a label, a position and the millisecond time of the last update. setPosition refreshes
    * that time, which postpones expiry.
    */
   public static class Waypoint {
      private final Component key;
      private long lastUpdate;
      private Vec32 position;

      public Waypoint(Component key, Vec32 vec3d) {
         this.key = key;
         this.position = vec3d;
         this.lastUpdate = Util.getMillis();
      }

      public Component getKey() {
         return this.key;
      }

      public long getLastUpdate() {
         return this.lastUpdate;
      }

      public Vec32 getPosition() {
         return this.position;
      }

      public void setPosition(Vec32 vec3d) {
         this.position = vec3d;
         this.lastUpdate = Util.getMillis();
      }
   }

   // Encoded numeric constants; not read by this class.
   public static volatile long FORWARD_Z_KEY;
   public static volatile long DEGREES_TO_RADIANS_KEY;
   public static volatile long TIMEOUT_KEY;
   public static volatile long BEHIND_THRESHOLD_KEY;
   public static volatile long FADE_START_KEY;
   public static volatile long FADE_END_KEY;
   public static volatile long FADE_DURATION_KEY;
   public static volatile long BACKGROUND_OPACITY_KEY;
   public static volatile long TEXT_ALPHA_KEY = -1288236208423616742L;

   static {
      BACKGROUND_OPACITY_KEY = 1288236208766448599L;
      FADE_DURATION_KEY = 1288236209401151258L;
      FADE_END_KEY = 1288236209525178138L;
      FADE_START_KEY = 1288236209505713946L;
      BEHIND_THRESHOLD_KEY = 3314856040727396122L;
      TIMEOUT_KEY = 1288236208410670242L;
      DEGREES_TO_RADIANS_KEY = 1288236208753984815L;
      FORWARD_Z_KEY = -5904012396500009190L;
   }
}
