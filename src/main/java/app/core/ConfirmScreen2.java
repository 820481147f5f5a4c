/*
 * A yes/no confirmation screen: two lines of text are drawn centred above two buttons, and
 * pressing either button passes true or false to the callback given at construction.
 */
package app.core;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

public class ConfirmScreen2 extends AbstractListBuilder {
    protected BooleanConsumer callback;
    private final Component firstLine;
    private final Component secondLine;

    public ConfirmScreen2(BooleanConsumer callback, Component firstLine, Component secondLine) {
        super(Options.DEFAULT);
        this.callback = callback;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
    }

    @Override
    public void init() {
        // Both buttons are 100 wide and sit at offsets -105 and +5 from the centre, leaving a
        // 10-pixel gap between them; with width 320 they start at x 55 and 165.
        this.addWidget(
                new Button(this.width / 2 - 105, this.rowOffset(9), 100, 20, CommonComponents.YES, (button) -> this.callback.accept(true)));
        this.addWidget(
                new Button(this.width / 2 + 5, this.rowOffset(9), 100, 20, CommonComponents.NO, (button) -> this.callback.accept(false)));
    }

    @Override
    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(poseStack);
        drawCenteredString(poseStack, this.font, this.firstLine, this.width / 2, this.rowOffset(3), 16777215);
        drawCenteredString(poseStack, this.font, this.secondLine, this.width / 2, this.rowOffset(5), 16777215);
        // Called after the background and text so that whatever it draws lands on top of them.
        super.render(poseStack, mouseX, mouseY, partialTick);
    }
}
