package com.peltatra.plog.upload;

import java.io.File;
import java.util.List;

/** Receives the log files found in the log directory. */
public interface UploadListener {
    void upload(List<File> files);
}
