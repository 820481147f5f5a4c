/*
 * Defines a damage source keyed "badRespawnPoint" that ignores armor and invulnerability. Its
 * death message combines the victim's display name with a bracketed, clickable link component.
 */
package app.core;

import java.util.function.UnaryOperator;

public class BadRespawnPointDamageSource extends DamageContext
{
    protected BadRespawnPointDamageSource()
    {
        super("badRespawnPoint");
        this.bypassArmor();
        this.bypassInvul();
    }

    @Override
    public Component getDeathMessage(LivingEntity entity)
    {
        // The bracketed text opens a web page when clicked and shows an identifier on hover. It
        // becomes the second argument of the translated message.
        MutableText component = ComponentUtils.squareBracketed(new TranslatableText("death.attack.badRespawnPoint.link")).styleWith((UnaryOperator<TextStyle>) (style) ->
        {
            return style.withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://bugs.mojang.com/browse/MCPE-28723")).withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new LiteralText2("MCPE-28723")));
        });
        return new TranslatableText("death.attack.badRespawnPoint.message", entity.getDisplayName(), component);
    }
}
