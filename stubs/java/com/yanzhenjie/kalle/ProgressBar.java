/* Stand-in for Kalle's ProgressBar: upload progress in percent, called on the main thread, because no registry serves Kalle. */
package com.yanzhenjie.kalle;

public interface ProgressBar<T> {

    void progress(T origin, int progress);
}
