/*
 * Feeds the list of packed scripts, one row per PackedScriptsItem, drawing the rows from
 * item_packed_script.
 */
package com.tordenia.cleocmn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PackedScriptsAdapter extends ArrayAdapter<PackedScriptsItem> {

    PackedScriptsAdapter(Context context, ArrayList<PackedScriptsItem> packedScripts) {
        // The list passed in becomes the adapter's data, so changes to it show up after
        // notifyDataSetChanged().
        super(context, R.layout.item_packed_script, packedScripts);
    }

    // пункт списка: значок, имя, файлы и описание скрипта
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused. A new one is inflated against the parent for its layout params
        // but not attached, since the ListView adds it itself.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_packed_script, parent, false);
        }

        // Every field is set again, the icon included, because a recycled row still shows its
        // previous item.
        PackedScriptsItem p = getItem(position);
        ((ImageView) view.findViewById(R.id.packed_item_image)).setImageResource(R.drawable.icon_script);
        ((TextView) view.findViewById(R.id.packed_item_title)).setText(p.name);
        ((TextView) view.findViewById(R.id.packed_item_files)).setText(p.s_files);
        ((TextView) view.findViewById(R.id.packed_item_desc)).setText(p.description);
        return view;
    }
}
