/*
 * A details screen that shows a title and a word-wrapped description above one done button, which
 * returns to the parent screen. init rewraps the description for the current width, and render
 * draws the lines centered, nine pixels apart from y 90. setButtonsActive disables every
 * selectable, and tick turns them all back on when the countdown reaches zero.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

public class OptionsDetailsScreen2 extends SelectionListScreen {
    private final Screen parentScreen;
    private final List<Text> detailLines = Lists.newArrayList();
    private final Component titleText;
    private final Component descriptionText;
    protected String doneLabel;
    private int lockTicks;

    public OptionsDetailsScreen2(Screen parent, String title, String description) {
        super(new TranslatableText("of.options.detailsTitle"));
        this.parentScreen = parent;
        this.titleText = new LiteralText2(title);
        this.descriptionText = new LiteralText2(description);
        this.doneLabel = Translations.translate("gui.done", new Object[0]);
    }

    @Override
    public void init() {
        this.addRenderableWidget((Widget)(new TextButton(0, this.width / 2 - 100, this.height / 6 + 96, this.doneLabel)));
        // Cleared first so that running init again does not add the wrapped lines twice.
        this.detailLines.clear();
        this.detailLines.addAll(Minecraft.getInstance().font.split(this.descriptionText, this.width - 50));
    }

    @Override
    protected void onEntryClicked(Button2 eEntry) {
        Minecraft.getInstance().setScreen(this.parentScreen);
    }

    @Override
    public void render(PoseStack matrixStack, int mx, int my, float pt) {
        this.renderBackground(matrixStack);
        drawCenteredString(matrixStack, this.font, this.titleText, this.width / 2, 70, 16777215);
        int j = 90;

        for(Iterator lineIterator = this.detailLines.iterator(); lineIterator.hasNext(); j += 9) {
            Text line = (Text)lineIterator.next();
            drawCenteredText(matrixStack, this.font, line, this.width / 2, j, 0xffffff);
        }

        super.render(matrixStack, mx, my, pt);
    }

    // Disables all buttons until the given number of ticks has passed
    public void setButtonsActive(int ticks) {
        this.lockTicks = ticks;
        Iterator buttons = this.getSelectables().iterator();

        while(buttons.hasNext()) {
            Button2 button = (Button2)buttons.next();
            button.active = false;
        }

    }

    @Override
    public void tick() {
        super.tick();
        // The counter keeps falling, so buttons turn back on only on the tick it hits exactly
        // zero. A count of 0 or less never turns them back on, and the starting value of 0 just
        // moves to -1.
        if (--this.lockTicks == 0) {
            Iterator buttons = this.getSelectables().iterator();

            while(buttons.hasNext()) {
                Button2 button = (Button2)buttons.next();
                button.active = true;
            }
        }

    }
}
