/*
 * Stand-in for the web translation service that TranslateTask posts to, which this machine cannot
 * reach: an HTTPS server on localhost, with the self-signed certificate in stubs/server/localhost.p12
 * (password changeit), that translates word by word with stubs/server/glossary.tsv and keeps
 * unknown words. Run it from the project's root: java stubs/server/translation/TranslationServer.java 8443
 */
package translation;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Loads the key store and builds the TLS context, then reads the glossary, whose first row holds
 * the language codes that name its columns. For each request it collects the flat JSON string
 * fields and logs a "translate from -> to: text" line to System.out, which AppTest counts. An
 * unknown code gets a 400 error; otherwise it replaces every run of letters with the last glossary
 * row whose source cell matches it, ignoring case.
 */
public class TranslationServer {

	private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
	private static final Pattern WORD = Pattern.compile("\\p{L}+");

	public static HttpsServer start(int port) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/server/localhost.p12")) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		List<String[]> glossary = Files.readAllLines(Paths.get("stubs/server/glossary.tsv"), StandardCharsets.UTF_8)
				.stream().map(line -> line.split("\t")).collect(Collectors.toList());
		List<String> codes = Arrays.asList(glossary.get(0));

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> {
			Map<String, String> request = new HashMap<>();
			Matcher field = FIELD.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			while (field.find())
				request.put(field.group(1), unescape(field.group(2)));
			String text = request.getOrDefault("text", "");
			int from = codes.indexOf(request.get("from")), to = codes.indexOf(request.get("to"));
			System.out.println("translate " + request.get("from") + " -> " + request.get("to") + ": " + text);

			String answer;
			if (from < 0 || to < 0) {
				answer = "{\"error\": \"language not supported\"}";
				exchange.sendResponseHeaders(400, 0);
			} else {
				StringBuffer translation = new StringBuffer();
				Matcher word = WORD.matcher(text);
				while (word.find()) {
					String replacement = word.group();
					for (String[] row : glossary.subList(1, glossary.size()))
						if (row[from].equalsIgnoreCase(replacement))
							replacement = row[to];
					word.appendReplacement(translation, Matcher.quoteReplacement(replacement));
				}
				word.appendTail(translation);
				String escaped = translation.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
				answer = "{\"translation\": \"" + escaped + "\"}";
				exchange.sendResponseHeaders(200, 0);
			}
			try (OutputStream out = exchange.getResponseBody()) {
				out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	/**
	 * Undoes a JSON string's escapes: a backslash before u and four hex digits, before b, f, n, r or
	 * t, or before any other character, which then stands for itself.
	 */
	private static String unescape(String value) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\') {
				c = value.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(value.substring(i + 1, i + 5), 16);
					i += 4;
				} else if ("bfnrt".indexOf(c) >= 0)
					c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
			}
			out.append(c);
		}
		return out.toString();
	}

	public static void main(String[] args) throws Exception {
		HttpsServer server = start(Integer.parseInt(args[0]));
		System.out.println("Translation stand-in on https://localhost:" + server.getAddress().getPort() + "/");
	}
}
