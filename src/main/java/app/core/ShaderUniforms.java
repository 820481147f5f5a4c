/*
 * Looks up uniform locations in one GL shader program by name, once, in the constructor, and
 * caches them in public int fields so later drawing code can upload values without repeated string
 * lookups. The object holds only integers. It neither creates, links nor deletes the program, and
 * nothing here refreshes the fields if the program is later relinked. Because the constructor
 * calls into OpenGL, it needs a current GL context on the calling thread.
 */
package app.core;

import org.lwjgl.opengl.GL20;

public class ShaderUniforms {

    /**
     * Kept as passed in. Every cached location below is valid only for this program, so a location
     * must not be used with another program's glUniform calls.
     */
    public int programId;
    /**
     * Each location field holds whatever glGetUniformLocation returned for the name in its
     * assignment, which is the field name without the Location suffix. A value of -1 means the
     * name is not an active uniform in the program, either because the shader never declares it or
     * because the linker dropped it as unused. OpenGL ignores glUniform calls made with location
     * -1, so callers can upload unconditionally, but they should check for -1 before treating a
     * uniform as present.
     */
    public int textureLocation;
    public int lightmapLocation;
    public int normalsLocation;
    public int specularLocation;
    public int shadowLocation;
    public int watershadowLocation;
    public int shadowtex0Location;
    public int shadowtex1Location;
    public int depthtex0Location;
    public int depthtex1Location;
    public int shadowcolorLocation;
    public int shadowcolor0Location;
    public int shadowcolor1Location;
    public int noisetexLocation;
    public int gcolorLocation;
    public int gdepthLocation;
    public int gnormalLocation;
    public int compositeLocation;
    public int gaux1Location;
    public int gaux2Location;
    public int gaux3Location;
    public int gaux4Location;
    /**
     * The numbered names are separate uniforms, each with its own location, not elements of one
     * array, so each one is queried and stored on its own.
     */
    public int colortex0Location;
    public int colortex1Location;
    public int colortex2Location;
    public int colortex3Location;
    public int colortex4Location;
    public int colortex5Location;
    public int colortex6Location;
    public int colortex7Location;
    public int gdepthtexLocation;
    public int depthtex2Location;
    public int texLocation;
    /**
     * These and the scalar fields that follow are queried the same way as the ones above. The GL
     * call returns only a location, so the uniform's GLSL type is not recorded here and must match
     * whichever glUniform variant the caller later uses.
     */
    public int heldItemIdLocation;
    public int heldBlockLightValueLocation;
    public int fogModeLocation;
    public int fogColorLocation;
    public int skyColorLocation;
    public int worldTimeLocation;
    public int moonPhaseLocation;
    public int frameTimeCounterLocation;
    public int sunAngleLocation;
    public int shadowAngleLocation;
    public int rainStrengthLocation;
    public int aspectRatioLocation;
    public int viewWidthLocation;
    public int viewHeightLocation;
    public int nearLocation;
    public int farLocation;
    /**
     * Vector-valued names are still a single location each, and the component count is fixed by
     * the shader declaration, not by this class.
     */
    public int sunPositionLocation;
    public int moonPositionLocation;
    public int upPositionLocation;
    public int previousCameraPositionLocation;
    public int cameraPositionLocation;
    /**
     * Matrix uniforms also get one location each; uploading them uses the glUniformMatrix family
     * with the matrix data supplied by the caller.
     */
    public int gbufferModelViewLocation;
    public int gbufferModelViewInverseLocation;
    public int gbufferPreviousProjectionLocation;
    public int gbufferProjectionLocation;
    public int gbufferProjectionInverseLocation;
    public int gbufferPreviousModelViewLocation;
    /**
     * Shadow matrices are looked up independently of the gbuffer ones above, so a program may
     * expose one set, both sets or neither, each reported through -1 where absent.
     */
    public int shadowProjectionLocation;
    public int shadowProjectionInverseLocation;
    public int shadowModelViewLocation;
    public int shadowModelViewInverseLocation;
    /**
     * Missing names cost nothing beyond the lookup itself, because absence shows up only as a -1
     * location.
     */
    public int wetnessLocation;
    public int eyeAltitudeLocation;
    public int eyeBrightnessLocation;
    public int eyeBrightnessSmoothLocation;
    public int terrainTextureSizeLocation;
    public int terrainIconSizeLocation;
    public int isEyeInWaterLocation;
    public int hideGUILocation;
    public int centerDepthSmoothLocation;
    public int atlasSizeLocation;

    /**
     * The program must already be linked. Querying an unlinked program raises a GL error rather
     * than returning usable locations, and the fields are then left with whatever the call
     * returned.
     */
    public ShaderUniforms(int programId) {
        this.programId = programId;

        // Lookups are by exact, case-sensitive name, so a misspelled or renamed string silently
        // yields -1 instead of failing. Each string here must match the shader source character
        // for character.
        this.textureLocation = GL20.glGetUniformLocation(programId, "texture");
        this.lightmapLocation = GL20.glGetUniformLocation(programId, "lightmap");
        this.normalsLocation = GL20.glGetUniformLocation(programId, "normals");
        this.specularLocation = GL20.glGetUniformLocation(programId, "specular");
        this.shadowLocation = GL20.glGetUniformLocation(programId, "shadow");
        this.watershadowLocation = GL20.glGetUniformLocation(programId, "watershadow");
        this.shadowtex0Location = GL20.glGetUniformLocation(programId, "shadowtex0");
        this.shadowtex1Location = GL20.glGetUniformLocation(programId, "shadowtex1");
        this.depthtex0Location = GL20.glGetUniformLocation(programId, "depthtex0");
        this.depthtex1Location = GL20.glGetUniformLocation(programId, "depthtex1");
        this.shadowcolorLocation = GL20.glGetUniformLocation(programId, "shadowcolor");
        this.shadowcolor0Location = GL20.glGetUniformLocation(programId, "shadowcolor0");
        this.shadowcolor1Location = GL20.glGetUniformLocation(programId, "shadowcolor1");
        this.noisetexLocation = GL20.glGetUniformLocation(programId, "noisetex");
        this.gcolorLocation = GL20.glGetUniformLocation(programId, "gcolor");
        this.gdepthLocation = GL20.glGetUniformLocation(programId, "gdepth");
        this.gnormalLocation = GL20.glGetUniformLocation(programId, "gnormal");
        this.compositeLocation = GL20.glGetUniformLocation(programId, "composite");
        this.gaux1Location = GL20.glGetUniformLocation(programId, "gaux1");
        this.gaux2Location = GL20.glGetUniformLocation(programId, "gaux2");
        this.gaux3Location = GL20.glGetUniformLocation(programId, "gaux3");
        this.gaux4Location = GL20.glGetUniformLocation(programId, "gaux4");
        this.colortex0Location = GL20.glGetUniformLocation(programId, "colortex0");
        this.colortex1Location = GL20.glGetUniformLocation(programId, "colortex1");
        this.colortex2Location = GL20.glGetUniformLocation(programId, "colortex2");
        this.colortex3Location = GL20.glGetUniformLocation(programId, "colortex3");
        this.colortex4Location = GL20.glGetUniformLocation(programId, "colortex4");
        this.colortex5Location = GL20.glGetUniformLocation(programId, "colortex5");
        this.colortex6Location = GL20.glGetUniformLocation(programId, "colortex6");
        this.colortex7Location = GL20.glGetUniformLocation(programId, "colortex7");
        // The name gdepthtex is queried separately from gdepth and depthtex0 through depthtex2, so
        // each gets its own field even when a shader uses only one of them.
        this.gdepthtexLocation = GL20.glGetUniformLocation(programId, "gdepthtex");
        this.depthtex2Location = GL20.glGetUniformLocation(programId, "depthtex2");
        this.texLocation = GL20.glGetUniformLocation(programId, "tex");
        this.heldItemIdLocation = GL20.glGetUniformLocation(programId, "heldItemId");
        this.heldBlockLightValueLocation = GL20.glGetUniformLocation(programId, "heldBlockLightValue");
        this.fogModeLocation = GL20.glGetUniformLocation(programId, "fogMode");
        this.fogColorLocation = GL20.glGetUniformLocation(programId, "fogColor");
        this.skyColorLocation = GL20.glGetUniformLocation(programId, "skyColor");
        this.worldTimeLocation = GL20.glGetUniformLocation(programId, "worldTime");
        this.moonPhaseLocation = GL20.glGetUniformLocation(programId, "moonPhase");
        this.frameTimeCounterLocation = GL20.glGetUniformLocation(programId, "frameTimeCounter");
        this.sunAngleLocation = GL20.glGetUniformLocation(programId, "sunAngle");
        this.shadowAngleLocation = GL20.glGetUniformLocation(programId, "shadowAngle");
        this.rainStrengthLocation = GL20.glGetUniformLocation(programId, "rainStrength");
        this.aspectRatioLocation = GL20.glGetUniformLocation(programId, "aspectRatio");
        this.viewWidthLocation = GL20.glGetUniformLocation(programId, "viewWidth");
        this.viewHeightLocation = GL20.glGetUniformLocation(programId, "viewHeight");
        this.nearLocation = GL20.glGetUniformLocation(programId, "near");
        this.farLocation = GL20.glGetUniformLocation(programId, "far");
        this.sunPositionLocation = GL20.glGetUniformLocation(programId, "sunPosition");
        this.moonPositionLocation = GL20.glGetUniformLocation(programId, "moonPosition");
        this.upPositionLocation = GL20.glGetUniformLocation(programId, "upPosition");
        // The previous and current camera names map to two separate locations, and a shader can
        // declare either one without the other.
        this.previousCameraPositionLocation = GL20.glGetUniformLocation(programId, "previousCameraPosition");
        this.cameraPositionLocation = GL20.glGetUniformLocation(programId, "cameraPosition");
        this.gbufferModelViewLocation = GL20.glGetUniformLocation(programId, "gbufferModelView");
        this.gbufferModelViewInverseLocation = GL20.glGetUniformLocation(programId, "gbufferModelViewInverse");
        this.gbufferPreviousProjectionLocation = GL20.glGetUniformLocation(programId, "gbufferPreviousProjection");
        this.gbufferProjectionLocation = GL20.glGetUniformLocation(programId, "gbufferProjection");
        this.gbufferProjectionInverseLocation = GL20.glGetUniformLocation(programId, "gbufferProjectionInverse");
        this.gbufferPreviousModelViewLocation = GL20.glGetUniformLocation(programId, "gbufferPreviousModelView");
        this.shadowProjectionLocation = GL20.glGetUniformLocation(programId, "shadowProjection");
        this.shadowProjectionInverseLocation = GL20.glGetUniformLocation(programId, "shadowProjectionInverse");
        this.shadowModelViewLocation = GL20.glGetUniformLocation(programId, "shadowModelView");
        this.shadowModelViewInverseLocation = GL20.glGetUniformLocation(programId, "shadowModelViewInverse");
        this.wetnessLocation = GL20.glGetUniformLocation(programId, "wetness");
        this.eyeAltitudeLocation = GL20.glGetUniformLocation(programId, "eyeAltitude");
        this.eyeBrightnessLocation = GL20.glGetUniformLocation(programId, "eyeBrightness");
        this.eyeBrightnessSmoothLocation = GL20.glGetUniformLocation(programId, "eyeBrightnessSmooth");
        this.terrainTextureSizeLocation = GL20.glGetUniformLocation(programId, "terrainTextureSize");
        this.terrainIconSizeLocation = GL20.glGetUniformLocation(programId, "terrainIconSize");
        this.isEyeInWaterLocation = GL20.glGetUniformLocation(programId, "isEyeInWater");
        this.hideGUILocation = GL20.glGetUniformLocation(programId, "hideGUI");
        this.centerDepthSmoothLocation = GL20.glGetUniformLocation(programId, "centerDepthSmooth");
        // This is the last lookup. The constructor does no validation afterwards, so the object is
        // usable right away, with any absent uniforms left at -1.
        this.atlasSizeLocation = GL20.glGetUniformLocation(programId, "atlasSize");
    }
}
