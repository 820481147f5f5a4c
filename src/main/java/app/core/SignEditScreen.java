/*
 * Screen for editing the four text lines of a sign block entity. The constructor copies the lines
 * into a string array. init adds a Done button, marks the sign not editable and builds a
 * text-field model bound to whichever line is selected, so typing updates both the array and the
 * sign. render draws the sign model, the lines, the cursor and any selection each frame, using
 * tickCount from tick for the blink. removed sends all four lines in an update packet and makes
 * the sign editable again.
 */
package app.core;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.stream.IntStream;

public class SignEditScreen extends Screen
{

	private final SignBlockEntity   sign;
	private int                     tickCount;
	private int                     selectedLine;
	private TextFieldModel                fieldModel;
	private WoodType                blockType;
	private SignBlockRenderer.BannerPattern signRenderer;
	private final String[]          lines;
	public static volatile long     textOffsetKey=639318297343024845L,xTranslateKey=5230456642469241138L,scaleKey=639318298387652914L,yOffsetKey=-639318296984968910L,zOffsetKey=-5248293790515060430L,bodyOffsetKey=-5257019514793090766L,lightKey=639318296954178457L,colorKey=-639318298418443367L,packedLightKey=639318297342779842L,zeroKey=639318297004510105L,rotationKey=3965988811883028786L,depthKey=3997142766797070642L,yKey=-639318298368111719L,cursorColorKey=-639318297343024846L;

	public SignEditScreen(final SignBlockEntity sign, final boolean filtered)
	{
		super(new TranslatableText("sign.edit"));
		// Always four lines, read with the given filtered flag and turned into plain strings; the
		// array is then edited in place.
		this.lines = IntStream.range(0, 4).mapToObj(i -> sign.getMessage(i, filtered)).map(Component::getString).toArray(String[]::new);
		this.sign = sign;
	}

	@Override
	protected void init()
	{
		// Key repeats reach the screen while it is open; removed turns them off again.
		this.minecraft.keyboardHandler.setSendRepeatsToGui(true);
		this.addRenderableWidget((Widget)new Button(this.width / 2 - 100, this.height / 4 + 120, 200, 20, CommonComponents.GUI_DONE, button -> this.closeScreen()));
		this.sign.setEditable(false);
		// The getter and setter both index by selectedLine, so changing the selection retargets
		// the model; the last lambda rejects text whose font width exceeds 90.
		this.fieldModel = new TextFieldModel(() -> this.lines[this.selectedLine], text -> {
			this.lines[this.selectedLine] = text;
			this.sign.setMessage(this.selectedLine, new LiteralText2(text));
		}, TextFieldModel.supplyText(this.minecraft), TextFieldModel.consumeText(this.minecraft),
				text -> this.minecraft.font.getWidth(text) <= 90);
		this.blockType = SignBlockRenderer.getKey(this.sign.getBlockState().getBlock());
		this.signRenderer = SignBlockRenderer.createRenderState(this.minecraft.getEntityModelSet(), this.blockType);
	}

	@Override
	public void removed()
	{
		this.minecraft.keyboardHandler.setSendRepeatsToGui(false);
		final ClientPacketListener clientplaynethandler = this.minecraft.getConnection();
		// The packet is sent only while a connection exists; the sign becomes editable again
		// either way.
		if (clientplaynethandler != null) clientplaynethandler.send(new SignUpdatePacket(this.sign.getPos(), this.lines[0], this.lines[1], this.lines[2], this.lines[3]));
		this.sign.setEditable(true);
	}

	@Override
	public void tick()
	{
		++this.tickCount;
		// Closes once the sign's block entity type no longer accepts its current block state.
		if (!this.sign.getType().isValid(this.sign.getBlockState())) this.closeScreen();
	}

	private void closeScreen()
	{
		// onClose and the Done button both come here, so the sign is ticked before the screen is
		// cleared.
		this.sign.tick();
		this.minecraft.setScreen(null);
	}

	@Override
	public boolean onCharTyped(final char charTyped, final int keyCode)
	{
		this.fieldModel.charTyped(charTyped);
		return true;
	}

	@Override
	public void onClose()
	{
		this.closeScreen();
	}

	@Override
	public boolean keyPressed(final int keyCode, final int scanCode, final int modifiers)
	{
		// Key code 265 selects the previous line and 264, 257 or 335 the next; masking with 0x3
		// wraps within 0..3, e.g. (0 - 1) & 3 = 3 and (3 + 1) & 3 = 0. The cursor then jumps to
		// the end of the new line.
		if (keyCode == 265)
		{
			this.selectedLine = (this.selectedLine - 1 & 0x3);
			this.fieldModel.moveToEnd();
			return true;
		}
		if (keyCode == 264 || keyCode == 257 || keyCode == 335)
		{
			this.selectedLine = (this.selectedLine + 1 & 0x3);
			this.fieldModel.moveToEnd();
			return true;
		}
		// Other keys go to the text model first and reach the base screen only if the model does
		// not handle them.
		return this.fieldModel.keyPressed(keyCode) || super.keyPressed(keyCode, scanCode, modifiers);
	}

	@Override
	public void render(final PoseStack matrixStack, final int mouseX, final int mouseY, final float partialTicks)
	{
		Lighting.setupGuiFlatLighting();
		this.renderBackground(matrixStack);
		drawCenteredString(matrixStack, this.font, this.title, this.width / 2, 40, (int)(textOffsetKey ^ 0x8df509aab762132L));
		matrixStack.pushPose();
		matrixStack.translate(this.width / 2, 0.0, Double.longBitsToDouble(xTranslateKey ^ 0x8df509aab762132L));
		final float f = Float.intBitsToFloat((int)(scaleKey ^ 0x8df509aab762132L));
		matrixStack.scale(f, Float.intBitsToFloat((int)(yOffsetKey ^ 0x8df509aab762132L)), f);
		matrixStack.translate(0.0, Double.longBitsToDouble(zOffsetKey ^ 0x8df509aab762132L), 0.0);
		// For a FloorPlantBlock sign the stick model is drawn and the translation on the next line
		// is skipped.
		final boolean flag = this.sign.getBlockState().getBlock() instanceof FloorPlantBlock;
		if (!flag) matrixStack.translate(0.0, Double.longBitsToDouble(bodyOffsetKey ^ 0x8df509aab762132L), 0.0);
		// Cursor blink: true for six ticks, then false for six, e.g. ticks 0-5 on and 6-11 off.
		final boolean flag2 = this.tickCount / 6 % 2 == 0;
		Float.intBitsToFloat((int)(SignEditScreen.lightKey ^ 0x8df509aab762132L));
		matrixStack.pushPose();
		matrixStack.scale(Float.intBitsToFloat((int)(SignEditScreen.lightKey ^ 0x8df509aab762132L)), Float.intBitsToFloat((int)(SignEditScreen.colorKey ^ 0x8df509aab762132L)), Float.intBitsToFloat((int)(SignEditScreen.colorKey ^ 0x8df509aab762132L)));
		final GoalController.ActiveGoalController impl = this.minecraft.getRenderBuffers().getBufferSource();
		VertexConsumer ivertexbuilder = ArmorModels.getMaterial(this.blockType).getVertexConsumer(impl, this.signRenderer::getTexture);
		this.signRenderer.stickModel.visible = flag;
		this.signRenderer.signModel.render(matrixStack, ivertexbuilder, (int)(packedLightKey ^ 0x8df509aab762132L), DamageOverlay.OVERLAY_VALUE);
		matrixStack.popPose();
		Float.intBitsToFloat((int)(zeroKey ^ 0x8df509aab762132L));
		matrixStack.translate(0.0, Double.longBitsToDouble(rotationKey ^ 0x8df509aab762132L), Double.longBitsToDouble(depthKey ^ 0x8df509aab762132L));
		matrixStack.scale(Float.intBitsToFloat((int)(zeroKey ^ 0x8df509aab762132L)), Float.intBitsToFloat((int)(yKey ^ 0x8df509aab762132L)), Float.intBitsToFloat((int)(zeroKey ^ 0x8df509aab762132L)));
		final int i = this.sign.getColor().getTextColor();
		final int j = this.fieldModel.getCursor();
		final int k = this.fieldModel.getAnchor();
		final int i2 = this.selectedLine * 10 - this.lines.length * 5;
		final Matrix4f matrix4f = matrixStack.peek().getPose();
		for (int j2 = 0; j2 < this.lines.length; ++j2)
		{
			final String s = this.lines[j2];
			if (s != null)
			{
				String s2 = s;
				if (this.font.isBidiEnabled()) s2 = this.font.reorderBidi(s);
				// Each line is centered by starting at minus half its width.
				final float f3 = (float)(-this.minecraft.font.getWidth(s2) / 2);
				this.minecraft.font.renderStringBidi(s2, f3, (float)(j2 * 10 - this.lines.length * 5), i, false, matrix4f, impl, false, 0, (int)(packedLightKey ^ 0x8df509aab762132L), false);
				// A cursor at or past the end of the line is drawn as an underscore during the
				// visible blink phase; a cursor inside the text is drawn as a bar in the second
				// pass.
				if (j2 == this.selectedLine && j >= 0 && flag2)
				{
					final int j3 = this.minecraft.font.getWidth(s2.substring(0, Math.max(Math.min(j, s2.length()), 0))) - this.minecraft.font.getWidth(s2) / 2;
					if (j >= s2.length()) this.minecraft.font.renderStringBidi("_", (float)j3, (float)i2, i, false, matrix4f, impl, false, 0, (int)(packedLightKey ^ 0x8df509aab762132L), false);
				}
			}
		}
		impl.stopAll();
		for (int k2 = 0; k2 < this.lines.length; ++k2)
		{
			final String s3 = this.lines[k2];
			if (s3 != null && k2 == this.selectedLine && j >= 0)
			{
				final int l2 = this.minecraft.font.getWidth(s3.substring(0, Math.max(Math.min(j, s3.length()), 0))) - this.minecraft.font.getWidth(s3) / 2;
				// The in-text cursor is a filled column one unit wide spanning i2 - 1 to i2 + 9,
				// in the text color ORed with the masked cursorColorKey value.
				if (flag2 && j < s3.length()) fill(matrixStack, l2, i2 - 1, l2 + 1, i2 + 9, (int)(cursorColorKey ^ 0x8df509aab762132L) | i);
				// When anchor and cursor differ, both ends are measured from the line's centered
				// start and the quad between them is drawn with an OR_REVERSE color logic op,
				// which is then switched off and texturing restored.
				if (k != j)
				{
					final int i3 = Math.min(j, k);
					final int j4 = Math.max(j, k);
					final int k3 = this.minecraft.font.getWidth(s3.substring(0, i3)) - this.minecraft.font.getWidth(s3) / 2;
					final int l3 = this.minecraft.font.getWidth(s3.substring(0, j4)) - this.minecraft.font.getWidth(s3) / 2;
					final int i4 = Math.min(k3, l3);
					final int j5 = Math.max(k3, l3);
					final BufferBuilder bufferbuilder = SharedBuffer.getInstance().getBuffer();
					RenderSystem.setShader(GameRenderer::getPositionColorShader);
					RenderSystem.disableTexture();
					RenderSystem.enableColorLogicOp();
					RenderSystem.logicOp(GlStateManager.LogicOp.OR_REVERSE);
					bufferbuilder.begin(VertexFormat.PrimitiveMode.QUADS, DefaultVertexFormats.POSITION_COLOR);
					bufferbuilder.vertex(matrix4f, (float)i4, (float)(i2 + 9), 0.0f).color(0, 0, 255, 255).endVertex();
					bufferbuilder.vertex(matrix4f, (float)j5, (float)(i2 + 9), 0.0f).color(0, 0, 255, 255).endVertex();
					bufferbuilder.vertex(matrix4f, (float)j5, (float)i2, 0.0f).color(0, 0, 255, 255).endVertex();
					bufferbuilder.vertex(matrix4f, (float)i4, (float)i2, 0.0f).color(0, 0, 255, 255).endVertex();
					bufferbuilder.finishPrimitive();
					BufferReleaser.release(bufferbuilder);
					RenderSystem.disableColorLogicOp();
					RenderSystem.enableTexture();
				}
			}
		}
		// Pops the pose pushed before the sign translation, then restores 3D GUI lighting before
		// the widgets are drawn.
		matrixStack.popPose();
		Lighting.setupGui3DLighting();
		super.render(matrixStack, mouseX, mouseY, partialTicks);
	}
}
