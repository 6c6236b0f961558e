package com.drabetro.cloud.cjy.entity;

import java.io.Serializable;

/**
 * One platform's social sign-in setting (SocialLoginData keeps one per platform).
 */
public class SocialLogin implements Serializable {
}
