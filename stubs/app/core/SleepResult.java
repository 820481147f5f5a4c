// Stand-in for the base game's reasons a player cannot sleep (host class, not rebuilt).
package app.core;

import javax.annotation.Nullable;

public enum SleepResult {
    NOT_POSSIBLE_HERE,
    NOT_POSSIBLE_NOW(new TranslatableText("block.minecraft.bed.no_sleep")),
    TOO_FAR_AWAY(new TranslatableText("block.minecraft.bed.too_far_away")),
    OBSTRUCTED(new TranslatableText("block.minecraft.bed.obstructed")),
    OTHER_PROBLEM,
    NOT_SAFE(new TranslatableText("block.minecraft.bed.not_safe"));

    @Nullable
    private final Component message;

    SleepResult() {
        this.message = null;
    }

    SleepResult(Component message) {
        this.message = message;
    }

    @Nullable
    public Component getMessage() {
        return this.message;
    }
}
