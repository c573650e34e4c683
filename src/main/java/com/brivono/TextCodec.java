package com.brivono;

/**
 * The SDK's decoder of its hidden texts. It decodes none: the text comes back as it was given.
 * Where such a text names a server, HttpClient2 sends the request to the server that the setting
 * local.location.server names instead.
 */
public final class TextCodec {

    public static String decode(String encoded) {
        return encoded;
    }
}
