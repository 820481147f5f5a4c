/*
 * Skull item renderer fixed to the zombie head model layer and zombie skull type.
 */
package app.core;

public class ZombieHeadItem extends SkullItemRenderer {
    public ZombieHeadItem() {
        super("head_zombie", ModelLayers.ZOMBIE_HEAD, SkullBlock.SkullType.ZOMBIE);
    }
}
