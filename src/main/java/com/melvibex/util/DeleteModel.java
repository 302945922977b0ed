/*
 * Loader that deletes rows at a content URI matching a where clause, then returns null; values
 * must sit inline in where, as no selection arguments are passed.
 */
package com.melvibex.util;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.net.Uri;

public class DeleteModel extends AsyncTaskLoader {

    Uri uri;
    String where;

    public DeleteModel(Context context, Uri uri, String where) {
        super(context);
        this.uri = uri;
        this.where = where;
    }

    @Override
    public Object loadInBackground() {
        getContext().getContentResolver().delete(uri,where,null);
        return null;
    }
}
