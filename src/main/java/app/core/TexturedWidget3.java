/*
 * A button drawn from a region of a texture sheet, with the source region shifted horizontally
 * when enabled and vertically when hovered.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class TexturedWidget3 extends Button2{

	protected ResourceLocation texture;
	protected boolean enabled;
	protected int u;
	protected int v;
	protected int hoverU;
	protected int hoverV;

	public TexturedWidget3(int x, int y, int width, int height, boolean enabled) {
		super(x, y, width, height, LiteralText2.EMPTY);
		this.enabled = enabled;
	}
	
	/**
	 * renderWidget binds this texture, so this method must be called before the first draw.
	 */
	public void setTexture(int u, int v, int hoverU, int hoverV, ResourceLocation texture) {
		this.u = u;
		this.v = v;
		this.hoverU = hoverU;
		this.hoverV = hoverV;
		this.texture = texture;
	}
	
	public void setEnabled(boolean b) {
		enabled = b;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	 @Override
	 public void updateNarration(MessageSink2 d) {
	      this.appendNarration(d);   
	 }
	
	@Override
	public void renderWidget(PoseStack py, int i, int i1, float f) {
		RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, texture);
        // Depth testing is turned off only for the blit and restored right after it.
        RenderSystem.disableDepthTest();
        int u = this.u;
        int v = this.v;
        // The two offsets add independently. With u=0, v=0, hoverU=20 and hoverV=20, an enabled
        // hovered button draws from (20, 20) and a disabled, unhovered one from (0, 0).
        if (enabled) {
           u += hoverU;
        }
        if (isHovered()) {
           v += hoverV;
        }
        this.blit(py, this.x, this.y, u, v, this.width, this.height);
        RenderSystem.enableDepthTest();
	}
	
}
