package com.peltatra.plog.upload;

import java.io.File;

/** Receives the trimmed plain-text copy of a log file, ready to upload. */
public interface UploadRecordTimesListener {
    void upload(File file);
}
