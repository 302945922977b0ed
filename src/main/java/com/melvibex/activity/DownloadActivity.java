/*
 * Lists stored subjects in a vertical RecyclerView fed by one CursorLoader over the subjects
 * content URI. onCreate sets up the toolbar and adapter and starts the loader, and each cursor it
 * delivers is swapped into the adapter. Any toolbar menu or navigation action closes the screen.
 */
package com.melvibex.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.melvibex.R;
import com.melvibex.adapter.DownloadRecyclerAdapter;
import com.melvibex.database.MelvibexContract;

public class DownloadActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    DownloadRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private static boolean runningService = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download);

        recyclerView = (RecyclerView) findViewById(R.id.download_recycler_view);
        toolbar = (Toolbar) findViewById(R.id.download_toolbar);

        toolbar.setNavigationIcon(R.drawable.right_caret);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DownloadRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);

        // initLoader reuses an existing loader with this id, for instance after a configuration
        // change, instead of querying again.
        getSupportLoaderManager().initLoader(93411, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The string "count" is passed in the selection slot, with no projection, selection
        // arguments or sort order.
        return new CursorLoader(this, MelvibexContract.Subjects.CONTENT_URI, null, "count", null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // The new cursor replaces the adapter's, and the notify rebinds every visible row.
        adapter.swapCurser(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
