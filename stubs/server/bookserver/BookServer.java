/*
 * A local stand-in for the app's book servers (api.example, books.example, audiobooks.example,
 * banner.example, service.example), which can't be had here. stubs/hosts maps those names to
 * 127.0.0.1, so the app's URLs reach this server unchanged. Every answer is computed from the
 * request and the catalogue in stubs/data/catalogue.txt (another folder through the system property
 * bookserver.data): category and book lists, subjects, search by name, book info, chapter lists
 * with hex-encoded file URLs, banners and reports (recorded), plus placeholder cover pictures and
 * audio bytes with ETag and Range support.
 */
package bookserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class BookServer {
	static final class Category {
		int id, parent, type; // parent: the large category of a sub-category, 0 for a large one
		String name;
	}

	static final class Book {
		int id, price, plays;
		Category small, large;
		String name, author, role, memo;
		List<String> subjects;
		int[] sizesKb;
	}

	private final Map<Integer, Category> categories = new LinkedHashMap<>();
	private final Map<Integer, String[]> subjects = new LinkedHashMap<>(); // id -> name, memo
	private final Map<Integer, Book> books = new LinkedHashMap<>();
	private final List<Integer> banners = new ArrayList<>();
	private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
	private volatile int cutAfter = -1;
	private HttpServer http;
	private ExecutorService executor;

	public static BookServer start(int port) throws IOException {
		BookServer server = new BookServer();
		server.load(System.getProperty("bookserver.data", "stubs/data") + "/catalogue.txt");
		server.http = HttpServer.create(new InetSocketAddress(System.getProperty("bookserver.address", "127.0.0.1"), port), 0);
		server.http.createContext("/", server::handle);
		server.executor = Executors.newCachedThreadPool();
		server.http.setExecutor(server.executor);
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(80);
		System.out.println("book server on 127.0.0.1:80");
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The query parameters of each report.jsp request, in arrival order. */
	public List<Map<String, String>> reports() {
		synchronized (reports) {
			return new ArrayList<>(reports);
		}
	}

	/** The next audio response stops after this many body bytes, so that a download must resume. */
	public void cutNextAudioAfter(int bytes) {
		cutAfter = bytes;
	}

	private void load(String file) throws IOException {
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "L":
			case "S":
				Category c = new Category();
				c.id = Integer.parseInt(f[1]);
				c.parent = f[0].equals("S") ? Integer.parseInt(f[2]) : 0;
				c.type = f[0].equals("L") ? Integer.parseInt(f[3]) : 0;
				c.name = f[0].equals("L") ? f[2] : f[3];
				categories.put(c.id, c);
				break;
			case "J":
				subjects.put(Integer.parseInt(f[1]), new String[] { f[2], f[3] });
				break;
			case "R":
				banners.add(Integer.parseInt(f[1]));
				break;
			case "B":
				Book b = new Book();
				b.id = Integer.parseInt(f[1]);
				b.small = categories.get(Integer.parseInt(f[2]));
				b.large = categories.get(b.small.parent);
				b.name = f[3];
				b.author = f[4];
				b.role = f[5];
				b.price = Integer.parseInt(f[6]);
				b.plays = Integer.parseInt(f[7]);
				b.subjects = Arrays.asList(f[8].split(","));
				b.sizesKb = Arrays.stream(f[9].split(",")).mapToInt(Integer::parseInt).toArray();
				b.memo = f[10];
				books.put(b.id, b);
				break;
			default:
				throw new IOException("bad catalogue line: " + line);
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = new LinkedHashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int eq = pair.indexOf('=');
				q.put(eq < 0 ? pair : pair.substring(0, eq),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
			if (path.startsWith("/audio/")) {
				audio(ex, path);
			} else if (path.startsWith("/pic/")) {
				byte[] png = picture(path.substring(5));
				send(ex, png == null ? 404 : 200, "image/png", png);
			} else {
				String json = answer(path, q);
				send(ex, json == null ? 404 : 200, "application/json; charset=utf-8",
						json == null ? null : json.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) { // a missing or malformed parameter
			send(ex, 400, "text/plain", null);
		} finally {
			ex.close();
		}
	}

	private String answer(String path, Map<String, String> q) {
		switch (path) {
		case "/json/listen/large_list.jsp":
			return array(categories.values(), c -> c.parent == 0, c -> "{\"largeId\":" + c.id + ",\"largeName\":"
					+ str(c.name) + ",\"type\":" + c.type + ",\"count\":" + count(b -> b.large == c) + "}");
		case "/json/listen/small_list.jsp":
			int largeId = num(q, "largeId");
			return array(categories.values(), c -> c.parent != 0 && c.parent == largeId, c -> "{\"smallId\":" + c.id
					+ ",\"smallName\":" + str(c.name) + ",\"count\":" + count(b -> b.small == c) + "}");
		case "/json/listen/listen_list.jsp":
			int cateId = num(q, "cateId"), type = num(q, "type");
			List<Book> list = select(b -> cateId < 0 || (type == 0 ? b.small.id : b.large.id) == cateId);
			if (cateId == -1)
				list.sort(Comparator.comparingInt((Book b) -> b.id).reversed()); // newest
			if (cateId == -2)
				list.sort(Comparator.comparingInt((Book b) -> b.plays).reversed()); // hot
			return array(page(list, q), b -> true, this::bookJson);
		case "/json/listen/search_name.jsp":
			String word = q.getOrDefault("p1", "").trim().toLowerCase();
			return array(select(b -> !word.isEmpty() && b.name.toLowerCase().contains(word)), b -> true, this::bookJson);
		case "/json/listen/subject_list.jsp":
			return array(subjects.keySet(), s -> true, s -> "{\"subjectId\":" + s + ",\"name\":" + str(subjects.get(s)[0])
					+ ",\"picture\":" + str("http://books.example/pic/subject_" + s + ".png") + ",\"memo\":"
					+ str(subjects.get(s)[1]) + ",\"count\":" + count(b -> b.subjects.contains(s.toString())) + "}");
		case "/json/listen/subject_listen_list.jsp":
			String sid = String.valueOf(num(q, "sid"));
			return array(page(select(b -> b.subjects.contains(sid)), q), b -> true, this::bookJson);
		case "/json/listen/listen_info.jsp":
			Book book = books.get(num(q, "id"));
			if (book == null)
				return null;
			// related books: same sub-category first, then same large category, then the most played
			List<Book> related = select(b -> b != book);
			related.sort(Comparator.comparingInt((Book b) -> (b.small == book.small ? 2 : 0) + (b.large == book.large ? 1 : 0))
					.thenComparingInt(b -> b.plays).reversed());
			return "{\"obj\":{\"picture\":" + str(cover(book)) + ",\"memo\":" + str("作者：" + book.author + "<br/>" + book.memo)
					+ ",\"count\":" + book.sizesKb.length + ",\"point\":" + book.price + ",\"name\":" + str(book.name)
					+ ",\"largeName\":" + str(book.large.name) + ",\"smallName\":" + str(book.small.name) + ",\"role\":"
					+ str(book.role) + "},\"list\":" + array(related.subList(0, Math.min(4, related.size())), b -> true,
							b -> "{\"id\":" + b.id + ",\"name\":" + str(b.name) + ",\"count\":" + b.sizesKb.length + "}") + "}";
		case "/json/listen/listen_file_enc.jsp":
			Book owner = books.get(num(q, "listenId"));
			if (owner == null)
				return null;
			List<Integer> chapters = new ArrayList<>();
			for (int n = 1; n <= owner.sizesKb.length; n++)
				chapters.add(n);
			return "{\"point\":" + owner.price + ",\"count\":" + chapters.size() + ",\"list\":"
					+ array(page(chapters, q), n -> true, n -> "{\"id\":" + (owner.id * 100 + n) + ",\"fileName\":"
							+ str("第" + n + "集") + ",\"url\":" + str(hex(audioUrl(owner, n))) + ",\"fileSize\":"
							+ str(sizeText(owner.sizesKb[n - 1])) + "}") + "}";
		case "/json/listen/listen_recpic_list.jsp":
			return "{\"list\":" + array(banners, id -> books.containsKey(id), id -> "{\"listenId\":" + id
					+ ",\"picture\":" + str("http://banner.example/pic/banner_" + id + ".png") + "}") + "}";
		case "/json/report.jsp":
			reports.add(q);
			return "{\"result\":0,\"id\":" + reports.size() + "}";
		default:
			return null;
		}
	}

	private String bookJson(Book b) {
		return "{\"id\":" + b.id + ",\"name\":" + str(b.name) + ",\"count\":" + b.sizesKb.length + ",\"largeName\":"
				+ str(b.large.name) + ",\"smallName\":" + str(b.small.name) + ",\"picture\":" + str(cover(b))
				+ ",\"memo\":" + str(b.memo) + ",\"role\":" + str(b.role) + "}";
	}

	private static String cover(Book b) {
		return "http://books.example/pic/book_" + b.id + ".png";
	}

	private static String audioUrl(Book b, int n) {
		return "http://audiobooks.example/audio/" + b.id + "/" + n + ".mp3";
	}

	private static String sizeText(int kb) {
		return kb < 1024 ? kb + "K" : String.format("%.1fM", kb / 1024.0);
	}

	private static String hex(String text) {
		StringBuilder sb = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8))
			sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
		return sb.toString();
	}

	private List<Book> select(Predicate<Book> filter) {
		List<Book> list = new ArrayList<>();
		for (Book b : books.values())
			if (filter.test(b))
				list.add(b);
		return list;
	}

	private int count(Predicate<Book> filter) {
		return select(filter).size();
	}

	/** Page p (from 1) of size items; size 0 or none gives all. */
	private static <T> List<T> page(List<T> all, Map<String, String> q) {
		int p = Math.max(1, q.containsKey("p") ? num(q, "p") : 1), size = q.containsKey("size") ? num(q, "size") : 0;
		if (size <= 0)
			return all;
		long from = Math.min((long) (p - 1) * size, all.size());
		return all.subList((int) from, (int) Math.min(from + size, all.size()));
	}

	private static int num(Map<String, String> q, String key) {
		return Integer.parseInt(q.get(key)); // missing or not a number: NumberFormatException, answered 400
	}

	private static <T> String array(Iterable<T> items, Predicate<T> filter, Function<T, String> json) {
		StringBuilder sb = new StringBuilder("[");
		for (T item : items)
			if (filter.test(item))
				sb.append(sb.length() > 1 ? "," : "").append(json.apply(item));
		return sb.append(']').toString();
	}

	private static String str(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray())
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return sb.append('"').toString();
	}

	/** A plain one-colour PNG: book_ID (cover), subject_ID, banner_ID (a banner book); null if unknown. */
	private byte[] picture(String name) {
		String[] parts = name.replace(".png", "").split("_");
		if (parts.length != 2 || !parts[1].matches("\\d{1,9}"))
			return null;
		int id = Integer.parseInt(parts[1]);
		int w = 90, h = 120;
		if (parts[0].equals("subject") && subjects.containsKey(id)) {
			w = 120;
			h = 90;
		} else if (parts[0].equals("banner") && banners.contains(id)) {
			w = 320;
		} else if (!parts[0].equals("book") || !books.containsKey(id)) {
			return null;
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((id * 0.13f + parts[0].length() * 0.3f) % 1f, 0.45f, 0.85f);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** /audio/BOOK/N.mp3: the chapter's size in deterministic bytes, with ETag and Range (206). */
	private void audio(HttpExchange ex, String path) throws IOException {
		String[] parts = path.split("[/.]"); // "", "audio", book, N, "mp3"
		Book book = path.matches("/audio/\\d{1,9}/\\d{1,4}\\.mp3") ? books.get(Integer.parseInt(parts[2])) : null;
		int n = book == null ? 0 : Integer.parseInt(parts[3]);
		if (book == null || n < 1 || n > book.sizesKb.length) {
			send(ex, 404, "text/plain", null);
			return;
		}
		int chapterId = book.id * 100 + n;
		long size = book.sizesKb[n - 1] * 1024L, from = 0, to = size - 1;
		String etag = "\"" + chapterId + "-" + size + "\"";
		String range = ex.getRequestHeaders().getFirst("Range"), ifRange = ex.getRequestHeaders().getFirst("If-Range");
		ex.getResponseHeaders().set("ETag", etag);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		int code = 200;
		if (range != null && range.startsWith("bytes=") && (ifRange == null || ifRange.equals(etag))) {
			String[] r = range.substring(6).split("-", 2);
			if (r[0].isEmpty()) {
				from = Math.max(0, size - Long.parseLong(r[1]));
			} else {
				from = Long.parseLong(r[0]);
				to = r[1].isEmpty() ? to : Math.min(to, Long.parseLong(r[1]));
			}
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
				send(ex, 416, "text/plain", null);
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
		}
		ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
		ex.sendResponseHeaders(code, to - from + 1);
		long end = cutAfter < 0 ? to + 1 : Math.min(to + 1, from + cutAfter);
		cutAfter = -1;
		byte[] buf = new byte[8192];
		// A cut response fails on close ("insufficient bytes"); the IOException leaving the handler makes
		// the server drop the connection, as a broken download would.
		try (OutputStream out = ex.getResponseBody()) {
			for (long pos = from; pos < end;) {
				int len = (int) Math.min(buf.length, end - pos);
				for (int i = 0; i < len; i++, pos++)
					buf[i] = (byte) (chapterId + pos * 7 + (pos >> 10));
				out.write(buf, 0, len);
			}
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null)
			ex.getResponseBody().write(body);
	}
}
