package app.core;

import java.util.function.UnaryOperator;

public class BadRespawnPointDamageSource extends DamageSource
{
    /**
     * Bypassing armor and invulnerability keeps this damage from being reduced or blocked.
     */
    protected BadRespawnPointDamageSource()
    {
        super("badRespawnPoint");
        this.bypassArmor();
        this.bypassInvulnerable();
    }

    @Override
    public Component2 getDeathMessage(LivingEntity entity)
    {
        // The bracketed link opens an external page on click and shows the issue key on hover.
        MutableText component = ComponentUtils.squareBracketed(new TranslatableComponent("death.attack.badRespawnPoint.link")).styleWith((UnaryOperator<Style>) (style) ->
        {
            return style.withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://bugs.mojang.com/browse/MCPE-28723")).withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new LiteralText("MCPE-28723")));
        });
        // The victim's display name and the link fill the message's two arguments.
        return new TranslatableComponent("death.attack.badRespawnPoint.message", entity.getDisplayName(), component);
    }
}
