package com.drabetro.cloud.comment.entity;

import java.io.Serializable;

/**
 * 功能：评论者信息: name, avatar and member level.
 */
public class Passport implements Serializable {

    public String nickname;

    public String img_url;

    public Level level;

    public static class Level implements Serializable {

        private String name;
        private String name_color;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName_color() {
            return name_color;
        }

        public void setName_color(String name_color) {
            this.name_color = name_color;
        }
    }
}
