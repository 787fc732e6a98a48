/*
 * Supplies list rows for a list of Cell_Setting1 items. Each row is inflated from row_setting1 and
 * shows the item's image and label. A viewHolder stored as the row's tag lets a recycled row skip
 * repeated findViewById lookups.
 */
package rcom.PointPi.Adaptosrs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rcom.PointPi.Activity.Cell_Setting1;
import rcom.PointPi.GameOfOnes.R;

public class SettingAdaptor extends BaseAdapter {
	ArrayList<Cell_Setting1> list;
	Activity activity;
	Cell_Setting1 row;
	LayoutInflater layoutInflater;
	
	public SettingAdaptor(Activity activity, ArrayList<Cell_Setting1> list) {
		super();
		this.activity = activity;	
		this.list = list;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes if items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// row is a shared field reassigned on every call, so it only holds the item most recently
		// bound.
		row=list.get(position);
		viewHolder holder;
		
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views are cached; otherwise the cached holder is reused.
		if(convertView == null) {
			convertView =	layoutInflater.inflate(R.layout.row_setting1, null);
			holder =  new viewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
			holder.lable = (TextView) convertView.findViewById(R.id.tv_menu_label);
			convertView.setTag(holder);
		}else {
			holder = (viewHolder) convertView.getTag();
		}
		
		// Binding runs on both paths, because a recycled row still shows the previous item's image
		// and label.
		holder.icon.setImageResource(row.image);
		holder.lable.setText(row.lable);
		
		return convertView;
	}
	
	class viewHolder {
		ImageView icon;
		TextView lable;
	}
	
}
