// Stand-in for the base game's merchant trade offers packet (server to client; sent by ServerPlayer, host class, not rebuilt).
package app.core;

public class MerchantOffersPacket implements Packet<ElementVisitor> {
    public final int containerId;
    public final RecipeList offers;
    public final int villagerLevel;
    public final int villagerXp;
    public final boolean showProgress;
    public final boolean canRestock;

    public MerchantOffersPacket(int containerId, RecipeList offers, int villagerLevel, int villagerXp, boolean showProgress, boolean canRestock) {
        this.containerId = containerId;
        this.offers = offers;
        this.villagerLevel = villagerLevel;
        this.villagerXp = villagerXp;
        this.showProgress = showProgress;
        this.canRestock = canRestock;
    }
}
