package com.netease.epay.sdk.base.model;

/**
 * A button the server suggests with an error; way says what it does.
 */
public class SuggestAction {
    public String title;
    public String way;
    public String content;
    public String subContent;
}
