// Stand-in for the Umeng push SDK: the push service of the app. No push server is reached;
// deliver(msg) plays an arriving message, handing it to the handler set with setMessageHandler
// once enable() has been called.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private UHandler handler;
	private boolean enabled;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	public void setMessageHandler(UHandler handler) {
		this.handler = handler;
	}

	public void enable() {
		enabled = true;
	}

	/** Stand-in only: a push message arrives. */
	public void deliver(UMessage msg) {
		if (enabled && handler != null) {
			handler.handleMessage(context, msg);
		}
	}
}
