/*
 * Shows saved images in RecyclerView cells, loading each one from its uri string through Glide.
 * Click and long-click handlers are installed once per ViewHolder and read the optional listeners
 * only when an event fires, so the listeners can be set before or after the cells exist. Each
 * event passes the touched view and the holder's current adapter position.
 */
package com.wellatec.gpsmaps.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellatec.gpsmaps.R;
import com.wellatec.gpsmaps.model.Image;

import java.util.ArrayList;

/**
 * Grid cells of saved images; taps and long presses go to the listeners with the cell's position.
 */
public class ListHistoryAdapter extends RecyclerView.Adapter<ListHistoryAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, and there is no setter, so anyone who changes it must notify
     * the adapter themselves.
     */
    private ArrayList<Image> list;
    private Context context;
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;

    public ListHistoryAdapter(ArrayList<Image> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The uri string is parsed again on every bind, and Glide replaces any earlier load into
        // the same recycled ImageView.
        Glide.with(context).load(Uri.parse(list.get(position).getUri())).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgHistory);
            // The listener fields are read when the event fires, not captured here, so a later
            // setClickListener still takes effect on cells that already exist.
            itemView.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onItemClick(v, getAdapterPosition());
            });
            itemView.setOnLongClickListener(v -> {
                if (longClickListener != null) longClickListener.onItemLongClick(v, getAdapterPosition());
                // Returning true consumes the long press even when no listener is set, so no plain
                // click follows it.
                return true;
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
