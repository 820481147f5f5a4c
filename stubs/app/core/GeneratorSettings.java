// Stand-in for the base game's noise settings: world height range, cell size and terrain shaper (host class, not rebuilt).
package app.core;

public class GeneratorSettings {
    private final int minY;
    private final int height;
    private final int noiseSizeHorizontal;
    private final int noiseSizeVertical;
    private final boolean largeBiomes;
    private final TerrainShaper terrainShaper;
    /**
     * The sampling settings and both slides are fixed here; the base game takes them as
     * constructor arguments.
     */
    private NoiseSettings samplingSettings = new NoiseSettings(1.0D, 1.0D, 80.0D, 160.0D);
    private NoiseSlider topSlide = new NoiseSlider(0.0D, 0, 0);
    private NoiseSlider bottomSlide = new NoiseSlider(0.0D, 0, 0);

    public GeneratorSettings(int minY, int height, int noiseSizeHorizontal, int noiseSizeVertical, boolean largeBiomes, TerrainShaper terrainShaper) {
        this.minY = minY;
        this.height = height;
        this.noiseSizeHorizontal = noiseSizeHorizontal;
        this.noiseSizeVertical = noiseSizeVertical;
        this.largeBiomes = largeBiomes;
        this.terrainShaper = terrainShaper;
    }

    public int minY() {
        return this.minY;
    }

    public int getMinY() {
        return this.minY;
    }

    public int height() {
        return this.height;
    }

    public int getHeight() {
        return this.height;
    }

    public int cellWidth() {
        return this.getCellWidth();
    }

    public int cellHeight() {
        return this.getCellHeight();
    }

    public int getCellWidth() {
        return this.noiseSizeHorizontal * 4;
    }

    public int getCellHeight() {
        return this.noiseSizeVertical * 4;
    }

    public int minCellY() {
        return Math.floorDiv(this.minY, this.getCellHeight());
    }

    public int cellCountY() {
        return this.height / this.getCellHeight();
    }

    /** Whether the island (end) noise replaces the terrain noise; the stand-in's settings never do. */
    public boolean hasBarrierNoise() {
        return false;
    }

    /** Whether the terrain is amplified; the stand-in's settings are not. */
    public boolean oceanFlag() {
        return false;
    }

    public boolean largeBiomes() {
        return this.largeBiomes;
    }

    public NoiseSettings samplingSettings() {
        return this.samplingSettings;
    }

    public NoiseSlider topSlide() {
        return this.topSlide;
    }

    public NoiseSlider bottomSlide() {
        return this.bottomSlide;
    }

    public TerrainShaper terrainShaper() {
        return this.terrainShaper;
    }
}
