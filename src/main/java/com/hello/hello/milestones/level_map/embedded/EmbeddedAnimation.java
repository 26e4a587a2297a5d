/*
 * Each constant describes one looping frame animation drawn on the level map: its asset file, the
 * size of one frame in pixels, how many frames it has, and how long each frame is shown, in
 * milliseconds. The asset is one image holding all frames side by side, so it must be at least
 * frameWidth × frameCount pixels wide. For example, HELLO_FLIER needs a strip at least 266 × 67.
 * EmbeddedAnimationView cuts the frames out of the strip, and LevelMapCellView sizes them against
 * SPACE_EFFECT's frame.
 */
package com.hello.hello.milestones.level_map.embedded;

public enum  EmbeddedAnimation
{
    HELLO_FLIER ("hello_flier_133x67_2f.webp", 133, 67, 2, 500, 0, 0),
    BIRD_CHIRPING ("bird_chirping_76x92_2f.webp", 76, 92, 2, 500, 100, 100),
    BURNING_FLAME ("flames_215x435_6f.webp", 215, 435, 6, 150, 0, 0),
    SPACE_EFFECT ("space_effect_663x522_3f.webp", 663, 522, 3, 250, 0, 0),
    BURNING_MAN ("burn_man_164x337_1f.webp", 164, 337, 1, 0, 0, 0),
    LOBSTER ("lobster_127x128_2f.webp", 127, 128, 2, 300, 0, 0);

    private String assetPath;
    private int frameWidth;
    private int frameHeight;
    private int frameCount;
    private int frameDuration;
    private int marginLeft;
    private int marginTop;

    EmbeddedAnimation(String assetFilename,
                      int frameWidth,
                      int frameHeight,
                      int frameCount,
                      int frameDuration,
                      int marginLeft,
                      int marginTop)
    {
        // The prefix makes the path relative to the app's assets root, so getAssetPath can be
        // passed straight to AssetManager.open.
        this.assetPath = "level_map/embedded/" + assetFilename;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = frameCount;
        this.frameDuration = frameDuration;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
    }

    public String getAssetPath()
    {
        return assetPath;
    }

    public int getFrameCount()
    {
        return frameCount;
    }

    public int getFrameDuration()
    {
        return frameDuration;
    }

    public int getFrameHeight()
    {
        return frameHeight;
    }

    public int getFrameWidth()
    {
        return frameWidth;
    }
}
