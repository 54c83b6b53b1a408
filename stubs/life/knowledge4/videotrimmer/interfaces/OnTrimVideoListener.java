// Stand-in for the k4l-video-trimmer library's listener (not served by any registry here): what the
// trimmer view reports while it saves or cancels a trim.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
