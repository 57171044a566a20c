/*
 * Stand-in for the share library's content (a sharing service is not rebuilt here): what every
 * content carries, a hashtag, and how a content is put into the share screen's Intent.
 */
package com.facebook.share.model;

import android.content.Intent;

public abstract class ShareContent {

    private final ShareHashtag shareHashtag;

    protected ShareContent(ShareHashtag shareHashtag) {
        this.shareHashtag = shareHashtag;
    }

    public void putInto(Intent intent) {
        if (shareHashtag != null) {
            intent.putExtra("hashtag", shareHashtag.getHashtag());
        }
    }
}
