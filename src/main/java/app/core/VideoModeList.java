/*
 * Builds a sorted list of usable video modes from GLFW for one monitor handle, together with the
 * monitor's position and current mode. The constructor runs refreshVideoModes to fill all of this,
 * and the lookup methods then search that list. Refreshing, finding and indexing modes assert that
 * the render system is in its init phase.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;

public final class VideoModeList {
   private final long handle;
   /**
    * Holds only modes with at least 8 bits per color channel; after a refresh it is sorted
    * ascending by ScoreOrderComparator.
    */
   private final List<ScoreEntry> videoModes;
   private ScoreEntry currentMode;
   private int x;
   private int y;

   public VideoModeList(long handle) {
      this.handle = handle;
      this.videoModes = Lists.newArrayList();
      this.refreshVideoModes();
   }

   public void refreshVideoModes() {
      RenderSystem.assertInInitPhase();
      this.videoModes.clear();
      GLFWVidMode.Buffer modeBuffer = GLFW.glfwGetVideoModes(this.handle);
      GLFWVidMode glfwvidmode = GLFW.glfwGetVideoMode(this.handle);
      ScoreEntry videomode = new ScoreEntry(glfwvidmode);
      List<ScoreEntry> list = new ArrayList<>();

      // Walks the GLFW buffer from last to first by moving its position, and each ScoreEntry is
      // built from the mode at the current position.
      for(int i = modeBuffer.limit() - 1; i >= 0; --i) {
         modeBuffer.position(i);
         ScoreEntry videomode2 = new ScoreEntry(modeBuffer);
         if (videomode2.getRedBits() >= 8 && videomode2.getGreenBits() >= 8 && videomode2.getBlueBits() >= 8) {
            // Modes at or above the current refresh rate go straight into the main list, while
            // slower ones are held back.
            if (videomode2.getRefreshRate() < videomode.getRefreshRate()) {
               list.add(videomode2);
            } else {
               this.videoModes.add(videomode2);
            }
         }
      }

      // The held-back modes are sorted in reverse comparator order and added only for resolutions
      // missing from the main list, so each such size gets the first match in that order.
      Collections.sort(list, new ScoreOrderComparator().reversed());

      for(ScoreEntry videomode1 : list) {
         ScoreEntry videomode3 = findMode(this.videoModes, videomode1.getWidth(), videomode1.getHeight());
         if (videomode3 == null) {
            this.videoModes.add(videomode1);
         }
      }

      Collections.sort(this.videoModes, new ScoreOrderComparator());
      // The one-element arrays receive GLFW's out values for the monitor's x and y.
      int[] xPos = new int[1];
      int[] yPos = new int[1];
      GLFW.glfwGetMonitorPos(this.handle, xPos, yPos);
      this.x = xPos[0];
      this.y = yPos[0];
      // currentMode is set last, from GLFW's report at the end of the refresh.
      GLFWVidMode vidmode = GLFW.glfwGetVideoMode(this.handle);
      this.currentMode = new ScoreEntry(vidmode);
   }

   /**
    * Returns the list's own entry equal to the preferred mode, and falls back to the current mode
    * when none is given or none matches.
    */
   public ScoreEntry findVideoMode(Optional<ScoreEntry> preferred) {
      RenderSystem.assertInInitPhase();
      if (preferred.isPresent()) {
         ScoreEntry videomode = preferred.get();

         for(ScoreEntry videomode1 : this.videoModes) {
            if (videomode1.equals(videomode)) {
               return videomode1;
            }
         }
      }

      return this.getCurrentMode();
   }

   public int getVideoModeIndex(ScoreEntry mode) {
      RenderSystem.assertInInitPhase();
      // Relies on equals, and gives -1 when the mode is not in the list.
      return this.videoModes.indexOf(mode);
   }

   public ScoreEntry getCurrentMode() {
      return this.currentMode;
   }

   public int getX() {
      return this.x;
   }

   public int getY() {
      return this.y;
   }

   public ScoreEntry getVideoMode(int index) {
      // Throws for an index outside 0 to count-1.
      return this.videoModes.get(index);
   }

   public int getVideoModeCount() {
      return this.videoModes.size();
   }

   public long getHandle() {
      return this.handle;
   }

   @Override
   public String toString() {
      return String.format("fF[%s %sb%s %s]", this.handle, this.x, this.y, this.currentMode);
   }
   
   /**
    * Linear search for the first mode with exactly this width and height, returning null if there
    * is none.
    */
   public static ScoreEntry findMode(List<ScoreEntry> modes, int widthIn, int heightIn) {
      for (ScoreEntry videoMode : modes) {
         if (videoMode.getWidth() == widthIn && videoMode.getHeight() == heightIn) {
            return videoMode;
         }
      }

      return null;
   }
}
