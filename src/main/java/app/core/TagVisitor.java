/*
 * Declares one visit overload for each of three argument types.
 */
package app.core;

public interface TagVisitor
extends Callback2 {
    public void visit(GameProfilePacket packet);

    public void visit(EncryptedKeyPair keyPair);

    public void visit(CustomPayloadPacket payload);
}
