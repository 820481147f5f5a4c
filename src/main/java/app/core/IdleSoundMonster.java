/*
 * A redstone-torch block subclass, constructed with true, that picks the toggle-on or toggle-off
 * sound from the requested direction.
 */
package app.core;

public class IdleSoundMonster extends RedstoneTorchBlock {
    protected IdleSoundMonster (BlockProperties3.Properties2 properties) {
        super(true, properties);
    }
    
    @Override
    protected IdentifierHolder getToggleEffectType (boolean isTurningOn) {
        return isTurningOn ? SoundEvents.blockToggleOn : SoundEvents.blockToggleOff;
    }
}
