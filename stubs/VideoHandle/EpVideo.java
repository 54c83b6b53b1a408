// Stand-in for the EpMedia video editing library's EpVideo (not served by any registry here): one
// input clip for EpEditor.exec, with an optional time range and crop.
package VideoHandle;

public class EpVideo {
    String path;
    float clipStart = -1;
    float clipDuration = -1;
    String crop;

    public EpVideo(String path) {
        this.path = path;
    }

    /**
     * Keeps duration seconds from start seconds.
     */
    public EpVideo clip(float start, float duration) {
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    /**
     * Keeps a width x height area whose top-left corner is at x, y.
     */
    public EpVideo crop(float width, float height, float x, float y) {
        crop = "crop=" + width + ":" + height + ":" + x + ":" + y;
        return this;
    }
}
