/*
 * Serializable topic record built from a JSON object. fromJson reads subjectId, name, picture and
 * count, and takes the description from the memo key.
 */
package com.zallenex.listen.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Subject implements Serializable {
	public int subjectId;
	public String name;
	public String picture;
	public String description;

	public int count;

	// return a Subject object from jsonobject item
	public static Subject fromJson(JSONObject jo) {
		// Returns null for a null object, or when any key is missing or has the wrong type. Fields
		// are filled on a separate instance that is assigned only after every read succeeds.
		Subject subject = null;
		if (jo != null) {
			try {
				final Subject parsed = new Subject();
				parsed.subjectId = jo.getInt("subjectId");
				parsed.name = jo.getString("name");
				parsed.picture = jo.getString("picture");
				parsed.description = jo.getString("memo");
				parsed.count = jo.getInt("count");
				subject = parsed;

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
		return subject;
	}

	@Override
	public final String toString() {
		return "Subject [subjectId=" + subjectId + ", name=" + name
				+ ", picture=" + picture + ", description=" + description
				+ ", count=" + count + "]";
	}
}
