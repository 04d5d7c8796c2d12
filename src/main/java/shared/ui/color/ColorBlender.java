/*
 * A stateless helper that interpolates packed ARGB colors.
 */
package shared.ui.color;

public final class ColorBlender
{
    private ColorBlender()
    {
    }

    // Blends two ARGB colors channel by channel; ratio 0 gives the first, 1 the second.
    public static int blend(int color1, int color2, float ratio)
    {
        float inverseRatio = 1.0f - ratio;
        float a = ((color1 >>> 24) & 0xFF) * inverseRatio + ((color2 >>> 24) & 0xFF) * ratio;
        float r = ((color1 >> 16) & 0xFF) * inverseRatio + ((color2 >> 16) & 0xFF) * ratio;
        float g = ((color1 >> 8) & 0xFF) * inverseRatio + ((color2 >> 8) & 0xFF) * ratio;
        float b = (color1 & 0xFF) * inverseRatio + (color2 & 0xFF) * ratio;
        // Each channel is truncated toward zero before repacking, so blending opaque black and
        // white at 0.5 gives 0xFF7F7F7F.
        return ((int) a << 24) | ((int) r << 16) | ((int) g << 8) | (int) b;
    }
}
