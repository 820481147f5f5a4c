/*
 * Funnels plain strings, single components and component lists into one write call, flattening a
 * single component to its string; implementers supply write and getDelegate.
 */
package app.core;

import com.google.common.collect.ImmutableList;

public interface MessageSink2
{
    default void sendMessage(TooltipSection audience, Component message)
    {
        this.write(audience, TextContents.ofString(message.getString()));
    }

    default void sendText(TooltipSection audience, String message)
    {
        this.write(audience, TextContents.ofString(message));
    }

    default void sendMessages(TooltipSection audience, Component... messages)
    {
        this.write(audience, TextContents.ofComponents(ImmutableList.copyOf(messages)));
    }

    void write(TooltipSection audience, TextContents<?> text);

    MessageSink2 getDelegate();
}
