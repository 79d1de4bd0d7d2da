/*
 * Stand-in for the store and video servers that the app calls. It listens on 127.0.0.1 and
 * computes every answer from a data folder:
 *   store.txt   a wallpaper a line: id|name|package_name|package_type|preview|paper
 *   videos.txt  a video a line: videoId|title|description|image|keyword (keyword may be empty)
 * beside the files that they name. Run with the JDK alone:
 *   java stubs/server/StubServer.java <port, 0 for a free one> <data folder>
 * It prints "listening on <port>" once it answers.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends every request through one handler, answer, which picks the reply by path. Wallpaper pages
 * and video lists are rebuilt as JSON from the data folder's text files on each request, so edits
 * to those files show at once, and /files/ returns a file's raw bytes. Any other path, or a
 * /files/ name that is not a regular file, gets a 404 with no body. main must run first, since it
 * sets the static data folder and the files base URL that the JSON builders put into replies.
 */
public class StubServer {
    /**
     * Wallpapers a page; the client pages by last_id, so with ids 1 to 10 and last_id 4 it gets
     * ids 5 to 8.
     */
    private static final int STORE_PAGE = 4;
    /**
     * Videos a page, chosen by page number: page 2 covers entries 20 to 29 of videos.txt.
     */
    private static final int VIDEO_PAGE = 10;
    private static Path data;
    /**
     * Set in main from the bound port, so a request for port 0 still yields links with the real
     * port.
     */
    private static String files;

    public static void main(String[] args) throws IOException {
        data = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        files = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        server.createContext("/", StubServer::answer);
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
    }

    private static void answer(HttpExchange exchange) throws IOException {
        // The request body is read and dropped; only the path and the query choose the reply.
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String json = null;
        byte[] body = null;
        if (path.equals("/wallpaper/list")) {
            // A missing last_id counts as 0, so the first page starts at the lowest id; a missing
            // type matches no item, because equals with null is false.
            json = wallpapers(query.get("type"), Integer.parseInt(query.getOrDefault("last_id", "0")));
        } else if (path.equals("/getVideoList.php")) {
            List<String[]> videos = lines("videos.txt");
            // from is capped at the list size, so a page past the end gives an empty list: with 25
            // videos, page 3 gives from 25 and no entries.
            int from = Math.min(videos.size(), Integer.parseInt(query.getOrDefault("page", "0")) * VIDEO_PAGE);
            json = videos(videos.subList(from, Math.min(videos.size(), from + VIDEO_PAGE)));
        } else if (path.equals("/keypush.php")) {
            List<String[]> videos = new ArrayList<>();
            for (String[] video : lines("videos.txt")) {
                // Only videos with a keyword are sent, all of them at once with no paging.
                if (!video[4].isEmpty()) {
                    videos.add(video);
                }
            }
            json = videos(videos);
        } else if (path.startsWith("/files/") && Files.isRegularFile(data.resolve(path.substring(7)))) {
            body = Files.readAllBytes(data.resolve(path.substring(7)));
        }
        if (json != null) {
            body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        // A length of -1 tells HttpServer that no body follows, which the 404 needs.
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    // The wallpapers of that type with an id above lastId, in id order, one page.
    private static String wallpapers(String type, int lastId) throws IOException {
        List<String[]> items = new ArrayList<>();
        for (String[] item : lines("store.txt")) {
            if (item[3].equals(type) && Integer.parseInt(item[0]) > lastId) {
                items.add(item);
            }
        }
        // Ids compare as numbers, not text, so 10 sorts after 9.
        items.sort(Comparator.comparingInt(item -> Integer.parseInt(item[0])));
        // baseurl is the /files/ address, under which the preview and paper names can be fetched.
        StringBuilder json = new StringBuilder("{\"code\":200,\"baseurl\":" + quote(files) + ",\"datas\":[");
        // Only the first STORE_PAGE matches go out: with six ids above lastId, four are sent.
        for (String[] item : items.subList(0, Math.min(STORE_PAGE, items.size()))) {
            // A comma goes before every object but the first, which is found by the builder still
            // ending in '['.
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"id\":").append(item[0]).append(",\"name\":").append(quote(item[1]))
                    .append(",\"package_name\":").append(quote(item[2])).append(",\"package_type\":").append(quote(item[3]))
                    .append(",\"preview\":").append(quote(item[4])).append(",\"paper\":").append(quote(item[5])).append('}');
        }
        return json.append("]}").toString();
    }

    private static String videos(List<String[]> videos) {
        StringBuilder json = new StringBuilder("{\"videoLists\":[");
        for (String[] video : videos) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"videoId\":").append(quote(video[0])).append(",\"title\":").append(quote(video[1]))
                    .append(",\"description\":").append(quote(video[2])).append(",\"mediumUrl\":").append(quote(files + video[3]))
                    .append(",\"keyword\":").append(quote(video[4])).append('}');
        }
        return json.append("]}").toString();
    }

    private static List<String[]> lines(String name) throws IOException {
        List<String[]> lines = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(name))) {
            if (!line.isBlank()) {
                // Limit -1 keeps trailing empty fields, so a line ending in '|' still has an empty
                // keyword at index 4 rather than a shorter array.
                lines.add(line.split("\\|", -1));
            }
        }
        return lines;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                // Limit 2 keeps any later '=' inside the value; a key with no '=' maps to an empty
                // string, and a repeated key keeps its last value.
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String quote(String text) {
        // Backslashes are escaped before quotes, so the backslashes added for quotes are not
        // doubled.
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
