/*
 * Lays out the visible advancement tree, with depth as one coordinate and x as the other. The
 * constructor mirrors the tree, hoisting children of invisible advancements onto the nearest
 * visible one. positionTree then runs firstWalk bottom-up to give each node a preliminary x and a
 * modifier for its subtree, findMin top-down to add up modifiers and find the smallest x,
 * shiftSubtree to make every x non-negative, and applyPosition to write depth and x into each
 * display. apportion, moveSubtree and applyShifts keep sibling subtrees at least 1.0 apart through
 * the shared change, shift, ancestor and thread fields.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

public class AdvancementPositioner {

	private final Advancement advancement;
	@Nullable
	private final AdvancementPositioner parent;
	@Nullable
	private final AdvancementPositioner previousSibling;
	/**
	 * Position among visible siblings, counted from 1; moveSubtree divides by differences of it.
	 */
	private final int childIndex;
	private final List<AdvancementPositioner> children = Lists.newArrayList();
	/**
	 * Set by apportion to the sibling whose subtree has this node on its right outline; starts as
	 * this.
	 */
	private AdvancementPositioner ancestor;
	@Nullable
	private AdvancementPositioner thread;
	private int depth;
	private float x;
	private float modifier;
	private float change;
	private float shift;
	public static volatile long key = (long) 3319605454224568216L;

	public AdvancementPositioner(Advancement advancement, @Nullable AdvancementPositioner parent, @Nullable AdvancementPositioner previousSibling, int childIndex, int depth) {
		if (advancement.getDisplay() == null) {
			throw new IllegalArgumentException("Can't position an invisible advancement!");
		}
		this.advancement = advancement;
		this.parent = parent;
		this.previousSibling = previousSibling;
		this.childIndex = childIndex;
		this.ancestor = this;
		this.depth = depth;
		this.x = Float.intBitsToFloat((int) (key ^ 0xd1ee646d2a012f98L));
		AdvancementPositioner previous = null;

		for (Advancement child : advancement.getChildren()) {
			previous = this.addChild(child, previous);
		}

	}

	@Nullable
	private AdvancementPositioner addChild(Advancement child, @Nullable AdvancementPositioner previous) {
		if (child.getDisplay() != null) {
			previous = new AdvancementPositioner(child, this, previous, this.children.size() + 1, this.depth + 1);
			this.children.add(previous);
		} else {
			for (Advancement grandChild : child.getChildren()) {
				previous = this.addChild(grandChild, previous);
			}
		}

		return previous;
	}

	private void firstWalk() {
		if (this.children.isEmpty()) {
			if (this.previousSibling != null) {
				this.x = this.previousSibling.x + 1.0F;
			} else {
				this.x = 0.0F;
			}
		} else {
			AdvancementPositioner previous = null;

			for (AdvancementPositioner child : this.children) {
				child.firstWalk();
				previous = child.apportion(previous == null ? child : previous);
			}

			this.applyShifts();
			// Example: children at 0 and 2 give midpoint 1; with a left sibling at 3 this node
			// goes to 4, and modifier 3 moves its children under it during findMin.
			float midpoint = (this.children.get(0).x + this.children.get(this.children.size() - 1).x) / 2.0F;
			if (this.previousSibling != null) {
				this.x = this.previousSibling.x + 1.0F;
				this.modifier = this.x - midpoint;
			} else {
				this.x = midpoint;
			}

		}
	}

	private float findMin(float offset, int depth, float min) {
		// offset is the sum of all ancestors' modifiers, so x becomes final here; depth is
		// reassigned from the actual nesting.
		this.x += offset;
		this.depth = depth;
		if (this.x < min) {
			min = this.x;
		}

		for (AdvancementPositioner child : this.children) {
			min = child.findMin(offset + this.modifier, depth + 1, min);
		}

		return min;
	}

	private void shiftSubtree(float offset) {
		this.x += offset;

		for (AdvancementPositioner child : this.children) {
			child.shiftSubtree(offset);
		}

	}

	private void applyShifts() {
		float shiftSum = 0.0F;
		float changeSum = 0.0F;

		// Runs right to left so shifts and per-sibling changes left by moveSubtree accumulate
		// toward the left.
		for (int i = this.children.size() - 1; i >= 0; --i) {
			AdvancementPositioner child = this.children.get(i);
			child.x += shiftSum;
			child.modifier += shiftSum;
			changeSum += child.change;
			shiftSum += child.shift + changeSum;
		}

	}

	@Nullable
	private AdvancementPositioner getLeftThread() {
		if (this.thread != null) {
			return this.thread;
		} else {
			return !this.children.isEmpty() ? this.children.get(0) : null;
		}
	}

	@Nullable
	private AdvancementPositioner getRightThread() {
		if (this.thread != null) {
			return this.thread;
		} else {
			return !this.children.isEmpty() ? this.children.get(this.children.size() - 1) : null;
		}
	}

	// Pushes this subtree right until it no longer overlaps the subtrees of its left siblings.
	private AdvancementPositioner apportion(AdvancementPositioner defaultAncestor) {
		// Compares the left outline of this subtree with the right outline of the earlier
		// siblings, level by level, summing modifiers to get true positions. Returns the default
		// ancestor the next sibling should use.
		if (this.previousSibling == null) {
			return defaultAncestor;
		} else {
			AdvancementPositioner insideRight = this;
			AdvancementPositioner outsideRight = this;
			AdvancementPositioner insideLeft = this.previousSibling;
			AdvancementPositioner outsideLeft = this.parent.children.get(0);
			float insideRightSum = this.modifier;
			float outsideRightSum = this.modifier;
			float insideLeftSum = insideLeft.modifier;

			float outsideLeftSum;
			// The loop update adds outsideRight's modifier after each pass; it stops when either
			// outline runs out.
			for (outsideLeftSum = outsideLeft.modifier; insideLeft.getRightThread() != null && insideRight.getLeftThread() != null; outsideRightSum += outsideRight.modifier) {
				insideLeft = insideLeft.getRightThread();
				insideRight = insideRight.getLeftThread();
				outsideLeft = outsideLeft.getLeftThread();
				outsideRight = outsideRight.getRightThread();
				outsideRight.ancestor = this;
				// Positive when the left outline comes within 1.0 of the right one at this level.
				float overlap = insideLeft.x + insideLeftSum - (insideRight.x + insideRightSum) + 1.0F;
				if (overlap > 0.0F) {
					insideLeft.getAncestor(this, defaultAncestor).moveSubtree(this, overlap);
					insideRightSum += overlap;
					outsideRightSum += overlap;
				}

				insideLeftSum += insideLeft.modifier;
				insideRightSum += insideRight.modifier;
				outsideLeftSum += outsideLeft.modifier;
			}

			// Threads link the shorter outline onto the deeper one, adjusting modifier so later
			// walks read correct offsets.
			if (insideLeft.getRightThread() != null && outsideRight.getRightThread() == null) {
				outsideRight.thread = insideLeft.getRightThread();
				outsideRight.modifier += insideLeftSum - outsideRightSum;
			} else {
				if (insideRight.getLeftThread() != null && outsideLeft.getLeftThread() == null) {
					outsideLeft.thread = insideRight.getLeftThread();
					outsideLeft.modifier += insideRightSum - outsideLeftSum;
				}

				defaultAncestor = this;
			}

			return defaultAncestor;
		}
	}

	private void moveSubtree(AdvancementPositioner node, float amount) {
		// Example: a node at index 4 pushed 1.0 from an ancestor at index 2 gets change -0.5 and
		// the ancestor +0.5; applyShifts then moves index 3 by 0.5 while index 4 keeps its full
		// 1.0, spacing the middle sibling evenly.
		float subtrees = (float) (node.childIndex - this.childIndex);
		if (subtrees != 0.0F) {
			node.change -= amount / subtrees;
			this.change += amount / subtrees;
		}

		node.shift += amount;
		node.x += amount;
		node.modifier += amount;
	}

	private AdvancementPositioner getAncestor(AdvancementPositioner node, AdvancementPositioner defaultAncestor) {
		// The recorded ancestor is used only if it is a sibling of node; otherwise the default
		// ancestor is.
		return this.ancestor != null && node.parent.children.contains(this.ancestor) ? this.ancestor : defaultAncestor;
	}

	private void applyPosition() {
		if (this.advancement.getDisplay() != null) {
			this.advancement.getDisplay().setPosition(this.depth, this.x);
		}

		if (!this.children.isEmpty()) {
			for (AdvancementPositioner child : this.children) {
				child.applyPosition();
			}
		}

	}

	public static void positionTree(Advancement root) {
		if (root.getDisplay() == null) {
			throw new IllegalArgumentException("Can't position children of an invisible root!");
		} else {
			AdvancementPositioner rootNode = new AdvancementPositioner(root, null, null, 1, 0);
			rootNode.firstWalk();
			float minX = rootNode.findMin(0.0F, 0, rootNode.x);
			if (minX < 0.0F) {
				rootNode.shiftSubtree(-minX);
			}

			rootNode.applyPosition();
		}
	}
}
