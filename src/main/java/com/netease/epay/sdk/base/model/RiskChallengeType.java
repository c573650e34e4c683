package com.netease.epay.sdk.base.model;

/**
 * The challenge the risk control asks for with a 050003 answer.
 */
public class RiskChallengeType {
    public String type;
    public String uuid;
}
