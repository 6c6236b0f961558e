package com.drabetro.cloud.cjy.entity;

/**
 * Posted when the question-sent screen closes; pages showing questions reload on it.
 */
public class EBAskEntity {
}
