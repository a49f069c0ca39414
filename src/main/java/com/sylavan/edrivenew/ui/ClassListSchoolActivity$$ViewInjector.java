/*
 * Binds the views of a ClassListSchoolActivity layout to that activity's public fields and wires
 * its header back button. inject looks up each id in the given source through the Finder, casts
 * the view to the field's declared type and assigns it. reset nulls the same sixteen fields. Every
 * lookup is required, so inject can only succeed once the layout holding all these ids is in
 * place.
 */
package com.sylavan.edrivenew.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.widget.CircleImageView;

public class ClassListSchoolActivity$$ViewInjector<T extends ClassListSchoolActivity> implements ButterKnife.Injector<T> {

  /**
   * Each findRequiredView call throws an exception naming the quoted field when the id is absent
   * from source, so a layout missing any of these ids stops injection at that view. castView
   * likewise reports the field when the view has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_title_text, "field 'classInfotext'");
    target.classInfotext = finder.castView(view, R.id.class_title_text, "field 'classInfotext'");
    view = finder.findRequiredView(source, R.id.f_appoint_coachname, "field 'coachName'");
    target.coachName = finder.castView(view, R.id.f_appoint_coachname, "field 'coachName'");
    view = finder.findRequiredView(source, R.id.header_back, "field 'back' and method 'toMain'");
    target.back = finder.castView(view, R.id.header_back, "field 'back'");
    // The debouncing listener drops repeated taps that arrive before it re-enables itself, so a
    // fast double tap calls toMain once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.toMain();
        }
      });
    view = finder.findRequiredView(source, R.id.f_app_coach, "field 'coaInfo'");
    // coaInfo and classInfo are declared as plain View, so the found view is assigned directly
    // without a cast.
    target.coaInfo = view;
    view = finder.findRequiredView(source, R.id.moeny, "field 'smoney'");
    target.smoney = finder.castView(view, R.id.moeny, "field 'smoney'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = finder.castView(view, R.id.header_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.f_appoint_coachcar, "field 'coachPhone'");
    target.coachPhone = finder.castView(view, R.id.f_appoint_coachcar, "field 'coachPhone'");
    view = finder.findRequiredView(source, R.id.class_title, "field 'classInfo'");
    target.classInfo = view;
    view = finder.findRequiredView(source, R.id.stime, "field 'stime'");
    target.stime = finder.castView(view, R.id.stime, "field 'stime'");
    view = finder.findRequiredView(source, R.id.classInfolog_line, "field 'classInfolog_line'");
    target.classInfolog_line = finder.castView(view, R.id.classInfolog_line, "field 'classInfolog_line'");
    view = finder.findRequiredView(source, R.id.titlelist_list, "field 'list'");
    target.list = finder.castView(view, R.id.titlelist_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.moeny1, "field 'smoney1'");
    target.smoney1 = finder.castView(view, R.id.moeny1, "field 'smoney1'");
    view = finder.findRequiredView(source, R.id.f_appoint_photo, "field 'headView'");
    target.headView = finder.castView(view, R.id.f_appoint_photo, "field 'headView'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'stimeText'");
    target.stimeText = finder.castView(view, R.id.time_text, "field 'stimeText'");
    view = finder.findRequiredView(source, R.id.class_title_text2, "field 'classInfotext2'");
    target.classInfotext2 = finder.castView(view, R.id.class_title_text2, "field 'classInfotext2'");
    view = finder.findRequiredView(source, R.id.classInfolog, "field 'classInfolog'");
    target.classInfolog = finder.castView(view, R.id.classInfolog, "field 'classInfolog'");
  }

  /**
   * Clears every field that inject set, in the same set of sixteen, so the target no longer holds
   * references to these views.
   */
  @Override public void reset(T target) {
    target.classInfotext = null;
    target.coachName = null;
    target.back = null;
    target.coaInfo = null;
    target.smoney = null;
    target.title = null;
    target.coachPhone = null;
    target.classInfo = null;
    target.stime = null;
    target.classInfolog_line = null;
    target.list = null;
    target.smoney1 = null;
    target.headView = null;
    target.stimeText = null;
    target.classInfotext2 = null;
    target.classInfolog = null;
  }
}
