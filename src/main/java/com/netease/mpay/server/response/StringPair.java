/*
 * Response holding two strings; its constructor always passes type 2 to TypedResponse.
 */
package com.netease.mpay.server.response;

public class StringPair extends TypedResponse {

    public String first;
    public String second;

    public StringPair(String first, String second) {
        super(2);
        this.first = first;
        this.second = second;
    }
}
