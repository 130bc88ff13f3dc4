/*
 * A four-column grid of entries for the chat input bar's extend panel. registerMenuItem appends
 * each entry's name resource, icon resource and id to one list and its click listener to a
 * parallel list. The inline adapter draws each entry as a centred text view with the icon above
 * it. A tap looks up the listener at the same position and passes it the entry's id.
 */
package com.lanvedor.doctor.widget.ease;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入栏"+"展开的扩展菜单(拍照, 图片...)
 */
public class EaseChatExtendMenu extends GridView {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    /**
     * Each entry is {nameRes, drawableRes, itemId}; index i here pairs with index i in listeners.
     */
    private final List<int[]> items = new ArrayList<>();
    private final List<EaseChatExtendMenuItemClickListener> listeners = new ArrayList<>();

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row id is the registered item id, held at index 2 of the entry.
                return items.get(position)[2];
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled text views are reused, so text, icon and gravity are set again on every
                // bind.
                TextView item = convertView != null ? (TextView) convertView : new TextView(getContext());
                item.setText(items.get(position)[0]);
                item.setCompoundDrawablesWithIntrinsicBounds(0, items.get(position)[1], 0, 0);
                item.setGravity(android.view.Gravity.CENTER);
                return item;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Listeners are called without a null check, so registerMenuItem needs a non-null
                // listener.
                listeners.get(position).onClick(items.get(position)[2], view);
            }
        });
    }

    public void registerMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        items.add(new int[]{nameRes, drawableRes, itemId});
        listeners.add(listener);
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }
}
