/*
 * A registry that maps timer callback types to their serializers, both by resource id and by Java
 * class, and converts callbacks to and from NBT. serialize looks up the callback's runtime class
 * and records the serializer's id under "Type". deserialize reads "Type" back to choose the
 * serializer. DEFAULT_REGISTRY registers two serializers for the Server context.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TimerCallbackSerializer<C>
{
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * The calls can be chained because register returns this.
     */
    public static final TimerCallbackSerializer<Server> DEFAULT_REGISTRY = (
                new TimerCallbackSerializer<Server>()
                .register(new FunctionRef.FunctionRefSerializer())
                .register(new FunctionTagTicker.Serializer())
            );
    private final Map<ResourceLocation, TickAction.BaseSerializer<C, ?>> typesById = Maps.newHashMap();
    private final Map<Class<?>, TickAction.BaseSerializer<C, ?>> typesByClass = Maps.newHashMap();

    public TimerCallbackSerializer<C> register(TickAction.BaseSerializer<C, ?> serializer)
    {
        // A later registration with the same name or class replaces the earlier entry, in that map
        // only.
        this.typesById.put(serializer.getName(), serializer);
        this.typesByClass.put(serializer.getType(), serializer);
        return this;
    }

    private <T extends TickAction<C>> TickAction.BaseSerializer<C, T> findSerializer(Class<?> type)
    {
        // The lookup uses the exact class, so subclasses of a registered type are not found and
        // null is returned.
        return (TickAction.BaseSerializer<C, T>)this.typesByClass.get(type);
    }

    public <T extends TickAction<C>> NbtCompound serialize(T callback)
    {
        // If no serializer is registered for the class, serializer is null and write throws
        // NullPointerException.
        TickAction.BaseSerializer<C, T> serializer = (TickAction.BaseSerializer<C, T>)this.findSerializer(callback.getClass());
        NbtCompound tag = new NbtCompound();
        serializer.write(tag, callback);
        // "Type" is written after write, so it replaces any "Type" key the serializer set.
        tag.setString("Type", serializer.getName().toString());
        return tag;
    }

    @Nullable
    public TickAction<C> deserialize(NbtCompound tag)
    {
        ResourceLocation id = ResourceLocation.parse(tag.getString("Type"));
        TickAction.BaseSerializer<C, ?> serializer = this.typesById.get(id);

        // An unknown id is logged and gives null instead of an exception.
        if (serializer == null)
        {
            LOGGER.error("Failed to deserialize timer callback: {}", tag);
            return null;
        }
        else
        {
            try
            {
                return serializer.read(tag);
            }
            catch (Exception exception)
            {
                LOGGER.error("Failed to deserialize timer callback: {}", tag, exception);
                return null;
            }
        }
    }
}
