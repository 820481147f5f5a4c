// Stand-in for the base game's integrated (single-player) server (host class, not rebuilt): a server whose tasks run at once on the caller's thread.
package app.core;

public class IntegratedServer extends Server {
}
