/*
 * Static helpers that write shader messages to a Log4j logger at error, warn, info or debug level,
 * each prefixed with "[Shaders] ". The Format variants first run the text and arguments through
 * String.format.
 */
package app.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ShaderLog {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final String PREFIX = "[Shaders] ";
    
    public static void logError(String str) {
        LOGGER.error("[Shaders] " + str);
    }
    
    public static void logWarn(String str) {
        LOGGER.warn("[Shaders] " + str);
    }
    
    public static void logInfo(String str) {
        LOGGER.info("[Shaders] " + str);
    }
    
    public static void logDebug(String str) {
        LOGGER.debug("[Shaders] " + str);
    }
    
    /**
     * String.format runs even when the level is disabled. A pattern that does not match its
     * arguments throws before anything is logged.
     */
    public static void logErrorFormat(String str, Object... args) {
        str = String.format(str, args);
        LOGGER.error("[Shaders] " + str);
    }
    
    public static void logWarnFormat(String str, Object... args) {
        str = String.format(str, args);
        LOGGER.warn("[Shaders] " + str);
    }
    
    public static void logInfoFormat(String str, Object... args) {
        str = String.format(str, args);
        LOGGER.info("[Shaders] " + str);
    }
    
    public static void logDebugFormat(String str, Object... args) {
        str = String.format(str, args);
        LOGGER.debug("[Shaders] " + str);
    }
}
