/*
 * Holds the list of playback lines and the one currently chosen. Each line is a name and a url,
 * and lines compare by value, so a selected line can be found in the list or wrapped in an Option.
 */
package com.netease.ccgroomsdk.activity.video.model;

import java.io.Serializable;
import java.util.List;

public class ConnectionLineModel implements Serializable {
    public List<Line> lines;
    public Line selectedLine;

    /**
     * Serializable itself, so a ConnectionLineModel with lines present can be serialized.
     */
    public static class Line implements Serializable {
        public String name;
        public String url;

        public Line(String name, String url) {
            this.name = name;
            this.url = url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || Line.class != o.getClass()) return false;

            Line line = (Line) o;

            // Compares fields safely when they are null: two Lines with null names and equal urls
            // are equal. hashCode below uses 0 for a null field, so equal Lines hash alike.
            if (name != null ? !name.equals(line.name) : line.name != null) return false;
            return url != null ? url.equals(line.url) : line.url == null;
        }

        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (url != null ? url.hashCode() : 0);
            return result;
        }
    }

}
