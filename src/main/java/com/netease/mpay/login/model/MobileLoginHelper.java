package com.netease.mpay.login.model;

/**
 * The helper of mobile logins (bind state 1): the base params, login_by_sms and the related
 * mobile.
 */
public class MobileLoginHelper extends LoginHelper {
}
