// Stand-in for a class known only by this obfuscated name (no public library): a_2 is the type a reply
// without content is read into.
package f.a.a.a;

public class t {
    public static class a_2 {
    }
}
