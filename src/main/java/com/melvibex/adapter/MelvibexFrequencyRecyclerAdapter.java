/*
 * Shows one line of text per cursor row, built by joining the row's first three columns with
 * spaces. The list has no rows until swapCursor supplies a cursor, and each swap redraws every
 * row.
 */
package com.melvibex.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvibex.R;

public class MelvibexFrequencyRecyclerAdapter extends RecyclerView.Adapter<MelvibexFrequencyRecyclerAdapter.Holder> {
    private Context context;
    private Cursor cursor;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_frequency, parent, false);
        context = v.getContext();
        return new Holder(v);
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (cursor != null) {
            cursor.moveToPosition(position);
            // Columns 0, 1 and 2 are joined with single spaces, so values a, b and c give "a b c";
            // a null column appears as the text null.
            holder.frequency.setText(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
        }
    }


    public void swapCursor(Cursor data) {
        cursor = data;
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView frequency;

        public Holder(View itemView) {
            super(itemView);
            frequency = (TextView) itemView.findViewById(R.id.frequency_text);
        }
    }
}
