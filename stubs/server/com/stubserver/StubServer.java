// Stand-in for the app store and the catalogue image host (http://appstore.example/ and the
// photo host are not reachable). A small HTTP server on 127.0.0.1 that serves the files under
// stubs/www (relative to the project root, the working directory of the tests). An image path
// (".png" or ".jpg" anywhere in it, as in "PhotoObject/Tattoo/Thumb/a8_x.png~original") that has
// no file gets a placeholder PNG of one solid colour taken from the file name, so items tell
// apart. Any other missing path is 404.
package com.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
	private static final File ROOT = new File("stubs/www");
	private static final int PLACEHOLDER_SIZE = 128;
	private static HttpServer server;

	/**
	 * Starts the server on a free port and returns its base URL, "http://127.0.0.1:PORT/".
	 * While it runs, a second start returns the same URL.
	 */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					serve(exchange);
				}
			});
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void serve(HttpExchange exchange) throws IOException {
		// Only the decoded path is read; method, query string and headers are ignored, so every
		// request for a path gets the same reply.
		String path = exchange.getRequestURI().getPath();
		File file = new File(ROOT, path);
		byte[] body;
		String type;
		if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			type = contentType(path);
		} else if (path.contains(".png") || path.contains(".jpg")) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			// The low 24 bits of the file name's hash become the colour, so one name always gets
			// one colour, though distinct names may share one; folders in the path do not count,
			// so a.png under Thumb and under another folder match.
			body = solidPng(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, name.hashCode() & 0xFFFFFF);
			type = "image/png";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String contentType(String path) {
		if (path.endsWith(".png")) return "image/png";
		if (path.endsWith(".jpg")) return "image/jpeg";
		if (path.endsWith(".txt") || path.endsWith(".json")) return "text/plain; charset=utf-8";
		return "application/octet-stream";
	}

	/**
	 * An RGB PNG of the given size filled with one colour (0xRRGGBB).
	 */
	private static byte[] solidPng(int width, int height, int rgb) throws IOException {
		byte[] rows = new byte[height * (1 + width * 3)];
		int i = 0;
		for (int y = 0; y < height; y++) {
			rows[i++] = 0; // filter: none
			for (int x = 0; x < width; x++) {
				rows[i++] = (byte) (rgb >> 16);
				rows[i++] = (byte) (rgb >> 8);
				rows[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(rows);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) {
			idat.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();

		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream ihdr = new DataOutputStream(header);
		ihdr.writeInt(width);
		ihdr.writeInt(height);
		ihdr.writeByte(8); // bit depth
		ihdr.writeByte(2); // colour type: RGB
		ihdr.writeByte(0); // compression
		ihdr.writeByte(0); // filter
		ihdr.writeByte(0); // interlace

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		writeChunk(out, "IHDR", header.toByteArray());
		writeChunk(out, "IDAT", idat.toByteArray());
		writeChunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] typeBytes = type.getBytes("US-ASCII");
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		out.writeInt(data.length);
		out.write(typeBytes);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
