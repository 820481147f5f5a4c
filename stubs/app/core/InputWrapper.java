// Stand-in for the base game's buffered input stream used by the region file compressions (host class, not rebuilt).
package app.core;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class InputWrapper extends BufferedInputStream {
    public InputWrapper(InputStream in) {
        super(in);
    }
}
