/*
 * Part of the stand-in for the app's backend (see BackendServer): the theory question bank.
 * Chapters and questions per subject (projectname 1 or 4), and per student the answers (from
 * learn and test records), favourites, saved progress of each list, and mock-exam records.
 */
package backend;

import static backend.ExamApi.id;
import static backend.ExamApi.num;
import static backend.ExamApi.rows;
import static backend.ExamApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TheoryApi {

	static void register(BackendServer s) {
		final Store st = s.store;
		list(s, "student/queryChapBank", 1);
		list(s, "student/queryBankInOrder", 2);
		list(s, "student/queryNotStartBank", 3);
		list(s, "student/queryErrorBank", 5);
		list(s, "student/queryCollectBank", 6);

		s.route("student/queryChapAndSec", true, req -> {
			JsonArray data = new JsonArray();
			for (JsonObject c : chapters(st, req.getInt("projectname", 1))) {
				int n = 0;
				for (JsonObject q : questions(st, num(c, "subject"))) {
					if (num(q, "chapter") == num(c, "chapter")) n++;
				}
				JsonObject o = new JsonObject();
				o.add("chapter", c.get("chapter"));
				o.add("name", c.get("name"));
				o.addProperty("count", n);
				data.add(o);
			}
			JsonObject r = Store.reply(0);
			r.add("data", data);
			return r;
		});

		s.route("student/collectBank", true, req -> {
			int me = id(req.student), qid = req.getInt("qId", 0), sub = req.getInt("projectname", 1);
			JsonObject q = st.find("bankQuestions", qid);
			if (q == null) return Store.reply(1);
			JsonObject c = own(st, "bankCollects", me, qid);
			if (req.get("status", "0").equals("1") && c == null) {
				c = new JsonObject();
				c.addProperty("studentId", me);
				c.addProperty("qid", qid);
				st.insert("bankCollects", c);
			} else if (req.get("status", "0").equals("0") && c != null) {
				st.table("bankCollects").remove(c);
			}
			JsonObject served = served(st, me, sub);
			JsonArray data = new JsonArray();
			if (served == null) {
				data.add(question(st, q, me));
			} else {
				for (JsonElement e : served.getAsJsonArray("qids")) data.add(question(st, st.find("bankQuestions", e.getAsInt()), me));
			}
			JsonObject r = Store.reply(0);
			r.add("data", data);
			return r;
		});

		s.route("student/addLearnRecord", true, req -> {
			int me = id(req.student), sub = req.getInt("projectname", 1);
			JsonObject items = listInfo(req);
			if (items == null) return Store.reply(1);
			int type = num(items, "typename"), chapter = num(items, "chapter");
			JsonObject rec = record(st, me, sub, type, chapter);
			fold(st, me, items.getAsJsonArray("list"), rec == null ? null : states(JsonParser.parseString(str(rec, "items")).getAsJsonObject().getAsJsonArray("list")));
			if (rec == null) {
				rec = new JsonObject();
				rec.addProperty("studentId", me);
				rec.addProperty("projectname", sub);
				rec.addProperty("typename", type);
				rec.addProperty("chapter", chapter);
				st.insert("bankLearnRecords", rec);
			}
			rec.add("page", items.get("currentpage"));
			rec.addProperty("items", items.toString());
			return Store.reply(0);
		});

		s.route("student/queryBankInHundred", true, req -> {
			List<JsonObject> bank = questions(st, req.getInt("projectname", 1));
			if (bank.isEmpty()) return Store.reply(2);
			JsonArray data = new JsonArray();
			List<JsonObject> round = new ArrayList<JsonObject>();
			while (data.size() < 100) {
				if (round.isEmpty()) {
					round.addAll(bank);
					Collections.shuffle(round);
				}
				JsonObject q = question(st, round.remove(0), id(req.student));
				// The exam screens (TestFragment, KaoShiFragment) read a true/false answer "0" as 正确, the practice screens "1".
				if (num(q, "questiontype") == 2) q.addProperty("answer", "1".equals(str(q, "answer")) ? "0" : "1");
				data.add(q);
			}
			JsonObject r = Store.reply(0);
			r.addProperty("count", data.size());
			r.add("data", data);
			return r;
		});

		s.route("student/addTestRecord", true, req -> {
			int me = id(req.student);
			JsonObject items = listInfo(req);
			if (items == null) return Store.reply(1);
			fold(st, me, items.getAsJsonArray("list"), null);
			JsonObject t = new JsonObject();
			t.addProperty("studentId", me);
			t.addProperty("projectname", req.getInt("projectname", 1));
			t.addProperty("testscore", req.getInt("score", 0));
			t.addProperty("testtime", req.get("testtime", ExamApi.now()));
			t.addProperty("usetime", req.getInt("usetime", 0));
			st.insert("bankTests", t);
			return Store.reply(0);
		});

		s.route("student/queryErrorChapCount", true, req -> chapterCounts(st, req, false));
		s.route("student/queryCollectChapCount", true, req -> chapterCounts(st, req, true));

		s.route("student/querySumCount", true, req -> {
			int me = id(req.student), notDo = 0, right = 0, wrong = 0;
			for (JsonObject q : questions(st, req.getInt("projectname", 1))) {
				JsonObject a = own(st, "bankAnswers", me, id(q));
				if (a == null) notDo++;
				else if (num(a, "last") == 1) right++;
				else wrong++;
			}
			JsonObject d = new JsonObject(), r = Store.reply(0);
			d.addProperty("notDo", notDo);
			d.addProperty("right", right);
			d.addProperty("wrong", wrong);
			r.add("data", d);
			return r;
		});

		s.route("student/queryTestLog", true, req -> {
			JsonArray data = new JsonArray();
			for (JsonObject t : rows(st, "bankTests")) {
				if (num(t, "studentId") != id(req.student) || num(t, "projectname") != req.getInt("projectname", 1)) continue;
				JsonObject o = t.deepCopy();
				o.remove("studentId");
				data.add(o);
			}
			JsonObject r = Store.reply(0);
			r.add("data", data);
			return r;
		});
	}

	/** One of the question lists ExercisesActicity opens, with the saved progress of that list. */
	private static void list(BackendServer s, String path, final int type) {
		final Store st = s.store;
		s.route(path, true, req -> {
			int me = id(req.student), sub = req.getInt("projectname", 1), chapter = type == 2 || type == 3 ? 0 : req.getInt("chapter", 0);
			JsonArray data = new JsonArray(), qids = new JsonArray();
			for (JsonObject q : questions(st, sub)) {
				JsonObject a = own(st, "bankAnswers", me, id(q));
				boolean in = type == 2 || type == 3 ? type == 2 || a == null
						: num(q, "chapter") == chapter && (type == 1 || type == 5 && a != null && num(a, "last") == 0
								|| type == 6 && own(st, "bankCollects", me, id(q)) != null);
				if (!in) continue;
				data.add(question(st, q, me));
				qids.add(id(q));
			}
			JsonObject served = served(st, me, sub);
			if (served == null) {
				served = new JsonObject();
				served.addProperty("studentId", me);
				served.addProperty("projectname", sub);
				st.insert("bankServed", served);
			}
			served.add("qids", qids);
			JsonObject r = Store.reply(data.size() == 0 ? 2 : 0);
			r.addProperty("count", data.size());
			r.add("data", data);
			JsonObject rec = record(st, me, sub, type, chapter);
			if (rec != null) {
				JsonArray saved = JsonParser.parseString(str(rec, "items")).getAsJsonObject().getAsJsonArray("list");
				JsonArray order = new JsonArray();
				for (int i = 0; saved != null && i < saved.size(); i++) order.add(saved.get(i).getAsJsonObject().get("" + (i + 1)));
				if (order.equals(qids)) {
					JsonObject bank = new JsonObject();
					bank.add("page", rec.get("page"));
					bank.add("items", rec.get("items"));
					r.add("bank", bank);
				}
			}
			return r;
		});
	}

	/** Wrong answers (last try wrong) or favourites counted per chapter of the subject. */
	private static JsonObject chapterCounts(Store st, BackendServer.Req req, boolean collects) {
		int me = id(req.student);
		JsonArray data = new JsonArray();
		for (JsonObject c : chapters(st, req.getInt("projectname", 1))) {
			int n = 0;
			for (JsonObject q : questions(st, num(c, "subject"))) {
				if (num(q, "chapter") != num(c, "chapter")) continue;
				JsonObject a = own(st, collects ? "bankCollects" : "bankAnswers", me, id(q));
				if (a != null && (collects || num(a, "last") == 0)) n++;
			}
			JsonObject o = new JsonObject();
			o.add("id", c.get("chapter"));
			o.add("name", c.get("name"));
			o.addProperty("count", n);
			data.add(o);
		}
		JsonObject r = Store.reply(0);
		r.add("data", data);
		return r;
	}

	/** Folds the answer states of a ListBean list ("ID<qid>": 1 right, 0 wrong, -1 not answered) into the student's answers; states equal to prev are already counted. */
	private static void fold(Store st, int me, JsonArray list, Map<Integer, Integer> prev) {
		for (Map.Entry<Integer, Integer> e : states(list).entrySet()) {
			int s = e.getValue();
			if (s < 0 || prev != null && Integer.valueOf(s).equals(prev.get(e.getKey()))) continue;
			JsonObject a = own(st, "bankAnswers", me, e.getKey());
			if (a == null) {
				a = new JsonObject();
				a.addProperty("studentId", me);
				a.addProperty("qid", e.getKey());
				a.addProperty("right", 0);
				a.addProperty("wrong", 0);
				st.insert("bankAnswers", a);
			}
			String k = s == 1 ? "right" : "wrong";
			a.addProperty(k, num(a, k) + 1);
			a.addProperty("last", s);
		}
	}

	/** The ListBean JSON sent as listInfo, or null when it isn't one. */
	private static JsonObject listInfo(BackendServer.Req req) {
		try {
			JsonObject o = JsonParser.parseString(req.get("listInfo", "")).getAsJsonObject();
			states(o.getAsJsonArray("list"));
			return o;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The state of each question of the list; a question listed twice (the mock exam repeats the bank) keeps the state it was answered with. */
	private static Map<Integer, Integer> states(JsonArray list) {
		Map<Integer, Integer> m = new HashMap<Integer, Integer>();
		for (int i = 0; list != null && i < list.size(); i++) {
			for (Map.Entry<String, JsonElement> e : list.get(i).getAsJsonObject().entrySet()) {
				if (e.getKey().startsWith("ID")) m.merge(Integer.parseInt(e.getKey().substring(2)), e.getValue().getAsInt(), (was, now) -> now < 0 ? was : now);
			}
		}
		return m;
	}

	/** A question as ExercisesJsonUntil reads it, with this student's favourite flag and everyone's counts. */
	private static JsonObject question(Store st, JsonObject q, int me) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"id", "topic", "questiontype", "option", "answer", "detail", "imgPath", "url"}) o.add(k, q.get(k));
		o.add("ownchapter", q.get("chapter"));
		o.add("ownsection", q.get("section"));
		o.addProperty("collect", own(st, "bankCollects", me, id(q)) == null ? 0 : 1);
		int right = 0, wrong = 0;
		Set<Integer> people = new HashSet<Integer>();
		for (JsonObject a : rows(st, "bankAnswers")) {
			if (num(a, "qid") != id(q)) continue;
			right += num(a, "right");
			wrong += num(a, "wrong");
			people.add(num(a, "studentId"));
		}
		o.addProperty("righttimes", right);
		o.addProperty("errortimes", wrong);
		o.addProperty("totaltimes", right + wrong);
		o.addProperty("totalperson", people.size());
		return o;
	}

	private static List<JsonObject> questions(Store st, int sub) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject q : rows(st, "bankQuestions")) {
			if (num(q, "subject") == sub) l.add(q);
		}
		return l;
	}

	private static List<JsonObject> chapters(Store st, int sub) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : rows(st, "bankChapters")) {
			if (num(c, "subject") == sub) l.add(c);
		}
		return l;
	}

	/** The row of a per-student table (bankAnswers, bankCollects) for a question. */
	private static JsonObject own(Store st, String table, int me, int qid) {
		for (JsonObject o : rows(st, table)) {
			if (num(o, "studentId") == me && num(o, "qid") == qid) return o;
		}
		return null;
	}

	/** The list last served to the student for the subject (collectBank answers with it). */
	private static JsonObject served(Store st, int me, int sub) {
		for (JsonObject o : rows(st, "bankServed")) {
			if (num(o, "studentId") == me && num(o, "projectname") == sub) return o;
		}
		return null;
	}

	private static JsonObject record(Store st, int me, int sub, int type, int chapter) {
		for (JsonObject o : rows(st, "bankLearnRecords")) {
			if (num(o, "studentId") == me && num(o, "projectname") == sub && num(o, "typename") == type && num(o, "chapter") == chapter) return o;
		}
		return null;
	}
}
