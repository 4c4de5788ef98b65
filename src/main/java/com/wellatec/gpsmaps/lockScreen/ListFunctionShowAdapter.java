/*
 * Adapter that shows only the icon of each Function, loaded with Glide, and passes taps on an item
 * to an optional OnItemClickListener set through setOnItemClick. When no listener has been set,
 * taps do nothing.
 */
package com.wellatec.gpsmaps.lockScreen;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wellatec.gpsmaps.R;

import java.util.ArrayList;

public class ListFunctionShowAdapter extends RecyclerView.Adapter<ListFunctionShowAdapter.ViewHolder> {
    private ArrayList<Function> functions;
    private Context context;
    /**
     * Null until setOnItemClick is called, and may be replaced at any time.
     */
    private OnItemClickListener onItemClick;

    public ListFunctionShowAdapter(ArrayList<Function> functions, Context context) {
        this.functions = functions;
        this.context = context;
    }

    @NonNull
    @Override
    public ListFunctionShowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_function_show, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListFunctionShowAdapter.ViewHolder holder, int position) {
        Function function = functions.get(position);
        Glide.with(context).load(function.getIcon()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgAvatar);
            // The listener is read when the tap happens, so it can be set after the holders exist.
            // getAdapterPosition picks the Function at the holder's current position, not the
            // position it was bound at.
            itemView.setOnClickListener(v -> {
                if (onItemClick != null) {
                    onItemClick.onItemClick(functions.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Function function);
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }
}
