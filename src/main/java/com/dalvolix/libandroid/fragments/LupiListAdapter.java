/*
 * Adapter over element keys that draws each row from the element the manager finds for the key.
 * The row shows the title, a caption made from the description, the icon, and a progress bar and
 * title color picked from the element's state. Row views are reused through a ViewHolder stored in
 * the view's tag.
 */
package com.dalvolix.libandroid.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvolix.element.Element;
import com.dalvolix.resources.IdResources;
import com.dalvolix.resources.LayoutResources;
import com.dalvolix.libandroid.item.MediaUtils;

class LupiListAdapter extends ArrayAdapter {
    final LupiListFragment fragment;
    private Context context;

    public LupiListAdapter(LupiListFragment f, Context ctx) {
        // The simple_list_item_1 layout given here is not used for rows, because getView inflates
        // its own row layout.
        super(ctx, android.R.layout.simple_list_item_1);
        fragment = f;
        context = ctx;
        // Sorting the still empty adapter has no visible effect. The list listener re-sorts on
        // each change.
        sort(new ItemComparator(fragment));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String key = (String) getItem(position);
        Element dev = fragment.manager.findElement(key);
        // Assign the view we are converting to a local variable
        View v = convertView;
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Child views are looked up only when a new row is inflated. Recycled rows take them from
        // the tag.
        if (v == null) {
            v = inflater.inflate(LayoutResources.lla_fragment_lupilist_iconrow, parent, false);
            holder = new ViewHolder(this);
            holder.title = (TextView) MediaUtils.findViewById(v, IdResources.text);
            holder.address = (TextView) MediaUtils.findViewById(v, IdResources.address);
            holder.icon = (ImageView) MediaUtils.findViewById(v, IdResources.icon);
            holder.progress = (ProgressBar) MediaUtils.findViewById(v, IdResources.progressBar);
            // Read from a freshly inflated title before any color is set, so recycled rows can be
            // reset to the layout's own color.
            holder.defaultTextColor = holder.title.getCurrentTextColor();
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.title.setText(dev.getTitle());
        // replace removes every occurrence of either marker, not only a leading one. For example,
        // "LUPI_BT@dev1" becomes "dev1".
        String caption = dev.getDescription().
                replace("LUPI_LAN@", "").replace("LUPI_BT@", "");
        holder.address.setText(caption);
        // getIcon must be a Bitmap or null, or the cast throws.
        holder.icon.setImageBitmap((Bitmap) dev.getIcon());

        // set state
        switch (dev.getState()) {
            // default is listed first but applies only to states other than 0 to 4. It hides the
            // progress bar and uses the default color, as state 1 does.
            default:
                holder.progress.setVisibility(View.GONE);
                holder.title.setTextColor(holder.defaultTextColor);
                break;
            // States 0, 2 and 4 show the progress bar. Only 3 and 4 change the title color, using
            // the fragment's connectedColor and errorColor.
            case 0:
                holder.progress.setVisibility(View.VISIBLE);
                holder.title.setTextColor(holder.defaultTextColor);
                break;
            case 1:
                holder.progress.setVisibility(View.GONE);
                holder.title.setTextColor(holder.defaultTextColor);
                break;
            case 2:
                holder.progress.setVisibility(View.VISIBLE);
                holder.title.setTextColor(holder.defaultTextColor);
                break;
            case 3:
                holder.progress.setVisibility(View.GONE);
                holder.title.setTextColor(fragment.connectedColor);
                break;
            case 4:
                holder.progress.setVisibility(View.VISIBLE);
                holder.title.setTextColor(fragment.errorColor);
                break;
        }

        // Return the view
        return v;
    }
}
