// Stand-in for the Matisse picker library (com.zhihu.matisse, not served by any registry here): the
// builder of a pick. The system picker has no theme, grid, counter or preview, so those settings are
// accepted and left unused; the mime types and the maximum count shape the picker's intent.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator selectEqualToMax(boolean selectEqualToMax) {
        return this;
    }

    public SelectionCreator allowPreviewOnImageClick(boolean allow) {
        return this;
    }

    public SelectionCreator isVideoAlbum(boolean isVideoAlbum) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine engine) {
        return this;
    }

    /**
     * Starts ACTION_GET_CONTENT for the chosen types: one type as it is, several under their shared
     * video or image group (else any type), listed in EXTRA_MIME_TYPES. More than one may be
     * picked when maxSelectable is over 1.
     */
    public void forResult(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType mimeType : mimeTypes) {
            types[i++] = mimeType.toString();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (types.length == 1) {
            intent.setType(types[0]);
        } else {
            String group = types[0].substring(0, types[0].indexOf('/'));
            for (String type : types) {
                if (!type.startsWith(group + "/")) group = "*";
            }
            intent.setType(group + "/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        if (maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        matisse.startForResult(intent, requestCode);
    }
}
