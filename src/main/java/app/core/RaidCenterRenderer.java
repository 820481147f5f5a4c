/*
 * Debug renderer that marks positions near the camera. Each call to render checks every stored
 * position against a decoded distance from the camera's block position. Each position within range
 * gets a red filled box and a floating "Raid center" label. setEntities replaces the stored
 * positions wholesale, and render does not use its pose stack, buffer or coordinate arguments.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Collection;

public class RaidCenterRenderer implements DebugRenderer.Renderer {

	private static final int SIZE = 160;
	 
	    private static final float SCALE = 0.04F;
	    
	    private final Minecraft level;
	    /**
	     * Starts as an empty list; setEntities then keeps the collection reference it is given.
	     */
	    private Collection<BlockPos> entities = Lists.newArrayList();
	    
	    // Masked constants, decoded with XOR where they are used.
	    public static volatile long RENDER_DISTANCE;
	    public static volatile long RAID_TIME;
	    public static volatile long BOX_MAX;
	    public static volatile long BOX_ALPHA;
	    public static volatile long TEXT_COLOR;
	    public static volatile long TEXT_OFFSET;
	    public static volatile long TEXT_HEIGHT;
	    public static volatile long TEXT_SCALE;

	    public RaidCenterRenderer(final Minecraft minecraft) {
	        this.level = minecraft;
	    }

	    public void setEntities(final Collection<BlockPos> entities) {
	        this.entities = entities;
	    }

	    @Override
	    public void render(final PoseStack poseStack, final GoalController stream, final double x, final double y, final double z) {
	        // The camera's block position is the point every distance is measured from.
	        final BlockPos cameraPos = this.getWorldInfo().getCollider();
	        for (final BlockPos raidCenter : this.entities) {
	            // closerThan is a strict comparison, so a position exactly at the decoded distance
	            // is not drawn.
	            if (cameraPos.closerThan(raidCenter, Double.longBitsToDouble(RaidCenterRenderer.RENDER_DISTANCE ^ 0x69c5e96de4d771c2L))) {
	                highlightRaidCenter(raidCenter);
	            }
	        }
	    }

	    private static void highlightRaidCenter(final BlockPos blockPos) {
	        // The box runs from the position offset by one decoded value on all three axes to the
	        // position offset by another. It is drawn red (1, 0, 0) with a decoded alpha.
	        DebugRenderer.renderFilledBox(blockPos.offset(Double.longBitsToDouble(RaidCenterRenderer.RAID_TIME ^ 0xbcaf327601c367f7L), Double.longBitsToDouble(RaidCenterRenderer.RAID_TIME ^ 0xbcaf327601c367f7L), Double.longBitsToDouble(RaidCenterRenderer.RAID_TIME ^ 0xbcaf327601c367f7L)), blockPos.offset(Double.longBitsToDouble(RaidCenterRenderer.BOX_MAX ^ 0xbcaf327601c367f7L), Double.longBitsToDouble(RaidCenterRenderer.BOX_MAX ^ 0xbcaf327601c367f7L), Double.longBitsToDouble(RaidCenterRenderer.BOX_MAX ^ 0xbcaf327601c367f7L)), 1.0f, 0.0f, 0.0f, Float.intBitsToFloat((int)(RaidCenterRenderer.BOX_ALPHA ^ 0xbcaf327601c367f7L)));
	        final int color = (int)(RaidCenterRenderer.TEXT_COLOR ^ 0xbcaf327601c367f7L);
	        // The label color is decoded from TEXT_COLOR.
	        renderTextOverBlock("Raid center", blockPos, (int)(RaidCenterRenderer.TEXT_COLOR ^ 0xbcaf327601c367f7L));
	    }

	    private static void renderTextOverBlock(final String s, final BlockPos blockPos, final int color) {
	        // The text sits at the block's corner plus TEXT_OFFSET on X and Z and TEXT_HEIGHT on
	        // Y, and is drawn at the decoded TEXT_SCALE.
	        DebugRenderer.renderFloatingText(s, blockPos.getX() + Double.longBitsToDouble(RaidCenterRenderer.TEXT_OFFSET ^ 0x25aea340f192814cL), blockPos.getY() + Double.longBitsToDouble(RaidCenterRenderer.TEXT_HEIGHT ^ 0x25aea340f192814cL), blockPos.getZ() + Double.longBitsToDouble(RaidCenterRenderer.TEXT_OFFSET ^ 0x25aea340f192814cL), color, Float.intBitsToFloat((int)(RaidCenterRenderer.TEXT_SCALE ^ 0x25aea340f192814cL)), true, 0.0f, true);
	    }

	    private Camera getWorldInfo() {
	        // Always reads the game renderer's current main camera rather than caching one.
	        return this.level.gameRenderer.getMainCamera();
	    }
	 
	    static {
	    	// Although placed last, this block runs at class initialization, so the values are set
	    	// before any instance renders.
	    	RaidCenterRenderer.TEXT_SCALE = 2715287124058396230L;
	    	RaidCenterRenderer.TEXT_HEIGHT = 1898952841005780353L;
	    	RaidCenterRenderer.TEXT_OFFSET = 1895631992495702348L;
	    	RaidCenterRenderer.TEXT_COLOR = 4850602791237609463L;
	    	RaidCenterRenderer.BOX_ALPHA = -4850602790195888531L;
	    	RaidCenterRenderer.BOX_MAX = -8982655449350051849L;
	    	RaidCenterRenderer.RAID_TIME = 238464787691038711L;
	    	RaidCenterRenderer.RENDER_DISTANCE = 2999935485005492674L;
	    }
}
