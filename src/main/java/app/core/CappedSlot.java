/*
 * Removes the effect's attributes through the base class, then clamps the entity's health down to
 * its current maximum if it now exceeds it.
 */
package app.core;

public class CappedSlot extends MobEffect
{

	public CappedSlot(final Container2 container, final int overlay)
	{
		super(container, overlay);
	}

	@Override
	public void removeAttributes(final LivingEntity entitylivingbaseIn, final AttributeMap attributeMapIn, final int amplifier)
	{
		super.removeAttributes(entitylivingbaseIn, attributeMapIn, amplifier);
		if (entitylivingbaseIn.getHealth() > entitylivingbaseIn.getMaxHealth()) entitylivingbaseIn.setHealth(entitylivingbaseIn.getMaxHealth());
	}
}
