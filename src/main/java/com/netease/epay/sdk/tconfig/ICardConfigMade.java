package com.netease.epay.sdk.tconfig;

/**
 * A screen whose pages read the add-card variant it runs.
 */
public interface ICardConfigMade {
    AddCardConfig getConfig();
}
