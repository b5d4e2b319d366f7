/*
 * StubServer: a stand-in for the app's backend, for the tests and the local start. NOT the real
 * server. JDK only (com.sun.net.httpserver, java.util.zip); listens on 127.0.0.1 only.
 *
 *   port 8088  /dms/service/...  accounts (XML answers), payment reports, usage logs (JSON answers)
 *              /dms/update/...   update versions and files, from <dataDir>/dms/update/...
 *   port 88    /0086/...         the file tree, from <dataDir>/0086/...; city and map zips are made
 *                                from their folders on request and cached in <stateDir>/zips/
 *
 * Standalone, from the repository root:
 *   java -Djdk.net.hosts.file=stubs/hosts stubs/server/stubserver/StubServer.java [dataDir [stateDir]]
 * In a test: StubServer.start(new File("stubs/data")) (once per JVM; later calls do nothing).
 * State (<stateDir>, default stubs/state): accounts.properties (kept across starts), records.log
 * (every request body received since this server started), zips/ (cached zips).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {
	public static final int API_PORT = 8088;
	public static final int FILE_PORT = 88;

	/** Endpoint paths on port 8088 and the record name each one is recorded under. */
	static final Map<String, String> ENDPOINTS = new LinkedHashMap<>();
	static {
		ENDPOINTS.put("/dms/service/account/login.do", "login");
		ENDPOINTS.put("/dms/service/account/regist.do", "regist");
		ENDPOINTS.put("/dms/service/account/update.do", "update");
		ENDPOINTS.put("/dms/service/account/addPhoneRecord.do", "addPhoneRecord");
		ENDPOINTS.put("/dms/service/order/payOrder.do", "payOrder");
		ENDPOINTS.put("/dms/service/user_handle_records/persistPrimary", "persistPrimary");
		ENDPOINTS.put("/dms/service/user_handle_records/persistDetails", "persistDetails");
	}
	/** Served on port 8088 from the same path under dataDir (version URLs and update files). */
	static final String UPDATE_PREFIX = "/dms/update/";
	/** Served on port 88 from the same path under dataDir. */
	static final String FILE_PREFIX = "/0086/";
	/** Fixed entry time, so a zip made twice from the same files has the same bytes. */
	private static final long ZIP_TIME = 1262347200000L;

	private static final Object LOCK = new Object();
	private static boolean started;
	private static boolean serving;
	private static File dataDir = new File("stubs/data");
	private static File stateDir = new File("stubs/state");
	/** email -> account fields (id, email, password, nickName, telNumber, deviceId, ...). */
	private static final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		File data = new File(args.length > 0 ? args[0] : "stubs/data");
		File state = new File(args.length > 1 ? args[1] : "stubs/state");
		if (!start(data, state)) {
			System.err.println("StubServer: ports " + API_PORT + "/" + FILE_PORT + " are taken");
			System.exit(1);
		}
		System.out.println("StubServer on 127.0.0.1:" + API_PORT + " and :" + FILE_PORT
				+ ", data " + data.getAbsolutePath() + ", state " + state.getAbsolutePath());
		new CountDownLatch(1).await();
	}

	/** Starts the stand-in with state in stubs/state. */
	public static boolean start(File data) {
		return start(data, new File("stubs/state"));
	}

	/**
	 * Starts both ports once per JVM; later calls do nothing. Answers true when this JVM serves,
	 * false when another instance holds the ports (then it is taken as running; records and
	 * accounts are still read from stateDir, so pass the same one).
	 */
	public static synchronized boolean start(File data, File state) {
		if (started) {
			return serving;
		}
		dataDir = data;
		stateDir = state;
		stateDir.mkdirs();
		boolean[] own = new boolean[1];
		// Created on a daemon thread, so the servers' own threads are daemons too.
		Thread t = new Thread(() -> own[0] = bind());
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		started = true;
		serving = own[0];
		return serving;
	}

	private static boolean bind() {
		try {
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread th = new Thread(r, "stub-server");
				th.setDaemon(true);
				return th;
			});
			InetAddress lo = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
			HttpServer api = create(new InetSocketAddress(lo, API_PORT));
			HttpServer files = create(new InetSocketAddress(lo, FILE_PORT));
			if (api != null) {
				synchronized (LOCK) {
					accounts.clear();
					accounts.putAll(loadAccounts());
					Files.write(new File(stateDir, "records.log").toPath(), new byte[0]);
				}
				api.createContext("/", StubServer::api);
				api.setExecutor(pool);
				api.start();
			}
			if (files != null) {
				files.createContext("/", StubServer::files);
				files.setExecutor(pool);
				files.start();
			}
			return api != null || files != null;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static HttpServer create(InetSocketAddress address) throws IOException {
		try {
			return HttpServer.create(address, 50);
		} catch (BindException e) {
			return null;
		}
	}

	// ---- read access for tests ----

	/** What each endpoint received since the server started, in order: form fields decoded as
	 * "k=v&k=v" in key order, JSON bodies as sent. Names: the values of ENDPOINTS, and "range"
	 * for the Range requests on port 88 ("<path> <Range header>"). */
	public static List<String> records(String name) {
		List<String> list = new ArrayList<>();
		try {
			File f = new File(stateDir, "records.log");
			if (f.isFile()) {
				for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
					int tab = line.indexOf('\t');
					if (tab > 0 && line.substring(0, tab).equals(name)) {
						list.add(unescape(line.substring(tab + 1)));
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	/** The stored account of an email (id, email, password, nickName, telNumber, ...), or null. */
	public static Map<String, String> account(String email) {
		synchronized (LOCK) {
			return loadAccounts().get(email);
		}
	}

	// ---- port 8088 ----

	private static void api(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith(UPDATE_PREFIX)) {
				update(ex, path);
				return;
			}
			String name = ENDPOINTS.get(path);
			if (name == null) {
				send(ex, 404, "text/plain", "no such endpoint");
				return;
			}
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (name.startsWith("persist")) {
				String key = name.equals("persistPrimary") ? "usePrimaryRecord" : "useDetailsRecord";
				boolean ok = Pattern.compile("\"" + key + "\"\\s*:\\s*\\{").matcher(body).find();
				synchronized (LOCK) {
					record(name, body);
				}
				send(ex, 200, "application/json; charset=UTF-8",
						"{\"response\":{\"is_success\":\"" + (ok ? "T" : "F") + "\"}}");
				return;
			}
			Map<String, String> form = form(body);
			String answer;
			synchronized (LOCK) {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> e : form.entrySet()) {
					sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
				}
				record(name, sb.toString());
				answer = answer(name, form);
			}
			send(ex, 200, "text/xml; charset=UTF-8", answer);
		} finally {
			ex.close();
		}
	}

	/** The XML answer of a form endpoint; called under LOCK. */
	private static String answer(String name, Map<String, String> f) throws IOException {
		String email = f.get("email");
		Map<String, String> acc = email == null ? null : accounts.get(email);
		switch (name) {
		case "login":
			if (acc == null || !acc.get("password").equals(f.get("password"))) {
				return fail("\u90ae\u7bb1\u6216\u5bc6\u7801\u9519\u8bef"); // wrong email or password
			}
			return ok(acc);
		case "regist":
			if (email == null) {
				return xml("Suc", "true"); // blank registration: the device is in the records
			}
			if (acc != null) {
				return fail("\u8be5\u90ae\u7bb1\u5df2\u88ab\u6ce8\u518c"); // email already registered
			}
			if (f.get("password") == null) {
				return fail("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a"); // password missing
			}
			int id = 0;
			for (Map<String, String> a : accounts.values()) {
				id = Math.max(id, Integer.parseInt(a.get("id")));
			}
			acc = new TreeMap<>(f);
			acc.put("id", String.valueOf(id + 1));
			accounts.put(email, acc);
			saveAccounts();
			return ok(acc);
		case "update":
			if (acc == null) {
				return fail("\u8d26\u53f7\u4e0d\u5b58\u5728"); // no such account
			}
			for (String k : new String[] { "password", "nickName", "telNumber", "deviceId" }) {
				if (f.get(k) != null) {
					acc.put(k, f.get(k));
				}
			}
			saveAccounts();
			return ok(acc);
		case "payOrder":
			return required(f, "code", "deviceId", "orderId", "productName", "price");
		case "addPhoneRecord":
			return required(f, "deviceId");
		default:
			throw new IllegalStateException(name);
		}
	}

	private static String required(Map<String, String> f, String... keys) {
		for (String k : keys) {
			if (f.get(k) == null) {
				return fail("missing " + k);
			}
		}
		return xml("Suc", "true");
	}

	private static String ok(Map<String, String> acc) {
		return xml("Suc", "true", "id", acc.get("id"), "nickName", acc.get("nickName"),
				"telNumber", acc.get("telNumber"));
	}

	private static String fail(String reason) {
		return xml("Suc", "false", "Reason", reason);
	}

	/** Elements are always written, empty ones too (<telNumber></telNumber>). */
	private static String xml(String... kv) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>");
		for (int i = 0; i < kv.length; i += 2) {
			String v = kv[i + 1] == null ? "" : kv[i + 1];
			v = v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			sb.append('<').append(kv[i]).append('>').append(v).append("</").append(kv[i]).append('>');
		}
		return sb.append("</Response>").toString();
	}

	/** URL-encoded UTF-8 form; fields in key order, empty values dropped (the client drops them too). */
	private static Map<String, String> form(String body) {
		Map<String, String> m = new TreeMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && eq < pair.length() - 1) {
				m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	/** GET <dataDir>/dms/update/...: a file is sent; a folder answers its "version" file; a
	 * number below a folder of numbered folders (scenic_data/<current>) answers the largest one. */
	private static void update(HttpExchange ex, String path) throws IOException {
		File f = file(path);
		if (f != null && f.isFile()) {
			sendFile(ex, f);
		} else if (f != null && new File(f, "version").isFile()) {
			send(ex, 200, "text/plain", Files.readString(new File(f, "version").toPath()).trim());
		} else if (f != null && f.getName().matches("\\d+") && f.getParentFile().isDirectory()) {
			long newest = -1;
			for (File d : f.getParentFile().listFiles()) {
				if (d.isDirectory() && d.getName().matches("\\d+")) {
					newest = Math.max(newest, Long.parseLong(d.getName()));
				}
			}
			if (newest < 0) {
				send(ex, 404, "text/plain", "no versions");
			} else {
				send(ex, 200, "text/plain", String.valueOf(newest));
			}
		} else {
			send(ex, 404, "text/plain", "not found");
		}
	}

	// ---- port 88 ----

	private static void files(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String range = ex.getRequestHeaders().getFirst("Range");
			if (range != null) {
				synchronized (LOCK) {
					record("range", path + " " + range); // resumed downloads, for records("range")
				}
			}
			File f = path.startsWith(FILE_PREFIX) ? file(path) : null;
			if (f != null && !f.isFile() && path.endsWith(".zip")) {
				f = zipFor(path);
			}
			if (f == null || !f.isFile()) {
				send(ex, 404, "text/plain", "not found");
			} else {
				sendFile(ex, f);
			}
		} finally {
			ex.close();
		}
	}

	/**
	 * /0086/<city>/<city>.zip from the folder 0086/<city>/, /0086/<city>/map/<scenic>.zip from the
	 * tile folder 0086/<city>/map/<scenic>/; null when there is no such folder.
	 */
	private static File zipFor(String path) throws IOException {
		String[] s = path.substring(1).split("/");
		File cache = new File(new File(stateDir, "zips"), path.substring(1));
		if (s.length == 3 && s[2].equals(s[1] + ".zip")) {
			File dir = new File(dataDir, s[0] + "/" + s[1]);
			return dir.isDirectory() ? cached(cache, dir, true) : null;
		}
		if (s.length == 4 && s[2].equals("map")) {
			File dir = new File(dataDir, s[0] + "/" + s[1] + "/map/" + s[3].substring(0, s[3].length() - 4));
			return dir.isDirectory() ? cached(cache, dir, false) : null;
		}
		return null;
	}

	/** The cached zip of dir, made again only when a file below dir is newer. */
	private static File cached(File cache, File dir, boolean city) throws IOException {
		synchronized (LOCK) {
			if (!cache.isFile() || newest(dir) > cache.lastModified()) {
				cache.getParentFile().mkdirs();
				File tmp = new File(cache.getPath() + ".tmp");
				try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(tmp))) {
					if (city) {
						addCity(zip, dir, "", dir.getName());
					} else {
						// Tiles at the zip root: UnzipTask reads <prefix>_<col>-<row>.jpg from the
						// whole entry name, so no folder part may come before it.
						for (File f : sorted(dir)) {
							if (f.isFile()) {
								add(zip, f.getName(), Files.readAllBytes(f.toPath()));
							}
						}
					}
				}
				Files.move(tmp.toPath(), cache.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return cache;
		}
	}

	/**
	 * Entries relative to the city folder (the app unzips <city>.zip into .../data/0086/<city>/).
	 * Each folder gets its own entry before its files, folders before files, because ZipExtractor
	 * makes no parent folders for a file entry. A tile folder map/<scenic>/ goes in as the file
	 * map/<scenic>.zip, where the map screen looks for a local copy.
	 */
	private static void addCity(ZipOutputStream zip, File dir, String prefix, String city) throws IOException {
		List<File> files = sorted(dir);
		for (File f : files) {
			if (!f.isDirectory()) {
				continue;
			}
			if (prefix.equals("map/")) {
				if (!new File(dir, f.getName() + ".zip").isFile()) {
					File mapZip = cached(new File(stateDir, "zips/0086/" + city + "/map/" + f.getName() + ".zip"), f, false);
					add(zip, prefix + f.getName() + ".zip", Files.readAllBytes(mapZip.toPath()));
				}
				continue;
			}
			add(zip, prefix + f.getName() + "/", null);
			addCity(zip, f, prefix + f.getName() + "/", city);
		}
		for (File f : files) {
			if (f.isFile()) {
				add(zip, prefix + f.getName(), Files.readAllBytes(f.toPath()));
			}
		}
	}

	private static void add(ZipOutputStream zip, String name, byte[] data) throws IOException {
		ZipEntry e = new ZipEntry(name);
		e.setTime(ZIP_TIME);
		zip.putNextEntry(e);
		if (data != null) {
			zip.write(data);
		}
		zip.closeEntry();
	}

	private static List<File> sorted(File dir) {
		File[] list = dir.listFiles();
		List<File> files = new ArrayList<>(Arrays.asList(list == null ? new File[0] : list));
		files.sort((a, b) -> a.getName().compareTo(b.getName()));
		return files;
	}

	private static long newest(File f) {
		long t = f.lastModified();
		if (f.isDirectory()) {
			for (File c : sorted(f)) {
				t = Math.max(t, newest(c));
			}
		}
		return t;
	}

	// ---- shared ----

	/** The file below dataDir for a URL path; null for a path that climbs out. */
	private static File file(String path) {
		for (String seg : path.split("/")) {
			if (seg.equals("..") || seg.contains("\\")) {
				return null;
			}
		}
		return new File(dataDir, path.substring(1));
	}

	/** 200 with the whole file, or 206 for "Range: bytes=N-" / "bytes=N-M"; Content-Length always. */
	private static void sendFile(HttpExchange ex, File f) throws IOException {
		long len = f.length();
		long from = 0;
		long to = len - 1;
		int code = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
		if (m != null && m.matches()) {
			from = Long.parseLong(m.group(1));
			if (!m.group(2).isEmpty()) {
				to = Math.min(to, Long.parseLong(m.group(2)));
			}
			if (from >= len || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
		}
		String n = f.getName().toLowerCase();
		String type = n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
				: n.endsWith(".mp3") ? "audio/mpeg"
				: n.endsWith(".m4a") ? "audio/mp4"
				: n.endsWith(".zip") ? "application/zip" : "application/octet-stream";
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		long count = to - from + 1;
		ex.sendResponseHeaders(code, count == 0 ? -1 : count);
		if (count == 0 || ex.getRequestMethod().equals("HEAD")) {
			return;
		}
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[8192];
			while (count > 0) {
				int r = in.read(buf, 0, (int) Math.min(buf.length, count));
				if (r < 0) {
					break;
				}
				out.write(buf, 0, r);
				count -= r;
			}
		}
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		}
	}

	/** One line per request in records.log: name TAB body (backslash and line breaks escaped). */
	private static void record(String name, String text) throws IOException {
		String line = name + "\t" + text.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r") + "\n";
		Files.write(new File(stateDir, "records.log").toPath(), line.getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char d = s.charAt(++i);
				sb.append(d == 'n' ? '\n' : d == 'r' ? '\r' : d);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** accounts.properties: "<id>.<field>=value". */
	private static Map<String, Map<String, String>> loadAccounts() {
		Map<String, Map<String, String>> byId = new TreeMap<>();
		File f = new File(stateDir, "accounts.properties");
		if (f.isFile()) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			for (String key : p.stringPropertyNames()) {
				int dot = key.indexOf('.');
				byId.computeIfAbsent(key.substring(0, dot), k -> new TreeMap<>()).put(key.substring(dot + 1), p.getProperty(key));
			}
		}
		Map<String, Map<String, String>> byEmail = new LinkedHashMap<>();
		for (Map<String, String> a : byId.values()) {
			byEmail.put(a.get("email"), a);
		}
		return byEmail;
	}

	private static void saveAccounts() throws IOException {
		Properties p = new Properties();
		for (Map<String, String> a : accounts.values()) {
			for (Map.Entry<String, String> e : a.entrySet()) {
				p.setProperty(a.get("id") + "." + e.getKey(), e.getValue());
			}
		}
		File f = new File(stateDir, "accounts.properties");
		File tmp = new File(stateDir, "accounts.properties.tmp");
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		p.store(b, "accounts of the server stand-in (StubServer)");
		Files.write(tmp.toPath(), b.toByteArray());
		Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
