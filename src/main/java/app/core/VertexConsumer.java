/*
 * Receives vertices one attribute at a time, closing each vertex with endVertex. Default methods
 * turn float colours, packed colours and packed light or overlay ints into the int setters, and
 * expand baked quads into single vertices. putQuadVertices reads a quad's int vertex data,
 * transforms positions and the normal by the pose, and scales colour by per-vertex shade and an
 * optional stored vertex colour. When the Forge marker is present it also merges stored vertex
 * light and per-vertex normals and uses alpha. Many hooks do nothing or return null by default,
 * and implementations override them.
 */
package app.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public interface VertexConsumer extends Renderable {
  Logger LOGGER = LogManager.getLogger();

  /**
   * Each thread holds one RenderContext. prepare overwrites and returns that same instance, so a
   * context kept across a later prepare on the same thread will have changed.
   */
  ThreadLocal<RenderContext> RENDER_ENV = ThreadLocal.withInitial(() -> new RenderContext(Blocks.air.defaultBlockState(), new BlockPos(0, 0, 0)));
  /**
   * Read once when the interface is initialised. Every Forge branch in putQuadVertices keys off
   * this value.
   */
  boolean FORGE = ReflectionInvoker.forgeMarker.isPresent();

  default RenderContext prepare(CachedBlockState state, BlockPos pos) {
    RenderContext context = RENDER_ENV.get();
    context.setContext(state, pos);
    return context;
  }

  VertexConsumer vertex(double x, double y, double z);

  VertexConsumer color(int r, int g, int b, int a);

  VertexConsumer uv(float u, float v);

  VertexConsumer overlay(int overlayU, int overlayV);

  VertexConsumer light(int u, int v);

  VertexConsumer normal(float x, float y, float z);

  void endVertex();

  /**
   * Writes the attributes in a fixed order and then ends the vertex. u and p are packed ints,
   * split into two 16-bit halves by overlayFromInt and lightFromInt.
   */
  default void addVertex(float x, float y, float z, float red, float green, float blue, float alpha, float texU, float texV, int u, int p, float normalU, float normalV, float normalW) {
    vertex(x, y, z);
    color(red, green, blue, alpha);
    uv(texU, texV);
    overlayFromInt(u);
    lightFromInt(p);
    normal(normalU, normalV, normalW);
    endVertex();
  }

  void setColor(int red, int green, int blue, int alpha);

  void flush();


  /**
   * Scales each channel to 0..255 and truncates: 1.0 gives 255, and 0.5 gives 127 (127.5 cut
   * down).
   */
  default VertexConsumer color(float r, float g, float b, float a) {
        return this.color((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

  default VertexConsumer color(int argb) {
      return packedColor(argb);
  }

  default VertexConsumer packedColor(int color) {
      return color(Trig.Argb.red(color), Trig.Argb.green(color), Trig.Argb.blue(color), Trig.Argb.alpha(color));
    }

  /**
   * The low 16 bits go first and the high 16 bits second. Masking undoes the sign extension from
   * >>, so 0x00F000F0 becomes light(240, 240).
   */
  default VertexConsumer lightFromInt(int light) {
      return light(light & '\uffff', light >> 16 & '\uffff');
    }

  default VertexConsumer light(int packedLight) {
      return lightFromInt(packedLight);
    }

  default void vertexFull(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay, int light, float nX, float nY, float nZ) {
      addVertex(x, y, z, r, g, b, a, u, v, overlay, light, nX, nY, nZ);
    }

  /**
   * Unlike addVertex, this writes no overlay and takes light already split into two ints.
   */
  default void addQuad(float x, float y, float z, float r, float g, float b, float a, float u, float v, int lightU, int lightV, float nX, float nY, float nZ) {
      vertex(x, y, z);
      color(r, g, b, a);
      uv(u, v);
      light(lightU, lightV);
      normal(nX, nY, nZ);
      endVertex();
    }

  default void setTint(int r, int g, int b, int a) {
      setColor(r, g, b, a);
    }

  default void next() {
      endVertex();
    }

  default void nextVertex() {
      endVertex();
    }

  default boolean isEnabled() {
      return true;
    }

  default VertexConsumer overlayFromInt(int overlay) {
      return overlay(overlay & '\uffff', overlay >> 16 & '\uffff');
    }

  /**
   * Uses full shade and the same light value for all four vertices, untinted, with j as the
   * overlay. putQuadVertices indexes colorMuls and light by vertex, so the quad may hold at most
   * four vertices.
   */
  default void putQuad(PoseStack.PoseEntry mat, BakedQuadData quad, float r, float g, float b, int i, int j) {
      putQuad(mat, quad, floatsOf(1.0F, 1.0F, 1.0F, 1.0F), r, g, b, intsOf(i, i, i, i), j, false);
    }


  default void putQuad(PoseStack.PoseEntry mat, BakedQuadData quad, float[] colorMuls, float r, float g, float b, int[] light, int overlay, boolean mul) {
      putQuadVertices(mat, quad, colorMuls, r, g, b, 1.0F, light, overlay, mul);
    }


  default void putQuad(PoseStack.PoseEntry mat, BakedQuadData quad, float[] colorMuls, float r, float g, float b, float alpha, int[] light, int overlay, boolean mul) {
      putQuadVertices(mat, quad, colorMuls, r, g, b, alpha, light, overlay, mul);
    }

  /**
   * Each vertex sits at a stride of intsPerVertice ints. Position floats are at offsets 0 to 2,
   * packed colour at 3, UV floats at 4 and 5, light at 6 and the packed normal at 7. colorMuls and
   * light must have at least as many entries as there are vertices.
   */
  default void putQuadVertices(PoseStack.PoseEntry mat, BakedQuadData quad, float[] colorMuls, float r, float g, float b, float alpha, int[] light, int overlay, boolean tinted) {
      int[] vertices = this.isRemapped() ? quad.getRemappedVertexData() : quad.getVertexData();
      this.markQuad(quad.getSprite());
      BlockPos2 faceDir = quad.getFacing().getNormal();
      final boolean flat = ShadeMode.isFlat();
      float facingX = faceDir.getX();
      float facingY = faceDir.getY();
      float facingZ = faceDir.getZ();
      Matrix4f matrix4f = mat.getPose();
      Matrix3f normalMatrix = mat.getNormal();
      // face normal; on Forge replaced by per-vertex normals, which carry over to later vertices
      float transformedX = normalMatrix.dotRow0(facingX, facingY, facingZ);
      float transformedY = normalMatrix.dotRow1(facingX, facingY, facingZ);
      float transformedZ = normalMatrix.dotRow2(facingX, facingY, facingZ);
      int intsPerVec = 8;
      int intsPerVertice = DefaultVertexFormats.BLOCK.getVertexCount();
      int verticesCount = vertices.length / intsPerVertice;

      maybePutTintedBakedQuad:
      {
        // Only when Feature2 is enabled and active and ambient occlusion is on does this pass the
        // current variant's tint layers to setLightCoords. A null variant skips that step, and by
        // default setLightCoords does nothing.
        boolean enabledAndPresent = Feature2.isEnabled() && GameSettings.ambientOcclusion && Feature2.isActive();
        if (!enabledAndPresent) break maybePutTintedBakedQuad;
        QuadVariant tintSetting = QuadVariants.current();
        if (tintSetting != null) {
          this.setLightCoords(quad.getTintLayers(tintSetting.getId()));
        }
      }

      for (int vIdx = 0; vIdx < verticesCount; vIdx++) {
        int idx = vIdx * intsPerVertice;
        float posX = Float.intBitsToFloat(vertices[idx]);
        float posY = Float.intBitsToFloat(vertices[idx + 1]);
        float posZ = Float.intBitsToFloat(vertices[idx + 2]);
        // Outside Forge and flat mode, alpha stays 1.0 and the alpha argument has no effect.
        float w = 1.0f;
        // In flat mode colour is not shaded. Instead the shade value is written as alpha below.
        float shade = flat ? 1.0F : colorMuls[vIdx];
        float fR;
        float fG;
        float fB;
        if (tinted) {
          // Channel bytes run red in the low byte, then green, then blue, then alpha at the top.
          // For 0xFF8040C0, red is 0xC0/255 ≈ 0.75, green 0x40/255 ≈ 0.25, blue 0x80/255 ≈ 0.50,
          // and alpha 1.0 times the alpha argument.
          int vertexColor = vertices[idx + 3];
          float vR = (float) (vertexColor & 0xFF) / 255.0F;
          float vG = (float) (vertexColor >> 8 & 0xFF) / 255.0F;
          float vB = (float) (vertexColor >> 16 & 0xFF) / 255.0F;
          fR = vR * shade * r;
          fG = vG * shade * g;
          fB = vB * shade * b;
          if (FORGE) {
            w = (float) (vertexColor >> 24 & 0xFF) / 255.0F * alpha;
          }
        } else {
          fR = shade * r;
          fG = shade * g;
          fB = shade * b;
          if (FORGE) {
            w = alpha;
          }
        }

        int lu = light[vIdx];
        if (FORGE) {
          // On Forge the light baked into the vertex can raise the caller's light value, but never
          // lower it.
          lu = this.mergeLight(light[vIdx], vertices, idx);
        }

        float texU = Float.intBitsToFloat(vertices[idx + 4]);
        float texV = Float.intBitsToFloat(vertices[idx + 5]);
        // Positions are transformed as points (w = 1), so the pose's translation applies. Normals
        // use only the 3x3 matrix.
        float transX = matrix4f.transformX(posX, posY, posZ, 1.0F);
        float transY = matrix4f.transformY(posX, posY, posZ, 1.0F);
        float transZ = matrix4f.transformZ(posX, posY, posZ, 1.0F);
        if (FORGE) {
          FloatVector3 vertexNormal = this.unpackNormal(vertices, idx, mat.getNormal());
          if (vertexNormal != null) {
            transformedX = vertexNormal.getX();
            transformedY = vertexNormal.getY();
            transformedZ = vertexNormal.getZ();
          }
        }

        // This runs last, so in flat mode it replaces any alpha worked out above, Forge or not.
        if (flat) {
          w = colorMuls[vIdx];
        }

        this.addVertex(transX, transY, transZ, fR, fG, fB, w, texU, texV, overlay, lu, transformedX, transformedY, transformedZ);
      }
    }

    /**
     * Transforms as a point with w = 1, the same way putQuadVertices transforms positions.
     */
    default VertexConsumer vertex(Matrix4f pose, float x, float y, float z) {
      return vertex(pose.transformX(x, y, z, 1.0F), pose.transformY(x, y, z, 1.0F), pose.transformZ(x, y, z, 1.0F));
    }

  default VertexConsumer normal(Matrix3f pose, float x, float y, float z) {
      return normal(pose.dotRow0(x, y, z), pose.dotRow1(x, y, z), pose.dotRow2(x, y, z));
    }

  /**
   * This hook and those below it do nothing, return false or return null by default. Callers of
   * getType, getGoalController and getNext must allow for null.
   */
  default void markQuad(BakedQuad quad) {
    return;
  }

  default void putBakedQuad(BakedQuad quad) {
    return;
  }

  default boolean isRemapped() {
    return false;
  }

  default void setSorter(RenderType3 type) {
    return;
  }

  default RenderType3 getType() {
    return null;
  }

  default void setEnabled(boolean enabled) {
    return;
  }

  /**
   * Returns normal.copy(), so a null argument throws.
   */
  default FloatVector3 copyNormal(FloatVector3 normal) {
    return normal.copy();
  }

  default FloatVector3 vectorOf(float r, float g, float b) {
    return new FloatVector3(r, g, b);
  }

  default float[] floatsOf(float r, float g, float b, float a) {
    return new float[]{r, g, b, a};
  }

  default int[] intsOf(int i1, int i2, int i3, int i4) {
    return new int[]{i1, i2, i3, i4};
  }

  default GoalController.ActiveGoalController getGoalController() {
    return null;
  }

  default void setLightCoords(MovementTracker[] trackers) {
    return;
  }

  default void vertexTail(float x, float y, float z) {
    return;
  }

  default VertexConsumer getNext() {
    return null;
  }

  /**
   * Reads the light int stored in the vertex. If both of its channels are zero, the caller's light
   * is kept as it is. Otherwise each channel takes the larger value: caller block 5 and sky 15
   * with vertex block 12 and sky 0 gives pack(12, 15).
   */
  default int mergeLight(int light, int[] vertices, int idx) {
      int vertexOffset = vertexOffset(0);
      int v1 = vertices[idx + vertexOffset];
      int v2 = LightUtil.blockOf(v1);
      int v3 = LightUtil.skyOf(v1);
      if (v2 == 0 && v3 == 0) {
        return light;
      }
      int l1 = LightUtil.blockOf(light);
      int l2 = LightUtil.skyOf(light);
      return LightUtil.pack(Math.max(l1, v2), Math.max(l2, v3));
    }

    /**
     * For element 0 this gives 6, the light offset that mergeLight reads within a vertex.
     */
    static int vertexOffset(int element) {
      return element * 8 + 6;
    }

    /**
     * The components are signed bytes divided by 127, so 127 maps to 1.0 and 0x81 (-127) maps to
     * -1.0. An all-zero normal returns null, and putQuadVertices then keeps its current normal.
     * Otherwise the new vector is transformed in place by mat.
     */
    default FloatVector3 unpackNormal(int[] vertices, int idx, Matrix3f mat) {
      int packedNormal = vertices[idx + 7];
      byte normalX = (byte) (packedNormal >> 0 & 0xFF);
      byte normalY = (byte) (packedNormal >> 8 & 0xFF);
      byte normalZ = (byte) (packedNormal >> 16 & 0xFF);
      if (normalX == 0 && normalY == 0 && normalZ == 0) {
        return null;
      }
      FloatVector3 normal = vectorOf((float) normalX / 127.0F, (float) normalY / 127.0F, (float) normalZ / 127.0F);
      normal.transform(mat);
      return normal;
    }

}
