/*
 * Loader inserting one ContentValues row at a content URI off the main thread; the new row's URI
 * is discarded and the result is null.
 */
package com.melvibex.util;

import android.content.AsyncTaskLoader;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class InsertModel extends AsyncTaskLoader {

    ContentValues values;
    Uri uri;

    public InsertModel(Context context, ContentValues data, Uri uri) {
        super(context);
        this.values = data;
        this.uri = uri;

    }

    @Override
    public Object loadInBackground() {
        getContext().getContentResolver().insert(this.uri, values);

        return null;
    }
}
