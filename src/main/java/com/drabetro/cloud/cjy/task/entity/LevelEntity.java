package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

/**
 * The member's level answer: the level reached, the next one, and whether the member has just
 * gone up a level (shown once).
 */
public class LevelEntity implements Serializable {

    private MyLevelEntity my_level;
    private GradeEntity next_level;
    private Upgraded is_upgraded;

    public MyLevelEntity getMy_level() {
        return my_level;
    }

    public void setMy_level(MyLevelEntity my_level) {
        this.my_level = my_level;
    }

    public GradeEntity getNext_level() {
        return next_level;
    }

    public void setNext_level(GradeEntity next_level) {
        this.next_level = next_level;
    }

    public Upgraded is_upgraded() {
        return is_upgraded;
    }

    public void setIs_upgraded(Upgraded is_upgraded) {
        this.is_upgraded = is_upgraded;
    }

    /** status: the member went up a level; info: that level. */
    public static class Upgraded implements Serializable {

        private Boolean status;
        private GradeEntity info;

        public Boolean getStatus() {
            return status;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public GradeEntity getInfo() {
            return info;
        }

        public void setInfo(GradeEntity info) {
            this.info = info;
        }
    }
}
