package stub.server;

/** Stub server area: boards, points, wallet, products and bookings. */
final class BoardApi {
	private BoardApi() {
	}

	static void register(Router r) {
	}
}
