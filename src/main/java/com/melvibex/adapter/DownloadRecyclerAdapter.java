/*
 * Lists subjects whose questions can be downloaded and starts DownloadService for the one tapped.
 * Cursor rows give the subject id in column 0, the name in column 1 and a downloaded-question
 * count in column 2. A null or empty cursor shows a single empty row (view type 1), and tapping it
 * asks the service for the subject list instead. While the service runs, the row position stored
 * under the "DSSP" preference shows a spinner in place of its download icon, and taps on subject
 * rows are ignored. swapCurser replaces the cursor and redraws all rows.
 */
package com.melvibex.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvibex.R;
import com.melvibex.activity.DownloadActivity;
import com.melvibex.service.DownloadService;

public class DownloadRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Cursor cursor;
    private Context context;

    public DownloadRecyclerAdapter(DownloadActivity downloadActivity) {
        // Held for string lookup, preferences, the running-service check and starting
        // DownloadService.
        context = downloadActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder h;
        View v;
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_download, parent, false);
            h = new DownloadHolder(v, viewType);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_download_empty, parent, false);
            h = new EmptyHolder(v);
        }
        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 1 is the placeholder row shown when there is no data; every other type is a subject
        // row.
        if (getItemViewType(position) != 1) {
            bindDownloadHolder(holder, position);
        } else {
            bindEmptyHolder(holder, position);
        }
    }

    private void bindEmptyHolder(RecyclerView.ViewHolder holder, int position) {
    }

    private void bindDownloadHolder(RecyclerView.ViewHolder holder, int position) {
        cursor.moveToPosition(position);
        ((DownloadHolder) holder).pos = position;
        ((DownloadHolder) holder).subjectName.setText(cursor.getString(1));
        ((DownloadHolder) holder).counter.setText(context.getString(R.string.downloaded_questions_count) + "  " + cursor.getString(2));
        // The stored position matters only while the service runs, so a value left from a finished
        // download falls to the else branch. Every branch sets both views because a recycled
        // holder keeps the visibility of the row it last showed.
        if (isMyServiceRunning(DownloadService.class)) {
            // -1 when nothing is stored; it matches no position, so every row shows its download
            // icon.
            int pos = PreferenceManager.getDefaultSharedPreferences(context).getInt("DSSP", -1);
            if (position == pos) {
                ((DownloadHolder) holder).loading.setVisibility(View.VISIBLE);
                ((DownloadHolder) holder).download.setVisibility(View.GONE);
            } else {
                ((DownloadHolder) holder).loading.setVisibility(View.GONE);
                ((DownloadHolder) holder).download.setVisibility(View.VISIBLE);
            }
        } else {
            ((DownloadHolder) holder).loading.setVisibility(View.GONE);
            ((DownloadHolder) holder).download.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty cursor still yields one row so the placeholder can be shown: 0 rows
        // gives 1, and 12 rows gives 12.
        return cursor != null && cursor.getCount() != 0 ? cursor.getCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToPosition(position);
            return 0;
        }
        return 1;
    }

    public void swapCurser(Cursor data) {
        cursor = data;
        notifyDataSetChanged();
    }

    public void notifyServiceChange(boolean running) {

    }

    /**
     * Sends an intent asking DownloadService to fetch one subject's questions, passing the subject
     * id and name as extras.
     */
    public void sync(String id, String name) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(DownloadService.EXTRA_OPERATION, DownloadService.EXTRA_DOWNLOAD_SUBJECT_QUESTIONS);
        intent.putExtra(DownloadService.EXTRA_SUBJECT_ID, id);
        intent.putExtra(DownloadService.EXTRA_SUBJECT_NAME, name);
        context.startService(intent);
    }

    class DownloadHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView subjectName, counter;
        ImageView download;
        ProgressBar loading;
        /**
         * Adapter position set at bind time and read on click to find this row in the cursor.
         */
        int pos;

        public DownloadHolder(View itemView, int viewType) {
            super(itemView);
            // The adapter builds this holder only for type 0, so the views are looked up and the
            // click listener is attached once per holder.
            if (viewType != 1) {
                counter = (TextView) itemView.findViewById(R.id.questions_count);
                subjectName = (TextView) itemView.findViewById(R.id.subject_name);
                download = (ImageView) itemView.findViewById(R.id.download_btn);
                loading = (ProgressBar) itemView.findViewById(R.id.loading);
                itemView.setOnClickListener(DownloadHolder.this);
            }
        }

        @Override
        public void onClick(View v) {

            // The cursor is shared with binding, so it must be moved back to this holder's row
            // before columns 0 and 1 are read.
            cursor.moveToPosition(pos);
            // A tap while a download runs does nothing, so only one subject is fetched at a time.
            // The position is saved before the service starts so that rows rebound later still
            // show the spinner on this row.
            if (!isMyServiceRunning(DownloadService.class)) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("DSSP", pos).apply();
                sync(cursor.getString(0), cursor.getString(1));
                download.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
            }
        }
    }

    class EmptyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public EmptyHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(EmptyHolder.this);
        }

        @Override
        public void onClick(View v) {
            // With no subjects to list, a tap asks the service to download the subject list.
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra(DownloadService.EXTRA_OPERATION, DownloadService.EXTRA_DOWNLOAD_SUBJECT_LIST);
            context.startService(intent);
        }
    }

    /**
     * Scans the running services reported by ActivityManager and compares fully qualified class
     * names, returning true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
