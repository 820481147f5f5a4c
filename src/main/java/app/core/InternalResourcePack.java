/*
 * Resource source named "(internal)" that passes stream opening to Feature2.openResource, does
 * nothing on close, and reports every name as absent from exists.
 */
package app.core;

import java.io.InputStream;

public class InternalResourcePack implements ResourceSource {
    @Override
    public void close() {

    }

    @Override
    public InputStream openStream(String string) {
        return Feature2.openResource(string);
    }

    @Override
    public String getName() {
        return "(internal)";
    }

    @Override
    public boolean exists(String string) {
        return false;
    }
}
