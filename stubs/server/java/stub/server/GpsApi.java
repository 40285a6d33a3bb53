package stub.server;

/** Stub server area: GPS uploads and the GPS platform (/GPSTrackWeb/..., /egispgw/...). */
final class GpsApi {
	private GpsApi() {
	}

	static void register(Router r) {
	}
}
