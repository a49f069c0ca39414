/*
 * Part of the stand-in for the app's backend (see BackendServer): the community. Topics in
 * subjects 1-5 (科目一..四, 灌水区), uploaded pictures, replies to a topic and to a reply, likes
 * (one per student, toggled) and forwards. Like and reply counts are counted from the rows.
 */
package backend;

import static backend.ExamApi.id;
import static backend.ExamApi.num;
import static backend.ExamApi.rows;
import static backend.ExamApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CommunityApi {

	static void register(BackendServer s) {
		final Store st = s.store;

		s.route("mobile/queryAllCommunity", true, req -> {
			int me = id(req.student), sub = req.getInt("subject", 1);
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject t : rows(st, "community")) {
				boolean in = sub == 6 ? num(t, "userId") == me : sub == 7 ? like(st, me, id(t)) != null : sub != 8 ? num(t, "subject") == sub : false;
				for (JsonObject r : rows(st, "communityReplies")) {
					in |= sub == 8 && num(r, "topicId") == id(t) && num(r, "userId") == me;
				}
				if (in) list.add(topic(st, t));
			}
			Collections.reverse(list);
			JsonObject r = Store.reply(0);
			r.add("datalist", ExamApi.page(list, req.getInt("page", 1), 10));
			return r;
		});

		s.route("mobile/addCommunityReplyPic", true, req -> {
			if (req.files.isEmpty()) {
				JsonObject r = Store.reply(1);
				r.addProperty("uri", "");
				return r;
			}
			Map.Entry<String, byte[]> f = req.files.entrySet().iterator().next();
			String name = f.getKey().replaceAll("[^\\w.]", "_");
			JsonObject pic = new JsonObject();
			pic.addProperty("userId", id(req.student));
			pic.addProperty("uri", st.saveUpload(name.contains(".") ? name : name + ".jpg", f.getValue()));
			st.insert("communityPics", pic);
			JsonObject r = Store.reply(0);
			r.add("uri", pic.get("uri"));
			return r;
		});

		s.route("mobile/deleteCommunityPic", true, req -> {
			for (JsonObject p : rows(st, "communityPics")) {
				if (num(p, "userId") == id(req.student) && str(p, "uri").equals(req.get("imgPath"))) {
					st.table("communityPics").remove(p);
					return Store.reply(0);
				}
			}
			return Store.reply(1);
		});

		s.route("mobile/addCommunityTheme", true, req -> {
			int sub = req.getInt("subject", 0);
			if (req.get("title", "").trim().isEmpty() || sub < 1 || sub > 5) return Store.reply(1);
			JsonObject t = new JsonObject();
			t.addProperty("userId", id(req.student));
			t.addProperty("subject", sub);
			t.addProperty("title", req.get("title").trim());
			t.addProperty("imgPath", req.get("imgPath", ""));
			t.addProperty("flag", req.getInt("flag", 0));
			t.addProperty("publishTime", ExamApi.now());
			t.addProperty("shareTimes", 0);
			t.addProperty("recommand", 0);
			t.addProperty("type", 0);
			st.insert("community", t);
			return Store.reply(0);
		});

		s.route("mobile/queryCommunityDiscuss", true, req -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject r : rows(st, "communityReplies")) {
				if (num(r, "topicId") == req.getInt("subId", 0) && num(r, "fatherId") == 0) list.add(reply(st, r));
			}
			JsonObject r = Store.reply(0);
			r.add("datalist", ExamApi.page(list, req.getInt("page", 1), 10));
			return r;
		});

		s.route("mobile/queryCommunityDiscussRelay", true, req -> {
			JsonArray list = new JsonArray();
			for (JsonObject r : rows(st, "communityReplies")) {
				if (num(r, "fatherId") == req.getInt("fatherId", 0)) list.add(reply(st, r));
			}
			JsonObject r = Store.reply(0);
			r.add("datalist", list);
			return r;
		});

		s.route("mobile/addCommunityReply", true, req -> {
			JsonObject t = st.find("community", req.getInt("subId", 0));
			int father = req.getInt("fatherId", 0);
			if (t == null || req.get("replyContent", "").trim().isEmpty() || father != 0 && st.find("communityReplies", father) == null) return Store.reply(1);
			JsonObject r = new JsonObject();
			r.add("topicId", t.get("id"));
			r.addProperty("fatherId", father);
			r.addProperty("userId", id(req.student));
			r.addProperty("replyContent", req.get("replyContent").trim());
			r.addProperty("flag", req.getInt("flag", 0));
			r.addProperty("replyTime", ExamApi.now());
			st.insert("communityReplies", r);
			JsonObject o = Store.reply(0);
			o.add("reviewTimes", topic(st, t).get("reviewTimes"));
			return o;
		});

		s.route("mobile/updateCommunityGoodTimes", true, req -> {
			JsonObject t = st.find("community", req.getInt("subId", 0));
			if (t == null) return Store.reply(1);
			JsonObject l = like(st, id(req.student), id(t));
			if (l != null) {
				st.table("communityLikes").remove(l);
			} else {
				l = new JsonObject();
				l.addProperty("userId", id(req.student));
				l.add("topicId", t.get("id"));
				st.insert("communityLikes", l);
			}
			JsonObject r = Store.reply(0);
			r.add("goodTimes", topic(st, t).get("goodTimes"));
			return r;
		});

		s.route("mobile/queryCommunityGoodTimes", true, req -> {
			List<String> ids = new ArrayList<String>();
			for (JsonObject l : rows(st, "communityLikes")) {
				if (num(l, "userId") == id(req.student)) ids.add(str(l, "topicId"));
			}
			JsonObject r = Store.reply(0);
			r.addProperty("data", String.join(",", ids));
			return r;
		});

		s.route("mobile/addCommunityThemeRelay", true, req -> {
			JsonObject t = st.find("community", req.getInt("id", 0));
			if (t == null) return Store.reply(1);
			t.addProperty("shareTimes", num(t, "shareTimes") + 1);
			JsonObject r = Store.reply(0);
			r.add("shareTimes", t.get("shareTimes"));
			return r;
		});
	}

	/** A topic row as the lists read it: author name and avatar, like and reply counts. */
	private static JsonObject topic(Store st, JsonObject t) {
		JsonObject o = t.deepCopy();
		author(st, o, num(t, "userId"));
		int good = 0, review = 0;
		for (JsonObject l : rows(st, "communityLikes")) {
			if (num(l, "topicId") == id(t)) good++;
		}
		for (JsonObject r : rows(st, "communityReplies")) {
			if (num(r, "topicId") == id(t)) review++;
		}
		o.addProperty("goodTimes", good);
		o.addProperty("reviewTimes", review);
		o.add("falg", t.get("flag"));
		return o;
	}

	private static JsonObject reply(Store st, JsonObject r) {
		JsonObject o = r.deepCopy();
		author(st, o, num(r, "userId"));
		return o;
	}

	private static void author(Store st, JsonObject o, int userId) {
		JsonObject u = st.find("students", userId);
		o.addProperty("name", u == null || str(u, "name").isEmpty() ? "学员" + userId : str(u, "name"));
		o.addProperty("path", u == null ? "" : str(u, "path"));
	}

	private static JsonObject like(Store st, int me, int topicId) {
		for (JsonObject l : rows(st, "communityLikes")) {
			if (num(l, "userId") == me && num(l, "topicId") == topicId) return l;
		}
		return null;
	}
}
