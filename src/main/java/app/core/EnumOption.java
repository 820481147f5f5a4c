/*
 * A named set of Direction values built through static factories. Each factory prepares a
 * collection and ends in ofCollection, which is the only place the constructor is called. ofAll
 * keeps every direction, ofFiltered keeps those passing the predicate in Direction.values() order,
 * and ofValues keeps the given values in the order given.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class EnumOption extends NamedEnumSet<Direction>
{
    protected EnumOption(final String name, final Collection<Direction> facings) {
        super(name, Direction.class, facings);
    }
    
    public static EnumOption ofAll(final String name) {
        return ofFiltered(name, p -> true);
    }
    
    public static EnumOption ofFiltered(final String name, final Predicate<Direction> filter) {
        return ofCollection(name, Arrays.<Direction>stream(Direction.values()).filter(filter).collect(Collectors.toList()));
    }
    
    public static EnumOption ofValues(final String name, final Direction... values) {
        return ofCollection(name, Lists.newArrayList(values));
    }
    
    public static EnumOption ofCollection(final String name, final Collection<Direction> facings) {
        return new EnumOption(name, facings);
    }
}
