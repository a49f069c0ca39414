/*
 * Shows a student's summary header and a paged, pull-to-refresh list of lessons, and lets each row
 * be cancelled, rated or opened in detail. onCreate reads the screen mode from AppContext, adjusts
 * titles and visibility, fills the header from the shared student record and requests page 1. Each
 * successful page is merged into the single lessonInfoBean that the adapter reads, and page then
 * advances. Pulling down restarts at page 1, and pulling up asks for the next page until the bean
 * reports hasDone. Row taps come back through listener, which records the row in currentIndex and
 * AppContext.judgeBean before acting.
 */
package com.sylavan.edrivenew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.Constants;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.adapter.ClassListSchoolApdater;
import com.sylavan.edrivenew.adapter.ClassSchoolListener;
import com.sylavan.edrivenew.base.BaseActivity;
import com.sylavan.edrivenew.bean.LessInfoBean;
import com.sylavan.edrivenew.bean.LessonlistSchoolBean;
import com.sylavan.edrivenew.bean.StudentBean;
import com.sylavan.edrivenew.net.BitmapManager;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.util.NetUtil;
import com.sylavan.edrivenew.util.StringUtils;
import com.sylavan.edrivenew.widget.CircleImageView;
import com.sylavan.edrivenew.widget.MassageListener;
import com.sylavan.edrivenew.widget.MessageDialog;

import org.json.JSONObject;

public class ClassListSchoolActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectView(R.id.classInfolog)
	public TextView classInfolog;

	@InjectView(R.id.titlelist_list)
	public PullToRefreshListView list;

	@InjectView(R.id.f_app_coach)
	public View coaInfo;

	@InjectView(R.id.f_appoint_coachname)
	public TextView coachName;

	@InjectView(R.id.f_appoint_coachcar)
	public TextView coachPhone;

	@InjectView(R.id.class_title)
	public View classInfo;

	@InjectView(R.id.header_back)
	public ImageButton back;

	@InjectView(R.id.header_title)
	public TextView title;

	@InjectView(R.id.class_title_text)
	public TextView classInfotext;

	@InjectView(R.id.class_title_text2)
	public TextView classInfotext2;

	@InjectView(R.id.time_text)
	public TextView stimeText;

	@InjectView(R.id.stime)
	public TextView stime;

	@InjectView(R.id.classInfolog_line)
	public ImageView classInfolog_line;

	@InjectView(R.id.moeny)
	public TextView smoney;

	@InjectView(R.id.moeny1)
	public TextView smoney1;

	BitmapManager bmpManager;

	@InjectView(R.id.f_appoint_photo)
	public CircleImageView headView;

	/**
	 * Created on the first successful page and reused afterwards; whether it is null decides in
	 * setListDate if the list is built or only refreshed.
	 */
	private ClassListSchoolApdater adapter;
	/**
	 * Next page to request, starting at 1. It advances only after a page returns code 0 and
	 * parses, so a failed page is asked for again on the next pull up. Example: page 1 loads and
	 * page becomes 2, then a pull up loads 2 and page becomes 3.
	 */
	private int page = 1;

	/**
	 * Accumulates rows from every loaded page; the adapter is built with this same object, and
	 * listener reads rows from it by position.
	 */
	private LessonlistSchoolBean lessonInfoBean = new LessonlistSchoolBean();
	private StudentBean bean;
	private MessageDialog mdialog;
	/**
	 * Position of the row last tapped, kept so that a confirmed cancel can mark that row once the
	 * server answers.
	 */
	private int currentIndex;
	/**
	 * Screen mode from AppContext.classActivityType: 1 hides the class and coach sections, 2 hides
	 * only the log row and its line, and any other value leaves them visible.
	 */
	private int index = 0;

	/**
	 * called when Create View
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_school);
		ButterKnife.inject(this);
		index = AppContext.getInstance().classActivityType;
		initView();
		// The header is filled from the shared student record before the list request, so it shows
		// even if that request fails.
		setDate();
		page = 1;
		request(page);
	}

	private void initView() {
		if (index == 1) {
			title.setText("评价管理");
			stimeText.setText("预约时间");
			classInfotext.setVisibility(View.GONE);
			classInfotext2.setVisibility(View.GONE);
			classInfo.setVisibility(View.GONE);
			coaInfo.setVisibility(View.GONE);
			classInfolog.setVisibility(View.GONE);
			classInfolog_line.setVisibility(View.GONE);
		} else if (index == 2) {
			title.setText("我的学时统计");
			classInfolog.setVisibility(View.GONE);
			classInfolog_line.setVisibility(View.GONE);
		} else {
			title.setText("我的学时统计");
		}
	}

	private void setDate() {
		// With no shared student record the header keeps its layout defaults. The photo is fetched
		// only when a path is present, with the default coach drawable as placeholder. Numbers are
		// concatenated with "" so setText receives a String.
		bean = AppContext.getInstance().studentBean;
		if (bean != null) {
			coachName.setText(bean.name);
			coachPhone.setText(bean.phone);
			if (!StringUtils.isEmpty(bean.path)) {
				NetUtil.requestLoadImage(headView, Constants.API_URL_I
						+ bean.path, R.drawable.photo_coach_defualt);
			}
			smoney.setText(bean.money + "");
			smoney1.setText(bean.balance + "");
			stime.setText(bean.timeNum + "");
		}
	}

	private void setListDate() {
		if (adapter != null) {
			reSetListDate();
		} else {
			// On the first data the adapter is bound, both pull directions are enabled and this
			// activity becomes the refresh listener, so pulling works only after a first
			// successful page.
			adapter = new ClassListSchoolApdater(this, lessonInfoBean, listener);
			list.getRefreshableView().setAdapter(adapter);
			list.setMode(PullToRefreshBase.Mode.BOTH);
			list.setOnRefreshListener(this);
			// Later pages go through reSetListDate instead, which sets the footer labels from
			// hasDone.
			setLoadMoreText(false);
		}
	}

	private void reSetListDate() {
		// The footer labels follow hasDone, then the adapter is told to re-read its data and
		// redraw.
		setLoadMoreText(lessonInfoBean.hasDone);
		adapter.setData();
		adapter.notifyDataSetChanged();
	}

	/**
	 * getLoadingLayoutProxy(false, true) selects only the bottom loading layout, so these labels
	 * change the pull-up footer while the pull-down header keeps its own text.
	 */
	private void setLoadMoreText(boolean isDone) {

		if (isDone) {
			list.getLoadingLayoutProxy(false, true).setPullLabel("已加载全部");
			list.getLoadingLayoutProxy(false, true).setRefreshingLabel("已加载全部");
			list.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部");

		} else {
			list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
			list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
			list.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载更多...");

		}

	}

	/**
	 * 请求
	 * 
	 * @param currpage
	 */
	private void request(int currpage) {

		// The blocking dialog appears only for page 1, which covers both the first load and a
		// pull-down refresh; later pages rely on the footer indicator.
		if (currpage == 1) {
			showDialog();
		}

		JsonResponseHandler ha = new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						// The page sits under "lessonList"; a missing key or a parse error falls
						// into the catch and shows the failure toast.
						JSONObject listObj = jsonObj.getJSONObject("lessonList");
						LessonlistSchoolBean newList = (LessonlistSchoolBean) LessonlistSchoolBean
								.parseJson(listObj);
						lessonInfoBean.addDate(newList);
						setListDate();
						page++;
					} else {
						showToast("获取数据失败！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("获取数据失败！");
				}
				// Every outcome dismisses the dialog and ends the refresh, so the list's loading
				// indicator does not stay open.
				dismissDialog();
				list.onRefreshComplete();

			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				list.onRefreshComplete();
				showToast("获取数据失败！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				list.onRefreshComplete();
				// A session failure also stops the indicator before handing over to the base
				// handler.
				super.onSessionFailure();
			}
		};
		NetApi.queryStuLessonAndDetailPage(this, ha, currpage + "");
	}

	/**
	 * Type 1 asks to cancel and passes the server code on, 2 opens JudgeActivity and 3 opens
	 * DetialActivity; any other type only records the row. The row bean is stored in
	 * AppContext.judgeBean before any screen starts.
	 */
	private ClassSchoolListener listener = new ClassSchoolListener() {

		@Override
		public void setOnClick(int type, int position, int code) {
			currentIndex = position;
			LessInfoBean bean = lessonInfoBean.rows.get(position);
			AppContext.getInstance().judgeBean = bean;
			if (type == 1) {
				actionCancel(code);
			} else if (type == 2) {
				Intent intent = new Intent(ClassListSchoolActivity.this,
						JudgeActivity.class);
				startActivity(intent);
			} else if (type == 3) {
				Intent intent = new Intent(ClassListSchoolActivity.this,
						DetialActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * The id is captured so the confirm button can send it later; choosing cancel in the dialog
	 * does nothing.
	 */
	private void actionCancel(final int id) {
		mdialog = new MessageDialog(ClassListSchoolActivity.this,
				"您确定取消预约的时间吗？", "", true, new MassageListener() {

					@Override
					public void setCommitClick() {
						cancelAppoint(id);
					}

					@Override
					public void setCancelClick() {
					}
				});
		mdialog.show();
	}

	private void cancelAppoint(int id) {

		// On success, updateDate marks the remembered row through the adapter rather than
		// reloading the list; any other code or an error only shows a toast.
		showDialog();

		JsonResponseHandler ha = new JsonResponseHandler() {
			@Override
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dismissDialog();
				try {
					if (code == 0) {
						showToast("取消成功！");
						updateDate();
					} else {
						showToast("操作失败，请稍后再试！");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("操作失败，请稍后再试！");
				}

			}

			@Override
			public void onFailure(int code, String errorMessage, Object[] args) {
				dismissDialog();
				showToast("操作失败，请稍后再试！");
			}

			@Override
			public void onSessionFailure() {
				dismissDialog();
				super.onSessionFailure();
			}
		};
		NetApi.updateTrainLessonInfo(this, ha, id);
	}

	@OnClick(R.id.header_back)
	public void toMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task forward and removes
		// the activities above it; finish closes this screen in either case.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	private void updateDate() {
		adapter.setCurrent(currentIndex);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 1 makes the request show the blocking dialog again.
		page = 1;
		request(page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// When hasDone is set no request is sent. onRefreshComplete is posted after a second, so
		// the footer's all-loaded label stays visible briefly before the footer closes.
		if (lessonInfoBean.hasDone) {
			list.postDelayed(new Runnable() {

				@Override
				public void run() {
					list.onRefreshComplete();
				}
			}, 1000);
		} else {
			request(page);
		}
	}

}
