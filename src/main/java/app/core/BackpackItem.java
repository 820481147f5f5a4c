package app.core;

public class BackpackItem extends BlockBase {
    /**
     * Adds no behaviour of its own and only passes properties to BlockBase.
     */
    public BackpackItem(AbstractBlock2.Properties2 builder) {
        super(builder);
    }
}
