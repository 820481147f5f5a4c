package app.core;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * The values an emote sets on a model part: offsets X, Y, Z, rotations yaw, pitch, roll, and the
 * bend (its axis and angle). Each knows its keyframe value and the model part's field.
 */
public enum ModelAxis {
    X(TransformKeyframe::getX, part -> part.posX, (part, value) -> part.posX = value),
    Y(TransformKeyframe::getY, part -> part.posY, (part, value) -> part.posY = value),
    Z(TransformKeyframe::getZ, part -> part.posZ, (part, value) -> part.posZ = value),
    YAW(TransformKeyframe::getYaw, part -> part.xRot, (part, value) -> part.xRot = value),
    PITCH(TransformKeyframe::getPitch, part -> part.zRot, (part, value) -> part.zRot = value),
    ROLL(TransformKeyframe::getRoll, part -> part.yRot, (part, value) -> part.yRot = value),
    BEND_AXIS(TransformKeyframe::getAxis, part -> part.bendAxis, (part, value) -> part.bendAxis = value),
    BEND(TransformKeyframe::getBend, part -> part.bend, (part, value) -> part.bend = value);

    public static final ModelAxis[] VALUES = values();

    /** The transform's value on this axis, or null when it leaves the axis alone. */
    public final Function<TransformKeyframe, Float> transformGetter;
    public final Function<ModelPart, Float> getter;
    public final BiConsumer<ModelPart, Float> setter;

    ModelAxis(Function<TransformKeyframe, Float> transformGetter, Function<ModelPart, Float> getter, BiConsumer<ModelPart, Float> setter) {
        this.transformGetter = transformGetter;
        this.getter = getter;
        this.setter = setter;
    }
}
