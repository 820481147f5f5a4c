/*
 * Serves one status exchange on a Connection. The first NoOpPacket is answered with a ConfigPacket
 * built from the server's getStatus, and a LongPacket2 has its value sent back in a LongPacket
 * before the connection is closed.
 */
package app.core;

public class ServerStatusHandler implements EventListener3 {
    private static final Component REQUEST_HANDLED_MESSAGE = new TranslatableText("multiplayer.status.request_handled");
    private final Server connection;
    private final Connection listener;
    private boolean requestHandled;

    public ServerStatusHandler(Server connection, Connection listener) {
        this.connection = connection;
        this.listener = listener;
    }

    @Override
    public void accept(Component reason) {
    }

    @Override
    public Connection getResult() {
        return this.listener;
    }

    @Override
    public void handle(NoOpPacket packet) {
        // A second NoOpPacket on the same handler is not answered; the connection is closed with
        // the request-handled message instead.
        if (this.requestHandled) {
            this.listener.disconnect(REQUEST_HANDLED_MESSAGE);
        } else {
            this.requestHandled = true;
            this.listener.send(new ConfigPacket(this.connection.getStatus()));
        }

    }

    @Override
    public void handle(LongPacket2 packet) {
        // Echoes the received value back, then disconnects with the request-handled message.
        this.listener.send(new LongPacket(packet.getValue()));
        this.listener.disconnect(REQUEST_HANDLED_MESSAGE);
    }
}
