package com.drabetro.cloud.askpoliticsaccount.entity;

/**
 * Posted when a question has been sent and the user goes back to ask-politics: the statement,
 * department and my-questions screens close.
 */
public class EBBackToConsultEntity {
}
