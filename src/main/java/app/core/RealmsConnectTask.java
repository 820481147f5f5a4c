/*
 * This worker connects to a realm server. run shows a connecting message and starts the connection
 * to the parsed address, and onUpdate ticks it. onStop aborts it and disconnects the client's
 * current connection.
 */
package app.core;

public class RealmsConnectTask extends BaseWorker {
    private final RealmsConnect connection;
    private final RealmsServer server;
    private final RealmsServerInfo serverInfo;

    public RealmsConnectTask(Screen lastScreen, RealmsServer server, RealmsServerInfo serverData) {
        this.server = server;
        this.serverInfo = serverData;
        this.connection = new RealmsConnect(lastScreen);
    }

    @Override
    public void run() {
        this.onRemove(new TranslatableText("mco.connect.connecting"));
        // The stored ip string is parsed into an address before connecting.
        ServerAddress address = ServerAddress.parse(this.serverInfo.ip);
        this.connection.connect(this.server, address);
    }

    @Override
    public void onStop() {
        this.connection.abort();
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.getConnection().disconnect();
    }

    @Override
    public void onUpdate() {
        this.connection.tick();
    }
}
