// Stand-in for the base game's respawn / change-dimension packet (host class, not rebuilt).
package app.core;

import javax.annotation.Nullable;

public class RespawnPacket implements Packet<ElementVisitor> {
   private final DimensionType dimensionType;
   private final ResourceKey<Level> dimension;
   private final long seed;
   private final GameType playerGameType;
   @Nullable
   private final GameType previousPlayerGameType;
   private final boolean isDebug;
   private final boolean isFlat;
   private final boolean keepAllPlayerData;

   public RespawnPacket(DimensionType dimensionType, ResourceKey<Level> dimension, long seed, GameType playerGameType, @Nullable GameType previousPlayerGameType, boolean isDebug, boolean isFlat, boolean keepAllPlayerData) {
      this.dimensionType = dimensionType;
      this.dimension = dimension;
      this.seed = seed;
      this.playerGameType = playerGameType;
      this.previousPlayerGameType = previousPlayerGameType;
      this.isDebug = isDebug;
      this.isFlat = isFlat;
      this.keepAllPlayerData = keepAllPlayerData;
   }

   public DimensionType getDimensionType() { return dimensionType; }
   public ResourceKey<Level> getDimension() { return dimension; }
   public long getSeed() { return seed; }
   public GameType getPlayerGameType() { return playerGameType; }
   @Nullable public GameType getPreviousPlayerGameType() { return previousPlayerGameType; }
   public boolean isDebug() { return isDebug; }
   public boolean isFlat() { return isFlat; }
   public boolean shouldKeepAllPlayerData() { return keepAllPlayerData; }

   @Override
   public void write(FriendlyByteBuf buffer) {
      // Writes only the dimension, seed and three flags; the game's packet also writes the
      // dimension type and both game modes.
      buffer.writeResourceLocation(dimension.getLocation());
      buffer.writeLong(seed);
      buffer.writeBoolean(isDebug);
      buffer.writeBoolean(isFlat);
      buffer.writeBoolean(keepAllPlayerData);
   }

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}
