package localserver;

import java.io.IOException;

/** One group of routes: the paths of one host, or of hosts that serve the same API. */
public interface Routes {

    /** Answers the request and returns true, or returns false when no route of the group matches it. */
    boolean handle(Exchange exchange) throws IOException;
}
