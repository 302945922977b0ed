/*
 * Shows answer rows from a cursor, each either text or a remote image. getItemViewType reads
 * column 0 of the row to pick the layout (0 is text, any other value is image), onCreateViewHolder
 * inflates that layout, and AnswerVH looks up only that layout's view, which onBindViewHolder
 * fills from column 1. The owner supplies data through swapCursor, which replaces the cursor and
 * redraws every row; until then the list has no rows.
 */
package com.melvibex.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvibex.R;
import com.squareup.picasso.Picasso;

public class AnswerRecyclerAdapter extends RecyclerView.Adapter<AnswerRecyclerAdapter.AnswerVH> {

    private Cursor cursor;
    private Context context;

    @Override
    public AnswerVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_answer_text, parent, false);

        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_answer_image, parent, false);
        }
        // Captured here for the Picasso call in onBindViewHolder, which only runs on holders this
        // method has created.
        context = v.getContext();
        return new AnswerVH(v, viewType);
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public void onBindViewHolder(AnswerVH holder, int position) {
        if (cursor != null) {
            cursor.moveToPosition(position);
            if (getItemViewType(position) == 0) {
                holder.answer_text.setText(cursor.getString(1));
            } else {
                // Column 1 holds a file name appended to the fixed upload base path; the
                // placeholder drawable shows while the image loads.
                Picasso.with(context)
                        .load("https://quizapp.example/uploads/" + cursor.getString(1))
                        .placeholder(R.drawable.image)
                        .into(holder.answer_image);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        cursor.moveToPosition(position);
        return cursor.getInt(0);
    }

    public void swapCursor(Cursor data) {
        cursor = data;
        notifyDataSetChanged();
    }

    class AnswerVH extends RecyclerView.ViewHolder {
        TextView answer_text;
        ImageView answer_image;

        public AnswerVH(View itemView, int viewType) {
            super(itemView);
            // Only the view of the inflated layout exists, so the other field stays null; the type
            // passed here must match the one used to inflate.
            if (viewType == 0) {
                answer_text = (TextView) itemView.findViewById(R.id.answer_text);
            } else {
                answer_image = (ImageView) itemView.findViewById(R.id.answer_image);
            }
        }
    }
}
