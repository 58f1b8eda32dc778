// Stand-in for a printer SDK known only by this obfuscated name (no public library).
// A printer connection: i(address, context) connects; a() tells whether it is connected.
package c.l.b;

import android.content.Context;

public abstract class b_2 {
    public abstract void i(String address, Context context);

    public abstract boolean a();
}
