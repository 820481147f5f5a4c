/*
 * Computes a fog colour and a fog distance range from where the camera is, and passes them to the
 * render system and, when Feature2.isShaders() is true, to GameSettings. setupColor picks a base
 * colour by the fluid the camera is in, then applies shared steps: darkening near the world
 * bottom, blindness, darkenAmount and vision brightening. It then lets custom colours and a
 * reflected event replace the result, and stores it in the static colour fields and the clear
 * colour. setupFog sets fog start and end separately and sets distanceFogActive. applyFogColor
 * only reads the stored fields, so setupColor must run first for it to send a current colour.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class FogRenderer {

    /**
     * Written by setupColor and read by applyFogColor. They are never reset, so between calls they
     * hold the last computed colour.
     */
    public static float fogRed;
    public static float fogGreen;
    public static float fogBlue;
    public static final float MAX_FOG_DISTANCE = 5000.0f;
    private static final int DEFAULT_FOG_MIN = 192;

    // True when the fog range comes from the render distance
    public static boolean distanceFogActive = false;

    // ---------------------------------------------------------------
    // Water-color smoothing (biome-tinted fog interpolation)
    // ---------------------------------------------------------------
    private static int lastWaterColor    = -1;
    /**
     * currentWaterColor is the fade target and lastWaterColor its start, both packed as 0xRRGGBB.
     * waterColorTime is the fade start in milliseconds, and -1 means no fade. Every non-water
     * branch resets it, so re-entering water shows the biome colour at once.
     */
    private static int currentWaterColor = -1;
    private static long waterColorTime   = -1L;

    public static void setupColor(Camera camera, float partialTicks, ClientLevel level, int renderDistance,
                                  float darkenAmount) {
        SubmersionType fluid = camera.getFluidInCamera();
        Entity2 entity = camera.getTarget();
        if (fluid == SubmersionType.WATER) {
            long now = Util.getMillis();
            int waterFogColor = level.getBiome(new BlockPos(camera.getPosition())).getWaterFogColor();
            // On the first underwater call, start and target are both the biome colour, so the
            // fade below yields that colour unchanged.
            if (waterColorTime < 0L) {
                currentWaterColor = waterFogColor;
                lastWaterColor = waterFogColor;
                waterColorTime = now;
            }
            int targetRed = currentWaterColor >> 16 & 0xff;
            int targetGreen = currentWaterColor >> 8 & 0xff;
            int targetBlue = currentWaterColor & 0xff;
            int lastRed = lastWaterColor >> 16 & 0xff;
            int lastGreen = lastWaterColor >> 8 & 0xff;
            int lastBlue = lastWaterColor & 0xff;
            // A fade lasts 5000 ms. For example, after 2500 ms progress is 0.5, so a red going
            // from 0 to 200 is drawn as 100.
            float progress = MathHelper.clamp((now - waterColorTime) / 5000.0F, 0.0F, 1.0F);
            float red = MathHelper.lerp(progress, lastRed, targetRed);
            float green = MathHelper.lerp(progress, lastGreen, targetGreen);
            float blue = MathHelper.lerp(progress, lastBlue, targetBlue);
            fogRed = red / 255.0F;
            fogGreen = green / 255.0F;
            fogBlue = blue / 255.0F;
            // If the biome colour changes mid-fade, the new fade starts from the colour shown
            // right now, floored to integers, so the colour does not jump.
            if (currentWaterColor != waterFogColor) {
                currentWaterColor = waterFogColor;
                lastWaterColor = MathHelper.floor(red) << 16 | MathHelper.floor(green) << 8 | MathHelper.floor(blue);
                waterColorTime = now;
            }
        } else if (fluid == SubmersionType.LAVA) {
            fogRed = 0.6F;
            fogGreen = 0.1F;
            fogBlue = 0.0F;
            waterColorTime = -1L;
        } else if (fluid == SubmersionType.POWDER_SNOW) {
            fogRed = 0.623F;
            fogGreen = 0.734F;
            fogBlue = 0.785F;
            waterColorTime = -1L;
            // Powder snow also sets the clear colour here, and it is set again at the end of the
            // method.
            RenderSystem.clearColor(fogRed, fogGreen, fogBlue, 0.0F);
        } else {
            // How strongly the fog blends towards the sky color, growing with render distance
            float distanceBlend = 1.0F - (float) Math.pow(0.25F + 0.75F * renderDistance / 32.0F, 0.25);
            Vec32 skyColor = CustomColors.getSkyColor(level.getSkyColor(camera.getPosition(), partialTicks), level,
                    camera.getTarget(), partialTicks);
            float skyRed = (float) skyColor.x;
            float skyGreen = (float) skyColor.y;
            float skyBlue = (float) skyColor.z;
            // This is 1 at timeOfDay 0 (2.5 clamped) and 0 at timeOfDay 0.5 (-1.5 clamped). It
            // scales each biome fog colour through getBrightnessDependentFogColor.
            float brightness = MathHelper.clamp(MathHelper.cos(level.getTimeOfDay(partialTicks) * MathHelper.TWO_PI) * 2.0F
                    + 0.5F, 0.0F, 1.0F);
            CellNoiseSampler biomeManager = level.getBiomeManager();
            // The camera position is shifted by 2 and scaled by 0.25 into the cell coordinates the
            // sampler passes to the lambda. Each sampled cell's fog colour is adjusted by
            // brightness, and CustomColors may then replace the blended result.
            Vec32 fogColor = CustomColors.getFogColor(CubicSampler.sampleGaussian(camera.getPosition()
                    .subtract(2.0, 2.0, 2.0)
                    .scale(0.25),
                    (quartX, quartY, quartZ) -> level.effects().getBrightnessDependentFogColor(
                            Vec32.fromRgb24(biomeManager.cellAt(quartX, quartY, quartZ).getFogColor()),
                            brightness)), level, camera.getTarget(), partialTicks);
            fogRed = (float) fogColor.x();
            fogGreen = (float) fogColor.y();
            fogBlue = (float) fogColor.z();
            // The sunrise tint is only considered at a render distance of 4 or more.
            if (renderDistance >= 4) {
                // The sun is taken as lying along -X or +X, depending on the sign of the sun
                // angle's sine. The dot product with the look vector measures how far the camera
                // faces that side, and facing away clamps to 0, which adds no tint.
                float sunDirection = MathHelper.sin(level.getSunAngle(partialTicks)) > 0.0F ? -1.0F : 1.0F;
                FloatVector3 sunVector = new FloatVector3(sunDirection, 0.0F, 0.0F);
                float sunAlignment = camera.getLookVector().dot(sunVector);
                if (sunAlignment < 0.0F) {
                    sunAlignment = 0.0F;
                }
                if (sunAlignment > 0.0F) {
                    float[] sunriseColor = level.effects().getSunriseColor(level.getTimeOfDay(partialTicks), partialTicks);
                    if (sunriseColor != null) {
                        // The blend is the alignment times the sunrise alpha. For example, 0.5 ×
                        // 0.8 = 0.4 gives 60% fog colour and 40% sunrise colour.
                        float blend = sunAlignment * sunriseColor[3];
                        fogRed = fogRed * (1.0F - blend) + sunriseColor[0] * blend;
                        fogGreen = fogGreen * (1.0F - blend) + sunriseColor[1] * blend;
                        fogBlue = fogBlue * (1.0F - blend) + sunriseColor[2] * blend;
                    }
                }
            }
            // Moves each channel the distanceBlend fraction of the way toward the sky colour.
            fogRed += (skyRed - fogRed) * distanceBlend;
            fogGreen += (skyGreen - fogGreen) * distanceBlend;
            fogBlue += (skyBlue - fogBlue) * distanceBlend;
            float rain = level.getRainLevel(partialTicks);
            if (rain > 0.0F) {
                // At full rain, red and green are halved and blue is kept at 0.6, so rain fog
                // stays bluer.
                float rainDarken = 1.0F - rain * 0.5F;
                float rainDarkenBlue = 1.0F - rain * 0.4F;
                fogRed *= rainDarken;
                fogGreen *= rainDarken;
                fogBlue *= rainDarkenBlue;
            }
            float thunder = level.getThunderStrength(partialTicks);
            if (thunder > 0.0F) {
                // Thunder darkens all channels evenly, on top of rain. Full rain plus full thunder
                // leaves red at 0.25 of its value.
                float thunderDarken = 1.0F - thunder * 0.5F;
                fogRed *= thunderDarken;
                fogGreen *= thunderDarken;
                fogBlue *= thunderDarken;
            }
            waterColorTime = -1L;
        }
        // Darken the fog as the camera goes down towards the bottom of the world
        double heightScale = (camera.getPosition().y - level.getMinBuildHeight()) * level.getLevelData().getClearColorScale();
        if (camera.getTarget() instanceof LivingEntity
                && ((LivingEntity) camera.getTarget()).hasEffect(MobEffects.BLINDNESS)) {
            int duration = ((LivingEntity) camera.getTarget()).getEffect(MobEffects.BLINDNESS).getDuration();
            // With under 20 ticks of blindness left the darkening fades out linearly: 10 ticks
            // left halves heightScale. With 20 or more ticks left the fog goes black.
            if (duration < 20) {
                heightScale *= (double) (1.0F - duration / 20.0F);
            } else {
                heightScale = 0.0;
            }
        }
        // The colour is multiplied by the square of heightScale, so 0.5 gives 0.25. Lava fog is
        // exempt, and a negative heightScale (camera below the minimum height) is clamped to 0,
        // giving black.
        if (heightScale < 1.0 && fluid != SubmersionType.LAVA) {
            if (heightScale < 0.0) {
                heightScale = 0.0;
            }
            double heightScaleSquared = heightScale * heightScale;
            fogRed = (float) (fogRed * heightScaleSquared);
            fogGreen = (float) (fogGreen * heightScaleSquared);
            fogBlue = (float) (fogBlue * heightScaleSquared);
        }
        if (darkenAmount > 0.0F) {
            // darkenAmount blends toward 70% of red and 60% of green and blue. At darkenAmount 1,
            // red becomes 0.7 of its value.
            fogRed = fogRed * (1.0F - darkenAmount) + fogRed * 0.7F * darkenAmount;
            fogGreen = fogGreen * (1.0F - darkenAmount) + fogGreen * 0.6F * darkenAmount;
            fogBlue = fogBlue * (1.0F - darkenAmount) + fogBlue * 0.6F * darkenAmount;
        }
        float visionScale;
        // visionScale is the player's water vision underwater (1 for other entities), the
        // night-vision scale for an entity with night vision, and 0 otherwise.
        if (fluid == SubmersionType.WATER) {
            if (entity instanceof ClientPlayer) {
                visionScale = ((ClientPlayer) entity).getWaterVision();
            } else {
                visionScale = 1.0F;
            }
        } else if (entity instanceof LivingEntity && ((LivingEntity) entity).hasEffect(MobEffects.NIGHT_VISION)) {
            visionScale = GameRenderer.getNightVisionScale((LivingEntity) entity, partialTicks);
        } else {
            visionScale = 0.0F;
        }
        // The smallest reciprocal is 1 divided by the largest channel, so scaling by it lifts the
        // largest channel to 1. For example, (0.2, 0.4, 0.5) at visionScale 1 becomes (0.4, 0.8,
        // 1.0). Colours with any channel exactly 0 skip this step.
        if (fogRed != 0.0F && fogGreen != 0.0F && fogBlue != 0.0F) {
            float min = Math.min(1.0F / fogRed, Math.min(1.0F / fogGreen, 1.0F / fogBlue));
            // A channel small enough that its reciprocal overflows gives infinity. Stepping toward
            // 0 turns that into Float.MAX_VALUE.
            if (Float.isInfinite(min)) {
                min = Math.nextAfter(min, 0.0);
            }
            fogRed = fogRed * (1.0F - visionScale) + fogRed * min * visionScale;
            fogGreen = fogGreen * (1.0F - visionScale) + fogGreen * min * visionScale;
            fogBlue = fogBlue * (1.0F - visionScale) + fogBlue * min * visionScale;
        }
        // A non-null custom underwater or under-lava colour replaces everything computed above.
        if (fluid == SubmersionType.WATER) {
            Entity2 viewEntity = camera.getTarget();
            Vec32 underwaterColor = CustomColors.getUnderwaterColor(level, viewEntity.getX(), viewEntity.getY() + 1.0,
                    viewEntity.getZ());
            if (underwaterColor != null) {
                fogRed = (float) underwaterColor.x;
                fogGreen = (float) underwaterColor.y;
                fogBlue = (float) underwaterColor.z;
            }
        } else if (fluid == SubmersionType.LAVA) {
            Entity2 viewEntity = camera.getTarget();
            Vec32 underlavaColor = CustomColors.getUnderlavaColor(level, viewEntity.getX(), viewEntity.getY() + 1.0,
                    viewEntity.getZ());
            if (underlavaColor != null) {
                fogRed = (float) underlavaColor.x;
                fogGreen = (float) underlavaColor.y;
                fogBlue = (float) underlavaColor.z;
            }
        }
        // When the event constructor exists, the event is built from the current colour and
        // posted, and the colour is read back from its fields. Handlers can therefore replace the
        // final colour.
        if (ReflectionInvoker.fogColorsEventConstructor.exists()) {
            Object event = ReflectionInvoker.newInstance(ReflectionInvoker.fogColorsEventConstructor, camera, partialTicks, fogRed,
                    fogGreen, fogBlue);
            ReflectionInvoker.postEvent(event);
            fogRed = ReflectionInvoker.getFieldValueFloat(event, ReflectionInvoker.fogColorsRed);
            fogGreen = ReflectionInvoker.getFieldValueFloat(event, ReflectionInvoker.fogColorsGreen);
            fogBlue = ReflectionInvoker.getFieldValueFloat(event, ReflectionInvoker.fogColorsBlue);
        }
        GameSettings.setClearColor(fogRed, fogGreen, fogBlue, 0.0F);
        RenderSystem.clearColor(fogRed, fogGreen, fogBlue, 0.0F);
    }

    /**
     * A fog start of Float.MAX_VALUE puts fog beyond any distance. For shaders the start is half
     * that, which keeps it below the end.
     */
    public static void setupNoFog() {
        RenderSystem.setShaderFogStart(Float.MAX_VALUE);
        if (Feature2.isShaders()) {
            GameSettings.setFogDensity(0.0F);
            GameSettings.setFogMode(GlConst.FOG_DENSITY_MODE);
            GameSettings.setFogStart(Float.MAX_VALUE * 0.5F);
            GameSettings.setFogEnd(Float.MAX_VALUE);
        }
    }

    /**
     * Same as the five-argument form with partialTicks 0.
     */
    public static void setupFog(Camera camera, FogType fogType, float farPlaneDistance, boolean thickFog) {
        setupFog(camera, fogType, farPlaneDistance, thickFog, 0.0F);
    }

    /**
     * Picks a fog range in priority order: reflected density hook, water, lava, blindness, powder
     * snow, thickFog, sky, then default terrain.
     */
    public static void setupFog(Camera camera, FogType fogType, float farPlaneDistance, boolean thickFog,
                                float partialTicks) {
        // Only the thickFog and default terrain branches set this back to true.
        distanceFogActive = false;
        SubmersionType fluid = camera.getFluidInCamera();
        Entity2 entity = camera.getTarget();
        // -1 means no override. The hook is given 0.1 as a default, and any non-negative result
        // replaces all the other branches.
        float fogDensity = -1.0F;
        if (ReflectionInvoker.getFogDensity.exists()) {
            fogDensity = ReflectionInvoker.callFloat(ReflectionInvoker.getFogDensity, fogType, camera, partialTicks, 0.1F);
        }
        if (fogDensity >= 0.0F) {
            RenderSystem.setShaderFogStart(-8.0F);
            RenderSystem.setShaderFogEnd(fogDensity * 0.5F);
            if (Feature2.isShaders()) {
                GameSettings.setFogDensity(fogDensity);
            }
        } else if (fluid == SubmersionType.WATER) {
            // The water distance of 192 is scaled by water vision, floored at 0.25 (so at least
            // 48), and cut by 15% in swamps. For example, vision 0.5 in a swamp gives 81.6 and a
            // fog end of 40.8.
            float waterFogDistance = 192.0F;
            if (entity instanceof ClientPlayer player) {
                waterFogDistance *= Math.max(0.25F, player.getWaterVision());
                if (player.level.getBiome(player.blockPosition()).getCategory() == Biome.Category.SWAMP) {
                    waterFogDistance *= 0.85F;
                }
            }
            RenderSystem.setShaderFogStart(-8.0F);
            RenderSystem.setShaderFogEnd(waterFogDistance * 0.5F);
            if (Feature2.isShaders()) {
                GameSettings.setFogStart(-8.0F);
                GameSettings.setFogEnd(waterFogDistance * 0.5F);
                // The density falls as the distance grows: 0.02 at 192 and 0.0425 at 48.
                GameSettings.setFogDensity(0.05F - waterFogDistance / 192.0F * 0.03F);
                GameSettings.setFogMode(GlConst.FOG_DENSITY_MODE);
            }
        } else {
            float fogStart;
            float fogEnd;
            if (fluid == SubmersionType.LAVA) {
                // Spectators in lava see half the far plane, fire resistance allows 0 to 3, and
                // otherwise fog runs from 0.25 to 1.
                if (entity.isSpectator()) {
                    fogStart = -8.0F;
                    fogEnd = farPlaneDistance * 0.5F;
                } else if (entity instanceof LivingEntity
                        && ((LivingEntity) entity).hasEffect(MobEffects.FIRE_RESISTANCE)) {
                    fogStart = 0.0F;
                    fogEnd = 3.0F;
                } else {
                    fogStart = 0.25F;
                    fogEnd = 1.0F;
                }
            } else if (entity instanceof LivingEntity && ((LivingEntity) entity).hasEffect(MobEffects.BLINDNESS)) {
                // The distance goes from the far plane toward 5 as blindness approaches 20 ticks
                // or more. For example, a far plane of 256 with 10 ticks gives 130.5.
                float blindDistance = MathHelper.lerp(Math.min(1.0F,
                        ((LivingEntity) entity).getEffect(MobEffects.BLINDNESS).getDuration() / 20.0F),
                        farPlaneDistance, 5.0F);
                // Sky fog ends at 80% of the blind distance; terrain fog starts at a quarter of
                // it.
                if (fogType == FogType.FOG_SKY) {
                    fogStart = 0.0F;
                    fogEnd = blindDistance * 0.8F;
                } else {
                    fogStart = blindDistance * 0.25F;
                    fogEnd = blindDistance;
                }
            } else if (fluid == SubmersionType.POWDER_SNOW) {
                if (entity.isSpectator()) {
                    fogStart = -8.0F;
                    fogEnd = farPlaneDistance * 0.5F;
                } else {
                    fogStart = 0.0F;
                    fogEnd = 2.0F;
                }
            } else if (thickFog) {
                distanceFogActive = true;
                // For a far plane of 256, fog starts at 12.8 and ends at 96, because the end is
                // half of the far plane capped at 192.
                fogStart = farPlaneDistance * 0.05F;
                fogEnd = Math.min(farPlaneDistance, 192.0F) * 0.5F;
            } else if (fogType == FogType.FOG_SKY) {
                fogStart = 0.0F;
                // Sky fog ends at the far plane, capped at 512.
                fogEnd = Math.min(farPlaneDistance, 512.0F);
            } else {
                distanceFogActive = true;
                // The start is the far plane times the fraction returned by
                // Feature2.getFogStart().
                fogStart = farPlaneDistance * Feature2.getFogStart();
                fogEnd = farPlaneDistance;
            }
            RenderSystem.setShaderFogStart(fogStart);
            RenderSystem.setShaderFogEnd(fogEnd);
            if (Feature2.isShaders()) {
                GameSettings.setFogStart(fogStart);
                GameSettings.setFogEnd(fogEnd);
                // GL_LINEAR
                GameSettings.setFogMode(9729);
            }
            // The hook receives the final fogEnd. It is reached only from this branch, not from
            // the density or water branches.
            if (ReflectionInvoker.onFogRender.exists()) {
                ReflectionInvoker.callVoid(ReflectionInvoker.onFogRender, fogType, camera, Float.valueOf(partialTicks),
                        Float.valueOf(fogEnd));
            }
        }
    }

    /**
     * Sends whatever colour setupColor last stored.
     */
    public static void applyFogColor() {
        RenderSystem.setShaderFogColor(fogRed, fogGreen, fogBlue);
        if (Feature2.isShaders()) {
            GameSettings.setFogColor(fogRed, fogGreen, fogBlue);
        }
    }

    /**
     * setupFog, including its blindness branch, gives sky and terrain different ranges.
     */
    public enum FogType {
        FOG_SKY,
        FOG_TERRAIN
    }
}
