package com.netease.gameforums.common.modules;

/**
 * The key of an uploaded voice file and the secret (translated text) the server gives for it.
 */
public class ModuleConfig {
    public String key;
    public String secret;
}
