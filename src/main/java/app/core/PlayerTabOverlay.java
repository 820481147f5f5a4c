/*
 * Draws the tab list: renderPlayerList sorts the online players with PlayerComparator, measures
 * names and scores, fits at most 80 entries into columns, then draws the header, each entry (head,
 * name, score or hearts, ping icon) and the footer. setHeader, setFooter and reset change the text
 * drawn around the grid. setVisible stamps visibleSince each time the list is shown, and
 * renderHealthBar compares that stamp with values stored on each PlayerInfo to decide when heart
 * blinking state starts over. Colours and sizes come from keys that the static block derives from
 * seeds before any instance is used.
 */
package app.core;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Tab list overlay: a grid of at most 80 players in up to 20 rows per column, with the header text
 * drawn above the grid and the footer below it.
 */
public class PlayerTabOverlay extends GuiComponent {
   /**
    * Sorts a fresh copy of the online list on every render; built in the static block.
    */
   private static final Ordering<PlayerInfo> ordering;
   public static final int MAX_ROWS_PER_COLUMN = 20;
   /**
    * U offsets of the heart sprites in the icon sheet; renderHealthBar passes the same numbers to
    * blit as literals.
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
   /**
    * Supplies the tick count that times heart blinking.
    */
   private final Gui options;
   @Nullable
   private Component header;
   @Nullable
   private Component footer;
   /**
    * Millisecond time of the latest hidden-to-shown change; each PlayerInfo keeps the last value
    * it saw, so a differing value marks a new showing.
    */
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
   /**
    * Each seed is XORed in the static block with one shared mask to give the key of the same
    * prefix.
    */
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
    * Assigned at its declaration, which runs before the static block that reads it, because static
    * initializers run in textual order.
    */
   public static volatile long BACKGROUND_COLOR_SEED = -8859820935718646023L;

   public PlayerTabOverlay(Minecraft minecraft, Gui gui) {
      this.minecraft = minecraft;
      this.options = gui;
   }

   /**
    * Uses a copy of the player's display info when present, else the profile name formatted for
    * the player's team; both results pass through decorateName.
    */
   public Component getDisplayName(PlayerInfo playerInfo) {
      return playerInfo.getDisplayInfo() != null ? this.decorateName(playerInfo, playerInfo.getDisplayInfo().copy()) : this.decorateName(playerInfo, ScoreboardTeam.formatNameFor(playerInfo.getPlayerTeam(), new LiteralText2(playerInfo.getProfile().getName())));
   }

   private Component decorateName(PlayerInfo playerInfo, MutableText displayName) {
      // Spectators get italics; the highlight check below is skipped when the profile name is
      // null.
      MutableText mutabletext = playerInfo.getSkinSource() == GameType.SPECTATOR ? displayName.addFormat(ChatFormatting.ITALIC) : displayName;
      String name = playerInfo.getProfile().getName();
      // Listed players get a marker glyph in front of their name.
      if (name != null && Minecraft.getInstance().highlightedPlayers.contains(name)) {
         LiteralText2 prefix = new LiteralText2("\u7cd6");
         prefix.append(mutabletext);
         mutabletext = prefix;
      }

      return mutabletext;
   }

   /**
    * Only a change from hidden to shown stamps the time, so repeated calls while shown keep the
    * first stamp.
    */
   public void setVisible(boolean visible) {
      if (visible && !this.visible) {
         this.visibleSince = Util.getMillis();
      }

      this.visible = visible;
   }

   public void renderPlayerList(PoseStack poseStack, int width, Scoreboard scoreboard, @Nullable ZoneTracker objective) {
      ClientPacketListener clientpacketlistener = this.minecraft.getConnection();
      // Widths are measured over the whole sorted list, including players later cut by the
      // 80-entry cap, so those names still widen the columns.
      List<PlayerInfo> players = ordering.sortedCopy(clientpacketlistener.getOnlinePlayers());
      int maxNameWidth = 0;
      int maxScoreWidth = 0;

      for(PlayerInfo playerinfo : players) {
         int textWidth = this.minecraft.font.getWidth(this.getDisplayName(playerinfo));
         maxNameWidth = Math.max(maxNameWidth, textWidth);
         // Hearts use a fixed width below, so text scores are measured only for other objectives,
         // with the leading space included.
         if (objective != null && objective.getMode() != ObjectiveCriteria.RenderType.HEARTS) {
            textWidth = this.minecraft.font.getWidth(" " + scoreboard.getOrCreateScore(playerinfo.getProfile().getName(), objective).getScore());
            maxScoreWidth = Math.max(maxScoreWidth, textWidth);
         }
      }

      // From here playerCount equals players.size(), at most 80.
      players = players.subList(0, Math.min(players.size(), 80));
      int playerCount = players.size();
      int rows = playerCount;

      int columns;
      // Adds columns until a column holds at most 20 rows, with rows rounded up: 45 players go to
      // 2 columns of 23, then 3 columns of 15, and 80 players end at 4 columns of 20.
      for(columns = 1; rows > 20; rows = (playerCount + columns - 1) / columns) {
         ++columns;
      }

      // Heads, and the 9 px they take, are shown only in singleplayer or on Realms.
      boolean showHeads = this.minecraft.hasSingleplayerServer() || this.minecraft.isConnectedToRealms();
      int scoreWidth;
      // A hearts objective reserves 90 px, another objective its widest score text, and no
      // objective nothing.
      if (objective != null) {
         if (objective.getMode() == ObjectiveCriteria.RenderType.HEARTS) {
            scoreWidth = 90;
         } else {
            scoreWidth = maxScoreWidth;
         }
      } else {
         scoreWidth = 0;
      }

      // Each column needs head, name, score and 13 px of padding; the total is capped at width -
      // 50 and then shared out. Two columns with heads, 60 px names and no score need 164 px, so
      // on a 320 px screen each column is 82.
      int columnWidth = Math.min(columns * ((showHeads ? 9 : 0) + maxNameWidth + scoreWidth + 13), width - 50) / columns;
      // Centres the grid, counting a 5 px gap between neighbouring columns.
      int left = width / 2 - (columnWidth * columns + (columns - 1) * 5) / 2;
      int y = 10;
      // Starts as the grid width; the header and footer loops widen it to their longest wrapped
      // line so all three backgrounds match.
      int maxWidth = columnWidth * columns + (columns - 1) * 5;
      List<Text> footerLines = null;
      if (this.footer != null) {
         // Lines wrap at the same width - 50 limit as the grid.
         footerLines = this.minecraft.font.split(this.footer, width - 50);

         for(Text line : footerLines) {
            maxWidth = Math.max(maxWidth, this.minecraft.font.getWidth(line));
         }
      }

      List<Text> headerLines = null;
      if (this.header != null) {
         headerLines = this.minecraft.font.split(this.header, width - 50);

         for(Text line : headerLines) {
            maxWidth = Math.max(maxWidth, this.minecraft.font.getWidth(line));
         }
      }

      if (headerLines != null) {
         // The header background extends 1 px beyond the text on each side and above it.
         fill(poseStack, width / 2 - maxWidth / 2 - 1, y - 1, width / 2 + maxWidth / 2 + 1, y + headerLines.size() * 9, (int)(BACKGROUND_COLOR_KEY ^ 0x409c95cfe267a803L));

         for(Text line : headerLines) {
            int lineWidth = this.minecraft.font.getWidth(line);
            this.minecraft.font.draw(poseStack, line, width / 2 - lineWidth / 2, y, -1);
            y += 9;
         }

         // Leaves a 1 px gap between the header and the grid.
         ++y;
      }

      // rows is the per-column count, so this background covers the tallest column.
      fill(poseStack, width / 2 - maxWidth / 2 - 1, y - 1, width / 2 + maxWidth / 2 + 1, y + rows * 9, (int)(BACKGROUND_COLOR_KEY ^ 0x409c95cfe267a803L));
      // Every entry cell shares one background colour, chosen once before the loop.
      int entryColor = this.minecraft.options.getBackgroundColor((int)(ENTRY_BACKGROUND_KEY ^ 0x409c95cfe267a803L));

      // Entries fill columns top to bottom: with 15 rows, index 17 lands in column 1 at row 2.
      for(int l3 = 0; l3 < playerCount; ++l3) {
         int column = l3 / rows;
         int row = l3 % rows;
         int entryX = left + column * columnWidth + column * 5;
         int entryY = y + row * 9;
         fill(poseStack, entryX, entryY, entryX + columnWidth, entryY + 8, entryColor);
         RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
         RenderSystem.enableBlend();
         RenderSystem.defaultBlendFunc();
         if (l3 < players.size()) {
            PlayerInfo playerinfo = players.get(l3);
            GameProfile gameprofile = playerinfo.getProfile();
            if (showHeads) {
               // The entity may be absent from the loaded level; then the head is drawn upright
               // and the hat layer is skipped.
               PlayerEntity player = this.minecraft.level.getEntityByUuid(gameprofile.getId());
               boolean upsideDown = player != null && LivingEntityRenderer.hasUpsideDownName(player);
               RenderSystem.setShaderTexture(0, playerinfo.getSkinTexture());
               // An upside-down head starts 8 texels lower and uses a negative height, which flips
               // the face.
               int skinV = 8 + (upsideDown ? 8 : 0);
               GuiComponent.blit(poseStack, entryX, entryY, 8, 8, Float.intBitsToFloat((int)(SKIN_U_KEY ^ 0x409c95cfe267a803L)), skinV, 8, 8 * (upsideDown ? -1 : 1), 64, 64);
               if (player != null && player.isModelPartShown(PlayerModelPart.HAT)) {
                  int hatV = 8 + (upsideDown ? 8 : 0);
                  GuiComponent.blit(poseStack, entryX, entryY, 8, 8, Float.intBitsToFloat((int)(HAT_U_KEY ^ 0x409c95cfe267a803L)), hatV, 8, 8 * (upsideDown ? -1 : 1), 64, 64);
               }

               // The name starts after the 9 px head.
               entryX += 9;
            }

            // Spectator names use a colour derived from a key; others draw in -1, opaque white.
            this.minecraft.font.draw(poseStack, this.getDisplayName(playerinfo), entryX, entryY, playerinfo.getSkinSource() == GameType.SPECTATOR ? (int)(SPECTATOR_COLOR_KEY ^ 0x409c95cfe267a803L) : -1);
            // No score is drawn for spectators, or when the score area is 5 px wide or less.
            if (objective != null && playerinfo.getSkinSource() != GameType.SPECTATOR) {
               int scoreLeft = entryX + maxNameWidth + 1;
               int scoreRight = scoreLeft + scoreWidth;
               if (scoreRight - scoreLeft > 5) {
                  this.renderHealthBar(objective, entryY, gameprofile.getName(), scoreLeft, scoreRight, playerinfo, poseStack);
               }
            }

            // Undoes the head shift, so the ping icon aligns to the right edge of the column.
            this.renderPingIcon(poseStack, columnWidth, entryX - (showHeads ? 9 : 0), entryY, playerinfo);
         }
      }

      if (footerLines != null) {
         // y still points at the top of the grid here, so it is advanced past all rows plus a 1
         // px gap.
         y += rows * 9 + 1;
         fill(poseStack, width / 2 - maxWidth / 2 - 1, y - 1, width / 2 + maxWidth / 2 + 1, y + footerLines.size() * 9, (int)(BACKGROUND_COLOR_KEY ^ 0x409c95cfe267a803L));

         for(Text line : footerLines) {
            int lineWidth = this.minecraft.font.getWidth(line);
            this.minecraft.font.draw(poseStack, line, width / 2 - lineWidth / 2, y, -1);
            y += 9;
         }
      }

   }

   /**
    * Latency buckets map to icon rows at v = 176 + row*8. Negative is row=5, and 200 gives row=1, so
    * v=184. The blit offset is raised by 100 and restored, so the icon draws above the entry
    * background.
    */
   protected void renderPingIcon(PoseStack poseStack, int width, int x, int y, PlayerInfo playerInfo) {
      RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
      RenderSystem.setShaderTexture(0, ICONS);
      int i = 0;
      int row;
      if (playerInfo.getLevel() < 0) {
         row = 5;
      } else if (playerInfo.getLevel() < 150) {
         row = 0;
      } else if (playerInfo.getLevel() < 300) {
         row = 1;
      } else if (playerInfo.getLevel() < 600) {
         row = 2;
      } else if (playerInfo.getLevel() < 1000) {
         row = 3;
      } else {
         row = 4;
      }

      this.setBlitOffset(this.getBlitOffset() + 100);
      // width is the column width from renderPlayerList, so the 10x8 icon ends 1 px inside the
      // entry.
      this.blit(poseStack, x + width - 11, y, 0, 176 + row * 8, 10, 8);
      this.setBlitOffset(this.getBlitOffset() - 100);
   }

   private void renderHealthBar(ZoneTracker objective, int y, String playerName, int minX, int maxX, PlayerInfo playerInfo, PoseStack poseStack) {
      // The score comes from the objective's own scoreboard, found by player name.
      int score = objective.getWorld().getOrCreateScore(playerName, objective).getScore();
      if (objective.getMode() == ObjectiveCriteria.RenderType.HEARTS) {
         RenderSystem.setShaderTexture(0, ICONS);
         long now = Util.getMillis();
         // While this entry was already seen during the current showing, a fall in score blinks
         // until 20 ticks ahead and a rise until 10 ticks ahead, and the change time is stamped.
         if (this.visibleSince == playerInfo.getLastHeard()) {
            if (score < playerInfo.getLatency()) {
               playerInfo.setLastUpdate(now);
               playerInfo.setFirstSeen(this.options.getTicks() + 20);
            } else if (score > playerInfo.getLatency()) {
               playerInfo.setLastUpdate(now);
               playerInfo.setFirstSeen(this.options.getTicks() + 10);
            }
         }

         // After the key-derived timeout since the last change, or on a new showing, both the
         // getLatency and getGameMode values jump to the current score.
         if (now - playerInfo.getLastUpdate() > (BLINK_TIMEOUT_KEY ^ 0x28a084b718b49ddbL) || this.visibleSince != playerInfo.getLastHeard()) {
            playerInfo.setLatency(score);
            playerInfo.setGameMode(score);
            playerInfo.setLastUpdate(now);
         }

         // Marks the entry as seen in this showing and keeps the score for the next frame's
         // comparison.
         playerInfo.setLastHeard(this.visibleSince);
         playerInfo.setLatency(score);
         // heartCount counts hearts for the larger of current and displayed half-points, rounded up: 7
         // gives 4. totalHearts is at least 10 containers, and its halving divides as integers first, so 7
         // gives 3.
         int heartCount = MathHelper.ceil(Math.max(score, playerInfo.getGameMode()) / 2.0F);
         int totalHearts = Math.max(MathHelper.ceil((float)(score / 2)), Math.max(MathHelper.ceil((float)(playerInfo.getGameMode() / 2)), 10));
         // Blinks only while the stored tick lies ahead; the remaining ticks are divided by one
         // key and taken modulo another, and the heart blinks when the result is 1.
         boolean blinking = playerInfo.getFirstSeen() > this.options.getTicks() && (playerInfo.getFirstSeen() - this.options.getTicks()) / (BLINK_DIVISOR_KEY ^ 0x28a084b718b49ddbL) % (BLINK_PERIOD_KEY ^ 0x28a084b718b49ddbL) == 1L;
         // Nothing is drawn when both values round to zero hearts.
         if (heartCount > 0) {
            // The space left after 4 px is shared among totalHearts and capped by a key-derived
            // maximum: 90 px and 10 hearts give 8.6, floored to 8 unless the cap is lower.
            int heartSpacing = MathHelper.floor(Math.min((float)(maxX - minX - 4) / totalHearts, Float.intBitsToFloat((int)(MAX_HEART_WIDTH_KEY ^ 0x28a084b718b49ddbL))));
            // At 3 px or less per heart, the score is drawn as text instead.
            if (heartSpacing > 3) {
               // Empty containers fill the slots past the counted hearts: score 7 gives hearts 0
               // to 3, so containers go at 4 to 9.
               for(int i1 = heartCount; i1 < totalHearts; ++i1) {
                  this.blit(poseStack, minX + i1 * heartSpacing, y, blinking ? 25 : 16, 0, 9, 9);
               }

               // Each counted heart draws its container, then a ghost fill from the getGameMode
               // value while blinking, then the current fill; score 7 gives full hearts 0 to 2 and
               // a half heart at 3.
               for(int l1 = 0; l1 < heartCount; ++l1) {
                  this.blit(poseStack, minX + l1 * heartSpacing, y, blinking ? 25 : 16, 0, 9, 9);
                  if (blinking) {
                     if (l1 * 2 + 1 < playerInfo.getGameMode()) {
                        this.blit(poseStack, minX + l1 * heartSpacing, y, 70, 0, 9, 9);
                     }

                     if (l1 * 2 + 1 == playerInfo.getGameMode()) {
                        this.blit(poseStack, minX + l1 * heartSpacing, y, 79, 0, 9, 9);
                     }
                  }

                  if (l1 * 2 + 1 < score) {
                     // Hearts from index 10 on use the golden sprites.
                     this.blit(poseStack, minX + l1 * heartSpacing, y, l1 >= 10 ? 160 : 52, 0, 9, 9);
                  }

                  if (l1 * 2 + 1 == score) {
                     this.blit(poseStack, minX + l1 * heartSpacing, y, l1 >= 10 ? 169 : 61, 0, 9, 9);
                  }
               }
            } else {
               // The score is divided by a key-derived scale and clamped, so scores past that
               // scale give a fraction of 1.
               float fraction = MathHelper.clamp(score / Float.intBitsToFloat((int)(HEALTH_SCALE_KEY ^ 0x28a084b718b49ddbL)), 0.0F, 1.0F);
               // Red shrinks and green grows as the score fraction goes from 0 to 1.
               int color = (int)((1.0F - fraction) * Float.intBitsToFloat((int)(COLOR_CHANNEL_KEY ^ 0x28a084b718b49ddbL))) << 16 | (int)(fraction * Float.intBitsToFloat((int)(COLOR_CHANNEL_KEY ^ 0x28a084b718b49ddbL))) << 8;
               // Shows half the score as a float, so 7 becomes "3.5"; "hp" is added only when the
               // full text still fits right of minX.
               String hpText = "" + score / 2.0F;
               if (maxX - this.minecraft.font.getWidth(hpText + "hp") >= minX) {
                  hpText = hpText + "hp";
               }

               // The text is centred within the score area.
               this.minecraft.font.draw(poseStack, hpText, (maxX + minX) / 2 - this.minecraft.font.getWidth(hpText) / 2, y, color);
            }
         }
      } else {
         // A yellow formatting code is prepended, and the text is right-aligned at maxX.
         String scoreText = "" + ChatFormatting.YELLOW + score;
         this.minecraft.font.draw(poseStack, scoreText, maxX - this.minecraft.font.getWidth(scoreText), y, (int)(SCORE_COLOR_KEY ^ 0x28a084b718b49ddbL));
      }

   }

   /**
    * Null hides the header, since renderPlayerList skips a null header.
    */
   public void setHeader(@Nullable Component header) {
      this.header = header;
   }

   public void setFooter(@Nullable Component footer) {
      this.footer = footer;
   }

   /**
    * Clears both header and footer at once.
    */
   public void reset() {
      this.header = this.footer = null;
   }

   static {
      // Seeds are set first and each key is derived from its seed after that; the sorting Ordering
      // is built last.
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
      ordering = Ordering.from(new PlayerComparator());
   }

   /**
    * Sorts non-spectators before spectators, then by team name, with "" standing in for no team,
    * so players without a team come before any named team, then by profile name ignoring case.
    */
   static class PlayerComparator implements Comparator<PlayerInfo> {
      public PlayerComparator() {
      }

      @Override
      public int compare(PlayerInfo left, PlayerInfo right) {
         ScoreboardTeam leftTeam = left.getPlayerTeam();
         ScoreboardTeam rightTeam = right.getPlayerTeam();
         return ComparisonChain.start().compareTrueFirst(left.getSkinSource() != GameType.SPECTATOR, right.getSkinSource() != GameType.SPECTATOR).compare(leftTeam != null ? leftTeam.getName() : "", rightTeam != null ? rightTeam.getName() : "").compare(left.getProfile().getName(), right.getProfile().getName(), String::compareToIgnoreCase).result();
      }
   }
}
