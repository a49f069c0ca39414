/*
 * Backs an expandable list where each group row is one coach taken from a CoachListBean, and each
 * group has exactly one child: a grid of up to 24 lesson time cells. The constructor copies the
 * coach rows through setData. Grid data arrives separately through setChild, keyed by group
 * position, and claenChild drops all of it; a group with no entry renders its grid with every cell
 * hidden. Neither setter notifies the list, so a refresh is the caller's step. Tapping a coach
 * photo opens CoachActivity with that coach's id, and tapping an enabled cell hands the lesson,
 * its coach and its status to the TimeClassSchoolListener.
 */
package com.sylavan.edrivenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.CoachBean;
import com.sylavan.edrivenew.bean.CoachListBean;
import com.sylavan.edrivenew.bean.LessonTimeBean;
import com.sylavan.edrivenew.bean.ListLessonTimeBean;
import com.sylavan.edrivenew.interfaces.TimeClassSchoolListener;
import com.sylavan.edrivenew.net.BitmapManager;
import com.sylavan.edrivenew.ui.CoachActivity;
import com.sylavan.edrivenew.util.NetImage;
import com.sylavan.edrivenew.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCoachListApdater extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater mInflater = null;
	/**
	 * Copy of coachList.rows made by setData; group positions index straight into this list.
	 */
	private List<CoachBean> rows = new ArrayList<CoachBean>();
	private TimeClassSchoolListener listener;
	/**
	 * Lesson grid per group position, kept apart from rows so grids can be filled or cleared
	 * without touching the coach list. A position missing from the map shows an empty grid.
	 */
	private Map<Integer, ListLessonTimeBean> childMap = new HashMap<Integer, ListLessonTimeBean>();
	/**
	 * Source bean, kept so that setData can read its rows again after they change.
	 */
	private CoachListBean coachList;
	/**
	 * Built in the constructor from a bitmap decoded from the photo_bg_t drawable.
	 */
	BitmapManager bmpManager;

	/**
	 * Decodes the default bitmap through the application instance's resources, then calls setData,
	 * so rows is filled before the first layout pass. coachList has to be non-null because setData
	 * reads its rows field.
	 */
	public AppCoachListApdater(Context ctx, CoachListBean coachList, TimeClassSchoolListener listener) {
		mContext = ctx;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		this.coachList = coachList;
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(AppContext
				.getInstance().getResources(), R.drawable.photo_bg_t));
		setData();
	}

	/**
	 * Clears rows and then refills it from coachList.rows, so a second call replaces the rows
	 * instead of appending. A null rows field leaves zero groups.
	 */
	public void setData() {
		rows.clear();
		if (coachList.rows != null) {
			rows.addAll(coachList.rows);
		}
	}
	/**
	 * Stores the grid for one group; a later call with the same index overwrites it.
	 */
	public void setChild(int index,ListLessonTimeBean lessonTime){
		childMap.put(index, lessonTime);
	}
	/**
	 * Empties the map. After this, each child view renders with all cells hidden until setChild
	 * runs again.
	 */
	public void claenChild(){
		childMap.clear();
	}

	/**
	 * Returns the grid for the whole group and ignores childPosition, because each group has a
	 * single child. It is null when setChild was never called for that group.
	 */
	public ListLessonTimeBean getChild(int groupPosition, int childPosition) {
		ListLessonTimeBean lessonTime = null;
		try {
			lessonTime = childMap.get(groupPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lessonTime;
	}

	/**
	 * A constant id works because hasStableIds returns false, so the list does not rely on child
	 * ids.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Reuses a recycled row through the GroupViewHolder kept in its tag, or inflates and tags a
	 * new one. It then binds the coach at groupPosition: name, car brand, plate, score as the
	 * rating, and the photo.
	 */
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder groupHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_appolist_sub, null);
			groupHolder = new GroupViewHolder();
			groupHolder.imageView = (CircleImageView) convertView
					.findViewById(R.id.f_appoint_photo);
			groupHolder.subName = (TextView) convertView
					.findViewById(R.id.f_appoint_coachname);
			groupHolder.carname = (TextView) convertView
					.findViewById(R.id.f_appoint_coachcar);
			groupHolder.carNumber = (TextView) convertView
					.findViewById(R.id.f_appoint_carnum);
			groupHolder.stars = (RatingBar) convertView
					.findViewById(R.id.f_app_coach_ratingbar);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		// gBean is final so the photo listener below captures this row's coach. Each bind sets a
		// new listener, so a recycled view does not keep the previous coach.
		final CoachBean gBean = rows.get(groupPosition);
		groupHolder.subName.setText(gBean.name);
		groupHolder.carname.setText(gBean.carBrand);
		groupHolder.carNumber.setText(gBean.carNum);
		groupHolder.stars.setRating(gBean.score);
		
		// The photo address is API_URL_I followed by gBean.path. For example, a path of
		// "/img/a.jpg" gives the base address with "/img/a.jpg" appended.
		NetImage.displayImage(groupHolder.imageView, new StringBuilder(String.valueOf(Constants.API_URL_I)).append(gBean.path).toString(), R.drawable.photo_bg);
		groupHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, CoachActivity.class);
				in.putExtra("cohId", gBean.id);
				mContext.startActivity(in);

			}
		});

		return convertView;
	}

	/**
	 * Cached view lookups for one group row, stored in the view tag so findViewById runs only when
	 * a row is inflated.
	 */
	private class GroupViewHolder {
		CircleImageView imageView;
		TextView subName;
		TextView carname;
		TextView carNumber;
		RatingBar stars;
	}

	/**
	 * The 24 cell holders of one grid view, in cell order.
	 */
	static class ChildViewHolder {
		List<ChildHolderItem> itemList;
	}

	/**
	 * Views of one time cell: the cell root, its time, status and price texts, and the button that
	 * takes the tap.
	 */
	class ChildHolderItem {
		View itemView;
		TextView classTime;
		TextView classStatus;
		TextView classMoney;
		ImageButton imageBg;
	}

	/**
	 * Builds or reuses the 24-cell grid, then fills it from the group's ListLessonTimeBean. Cell i
	 * shows lesson i, cells past the end of the list are hidden, and each filled cell's label,
	 * background and enabled state follow the lesson's status.
	 */
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder childHolder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_appolist_class, null);
			childHolder = new ChildViewHolder();
			childHolder.itemList = new ArrayList<AppCoachListApdater.ChildHolderItem>();
			// The layout has a fixed number of cells, so 24 holders are built once per inflated
			// view and then reused on every bind.
			for (int i = 0; i < 24; i++) {
				final ChildHolderItem item = new ChildHolderItem();
				if (i == 0) {
					item.itemView = convertView.findViewById(R.id.time01);
				} else {
					item.itemView = convertView.findViewById(R.id.time02 + i);
				}
				item.classTime = (TextView) item.itemView
						.findViewById(R.id.item_class_time);
				item.classStatus = (TextView) item.itemView
						.findViewById(R.id.item_class_status);
				item.classMoney = (TextView) item.itemView
						.findViewById(R.id.item_class_money);
				item.imageBg = (ImageButton) item.itemView
						.findViewById(R.id.ca_bg);
				childHolder.itemList.add(i, item);
			}
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}

		ListLessonTimeBean bean = childMap.get(groupPosition);
		// With no lesson data for this group, every cell of the recycled view is hidden before it
		// is returned.
		if (bean == null) {
			for (ChildHolderItem item : childHolder.itemList) {
				item.itemView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		// For each cell, first show or hide it by lesson index, then apply the row trimming at the
		// end of the loop, which can turn that cell GONE.
		for (int i = 0; i < 24; i++) {
			// A null lesson list counts as empty, so all 24 cells turn invisible.
			if (bean.lessonTime == null || i >= bean.lessonTime.size()) {
				childHolder.itemList.get(i).itemView.setVisibility(View.INVISIBLE);
			} else {
				childHolder.itemList.get(i).itemView.setVisibility(View.VISIBLE);
				// Final so that this cell's click listener captures this lesson.
				final LessonTimeBean timeBean = bean.lessonTime.get(i);
				childHolder.itemList.get(i).classTime.setText(timeBean.duringDate
						+ "");
				childHolder.itemList.get(i).classMoney.setText("￥" + timeBean.money);
				// Read from the shared AppContext dateBean on every cell bind. It is compared with
				// the lesson's subject only for status 1.
				int type = AppContext.getInstance().dateBean.type;
				// Status 1: if the lesson's subject differs from type, the cell shows the lesson's
				// name and is disabled; if it matches, the cell shows the cancel label and is
				// enabled.
				if (timeBean.status == 1) {
					if (timeBean.subject != type) {
						childHolder.itemList.get(i).classStatus.setText(timeBean.name);
						childHolder.itemList.get(i).imageBg
								.setBackgroundResource(R.drawable.dy_fu); // 本人的科目不一致的时候
						childHolder.itemList.get(i).imageBg.setEnabled(false);
					} else {
						childHolder.itemList.get(i).classStatus.setText("取消");
						childHolder.itemList.get(i).imageBg
								.setBackgroundResource(R.drawable.day_exists); // 可以取消
						childHolder.itemList.get(i).imageBg.setEnabled(true);
					}
				} else if (timeBean.status == 2) {

					// Statuses 2 and 3 show the name after a student or coach label and disable
					// the button.
					childHolder.itemList.get(i).classStatus.setText("学员: "
							+ timeBean.name);
					childHolder.itemList.get(i).imageBg
							.setBackgroundResource(R.drawable.dy_fu);
					childHolder.itemList.get(i).imageBg.setEnabled(false);
				} else if (timeBean.status == 3) {
					childHolder.itemList.get(i).classStatus.setText("教练: "
							+ timeBean.name);
					childHolder.itemList.get(i).imageBg
							.setBackgroundResource(R.drawable.dy_fu);
					childHolder.itemList.get(i).imageBg.setEnabled(false);
				} else if (timeBean.status == 0) {
					// Status 0 enables the button with the booking label and the day_ok
					// background.
					childHolder.itemList.get(i).classStatus.setText("预约");
					childHolder.itemList.get(i).imageBg
							.setBackgroundResource(R.drawable.day_ok);
					childHolder.itemList.get(i).imageBg.setEnabled(true);
				} else if (timeBean.status == 4) {
					// Statuses 4 and 5 use the day_full background and disable the button. A
					// status outside 0 to 5 sets no text, background or enabled state, so the cell
					// keeps whatever this recycled view last showed.
					childHolder.itemList.get(i).classStatus.setText("时间已过期");
					childHolder.itemList.get(i).imageBg
							.setBackgroundResource(R.drawable.day_full);
					childHolder.itemList.get(i).imageBg.setEnabled(false);
				} else if (timeBean.status == 5) {
					childHolder.itemList.get(i).classStatus.setText("不能取消");
					childHolder.itemList.get(i).imageBg
							.setBackgroundResource(R.drawable.day_full);
					childHolder.itemList.get(i).imageBg.setEnabled(false);
				}
				// Set on every filled cell, but a disabled button does not deliver clicks, so only
				// cells in enabled states reach the listener.
				childHolder.itemList.get(i).imageBg
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// For a booking tap, copies AppContext.outline's id into
								// AppContext.outlineId before the listener runs; other statuses
								// leave outlineId unchanged.
								if(timeBean.status == 0){
									AppContext.getInstance().outlineId = AppContext.getInstance().outline.outlineId;
								}
								// rows.get(groupPosition) is evaluated at tap time, so it reflects
								// rows as they are when the tap happens.
								listener.setOnClick(timeBean, rows.get(groupPosition), timeBean.status);
							}
						});
			}

			// 按每行 4 个隐藏多余的空行
			int size = bean.lessonTime == null ? 0 : bean.lessonTime.size();
			// num counts full rows of 4 and yu the cells in a partial last row. Example: 10
			// lessons give num 2 and yu 2, so cells 13 to 24 become GONE (i + 1 > 12), while cells
			// 11 and 12 stay INVISIBLE to pad out the third row.
			int num = size / 4, yu = size % 4;
			// For 0 lessons, both checks skip. No cell becomes GONE, and the empty cells only
			// turn INVISIBLE.
			if (num > 0) {
				// Exact multiple of 4: every cell past the last full row leaves the layout. For
				// example, 8 lessons remove cells 9 to 24. continue skips the partial-row check,
				// which yu of 0 would skip anyway.
				if (i + 1 > num * 4 && yu == 0) {
					childHolder.itemList.get(i).itemView.setVisibility(View.GONE);
					continue;
				}
			}
			// Partial last row: only cells beyond that row are removed. Its own empty cells stay
			// INVISIBLE, so they still take up space.
			if (yu != 0) {
				if (i + 1 > (num + 1) * 4) {
					childHolder.itemList.get(i).itemView.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	/**
	 * One group per coach row copied by setData.
	 */
	public int getGroupCount() {
		return rows.size();
	}

	/**
	 * Always one child per group, even with no grid data; getChildView then shows that child with
	 * every cell hidden.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return rows.get(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Child rows are not selectable as a whole; taps go through each cell's button instead.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
