package stub.server;

/** Stub server area: the fuel service (/transfer/cem/...). */
final class FuelApi {
	private FuelApi() {
	}

	static void register(Router r) {
	}
}
