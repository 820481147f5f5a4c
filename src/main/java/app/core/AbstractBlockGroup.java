package app.core;

/**
 * Exposes a primary and a secondary block; subclasses supply both.
 */
public abstract class AbstractBlockGroup extends Block2
{
	public AbstractBlockGroup(AbstractBlock.Properties property)
	{
		super(property);
	}

	public abstract PrimaryBlock getPrimaryBlock();

	public abstract ShapedDirectionalBlock getSecondaryBlock();
}
