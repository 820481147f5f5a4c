/*
 * Plays a bubble-column sound each time the owning player first comes near a bubble column. Every
 * update scans the block states in the player's bounding box, stretched vertically and shrunk by
 * fixed amounts, and remembers in wasNear whether a column was found, so a sound plays only on the
 * change from not near to near.
 */
package app.core;

public class HoverSoundTicker implements Updatable {
  private final ClientPlayer owner;
  private boolean wasNear;
  private boolean firstTick = true;
  public static volatile long searchOffsetY = 5426962419868547806L;
  public static volatile long searchRadius = -3875014330330294445L;

  public HoverSoundTicker(ClientPlayer owner) {
    this.owner = owner;
  }

  @Override
  public void update() {
    CachedBlockState state = this.owner.level
                              .getBlockStates(this.owner.getBoundingBox().inflate(0.0, Double.longBitsToDouble(0xF489E808EDA8BADEL ^ searchOffsetY), 0.0).deflate(Double.longBitsToDouble(0xF489E808EDA8BADEL ^ searchRadius)))
                              .filter(candidate -> candidate.isBlock(Blocks.bubbleColumn))
                              .findFirst()
                              .orElse(null);
    if (state != null) {
      // firstTick keeps the sound silent on the very first update, so a player who starts out
      // inside a column hears nothing; spectators never hear it.
      if (!this.wasNear && !this.firstTick && state.isBlock(Blocks.bubbleColumn) && !this.owner.isSpectator()) {
        // The column's enabled property picks the upward sound when true and the downward one when
        // false.
        if (state.getValue(FireBlock2.enabledProperty)) {
          this.owner.playSound(SoundEvents.BUBBLE_COLUMN_UPWARDS, 1.0F, 1.0F);
        } else {
          this.owner.playSound(SoundEvents.BUBBLE_COLUMN_DOWNWARDS, 1.0F, 1.0F);
        }
      }

      this.wasNear = true;
    } else {
      this.wasNear = false;
    }
    this.firstTick = false;
  }
}
