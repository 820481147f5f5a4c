package app.core;

/**
 * Passes GoalType::create as its factory to the superclass.
 */
public abstract class AbstractVectorAction extends AbstractSizedRenderer {
    public AbstractVectorAction() {
        super(GoalType::create);
    }

    public abstract void applyOffset(float x, float y, float z);
}
