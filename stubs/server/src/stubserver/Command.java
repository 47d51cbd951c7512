// Stand-in for the app's servers, for tests and the start command; not the real server.
package stubserver;

import com.google.gson.JsonObject;

/** One command of the stand-in: reads the request, works on the server's tables, builds the reply. */
@FunctionalInterface
public interface Command {
    JsonObject answer(Req r);
}
