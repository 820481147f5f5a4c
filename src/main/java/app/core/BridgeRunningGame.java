/*
 * Presents a running client to the launcher bridge as a RunningGame, and registers with the
 * launcher only when Bridge reports one. Version, language and session queries are answered from
 * the Minecraft instance. The frame timer's samples are reduced to min, max, average and count
 * metrics. Session start and end events go to the most recently set SessionEventListener, which
 * stays NONE until setSessionEventListener is called.
 */
package app.core;

import com.mojang.bridge.Bridge;
import com.mojang.bridge.game.GameSession;
import com.mojang.bridge.game.GameVersion;
import com.mojang.bridge.game.Language;
import com.mojang.bridge.game.PerformanceMetrics;
import com.mojang.bridge.game.RunningGame;
import com.mojang.bridge.launcher.Launcher;
import com.mojang.bridge.launcher.SessionEventListener;

import javax.annotation.Nullable;

public class BridgeRunningGame implements RunningGame {
   private final Minecraft minecraft;
   @Nullable
   private final Launcher launcher;
   /**
    * Starting as NONE lets startSession and endSession be called before any listener is set.
    */
   private SessionEventListener sessionListener = SessionEventListener.NONE;
   // Starting extremes, stored XOR-masked and unmasked when read
   public static volatile long minMasked;

   public static volatile long maxMasked = 1377877594439276336L;

   public BridgeRunningGame(Minecraft minecraft) {
      this.minecraft = minecraft;
      this.launcher = Bridge.getLauncher();
      if (this.launcher != null) {
         this.launcher.registerGame(this);
      }

   }

   public GameVersion getVersion() {
      return DebugFlags.getGameVersion();
   }

   public Language getSelectedLanguage() {
      return this.minecraft.getLanguageManager().getSelected();
   }

   @Nullable
   public GameSession getCurrentSession() {
      Level level = this.minecraft.level;
      // With no loaded level there is no session. Otherwise a new SessionInfo is built on every
      // call from the current level, player and connection, so start and end events each see the
      // state at that moment.
      return level == null ? null : new SessionInfo(level, this.minecraft.player, this.minecraft.getConnection());
   }

   public PerformanceMetrics getPerformanceMetrics() {
      RollingLongBuffer buffer = this.minecraft.getFrameTimer();
      // Both extremes start from the unmasked static seeds, and the loop only moves them toward
      // the sample values.
      long min = minMasked ^ 0xece0cba0b085d730L;
      long max = maxMasked ^ 0xece0cba0b085d730L;
      long sum = 0L;

      for(long sample : buffer.getSamples()) {
         min = Math.min(min, sample);
         max = Math.max(max, sample);
         sum += sample;
      }

      // The average is long integer division of the sum by the sample count, so the buffer must
      // hold at least one sample; for samples 10, 20 and 31 it gives 61 / 3 = 20. All three times
      // are then cast to int.
      return new PerformanceMetricsImpl((int)min, (int)max, (int)(sum / (long)buffer.getSamples().length), buffer.getSamples().length);
   }

   public void setSessionEventListener(SessionEventListener listener) {
      this.sessionListener = listener;
   }

   public void startSession() {
      this.sessionListener.onStartGameSession(this.getCurrentSession());
   }

   public void endSession() {
      this.sessionListener.onLeaveGameSession(this.getCurrentSession());
   }

   static {
      minMasked = -1377877594439276337L;
   }

   /**
    * Immutable holder for the four numbers computed in getPerformanceMetrics.
    */
   static class PerformanceMetricsImpl implements PerformanceMetrics {
      private final int minTime;
      private final int maxTime;
      private final int averageTime;
      private final int sampleCount;

      public PerformanceMetricsImpl(int minTime, int maxTime, int averageTime, int sampleCount) {
         this.minTime = minTime;
         this.maxTime = maxTime;
         this.averageTime = averageTime;
         this.sampleCount = sampleCount;
      }

      public int getMinTime() {
         return this.minTime;
      }

      public int getMaxTime() {
         return this.maxTime;
      }

      public int getAverageTime() {
         return this.averageTime;
      }

      public int getSampleCount() {
         return this.sampleCount;
      }
   }
}
