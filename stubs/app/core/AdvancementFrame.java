// Stand-in for the base game's advancement frame kind (task, challenge, goal): its name, texture slot and colour (host class, not rebuilt).
package app.core;

public enum AdvancementFrame {
    TASK("task", 0, ChatFormatting.GREEN),
    CHALLENGE("challenge", 26, ChatFormatting.DARK_PURPLE),
    GOAL("goal", 52, ChatFormatting.GREEN);

    private final String name;
    private final int index;
    private final ChatFormatting color;
    private final Component displayText;

    AdvancementFrame(String name, int index, ChatFormatting color) {
        this.name = name;
        this.index = index;
        this.color = color;
        this.displayText = new TranslatableText("advancements.toast." + name);
    }

    public String getName() {
        return this.name;
    }

    /** The x offset of this frame in the advancement widgets texture. */
    public int getIndex() {
        return this.index;
    }

    public ChatFormatting getColor() {
        return this.color;
    }

    public Component getDisplayText() {
        return this.displayText;
    }

    public static AdvancementFrame byName(String name) {
        for (AdvancementFrame frame : values()) {
            if (frame.name.equals(name)) {
                return frame;
            }
        }
        throw new IllegalArgumentException("Unknown frame type: " + name);
    }
}
