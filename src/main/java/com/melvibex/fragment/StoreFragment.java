/*
 * Shows the store items in a list filled by a CursorLoader on the StoreItems URI, swapping each
 * new cursor into the adapter. The host must be a HomeActivity: onCreateView casts to it to
 * register the fragment, and the cast throws ClassCastException under any other activity.
 */
package com.melvibex.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvibex.R;
import com.melvibex.activity.HomeActivity;
import com.melvibex.adapter.StoreRecyclerAdapter;
import com.melvibex.database.MelvibexContract;

/**
 * The store tab: lists the store items, and reloads whenever the provider notifies StoreItems.
 */
public class StoreFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id of the single loader in this fragment's own LoaderManager.
     */
    private static final int STORE_LOADER = 321;
    private StoreRecyclerAdapter adapter;

    public StoreFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.store_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is made each time the view is created. initLoader then reuses the existing
        // loader and redelivers its last cursor, so the new adapter is filled without a second
        // query.
        adapter = new StoreRecyclerAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        ((HomeActivity) getActivity()).register(this);
        getLoaderManager().initLoader(STORE_LOADER, null, this);
        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), MelvibexContract.StoreItems.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
