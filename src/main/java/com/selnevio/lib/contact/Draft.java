/*
 * Simple draft holding a type code, subject and body; body can be set but is not read back by any
 * method here.
 */
package com.selnevio.lib.contact;

public final class Draft {
    private int type;
    private String subject;
    private String body;

    public Draft() {
    }

    public void setType(int type) {
	this.type = type;
    }

    public void setSubject(String subject) {
	this.subject = subject;
    }

    public void setBody(String body) {
	this.body = body;
    }

    public int getType() {
	return type;
    }

    public String getSubject() {
	return subject;
    }
}
