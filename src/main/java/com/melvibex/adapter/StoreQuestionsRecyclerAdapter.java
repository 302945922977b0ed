/*
 * Lists store questions from a cursor, each shown as text or as a remotely loaded image according
 * to its row type, and passes the tapped question's id to the hosting StoreQuestionsActivity.
 * Column 1 selects the type (0 for text, 1 for image). Column 2 holds the text or the image file
 * name, and column 0 holds the id sent on click. A layout supplied by the caller fills a single
 * row when the cursor is empty.
 */
package com.melvibex.adapter;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvibex.R;
import com.melvibex.activity.StoreQuestionsActivity;
import com.squareup.picasso.Picasso;

public class StoreQuestionsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Cursor cursor;
    /**
     * Layout resource id inflated for the row shown when the cursor has no rows.
     */
    private int empty;
    private Context context;
    /**
     * Static, so it is shared across instances. -1 means no single row is waiting to be refreshed.
     */
    private static int clicked_pos = -1;


    public StoreQuestionsRecyclerAdapter(int empty) {
        this.empty = empty;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for Picasso and for the click handlers, which cast it to StoreQuestionsActivity. So
        // this adapter must be hosted by that activity.
        context = parent.getContext();

        return viewType == 0 ? new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_store_question_text, parent, false)) :
                viewType == 1 ? new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_store_question_image, parent, false)) :
                        new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(empty, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0)
            bindTextQuestion((TextHolder) holder, position);

        else if (getItemViewType(position) == 1)
            bindImageQuestion((ImageHolder) holder, position);
    }

    private void bindTextQuestion(TextHolder holder, int position) {
        cursor.moveToPosition(position);
        holder.question_content.setText(cursor.getString(2));
        holder.pos = position;
    }



    private void bindImageQuestion(ImageHolder holder, int position) {
        cursor.moveToPosition(position);
        // Column 2 is a file name appended to the uploads base URL. The placeholder image shows
        // until the download finishes.
        Picasso.with(context).load("https://app.example/uploads/" + cursor.getString(2))
                .placeholder(R.drawable.image).into(holder.question_content);
        holder.pos = position;
    }

    @Override
    public int getItemCount() {

        // No cursor gives no rows at all. An empty cursor gives one row for the empty layout, and
        // otherwise there is one row per cursor row.
        return cursor == null ? 0 : cursor != null && cursor.getCount() != 0 ? cursor.getCount() : 1;

    }

    @Override
    public int getItemViewType(int position) {

        // Type 2 is the empty layout, for which onBindViewHolder binds nothing.
        if (cursor == null || cursor.getCount() == 0) return 2;
        cursor.moveToPosition(position);
        // This moves the cursor as a side effect, so every later read must reposition it first.
        return cursor.getInt(1);

    }

    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView question_content;
        int pos;
        View view;

        public ImageHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            question_content = itemView.findViewById(R.id.store_question_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The cursor is repositioned first, because binding or typing other rows moves the
            // shared cursor.
            cursor.moveToPosition(pos);
            ((StoreQuestionsActivity) context).answer("" + cursor.getString(0));

        }
    }

    class TextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView question_content;
        int pos;
        View view;

        public TextHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            question_content = itemView.findViewById(R.id.store_question_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            cursor.moveToPosition(pos);
            ((StoreQuestionsActivity) context).answer("" + cursor.getString(0));

        }
    }

    class EmptyHolder extends RecyclerView.ViewHolder  {


        public EmptyHolder(View itemView) {
            super(itemView);

        }

    }

    public void swapCursor(Cursor data) {
        cursor = data;

       // When a row is remembered, only that row is redrawn and the mark is cleared back to -1.
       // Otherwise the whole list is redrawn.
       if (clicked_pos!=-1){
           notifyItemChanged(clicked_pos);
           clicked_pos=-1;
       }else {
           notifyDataSetChanged();
       }

    }

    class Task extends AsyncTask<AsyncTaskLoader,Void,Object>{
    @Override
    protected Object doInBackground(AsyncTaskLoader[] asyncTaskLoaders) {
        asyncTaskLoaders[0].loadInBackground();
        return null;
    }
}
}
