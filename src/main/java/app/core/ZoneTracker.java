/*
 * Holds a scoreboard objective's name, criteria, display text and render type. It also keeps a
 * bracketed copy of the display text with a hover that shows the name. Changing the display text
 * or the render type notifies the owning scoreboard through onObjectiveChanged.
 */
package app.core;

import java.util.function.UnaryOperator;

public class ZoneTracker
{
    private final Scoreboard world;
    private final String name;
    private final ObjectiveCriteria config;
    private Component state;
    private Component derived;
    private ObjectiveCriteria.RenderType mode;

    public ZoneTracker(Scoreboard world, String name, ObjectiveCriteria renderType, Component component,
            ObjectiveCriteria.RenderType type)
    {
        this.world = world;
        this.name = name;
        this.config = renderType;
        this.state = component;
        // The derived text is built from state, so state must be assigned first; the constructor
        // does not notify the scoreboard.
        this.derived = this.computeDerived();
        this.mode = type;
    }

    public Scoreboard getWorld()
    {
        return this.world;
    }

    public String getName()
    {
        return this.name;
    }

    public ObjectiveCriteria getConfig()
    {
        return this.config;
    }

    public Component getState()
    {
        return this.state;
    }

    private Component computeDerived()
    {
        return ComponentUtils.squareBracketed(
                this.state.copy().styleWith((style) -> style.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new LiteralText2(this.name))))
        );
    }

    public Component getDerived()
    {
        return this.derived;
    }

    public void setState(Component component)
    {
        this.state = component;
        // Recomputed before the notification, so listeners read the new bracketed text.
        this.derived = this.computeDerived();
        this.world.onObjectiveChanged(this);
    }

    public ObjectiveCriteria.RenderType getMode()
    {
        return this.mode;
    }

    public void setMode(ObjectiveCriteria.RenderType type)
    {
        this.mode = type;
        this.world.onObjectiveChanged(this);
    }
}
