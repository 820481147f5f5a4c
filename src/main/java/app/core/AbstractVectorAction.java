/*
 * Base for actions that take an x, y, z offset; it passes RenderType3::create to the Entity3
 * constructor.
 */
package app.core;

public abstract class AbstractVectorAction extends Entity3 {
    public AbstractVectorAction() {
        super(RenderType3::create);
    }

    public abstract void applyOffset(float x, float y, float z);
}
