/*
 * Supplies list rows for a list of Cell_Setting2 items, inflating row_setting2 to show each item's
 * image, label, price and a buy button. The one click listener passed in is shared by every buy
 * button. Each button's tag carries its row's mode, so the listener can tell which item was
 * chosen. Recycled rows reuse a viewHolder kept in the row's tag.
 */
package rcom.PointPi.Adaptosrs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import rcom.PointPi.Activity.Cell_Setting2;
import rcom.PointPi.GameOfOnes.R;

public class SettingAdaptor2 extends BaseAdapter {
	ArrayList<Cell_Setting2> list;
	Activity activity;
	Cell_Setting2 row;
	LayoutInflater layoutInflater;
	View.OnClickListener onBuyButtonCliked;
	
	public SettingAdaptor2(Activity activity, ArrayList<Cell_Setting2> list, View.OnClickListener onBuyButtonCliked) {
		super();
		this.activity = activity;	
		this.list = list;
		this.onBuyButtonCliked = onBuyButtonCliked;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		row=list.get(position);
		viewHolder holder;
		
		if(convertView == null) {
			convertView =	layoutInflater.inflate(R.layout.row_setting2, null);
			holder =  new viewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
			holder.lable = (TextView) convertView.findViewById(R.id.tv_menu_label);
			holder.price = (TextView) convertView.findViewById(R.id.tv_menu_price);
			holder.btn_buy = (Button) convertView.findViewById(R.id.btn_buy);
			// The listener is attached only when a row is first inflated; a recycled row keeps it,
			// and the listener is the same for every row.
			holder.btn_buy.setOnClickListener(onBuyButtonCliked);
			convertView.setTag(holder);
		}else {
			holder = (viewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(row.image);
		holder.lable.setText(row.lable);
		holder.price.setText(row.price);
		// The mode tag is reset on every bind, because a recycled button would otherwise keep the
		// mode of the item it showed before.
		holder.btn_buy.setTag(row.mode);
		
		return convertView;
	}
	
	class viewHolder {
		ImageView icon;
		TextView lable,price;
		Button btn_buy;
	}
	
}
