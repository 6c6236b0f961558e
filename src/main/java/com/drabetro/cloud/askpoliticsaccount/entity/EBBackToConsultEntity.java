package com.drabetro.cloud.askpoliticsaccount.entity;

/**
 * Posted when the member goes back to the ask-politics page after sending a question; the
 * screens of the asking flow close on it.
 */
public class EBBackToConsultEntity {
}
