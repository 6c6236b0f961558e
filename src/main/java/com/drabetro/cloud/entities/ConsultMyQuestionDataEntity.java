/*
 * Holds one page of the member's own questions and whether another page follows.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the member's own questions.
 */
public class ConsultMyQuestionDataEntity implements Serializable {

    private List<ConsultDetailEntity> data;
    /**
     * Defaults to false when unset, which reads as the last page.
     */
    private boolean nextpage;

    public List<ConsultDetailEntity> getData() {
        return data;
    }

    public void setData(List<ConsultDetailEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
