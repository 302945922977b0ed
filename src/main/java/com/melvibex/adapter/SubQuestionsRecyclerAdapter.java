/*
 * Lists sub-questions from a cursor as HTML text or a remotely loaded image, each with a type
 * label. The tapped row's column 0 is passed to the hosting context through Answerable.answer.
 * Column 1 selects the view type (0 for text, 1 for image), column 3 holds the content and column
 * 2 the label. A layout passed to the constructor fills a single row when there is no cursor or it
 * has no rows.
 */
package com.melvibex.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvibex.R;
import com.melvibex.util.Answerable;
import com.squareup.picasso.Picasso;

public class SubQuestionsRecyclerAdapter extends RecyclerView.Adapter<SubQuestionsRecyclerAdapter.Holder> {

    private Cursor cursor;
    /**
     * Layout resource id for the row shown when there is no data.
     */
    private int empty;
    private Context context;
    private static int clicked_pos=-1;
    private SpringAnimation animation;
    private SpringForce force;


    public SubQuestionsRecyclerAdapter(int empty) {
        this.empty=empty;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType ==0)
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_sub_question_text, parent, false);
        else if (viewType == 1)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_sub_question_image, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(empty,  parent, false);

        // Stored for Picasso and for clicks, which cast it to Answerable. So the hosting context
        // must implement that interface.
        context=view.getContext();
        return new Holder(view,viewType);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {

             // getItemViewType also moves the cursor to this position
             if (getItemViewType(position) != 2) {

                 holder.pos = position;
                 if (getItemViewType(position) == 0) {
                     // Column 3 is parsed as HTML, so markup such as bold tags shows as formatting
                     // rather than as literal text.
                     holder.question_content.setText(Html.fromHtml(cursor.getString(3)));
                 } else {
                     Picasso.with(context).load("https://app.example/uploads/" + cursor.getString(3)).placeholder(R.drawable.image).into(holder.question_content_image);
                 }

                     holder.question_type.setText(cursor.getString(2));

             }


    }

    @Override
    public int getItemCount() {
        // A null cursor and an empty cursor both give one row, so the empty layout is shown in
        // either case.
        return cursor == null ? 1 : cursor != null && cursor.getCount() != 0 ? cursor.getCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 selects the empty layout.
        if (cursor == null || cursor.getCount() == 0) return 2;
        cursor.moveToPosition(position);
        return cursor.getInt(1);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{
        View view;
        TextView question_content,question_type;
        ImageView question_content_image;
        int pos;

        public Holder(View itemView, int type) {
            super(itemView);
            this.view = itemView;
            // The empty type gets no view lookups and no click listener, so taps on it do nothing.
            if (type != 2) {
                if (type == 0)
                    question_content = itemView.findViewById(R.id.sub_question_text);
                else
                    question_content_image = itemView.findViewById(R.id.sub_question_image);
                question_type = itemView.findViewById(R.id.sub_question_type);
                itemView.setOnClickListener(this);
            }

        }
        @Override
        public void onClick(View view) {
            // The cursor is repositioned because it was left on whichever row was typed or bound
            // last.
            cursor.moveToPosition(pos);
            ((Answerable)context).answer(""+cursor.getString(0));
        }
    }
    public void swapCursor(Cursor data) {
           cursor=data;
           notifyDataSetChanged();
    }
}
