/*
 * Serves the media store's content URIs under Robolectric so the bridges can insert a picture and
 * write it. insert hands out a new item URI backed by a temporary file, and openFile opens that
 * file in the mode asked for. update and delete only check the map, and query has nothing to
 * return.
 */
package org.cocos2dx.javascript;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

/** The host's media store, which Robolectric lacks: each inserted image is a temporary file. */
public class MediaStoreProvider extends ContentProvider {

    /**
     * Maps each URI that insert hands out to its backing file.
     */
    private final Map<Uri, File> files = new HashMap<>();

    static void install() {
        // Registered under the authority media, the one MediaStore content URIs use, so the
        // bridges' inserts land here.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            // Ids count up from the map size: the first insert into a URI U returns U/1 and the
            // second U/2.
            Uri item = Uri.withAppendedPath(uri, String.valueOf(files.size() + 1));
            files.put(item, File.createTempFile("media", ".jpg"));
            return item;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Nothing is stored; a known URI just reports one row changed.
        return files.containsKey(uri) ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return files.remove(uri) != null ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports a JPEG type, whatever was inserted.
        return "image/jpeg";
    }
}
