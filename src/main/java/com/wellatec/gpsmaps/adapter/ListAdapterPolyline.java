/*
 * Binds a list of Polyline items to RecyclerView rows, each row showing the side's name and its
 * length in metres with digit grouping and two decimals. The list is held by reference, so setData
 * swaps the whole list and redraws every row.
 */
package com.wellatec.gpsmaps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatec.gpsmaps.R;
import com.wellatec.gpsmaps.model.Polyline;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The polygon's sides, one row each: its two vertices and its length.
 */
public class ListAdapterPolyline extends RecyclerView.Adapter<ListAdapterPolyline.ViewHolder> {
    /**
     * Must not be null, because getItemCount calls size() on it and every bind reads from it.
     */
    private ArrayList<Polyline> list;
    private Context context;

    public ListAdapterPolyline(ArrayList<Polyline> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the whole list and rebinds all rows at once, so there is no per-item change
     * animation.
     */
    public void setData(ArrayList<Polyline> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_polyline, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Polyline polyline = list.get(position);
        // For example, a side named "1 - 2" of 1234.5 m shows as "1 - 2 : 1,234.50 m". The
        // grouping and decimal symbols follow the default locale.
        holder.tvName.setText(polyline.getName() + " : " + new DecimalFormat("#,##0.00").format(polyline.getMeters()) + " m");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
