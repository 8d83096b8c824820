/*
 * Answers Drive v2 calls from memory, covering fewer cases than Google's service.
 */
package com.google.drive;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stands in for the Google Drive server (API v2) on 127.0.0.1: files kept by id with their
 * metadata (title, parents) and bytes. It serves what google-api-services-drive sends: list
 * (GET drive/v2/files?q=, clauses "title = '...'" and "'...' in parents" joined by "and"),
 * resumable insert and update (POST or PUT upload/drive/v2/files[/id]?uploadType=resumable, then
 * PUT to the Location it answers), delete (DELETE drive/v2/files/id) and download (GET of the
 * downloadUrl it gives). Only bearer tokens in {@link #tokens} are accepted, as Google's
 * authorization would.
 */
public class DriveServer {
	private static final JsonFactory JSON = JacksonFactory.getDefaultInstance();
	private static final Pattern CLAUSE = Pattern.compile(
			"\\s*(?:title = '((?:[^'\\\\]|\\\\.)*)'|'((?:[^'\\\\]|\\\\.)*)' in parents)\\s*(?:and|$)");

	public final Map<String, File> files = new ConcurrentHashMap<String, File>();
	public final Map<String, byte[]> bytes = new ConcurrentHashMap<String, byte[]>();
	public final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Map<String, File> uploads = new ConcurrentHashMap<String, File>();
	private final HttpServer server;
	private int lastId = 0;

	public DriveServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (RuntimeException e) {
				// Every runtime failure becomes one 400 with the message, lacking the errors list
				// Drive's replies carry.
				send(exchange, 400, "{\"error\":{\"code\":400,\"message\":\"" + e.getMessage() + "\"}}");
			}
		});
		server.start();
	}

	/** The root URL for Drive.Builder.setRootUrl. */
	public String root() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String newId() {
		return "f" + (++lastId);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String method = ex.getRequestMethod();
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7))) {
			send(ex, 401, "{\"error\":{\"code\":401,\"message\":\"Invalid Credentials\"}}");
			return;
		}
		String id = path.replaceFirst("^/(upload/)?drive/v2/files/?|^/download/", "");
		String upload = param(query, "upload_id");
		if (upload != null && method.equals("PUT") && uploads.containsKey(upload)) {
			File file = uploads.remove(upload);
			// The whole content arrives in one PUT; Drive also takes chunks, answering 308 until
			// the last.
			byte[] content = body(ex);
			bytes.put(file.getId(), content);
			// Only fileSize is filled in; Drive also returns fields such as modifiedDate and
			// md5Checksum.
			files.put(file.getId(), file.setFileSize((long) content.length));
			send(ex, 200, JSON.toString(file));
		} else if (path.startsWith("/upload/drive/v2/files") && "resumable".equals(param(query, "uploadType"))) {
			File meta = JSON.fromString(new String(body(ex), "UTF-8"), File.class);
			File file = method.equals("POST") ? new File().setId(newId()) : files.get(id);
			if (file == null) {
				send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"File not found: " + id + "\"}}");
				return;
			}
			// On update only the title is applied; Drive would apply the other metadata too.
			if (method.equals("POST")) {
				file.setParents(meta.getParents()).setDescription(meta.getDescription()).setMimeType(meta.getMimeType())
						.setDownloadUrl(root() + "download/" + file.getId());
			}
			file.setTitle(meta.getTitle() != null ? meta.getTitle() : file.getTitle());
			String key = newId();
			uploads.put(key, file);
			ex.getResponseHeaders().set("Location", root() + path.substring(1) + "?uploadType=resumable&upload_id=" + key);
			send(ex, 200, "");
		} else if (path.startsWith("/download/") && method.equals("GET") && bytes.containsKey(id)) {
			ex.sendResponseHeaders(200, bytes.get(id).length);
			ex.getResponseBody().write(bytes.get(id));
			ex.close();
		} else if (path.equals("/drive/v2/files") && method.equals("GET")) {
			// All matches come in one list without nextPageToken; Drive pages long results.
			send(ex, 200, JSON.toString(new FileList().setItems(list(param(query, "q")))));
		} else if (path.startsWith("/drive/v2/files/") && method.equals("DELETE") && files.remove(id) != null) {
			bytes.remove(id);
			ex.sendResponseHeaders(204, -1);
			ex.close();
		} else {
			send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}");
		}
	}

	/** The files that meet every clause of q. */
	private List<File> list(String q) {
		q = (q == null) ? "" : q;
		List<String> titles = new ArrayList<String>();
		List<String> parents = new ArrayList<String>();
		Matcher m = CLAUSE.matcher(q);
		int end = 0;
		while (end < q.length() && m.find(end) && m.start() == end) {
			(m.group(1) != null ? titles : parents).add(
					(m.group(1) != null ? m.group(1) : m.group(2)).replaceAll("\\\\(.)", "$1"));
			end = m.end();
		}
		if (end < q.length()) {
			throw new IllegalArgumentException("Invalid query");
		}
		List<File> result = new ArrayList<File>();
		for (File file : files.values()) {
			boolean match = true;
			for (String title : titles) {
				match &= file.getTitle().equals(title);
			}
			for (String parent : parents) {
				boolean in = false;
				for (ParentReference p : file.getParents()) {
					in |= parent.equals(p.getId());
				}
				match &= in;
			}
			if (match) {
				result.add(file);
			}
		}
		return result;
	}

	private static String param(String query, String name) throws IOException {
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return null;
	}

	private static byte[] body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		return in.readAllBytes();
	}

	private static void send(HttpExchange ex, int code, String json) throws IOException {
		byte[] out = json.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}
}
