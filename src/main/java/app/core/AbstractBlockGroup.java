/*
 * An abstract block type whose concrete subclasses must supply a primary stem block and a
 * secondary shaped directional block.
 */
package app.core;

public abstract class AbstractBlockGroup extends Block2
{
	public AbstractBlockGroup(BlockProperties3.Properties2 property)
	{
		super(property);
	}

	public abstract StemBlock getPrimaryBlock();

	public abstract ShapedDirectionalBlock getSecondaryBlock();
}
