package com.drabetro.ctmediacloud.base;

import java.io.Serializable;

/**
 * Base of the beans an answer is read into.
 */
public class ResultEntity implements Serializable {
}
