package com.sylavan.edrivenew.old;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sylavan.edrivenew.AppContext;
import com.sylavan.edrivenew.AppTest;
import com.sylavan.edrivenew.ui.MyMainsActivity;

import backend.Store;

import com.google.gson.JsonObject;

/** Base of the older screens' tests. */
public abstract class OldTest extends AppTest {

	/**
	 * Logs in and opens the older main screen straight after (its gallery shows the school's
	 * pictures from the login), and waits until it has the outline and the city's regions.
	 */
	protected static MyMainsActivity oldMain(String phone) {
		login(phone);
		MyMainsActivity m = open(MyMainsActivity.class, null);
		waitFor(() -> AppContext.getInstance().outline != null && !AppContext.getInstance().list.isEmpty());
		return m;
	}

	/** The class name of the next activity the app starts. */
	protected static String next() {
		android.content.Intent i = started();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Picks the day n days ahead from the date list the picker opens in frame. */
	protected static void day(View root, int picker, int frame, int n) {
		click(root.findViewById(picker));
		ViewGroup f = (ViewGroup) root.findViewById(frame);
		((ListView) f.getChildAt(f.getChildCount() - 1)).performItemClick(null, n, n);
		settle(1000);
	}

	protected JsonObject row(String table, int id) {
		return server.store.find(table, id);
	}
}
