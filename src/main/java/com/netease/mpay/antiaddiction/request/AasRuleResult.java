/*
 * Carries the two rule strings read from the reply's data object.
 */
package com.netease.mpay.antiaddiction.request;

public class AasRuleResult extends CodeResponse {
    public String ruleOne;
    public String ruleTwo;
}
