// Stand-in for top.zibin.luban.Luban (Luban image compressor, not served by any registry). No
// compression library is available, so launch() hands back the input file itself, unchanged, to
// onSuccess on the main thread (or a FileNotFoundException to onError when it does not exist).
package top.zibin.luban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;

public class Luban {
    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private File file;
        private OnCompressListener listener;

        public Builder load(String path) {
            file = new File(path);
            return this;
        }

        public Builder setCompressListener(OnCompressListener compressListener) {
            listener = compressListener;
            return this;
        }

        public void launch() {
            listener.onStart();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (file.isFile()) {
                        listener.onSuccess(file);
                    } else {
                        listener.onError(new FileNotFoundException(file.getPath()));
                    }
                }
            });
        }
    }
}
