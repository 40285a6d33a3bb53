/*
 * Stand-in for Fragmentation's global setup (builder, install, NONE): keeps the debug flag and the exception handler
 * that SupportActivity and SupportFragment use when they commit, because no registry here serves
 * me.yokeyword:fragmentation. It draws no stack view, so NONE is the only mode.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class Fragmentation {

	public static final int NONE = 0;

	private static volatile Fragmentation sDefault = new Fragmentation(new FragmentationBuilder());

	private final boolean debug;
	private final ExceptionHandler handler;

	private Fragmentation(FragmentationBuilder builder) {
		debug = builder.debug;
		handler = builder.handler;
	}

	public static FragmentationBuilder builder() {
		return new FragmentationBuilder();
	}

	/**
	 * Commits the transaction. One committed after the state was saved is reported: thrown in debug mode, else
	 * handed to the handler; it is still applied, as state loss is allowed.
	 */
	static void commit(FragmentManager fm, FragmentTransaction ft) {
		if (fm.isStateSaved()) {
			IllegalStateException e = new IllegalStateException("Can not perform this action after onSaveInstanceState!");
			if (sDefault.debug) {
				throw e;
			}
			if (sDefault.handler != null) {
				sDefault.handler.onException(e);
			}
		}
		ft.commitAllowingStateLoss();
	}

	public static class FragmentationBuilder {
		private boolean debug;
		private ExceptionHandler handler;

		public FragmentationBuilder stackViewMode(int mode) {
			return this;
		}

		public FragmentationBuilder debug(boolean debug) {
			this.debug = debug;
			return this;
		}

		public FragmentationBuilder handleException(ExceptionHandler handler) {
			this.handler = handler;
			return this;
		}

		public Fragmentation install() {
			sDefault = new Fragmentation(this);
			return sDefault;
		}
	}
}
