// Part of the backend replacement (stubs/backend): a handler for a whole path, registered with BackendServer.route().
package backend;

public interface Route {

	/** Answers a request on the route's path; the returned text is the reply body (HTTP 200, JSON). */
	String answer(Request request) throws Exception;
}
