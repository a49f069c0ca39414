/*
 * Part of the stand-in for the app's backend (see BackendServer): accounts (login, SMS code,
 * registration, password change, device token), the push-message log and the head-picture
 * upload.
 */
package backend;

import static backend.ExamApi.*;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AccountApi {

	static void register(BackendServer s) {
		final Store st = s.store;

		s.route("mobileLogin", false, req -> {
			JsonObject stu = byPhone(st, req.get("name", ""));
			if (stu == null || !str(stu, "password").equals(req.get("password", ""))) return Store.reply(2);
			s.bindSession(req, stu);
			JsonObject r = info(st, stu), img = new JsonObject();
			JsonObject school = st.find("schools", num(stu, "schoolId"));
			for (JsonObject b : rows(st, "banners")) {
				if (school != null && str(b, "city").equals(str(school, "city")) && img.size() < 3) img.add("img" + (img.size() + 1), b.get("path"));
			}
			r.add("schoolImg", img);
			return r;
		});

		s.route("public/sendMess", false, req -> {
			String phone = req.get("phone", "");
			if (!phone.matches("1\\d{10}")) return Store.reply(2);
			st.table("smsCodes").remove(code(st, phone));
			JsonObject c = new JsonObject();
			c.addProperty("phone", phone);
			c.addProperty("code", String.format("%04d", new Random().nextInt(10000)));
			c.addProperty("expires", System.currentTimeMillis() + 600000);
			st.insert("smsCodes", c);
			// The stand-in's SMS gateway: the code is only printed.
			System.out.println("SMS code for " + phone + ": " + str(c, "code"));
			return Store.reply(0);
		});

		s.route("mobileRegister", false, req -> {
			String phone = req.get("phone", "");
			if (byPhone(st, phone) != null) return Store.reply(2);
			JsonObject c = code(st, phone);
			if (c == null || !str(c, "code").equals(req.get("vcode", "")) || c.get("expires").getAsLong() < System.currentTimeMillis()) {
				return Store.reply(1);
			}
			st.table("smsCodes").remove(c);
			JsonObject stu = new JsonObject();
			stu.addProperty("phone", phone);
			stu.addProperty("password", req.get("password", ""));
			stu.addProperty("name", phone);
			stu.addProperty("idCard", "");
			for (String k : new String[] {"schoolId", "coachId", "money", "balance"}) stu.addProperty(k, 0);
			stu.addProperty("schedule", 1);
			stu.addProperty("path", "");
			st.insert("students", stu);
			stu.add("accountId", stu.get("id"));
			return Store.reply(0);
		});

		s.route("mobileResetPwd", false, req -> {
			JsonObject stu = byPhone(st, req.get("name", ""));
			if (stu == null || !str(stu, "password").equals(req.get("password", ""))) return Store.reply(2);
			String pwd = req.get("newPwd1", "");
			if (pwd.isEmpty() || !pwd.equals(req.get("newPwd2"))) return Store.reply(1);
			stu.addProperty("password", pwd);
			return Store.reply(0);
		});

		s.route("mobile/updateDeviceToken", false, req -> {
			if (req.student != null && req.get("deviceToken") != null) req.student.addProperty("deviceToken", req.get("deviceToken"));
			return Store.reply(0);
		});

		s.route("student/queryStuAllPushLogPage", true, req -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject p : rows(st, "pushLogs")) {
				if (num(p, "studentId") != id(req.student)) continue;
				JsonObject o = new JsonObject(), pc = new JsonObject();
				pc.add("content", p.get("content"));
				o.add("type", p.get("type"));
				o.add("pushTime", p.get("pushTime"));
				o.addProperty("pcontent", pc.toString());
				list.add(0, o);
			}
			JsonObject r = Store.reply(0);
			r.add("data", page(list, req.getInt("page", 1), 10));
			return r;
		});

		// The head picture: a multipart part or the raw body; it becomes the student's path.
		BackendServer.Handler head = req -> {
			if (req.files.isEmpty()) return Store.reply(1);
			Map.Entry<String, byte[]> f = req.files.entrySet().iterator().next();
			String uri = st.saveUpload(f.getKey(), f.getValue());
			req.student.addProperty("path", uri);
			JsonObject r = Store.reply(0);
			r.addProperty("uri", uri);
			return r;
		};
		s.route("student/updateStuHead", true, head);
	}

	/** The login reply: student (StudentBean) and stuInfo, from the account and its training. */
	static JsonObject info(Store st, JsonObject stu) {
		JsonObject r = Store.reply(0), b = new JsonObject(), in = new JsonObject(), count = new JsonObject(), all = new JsonObject();
		for (String k : new String[] {"id", "accountId", "name", "phone", "idCard", "schoolId", "coachId", "schedule", "path", "money", "balance"}) {
			b.add(k, stu.get(k));
		}
		int time = 0, distance = 0;
		for (JsonObject t : rows(st, "trainRecords")) {
			if (num(t, "studentId") == id(stu)) {
				time += num(t, "time");
				distance += num(t, "distance");
			}
		}
		b.addProperty("timeNum", time);
		b.addProperty("time", time);
		b.addProperty("distance", distance);
		for (String k : new String[] {"money", "balance", "timeNum", "path"}) in.add(k, b.get(k));
		count.addProperty("time", time);
		count.addProperty("distance", distance);
		all.add("stuInfo", in);
		all.add("stuCount", count);
		r.add("student", b);
		r.add("stuInfo", all);
		return r;
	}

	/** Appends a system message (type 3001) to the student's push log. */
	static void push(Store st, JsonObject stu, String content) {
		JsonObject p = new JsonObject();
		p.add("studentId", stu.get("id"));
		p.addProperty("type", 3001);
		p.addProperty("content", content);
		p.addProperty("pushTime", now());
		st.insert("pushLogs", p);
	}

	private static JsonObject byPhone(Store st, String phone) {
		for (JsonObject o : rows(st, "students")) {
			if (str(o, "phone").equals(phone)) return o;
		}
		return null;
	}

	private static JsonObject code(Store st, String phone) {
		for (JsonObject c : rows(st, "smsCodes")) {
			if (str(c, "phone").equals(phone)) return c;
		}
		return null;
	}
}
