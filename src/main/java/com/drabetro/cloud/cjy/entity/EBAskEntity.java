package com.drabetro.cloud.cjy.entity;

/**
 * Posted when the question-sent screen closes, so that the pages showing questions reload.
 */
public class EBAskEntity {
}
