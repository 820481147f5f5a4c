/*
 * Network packet saying either that an advancement tab was opened, carrying that advancement's id,
 * or that the screen was closed, carrying no id. On the wire it is the action enum, followed by
 * the id only for OPENED_TAB, and the reading constructor and write must keep that same order.
 * handle passes the packet to the visitor.
 */
package app.core;

import javax.annotation.Nullable;

public class OpenScreenMessage implements Packet<ObjectVisitor> {
    private final OpenScreenMessage.ScreenAction action;
    @Nullable
    private final ResourceLocation title;

    /**
     * forTab and forClosedScreen pair each action with the title it needs: an id for OPENED_TAB,
     * null for CLOSED_SCREEN.
     */
    public OpenScreenMessage(OpenScreenMessage.ScreenAction action, @Nullable ResourceLocation title) {
        this.action = action;
        this.title = title;
    }

    public static OpenScreenMessage forTab(Advancement advancement) {
        return new OpenScreenMessage(OpenScreenMessage.ScreenAction.OPENED_TAB, advancement.getId());
    }

    public static OpenScreenMessage forClosedScreen() {
        return new OpenScreenMessage(OpenScreenMessage.ScreenAction.CLOSED_SCREEN, null);
    }

    public OpenScreenMessage(FriendlyByteBuf buf) {
        this.action = buf.readEnum(OpenScreenMessage.ScreenAction.class);
        // The title is read only for OPENED_TAB; every other action leaves it null without
        // touching the buffer.
        if (this.action == OpenScreenMessage.ScreenAction.OPENED_TAB) {
            this.title = buf.readResourceLocation();
        } else {
            this.title = null;
        }

    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeEnum(this.action);
        // Writes the title only for OPENED_TAB, matching the read side, so a CLOSED_SCREEN packet
        // holds just the enum.
        if (this.action == OpenScreenMessage.ScreenAction.OPENED_TAB) {
            buf.writeResourceLocation(this.title);
        }

    }

    @Override
    public void handle(ObjectVisitor visitor) {
        visitor.visit(this);
    }

    public OpenScreenMessage.ScreenAction getAction() {
        return this.action;
    }

    @Nullable
    public ResourceLocation getTitle() {
        return this.title;
    }

    public static enum ScreenAction {
        OPENED_TAB,
        CLOSED_SCREEN;
    }
}
