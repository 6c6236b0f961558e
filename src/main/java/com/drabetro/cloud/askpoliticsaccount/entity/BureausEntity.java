package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;

/**
 * A bureau: its department id and name and its area ("province|city|area").
 */
public class BureausEntity implements Serializable {
    public int dept_id;
    public String dept_name;
    public String area;
}
