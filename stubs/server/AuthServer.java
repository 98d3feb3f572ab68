// Stand-in for the authentication and BFD server that NetworkHandler posts to, which can't be
// had here. It serves the two servlet paths on a loopback port and answers from the residents
// staged in a data file. Run: java stubs/server/AuthServer.java stubs/server/residents.txt PORT
// (PORT 0 takes a free one); it prints the address to point the app's aadhaar.server setting at.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AuthServer {
	/** A template matches an enrolled one when at least this percentage of it agrees. */
	static final int MATCH_THRESHOLD = 80;
	static final String[] FINGERS = { "LEFT_THUMB", "LEFT_INDEX", "LEFT_MIDDLE", "LEFT_RING",
			"LEFT_LITTLE", "RIGHT_THUMB", "RIGHT_INDEX", "RIGHT_MIDDLE", "RIGHT_RING", "RIGHT_LITTLE" };

	/** A staged resident: the fields in the order of the data file's columns. */
	static class Resident {
		String uid, name, gender, age, dobt, phone, dob, email;
		String[] address = new String[11];
		Map<String, String> fingers = new LinkedHashMap<>();
	}

	final Map<String, Resident> residents = new HashMap<>();

	AuthServer(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] c = line.split("\\|", -1);
			Resident r = new Resident();
			r.uid = c[0]; r.name = c[1]; r.gender = c[2]; r.age = c[3]; r.dobt = c[4];
			r.phone = c[5]; r.dob = c[6]; r.email = c[7];
			System.arraycopy(c, 8, r.address, 0, 11);
			for (String finger : c[19].split(";")) {
				if (finger.contains("="))
					r.fingers.put(finger.substring(0, finger.indexOf('=')), finger.substring(finger.indexOf('=') + 1));
			}
			residents.put(r.uid, r);
		}
	}

	/**
	 * Answers an authentication request, the comma list the screens build, with a return code.
	 */
	String authenticate(String body) {
		String[] f = body.trim().split(",", -1);
		if (f.length < 11)
			return "510";
		Resident r = residents.get(f[0]);
		if (r == null)
			return "998";
		boolean partial = f[2].equalsIgnoreCase("P");
		if (!nameMatches(f[1], r.name, partial) || !same(f[3], r.gender) || !same(f[4], r.age)
				|| !same(f[5], r.dobt) || !same(f[6], r.phone) || !same(f[7], r.dob) || !same(f[8], r.email))
			return "100";
		String kind = f.length > 11 ? f[11] : "null";
		if (kind.equals("PA")) {
			if (f.length < 23)
				return "510";
			for (int i = 0; i < 11; i++) {
				if (!same(f[12 + i], r.address[i]))
					return "200";
			}
		} else if (kind.equals("PFA")) {
			if (f.length < 15)
				return "510";
			String given = String.join(",", Arrays.copyOfRange(f, 14, f.length));
			String staged = fullAddress(r);
			if (f[12].equalsIgnoreCase("P")) {
				int mv;
				try {
					mv = Integer.parseInt(f[13].trim());
				} catch (NumberFormatException e) {
					return "911";
				}
				if (mv < 1 || mv > 100)
					return "911";
				if (!isNull(given) && wordOverlap(given, staged) < mv)
					return "200";
			} else if (!isNull(given) && !words(given).equals(words(staged))) {
				return "200";
			}
		}
		if (!isNull(f[9])) {
			byte[] template = fromHex(f[9]);
			if (template == null)
				return "800";
			boolean matched = false;
			for (String enrolled : r.fingers.values())
				matched |= score(template, enrolled.getBytes(StandardCharsets.UTF_8)) >= MATCH_THRESHOLD;
			if (!matched)
				return "300";
		}
		return "0";
	}

	/**
	 * Answers a BFD request, number%POSITION,hex%..., with the %-list BFDActivity reads: the
	 * matched positions ranked best first, or the reason it failed in element 2.
	 */
	String bestFingers(String body) {
		String[] parts = body.trim().split("%");
		Resident r = residents.get(parts[0].trim());
		if (r == null)
			return "null%99%Data is not registered or staging is not done in the test server%END";
		if (r.fingers.isEmpty())
			return "null%01%Resident needs to re-enrol his/her biometrics with Aadhaar system%END";
		List<Object[]> scored = new ArrayList<>();
		for (int i = 1; i < parts.length; i++) {
			int comma = parts[i].indexOf(',');
			if (comma < 0)
				continue;
			String position = parts[i].substring(0, comma);
			String enrolled = r.fingers.get(position);
			byte[] template = fromHex(parts[i].substring(comma + 1));
			if (enrolled == null || template == null)
				continue;
			int score = score(template, enrolled.getBytes(StandardCharsets.UTF_8));
			if (score >= MATCH_THRESHOLD)
				scored.add(new Object[] { position, score });
		}
		if (scored.isEmpty())
			return "null%03%No finger matched the enrolled biometrics, retry BFD test again%END";
		scored.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
		StringBuilder answer = new StringBuilder("null%00%BFD Success! No action necessary");
		for (int rank = 0; rank < scored.size(); rank++)
			answer.append('%').append(scored.get(rank)[0]).append(" - rank ").append(rank + 1);
		return answer.append("%END").toString();
	}

	/** Percentage of positions at which the two templates agree, over the longer one. */
	static int score(byte[] a, byte[] b) {
		int longer = Math.max(a.length, b.length), same = 0;
		for (int i = 0; i < Math.min(a.length, b.length); i++)
			same += a[i] == b[i] ? 1 : 0;
		return longer == 0 ? 0 : same * 100 / longer;
	}

	static boolean isNull(String value) {
		return value.trim().isEmpty() || value.trim().equalsIgnoreCase("null");
	}

	/** A field that is not given ("null") is not compared. */
	static boolean same(String given, String staged) {
		return isNull(given) || given.trim().equalsIgnoreCase(staged.trim());
	}

	/** Exact: the same name; partial: every given word stands in the staged name. */
	static boolean nameMatches(String given, String staged, boolean partial) {
		if (!partial || isNull(given))
			return same(given, staged);
		return words(staged).containsAll(words(given));
	}

	static List<String> words(String text) {
		List<String> words = new ArrayList<>();
		for (String w : text.toLowerCase(Locale.ROOT).split("[\\s,]+"))
			if (!w.isEmpty())
				words.add(w);
		return words;
	}

	/** Percentage of the staged address's words that the given one holds. */
	static int wordOverlap(String given, String staged) {
		List<String> stagedWords = words(staged), givenWords = words(given);
		int found = 0;
		for (String w : stagedWords)
			found += givenWords.contains(w) ? 1 : 0;
		return stagedWords.isEmpty() ? 0 : found * 100 / stagedWords.size();
	}

	static String fullAddress(Resident r) {
		List<String> parts = new ArrayList<>();
		for (String part : r.address)
			if (!part.isEmpty())
				parts.add(part);
		return String.join(", ", parts);
	}

	static byte[] fromHex(String hex) {
		hex = hex.trim();
		if (hex.length() % 2 != 0)
			return null;
		byte[] bytes = new byte[hex.length() / 2];
		try {
			for (int i = 0; i < bytes.length; i++)
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		} catch (NumberFormatException e) {
			return null;
		}
		return bytes;
	}

	void answer(HttpExchange exchange, boolean bfd) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		String request = body.toString(StandardCharsets.UTF_8);
		String reply = bfd ? bestFingers(request) : authenticate(request);
		System.out.println((bfd ? "BFD " : "AUTH ") + request.length() + " chars -> " + reply);
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	public static void main(String[] args) throws IOException {
		AuthServer server = new AuthServer(args[0]);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/AadharServerNew/AuthServlet", e -> server.answer(e, false));
		http.createContext("/AadharServerNewWithBFD/AuthServlet", e -> server.answer(e, true));
		http.start();
		System.out.println("AuthServer listening on http://127.0.0.1:" + http.getAddress().getPort());
	}
}
