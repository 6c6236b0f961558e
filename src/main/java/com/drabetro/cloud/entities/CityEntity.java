/*
 * Holds cities grouped under a name. CityEntity itself has no fields; the data lives in the nested
 * CityGroup and City types.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Cities grouped by their first letter (CityGroup, each with its City list).
 */
public class CityEntity implements Serializable {

    /**
     * A group name with its list of cities.
     */
    public static class CityGroup implements Serializable {
        private String name;
        /**
         * Null until set; a group may carry no list.
         */
        private List<City> citys;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<City> getCitys() {
            return citys;
        }

        public void setCitys(List<City> citys) {
            this.citys = citys;
        }

        /**
         * Holds only a name.
         */
        public static class City implements Serializable {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
