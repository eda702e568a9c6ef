package com.mivefen.base.model;

/**
 * Registration result.
 */
public class RegisterModel extends FSNewsBaseBean {
}
