// Stand-in for the Matisse picker library (com.zhihu.matisse, not served by any registry here): the
// media types a pick may be limited to.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    QUICKTIME("video/quicktime");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
