/*
 * Abstract adapter that lets the user tick up to five function shortcuts, each cell one fifth of
 * the screen wide. A tap flips the check flag on the Function object itself, so the list passed in
 * holds the selection state. After each change the subclass's onItemClick receives a count string
 * such as "3/5". getFunctionString turns the ticked names into a comma-separated string.
 */
package com.wellatec.gpsmaps.lockScreen;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.wellatec.gpsmaps.R;

import java.util.ArrayList;

public abstract class ListFunctionAdapter extends RecyclerView.Adapter<ListFunctionAdapter.ViewHolder> {
    private ArrayList<Function> functions;
    private Context context;

    /**
     * Called after each accepted toggle with the ticked count over five, for example "2/5". It is
     * not called when the limit blocks a tap.
     */
    public abstract void onItemClick(String count);

    public ListFunctionAdapter(ArrayList<Function> functions, Context context) {
        this.functions = functions;
        this.context = context;
    }

    @NonNull
    @Override
    public ListFunctionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_change_function, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListFunctionAdapter.ViewHolder holder, int position) {
        Function function = functions.get(position);
        Glide.with(context).load(function.getIcon()).into(holder.icon);
        holder.tvName.setText(function.getName());
        // The bound view mirrors the flag: a ticked cell shows the tick on a raised card
        // (elevation 4), and an unticked cell hides the tick and lies flat.
        if (function.getCheck()) {
            holder.imgTick.setVisibility(View.VISIBLE);
            holder.viewItem.setCardElevation(4);
        } else {
            holder.imgTick.setVisibility(View.GONE);
            holder.viewItem.setCardElevation(0);
        }
        holder.viewClick.setOnClickListener(view -> {
            // Unticking is always allowed. Ticking is refused with a toast once five items are
            // already ticked.
            if (!function.getCheck() && isLimitReached()) {
                Toast.makeText(context, "Limit 5 item!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The flag is changed in place and the holder's views are updated directly, without a
            // notify call.
            function.setCheck(!function.getCheck());
            if (function.getCheck()) {
                holder.imgTick.setVisibility(View.VISIBLE);
                holder.viewItem.setCardElevation(4);
            } else {
                holder.imgTick.setVisibility(View.GONE);
                holder.viewItem.setCardElevation(0);
            }
            onItemClick(getCountText());
        });
    }

    private String getCountText() {
        int count = 0;
        for (Function function : functions) {
            if (function.getCheck())
                count++;
        }
        return count + "/5";
    }

    private boolean isLimitReached() {
        int count = 0;
        for (Function function : functions) {
            if (function.getCheck())
                count++;
        }
        // count > 4 means five or more are ticked. For example, with 5 ticked a sixth tap is
        // blocked, while with 4 ticked it goes through.
        return count > 4;
    }

    public String getFunctionString() {
        StringBuilder builder = new StringBuilder();
        for (Function function : functions) {
            if (function.getCheck()) {
                builder.append(function.getName());
                builder.append(",");
            }
        }
        // Removes the trailing comma. For example, ticked A and C give "A,C", and with nothing
        // ticked the result is an empty string.
        if (builder.length() > 0) {
            builder.replace(builder.length() - 1, builder.length(), "");
        }
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView tvName;
        private View viewClick, imgTick;
        private CardView viewItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgIcon);
            tvName = itemView.findViewById(R.id.tvItem);
            viewClick = itemView.findViewById(R.id.viewClick);
            viewItem = itemView.findViewById(R.id.viewItem);
            imgTick = itemView.findViewById(R.id.imgTick);
            // Sets each item to one fifth of the display width in pixels; for example, a 1080 px
            // wide display gives 216 px cells.
            itemView.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels / 5;
        }
    }
}
