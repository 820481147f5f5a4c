/*
 * A shared singleton reports game sessions to a remote HTTP service, keyed by a session UUID.
 * Separate calls start a session with the player's profile and server, ping it, end it, and ask
 * whether a named player is playing in it. Each method opens a connection with a timeout and
 * connects. The three lifecycle calls then finish it with complete, and isPlaying parses a JSON
 * reply instead.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.UUID;

public final class SessionReporter extends ApiClient {
    public static final SessionReporter INSTANCE = new SessionReporter();

    /**
     * Start and end use a 15000 timeout, while ping uses 5000. serverAddr must be resolved,
     * because getAddress() returns null for an unresolved InetSocketAddress and getHostAddress
     * would then throw.
     */
    public void startSession(UUID sessionId, InetSocketAddress serverAddr) throws IOException {
        Session session = this.getSession();
        HttpURLConnection connection = this.openConnection("https://sessions.example/api/launcher/sessions/start?sessionId=" + sessionId + "&profileId=" + session.toGameProfile().getId() + "&profileName=" + session.toGameProfile().getName() + "&serverHostName=" + ApiClient.encode(serverAddr.getHostName()) + "&serverAddress=" + ApiClient.encode(serverAddr.getAddress().getHostAddress()) + "&serverPort=" + serverAddr.getPort(), 15000);
        this.connect(connection);
        this.complete(connection);
    }

    public void pingSession(UUID sessionId) throws IOException {
        HttpURLConnection connection = this.openConnection("https://sessions.example/api/launcher/sessions/ping?sessionId=" + sessionId, 5000);
        this.connect(connection);
        this.complete(connection);
    }

    public void endSession(UUID sessionId) throws IOException {
        HttpURLConnection connection = this.openConnection("https://sessions.example/api/launcher/sessions/end?sessionId=" + sessionId, 15000);
        this.connect(connection);
        this.complete(connection);
    }

    /**
     * Both query values are URL-encoded, and the result is the "playing" field of the JSON reply.
     */
    public boolean isPlaying(UUID sessionId, String playerName) throws IOException {
        String sessionIdUrlEncoded = ApiClient.encode(sessionId.toString());
        String requestUrl = "https://sessions.example/api/launcher/sessions/isPlaying?sessionId=" + sessionIdUrlEncoded + "&playerName=" + ApiClient.encode(playerName);
        HttpURLConnection connection = this.openQueryConnection(requestUrl, 15000);
        this.connect(connection);
        return this.readJson(connection, PlayingStatus.class).getPlaying();
    }

    /**
     * Gson fills this from the reply's "playing" key.
     */
    private static final class PlayingStatus {
        @SerializedName("playing")
        private final boolean playing;

        private PlayingStatus(boolean playing) {
            this.playing = playing;
        }

        public boolean getPlaying() {
            return this.playing;
        }
    }
}
