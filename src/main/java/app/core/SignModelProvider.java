/*
 * Describes the sign block entity model for a model-replacement system. createModel builds a model
 * from the oak sign layer. getModelPart maps the exposed names board and stick to the model's sign
 * and stick parts. createRenderer installs a given model into the sign renderer by reading its
 * wood-type-to-model map through reflection and pointing every entry at that model. createRenderer
 * returns null when the renderer is not a SignBlockRenderer or the map field cannot be found or
 * read.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SignModelProvider extends AbstractSpec
{
	public SignModelProvider()
	{
		super(BlockEntityType.SIGN, "sign", 0.0F);
	}

	@Override
	public Entity3 createModel()
	{
		// The oak layer serves every wood type, because createRenderer places this one model under
		// all keys.
		return new SignBlockRenderer.BannerPattern(bakeLayer(ModelLayers.signLayer(WoodType.OAK)));
	}

	@Override
	public ModelPart getModelPart(Entity3 entity, String name)
	{
		if (!(entity instanceof SignBlockRenderer.BannerPattern))
		{
			return null;
		}
		else
		{
			SignBlockRenderer.BannerPattern tileentitysignrenderer$model = (SignBlockRenderer.BannerPattern)entity;

			// The exposed name board maps to the model part named sign. Any name other than board
			// or stick gives null.
			if (name.equals("board"))
			{
				return tileentitysignrenderer$model.signModel.findPart("sign");
			}
			else
			{
				return name.equals("stick") ? tileentitysignrenderer$model.signModel.findPart("stick") : null;
			}
		}
	}

	@Override
	public String[] getModelPartNames()
	{
		return new String[] {"board", "stick"};
	}

	/**
	 * Puts the given sign model into every wood type entry of the sign renderer's model map.
	 */
	@Override
	public Holder2 createRenderer(Entity3 entity, float partialTicks)
	{
		BlockEntityRenderDispatcher tileentityrendererdispatcher = Feature2.getInstance().getBlockEntityRenderDispatcher();
		RenderableEntity tileentityrenderer = tileentityrendererdispatcher.getRenderer(BlockEntityType.SIGN);

		if (!(tileentityrenderer instanceof SignBlockRenderer))
		{
			return null;
		}
		else
		{
			if (tileentityrenderer.getPredicates() == null)
			{
				// This new instance, and not the dispatcher's renderer, is the one modified and
				// returned below.
				tileentityrenderer = new SignBlockRenderer(tileentityrendererdispatcher.getRenderDispatcher());
			}

			if (!ReflectionInvoker.SIGN_RENDERER_SIGN_MODELS.exists())
			{
				Feature2.warn("Field not found: TileEntitySignRenderer.signModels");
				return null;
			}
			else
			{
				Map map = (Map)ReflectionInvoker.getFieldValue(tileentityrenderer, ReflectionInvoker.SIGN_RENDERER_SIGN_MODELS);

				if (map == null)
				{
					Feature2.warn("Field not found: TileEntitySignRenderer.signModels");
					return null;
				}
				else
				{
					// An ImmutableMap throws on put, so it is copied into a HashMap and written
					// back to the field before the loop changes it.
					if (map instanceof ImmutableMap)
					{
						map = new HashMap(map);
						ReflectionInvoker.SIGN_RENDERER_SIGN_MODELS.setValue(tileentityrenderer, map);
					}

					// Only keys already in the map are visited, so no new wood types are added. A
					// map holding oak and birch ends with both pointing at the given model.
					Set set = new HashSet(map.keySet());
					Iterator iterator = set.iterator();

					while (iterator.hasNext())
					{
						WoodType block = (WoodType)iterator.next();
						map.put(block, (SignBlockRenderer.BannerPattern)entity);
					}

					// The returned renderer is the one whose map now holds the given model.
					return tileentityrenderer;
				}
			}
		}
	}
}
