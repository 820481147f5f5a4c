package app.core;

/**
 * Key made of several objects, with a lazily cached hash code.
 */
public class CompositeKey
{
    private final Object[] elements;
    private int hash = 0;

    /**
     * Constructs a CompositeKey from the given elements.
     */
    public CompositeKey(Object[] elements)
    {
        // Cloned so that later writes to the caller's array cannot change the key or its cached
        // hash.
        this.elements = elements.clone();
    }

    /**
     * Constructs a CompositeKey.
     *
     * @param obj1 the first element.
     * @param obj2 the second element.
     */
    public CompositeKey(Object obj1, Object obj2)
    {
        this(new Object[] {obj1, obj2});
    }

    /**
     * Constructs a CompositeKey.
     *
     * @param obj1 the first element.
     * @param obj2 the second element.
     * @param obj3 the third element.
     */
    public CompositeKey(Object obj1, Object obj2, Object obj3)
    {
        this(new Object[] {obj1, obj2, obj3});
    }

    /**
     * Constructs a CompositeKey.
     *
     * @param obj1 the first element.
     * @param obj2 the second element.
     * @param obj3 the third element.
     * @param obj4 the fourth element.
     */
    public CompositeKey(Object obj1, Object obj2, Object obj3, Object obj4)
    {
        this(new Object[] {obj1, obj2, obj3, obj4});
    }

    /**
     * Generates a hash code for this CompositeKey that depends on all elements.
     */
    @Override
    public int hashCode()
    {
        // Zero means "not computed yet". A key whose hash really comes out as 0 is recomputed on
        // every call, with the same result.
        if (this.hash == 0)
        {
            // Example: two non-null elements with hashes a and b give 31 * (31 * 7 + a) + b = 6727
            // + 31a + b.
            this.hash = 7;

            for (int i = 0; i < this.elements.length; ++i)
            {
                Object e = this.elements[i];

                // Null elements are skipped, so [x, null] and [x] hash alike. They still differ in
                // equals because their lengths differ.
                if (e != null)
                {
                    this.hash = 31 * this.hash + e.hashCode();
                }
            }
        }

        return this.hash;
    }

    /**
     * Returns true if the elements of this CompositeKey are equal to the elements of the given CompositeKey.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        else if (o == this)
        {
            return true;
        }
        else if (!(o instanceof CompositeKey))
        {
            return false;
        }

        CompositeKey o2 = (CompositeKey) o;
        final Object[] e1 = this.getElements();
        final Object[] e2 = o2.getElements();

        // Keys of different lengths are never equal, even when the extra elements are null.
        if (e2.length != e1.length)
        {
            return false;
        }

        for (int i = 0; i < e1.length; ++i)
        {
            if (!objectsEqual(e1[i], e2[i]))
            {
                return false;
            }
        }

        return true; // All tested, equal.
    }

    /**
     * Null-safe comparison: two nulls are equal, and null never equals a non-null object.
     */
    private static boolean objectsEqual(Object o1, Object o2)
    {
        if (o1 == o2)
        {
            return true;
        }
        else if (o1 == null)
        {
            return false;
        }

        // We know o1 != null.
        return (o2 != null) && o1.equals(o2);
    }

    /**
     * Returns the internal array itself, so callers must not modify it.
     */
    private Object[] getElements()
    {
        return this.elements;
    }

    /**
     * Returns a copy, so callers cannot alter this key or its cached hash.
     */
    public Object[] copyElements()
    {
        return this.elements.clone();
    }

    /**
     * Returns a string representation of this CompositeKey, including the String representation of its elements.
     */
    @Override
    public String toString()
    {
        return "[" + Feature2.arrayToString(this.elements) + "]";
    }
}
