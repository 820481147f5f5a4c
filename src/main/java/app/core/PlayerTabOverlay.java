package app.core;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Tab list overlay: a grid of at most 80 players in up to 20 rows per column, with the footer text
 * drawn above the grid and the header below it.
 */
public class PlayerTabOverlay extends GuiComponent {
   private static final Ordering<PlayerInfo> ordering;
   public static final int MAX_ROWS_PER_COLUMN = 20;
   /**
    * These values mirror the literal sprite offsets in renderHealthBar, which does not reference
    * them, so the two must be kept in step by hand.
    */
   public static final int HEART_EMPTY_CONTAINER = 16;
   public static final int HEART_EMPTY_CONTAINER_BLINKING = 25;
   public static final int HEART_FULL = 52;
   public static final int HEART_HALF_FULL = 61;
   public static final int GOLDEN_HEART_FULL = 160;
   public static final int GOLDEN_HEART_HALF_FULL = 169;
   public static final int HEART_GHOST_FULL = 70;
   public static final int HEART_GHOST_HALF_FULL = 79;
   private final Minecraft minecraft;
   private final Gui options;
   @Nullable
   private Component header;
   @Nullable
   private Component footer;
   private long visibleSince;
   private boolean visible;
   // Encoded constants: each *_KEY is decoded once more with a second mask where it is used.
   public static volatile long BACKGROUND_COLOR_KEY;
   public static volatile long ENTRY_BACKGROUND_KEY;
   public static volatile long SKIN_U_KEY;
   public static volatile long HAT_U_KEY;
   public static volatile long SPECTATOR_COLOR_KEY;
   public static volatile long BLINK_TIMEOUT_KEY;
   public static volatile long BLINK_DIVISOR_KEY;
   public static volatile long BLINK_PERIOD_KEY;
   public static volatile long MAX_HEART_WIDTH_KEY;
   public static volatile long HEALTH_SCALE_KEY;
   public static volatile long COLOR_CHANNEL_KEY;
   public static volatile long SCORE_COLOR_KEY;
   public static volatile long SCORE_COLOR_SEED;
   public static volatile long COLOR_CHANNEL_SEED;
   public static volatile long HEALTH_SCALE_SEED;
   public static volatile long MAX_HEART_WIDTH_SEED;
   public static volatile long BLINK_PERIOD_SEED;
   public static volatile long BLINK_DIVISOR_SEED;
   public static volatile long BLINK_TIMEOUT_SEED;
   public static volatile long SPECTATOR_COLOR_SEED;
   public static volatile long HAT_U_SEED;
   public static volatile long SKIN_U_SEED;
   public static volatile long ENTRY_BACKGROUND_SEED;
   /**
    * This seed is set by its initializer, which runs before the static block that derives
    * BACKGROUND_COLOR_KEY from it.
    */
   public static volatile long BACKGROUND_COLOR_SEED = -8859820935718646023L;

   public PlayerTabOverlay(Minecraft p_93309_, Gui p_93310_) {
      this.minecraft = p_93309_;
      this.options = p_93310_;
   }

   public Component getDisplayName(PlayerInfo p_194330_) {
      return p_194330_.getDisplayInfo() != null ? this.decorateName(p_194330_, p_194330_.getDisplayInfo().copy()) : this.decorateName(p_194330_, ScoreboardTeam.formatNameFor(p_194330_.getPlayerTeam(), new LiteralText2(p_194330_.getProfile().getName())));
   }

   private Component decorateName(PlayerInfo p_194332_, MutableText p_194333_) {
      MutableText mutabletext = p_194332_.getSkinSource() == GameType.SPECTATOR ? p_194333_.addFormat(ChatFormatting.ITALIC) : p_194333_;
      String name = p_194332_.getProfile().getName();
      // Listed players get a marker glyph in front of their name.
      if (name != null && Minecraft.getInstance().highlightedPlayers.contains(name)) {
         LiteralText2 prefix = new LiteralText2("\u7cd6");
         prefix.append(mutabletext);
         mutabletext = prefix;
      }

      return mutabletext;
   }

   /**
    * visibleSince only moves when the overlay goes from hidden to shown. renderHealthBar compares
    * each player's lastHeard against it to tell a new opening from a continued one.
    */
   public void setVisible(boolean p_93315_) {
      if (p_93315_ && !this.visible) {
         this.visibleSince = Util.getMillis();
      }

      this.visible = p_93315_;
   }

   public void renderPlayerList(PoseStack p_93324_, int p_93325_, Scoreboard p_93326_, @Nullable ZoneTracker p_93327_) {
      ClientPacketListener clientpacketlistener = this.minecraft.getConnection();
      // Widths are measured over every player before the list is cut to 80, so a player who is not
      // shown can still widen the columns.
      List<PlayerInfo> list = ordering.sortedCopy(clientpacketlistener.getOnlinePlayers());
      int i = 0;
      int j = 0;

      for(PlayerInfo playerinfo : list) {
         int k = this.minecraft.font.getWidth(this.getDisplayName(playerinfo));
         i = Math.max(i, k);
         if (p_93327_ != null && p_93327_.getMode() != ObjectiveCriteria.RenderType.HEARTS) {
            k = this.minecraft.font.getWidth(" " + p_93326_.getOrCreateScore(playerinfo.getProfile().getName(), p_93327_).getScore());
            j = Math.max(j, k);
         }
      }

      list = list.subList(0, Math.min(list.size(), 80));
      int k1 = list.size();
      int l1 = k1;

      int i2;
      // This finds the smallest column count that keeps rows at 20 or fewer. For 45 players: 1
      // column gives 45 rows, 2 columns give 23, 3 columns give 15. An empty list keeps 1 column
      // with 0 rows.
      for(i2 = 1; l1 > 20; l1 = (k1 + i2 - 1) / i2) {
         ++i2;
      }

      boolean flag = this.minecraft.hasSingleplayerServer() || this.minecraft.isConnectedToRealms();
      int l;
      if (p_93327_ != null) {
         if (p_93327_.getMode() == ObjectiveCriteria.RenderType.HEARTS) {
            // The hearts column has a fixed width of 90 px. A score column is as wide as the
            // widest score.
            l = 90;
         } else {
            l = j;
         }
      } else {
         l = 0;
      }

      // Column width is head (9) + widest name + score column + 13 padding, shrunk so all columns
      // fit in the screen width minus 50. Example: 3 columns, name 60, score 20, heads shown,
      // screen 300 gives min(306, 250) / 3 = 83.
      int j2 = Math.min(i2 * ((flag ? 9 : 0) + i + l + 13), p_93325_ - 50) / i2;
      // Left edge that centres the columns and the 5 px gaps between them.
      int k2 = p_93325_ / 2 - (j2 * i2 + (i2 - 1) * 5) / 2;
      int l2 = 10;
      // The backdrop is at least as wide as the grid and widens to the longest header or footer
      // line.
      int i3 = j2 * i2 + (i2 - 1) * 5;
      List<Text> list1 = null;
      if (this.footer != null) {
         list1 = this.minecraft.font.split(this.footer, p_93325_ - 50);

         for(Text formattedtext : list1) {
            i3 = Math.max(i3, this.minecraft.font.getWidth(formattedtext));
         }
      }

      List<Text> list2 = null;
      if (this.header != null) {
         list2 = this.minecraft.font.split(this.header, p_93325_ - 50);

         for(Text formattedtext1 : list2) {
            i3 = Math.max(i3, this.minecraft.font.getWidth(formattedtext1));
         }
      }

      if (list1 != null) {
         fill(p_93324_, p_93325_ / 2 - i3 / 2 - 1, l2 - 1, p_93325_ / 2 + i3 / 2 + 1, l2 + list1.size() * 9, (int)(BACKGROUND_COLOR_KEY ^ 0x409c95cfe267a803L));

         for(Text formattedtext2 : list1) {
            int j3 = this.minecraft.font.getWidth(formattedtext2);
            this.minecraft.font.draw(p_93324_, formattedtext2, p_93325_ / 2 - j3 / 2, l2, -1);
            l2 += 9;
         }

         ++l2;
      }

      fill(p_93324_, p_93325_ / 2 - i3 / 2 - 1, l2 - 1, p_93325_ / 2 + i3 / 2 + 1, l2 + l1 * 9, (int)(BACKGROUND_COLOR_KEY ^ 0x409c95cfe267a803L));
      int k3 = this.minecraft.options.getBackgroundColor((int)(ENTRY_BACKGROUND_KEY ^ 0x409c95cfe267a803L));

      for(int l3 = 0; l3 < k1; ++l3) {
         // Entries fill column by column. With 15 rows, entry 20 lands in column 1, row 5.
         int i4 = l3 / l1;
         int j4 = l3 % l1;
         int k4 = k2 + i4 * j2 + i4 * 5;
         int l4 = l2 + j4 * 9;
         fill(p_93324_, k4, l4, k4 + j2, l4 + 8, k3);
         RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
         RenderSystem.enableBlend();
         RenderSystem.defaultBlendFunc();
         if (l3 < list.size()) {
            PlayerInfo playerinfo = list.get(l3);
            GameProfile gameprofile = playerinfo.getProfile();
            if (flag) {
               PlayerEntity player = this.minecraft.level.getEntityByUuid(gameprofile.getId());
               boolean flag1 = player != null && LivingEntityRenderer.hasUpsideDownName(player);
               RenderSystem.setShaderTexture(0, playerinfo.getSkinTexture());
               // For upside-down players the source row moves down by 8 and the height is negated,
               // so the face is sampled flipped.
               int j1 = 8 + (flag1 ? 8 : 0);
               GuiComponent.blit(p_93324_, k4, l4, 8, 8, Float.intBitsToFloat((int)(SKIN_U_KEY ^ 0x409c95cfe267a803L)), j1, 8, 8 * (flag1 ? -1 : 1), 64, 64);
               if (player != null && player.isModelPartShown(PlayerModelPart.HAT)) {
                  int j5 = 8 + (flag1 ? 8 : 0);
                  GuiComponent.blit(p_93324_, k4, l4, 8, 8, Float.intBitsToFloat((int)(HAT_U_KEY ^ 0x409c95cfe267a803L)), j5, 8, 8 * (flag1 ? -1 : 1), 64, 64);
               }

               // The name starts after the head. The ping icon position subtracts this offset
               // again, so the icon still aligns to the column edge.
               k4 += 9;
            }

            this.minecraft.font.draw(p_93324_, this.getDisplayName(playerinfo), k4, l4, playerinfo.getSkinSource() == GameType.SPECTATOR ? (int)(SPECTATOR_COLOR_KEY ^ 0x409c95cfe267a803L) : -1);
            if (p_93327_ != null && playerinfo.getSkinSource() != GameType.SPECTATOR) {
               // The score or hearts area starts one pixel past the widest name. It is skipped
               // when it is 5 px wide or less.
               int i5 = k4 + i + 1;
               int k5 = i5 + l;
               if (k5 - i5 > 5) {
                  this.renderHealthBar(p_93327_, l4, gameprofile.getName(), i5, k5, playerinfo, p_93324_);
               }
            }

            this.renderPingIcon(p_93324_, j2, k4 - (flag ? 9 : 0), l4, playerinfo);
         }
      }

      if (list2 != null) {
         // l2 still points at the top of the grid here, so it is advanced past all rows plus a 1
         // px gap.
         l2 += l1 * 9 + 1;
         fill(p_93324_, p_93325_ / 2 - i3 / 2 - 1, l2 - 1, p_93325_ / 2 + i3 / 2 + 1, l2 + list2.size() * 9, (int)(BACKGROUND_COLOR_KEY ^ 0x409c95cfe267a803L));

         for(Text formattedtext3 : list2) {
            int l5 = this.minecraft.font.getWidth(formattedtext3);
            this.minecraft.font.draw(p_93324_, formattedtext3, p_93325_ / 2 - l5 / 2, l2, -1);
            l2 += 9;
         }
      }

   }

   /**
    * Latency buckets map to icon rows at v = 176 + j*8. Negative is j=5, and 200 gives j=1, so
    * v=184. The blit offset is raised by 100 and restored, so the icon draws above the entry
    * background.
    */
   protected void renderPingIcon(PoseStack p_282159_, int p_283275_, int p_282658_, int p_281867_, PlayerInfo p_281249_) {
      RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
      RenderSystem.setShaderTexture(0, ICONS);
      int i = 0;
      int j;
      if (p_281249_.getLevel() < 0) {
         j = 5;
      } else if (p_281249_.getLevel() < 150) {
         j = 0;
      } else if (p_281249_.getLevel() < 300) {
         j = 1;
      } else if (p_281249_.getLevel() < 600) {
         j = 2;
      } else if (p_281249_.getLevel() < 1000) {
         j = 3;
      } else {
         j = 4;
      }

      this.setBlitOffset(this.getBlitOffset() + 100);
      this.blit(p_282159_, p_282658_ + p_283275_ - 11, p_281867_, 0, 176 + j * 8, 10, 8);
      this.setBlitOffset(this.getBlitOffset() - 100);
   }

   private void renderHealthBar(ZoneTracker p_93329_, int p_93330_, String p_93331_, int p_93332_, int p_93333_, PlayerInfo p_93334_, PoseStack p_93335_) {
      int i = p_93329_.getWorld().getOrCreateScore(p_93331_, p_93329_).getScore();
      if (p_93329_.getMode() == ObjectiveCriteria.RenderType.HEARTS) {
         RenderSystem.setShaderTexture(0, ICONS);
         long j = Util.getMillis();
         // Within a single opening, getLatency holds the last seen score. A drop starts a 20-tick
         // blink and a rise starts a 10-tick blink.
         if (this.visibleSince == p_93334_.getLastHeard()) {
            if (i < p_93334_.getLatency()) {
               p_93334_.setLastUpdate(j);
               p_93334_.setFirstSeen(this.options.getTicks() + 20);
            } else if (i > p_93334_.getLatency()) {
               p_93334_.setLastUpdate(j);
               p_93334_.setFirstSeen(this.options.getTicks() + 10);
            }
         }

         // After the timeout, or on a new opening, the displayed health snaps to the current
         // score.
         if (j - p_93334_.getLastUpdate() > (BLINK_TIMEOUT_KEY ^ 0x28a084b718b49ddbL) || this.visibleSince != p_93334_.getLastHeard()) {
            p_93334_.setLatency(i);
            p_93334_.setGameMode(i);
            p_93334_.setLastUpdate(j);
         }

         p_93334_.setLastHeard(this.visibleSince);
         p_93334_.setLatency(i);
         // k2 counts hearts for the larger of current and displayed half-points, rounded up: 7
         // gives 4. k is at least 10 containers, and its halving divides as integers first, so 7
         // gives 3.
         int k2 = MathHelper.ceil(Math.max(i, p_93334_.getGameMode()) / 2.0F);
         int k = Math.max(MathHelper.ceil((float)(i / 2)), Math.max(MathHelper.ceil((float)(p_93334_.getGameMode() / 2)), 10));
         boolean flag2 = p_93334_.getFirstSeen() > this.options.getTicks() && (p_93334_.getFirstSeen() - this.options.getTicks()) / (BLINK_DIVISOR_KEY ^ 0x28a084b718b49ddbL) % (BLINK_PERIOD_KEY ^ 0x28a084b718b49ddbL) == 1L;
         if (k2 > 0) {
            // This is per-heart spacing so the hearts fit in the area minus 4 px. At 3 px or less,
            // a number is drawn instead of hearts.
            int l = MathHelper.floor(Math.min((float)(p_93333_ - p_93332_ - 4) / k, Float.intBitsToFloat((int)(MAX_HEART_WIDTH_KEY ^ 0x28a084b718b49ddbL))));
            if (l > 3) {
               for(int i1 = k2; i1 < k; ++i1) {
                  this.blit(p_93335_, p_93332_ + i1 * l, p_93330_, flag2 ? 25 : 16, 0, 9, 9);
               }

               for(int l1 = 0; l1 < k2; ++l1) {
                  this.blit(p_93335_, p_93332_ + l1 * l, p_93330_, flag2 ? 25 : 16, 0, 9, 9);
                  if (flag2) {
                     if (l1 * 2 + 1 < p_93334_.getGameMode()) {
                        this.blit(p_93335_, p_93332_ + l1 * l, p_93330_, 70, 0, 9, 9);
                     }

                     if (l1 * 2 + 1 == p_93334_.getGameMode()) {
                        this.blit(p_93335_, p_93332_ + l1 * l, p_93330_, 79, 0, 9, 9);
                     }
                  }

                  if (l1 * 2 + 1 < i) {
                     // Hearts past the tenth use the golden sprites.
                     this.blit(p_93335_, p_93332_ + l1 * l, p_93330_, l1 >= 10 ? 160 : 52, 0, 9, 9);
                  }

                  if (l1 * 2 + 1 == i) {
                     this.blit(p_93335_, p_93332_ + l1 * l, p_93330_, l1 >= 10 ? 169 : 61, 0, 9, 9);
                  }
               }
            } else {
               float f = MathHelper.clamp(i / Float.intBitsToFloat((int)(HEALTH_SCALE_KEY ^ 0x28a084b718b49ddbL)), 0.0F, 1.0F);
               // Red shrinks and green grows as the score fraction f goes from 0 to 1.
               int k1 = (int)((1.0F - f) * Float.intBitsToFloat((int)(COLOR_CHANNEL_KEY ^ 0x28a084b718b49ddbL))) << 16 | (int)(f * Float.intBitsToFloat((int)(COLOR_CHANNEL_KEY ^ 0x28a084b718b49ddbL))) << 8;
               // Half the score as text, so 7 becomes "3.5". "hp" is appended only if it still
               // fits.
               String s = "" + i / 2.0F;
               if (p_93333_ - this.minecraft.font.getWidth(s + "hp") >= p_93332_) {
                  s = s + "hp";
               }

               this.minecraft.font.draw(p_93335_, s, (p_93333_ + p_93332_) / 2 - this.minecraft.font.getWidth(s) / 2, p_93330_, k1);
            }
         }
      } else {
         // Scores that are not hearts are drawn right-aligned in yellow.
         String s1 = "" + ChatFormatting.YELLOW + i;
         this.minecraft.font.draw(p_93335_, s1, p_93333_ - this.minecraft.font.getWidth(s1), p_93330_, (int)(SCORE_COLOR_KEY ^ 0x28a084b718b49ddbL));
      }

   }

   public void setHeader(@Nullable Component p_93337_) {
      this.header = p_93337_;
   }

   public void setFooter(@Nullable Component p_93340_) {
      this.footer = p_93340_;
   }

   /**
    * Clears only the texts; visibility and visibleSince are left as they are.
    */
   public void reset() {
      this.header = this.footer = null;
   }

   static {
      ENTRY_BACKGROUND_SEED = 8859820936272294150L;
      SKIN_U_SEED = 8859820935766331129L;
      HAT_U_SEED = 8859820935781011193L;
      SPECTATOR_COLOR_SEED = -8859820935464341242L;
      BLINK_TIMEOUT_SEED = 1353465053641767113L;
      BLINK_DIVISOR_SEED = 1353465053641767714L;
      BLINK_PERIOD_SEED = 1353465053641767715L;
      MAX_HEART_WIDTH_SEED = 1353465054731238177L;
      HEALTH_SCALE_SEED = 1353465054738578209L;
      COLOR_CHANNEL_SEED = 1353465054699715361L;
      SCORE_COLOR_SEED = 1353465053651076318L;
      // Each KEY is its SEED XORed with one shared mask. Where a KEY is used it is XORed again
      // with a second mask, and the two masks used for a given constant must stay paired. The
      // result is truncated to int and read through Float.intBitsToFloat where a float is needed.
      SCORE_COLOR_KEY = SCORE_COLOR_SEED ^ 0x3a68fdfc828c66faL;
      COLOR_CHANNEL_KEY = COLOR_CHANNEL_SEED ^ 0x3a68fdfc828c66faL;
      HEALTH_SCALE_KEY = HEALTH_SCALE_SEED ^ 0x3a68fdfc828c66faL;
      MAX_HEART_WIDTH_KEY = MAX_HEART_WIDTH_SEED ^ 0x3a68fdfc828c66faL;
      BLINK_PERIOD_KEY = BLINK_PERIOD_SEED ^ 0x3a68fdfc828c66faL;
      BLINK_DIVISOR_KEY = BLINK_DIVISOR_SEED ^ 0x3a68fdfc828c66faL;
      BLINK_TIMEOUT_KEY = BLINK_TIMEOUT_SEED ^ 0x3a68fdfc828c66faL;
      SPECTATOR_COLOR_KEY = SPECTATOR_COLOR_SEED ^ 0x3a68fdfc828c66faL;
      HAT_U_KEY = HAT_U_SEED ^ 0x3a68fdfc828c66faL;
      SKIN_U_KEY = SKIN_U_SEED ^ 0x3a68fdfc828c66faL;
      ENTRY_BACKGROUND_KEY = ENTRY_BACKGROUND_SEED ^ 0x3a68fdfc828c66faL;
      BACKGROUND_COLOR_KEY = BACKGROUND_COLOR_SEED ^ 0x3a68fdfc828c66faL;
      // Sort order: non-spectators first, then team name (empty for no team), then player name
      // ignoring case.
      ordering = Ordering.from(new PlayerComparator());
   }

   static class PlayerComparator implements Comparator<PlayerInfo> {
      public PlayerComparator() {
      }

      @Override
      public int compare(PlayerInfo p_93346_, PlayerInfo p_93347_) {
         ScoreboardTeam scoreboardteam = p_93346_.getPlayerTeam();
         ScoreboardTeam scoreboardteam1 = p_93347_.getPlayerTeam();
         return ComparisonChain.start().compareTrueFirst(p_93346_.getSkinSource() != GameType.SPECTATOR, p_93347_.getSkinSource() != GameType.SPECTATOR).compare(scoreboardteam != null ? scoreboardteam.getName() : "", scoreboardteam1 != null ? scoreboardteam1.getName() : "").compare(p_93346_.getProfile().getName(), p_93347_.getProfile().getName(), String::compareToIgnoreCase).result();
      }
   }
}
