package com.brivero.proplayer.data.api;

public final class ApiUrlAppender {
    /** Appends prefix, id and suffix to the builder in that order. */
    public static void appendParts(StringBuilder builder, String prefix, long id, String suffix) {
        builder.append(prefix);
        // The long is written in decimal, so prefix "a/", 42 and "/b" give "a/42/b".
        builder.append(id);
        builder.append(suffix);
    }
}
