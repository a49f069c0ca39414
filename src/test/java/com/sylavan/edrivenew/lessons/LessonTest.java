package com.sylavan.edrivenew.lessons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.R;
import com.sylavan.edrivenew.ui.home.MyMainsActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the lesson tests: the home screen, its tiles, drop-down lists and dialogs. */
abstract class LessonTest extends AppTest {

	/** Logs in and opens the main screen, as after the splash; waits for the regions and the outline. */
	static MyMainsActivity home(String phone) {
		login(phone);
		MyMainsActivity m = open(MyMainsActivity.class, null);
		waitFor(() -> AppContext.getInstance().outline != null && !AppContext.getInstance().list.isEmpty());
		return m;
	}

	/** Taps a view and opens the activity it starts. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T tap(View v) throws Exception {
		click(v);
		Intent i = started();
		Class<T> cls = (Class<T>) Class.forName(i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().visible().get();
	}

	/** Picks a row of the drop-down list shown last. */
	static void pick(int position) {
		AdapterView<?> l = (AdapterView<?>) shadowOf(AppContext.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.dropdownlist);
		l.performItemClick(l.getChildAt(position), position, position);
		settle(50);
	}

	/** The first view below root showing text, or null. */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** Taps the view with this id in the dialog shown last. */
	static void confirm(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		click(d.findViewById(id));
	}
}
