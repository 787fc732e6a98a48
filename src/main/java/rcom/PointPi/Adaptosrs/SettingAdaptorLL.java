/*
 * Builds setting rows straight into a given LinearLayout rather than acting as a list adapter. The
 * constructor inflates one row_setting1 view per Cell_Setting1 item, in list order, and appends
 * it. Every row gets the same click listener, and each row's tag holds its index in the list.
 */
package rcom.PointPi.Adaptosrs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rcom.PointPi.Activity.Cell_Setting1;
import rcom.PointPi.GameOfOnes.R;

public class SettingAdaptorLL {
	ArrayList<Cell_Setting1> list;
	LinearLayout view;
	Activity activity;
	View.OnClickListener onSettingButtonClicked;
	Cell_Setting1 row;
	LayoutInflater layoutInflater;
	
	public SettingAdaptorLL(LinearLayout view, Activity activity, ArrayList<Cell_Setting1> list, View.OnClickListener onSettingButtonClicked) {
		super();
		this.view = view;
		this.activity = activity;	
		this.list = list;
		this.onSettingButtonClicked = onSettingButtonClicked;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fillList();
	}

	/**
	 * Appends without clearing the layout, so calling it again after construction adds a second
	 * copy of every row.
	 */
	public void fillList() {
	    int i=0;
	    for (Cell_Setting1 row : list) {
	        // i counts from 0 alongside the loop, so the third item's row is tagged 2.
	        view.addView(getView(row,i));
	        ++i;
	    }
	}
	public View getView(Cell_Setting1 row,int index) {
		viewHolder holder;
		// A fresh row is inflated each time, so the holder is only a local grouping and is not
		// kept.
		View convertView=layoutInflater.inflate(R.layout.row_setting1, null);
			holder =  new viewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
			holder.lable = (TextView) convertView.findViewById(R.id.tv_menu_label);
			// the row index is the tag, so the click listener can tell rows apart
			convertView.setTag(index);
		
		holder.icon.setImageResource(row.image);
		holder.lable.setText(row.lable);
		convertView.setOnClickListener(onSettingButtonClicked);
		
		return convertView;
	}
	
	class viewHolder {
		ImageView icon;
		TextView lable;
	}
	
}
