/*
 * Part of the stand-in for the app's backend (see BackendServer): coaches, the syllabus and the
 * student's place in it, hourly bookings (school students), half-day bookings with the own
 * coach (coach-bound students), lesson evaluations, training statistics and money.
 * Booking statuses: 1 booked, 2 finished (its time has passed), 3 cancelled, 4 evaluated;
 * 5 (shown, not stored) booked but within 24 h of its start, so no longer cancellable.
 */
package backend;

import static backend.ExamApi.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LessonApi {

	/** Half-day slots 1..4 start at these hours; their limits are km<subject><AM|MM|PM|EV>. */
	private static final int[] HALF_DAY = {8, 12, 15, 18};
	private static final String[] HALF_KEY = {"AM", "MM", "PM", "EV"};

	static void register(BackendServer s) {
		final Store st = s.store;

		// Syllabus

		s.route("student/queryStuTeachOutline", true, req -> {
			JsonObject r = Store.reply(0);
			r.add("stuData", outline(st, req.student));
			return r;
		});

		s.route("student/queryOutlinePage", true, req -> {
			JsonObject item = st.find("outline", req.getInt("outlineId", 0)), r = Store.reply(0);
			r.addProperty("outlinePath", item == null ? "" : str(item, "outlinePath"));
			return r;
		});

		// Coaches

		s.route("student/queryDirectCoachPage", true, req -> {
			String sub = req.get("subject", ""), region = req.get("region", ""), type = req.get("carType", "");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : rows(st, "coaches")) {
				if (num(c, "schoolId") == num(req.student, "schoolId") && Arrays.asList(str(c, "trainSubject").split(",")).contains(sub)
						&& (region.isEmpty() || region.equals(str(c, "region"))) && (type.isEmpty() || type.equals(str(c, "trainType")))) {
					list.add(coach(st, c));
				}
			}
			return paged(Store.reply(0), "coachList", list, req.getInt("page", 1));
		});

		s.route("student/queryNewTypeCoachById", true, req -> {
			JsonObject c = st.find("coaches", req.getInt("cohId", 0));
			if (c == null) return Store.reply(2);
			JsonObject r = Store.reply(0);
			for (String k : new String[] {"name", "phone", "carNum", "carBrand", "trainType", "drivYear", "teachYear", "path", "skillScore",
					"motto", "character", "hcope", "language", "level", "age", "sex"}) {
				r.add(k, c.get(k));
			}
			int[] ranks = ranks(st, id(c));
			int n = ranks[0] + ranks[1] + ranks[2];
			r.addProperty("score", score(st, id(c)));
			r.addProperty("rank", n == 0 ? 0 : ranks[0] * 100 / n);
			return r;
		});

		s.route("student/queryNewCoachEvalPage", true, req -> {
			int coach = req.getInt("cohId", 0);
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject e : rows(st, "lessonEvals")) {
				if (num(e, "coachId") != coach) continue;
				JsonObject o = new JsonObject(), stu = st.find("students", num(e, "studentId"));
				String phone = str(stu, "phone");
				o.addProperty("cohId", coach);
				o.add("body", e.get("body"));
				o.add("time", e.get("time"));
				o.addProperty("score", evalScore(e));
				o.addProperty("phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
				o.add("name", stu.get("name"));
				list.add(0, o);
			}
			int[] ranks = ranks(st, coach);
			JsonObject count = new JsonObject(), r = Store.reply(0);
			count.addProperty("goodRank", ranks[0]);
			count.addProperty("midRank", ranks[1]);
			count.addProperty("badRank", ranks[2]);
			r.add("count", count);
			return paged(r, "list", list, req.getInt("page", 1));
		});

		// Hourly booking (school students)

		s.route("student/queryCoachlessonTimeStatus", true, req -> {
			JsonObject c = st.find("coaches", req.getInt("cohId", 0)), r = Store.reply(c == null ? 2 : 0);
			JsonArray slots = new JsonArray();
			String date = day(req.get("lessonDate")).toString();
			for (JsonObject t : c == null ? new ArrayList<JsonObject>() : slots(st, c)) {
				String frame = str(t, "duringDate");
				JsonObject o = t.deepCopy(), b = booking(st, id(c), date, frame);
				o.addProperty("subject", req.getInt("subject", 0));
				o.addProperty("name", "");
				int status = 0;
				if (start(date, frame).isBefore(LocalDateTime.now())) {
					status = 4;
				} else if (b != null) {
					boolean mine = num(b, "studentId") == id(req.student);
					status = mine ? status(b, start(date, frame)) : 2;
					o.add("subject", b.get("subject"));
					o.add("name", mine ? b.get("project") : st.find("students", num(b, "studentId")).get("name"));
				} else {
					for (JsonObject k : rows(st, "coachBlocks")) {
						if (num(k, "coachId") == id(c) && str(k, "lessonDate").equals(date) && str(k, "duringDate").equals(frame)) status = 3;
					}
					if (status == 3) o.add("name", c.get("name"));
				}
				o.addProperty("status", status);
				slots.add(o);
			}
			if (c != null) r.add("cohInfo", coach(st, c));
			r.add("lessonTime", slots);
			return r;
		});

		s.route("student/queryStulessonlimit", true, req -> {
			JsonObject limit = new JsonObject(), r = Store.reply(0);
			limit.addProperty("count", booked(st, req.student, day(req.get("lessonDate")).toString()));
			limit.addProperty("limit", dailyLimit(st, req.student));
			r.add("limit", limit);
			return r;
		});

		s.route("student/addStulessonTime", true, req -> {
			JsonObject me = req.student, c = st.find("coaches", req.getInt("cohId", 0)), slot = null;
			String date = day(req.get("lessonDate")).toString(), frame = req.get("timeFrame", "");
			for (JsonObject t : c == null ? new ArrayList<JsonObject>() : slots(st, c)) {
				if (str(t, "duringDate").equals(frame)) slot = t;
			}
			if (slot == null) return fail("没有该时段的课程");
			if (start(date, frame).isBefore(LocalDateTime.now())) return fail("时间已过期");
			boolean blocked = booking(st, id(c), date, frame) != null;
			for (JsonObject k : rows(st, "coachBlocks")) {
				blocked |= num(k, "coachId") == id(c) && str(k, "lessonDate").equals(date) && str(k, "duringDate").equals(frame);
			}
			if (blocked) return fail("该时段已被预约");
			if (booked(st, me, date) >= dailyLimit(st, me)) return fail("已达上限，不能再约课");
			int price = num(slot, "money");
			if (num(me, "balance") < price) return fail("亲 您的帐户余额不足，请到驾校进行充值");
			JsonObject item = next(st, me);
			if (item == null) return fail("课程已结束");
			JsonObject b = new JsonObject();
			b.add("studentId", me.get("id"));
			b.add("coachId", c.get("id"));
			b.addProperty("lessonDate", date);
			b.addProperty("timeFrame", frame);
			b.addProperty("subject", req.getInt("subject", num(me, "schedule")));
			b.addProperty("price", price);
			b.add("outlineId", item.get("id"));
			b.add("project", item.get("project"));
			b.addProperty("status", 1);
			b.addProperty("cohFlag", "");
			st.insert("bookings", b);
			me.addProperty("balance", num(me, "balance") - price);
			AccountApi.push(st, me, "您已预约" + str(c, "name") + " " + date + " " + frame + "的课程，扣除课时费" + price + "元");
			JsonObject r = Store.reply(0);
			r.add("data", outline(st, me));
			return r;
		});

		s.route("student/updateStulessonTimeSattus", true, req -> {
			String date = day(req.get("lessonDate")).toString();
			JsonObject b = booking(st, req.getInt("cohId", 0), date, req.get("timeFrame", ""));
			return cancel(st, req.student, b);
		});

		s.route("student/updateTrainLessonInfo", true, req -> cancel(st, req.student, st.find("bookings", req.getInt("id", 0))));

		s.route("student/queryLessonNotStartPage", true, req -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : lessons(st, req.student)) {
				if (num(o, "status") != 2) list.add(o);
			}
			return paged(Store.reply(0), "lessonList", list, req.getInt("page", 1));
		});

		// Lesson evaluation

		BackendServer.Handler evals = req -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : lessons(st, req.student)) {
				if (num(o, "status") >= 2 && num(o, "status") <= 4) list.add(o);
			}
			return paged(Store.reply(0), "data", list, req.getInt("page", 1));
		};
		s.route("student/queryIndexOrderEvalPage", true, evals);
		s.route("student/queryOrderEvalPage", true, evals);

		s.route("student/addStuEvalLessonInfo", true, req -> {
			JsonObject b = st.find("bookings", req.getInt("lessonId", 0));
			if (b == null || num(b, "studentId") != id(req.student) || status(b, start(str(b, "lessonDate"), str(b, "timeFrame"))) != 2) {
				return Store.reply(1);
			}
			JsonObject e = new JsonObject();
			e.add("lessonId", b.get("id"));
			e.add("studentId", req.student.get("id"));
			e.add("coachId", b.get("coachId"));
			for (String k : new String[] {"service", "teach", "carNeat", "cohDress"}) {
				if (req.get(k) != null) e.addProperty(k, Math.max(0, Math.min(5, req.getInt(k, 0))));
			}
			e.addProperty("body", req.get("body", ""));
			e.addProperty("time", now());
			st.insert("lessonEvals", e);
			b.addProperty("status", 4);
			return Store.reply(0);
		});

		s.route("student/queryStuEvalById", true, req -> {
			for (JsonObject e : rows(st, "lessonEvals")) {
				if (num(e, "lessonId") == req.getInt("lessonId", 0) && num(e, "studentId") == id(req.student)) {
					JsonObject d = new JsonObject(), r = Store.reply(0);
					for (String k : new String[] {"service", "teach", "carNeat", "cohDress"}) d.addProperty(k, num(e, k));
					d.add("body", e.get("body"));
					r.add("data", d);
					return r;
				}
			}
			return Store.reply(2);
		});

		// Half-day booking with the own coach (coach-bound students)

		s.route("student/queryCohLessonInfoCount", true, req -> {
			JsonObject c = st.find("coaches", req.getInt("cohId", 0));
			if (c == null) return Store.reply(2);
			String date = day(req.get("lessonDate")).toString();
			JsonArray counts = new JsonArray(), mine = new JsonArray();
			for (int sub = 2; sub <= 3; sub++) {
				for (int t = 1; t <= 4; t++) {
					JsonObject o = new JsonObject();
					o.addProperty("subject", sub);
					o.addProperty("timeType", t);
					int n = 0;
					for (JsonObject b : halfDay(st, id(c), date, sub, t)) {
						n++;
						if (num(b, "studentId") == id(req.student)) mine.add(o);
					}
					JsonObject row = o.deepCopy();
					row.addProperty("count", n);
					counts.add(row);
				}
			}
			JsonObject less = new JsonObject(), limit = c.has("limit") ? c.getAsJsonObject("limit").deepCopy() : new JsonObject(), r = Store.reply(0);
			limit.add("coachId", c.get("id"));
			less.add("lessonCount", counts);
			less.add("lessonLimit", limit);
			r.add("cohInfo", coach(st, c));
			r.add("less", less);
			r.add("stuLessonInfo", mine);
			return r;
		});

		s.route("student/addLessonInfo", true, req -> {
			JsonObject c = st.find("coaches", req.getInt("cohId", 0));
			String date = day(req.get("lessonDate")).toString();
			int sub = req.getInt("subject", 0), t = req.getInt("timeType", 0);
			if (c == null || sub < 2 || sub > 3 || t < 1 || t > 4 || halfStart(date, t).isBefore(LocalDateTime.now())) return Store.reply(1);
			for (JsonObject b : rows(st, "halfDayBookings")) {
				if (num(b, "studentId") == id(req.student) && str(b, "lessonDate").equals(date) && num(b, "timeType") == t && num(b, "status") != 3) {
					return Store.reply(2);
				}
			}
			JsonObject limit = c.has("limit") ? c.getAsJsonObject("limit") : new JsonObject();
			if (halfDay(st, id(c), date, sub, t).size() >= num(limit, "km" + sub + HALF_KEY[t - 1])) return fail("已满");
			JsonObject b = new JsonObject();
			b.add("studentId", req.student.get("id"));
			b.add("coachId", c.get("id"));
			b.addProperty("lessonDate", date);
			b.addProperty("subject", sub);
			b.addProperty("timeType", t);
			b.addProperty("status", 1);
			b.addProperty("cohFlag", "");
			st.insert("halfDayBookings", b);
			AccountApi.push(st, req.student, "您已预约" + str(c, "name") + " " + date + " " + HALF_DAY[t - 1] + "点起的半天课程");
			return Store.reply(0);
		});

		s.route("student/editLesssonInfoStatus", true, req -> {
			String date = day(req.get("lessonDate")).toString();
			int t = req.getInt("timeType", 0);
			for (JsonObject b : rows(st, "halfDayBookings")) {
				if (num(b, "studentId") == id(req.student) && str(b, "lessonDate").equals(date) && num(b, "subject") == req.getInt("subject", 0)
						&& num(b, "timeType") == t && num(b, "status") != 3) {
					if (status(b, halfStart(date, t)) != 1) return fail("必须提交24小时取消");
					b.addProperty("status", 3);
					AccountApi.push(st, req.student, "您已取消" + date + " " + HALF_DAY[t - 1] + "点起的半天课程");
					return Store.reply(0);
				}
			}
			return Store.reply(1);
		});

		s.route("student/queryStuBindCoachLessonPage", true, req -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : halfDayLessons(st, req.student)) {
				if (num(o, "status") != 2) list.add(o);
			}
			return paged(Store.reply(0), "lessonList", list, req.getInt("page", 1));
		});

		s.route("student/queryStuBindCoachLogInfo", true, req -> {
			JsonObject r = Store.reply(0);
			for (int sub = 2; sub <= 3; sub++) {
				JsonObject info = new JsonObject();
				JsonArray list = new JsonArray();
				int done = 0;
				for (JsonObject o : halfDayLessons(st, req.student)) {
					if (num(o, "subject") != sub) continue;
					if (num(o, "status") == 2) done++;
					// The log draws 1 (booked), 2 (trained) and 3 (cancelled).
					if (num(o, "status") == 5) o.addProperty("status", 1);
					list.add(o);
				}
				info.addProperty("totalCount", done);
				info.add("listInfo", list);
				r.add("km" + sub + "Info", info);
			}
			return r;
		});

		// Training statistics

		s.route("student/queryStuTrainSixAndCount", true, req -> {
			int time = 0, distance = 0, n = 0;
			JsonObject items = new JsonObject();
			for (JsonObject t : rows(st, "trainRecords")) {
				if (num(t, "studentId") != id(req.student)) continue;
				time += num(t, "time");
				distance += num(t, "distance");
				n++;
				items(st, items, t);
			}
			JsonObject r = Store.reply(n == 0 ? 1 : 0);
			r.addProperty("time", time);
			r.addProperty("distance", distance);
			r.addProperty("curveCount", n);
			if (n > 0) r.add("km2Info", items);
			return r;
		});

		s.route("student/queryStuLessonAndDetailPage", true, req -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject t : rows(st, "trainRecords")) {
				if (num(t, "studentId") != id(req.student)) continue;
				JsonObject b = st.find("bookings", num(t, "lessonInfoId")), o = lesson(st, b);
				o.add("lessonInfoId", b.get("id"));
				o.add("coachName", o.get("cohName"));
				list.add(o);
			}
			list.sort((a, b) -> (str(b, "lessonDate") + str(b, "timeFrame")).compareTo(str(a, "lessonDate") + str(a, "timeFrame")));
			return paged(Store.reply(0), "lessonList", list, req.getInt("page", 1));
		});

		s.route("student/queryStuTrainDetail", true, req -> {
			for (JsonObject t : rows(st, "trainRecords")) {
				if (num(t, "lessonInfoId") != req.getInt("lessonInfoId", 0) || num(t, "studentId") != id(req.student)) continue;
				JsonObject b = st.find("bookings", num(t, "lessonInfoId")), info = new JsonObject(), items = new JsonObject(), r = Store.reply(0);
				info.add("coachId", b.get("coachId"));
				info.add("coachName", st.find("coaches", num(b, "coachId")).get("name"));
				info.add("stuId", b.get("studentId"));
				for (String k : new String[] {"lessonDate", "timeFrame", "price"}) info.add(k, b.get(k));
				info.add("time", t.get("time"));
				info.add("distance", t.get("distance"));
				items(st, items, t);
				info.add("SimulData", items);
				r.add("subject", b.get("subject"));
				r.add("km2Info", info);
				return r;
			}
			return Store.reply(2);
		});

		// Money: lesson charges, recharges; recharging is billing and stays unpaid.

		s.route("student/queryStuPayMoneyPage", true, req -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : lessons(st, req.student)) {
				if (num(o, "status") != 3) list.add(o);
			}
			return paged(Store.reply(0), "list", list, req.getInt("page", 1));
		});

		s.route("student/queryStuPayListPage", true, req -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : rows(st, "recharges")) {
				if (num(o, "studentId") == id(req.student)) list.add(0, o);
			}
			JsonObject r = Store.reply(0);
			r.add("data", page(list, req.getInt("page", 1), 10));
			return r;
		});

		// billing: payment is never made here
		s.route("student/rechargeStudent", true, req -> fail("未支付"));
		s.route("student/submitPay", true, req -> fail("未支付"));
	}

	/** The student's place in the syllabus (OutlineBean); money is the balance. */
	static JsonObject outline(Store st, JsonObject me) {
		JsonObject item = next(st, me), o = new JsonObject();
		o.addProperty("outlineId", item == null ? 0 : id(item));
		o.addProperty("project", item == null ? "" : str(item, "project"));
		o.addProperty("subject", item == null ? num(me, "schedule") : num(item, "subject"));
		o.add("money", me.get("balance"));
		// A cancelled booking whose syllabus item is the next one to take.
		String invalid = "";
		for (JsonObject b : rows(st, "bookings")) {
			if (item != null && num(b, "studentId") == id(me) && num(b, "status") == 3 && num(b, "outlineId") == id(item)) invalid = str(b, "id");
		}
		o.addProperty("invalidlessonId", invalid);
		return o;
	}

	/** The first syllabus item from the student's subject on that no live booking covers yet. */
	private static JsonObject next(Store st, JsonObject me) {
		for (JsonObject item : rows(st, "outline")) {
			boolean covered = num(item, "subject") < num(me, "schedule");
			for (JsonObject b : rows(st, "bookings")) {
				covered |= num(b, "studentId") == id(me) && num(b, "status") != 3 && num(b, "outlineId") == id(item);
			}
			if (!covered) return item;
		}
		return null;
	}

	private static JsonObject cancel(Store st, JsonObject me, JsonObject b) {
		if (b == null || num(b, "studentId") != id(me) || status(b, start(str(b, "lessonDate"), str(b, "timeFrame"))) != 1) {
			return fail("必须提交24小时取消");
		}
		b.addProperty("status", 3);
		me.addProperty("balance", num(me, "balance") + num(b, "price"));
		AccountApi.push(st, me, "您已取消" + str(b, "lessonDate") + " " + str(b, "timeFrame") + "的课程，课时费" + num(b, "price") + "元已退回");
		JsonObject r = Store.reply(0);
		r.add("data", outline(st, me));
		return r;
	}

	/**
	 * A booking's status now: a booked lesson whose start has passed becomes 2 (stored); one
	 * starting within 24 h shows 5.
	 */
	private static int status(JsonObject b, LocalDateTime start) {
		int s = num(b, "status");
		if (s != 1) return s;
		if (start.isBefore(LocalDateTime.now())) {
			b.addProperty("status", 2);
			return 2;
		}
		return start.isBefore(LocalDateTime.now().plusHours(24)) ? 5 : 1;
	}

	private static LocalDateTime start(String date, String frame) {
		return day(date).atTime(LocalTime.parse(frame.length() >= 5 ? frame.substring(0, 5) : "00:00"));
	}

	private static LocalDateTime halfStart(String date, int timeType) {
		return day(date).atTime(HALF_DAY[Math.max(0, Math.min(3, timeType - 1))], 0);
	}

	/** The live (not cancelled) hourly booking of a coach's slot. */
	private static JsonObject booking(Store st, int coach, String date, String frame) {
		for (JsonObject b : rows(st, "bookings")) {
			if (num(b, "coachId") == coach && str(b, "lessonDate").equals(date) && str(b, "timeFrame").equals(frame) && num(b, "status") != 3) return b;
		}
		return null;
	}

	/** The student's live hourly bookings on a day. */
	private static int booked(Store st, JsonObject me, String date) {
		int n = 0;
		for (JsonObject b : rows(st, "bookings")) {
			if (num(b, "studentId") == id(me) && str(b, "lessonDate").equals(date) && num(b, "status") != 3) n++;
		}
		return n;
	}

	private static int dailyLimit(Store st, JsonObject me) {
		JsonObject school = st.find("schools", num(me, "schoolId"));
		return school == null ? 0 : num(school, "dailyLimit");
	}

	/** The hourly timetable a coach works to: the slots of the coach's school. */
	private static List<JsonObject> slots(Store st, JsonObject c) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		JsonObject school = st.find("schools", num(c, "schoolId"));
		if (school != null && school.has("slots")) {
			for (JsonElement e : school.getAsJsonArray("slots")) l.add(e.getAsJsonObject());
		}
		return l;
	}

	/** The live half-day bookings of a coach's slot. */
	private static List<JsonObject> halfDay(Store st, int coach, String date, int sub, int t) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject b : rows(st, "halfDayBookings")) {
			if (num(b, "coachId") == coach && str(b, "lessonDate").equals(date) && num(b, "subject") == sub && num(b, "timeType") == t && num(b, "status") != 3) l.add(b);
		}
		return l;
	}

	/** The student's hourly bookings as list rows, newest first. */
	private static List<JsonObject> lessons(Store st, JsonObject me) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject b : rows(st, "bookings")) {
			if (num(b, "studentId") == id(me)) l.add(lesson(st, b));
		}
		l.sort((a, b) -> (str(b, "lessonDate") + str(b, "timeFrame")).compareTo(str(a, "lessonDate") + str(a, "timeFrame")));
		return l;
	}

	private static JsonObject lesson(Store st, JsonObject b) {
		JsonObject o = b.deepCopy();
		o.addProperty("status", status(b, start(str(b, "lessonDate"), str(b, "timeFrame"))));
		o.add("cohId", b.get("coachId"));
		o.add("cohName", st.find("coaches", num(b, "coachId")).get("name"));
		return o;
	}

	/** The student's half-day bookings as list rows, newest first. */
	private static List<JsonObject> halfDayLessons(Store st, JsonObject me) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject b : rows(st, "halfDayBookings")) {
			if (num(b, "studentId") != id(me)) continue;
			JsonObject o = b.deepCopy();
			o.addProperty("status", status(b, halfStart(str(b, "lessonDate"), num(b, "timeType"))));
			l.add(0, o);
		}
		l.sort((a, b) -> (str(b, "lessonDate") + num(b, "timeType")).compareTo(str(a, "lessonDate") + num(a, "timeType")));
		return l;
	}

	/** Adds a training record's manoeuvres (count, pass, time, distance, deduction points) into items. */
	private static void items(Store st, JsonObject items, JsonObject record) {
		if (!record.has("km2Items")) return;
		for (String name : record.getAsJsonObject("km2Items").keySet()) {
			JsonObject add = record.getAsJsonObject("km2Items").getAsJsonObject(name), sum = items.getAsJsonObject(name);
			if (sum == null) {
				sum = new JsonObject();
				sum.addProperty("name", name);
				sum.add("points", new JsonArray());
				items.add(name, sum);
			}
			for (String k : new String[] {"count", "pass", "time", "distance"}) sum.addProperty(k, num(sum, k) + num(add, k));
			for (JsonElement p : add.getAsJsonArray("points")) sum.getAsJsonArray("points").add(st.find("trainPoints", p.getAsInt()));
		}
	}

	/** A coach as CoachBean reads it. */
	private static JsonObject coach(Store st, JsonObject c) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"id", "name", "phone", "carBrand", "carNum", "trainType", "trainSubject", "path", "headPort"}) o.add(k, c.get(k));
		o.addProperty("score", score(st, id(c)));
		return o;
	}

	/** The mean of an evaluation's ratings. */
	private static double evalScore(JsonObject e) {
		double sum = 0;
		int n = 0;
		for (String k : new String[] {"service", "teach", "carNeat", "cohDress"}) {
			if (e.has(k)) {
				sum += num(e, k);
				n++;
			}
		}
		return n == 0 ? 0 : sum / n;
	}

	/** A coach's mean rating over the lesson evaluations, to one decimal. */
	private static double score(Store st, int coach) {
		double sum = 0;
		int n = 0;
		for (JsonObject e : rows(st, "lessonEvals")) {
			if (num(e, "coachId") == coach) {
				sum += evalScore(e);
				n++;
			}
		}
		return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
	}

	/** Good (4 and up), middling (3 and up) and bad evaluations of a coach. */
	private static int[] ranks(Store st, int coach) {
		int[] r = new int[3];
		for (JsonObject e : rows(st, "lessonEvals")) {
			if (num(e, "coachId") == coach) r[evalScore(e) >= 4 ? 0 : evalScore(e) >= 3 ? 1 : 2]++;
		}
		return r;
	}

	private static JsonObject fail(String msg) {
		JsonObject r = Store.reply(1);
		r.addProperty("msg", msg);
		return r;
	}

	/** A page of rows under key, its paging keys also at the top level; size is this page's row count. */
	private static JsonObject paged(JsonObject r, String key, List<JsonObject> list, int page) {
		JsonObject d = page(list, page, 10);
		d.addProperty("size", d.getAsJsonArray("rows").size());
		for (String k : new String[] {"page", "size", "begin", "total", "totalPage"}) r.add(k, d.get(k));
		r.add(key, d);
		return r;
	}
}
