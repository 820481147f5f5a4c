/*
 * Holds the level, an optional player, the hand, the held item and hit data for a block
 * interaction, all in final fields. The public constructor takes the level and item from the
 * player. The protected one allows a null player, and the player-based getters then return fixed
 * defaults.
 */
package app.core;

import javax.annotation.Nullable;

public class WorldRenderContext {

    @Nullable
    private final PlayerEntity player;

    private final Hand hand;

    private final BlockClipContext data;

    private final Level reader;
    private final ItemStack cache;

    public WorldRenderContext(PlayerEntity player, Hand replace, BlockClipContext backing) {
        // player must be non-null here, since its level and held item are read.
        this(player.level, player, replace, player.getItemInHand(replace), backing);
    }

    protected WorldRenderContext(Level reader, @Nullable PlayerEntity player, Hand hand, ItemStack cache, BlockClipContext data) {
        this.player = player;
        this.hand = hand;
        this.data = data;
        this.cache = cache;
        this.reader = reader;
    }

    protected final BlockClipContext getData() {
        return data;
    }


    /**
     * Position, face, location and the inside flag all delegate to data.
     */
    public BlockPos getBlockPos() {
        return this.data.getCollisionContext();
    }


    public Direction getFacing() {
        return this.data.getShape();
    }


    public Vec32 getClickLocation() {
        return this.data.getLocation();
    }


    public boolean hasFlag() {
        return this.data.isInsideBlock();
    }

    public ItemStack getItemInHand() {
        return cache;
    }

    @Nullable
    public PlayerEntity getPlayer() {
        return player;
    }

    public Hand getHand() {
        return hand;
    }

    public Level getLevel() {
        return reader;
    }

    /**
     * Without a player this gives NORTH, isSecondaryUseActive gives false, and the rotation is 0.
     */
    public Direction getFacingOrNorth() {
        return this.player == null ? Direction.NORTH : this.player.getHorizontalDirection();
    }

    public boolean isSecondaryUseActive() {
        return this.player != null && this.player.isCrouching();
    }


    public float getRotation() {
        return this.player == null ? 0.0f : this.player.getYRot();
    }
}
