/*
 * Holds a single root TreeNode built from an empty list and FloatBounds.ZERO.
 */
package app.core;

import com.google.common.collect.ImmutableList;

public class ContainerHolder {
   private final TreeNode root = new TreeNode(ImmutableList.of(), FloatBounds.ZERO);

   public TreeNode getRoot() {
      return this.root;
   }
}
