/*
 * Binds the activity's header, counter labels and pull-to-refresh list to their layout views
 * through ButterKnife's Injector contract, and clears them again. inject looks up each id with
 * findRequiredView, casts the view to the field's type and assigns it to the target. It also
 * attaches a click handler on the back button that calls the target's toMain. reset nulls the same
 * seven fields, so the activity must not touch them after reset until inject runs again.
 */
package com.sylavan.edrivenew.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sylavan.edrivenew.R;

public class RequestCoachListActivity$$ViewInjector<T extends RequestCoachListActivity> implements ButterKnife.Injector<T> {
  /**
   * The description string passed with each lookup names the field or method in the error that
   * findRequiredView or castView raises when a view is missing or has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_back, "field 'back' and method 'toMain'");
    target.back = (ImageButton) finder.castView(view, R.id.header_back, "field 'back'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap on back leads to a single toMain call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toMain();
      }
    });
    view = finder.findRequiredView(source, R.id.lessiontotal, "field 'lessiontotal'");
    target.lessiontotal = (TextView) finder.castView(view, R.id.lessiontotal, "field 'lessiontotal'");
    view = finder.findRequiredView(source, R.id.appoint_tv_week, "field 'timeText'");
    target.timeText = (TextView) finder.castView(view, R.id.appoint_tv_week, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.lessioncurrent, "field 'lessioncurrent'");
    target.lessioncurrent = (TextView) finder.castView(view, R.id.lessioncurrent, "field 'lessioncurrent'");
    view = finder.findRequiredView(source, R.id.appoint_tv_time, "field 'subText'");
    target.subText = (TextView) finder.castView(view, R.id.appoint_tv_time, "field 'subText'");
    view = finder.findRequiredView(source, R.id.appoint_expandablelist, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshExpandableListView) finder.castView(view, R.id.appoint_expandablelist, "field 'mPullRefreshListView'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.header_title, "field 'title'");
  }

  @Override public void reset(T target) {
    target.back = null;
    target.lessiontotal = null;
    target.timeText = null;
    target.lessioncurrent = null;
    target.subText = null;
    target.mPullRefreshListView = null;
    target.title = null;
  }
}
