/*
 * Shows saved images from the list_anh table in a three-column grid, opening one in an external
 * viewer on tap and deleting its file on long press. Loading runs once in onCreateView and also
 * deletes rows whose file is gone, so an image removed by long press leaves the table at the next
 * load.
 */
package com.wellatec.gpsmaps.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatec.gpsmaps.R;
import com.wellatec.gpsmaps.adapter.ListHistoryAdapter;
import com.wellatec.gpsmaps.ads.MyLovinAds;
import com.wellatec.gpsmaps.model.Image;

import java.io.File;
import java.util.ArrayList;

public class HistoryFragment extends BaseFragment implements ListHistoryAdapter.ItemClickListener, ListHistoryAdapter.ItemLongClickListener {
    private View view;
    private RecyclerView recyclerView;
    private ArrayList<Image> datas;
    private ListHistoryAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);

        initBack();
        initRcv();

        return view;
    }

    private void initRcv() {
        datas = new ArrayList<>();
        LayDuLieu();
        recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setHasFixedSize(true);
        mAdapter = new ListHistoryAdapter(datas, activity);
        mAdapter.setClickListener(this);
        mAdapter.setLongClickListener(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps each row whose column 1 path exists, building an Image from columns 0, 1 and 2; with
     * SELECT * these indices follow the table's column order. An empty table closes the cursor and
     * leaves datas empty.
     */
    private void LayDuLieu() {

        Cursor cursor = db.rawQuery("SELECT * FROM list_anh", null);
        if (cursor == null) return;
        if (cursor.moveToFirst() == false) {
            cursor.close();
            return;
        }

        do {
            Uri uri = Uri.parse(cursor.getString(1));
            if (new File(uri.getPath()).exists()) {
                datas.add(new Image(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            } else {
                // A row whose file no longer exists is deleted by its id.
                XoaAnhRong(cursor.getInt(0));
            }

        } while (cursor.moveToNext());
        cursor.close();
    }

    private void XoaAnhRong(Integer id) {
        db.execSQL("DELETE FROM list_anh WHERE Id = '" + id + "'");
    }

    private void initBack() {
        view.findViewById(R.id.btnBack).setOnClickListener(v -> activity.onBackPressed());
    }

    @Override
    public void onItemClick(View view, int position) {
        // The viewer opens from the ad callback, which ignores result and status.
        MyLovinAds.showAds(activity, (result, status) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(datas.get(position).getUrigalery()), "image/*");
            // Lets the chosen app read the image's content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Open with.."));
        }, false);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("Do you want to delete?");
        // "Agree" sits on the negative button and performs the delete; "No" on the positive button
        // only dismisses.
        alertDialogBuilder.setNegativeButton("Agree", (dialog, which) -> {
            Uri uri = Uri.parse(datas.get(position).getUri());
            File file = new File(uri.getPath());
            if (file.exists() && file.delete()) {
                Toast.makeText(activity, "Done", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
            }
            // The entry leaves the grid whether or not the file delete succeeded; its table row
            // stays until the next load prunes it.
            datas.remove(position);
            mAdapter.notifyItemRemoved(position);
        });

        alertDialogBuilder.setPositiveButton("No", null);

        alertDialogBuilder.show();
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}
