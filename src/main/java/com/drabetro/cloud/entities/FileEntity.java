/*
 * Records what the server returns for an uploaded file: an id, a path and a URL, plus vid and
 * file_identifier, kept as they arrive. All fields are Strings with plain accessors and no checks,
 * so any of them may be null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A file the server keeps after an upload.
 */
public class FileEntity implements Serializable {

    private String id;
    private String path;
    private String url;
    private String vid;
    private String file_identifier;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getFile_identifier() {
        return file_identifier;
    }

    public void setFile_identifier(String file_identifier) {
        this.file_identifier = file_identifier;
    }
}
