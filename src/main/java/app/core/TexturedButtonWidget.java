/*
 * Button drawn from a region of a texture atlas, with the hover image found at a fixed vertical
 * offset from the normal one. The four shorter constructors each fill defaults and pass to the
 * next, ending in the full one: hoverOffset equal to the height, a 256 by 256 texture, an empty
 * message and no tooltip. Each render binds the texture, picks the row for the hover state, draws
 * it, and shows the tooltip while hovered.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class TexturedButtonWidget extends Button {
  private final ResourceLocation texture;
  private final int u;
  private final int v;
  private final int hoverOffset;
  private final int textureWidth;
  private final int textureHeight;

  public TexturedButtonWidget(int x, int y, int width, int height, int u, int v, ResourceLocation texture, Button.OnPress onPress) {
    // The hover offset defaults to the button's height, so the hover image sits directly below the
    // normal one; for v = 0 and height 20, a hovered button draws from v = 20.
    this(x, y, width, height, u, v, height, texture, 256, 256, onPress);
  }

  public TexturedButtonWidget(int x, int y, int width, int height, int u, int v, int hoverOffset, ResourceLocation texture, Button.OnPress onPress) {
    this(x, y, width, height, u, v, hoverOffset, texture, 256, 256, onPress);
  }

  public TexturedButtonWidget(int x, int y, int width, int height, int u, int v, int hoverOffset, ResourceLocation texture, int textureWidth, int textureHeight, Button.OnPress onPress) {
    this(x, y, width, height, u, v, hoverOffset, texture, textureWidth, textureHeight, onPress, LiteralText2.EMPTY);
  }

  public TexturedButtonWidget(int x, int y, int width, int height, int u, int v, int hoverOffset, ResourceLocation texture, int textureWidth, int textureHeight, Button.OnPress onPress, Component message) {
    this(x, y, width, height, u, v, hoverOffset, texture, textureWidth, textureHeight, onPress, Button.NO_TOOLTIP, message);
  }

  public TexturedButtonWidget(int x, int y, int width, int height, int u, int v, int hoverOffset, ResourceLocation texture, int textureWidth, int textureHeight, Button.OnPress onPress, Button.TooltipSupplier tooltip, Component message) {
    super(x, y, width, height, message, onPress, tooltip);
    this.textureWidth = textureWidth;
    this.textureHeight = textureHeight;
    this.u = u;
    this.v = v;
    this.hoverOffset = hoverOffset;
    this.texture = texture;
  }

  /**
   * Moves the button without rebuilding it; size, texture and callbacks stay the same.
   */
  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public void renderWidget(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
    RenderSystem.setShader(GameRenderer::getPositionTexShader);
    RenderSystem.setShaderTexture(0, this.texture);
    int textureV = this.v;
    if (this.isHovered()) {
      textureV += this.hoverOffset;
    }

    RenderSystem.enableDepthTest();
    // The texture width and height turn pixel u and v into texture coordinates, so they must match
    // the real image size or the wrong region is drawn.
    blit(poseStack, this.x, this.y, this.u, textureV, this.width, this.height, this.textureWidth, this.textureHeight);
    if (this.isHovered) {
      this.renderToolTip(poseStack, mouseX, mouseY);
    }

  }
}
