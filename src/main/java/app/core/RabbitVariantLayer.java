/*
 * RedstoneTorchBlock subclass whose toggle effect is SWITCH_ON when active and SWITCH_OFF
 * otherwise.
 */
package app.core;

public class RabbitVariantLayer extends RedstoneTorchBlock {
    protected RabbitVariantLayer(BlockProperties3.Properties2 holder) {
        super(false, holder);
    }

    @Override
    protected IdentifierHolder getToggleEffectType(boolean active) {
        return active ? SoundEvents.SWITCH_ON : SoundEvents.SWITCH_OFF;
    }
}
