/*
 * Carries a resource pack URL, a hash of at most 40 characters, a required flag and an optional
 * prompt, written to and read from a byte buffer and dispatched to the handler's
 * handleResourcePack.
 */
package app.core;

import javax.annotation.Nullable;

public class ResourcePackHash implements Packet<ElementVisitor> {
    public static final int MAX_HASH_LENGTH = 40;
    private final String url;
    private final String hash;
    private final boolean required;
    @Nullable
    private final Component prompt;

    public ResourcePackHash(String pUrl, String pHash, boolean pRequired, @Nullable Component pPrompt) {
        // A 41-character hash throws here; 40 or fewer is accepted.
        if (pHash.length() > 40) {
            throw new IllegalArgumentException("Hash is too long (max 40, was " + pHash.length() + ")");
        } else {
            this.url = pUrl;
            this.hash = pHash;
            this.required = pRequired;
            this.prompt = pPrompt;
        }
    }

    public ResourcePackHash(FriendlyByteBuf pBuf) {
        this.url = pBuf.readUtf();
        // Fields are read in the same order write emits them, and the hash read is capped at 40
        // characters.
        this.hash = pBuf.readUtf(40);
        this.required = pBuf.readBoolean();
        if (pBuf.readBoolean()) {
            this.prompt = pBuf.readComponent();
        } else {
            this.prompt = null;
        }
    }

    @Override
    public void write(FriendlyByteBuf pBuf) {
        pBuf.writeUtf(this.url);
        pBuf.writeUtf(this.hash);
        pBuf.writeBoolean(this.required);
        // A boolean presence flag comes before the prompt so the reader knows whether a component
        // follows.
        if (this.prompt != null) {
            pBuf.writeBoolean(true);
            pBuf.writeComponent(this.prompt);
        } else {
            pBuf.writeBoolean(false);
        }
    }

    @Override
    public void handle(ElementVisitor pHandler) {
        pHandler.handleResourcePack(this);
    }

    public String getUrl() {
        return this.url;
    }

    public String getHash() {
        return this.hash;
    }

    public boolean isRequired() {
        return this.required;
    }

    @Nullable
    public Component getPrompt() {
        return this.prompt;
    }
}
