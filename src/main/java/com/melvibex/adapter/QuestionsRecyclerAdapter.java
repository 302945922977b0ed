/*
 * Lists questions from a cursor as text or image rows, and sends a tap either to the hosting
 * HomeActivity's answer method or to SubQuestionsActivity. Column 1 of each row picks the view
 * type (0 text, 1 image). A null cursor gives no rows, while an empty one gives a single type-2
 * row inflated from the layout id passed to the constructor. Holders store their position at bind
 * time and move the shared cursor back to it on click. swapCursor refreshes either the single row
 * in clicked_pos or the whole list, and the two AsyncTask classes change bookmarks through the
 * content resolver while toggling the available flag.
 */
package com.melvibex.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvibex.R;
import com.melvibex.activity.HomeActivity;
import com.melvibex.activity.SubQuestionsActivity;
import com.melvibex.database.MelvibexContract;
import com.squareup.picasso.Picasso;

public class QuestionsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Cursor cursor;
    private Context context;
    /**
     * Layout resource id for the empty-list row, chosen by the caller.
     */
    private int empty;
    /**
     * Static, so every instance of this adapter shares it; -1 means no single row is waiting to be
     * refreshed.
     */
    private static int clicked_pos = -1;
    /**
     * Static flag, cleared when a bookmark task is constructed and set again when that task
     * finishes or is cancelled.
     */
    private static boolean available = true;
    ImageView bookmarkButton;

    public QuestionsRecyclerAdapter(int empty) {
        this.empty = empty;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The context comes from the RecyclerView's parent, and the click handlers cast it to
        // HomeActivity, so the list must be hosted there for questions with a value in column 9.
        context = parent.getContext();
        RecyclerView.ViewHolder vh;
        if (viewType == 0) {
            vh = new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_question_text, parent, false));
        } else if (viewType == 1) {
            vh = new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_question_image, parent, false));
        } else {
            // Any type other than 0 and 1 gets the caller's empty layout, and onBindViewHolder
            // leaves it unbound.
            vh = new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(empty, parent, false));
        }
        return vh;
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
        // Column 3 holds HTML that is rendered as styled text; column 2 is shown as the frequency
        // and column 8 as the question type.
        holder.question_content.setText(Html.fromHtml(cursor.getString(3)));
        holder.frequency.setText(cursor.getString(2));
        // Columns 5 and 6 are joined by an Arabic comma (U+060C), so values 3 and 7 show as 3,
        // then the comma, then 7.
        holder.chapter.setText(cursor.getString(5) + "\u060c" + cursor.getString(6));
        holder.question_type.setText(cursor.getString(8));
        holder.pos = position;
    }

    private void bindImageQuestion(ImageHolder holder, int position) {
        cursor.moveToPosition(position);
        // For image rows, column 3 is a file name appended to the upload base path rather than
        // HTML.
        Picasso.with(context)
                .load("https://quizapp.example/uploads/" + cursor.getString(3))
                .placeholder(R.drawable.image).into(holder.question_content);
        holder.frequency.setText(cursor.getString(2));
        holder.chapter.setText(cursor.getString(5) + "\u060c" + cursor.getString(6));
        holder.question_type.setText(cursor.getString(8));
        holder.pos = position;
    }

    @Override
    public int getItemCount() {
        // There are three cases: a null cursor gives 0 rows, an empty cursor gives 1 placeholder
        // row, and otherwise the cursor's count is used, so 15 rows gives 15.
        return cursor == null ? 0 : (cursor != null && cursor.getCount() != 0) ? cursor.getCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToPosition(position);
            return cursor.getInt(1);
        } else return 2;
    }

    public void swapCursor(Cursor data) {
        cursor = data;
        // When one row was marked, only that row is rebound and the mark is cleared, so the rest
        // of the list keeps its state; otherwise the whole list is redrawn.
        if (clicked_pos != -1) {
            notifyItemChanged(clicked_pos);
            clicked_pos = -1;
        } else {
            notifyDataSetChanged();
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView question_content;
        TextView frequency, question_type, chapter;
        private AsyncTask<ContentValues, Void, Object> bookmarkTask;
        private AsyncTask<String, Void, Object> unbookmark;
        int pos;
        View view;

        public ImageHolder(View itemView) {
            super(itemView);
            view = itemView;
            question_content = (ImageView) itemView.findViewById(R.id.question_image);
            frequency = (TextView) itemView.findViewById(R.id.question_frequency);
            question_type = (TextView) itemView.findViewById(R.id.question_type);
            chapter = (TextView) itemView.findViewById(R.id.question_chapter_lesson);
            itemView.setOnClickListener(ImageHolder.this);
        }

        @Override
        public void onClick(View view) {
            cursor.moveToPosition(pos);
            // Column 9 decides the route: a non-null value hands the question id from column 0 to
            // HomeActivity.answer, and null opens SubQuestionsActivity with that id under the
            // question_id extra.
            if (cursor.getString(9) != null) {
                ((HomeActivity) context).answer("" + cursor.getString(0));
            } else {
                Intent intent = new Intent(context, SubQuestionsActivity.class);
                intent.putExtra("question_id", cursor.getString(0));
                context.startActivity(intent);
            }
        }
    }

    class TextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView question_content;
        TextView frequency, question_type, chapter;
        private AsyncTask<ContentValues, Void, Object> bookmarkTask;
        private AsyncTask<String, Void, Object> unbookmarkTask;
        int pos;
        View view;

        public TextHolder(View itemView) {
            super(itemView);
            view = itemView;
            question_content = (TextView) itemView.findViewById(R.id.question_text);
            frequency = (TextView) itemView.findViewById(R.id.question_frequency);
            question_type = (TextView) itemView.findViewById(R.id.question_type);
            chapter = (TextView) itemView.findViewById(R.id.question_chapter_lesson);
            itemView.setOnClickListener(TextHolder.this);
        }

        @Override
        public void onClick(View v) {
            // Uses the same routing as ImageHolder.onClick, starting from the position stored at
            // bind time.
            cursor.moveToPosition(pos);
            if (cursor.getString(9) != null) {
                ((HomeActivity) context).answer("" + cursor.getString(0));
            } else {

                Intent intent = new Intent(context, SubQuestionsActivity.class);
                intent.putExtra("question_id", cursor.getString(0));
                context.startActivity(intent);
            }
        }

    }

    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    class BookmarkTask extends AsyncTask<ContentValues, Void, Object> {

        /**
         * Clears available as soon as the task object is made, before execute is called.
         */
        BookmarkTask() {
            available = false;
        }

        @Override
        protected Object doInBackground(ContentValues... params) {
            // params[0] holds the bookmark's column values, and only the first argument is used.
            context.getContentResolver().insert(MelvibexContract.Bookmarks.CONTENT_URI, params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            available = true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            available = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the insert, so the icon turns active before the row
            // is stored.
            bookmarkButton.setImageResource(R.drawable.ic_bookmarck_active);
        }
    }

    class UnBookmarkTask extends AsyncTask<String, Void, Object> {
        UnBookmarkTask() {
            available = false;
        }

        @Override
        protected Object doInBackground(String... params) {
            // params[0] is passed as the selection clause with no selection arguments, so it must
            // be a complete where clause.
            context.getContentResolver().delete(MelvibexContract.Bookmarks.CONTENT_URI, params[0], null);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Switches to the inactive icon before the delete runs.
            bookmarkButton.setImageResource(R.drawable.ic_bookmark);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            available = true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            available = true;
        }
    }
}
