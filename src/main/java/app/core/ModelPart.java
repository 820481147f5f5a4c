/*
 * Builds and draws a tree of textured boxes, where each ModelPart holds a pose (a position and
 * three rotation angles), its own boxes, a separate list of added cubes and named child parts.
 * render pushes the pose stack, applies the part's transform, emits its boxes' vertices to a
 * VertexConsumer, recurses into the children and cubes with that transform still in place, and
 * then pops. ModelBox turns an axis-aligned box, optionally grown and mirrored, into six
 * TexturedQuads whose UVs come either from a texture offset or from per-face arrays. When
 * extraRotationY is non-zero, renderBoxes draws each box bent at its centre in three passes that
 * share one static scratch buffer. The lookup methods search the child map by key or by id, either
 * one level deep or recursively.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Stream;

public final class ModelPart
{
	/**
	 * Applied last of the three rotations in applyTransform, about the EAST axis; zRot uses SOUTH
	 * and yRot uses UP.
	 */
	public float xRot;
	public float posX;
	public float posY;
	public float posZ;
	public float yRot;
	public float zRot;
	/**
	 * When false, render draws nothing for this part or its descendants; forEachBox and flatten
	 * ignore this flag.
	 */
	public boolean visible = true;
	/**
	 * Must be mutable because addBox appends to it, which is why the constructor copies an
	 * ImmutableList.
	 */
	public final List<ModelBox> boxes;
	public final Map<String, ModelPart> subParts;
	/**
	 * Snapshot of subParts values that render iterates. It is rebuilt only in the constructor and
	 * addChild, so a put made directly into subParts is not drawn.
	 */
	public List<ModelPart> subPartList;
	/**
	 * Holds the separate top-level app.core.ModelBox type, not the nested ModelBox. These are
	 * drawn after the children, and forEachBox, randomBox and hasNoBoxes do not see them.
	 */
	public List<app.core.ModelBox> cubes = new ArrayList();
	public boolean highlighted = false;
	public float scaleX = 1.0F;
	public float scaleY = 1.0F;
	public float scaleZ = 1.0F;
	/**
	 * When non-null, render returns early during an overlay pass and otherwise routes vertices
	 * through the consumer's goal controller.
	 */
	private ResourceLocation attachment = null;
	private String id = null;
	private ActionGroup renderHook;
	private final Feature2 renderState = Feature2.getRenderState();
	/**
	 * Starting size from a seed-derived bit pattern; setTextureSize replaces it. Boxes read the
	 * size only when they are created, so boxes added earlier keep their old UVs.
	 */
	public float textureWidth = Float.intBitsToFloat((int)(seedA ^ 0xE90C72C0DD6B2L));
	public float textureHeight = Float.intBitsToFloat((int)(seedB ^ 0xE90C72C0DD6B2L));
	/**
	 * Read by addBox and addCube at call time, so it must be set before the boxes that should use
	 * it are added.
	 */
	private int textureOffsetX;
	private int textureOffsetY;
	public boolean mirror;
	/**
	 * Chooses which of the box's two Y planes the unrotated half keeps when a box is drawn bent.
	 */
	public boolean flipped;
	/**
	 * Extra turn about the UP axis, applied only when extraRotationY is non-zero, because only
	 * then is the bent path taken.
	 */
	public float extraRotationX;
	public float extraRotationY;
	public float yaw, pitch, roll, bend, bendAxis;
	/**
	 * Index of the DOWN quad in ModelBox.quads, while SWAP_B is the UP quad; the bent drawing
	 * treats these two indices as the box's end caps.
	 */
	private static final int SWAP_A = 2;
	private static final int SWAP_B = 3;
	/**
	 * 120 floats are enough for 6 quads of 4 vertices of 5 floats each (x, y, z, u, v). One buffer
	 * is shared by every instance, and its contents are meaningful only within a single box's bent
	 * drawing.
	 */
	private static final float[] vertexScratch;
	/**
	 * Each float constant in the class is rebuilt from one of these seeds by an XOR, taking the
	 * low 32 bits as float bits, so any change to a seed changes that constant everywhere it is
	 * used.
	 */
	public static volatile long seedA;
	public static volatile long seedB;
	public static volatile long seedC;
	public static volatile long seedD;
	public static volatile long seedE;
	public static volatile long seedF;
	public static volatile long seedG;
	public static volatile long seedH;
	public static volatile long seedI;
	public static volatile long seedJ = -7416157618820658697L;
	
	/**
	 * Returns this for chaining, and only boxes and cubes added afterwards use the new offset.
	 */
	public ModelPart setTextureOffset(int x, int y)
	{
		textureOffsetX = x;
		textureOffsetY = y;
		return this;
	}
	
	/**
	 * Ints become floats that TexturedQuad divides pixel UVs by, so a zero size gives infinite or
	 * NaN UVs.
	 */
	public ModelPart setTextureSize(int width, int height)
	{
		textureWidth = (float)width;
		textureHeight = (float)height;
		return this;
	}
	
	/**
	 * subPartMap must be non-null and stays shared with the caller. boxList is used as given
	 * unless it is an ImmutableList, which is copied so later addBox calls can append.
	 */
	public ModelPart(List<ModelBox> boxList, Map<String, ModelPart> subPartMap)
	{
		if(boxList instanceof ImmutableList)
			boxList = new ArrayList(boxList);
		
		boxes = boxList;
		subParts = subPartMap;
		subPartList = new ArrayList(subParts.values());
	}
	
	public FloatBounds getPose()
	{
		return FloatBounds.of(posX, posY, posZ, xRot, yRot, zRot);
	}
	
	public void setPose(FloatBounds data)
	{
		posX = data.rotX;
		posY = data.rotY;
		posZ = data.rotZ;
		xRot = data.transX;
		yRot = data.transY;
		zRot = data.transZ;
	}
	
	/**
	 * Copies position, rotation, flipped and both extra rotations, but not visibility, scale or
	 * content.
	 */
	public void copyPoseFrom(ModelPart other)
	{
		xRot = other.xRot;
		yRot = other.yRot;
		zRot = other.zRot;
		posX = other.posX;
		posY = other.posY;
		posZ = other.posZ;
		flipped = other.flipped;
		extraRotationX = other.extraRotationX;
		extraRotationY = other.extraRotationY;
	}
	
	public void setPosition(float x, float y, float z)
	{
		posX = x;
		posY = y;
		posZ = z;
	}
	
	public void setRotation(float xRot, float yRot, float zRot)
	{
		this.xRot = xRot;
		this.yRot = yRot;
		this.zRot = zRot;
	}
	
	/**
	 * Uses colour multipliers of 1 for every channel.
	 */
	public void render(PoseStack stack, VertexConsumer consumer, int light, int overlay)
	{
		render(stack, consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
	}
	
	/**
	 * Draws in a fixed order: hook, push, transform, own boxes, children, cubes, pop. Children are
	 * drawn inside this part's transform, so they inherit its position and rotation.
	 */
	public void render(PoseStack stack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a)
	{
		// A part with no boxes, children or cubes is skipped entirely, including its render hook.
		if(visible && ((!boxes.isEmpty()) || (!subParts.isEmpty()) || (!cubes.isEmpty())))
		{
			RenderType3 type = null;
			GoalController.ActiveGoalController controller = null;
			if(attachment != null)
			{
				// Returning before pushPose keeps the stack balanced.
				if(renderState.overlayPass)
					return;
				
				// The controller's current key is saved in type before select and restored after
				// drawing, so a switch made for this attachment does not leak to later parts. The
				// next consumer, if present, is paired with the selected one through
				// VertexSinks.pair.
				controller = consumer.getGoalController();
				if(controller != null)
				{
					VertexConsumer base = consumer.getNext();
					type = controller.getActiveKey();
					consumer = controller.select(attachment, consumer);
					if(base != null)
						consumer = VertexSinks.pair(base, consumer);
				}
			}
			
			if(renderHook != null)
				renderHook.runAll();
			
			stack.pushPose();
			applyTransform(stack);
			renderBoxes(stack, stack.peek(), consumer, light, overlay, r, g, b, a);
			int subCount = subPartList.size();
			for(int i = 0; i < subCount; ++i)
			{
				ModelPart submodel = subPartList.get(i);
				submodel.render(stack, consumer, light, overlay, r, g, b, a);
			}
			
			int cubeCount = cubes.size();
			for(int i = 0; i < cubeCount; ++i)
			{
				// The whole stack is passed here rather than the pose entry given to the nested
				// boxes.
				app.core.ModelBox cube = cubes.get(i);
				cube.render(stack, consumer, light, overlay, r, g, b, a);
			}
			
			stack.popPose();
			// The saved key is restored only when one was read, which happens only when a
			// controller existed.
			if(type != null)
				controller.setActiveKey(type);
		}
	}
	
	/**
	 * The root's path is empty and each level appends "/" and the child's key. For example, child
	 * "arm" of the root is visited as "/arm" and its child "hand" as "/arm/hand"; boxId is the
	 * index in that part's boxes list.
	 */
	public void forEachBox(PoseStack stack, BoxVisitor consumer)
	{
		forEachBoxInPath(stack, consumer, "");
	}
	
	private void forEachBoxInPath(PoseStack stack, BoxVisitor consumer, String path)
	{
		// Unlike render, the check ignores visible and cubes, so parts holding only cubes are not
		// visited.
		if((!boxes.isEmpty()) || (!subParts.isEmpty()))
		{
			stack.pushPose();
			applyTransform(stack);
			PoseStack.PoseEntry pose = stack.peek();
			for(int i = 0; i < boxes.size(); ++i)
				consumer.visitBox(pose, path, i, boxes.get(i));
			
			String childPath = path + "/";
			subParts.forEach((k, v) -> v.forEachBoxInPath(stack, consumer, childPath + k));
			stack.popPose();
		}
	}
	
	/**
	 * Translates by the position divided by a seed-derived divisor, then multiplies the Z, Y and X
	 * rotations in that order. A zero angle adds no matrix, and reordering the calls changes the
	 * result when several angles are set.
	 */
	public void applyTransform(PoseStack stack)
	{
		stack.translate((double)(posX / Float.intBitsToFloat((int)(seedC ^ 0x47A0CD7F12DC6F08L))), (double)(posY / Float.intBitsToFloat((int)(seedC ^ 0x47A0CD7F12DC6F08L))), (double)(posZ / Float.intBitsToFloat((int)(seedC ^ 0x47A0CD7F12DC6F08L))));
		if(zRot != 0.0F)
			stack.mulPose(FloatVector3.SOUTH.rotation(zRot));
		
		if(yRot != 0.0F)
			stack.mulPose(FloatVector3.UP.rotation(yRot));
		
		if(xRot != 0.0F)
			stack.mulPose(FloatVector3.EAST.rotation(xRot));
	}
	
	/**
	 * The labelled block and the while(true) loop form a plain loop over boxes: each box breaks
	 * out of nextBox to start the next pass, and an exhausted iterator reaches the return.
	 */
	private void renderBoxes(PoseStack stack, PoseStack.PoseEntry pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a)
	{
		Matrix4f poseMatrix = pose.getPose();
		Matrix3f normalMatrix = pose.getNormal();
		// Per-variant cached face data is used only when shaders are on, the setting allows it and
		// this is the render thread; otherwise renderWith gets null and sets no per-face light
		// data.
		boolean useVariant = Feature2.isShaders() && GameSettings.useVariantQuads && Feature2.isRenderThread();
		Iterator<ModelBox> boxIterator = boxes.iterator();
		while(true)
		{
			ModelBox modelBox;
			int quadCount;
			nextBox:
			{
				while(boxIterator.hasNext())
				{
					modelBox = boxIterator.next();
					quadCount = modelBox.quads.length;
					// With no extra rotation, each box is drawn flat with the part's pose.
					if(extraRotationY == 0.0F)
					{
						MovementTracker[][] variantQuads = null;
						QuadVariant variant;
						if(useVariant && ( (variant = QuadVariants.current()) != null) )
							variantQuads = modelBox.getCachedQuads(variant.getId());
						
						modelBox.renderWith(pose, consumer, light, overlay, r, g, b, a, variantQuads);
					}
					else
					{
						// The box is split at its centre: the first half is drawn as is, the second half rotated by the extra rotation
						int swapMin = flipped ? SWAP_A : SWAP_B;
						// For example, with originY 0, height 8, grow 0 and flipped false, swapMin
						// is the UP quad with swapMinY 8, and swapMax is the DOWN quad with
						// swapMaxY 0.
						int swapMax = flipped ? SWAP_B : SWAP_A;
						// All vertices of the DOWN and UP quads lie on one Y plane, the grown lower
						// or upper bound of the box. flipped decides which of the two planes the
						// first half pulls to the centre.
						float swapMinY = flipped ? modelBox.originY - modelBox.expandY : modelBox.maxY + modelBox.expandY;
						float swapMaxY = flipped ? modelBox.maxY + modelBox.expandY : modelBox.originY - modelBox.expandY;
						
						int q;
						// Pass one uses the part's pose and skips the cap at swapMin. Vertices on
						// that plane move to centreY, so with the numbers above the drawn half
						// spans y 0 to 4 and its caps are the DOWN quad.
						for(q = 0; q < quadCount; ++q)
						{
							if(q != swapMin && modelBox.quads[q] != null)
							{
								TexturedQuad quad = modelBox.quads[q];
								FloatVector3 normal = consumer.copyNormal(quad.normal);
								normal.transform(normalMatrix);
								float nx = normal.getX();
								float ny = normal.getY();
								float nz = normal.getZ();
								for(int v = 0; v < 4; ++v)
								{
									TexturedVertex vertex = quad.vertices[v];
									float u = vertex.u;
									float vCoord = vertex.v;
									float x = vertex.position.getX() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L));
									float y = vertex.position.getY();
									// This exact float comparison works because the plane value is
									// computed with the same subtraction or addition the
									// constructor used for the vertex; changing either side breaks
									// the match.
									if(y == swapMinY)
									{
										y = modelBox.centerY();
										// The V coordinate of a pulled vertex is set to the quad's
										// mid V, so half of the face texture is spread over half
										// of the face.
										vCoord = quad.midV();
									}
									
									y /= Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L));
									float z = vertex.position.getZ() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L));
									float fx = poseMatrix.transformX(x, y, z, 1.0F);
									float fy = poseMatrix.transformY(x, y, z, 1.0F);
									float fz = poseMatrix.transformZ(x, y, z, 1.0F);
									consumer.addVertex(fx, fy, fz, r, g, b, a, u, vCoord, overlay, light, nx, ny, nz);
								}
							}
						}
						
						stack.pushPose();
						stack.translate((double)(modelBox.centerX() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L))), (double)(modelBox.centerY() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L))), (double)(modelBox.centerZ() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L))));
						if(extraRotationX != 0.0F)
							stack.mulPose(FloatVector3.UP.rotation(extraRotationX));
						
						stack.mulPose(FloatVector3.EAST.rotation(extraRotationY));
						stack.translate((double)(-modelBox.centerX() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L))), (double)(-modelBox.centerY() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L))), (double)(-modelBox.centerZ() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L))));
						// The unrotated matrices are kept so they can be restored for the next box
						// once the rotated pass has replaced the locals.
						Matrix4f preMatrix = poseMatrix;
						Matrix3f preNormal = normalMatrix;
						poseMatrix = stack.peek().getPose();
						normalMatrix = stack.peek().getNormal();
						// Positions of the rotated half are kept so the joining faces can reuse them
						int outputIndex = 0;
						// Pass two rotates about the box centre, skips the cap at swapMax and
						// pulls that plane to the centre, drawing the other half (y 4 to 8 in the
						// example).
						for(q = 0; q < quadCount; ++q)
						{
							if(q == swapMax || modelBox.quads[q] == null)
							{
								// A skipped or null quad still advances the index by one quad's
								// share of the buffer (120 / 6 = 20). This keeps slot 20*q + 5*v
								// tied to quad q and vertex v, which only holds while every box
								// has six quads of four vertices.
								outputIndex += (vertexScratch.length / quadCount);
							}
							else
							{
								TexturedQuad quad = modelBox.quads[q];
								FloatVector3 normal2 = consumer.copyNormal(quad.normal);
								normal2.transform(normalMatrix);
								float nx = normal2.getX();
								float ny = normal2.getY();
								float nz = normal2.getZ();
								for(int v = 0; v < 4; ++v)
								{
									TexturedVertex vertex2 = quad.vertices[v];
									float u = vertex2.u;
									float vCoord = vertex2.v;
									float x = vertex2.position.getX() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L));
									float y = vertex2.position.getY();
									if(y == swapMaxY)
									{
										y = modelBox.centerY();
										vCoord = quad.midV();
									}
									
									y /= Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L));
									float z = vertex2.position.getZ() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L));
									float fx = poseMatrix.transformX(x, y, z, 1.0F);
									float fy = poseMatrix.transformY(x, y, z, 1.0F);
									float fz = poseMatrix.transformZ(x, y, z, 1.0F);
									// Stores the rotated position and UV so pass three can reuse
									// them exactly.
									vertexScratch[outputIndex++] = fx;
									vertexScratch[outputIndex++] = fy;
									vertexScratch[outputIndex++] = fz;
									vertexScratch[outputIndex++] = u;
									vertexScratch[outputIndex++] = vCoord;
									consumer.addVertex(fx, fy, fz, r, g, b, a, u, vCoord, overlay, light, nx, ny, nz);
								}
							}
						}
						
						// Popping before pushing again discards the rotation, so the scale below
						// applies about the centre to the part's pose only.
						stack.popPose();
						stack.pushPose();
						stack.translate((double)(modelBox.centerX() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L))), (double)(modelBox.centerY() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L))), (double)(modelBox.centerZ() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L))));
						// Seed-derived uniform scale factor used for the joining faces.
						float s = Float.intBitsToFloat((int)(seedE ^ 0x85A00AAC071E8A45L));
						stack.scale(s, s, s);
						stack.translate((double)(-modelBox.centerX() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L))), (double)(-modelBox.centerY() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L))), (double)(-modelBox.centerZ() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L))));
						Matrix4f post = stack.peek().getPose();
						Matrix3f postNormal = stack.peek().getNormal();
						int inputIndex = 0;
						int v;
						// Pass three draws only the four side quads, as bridges between the two
						// halves.
						for(v = 0; v < quadCount; ++v)
						{
							if(v == SWAP_A || v == SWAP_B || modelBox.quads[v] == null)
							{
								inputIndex += (vertexScratch.length / quadCount);
							}
							else
							{
								TexturedQuad quad = modelBox.quads[v];
								FloatVector3 normal3 = consumer.copyNormal(quad.normal);
								normal3.transform(postNormal);
								float nx = normal3.getX();
								float ny = normal3.getY();
								float nz = normal3.getZ();
								
								for(int vi = 0; vi < 4; ++vi)
								{
									TexturedVertex vertex3 = quad.vertices[vi];
									if(vertex3.position.getY() == swapMaxY)
									{
										// A vertex on the swapMaxY plane takes the centre-plane
										// point stored by pass two, so this edge lines up exactly
										// with the rotated half.
										consumer.addVertex(vertexScratch[inputIndex], vertexScratch[inputIndex + 1], vertexScratch[inputIndex + 2], r, g, b, a, vertexScratch[inputIndex + 3], vertexScratch[inputIndex + 4], overlay, light, nx, ny, nz);
									}
									else
									{
										float u = vertex3.u;
										float vCoord = vertex3.v;
										float x = vertex3.position.getX() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L));
										float y = vertex3.position.getY();
										// The other edge is pulled to the centre and sent through
										// the scaled matrix, so each side quad spans from the
										// first half's centre to the rotated half's centre.
										if(y == swapMinY)
										{
											y = modelBox.centerY();
											vCoord = quad.midV();
										}
										
										y /= Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L));
										float z = vertex3.position.getZ() / Float.intBitsToFloat((int)(seedD ^ 0x85A00AAC071E8A45L));
										float fx = post.transformX(x, y, z, 1.0F);
										float fy = post.transformY(x, y, z, 1.0F);
										float fz = post.transformZ(x, y, z, 1.0F);
										consumer.addVertex(fx, fy, fz, r, g, b, a, u, vCoord, overlay, light, nx, ny, nz);
									}
									
									// Both branches advance by 5 so reads stay aligned with the
									// slots pass two wrote for the same quad and vertex.
									inputIndex += 5;
								}
							}
						}
						
						stack.popPose();
						poseMatrix = preMatrix;
						normalMatrix = preNormal;
					}
					break nextBox;
				}
				
				return;
			}
		}
	}
	
	/**
	 * Picks only from boxes, not cubes, and Random.nextInt throws IllegalArgumentException when
	 * boxes is empty, so check hasNoBoxes first.
	 */
	public ModelBox randomBox(Random random)
	{
		return boxes.get(random.nextInt(boxes.size()));
	}
	
	public boolean hasNoBoxes()
	{
		return boxes.isEmpty();
	}
	
	/**
	 * Pre-order walk: this part first, then each child's subtree in the map's iteration order.
	 */
	public Stream<ModelPart> flatten()
	{
		return Stream.concat(Stream.of(this), subParts.values().stream().flatMap(ModelPart::flatten));
	}
	
	/**
	 * Builds the cube with the current texture offset and this part as owner, and stores it in
	 * cubes, not boxes.
	 */
	public void addCube(float x, float y, float z, int width, int height, int depth, float extra)
	{
		cubes.add(new app.core.ModelBox(this, textureOffsetX, textureOffsetY, x, y, z, width, height, depth, extra));
	}
	
	public ResourceLocation getAttachment()
	{
		return attachment;
	}
	
	public void setAttachment(ResourceLocation attachment)
	{
		this.attachment = attachment;
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	/**
	 * faces[0] textures UP, [1] DOWN, [2] NORTH, [3] SOUTH, [4] EAST and [5] WEST, so the array
	 * needs at least six entries. A null entry leaves that quad null and it is skipped when drawn.
	 * The texture offset is not used on this path.
	 */
	public void addBox(int[][] faces, float x, float y, float z, float width, float height, float depth, float extra)
	{
		boxes.add(new ModelBox(faces, x, y, z, width, height, depth, extra, extra, extra, mirror, textureWidth, textureHeight));
	}
	
	/**
	 * Grows the box by the same amount on all three axes and uses the current texture offset,
	 * mirror flag and texture size.
	 */
	public void addBox(float x, float y, float z, float width, float height, float depth, float extra)
	{
		addBoxInternal(textureOffsetX, textureOffsetY, x, y, z, width, height, depth, extra, extra, extra, mirror, false);
	}
	
	private void addBoxInternal(int u, int v, float x, float y, float z, float width, float height, float depth, float extraX, float extraY, float extraZ, boolean mirror, boolean unused)
	{
		boxes.add(new ModelBox(u, v, x, y, z, width, height, depth, extraX, extraY, extraZ, mirror, textureWidth, textureHeight));
	}
	
	/**
	 * Matches keys only: a direct key is resolved through getChild, and otherwise each child is
	 * searched depth-first in map order, with the first hit returned.
	 */
	public ModelPart findPart(String id)
	{
		if(id == null)
			return null;
		else if(subParts.containsKey(id))
			return getChild(id);
		else
		{
			if(subParts != null)
			{
				Iterator<String> keys = subParts.keySet().iterator();
				while(keys.hasNext())
				{
					String k = keys.next();
					ModelPart nextPart = subParts.get(k).findPart(id);
					if(nextPart != null)
						return nextPart;
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Direct children only: an exact key match first, then the first child whose id equals the
	 * argument. A null id returns null.
	 */
	public ModelPart getChild(String id)
	{
		if(id == null)
			return null;
		else
		{
			if(subParts != null)
			{
				ModelPart mp = subParts.get(id);
				if(mp != null)
					return mp;
				
				Iterator<String> keys = subParts.keySet().iterator();
				while(keys.hasNext())
				{
					String k = keys.next();
					ModelPart part2 = subParts.get(k);
					if(id.equals(part2.getId()))
						return part2;
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Recursive form of getChild: at each level a key or id match among direct children wins
	 * before descending depth-first into each child.
	 */
	public ModelPart findChild(String id)
	{
		if(id == null)
			return null;
		else
		{
			ModelPart parent = getChild(id);
			if(parent != null)
				return parent;
			else
			{
				if(subParts != null)
				{
					Iterator<String> keys = subParts.keySet().iterator();
					while(keys.hasNext())
					{
						String k = keys.next();
						ModelPart nextPart = subParts.get(k).findChild(id);
						if(nextPart != null)
							return nextPart;
					}
				}
				
				return null;
			}
		}
	}
	
	public void setRenderHook(ActionGroup hook)
	{
		renderHook = hook;
	}
	
	/**
	 * A null part is ignored, and an existing key is replaced. The list snapshot is rebuilt so
	 * render sees the change, which requires subParts to be mutable.
	 */
	public void addChild(String key, ModelPart part)
	{
		if(part != null)
		{
			subParts.put(key, part);
			subPartList = new ArrayList(subParts.values());
		}
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// Reports only id and counts, and cubes are not counted.
		sb.append("id: " + id + ", boxes: " + (boxes != null ? boxes.size() : null) + ", submodels: " + (subParts != null ? subParts.size() : null));
		return sb.toString();
	}
	
	static {
		seedI = -7416157618829047305L;
		seedH = -2397359450429919155L;
		seedG = 2069995132306855168L;
		seedF = 2069995134338819492L;
		seedE = (seedF ^ 0x991A1337456E9F45L);
		seedD = (seedG ^ 0x991A1337456E9F45L);
		seedC = (seedH ^ 0x991A1337456E9F45L);
		seedB = (seedI ^ 0x991A1337456E9F45L);
		seedA = (seedJ ^ 0x991A1337456E9F45L);
		// 120 floats: 6 quads × 4 vertices × 5 floats.
		vertexScratch = new float[120];
	}
	
	/**
	 * Immutable pairing of a position with UV coordinates.
	 */
	static class TexturedVertex
	{
		public final FloatVector3 position;
		public final float u;
		public final float v;
		
		public TexturedVertex(float x, float y, float z, float u, float v)
		{
			this(new FloatVector3(x, y, z), u, v);
		}
		
		public TexturedVertex withUV(float u, float v)
		{
			// The new vertex shares this vertex's FloatVector3 and replaces only u and v.
			return new TexturedVertex(position, u, v);
		}
		
		public TexturedVertex(FloatVector3 position, float u, float v)
		{
			this.position = position;
			this.u = u;
			this.v = v;
		}
	}
	
	@FunctionalInterface
	public interface BoxVisitor
	{
		/**
		 * Called for each box while {@link ModelPart#forEachBox(PoseStack, BoxVisitor)} walks the
		 * part tree, with the pose of the part holding the box and the path of that part.
		 */
		void visitBox(PoseStack.PoseEntry poseStack, String pathName, int boxId, ModelPart.ModelBox box);
	}
	
	/**
	 * origin and max are the ungrown corners, and expand holds the grow per axis. The six quads
	 * sit at fixed indices: 0 EAST, 1 WEST, 2 DOWN, 3 UP, 4 NORTH and 5 SOUTH, and the bent
	 * drawing relies on these indices.
	 */
	public static class ModelBox
	{
		private final TexturedQuad[] quads;
		public final float originX;
		public final float originY;
		public final float originZ;
		public final float maxX;
		public final float maxY;
		public final float maxZ;
		private GridCache cache;
		public final float expandX;
		public final float expandY;
		public final float expandZ;
		public static volatile long seedA;
		public static volatile long seedB;
		public static volatile long seedC = 1816892121715968912L;
		
		/**
		 * Lays faces out on the texture from the offset. For example, with texU 0, texV 0, width
		 * 4, height 6 and depth 2: u0..u5 are 0, 2, 6, 10, 8, 12 and v0..v2 are 0, 2, 8, so DOWN
		 * samples u 2..6, v 0..2 and NORTH samples u 2..6, v 2..8.
		 */
		public ModelBox(int texU, int texV, float x, float y, float z, float width, float height, float depth, float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight)
		{
			originX = x;
			originY = y;
			originZ = z;
			maxX = x + width;
			maxY = y + height;
			maxZ = z + depth;
			quads = new TexturedQuad[6];
			expandX = growX;
			expandY = growY;
			expandZ = growZ;
			float x2 = x + width;
			float y2 = y + height;
			float z2 = z + depth;
			x -= growX;
			y -= growY;
			z -= growZ;
			x2 += growX;
			y2 += growY;
			z2 += growZ;
			// Swapping the X bounds exchanges the left and right vertices, and each TexturedQuad
			// then also reverses its vertex order.
			if(mirror)
			{
				float swap = x2;
				x2 = x;
				x = swap;
			}
			
			// The UVs given here are replaced: each TexturedQuad writes new vertices with real UVs
			// into its own array.
			TexturedVertex vertex1 = new TexturedVertex(x, y, z, 0.0F, 0.0F);
			TexturedVertex vertex2 = new TexturedVertex(x2, y, z, 0.0F, Float.intBitsToFloat((int)(seedA ^ 0xAF4AD27DFF626C7DL)));
			TexturedVertex vertex3 = new TexturedVertex(x2, y2, z, Float.intBitsToFloat((int)(seedA ^ 0xAF4AD27DFF626C7DL)), Float.intBitsToFloat((int)(seedA ^ 0xAF4AD27DFF626C7DL)));
			TexturedVertex vertex4 = new TexturedVertex(x, y2, z, Float.intBitsToFloat((int)(seedA ^ 0xAF4AD27DFF626C7DL)), 0.0F);
			TexturedVertex vertex5 = new TexturedVertex(x, y, z2, 0.0F, 0.0F);
			TexturedVertex vertex6 = new TexturedVertex(x2, y, z2, 0.0F, Float.intBitsToFloat((int)(seedA ^ 0xAF4AD27DFF626C7DL)));
			TexturedVertex vertex7 = new TexturedVertex(x2, y2, z2, Float.intBitsToFloat((int)(seedA ^ 0xAF4AD27DFF626C7DL)), Float.intBitsToFloat((int)(seedA ^ 0xAF4AD27DFF626C7DL)));
			TexturedVertex vertex8 = new TexturedVertex(x, y2, z2, Float.intBitsToFloat((int)(seedA ^ 0xAF4AD27DFF626C7DL)), 0.0F);
			float u0 = (float)texU;
			float u1 = texU + depth;
			float u2 = texU + depth + width;
			float u3 = texU + depth + width + width;
			float u4 = texU + depth + width + depth;
			float u5 = texU + depth + width + depth + width;
			float v0 = (float)texV;
			float v1 = texV + depth;
			float v2 = texV + depth + height;
			quads[SWAP_A] = new TexturedQuad(new TexturedVertex[] {vertex6, vertex5, vertex1, vertex2}, u1, v0, u2, v1, texWidth, texHeight, mirror, Direction.DOWN);
			quads[SWAP_B] = new TexturedQuad(new TexturedVertex[] {vertex3, vertex4, vertex8, vertex7}, u2, v1, u3, v0, texWidth, texHeight, mirror, Direction.UP);
			quads[1] = new TexturedQuad(new TexturedVertex[] {vertex1, vertex5, vertex8, vertex4}, u0, v1, u1, v2, texWidth, texHeight, mirror, Direction.WEST);
			quads[4] = new TexturedQuad(new TexturedVertex[] {vertex2, vertex1, vertex4, vertex3}, u1, v1, u2, v2, texWidth, texHeight, mirror, Direction.NORTH);
			quads[0] = new TexturedQuad(new TexturedVertex[] {vertex6, vertex2, vertex3, vertex7}, u2, v1, u4, v2, texWidth, texHeight, mirror, Direction.EAST);
			quads[5] = new TexturedQuad(new TexturedVertex[] {vertex5, vertex6, vertex7, vertex8}, u4, v1, u5, v2, texWidth, texHeight, mirror, Direction.SOUTH);
		}
		
		/**
		 * Same geometry as the offset constructor, but each face's UV rectangle comes from faces;
		 * see addBox for the index order.
		 */
		public ModelBox(int[][] faces, float x, float y, float z, float width, float height, float depth, float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight)
		{
			originX = x;
			originY = y;
			originZ = z;
			maxX = x + width;
			maxY = y + height;
			maxZ = z + depth;
			quads = new TexturedQuad[6];
			expandX = growX;
			expandY = growY;
			expandZ = growZ;
			float x2 = x + width;
			float y2 = y + height;
			float z2 = z + depth;
			x -= growX;
			y -= growY;
			z -= growZ;
			x2 += growX;
			y2 += growY;
			z2 += growZ;
			if(mirror)
			{
				float swap = x2;
				x2 = x;
				x = swap;
			}
			
			TexturedVertex vertex1 = new TexturedVertex(x, y, z, 0.0F, 0.0F);
			TexturedVertex vertex2 = new TexturedVertex(x2, y, z, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0xB117372079F2CA5L)));
			TexturedVertex vertex3 = new TexturedVertex(x2, y2, z, Float.intBitsToFloat((int)(seedB ^ 0xB117372079F2CA5L)), Float.intBitsToFloat((int)(seedB ^ 0xB117372079F2CA5L)));
			TexturedVertex vertex4 = new TexturedVertex(x, y2, z, Float.intBitsToFloat((int)(seedB ^ 0xB117372079F2CA5L)), 0.0F);
			TexturedVertex vertex5 = new TexturedVertex(x, y, z2, 0.0F, 0.0F);
			TexturedVertex vertex6 = new TexturedVertex(x2, y, z2, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0xB117372079F2CA5L)));
			TexturedVertex vertex7 = new TexturedVertex(x2, y2, z2, Float.intBitsToFloat((int)(seedB ^ 0xB117372079F2CA5L)), Float.intBitsToFloat((int)(seedB ^ 0xB117372079F2CA5L)));
			TexturedVertex vertex8 = new TexturedVertex(x, y2, z2, Float.intBitsToFloat((int)(seedB ^ 0xB117372079F2CA5L)), 0.0F);
			quads[SWAP_A] = makeQuad(new TexturedVertex[] {vertex6, vertex5, vertex1, vertex2}, faces[1], true, texWidth, texHeight, mirror, Direction.DOWN);
			quads[SWAP_B] = makeQuad(new TexturedVertex[] {vertex3, vertex4, vertex8, vertex7}, faces[0], true, texWidth, texHeight, mirror, Direction.UP);
			quads[1] = makeQuad(new TexturedVertex[] {vertex1, vertex5, vertex8, vertex4}, faces[5], false, texWidth, texHeight, mirror, Direction.WEST);
			quads[4] = makeQuad(new TexturedVertex[] {vertex2, vertex1, vertex4, vertex3}, faces[2], false, texWidth, texHeight, mirror, Direction.NORTH);
			quads[0] = makeQuad(new TexturedVertex[] {vertex6, vertex2, vertex3, vertex7}, faces[4], false, texWidth, texHeight, mirror, Direction.EAST);
			quads[5] = makeQuad(new TexturedVertex[] {vertex5, vertex6, vertex7, vertex8}, faces[3], false, texWidth, texHeight, mirror, Direction.SOUTH);
		}
		
		/**
		 * uv holds two corners as [u1, v1, u2, v2]. swapped passes the corners reversed, which
		 * flips the texture on both axes as used for UP and DOWN, and a null uv yields no quad.
		 */
		private TexturedQuad makeQuad(TexturedVertex[] vertices, int[] uv, boolean swapped, float texWidth, float texHeight, boolean mirror, Direction direction)
		{
			if(uv == null)
				return null;
			else
				return swapped ? new TexturedQuad(vertices, uv[2], uv[3], uv[0], uv[1], texWidth, texHeight, mirror, direction) : new TexturedQuad(vertices, uv[0], uv[1], uv[2], uv[3], texWidth, texHeight, mirror, direction);
		}
		
		/**
		 * The GridCache is created on first use and kept per box; the returned rows are indexed by
		 * quad index.
		 */
		public MovementTracker[][] getCachedQuads(int variantId)
		{
			if(cache == null)
				cache = new GridCache();
			
			return cache.get(variantId);
		}
		
		public void render(PoseStack.PoseEntry pose, VertexConsumer vertexConsumer, int light, int overlay, float r, float g, float b, float a)
		{
			renderWith(pose, vertexConsumer, light, overlay, r, g, b, a, null);
		}
		
		/**
		 * When faceData is non-null it must have a row for every quad index, and that row is set
		 * on the consumer before the face's vertices. Positions are divided by a seed-derived
		 * divisor before the matrix is applied.
		 */
		public void renderWith(PoseStack.PoseEntry pose, VertexConsumer vertexConsumer, int light, int overlay, float r, float g, float b, float a, MovementTracker[][] faceData)
		{
			Matrix4f matrix = pose.getPose();
			Matrix3f normalMatrix = pose.getNormal();
			int count = quads.length;
			for(int i = 0; i < count; ++i)
			{
				TexturedQuad quad = quads[i];
				if(quad != null)
				{
					if(faceData != null)
						vertexConsumer.setLightCoords(faceData[i]);
					
					FloatVector3 normal = vertexConsumer.copyNormal(quad.normal);
					normal.transform(normalMatrix);
					float nx = normal.getX();
					float ny = normal.getY();
					float nz = normal.getZ();
					TexturedVertex[] vertices = quad.vertices;
					int vertexCount = vertices.length;
					for(int j = 0; j < vertexCount; ++j)
					{
						TexturedVertex vertex = vertices[j];
						float x = vertex.position.getX() / Float.intBitsToFloat((int)(seedC ^ 0x1936E5C267960B90L));
						float y = vertex.position.getY() / Float.intBitsToFloat((int)(seedC ^ 0x1936E5C267960B90L));
						float z = vertex.position.getZ() / Float.intBitsToFloat((int)(seedC ^ 0x1936E5C267960B90L));
						vertexConsumer.addVertex(matrix.transformX(x, y, z, 1.0F), matrix.transformY(x, y, z, 1.0F), matrix.transformZ(x, y, z, 1.0F), r, g, b, a, vertex.u, vertex.v, overlay, light, nx, ny, nz);
					}
				}
			}
		}
		
		/**
		 * The grow cancels out, so this equals (originX + maxX) / 2; for example, origin 0, max 4
		 * and expand 1 gives (-1 + 5) / 2 = 2.
		 */
		public float centerX()
		{
			return (originX - expandX + (maxX + expandX)) / 2.0F;
		}
		
		public float centerY()
		{
			return (originY - expandY + (maxY + expandY)) / 2.0F;
		}
		
		public float centerZ()
		{
			return (originZ - expandZ + (maxZ + expandZ)) / 2.0F;
		}
		
		static
		{
			seedA = -5815604531288707971L;
			seedB = 797545543669591205L;
		}
	}
	
	/**
	 * One face: four vertices with UVs scaled to the texture size, a normal, and the V range used
	 * to split the face.
	 */
	static class TexturedQuad
	{
		public final TexturedVertex[] vertices;
		public final FloatVector3 normal;
		public final float minV;
		public final float maxV;
		public static volatile long seedA;
		public static volatile long seedB;
		
		public TexturedQuad(TexturedVertex[] vertices, float x1, float y1, float x2, float y2, float width, float height, boolean flipX, Direction direction)
		{
			// The caller's array is overwritten in place with new vertices carrying the computed
			// UVs.
			this.vertices = vertices;
			float insetU = 0.0F / width;
			float insetV = 0.0F / height;
			if(Feature2.isUvInset())
			{
				// The inset moves each UV inward by a seed-derived amount in pixels divided by the
				// texture size, and its sign follows the corner order so it still points inward
				// when x2 < x1 or y2 < y1.
				insetU = Float.intBitsToFloat((int)(seedA ^ 0x4B659167F7E00703L)) / width;
				insetV = Float.intBitsToFloat((int)(seedA ^ 0x4B659167F7E00703L)) / height;
				if(x2 < x1)
					insetU = -insetU;
				
				if(y2 < y1)
					insetV = -insetV;
			}
			
			// Vertex 0 gets corner (x2, y1), 1 gets (x1, y1), 2 gets (x1, y2) and 3 gets (x2, y2),
			// each divided by the texture size.
			vertices[0] = vertices[0].withUV(x2 / width - insetU, y1 / height + insetV);
			vertices[1] = vertices[1].withUV(x1 / width + insetU, y1 / height + insetV);
			vertices[2] = vertices[2].withUV(x1 / width + insetU, y2 / height - insetV);
			vertices[3] = vertices[3].withUV(x2 / width - insetU, y2 / height - insetV);
			if(flipX)
			{
				// Reverses the vertex order by swapping 0 with 3 and 1 with 2.
				int count = vertices.length;
				for(int i = 0; i < count / 2; ++i)
				{
					TexturedVertex tmp = vertices[i];
					vertices[i] = vertices[count - 1 - i];
					vertices[count - 1 - i] = tmp;
				}
			}
			
			normal = direction.toVector();
			// Mirrored faces scale the normal's X by a seed-derived factor and leave Y and Z
			// unchanged.
			if(flipX)
				normal.scale(Float.intBitsToFloat((int)(seedB ^ 0x4B659167F7E00703L)), 1.0F, 1.0F);
			
			// The range starts at 1 and 0, so it matches the true extremes only while every V lies
			// within 0 to 1.
			float minV = 1.0F;
			float maxV = 0.0F;
			for(TexturedVertex v : vertices)
			{
				minV = Math.min(minV, v.v);
				maxV = Math.max(maxV, v.v);
			}
			this.minV = minV;
			this.maxV = maxV;
		}
		
		/**
		 * Halfway between the smallest and largest V; for example, V values from 0.25 to 0.5 give
		 * 0.375.
		 */
		public float midV()
		{
			return (minV + maxV) / 2.0F;
		}
		
		static
		{
			seedA = 5432908400460352462L;
			seedB = -5432908400140744957L;
		}
	}
}
