// Stand-in for a result model known only by this name (no public library): Data is the type a reply
// without content is read into.
package data.remote.model.result;

public class ApiResult {
    public static class Data {
    }
}
