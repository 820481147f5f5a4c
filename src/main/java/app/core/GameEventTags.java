package app.core;

/**
 * Declares game event tags backed by a tag registry for the game event registry, loaded from
 * tags/game_events; getTagSet exposes the bound set.
 */
public class GameEventTags
{

    /**
     * Must stay above the tag fields, because static fields initialize in order and createTag
     * reads TAGS.
     */
    protected static final TagRegistry<GameEvent> TAGS = TagCollectionRegistry.register(Registries.GAME_EVENT, "tags/game_events");
    public static final Tag3.IdentifiedTag<GameEvent> VIBRATIONS = createTag("vibrations");
    public static final Tag3.IdentifiedTag<GameEvent> IGNORE_VIBRATIONS_SNEAKING = createTag("ignore_vibrations_sneaking");

    private static Tag3.IdentifiedTag<GameEvent> createTag(String name)
    {
        return TAGS.createTag(name);
    }

    public static Registry<GameEvent> getTagSet()
    {
        return TAGS.getBound();
    }
}
