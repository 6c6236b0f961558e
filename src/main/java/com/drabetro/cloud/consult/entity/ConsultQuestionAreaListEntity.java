/*
 * Wraps the question types under the key lists, which stays null until set.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The question types.
 */
public class ConsultQuestionAreaListEntity implements Serializable {

    private List<ConsultQuestionAreaEntity> lists;

    public List<ConsultQuestionAreaEntity> getLists() {
        return lists;
    }

    public void setLists(List<ConsultQuestionAreaEntity> lists) {
        this.lists = lists;
    }
}
