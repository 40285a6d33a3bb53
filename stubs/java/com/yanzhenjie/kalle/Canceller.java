/* Stand-in for Kalle's Canceller: the handle perform() returns, because no registry serves Kalle. */
package com.yanzhenjie.kalle;

public interface Canceller {

    void cancel();
}
