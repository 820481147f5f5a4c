package app.core;

import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A wardrobe screen that offers emotions in a scrolling grid and marks the chosen one. The
 * emotions load in the background; until then, or when loading fails, a message stands in the
 * grid's place. Messages may be set from any thread.
 */
public abstract class SelectionScreen extends BaseScreen {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final int TOP = 84;
    private static final int BORDER = 48;

    /** The offered emotions, once loaded. */
    protected List<CapeRenderer<EmotionSprite, ProfileEntry>> emotionList = Collections.emptyList();
    /** The grid of emotions, once they are loaded. */
    protected ScrollableGrid grid;
    /** True while a choice is being sent to the service. */
    protected volatile boolean selecting;
    /** The chosen emotion's id (an id of null: none). */
    protected volatile TaggedId selected = new TaggedId((String) null);
    private volatile Component message = new LiteralText2("Загрузка...");
    private volatile boolean messageIsError;

    protected SelectionScreen(String title) {
        super(new LiteralText2(title));
    }

    /** Whether the item is the chosen one. */
    protected abstract boolean matchesItem(Object item);

    /** Chooses the emotion (or, when it is the chosen one, clears the choice). */
    protected abstract void selectEmotion(CapeRenderer<EmotionSprite, ProfileEntry> emotion);

    /** How a grid cell draws the emotion. */
    abstract StackPreviewWidget.RenderCallback createRenderCallback(CapeRenderer<EmotionSprite, ProfileEntry> emotion);

    protected void showError(String error) {
        this.showMessage(new LiteralText2(error), true);
    }

    protected void showMessage(Component message, boolean error) {
        this.message = message;
        this.messageIsError = error;
    }

    /** Runs the action on the item if the item can be shown; a failure to make it is logged. */
    protected <T> void forEntry(T item, Consumer<T> action) {
        try {
            action.accept(item);
        } catch (UncheckedIOException e) {
            LOGGER.error("Failed to show an entry", e);
        }
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        this.refreshView();
    }

    /** Places the grid (once there is one) below the title, and drops the loading message. */
    protected void refreshView() {
        if (this.grid == null) {
            return;
        }
        this.message = null;
        this.grid.x = BORDER;
        this.grid.y = TOP;
        this.grid.width = Math.max(1, this.width - BORDER * 2);
        this.grid.height = Math.max(1, this.height - TOP - BORDER);
        if (!this.children.contains(this.grid)) {
            this.addRenderableWidget(this.grid);
        }
    }

    /** The choice changed: the cells read it on their next frame, and the message is cleared. */
    protected void refreshSelection() {
        if (!this.messageIsError) {
            this.message = null;
        }
    }

    @Override
    public void goBack() {
        this.minecraft.setScreen(new ChooseScreen());
    }

    @Override
    protected void renderContent(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        drawCenteredString(poseStack, this.font, this.title, this.width / 2, 40, 0xFFFFFF);
        Component shown = this.message;
        if (shown != null) {
            drawCenteredString(poseStack, this.font, shown, this.width / 2, TOP + 20, this.messageIsError ? 0xFF5555 : 0xAAAAAA);
        }
        super.renderContent(poseStack, mouseX, mouseY, partialTick);
    }
}
