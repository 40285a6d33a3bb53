package stub.server;

/** Stub server area: the photo service (/app/api/tpt/upload-photo/...) and bill files. */
final class PhotoApi {
	private PhotoApi() {
	}

	static void register(Router r) {
	}
}
