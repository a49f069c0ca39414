/*
 * Part of the stand-in for the app's backend (see BackendServer): driving schools near a place,
 * their pictures, reviews and enrolment requests, and a city's regions and home banners.
 */
package backend;

import static backend.ExamApi.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SchoolApi {

	static void register(BackendServer s) {
		final Store st = s.store;

		s.route("student/querySchoolListPage", true, req -> {
			double lat = req.getDouble("lat", 0), lng = req.getDouble("lng", 0);
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject sc : rows(st, "schools")) {
				if (city(req, sc)) list.add(school(st, sc));
			}
			list.sort(Comparator.comparingDouble(o -> Math.hypot(o.get("lat").getAsDouble() - lat, o.get("lng").getAsDouble() - lng)));
			JsonObject r = Store.reply(0);
			r.add("data", page(list, 1, Math.max(1, list.size())));
			return r;
		});

		s.route("student/querySchoolMixInfo", true, req -> {
			JsonObject sc = st.find("schools", req.getInt("schoolId", 0));
			if (sc == null) return Store.reply(2);
			JsonObject d = school(st, sc);
			JsonArray imgs = new JsonArray();
			for (JsonObject i : rows(st, "schoolImgs")) {
				if (num(i, "schoolId") == id(sc)) imgs.add(i);
			}
			d.add("imgs", imgs);
			JsonObject r = Store.reply(0);
			r.add("data", d);
			return r;
		});

		s.route("student/querySchoolEvalListPage", true, req -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject e : rows(st, "schoolEvals")) {
				if (num(e, "schoolId") != req.getInt("schoolId", 0)) continue;
				JsonObject o = new JsonObject(), stu = st.find("students", num(e, "studentId"));
				o.addProperty("name", num(e, "flag") == 1 ? "匿名学员" : str(stu, "name"));
				o.add("path", stu.get("path"));
				for (String k : new String[] {"score", "body", "time"}) o.add(k, e.get(k));
				list.add(0, o);
			}
			JsonObject r = Store.reply(0);
			r.add("data", page(list, req.getInt("page", 1), 10));
			return r;
		});

		s.route("student/addSchoolEval", true, req -> {
			if (st.find("schools", req.getInt("schoolId", 0)) == null || req.get("body", "").trim().isEmpty()) return Store.reply(1);
			JsonObject e = new JsonObject();
			e.addProperty("schoolId", req.getInt("schoolId", 0));
			e.add("studentId", req.student.get("id"));
			e.addProperty("score", Math.max(0, Math.min(5, req.getDouble("score", 0))));
			e.addProperty("body", req.get("body"));
			e.addProperty("flag", req.getInt("flag", 0));
			e.addProperty("time", now());
			st.insert("schoolEvals", e);
			return Store.reply(0);
		});

		// Enrolment: the wish to join a school.
		s.route("student/addEnrollWill", true, req -> {
			if (st.find("schools", req.getInt("schoolId", 0)) == null) return Store.reply(1);
			JsonObject e = new JsonObject();
			e.add("studentId", req.student.get("id"));
			for (String k : new String[] {"schoolId", "name", "phone", "idCard", "content"}) {
				if (req.get(k) != null) e.addProperty(k, req.get(k));
			}
			e.addProperty("time", now());
			st.insert("enrolments", e);
			return Store.reply(0);
		});

		s.route("student/queryRegionByCity", true, req -> {
			JsonArray names = new JsonArray();
			for (JsonObject g : rows(st, "regions")) {
				if (city(req, g)) names.add(g.get("name"));
			}
			JsonObject r = Store.reply(0);
			r.add("lidata", names);
			return r;
		});

		s.route("student/queryImgByCity", true, req -> {
			JsonArray imgs = new JsonArray();
			for (JsonObject b : rows(st, "banners")) {
				if (city(req, b)) imgs.add(b);
			}
			JsonObject r = Store.reply(0);
			r.add("imgData", imgs);
			return r;
		});
	}

	/** True when the request names no city or the row's city ("成都" matches "成都市"). */
	private static boolean city(BackendServer.Req req, JsonObject row) {
		String c = req.get("city", "");
		return c.isEmpty() || c.replaceFirst("市$", "").equals(str(row, "city").replaceFirst("市$", ""));
	}

	/** A school as SchoolDelBean reads it; score and evalNum come from its reviews. */
	private static JsonObject school(Store st, JsonObject sc) {
		JsonObject o = new JsonObject();
		o.add("schoolId", sc.get("id"));
		for (String k : new String[] {"name", "addr", "phone", "consultPhone", "path", "about", "lat", "lng"}) o.add(k, sc.get(k));
		double sum = 0;
		int n = 0;
		for (JsonObject e : rows(st, "schoolEvals")) {
			if (num(e, "schoolId") == id(sc)) {
				sum += e.get("score").getAsDouble();
				n++;
			}
		}
		o.addProperty("score", n == 0 ? 0 : Math.round(sum / n * 10) / 10.0);
		o.addProperty("evalNum", n);
		return o;
	}
}
