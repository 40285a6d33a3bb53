package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes a request by method and path prefix (the longest registered prefix wins; host and port are ignored) to an
 * area's handler. Requests run one at a time under {@link Store#LOCK}.
 */
final class Router implements HttpHandler {
	interface Handler {
		void handle(Exchange ex) throws Exception;
	}

	private static final class Route {
		final String method;
		final String prefix;
		final Handler handler;

		Route(String method, String prefix, Handler handler) {
			this.method = method;
			this.prefix = prefix;
			this.handler = handler;
		}
	}

	private final List<Route> routes = new ArrayList<>();

	void get(String prefix, Handler h) {
		routes.add(new Route("GET", prefix, h));
	}

	void post(String prefix, Handler h) {
		routes.add(new Route("POST", prefix, h));
	}

	@Override
	public void handle(HttpExchange http) throws IOException {
		Exchange ex = new Exchange(http);
		try {
			Route best = null;
			for (Route r : routes) {
				if (r.method.equals(ex.method()) && ex.path().startsWith(r.prefix)
						&& (best == null || r.prefix.length() > best.prefix.length())) {
					best = r;
				}
			}
			synchronized (Store.LOCK) {
				if (best == null) {
					ex.status(404, "no route for " + ex.method() + " " + ex.path());
				} else {
					best.handler.handle(ex);
				}
			}
			System.out.println(ex.method() + " " + http.getRequestURI() + " -> " + ex.sentStatus());
		} catch (Exception e) {
			System.out.println(ex.method() + " " + http.getRequestURI() + " failed: " + e);
			e.printStackTrace(System.out);
			if (ex.sentStatus() == 0) {
				ex.status(500, String.valueOf(e));
			}
		} finally {
			http.close();
		}
	}
}
