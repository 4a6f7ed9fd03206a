/*
 * Builds navigation drawer rows from Session items, sends row taps back to the owning
 * NavigationDrawerFragment, and shades the row at the selected position. getView inflates each
 * row, sets its icon and title, and tags the clickable layout with its position so that the click
 * listener can recover it.
 */
package com.renbemex.freemobilerecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.data.Session;

import java.util.List;

/**
 * Drawer list adapter. Each Session provides a drawable resource id through getIconResId and the
 * title through getTitle.
 */
public class DrawerAdapter extends ArrayAdapter<Session> {
	Context context;
	List<Session> items;
	NavigationDrawerFragment fragment;
	int layoutResId;

	public DrawerAdapter(NavigationDrawerFragment fragment, Context context,
			int layoutResourceId, List<Session> items) {
		super(context, layoutResourceId, items);
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResourceId;
		this.fragment = fragment;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// context must be an Activity; any other Context makes this cast throw.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		ViewHolder holder = new ViewHolder();
		// A fresh row is inflated on every call and convertView is ignored, so the holder stored
		// as the tag is never read back.
		View row = inflater.inflate(layoutResId, parent, false);

		holder.titleView = (TextView) row.findViewById(R.id.drawer_itemName);
		holder.iconView = (ImageView) row.findViewById(R.id.drawer_icon);
		holder.itemLayout = (RelativeLayout) row.findViewById(R.id.itemLayout);
		// The position travels as the tag and is parsed back with Integer.parseInt in onClick.
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.selectItem(Integer.parseInt(v.getTag().toString()));
			}
		});
		row.setTag(holder);

		Session item = items.get(position);
		holder.iconView.setImageDrawable(row.getResources().getDrawable(
				item.getIconResId()));
		holder.titleView.setText(item.getTitle());
		Log.d("Getview", "Passed5");
		// Only the selected row is set to LTGRAY; the others keep the layout's background, which
		// works because rows are never recycled.
		if(position == selectedPosition)
			row.setBackgroundColor(Color.LTGRAY);
		return row;
	}

	private static class ViewHolder {
		TextView titleView;
		ImageView iconView;
		RelativeLayout itemLayout;
	}

	/**
	 * Defaults to 0, so the first row is shaded until setSelectedPosition is called.
	 */
	private int selectedPosition;



	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
