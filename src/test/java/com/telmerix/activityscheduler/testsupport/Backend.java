package com.telmerix.activityscheduler.testsupport;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the backend stand-in (stubs/server, class stubserver.StubServer) on this machine, once per test JVM, as a
 * separate JVM on the test class path. BuildConfig.BACKEND_URL points the app at it; the build trusts its
 * certificate.
 */
public final class Backend {
  /** The port of BuildConfig.BACKEND_URL (surefire passes the same backend.url to the tests). */
  public static final int PORT = java.net.URI.create(
      System.getProperty("backend.url", "https://localhost:8443/json_gen/json_page/index")).getPort();

  private Backend() {
  }

  /** Makes sure the stub server listens on PORT; a server that already listens there is used as it is. */
  public static synchronized void start() throws IOException, InterruptedException {
    File dir = new File(System.getProperty("basedir", System.getProperty("user.dir")));
    if (listening() || !new File(dir, "stubs/server/java").isDirectory()) {
      return;
    }
    File log = new File(dir, "target/stub-server.log");
    log.getParentFile().mkdirs();
    ProcessBuilder builder = new ProcessBuilder(
        System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "stubserver.StubServer", "--port", String.valueOf(PORT), "--data", "stubs/server/data.json",
        "--keystore", "stubs/server/localhost.p12", "--password", "changeit")
        .directory(dir).redirectErrorStream(true).redirectOutput(log);
    // The class path goes through the environment, which has no length limit like a single argument.
    builder.environment().put("CLASSPATH",
        System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
    final Process server = builder.start();
    Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    for (long end = System.currentTimeMillis() + 30_000; !listening(); Thread.sleep(100)) {
      if (!server.isAlive() || System.currentTimeMillis() > end) {
        server.destroy();
        throw new IllegalStateException("stub server did not start:\n"
            + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
      }
    }
  }

  /**
   * Sends one operation to the stub server as another client would (another user's app, a web page), so a test can
   * read the store freshly or change it: params are name, value pairs. Answers the reply's JSON.
   */
  public static com.google.gson.JsonElement call(String resource, String... params) throws IOException {
    return callAs(null, resource, params);
  }

  /** As call, signed in: a token the stub issued goes as Bearer (the health-screening and message-center operations). */
  public static com.google.gson.JsonElement callAs(String token, String resource, String... params) throws IOException {
    com.google.gson.JsonObject body = new com.google.gson.JsonObject();
    com.google.gson.JsonObject values = new com.google.gson.JsonObject();
    for (int i = 0; i + 1 < params.length; i += 2) {
      values.addProperty(params[i], params[i + 1]);
    }
    body.addProperty("resource", resource);
    body.add("params", values);
    java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
        System.getProperty("backend.url", "https://localhost:" + PORT + "/json_gen/json_page/index")).openConnection();
    http.setRequestMethod("POST");
    http.setDoOutput(true);
    http.setRequestProperty("Content-Type", "application/json");
    http.setRequestProperty("Authorization", token != null ? "Bearer " + token : "Basic " + java.util.Base64.getEncoder()
        .encodeToString("tests:tests".getBytes(StandardCharsets.UTF_8)));
    http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
    try (java.io.InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
      return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
  }

  /**
   * Plays the device losing (false) and getting back (true) its network: while it is down, the app's requests go
   * to a proxy port where nothing listens, so they fail to connect as they would with no network.
   */
  public static void reachable(boolean up) throws IOException {
    if (up) {
      System.clearProperty("https.proxyHost");
      System.clearProperty("https.proxyPort");
      System.clearProperty("http.nonProxyHosts");
    } else {
      System.setProperty("http.nonProxyHosts", "");
      System.setProperty("https.proxyHost", "127.0.0.1");
      try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
        System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
      }
    }
  }

  private static boolean listening() {
    try (Socket socket = new Socket()) {
      socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 500);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
