/*
 * Carries two integers parsed from the query reply, alongside code and subcode.
 */
package com.netease.mpay.antiaddiction.request;

public class AasQueryResult extends CodeResponse {
    public int aasGuide;
    public int ageRange;
}
