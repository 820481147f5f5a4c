// Stand-in for the base game's giant zombie model (a zombie model baked from the giant's layer) (host class, not rebuilt).
package app.core;

public class GiantEntity extends ShadowedEntityRenderer<PassiveEntity2> {
    public GiantEntity(ModelPart root) {
        super(root);
    }

    /** The arms rise only while the giant is aggressive, as a zombie's do. */
    @Override
    public boolean animateMainHand(PassiveEntity2 entity) {
        return entity.isAggressive();
    }
}
