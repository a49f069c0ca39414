/*
 * Grid adapter that always reports 14 cells and reads each cell's DateBean from the shared
 * AppContext days array, which must hold at least 14 entries. The constructor registers the
 * adapter in AppContext.caAdapter. getView inflates or recycles a cell view, and setDate restyles
 * it from the bean, resetting recycled cells to the defaults saved in the ViewHolder.
 */
package com.sylavan.edrivenew.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.DateBean;
import com.sylavan.edrivenew.ui.MainActivity;

public class CalendarGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;

	public CalendarGridAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		AppContext.getInstance().caAdapter = this;
	}

	@Override
	public int getCount() {
		return 14;
	}

	@Override
	public Object getItem(int position) {
		return AppContext.getInstance().days[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.calendar_day, null);
			holder = new ViewHolder();

			holder.text = (TextView) convertView.findViewById(R.id.day);
			holder.bottomTv = (TextView) convertView.findViewById(R.id.day_bottomtv);
			holder.line = convertView.findViewById(R.id.ca_line);
			holder.bg = (ImageButton) convertView.findViewById(R.id.ca_bg);
			// The text color, background and bottom label of a freshly inflated cell are saved
			// once per view so setDate can restore them when the view is reused for another day.
			holder.defaultColor = holder.text.getTextColors();
			holder.defaultBg = holder.bg.getDrawable();
			holder.defaultBottom = holder.bottomTv.getText();
			
			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		setDate(holder, position, convertView);

		return convertView;
	}

	private void setDate(ViewHolder holder, int position, View convertView) {
		DateBean bean =AppContext.getInstance().days[position];
		holder.text.setText(bean.getDayNumber() + "");

		// Later steps override the background: canClick sets it first, isToday replaces it, and
		// state 1 or 2 replaces it last. A clickable today cell with state 2 ends with
		// selector_ca_red, gray text and the today label.
		if (bean.canClick) {
			holder.text.setTextColor(AppContext.resources().getColor(R.color.tv_gray_2));
			holder.bg.setImageResource(R.drawable.selector_ca);
			setClick(holder.bg, bean);
		} else {
			holder.text.setTextColor(holder.defaultColor);
			holder.bg.setImageDrawable(holder.defaultBg);
			// Clearing the listener stops a recycled cell from keeping the click handler of a
			// clickable day.
			holder.bg.setOnClickListener(null);
		}

		if (bean.isToday) {
			holder.bottomTv.setText("当日");
			holder.bg.setImageResource(R.drawable.selector_ca_wri);
		} else {
			holder.bottomTv.setText(holder.defaultBottom);
		}
		// Positions 0 to 6 hide the ca_line view; positions 7 to 13 show it.
		if (position < 7) {
			holder.line.setVisibility(View.INVISIBLE);
		} else
			holder.line.setVisibility(View.VISIBLE);

		switch (bean.state) {
		case 1:
		{
			holder.bg.setImageResource(R.drawable.selector_ca_green);
		}

			break;
		case 2: {
			holder.bg.setImageResource(R.drawable.selector_ca_red);
		}
			break;

		default:
			break;
		}
	}

	public void setClick(final ImageButton btn, final DateBean bean) {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity mainActivity = AppContext.getInstance().mainActivity;
				
			}
		});
	}

	public final class ViewHolder {

		public TextView text, bottomTv;
		public View line;
		public ImageButton bg;
		public ColorStateList defaultColor;
		public Drawable defaultBg;
		public CharSequence defaultBottom;
	}

}
