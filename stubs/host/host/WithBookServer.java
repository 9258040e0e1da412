package host;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import bookserver.BookServer;

/** Test classes that run against the local book server extend this: it serves through the whole class. */
public abstract class WithBookServer {
	protected static BookServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BookServer.start(80);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}
}
