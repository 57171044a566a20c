/*
 * Stand-in for the share library's photo content (a sharing service is not rebuilt here): the
 * photos' bitmaps go to the share screen as the extra "photos".
 */
package com.facebook.share.model;

import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class SharePhotoContent extends ShareContent {

    private final ArrayList<Bitmap> photos;

    private SharePhotoContent(ArrayList<Bitmap> photos, ShareHashtag shareHashtag) {
        super(shareHashtag);
        this.photos = photos;
    }

    @Override
    public void putInto(Intent intent) {
        super.putInto(intent);
        intent.putParcelableArrayListExtra("photos", photos);
    }

    public static class Builder {
        private final ArrayList<Bitmap> photos = new ArrayList<>();
        private ShareHashtag shareHashtag;

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo.getBitmap());
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            this.shareHashtag = shareHashtag;
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos, shareHashtag);
        }
    }
}
