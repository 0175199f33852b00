package com.zennoro.app.db;

/**
 * Entity mapped to table "MESSAGE_ENTITY": a message to the user, with its time (ms), read status
 * (DBHelp.STATUS_*) and kind (DBHelp.TYPE_*).
 */
public class MessageEntity {

    private Long id;
    private long date;
    private int status;
    private int type;

    public MessageEntity() {
    }

    public MessageEntity(Long id, long date, int status, int type) {
        this.id = id;
        this.date = date;
        this.status = status;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
