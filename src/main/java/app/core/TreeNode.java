/*
 * Holds a tree of named parts, each with a list of box settings and a pose. build converts the
 * tree depth-first into ModelPart objects, building each child's part before its parent's.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.objects.Object2ObjectArrayMap;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TreeNode {

	private final List<ParticleSettings> parts;
	private final FloatBounds type;
	private final Map<String, TreeNode> branches = Maps.newHashMap();

	public TreeNode(List<ParticleSettings> boxes, FloatBounds pose) {
		this.parts = boxes;
		this.type = pose;
	}

	/**
	 * Redefining an existing name copies the old node's children into the new node, so branches
	 * added earlier survive. The old node's boxes and pose are dropped.
	 */
	public TreeNode addBranch(String modelName, CuboidBuilder listMaxSize, FloatBounds pose) {
		TreeNode modeltree = new TreeNode(listMaxSize.getBoxes(), pose);
		TreeNode preTree = this.branches.put(modelName, modeltree);
		if (preTree != null) {
			modeltree.branches.putAll(preTree.branches);
		}

		return modeltree;
	}

	public ModelPart build(int textureWidth, int textureHeight) {
		// Children are built recursively with the same texture size. The merge function keeps the
		// first value, but it is never triggered because the keys come from a map.
		Map<String, ModelPart> map = (Map<String, ModelPart>) this.branches.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, (item) -> item.getValue().build(textureWidth, textureHeight), (first, second) -> first, Object2ObjectArrayMap::new));
		List<ModelPart.ModelBox> list = (List<ModelPart.ModelBox>) this.parts.stream().map((settings) -> settings.build(textureWidth, textureHeight)).collect(
			ImmutableList.toImmutableList());
		ModelPart modelrenderer = new ModelPart(list, map);
		// The pose is applied after the part is built from its boxes and children.
		modelrenderer.setPose(this.type);
		return modelrenderer;
	}

	public TreeNode getBranch(String modelName) {
		// Returns null when no branch has that name.
		return this.branches.get(modelName);
	}
}
