/*
 * Download callback that parses the response as JSON into a component group. When parsing yields a
 * group, it enables the group and stores it in the player model cache under the configuration name
 * given at construction.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public class ConfigReader implements CrashDumpHandler {
    private String configName = null;

    public ConfigReader(String configName) {
        this.configName = configName;
    }

    @Override
    public void onDownloadFinished(String url, byte[] responseBytes, Throwable error) {
        // A null response body is skipped with no log, and any exception while parsing is caught
        // and logged with the URL, so nothing is cached.
        if (responseBytes != null) {
            try {
                String text = new String(responseBytes, StandardCharsets.US_ASCII);
                JsonParser jp = new JsonParser();
                JsonElement je = jp.parse(text);
                ComponentParser mcop = new ComponentParser(this.configName);
                ComponentGroup mc = mcop.parse(je);
                if (mc != null) {
                    mc.setEnabled(true);
                    PlayerModelCache.putModel(this.configName, mc);
                }
            } catch (Exception ex) {
                Feature2.logError("Error parsing configuration: " + url + ", " + ex.getClass().getName() + ": " + ex.getMessage());
            }
        }

    }
}
