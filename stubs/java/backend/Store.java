/*
 * Part of the stand-in for the app's backend (see BackendServer): the state the server
 * holds, loaded from backend/seed.json and changed by the requests.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class Store {

	/** The whole state: one top-level key a table, each a JSON array of rows with an "id". */
	public final JsonObject data;
	private final Map<String, Integer> sessions = new HashMap<String, Integer>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	public Store(JsonObject data) { this.data = data; }

	public static Store load() throws IOException {
		try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
			JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			dates(data);
			return new Store(data);
		}
	}

	/**
	 * Seed dates are relative, so the data stays current: a value "@N" or "@N rest" (N days from
	 * today, signed) becomes "yyyy-MM-dd" or "yyyy-MM-dd rest", e.g. "@-1 09:00:00".
	 */
	private static void dates(JsonElement e) {
		if (e.isJsonArray()) {
			for (JsonElement v : e.getAsJsonArray()) dates(v);
		}
		if (!e.isJsonObject()) return;
		for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
			String s = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : "";
			if (s.matches("@[+-]?\\d+( .*)?")) {
				int sp = s.indexOf(' ') < 0 ? s.length() : s.indexOf(' ');
				f.setValue(new JsonPrimitive(LocalDate.now().plusDays(Integer.parseInt(s.substring(1, sp))) + s.substring(sp)));
			} else {
				dates(f.getValue());
			}
		}
	}

	public JsonArray table(String name) {
		if (!data.has(name)) data.add(name, new JsonArray());
		return data.getAsJsonArray(name);
	}

	public JsonObject find(String table, int id) {
		for (JsonElement e : table(table)) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
		}
		return null;
	}

	/** Adds a row with the next free id and returns it. */
	public JsonObject insert(String table, JsonObject row) {
		int max = 0;
		for (JsonElement e : table(table)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
		row.addProperty("id", max + 1);
		table(table).add(row);
		return row;
	}

	void bind(String cookie, String mobileFlag, JsonObject student) {
		int id = student.get("id").getAsInt();
		sessions.put("c:" + cookie, id);
		if (mobileFlag != null) sessions.put("m:" + mobileFlag, id);
	}

	JsonObject sessionStudent(String cookie, String mobileFlag) {
		Integer id = cookie == null ? null : sessions.get("c:" + cookie);
		if (id == null && mobileFlag != null) id = sessions.get("m:" + mobileFlag);
		return id == null ? null : find("students", id);
	}

	/** Keeps an uploaded file; it is then served at the returned path. */
	public String saveUpload(String name, byte[] bytes) {
		String path = "/attachment/upload/" + (uploads.size() + 1) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		uploads.put(path, bytes);
		return path;
	}

	/** A static file: an upload, or one of backend/files beside the seed. */
	byte[] file(String path) throws IOException {
		if (uploads.containsKey(path)) return uploads.get(path);
		try (InputStream in = Store.class.getResourceAsStream("/backend/files" + path)) {
			if (in == null) return null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		}
	}

	/** A reply with the given code. */
	public static JsonObject reply(int code) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		return o;
	}
}
