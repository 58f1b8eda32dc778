package app.net.api.model;

/**
 * A reply of the server.
 */
public class ApiResponse {
    /**
     * A reply's data when the caller reads none of it.
     */
    public static class Body {
    }
}
