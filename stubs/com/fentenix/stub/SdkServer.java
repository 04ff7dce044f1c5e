/*
 * Stand-in for the SDK's server, for the tests and the example: it is not the real server.
 * It answers what NetworkHelper sends, on 127.0.0.1, resolving names for real:
 *   GET /domain?dn=NAME  NAME's IPv4 addresses, comma-separated
 *   GET /d?dn=NAME.      the same, separated by ';' (the HTTP DNS form)
 *   anything else        200, with the number of body bytes received
 * A name that does not resolve gets an empty answer.
 * Run alone: java stubs/com/fentenix/stub/SdkServer.java PORT
 */
package com.fentenix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

public class SdkServer {

	private final HttpServer server;

	public SdkServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		SdkServer server = new SdkServer(Integer.parseInt(args[0]));
		System.out.println("SdkServer on 127.0.0.1:" + server.getPort());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		String answer;
		if ("/domain".equals(path) || "/d".equals(path)) {
			String name = param(exchange.getRequestURI().getRawQuery(), "dn");
			if (name.endsWith(".")) {
				name = name.substring(0, name.length() - 1);
			}
			answer = resolve(name, "/d".equals(path) ? ";" : ",");
		} else {
			answer = String.valueOf(body.length);
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String param(String query, String name) throws IOException {
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}

	private static String resolve(String name, String separator) {
		StringBuilder sb = new StringBuilder();
		if (name.isEmpty()) {
			return "";
		}
		try {
			for (InetAddress address : InetAddress.getAllByName(name)) {
				if (address instanceof Inet4Address) {
					sb.append(sb.length() == 0 ? "" : separator).append(address.getHostAddress());
				}
			}
		} catch (UnknownHostException e) {
			// an empty answer: the caller takes its own failure branch
		}
		return sb.toString();
	}
}
