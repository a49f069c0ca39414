/*
 * Part of the stand-in for the app's backend (see BackendServer): the mock-exam reservation on
 * simulator cars. Places by city, cars with their daily slots, the candidates a student has
 * booked for before, and orders (an unpaid order lives 5 minutes). Also the small row helpers
 * that TheoryApi and CommunityApi share.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExamApi {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(BackendServer s) {
		final Store st = s.store;

		s.route("student/querySimPlaceByCity", true, req -> {
			String city = req.get("city", null);
			JsonArray list = new JsonArray();
			for (JsonObject p : rows(st, "simPlaces")) {
				if (city == null || city.equals(str(p, "city"))) list.add(p);
			}
			JsonObject r = Store.reply(0);
			r.add("list", list);
			return r;
		});

		s.route("student/querySimCarListPage", true, req -> {
			expire(st);
			LocalDate day = day(req.get("orderDate"));
			String sub = req.get("subject", "0"), type = req.get("carType", null);
			List<JsonObject> cars = new ArrayList<JsonObject>();
			for (JsonObject c : rows(st, "simCars")) {
				if (num(c, "placeId") != req.getInt("placeId", 0) || !sub.equals("0") && !sub.equals(str(c, "subject"))
						|| type != null && !type.equals(str(c, "carType"))) continue;
				int free = 0;
				for (int i = 1; i <= num(c, "slots"); i++) {
					if (slot(st, c, day, i) == 0) free++;
				}
				JsonObject o = new JsonObject();
				for (String k : new String[] {"id", "carNum", "carBrand", "carName", "carType", "subject", "placeId"}) o.add(k, c.get(k));
				o.add("carTye", c.get("carType"));
				o.addProperty("result_num", free);
				o.add("beanList", new JsonArray());
				cars.add(o);
			}
			JsonObject r = Store.reply(0);
			r.add("data", page(cars, req.getInt("page", 1), 10));
			return r;
		});

		s.route("student/querySimCarStatus", true, req -> {
			expire(st);
			JsonObject car = st.find("simCars", req.getInt("carId", 0));
			if (car == null) return Store.reply(1);
			JsonObject place = st.find("simPlaces", num(car, "placeId"));
			LocalDate day = day(req.get("orderDate"));
			JsonObject time = new JsonObject();
			time.add("openTime1", place.get("openTime1"));
			time.add("openTime2", place.get("openTime2"));
			JsonArray list = new JsonArray();
			for (int i = 1; i <= num(car, "slots"); i++) {
				JsonObject o = new JsonObject();
				o.addProperty("index", i);
				o.add("money", car.get("money"));
				o.addProperty("status", slot(st, car, day, i));
				list.add(o);
			}
			JsonObject data = new JsonObject();
			data.add("time", time);
			data.add("list", list);
			JsonObject r = Store.reply(0);
			r.add("data", data);
			return r;
		});

		s.route("student/queryLinkStuList", true, req -> {
			JsonArray data = new JsonArray();
			for (JsonObject p : rows(st, "linkStudents")) {
				if (num(p, "ownerId") == id(req.student)) data.add(person(p));
			}
			JsonObject r = Store.reply(0);
			r.add("data", data);
			return r;
		});

		s.route("student/delLinkStu", true, req -> {
			JsonObject p = st.find("linkStudents", req.getInt("id", 0));
			if (p == null || num(p, "ownerId") != id(req.student)) return Store.reply(1);
			st.table("linkStudents").remove(p);
			return Store.reply(0);
		});

		s.route("student/submitSimOrder", true, req -> {
			expire(st);
			int me = id(req.student);
			for (JsonObject o : rows(st, "simOrders")) {
				if (num(o, "studentId") == me && num(o, "status") == 0) return hasOrder(st, o);
			}
			JsonObject car = st.find("simCars", req.getInt("carId", 0));
			LocalDate day = day(req.get("orderDate"));
			int index = req.getInt("orderIndex", 0);
			JsonArray people;
			try {
				people = JsonParser.parseString(req.get("student", "")).getAsJsonArray();
			} catch (RuntimeException e) {
				people = new JsonArray();
			}
			if (car == null || index < 1 || index > num(car, "slots") || slot(st, car, day, index) != 0
					|| people.size() < 1 || people.size() > 4) {
				JsonObject r = Store.reply(1);
				r.addProperty("msg", "该号不可预约");
				return r;
			}
			JsonArray students = new JsonArray();
			for (JsonElement e : people) {
				JsonObject p = e.getAsJsonObject(), link = null;
				for (JsonObject l : rows(st, "linkStudents")) {
					if (num(l, "ownerId") == me && str(l, "idCard").equals(str(p, "idCard"))) link = l;
				}
				if (link == null) {
					link = new JsonObject();
					link.addProperty("ownerId", me);
					link.addProperty("idCard", str(p, "idCard"));
					st.insert("linkStudents", link);
				}
				link.addProperty("name", str(p, "name"));
				link.addProperty("phone", str(p, "phone"));
				students.add(person(link));
			}
			JsonObject o = new JsonObject();
			o.addProperty("studentId", me);
			o.add("placeId", car.get("placeId"));
			o.add("carId", car.get("id"));
			o.addProperty("orderDate", day.toString());
			o.addProperty("orderIndex", index);
			o.add("orderSub", car.get("subject"));
			o.add("orderType", car.get("carType"));
			o.addProperty("money", str(car, "money"));
			o.addProperty("cohName", req.get("cohName", ""));
			o.addProperty("cohPhone", req.get("cohPhone", ""));
			o.addProperty("status", 0);
			o.addProperty("insertTime", now());
			o.add("student", students);
			st.insert("simOrders", o);
			o.addProperty("orderId", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.get("id"));
			JsonObject r = Store.reply(0);
			r.add("orderId", o.get("orderId"));
			return r;
		});

		s.route("student/querySimOrderListPage", true, req -> {
			expire(st);
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : rows(st, "simOrders")) {
				if (num(o, "studentId") != id(req.student)) continue;
				JsonObject row = o.deepCopy(), car = st.find("simCars", num(o, "carId")), place = st.find("simPlaces", num(o, "placeId"));
				for (String k : new String[] {"name", "addr", "phone"}) row.add(k, place.get(k));
				for (String k : new String[] {"carBrand", "carName", "carNum", "carType"}) row.add(k, car.get(k));
				row.addProperty("inCar", Math.min(18, num(place, "openTime1") + num(o, "orderIndex") - 1));
				list.add(row);
			}
			Collections.reverse(list);
			JsonObject r = Store.reply(0);
			r.add("data", page(list, req.getInt("page", 1), 10));
			return r;
		});

		s.route("student/editSimOrderInfoStatus", true, req -> {
			expire(st);
			JsonObject o = st.find("simOrders", req.getInt("id", 0));
			if (o == null || num(o, "studentId") != id(req.student) || num(o, "status") != 0) return Store.reply(1);
			o.addProperty("status", 3);
			return Store.reply(0);
		});
	}

	/** Code 2: the student's unpaid order, as ReservationSubmitFragment reads it. */
	private static JsonObject hasOrder(Store st, JsonObject o) {
		JsonObject car = st.find("simCars", num(o, "carId")), place = st.find("simPlaces", num(o, "placeId"));
		JsonObject r = Store.reply(2), c = new JsonObject(), p = new JsonObject(), order = o.deepCopy();
		for (String k : new String[] {"carBrand", "carName", "carNum", "carType"}) c.add(k, car.get(k));
		for (String k : new String[] {"id", "name", "addr", "phone"}) p.add(k, place.get(k));
		order.remove("student");
		order.addProperty("inCar", Math.min(18, num(place, "openTime1") + num(o, "orderIndex") - 1));
		r.addProperty("msg", "你尚有5分钟内未支付的订单");
		r.add("car", c);
		r.add("order", order);
		r.add("place", p);
		r.add("student", o.get("student"));
		return r;
	}

	/** A linked candidate as ReservationStudentInfo reads it (id as text). */
	private static JsonObject person(JsonObject l) {
		JsonObject p = new JsonObject();
		p.addProperty("id", str(l, "id"));
		for (String k : new String[] {"name", "idCard", "phone"}) p.addProperty(k, str(l, k));
		p.addProperty("flag", 0);
		return p;
	}

	/** Unpaid orders older than 5 minutes expire (4); paid ones of a past day are done (2). */
	private static void expire(Store st) {
		LocalDateTime now = LocalDateTime.now();
		for (JsonObject o : rows(st, "simOrders")) {
			int status = num(o, "status");
			if (status == 0 && LocalDateTime.parse(str(o, "insertTime"), TIME).plusMinutes(5).isBefore(now)) {
				o.addProperty("status", 4);
			} else if (status == 1 && day(str(o, "orderDate")).isBefore(now.toLocalDate())) {
				o.addProperty("status", 2);
			}
		}
	}

	/** A slot of a car on a day: 1 held by a live order, 2 done or of a past day, else 0 (free). */
	private static int slot(Store st, JsonObject car, LocalDate day, int index) {
		for (JsonObject o : rows(st, "simOrders")) {
			if (num(o, "carId") == id(car) && str(o, "orderDate").equals(day.toString()) && num(o, "orderIndex") == index) {
				int status = num(o, "status");
				if (status == 2) return 2;
				if (status != 3 && status != 4) return 1;
			}
		}
		return day.isBefore(LocalDate.now()) ? 2 : 0;
	}

	/** A date sent as y-M-d (month or day not always padded); today when absent. */
	static LocalDate day(String s) {
		try {
			String[] p = s.trim().split("-");
			return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].substring(0, Math.min(2, p[2].length())).trim()));
		} catch (RuntimeException e) {
			return LocalDate.now();
		}
	}

	static String now() { return LocalDateTime.now().format(TIME); }

	static List<JsonObject> rows(Store st, String table) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : st.table(table)) l.add(e.getAsJsonObject());
		return l;
	}

	static String str(JsonObject o, String k) {
		return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
	}

	static int num(JsonObject o, String k) {
		try {
			return o.get(k).getAsInt();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static int id(JsonObject o) { return num(o, "id"); }

	/** One page of rows, with every paging key the app's screens read. */
	static JsonObject page(List<JsonObject> all, int page, int size) {
		JsonObject d = new JsonObject();
		JsonArray rows = new JsonArray();
		int begin = (Math.max(1, page) - 1) * size;
		for (int i = begin; i < Math.min(all.size(), begin + size); i++) rows.add(all.get(i));
		d.addProperty("page", page);
		d.addProperty("size", size);
		d.addProperty("begin", begin);
		d.addProperty("total", all.size());
		d.addProperty("totalPage", (all.size() + size - 1) / size);
		d.add("rows", rows);
		return d;
	}
}
