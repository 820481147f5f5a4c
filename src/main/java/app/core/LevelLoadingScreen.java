/*
 * Shows world-loading progress as a percentage and a grid of chunk statuses read from a
 * ChunkCache. render redraws each frame and calls refresh(true) once the time since lastUpdate
 * exceeds the interval from updateIntervalKey. removed sets done, which switches narration from
 * the percentage to a finished message. drawGrid is static and draws any ChunkCache around a given
 * center, coloring each cell from COLOR_MAP by its status.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

public class LevelLoadingScreen extends Screen {
   private static final long UPDATE_INTERVAL_MS = 2000L;
   /**
    * Starts from the seedKey value. It is compared with Util.getMillis in render and moved forward
    * on each refresh.
    */
   private long lastUpdate = LevelLoadingScreen.seedKey ^ 0xa64eb2cc5019a44bL;
   private boolean done;
   private final ChunkCache progress;
   private static final Object2IntMap<ChunkStatus> COLOR_MAP;

   public LevelLoadingScreen(ChunkCache chunkLoadStatusView) {
      super(Options.NO_TITLE);
      this.progress = chunkLoadStatusView;
   }

   @Override
   public boolean isPauseScreen() {
      // The game keeps running while this screen is shown.
      return false;
   }

   @Override
   public void removed() {
      // done is set before the final refresh, and from then on updateNarration reports the done
      // message instead of a percentage.
      this.done = true;
      this.refresh(true);
   }

   @Override
   protected void updateNarration(MessageSink2 narrationElementOutput) {
      if (this.done) {
         narrationElementOutput.sendMessage(TooltipSection.TITLE, new TranslatableText("narrator.loading.done"));
      } else {
         String string = this.getProgressText();
         narrationElementOutput.sendText(TooltipSection.TITLE, string);
      }

   }

   private String getProgressText() {
      // Clamps to 0..100, so a count of 130 shows "100%" and -5 shows "0%".
      return MathHelper.clamp(this.progress.getCount(), 0, 100) + "%";
   }

   @Override
   public void render(PoseStack poseStack, int i, int j, float f) {
      this.renderBackground(poseStack);
      long l = Util.getMillis();
      // The timestamp is updated before refresh(true), so the next refresh waits a full interval
      // from now.
      if (l - this.lastUpdate > (LevelLoadingScreen.updateIntervalKey ^ 0x568580f6ab14a18L)) {
         this.lastUpdate = l;
         this.refresh(true);
      }

      int n = this.width / 2;
      int o = this.height / 2;
      int p = 30;
      // The grid is centered 30 pixels below mid-screen with 2-pixel cells and no gap, so no
      // border is drawn. The percentage sits 34 pixels above mid-screen, in the color from
      // percentYKey.
      drawGrid(poseStack, this.progress, n, o + 30, 2, 0);
      drawCenteredString(poseStack, this.font, this.getProgressText(), n, o - 4 - 30, (int) (LevelLoadingScreen.percentYKey ^ 0x568580f6ab14a18L));
   }

   /**
    * i and j are the center, k the cell size and l the gap; m = k + l is the step between cells.
    * The cells span the padded size, while the border spans the plain size. Example with k 2 and l
    * 1: m is 3. A size of 5 gives n 14 and s 8. A padded size of 7 gives p 20, so the first cell
    * starts 10 pixels left of and above the center.
    */
   public static void drawGrid(PoseStack poseStack, ChunkCache chunkLoadStatusView, int i, int j, int k, int l) {
      int m = k + l;
      int n = chunkLoadStatusView.getSize() * m - l;
      int o = chunkLoadStatusView.getPaddedSize();
      int p = o * m - l;
      int q = i - p / 2;
      int r = j - p / 2;
      int s = n / 2 + 1;
      int t = (int) (gridLineKey ^ 0x4c210b61a2e74c75L);
      // With l set to 0 there is no border. Otherwise four 1-pixel lines form a square of
      // half-width s around the center.
      if (l != 0) {
         fill(poseStack, i - s, j - s, i - s + 1, j + s, (int) (gridLineKey ^ 0x4c210b61a2e74c75L));
         fill(poseStack, i + s - 1, j - s, i + s, j + s, (int) (gridLineKey ^ 0x4c210b61a2e74c75L));
         fill(poseStack, i - s, j - s, i + s, j - s + 1, (int) (gridLineKey ^ 0x4c210b61a2e74c75L));
         fill(poseStack, i - s, j + s - 1, i + s, j + s, (int) (gridLineKey ^ 0x4c210b61a2e74c75L));
      }

      // Walks the padded square row by row. A status missing from COLOR_MAP yields 0 before the
      // fillFlagKey bits are ORed in.
      for(int u = 0; u < o; ++u) {
         for(int v = 0; v < o; ++v) {
            ChunkStatus chunkStatus = chunkLoadStatusView.getChunk(u, v);
            int w = q + u * m;
            int x = r + v * m;
            fill(poseStack, w, x, w + k, x + k, COLOR_MAP.getInt(chunkStatus) | (int) (LevelLoadingScreen.fillFlagKey ^ 0x4c210b61a2e74c75L));
         }
      }

   }

   // Numeric constants are kept XOR-masked and decoded where they are used.
   public static volatile long seedKey;
   public static volatile long updateIntervalKey;
   public static volatile long percentYKey;
   public static volatile long gridLineKey;
   public static volatile long fillFlagKey;
   public static volatile long colorEmptyKey;
   public static volatile long colorStructureStartsKey;
   public static volatile long colorStructureReferencesKey;
   public static volatile long colorBiomesKey;
   public static volatile long colorNoiseKey;
   public static volatile long colorSurfaceKey;
   public static volatile long colorCarversKey;
   public static volatile long colorLiquidCarversKey;
   public static volatile long colorFeaturesKey;
   public static volatile long colorLightKey;
   public static volatile long colorSpawnKey;
   public static volatile long colorHeightmapsKey;
   public static volatile long colorFullKey;
   public static volatile long keyBase1 = 2246695651214663396L;
   public static volatile long keyBase2 = 2246695651213676533L;
   public static volatile long keyBase3 = 2246695651215475067L;
   public static volatile long keyBase4 = 2246695651215912407L;
   public static volatile long keyBase5 = 2246695651227117339L;
   public static volatile long keyBase6 = 2246695651228210281L;
   public static volatile long keyBase7 = 2246695651222095687L;
   public static volatile long keyBase8 = 2246695651223865618L;
   public static volatile long keyBase9 = 2246695651217682634L;
   public static volatile long keyBase10 = 2246695651220902729L;
   public static volatile long keyBase11 = 2246695651225108618L;
   public static volatile long keyBase12 = 2246695651221371010L;
   public static volatile long keyBase13 = 2246695651225843023L;
   public static volatile long keyBase14 = -5197270801358281929L;
   public static volatile long keyBase15 = -5197270801358277944L;
   public static volatile long keyBase16 = 101675341225810597L;
   public static volatile long keyBase17 = 101675341236511370L;
   public static volatile long keyBase18 = 6750944305328076022L;

   static {
      // Each field is its keyBase XORed with one mask. These assignments must stay above
      // COLOR_MAP, whose builder runs right away and reads the color fields. The map then applies
      // a second mask and keeps the low 32 bits.
      colorFullKey = keyBase1 ^ 0x40161204e60ef42L;
      colorHeightmapsKey = keyBase2 ^ 0x40161204e60ef42L;
      colorSpawnKey = keyBase3 ^ 0x40161204e60ef42L;
      colorLightKey = keyBase4 ^ 0x40161204e60ef42L;
      colorFeaturesKey = keyBase5 ^ 0x40161204e60ef42L;
      colorLiquidCarversKey = keyBase6 ^ 0x40161204e60ef42L;
      colorCarversKey = keyBase7 ^ 0x40161204e60ef42L;
      colorSurfaceKey = keyBase8 ^ 0x40161204e60ef42L;
      colorNoiseKey = keyBase9 ^ 0x40161204e60ef42L;
      colorBiomesKey = keyBase10 ^ 0x40161204e60ef42L;
      colorStructureReferencesKey = keyBase11 ^ 0x40161204e60ef42L;
      colorStructureStartsKey = keyBase12 ^ 0x40161204e60ef42L;
      colorEmptyKey = keyBase13 ^ 0x40161204e60ef42L;
      fillFlagKey = keyBase14 ^ 0x40161204e60ef42L;
      gridLineKey = keyBase15 ^ 0x40161204e60ef42L;
      percentYKey = keyBase16 ^ 0x40161204e60ef42L;
      updateIntervalKey = keyBase17 ^ 0x40161204e60ef42L;
      seedKey = keyBase18 ^ 0x40161204e60ef42L;
      COLOR_MAP = Util.make(new Object2IntOpenHashMap<>(), object2IntOpenHashMap -> {
         // Statuses without an entry read as 0.
         object2IntOpenHashMap.defaultReturnValue(0);
         object2IntOpenHashMap.put(ChunkStatus.EMPTY, (int) (colorEmptyKey ^ 0x1b2cbceadf8f8e59L));
         object2IntOpenHashMap.put(ChunkStatus.STRUCTURE_STARTS, (int) (colorStructureStartsKey ^ 0x1b2cbceadf8f8e59L));
         object2IntOpenHashMap.put(ChunkStatus.STRUCTURE_REFERENCES, (int) (colorStructureReferencesKey ^ 0x1b2cbceadf8f8e59L));
         object2IntOpenHashMap.put(ChunkStatus.BIOMES, (int) (colorBiomesKey ^ 0x1b2cbceadf8f8e59L));
         object2IntOpenHashMap.put(ChunkStatus.NOISE, (int) (colorNoiseKey ^ 0x1b2cbceadf8f8e59L));
         object2IntOpenHashMap.put(ChunkStatus.SURFACE, (int) (colorSurfaceKey ^ 0x1b2cbceadf8f8e59L));
         object2IntOpenHashMap.put(ChunkStatus.CARVERS, (int) (colorCarversKey ^ 0x1b2cbceadf8f8e59L));
         object2IntOpenHashMap.put(ChunkStatus.LIQUID_CARVERS, (int) (colorLiquidCarversKey ^ 0x1b2cbceadf8f8e59L));
         object2IntOpenHashMap.put(ChunkStatus.FEATURES, (int) (colorFeaturesKey ^ 0x1b2cbceadf8f8e59L));
         object2IntOpenHashMap.put(ChunkStatus.LIGHT, (int) (colorLightKey ^ 0x1b2cbceadf8f8e59L));
         object2IntOpenHashMap.put(ChunkStatus.SPAWN, (int) (colorSpawnKey ^ 0x1b2cbceadf8f8e59L));
         object2IntOpenHashMap.put(ChunkStatus.HEIGHTMAPS, (int) (colorHeightmapsKey ^ 0x1b2cbceadf8f8e59L));
         object2IntOpenHashMap.put(ChunkStatus.FULL, (int) (colorFullKey ^ 0x1b2cbceadf8f8e59L));
      });
   }
}
