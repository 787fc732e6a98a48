/*
 * Builds purchase rows straight into a given LinearLayout. The constructor inflates one
 * row_setting2 view per Cell_Setting2 item, in list order, filling in its image, label and price.
 * One shared listener handles every buy button. Each button's tag carries its item's mode, so the
 * listener can tell which button was pressed.
 */
package rcom.PointPi.Adaptosrs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import rcom.PointPi.Activity.Cell_Setting2;
import rcom.PointPi.GameOfOnes.R;

public class SettingAdaptorLL2 {
	ArrayList<Cell_Setting2> list;
	LinearLayout view;
	Activity activity;
	Cell_Setting2 row;
	LayoutInflater layoutInflater;
	View.OnClickListener onBuyButtonCliked;
	
	public SettingAdaptorLL2(LinearLayout view, Activity activity, ArrayList<Cell_Setting2> list, View.OnClickListener onBuyButtonCliked) {
		super();
		this.view = view;
		this.activity = activity;	
		this.list = list;
		this.onBuyButtonCliked = onBuyButtonCliked;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fillList();
	}

	/**
	 * Appends without clearing the layout, so a second call duplicates every row.
	 */
	public void fillList() {
	    for (Cell_Setting2 row : list) {
	        view.addView(getView(row));
	    }
	}
	public View getView(Cell_Setting2 row) {
		viewHolder holder;

		View convertView=layoutInflater.inflate(R.layout.row_setting2, null);
			holder =  new viewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
			holder.lable = (TextView) convertView.findViewById(R.id.tv_menu_label);
			holder.price = (TextView) convertView.findViewById(R.id.tv_menu_price);
			holder.btn_buy = (Button) convertView.findViewById(R.id.btn_buy);
			holder.btn_buy.setOnClickListener(onBuyButtonCliked);
			// Here the row's tag is the holder, not an index; the mode for a click is read from
			// the button's own tag instead.
			convertView.setTag(holder);
		holder.icon.setImageResource(row.image);
		holder.lable.setText(row.lable);
		holder.price.setText(row.price);
		holder.btn_buy.setTag(row.mode);

		return convertView;
	}
	
	class viewHolder {
		ImageView icon;
		TextView lable,price;
		Button btn_buy;
	}
	
}
