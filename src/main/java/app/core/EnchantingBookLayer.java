/*
 * Draws the book floating above an enchanting table. It lifts the book and bobs it over time,
 * turns it by an interpolated yaw and tilts it. Then it sets how far the pages are open and
 * turned, and draws it with the book texture. Every numeric constant is kept as a long key. The
 * static block derives the later keys from the earlier ones with one mask, and render unmasks them
 * with another mask and reads the bits as doubles or floats. All transforms sit between pushPose
 * and popPose, so nothing carries over to later renders.
 */
package app.core;

public class EnchantingBookLayer implements RenderableEntity<EnchantingTableBlockEntity> {

	public static volatile long keyW;
	public static volatile long keyC;
	public static volatile long keyH;
	public static volatile long keyM;
	public static volatile long keyJ;
	public static volatile long keyS;
	public static volatile long keyX;
	public static volatile long keyB;
	public static volatile long keyF;
	public static volatile long keyA;
	public static volatile long keyI;
	public static volatile long keyR;
	public static volatile long keyP;
	public static volatile long keyO;
	public static volatile long keyU;
	public static volatile long keyD;
	public static volatile long keyL;
	public static volatile long keyE;
	public static volatile long keyQ;
	public static volatile long keyV;
	public static volatile long keyG;
	public static volatile long keyT;
	public static volatile long keyN;
	public static volatile long xorKey = -235615550275407700L;

	static {
		keyN = -237867350089092948L;
		keyT = -4369920007307887519L;
		keyG = -4369920007327094874L;
		keyV = -4369920009278865545L;
		keyQ = -4369920009270476937L;
		keyE = 4369920007334772599L;
		keyL = -4369920009298333524L;
		keyD = -4369920007354273620L;
		keyU = -4369920007341441951L;
		keyO = -4369920007352669898L;
		keyP = -4369920007350079316L;
		// The derived keys read keys set earlier in this block, so each base key must be assigned
		// before the line that XORs it.
		keyR = keyP ^ 0x5b04d5bf7e26ce94L;
		keyI = keyO ^ 0x5b04d5bf7e26ce94L;
		keyA = keyU ^ 0x5b04d5bf7e26ce94L;
		keyF = keyD ^ 0x5b04d5bf7e26ce94L;
		keyB = keyL ^ 0x5b04d5bf7e26ce94L;
		keyX = keyE ^ 0x5b04d5bf7e26ce94L;
		keyS = keyQ ^ 0x5b04d5bf7e26ce94L;
		keyJ = keyV ^ 0x5b04d5bf7e26ce94L;
		keyM = keyG ^ 0x5b04d5bf7e26ce94L;
		keyH = keyT ^ 0x5b04d5bf7e26ce94L;
		keyC = keyN ^ 0x5b04d5bf7e26ce94L;
		keyW = xorKey ^ 0x5b04d5bf7e26ce94L;
	}

	public static final Material BOOK_MODEL = new Material(MapColor.LOCATION_BLOCKS, new ResourceLocation("entity/enchanting_table_book"));
	private final BookModel bookRenderer;

	public EnchantingBookLayer(ContextFactory.RenderContext context) {
		this.bookRenderer = new BookModel(context.resolve(ModelLayers.BOOK));
	}

	@Override
	public void render(EnchantingTableBlockEntity blockEntity, float partialTicks, PoseStack poseStack, GoalController controller, int light,
			int overlay) {
		poseStack.pushPose();
		// These offsets use all 64 bits of their keys as doubles. The later constants cast to int,
		// so only the low 32 bits serve as float bits.
		poseStack.translate(Double.longBitsToDouble(keyW ^ 0x985e3958b8607e38L),
				Double.longBitsToDouble(keyC ^ 0x985e3958b8607e38L),
				Double.longBitsToDouble(keyW ^ 0x985e3958b8607e38L));
		// Adding partialTicks to the tick count lets the bob and page motion move smoothly between
		// ticks.
		float time = EnchantingTableBlockEntity.getTicks(blockEntity) + partialTicks;
		// The same keyH float is both the base height and the factor on time inside the sine. keyM
		// scales the swing.
		poseStack.translate(0.0,
				Float.intBitsToFloat((int) (keyH ^ 0x985e3958b8607e38L)) + MathHelper.sin(
						time * Float.intBitsToFloat((int) (keyH ^ 0x985e3958b8607e38L)))
						* Float.intBitsToFloat((int) (keyM ^ 0x985e3958b8607e38L)),
				0.0);
		// Wrap the rotation delta into range.
		float pageDelta;
		// This for loop has an empty body. It subtracts the keyS step until the delta falls below
		// the keyJ bound, and the while loop below adds the step back while the delta is under the
		// keyX bound. With a step of 10 and bounds of 5 and -5, for example, a delta of 23 would
		// end at 3.
		for (pageDelta = EnchantingTableBlockEntity.getPageX(blockEntity)
				- EnchantingTableBlockEntity.getPageY(blockEntity); pageDelta >= Float
						.intBitsToFloat((int) (keyJ ^ 0x985e3958b8607e38L)); pageDelta -= Float
								.intBitsToFloat((int) (keyS ^ 0x985e3958b8607e38L)))
			;

		while (pageDelta < Float.intBitsToFloat((int) (keyX ^ 0x985e3958b8607e38L))) {
			pageDelta += Float.intBitsToFloat((int) (keyS ^ 0x985e3958b8607e38L));
		}

		// The angle starts from the getPageY value and moves by the wrapped delta scaled by
		// partialTicks, so at 0 it equals the previous angle.
		float rotation = EnchantingTableBlockEntity.getPageY(blockEntity) + pageDelta * partialTicks;
		poseStack.mulPose(FloatVector3.UP.rotation(-rotation));
		poseStack.mulPose(FloatVector3.SOUTH
				.rotationDegrees(Float.intBitsToFloat((int) (keyB ^ 0x985e3958b8607e38L))));
		float openness = MathHelper.lerp(partialTicks, EnchantingTableBlockEntity.getOpen(blockEntity), EnchantingTableBlockEntity
				.getOOpen(blockEntity));
		// Each page takes the fractional part of openness plus its own offset, then scales and
		// shifts it. This gives a sawtooth that repeats as openness grows, and the clamp below
		// limits it to 0 to 1.
		float leftPage = MathHelper
				.frac(openness + Float.intBitsToFloat((int) (EnchantingBookLayer.keyF
						^ 0x985e3958b8607e38L)))
				* Float.intBitsToFloat((int) (keyA ^ 0x985e3958b8607e38L)) - Float
						.intBitsToFloat((int) (EnchantingBookLayer.keyI
								^ 0x985e3958b8607e38L));
		float rightPage = MathHelper
				.frac(openness + Float.intBitsToFloat((int) (keyR ^ 0x985e3958b8607e38L)))
				* Float.intBitsToFloat((int) (keyA ^ 0x985e3958b8607e38L)) - Float
						.intBitsToFloat((int) (EnchantingBookLayer.keyI
								^ 0x985e3958b8607e38L));
		float pageTurn = MathHelper.lerp(partialTicks, EnchantingTableBlockEntity.getPageSpeed(blockEntity), EnchantingTableBlockEntity
				.getPageTurn(blockEntity));
		this.bookRenderer.setPageAngles(time, MathHelper.clamp(leftPage, 0.0F, 1.0F),
				MathHelper.clamp(rightPage, 0.0F, 1.0F), pageTurn);
		// The vertex consumer is fetched from the material through the controller, with
		// RenderType3::forTexture picking the render type.
		VertexConsumer consumer = BOOK_MODEL.getVertexConsumer(controller, RenderType3::forTexture);
		this.bookRenderer.render(poseStack, consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
		poseStack.popPose();
	}
}
