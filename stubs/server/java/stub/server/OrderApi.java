package stub.server;

/** Stub server area: orders, status nodes, sign/assign/arrive (/liip/rest/truck/order/...). */
final class OrderApi {
	private OrderApi() {
	}

	static void register(Router r) {
	}
}
