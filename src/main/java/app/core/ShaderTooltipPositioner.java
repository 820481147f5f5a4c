/*
 * Places shader option tooltips in a fixed box near the right edge and supplies their text from
 * keys. getTooltipLines uses the download key for the download button and the option's own key for
 * graphics option widgets. It returns null for any other button.
 */
package app.core;

import java.awt.Rectangle;

public class ShaderTooltipPositioner implements TooltipPositionerBase
{
    @Override
    public Rectangle getTooltipBounds(Screen screen, int x, int y)
    {
        int screenCenterX = screen.width - 450;
        int screenCenterY = 35;

        // On screens narrower than 460 the left edge is clamped to 10 so the box stays on screen.
        if (screenCenterX < 10)
        {
            screenCenterX = 10;
        }

        // When the pointer is at or above Y 129, the box moves down 100 pixels to start at 135,
        // which places it below the pointer.
        if (y <= screenCenterY + 94)
        {
            screenCenterY += 100;
        }

        // The subtractions cancel, so the AWT rectangle is always 300 wide and 94 high at the
        // chosen corner.
        return new Rectangle(screenCenterX, screenCenterY, screenCenterX + 150 + 150 - screenCenterX, screenCenterY + 84 + 10 - screenCenterY);
    }

    @Override
    public boolean isInteractive()
    {
        return true;
    }

    @Override
    public String[] getTooltipLines(AbstractButton wibw, int width)
    {
        // The download button is checked before the general widget case, so it always gets the
        // dedicated key.
        if (wibw instanceof ShaderDownloadButton)
        {
            return TooltipPositioner.getTooltipKeys("of.options.shaders.DOWNLOAD");
        }
        else
        {
            if (!(wibw instanceof GraphicsOptionWidget))
            {
                return null;
            }

            GraphicsOptionWidget tg = (GraphicsOptionWidget)wibw;
            return this.getTooltipLinesFor(tg.getOption());
        }
    }

    private String[] getTooltipLinesFor(GraphicsOption option)
    {
        return TooltipPositioner.getTooltipKeys(option.getKey());
    }
}
