/*
 * Lists place categories from the nearby_kinds string array. Tapping one opens, in the activity's
 * web view, a Google Maps search for that category followed by " near me". The query is
 * URL-encoded, so a kind such as "Gas station" becomes "Gas%20station%20near%20me".
 */
package com.wellatec.gpsmaps.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellatec.gpsmaps.R;

/**
 * Kinds of places; a tap searches Google Maps for that kind near the user.
 */
public class NearbyFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby, container, false);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> activity.onBackPressed());
        String[] kinds = getResources().getStringArray(R.array.nearby_kinds);
        ListView listView = view.findViewById(R.id.lvNearby);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, kinds));
        // position indexes the same kinds array the adapter displays, so the text of the tapped
        // row is what gets searched.
        listView.setOnItemClickListener((parent, item, position, id) ->
                activity.showNavigatorWebView("https://www.google.com/maps/search/" + Uri.encode(kinds[position] + " near me")));
        return view;
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}
