package com.brivono;

/**
 * The host's side of offline collection, handed to RequestBuilder: the host uploads what
 * RequestBuilder.buildPayload gives it. The SDK keeps it (ProviderHolder) and calls nothing on it.
 */
public interface RequestHandler {
}
