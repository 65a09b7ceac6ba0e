// Part of the backend replacement (stubs/backend): a handler for one RequestType of the eldemex paths.
package backend;

public interface Handler {

	/** Returns the value of the reply's top-level "result": a JSONObject or a JSONArray. */
	Object handle(Request request) throws Exception;
}
