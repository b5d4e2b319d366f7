package com.obnolia;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

/**
 * A plain web server on this machine for the tests, as servers without range support answer: any
 * path gets the whole body with 200, ignoring a Range header, sent with its length or chunked.
 * With held, the second half of the body waits until release.
 */
public final class OneFileServer implements AutoCloseable {

	private final HttpServer server;
	private final CountDownLatch hold;

	public OneFileServer(byte[] body, boolean chunked, boolean held) throws IOException {
		hold = new CountDownLatch(held ? 1 : 0);
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, chunked ? 0 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body, 0, body.length / 2);
				out.flush();
				hold.await();
				out.write(body, body.length / 2, body.length - body.length / 2);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		});
		server.start();
	}

	public String url(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	public void release() {
		hold.countDown();
	}

	@Override
	public void close() {
		release();
		server.stop(0);
	}
}
