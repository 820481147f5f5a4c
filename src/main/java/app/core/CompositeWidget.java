/*
 * Groups child buttons into one unlabelled widget that forwards drawing and input to them.
 * Children are kept in the order addChild was called. render reaches every child, while each input
 * and focus method stops at the first child that returns true and reports whether any did.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeWidget extends AbstractButton
{
   public CompositeWidget(final int x, final int y, final int width, final int height) {
      super(x, y, width, height, LiteralText2.EMPTY);
   }
   
   private final List<AbstractButton> children;
   
   protected void addChild(final AbstractButton child) {
      this.children.add(child);
   }
   
   @Override
   public void render(final PoseStack poseStack, final int mouseX, final int mouseY, final float partialTick) {
      this.children.stream().forEach(child -> child.render(poseStack, mouseX, mouseY, partialTick));
   }
   
   @Override
   public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
      // anyMatch short-circuits: once a child consumes the click, later children are not asked;
      // with no children the result is false.
      return this.children.stream().anyMatch(child -> child.mouseClicked(mouseX, mouseY, button));
   }
   
   @Override
   public boolean mouseReleased(final double mouseX, final double mouseY, final int button) {
      return this.children.stream().anyMatch(child -> child.mouseReleased(mouseX, mouseY, button));
   }
   
   @Override
   public boolean mouseDragged(final double mouseX, final double mouseY, final int button, final double dragX, final double dragY) {
      return this.children.stream().anyMatch(child -> child.mouseDragged(mouseX, mouseY, button, dragX, dragY));
   }
   
   @Override
   public boolean changeFocus(final boolean forward) {
      return this.children.stream().anyMatch(child -> child.changeFocus(forward));
   }
   
   {
      // Runs after the super constructor and before the constructor body, so the list exists
      // before any subclass calls addChild.
      this.children = new ArrayList<AbstractButton>();
   }
}
