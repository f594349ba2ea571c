package com.velvotor.videoparsemusic.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an ffmpeg argument list, one argument per append, so that an argument with spaces (a
 * filter, a path) stays one argument.
 */
public class CommandBuilder {
    private final List<String> args = new ArrayList<>();

    public CommandBuilder append(String arg) {
        args.add(arg);
        return this;
    }

    public String[] build() {
        return args.toArray(new String[0]);
    }
}
