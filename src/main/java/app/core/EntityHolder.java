/*
 * Binds HolderWrapper to LootCondition2 and hands the given serializer straight to the superclass.
 */
package app.core;

public class EntityHolder
extends HolderWrapper<LootCondition2>
{
    public EntityHolder(final JsonEntrySerializer<? extends LootCondition2> arg) {
        
        super(arg);
    }
}
