/*
 * Wraps the Future of a running request so callers can cancel it or ask whether it has ended; each
 * method hands straight to the future.
 */
package com.fenvovan.hlj.http;

import java.util.concurrent.Future;

/**
 * 一个正在进行的请求，可以取消
 */
public class AsyncHttpControl {

	private final Future<?> future;

	public AsyncHttpControl(Future<?> future) {
		this.future = future;
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	public boolean isCancelled() {
		return future.isCancelled();
	}

	public boolean isFinished() {
		return future.isDone();
	}
}
