/*
 * Stand-in for the Tumblr API v2 (not reachable here): answers GET /v2/blog/{blog}/posts?id=... from
 * posts.txt beside this file, whose lines are "blog id post-json"; {base} in a post becomes this server's address.
 * Run: java stubs/tumblr-api/TumblrApiServer.java PORT
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TumblrApiServer {
    public static void main(String[] args) throws IOException {
        String base = "http://localhost:" + args[0];
        Map<String, String> posts = new HashMap<>();
        for (String line : Files.readAllLines(Path.of("stubs/tumblr-api/posts.txt"))) {
            String[] parts = line.split(" ", 3);
            posts.put("/v2/blog/" + parts[0] + "/posts?" + parts[1], parts[2].replace("{base}", base));
        }
        Pattern id = Pattern.compile("(?:^|&)id=([^&]*)");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/v2/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            Matcher matcher = id.matcher(query == null ? "" : query);
            // Only the id parameter picks the post, and every other parameter, api_key included,
            // is ignored, unlike the Tumblr API, which rejects a posts request without api_key.
            String post = posts.get(exchange.getRequestURI().getPath() + "?" + (matcher.find() ? matcher.group(1) : ""));
            // The response carries only posts, without the blog and total_posts fields that the
            // Tumblr API also returns.
            String body = post == null ? "{\"meta\":{\"status\":404,\"msg\":\"Not Found\"},\"response\":[]}"
                    : "{\"meta\":{\"status\":200,\"msg\":\"OK\"},\"response\":{\"posts\":[" + post + "]}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(post == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("Tumblr API stand-in at " + base + "/v2/");
    }
}
