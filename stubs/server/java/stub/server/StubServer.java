/*
 * Stub server: a small working stand-in for the company's servers that the app calls (the logistics platform
 * /liip/rest/truck/..., the GPS platform /GPSTrackWeb/... and /egispgw/..., the photo service
 * /app/api/tpt/upload-photo/..., the fuel service /transfer/cem/..., the home ads and the version file), because
 * none of them can be reached from here.
 *
 * - Every host name in stubs/hosts points at 127.0.0.1 (JVM flag -Djdk.net.hosts.file=stubs/hosts); this server
 *   answers for all of them on http port 80, https ports 443 and 9003 (the version file and the apk), and port 7777,
 *   which speaks http to the GPS platform's queries and https to its position uploads. It ignores the host and routes by
 *   method and path prefix (Router), one class per area (AccountApi, HomeApi, OrderApi, GpsApi, VehicleApi,
 *   FuelApi, BoardApi, PhotoApi).
 * - https uses the self-signed keystore the build makes (system property stub.keystore, default target/stub.jks,
 *   password "changeit", alias stub, every host as a SAN); clients trust it through -Djavax.net.ssl.trustStore.
 * - Data: one seed file (property stub.seed, default stubs/server/seed.json; one top-level key per area) is loaded
 *   into memory (Store); the areas compute every answer from it and from the request, and change it (logins, codes,
 *   feedback ...). Nothing is written back to the seed. reset() reloads it. Uploaded and made files go to
 *   target/stub-files/ (property stub.files), fixed pictures are served from stubs/server/static/ (property stub.static).
 * - Ports 80 and 443 need root.
 * - Run alone: java -Djdk.net.hosts.file=stubs/hosts -cp target/test-classes:target/classes:<deps> stub.server.StubServer
 *   In tests: call StubServer.start() (idempotent) and StubServer.reset() from @Before, never from @BeforeClass
 *   (a TLS server made before Robolectric installs its security provider fails its handshakes).
 */
package stub.server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
	private static final int HTTP_PORT = 80;
	private static final int[] HTTPS_PORTS = {443, 9003};
	/** Plain http and TLS on one port: each connection goes by its first byte (22 opens a TLS handshake). */
	private static final int MIXED_PORT = 7777;
	private static final ExecutorService PUMPS = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-pump");
		t.setDaemon(true);
		return t;
	});
	private static final char[] PASSWORD = "changeit".toCharArray();

	private static List<HttpServer> servers;

	private StubServer() {
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub server ready: http " + HTTP_PORT + " https " + HTTPS_PORTS[0] + "," + HTTPS_PORTS[1]
				+ " both " + MIXED_PORT);
		Thread.currentThread().join();
	}

	/** Loads the seed and starts listening on every port; later calls do nothing. */
	public static synchronized void start() {
		if (servers != null) {
			return;
		}
		reset();
		Router router = new Router();
		AccountApi.register(router);
		HomeApi.register(router);
		OrderApi.register(router);
		GpsApi.register(router);
		VehicleApi.register(router);
		FuelApi.register(router);
		BoardApi.register(router);
		PhotoApi.register(router);
		ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		List<HttpServer> started = new ArrayList<>();
		// The address the host names in stubs/hosts point at (-Dstub.address to run several side by side).
		String address = System.getProperty("stub.address", "127.0.0.1");
		try {
			SSLContext ssl = sslContext();
			started.add(HttpServer.create(new InetSocketAddress(address, HTTP_PORT), 0));
			for (int port : HTTPS_PORTS) {
				HttpsServer tls = HttpsServer.create(new InetSocketAddress(address, port), 0);
				tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
				started.add(tls);
			}
			// The mixed port's two servers listen on free ports behind it.
			HttpServer plain = HttpServer.create(new InetSocketAddress(address, 0), 0);
			HttpsServer tls = HttpsServer.create(new InetSocketAddress(address, 0), 0);
			tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
			// Position uploads are taken over TLS only.
			plain.createContext("/egispgw/", ex -> {
				ex.sendResponseHeaders(403, -1);
				ex.close();
			});
			started.add(plain);
			started.add(tls);
			front(new ServerSocket(MIXED_PORT, 50, InetAddress.getByName(address)), plain.getAddress(), tls.getAddress());
		} catch (Exception e) {
			for (HttpServer s : started) {
				s.stop(0);
			}
			pool.shutdown();
			throw new IllegalStateException("stub server cannot start (ports 80/443 need root; is another one running?)", e);
		}
		for (HttpServer s : started) {
			s.createContext("/", router);
			s.setExecutor(pool);
			s.start();
		}
		servers = started;
	}

	/** Accepts the port's connections and hands each to the plain or the TLS server. */
	private static void front(ServerSocket port, InetSocketAddress plain, InetSocketAddress tls) {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Socket client = port.accept();
					PUMPS.execute(() -> splice(client, plain, tls));
				} catch (IOException e) {
					return;
				}
			}
		}, "stub-front");
		t.setDaemon(true);
		t.start();
	}

	private static void splice(Socket client, InetSocketAddress plain, InetSocketAddress tls) {
		try (Socket c = client; Socket back = new Socket()) {
			InputStream in = c.getInputStream();
			int first = in.read();
			if (first < 0) {
				return;
			}
			back.connect(first == 22 ? tls : plain);
			back.getOutputStream().write(first);
			Future<?> up = PUMPS.submit(() -> pump(in, back));
			pump(back.getInputStream(), c);
			up.get();
		} catch (Exception e) {
			// one side closed the connection
		}
	}

	private static Void pump(InputStream in, Socket to) throws IOException {
		in.transferTo(to.getOutputStream());
		to.shutdownOutput();
		return null;
	}

	/** Reloads the seed file, dropping every change made since. */
	public static synchronized void reset() {
		Store.load(new File(System.getProperty("stub.seed", "stubs/server/seed.json")));
	}

	private static SSLContext sslContext() throws Exception {
		File file = new File(System.getProperty("stub.keystore", "target/stub.jks"));
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(file)) {
			ks.load(in, PASSWORD);
		} catch (IOException e) {
			throw new IOException("cannot read keystore " + file.getAbsolutePath(), e);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}
}
