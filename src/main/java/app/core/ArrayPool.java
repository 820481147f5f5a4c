package app.core;

import java.lang.reflect.Array;
import java.util.ArrayDeque;

/**
 * Represents a pool of arrays.
 */
public class ArrayPool {

    /**
     * The component type of the arrays.
     */
    private Class componentType = null;

    /**
     * The maximum size.
     */
    private int maxSize = 0;

    /**
     * The underlying pool.
     */
    private final ArrayDeque pool = new ArrayDeque();

    /**
     * Constructs a new array pool.
     *
     * @param componentType the component type
     * @param maxSize the maximum size of the pool
     */
    public ArrayPool(Class componentType, int maxSize) {

        // set the component type
        this.componentType = componentType;

        // set the maximum size
        this.maxSize = maxSize;

    }

    /**
     * Gets or allocates an array.
     *
     * @param size the minimum array size
     */
    public synchronized Object allocate(int size) {

        // get an array from the pool
        Object array = pool.pollLast();

        // allocate a new array if one was not available
        if ((array == null) ||
                (Array.getLength(array) < size)) {

            // allocate a new array of the minimum size
            array = Array.newInstance(componentType, size);

        }

        // return the array
        return array;

    }

    /**
     * Returns an array to the pool.
     *
     * @param array the array to return
     */
    public synchronized void release(Object array) {

        // return if the array is invalid
        if (array == null) {
            // Null is ignored rather than rejected.
            return;
        }

        // validate the component type
        Class type = array.getClass().getComponentType();
        // Exact Class identity is required, so an Integer[] is refused by an int pool. A non-array
        // has a null component type and is refused too.
        if (type != componentType) {
            throw new IllegalArgumentException("Wrong component type");
        }

        // add the array
        if (pool.size() < maxSize) {
            // A full pool drops the array, and a maxSize of zero or less keeps nothing. allocate
            // polls the same end, so the last array released is reused first. Undersized arrays
            // are discarded there, and a reused array may be longer than requested.
            pool.add(array);
        }

    }

}
