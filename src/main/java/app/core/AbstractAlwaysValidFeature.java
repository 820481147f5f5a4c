/*
 * Base for screen-drawing GUI components whose isValid returns true by default.
 */
package app.core;

public abstract class AbstractAlwaysValidFeature extends GuiComponent implements ScreenDrawer {

    public boolean isValid() {
        return true;
    }

}
