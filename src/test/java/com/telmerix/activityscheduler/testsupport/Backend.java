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

  private static boolean listening() {
    try (Socket socket = new Socket()) {
      socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 500);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
