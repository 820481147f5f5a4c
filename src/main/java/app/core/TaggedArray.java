/*
 * Bundles a name with an array of GameOption values and a separate size; the array is stored and
 * returned as the same reference, and nothing ties size to the array length.
 */
package app.core;

public class TaggedArray
{
    private final String name;
    private final GameOption[] items;
    private final int size;

    public TaggedArray(final String name, final GameOption[] items, final int size)
    {
        this.name = name;
        this.items = items;
        this.size = size;
    }

    public String getName()
    {
        return this.name;
    }

    public GameOption[] getItems()
    {
        return this.items;
    }

    public int getSize()
    {
        return this.size;
    }
}
