// Stand-in for the base game's marker annotation for members kept visible for debugging (host class, not rebuilt).
package app.core;

import java.lang.annotation.Documented;

@Documented
public @interface VisibleForDebug {
}
