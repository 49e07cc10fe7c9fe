// Part of the backend server stand-in (see Backend): its in-memory data, seeded from stubs/server/data/*.json.
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in's in-memory data: tables of JSON rows seeded from stubs/server/data/*.json,
 * and the files stored by the OSS upload.
 */
public class Store {

	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int nextId = 1;

	void load(File dir) {
		File[] dataFiles = dir.listFiles((d, name) -> name.endsWith(".json"));
		Arrays.sort(dataFiles);
		try {
			for (File file : dataFiles) {
				JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				for (Iterator<String> names = data.keys(); names.hasNext();) {
					String name = names.next();
					JSONArray rows = data.getJSONArray(name);
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.getJSONObject(i);
						// a seeded court slot's workdate "+N" is N days from today, so that a new user finds slots to book
						if (row.optString("workdate").startsWith("+")) {
							row.put("workdate", LocalDate.now().plusDays(Integer.parseInt(row.getString("workdate").substring(1)))
									.format(DateTimeFormatter.BASIC_ISO_DATE));
						}
						table(name).add(row);
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("stubs/server/data: " + e, e);
		}
	}

	/** The rows of a table (a live list; empty if the table has none). */
	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row whose field equals the value, or null. */
	public synchronized JSONObject find(String table, String field, String value) {
		for (JSONObject row : table(table)) {
			if (row.optString(field).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** Adds the row, giving it a new "id" if it has none. */
	public synchronized JSONObject insert(String table, JSONObject row) throws Exception {
		if (!row.has("id")) {
			row.put("id", String.valueOf(nextId++));
		}
		table(table).add(row);
		return row;
	}

	/** The signed-in user of the request's cust_id; an unknown one is refused. */
	public JSONObject user(JSONObject request) throws Service.Refusal {
		JSONObject user = find("users", "cust_id", Service.text(request, "cust_id"));
		if (user == null) {
			throw new Service.Refusal("1002", "用户不存在，请先登录");
		}
		return user;
	}
}
