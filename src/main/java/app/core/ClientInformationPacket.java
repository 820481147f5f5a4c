/*
 * Carries a client's settings as one network packet. The buffer constructor decodes the fields in
 * a fixed order, write encodes them in that same order, and handle passes the packet to an
 * ObjectVisitor. The getters expose the decoded values, and a second set of getter names returns
 * the same fields.
 */
package app.core;

public class ClientInformationPacket implements Packet<ObjectVisitor> {
    private final String locale;
    private final int viewDistance;
    private final ChatVisibility chatVisibility;
    private final boolean chatColors;
    private final int modelCustomisation;
    private final MainHand mainArm;
    private final boolean textFilteringEnabled;
    private final boolean allowsListing;
    public static final int MAX_LANGUAGE_LENGTH = 16;

    public ClientInformationPacket(FriendlyByteBuf buf) {
        // Java evaluates these arguments left to right, so the reads consume the buffer in exactly
        // the order write produces; reordering either side would misread every later field. The
        // view distance comes back as a signed byte (-128 to 127) and the model customisation as
        // an unsigned byte (0 to 255).
        this(buf.readUtf(MAX_LANGUAGE_LENGTH), buf.readByte(), buf.readEnum(ChatVisibility.class), buf.readBoolean(),
                buf.readUnsignedByte(), buf.readEnum(MainHand.class), buf.readBoolean(), buf.readBoolean());
    }

    public ClientInformationPacket(String locale, int view, ChatVisibility chatVisibility, boolean chatColors,
                                   int modelCustomisation, MainHand mainArm, boolean textFilteringEnabled,
                                   boolean allowsListing) {
        this.locale = locale;
        this.viewDistance = view;
        this.chatVisibility = chatVisibility;
        this.chatColors = chatColors;
        this.modelCustomisation = modelCustomisation;
        this.mainArm = mainArm;
        this.textFilteringEnabled = textFilteringEnabled;
        this.allowsListing = allowsListing;
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeUtf(this.locale);
        buf.writeByte(this.viewDistance);
        buf.writeEnum(this.chatVisibility);
        buf.writeBoolean(this.chatColors);
        // Only the low eight bits are written, and the reader takes them back unsigned, so 200
        // survives the round trip as 200.
        buf.writeByte(this.modelCustomisation);
        buf.writeEnum(this.mainArm);
        buf.writeBoolean(this.textFilteringEnabled);
        buf.writeBoolean(this.allowsListing);
    }

    @Override
    public void handle(ObjectVisitor handler) {
        // Double dispatch: the visitor chooses the handling code, and the packet passes itself in
        // as the argument.
        handler.handleClientInformation(this);
    }

    public String locale() {
        return this.locale;
    }

    public int viewDistance() {
        return this.viewDistance;
    }

    public ChatVisibility chatVisibility() {
        return this.chatVisibility;
    }

    public boolean chatColors() {
        return this.chatColors;
    }

    public int modelCustomisation() {
        return this.modelCustomisation;
    }

    public MainHand mainArm() {
        return this.mainArm;
    }

    public boolean textFilteringEnabled() {
        return this.textFilteringEnabled;
    }

    public boolean allowsListing() {
        return this.allowsListing;
    }

    // The names ServerPlayer reads them by.
    public ChatVisibility getChatVisibility() { return this.chatVisibility(); }
    public boolean getChatColors() { return this.chatColors(); }
    public boolean isTextFilteringEnabled() { return this.textFilteringEnabled(); }
    public int getModelCustomisation() { return this.modelCustomisation(); }
    public MainHand getMainHand() { return this.mainArm(); }
}
