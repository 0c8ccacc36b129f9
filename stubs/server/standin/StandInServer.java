/*
 * Stand-in for the two servers the app talks to, for the start and the tests on 127.0.0.1:
 * the translation service (its GET request, its sign check and its JSON answers), translating
 * from the word list stubs/words.txt, whole text first, then word by word; and the TTS service,
 * which answers a short WAV tone computed from the text and the language.
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Construction loads the word list, binds a free port on the loopback address and publishes it
 * through the translate.api.url and tts.host system properties, so the server must be built before
 * those properties are read, and stop should be called afterwards.
 */
public class StandInServer {
    /** The credentials that the app's BaiduTranslate holds. */
    public static final String APP_ID = "YOUR_BAIDU_APP_ID", SECURITY_KEY = "YOUR_BAIDU_SECURITY_KEY";

    private final Map<String, String> zhToEn = new HashMap<>(), enToZh = new HashMap<>();
    private final HttpServer server;

    public StandInServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/words.txt"), StandardCharsets.UTF_8)) {
            String[] pair = line.split("\t");
            if (pair.length == 2) {
                zhToEn.put(pair[0], pair[1]);
                enToZh.putIfAbsent(pair[1].toLowerCase(), pair[0]);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/trans/vip/translate", this::translate);
        server.createContext("/translate_tts", this::tts);
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("translate.api.url", address + "/api/trans/vip/translate");
        System.setProperty("tts.host", address);
    }

    public void stop() {
        server.stop(0);
    }

    private void translate(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String q = params.get("q");
        JSONObject answer = new JSONObject(true);
        if (!APP_ID.equals(params.get("appid")) || !md5(APP_ID + q + params.get("salt") + SECURITY_KEY).equals(params.get("sign"))) {
            answer.put("error_code", "54001");
            answer.put("error_msg", "Invalid Sign");
        } else {
            String to = params.get("to");
            answer.put("from", params.get("from"));
            answer.put("to", to);
            JSONObject result = new JSONObject(true);
            result.put("src", q);
            // Unlike the real translation service, which translates any text, results come only
            // from the word list, and any target other than en is treated as Chinese.
            result.put("dst", "en".equals(to) ? toEnglish(q) : toChinese(q));
            answer.put("trans_result", Collections.singletonList(result));
        }
        send(exchange, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Whole text first, then the longest known word at each place; unknown characters stay. */
    private String toEnglish(String text) {
        String whole = zhToEn.get(text.trim());
        if (whole != null) {
            return whole;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int end = text.length();
            while (end > i + 1 && !zhToEn.containsKey(text.substring(i, end))) {
                end--;
            }
            String word = zhToEn.getOrDefault(text.substring(i, end), text.substring(i, end));
            if (!word.trim().isEmpty()) {
                out.append(out.length() > 0 ? " " : "").append(word.trim());
            }
            i = end;
        }
        return out.toString();
    }

    /** Whole text first, then the longest run of known words (up to three) at each place. */
    private String toChinese(String text) {
        String whole = enToZh.get(text.trim().toLowerCase());
        if (whole != null) {
            return whole;
        }
        String[] words = text.toLowerCase().split("[^a-z']+");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < words.length; ) {
            int n = Math.min(3, words.length - i);
            while (n > 1 && !enToZh.containsKey(String.join(" ", java.util.Arrays.copyOfRange(words, i, i + n)))) {
                n--;
            }
            String phrase = String.join(" ", java.util.Arrays.copyOfRange(words, i, i + n));
            out.append(enToZh.getOrDefault(phrase, phrase));
            i += n;
        }
        return out.toString();
    }

    /** A mono 8 kHz 8-bit WAV: a 60 ms tone a character, its pitch from the character and the language. */
    private void tts(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String text = params.getOrDefault("q", "");
        int base = "en".equals(params.get("tl")) ? 600 : 300;
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        // Unlike a real TTS service, the audio is a tone rather than speech; each code point adds
        // 480 samples, so three characters give 1440 data bytes and, with the 44-byte header, a
        // 1484-byte file.
        for (int c : text.codePoints().toArray()) {
            double frequency = base + c % 300;
            for (int i = 0; i < 480; i++) {
                samples.write((int) (128 + 100 * Math.sin(2 * Math.PI * frequency * i / 8000)));
            }
        }
        byte[] data = samples.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 36 + data.length, 4);
        wav.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, 16, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 1, 2);
        writeInt(wav, 8000, 4);
        writeInt(wav, 8000, 4);
        writeInt(wav, 1, 2);
        writeInt(wav, 8, 2);
        wav.write("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(wav, data.length, 4);
        wav.write(data);
        send(exchange, "audio/wav", wav.toByteArray());
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
