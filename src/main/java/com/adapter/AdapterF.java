/*
 * Turns a list of Object_HL items into list rows, picking one of two layouts per item by its type
 * code: type 9 gets an icon-only row and every other type gets an icon with a name. Each getView
 * call inflates a new row from the activity's inflater and fills it from the item at that
 * position.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.atc.libapp.R;
import com.bean.Object_HL;

import java.util.ArrayList;
import java.util.List;

public class AdapterF extends BaseAdapter{
    private Activity activity;
    private List<Object_HL> items = new ArrayList<Object_HL>();
    int funLayout = R.layout.item_hl_fun;
    int spaLayout = R.layout.item_hl_spa;


    public AdapterF(Activity activity, List<Object_HL> items) {
        this.activity = activity;
        // The caller's list is kept by reference, so getCount follows later changes made to that
        // same list.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View vi;
        Object_HL item = items.get(i);
        // Type 9 rows have no name view, so only the icon is set. For example, an item of type 9
        // shows its icon alone, while an item of type 3 shows its icon and its name.
        if (item.getType()==9){
            vi = activity.getLayoutInflater().inflate(spaLayout, parent, false);
            ImageView icon = (ImageView) vi.findViewById(R.id.icon);
            icon.setImageResource(item.getIcon());
        } else {
            vi = activity.getLayoutInflater().inflate(funLayout, parent, false);
            ImageView icon = (ImageView) vi.findViewById(R.id.icon);
            TextView nameView = (TextView) vi.findViewById(R.id.name);
            icon.setImageResource(item.getIcon());
            nameView.setText(item.getName());
        }
        return vi;
    }
}
