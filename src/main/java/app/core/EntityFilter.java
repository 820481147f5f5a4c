/*
 * Renderer that animates the main hand only while the entity is aggressive.
 */
package app.core;

public class EntityFilter<T extends DrownedZombie> extends ShadowedEntityRenderer<T> {

	public EntityFilter(ModelPart model)
	{
		super(model);
	}
	@Override
	public boolean animateMainHand(T entity)
	{
		return entity.isAggressive();
	}
}
