/*
 * Feeds a list view with InstalledScriptsItem entries, one row per item. Each row shows the item's
 * icon, short name, display name and description, and the title is struck through when the script
 * is disabled.
 */
package com.tordenia.cleocmn;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class InstalledScriptsAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    ArrayList<InstalledScriptsItem> objects;

    /**
     * Keeps the caller's list reference rather than a copy, so rows reflect whatever that list
     * holds when the view is redrawn.
     */
    InstalledScriptsAdapter(Context context, ArrayList<InstalledScriptsItem> installedScripts) {
        ctx = context;
        objects = installedScripts;
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return objects.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are added or removed.
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused when offered, and a new row is inflated only when convertView
        // is null.
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.item_installed_script, parent, false);
        }

        InstalledScriptsItem p = getInstalledScriptsItem(position);

        // заполняем View в пункте списка данными скрипта: картинка, имя, описание; отключённые зачёркнуты
        ((ImageView) view.findViewById(R.id.script_item_image)).setImageResource(p.image);
        
        TextView tv = (TextView) view.findViewById(R.id.script_item_title);
        tv.setText(p.fname_short);
        // The strike-through is both set and cleared, because a recycled row may still carry the
        // flag from a disabled script.
        tv.setPaintFlags (p.disabled ? ( tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG) : ( tv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG)));
        
        ((TextView) view.findViewById(R.id.script_item_gui_name)).setText(p.fname_gui);
        ((TextView) view.findViewById(R.id.script_item_desc)).setText(p.desc);
        return view;
    }

    // скрипт по позиции
    InstalledScriptsItem getInstalledScriptsItem(int position) {
        return (InstalledScriptsItem) getItem(position);
    }


}
