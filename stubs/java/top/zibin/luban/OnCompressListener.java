// Stand-in for Luban's OnCompressListener (top.zibin:Luban), which no registry serves: the callback
// of an image compression.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
