// Stand-in for the audio recorder library (not served by any reachable repository): the
// listener that receives the finished recording file.
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
