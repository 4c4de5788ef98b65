/*
 * Drives the lock-screen settings list, where three fixed rows each expand into an editor panel:
 * unlock text at position 0, wallpaper at 1, and shown functions at any later position. Each row's
 * expanded state lives in its LockItem's showView flag. Tapping a header collapses the other two
 * rows, toggles its own, and rebinds them through notifyItemChanged. Binding wires each editor
 * panel, whose Done or choice buttons save the new value through LockManager, copy it into the
 * LockItem as the row's summary, collapse the row and rebind it. The list must hold at least three
 * items because the header listeners read indexes 0 to 2 directly.
 */
package com.wellatec.gpsmaps.lockScreen;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.gpsmaps.R;
import com.wellatec.gpsmaps.utils.Utils;

import java.util.ArrayList;

public class ListSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list reference passed in is kept, so changes to value and showView made here are seen by
     * anything else holding the same list.
     */
    private ArrayList<LockItem> lockItems;
    /**
     * Typed as the settings activity rather than a plain Context because initChangeBG calls its
     * getImage, and request() needs an Activity to show the permission dialog.
     */
    private LockScreenSettingActivity context;

    public ListSettingAdapter(ArrayList<LockItem> lockItems, LockScreenSettingActivity context) {
        this.lockItems = lockItems;
        this.context = context;
    }

    /**
     * Returning the position makes every row its own view type, so onCreateViewHolder picks the
     * layout from the position alone: 0 gets the text editor, 1 the background editor, and 2 or
     * any higher index the function editor. It also means a holder is never recycled into a row of
     * a different kind.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Any viewType other than 0 or 1 falls through to the function layout, matching the final else
     * branch in onBindViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View viewItem;

        if (viewType == 1) {
            viewItem = LayoutInflater.from(context).inflate(R.layout.view_change_bg, viewGroup, false);
            return new ViewHolderBg(viewItem);
        }

        if (viewType == 0) {
            viewItem = LayoutInflater.from(context).inflate(R.layout.view_change_text_unlock, viewGroup, false);
            return new ViewHolderText(viewItem);
        }

        viewItem = LayoutInflater.from(context).inflate(R.layout.view_change_function, viewGroup, false);
        return new ViewHolderFunction(viewItem);
    }

    /**
     * The casts rely on getItemViewType returning the position, so the holder built for position 1
     * is always a ViewHolderBg, and so on. Every bind re-runs the matching init method, which
     * replaces the panel's click listeners so they capture the current position and LockItem.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        LockItem lockItem = lockItems.get(position);
        if (position == 1) {
            ViewHolderBg h = (ViewHolderBg) viewHolder;
            h.icon.setImageResource(lockItem.getIcon());
            h.tvName.setText(lockItem.getName());
            h.tvValue.setText(lockItem.getValue());
            initChangeBG(position, lockItem, h.viewBg);
            // Both children are set on every bind, because a recycled holder keeps its previous
            // visibility. Expanded shows the editor panel with an up arrow; collapsed shows
            // viewSnap with a down arrow.
            if (lockItem.getShowView()) {
                h.open.setImageResource(R.drawable.ic_arrowup);
                h.viewBg.setVisibility(View.VISIBLE);
                h.viewSnap.setVisibility(View.GONE);
            } else {
                h.open.setImageResource(R.drawable.ic_arrow_down);
                h.viewBg.setVisibility(View.GONE);
                h.viewSnap.setVisibility(View.VISIBLE);
            }
        } else if (position == 0) {
            ViewHolderText h = (ViewHolderText) viewHolder;
            h.icon.setImageResource(lockItem.getIcon());
            h.tvName.setText(lockItem.getName());
            h.tvValue.setText(lockItem.getValue());
            initChangeText(position, lockItem, h.viewText);
            if (lockItem.getShowView()) {
                h.open.setImageResource(R.drawable.ic_arrowup);
                h.viewText.setVisibility(View.VISIBLE);
                h.viewSnap.setVisibility(View.GONE);
            } else {
                h.open.setImageResource(R.drawable.ic_arrow_down);
                h.viewText.setVisibility(View.GONE);
                h.viewSnap.setVisibility(View.VISIBLE);
            }
        } else {
            ViewHolderFunction h = (ViewHolderFunction) viewHolder;
            h.icon.setImageResource(lockItem.getIcon());
            h.tvName.setText(lockItem.getName());
            h.tvValue.setText(lockItem.getValue());
            initChangeFunction(position, lockItem, h.viewFunction);
            if (lockItem.getShowView()) {
                h.open.setImageResource(R.drawable.ic_arrowup);
                h.viewFunction.setVisibility(View.VISIBLE);
                h.viewSnap.setVisibility(View.GONE);
            } else {
                h.open.setImageResource(R.drawable.ic_arrow_down);
                h.viewFunction.setVisibility(View.GONE);
                h.viewSnap.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return lockItems.size();
    }

    /**
     * The three holder classes hold the same fields and differ only in which editor panel they
     * look up and which index their header toggles.
     */
    public class ViewHolderBg extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView tvName;
        private TextView tvValue;
        private View viewBg;
        private View viewClick;
        private View viewSnap;
        private ImageView open;


        public ViewHolderBg(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tvName = itemView.findViewById(R.id.tvName);
            tvValue = itemView.findViewById(R.id.tvValue);
            viewBg = itemView.findViewById(R.id.viewChangeBg);
            viewClick = itemView.findViewById(R.id.itemView);
            viewSnap = itemView.findViewById(R.id.viewSnap);
            open = itemView.findViewById(R.id.imgOpen);

            // Accordion rule: items 0 and 2 are collapsed first, each rebound only if it was open,
            // then item 1 flips. Example: with item 0 open and item 1 closed, a tap leaves 0
            // closed and 1 open; a second tap closes 1, leaving all three closed.
            viewClick.setOnClickListener(view -> {
               if (ListSettingAdapter.this.lockItems.get(0).getShowView()){
                   ListSettingAdapter.this.lockItems.get(0).setShowView(false);
                   ListSettingAdapter.this.notifyItemChanged(0);
               }
               if (ListSettingAdapter.this.lockItems.get(2).getShowView()){
                   ListSettingAdapter.this.lockItems.get(2).setShowView(false);
                   ListSettingAdapter.this.notifyItemChanged(2);
               }
               boolean show = ListSettingAdapter.this.lockItems.get(1).getShowView();
               ListSettingAdapter.this.lockItems.get(1).setShowView(!show);
               ListSettingAdapter.this.notifyItemChanged(1);
            });
        }
    }

    public class ViewHolderText extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView tvName;
        private TextView tvValue;
        private View viewText;
        private View viewClick;
        private View viewSnap;
        private ImageView open;

        public ViewHolderText(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tvName = itemView.findViewById(R.id.tvName);
            tvValue = itemView.findViewById(R.id.tvValue);
            viewText = itemView.findViewById(R.id.viewChangeText);
            viewClick = itemView.findViewById(R.id.itemView);
            viewSnap = itemView.findViewById(R.id.viewSnap);
            open = itemView.findViewById(R.id.imgOpen);

            // Same pattern for the text row: items 2 and 1 are closed if open, then item 0 is
            // toggled.
            viewClick.setOnClickListener(view -> {
                if (ListSettingAdapter.this.lockItems.get(2).getShowView()){
                    ListSettingAdapter.this.lockItems.get(2).setShowView(false);
                    ListSettingAdapter.this.notifyItemChanged(2);
                }
                if (ListSettingAdapter.this.lockItems.get(1).getShowView()){
                    ListSettingAdapter.this.lockItems.get(1).setShowView(false);
                    ListSettingAdapter.this.notifyItemChanged(1);
                }
                boolean show = ListSettingAdapter.this.lockItems.get(0).getShowView();
                ListSettingAdapter.this.lockItems.get(0).setShowView(!show);
                ListSettingAdapter.this.notifyItemChanged(0);
            });
        }
    }

    public class ViewHolderFunction extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView tvName;
        private TextView tvValue;
        private View viewFunction;
        private View viewClick;
        private View viewSnap;
        private ImageView open;


        public ViewHolderFunction(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tvName = itemView.findViewById(R.id.tvName);
            tvValue = itemView.findViewById(R.id.tvValue);
            viewFunction = itemView.findViewById(R.id.viewChangeFunction);
            viewClick = itemView.findViewById(R.id.itemView);
            viewSnap = itemView.findViewById(R.id.viewSnap);
            open = itemView.findViewById(R.id.imgOpen);

            // Same pattern for the function row: items 0 and 1 are closed if open, then item 2 is
            // toggled.
            viewClick.setOnClickListener(view -> {
                if (ListSettingAdapter.this.lockItems.get(0).getShowView()){
                    ListSettingAdapter.this.lockItems.get(0).setShowView(false);
                    ListSettingAdapter.this.notifyItemChanged(0);
                }
                if (ListSettingAdapter.this.lockItems.get(1).getShowView()){
                    ListSettingAdapter.this.lockItems.get(1).setShowView(false);
                    ListSettingAdapter.this.notifyItemChanged(1);
                }
                boolean show = ListSettingAdapter.this.lockItems.get(2).getShowView();
                ListSettingAdapter.this.lockItems.get(2).setShowView(!show);
                ListSettingAdapter.this.notifyItemChanged(2);
            });
        }
    }

    /**
     * Rebuilt on every bind, with a fresh four-column grid adapter over a new list from
     * Utils.getFunctions. getFunction must run before the adapter is built. Besides returning the
     * count label, it marks each function whose name appears in the stored string as checked,
     * which is how the grid shows the saved selection.
     */
    private void initChangeFunction(int position, LockItem lockItem, View viewRoot){
        RecyclerView rcv = viewRoot.findViewById(R.id.rcvChangeFunction);
        TextView tvCount = viewRoot.findViewById(R.id.tvCount);
        View done = viewRoot.findViewById(R.id.tvDone);

        rcv.setLayoutManager(new GridLayoutManager(context, 4));
        ArrayList<Function> functions = Utils.getFunctions(context);

        // With nothing stored, the default string of five names is used, so if all five match
        // functions in the list the label reads 5/5.
        tvCount.setText(LockManager.get.getFunction(functions));
        ListFunctionAdapter adapter = new ListFunctionAdapter(functions, context) {
            @Override
            public void onItemClick(String count) {
                tvCount.setText(count);
            }
        };
        rcv.setAdapter(adapter);
        // Done saves the adapter's selection string under functionShow, shows it as the row's
        // value and collapses the row. position is the one captured when this row was bound.
        done.setOnClickListener(view -> {
            String func = adapter.getFunctionString();
            LockManager.get.putFunctionShow(func);
            lockItem.setValue(func);
            lockItem.setShowView(false);
            notifyItemChanged(position);
        });
    }

    /**
     * The field is refilled from the stored text on each bind, so unsaved typing is lost whenever
     * the row is rebound, for example when another row's header closes it.
     */
    private void initChangeText(int position, LockItem lockItem, View viewRoot){
        EditText edt = viewRoot.findViewById(R.id.edtUnlockText);
        View done = viewRoot.findViewById(R.id.tvDone);

        edt.setText(LockManager.get.getTextUnlock());
        done.setOnClickListener(view -> {
            // Whatever is typed is saved, including an empty string. The keyboard is hidden before
            // the rebind collapses the panel.
            LockManager.get.putTextUnlock(edt.getText().toString());
            lockItem.setValue(edt.getText().toString());
            lockItem.setShowView(false);
            Utils.hideKeyboard(context);
            notifyItemChanged(position);
        });
    }

    /**
     * Modes passed to putWallpaper are 0 for the app wallpaper, 1 for the device wallpaper and 2
     * for a picked image; LockManager reads them back with the same meaning. The app option needs
     * no permission, while the other two call request() first.
     */
    private void initChangeBG(int position, LockItem lockItem, View viewRoot){
       View btnUseApp = viewRoot.findViewById(R.id.btnUseApp);
       View btnUseDefault = viewRoot.findViewById(R.id.btnUseDefault);
       View btnUseDevice = viewRoot.findViewById(R.id.btnUseDevice);

       btnUseApp.setOnClickListener(view -> {
           LockManager.get.putWallpaper(0, null);
           String value = context.getString(R.string.use_app_wallpaper);
           lockItem.setValue(value);
           lockItem.setShowView(false);
           notifyItemChanged(position);
       });
       btnUseDefault.setOnClickListener(view -> {
           // If storage access is missing, the request dialog is shown and nothing is saved; the
           // user has to tap the option again once access is granted.
           if (request())
               return;
          LockManager.get.putWallpaper(1, null);
          lockItem.setValue(context.getString(R.string.use_device_default));
           lockItem.setShowView(false);
           notifyItemChanged(position);
       });

       btnUseDevice.setOnClickListener(view -> {
           if (request())
           return;

           // The picked image comes back through this callback, and the row is updated and
           // collapsed only there. The summary shown for this mode is the URI string itself.
           context.getImage(new LockScreenSettingActivity.ImageCallBack() {
               @Override
               public void uriImage(Uri uri) {
                   LockManager.get.putWallpaper(2, uri);
                   lockItem.setValue(uri.toString());
                   lockItem.setShowView(false);
                   notifyItemChanged(position);
               }
           });
       });
    }

    // Asks for storage access if missing; true means the caller has to wait for the user's answer
    private boolean request() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            // The request code 14 is returned to the activity's permission-result callback
            // together with the user's answer.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 14);
            return true;
        }
    }
}
