/*
 * Lists store items from a cursor in two forms. Items not yet bought show a price and open
 * PurchaseActivity, while bought items open StoreQuestionsActivity. Column 6 decides the form,
 * with null meaning not bought. Columns 2 and 4 give the title and teacher name, column 5 the
 * price, and column 1 the id passed on. With no cursor or an empty one, a single row is shown
 * whose tap starts DownloadService to fetch the subject list.
 */
package com.melvibex.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvibex.R;
import com.melvibex.activity.PurchaseActivity;
import com.melvibex.activity.StoreQuestionsActivity;
import com.melvibex.service.DownloadService;

public class StoreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Cursor cursor;
    /**
     * Used to start activities and the service from the click handlers.
     */
    private Context context;

    public StoreRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
       // Type 1 is an item not yet bought, type 2 a bought item, and any other type the single
       // empty row.
       if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_store, parent, false);
            holder= new DownloadHolder(view, viewType);
        }else if(viewType == 2) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_store_purchased, parent, false);
            holder= new PurchasedHolder(view, viewType);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_store_empty, parent, false);
            holder= new EmptyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)==1) {
            bindDownloadHolder((DownloadHolder) holder, position);
        }
        else if(getItemViewType(position)==2){
            bindPurchasedHolder((PurchasedHolder) holder, position);
        }

    }

    private void bindPurchasedHolder(PurchasedHolder holder, int position) {
        cursor.moveToPosition(position);
        holder.pos=position;
        holder.teacher.setText(cursor.getString(4));
        holder.tittle.setText(cursor.getString(2));

    }

    private void bindEmptyHolder(RecyclerView.ViewHolder holder, int position) {
    }

    private void bindDownloadHolder(DownloadHolder holder, int position) {
        cursor.moveToPosition(position);
        holder.pos=position;
        // The price column gets a currency suffix, so "150" is shown as "150 SDG ".
        holder.price.setText(cursor.getString(5)+" SDG ");
        holder.teacher.setText(cursor.getString(4));
        holder.tittle.setText(cursor.getString(2));
    }

    @Override
    public int getItemCount() {
        try{
            // A null cursor throws on getCount, and the catch turns that into one row. An empty
            // cursor also gives one row, so the empty layout always has a place.
            return cursor.getCount()==0? 1: cursor.getCount();
        }
        catch (Exception e){return 1;}
    }

    @Override
    public int getItemViewType(int position) {
        try {
            cursor.moveToPosition(position);
            // A null cursor throws here. So does reading column 6 of an empty cursor, since
            // position 0 does not exist. Both cases end in type 3, the empty row.
            return cursor.getString(6)==null?1:2;
        }
        catch (Exception e){}
        return 3;
    }

    class DownloadHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tittle,teacher,price;
        int pos;

        public DownloadHolder(View itemView, int type) {
            super(itemView);
            tittle=itemView.findViewById(R.id.holder_tittle);
            teacher=itemView.findViewById(R.id.holder_teacher_name);
            price=itemView.findViewById(R.id.holder_price);
            // The purchase button and the whole row share this listener, so a tap on either opens
            // the purchase screen.
            itemView.findViewById(R.id.purchase_item).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The cursor is repositioned because binding other rows leaves it on a different row.
            cursor.moveToPosition(pos);
            Intent intent= new Intent(context, PurchaseActivity.class);
            intent.putExtra("item_id",cursor.getString(1));
            context.startActivity(intent);
        }
    }

    class PurchasedHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tittle,teacher;
        int pos;

        public PurchasedHolder(View itemView, int type) {
            super(itemView);
            tittle=itemView.findViewById(R.id.holder_tittle);
            teacher=itemView.findViewById(R.id.holder_teacher_name);
            itemView.findViewById(R.id.view_item).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            cursor.moveToPosition(pos);
            Intent intent= new Intent(context,StoreQuestionsActivity.class);
            // Column 1 is passed on as question_id. It is the same column that unbought items pass
            // as item_id.
            intent.putExtra("question_id",cursor.getString(1));
            context.startActivity(intent);
        }
    }

    class EmptyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public EmptyHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
                Intent intent = new Intent(context, DownloadService.class);
                // The operation extra tells the service to download the subject list.
                intent.putExtra(DownloadService.EXTRA_OPERATION, DownloadService.EXTRA_DOWNLOAD_SUBJECT_LIST);
                context.startService(intent);
        }
    }

    public void swapCursor(Cursor data) {
        cursor = data;
        notifyDataSetChanged();
    }
}
