/*
 * Option standing for a settings screen, whose display name and comment are looked up under the
 * keys screen.<name> and screen.<name>.comment.
 */
package app.core;

public class ScreenEntry extends GameOption {
    public ScreenEntry(String name) {
        super(name, null, null, new String[0], null, null);
    }

    @Override
    public String getDisplayName() {
        return GameSettings.getLocalized("screen." + this.getName(), this.getName());
    }

    @Override
    public String getFormattedComment() {
        return GameSettings.getLocalized("screen." + this.getName() + ".comment", null);
    }
}
