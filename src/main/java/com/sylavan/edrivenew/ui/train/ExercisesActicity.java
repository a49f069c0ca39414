/*
 * Shows a set of practice questions, one per ViewPager page, loaded from the server according to
 * intent extras, and keeps progress in shared AppContext fields. initview resets that shared
 * state, wires the views and ends with getLoad, which picks a request by typename; the success
 * handlers fill zjList (one string map per question) and shunxulist (one marker map per question),
 * hand zjList to the pager adapter and jump to the saved page. Swipes, the pager adapter's
 * callback and grid taps all keep AppContext.sx_currentpage as a 1-based page number, which the
 * counter, the collect label and the saved record read. Toggling collect changes the current
 * question's map at once and reverts it if the request fails. onStop serializes the progress as a
 * ListBean and sends it.
 */
package com.sylavan.edrivenew.ui.train;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.bean.ListBean;
import com.sylavan.edrivenew.interfaces.TestClickListener;
import com.sylavan.edrivenew.net.JsonResponseHandler;
import com.sylavan.edrivenew.net.NetApi;
import com.sylavan.edrivenew.widget.CircleView;
import com.sylavan.edrivenew.widget.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 题库显示的主页面
 * 
 */
public class ExercisesActicity extends FragmentActivity {
	/**
	 * Created by whichever load request runs first and reused after that; each load handler
	 * dismisses it on success, on failure and on session failure.
	 */
	public LoadingDialog dialog;
	private ExercisesPagerAdapter mAdapter;
	private TextView lianxiweida;
	private TextView lianxidacuo;
	private TextView lianxidadui;
	private TextView lianxi_main_count;
	private ViewPager lianxi_viewpager;
	private GridView lianxi_grid;
	private LinearLayout lianxi_linear3;
	private LinearLayout lianxi_linear1;
	private TextView lianxi_shoucang;
	private ImageButton lianxi_back;
	private ImageView lianxi_drawer_img;
	private SlidingDrawer lianxi_slidingdrawer;
	/**
	 * Set to the shared shunxulist each time the drawer opens, so the grid shows the marks as they
	 * stand at that moment.
	 */
	private List<Map<String, Integer>> li;
	private List<String> list;
	/**
	 * One string map per question from the server's data array, read here by its id and stat keys:
	 * stat 0 shows the 收藏 label and stat above 0 shows 取消收藏. It stays null until a load succeeds,
	 * which onStop and the collect click check.
	 */
	private List<Map<String, String>> zjList;
	private ExercisesJsonUntil jsonUntil;
	private MyAdapter adapter;
	/**
	 * Flag handed to the pager adapter; the first row toggles it, and every page change or pager
	 * callback resets it to false.
	 */
	boolean tag = false;
	private LinearLayout lianxi_linear2;
	/**
	 * Parsed from the chapter string extra. It stays 0 when that extra is absent or empty, and it
	 * is sent by zjrequest and saved in the progress record.
	 */
	int chapter = 0;
	// 题目总数
	int count;
	/**
	 * Intent extra, default 0, sent with every request made here.
	 */
	private int projectname;
	/**
	 * Intent extra that picks the request in lxRequest; it stays 0 until getLoad runs at the end
	 * of initview.
	 */
	private int typename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The questions are fetched afresh below, so the pages are not restored from saved state:
		// they are made by ExercisesPagerAdapter with the listener that only this screen holds.
		super.onCreate(null);
		setContentView(R.layout.lianxi_acticity);
		initview();
	}

	/**
	 * Given to the pager adapter. It sets the 1-based page to coun + 1 and moves the pager to
	 * index coun, so coun 4 shows page 5 as "5/count". When coun + 1 exceeds count, only a toast
	 * is shown, but sx_currentpage is left at count + 1; onStop steps that back before saving.
	 */
	TestClickListener listener = new TestClickListener() {

		@Override
		public void onclick(int coun) {
			tag = false;
			mAdapter.setTag(tag);
			mAdapter.notifyDataSetChanged();
			AppContext.getInstance().sx_currentpage = coun + 1;
			if (AppContext.getInstance().sx_currentpage > count) {
				Toast.makeText(ExercisesActicity.this, "没有下一题", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (Integer.parseInt(zjList.get(
						AppContext.getInstance().sx_currentpage - 1
								).get("stat")) > 0) {
					lianxi_shoucang.setText("取消收藏");
				} else if (Integer.parseInt(zjList.get(
						AppContext.getInstance().sx_currentpage - 1
								).get("stat")) == 0) {
					lianxi_shoucang.setText("收藏");
				}
				AppContext.getInstance().status = 0;
				lianxi_main_count.setText(AppContext.getInstance()
						.sx_currentpage + "/" + count);
				lianxi_viewpager
						.setCurrentItem(AppContext.getInstance().sx_currentpage - 1);
			}
		}
	};

	/**
	 * Must run before any load. It clears shunxulist and zeroes the shared counters so the fill
	 * loops in the load handlers start from an empty list, and it creates the pager adapter before
	 * any handler calls addList on it.
	 */
	private void initview() {
		AppContext.getInstance().shunxulist.clear();
		AppContext.getInstance().status = 0;
		AppContext.getInstance().dacui = 0;
		AppContext.getInstance().dadui = 0;
		AppContext.getInstance().sx_currentpage = 1;
		AppContext.getInstance().counts = 0;
		jsonUntil = new ExercisesJsonUntil();
		lianxiweida = (TextView) findViewById(R.id.lianxi_weida);
		lianxidacuo = (TextView) findViewById(R.id.lianxi_dacuo);
		lianxidadui = (TextView) findViewById(R.id.lianxi_dadui);
		lianxi_shoucang = (TextView) findViewById(R.id.lianxi_shoucang);
		lianxi_main_count = (TextView) findViewById(R.id.lianxi_main_count);
		lianxi_drawer_img = (ImageView) findViewById(R.id.lianxi_drawer_img);
        lianxi_slidingdrawer=(SlidingDrawer) findViewById(R.id.lianxi_slidingdrawer);
		lianxi_grid = (GridView) findViewById(R.id.lianxi_grid);
		lianxi_back = (ImageButton) findViewById(R.id.lianxi_back);
		lianxi_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lianxi_linear1 = (LinearLayout) findViewById(R.id.lianxi_linear1);
		lianxi_linear1.setOnClickListener(click);
		lianxi_linear2 = (LinearLayout) findViewById(R.id.lianxi_linear2);
		lianxi_linear2.setOnClickListener(click);
		lianxi_linear3 = (LinearLayout) findViewById(R.id.lianxi_linear3);
		lianxi_viewpager = (ViewPager) findViewById(R.id.lianxi_viewpager);
		mAdapter = new ExercisesPagerAdapter(getSupportFragmentManager(), tag,
				listener, this);
		lianxi_viewpager.setAdapter(mAdapter);
		// Keeps the shared 1-based page in step with swipes and setCurrentItem calls: index 0
		// becomes page 1 and shows "1/count". It reads zjList, so it relies on a load having set
		// that list.
		lianxi_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				tag = false;
				mAdapter.setTag(tag);
				mAdapter.notifyDataSetChanged();
				lianxi_viewpager.setCurrentItem(arg0);
				AppContext.getInstance().sx_currentpage = arg0 + 1;
				AppContext.getInstance().status = 0;
				lianxi_main_count.setText(AppContext.getInstance().sx_currentpage
						+ "/" + count);
				if (Integer.parseInt(zjList.get(
						AppContext.getInstance().sx_currentpage - 1).get(
						"stat")) > 0) {
					lianxi_shoucang.setText("取消收藏");
				} else if (Integer.parseInt(zjList.get(
						AppContext.getInstance().sx_currentpage - 1).get(
						"stat")) == 0) {
					lianxi_shoucang.setText("收藏");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		lianxi_slidingdrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			
			@Override
			public void onDrawerOpened() {
				// Recomputes the drawer header on every open: unanswered = entries - dadui -
				// dacui, so 50 entries with 30 and 5 gives 15. A new grid adapter is built each
				// time so its gray cell follows the current page.
				li = AppContext.getInstance().shunxulist;
				lianxiweida.setText(li.size() - AppContext.getInstance().dadui
						- AppContext.getInstance().dacui + "");
				lianxidadui.setText(AppContext.getInstance().dadui + "");
				lianxidacuo.setText(AppContext.getInstance().dacui + "");
				adapter = new MyAdapter(ExercisesActicity.this, li, count,
						AppContext.getInstance().sx_currentpage);
				lianxi_grid.setAdapter(adapter);
				lianxi_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						AppContext.getInstance().status = 0;
						// Grid position equals pager index, so the page number is position + 1;
						// the drawer closes after the jump.
						lianxi_viewpager.setCurrentItem(position);
						AppContext.getInstance().sx_currentpage = position + 1;
						lianxi_main_count
								.setText(AppContext.getInstance().sx_currentpage
										+ "/" + count);
						lianxi_slidingdrawer.close();
					}
				});
			}
		});
		lianxi_drawer_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The handle image only closes an open drawer; opening it goes through the second
				// row.
				if(lianxi_slidingdrawer.isOpened()){
					lianxi_slidingdrawer.close();
				}				
			}
		});
		if (typename != 6) {
			// Flips the current question's stat between 0 and 1 and relabels before the request,
			// so the button responds at once. shoucang sends the new value, and its failure
			// handler flips it back.
			lianxi_linear3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null list means no load has succeeded yet, so there is no question to
					// mark.
					if (zjList == null) {
						return;
					}
					if (Integer.parseInt(zjList.get(
							AppContext.getInstance().sx_currentpage - 1).get(
							"stat")) == 0) {
						zjList.get(
								AppContext.getInstance().sx_currentpage - 1)
								.put("stat", 1 + "");
						lianxi_shoucang.setText("取消收藏");
					} else {
						zjList.get(
								AppContext.getInstance().sx_currentpage - 1)
								.put("stat", 0 + "");
						lianxi_shoucang.setText("收藏");
					}
					shoucang();

				}
			});
		}
		
		// Runs last, after every view and listener exists, because its handlers write to them.
		getLoad();

	}

	/**
	 * Sends projectname with the current question's id and its already flipped stat. The item is
	 * captured first because a successful reply replaces zjList and the user may change page
	 * before any reply comes.
	 */
	protected void shoucang() {
		final Map<String, String> item = zjList.get(AppContext.getInstance().sx_currentpage - 1);
		NetApi.collectBank(this, new JsonResponseHandler() {
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {						
						JSONArray ja = jsonObj.optJSONArray("data");
						// Success replaces the whole list with the server's data and pushes it to
						// the pager adapter; the counter is redrawn with the unchanged page.
						zjList = jsonUntil.getZJJsonMap(ja);													
						lianxi_main_count
								.setText(AppContext.getInstance().sx_currentpage
										+ "/" + count);
						mAdapter.addList(zjList);
						mAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(ExercisesActicity.this, "获取信息失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailure(int code, String errorMessage, Object[] args) {
				// Undoes the early flip on the captured map, for example "1" back to "0". The
				// label is redrawn only when that exact map object still sits at the current page,
				// since zjList may have been swapped or the page changed.
				item.put("stat", "0".equals(item.get("stat")) ? "1" : "0");
				if (zjList.get(AppContext.getInstance().sx_currentpage - 1) == item) {
					lianxi_shoucang.setText("0".equals(item.get("stat")) ? "收藏" : "取消收藏");
				}
			}

			public void onSessionFailure() {
				super.onSessionFailure();
			}

		}, projectname, zjList.get(AppContext.getInstance().sx_currentpage - 1)
				.get("id"),  zjList.get(AppContext.getInstance().sx_currentpage - 1)
				.get("stat"));

	}

	/**
	 * linear1 toggles tag and pushes it to the pager adapter so its pages refresh. linear2 opens
	 * the drawer, whose open listener then fills the grid.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lianxi_linear1:
				Log.i("tg", "t");
				if (tag) {
					tag = false;
					mAdapter.setTag(tag);
					mAdapter.notifyDataSetChanged();
				} else {
					tag = true;
					mAdapter.setTag(tag);
					mAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.lianxi_linear2:
				lianxi_slidingdrawer.open();
				break;
			}
		}
	};

	/**
	 * 读取页面参数并请求题库。
	 */
	public void getLoad() {

		projectname = this.getIntent().getIntExtra("projectname", 0);
		// getIntExtra returns 0 when the extra is missing, and lxRequest sends nothing for 0.
		typename = this.getIntent().getIntExtra("typename", 0);
		String ch = this.getIntent().getStringExtra("chapter");
		// A null or empty chapter extra keeps chapter at 0; any other text must be a whole number
		// or parseInt throws.
		if (ch != null && !ch.equals("")) {
			chapter = Integer.parseInt(ch);
		}
		lxRequest();
	}

	private void lxRequest() {
		// Maps typename to an endpoint: 1, 5 and 6 go through zjrequest with chapter, and 2 and 3
		// go through queryBankInOrder with flag 0 or 1. Any other value sends nothing, leaving the
		// pager empty and zjList null.
		switch (typename) {
		case 1:
			zjrequest("student/queryChapBank");
			break;
		case 2:
			queryBankInOrder(0, "student/queryBankInOrder");
			break;
		case 3:
			queryBankInOrder(1, "student/queryNotStartBank");
			break;
		case 5:// 错题
			zjrequest("student/queryErrorBank");
			break;
		case 6:// 收藏
			zjrequest("student/queryCollectBank");
			// In collect-list mode the collect button row is hidden.
			lianxi_linear3.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Loads the question set and any saved progress. Without a saved bank object, or when its
	 * saved list is missing or its size differs from count, one fresh marker map per question is
	 * appended to shunxulist; otherwise the saved list replaces it. Then the label, counter and
	 * pager are updated to the restored page.
	 */
	private void queryBankInOrder(int flag, String url) {
		if (dialog == null)
			dialog = new LoadingDialog(this);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		NetApi.queryBankInOrder(this, new JsonResponseHandler() {
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dialog.dismiss();
				try {
					if (code == 0) {
						count = jsonObj.optInt("count");
						Log.i("count", count + "");
						AppContext.getInstance().counts = count;
						JSONArray ja = jsonObj.optJSONArray("data");
						zjList = jsonUntil.getZJJsonMap(ja);
						JSONObject JS = jsonObj.optJSONObject("bank");
						if (JS == null||JS.equals("")) {
							// Each marker map links a 1-based position to an id, and that id to a
							// state. For example, question 3 with id 57 gives {"3": 57, "ID57":
							// -1}; MyAdapter looks up "ID" + map.get("3"), and -1 is the starting
							// state.
							for (int a = 1; a <= zjList.size(); a++) {
								Map<String, Integer> map = new HashMap<String, Integer>();
								map.put(
										"ID"
												+ Integer
														.parseInt(zjList.get(a - 1).get("id")),
										-1);
								map.put(a + "",
										Integer.parseInt(zjList.get(a - 1)
												.get("id")));
								AppContext.getInstance().shunxulist.add(map);
							}
						} else {
							AppContext.getInstance().sx_currentpage = JS
									.optInt("page");
							// A saved page of 0 is treated as page 1, so the pager index page - 1
							// becomes 0 rather than -1.
							if (AppContext.getInstance().sx_currentpage == 0) {
								AppContext.getInstance().sx_currentpage = 1;
							}
							// items holds a JSON string that Gson turns into a ListBean, the same
							// type onStop serializes.
							String listinfo = JS.optString("items");

							Gson gson = new Gson();
							Type type = new TypeToken<ListBean>() {
							}.getType();
							ListBean bean = gson.fromJson(listinfo, type);
							// dadui and dacui are restored from the bean even when its list is
							// then dropped and rebuilt.
							AppContext.getInstance().dadui = bean.getDadui();
							AppContext.getInstance().dacui = bean.getDacui();
							if (bean.getList() == null) {
								for (int a = 1; a <= zjList.size(); a++) {
									Map<String, Integer> map = new HashMap<String, Integer>();
									map.put(
											"ID"
													+ Integer
															.parseInt(zjList
																	.get(a - 1)
																	.get("id")),
											-1);
									map.put(a + "",
											Integer.parseInt(zjList.get(a - 1)
													.get("id")));
									AppContext.getInstance().shunxulist
											.add(map);
								}
							} else if (bean.getList().size() != count) {
								for (int a = 1; a <= zjList.size(); a++) {
									Map<String, Integer> map = new HashMap<String, Integer>();
									map.put(
											"ID"
													+ Integer
															.parseInt(zjList
																	.get(a - 1)
																	.get("id")),
											-1);
									map.put(a + "",
											Integer.parseInt(zjList.get(a - 1)
													.get("id")));
									AppContext.getInstance().shunxulist
											.add(map);
								}
							} else {
								// The saved list object itself becomes shunxulist, in place of the
								// one initview cleared.
								AppContext.getInstance().shunxulist = bean
										.getList();
							}

						}
						// The label is set from the first question here. When the restored page is
						// another one, setCurrentItem below changes the page, and the page
						// listener relabels it.
						if (Integer.parseInt(zjList.get(0).get("stat")) > 0) {
							lianxi_shoucang.setText("取消收藏");
						} else if (Integer.parseInt(zjList.get(0).get("stat")) == 0) {
							lianxi_shoucang.setText("收藏");
						}
						lianxi_main_count.setText(AppContext.getInstance().sx_currentpage
								+ "/" + count);
						mAdapter.addList(zjList);
						mAdapter.notifyDataSetChanged();
						lianxi_viewpager.setCurrentItem(AppContext.getInstance().sx_currentpage-1);
					} else {
						Toast.makeText(ExercisesActicity.this, "获取信息失败",
								Toast.LENGTH_SHORT).show();
				}
				} catch (Exception e) {
					// Parse errors are only printed; the dialog was already dismissed at the top
					// of the handler.
					e.printStackTrace();
				}
			}

			public void onFailure(int code, String errorMessage, Object[] args) {
				dialog.dismiss();
			}

			public void onSessionFailure() {
				dialog.dismiss();
				super.onSessionFailure();
			}

		}, projectname, flag, url);
	}

	/**
	 * Same flow as queryBankInOrder, but it sends chapter instead of a flag, and the pager adapter
	 * gets the list before the label and counter are set.
	 */
	private void zjrequest(String url) {
		if (dialog == null)
			dialog = new LoadingDialog(this);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		NetApi.queryChapBank(this, new JsonResponseHandler() {
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				dialog.dismiss();
				try {
					if (code == 0) {
						count = jsonObj.optInt("count");
						Log.i("count", count + "");
						AppContext.getInstance().counts = count;
						JSONArray ja = jsonObj.optJSONArray("data");
						zjList = jsonUntil.getZJJsonMap(ja);
						JSONObject JS = jsonObj.optJSONObject("bank");
						if (JS == null||JS.equals("")) {
							for (int a = 1; a <= zjList.size(); a++) {
								Map<String, Integer> map = new HashMap<String, Integer>();
								map.put(
										"ID"
												+ Integer
														.parseInt(zjList.get(a - 1)
																.get("id")), -1);
								map.put(a + "", Integer.parseInt(zjList
										.get(a - 1).get("id")));
								AppContext.getInstance().shunxulist.add(map);
							}
						} else {
							AppContext.getInstance().sx_currentpage = JS
									.optInt("page");
							if (AppContext.getInstance().sx_currentpage == 0) {
								AppContext.getInstance().sx_currentpage = 1;
							}
							String listinfo = JS.optString("items");

							Gson gson = new Gson();
							Type type = new TypeToken<ListBean>() {
							}.getType();
							ListBean bean = gson.fromJson(listinfo, type);
							AppContext.getInstance().dadui = bean.getDadui();
							AppContext.getInstance().dacui = bean.getDacui();
							if (bean.getList() == null) {
								for (int a = 1; a <= zjList.size(); a++) {
									Map<String, Integer> map = new HashMap<String, Integer>();
									map.put(
											"ID"
													+ Integer
															.parseInt(zjList
																	.get(a - 1)
																	.get("id")),
											-1);
									map.put(a + "",
											Integer.parseInt(zjList.get(a - 1)
													.get("id")));
									AppContext.getInstance().shunxulist
											.add(map);
								}
							} else if (bean.getList().size() != count) {
								for (int a = 1; a <= zjList.size(); a++) {
									Map<String, Integer> map = new HashMap<String, Integer>();
									map.put(
											"ID"
													+ Integer
															.parseInt(zjList
																	.get(a - 1)
																	.get("id")),
											-1);
									map.put(a + "",
											Integer.parseInt(zjList.get(a - 1)
													.get("id")));
									AppContext.getInstance().shunxulist
											.add(map);
								}
							} else {
								AppContext.getInstance().shunxulist = bean
										.getList();
							}

						}						
						mAdapter.addList(zjList);
						mAdapter.notifyDataSetChanged();
						if (Integer.parseInt(zjList.get(0).get("stat")) > 0) {
							lianxi_shoucang.setText("取消收藏");
						} else if (Integer.parseInt(zjList.get(0).get("stat")) == 0) {
							lianxi_shoucang.setText("收藏");
						}
						lianxi_main_count.setText(AppContext.getInstance().sx_currentpage
								+ "/" + count);
						lianxi_viewpager.setCurrentItem(AppContext.getInstance().sx_currentpage-1);
						
					} else {
						Toast.makeText(ExercisesActicity.this, "获取信息失败",
								Toast.LENGTH_SHORT).show();
				}
				} catch (Exception e) {
					e.printStackTrace();
					dialog.dismiss();
				}
			}

			public void onFailure(int code, String errorMessage, Object[] args) {
				dialog.dismiss();
			}

			public void onSessionFailure() {
				dialog.dismiss();
				super.onSessionFailure();
			}

		}, projectname, chapter, url);
	}

	@Override
	protected void onStop() {
		// The progress record is sent on every stop once the list has loaded, including when the
		// app is left for the background.
		if (zjList == null) {
			super.onStop();
			return;
		}
		ListBean bean = new ListBean();
		// sx_currentpage can sit at count + 1 after the next-question callback passes the end, so
		// it is stepped back: with 20 questions, a stored 21 is saved as 20.
		if(AppContext.getInstance().sx_currentpage>count){
			bean.setCurrentpage(AppContext.getInstance().sx_currentpage-1);
		}else{
			bean.setCurrentpage(AppContext.getInstance().sx_currentpage);
		}			
		bean.setDacui(AppContext.getInstance().dacui);
		bean.setDadui(AppContext.getInstance().dadui);
		// The shared list is saved as it is; a later load takes it back only when its size still
		// equals count.
		bean.setList(AppContext.getInstance().shunxulist);
		bean.setTypename(typename);
		bean.setChapter(chapter);

		Gson gson = new Gson();
		Type type = new TypeToken<ListBean>() {
		}.getType();
		// The same TypeToken is used on load to read items back into a ListBean.
		String kaoshiList = gson.toJson(bean, type);
		sendinfo(kaoshiList);
		super.onStop();
	}

	protected void sendinfo(String str) {
		// A nonzero code shows a toast, code 0 is only logged, and a network failure is ignored,
		// so the user is not told when a save failed.
		NetApi.addLearnRecord(this, new JsonResponseHandler() {
			public void onSuccess(int code, JSONObject jsonObj, Object[] args) {
				try {
					if (code == 0) {
						Log.i("code", code + "");
					} else {
						Toast.makeText(ExercisesActicity.this, "获取信息失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailure(int code, String errorMessage, Object[] args) {
			}

			public void onSessionFailure() {
				super.onSessionFailure();
			}

		}, str, projectname);

	}

	// 显示题目序号
	class MyAdapter extends BaseAdapter {
		/**
		 * Holds the numbers 1 to count, one per cell; the cell count comes from this list, not
		 * from lis.
		 */
		private List<Integer> liss;
		/**
		 * The shared marker list. getView reads lis.get(position), so the list needs at least
		 * count entries.
		 */
		private List<Map<String, Integer>> lis;
		private LayoutInflater inflater;
		/**
		 * The 1-based page whose cell is drawn gray while its entry is still unmarked.
		 */
		int curentindex;

		public MyAdapter(Context context, List<Map<String, Integer>> lis,
				int count, int curentindex) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.lis = lis;
			liss = getlist(count);
			this.curentindex = curentindex;
		}

		private List<Integer> getlist(int co) {
			List<Integer> ll = new ArrayList<Integer>();
			// A count of 0 or less gives an empty list and an empty grid.
			for (int a = 1; a <= co; a++) {
				ll.add(a);
			}
			return ll;
		}

		@Override
		public int getCount() {
			return liss.size();
		}

		@Override
		public Object getItem(int position) {
			return liss.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new view is inflated for every cell; the recycled view passed in is not reused.
			view = inflater.inflate(R.layout.grideview_itemxml, null);
			CircleView tr_tv = (CircleView) view.findViewById(R.id.grideview_tv);
			tr_tv.setText("" + String.valueOf(liss.get(position)));
			tr_tv.setBackgroundColor(Color.LTGRAY, 1);
			Map<String, Integer> MAP = lis.get(position);
			// Reads key position + 1 to get the id, then "ID" + id to get its state. State 1 draws
			// green and 0 draws red; any other state draws gray only on the current page, and
			// other cells keep the layout's text color.
			if (MAP.get("ID"
					+ String.valueOf(MAP.get((position + 1) + ""))) == 1) {
				tr_tv.setTextColor(Color.GREEN);
			} else if (MAP.get("ID"
					+ String.valueOf(MAP.get((position + 1) + ""))) == 0) {
				tr_tv.setTextColor(Color.RED);
			} else if (position + 1 == curentindex) {
				tr_tv.setTextColor(Color.GRAY);
			}
			return view;
		}
	}
}
