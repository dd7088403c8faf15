// Stand-in for the hosted Parse backend: answers the two calls the app's Parse SDK makes, remote
// config and analytics events, at the app's server URL http://localhost:1337/parse/.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParseServer {

  public static final int PORT = 1337;

  /** Names of the analytics events received, in order. */
  public final List<String> events = new CopyOnWriteArrayList<String>();

  private final HttpServer server;

  public ParseServer(Map<String, String> params) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
    // Answers any method and ignores the application id headers; Parse Server rejects a request
    // whose application id does not match.
    server.createContext("/parse/config", exchange -> {
      StringBuilder json = new StringBuilder();
      for (Map.Entry<String, String> param : params.entrySet()) {
        json.append(json.length() == 0 ? "" : ",").append(quote(param.getKey())).append(':').append(quote(param.getValue()));
      }
      answer(exchange, "{\"params\":{" + json + "}}");
    });
    server.createContext("/parse/events/", exchange -> {
      String name = exchange.getRequestURI().getPath().substring("/parse/events/".length());
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      System.out.println("event " + name + " " + body);
      events.add(name);
      answer(exchange, "{}");
    });
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  private static void answer(HttpExchange exchange, String json) throws IOException {
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static String quote(String s) {
    return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
  }

  public static void main(String[] args) throws IOException {
    Map<String, String> params = new LinkedHashMap<String, String>();
    for (String arg : args) {
      int eq = arg.indexOf('=');
      params.put(arg.substring(0, eq), arg.substring(eq + 1));
    }
    new ParseServer(params);
  }
}
