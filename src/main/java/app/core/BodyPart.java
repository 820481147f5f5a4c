package app.core;

import java.util.function.Function;

/**
 * The parts of the player model that an emote moves: which keyframe entry moves each part, and
 * which model part it is.
 */
public enum BodyPart {
    HEAD(Keyframe::getHead, model -> model.head),
    TORSO(Keyframe::getTorso, model -> model.body),
    RIGHT_ARM(Keyframe::getRightArm, model -> model.rightArm),
    LEFT_ARM(Keyframe::getLeftArm, model -> model.leftArm),
    RIGHT_LEG(Keyframe::getRightLeg, model -> model.rightLeg),
    LEFT_LEG(Keyframe::getLeftLeg, model -> model.leftLeg);

    public static final BodyPart[] VALUES = values();

    /** The keyframe's transform of this part, or null when the keyframe leaves it alone. */
    public final Function<Keyframe, TransformKeyframe> transformGetter;
    /** This part of a player model. */
    public final Function<PlayerModel2<?>, ModelPart> getter;

    BodyPart(Function<Keyframe, TransformKeyframe> transformGetter, Function<PlayerModel2<?>, ModelPart> getter) {
        this.transformGetter = transformGetter;
        this.getter = getter;
    }
}
