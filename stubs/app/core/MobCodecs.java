// Stand-in for the base game's table that the axolotl brain's tempting ingredient is read from (host class, not rebuilt): BRAIN is an item tag, bound like ItemTags' tags.
package app.core;

public class MobCodecs {
    public static final Tag3.IdentifiedTag<Item> BRAIN = ItemTags.HELPER.createTag("brain");
}
