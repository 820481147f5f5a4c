/*
 * Block2 subclass whose constructor only forwards its properties builder to Block2.
 */
package app.core;

public class BackpackItem extends Block2 {
    public BackpackItem(BlockProperties3.Properties2 builder) {
        super(builder);
    }
}
