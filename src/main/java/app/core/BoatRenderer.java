/*
 * Draws a boat entity with a model and texture chosen by its wood type. The constructor builds one
 * immutable map from every wood type to a texture path and a model baked from that type's layer,
 * and both render and getTextureLocation read from that map. render pushes a pose and applies, in
 * order: lift, yaw turn, hit shake, bubble roll, scale and a fixed turn. It then animates and
 * draws the hull, adds a water patch when the boat is out of liquid, and pops the pose before the
 * base class renders.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.util.Map;
import java.util.stream.Stream;

public class BoatRenderer extends BlockEntityRenderer<Boat>
{
    private final Map<Boat.WoodType, Pair<ResourceLocation, BoatModel>> boatModels;
    // Numeric constants are stored XOR-encoded in these keys and decoded at use.
    public static volatile long keyBaseScale;
    public static volatile long keyBoatOffsetY;
    public static volatile long keyTiltAngle;
    public static volatile long keyPaddleScale;
    public static volatile long keyWaterScale;
    public static volatile long keyRotation;
    public static volatile long keyPaddleOffset = 4654982117865776545L;

    static
    {
        keyRotation = -4654982117873702548L;
        keyWaterScale = 4654982117835647340L;
        keyPaddleScale = -4654982117816293012L;
        keyTiltAngle = -4654982117848536724L;
        keyBoatOffsetY = -9169840745343637140L;
        keyBaseScale = 8621684161262642767L;
    }

    public BoatRenderer(ProcessorFactory.ProcessorContext context)
    {
        super(context);
        this.shadowSize = Float.intBitsToFloat((int)(BoatRenderer.keyBaseScale ^ 0x77a660109ae72a82L));
        // Every WoodType value gets an entry, so a lookup with any non-null wood type finds a
        // pair. The texture path is "textures/entity/boat/" plus the type's name plus ".png".
        this.boatModels = Stream.of(Boat.WoodType.values()).collect(ImmutableMap.toImmutableMap(woodType -> woodType, (woodType) -> {
            return Pair.of(new ResourceLocation("textures/entity/boat/" + woodType.getName() + ".png"), new BoatModel(context.resolve(Blocks.boatModelLayer(woodType))));
        }));
    }

    @Override
    public void render(Boat boat, float entityYaw, float partialTicks, PoseStack poseStack, GoalController buffer, int packedLight)
    {
        // Each transform below stacks onto this pushed pose and is undone by popPose, so the
        // rotations and scale never reach other renderers.
        poseStack.pushPose();
        poseStack.translate(0.0D, Double.longBitsToDouble(BoatRenderer.keyBoatOffsetY ^ 0xbf662e6d0ee3a96cL), 0.0D);
        // Subtracting entityYaw turns the model to face the boat's heading, offset by a fixed
        // decoded angle.
        poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(BoatRenderer.keyTiltAngle ^ 0xbf662e6d0ee3a96cL)) - entityYaw));
        // hitTime is the hit time left minus the partial tick, and damage is clamped at 0. The
        // shake applies only while hitTime > 0, with sin(hitTime)*hitTime*damage scaled and signed by the forward
        // direction.
        float hitTime = (float)boat.getTimeSinceHit() - partialTicks;
        float damage = boat.getDamageTaken() - partialTicks;
        // Clamping matters: with 0.2 damage taken and a partial tick of 0.5, damage would be -0.3;
        // it becomes 0, so the shake angle is 0.
        if (damage < 0.0F)
        {
            damage = 0.0F;
        }

        if (hitTime > 0.0F)
        {
            // getForwardDirection's sign flips the shake direction, and the decoded divisor scales
            // down its size.
            poseStack.mulPose(FloatVector3.EAST.rotationDegrees(MathHelper.sin(hitTime) * hitTime * damage / Float.intBitsToFloat((int)(BoatRenderer.keyPaddleScale ^ 0xbf662e6d0ee3a96cL)) * (float)boat.getForwardDirection()));
        }

        // The tilt is skipped when the bubble angle is zero. getBubbleAngle is then called a
        // second time to build the rotation about the (1, 0, 1) axis.
        if (!MathHelper.equal(boat.getBubbleAngle(partialTicks), 0.0F))
        {
            poseStack.mulPose(new Quaternion(new FloatVector3(1.0F, 0.0F, 1.0F), boat.getBubbleAngle(partialTicks), true));
        }

        Pair<ResourceLocation, BoatModel> pair = this.boatModels.get(boat.getBoatType());
        ResourceLocation resourcelocation = pair.getFirst();
        BoatModel boatModel = pair.getSecond();
        // Only x and y get the decoded factor; z stays 1.0.
        poseStack.scale(Float.intBitsToFloat((int)(BoatRenderer.keyWaterScale ^ 0xbf662e6d0ee3a96cL)), Float.intBitsToFloat((int)(BoatRenderer.keyWaterScale ^ 0xbf662e6d0ee3a96cL)), 1.0F);
        poseStack.mulPose(FloatVector3.UP.rotationDegrees(Float.intBitsToFloat((int)(BoatRenderer.keyRotation ^ 0xbf662e6d0ee3a96cL))));
        boatModel.animate(boat, partialTicks, 0.0F, Float.intBitsToFloat((int)(BoatRenderer.keyPaddleOffset ^ 0xbf662e6d0ee3a96cL)), 0.0F, 0.0F);
        // The render type comes from the model for this wood type's texture, so each wood type
        // draws into its own buffer.
        VertexConsumer vertexconsumer = buffer.getBuffer(boatModel.getTexture(resourcelocation));
        boatModel.render(poseStack, vertexconsumer, packedLight, DamageOverlay.OVERLAY_VALUE, 1.0F, 1.0F, 1.0F, 1.0F);
        // The water patch goes into the water-mask buffer. It is drawn only when the boat is not
        // in liquid.
        if (!boat.isInLiquid())
        {
            VertexConsumer waterMaskConsumer = buffer.getBuffer(RenderType3.waterMask());
            boatModel.getWaterPatch().render(poseStack, waterMaskConsumer, packedLight, DamageOverlay.OVERLAY_VALUE);
        }

        poseStack.popPose();
        // This call comes after popPose, so the base class sees the caller's original pose and
        // none of the boat transforms.
        super.render(boat, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(Boat boat)
    {
        // Returns the texture half of the pair that render uses, so both always agree for a given
        // boat type.
        return this.boatModels.get(boat.getBoatType()).getFirst();
    }
}
