/*
 * Passes the wither skeleton head name, model layer and skull type to its superclass.
 */
package app.core;

public class WitherSkeletonSkullItem extends SkullItemRenderer {
    public WitherSkeletonSkullItem() {
        super("head_wither_skeleton", ModelLayers.WITHER_SKELETON_SKULL, SkullBlock.SkullType.WITHER_SKELETON);
    }
}
