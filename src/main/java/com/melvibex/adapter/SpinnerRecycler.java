/*
 * Shows the rows of a cursor as a tappable list for one of four search filters, and reports the
 * tapped row to the search fragment through addToSearch. The filter number set by setSpinnerId
 * decides which fragment key marks the chosen row with a check image: SubjectId, ChapterId,
 * LessonId or QuestionTypeId. For filters other than 1, an extra first row stands for every value
 * and is sent as "-1", and the cursor rows sit one position lower. swapCursor replaces the data
 * and redraws all rows.
 */
package com.melvibex.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvibex.R;
import com.melvibex.fragment.SearchToolFragmentNew;

public class SpinnerRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Cursor cursor;
    private SearchToolFragmentNew searchToolFragmentNew;
    /**
     * Static, so one value is shared by every instance of this adapter. Setting it for one list
     * changes how all of them count, type and bind rows.
     */
    private static int spinnerId;


    public SpinnerRecycler(SearchToolFragmentNew searchToolFragmentNew) {
        this.searchToolFragmentNew= searchToolFragmentNew;
    }
    public int getSpinnerId()
    {
        return spinnerId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_spinner,  parent, false);
        // Both holder kinds inflate the same row layout. Type 1 is only ever the first row that
        // stands for every value.
        return viewType==0? new SpinnerVH(view,viewType) : new SpinnerEmptyVH(view,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(cursor!=null) {
            if (getItemViewType(position) == 0) {
                if(spinnerId==1) {
                    bindItem((SpinnerVH) holder, position);
                }else{
                    // position 0 is the "all" row, so cursor rows are shifted by one
                    bindItem((SpinnerVH) holder, position-1);
                }
            }
            else{
                bindEmpty((SpinnerEmptyVH) holder, position);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Spinner 1 with 5 rows gives 5. Other spinners with 5 rows give 6 (the "all" row plus 5).
        // An empty cursor or a null cursor gives 1, so only the "all" row is shown.
        return (cursor != null && spinnerId==1)? cursor.getCount() : cursor!=null?cursor.getCount()+1:1;

    }


    /**
     * The check image is hidden first because holders are recycled and may still show it from an
     * earlier row.
     */
    private void bindEmpty(SpinnerEmptyVH holder, int position) {
        holder.pos=position;
        holder.spinner_text.setText("الكل");
        holder.imageView.setVisibility(View.GONE);
        // The fragment returns the chosen id wrapped in single quotes. So the every-value row
        // counts as chosen when that stored value is '-1'.
        if(spinnerId==1&&"'-1'".equals(searchToolFragmentNew.getSpinnerId("SubjectId"))) {
            holder.imageView.setVisibility(View.VISIBLE);

        }
        if(spinnerId==2&&"'-1'".equals(searchToolFragmentNew.getSpinnerId("ChapterId"))) {
            holder.imageView.setVisibility(View.VISIBLE);

        }
        if(spinnerId==3&&"'-1'".equals(searchToolFragmentNew.getSpinnerId("LessonId"))) {
            holder.imageView.setVisibility(View.VISIBLE);

        }
        if(spinnerId==4&&"'-1'".equals(searchToolFragmentNew.getSpinnerId("QuestionTypeId"))) {
            holder.imageView.setVisibility(View.VISIBLE);

        }
    }

    private void bindItem(SpinnerVH holder, int position) {

        cursor.moveToPosition(position);
        holder.spinner_text.setText(cursor.getString(1));
        holder.imageView.setVisibility(View.GONE);
        // The row id is wrapped in quotes to match that stored form. For example, a row whose
        // column 0 is 7 is checked when the fragment returns '7'.
        if(spinnerId==1&& (("'"+cursor.getString(0)+"'").equals(searchToolFragmentNew.getSpinnerId("SubjectId")))) {
            holder.imageView.setVisibility(View.VISIBLE);

        }
        if(spinnerId==2&& ("'"+cursor.getString(0)+"'").equals(searchToolFragmentNew.getSpinnerId("ChapterId"))) {
            holder.imageView.setVisibility(View.VISIBLE);

        }
        if(spinnerId==3&& ("'"+cursor.getString(0)+"'").equals(searchToolFragmentNew.getSpinnerId("LessonId"))) {
            holder.imageView.setVisibility(View.VISIBLE);

        }
        if(spinnerId==4&& ("'"+cursor.getString(0)+"'").equals(searchToolFragmentNew.getSpinnerId("QuestionTypeId"))) {
            holder.imageView.setVisibility(View.VISIBLE);

        }
        // pos holds the cursor row, not the adapter position, so the click handler reads the same
        // row that was bound here.
        holder.pos=position;
    }

    @Override
    public int getItemViewType(int position) {

        // With no cursor there is one placeholder row of type 0, which onBindViewHolder leaves
        // unbound. Filter 1 has no extra row, so all its rows are type 0. For the other filters
        // only position 0 is type 1.
        return cursor==null?0:spinnerId==1?0:position==0?1:0;

    }



    class SpinnerEmptyVH extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView spinner_text;
        int pos;
        View imageView;

        public SpinnerEmptyVH(View view,int type){
            super(view);
            spinner_text=view.findViewById(R.id.spinner_text);
            imageView=itemView.findViewById(R.id.spinner_image);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

           // pos is the adapter position here, which is 0 for this row, while the label is the
           // same fixed text shown by bindEmpty.
           searchToolFragmentNew.addToSearch("-1","الكل",spinnerId,pos);
        }
    }
    class SpinnerVH extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView spinner_text;
        int pos;
        View imageView;

        public SpinnerVH(View itemView, int type) {
            super(itemView);
            spinner_text=itemView.findViewById(R.id.spinner_text);
            imageView=itemView.findViewById(R.id.spinner_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The placeholder row shown without a cursor does nothing. The cursor must be
            // repositioned on every click, because binding other rows moves it.
            if (cursor == null) return;
            cursor.moveToPosition(pos);
            searchToolFragmentNew.addToSearch(cursor.getString(0),cursor.getString(1),spinnerId,pos);

        }
    }

    /**
     * Every row is redrawn, because the new cursor can change both the row count and which rows
     * are shifted.
     */
    public void swapCursor(Cursor data) {
        cursor=data;
        notifyDataSetChanged();
    }

    /**
     * Set this before swapCursor or the next redraw, because counting, row types, binding and
     * clicks all read it.
     */
    public void setSpinnerId(int spinnerId) {
        this.spinnerId = spinnerId;
    }
}
