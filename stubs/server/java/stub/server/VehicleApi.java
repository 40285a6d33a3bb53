package stub.server;

/** Stub server area: vehicles, car park, address books and stations. */
final class VehicleApi {
	private VehicleApi() {
	}

	static void register(Router r) {
	}
}
