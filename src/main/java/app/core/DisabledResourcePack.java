/*
 * A resource source that holds nothing: every lookup reports absent, opening yields null, and
 * closing releases nothing.
 */
package app.core;

import java.io.InputStream;

public class DisabledResourcePack implements ResourceSource {
    @Override
    public void close() {
    }

    @Override
    public InputStream openStream(String path) {
        return null;
    }

    @Override
    public boolean exists(String path) {
        return false;
    }

    @Override
    public String getName() {
        return "OFF";
    }
}
