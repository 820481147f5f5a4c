/*
 * Caches one ComponentGroup per skin name in a lazily created map, and starts a DownloadThread the
 * first time a name is requested. The empty group is stored at once, so later lookups reuse it
 * instead of starting another download. When the player.models.reload system property is true, a
 * lookup made more than five seconds after the last reload clears the local player's entry, so
 * that model is downloaded again.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds model components for all loaded players and manages downloading of player configs.
 */
public class PlayerModelCache
{
    /**
     * Raw map from skin name to ComponentGroup; getModelMap creates it on first use.
     */
    private static Map models = null;
    
    /**
     * Read once, when the class loads, from the JVM system properties.
     */
    private static final boolean reloadEnabled = Boolean.getBoolean("player.models.reload");
    
    /**
     * Set at class load, so the first reload can happen only after five seconds have passed since
     * then.
     */
    private static long lastReloadTime = System.currentTimeMillis();
    
    public static void renderPlayerModel(HumanoidArmedModel renderedModel, Deadmau5Entity player, PoseStack renderStack,
    		GoalController goalController, int brightness, int red)
    {
    	ComponentGroup model = PlayerModelCache.getModelFor(player);
    	
    	// model is null only when the skin name is null, because an unknown name always gets a
    	// fresh group.
    	if (model != null)
    	{
    		model.renderAll(renderedModel, player, renderStack, goalController, brightness, red);
    	}
    }
    
    public static synchronized ComponentGroup getModelFor(Deadmau5Entity player)
    {
    	if (reloadEnabled)
    	{	
    		if (System.currentTimeMillis() > lastReloadTime + 5000L)
    		{
    			Deadmau5Entity controlled = Minecraft.getInstance().player;
    			
    			if (controlled != null)
    			{
    				// Storing null rather than removing the entry makes the next getModelFor treat
    				// it as missing and start a new download.
    				putModel(controlled.getSkinName(), null);
    				lastReloadTime = System.currentTimeMillis();
    			}
    		}
    	}
    	
        return getModelFor(player.getSkinName());
    }

    /** The model of the player with this skin name; the first call starts its download. */
    public static synchronized ComponentGroup getModelFor(String skinName)
    {
        if (skinName == null)
        {
        	return null;
        }
        
        ComponentGroup model = (ComponentGroup) getModelMap().get(skinName);
        
        if (model == null)
        {
        	model = new ComponentGroup();
        	getModelMap().put(skinName, model);
        	
        	ConfigReader reader = new ConfigReader(skinName);
        	// The config path is the game directory followed by users/<skinName>.cfg.
        	String location = GameDirectory.getPath() + "/users/" + skinName + ".cfg";

            DownloadThread thread = new DownloadThread(location, reader);
            thread.start();
        }
        return model;
    }
    
    public static synchronized void putModel(String skinName, ComponentGroup model)
    {
    	getModelMap().put(skinName, model);
    }
    
    private static Map getModelMap()
    {
    	if (models == null)
    	{
    		models = new HashMap();
    	}
    	
    	return models;
    }
}
