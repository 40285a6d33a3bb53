/*
 * Stand-in for Luban's OnCompressListener: compression callbacks, all on the main thread, because no registry here
 * serves top.zibin:Luban.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

	void onStart();

	void onSuccess(File file);

	void onError(Throwable e);
}
