// Stand-in for the EpMedia video editing library's OnEditorListener (not served by any registry
// here): what EpEditor reports while and after Debian's ffmpeg runs.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /**
     * progress is the fraction of the given duration ffmpeg has written so far.
     */
    void onProgress(float progress);
}
