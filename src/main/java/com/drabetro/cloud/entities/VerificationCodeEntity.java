package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The answer to a verification-code request; its success is all the caller reads.
 */
public class VerificationCodeEntity implements Serializable {
}
